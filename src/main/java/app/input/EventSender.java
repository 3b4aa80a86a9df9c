package app.input;

/**
 * Receiver of the gesture menu's key codes (4 touch up, 5 mid menu, 6 up menu, 7 down menu).
 */
public interface EventSender {
    void sendKey(int keyCode);
}
