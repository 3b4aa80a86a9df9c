/*
 * Wraps one WJAVDest subscription for a stream and tracks it through a State machine. attach
 * either reuses a live dest, switching decoder when needed and then starting an asynchronous
 * Refresh, or closes any stale dest and subscribes anew. An immutable Binding holds a generation
 * number bumped by attach, detach and close, the stream id and token read back from the dest, and
 * a pending-refresh flag. Callbacks carrying an older generation are dropped by the check methods.
 * close is final: the other state changes all skip CLOSING and CLOSED, and the stream's codec
 * texture is released on TaskExecutor.
 */
package com.prinono.cloud.core.sdk.avplay.pull;

import android.view.Surface;

import com.bralavan.wujienetlib.WJAVDest;

import app.log.LogTimer;
import app.nortanor.CacheManager;
import render.HwCodecTexture;
import app.task.TaskExecutor;

public final class AVPullDest {

    public final String stream;
    public final boolean useSubscribe2;
    public State state = State.IDLE;
    public WJAVDest dest;
    public CacheManager request;
    /**
     * Starts at generation 0 with no keys and no pending refresh.
     */
    public Binding binding = Binding.of(0);
    /**
     * Set by markOffline. Any close, resubscribe or successful refresh start clears it again.
     * While set, isDestLive is false, so the next attach subscribes anew instead of reusing the
     * dest.
     */
    public boolean offline;

    /**
     * Defaults to the Subscribe2 path.
     */
    public AVPullDest(String stream) {
        this(stream, true);
    }

    public AVPullDest(String stream, boolean useSubscribe2) {
        this.stream = stream;
        this.useSubscribe2 = useSubscribe2;
    }

    /**
     * Returns null for a null request or a closing or closed dest, otherwise the CallResult of
     * reconfigure; a code of 0 with async true means the refresh is still running.
     */
    public CallResult attach(CacheManager request) {
        if (request == null) {
            log("attach", "reject", "reason:invalid-args request:%s", desc(request));
            return null;
        }
        if (state == State.CLOSING || state == State.CLOSED) {
            log("attach", "reject", "reason:%s request:%s", state, desc(request));
            return null;
        }

        // An unfinished refresh from an earlier attach is abandoned by closing its dest, so
        // reconfigure below subscribes fresh.
        if (binding.pending) {
            log("attach", "replacePendingRefresh", "request:%s dest:%s", desc(request), destDesc());
            closeDest("attach", "replace-pending-refresh", request);
        }

        // Read before nextGeneration and the state change, because both overwrite what the test
        // depends on.
        boolean resumeAfterAttach = state == State.PAUSED && isDestLive();
        // Invalidates callbacks of the previous attachment. Binding.of also drops the keys and the
        // pending flag, so the binding is unbound until updateBinding runs.
        nextGeneration();
        state = State.ATTACHING;
        // The old request is kept so needsSwitch can compare decoder, rotation, surface and force.
        CacheManager oldRequest = this.request;
        this.request = request;
        log("attach", "start", "request:%s", desc(request));
        CallResult result = reconfigure(request, oldRequest);
        // The dest may already have been closed by a failed switch, refresh or subscribe; only the
        // request, the pending flag and the state are rolled back here.
        if (result.code != 0) {
            this.request = null;
            binding = binding.withPending(false);
            state = State.IDLE;
            log("attach", "failed", "reason:subscribe code:%s", result.code);
            return result;
        }

        if (resumeAfterAttach) {
            resume("attach");
        }
        // Audio is muted whenever the request does not ask for audio.
        muteAudio(!request.audio);
        // Becomes ACTIVE even when only an asynchronous refresh was started; its outcome arrives
        // later through handleRefreshResult.
        state = State.ACTIVE;
        return result;
    }

    /**
     * Only bumps the generation and goes IDLE; the dest and request stay, so a later attach can
     * reuse a live dest.
     */
    public void detach(String reason) {
        if (state == State.CLOSING || state == State.CLOSED) {
            log("detach", "skip", "reason:%s state:%s", reason, state);
            return;
        }

        nextGeneration();
        log("detach", "start", "reason:%s dest:%s", reason, destDesc());
        state = State.IDLE;
    }

