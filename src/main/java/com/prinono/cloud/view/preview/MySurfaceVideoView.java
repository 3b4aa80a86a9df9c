/*
 * A SurfaceView that forwards its touch events, along with its current width and height, to an
 * optional DragCallback. Its init method and surface callbacks have empty bodies.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.preview.DragCallback;

public class MySurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback {

    public static String decodeResetTag = "MySurfaceVideoView ResetDecode:";

    public SurfaceHolder holder;

    public boolean ready = false;

    public MySurfaceVideoView(@NonNull Context context) {
        super(context);
        init();
    }

    public MySurfaceVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
    }

    public DragCallback touchListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchListener != null && touchListener.onDrag(event, getWidth(), getHeight());
    }

    /**
     * May be set to null, which makes the view stop consuming touches.
     */
    public void setTouchEventListener(DragCallback touchListener) {
        this.touchListener = touchListener;
    }
}
