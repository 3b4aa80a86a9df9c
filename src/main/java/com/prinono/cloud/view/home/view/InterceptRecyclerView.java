/*
 * A RecyclerView that claims horizontal swipes from its parent. On down it records the start
 * point; on move it decides once whether the gesture is horizontal and tells the parent whether to
 * stay out; on up or cancel it hands control back. It also notifies a listener after every draw.
 */
package com.prinono.cloud.view.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class InterceptRecyclerView extends RecyclerView {

    /**
     * The gesture start, reset on each down. Deltas are measured from here, not from the previous
     * move.
     */
    public float lastX, lastY;
    public boolean isIntercepting = false;
    public ViewLoadCompleteListener loadCompleteListener;
    public int touchSlop;
    public boolean locked;

    public static final float SLOPE_FACTOR = 2.0f;

    public static final float DIRECTION_RATIO = 1.5f;

    public InterceptRecyclerView(@NonNull Context context) {
        super(context);
        initTouchSlop();
    }

    public InterceptRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public InterceptRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop();
    }

    public final void initTouchSlop() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    public final boolean isHorizontalSwipe(float deltaX, float deltaY) {
        // Example: with a touchSlop of 8 px, deltaX must exceed 16 and 1.5×deltaY. A move of 20
        // right and 10 down counts as horizontal; 20 right and 14 down does not, since 20 < 21.
        return deltaX > touchSlop * SLOPE_FACTOR && deltaX > deltaY * DIRECTION_RATIO;
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        // onDraw runs on every redraw, so the listener fires repeatedly, not just once.
        if (loadCompleteListener != null) {
            loadCompleteListener.onViewLoaded();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                isIntercepting = false;
                break;

            case MotionEvent.ACTION_MOVE:
                final float moveX = event.getX() - lastX;
                final float moveY = event.getY() - lastY;
                final float absX = Math.abs(moveX);
                final float absY = Math.abs(moveY);

                // Once set, the flag stays true until up or cancel, so later vertical drift does
                // not give the gesture back.
                if (!isIntercepting && isHorizontalSwipe(absX, absY)) {
                    isIntercepting = true;
                }

                // a horizontal swipe keeps the gesture, anything else goes back to the parent
                if (absY > touchSlop || absX > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(isIntercepting);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isIntercepting = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Still defers to RecyclerView, so its own scroll handling decides the return value.
        return super.onInterceptTouchEvent(event);
    }

    public interface ViewLoadCompleteListener {
        void onViewLoaded();
    }

    public void setOnViewLoadCompleteListener(ViewLoadCompleteListener listener) {
        this.loadCompleteListener = listener;
    }
}
