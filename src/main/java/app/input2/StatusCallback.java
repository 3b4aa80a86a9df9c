/*
 * Receives a status report as a numeric message type plus its text.
 */
package app.input2;

public interface StatusCallback {
    public void onReport(int msgType, String msg);
}
