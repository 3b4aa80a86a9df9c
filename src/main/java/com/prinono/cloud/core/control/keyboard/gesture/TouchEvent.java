package com.prinono.cloud.core.control.keyboard.gesture;

import android.view.MotionEvent;

/**
 * One step of a one- or more-finger swipe as GestureListener reports it: the event that started
 * the swipe, the current one, and the distance and angle between them.
 */
public class TouchEvent {
    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_UP = 2;
    public static final int DIRECTION_RIGHT = 3;
    public static final int DIRECTION_DOWN = 4;

    public MotionEvent startEvent;
    public MotionEvent currentEvent;
    public int pointerCount;
    /**
     * Degrees of the move from start to current, 0 to the right, 90 down (screen y grows down).
     */
    public float angle;
    public float distanceX;
    public float distanceY;

    public TouchEvent(MotionEvent startEvent, MotionEvent currentEvent) {
        this.startEvent = startEvent;
        this.currentEvent = currentEvent;
        this.pointerCount = currentEvent.getPointerCount();
        distanceX = currentEvent.getX() - startEvent.getX();
        distanceY = currentEvent.getY() - startEvent.getY();
        angle = (float) Math.toDegrees(Math.atan2(distanceY, distanceX));
    }

    /**
     * The direction whose axis lies within tolerance / 2 degrees of angle: left, up, right or
     * down; DIRECTION_NONE between the sectors.
     */
    public static int getDirection(float angle, int tolerance) {
        float half = tolerance / 2f;
        float a = angle < 0 ? angle + 360 : angle;
        if (a <= half || a >= 360 - half) {
            return DIRECTION_RIGHT;
        } else if (Math.abs(a - 90) <= half) {
            return DIRECTION_DOWN;
        } else if (Math.abs(a - 180) <= half) {
            return DIRECTION_LEFT;
        } else if (Math.abs(a - 270) <= half) {
            return DIRECTION_UP;
        }
        return DIRECTION_NONE;
    }
}
