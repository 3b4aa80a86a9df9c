// Stand-in for com.lxj.xpopup.core.ImageViewerPopupView (XPopup).
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.lxj.xpopup.R;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-window black popup showing one picture of a list at a time (the loader makes its view),
 * with a spinner while it loads; a tap on the picture closes it.
 */
public class ImageViewerPopupView extends BasePopupView {
    public FrameLayout photoViewContainer;
    public final List<Object> urls = new ArrayList<>();
    public XPopupImageLoader imageLoader;
    public int position;
    /** The long press listener (null: none). */
    public OnImageViewerLongPressListener longPressListener;

    public ImageViewerPopupView(@NonNull Context context) {
        super(context);
        photoViewContainer = findViewById(R.id.fullPopupContainer);
    }

    @Override
    public int getInnerLayoutId() {
        return R.layout._xpopup_fullscreen_popup_view;
    }

    public ImageViewerPopupView setImageUrls(List<Object> urls) {
        this.urls.clear();
        this.urls.addAll(urls);
        return this;
    }

    public ImageViewerPopupView setSingleSrcView(Object url) {
        urls.clear();
        urls.add(url);
        position = 0;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImageViewerPopupView setCurrentItem(int position) {
        this.position = position;
        return this;
    }

    public ImageViewerPopupView setLongPressListener(OnImageViewerLongPressListener listener) {
        this.longPressListener = listener;
        return this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        photoViewContainer.setBackgroundColor(Color.BLACK);
        showCurrent();
    }

    private void showCurrent() {
        photoViewContainer.removeAllViews();
        if (imageLoader == null || position < 0 || position >= urls.size()) return;
        ProgressBar progressBar = new ProgressBar(getContext());
        View view = imageLoader.createView(position, urls.get(position), this, null, progressBar);
        photoViewContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        photoViewContainer.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public PopupAnimation getDefaultAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }
}
