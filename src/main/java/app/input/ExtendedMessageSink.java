/*
 * Callback interface for raw bytes, codes, flags, text, names, close and size notifications.
 */
package app.input;

public interface ExtendedMessageSink {
    void onData(byte[] bytes);

    void onCode(int code);

    void onFlag(int flag);

    void onText(String text);

    void onName(String name);

    void onClose();

    void onSize(int width, int height);
}
