/*
 * Receives string messages one by one, plus a separate completion call.
 */
package callbacks;

public interface StringCallback {
    void onMessage(String message);

    void onComplete();
}