    public void close(String reason) {
        // Runs even when already closed. The generation is bumped first so callbacks arriving
        // during teardown count as stale.
        nextGeneration();
        state = State.CLOSING;
        request = null;
        // Captured before Close so the log still shows the handle, id and token.
        String dest = destDesc();
        if (this.dest != null) {
            this.dest.Close();
            this.dest = null;
        }
        offline = false;
        scheduleRelease(reason);
        state = State.CLOSED;
        log("close", "done", "reason:%s dest:%s", reason, dest);
    }

    public void pause(String reason) {
        if (state == State.CLOSED || state == State.CLOSING) {
            log("pause", "skip", "reason:%s state:%s request:%s", reason, state, desc(request));
            return;
        }
        if (dest == null) {
            log("pause", "skip", "reason:%s dest:null request:%s", reason, desc(request));
        } else {
            boolean success = dest.Pause();
            log("pause", success ? "success" : "failed", "reason:%s result:%s dest:%s request:%s", reason, success, destDesc(), desc(request));
        }
        // Becomes PAUSED even when there is no dest or Pause fails.
        state = State.PAUSED;
    }

    public final void resume(String reason) {
        if (state == State.CLOSED || state == State.CLOSING) {
            log("resume", "skip", "reason:%s state:%s request:%s", reason, state, desc(request));
            return;
        }
        if (dest == null) {
            log("resume", "skip", "reason:%s dest:null request:%s", reason, desc(request));
        } else {
            boolean success = dest.Resume();
            log("resume", success ? "success" : "failed", "reason:%s result:%s dest:%s request:%s", reason, success, destDesc(), desc(request));
        }
        // Becomes ACTIVE even when there is no dest or Resume fails.
        state = State.ACTIVE;
    }

    public void sendExtraData(byte[] data, long timestamp) {
        if (dest == null) {
            log("send", "skip", "bytes:%s ts:%s dest:null request:%s", data == null ? 0 : data.length, timestamp, desc(request));
            return;
        }
        // A failed send is only logged; callers get no result.
        boolean success = dest.SendExtraDataReliable(data, timestamp);
        if (!success) {
            log("send", "failed", "bytes:%s ts:%s result:%s dest:%s request:%s", data == null ? 0 : data.length, timestamp, success, destDesc(), desc(request));
        }
    }

    public void muteAudio(boolean mute) {
        if (dest == null) {
            log("muteAudio", "skip", "mute:%s dest:null request:%s", mute, desc(request));
        } else {
            boolean success = dest.AudioMute(mute);
            log("muteAudio", success ? "success" : "failed", "mute:%s result:%s dest:%s request:%s", mute, success, destDesc(), desc(request));
        }
    }

    public void markOffline(long callbackGeneration, String streamId, int data) {
        if (callbackGeneration != binding.generation) {
            log("markOffline", "skip", "reason:stale callbackGen:%s key:%s data:%s", callbackGeneration, streamId, data);
            return;
        }
        // Only the first offline mark is logged, while each current-generation call keeps offline
        // true.
        boolean first = !offline;
        offline = true;
        if (first) {
            log("markOffline", "done", "callbackGen:%s key:%s data:%s dest:%s", callbackGeneration, streamId, data, destDesc());
        }
    }

    public boolean isValidCallback(long callbackGeneration, String source) {
        // Requires ACTIVE, whereas isOpenCallback also accepts IDLE, ATTACHING and PAUSED.
        if (callbackGeneration != binding.generation || state != State.ACTIVE) {
            log(source, "skip", "reason:stale callbackGen:%s", callbackGeneration);
            return false;
        }
        return true;
    }

    public boolean isOpenCallback(long callbackGeneration, String source) {
        if (callbackGeneration != binding.generation || state == State.CLOSING || state == State.CLOSED) {
            log(source, "skip", "reason:stale callbackGen:%s", callbackGeneration);
            return false;
        }
        return true;
    }

    public Binding getBinding() {
        // Null when neither a stream id nor a token was captured.
        if (!binding.isBound()) {
            log("callbackBinding", "skip", "reason:no-binding dest:%s", destDesc());
            return null;
        }
        return binding;
    }

    public boolean isIdle() {
        return state == State.IDLE || state == State.PAUSED;
    }

    public String getStream() {
        return stream;
    }

    public State getState() {
        return state;
    }

