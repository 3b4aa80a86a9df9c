/*
 * Receives media callbacks from WJSdkManager2 and routes each one to the pull or push stream
 * context registered for its key; it is a lazily created singleton that hooks itself into the SDK
 * in init. Most callbacks are posted to a private HandlerThread, where a dispatch method looks up
 * an AVPullContext2, then an AVAudioPullContext, then an AvPullContext in PullManager (or a
 * PushStreamContext in PushManager) and logs a skip if none matches. onFrame, onVolume, onScale,
 * onAudioPacket and onExtendedPacket run on the caller's thread instead. init must come first,
 * since postOnWork drops work while no handler exists. uninit clears both registries on the work
 * thread, then stops the thread and detaches from the SDK.
 */
package app.input2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.prinono.cloud.core.sdk.avplay.pull.AVAudioPullContext;
import com.prinono.cloud.core.sdk.avplay.pull.AVPullContext2;
import com.prinono.cloud.core.sdk.wjsdk.WJSdkManager2;
import com.bralavan.wujienetlib.WJQuality;
import com.bralavan.wujienetlib.WJVideoFrame;

import app.log.Logger2;
import app.nortanor.AvPullContext;
import app.nortanor.PullManager;
import app.push.PushManager;
import app.push.PushStreamContext;
import app.stream.events.MediaEventCallback;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class StreamSdk implements MediaEventCallback {
    public static final String TAG = "Stream--WJStreamSdk2:";

    /**
     * Upper bound on how long uninit blocks while it waits for the work thread to clear the
     * registries.
     */
    public static final long TIMEOUT_MS = 2000L;
    /**
     * Minimum gap between two "context not found" logs in onFrame, so a stream with no context
     * does not flood the log once per frame.
     */
    public static final long FRAME_LOG_INTERVAL_MS = 5000L;
    /**
     * Sentinel meaning no frame log has happened yet. shouldLogFrame checks for it explicitly,
     * because nowMs - Long.MIN_VALUE would overflow to a negative number and never reach the
     * interval.
     */
    public static final long NO_TIME = Long.MIN_VALUE;
    /**
     * Set only by getInstance on first use.
     */
    public static StreamSdk instance;
    /**
     * Registry of pull-side contexts (AVPullContext2, AVAudioPullContext and AvPullContext),
     * looked up by string key.
     */
    public final PullManager contexts = new PullManager();
    /**
     * Registry of push-side contexts, also keyed by string. onScale writes to it directly.
     */
    public final PushManager pushStreams = new PushManager();
    /**
     * Atomic because onFrame runs on whatever thread the SDK calls it from, and concurrent callers
     * race through compareAndSet in shouldLogFrame.
     */
    public final AtomicLong lastFrameLogTime = new AtomicLong(NO_TIME);
    /**
     * Volatile because the post and cancel helpers read it without the lock, while init and uninit
     * write it under the instance lock.
     */
    public volatile HandlerThread workThread;
    /**
     * Null before init and after stopWorkThread. Every helper copies it into a local first, so a
     * concurrent stop cannot null it between the check and the use.
     */
    public volatile Handler workHandler;
    /**
     * Guards init and uninit so that repeated calls of either one are no-ops.
     */
    public volatile boolean initialized;

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public static synchronized StreamSdk getInstance() {
        if (instance == null) {
            instance = new StreamSdk();
        }
        return instance;
    }

    /**
     * Builds one format string and one argument list. For example,
     * logEvent("onOffline","skip","key:%s data:%s","a",3) logs "WJStreamSdk2::%s stage:%s key:%s
     * data:%s" with arguments onOffline, skip, a, 3. A null or empty format keeps only the prefix.
     */
    public static void logEvent(String event, String stage, String format, Object... args) {
        String baseFormat = "WJStreamSdk2::%s stage:%s";
        String message = format != null && !format.isEmpty() ? baseFormat + " " + format : baseFormat;
        Logger2.log(TAG, message, prependArgs(event, stage, args));
    }

    /**
     * Places event and stage ahead of the caller's arguments so they fill the prefix's two %s
     * slots. args must be non-null, since its length is read.
     */
    public static Object[] prependArgs(String event, String stage, Object[] args) {
        Object[] result = new Object[args.length + 2];
        result[0] = event;
        result[1] = stage;
        System.arraycopy(args, 0, result, 2, args.length);
        return result;
    }

    /**
     * Legacy streams are stored and fetched through PullManager under a single token.
     */
    public AvPullContext getLegacyStream(String streamToken) {
        return contexts.getLegacyContext(streamToken);
    }

    public void putLegacyStream(String streamToken, AvPullContext stream) {
        contexts.putLegacyContext(streamToken, stream);
    }

    /**
     * Reached from onResolution on the work thread. Video and audio contexts are told the decoder
     * failed to open. A legacy AvPullContext is only logged, not called, and an unknown key logs a
     * skip.
     */
    private void dispatchOpenDecoderFailed(String streamToken, int spsWidth, int spsHeight) {
        AVPullContext2 context = findPullContextByKey(streamToken, null);
        if (context != null) {
            context.onOpenDecoderFailed(streamToken, spsWidth, spsHeight);
            return;
        }
        AVAudioPullContext audioContext = findLegacyPullContextByKey(streamToken, null);
        if (audioContext != null) {
            audioContext.onOpenDecoderFailed(streamToken, spsWidth, spsHeight);
            return;
        }
        AvPullContext legacyStream = findLegacyStreamByKey(streamToken, null);
        if (legacyStream != null) {
            Logger2.log(
                    TAG,
                    "onOpenDecoderFailed legacy stream:%s codec:%s provider:%s",
                    streamToken,
                    spsWidth,
                    spsHeight
            );
            return;
        }
        logEvent(
                "onOpenDecoderFailed",
                "skip",
                "key:%s codec:%s provider:%s",
                streamToken,
                spsWidth,
                spsHeight
        );
    }

    /**
     * Reached from onLevel. Lookups use the key alone with a null second key, and the first
     * context type that matches gets onOffline.
     */
    private void dispatchOffline(String streamToken, int state) {
        AVPullContext2 context = findPullContextByKey(streamToken, null);
        if (context != null) {
            context.onOffline(streamToken, state);
            return;
        }
        AVAudioPullContext contextItem = findLegacyPullContextByKey(streamToken, null);
        if (contextItem != null) {
            contextItem.onOffline(streamToken, state);
            return;
        }
        AvPullContext legacyStream = findLegacyStreamByKey(streamToken, null);
        if (legacyStream != null) {
            legacyStream.onOffline(streamToken, state);
            return;
        }
        logEvent("onOffline", "skip", "key:%s data:%s", streamToken, state);
    }

    /**
     * Reached from onCodecChange. An AVPullContext2 found by number or token is re-registered
     * under both, so later key-only lookups (onFrame, onQualityChange) find it by either. For
     * example, durationMs 42 and token "abc" register it under "42" and "abc"; a null token
     * registers only "42".
     */
    private void dispatchRefresh(long durationMs, String token, int width) {
        AVPullContext2 context = findPullContext(durationMs, token);
        if (context != null) {
            registerPullContext(String.valueOf(durationMs), context);
            if (token != null) {
                registerPullContext(token, context);
            }
            context.onRefresh(durationMs, token, width);
            return;
        }
        AVAudioPullContext contextItem = findLegacyPullContext(durationMs, token);
        if (contextItem != null) {
            contextItem.onRefresh(durationMs, token, width);
            return;
        }
        AvPullContext legacyStream = findLegacyStream(durationMs, token);
        if (legacyStream != null) {
            legacyStream.onRefresh(durationMs, token, width);
            return;
        }
        logEvent("onRefresh", "skip", "stream:%s token:%s data:%s", durationMs, token, width);
    }

    /**
     * Reached from onAudioStop. It tries the three pull context types in order, and the first
     * match gets onDestStreamClosed.
     */
    private void dispatchDestStreamClosed(long durationMs, String token) {
        AVPullContext2 context = findPullContext(durationMs, token);
        if (context != null) {
            context.onDestStreamClosed(durationMs, token);
            return;
        }
        AVAudioPullContext contextItem = findLegacyPullContext(durationMs, token);
        if (contextItem != null) {
            contextItem.onDestStreamClosed(durationMs, token);
            return;
        }
        AvPullContext legacyStream = findLegacyStream(durationMs, token);
        if (legacyStream != null) {
            legacyStream.onDestStreamClosed(durationMs, token);
            return;
        }
        logEvent("onDestStreamClosed", "skip", "stream:%s token:%s", durationMs, token);
    }

    /**
     * Reached from onAudioStart and looks only at push streams; pull contexts are never consulted
     * here.
     */
    private void dispatchPublished(long durationMs, String token) {
        PushStreamContext pushStream = findPushStream(durationMs, token);
        if (pushStream != null) {
            pushStream.onPublished(durationMs, token);
        } else {
            logEvent("onPublished", "skip", "stream:%s token:%s", durationMs, token);
        }
    }

    /**
     * Reached from onVideoPause. It follows the same three-step pull lookup as the other
     * stream-numbered dispatches.
     */
    private void dispatchSrcStreamClosed(long durationMs, String token) {
        AVPullContext2 context = findPullContext(durationMs, token);
        if (context != null) {
            context.onSrcStreamClosed(durationMs, token);
            return;
        }
        AVAudioPullContext contextItem = findLegacyPullContext(durationMs, token);
        if (contextItem != null) {
            contextItem.onSrcStreamClosed(durationMs, token);
            return;
        }
        AvPullContext legacyStream = findLegacyStream(durationMs, token);
        if (legacyStream != null) {
            legacyStream.onSrcStreamClosed(durationMs, token);
            return;
        }
        logEvent("onSrcStreamClosed", "skip", "stream:%s token:%s", durationMs, token);
    }

    /**
     * Reached from onAudioInfo. sessionId serves as the second lookup key, while roomId and
     * deviceId are only forwarded.
     */
    private void dispatchSrcSubscribed(long durationMs, String sessionId, String roomId, String deviceId) {
        PushStreamContext pushStream = findPushStream(durationMs, sessionId);
        if (pushStream != null) {
            pushStream.onSubscribed2(durationMs, sessionId, roomId, deviceId);
        } else {
            logEvent("onSrcSubscribed", "skip", "stream:%s token:%s uid:%s did:%s", durationMs, sessionId, roomId, deviceId);
        }
    }

    /**
     * Reached from onQualityChange. Unlike the other dispatches, an unknown key is dropped without
     * a skip log.
     */
    private void dispatchQuality(String streamToken, WJQuality quality) {
        AVPullContext2 context = findPullContextByKey(streamToken, null);
        if (context != null) {
            context.onQuality(streamToken, quality);
            return;
        }
        AVAudioPullContext contextItem = findLegacyPullContextByKey(streamToken, null);
        if (contextItem != null) {
            contextItem.onQuality(streamToken, quality);
            return;
        }
        AvPullContext legacyStream = findLegacyStreamByKey(streamToken, null);
        if (legacyStream != null) {
            legacyStream.onQuality(streamToken, quality);
        }
    }

    /**
     * Reached from onVideoStart. It only registers an AVPullContext2 under its number and token
     * and calls nothing on it. The log records whether a context was found.
     */
    private void dispatchSubscribed(long durationMs, String token) {
        AVPullContext2 context = findPullContext(durationMs, token);
        if (context != null) {
            registerPullContext(String.valueOf(durationMs), context);
            if (token != null) {
                registerPullContext(token, context);
            }
        }
        logEvent(
                "onSubscribed",
                "callback",
                "stream:%s token:%s context2:%s",
                durationMs,
                token,
                context != null
        );
    }

    /**
     * Reached from onVideoInfo. It mirrors dispatchSrcSubscribed but calls onUnsubscribed.
     */
    private void dispatchSrcUnsubscribed(long durationMs, String sessionId, String roomId, String deviceId) {
        PushStreamContext pushStream = findPushStream(durationMs, sessionId);
        if (pushStream != null) {
            pushStream.onUnsubscribed(durationMs, sessionId, roomId, deviceId);
        } else {
            logEvent("onSrcUnsubscribed", "skip", "stream:%s token:%s uid:%s did:%s", durationMs, sessionId, roomId, deviceId);
        }
    }

    /**
     * The numeric overloads turn durationMs into its decimal string (42 becomes "42"), which
     * matches the keys registered by dispatchRefresh and dispatchSubscribed.
     */
    public final AvPullContext findLegacyStream(long durationMs, String token) {
        return findLegacyStreamByKey(String.valueOf(durationMs), token);
    }

    public final AVAudioPullContext findLegacyPullContext(long durationMs, String token) {
        return findLegacyPullContextByKey(String.valueOf(durationMs), token);
    }

    /**
     * Passes both keys through unchanged to PullManager. The dispatch code always passes null as
     * the second key for key-only lookups.
     */
    public final AvPullContext findLegacyStreamByKey(String streamToken, String token) {
        return contexts.findLegacyContext(streamToken, token);
    }

    public final AVAudioPullContext findLegacyPullContextByKey(String streamToken, String token) {
        return contexts.findAudioPullContext(streamToken, token);
    }

    public final AVPullContext2 findPullContext(long durationMs, String token) {
        return findPullContextByKey(String.valueOf(durationMs), token);
    }

    public final AVPullContext2 findPullContextByKey(String streamToken, String token) {
        return contexts.findPullContext2(streamToken, token);
    }

    public final PushStreamContext findPushStream(long durationMs, String token) {
        return findPushStreamByKey(String.valueOf(durationMs), token);
    }

    public final PushStreamContext findPushStreamByKey(String streamToken, String token) {
        return pushStreams.findPushStream(streamToken, token);
    }

    public PullManager getContexts() {
        return contexts;
    }

    public PushManager getPushStreams() {
        return pushStreams;
    }

    /**
     * The work thread is started before the instance is handed to the SDK, so callbacks that
     * arrive right away find a handler to post to instead of being dropped.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        startWorkThread();
        WJSdkManager2.getInstance().setMediaStream(this);
        logEvent("init", "done", "workHandler:%s", workHandler != null);
    }

    /**
     * Does nothing if a thread already exists. The thread is started before getLooper is called,
     * because a HandlerThread has no looper until it runs.
     */
    public final void startWorkThread() {
        if (workThread == null) {
            workThread = new HandlerThread("WJStreamSdk2-" + hashCode());
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Posting keeps stream lifecycle callbacks in arrival order on one thread, the same thread
     * that clears the registries during uninit.
     */
    @Override
    public void onVideoStart(long durationMs, String context) {
        postOnWork(() -> dispatchSubscribed(durationMs, context));
    }

    @Override
    public void onAudioStart(long durationMs, String context) {
        postOnWork(() -> dispatchPublished(durationMs, context));
    }

    @Override
    public void onAudioStop(long durationMs, String context) {
        postOnWork(() -> dispatchDestStreamClosed(durationMs, context));
    }

    @Override
    public void onVideoPause(long durationMs, String context) {
        postOnWork(() -> dispatchSrcStreamClosed(durationMs, context));
    }

    @Override
    public void onVideoInfo(long durationMs, String sessionId, String roomId, String deviceId) {
        postOnWork(() -> dispatchSrcUnsubscribed(durationMs, sessionId, roomId, deviceId));
    }

    @Override
    public void onAudioInfo(long durationMs, String sessionId, String roomId, String deviceId) {
        postOnWork(() -> dispatchSrcSubscribed(durationMs, sessionId, roomId, deviceId));
    }

    /**
     * Applied directly on the caller's thread without a lookup; PushManager holds the scale for
     * all push streams.
     */
    @Override
    public void onScale(float width) {
        pushStreams.setScale(width);
    }

    @Override
    public void onResolution(String streamToken, int spsWidth, int spsHeight) {
        postOnWork(() -> dispatchOpenDecoderFailed(streamToken, spsWidth, spsHeight));
    }

    /**
     * Only audio pull contexts receive volume. It runs directly on the caller's thread, and an
     * unknown key is ignored silently.
     */
    @Override
    public void onVolume(String streamToken, float width) {
        AVAudioPullContext contextItem = findLegacyPullContextByKey(streamToken, null);
        if (contextItem != null) {
            contextItem.onAudioPlayVolume(streamToken, width);
        }
    }

    @Override
    public void onLevel(String streamToken, int state) {
        postOnWork(() -> dispatchOffline(streamToken, state));
    }

    @Override
    public void onQualityChange(String streamToken, WJQuality quality) {
        postOnWork(() -> dispatchQuality(streamToken, quality));
    }

    @Override
    public void onCodecChange(long durationMs, String context, int width) {
        postOnWork(() -> dispatchRefresh(durationMs, context, width));
    }

    /**
     * Runs on the caller's thread rather than being posted, so frames are not queued behind
     * lifecycle events. A matching audio context only gets the frame released. A frame with no
     * context produces at most one throttled log, and a null frame logs nulls for its fields.
     */
    @Override
    public void onFrame(String streamToken, WJVideoFrame sampleBuffer) {
        AVPullContext2 context = findPullContextByKey(streamToken, null);
        if (context != null) {
            context.onFrame(streamToken, sampleBuffer);
            return;
        }
        AVAudioPullContext contextItem = findLegacyPullContextByKey(streamToken, null);
        if (contextItem != null) {
            contextItem.releaseFrame(sampleBuffer);
            return;
        }
        AvPullContext legacyStream = findLegacyStreamByKey(streamToken, null);
        if (legacyStream != null) {
            legacyStream.onFrame(streamToken, sampleBuffer);
            return;
        }
        if (shouldLogFrame(SystemClock.elapsedRealtime())) {
            logEvent(
                    "onFrame",
                    "skip",
                    "reason:context-not-found key:%s decoder:%s format:%s size:%sx%s cts:%s handle:%s pull2Count:%s pullCount:%s",
                    streamToken,
                    sampleBuffer == null ? null : sampleBuffer.decoderType,
                    sampleBuffer == null ? null : sampleBuffer.format,
                    sampleBuffer == null ? null : sampleBuffer.width,
                    sampleBuffer == null ? null : sampleBuffer.height,
                    sampleBuffer == null ? null : sampleBuffer.cts,
                    sampleBuffer == null ? null : sampleBuffer.handle,
                    contexts.getPull2Count(),
                    contexts.getPullCount()
            );
        }
    }

    /**
     * Looked up by key among push streams only. A packet with no matching stream is dropped
     * without a log.
     */
    @Override
    public void onAudioPacket(String streamToken, String token, String channelIndex, ByteBuffer sampleBuffer, int length) {
        PushStreamContext pushStream = findPushStreamByKey(streamToken, null);
        if (pushStream != null) {
            pushStream.onFrameSourceExtraData(streamToken, token, channelIndex, sampleBuffer, length);
        }
    }

    /**
     * Video packets are accepted and dropped without dispatch or logging.
     */
    @Override
    public void onVideoPacket(long durationMs, String sessionId, String roomId, String deviceId, ByteBuffer sampleBuffer, int length) {
    }

    /**
     * Runs on the caller's thread. It uses the numeric-key lookup in the same three-step order as
     * the posted dispatches and logs nothing when no context matches.
     */
    @Override
    public void onExtendedPacket(long durationMs, String context, String additionalData, String contextItem, ByteBuffer sampleBuffer, int length) {
        AVPullContext2 context1 = findPullContext(durationMs, context);
        if (context1 != null) {
            context1.onFrameDestExtraData(durationMs, context, additionalData, contextItem, sampleBuffer, length);
            return;
        }
        AVAudioPullContext contextItem1 = findLegacyPullContext(durationMs, context);
        if (contextItem1 != null) {
            contextItem1.onFrameDestExtraData(durationMs, context, additionalData, contextItem, sampleBuffer, length);
            return;
        }
        AvPullContext legacyStream = findLegacyStream(durationMs, context);
        if (legacyStream != null) {
            legacyStream.onFrameDestExtraData(durationMs, context, additionalData, contextItem, sampleBuffer, length);
        }
    }

    /**
     * The order matters. Clearing is queued on the work thread behind the dispatches already
     * posted, so they run first; only then does stopWorkThread null the handler and discard
     * anything posted later.
     */
    public synchronized void uninit() {
        if (!initialized) {
            return;
        }
        initialized = false;
        contexts.onUninit();
        releaseLegacyContextsOnWork();
        stopWorkThread();
        WJSdkManager2.clearMediaStream();
        logEvent("unInit", "done", "");
    }

    // Clears the contexts on the work thread and waits up to TIMEOUT_MS for it to finish.
    public final void releaseLegacyContextsOnWork() {
        // The handler is read once, so a concurrent stop cannot make the later calls see null.
        Handler handler = workHandler;
        if (handler == null) {
            clearContexts();
            return;
        }
        // Already on the work thread, clearing happens inline; posting and then waiting on the
        // latch here would block the very thread that must run the post.
        if (Looper.myLooper() == handler.getLooper()) {
            clearContexts();
            return;
        }
        CountDownLatch latch = new CountDownLatch(1);
        // post returns false when the looper is quitting; the registries are then cleared on the
        // calling thread instead.
        if (!handler.post(() -> runReleaseThenCountDown(latch))) {
            logEvent(
                    "releaseLegacyContextsOnWork",
                    "reject",
                    "reason:post-failed pull:%s pull2:%s push:%s",
                    contexts.getPullCount(),
                    contexts.getPull2Count(),
                    pushStreams.getCount()
            );
            clearContexts();
            return;
        }
        try {
            // On timeout, uninit carries on without further waiting and only records the registry
            // counts.
            if (!latch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                logEvent(
                        "releaseLegacyContextsOnWork",
                        "timeout",
                        "pull:%s pull2:%s push:%s",
                        contexts.getPullCount(),
                        contexts.getPull2Count(),
                        pushStreams.getCount()
                );
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored so that callers further up still see the
            // interruption.
            Thread.currentThread().interrupt();
            logEvent(
                    "releaseLegacyContextsOnWork",
                    "interrupted",
                    "pull:%s pull2:%s push:%s",
                    contexts.getPullCount(),
                    contexts.getPull2Count(),
                    pushStreams.getCount()
            );
        }
    }

    /**
     * countDown is in finally so that a throwing clear still releases the waiter at once rather
     * than after the full timeout.
     */
    private void runReleaseThenCountDown(CountDownLatch latch) {
        try {
            clearContexts();
        } finally {
            latch.countDown();
        }
    }

    /**
     * The handler field is nulled before pending messages are removed, so concurrent post helpers
     * see null and skip. quitSafely then ends the looper after messages already due, which were
     * just removed.
     */
    public final void stopWorkThread() {
        Handler handler = workHandler;
        workHandler = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        HandlerThread thread = workThread;
        workThread = null;
        if (thread != null) {
            thread.quitSafely();
        }
    }

    /**
     * Work runs in posting order on the work thread. Without a handler (before init or after
     * uninit) the runnable is dropped and logged, not run inline.
     */
    public void postOnWork(Runnable runnable) {
        Handler handler = workHandler;
        if (handler != null && runnable != null) {
            handler.post(runnable);
        } else {
            logEvent(
                    "postOnWork",
                    "skip",
                    "handler:%s runnable:%s",
                    handler != null,
                    runnable != null
            );
        }
    }

    /**
     * Same drop-and-log rule as postOnWork, with the runnable held back by delayMs on the work
     * thread's clock.
     */
    public void postDelayedOnWork(Runnable runnable, long delayMs) {
        Handler handler = workHandler;
        if (handler != null && runnable != null) {
            handler.postDelayed(runnable, delayMs);
        } else {
            logEvent(
                    "postDelayOnWork",
                    "skip",
                    "handler:%s runnable:%s delay:%s",
                    handler != null,
                    runnable != null,
                    delayMs
            );
        }
    }

    /**
     * Removes only pending posts of this exact Runnable instance, so a caller must keep the
     * reference it posted. Without a handler it does nothing.
     */
    public void cancelOnWork(Runnable runnable) {
        Handler handler = workHandler;
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * The frame-log throttle is reset as well, so the first missing-context frame after the next
     * init is always logged.
     */
    public final void clearContexts() {
        pushStreams.clear();
        contexts.clear();
        lastFrameLogTime.set(NO_TIME);
    }

    // Allows at most one "context not found" frame log per FRAME_LOG_INTERVAL_MS.
    public final boolean shouldLogFrame(long nowMs) {
        long last = lastFrameLogTime.get();
        // Worked example: if last is 1000, a call at 6000 logs (5000 ≥ 5000) and a call at 5999
        // does not. compareAndSet lets only one of several simultaneous callers win; the rest
        // return false.
        if (last == NO_TIME || nowMs - last >= FRAME_LOG_INTERVAL_MS) {
            return lastFrameLogTime.compareAndSet(last, nowMs);
        }
        return false;
    }

    /**
     * Adds a context without a key. The keyed entry comes from registerPullContext, which
     * dispatchRefresh and dispatchSubscribed also call.
     */
    public void addPullContext(AVPullContext2 context) {
        contexts.addPullContext2(context);
    }

    public void registerPullContext(String streamToken, AVPullContext2 context) {
        contexts.registerPullContext2(streamToken, context);
    }

    /**
     * Removes the context from PullManager itself rather than by key.
     */
    public void unregisterPullContext(AVPullContext2 context) {
        contexts.removePullContext2(context);
    }

    /**
     * "removed" is derived by comparing the counts before and after. For example, 3 then 2 logs
     * true, and an unknown token or context leaves the count unchanged and logs false.
     */
    public void unregisterPushStream(String streamSessionToken, PushStreamContext context) {
        int initialCount = pushStreams.getCount();
        pushStreams.unregister(streamSessionToken, context);
        logEvent(
                "unregisterPushStream",
                "done",
                "stream:%s removed:%s pushCount:%s",
                streamSessionToken,
                initialCount != pushStreams.getCount(),
                pushStreams.getCount()
        );
    }

    /**
     * The log records the push count after registration.
     */
    public void registerPushStream(String streamToken, PushStreamContext context) {
        pushStreams.register(streamToken, context);
        logEvent("registerPushStream", "done", "stream:%s pushCount:%s", streamToken, pushStreams.getCount());
    }
}
