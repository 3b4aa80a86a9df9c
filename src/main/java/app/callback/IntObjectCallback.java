/*
 * Callback with one method receiving an int index and any Object value.
 */
package app.callback;

public interface IntObjectCallback {

    void onValue(int index, Object value);
}
