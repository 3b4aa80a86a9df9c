/*
 * Audio pull of one stream: start posts work onto the StreamSdk worker, which builds a
 * CacheManager request, attaches a fresh AVPullDest, registers this context in the PullManager and
 * then calls onStarted. Stream events arriving through BaseStreamCallback (offline, dest or source
 * closed, decoder failure, failed refresh) report an error code to the Callback and tear down
 * through stop. stop closes the dest, unregisters and drops the callback. stopAsync sets stopped
 * and unregisters at once, then finishes the close on the worker.
 */
package com.prinono.cloud.core.sdk.avplay.pull;

import com.bralavan.wujienetlib.WJQuality;
import com.bralavan.wujienetlib.WJVideoFrame;

import app.input2.StreamSdk;
import app.log.LogTimer;
import app.nortanor.BaseStreamCallback;
import app.nortanor.CacheManager;
import app.nortanor.PullManager;

import java.nio.ByteBuffer;

/**
 * 音频拉流上下文
 */
public final class AVAudioPullContext extends BaseStreamCallback {

    /**
     * Listener for start, error and volume events; onVolume defaults to doing nothing, so
     * listeners may ignore volume.
     */
    public interface Callback {
        void onStarted(String stream);

        void onError(String stream, int error);

        default void onVolume(String stream, float volume) {
        }
    }

    public final String stream;
    public final String token;
    public final long deviceId;
    public final PullManager streamRegistry;
    public final boolean useSubscribe2;
    public AVPullDest pullDest;
    public Callback callback;
    /**
     * Volatile because stopAsync sets it on the caller's thread while the close itself runs later
     * on the worker.
     */
    public volatile boolean stopped;
    public boolean started;

    public AVAudioPullContext(
            String stream,
            String token,
            long deviceId,
            PullManager streamRegistry,
            boolean useSubscribe2) {
        super(stream);
        this.stream = stream;
        this.token = token;
        this.deviceId = deviceId;
        this.streamRegistry = streamRegistry;
        this.useSubscribe2 = useSubscribe2;
    }

    @Override
    public void requestStop(String reason) {
        stopAsync(reason);
    }

    @Override
    public void forceStop(String reason) {
        stop(reason);
    }

    /**
     * With no SDK the error goes straight to the passed callback, because the callback field is
     * only assigned inside startInternal.
     */
    public void start(Callback callback) {
        StreamSdk player = AVPullContext2.getStreamSdk();
        if (player == null) {
            reportError(callback, 20007);
            return;
        }
        player.postOnWork(() -> startInternal(callback));
    }

    public final void startInternal(Callback callback) {
        // A repeated start while attached returns early, and the new callback is not installed in
        // that case.
        if (started && pullDest != null) {
            return;
        }
        CacheManager request = CacheManager.create(stream, token, deviceId, true);
        if (request == null) {
            reportError(callback, 20007);
            return;
        }

        // Stored before attach so that reportError(int) can reach it; stop clears it again after
        // the failure is reported.
        this.callback = callback;
        stopped = false;
        pullDest = new AVPullDest(stream, useSubscribe2);
        AVPullDest.CallResult result = pullDest.attach(request);
        // A null result (invalid request or dest already closed) maps to 20007. The error must be
        // reported before stop, which nulls the callback.
        if (result == null || result.code != 0) {
            reportError(result == null ? 20007 : result.code);
            stop("attach-failed");
            return;
        }
        started = true;
        // Registers this context under the stream name and the ids read back from the dest, so
        // registry lookups by any of those keys reach it.
        rebind();
        Callback c = this.callback;
        if (c != null) {
            c.onStarted(stream);
        }
        LogTimer.logInfo("AVAudioPullContext::start stream:%s device:%s", stream, deviceId);
    }

    /**
     * Muting is applied on the SDK worker; with no SDK the request is dropped.
     */
    public void setMuted(boolean muted) {
        StreamSdk player = AVPullContext2.getStreamSdk();
        if (player != null) {
            player.postOnWork(() -> applyMute(muted));
        }
    }

