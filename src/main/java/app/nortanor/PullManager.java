package app.nortanor;

import com.prinono.cloud.core.sdk.avplay.pull.AVAudioPullContext;
import com.prinono.cloud.core.sdk.avplay.pull.AVPullContext2;

import app.log.LogTimer;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pull contexts StreamSdk routes SDK events to, each registered under every key the SDK may
 * name it by (stream id, token, native stream number). Video sessions are AVPullContext2, room
 * audio pulls AVAudioPullContext, and the air-control receiver the older AvPullContext.
 */
public class PullManager {
    public final Map<String, AVPullContext2> pullContexts2 = new ConcurrentHashMap<>();
    public final Map<String, AVAudioPullContext> audioContexts = new ConcurrentHashMap<>();
    public final Map<String, AvPullContext> legacyContexts = new ConcurrentHashMap<>();

    public AvPullContext getLegacyContext(String streamToken) {
        return streamToken == null ? null : legacyContexts.get(streamToken);
    }

    public void putLegacyContext(String streamToken, AvPullContext context) {
        if (streamToken == null) {
            return;
        }
        if (context == null) {
            legacyContexts.remove(streamToken);
        } else {
            legacyContexts.put(streamToken, context);
        }
    }

    public AvPullContext findLegacyContext(String streamToken, String token) {
        AvPullContext context = getLegacyContext(streamToken);
        return context != null ? context : getLegacyContext(token);
    }

    public AVAudioPullContext findAudioPullContext(String streamToken, String token) {
        AVAudioPullContext context = streamToken == null ? null : audioContexts.get(streamToken);
        return context != null || token == null ? context : audioContexts.get(token);
    }

    public AVPullContext2 findPullContext2(String streamToken, String token) {
        AVPullContext2 context = streamToken == null ? null : pullContexts2.get(streamToken);
        return context != null || token == null ? context : pullContexts2.get(token);
    }

    /**
     * Registers a session under its current stream id (more keys follow through
     * registerPullContext2 once the SDK reports them).
     */
    public void addPullContext2(AVPullContext2 context) {
        if (context != null) {
            registerPullContext2(context.getStreamId(), context);
        }
    }

    public void registerPullContext2(String streamToken, AVPullContext2 context) {
        if (streamToken == null || streamToken.isEmpty() || context == null) {
            return;
        }
        pullContexts2.put(streamToken, context);
    }

    /**
     * Drops every key of a video session.
     */
    public void removePullContext2(AVPullContext2 context) {
        pullContexts2.values().removeIf(value -> value == context);
    }

    public void register(String key, AVAudioPullContext context) {
        if (key == null || key.isEmpty() || context == null) {
            return;
        }
        audioContexts.put(key, context);
    }

    public void unregister(AVAudioPullContext context) {
        audioContexts.values().removeIf(value -> value == context);
    }

    /**
     * A room audio pull of one stream; started by the caller.
     */
    public AVAudioPullContext createContext(String streamId, String token, long deviceId, boolean useSubscribe2) {
        if (streamId == null || streamId.isEmpty()) {
            return null;
        }
        return new AVAudioPullContext(streamId, token, deviceId, this, useSubscribe2);
    }

    public AVAudioPullContext getContext(String streamId, String token) {
        return findAudioPullContext(streamId, token);
    }

    /**
     * Distinct audio pulls.
     */
    public int getContextCount() {
        return distinct(new ArrayList<>(audioContexts.values())).size();
    }

    public void stopAll() {
        for (AVAudioPullContext context : distinct(new ArrayList<>(audioContexts.values()))) {
            context.stopAsync("stop-all");
        }
        audioContexts.clear();
    }

    public int getPull2Count() {
        return distinct(new ArrayList<>(pullContexts2.values())).size();
    }

    public int getPullCount() {
        return distinct(new ArrayList<>(audioContexts.values())).size()
                + distinct(new ArrayList<>(legacyContexts.values())).size();
    }

    /**
     * The SDK is going away: every context is asked to stop; the maps are cleared afterwards by
     * clear().
     */
    public void onUninit() {
        LogTimer.logInfo("PullManager::onUninit pull2:%s pull:%s", getPull2Count(), getPullCount());
        for (AVPullContext2 context : distinct(new ArrayList<>(pullContexts2.values()))) {
            context.requestStop("sdk-uninit");
        }
        for (AVAudioPullContext context : distinct(new ArrayList<>(audioContexts.values()))) {
            context.requestStop("sdk-uninit");
        }
        for (AvPullContext context : distinct(new ArrayList<>(legacyContexts.values()))) {
            context.close();
        }
    }

    public void clear() {
        pullContexts2.clear();
        audioContexts.clear();
        legacyContexts.clear();
    }

    public static <T> List<T> distinct(List<T> values) {
        Map<T, Boolean> seen = new IdentityHashMap<>();
        List<T> out = new ArrayList<>();
        for (T value : values) {
            if (value != null && seen.put(value, Boolean.TRUE) == null) {
                out.add(value);
            }
        }
        return out;
    }
}
