/*
 * Listener with the same three-int signature as ThreeIntCallback, a separate type.
 */
package app.callback;

public interface ThreeIntListener {

    void onValues(int x, int y, int z);
}
