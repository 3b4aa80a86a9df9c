/*
 * Pairs one media file with its selected flag for list adapters.
 */
package app.upload2;

import app.media.MediaItem;

/**
 * 批量上传适配器通用选择
 */
public class SelectionItem {
    public boolean selected;
    public MediaItem file;
}
