package app.push;

import java.util.Map;

/**
 * Hears a push stream: the result of its start, its viewers, and data and events from them.
 * Every method has an empty default, so a listener implements only what it needs.
 */
public interface PlayerListener {
    /**
     * 0 on success, else the error code (21000 when publishing failed).
     */
    default void onStartResult(PushStreamContext context, int code) {
    }

    default void onUserChange(PushStreamContext context, boolean isAdd, int viewerState, String userId, String deviceId, Map<String, String> users) {
    }

    default void onExtraData(String keyId, byte[] data) {
    }

    default void onData(String source, byte[] data) {
    }

    default void onState(PushStreamContext context, int state) {
    }

    default void onEvent(PushStreamContext context, boolean success, int errorCode, String message, String messageName, Map<String, String> map) {
    }
}
