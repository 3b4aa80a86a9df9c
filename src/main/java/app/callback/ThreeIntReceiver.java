/*
 * Receiver of three ints whose parameters are named id, x and y.
 */
package app.callback;

public interface ThreeIntReceiver {

    void onValues(int id, int x, int y);
}
