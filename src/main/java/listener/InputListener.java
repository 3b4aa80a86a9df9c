package listener;

/**
 * Callback of an input dialog's confirm button, with the text the user typed.
 */
public interface InputListener {
    void onInput(String text);
}