    /**
     * Returns null when no refresh is pending or the generation is stale. Otherwise it clears
     * pending and maps data 0 to 0 and any other value to 20005; for example data 3 gives 20005,
     * drops the request, closes the dest and leaves the state IDLE.
     */
    public Integer handleRefreshResult(long callbackGeneration, int data) {
        if (!binding.pending || callbackGeneration != binding.generation) {
            log("handleNativeRefresh", "skip", "reason:stale callbackGen:%s pending:%s data:%s", callbackGeneration, binding.pending, data);
            return null;
        }

        CacheManager oldRequest = request;
        binding = binding.withPending(false);
        int result = data == 0 ? 0 : 20005;
        if (result == 0) {
            log("handleNativeRefresh", "success", "callbackGen:%s data:%s", callbackGeneration, data);
        } else {
            log("handleNativeRefresh", "failed", "callbackGen:%s data:%s code:%s request:%s", callbackGeneration, data, result, desc(oldRequest));
        }
        if (result != 0) {
            request = null;
            closeDest("handleNativeRefresh", "refresh-failed", oldRequest);
            state = State.IDLE;
            log("handleNativeRefresh", "idle", "reason:refresh-failed request:%s", desc(oldRequest));
        }
        return result;
    }

    public final String currentStreamId() {
        if (dest == null) {
            return null;
        }
        try {
            long id = dest.GetStreamID();
            // An id of 0 or a runtime exception both yield null.
            return id == 0 ? null : String.valueOf(id);
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    public final String currentToken() {
        if (dest == null) {
            return null;
        }
        try {
            String token = dest.GetToken();
            return isEmpty(token) ? null : token;
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    public final void updateBinding(String source, CacheManager request) {
        if (dest == null) {
            clearBinding();
            log(source, "route", "reason:dest-null request:%s", desc(request));
            return;
        }
        String streamId = currentStreamId();
        String token = currentToken();
        // Fallback when the dest reports neither value: an id of 0 and an empty token give
        // binding.stream equal to request.stream and a null token.
        if (streamId == null && token == null) {
            streamId = request == null ? null : request.stream;
        }
        // withKeys keeps the current generation and pending flag.
        binding = binding.withKeys(streamId, token);
    }

    public final WJAVDest subscribe(CacheManager request) {
        // The check requires a token and a positive deviceId on both paths, although Subscribe2 is
        // given neither.
        if (request == null || isEmpty(request.stream) || isEmpty(request.token) || request.deviceId <= 0) {
            log("subscribe", "reject", "reason:invalid request:%s", desc(request));
            return null;
        }
        WJAVDest d;
        if (useSubscribe2) {
            d = WJAVDest.Subscribe2(request.stream, request.decoder,
                    request.surface, request.rotation);
        } else {
            long streamId;
            try {
                // The Subscribe path needs the stream as a positive long; "abc" and "0" are both
                // rejected.
                streamId = Long.parseLong(request.stream);
            } catch (NumberFormatException ignored) {
                log("subscribe", "reject", "reason:stream-id-not-numeric stream:%s", request.stream);
                return null;
            }
            if (streamId <= 0) {
                log("subscribe", "reject", "reason:stream-id-invalid stream:%s", request.stream);
                return null;
            }
            d = WJAVDest.Subscribe(streamId, request.token, String.valueOf(request.deviceId),
                    request.decoder, request.surface, request.rotation);
        }
        // A dest with handle 0 is still returned; reconfigure closes it.
        log("subscribe", d != null && d.m_handle != 0 ? "done" : "failed", "request:%s dest:%s", desc(request), desc(d));
        return d;
    }

    public final CallResult refresh(CacheManager request, String source) {
        if (dest == null) {
            log("refresh", "failed", "reason:%s cause:dest-null request:%s", source, desc(request));
            return CallResult.failure(20005);
        }
        // Pending is set before the native call so that the completion can be matched in
        // handleRefreshResult.
        binding = binding.withPending(true);
        log("refresh", "start", "reason:%s request:%s dest:%s", source, desc(request), destDesc());
        // If Refresh cannot start, pending is cleared and the dest is closed, so the next attach
        // must subscribe again.
        if (!dest.Refresh()) {
            binding = binding.withPending(false);
            closeDest("refresh", "refresh-start-failed", request);
            log("refresh", "failed", "reason:%s request:%s", source, desc(request));
            return CallResult.failure(20005);
        }
        offline = false;
        updateBinding("refresh", request);
        // Code 0 with async true: success only means the refresh started.
        return CallResult.asyncSuccess();
    }

    public final CallResult switchDecoder(CacheManager request) {
        if (dest == null || request == null) {
            log("switchDecoder", "reject", "request:%s dest:%s", desc(request), destDesc());
            return CallResult.failure(20008);
        }
        log("switchDecoder", "start", "request:%s dest:%s", desc(request), destDesc());
        // Any nonzero native result closes the dest, so reconfigure returns 20008 without
        // attempting a refresh.
        int result = dest.SwitchDecoder(request.decoder, request.surface, request.rotation, true);
        if (result != 0) {
            closeDest("switchDecoder", "switch-failed", request);
            log("switchDecoder", "failed", "result:%s request:%s", result, desc(request));
            return CallResult.failure(20008);
        }
        updateBinding("switchDecoder", request);
        return CallResult.success();
    }

    public final CallResult reconfigure(CacheManager request, CacheManager oldRequest) {
        // A live dest is always refreshed on reuse, even when the request is unchanged; a switch
        // is done first only when needsSwitch holds.
        if (isDestLive()) {
            boolean switchDecoder = needsSwitch(oldRequest, request);
            log("decoderCompare", "check", "old:%s new:%s same:%s decoderChanged:%s rotationChanged:%s force:%s",
                    surface(oldRequest == null ? null : oldRequest.surface), surface(request.surface),
                    oldRequest != null && oldRequest.surface == request.surface,
                    oldRequest != null && oldRequest.decoder != request.decoder,
                    oldRequest != null && oldRequest.rotation != request.rotation,
                    request.force);
            if (switchDecoder) {
                CallResult result = switchDecoder(request);
                if (result.code != 0) {
                    return result;
                }
                return refresh(request, "switch-decoder");
            }
            return refresh(request, "reuse");
        }

        // Reached with no dest, or with one that has handle 0 or is offline; that dest is closed
        // before subscribing.
        closeCachedDest(request);
        dest = subscribe(request);
        if (dest == null || dest.m_handle == 0) {
            log("subscribe", "failed", "reason:handle-invalid request:%s dest:%s", desc(request), destDesc());
            if (dest != null) {
                dest.Close();
                dest = null;
            }
            // Unlike the reuse path, a fresh subscription succeeds synchronously.
            return CallResult.failure(20007);
        }
        offline = false;
        updateBinding("subscribe", request);
        return CallResult.success();
    }

    public final void closeCachedDest(CacheManager request) {
        if (dest == null) {
            return;
        }
        // This method is reached only when the dest is not live, so a nonzero handle here implies
        // the dest went offline.
        String reason = dest.m_handle == 0 ? "handle-invalid" : "offline";
        log("subscribe", "closeCachedDest", "reason:%s request:%s dest:%s", reason, desc(request), destDesc());
        dest.Close();
        dest = null;
        offline = false;
        clearBinding();
    }

    public final void closeDest(String source, String reason, CacheManager request) {
        if (dest == null) {
            log(source, "closeDest", "reason:%s dest:null request:%s", reason, desc(request));
            return;
        }
        log(source, "closeDest", "reason:%s dest:%s request:%s", reason, destDesc(), desc(request));
        // Clears the keys but keeps the generation, so callbacks of the same attachment still pass
        // the generation checks but getBinding returns null.
        clearBinding();
        dest.Close();
        dest = null;
        offline = false;
    }

    public final void clearBinding() {
        binding = binding.reset();
    }

    /**
     * Generation 4 becomes 5 with no keys and no pending flag.
     */
    public final long nextGeneration() {
        long value = binding.generation + 1;
        binding = Binding.of(value);
        return value;
    }

    public final boolean isDestLive() {
        return dest != null && dest.m_handle != 0L && !offline;
    }

    public final String destDesc() {
        return desc(dest);
    }

    public final void scheduleRelease(String reason) {
        if (isEmpty(stream)) {
            log("destroyHWCodecTexture", "skip", "reason:%s stream:null", reason);
            return;
        }
        // The texture is destroyed by stream name on TaskExecutor, not inline.
        TaskExecutor.getInstance().post(this::releaseTexture);
    }

    private void releaseTexture() {
        HwCodecTexture.destroyById(stream);
    }

    public final void log(String source, String action, String fields, Object... args) {
        // The five fixed values fill the prefix; fields, when non-empty, are appended after a
        // space and consume args.
        LogTimer.logInfo("AVPullDest::%s stage:%s stream:%s state:%s gen:%s"
                        + (fields == null || fields.length() == 0 ? "" : " " + fields),
                logArgs(source, action, args));
    }

    public final Object[] logArgs(String source, String action, Object[] args) {
        // For example, two caller args give an array of 7 entries.
        Object[] mergedArgs = new Object[5 + args.length];
        mergedArgs[0] = source;
        mergedArgs[1] = action;
        mergedArgs[2] = stream;
        mergedArgs[3] = state;
        mergedArgs[4] = binding.generation;
        System.arraycopy(args, 0, mergedArgs, 5, args.length);
        return mergedArgs;
    }

    public static String desc(CacheManager request) {
        if (request == null) {
            return "null";
        }
        // The binding key is logged only as a hash, via key().
        return String.format("{device:%s,decoder:%s,surface:%s,rotation:%s,audio:%s,replay:%s,binding:%s}",
                request.deviceId, request.decoder, surface(request.surface),
                request.rotation, request.audio, request.replay, key(request.bindingKey));
    }

    public static String desc(WJAVDest dest) {
        if (dest == null) {
            return "null";
        }
        return String.format("{handle:%s,key:%s,token:%s}", dest.m_handle, streamId(dest), token(dest));
    }

    public static String streamId(WJAVDest dest) {
        try {
            long id = dest.GetStreamID();
            return id == 0 ? "null" : String.valueOf(id);
        } catch (RuntimeException e) {
            return "error:" + e.getClass().getSimpleName();
        }
    }

    public static String token(WJAVDest dest) {
        try {
            String token = dest.GetToken();
            // only a hash of the token is logged
            return isEmpty(token) ? "null" : key(token);
        } catch (RuntimeException e) {
            return "error:" + e.getClass().getSimpleName();
        }
    }

    public static String key(String key) {
        // The value is shown as the hex of String.hashCode; for example "a" hashes to 97 and is
        // shown as "61".
        return isEmpty(key) ? "null" : Integer.toHexString(key.hashCode());
    }

    public static String surface(Surface surface) {
        // Surfaces are logged by identity hash, which is also what tells two requests' surfaces
        // apart in logs.
        return surface == null ? "null" : "surface@" + System.identityHashCode(surface);
    }

    public static boolean needsSwitch(CacheManager oldRequest, CacheManager newRequest) {
        // False when either request is null. The surface is compared by reference, and force alone
        // forces a switch. For example, decoder and surface unchanged but rotation 0 to 90 gives
        // true.
        return oldRequest != null
                && newRequest != null
                && (oldRequest.decoder != newRequest.decoder
                || oldRequest.rotation != newRequest.rotation
                || oldRequest.surface != newRequest.surface
                || newRequest.force);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public enum State {
        IDLE,
        ATTACHING,
        ACTIVE,
        PAUSED,
        CLOSING,
        CLOSED
    }

    /**
     * Code 0 means success; async marks a refresh that has started but not yet finished.
     */
    public static final class CallResult {
        public final int code;
        public final boolean async;

        public CallResult(int code, boolean async) {
            this.code = code;
            this.async = async;
        }

        public static CallResult success() {
            return new CallResult(0, false);
        }

        public static CallResult asyncSuccess() {
            return new CallResult(0, true);
        }

        public static CallResult failure(int code) {
            return new CallResult(code, false);
        }
    }

    /**
     * Immutable; each reset and with* call copies the generation, and only nextGeneration changes
     * it.
     */
    public static final class Binding {
        public final long generation;
        public final String stream;
        public final String token;
        public final boolean pending;

        public Binding(String stream, String token, long generation, boolean pending) {
            this.stream = stream;
            this.token = token;
            this.generation = generation;
            this.pending = pending;
        }

        public static Binding of(long generation) {
            return new Binding(null, null, generation, false);
        }

        public Binding reset() {
            return new Binding(null, null, generation, false);
        }

        public Binding withKeys(String stream, String token) {
            return new Binding(stream, token, generation, pending);
        }

        public Binding withPending(boolean pending) {
            return new Binding(stream, token, generation, pending);
        }

        public boolean isBound() {
            return stream != null || token != null;
        }
    }
}
