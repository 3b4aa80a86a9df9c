package input;

/**
 * Receiver of the touch-to-mouse notices of WindowsKeyboardController: 1 right button, 2 zoom
 * ended, 3 zoom refused while a button is held, 9 first press of a mouse mode.
 */
public interface TouchListener {
    void onAction(int type);
}
