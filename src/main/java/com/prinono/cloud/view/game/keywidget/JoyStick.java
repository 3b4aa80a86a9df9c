package com.prinono.cloud.view.game.keywidget;

/**
 * Direction indices of the wheels: 0 left, 1 left-forward, 2 forward, 3 right-forward, 4 right,
 * 5 right-back, 6 back, 7 left-back.
 */
public class JoyStick {
    public static final int LEFT = 0;
    public static final int LEFT_FORWARD = 1;
    public static final int FORWARD = 2;
    public static final int RIGHT_FORWARD = 3;
    public static final int RIGHT = 4;
    public static final int RIGHT_BACK = 5;
    public static final int BACK = 6;
    public static final int LEFT_BACK = 7;

    public static boolean isLeft(int direction) {
        return direction == LEFT || direction == LEFT_FORWARD || direction == LEFT_BACK;
    }

    public static boolean isRight(int direction) {
        return direction == RIGHT || direction == RIGHT_FORWARD || direction == RIGHT_BACK;
    }

    /**
     * Direction of an angle in degrees (0 right, counter-clockwise, y up), in 45 degree sectors.
     */
    public static int directionOf(float angle) {
        int sector = Math.round(angle / 45f);
        return ((4 - sector) % 8 + 8) % 8;
    }
}