    private void applyMute(boolean muted) {
        if (pullDest != null) {
            pullDest.muteAudio(muted);
        }
    }

    /**
     * Unregistering here, before the posted close runs, keeps registry lookups from reaching this
     * context in between. With no SDK only the flag and the unregister take effect.
     */
    public void stopAsync(String reason) {
        stopped = true;
        streamRegistry.unregister(this);
        StreamSdk player = AVPullContext2.getStreamSdk();
        if (player == null) {
            return;
        }
        player.postOnWork(() -> stopFromCallback(reason));
    }

    private void stopFromCallback(String reason) {
        stop(reason);
    }

    /**
     * A second call finds pullDest null and only repeats the unregister and the reset of the
     * fields.
     */
    public void stop(String reason) {
        stopped = true;
        if (pullDest != null) {
            pullDest.close(reason == null ? "audio-stop" : reason);
            pullDest = null;
        }
        streamRegistry.unregister(this);
        started = false;
        callback = null;
        LogTimer.logInfo("AVAudioPullContext::stop stream:%s reason:%s", stream, reason);
    }


    @Override
    public void onDestStreamClosed(long callbackGeneration, String key) {
        reportError(20010);
        stop("dest-closed");
    }

    @Override
    public void onOffline(String key, int from) {
        if (pullDest == null) {
            return;
        }
        AVPullDest.Binding binding = pullDest.getBinding();
        // The generation passed is the binding's own, so the check reduces to the dest not being
        // closing or closed, and to a bound id or token existing.
        if (binding == null || !pullDest.isOpenCallback(binding.generation, "audio-offline")) {
            return;
        }
        pullDest.markOffline(binding.generation, key, from);
        reportError(20012);
        stop("offline");
    }

    @Override
    public void onRefresh(long callBackIndex, String key, int reuslt) {
        if (pullDest == null) {
            return;
        }
        AVPullDest.Binding binding = pullDest.getBinding();
        if (binding == null) {
            return;
        }
        Integer refreshResult = pullDest.handleRefreshResult(binding.generation, reuslt);
        if (refreshResult != null && refreshResult != 0) {
            reportError(refreshResult);
            stop("refresh-failed");
        } else if (refreshResult != null) {
            rebind();
        }
    }

    @Override
    public void onAudioPlayVolume(String key, float volume) {
        Callback c = this.callback;
        if (c != null) {
            c.onVolume(stream, volume);
        }
    }

    @Override
    public void onQuality(String key, WJQuality quality) {
    }

    @Override
    public void onFrameDestExtraData(long callbackGeneration, String key, String serverId, String localId,
                                     ByteBuffer payload, int bytes) {
    }

    @Override
    public void onOpenDecoderFailed(String key, int videoType, int errorId) {
        reportError(20007);
        stop("decoder-open-failed");
    }

    @Override
    public void onSrcStreamClosed(long callbackGeneration, String key) {
        reportError(20011);
        stop("source-closed");
    }

    public void releaseFrame(WJVideoFrame frame) {
        if (frame != null) {
            frame.release();
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean usesSubscribe2() {
        return useSubscribe2;
    }

    /**
     * Either binding key may be null, because a Binding counts as bound when it holds just one of
     * them.
     */
    public final void rebind() {
        AVPullDest.Binding bindings = pullDest == null ? null : pullDest.getBinding();
        streamRegistry.register(stream, this);
        if (bindings != null) {
            streamRegistry.register(bindings.stream, this);
            streamRegistry.register(bindings.token, this);
        }
    }

    public final void reportError(int error) {
        Callback c = callback;
        if (c != null) {
            c.onError(stream, error);
        }
    }

    /**
     * Used before the callback field is set, when the target callback arrives as an argument.
     */
    public final void reportError(Callback callback, int error) {
        if (callback != null) {
            callback.onError(stream, error);
        }
    }
}
