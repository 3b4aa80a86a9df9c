/*
 * Callback with one method receiving six int values in a single call.
 */
package app.callback;

public interface SixIntCallback {

    void onValues(int a, int b, int c, int d, int e, int f);
}
