// Stand-in for com.ld.growing.CpiThemeStyle (the growing/ad SDK).
package com.ld.growing;

import android.view.View;

/** Look of the game offers list. */
public class CpiThemeStyle {
    public View mainLayoutEmptyView;
    public boolean adapterItemSubLayoutVisible = true;
    public int unDownloadStatusBackground;
    public int unDownloadStatusTextColor;
    public int downloadedStatusBackground;
    public int downloadedStatusTextColor;

    public void setMainLayoutEmptyView(View view) {
        mainLayoutEmptyView = view;
    }

    public void setAdapterItemSubLayoutVisible(boolean visible) {
        adapterItemSubLayoutVisible = visible;
    }

    public void setAdapterItemUnDownloadStatusBackground(int resId) {
        unDownloadStatusBackground = resId;
    }

    public void setAdapterItemUnDownloadStatusTextColor(int color) {
        unDownloadStatusTextColor = color;
    }

    public void setAdapterItemDownloadedStatusBackground(int resId) {
        downloadedStatusBackground = resId;
    }

    public void setAdapterItemDownloadedStatusTextColor(int color) {
        downloadedStatusTextColor = color;
    }
}
