// Stand-in for com.lzf.easyfloat.core.FloatingWindowHelper (EasyFloat).
package com.lzf.easyfloat.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lzf.easyfloat.data.FloatConfig;
import com.lzf.easyfloat.enums.ShowPattern;

/**
 * One float window: its layout in a frame added to the window manager, over the current activity
 * (or over all apps for the other show patterns), draggable, reporting touches and clicks.
 */
public class FloatingWindowHelper {
    private final Context context;
    private final FloatConfig config;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private FrameLayout rootView;

    public FloatingWindowHelper(Context context, FloatConfig config) {
        this.context = context;
        this.config = config;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Adds the window; false when it cannot be shown (no activity for CURRENT_ACTIVITY). */
    public boolean createWindow() {
        Activity activity = activityOf(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        if (config.showPattern == ShowPattern.CURRENT_ACTIVITY) {
            if (activity == null) return false;
            windowManager = activity.getWindowManager();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            params.token = activity.getWindow().getDecorView().getWindowToken();
        } else {
            params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.START | Gravity.TOP;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = config.locationX;
        params.y = config.locationY;
        rootView = new FrameLayout(context);
        final View floatingView = LayoutInflater.from(context).inflate(config.layoutId, rootView, true);
        rootView.setTag(config.floatTag);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int startX, startY;
            private boolean moved;
            private final int slop = ViewConfiguration.get(context).getScaledTouchSlop();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        moved = false;
                        if (config.callbacks != null) config.callbacks.onTouchDown(floatingView, event);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        if (!moved && Math.abs(dx) < slop && Math.abs(dy) < slop) return true;
                        moved = true;
                        if (config.dragEnable) {
                            params.x = (int) (startX + dx);
                            params.y = (int) (startY + dy);
                            windowManager.updateViewLayout(rootView, params);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (config.callbacks != null) config.callbacks.onTouchUp(floatingView, event);
                        if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP && config.callbacks != null) {
                            config.callbacks.onClick(floatingView);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        try {
            windowManager.addView(rootView, params);
        } catch (RuntimeException e) {
            return false;
        }
        if (config.invokeView != null) config.invokeView.onViewClick(floatingView);
        if (config.callbacks != null) {
            config.callbacks.onAttached(floatingView);
            config.callbacks.onResult(true, null, floatingView);
        }
        return true;
    }

    public void setVisible(int visibility) {
        if (rootView == null) return;
        config.needShow = visibility == View.VISIBLE;
        rootView.setVisibility(visibility);
    }

    public void remove() {
        if (rootView != null && rootView.isAttachedToWindow()) windowManager.removeViewImmediate(rootView);
        if (config.callbacks != null) config.callbacks.dismiss();
    }

    public FloatConfig getConfig() {
        return config;
    }

    public WindowManager.LayoutParams getParams() {
        return params;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public FrameLayout getRootView() {
        return rootView;
    }
}
