package app.message;

/**
 * One chat message of a room: type 1 is text. msgId is the server's id (0 until it is acked),
 * timeMs the send time in milliseconds.
 */
public class ImMessage {
    public static final int TYPE_TEXT = 1;

    public long msgId;
    public long roomId;
    public int type = TYPE_TEXT;
    public String uid;
    public String content;
    public long timeMs;

    public ImMessage() {
    }

    public ImMessage(long roomId, String uid, String content, long timeMs) {
        this.roomId = roomId;
        this.uid = uid;
        this.content = content;
        this.timeMs = timeMs;
    }

    @Override
    public String toString() {
        return "ImMessage{msgId=" + msgId + ", roomId=" + roomId + ", type=" + type + ", uid='" + uid + "', timeMs=" + timeMs + '}';
    }
}
