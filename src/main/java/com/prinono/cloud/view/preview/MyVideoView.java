/*
 * A TextureView that sends touch events and size changes to a DragCallback. It watches global
 * layout while attached to a window, and passes the new width and height to the callback only when
 * they differ from the last reported pair.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.preview.DragCallback;

public class MyVideoView extends TextureView implements ViewTreeObserver.OnGlobalLayoutListener {

    public MyVideoView(@NonNull Context context) {
        super(context);
    }

    public MyVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so the view is not left registered on
        // the tree observer once detached.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Nullable
    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }
    public GLSurfaceView glView;

    public DragCallback touchListener;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
       // Passes the current size along with the event, so the callback can scale touch
       // coordinates. Without a listener nothing is consumed.
       return touchListener != null && touchListener.onDrag(event, getWidth(), getHeight());
    }

    public void setTouchEventListener(DragCallback touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Last size sent to onSizeChanged. Both start at 0, so the first layout with a non-zero size
     * is reported.
     */
    public int lastWidth, lastHeight;
    @Override
    public void onGlobalLayout() {
        // The size is recorded only while a listener exists. A listener set after layout has
        // already run still gets the current size on the next layout pass. For example, a view at
        // 1080x1920 whose last report was 0x0 reports 1080x1920 once, and stays silent until the
        // size changes again.
        if (touchListener != null) {
            if (lastWidth != getWidth() || lastHeight != getHeight()) {
                lastWidth = getWidth();
                lastHeight = getHeight();
                touchListener.onSizeChanged(lastWidth, lastHeight);
            }
        }
    }
}
