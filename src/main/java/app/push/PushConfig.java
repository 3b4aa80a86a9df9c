package app.push;

/**
 * What a push (publish) stream sends: video size, rate and encoder settings, audio settings, and
 * the user and source it is published under. With useToken the stream id comes from the server.
 */
public class PushConfig {
    public boolean enabled;
    public boolean forceUpdate;
    public long pushType;
    public boolean videoEnabled;
    public int width;
    public int height;
    public int fps;
    public int qp;
    public int videoBitRate;
    public boolean captureByEncoder;
    public boolean audioEnabled;
    public int audioType;
    public int sampleRate;
    public int layout;
    public boolean useToken;
    public String streamId;
    public String userId;
    public long sourceId;

    @Override
    public String toString() {
        return "PushConfig{enabled=" + enabled + ", pushType=" + pushType + ", " + width + "x" + height
                + ", fps=" + fps + ", videoBitRate=" + videoBitRate + ", audioEnabled=" + audioEnabled
                + ", sampleRate=" + sampleRate + ", useToken=" + useToken + ", streamId=" + streamId
                + ", userId=" + userId + ", sourceId=" + sourceId + "}";
    }
}
