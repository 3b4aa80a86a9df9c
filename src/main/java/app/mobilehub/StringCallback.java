/*
 * Single-method callback that receives a result as a string.
 */
package app.mobilehub;

public interface StringCallback {
    void onResult(String json);
}
