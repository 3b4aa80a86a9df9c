/*
 * Floating lock toggle for touch mode. Tapping its icon flips the locked flag, swaps between the
 * lock and unlock images and reports the new state to the registered listener. Touches on the view
 * itself go to a FloatTouchHelper with snapping turned off, so the view can be dragged freely. The
 * first show centres it horizontally near the top, and later shows keep wherever it was dragged.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;

import app.feature.FloatTouchHelper;
import app.util.DensityUtil;
import app.util.ScreenUtil;

public class TouchModeLockView extends FrameLayout {
    public interface TouchModeLockListener {
        void onLockChanged(boolean isLock);
    }
    public View container;
    public TouchModeLockListener listener;
    public View titleView;
    public ImageView iconView;
    public boolean locked;  // 是否锁定
    public int marginPx;
    public FloatTouchHelper dragHelper;
    public boolean positioned;

    public int screenWidth;
    public int screenHeight;
    public RFrameLayout unlockLayout;

    public TouchModeLockView(Context context) {
        super(context);
        initView();
    }

    public TouchModeLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TouchModeLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    public void hide() {
        // Hiding resets the view to unlocked and refreshes the icon but does not call the
        // listener, so a caller keeping its own copy of the lock state must reset that copy
        // itself.
        locked = false;
        updateIcon();
        setVisibility(INVISIBLE);
    }


    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_drag_touch_mode_lock_item, this, true);
        container = findViewById(R.id.layout);
        titleView = findViewById(R.id.titleLayout);
        iconView = (ImageView) findViewById(R.id.iconView);
        // 12dp gap kept from the top edge when the view is first placed.
        marginPx = (int) DensityUtil.dpToPx(getContext(), 12);
        screenWidth = ScreenUtil.getScreenWidth(getContext());
        dragHelper = new FloatTouchHelper(getContext(), 0, 0);
        dragHelper.setSnapDisabled(true);
        dragHelper.setListener(new FloatTouchHelper.OnSnapListener() {
            @Override
            public void onSnapped(View v, int xStatus) {}
        });
        unlockLayout = (RFrameLayout) findViewById(R.id.unlockLayoutView);
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and the icon change before the listener is called, so a listener that
                // reads locked sees the new value.
                locked = !locked;
                updateIcon();
                if (listener != null) {
                    listener.onLockChanged(locked);
                }
            }
        });
    }

    public final void updateIcon() {
        if (locked) {
            iconView.setImageResource(R.mipmap.ic_touch_mode_lock);
        } else {
            iconView.setImageResource(R.mipmap.ic_touch_mode_unlock);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        if (!positioned) {
            positioned = true;
            // Centres using the current width; for example, a 1080px screen and a 200px view give
            // x = 440. Before the first layout getWidth() is 0, so the left edge would land at the
            // screen centre.
            setX(screenWidth / 2 - getWidth() / 2);
            setY(marginPx);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the whole gesture, so the drag helper receives every move and up
        // event that reaches this view.
        dragHelper.onTouchEvent(this, event);
        return true;
    }

    public void setOnTouchModeLockListener(TouchModeLockListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
