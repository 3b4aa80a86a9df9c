/*
 * Listener with the same signature as IntTripleFlagCallback, declared as a separate type.
 */
package app.callback;

public interface IntTripleFlagListener {

    void onValues(int id, int from, int to, boolean flag);
}
