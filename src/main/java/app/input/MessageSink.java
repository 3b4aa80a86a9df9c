package app.input;

/**
 * Receives data, code, flag and text callbacks from a message source.
 */
public interface MessageSink {
    void onData(byte[] bytes);

    void onCode(int code);

    void onFlag(int flag);

    void onText(String text);
}
