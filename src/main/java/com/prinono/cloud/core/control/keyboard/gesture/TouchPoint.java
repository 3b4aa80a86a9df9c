package com.prinono.cloud.core.control.keyboard.gesture;

/**
 * A sampled swipe position and the time it was taken, for the swipe speed checks.
 */
public class TouchPoint {
    public long time;
    public float x;
    public float y;
}
