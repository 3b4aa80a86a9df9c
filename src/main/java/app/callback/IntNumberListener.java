/*
 * Listener with the same single-method shape as IntNumberCallback, a separate type.
 */
package app.callback;

public interface IntNumberListener {

    void onValue(int index, Number value);
}
