package com.ld.projectcore.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * Root wrapper of every screen's content. It measures the viewport the content gets (its size and
 * the status bar inset at its top) and reports each change to one listener, and it lets one
 * listener see every key and touch event before the content does.
 */
public class ContentView extends FrameLayout {

    /**
     * The viewport of the content: its width and height, the inset at the top (status bar or
     * cutout) and the density. top and statusBarHeight carry the same inset as topInset.
     */
    public static class ViewportMetrics {
        public final int contentWidth;
        public final int contentHeight;
        public final int topInset;
        public final int bottomInset;
        public final int top;
        public final int statusBarHeight;
        public final int densityDpi;

        public ViewportMetrics(int contentWidth, int contentHeight, int topInset, int bottomInset, int densityDpi) {
            this.contentWidth = contentWidth;
            this.contentHeight = contentHeight;
            this.topInset = topInset;
            this.bottomInset = bottomInset;
            this.top = topInset;
            this.statusBarHeight = topInset;
            this.densityDpi = densityDpi;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ViewportMetrics that = (ViewportMetrics) o;
            return contentWidth == that.contentWidth && contentHeight == that.contentHeight
                    && topInset == that.topInset && bottomInset == that.bottomInset
                    && densityDpi == that.densityDpi;
        }

        @Override
        public int hashCode() {
            return Objects.hash(contentWidth, contentHeight, topInset, bottomInset, densityDpi);
        }

        @Override
        public String toString() {
            return "ViewportMetrics{" + contentWidth + "x" + contentHeight + ", topInset=" + topInset
                    + ", bottomInset=" + bottomInset + ", dpi=" + densityDpi + '}';
        }
    }

    public interface OnViewportMetricsChangeListener {
        void onViewportMetricsChanged(ViewportMetrics metrics);
    }

    /**
     * Returning true consumes the event before the content sees it.
     */
    public interface OnEventListener {
        boolean dispatchKeyEvent(KeyEvent event);

        boolean dispatchTouchEvent(MotionEvent event);
    }

    public OnViewportMetricsChangeListener metricsListener;
    public OnEventListener eventListener;
    public ViewportMetrics metrics;
    public int topInset = -1;
    public int bottomInset;

    public ContentView(@NonNull Context context) {
        super(context);
        init();
    }

    public ContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        setOnApplyWindowInsetsListener(this::onInsets);
    }

    private WindowInsets onInsets(View view, WindowInsets insets) {
        int top;
        int bottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            top = insets.getInsets(WindowInsets.Type.statusBars() | WindowInsets.Type.displayCutout()).top;
            bottom = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
        } else {
            top = insets.getSystemWindowInsetTop();
            bottom = insets.getSystemWindowInsetBottom();
        }
        topInset = top;
        bottomInset = bottom;
        updateMetrics(getWidth(), getHeight());
        return insets;
    }

    /**
     * Until the window dispatches insets, the status bar height from the system resources stands
     * for the top inset.
     */
    public final int currentTopInset() {
        if (topInset >= 0) {
            return topInset;
        }
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public final void updateMetrics(int width, int height) {
        ViewportMetrics next = new ViewportMetrics(width, height, currentTopInset(), bottomInset,
                getResources().getDisplayMetrics().densityDpi);
        if (next.equals(metrics)) {
            return;
        }
        metrics = next;
        if (metricsListener != null) {
            metricsListener.onViewportMetricsChanged(next);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMetrics(w, h);
    }

    /**
     * A listener set after the first measurement gets the current metrics at once.
     */
    public void setOnViewportMetricsChangeListener(OnViewportMetricsChangeListener listener) {
        this.metricsListener = listener;
        if (listener != null && metrics != null) {
            listener.onViewportMetricsChanged(metrics);
        }
    }

    public void setOnEventListener(OnEventListener listener) {
        this.eventListener = listener;
    }

    public ViewportMetrics getViewportMetrics() {
        return metrics;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (eventListener != null && eventListener.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (eventListener != null && eventListener.dispatchTouchEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
