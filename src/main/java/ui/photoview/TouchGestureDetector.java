/*
 * Turns raw MotionEvents into drag, scale and fling calls on a GestureListener. onTouchEvent feeds
 * events with more than one pointer to a ScaleGestureDetector and every event to handleTouchEvent.
 * handleTouchEvent tracks the active pointer, the last reported position and a VelocityTracker.
 * The tracker lives from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, and the active pointer
 * index is recomputed after each event.
 */
package ui.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TouchGestureDetector {

    public static final int INVALID_POINTER_ID = -1;

    public int activePointerId = INVALID_POINTER_ID;
    /**
     * Index of activePointerId within the latest event; it is -1 when that id is absent, which
     * makes getActiveX and getActiveY fall back to the first pointer.
     */
    public int activePointerIndex = 0;

    public GestureListener listener;
    public final ScaleGestureDetector scaleDetector;
    public VelocityTracker velocityTracker;

    /**
     * Position at the last drag report, or at touch down before dragging starts.
     */
    public float lastX;
    public float lastY;

    public final float touchSlop;
    public final float minFlingVelocity;

    public boolean dragging;

    public boolean isDragging() {
        return dragging;
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public final float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    public final float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    public TouchGestureDetector(Context context, GestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration
                .get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;
        ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // Returning false makes ScaleGestureDetector keep accumulating movement instead of
                // treating this event as handled; negative factors are dropped but still count as
                // handled.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                if (scaleFactor >= 0) {
                    TouchGestureDetector.this.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets the scale gesture proceed.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }
        };

        scaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Single-pointer events never reach the scale detector.
            if (ev.getPointerCount() > 1)
                scaleDetector.onTouchEvent(ev);
            return handleTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from handling this event ends it as consumed.
            return true;
        }
    }

    public final boolean handleTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                // A fresh tracker is obtained per gesture and recycled on ACTION_UP or
                // ACTION_CANCEL.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }
                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                // Offsets are taken from the last reported position; before dragging starts that
                // is the down point, so the slop test measures total travel. Example with
                // touchSlop 8: moving 5 px gives 5 < 8, so no drag; reaching 10 px gives
                // onDrag(10, 0).
                final float dx = x - lastX, dy = y - lastY;

                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                // Velocity samples are only added while dragging, besides the down event.
                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }

            // Cancel drops the tracker without a fling.
            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER_ID;
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_UP:
                activePointerId = INVALID_POINTER_ID;

                // A fling needs an active drag; a plain tap releases the tracker without calling
                // onFling.
                if (dragging) {
                    if (null != velocityTracker) {
                        lastX = getActiveX(ev);
                        lastY = getActiveY(ev);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(ev);
                        // Units of 1000 give pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        // If the velocity is greater than minVelocity, call
                        // listener
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // Velocities are passed negated: vX -1200 and vY 300 with
                            // minFlingVelocity 50 give onFling(x, y, 1200, -300).
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                break;

            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = ev.getActionIndex();
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // Switching to the remaining pointer and resetting the last position stops the
                    // next move from jumping by the distance between fingers.
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
        }

        // Pointer indices shift as fingers lift, so the index is looked up again by id; with no
        // active id, pointer id 0 is used.
        activePointerIndex = ev
                .findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId
                        : 0);
        // Every event counts as consumed.
        return true;
    }

}
