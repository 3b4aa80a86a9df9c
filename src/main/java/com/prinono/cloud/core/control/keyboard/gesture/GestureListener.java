package com.prinono.cloud.core.control.keyboard.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Gesture source for the touch areas: taps, long presses and double taps go to the platform
 * detector's listeners, and a drag beyond the touch slop is reported as a swipe (start, each
 * move, end) with the distance and angle from where it began.
 */
public class GestureListener {

    /**
     * Swipe steps. The return values are not used by this class.
     */
    public interface ScrollListener {
        boolean onScrollStart(TouchEvent e);

        boolean onScroll(TouchEvent e);

        boolean onScrollEnd(TouchEvent e);
    }

    /**
     * Receiver of a touch area's pinch and two-finger push and of its raw touches.
     */
    public interface Callback extends GestureDetector2.GestureListener {
        boolean onPushBegin(GestureDetector2 detector);

        boolean onPushProgress(GestureDetector2 detector);

        void onPushEnd(GestureDetector2 detector);

        boolean onTouch(View view, MotionEvent event, int width, int height);

        void onTouchBegin(MotionEvent event);

        void onTouchEnd(MotionEvent event);
    }

    public final GestureDetector detector;
    public final ScrollListener scrollListener;
    public final int touchSlop;
    public MotionEvent downEvent;
    public boolean scrolling;

    public GestureListener(Context context, ScrollListener scrollListener, GestureDetector.OnGestureListener listener) {
        this.scrollListener = scrollListener;
        this.detector = new GestureDetector(context, listener);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        detector.setOnDoubleTapListener(listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(event);
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downEvent == null) {
                    break;
                }
                TouchEvent move = new TouchEvent(downEvent, event);
                if (!scrolling && Math.hypot(move.distanceX, move.distanceY) > touchSlop) {
                    scrolling = true;
                    scrollListener.onScrollStart(move);
                }
                if (scrolling) {
                    scrollListener.onScroll(move);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling && downEvent != null) {
                    scrollListener.onScrollEnd(new TouchEvent(downEvent, event));
                }
                scrolling = false;
                break;
            default:
                break;
        }
        return handled;
    }
}
