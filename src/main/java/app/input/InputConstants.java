/*
 * Groups integer message ids and key codes for input. Static constants hold the fixed values, and
 * the instance fields keyEventId, enterKeyCode and deleteKeyCode start from them but can be
 * changed per instance.
 */
package app.input;

public class InputConstants {
    public static final int NO_OP = 0;
    public int touchDownId = 900001;
    public int touchMoveId = 900002;
    public int touchUpId = 900003;
    public int touchCancelId = 900004;
    public int keyEventId = KEY_EVENT_ID_C;
    public int enterKeyCode = KEY_ENTER_CODE;
    public int deleteKeyCode = KEY_DELETE_CODE;
    public static final int MSG_KEY_EVENT_A = 903002;
    public static final int MSG_KEY_EVENT_B = 903003;
    public static final int KEY_EVENT_ID_C = 900005;
    public static final int KEY_MENU_CODE = 120;
    public static final int KEY_PLAY_CODE = 126;
    public static final int KEY_PAUSE_CODE = 127;
    public static final int KEY_BACK_CODE = 158;
    /**
     * 28 and 14 are the values SimulatorInputController sends as literals for enter and delete.
     */
    public static final int KEY_ENTER_CODE = 28;
    public static final int KEY_DELETE_CODE = 14;
}
