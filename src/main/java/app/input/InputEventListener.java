/*
 * Callback that receives an input event's text, index, flag and two integer parameters.
 */
package app.input;

public interface InputEventListener {
    void onInputEvent(String text, int index, boolean flag, int param, int extra);
}
