package com.prinono.cloud.core.control.keyboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.prinono.cloud.core.control.keyboard.gesture.GestureDetector2;
import com.prinono.cloud.core.control.keyboard.gesture.GestureListener;
import com.prinono.cloud.core.control.keyboard.gesture.TouchEvent;

/**
 * Turns touches on a computer's stream into mouse input: a tap is a left click, a double tap a
 * double click, a long press starts a left-button drag, a one-finger move moves the cursor, a
 * two-finger tap is a right click, a two-finger double tap zooms into the fingers' area, a pinch
 * zooms the stream, a three-finger tap toggles the keyboard and a three-finger horizontal swipe
 * switches desktops; a two-finger drag that is not a pinch goes to the scroll listener. Codes given to onKeyAction are WindowsKeyboardController's EVENT_* values.
 */
public class WindowsTouchEvent {

    public enum MouseEvent {
        empty, left, right, middle, cursor
    }

    public interface TouchCallback {
        boolean shouldForwardTouch();

        void onMouseDown(MouseEvent mouseEvent, float x, float y);

        void onMouseUp(float x, float y);

        void onMouseClick(MouseEvent mouseEvent, float x, float y);

        void onMove(float deltaX, float deltaY);

        void onAreaScale(float left, float top, float right, float bottom);

        void onRightTap(float x, float y);

        void onKeyAction(int action);
    }

    public static final long DOUBLE_TAP_MS = ViewConfiguration.getDoubleTapTimeout();
    public static final long LONG_PRESS_MS = ViewConfiguration.getLongPressTimeout();

    public TouchCallback touchListener;
    public GestureDetector2.GestureListener gestureListener;
    public GestureListener.Callback gestureHandler;
    public GestureListener.ScrollListener scrollListener;
    public MotionEvent scrollStart;
    public GestureDetector2 scaleDetector;
    public Handler handler = new Handler(Looper.getMainLooper());
    public int touchSlop = 16;
    public boolean enabled = true;
    public boolean locked;
    public boolean capturing;
    public MouseEvent mouseEvent = MouseEvent.empty;

    public float downX;
    public float downY;
    public long downTime;
    public float lastX;
    public float lastY;
    public int maxPointers;
    public boolean moved;
    public boolean pinching;
    public long lastTapTime;
    public int lastTapPointers;
    public float multiStartX;
    public float multiStartY;
    public final Runnable longPress = () -> {
        if (!moved && maxPointers == 1 && touchListener != null) {
            mouseEvent = MouseEvent.left;
            touchListener.onKeyAction(WindowsKeyboardController.EVENT_LEFT_DRAG);
            touchListener.onMouseDown(mouseEvent, lastX, lastY);
        }
    };

