package session;

import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.preview.MyVideoView;

import java.util.List;

/**
 * A request to play several players of a device in one stream: the session that asks, the kind of
 * request, the players (each with the view it draws into and the listener of its result) and the
 * stream settings sent to the device (LdMessage ContentType, SceneType, LayoutType, StreamConfig
 * numbers).
 */
public class PlayRequest {
    public final String session;
    public final int type;
    public final List<PlayItem> items;

    public int contentType;
    public int sceneType;
    public int layoutType;
    public int streamConfig;
    public int mode;

    /*
     * The stream the request plays on, once the device answered, and whose it is.
     */
    public String streamId;
    public String userId;
    public String deviceId;
    /**
     * Whether the stream's frame timestamps are passed on to the listener.
     */
    public boolean timestampEnabled;

    public PlayRequest(String session, int type, List<PlayItem> items) {
        this.session = session;
        this.type = type;
        this.items = items;
    }

    public boolean isTimestampEnabled() {
        return timestampEnabled;
    }

    @Override
    public String toString() {
        return "PlayRequest{session=" + session + ", type=" + type + ", items=" + items.size() + ", streamId=" + streamId + "}";
    }

    /**
     * One player of the request. handled is set once its result was reported.
     */
    public static class PlayItem {
        public Player player;
        public int previewType;
        public MyVideoView videoView;
        public PlayListener listener;
        public boolean handled;

        @Override
        public String toString() {
            return "PlayItem{player=" + player + ", handled=" + handled + "}";
        }
    }
}
