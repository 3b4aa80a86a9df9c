package app.push;

import app.log.LogTimer;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The publish (push) streams StreamSdk routes SDK events to, by stream key, and the room audio
 * publishing built on them. The microphone level the SDK reports goes to the volume listeners.
 */
public class PushManager {

    public interface PushCallback {
        /**
         * 0 when publishing started, otherwise the failure code (21000).
         */
        void onPushResult(PushSession session, int code);
    }

    public interface VolumeListener {
        void onVolume(float volume);
    }

    public final Map<String, PushStreamContext> pushStreams = new ConcurrentHashMap<>();
    public final CopyOnWriteArraySet<VolumeListener> volumeListeners = new CopyOnWriteArraySet<>();
    public volatile float scale;

    public PushStreamContext findPushStream(String streamToken, String token) {
        PushStreamContext context = streamToken == null ? null : pushStreams.get(streamToken);
        return context != null || token == null ? context : pushStreams.get(token);
    }

    public void register(String streamToken, PushStreamContext context) {
        if (streamToken == null || streamToken.isEmpty() || context == null) {
            return;
        }
        pushStreams.put(streamToken, context);
    }

    /**
     * Removes the key only while it still maps to this context.
     */
    public void unregister(String streamToken, PushStreamContext context) {
        if (streamToken == null) {
            return;
        }
        pushStreams.remove(streamToken, context);
    }

    public int getCount() {
        Map<PushStreamContext, Boolean> seen = new IdentityHashMap<>();
        for (PushStreamContext context : pushStreams.values()) {
            seen.put(context, Boolean.TRUE);
        }
        return seen.size();
    }

    public void clear() {
        pushStreams.clear();
    }

    /**
     * The capture (microphone) level, 0..1.
     */
    public void setScale(float volume) {
        scale = volume;
        for (VolumeListener listener : volumeListeners) {
            listener.onVolume(volume);
        }
    }

    public void addVolumeListener(VolumeListener listener) {
        if (listener != null) {
            volumeListeners.add(listener);
        }
    }

    public void removeVolumeListener(VolumeListener listener) {
        volumeListeners.remove(listener);
    }

    /**
     * Publishes one audio stream; the result reaches the callback once. The returned session
     * controls it (mute, microphone, stop).
     */
    public PushSession startPush(PushConfig config, final PushCallback callback) {
        if (config == null) {
            return null;
        }
        PushStreamContext context = new PushStreamContext();
        final PushSession session = new PushSession(context);
        boolean started = context.startPush(config, new PlayerListener() {
            @Override
            public void onStartResult(PushStreamContext pushContext, int code) {
                LogTimer.logInfo("PushManager::startPush result code:%s stream:%s", code, session.getStreamId());
                if (callback != null) {
                    callback.onPushResult(session, code);
                }
            }
        });
        return started ? session : null;
    }

    public List<PushStreamContext> getStreams() {
        return new ArrayList<>(pushStreams.values());
    }
}
