/*
 * Binds SelectionItem images into a four-column grid of square cells. The cell size is computed
 * once in the constructor from the screen width, and each bind loads the picture from
 * item.file.path and sets the checkbox image from item.selected.
 */
package com.prinono.cloud.view.upload.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ld.projectcore.base.application.BaseApplication;

import java.io.File;

import app.upload2.SelectionItem;
import app.util.ImageLoader;
import app.util.ScreenUtil;

public class ImgExplorerAdapter extends BaseQuickAdapter<SelectionItem, BaseViewHolder> {
    public int itemSize;

    public ImgExplorerAdapter() {
        super(R.layout.item_upload_img);
        // Calculate item size: (screen width - padding) / 4 columns
        int screenWidth = ScreenUtil.getScreenWidth(BaseApplication.getInstance());
        int padding = (int) (BaseApplication.getInstance().getResources().getDisplayMetrics().density * 1 * 12); // 12dp in px
        // Example: a 1080 px wide screen at density 3 gives padding 36 and (1080 - 36) / 4 = 261
        // px; Math.max keeps the size at least 1 when the padding exceeds the width.
        itemSize = Math.max(1, (screenWidth - padding) / 4);
    }

    @Override
    public void convert(BaseViewHolder helper, SelectionItem item) {
        ImageLoader.loadFile(mContext, (ImageView) helper.getView(R.id.img), new File(item.file.path));
        ImageView check = helper.getView(R.id.check);
        if (item.selected) {
            check.setImageResource(R.drawable.ic_checkbox_true);
        } else {
            check.setImageResource(R.drawable.ic_checkbox_false_white);
        }
        // square cells: height equals the column width
        helper.itemView.getLayoutParams().height = itemSize;
    }

}