    public void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new GestureDetector2(context, new GestureDetector2.GestureListener() {
            @Override
            public boolean onScaleBegin(GestureDetector2 detector) {
                pinching = true;
                if (gestureHandler != null) {
                    gestureHandler.onScaleBegin(detector);
                }
                return gestureListener == null || gestureListener.onScaleBegin(detector);
            }

            @Override
            public boolean onScaleProgress(GestureDetector2 detector) {
                if (gestureHandler != null) {
                    gestureHandler.onScaleProgress(detector);
                }
                return gestureListener != null && gestureListener.onScaleProgress(detector);
            }

            @Override
            public void onScaleEnd(GestureDetector2 detector) {
                if (gestureHandler != null) {
                    gestureHandler.onScaleEnd(detector);
                }
                if (gestureListener != null) {
                    gestureListener.onScaleEnd(detector);
                }
            }
        });
    }

    public void setTouchListener(TouchCallback listener) {
        this.touchListener = listener;
    }

    public void setGestureListener(GestureDetector2.GestureListener listener) {
        this.gestureListener = listener;
    }

    public void setGestureHandler(GestureListener.Callback handler) {
        this.gestureHandler = handler;
    }

    /**
     * Two-finger drags: onScrollStart once the fingers pass the slop together, then onScroll for
     * each move, onScrollEnd when a finger lifts.
     */
    public void setGestureCallback(GestureListener.ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * While capturing, the raw touches go to the computer as touches, so no mouse input is made.
     */
    public void setCapturing(boolean capturing) {
        this.capturing = capturing;
    }

    public MouseEvent getMouseEvent() {
        return mouseEvent;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        touchListener = null;
        gestureListener = null;
        gestureHandler = null;
        scrollListener = null;
        endScroll(null);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled || locked || touchListener == null) {
            return false;
        }
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();
        if (scaleDetector != null && (event.getPointerCount() >= 2 || pinching)) {
            scaleDetector.onTouchEvent(event);
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                downTime = event.getEventTime();
                maxPointers = 1;
                moved = false;
                pinching = false;
                mouseEvent = MouseEvent.empty;
                if (gestureHandler != null) {
                    gestureHandler.onTouchBegin(event);
                }
                if (!capturing) {
                    handler.postDelayed(longPress, LONG_PRESS_MS);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                handler.removeCallbacks(longPress);
                maxPointers = Math.max(maxPointers, event.getPointerCount());
                multiStartX = centerX(event);
                multiStartY = centerY(event);
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = x;
                lastY = y;
                if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                    handler.removeCallbacks(longPress);
                }
                if (maxPointers == 2 && event.getPointerCount() == 2 && !pinching && scrollListener != null) {
                    onTwoFingerMove(event);
                }
                if (capturing || maxPointers > 1 || !moved) {
                    break;
                }
                if (mouseEvent == MouseEvent.left) {
                    touchListener.onMouseDown(MouseEvent.left, x, y);
                } else if (!touchListener.shouldForwardTouch()) {
                    mouseEvent = MouseEvent.cursor;
                    touchListener.onMouseDown(MouseEvent.cursor, x, y);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                endScroll(event);
                if (maxPointers == 3 && event.getPointerCount() == 3) {
                    float dx = centerX(event) - multiStartX;
                    float dy = centerY(event) - multiStartY;
                    if (Math.hypot(dx, dy) > touchSlop * 3) {
                        touchListener.onMove(dx, dy);
                        maxPointers = 4;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                endScroll(event);
                handler.removeCallbacks(longPress);
                lastX = x;
                lastY = y;
                if (gestureHandler != null) {
                    gestureHandler.onTouchEnd(event);
                }
                if (!capturing) {
                    finishGesture(event, x, y);
                }
                mouseEvent = MouseEvent.empty;
                pinching = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                endScroll(event);
                handler.removeCallbacks(longPress);
                if (mouseEvent != MouseEvent.empty && !capturing) {
                    touchListener.onMouseUp(x, y);
                }
                mouseEvent = MouseEvent.empty;
                pinching = false;
                break;
            default:
                break;
        }
        return true;
    }

    public final void onTwoFingerMove(MotionEvent event) {
        if (scrollStart == null) {
            if (Math.hypot(centerX(event) - multiStartX, centerY(event) - multiStartY) <= touchSlop) {
                return;
            }
            scrollStart = MotionEvent.obtain(event);
            moved = true;
            scrollListener.onScrollStart(new TouchEvent(scrollStart, event));
        }
        scrollListener.onScroll(new TouchEvent(scrollStart, event));
    }

    public final void endScroll(MotionEvent event) {
        if (scrollStart == null) {
            return;
        }
        if (scrollListener != null && event != null) {
            scrollListener.onScrollEnd(new TouchEvent(scrollStart, event));
        }
        scrollStart.recycle();
        scrollStart = null;
    }

    public final void finishGesture(MotionEvent event, float x, float y) {
        long now = event.getEventTime();
        boolean tap = !moved && !pinching && now - downTime < LONG_PRESS_MS;
        if (mouseEvent != MouseEvent.empty) {
            touchListener.onMouseUp(x, y);
            return;
        }
        if (!tap) {
            return;
        }
        boolean doubleTap = now - lastTapTime < DOUBLE_TAP_MS && lastTapPointers == maxPointers;
        if (maxPointers == 1) {
            touchListener.onMouseClick(MouseEvent.left, downX, downY);
            if (doubleTap) {
                touchListener.onKeyAction(WindowsKeyboardController.EVENT_LEFT_DOUBLE);
            }
        } else if (maxPointers == 2) {
            if (doubleTap) {
                float half = touchSlop * 8;
                touchListener.onAreaScale(multiStartX - half, multiStartY - half, multiStartX + half, multiStartY + half);
            } else {
                touchListener.onKeyAction(WindowsKeyboardController.EVENT_RIGHT_CLICK);
                touchListener.onRightTap(multiStartX, multiStartY);
            }
        } else if (maxPointers == 3) {
            touchListener.onKeyAction(WindowsKeyboardController.EVENT_MIDDLE_DOWN);
            touchListener.onKeyAction(WindowsKeyboardController.EVENT_MIDDLE_TRIPLE);
        }
        lastTapTime = doubleTap ? 0 : now;
        lastTapPointers = maxPointers;
    }

    public static float centerX(MotionEvent event) {
        float sum = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            sum += event.getX(i);
        }
        return sum / event.getPointerCount();
    }

    public static float centerY(MotionEvent event) {
        float sum = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            sum += event.getY(i);
        }
        return sum / event.getPointerCount();
    }
}
