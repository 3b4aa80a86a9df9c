/*
 * Callback with one method receiving three int values named x, y and z.
 */
package app.callback;

public interface ThreeIntCallback {

    void onValues(int x, int y, int z);
}
