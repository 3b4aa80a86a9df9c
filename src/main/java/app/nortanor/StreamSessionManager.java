/*
 * Keeps at most one AvPullContext per stream key. startSession builds a pull request for the
 * current user and source, then creates or reattaches the context and unmutes its audio.
 * stopSession and stopAllSessions close contexts and remove them from the map. Every context
 * receives a listener whose callbacks do nothing.
 */
package app.nortanor;

import com.bralavan.wujienetlib.WJQuality;
import com.bralavan.wujienetlib.WJVideoFrame;

import app.user.UserVipHelper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按key管理拉流上下文
 */
public class StreamSessionManager {

    public final Map<String, AvPullContext> sessions = new HashMap<>();

    public List<String> getSessionKeys() {
        // Returns a copy, so callers can stop sessions while walking the keys.
        return new ArrayList<>(sessions.keySet());
    }

    public final FrameListener createEmptyCallback() {
        // Returns a new listener on each call, with all four callbacks empty.
        return new FrameListener() {
            @Override
            public void onQuality(WJQuality quality) {

            }

            @Override
            public void onData(ByteBuffer buffer, int size) {
            }

            @Override
            public void onStatus(int status) {
            }

            @Override
            public void onFrame(WJVideoFrame frame) {
            }
        };
    }

    public void startSession(String key) {
        PullRequest request = new PullRequest();
        request.streamId = key;
        request.subscribeKey = UserVipHelper.getUserId();
        request.deviceId = UserVipHelper.getSourceId();
        request.extra = null;
        request.mode = 0;
        request.flags = 0;
        request.enabled = true;
        request.active = true;

        // A known key reuses its context through attach with the fresh request. A new key acquires
        // a context, and when acquire returns null nothing is stored and audio is left untouched.
        AvPullContext context = sessions.get(key);
        if (context == null) {
            context = AvPullContext.acquire(request,createEmptyCallback());
            if (context == null) {
                return;
            }
            sessions.put(key, context);
        } else {
            context.attach(request, createEmptyCallback());
        }
        // Runs for both new and reattached contexts.
        context.audioMute(false);
    }

    public void stopSession(String key) {
        // The context is removed before it is closed. An unknown key does nothing.
        AvPullContext context = sessions.remove(key);
        if (context != null) {
            context.close();
        }
    }
    public void stopAllSessions() {
        for (AvPullContext context : sessions.values()) {
            context.close();
        }
        // The map is cleared only after the loop, because removing entries while iterating
        // values() would throw ConcurrentModificationException.
        sessions.clear();
    }



}
