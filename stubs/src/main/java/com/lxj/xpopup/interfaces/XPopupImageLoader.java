// Stand-in for com.lxj.xpopup.interfaces.XPopupImageLoader (XPopup).
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.photoview.PhotoView;

import java.io.File;

/** Loads the pictures of an image viewer popup. */
public interface XPopupImageLoader {
    /** Shows the picture at uri in the photo view (the thumbnail view, if any, shows first). */
    void load(@NonNull Object uri, @NonNull PhotoView photoView, @Nullable ImageView realView);

    /** The view that shows the picture at a position of the viewer. */
    View createView(int position, @NonNull Object uri, @NonNull ImageViewerPopupView popupView,
                    @Nullable PhotoView snapshot, @NonNull ProgressBar progressBar);

    /** The picture as a local file (for saving), or null. */
    File downloadFile(@NonNull Context context, @NonNull Object uri);
}
