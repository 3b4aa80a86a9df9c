/*
 * Callback receiving an id, a from and to int, and a boolean flag.
 */
package app.callback;

public interface IntTripleFlagCallback {

    void onValues(int id, int from, int to, boolean flag);
}
