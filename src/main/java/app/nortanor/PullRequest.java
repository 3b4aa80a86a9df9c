package app.nortanor;

import android.view.Surface;

/**
 * One request of an AvPullContext: the stream to pull (its id, or token when useToken is set),
 * who asks (subscribeKey is the user id, deviceId the device), how to decode it (decoder type,
 * surface, rotation) and which players the frames' layout notices must carry (indexes, with an
 * expected rect per index where hasRect is set).
 */
public class PullRequest {
    public String streamId;
    public String subscribeKey;
    public long deviceId;
    /**
     * Subscribe by token (Subscribe2) instead of by the numeric stream id.
     */
    public boolean useToken;
    public int decoderType;
    public Surface surface;
    public int rotation;
    public boolean audio;
    /**
     * Switch the decoder even when decoder type, rotation and surface are unchanged.
     */
    public boolean force;
    public boolean switchMode;
    public boolean replay;
    public boolean full;
    public int layoutType;
    public int scene;
    /**
     * Refresh the subscription of a stream that is already pulled, with the reason for the log.
     */
    public boolean refresh;
    public String refreshReason;
    /**
     * The binding the request was made for; a new binding on the same stream forces a refresh.
     */
    public String binding;
    public int[] indexes;
    public boolean[] hasRect;
    public int[] rectLayoutTypes;
    public float[] rectX;
    public float[] rectY;
    public float[] rectWidth;
    public float[] rectHeight;
    public Object extra;
    public int mode;
    public int flags;
    public boolean enabled;
    public boolean active;
}
