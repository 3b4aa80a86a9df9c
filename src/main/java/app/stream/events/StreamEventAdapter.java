/*
 * Stream engine callbacks: stop, status JSON with counters, timestamped data, errors, and a
 * boolean authentication check.
 */
package app.stream.events;

public interface StreamEventAdapter {
    void onStop();

    void onStatus(String jsonData,long packRxssc,long packCnt);

    void onData(byte[] data, long ts);

    void onError(int code, String reason, long userID);

    boolean authenticate(String onlySign, String processSign, String streamSign, long code);
}
