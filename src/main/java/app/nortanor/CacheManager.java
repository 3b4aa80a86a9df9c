package app.nortanor;

import android.view.Surface;

import app.elriro.ElriRo;

import java.util.List;

/**
 * One subscription request of an AVPullDest: which stream to pull (stream id, token, device), how
 * to decode it (decoder type, surface, rotation) and what the pulled frames must carry (the players
 * and their placement, checked against each frame's layout notice).
 */
public class CacheManager {
    /**
     * Software decoding: frames arrive as YUV planes.
     */
    public static final int DECODER_SOFTWARE = 0;

    public String stream;
    public String token;
    public long deviceId;
    public int decoder;
    public Surface surface;
    public int rotation;
    /**
     * Switch the decoder even when nothing else changed.
     */
    public boolean force;
    /**
     * The stream's last picture may be shown again at once.
     */
    public boolean replay;
    public boolean audio;
    public boolean full;
    public String bindingKey;
    public int layoutType;
    public int[] indexes = new int[0];
    public int[] layoutIndexes = new int[0];
    public boolean[] hasRect = new boolean[0];
    public float[] rectX = new float[0];
    public float[] rectY = new float[0];
    public float[] rectWidth = new float[0];
    public float[] rectHeight = new float[0];

    public static int defaultType() {
        return DECODER_SOFTWARE;
    }

    /**
     * The request for a stream of a play request: one entry per target player, in target order.
     * Sound is on for a full-screen request unless clear (a silent restart) is asked.
     */
    public static CacheManager build(ElriRo request, List<ContentItem> targets, String stream, int decoder,
                                     Surface surface, int rotation, boolean force, boolean replay, boolean full,
                                     boolean clear, String extra) {
        if (request == null || stream == null || stream.isEmpty()) {
            return null;
        }
        CacheManager out = new CacheManager();
        out.stream = stream;
        out.token = stream;
        out.deviceId = request.device == null ? 0L : request.device.getDeviceId();
        out.decoder = decoder;
        out.surface = surface;
        out.rotation = rotation;
        out.force = force;
        out.replay = replay || request.allowReplay2;
        out.full = full;
        out.audio = full && !clear;
        out.bindingKey = extra != null ? extra : stream;
        out.layoutType = request.layoutType;
        int count = targets == null ? 0 : targets.size();
        out.indexes = new int[count];
        out.layoutIndexes = new int[count];
        out.hasRect = new boolean[count];
        out.rectX = new float[count];
        out.rectY = new float[count];
        out.rectWidth = new float[count];
        out.rectHeight = new float[count];
        for (int i = 0; i < count; i++) {
            ContentItem item = targets.get(i);
            if (item == null) {
                continue;
            }
            out.indexes[i] = item.playerIndex;
            out.layoutIndexes[i] = item.hasRect ? item.layoutType : request.layoutType;
            out.hasRect[i] = item.hasRect;
            out.rectX[i] = item.rectX;
            out.rectY[i] = item.rectY;
            out.rectWidth[i] = item.rectWidth;
            out.rectHeight[i] = item.rectHeight;
        }
        return out;
    }

    /**
     * A sound-only pull of a room member's stream.
     */
    public static CacheManager create(String stream, String token, long deviceId, boolean audio) {
        if (stream == null || stream.isEmpty()) {
            return null;
        }
        CacheManager out = new CacheManager();
        out.stream = stream;
        out.token = token == null || token.isEmpty() ? stream : token;
        out.deviceId = deviceId;
        out.decoder = DECODER_SOFTWARE;
        out.audio = audio;
        out.bindingKey = stream;
        return out;
    }

    @Override
    public String toString() {
        return "CacheManager{stream:" + stream + ",device:" + deviceId + ",decoder:" + decoder + ",full:" + full
                + ",players:" + indexes.length + "}";
    }
}
