/*
 * Integer codes for engine state: idle 0, active 1, closed 2.
 */
package app.stream.events;

/**
 * 播放引擎状态常量
 */
public class StateConstants {

    public static final int STATE_IDLE = 0;

    public static final int STATE_ACTIVE = 1;

    public static final int STATE_CLOSED = 2;
}
