/*
 * Runs one pull-stream playback session. Start, pause, stop and decoder-switch requests are
 * checked, then moved onto the session handler together with the SDK callbacks, and the
 * connection, targets, callback and request all live there. Each of those requests bumps
 * generationCounter, and every posted runnable carries the generation it was made under, so
 * isCurrentGeneration drops work from an older request on both the session and UI threads. Frames
 * enter through onFrame and are copied, matched to the connection binding on the session thread,
 * numbered, and may be stored as a content-request cache frame before they reach
 * PullStreamRenderer and the PullCallback. Status codes go through handleStatus, which either arms
 * a first-frame watchdog or tears the session down, and a paused connection is closed by a delayed
 * recycle task once it is idle.
 */
package com.prinono.cloud.core.sdk.avplay.pull;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import app.elriro.ElriRo;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.sdk.wjsdk.WJSdkManager2;
import com.prinono.cloud.core.sdk.wjsdk.WJVideoFormatType;
import com.bralavan.wujienetlib.JNIBuffer;
import com.bralavan.wujienetlib.WJQuality;
import com.bralavan.wujienetlib.WJVideoFrame;

import app.stream.events.MediaEventCallback;

import render.FullRenderView;

import app.input2.StreamSdk;

import app.log.Logger2;

import app.nortanor.BaseStreamCallback;
import app.nortanor.CacheManager;
import app.nortanor.ContentItem;

import render.SurfaceSlot;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pull stream playback session.
 *
 * <p>Public calls and native callbacks are moved to {@link #sessionHandler}; renderer work and
 * user callbacks are posted to {@link #uiHandler}. Every request bumps a generation counter so
 * that work posted for an older request is skipped.</p>
 */
public class AVPullContext2 extends BaseStreamCallback {

    /**
     * Delay before onFirstFrameWatchdog runs after a successful non-switch status. If no frame has
     * been handled for that generation by then, every target gets status 22003.
     */
    public static final long FIRST_FRAME_TIMEOUT_MS = 10000L;
    /**
     * Delay between pausing or failing a connection and the check in recycleIfIdleOnSession that
     * may close it.
     */
    public static final long RECYCLE_DELAY_MS = 15000L;
    /**
     * Minimum time between two frameStats summary logs; the counters are cleared after each
     * summary.
     */
    public static final long STATS_INTERVAL_MS = 10000L;
    /**
     * Number of frames traced after a trace starts, both by the traceCounter index in onFrame and
     * by the traceBudget in traceAttachFrame.
     */
    public static final int TRACE_FRAME_LIMIT = 16;
    /**
     * Progress value written into a target when markTargetReady flips it to ready.
     */
    public static final int READY_PROGRESS = 100;

    public final Handler uiHandler;
    /**
     * Handlers for the two threads. Most public entry points hop to sessionHandler through
     * runOnSession, and renderer work plus most user callbacks go to uiHandler through postToUi.
     */
    public final Handler sessionHandler;
    /**
     * Built once in the constructor. It is driven only through runnables posted to uiHandler,
     * except canAcceptFrame and dispatchFrame, which run from the session thread in dispatchFrame.
     */
    public final PullStreamRenderer renderer;
    /**
     * Live target list of the session. It is replaced by setTargets, cleared by resetSession, and
     * always copied before being handed to posted runnables.
     */
    public final List<ContentItem> targets = new ArrayList<>();
    /**
     * Increased by every start, pause, stop and switch request and by a failure in handleStatus. A
     * runnable whose captured generation no longer equals this value does nothing.
     */
    public final AtomicInteger generationCounter = new AtomicInteger();

    /**
     * Session-thread state machine: startInternal and switchDecoderInternal set STARTING,
     * handleStatus sets ACTIVE or FAILED, pauseInternal sets PAUSED and stopInternal sets STOPPED.
     */
    public State state = State.IDLE;
    /**
     * The current pull connection. It is created by attachRequest, kept after pause or failure so
     * a recycle task can close it, and set to null by stopInternal or an idle recycle.
     */
    public AVPullDest connection;
    public String streamId;
    /**
     * Volatile copy of streamId, because onFrame, setInvisible and mute read it off the session
     * thread; resolveStreamId uses it to rename incoming frames.
     */
    public volatile String currentStreamId;
    /**
     * The request the session is currently rendering for. It is replaced by startInternal and
     * applyTargets and read when frames are dispatched and when decoders are switched.
     */
    public ElriRo contentRequest;
    public SurfaceSlot codec;
    public DecoderRequest decoderRequest;
    public PullCallback callback;
    /**
     * Generation of the last request that actually took effect on the session thread. handleFrame,
     * handleStatus and the other handlers compare it against generationCounter, so any newer
     * request silences them.
     */
    public int activeGeneration;
    /**
     * True between a decoder switch being applied and the next status; handleStatus then stops the
     * switch render tasks and treats a success without notifying targets.
     */
    public boolean switching;
    /**
     * One-shot label for the next frame handleFrame sees. attachRequest sets it to
     * content-request-cache before replaying a cached frame, and handleFrame resets it to native
     * right after reading it.
     */
    public String frameSource = "native";
    public String traceSource;
    /**
     * Frames left to trace in traceAttachFrame; takeTraceBudget counts it down to zero without
     * going below.
     */
    public final AtomicInteger traceBudget = new AtomicInteger();
    /**
     * Trace index counter for onFrame logs. Starting at TRACE_FRAME_LIMIT means no tracing, and
     * setting it to 0 makes the next 16 frames log indexes 1 to 16.
     */
    public final AtomicInteger traceCounter = new AtomicInteger(TRACE_FRAME_LIMIT);
    /**
     * How many onFrame format-key changes may still restart the onFrame trace. It starts at 2 and
     * is restored by resetSession and switchDecoderInternal.
     */
    public final AtomicInteger formatChangesLeft = new AtomicInteger(2);
    /**
     * Wall-clock marks that feed elapsedMillis in trace and ready logs; zero means not recorded
     * and makes those elapsed values 0.
     */
    public volatile long attachTimeMs;
    public volatile long contentRequestTimeMs;
    public volatile long firstFrameTimeMs;
    /**
     * Generation of the last frame handleFrame accepted. The first-frame watchdog compares it with
     * its own generation to see whether a frame has already arrived.
     */
    public int lastFrameGeneration;
    /**
     * Pending watchdog runnable, kept so cancelFirstFrameWatchdog can remove exactly that instance
     * from sessionHandler.
     */
    public Runnable firstFrameWatchdog;
    /**
     * Last time a user-data parse failure was logged, which limits those logs to one per second.
     */
    public long lastParseErrorMs;
    public long frameCounter;
    public Runnable recycleTask;
    /**
     * Start of the current stats window; zero means the next recorded frame opens a new window.
     */
    public long statsStartMs;
    public long statsFrames;
    public long softwareFrames;
    public long hardwareFrames;
    public long unknownFrames;
    public long droppedFrames;
    /**
     * Despite the Us suffix, these cost fields accumulate the nanosecond differences passed in as
     * costUs; the summary divides them by 1000.
     */
    public long onFrameTotalUs;
    public long onFrameMaxUs;
    public long onFrameSamples;
    public long softOnFrameTotalUs;
    public long softOnFrameMaxUs;
    public long softOnFrameSamples;
    public String lastSource;
    /**
     * Targets captured when a content request started; used with pendingRequest to decide whether
     * a frame is worth caching.
     */
    public final List<ContentItem> cachedTargets = new ArrayList<>();
    /**
     * Request built for the cached frame, so takeContentRequestFrame can compare stream, device
     * and rotation with the request being attached.
     */
    public CacheManager cacheRequest;
    /**
     * Content request whose layout the frame cache waits for; frames are checked against it in
     * cacheContentRequestFrame.
     */
    public ElriRo pendingRequest;
    /**
     * Last cache skip reason logged, used by isNewCacheKey so a repeating reason is logged once.
     */
    public String cachedFrameKey;
    public WJVideoFrame cachedFrame;
    /**
     * Whether frames are offered to the content-request cache; set by
     * startContentRequestFrameCache and cleared by stop and clear.
     */
    public boolean cacheEnabled;
    /**
     * Last stream, decoder type and color range logged by logFrameFormatChange; the MIN_VALUE
     * sentinels make the first frame after resetFrameFormat log.
     */
    public String lastStreamId;
    public int lastDecoderType = Integer.MIN_VALUE;
    public int lastColorRange = Integer.MIN_VALUE;
    public int formatChangeCount;
    /**
     * frameKey of the last frame seen in onFrame, on the calling thread, which is why it is
     * volatile; a change there restarts the onFrame trace.
     */
    public volatile long lastFrameKeyValue = Long.MIN_VALUE;
    /**
     * frameKey of the last frame seen on the session thread; a change there, apart from the first
     * one after a reset, restarts the attach trace budget.
     */
    public long lastFormatKeyValue = Long.MIN_VALUE;

    /**
     * Both handlers may be null, but then startWithCodec rejects every start and runOnSession and
     * postToUi only log.
     */
    public AVPullContext2(Handler uiHandler, Handler sessionHandler) {
        this.uiHandler = uiHandler;
        this.sessionHandler = sessionHandler;
        // Render results reported later by the renderer come back through onPendingReady, which
        // hops to the session thread before notifying ready targets.
        renderer = new PullStreamRenderer(uiHandler, result -> onPendingReady(result));
    }

    /**
     * User hooks for one session. onUserData, onLayoutFrame and onTargetReady are called from the
     * session thread inside dispatchFrame or applyPendingReady; the others are posted to uiHandler
     * and skipped when their generation is stale.
     */
    public interface PullCallback {

        /**
         * Receives every parsed user-data message of a frame the renderer says it can accept,
         * before that frame is rendered.
         */
        void onUserData(AVPullContext2 context, LdMessage.Msg msg);

        /**
         * Called for every dispatched frame after rendering, with a snapshot of the targets. The
         * frame is released after this returns unless the renderer drew it.
         */
        void onLayoutFrame(AVPullContext2 context,
                           ElriRo request,
                           List<ContentItem> targets,
                           WJVideoFrame frame);

        /**
         * Posted to the UI thread for quality events whose binding matches and whose generation is
         * still current.
         */
        void onQuality2(AVPullContext2 context, WJQuality quality);

        /**
         * Receives a heap copy of the extra data made in onFrameDestExtraData, not the SDK buffer.
         */
        void onExtraData2(AVPullContext2 context, ByteBuffer data, int bytes);

        /**
         * Posted when the SDK reports a decoder open failure while activeGeneration is still
         * current.
         */
        void onDecoderOpenFailed(AVPullContext2 context, String stream, int codec, int provider);

        /**
         * Called once per target, when markTargetReady first flips it, always with code 0.
         */
        void onTargetReady(AVPullContext2 context, ContentItem target, int code);

        /**
         * Receives status codes per target: 0 on success, 22003 on first-frame timeout, or a
         * terminal failure code. On failure the target may be null when no targets were known.
         */
        void onTargetStatus(AVPullContext2 context, ContentItem target, int code);
    }

    /**
     * Immutable description of the decoder wanted for a start or switch; buildRequest turns it and
     * an ElriRo into a CacheManager.
     */
    public static final class DecoderRequest {

        public final int decoderType;
        public final Surface surface;
        public final int rotation;
        public final SurfaceSlot codec;
        /**
         * A null value means the full flag comes from the ElriRo when the request is built.
         */
        public final Boolean fullOverride;

        public DecoderRequest(int decoderType, Surface surface, int rotation,
                              SurfaceSlot codec, Boolean fullOverride) {
            this.decoderType = decoderType;
            this.surface = surface;
            this.rotation = rotation;
            this.codec = codec;
            this.fullOverride = fullOverride;
        }
    }

    /**
     * Session lifecycle used by handleStatus and the watchdog; only ACTIVE lets the first-frame
     * watchdog fire.
     */
    public enum State {
        IDLE,
        STARTING,
        ACTIVE,
        PAUSED,
        STOPPED,
        FAILED
    }

    /**
     * Log helper naming the slot class, its type and whether it has a surface, without printing
     * the surface itself.
     */
    public static String describeCodec(SurfaceSlot codec) {
        if (codec == null) {
            return "null";
        }
        return codec.getClass().getSimpleName()
                + "{type:" + codec.getType()
                + ",surface:" + (codec.getSurface() != null)
                + "}";
    }

    public static int countTargets(List<ContentItem> targets) {
        return targets == null ? 0 : targets.size();
    }

    /**
     * Decoder types 1 and 2, the ones describeDecoderType names TEXTURE and SURFACE, count as
     * hardware frames in recordFrameStats.
     */
    public static boolean isGpuDecoderType(int decoderType) {
        return decoderType == 1 || decoderType == 2;
    }

    /**
     * Log form group/playerIndex:slot:view=identity:token=token, where the view is given by
     * identity hash, or 0 when absent.
     */
    public static String describeTarget(ContentItem target) {
        if (target == null) {
            return "null";
        }
        return target.group
                + "/" + target.playerIndex
                + ":" + target.slot
                + ":view=" + (target.view == null ? 0 : System.identityHashCode(target.view))
                + ":token=" + target.token;
    }

    public static boolean isLayoutTypeNotify(LdMessage.Msg msg) {
        return msg != null && msg.getType() == LdMessage.Msg.Type.LayoutTypeNotify;
    }

    /**
     * Log form of at most four targets followed by a remainder count; for example six targets
     * print as 6[a;b;c;d;...+2].
     */
    public static String describeTargets(List<ContentItem> targets) {
        if (targets == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(targets.size()).append("[");
        int limit = Math.min(targets.size(), 4);
        for (int i = 0; i < limit; i++) {
            if (i > 0) {
                builder.append(";");
            }
            ContentItem target = targets.get(i);
            if (target == null) {
                builder.append("null");
            } else {
                builder.append(target.group)
                        .append("/").append(target.playerIndex)
                        .append(":").append(target.slot)
                        .append(":view=").append(target.view == null ? 0 : System.identityHashCode(target.view))
                        .append(":token=").append(target.token);
            }
        }
        if (targets.size() > limit) {
            builder.append(";...+").append(targets.size() - limit);
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Bounds checks so layoutMatches can read the parallel request arrays without an index
     * exception.
     */
    public static boolean isValidIndex(int[] values, int index) {
        return values != null && index >= 0 && index < values.length;
    }

    public static boolean isValidFloatIndex(float[] values, int index) {
        return values != null && index >= 0 && index < values.length;
    }

    /**
     * Absolute tolerance of 0.0001 for rectangle comparisons; for example 0.5 and 0.50005 match,
     * while 0.5 and 0.5002 do not.
     */
    public static boolean isNearlyEqual(float left, float right) {
        return Math.abs(left - right) < 0.0001f;
    }

    /** Returns true only the first time a given cache skip reason is seen, to limit logging. */
    public final boolean isNewCacheKey(String key) {
        // A null key means the frame was cached and cache-disabled is the normal idle case, so
        // neither is logged. cacheContentRequestFrame resets cachedFrameKey after a successful
        // cache so the next failure logs again.
        if (key != null && !"cache-disabled".equals(key)) {
            if (key.equals(cachedFrameKey)) {
                return false;
            }
            cachedFrameKey = key;
            return true;
        }
        return false;
    }

    /**
     * Log label only. A zero code while paused is reported as ignored, matching the early return
     * in handleStatus.
     */
    public static String describeStartOutcome(int code, boolean switching, State state) {
        if (code != 0) {
            return "reset-failed";
        }
        if (state == State.PAUSED) {
            return "ignore-paused-success";
        }
        return switching ? "switch-decoder-ready" : "stream-ready";
    }

    public static String describeResult(int code) {
        return code == 0 ? "success" : "failed";
    }

    /**
     * Maps the known SDK and session error codes to log names; other codes print as plain numbers.
     */
    public static String describeErrorCode(int code) {
        switch (code) {
            case 0:
                return "SUCCESS(0)";
            case 20005:
                return "ERROR_WJ_SUBSCRIBE_REFRESH(" + code + ")";
            case 20007:
                return "ERROR_WJ_SUBSCRIBE_HANDLE(" + code + ")";
            case 20008:
                return "ERROR_WJ_SUBSCRIBE_SWITCH_DECODE(" + code + ")";
            case 20010:
                return "ERROR_WJ_AVStream_DestStreamClosed(" + code + ")";
            case 20011:
                return "ERROR_WJ_AVStream_SrcStreamClosed(" + code + ")";
            case 20012:
                return "ERROR_WJ_AVStream_Offline(" + code + ")";
            case 22003:
                return "ERROR_STREAM_FRAME_NONE(" + code + ")";
            case 22004:
                return "ERROR_STREAM_FRAME_DATA(" + code + ")";
            case 22020:
                return "ERROR_STREAM_CONTENT_SEND_FAILED(" + code + ")";
            case 22021:
                return "ERROR_STREAM_CONTENT_RESPONSE_NULL(" + code + ")";
            case 22022:
                return "ERROR_STREAM_CONTENT_MESSAGE_NULL(" + code + ")";
            case 22023:
                return "ERROR_STREAM_CONTENT_EMPTY(" + code + ")";
            case 22024:
                return "ERROR_STREAM_CONTENT_UI_POST_FAILED(" + code + ")";
            case 22025:
                return "ERROR_STREAM_CONTENT_RESPOND_ERROR(" + code + ")";
            case 22026:
                return "ERROR_STREAM_CONTENT_DEVICE_ERROR(" + code + ")";
            case 22027:
                return "ERROR_STREAM_CONTENT_TIMEOUT(" + code + ")";
            case 22028:
                return "ERROR_STREAM_CONTENT_CHANNEL_FAILED(" + code + ")";
            case 22029:
                return "ERROR_STREAM_CONTENT_CHANNEL_CLOSED(" + code + ")";
            case 22030:
                return "ERROR_STREAM_START_INVALID_ARGS(" + code + ")";
            case 22031:
                return "ERROR_STREAM_START_REQUEST_INVALID(" + code + ")";
            case 22032:
                return "ERROR_STREAM_START_POST_FAILED(" + code + ")";
            case 22033:
                return "ERROR_STREAM_ATTACH_FAILED(" + code + ")";
            case 22034:
                return "ERROR_STREAM_SWITCH_INVALID_ARGS(" + code + ")";
            case 22035:
                return "ERROR_STREAM_SWITCH_POST_FAILED(" + code + ")";
            case 22036:
                return "ERROR_STREAM_SWITCH_MISSING_STATE(" + code + ")";
            case 22037:
                return "ERROR_STREAM_SWITCH_REQUEST_INVALID(" + code + ")";
            default:
                return String.valueOf(code);
        }
    }

    /**
     * One layout entry as type, emulator index and rectangle; for example type:1 index:0
     * rect:0,0,1280x720.
     */
    public static String describeLayout(int layoutType, LdMessage.Layout layout) {
        if (layout == null) {
            return "null";
        }
        return String.format("type:%s index:%s rect:%s,%s,%sx%s",
                layoutType,
                layout.getUniIndexEmu(),
                layout.getX(),
                layout.getY(),
                layout.getWidth(),
                layout.getHeight());
    }

    /**
     * Summarizes a layout notify with at most four layout entries; the layout type number is
     * passed into each entry, or 0 when the type is null.
     */
    public static String describeLayoutNotify(LdMessage.LayoutTypeNotify notify) {
        if (notify == null) {
            return "notify:null";
        }
        LdMessage.LayoutType type = notify.getType();
        StringBuilder builder = new StringBuilder();
        builder.append("device:").append(notify.getDeviceID())
                .append(" type:").append(type == null ? "null" : (Object) type.getNumber())
                .append(" indexes:").append(notify.getUniIndexEmuList())
                .append(" layouts:");
        int total = notify.getLayoutCount();
        int limit = Math.min(total, 4);
        builder.append(total).append("[");
        for (int i = 0; i < limit; i++) {
            if (i > 0) {
                builder.append(";");
            }
            builder.append(describeLayout(type == null ? 0 : type.getNumber(), notify.getLayout(i)));
        }
        if (total > limit) {
            builder.append(";...+").append(total - limit);
        }
        builder.append("]");
        return builder.toString();
    }

    public static String describeFrame(WJVideoFrame frame) {
        if (frame == null) {
            return "null";
        }
        return String.format("stream:%s size:%sx%s decoder:%s colorRange:%s(%s) count:%s cts:%s",
                frame.streamId,
                frame.width,
                frame.height,
                frame.decoderType,
                frame.colorRange,
                describeColorRange(frame.colorRange),
                frame.frameCount,
                frame.cts);
    }

    /**
     * Color range names as frame logs print them; values outside 0..2 print Unknown.
     */
    public static String describeColorRange(int colorRange) {
        switch (colorRange) {
            case 0:
                return "UnSpecified";
            case 1:
                return "Limited";
            case 2:
                return "Full";
            default:
                return "Unknown";
        }
    }

    /**
     * Logs only when the stream id, decoder type or color range differ from the last logged frame,
     * then remembers the new values; for example a switch from decoder 0 to 2 on the same stream
     * logs once.
     */
    public final void logFrameFormatChange(WJVideoFrame frame, String source, int generation) {
        if (frame == null) {
            return;
        }
        // Null-safe stream comparison: with no previous stream, any non-null stream counts as a
        // change.
        boolean streamChanged = lastStreamId == null
                ? frame.streamId != null
                : !lastStreamId.equals(frame.streamId);
        if (streamChanged
                || frame.decoderType != lastDecoderType
                || frame.colorRange != lastColorRange) {
            logEvent("frameFormat", "changed",
                    "stream:%s source:%s decoder:%s colorRange:%s(%s) frame:%s state:%s generation:%s request:%s",
                    frame.streamId,
                    source,
                    describeDecoderType(frame.decoderType),
                    frame.colorRange,
                    describeColorRange(frame.colorRange),
                    frame.frameCount,
                    state,
                    generation,
                    describeRequest(contentRequest));
            lastStreamId = frame.streamId;
            lastDecoderType = frame.decoderType;
            lastColorRange = frame.colorRange;
        }
    }

    /**
     * Log names for decoder types 0, 1 and 2, with the raw value for anything else.
     */
    public static String describeDecoderType(int decoderType) {
        switch (decoderType) {
            case 0:
                return "SOFTWARE(0)";
            case 1:
                return "TEXTURE(1)";
            case 2:
                return "SURFACE(2)";
            default:
                return "UNKNOWN(" + decoderType + ")";
        }
    }

    public static String describeSurface(Surface surface) {
        return surface == null ? "null" : "surface@" + System.identityHashCode(surface);
    }

    /**
     * Request summary for logs; a missing device prints as device 0.
     */
    public static String describeRequest(ElriRo request) {
        if (request == null) {
            return "null";
        }
        return String.format(
                "display:%s device:%s group:%s full:%s layout:%s sceneType:%s stream:%s pcGame:%s allowReplay:%s items:%s",
                describeContentType(request),
                request.device == null ? 0L : request.device.getDeviceId(),
                request.group,
                request.full,
                request.layoutType,
                request.sceneType,
                request.streamConfig,
                request.pcGame,
                request.allowReplay2,
                ElriRo.playerIndexesSummary(request.items));
    }

    /**
     * full takes precedence over group, and a request that is neither is labelled small.
     */
    public static String describeContentType(ElriRo request) {
        if (request == null) {
            return "null";
        }
        if (request.full) {
            return "full";
        }
        if (request.group) {
            return "group";
        }
        return "small";
    }

    public static String describeStreamRequest(CacheManager request) {
        if (request == null) {
            return "null";
        }
        return String.format("stream:%s device:%s decoder:%s binding:%s",
                request.stream,
                request.deviceId,
                request.decoder,
                request.bindingKey);
    }

    /**
     * Log form of a render result, including how many targets it marked ready.
     */
    public static String describeRenderResult(PullStreamRenderer.RenderResult result) {
        if (result == null) {
            return "null";
        }
        return "drawn:" + result.success
                + " reason:" + result.reason
                + " targets:" + result.count
                + " ready:" + countTargets(result.targets);
    }

    public static String describeConnection(AVPullDest connection) {
        return connection == null ? "null" : connection.getStream();
    }

    /**
     * Always returns four strides; missing or shorter source arrays leave the remaining entries 0.
     */
    public static int[] copyStrides(WJVideoFrame frame) {
        int[] strides = new int[4];
        if (frame == null || frame.strides == null) {
            return strides;
        }
        int length = Math.min(4, frame.strides.length);
        System.arraycopy(frame.strides, 0, strides, 0, length);
        return strides;
    }

    /**
     * Returns the same ByteBuffer objects as the frame, not copies, in a four-slot array with null
     * for missing planes.
     */
    public static ByteBuffer[] copyByteBuffers(WJVideoFrame frame) {
        ByteBuffer[] buffers = new ByteBuffer[4];
        if (frame == null || frame.byteBuffers == null) {
            return buffers;
        }
        int length = Math.min(4, frame.byteBuffers.length);
        for (int i = 0; i < length; i++) {
            ByteBuffer buffer = frame.byteBuffers[i];
            if (buffer != null) {
                ((Buffer) buffer).position(0);
                buffers[i] = buffer;
            }
        }
        return buffers;
    }

    /** Copies at most {@code size} remaining bytes of {@code source} into a new heap buffer. */
    public static ByteBuffer copyBytes(ByteBuffer source, int size) {
        if (source == null) {
            return null;
        }
        // Works on a read-only view, so the source buffer's position and limit stay untouched. For
        // example, with 10 bytes remaining and size 4 it copies 4, and a negative size copies 0.
        ByteBuffer save = source.asReadOnlyBuffer();
        int length = Math.max(0, Math.min(size, save.remaining()));
        int limit = save.limit();
        ((Buffer) save).limit(save.position() + length);
        ByteBuffer target = ByteBuffer.allocate(length);
        target.put(save);
        ((Buffer) save).limit(limit);
        ((Buffer) target).flip();
        return target;
    }

    /**
     * Copy used by the content-request cache. The header and strides are copied, planar YUV planes
     * are shared by reference, the native handle is cloned and user data is copied onto the heap,
     * so the source frame keeps its own handle.
     */
    public static WJVideoFrame cloneFrame(WJVideoFrame frame) {
        if (frame == null) {
            return null;
        }
        WJVideoFrame copy = copyFrameHeader(frame.streamId, frame);
        copy.strides = copyStrides(frame);
        // Only planar YUV frames carry plane buffers and a native handle into the copy.
        if (WJVideoFormatType.isPlanarYuv(frame.format)) {
            copy.byteBuffers = copyByteBuffers(frame);
            if (frame.handle != 0) {
                copy.handle = frame.CloneHandle(frame.handle);
            }
        }
        if (frame.userData != null) {
            // duplicate gives copyBytes its own position, so reading the user data does not move
            // the frame's buffer.
            ByteBuffer buffer = frame.userData.duplicate();
            copy.userData = copyBytes(buffer, buffer.remaining());
        }
        return copy;
    }

    /** Copies the frame and takes over its native handle, so the source no longer owns it. */
    public static WJVideoFrame copyFrame(String stream, WJVideoFrame frame) {
        if (frame == null) {
            return null;
        }
        // Used in onFrame before the SDK frame is released, so the copy must own everything it
        // needs afterwards.
        WJVideoFrame copy = copyFrameHeader(stream, frame);
        if (WJVideoFormatType.isPlanarYuv(frame.format)) {
            copy.strides = copyStrides(frame);
            copy.byteBuffers = copyByteBuffers(frame);
            copy.handle = frame.handle;
            frame.handle = 0;
        } else {
            copy.strides = copyStrides(frame);
        }
        if (frame.userData != null) {
            // User data is deep-copied through JNIBuffer rather than shared with the SDK buffer.
            copy.userData = JNIBuffer.deepCopyFromJni(frame.userData);
        }
        return copy;
    }

    /**
     * Copies every scalar field and timestamp but takes the stream id from the argument, which
     * lets onFrame stamp frames with the session's current stream id.
     */
    public static WJVideoFrame copyFrameHeader(String stream, WJVideoFrame frame) {
        WJVideoFrame copy = new WJVideoFrame();
        copy.colorRange = frame.colorRange;
        copy.format = frame.format;
        copy.decoderType = frame.decoderType;
        copy.provider = frame.provider;
        copy.qp = frame.qp;
        copy.height = frame.height;
        copy.width = frame.width;
        copy.streamId = stream;
        copy.frameCount = frame.frameCount;
        copy.cts = frame.cts;
        copy.wts = frame.wts;
        copy.ets = frame.ets;
        copy.tts = frame.tts;
        copy.nts = frame.nts;
        copy.lnts = frame.lnts;
        copy.fpts = frame.fpts;
        copy.lpts = frame.lpts;
        copy.fects = frame.fects;
        copy.wfts = frame.wfts;
        copy.idts = frame.idts;
        copy.dts = frame.dts;
        copy.edts = frame.edts;
        copy.odts = frame.odts;
        copy.rts = frame.rts;
        copy.timeOffset = frame.timeOffset;
        return copy;
    }

    /**
     * Null-tolerant release, so callers can pass frames that may already be gone or were never
     * copied.
     */
    public static void releaseFrame(WJVideoFrame frame) {
        if (frame != null) {
            frame.release();
        }
    }

    /** Combines decoder type and pixel format into one key for detecting format changes. */
    public static long frameKey(WJVideoFrame frame) {
        if (frame == null) {
            return Long.MAX_VALUE;
        }
        // The decoder type goes in the high 32 bits and the format in the low 32. For example
        // decoder 2 with format 17 gives 8589934609. A null frame gives Long.MAX_VALUE, which
        // differs from the MIN_VALUE sentinel, so it still counts as a change.
        return (((long) frame.decoderType) << 32) ^ (frame.format & 0xffffffffL);
    }

    /**
     * Linear search by emulator index; the first matching non-null layout wins, and null comes
     * back when none matches.
     */
    public static LdMessage.Layout findLayout(List<LdMessage.Layout> layouts, int index) {
        if (layouts == null || layouts.isEmpty()) {
            return null;
        }
        for (LdMessage.Layout layout : layouts) {
            if (layout != null && layout.getUniIndexEmu() == index) {
                return layout;
            }
        }
        return null;
    }

    /**
     * A missing target or layout, or a target without a rectangle, counts as a match. Otherwise
     * the layout type must be equal and all four rectangle values must agree within the 0.0001
     * tolerance.
     */
    public static boolean targetMatchesLayout(ContentItem target,
                                              int layoutType,
                                              LdMessage.Layout layout) {
        if (target == null || layout == null) {
            return true;
        }
        return !target.hasRect
                || (target.layoutType == layoutType
                && isNearlyEqual(target.rectX, layout.getX())
                && isNearlyEqual(target.rectY, layout.getY())
                && isNearlyEqual(target.rectWidth, layout.getWidth())
                && isNearlyEqual(target.rectHeight, layout.getHeight()));
    }

    /**
     * Compares entry requestIndexPosition of the request's parallel rectangle arrays with a notify
     * layout. An entry with no rectangle information matches anything.
     */
    public static boolean layoutMatches(CacheManager request,
                                        int requestIndexPosition,
                                        int layoutType,
                                        LdMessage.Layout layout) {
        if (request == null || layout == null
                || request.hasRect == null
                || requestIndexPosition >= request.hasRect.length
                || !request.hasRect[requestIndexPosition]) {
            return true;
        }
        // Any rectangle array that is too short makes the entry a mismatch instead of throwing.
        return isValidIndex(request.layoutIndexes, requestIndexPosition)
                && isValidFloatIndex(request.rectX, requestIndexPosition)
                && isValidFloatIndex(request.rectY, requestIndexPosition)
                && isValidFloatIndex(request.rectWidth, requestIndexPosition)
                && isValidFloatIndex(request.rectHeight, requestIndexPosition)
                && request.layoutIndexes[requestIndexPosition] == layoutType
                && isNearlyEqual(request.rectX[requestIndexPosition], layout.getX())
                && isNearlyEqual(request.rectY[requestIndexPosition], layout.getY())
                && isNearlyEqual(request.rectWidth[requestIndexPosition], layout.getWidth())
                && isNearlyEqual(request.rectHeight[requestIndexPosition], layout.getHeight());
    }

    /**
     * Returns null when the registered media stream is not a StreamSdk, and the register and
     * unregister helpers then only log.
     */
    public static StreamSdk getStreamSdk() {
        MediaEventCallback sdk = WJSdkManager2.getInstance().getMediaStream();
        if (sdk instanceof StreamSdk) {
            return (StreamSdk) sdk;
        }
        return null;
    }

    /**
     * Returns null without a render context or decoder request. Callers treat that as an invalid
     * request, giving 22031 on start, 22037 on switch, or a skipped cache or ready check.
     */
    public static CacheManager buildRequest(ElriRo renderContext,
                                            List<ContentItem> targets,
                                            String stream,
                                            DecoderRequest decoderRequest,
                                            boolean offTarget,
                                            boolean reboot,
                                            boolean clear,
                                            String extra) {
        if (renderContext == null || decoderRequest == null) {
            return null;
        }
        // reboot only takes effect together with offTarget, which only switchDecoderInternal sets.
        // A null fullOverride falls back to the render context's full flag.
        return CacheManager.build(
                renderContext,
                targets,
                stream,
                decoderRequest.decoderType,
                decoderRequest.surface,
                decoderRequest.rotation,
                offTarget && reboot,
                offTarget,
                decoderRequest.fullOverride == null ? renderContext.full : decoderRequest.fullOverride,
                clear,
                extra);
    }

    /** Returns null when the frame's layout notify matches the request, otherwise the mismatch reason. */
    public static String checkFrameForRequest(CacheManager request,
                                              WJVideoFrame frame) {
        // The checks run from cheapest to costliest, so a stream mismatch returns before the user
        // data is parsed.
        if (request == null) {
            return "request-null";
        }
        if (frame == null) {
            return "frame-null";
        }
        if (frame.userData == null) {
            return "userdata-null";
        }
        if (request.indexes == null || request.indexes.length == 0) {
            return "request-index-empty";
        }
        // Frames are stamped with the session's current stream id in onFrame, so this compares
        // against the stream the request was built for.
        if (frame.streamId == null || request.stream == null
                || !frame.streamId.equals(request.stream)) {
            return "stream-mismatch-" + frame.streamId;
        }
        // Any parse or protobuf access failure becomes a parse-error reason instead of an
        // exception.
        try {
            LdMessage.Msg msg = parseUserData(frame);
            if (msg == null || msg.getType() != LdMessage.Msg.Type.LayoutTypeNotify) {
                return "msg-type-" + (msg == null ? "null" : msg.getType());
            }
            LdMessage.LayoutTypeNotify notify = msg.getLayoutTypeNotify();
            if (notify == null) {
                return "notify-null";
            }
            if (notify.getDeviceID() != request.deviceId) {
                return "device-mismatch-" + notify.getDeviceID();
            }
            LdMessage.LayoutType type = notify.getType();
            if (type == null) {
                return "layout-null";
            }
            if (type.getNumber() != request.layoutType) {
                return "layout-mismatch-" + type.getNumber();
            }
            // A full request must be layout type 1 with exactly one requested index, one notify
            // index and one layout.
            if (request.full) {
                if (type != LdMessage.LayoutType.LayoutType_1) {
                    return "full-not-layout-1";
                }
                if (request.indexes.length != 1) {
                    return "full-request-count-" + request.indexes.length;
                }
                if (notify.getUniIndexEmuCount() != 1) {
                    return "full-index-count-" + notify.getUniIndexEmuCount();
                }
                if (notify.getLayoutCount() != 1) {
                    return "full-layout-count-" + notify.getLayoutCount();
                }
            }

            List<LdMessage.Layout> layouts = notify.getLayoutList();
            // Every requested index must be present in the notify's index list, have a layout and
            // match its rectangle; extra notify indexes are allowed.
            for (int i = 0; i < request.indexes.length; i++) {
                int index = request.indexes[i];
                if (!notify.getUniIndexEmuList().contains(index)) {
                    return "index-missing-" + index;
                }
                LdMessage.Layout layout = findLayout(layouts, index);
                if (layout == null) {
                    return "layout-missing-" + index;
                }
                if (!layoutMatches(request, i, type.getNumber(), layout)) {
                    return "rect-mismatch-" + index;
                }
            }
            return null;
        } catch (Exception e) {
            return "parse-error-" + e.getClass().getSimpleName();
        }
    }

    /**
     * The same layout test as checkFrameForRequest but driven by ContentItem targets, with results
     * as true or false:reason strings; traceAttachFrame logs it and cacheContentRequestFrame
     * requires true.
     */
    public static String checkLayoutNotify(ElriRo request,
                                           List<ContentItem> targets,
                                           WJVideoFrame frame) {
        if (request == null || request.device == null) {
            return "false:request-null";
        }
        if (frame == null) {
            return "false:frame-null";
        }
        if (frame.userData == null) {
            return "false:userdata-null";
        }
        try {
            LdMessage.Msg msg = parseUserData(frame);
            if (msg == null || msg.getType() != LdMessage.Msg.Type.LayoutTypeNotify) {
                return "false:msg-" + (msg == null ? "null" : msg.getType());
            }

            LdMessage.LayoutTypeNotify notify = msg.getLayoutTypeNotify();
            if (notify == null) {
                return "false:notify-null";
            }
            if (notify.getDeviceID() != request.device.getDeviceId()) {
                return "false:device-" + notify.getDeviceID();
            }

            LdMessage.LayoutType type = notify.getType();
            if (type == null) {
                return "false:layout-null";
            }
            if (request.layoutType != type.getNumber()) {
                return "false:layout-" + type.getNumber();
            }

            // An empty target list never matches, so no frame is cached before the content request
            // has targets.
            if (targets == null || targets.isEmpty()) {
                return "false:targets-empty";
            }

            List<LdMessage.Layout> layouts = notify.getLayoutList();
            for (ContentItem target : targets) {
                if (target == null) {
                    return "false:target-null";
                }
                // Targets are matched to layouts by playerIndex rather than by request position.
                LdMessage.Layout layout = findLayout(layouts, target.playerIndex);
                if (layout == null) {
                    return "false:layout-missing-" + target.playerIndex;
                }
                if (!targetMatchesLayout(target, type.getNumber(), layout)) {
                    return "false:rect-" + target.playerIndex;
                }
            }
            return "true";
        } catch (Exception e) {
            return "false:parse-" + e.getClass().getSimpleName();
        }
    }

    /**
     * Throws on null user data or parse failure; callers catch the exception and turn it into a
     * reason string.
     */
    public static LdMessage.Msg parseUserData(WJVideoFrame frame) throws Exception {
        // Copies the bytes between position and limit from a duplicate, leaving the frame's buffer
        // position unchanged.
        ByteBuffer buffer = frame.userData.duplicate();
        byte[] data = new byte[buffer.limit() - buffer.position()];
        buffer.get(data, 0, data.length);
        return LdMessage.Msg.parseFrom(data);
    }

    public static String describeMsgType(LdMessage.Msg msg) {
        return msg == null ? "null" : String.valueOf(msg.getType());
    }

    /**
     * Start without a surface slot; newDecoderRequestFor then picks CacheManager.defaultType() and
     * no surface.
     */
    public boolean start(ElriRo request,
                         List<ContentItem> targets,
                         String stream,
                         PullCallback callback) {
        return startWithCodec(request, targets, stream, null, callback);
    }

    /**
     * Returns whether the start was handed to the session thread. Every rejection also reports a
     * failure status to the callback.
     */
    public boolean startWithCodec(ElriRo request,
                                  List<ContentItem> targets,
                                  String stream,
                                  SurfaceSlot codecIn,
                                  PullCallback callback) {
        // The generation is bumped before validation, so even a rejected start makes all older
        // posted work stale. The failure reset with this generation then tears down any running
        // session.
        int generation = generationCounter.incrementAndGet();
        // The caller's list is copied once here, so later changes by the caller do not reach the
        // session.
        List<ContentItem> copy = targets == null ? new ArrayList<>() : new ArrayList<>(targets);
        if (request != null && stream != null && callback != null && uiHandler != null && sessionHandler != null) {
            DecoderRequest decoderRequest = newDecoderRequestFor(codecIn, null);
            // The request is built up front so an invalid combination fails with 22031 on the
            // caller's thread.
            CacheManager sessionRequest = buildRequest(request, copy, stream, decoderRequest, false, false, false, null);
            if (sessionRequest == null) {
                logEvent("start", "reject", "reason:session-request-invalid stream:%s request:%s targets:%s hwCodec:%s",
                        stream, describeRequest(request), describeTargets(copy), describeCodec(codecIn));
                resetWithFailureCallback(callback, copy, 22031, generation, "session-request-invalid");
                return false;
            }
            logEvent("start", "post",
                    "connection:%s request:%s targets:%s hwCodec:%s callback:%s uiHandler:%s sessionHandler:%s",
                    stream, describeRequest(request), describeTargets(copy), describeCodec(codecIn), true,
                    uiHandler != null, sessionHandler != null);
            // On the session thread this runs inline, so the start is fully applied before
            // startWithCodec returns.
            boolean posted = runOnSession("context2.start",
                    () -> startOnSession(request, copy, stream, codecIn, decoderRequest, callback, sessionRequest, generation));
            if (!posted) {
                resetWithFailureCallback(callback, copy, 22032, generation, "post-failed");
            }
            return posted;
        }
        // A missing request, stream, callback or handler lands here with code 22030.
        logEvent("start", "reject", "stream:%s request:%s targets:%s hwCodec:%s callback:%s uiHandler:%s sessionHandler:%s",
                stream, describeRequest(request), countTargets(copy), describeCodec(codecIn), callback != null,
                uiHandler != null, sessionHandler != null);
        resetWithFailureCallback(callback, copy, 22030, generation, "invalid-args");
        return false;
    }

    /**
     * Pausing bumps the generation, which silences callbacks of the running session until
     * pauseInternal adopts the new generation.
     */
    public void pause(String reason) {
        int generation = generationCounter.incrementAndGet();
        logEvent("pause", "post", "reason:%s generation:%s", reason, generation);
        // If the pause cannot be posted, a failure is reported with no callback and no targets, so
        // only the reset and renderer release run.
        if (!runOnSession("context2.pause", () -> pauseOnSession(reason, generation))) {
            resetWithFailureCallback(null, null, 22006, generation, "pause-post-failed");
        }
    }

    /**
     * No generation bump: renderer visibility changes do not cancel other pending work.
     */
    public void setInvisible(boolean invisible) {
        logEvent("setInvisible", "post", "invisible:%s stream:%s", invisible, currentStreamId);
        runOnSession("context2.setInvisible", () -> setInvisibleOnSession(invisible));
    }

    /**
     * Same flow as pause; a post failure falls back to a failure reset with code 22006.
     */
    public void requestStop(String reason) {
        int generation = generationCounter.incrementAndGet();
        logEvent("stop", "post", "reason:%s generation:%s", reason, generation);
        if (!runOnSession("context2.stop", () -> stopOnSession(reason, generation))) {
            resetWithFailureCallback(null, null, 22006, generation, "stop-post-failed");
        }
    }

    /**
     * Runs on the session thread despite the muteOnUi name, and does nothing when no connection
     * exists.
     */
    public void mute(boolean mute) {
        logEvent("mute", "post", "mute:%s stream:%s", mute, currentStreamId);
        runOnSession("context2.mute", () -> muteOnUi(mute));
    }

    /**
     * Sends directly on the caller's thread through a snapshot of the connection field, skipping
     * the session handler.
     */
    public void sendData(byte[] data, long param) {
        AVPullDest conn = connection;
        if (conn != null) {
            conn.sendExtraData(data, param);
        }
    }

    /**
     * Changes the targets without bumping the generation. A pending content-request frame cache is
     * stopped and cleared, because it was matched against the old targets.
     */
    public void updateTargets(ElriRo request,
                              List<ContentItem> targets,
                              String reason) {
        List<ContentItem> copy = targets == null ? new ArrayList<>() : new ArrayList<>(targets);
        logEvent("updateTargets", "post", "reason:%s request:%s targets:%s",
                reason, describeRequest(request), describeTargets(copy));
        runOnSession("context2.updateTargets", () -> updateTargetsOnSession(request, copy, reason));
    }

    /**
     * Switch keeping the request's full flag; the surface slot in the decoder request is left
     * null.
     */
    public boolean switchDecoder(int decoderType,
                                 Surface surface,
                                 int rotation,
                                 boolean reboot,
                                 String reason) {
        return switchDecoder(newDecoderRequest(decoderType, surface, rotation, null, null), reboot, reason);
    }

    /**
     * Same as switchDecoder but forces the full flag for the rebuilt request.
     */
    public boolean switchDecoderWithFull(int decoderType,
                                         Surface surface,
                                         int rotation,
                                         boolean reboot,
                                         boolean full,
                                         String reason) {
        return switchDecoder(newDecoderRequest(decoderType, surface, rotation, null, full), reboot, reason);
    }

    /**
     * Switch described by a surface slot, with rotation 0 and the full flag taken from the
     * request.
     */
    public boolean switchDecoderCodec(SurfaceSlot codecIn,
                                      boolean reboot,
                                      String reason) {
        return switchDecoder(newDecoderRequestFor(codecIn, null), reboot, reason);
    }

    public String getStreamId() {
        return currentStreamId;
    }

    public SurfaceSlot getCodec() {
        return codec;
    }

    public FullRenderView getRendererState() {
        return renderer.getFullRenderer();
    }

    /**
     * Both stop hooks use the stream id as the stop reason.
     */
    public void onStopRequest(String stream) {
        requestStop(stream);
    }

    @Override
    public void forceStop(String stream) {
        requestStop(stream);
    }

    /**
     * The SDK userData is matched as a stream key, and 20010 is handled as a status for the
     * current binding.
     */
    @Override
    public void onDestStreamClosed(long userData, String stream) {
        postStreamEvent(String.valueOf(userData), stream, 20010, "onDestStreamClosed");
    }

    /**
     * Only hops to the session thread; staleness is judged there.
     */
    @Override
    public void onOpenDecoderFailed(String stream, int codec, int provider) {
        runOnSession("context2.onOpenDecoderFailed", () -> handleOpenDecoderFailed(stream, codec, provider));
    }

    private void handleOpenDecoderFailed(String stream, int codec, int provider) {
        // Handled on the session thread, and reported on the UI thread only while
        // activeGeneration is still the latest generation.
        int generation = activeGeneration;
        if (!isCurrentGeneration(generation, "onOpenDecoderFailed")) {
            logEvent("onOpenDecoderFailed", "skip", "reason:stale key:%s codec:%s provider:%s", stream, codec, provider);
            return;
        }
        // The callback is captured on the session thread, so the posted runnable still calls it
        // even if resetSession later clears the field; the generation check guards that case.
        PullCallback userCallback = callback;
        if (userCallback == null) {
            logEvent("onOpenDecoderFailed", "skip", "reason:no-callback key:%s", stream);
            return;
        }
        postToUi("onOpenDecoderFailedOnUi", () -> {
            if (isCurrentGeneration(generation, "onOpenDecoderFailedOnUi")) {
                userCallback.onDecoderOpenFailed(this, stream, codec, provider);
            }
        });
    }

    /**
     * Offline events mark the binding offline and report 20012 only if the connection still treats
     * the callback as open.
     */
    @Override
    public void onOffline(String stream, int status) {
        logEvent("onOffline", "dispatch", "key:%s data:%s stream:%s", stream, status, currentStreamId);
        runOnSession("context2.onOffline", () -> handleOffline(stream, status));
    }

    @Override
    public void onQuality(String stream, WJQuality quality) {
        runOnSession("context2.onQuality", () -> handleQualityEvent(stream, quality));
    }

    @Override
    public void onExtraData(long userData,
                            String stream,
                            String gId,
                            String token,
                            ByteBuffer buffer,
                            int size) {
    }

    /**
     * The SDK buffer is copied before the thread hop, because it may not stay valid after this
     * callback returns.
     */
    @Override
    public void onFrameDestExtraData(long userData,
                                     String stream,
                                     String gId,
                                     String token,
                                     ByteBuffer buffer,
                                     int size) {
        ByteBuffer data = copyBytes(buffer, size);
        // bytes is the size actually copied, which can be smaller than size when the buffer holds
        // less.
        int bytes = data != null ? data.remaining() : size;
        runOnSession("context2.onExtraData", () -> handleStreamExtraData(userData, stream, data, bytes));
    }

    @Override
    public void onSrcStreamClosed(long userData, String stream) {
        postStreamEvent(String.valueOf(userData), stream, 20011, "onSrcStreamClosed");
    }

    /**
     * Refresh results go through AVPullDest.handleRefreshResult, which may return a status for
     * handleStatus.
     */
    @Override
    public void onRefresh(long userData, String stream, int status) {
        runOnSession("context2.onRefresh", () -> handleRefreshEvent(userData, stream, status));
    }

    /**
     * Runs on the calling thread, not necessarily the session thread. The frame is copied and
     * released here, and only the copy travels to processFrameOnSession.
     */
    @Override
    public void onFrame(String stream, WJVideoFrame frame) {
        long begin = System.nanoTime();
        // The format-key test runs before any hop so the first frames of a new format are logged
        // at arrival.
        long key = frameKey(frame);
        boolean formatKeyChanged = lastFrameKeyValue != key;
        if (formatKeyChanged) {
            lastFrameKeyValue = key;
            // Only the first two key changes restart the trace, and the very first frame counts as
            // one because lastFrameKeyValue starts at MIN_VALUE; later changes are not traced
            // here.
            if (formatChangesLeft.getAndDecrement() > 0) {
                traceCounter.set(0);
            }
        }
        // Returns 1..16 while a trace is running and 0 otherwise, so only traced frames and key
        // changes are logged.
        int traceIndex = nextTraceIndex();
        if (traceIndex > 0 || formatKeyChanged) {
            logEvent("onFrame", "received", "traceIndex:%s/%s key:%s decoder:%s format:%s size:%sx%s cts:%s handle:%s",
                    traceIndex,
                    TRACE_FRAME_LIMIT,
                    stream,
                    frame == null ? null : frame.decoderType,
                    frame == null ? null : frame.format,
                    frame == null ? null : frame.width,
                    frame == null ? null : frame.height,
                    frame == null ? null : frame.cts,
                    frame == null ? null : frame.handle);
        }

        // Frames are stamped with the session's current stream id when there is one, so later
        // comparisons use the id the session was started with.
        String targetStream = resolveStreamId(stream);
        // copyFrame takes over the native handle of planar frames before the release below.
        WJVideoFrame copy = copyFrame(targetStream, frame);
        long costUs = System.nanoTime() - begin;
        // costUs measures only this thread's logging and copying, in nanoseconds.
        releaseFrame(frame);
        // If the session post fails the copy is released here; on success processFrameOnSession
        // owns it.
        if (!runOnSession("context2.onFrame", () -> processFrameOnSession(copy, traceIndex, stream, frame, costUs))) {
            releaseFrame(copy);
        }
    }

    /**
     * Session-thread half of onFrame. The copy goes to handleFrame only when the binding matches
     * and its generation is valid; otherwise it may be cached as a stale frame, counted as dropped
     * and released.
     */
    private void processFrameOnSession(WJVideoFrame copy,
                                       int traceIndex,
                                       String stream,
                                       WJVideoFrame sourceFrame,
                                       long costUs) {
        // traceFormatChanged includes the first frame after a reset, while formatChanged excludes
        // it because the previous key is still the MIN_VALUE sentinel.
        long formatKey = frameKey(copy);
        boolean traceFormatChanged = lastFormatKeyValue != formatKey;
        boolean formatChanged = lastFormatKeyValue != Long.MIN_VALUE && traceFormatChanged;
        if (traceFormatChanged) {
            lastFormatKeyValue = formatKey;
        }
        // At most two format changes per reset restart the attach trace budget.
        if (formatChanged && formatChangeCount < 2) {
            formatChangeCount += 1;
            traceSource = "format-change";
            traceBudget.set(TRACE_FRAME_LIMIT);
            logEvent("startFrameTrace", "start",
                    "source:format-change count:%s stream:%s decoder:%s format:%s cts:%s",
                    TRACE_FRAME_LIMIT,
                    streamId,
                    copy == null ? null : copy.decoderType,
                    copy == null ? null : copy.format,
                    copy == null ? null : copy.cts);
        }
        if (traceIndex > 0 || traceFormatChanged) {
            logEvent("onFrame", "dispatch",
                    "traceIndex:%s/%s key:%s decoder:%s format:%s size:%sx%s cts:%s handle:%s",
                    traceIndex,
                    TRACE_FRAME_LIMIT,
                    stream,
                    copy == null ? null : copy.decoderType,
                    copy == null ? null : copy.format,
                    copy == null ? null : copy.width,
                    copy == null ? null : copy.height,
                    copy == null ? null : copy.cts,
                    copy == null ? null : copy.handle);
        }

        // findBinding also accepts the session's streamId, so frames stamped by resolveStreamId
        // still match.
        AVPullDest.Binding binding = findBinding(stream, null, "onFrame");
        // A binding comes from the connection field on this thread, so connection is non-null when
        // the binding is non-null.
        if (binding != null && connection.isValidCallback(binding.generation, "onFrame")) {
            if (copy == null) {
                logEvent("onFrame", "skip", "reason:frame-null");
                recordFrameStats(sourceFrame, "native-null", costUs, generationCounter.get());
                return;
            }
            handleFrame(copy, costUs);
            return;
        }
        // A frame whose binding generation is no longer valid may still satisfy a pending content
        // request, so it is offered to the cache before it is released.
        if (binding != null) {
            cacheStaleFrame("onFrame:" + stream, copy == null ? sourceFrame : copy, binding.generation);
        }
        // Counted with source native-drop, which recordFrameStats adds to droppedFrames.
        recordFrameStats(copy == null ? sourceFrame : copy, "native-drop", costUs, generationCounter.get());
        if (copy != null) {
            releaseFrame(copy);
        }
    }

    /**
     * Timer callback on the session thread. It clears its own reference first, then fires the
     * timeout only if the generation, request and ACTIVE state still hold and no frame arrived for
     * that generation.
     */
    private void onFirstFrameWatchdog(int generation, String stream) {
        firstFrameWatchdog = null;
        if (!isCurrentGeneration(generation, "firstFrameWatchdog")
                || contentRequest == null
                || state != State.ACTIVE) {
            return;
        }
        if (lastFrameGeneration == generation) {
            logEvent("firstFrameWatchdog", "skip", "reason:frame-received generation:%s stream:%s", generation, stream);
            return;
        }
        logEvent("firstFrameWatchdog", "timeout",
                "reason:no-frame-after-subscribe code:%s generation:%s stream:%s request:%s targets:%s",
                describeErrorCode(22003), generation, stream,
                describeRequest(contentRequest),
                describeTargets(targets));
        dispatchFirstFrameTimeout(generation);
    }

    /**
     * Armed from handleStatus on a successful non-switch status. Any previous watchdog is
     * cancelled first, so at most one is pending.
     */
    public final void scheduleFirstFrameWatchdog(int generation) {
        ElriRo request = contentRequest;
        if (sessionHandler == null || request == null) {
            return;
        }
        cancelFirstFrameWatchdog();
        // A frame handled before the status already counts, so no watchdog is armed.
        if (lastFrameGeneration == generation) {
            logEvent("firstFrameWatchdog", "skip", "reason:frame-received generation:%s stream:%s", generation, streamId);
            return;
        }
        String stream = streamId;
        // The stream is captured now so the timeout log names the stream that was being waited
        // for.
        Runnable task = firstFrameWatchdog = () -> onFirstFrameWatchdog(generation, stream);
        boolean posted = sessionHandler.postDelayed(task, FIRST_FRAME_TIMEOUT_MS);
        logEvent("firstFrameWatchdog", posted ? "start" : "reject",
                "generation:%s stream:%s delay:%s",
                generation, stream, FIRST_FRAME_TIMEOUT_MS);
        if (!posted) {
            firstFrameWatchdog = null;
        }
    }

    /**
     * Safe to call when nothing is pending. handleFrame calls it for every accepted frame, which
     * disarms the timeout at the first frame.
     */
    public final void cancelFirstFrameWatchdog() {
        Handler handler = sessionHandler;
        if (handler != null) {
            Runnable task = firstFrameWatchdog;
            if (task != null) {
                handler.removeCallbacks(task);
            }
        }
        firstFrameWatchdog = null;
    }

    /**
     * Arms a delayed idle check for the current connection; a closing or closed connection is left
     * alone.
     */
    public final void scheduleRecycle(String reason) {
        AVPullDest current = connection;
        if (current == null) {
            logEvent("scheduleRecycle", "skip", "reason:%s connection:null", reason);
            return;
        }
        if (current.getState() == AVPullDest.State.CLOSING || connection.getState() == AVPullDest.State.CLOSED) {
            logEvent("scheduleRecycle", "skip", "reason:%s state:%s connection:%s",
                    reason, connection.getState(), describeConnection(connection));
            return;
        }
        // Rescheduling replaces the earlier task, so the delay restarts from the latest pause or
        // failure.
        cancelRecycle("reschedule:" + reason);
        AVPullDest target = connection;
        // The target is captured so the timeout can tell whether the connection was replaced in
        // the meantime.
        Runnable task = recycleTask = () -> onRecycleTimeout(target, reason);
        boolean posted = sessionHandler != null
                && sessionHandler.postDelayed(task, RECYCLE_DELAY_MS);
        logEvent("scheduleRecycle", posted ? "pending" : "reject",
                "reason:%s connection:%s delay:%s",
                reason, describeConnection(target), RECYCLE_DELAY_MS);
        if (!posted) {
            recycleTask = null;
        }
    }

    public final void cancelRecycle(String reason) {
        Handler handler = sessionHandler;
        if (handler != null) {
            Runnable task = recycleTask;
            if (task != null) {
                handler.removeCallbacks(task);
                logEvent("cancelRecycle", "done", "reason:%s connection:%s",
                        reason, describeConnection(connection));
            }
        }
        recycleTask = null;
    }

    private void onRecycleTimeout(AVPullDest target, String reason) {
        recycleIfIdleOnSession(target, reason);
    }

    /**
     * Closes the connection only if it is still the same object and reports idle, then unregisters
     * from the SDK and releases the renderer.
     */
    public final void recycleIfIdleOnSession(AVPullDest target, String reason) {
        recycleTask = null;
        // Posted tasks run on the session looper, so this guard only rejects direct calls from
        // other threads.
        if (!isSessionThread()) {
            logEvent("recycleIfIdle", "reject", "reason:not-session-thread connection:%s", describeConnection(target));
            return;
        }
        // A start or stop that replaced or cleared the connection cancels the recycle by identity.
        if (connection != target) {
            logEvent("recycleIfIdle", "skip", "reason:%s cause:connection-changed connection:%s current:%s",
                    reason, describeConnection(target), describeConnection(connection));
            return;
        }
        // A connection that is still in use is kept; no new recycle is scheduled from here.
        if (!target.isIdle()) {
            logEvent("recycleIfIdle", "skip", "reason:%s cause:not-idle connection:%s",
                    reason, describeConnection(target));
            return;
        }
        // The field is cleared before close so later lookups no longer find the closing
        // connection.
        unregisterFromStreamSdk();
        connection = null;
        target.close("idle-recycle:" + reason);
        releaseRendererAsync("idle-recycle:" + reason);
        logEvent("recycleIfIdle", "closed", "reason:%s connection:%s", reason, describeConnection(target));
    }

    /**
     * Restarts both trace mechanisms: traceBudget for traceAttachFrame and traceCounter for the
     * onFrame index logs.
     */
    public final void startFrameTrace(String source, String fields, String targetsText) {
        traceSource = source;
        traceBudget.set(TRACE_FRAME_LIMIT);
        traceCounter.set(0);
        logEvent("startFrameTrace", "start", "source:%s count:%s stream:%s %s targets:%s",
                source, TRACE_FRAME_LIMIT, streamId, fields, targetsText);
    }

    /**
     * Called for a freshly created connection. Clearing contentRequestTimeMs keeps trace timings
     * from using an older content request.
     */
    public final void beginNewStreamTrace(CacheManager request) {
        contentRequestTimeMs = 0;
        startFrameTrace("new-stream",
                "request:" + describeStreamRequest(request),
                describeTargets(targets));
    }

    /**
     * Called on connection reuse and at content request start, keeping contentRequestTimeMs so
     * trace logs show request-to-frame time.
     */
    public final void beginReuseTrace(String reason, List<ContentItem> targets) {
        startFrameTrace("reuse-stream",
                "reason:" + reason,
                describeTargets(targets));
    }

    /**
     * Logs one frame per unit of trace budget, together with the layout match against the current
     * request and targets.
     */
    public final void traceAttachFrame(String source,
                                       WJVideoFrame frame,
                                       int generation) {
        // takeTraceBudget returns the value before its decrement, so remaining is never 0 while
        // the budget lasts.
        int remaining = takeTraceBudget();
        if (remaining <= 0) {
            return;
        }
        // With the budget full at 16 the first traced frame gets index 1 and logs 15 remaining,
        // and the 16th gets index 16 and logs 0.
        int index = TRACE_FRAME_LIMIT - remaining + 1;
        remaining--;
        // firstFrameTimeMs is only set here, so it stays 0 when no trace budget was left for the
        // first frame.
        if (firstFrameTimeMs <= 0) {
            firstFrameTimeMs = System.currentTimeMillis();
        }
        long now = System.currentTimeMillis();
        logEvent("traceAttachFrame", "frame",
                "source:%s frameSource:%s index:%s/%s contentReqToFrameMs:%s frame:%s layout:%s match:%s state:%s generation:%s request:%s targets:%s remaining:%s",
                traceSource,
                source,
                index,
                TRACE_FRAME_LIMIT,
                elapsedMillis(contentRequestTimeMs, now),
                describeFrame(frame),
                describeFrameUserData(frame),
                checkLayoutNotify(contentRequest, targets, frame),
                state,
                generation,
                describeRequest(contentRequest),
                describeTargets(targets),
                remaining);
    }

    /**
     * Never throws: parse failures are reported inside the returned string.
     */
    public static String describeFrameUserData(WJVideoFrame frame) {
        if (frame == null) {
            return "frame:null";
        }
        if (frame.userData == null) {
            return "userData:null";
        }
        try {
            LdMessage.Msg msg = parseUserData(frame);
            if (msg != null && msg.getType() == LdMessage.Msg.Type.LayoutTypeNotify) {
                return describeLayoutNotify(msg.getLayoutTypeNotify());
            }
            return "msg:" + (msg == null ? "null" : msg.getType());
        } catch (Exception e) {
            return "parse-error:" + e.getClass().getSimpleName();
        }
    }

    /** Collects frame statistics and logs a summary once per stats interval. Costs are in nanoseconds. */
    public final void recordFrameStats(WJVideoFrame frame,
                                       String source,
                                       long costUs,
                                       int generation) {
        // Runs on the session thread for every dispatched or dropped frame, using wall-clock
        // milliseconds for the window.
        long now = System.currentTimeMillis();
        if (statsStartMs <= 0) {
            statsStartMs = now;
        }
        statsFrames += 1;
        lastSource = source;
        logFrameFormatChange(frame, source, generation);
        // Both drop labels come from processFrameOnSession.
        if ("native-drop".equals(source) || "native-null".equals(source)) {
            droppedFrames += 1;
        }
        // A negative cost marks a replayed cached frame from attachRequest and is left out of the
        // timing averages.
        if (costUs >= 0) {
            onFrameTotalUs += costUs;
            onFrameSamples += 1;
            onFrameMaxUs = Math.max(onFrameMaxUs, costUs);
        }
        // Frame classes: decoder 0 is software, 1 or 2 is hardware, and null or anything else is
        // unknown.
        if (frame == null) {
            unknownFrames += 1;
        } else if (frame.decoderType == 0) {
            softwareFrames += 1;
            if (costUs >= 0) {
                softOnFrameTotalUs += costUs;
                softOnFrameSamples += 1;
                softOnFrameMaxUs = Math.max(softOnFrameMaxUs, costUs);
            }
        } else if (isGpuDecoderType(frame.decoderType)) {
            hardwareFrames += 1;
        } else {
            unknownFrames += 1;
        }
        // The summary is only produced by a frame arriving after the interval, so a stream that
        // stops sends no final summary.
        long elapsed = now - statsStartMs;
        if (elapsed < STATS_INTERVAL_MS) {
            return;
        }
        // For example 300 frames over 10000 ms give 30.0 fps.
        double fps = elapsed <= 0 ? 0 : (statsFrames * 1000.0 / elapsed);
        // Turns summed nanoseconds into microseconds; for example 4,500,000 ns over 300 samples
        // gives 15 µs.
        long avgUs = onFrameSamples > 0 ? onFrameTotalUs / onFrameSamples / 1000 : 0;
        long maxUs = onFrameMaxUs / 1000;
        long softAvgUs = softOnFrameSamples > 0 ? softOnFrameTotalUs / softOnFrameSamples / 1000 : 0;
        long softMaxUs = softOnFrameMaxUs / 1000;
        logEvent("frameStats", "summary",
                "stream:%s elapsedMs:%s frames:%s dropped:%s fps:%.1f software:%s hardware:%s unknown:%s "
                        + "onFrameAvgUs:%s onFrameMaxUs:%s onFrameSamples:%s softOnFrameAvgUs:%s softOnFrameMaxUs:%s softOnFrameSamples:%s "
                        + "costSource:java-onFrame lastSource:%s lastFrame:%s decoder:%s provider:%s format:%s qp:%s state:%s generation:%s request:%s targets:%s",
                streamId,
                elapsed,
                statsFrames,
                droppedFrames,
                fps,
                softwareFrames,
                hardwareFrames,
                unknownFrames,
                avgUs,
                maxUs,
                onFrameSamples,
                softAvgUs,
                softMaxUs,
                softOnFrameSamples,
                lastSource,
                describeFrame(frame),
                frame == null ? "null" : describeDecoderType(frame.decoderType),
                frame == null ? 0 : frame.provider,
                frame == null ? 0 : frame.format,
                frame == null ? 0 : frame.qp,
                state,
                generation,
                describeRequest(contentRequest),
                describeTargets(targets));
        // Clears the counters so the next frame opens a new window.
        resetStats();
    }

    public final void resetStats() {
        statsStartMs = 0;
        statsFrames = 0;
        softwareFrames = 0;
        hardwareFrames = 0;
        unknownFrames = 0;
        droppedFrames = 0;
        onFrameTotalUs = 0;
        onFrameMaxUs = 0;
        onFrameSamples = 0;
        softOnFrameTotalUs = 0;
        softOnFrameMaxUs = 0;
        softOnFrameSamples = 0;
        lastSource = null;
    }

    /**
     * Compare-and-set loop, so concurrent callers each take a distinct budget value and the budget
     * never goes below 0.
     */
    public final int takeTraceBudget() {
        while (true) {
            int current = traceBudget.get();
            if (current <= 0) {
                return 0;
            }
            if (traceBudget.compareAndSet(current, current - 1)) {
                return current;
            }
        }
    }

    /**
     * The pre-check keeps an idle counter from growing on every frame; the post-check returns 0
     * when concurrent increments pass the limit.
     */
    public final int nextTraceIndex() {
        int current = traceCounter.get();
        if (current >= TRACE_FRAME_LIMIT) {
            return 0;
        }
        int next = traceCounter.incrementAndGet();
        return next <= TRACE_FRAME_LIMIT ? next : 0;
    }

    /**
     * Returns 0 when either mark is missing or the order is reversed; for example 1000 and 1500
     * give 500, while 0 and 1500 give 0.
     */
    public static long elapsedMillis(long beginMs, long endMs) {
        if (beginMs <= 0 || endMs <= 0 || endMs < beginMs) {
            return 0;
        }
        return endMs - beginMs;
    }

    /**
     * Copies into the owned list, so the caller's list may change freely afterwards.
     */
    public final void setTargets(List<ContentItem> targets) {
        this.targets.clear();
        if (targets != null) {
            this.targets.addAll(targets);
        }
    }

    /**
     * Session half of updateTargets; the cache is cleared after applyTargets so a frame matched
     * for the old targets cannot be replayed.
     */
    private void updateTargetsOnSession(ElriRo request,
                                        List<ContentItem> targets,
                                        String reason) {
        applyTargets(request, targets, reason);
        // The stop only logs and disables, and the clear below drops the cached frame and its
        // request.
        stopContentRequestFrameCache("update-targets:" + reason);
        clearContentRequestCache();
    }

    private void startOnSession(ElriRo request,
                                List<ContentItem> targets,
                                String stream,
                                SurfaceSlot codecIn,
                                DecoderRequest decoderRequest,
                                PullCallback callback,
                                CacheManager sessionRequest,
                                int generation) {
        startInternal(request, targets, stream, codecIn, decoderRequest, callback, sessionRequest, generation);
    }

    /**
     * Applies a start on the session thread. Session fields are reset, the SDK registration and
     * renderer preparation are done, and the request is attached; the outcome then arrives through
     * handleStatus.
     */
    public final void startInternal(ElriRo request,
                                    List<ContentItem> targets,
                                    String stream,
                                    SurfaceSlot codecIn,
                                    DecoderRequest decoderRequest,
                                    PullCallback callback,
                                    CacheManager sessionRequest,
                                    int generation) {
        // A later request posted in the meantime wins, and this start is dropped without a
        // callback.
        if (!isCurrentGeneration(generation, "startInternal")) {
            return;
        }

        // STARTING until handleStatus sees the first status from the connection.
        state = State.STARTING;
        logEvent("startInternal", "apply", "generation:%s stream:%s request:%s targets:%s connection:%s",
                generation, stream, describeRequest(request), describeTargets(targets), describeConnection(connection));
        contentRequest = request;
        streamId = stream;
        currentStreamId = stream;
        codec = codecIn;
        this.decoderRequest = decoderRequest;
        this.callback = callback;
        setTargets(targets);
        frameSource = "native";
        attachTimeMs = System.currentTimeMillis();
        // Any content-request cache from an earlier session is stopped here; a still cached frame
        // can still be taken by attachRequest below if it matches.
        stopContentRequestFrameCache("start");
        firstFrameTimeMs = 0;
        lastFrameGeneration = 0;
        lastParseErrorMs = 0;
        resetStats();
        resetFrameFormat();
        // A paused connection waiting for recycle is kept alive because attachRequest may reuse
        // it.
        cancelRecycle("start");
        // Registers under the requested stream now; attachRequest later adds the binding's stream
        // and token.
        registerToStreamSdk(stream);
        // The renderer is prepared on the UI thread with the decoder type from the built request,
        // and skipped if the generation moves on first.
        prepareRenderer(request, targets, stream, sessionRequest.decoder, generation);

        // Set before attach, because attach may call handleStatus and handleFrame synchronously
        // and those compare activeGeneration.
        activeGeneration = generation;
        switching = false;
        // An attach failure resets the session with code 22033 and reports it to the callback.
        if (!attachRequest(sessionRequest)) {
            resetWithFailure(22033, generation, "start-attach-failed", targets);
        }
    }

    private void stopOnSession(String reason, int generation) {
        stopInternal(reason, generation);
    }

    /**
     * Unlike a failure reset, a stop detaches and closes the connection at once, unregisters,
     * cancels any recycle and releases the renderer. No status callback is sent.
     */
    public final void stopInternal(String reason, int generation) {
        if (!isCurrentGeneration(generation, "stopInternal")) {
            return;
        }

        state = State.STOPPED;
        logEvent("stopInternal", "apply", "reason:%s generation:%s connection:%s",
                reason, generation, describeConnection(connection));
        // The connection is detached before it is closed and the field is cleared, so recycle
        // tasks and binding lookups see no connection.
        AVPullDest current = connection;
        if (current != null) {
            current.detach(reason);
            current.close(reason);
            connection = null;
        }
        // The unregister uses streamId before resetSession clears it, so the log still names the
        // stream.
        unregisterFromStreamSdk();
        cancelRecycle("stop");
        releaseRendererAsync(reason);
        resetSession();
    }

    private void pauseOnSession(String reason, int generation) {
        pauseInternal(reason, generation);
    }

    private void resetWithFailureOnSession(int code,
                                           int generation,
                                           String reason,
                                           List<ContentItem> targets) {
        resetWithFailure(code, generation, reason, targets);
    }

    private void resetWithCallbackOnSession(PullCallback failureCallback,
                                            int code,
                                            int generation,
                                            String reason,
                                            List<ContentItem> targets) {
        resetWithFailureInternal(failureCallback, code, generation, reason, targets);
    }

    /**
     * Clears all per-session state except the connection, the renderer and the frame format
     * trackers, so a later start can reuse the connection.
     */
    public final void resetSession() {
        streamId = null;
        contentRequest = null;
        currentStreamId = null;
        codec = null;
        decoderRequest = null;
        targets.clear();
        callback = null;
        activeGeneration = 0;
        switching = false;
        frameSource = "native";
        traceSource = null;
        traceBudget.set(0);
        traceCounter.set(TRACE_FRAME_LIMIT);
        formatChangesLeft.set(2);
        attachTimeMs = 0;
        contentRequestTimeMs = 0;
        firstFrameTimeMs = 0;
        lastFrameGeneration = 0;
        lastParseErrorMs = 0;
        resetStats();
        clearContentRequestCache();
    }

    /**
     * Restores the sentinels so the next frame is logged as a format change and the format-change
     * trace count starts again.
     */
    public final void resetFrameFormat() {
        lastStreamId = null;
        lastDecoderType = Integer.MIN_VALUE;
        lastColorRange = Integer.MIN_VALUE;
        lastFrameKeyValue = Long.MIN_VALUE;
        lastFormatKeyValue = Long.MIN_VALUE;
        formatChangeCount = 0;
    }

    public static DecoderRequest newDecoderRequest(int decoderType,
                                                   Surface surface,
                                                   int rotation,
                                                   SurfaceSlot codec,
                                                   Boolean fullOverride) {
        return new DecoderRequest(decoderType, surface, rotation, codec, fullOverride);
    }

    /**
     * Without a slot the default decoder type and no surface are used; rotation is always 0 on
     * this path.
     */
    public static DecoderRequest newDecoderRequestFor(SurfaceSlot codec, Boolean fullOverride) {
        return newDecoderRequest(
                codec == null ? CacheManager.defaultType() : codec.getType(),
                codec == null ? null : codec.getSurface(),
                0,
                codec,
                fullOverride);
    }

    /**
     * Uses the session's own callback, which resetSession later clears, so the reset captures it
     * before that.
     */
    public final void resetWithFailure(int code,
                                       int generation,
                                       String reason,
                                       List<ContentItem> targets) {
        resetWithFailureInternal(callback, code, generation, reason, targets);
    }

    /**
     * Used from the caller's thread: the reset runs on the session thread when it can be posted,
     * and otherwise the status is only posted to the UI thread.
     */
    public final void resetWithFailureCallback(PullCallback failureCallback,
                                               List<ContentItem> targets,
                                               int code,
                                               int generation,
                                               String reason) {
        // Copied because the list is read later on another thread.
        List<ContentItem> copy = targets == null ? new ArrayList<>() : new ArrayList<>(targets);
        // The handler null check avoids the invalid-args log that runOnSession would otherwise
        // write.
        if (sessionHandler != null
                && runOnSession("context2.resetWithFailureCallback",
                () -> resetWithCallbackOnSession(failureCallback, code, generation, reason, copy))) {
            return;
        }
        dispatchTerminalStatus(failureCallback, copy, code, generation, reason);
    }

    /**
     * Attaches a request to the existing connection or a new one. It returns false for a null
     * request or stream, a different stream on the existing connection, or a null attach result.
     */
    public final boolean attachRequest(CacheManager request) {
        if (request == null || request.stream == null) {
            logEvent("attachInternal", "reject", "reason:request-invalid request:%s", describeStreamRequest(request));
            return false;
        }
        // A connection still kept for a different stream, for example after a pause, makes the
        // attach fail.
        if (connection != null && !request.stream.equals(connection.getStream())) {
            logEvent("attachInternal", "reject", "reason:stream-changed current:%s request:%s",
                    connection.getStream(), describeStreamRequest(request));
            return false;
        }
        boolean newConnection = connection == null;
        if (newConnection) {
            // A new connection is created only when none exists, so pause and start on the same
            // stream reuse the earlier connection.
            connection = new AVPullDest(request.stream);
        }
        // A null result means not attached. A synchronous result or a non-zero code is handled at
        // once, while asynchronous success arrives later through a callback.
        AVPullDest.CallResult result = connection.attach(request);
        boolean attached = result != null;
        if (attached) {
            registerBindingToStreamSdk("attachInternal");
            if (newConnection) {
                beginNewStreamTrace(request);
            } else if (traceBudget.get() <= 0) {
                beginReuseTrace("attach-reuse", targets);
            }
            // handleStatus can move the state to ACTIVE or start a failure reset before the cached
            // frame below is replayed.
            if (result.code != 0 || !result.async) {
                handleStatus(result.code);
            }
            // A cached frame is replayed only if it was captured for the same stream, device,
            // rotation and layout; otherwise the cache is dropped.
            WJVideoFrame frame = takeContentRequestFrame(request);
            logEvent("attachInternal", "attached",
                    "stream:%s newSession:%s cachedFrame:%s request:%s",
                    request.stream, newConnection, frame != null, describeStreamRequest(request));
            if (frame != null) {
                frameSource = "content-request-cache";
                handleFrame(frame, -1);
            }
        }
        return attached;
    }

    /**
     * Offline is recorded on the connection even when the callback is no longer open; the status
     * is only reported for an open one.
     */
    private void handleOffline(String stream, int code) {
        AVPullDest.Binding binding = findBinding(stream, null, "onOffline");
        if (binding == null) {
            return;
        }

        connection.markOffline(binding.generation, stream, code);

        if (connection.isOpenCallback(binding.generation, "onOffline")) {
            handleStatus(20012);
        }
    }

    /**
     * The SDK userData is matched as the stream key and the stream argument as the token.
     */
    private void handleRefreshEvent(long userData, String stream, int code) {
        AVPullDest.Binding binding = findBinding(String.valueOf(userData), stream, "onRefresh");
        if (binding == null) {
            return;
        }
        // A null status means the connection had nothing to report for this refresh.
        Integer status = connection.handleRefreshResult(binding.generation, code);
        if (status != null) {
            handleStatus(status);
        }
    }

    /**
     * Turns close events into a status; the session-thread handler checks the binding and whether
     * the callback is still open.
     */
    public final void postStreamEvent(String stream, String token, int code, String action) {
        runOnSession("context2." + action, () -> applyStatusForKey(stream, token, action, code));
    }

    private void applyStatusForKey(String stream, String token,
                                   String action, int code) {
        AVPullDest.Binding binding = findBinding(stream, token, action);
        if (binding != null && connection.isOpenCallback(binding.generation, action)) {
            handleStatus(code);
        }
    }

    /**
     * Extra data reaches the user only for a valid binding and a current activeGeneration.
     */
    private void handleStreamExtraData(long userData, String stream,
                                       ByteBuffer data, int size) {
        AVPullDest.Binding binding = findBinding(String.valueOf(userData), stream, "onExtraData");
        if (binding != null && connection.isValidCallback(binding.generation, "onExtraData")) {
            handleExtraData(data, size);
        }
    }

    private void handleQualityEvent(String stream, WJQuality quality) {
        AVPullDest.Binding binding = findBinding(stream, null, "onQuality");
        if (binding != null && connection.isValidCallback(binding.generation, "onQuality")) {
            handleQualityOnSession(quality);
        }
    }

    /**
     * Records that a content request started, so frames that match its layout can be cached for a
     * later attach.
     */
    public void onContentRequestStart(ElriRo request,
                                      List<ContentItem> targets,
                                      String reason) {
        List<ContentItem> copy = targets == null ? new ArrayList<>() : new ArrayList<>(targets);
        runOnSession("context2.onContentRequestStart", () -> handleContentRequestStart(request, copy, reason));
    }

    /**
     * Applies the targets, then either starts a fresh frame cache and trace or only refreshes the
     * running cache.
     */
    private void handleContentRequestStart(ElriRo request,
                                           List<ContentItem> targets,
                                           String reason) {
        applyTargets(request, targets, "content-request:" + reason);
        // A running frame cache is only refreshed; otherwise a new cache and trace start.
        boolean mark = !(contentRequestTimeMs > 0L && cacheEnabled);
        // A fresh start resets contentRequestTimeMs, which trace logs use as the start of
        // request-to-frame timing.
        if (mark) {
            contentRequestTimeMs = System.currentTimeMillis();
            startContentRequestFrameCache(request, targets, reason);
            beginReuseTrace(reason, targets);
        } else {
            updateContentRequestFrameCache(request, targets, reason);
        }
        logEvent("onContentRequestStart", mark ? "mark" : "refresh",
                "reason:%s stream:%s pending:%s targets:%s state:%s generation:%s traceCount:%s",
                reason, streamId, describeRequest(request),
                describeTargets(targets), state, generationCounter.get(), TRACE_FRAME_LIMIT);
    }

    /**
     * Caller-thread half of a decoder switch; it returns whether the switch was posted. Like
     * start, it bumps the generation first, so older work is silenced even if the request is
     * rejected.
     */
    public final boolean switchDecoder(DecoderRequest decoderRequest,
                                       boolean reboot,
                                       String reason) {
        // A null decoder request resets the current session with code 22034 and its own targets.
        int generation = generationCounter.incrementAndGet();
        if (decoderRequest == null) {
            logEvent("switchDecoder", "reject", "reason:invalid-args generation:%s", generation);
            resetCurrentWithFailure(null, 22034, generation, "switch-invalid-args");
            return false;
        }
        logEvent("switchDecoder", "post", "reason:%s generation:%s decoder:%s surface:%s rotation:%s next:%s",
                reason, generation, decoderRequest.decoderType,
                describeSurface(decoderRequest.surface),
                decoderRequest.rotation,
                describeCodec(decoderRequest.codec));
        boolean posted = runOnSession("context2.switchDecoder",
                () -> switchDecoderOnSession(decoderRequest, reboot, reason, generation));
        if (!posted) {
            resetWithFailureCallback(null, null, 22035, generation, "switch-post-failed");
        }
        return posted;
    }

    private void switchDecoderOnSession(DecoderRequest decoderRequest,
                                        boolean reboot,
                                        String reason,
                                        int generation) {
        switchDecoderInternal(decoderRequest, reboot, reason, generation);
    }

    /**
     * Re-attaches the current request with a new decoder. The session must still have a request,
     * stream, callback and targets, or it is reset with 22036 or 22037.
     */
    public final void switchDecoderInternal(DecoderRequest decoderRequest, boolean reboot,
                                            String reason, int generation) {
        if (!isCurrentGeneration(generation, "switchDecoderInternal")) {
            return;
        }

        state = State.STARTING;
        logEvent("switchDecoderInternal", "apply",
                "reason:%s generation:%s stream:%s decoder:%s surface:%s rotation:%s current:%s next:%s connection:%s targets:%s",
                reason, generation, streamId, decoderRequest.decoderType,
                describeSurface(decoderRequest.surface), decoderRequest.rotation,
                describeCodec(codec),
                describeCodec(decoderRequest.codec),
                describeConnection(connection), countTargets(targets));
        // State is checked after setting STARTING, but a failure here moves it on to FAILED in the
        // reset.
        if (contentRequest == null || streamId == null || callback == null || targets.isEmpty()) {
            logEvent("switchDecoderInternal", "reject",
                    "reason:%s cause:missing-state request:%s stream:%s callback:%s targets:%s",
                    reason, describeRequest(contentRequest), streamId,
                    callback != null, countTargets(targets));
            resetWithFailure(22036, generation, "switch-missing-state", targets);
            return;
        }
        // offTarget is true here, which passes the reboot flag through to the built request.
        CacheManager request = buildRequest(contentRequest, targets, streamId, decoderRequest,
                true, reboot, false, null);
        if (request == null) {
            logEvent("switchDecoderInternal", "reject",
                    "reason:%s cause:session-request-invalid request:%s stream:%s targets:%s decoder:%s surface:%s rotation:%s hwCodec:%s",
                    reason, describeRequest(contentRequest), streamId, countTargets(targets),
                    decoderRequest.decoderType, decoderRequest.surface != null,
                    decoderRequest.rotation, describeCodec(decoderRequest.codec));
            resetWithFailure(22037, generation, "switch-session-request-invalid", targets);
            return;
        }

        // The generation is adopted and tracing reset before the attach, for the same reason as in
        // startInternal.
        activeGeneration = generation;
        switching = true;
        frameSource = "native";
        traceSource = null;
        traceBudget.set(0);
        traceCounter.set(TRACE_FRAME_LIMIT);
        formatChangesLeft.set(2);
        attachTimeMs = System.currentTimeMillis();
        firstFrameTimeMs = 0;
        lastFrameGeneration = 0;
        lastParseErrorMs = 0;
        resetStats();
        resetFrameFormat();
        // The renderer is prepared for the new decoder before the attach, so frames from the new
        // decoder find it ready.
        prepareRenderer(contentRequest, targets, streamId, request.decoder, generation);
        // Reuses the existing connection because the stream is unchanged; an attach failure resets
        // with 22033.
        if (!attachRequest(request)) {
            resetWithFailure(22033, generation, "switch-attach-failed", targets);
            return;
        }
        // The codec and decoder request are recorded only after a successful attach.
        codec = decoderRequest.codec;
        this.decoderRequest = decoderRequest;
    }

    /**
     * Runs on the UI thread; applyTargets captured generationCounter without bumping it, so any
     * later request discards this update.
     */
    private void updateTargetsInternalOnUi(int generation, ElriRo request,
                                           List<ContentItem> targets) {
        if (!isCurrentGeneration(generation, "updateTargetsInternal")) {
            return;
        }
        renderer.updateTargets(request, targets);
    }

    /**
     * Like resetWithFailureCallback but uses the session's own callback; a null target list means
     * the session's current targets.
     */
    public final void resetCurrentWithFailure(List<ContentItem> targets,
                                              int code,
                                              int generation,
                                              String reason) {
        // null is kept as null so resetWithFailureInternal falls back to this.targets on the
        // session thread.
        List<ContentItem> copy = targets == null ? null : new ArrayList<>(targets);
        if (sessionHandler == null
                || !runOnSession("context2.resetCurrentWithFailure",
                () -> resetWithFailureOnSession(code, generation, reason, copy))) {
            dispatchTerminalStatus(null, copy == null ? new ArrayList<>() : copy, code, generation, reason);
        }
    }

    /**
     * Reads activeGeneration on the session thread; once a newer request bumps the counter, extra
     * data is dropped until that request takes effect.
     */
    public final void handleExtraData(ByteBuffer data, int size) {
        int generation = activeGeneration;
        if (!isCurrentGeneration(generation, "handleExtraData")) {
            return;
        }
        dispatchExtraData(data, size, generation);
    }

    /**
     * The callback is captured before the UI hop, and the UI runnable checks the generation again.
     */
    public final void dispatchExtraData(ByteBuffer data, int size, int generation) {
        PullCallback userCallback = callback;
        if (userCallback == null) {
            logEvent("dispatchExtraDataOnUi", "skip", "bytes:%s callback:false", size);
            return;
        }
        postToUi("dispatchExtraDataOnUi",
                () -> dispatchExtraDataOnUi(generation, userCallback, data, size));
    }

    private void dispatchExtraDataOnUi(int generation, PullCallback userCallback,
                                       ByteBuffer data, int size) {
        if (!isCurrentGeneration(generation, "dispatchExtraDataOnUi")) {
            return;
        }
        userCallback.onExtraData2(this, data, size);
    }

    /**
     * Same gating as handleExtraData, for quality reports.
     */
    public final void handleQualityOnSession(WJQuality quality) {
        int generation = activeGeneration;
        if (!isCurrentGeneration(generation, "handleQuality")) {
            return;
        }
        dispatchQuality(quality, generation);
    }

    public final void dispatchQuality(WJQuality quality, int generation) {
        PullCallback userCallback = callback;
        if (userCallback == null) {
            logEvent("dispatchQualityOnUi", "skip", "quality:%s callback:false", quality);
            return;
        }
        postToUi("dispatchQualityOnUi", () -> dispatchQualityOnUi(generation, userCallback, quality));
    }

    private void dispatchQualityOnUi(int generation, PullCallback userCallback,
                                     WJQuality quality) {
        if (!isCurrentGeneration(generation, "dispatchQualityOnUi")) {
            return;
        }
        userCallback.onQuality2(this, quality);
    }

    /**
     * Session-thread path for every accepted frame, native or replayed from the cache. It takes
     * ownership of the copy, and dispatchFrame or the stale branch releases it.
     */
    public final void handleFrame(WJVideoFrame copy, long costUs) {
        int generation = activeGeneration;
        if (!isCurrentGeneration(generation, "handleFrame")) {
            cacheStaleFrame("handleFrame", copy, generation);
            releaseFrame(copy);
            return;
        }
        // The source is consumed here, so only the one frame attachRequest replays is labelled
        // content-request-cache.
        String source = frameSource == null ? "native" : frameSource;
        frameSource = "native";
        lastFrameGeneration = generation;
        // Only native frames are numbered and offered to the cache, so a replayed cached frame
        // keeps its count and is not cached again.
        if ("native".equals(source)) {
            copy.frameCount = nextFrameCount();
            String key = cacheContentRequestFrame(copy, "native");
            if (isNewCacheKey(key)) {
                logEvent("cacheContentRequestFrame", "skip",
                        "reason:%s source:native pending:%s targets:%s frame:%s",
                        key, describeRequest(pendingRequest), describeTargets(cachedTargets), describeFrame(copy));
            }
        }
        // Stats, tracing and watchdog cancel all happen before dispatch, because dispatch may
        // release the frame.
        recordFrameStats(copy, source, costUs, generation);
        traceAttachFrame(source, copy, generation);
        cancelFirstFrameWatchdog();
        LdMessage.Msg msg = parseUserDataMsg(copy);
        dispatchFrame(copy, msg, generation);
    }

    /**
     * Starts caching from a clean state: the old cached frame is released, the pending request and
     * targets are recorded, and caching is enabled.
     */
    public final void startContentRequestFrameCache(ElriRo request,
                                                    List<ContentItem> targets,
                                                    String reason) {
        clearContentRequestCache();
        pendingRequest = request;
        // Targets are appended after the clear, so the list holds only this request's targets.
        cachedTargets.addAll(targets == null ? new ArrayList<>() : targets);
        cacheEnabled = true;
        cachedFrameKey = null;
        logEvent("startContentRequestFrameCache", "start", "reason:%s stream:%s pending:%s targets:%s",
                reason, streamId, describeRequest(request), describeTargets(cachedTargets));
    }

    /**
     * Swaps the request and targets but keeps any cached frame; takeContentRequestFrame checks
     * that frame against the attach request later.
     */
    public final void updateContentRequestFrameCache(ElriRo request,
                                                     List<ContentItem> targets,
                                                     String reason) {
        pendingRequest = request;
        cachedTargets.clear();
        cachedTargets.addAll(targets == null ? new ArrayList<>() : targets);
        cachedFrameKey = null;
        logEvent("updateContentRequestFrameCache", "update", "reason:%s stream:%s pending:%s targets:%s",
                reason, streamId, describeRequest(request), describeTargets(cachedTargets));
    }

    /**
     * Disables further caching but keeps an already cached frame so a later attach can still take
     * it.
     */
    public final void stopContentRequestFrameCache(String reason) {
        if (!cacheEnabled) {
            return;
        }
        cacheEnabled = false;
        logEvent("stopContentRequestFrameCache", "stop", "reason:%s cached:%s frame:%s",
                reason, describeStreamRequest(cacheRequest), describeFrame(cachedFrame));
    }

    /**
     * Drops everything cached. Fields are nulled before the old frame is released, so no field
     * refers to a released frame.
     */
    public final void clearContentRequestCache() {
        WJVideoFrame frame = cachedFrame;
        cacheEnabled = false;
        pendingRequest = null;
        cachedTargets.clear();
        cacheRequest = null;
        cachedFrame = null;
        cachedFrameKey = null;
        releaseFrame(frame);
    }

    /**
     * Hands the cached frame to the caller only if it fits the request being attached. In every
     * case the cache is emptied afterwards.
     */
    public final WJVideoFrame takeContentRequestFrame(CacheManager request) {
        CacheManager cached = cacheRequest;
        if (cached == null && cachedFrame == null) {
            return null;
        }
        String reason = checkCachedRequest(request, cached, cachedFrame);
        if (reason != null) {
            logEvent("takeContentRequestFrame", "skip", "reason:%s request:%s cached:%s frame:%s",
                    reason, describeStreamRequest(request), describeStreamRequest(cacheRequest), describeFrame(cachedFrame));
            clearContentRequestCache();
            return null;
        }

        WJVideoFrame frame = cachedFrame;
        logEvent("takeContentRequestFrame", "done", "request:%s cached:%s frame:%s",
                describeStreamRequest(request), describeStreamRequest(cacheRequest), describeFrame(frame));
        // The field is nulled before clearContentRequestCache so the returned frame is not
        // released with the rest of the cache.
        cachedFrame = null;
        clearContentRequestCache();
        return frame;
    }

    /**
     * Returns null when the cached frame may be replayed; otherwise the first difference in
     * stream, device, rotation or layout.
     */
    public final String checkCachedRequest(CacheManager request,
                                           CacheManager cache,
                                           WJVideoFrame frame) {
        if (request == null) {
            return "request-null";
        }
        if (cache == null) {
            return "cached-request-null";
        }
        if (frame == null) {
            return "frame-null";
        }
        if (cache.stream == null || !cache.stream.equals(request.stream)) {
            return "stream-changed";
        }
        if (cache.deviceId != request.deviceId) {
            return "device-changed";
        }
        if (cache.rotation != request.rotation) {
            return "rotation-changed";
        }
        return checkFrameForRequest(request, frame);
    }

    /**
     * Lets frames rejected for generation reasons still fill the cache when they belong to the
     * session's current stream.
     */
    public final void cacheStaleFrame(String source, WJVideoFrame frame, long generation) {
        if (!cacheEnabled || frame == null) {
            return;
        }
        String current = streamId;
        // Frames are stamped with currentStreamId in onFrame, so a mismatch here means a stream
        // change or a frame that arrived with no session stream set.
        if (current != null && frame.streamId != null && current.equals(frame.streamId)) {
            String key = cacheContentRequestFrame(frame, "stale-" + source + ":" + generation);
            if (isNewCacheKey(key)) {
                logEvent("cacheContentRequestFrameFromStaleFrame", "skip",
                        "reason:%s source:%s staleGeneration:%s currentGeneration:%s frame:%s pending:%s targets:%s",
                        key, source, generation, generationCounter.get(),
                        describeFrame(frame), describeRequest(pendingRequest), describeTargets(cachedTargets));
            }
            return;
        }
        logEvent("cacheContentRequestFrameFromStaleFrame", "skip",
                "reason:stream-mismatch source:%s staleGeneration:%s currentGeneration:%s stream:%s frame:%s",
                source, generation, generationCounter.get(), streamId, describeFrame(frame));
    }

    /** Returns null when the frame was cached, otherwise the reason it was not. */
    public final String cacheContentRequestFrame(WJVideoFrame frame, String reason) {
        // Keeps one cloned frame whose layout notify matches the pending request and targets,
        // replacing and releasing any older cached frame.
        if (!cacheEnabled) {
            return "cache-disabled";
        }
        if (frame == null) {
            return "frame-null";
        }
        if (frame.userData == null) {
            return "userdata-null";
        }
        if (pendingRequest == null) {
            return "pending-request-null";
        }
        // Layout matching uses the pending request and its captured targets, not the live session
        // targets.
        String check = checkLayoutNotify(pendingRequest, cachedTargets, frame);
        if (!"true".equals(check)) {
            return check;
        }
        CacheManager request = buildRequest(pendingRequest, cachedTargets, streamId, decoderRequest, false, false, false, null);
        if (request == null) {
            return "cache-request-null";
        }
        // A clone is stored because the caller keeps its frame and may release it.
        WJVideoFrame copy = cloneFrame(frame);
        if (copy == null) {
            return "cache-frame-null";
        }
        WJVideoFrame old = cachedFrame;
        cacheRequest = request;
        cachedFrame = copy;
        // A successful cache resets the skip key so the next skip reason is logged again.
        cachedFrameKey = null;
        if (old == null) {
            logEvent("cacheContentRequestFrame", "done", "reason:%s request:%s frame:%s",
                    reason, describeStreamRequest(request), describeFrame(frame));
        }
        releaseFrame(old);
        return null;
    }

    /**
     * Returns the value before incrementing; at Long.MAX_VALUE the counter restarts, so the
     * sequence runs MAX-1, 0, 1.
     */
    public final long nextFrameCount() {
        if (frameCounter == Long.MAX_VALUE) {
            frameCounter = 0;
        }
        return frameCounter++;
    }

    /**
     * Hands the frame to the renderer and the user. It owns the frame: the frame is released on
     * every path unless the renderer reports success.
     */
    public final void dispatchFrame(WJVideoFrame frame, LdMessage.Msg msg, int generation) {
        PullCallback userCallback = callback;
        ElriRo request = contentRequest;
        if (userCallback == null || request == null || targets.isEmpty()) {
            logEvent("dispatchFrame", "skip", "frame:%s callback:%s request:%s targets:%s",
                    describeFrame(frame), userCallback != null, describeRequest(request), countTargets(targets));
            releaseFrame(frame);
            return;
        }

        // Snapshot of the targets taken before any callback can change the live list.
        List<ContentItem> frameTargets = new ArrayList<>(targets);
        if (!isCurrentGeneration(generation, "dispatchFrame")) {
            releaseFrame(frame);
            return;
        }
        // User data is delivered only for frames the renderer will take, ahead of the render call.
        if (msg != null && renderer.canAcceptFrame(frame)) {
            dispatchUserData(userCallback, msg);
        }
        // Targets the renderer reports ready are notified first, then targets whose layout matches
        // the frame.
        PullStreamRenderer.RenderResult result = renderer.dispatchFrame(frame, msg);
        dispatchReadyTargets(userCallback, result);
        if (result != null && result.success) {
            List<ContentItem> readyTargets = buildReadyTargets(request, frameTargets, frame);
            notifyTargetsReady(userCallback, readyTargets, "layout");
        }
        // Called for every dispatched frame, drawn or not.
        userCallback.onLayoutFrame(this, request, frameTargets, frame);
        // The renderer keeps the frame only when it was drawn.
        if (result == null || !result.success) {
            releaseFrame(frame);
        }
    }

    /**
     * Layout notify messages arrive with nearly every frame and are not logged, while other
     * message types are.
     */
    public final void dispatchUserData(PullCallback userCallback, LdMessage.Msg msg) {
        if (userCallback == null || msg == null) {
            return;
        }
        if (!isLayoutTypeNotify(msg)) {
            logEvent("dispatchUserData", "callback", "msg:%s callback:true", describeMsgType(msg));
        }
        userCallback.onUserData(this, msg);
    }

    /**
     * Reports the targets a render result marks ready; the reason string is the result's log form.
     */
    public final void dispatchReadyTargets(PullCallback userCallback,
                                           PullStreamRenderer.RenderResult result) {
        if (userCallback == null || result == null || result.targets == null || result.targets.isEmpty()) {
            return;
        }
        notifyTargetsReady(userCallback, result.targets, describeRenderResult(result));
    }

    /**
     * Returns targets not yet ready when the frame's layout notify fully matches a request rebuilt
     * from the current targets, recording the frame size on each; returns null on any mismatch.
     */
    public final List<ContentItem> buildReadyTargets(ElriRo request,
                                                     List<ContentItem> targets,
                                                     WJVideoFrame frame) {
        if (request == null || targets == null || targets.isEmpty()) {
            return null;
        }
        CacheManager requestInfo = buildRequest(request, targets, streamId, decoderRequest, false, false, false, null);
        if (requestInfo == null || checkFrameForRequest(requestInfo, frame) != null) {
            return null;
        }
        List<ContentItem> ready = new ArrayList<>();
        for (ContentItem target : targets) {
            // Already-ready targets are skipped, so each target gets at most one layout-based
            // ready report.
            if (target != null && !target.ready) {
                target.frameWidth = frame == null ? 0 : frame.width;
                target.frameHeight = frame == null ? 0 : frame.height;
                ready.add(target);
            }
        }
        if (!ready.isEmpty()) {
            logEvent("layoutReadyTargets", "done", "request:%s frame:%s ready:%s targets:%s",
                    describeStreamRequest(requestInfo), describeFrame(frame), ready.size(), describeTargets(ready));
        }
        return ready;
    }

    /**
     * Non-throwing variant of parseUserData for the frame path; failures yield null and are logged
     * at most once a second.
     */
    public final LdMessage.Msg parseUserDataMsg(WJVideoFrame frame) {
        if (frame == null || frame.userData == null) {
            return null;
        }
        try {
            ByteBuffer buffer = frame.userData.duplicate();
            byte[] data = new byte[buffer.limit() - buffer.position()];
            buffer.get(data, 0, data.length);
            return LdMessage.Msg.parseFrom(data);
        } catch (Exception e) {
            long now = System.currentTimeMillis();
            // For example failures at 0, 400 and 1200 ms log at 0 and 1200 only.
            if (now - lastParseErrorMs >= 1000) {
                lastParseErrorMs = now;
                logEvent("parseFrameUserData", "failed", "error:%s frame:%s",
                        e.getMessage(), describeFrame(frame));
            }
            return null;
        }
    }

    /**
     * Pauses the connection and arms a recycle, and always resets the renderer. A zero status
     * arriving afterwards is ignored by handleStatus.
     */
    public final void pauseInternal(String reason, int generation) {
        if (!isCurrentGeneration(generation, "pauseInternal")) {
            return;
        }
        state = State.PAUSED;
        logEvent("pauseInternal", "apply", "reason:%s generation:%s connection:%s",
                reason, generation, describeConnection(connection));
        AVPullDest current = connection;
        // activeGeneration takes the pause generation only when a connection exists, so its later
        // callbacks still pass the generation checks.
        if (current != null) {
            activeGeneration = generation;
            current.pause(reason);
            scheduleRecycle(reason);
        }
        // The renderer reset runs on the UI thread with the pause generation, so a start posted
        // later cancels it.
        resetRenderer(reason);
    }

    /**
     * Invisibility is only a renderer change, forwarded to the UI thread without a generation
     * check.
     */
    private void setInvisibleOnSession(boolean invisible) {
        postToUi("setInvisible", () -> setInvisibleOnUi(invisible));
    }

    private void setInvisibleOnUi(boolean invisible) {
        renderer.setInvisible(invisible);
    }

    /**
     * Mutes through the connection snapshot; with no connection the call is dropped.
     */
    private void muteOnUi(boolean mute) {
        AVPullDest current = connection;
        if (current != null) {
            current.muteAudio(mute);
        }
    }

    /**
     * Called from the renderer, on whatever thread it reports. The generation is captured at that
     * moment, so a request arriving before the session hop discards the result.
     */
    public final void onPendingReady(PullStreamRenderer.RenderResult result) {
        int generation = generationCounter.get();
        runOnSession("context2.pendingReady", () -> applyPendingReady(generation, result));
    }

    private void applyPendingReady(int generation, PullStreamRenderer.RenderResult result) {
        if (!isCurrentGeneration(generation, "pendingReady")) {
            return;
        }
        dispatchReadyTargets(callback, result);
    }

    /**
     * Reports 22003 to every current target on the UI thread. The session is not reset, so frames
     * may still arrive later.
     */
    public final void dispatchFirstFrameTimeout(int generation) {
        PullCallback userCallback = callback;
        if (userCallback == null || targets.isEmpty()) {
            logEvent("dispatchFirstFrameTimeoutOnUi", "skip", "callback:%s targets:%s", userCallback != null, countTargets(targets));
            return;
        }
        List<ContentItem> timeoutTargets = new ArrayList<>(targets);
        postToUi("dispatchFirstFrameTimeoutOnUi",
                () -> dispatchFirstFrameTimeoutOnUi(generation, timeoutTargets, userCallback));
    }

    /**
     * Every target receives the same code, in list order.
     */
    private void dispatchFirstFrameTimeoutOnUi(int generation,
                                               List<ContentItem> timeoutTargets,
                                               PullCallback userCallback) {
        if (!isCurrentGeneration(generation, "dispatchFirstFrameTimeoutOnUi")) {
            return;
        }
        for (ContentItem target : timeoutTargets) {
            userCallback.onTargetStatus(this, target, 22003);
        }
    }

    private void stopSwitchRenderTask(String reason) {
        renderer.stopSwitchTasks(reason);
    }

    /**
     * Switch render tasks are stopped on the UI thread whenever handleStatus ends a switch,
     * whatever the status code.
     */
    public final void postStopSwitchRender(String reason) {
        postToUi("stopSwitchRenderTaskOnUi", () -> stopSwitchRenderTask(reason));
    }

    /**
     * Removes every key registered for this context with the SDK; does nothing when no StreamSdk
     * is available.
     */
    public final void unregisterFromStreamSdk() {
        StreamSdk sdk = getStreamSdk();
        if (sdk == null) {
            logEvent("unregisterFromStreamSdk", "skip", "stream:%s reason:stream-sdk-null", streamId);
            return;
        }
        sdk.unregisterPullContext(this);
        logEvent("unregisterFromStreamSdk", "done", "stream:%s", streamId);
    }

    public final void registerToStreamSdk(String stream) {
        StreamSdk sdk = getStreamSdk();
        if (sdk == null) {
            logEvent("registerToStreamSdk", "skip", "stream:%s reason:stream-sdk-null", stream);
            return;
        }
        sdk.registerPullContext(stream, this);
        logEvent("registerToStreamSdk", "done", "stream:%s", stream);
    }

    /**
     * Registers the context under the session stream id, the binding stream and the binding token,
     * so SDK callbacks using any of these keys reach it.
     */
    public final void registerBindingToStreamSdk(String action) {
        StreamSdk sdk = getStreamSdk();
        AVPullDest current = connection;
        if (sdk == null || current == null) {
            logEvent(action, "bindingRegisterSkip", "stream:%s reason:%s", streamId,
                    sdk == null ? "stream-sdk-null" : "connection-null");
            return;
        }
        AVPullDest.Binding binding = current.getBinding();
        if (binding == null) {
            logEvent(action, "bindingRegisterSkip", "stream:%s reason:binding-null", streamId);
            return;
        }
        sdk.registerPullContext(streamId, this);
        sdk.registerPullContext(binding.stream, this);
        sdk.registerPullContext(binding.token, this);
        logEvent(action, "bindingRegisterDone",
                "stream:%s bindingStream:%s bindingToken:%s",
                streamId, binding.stream, binding.token);
    }

    /**
     * Replaces the request and targets on the session thread and posts the new targets to the
     * renderer. A null request or an empty list leaves everything unchanged.
     */
    public final void applyTargets(ElriRo request,
                                   List<ContentItem> targets,
                                   String reason) {
        if (request == null || targets == null || targets.isEmpty()) {
            logEvent("updateTargetsInternal", "reject", "reason:%s request:%s targets:%s",
                    reason, describeRequest(request), countTargets(targets));
            return;
        }
        contentRequest = request;
        setTargets(targets);
        // The current generation is read without a bump, so a targets update never cancels pending
        // start or switch work.
        int generation = generationCounter.get();
        postToUi("updateTargetsInternal",
                () -> updateTargetsInternalOnUi(generation, request, targets));
        logEvent("updateTargetsInternal", "apply",
                "reason:%s stream:%s request:%s targets:%s generation:%s",
                reason, streamId, describeRequest(request), describeTargets(targets), generation);
    }

    /**
     * Returns true only on the first call for a target, which makes ready reports idempotent
     * across the renderer and layout paths.
     */
    public final boolean markTargetReady(ContentItem target) {
        if (target == null || target.ready) {
            return false;
        }
        target.ready = true;
        target.progress = READY_PROGRESS;
        return true;
    }

    /**
     * Reports ready for each target that markTargetReady flips, logging attach-to-ready,
     * attach-to-first-frame and first-frame-to-ready times; missing marks log as 0.
     */
    public final void notifyTargetsReady(PullCallback userCallback,
                                         List<ContentItem> targets,
                                         String reason) {
        if (userCallback == null || targets == null || targets.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        for (ContentItem target : targets) {
            if (!markTargetReady(target)) {
                continue;
            }
            logEvent("onTargetReady", "callback",
                    "target:%s code:%s readyMs:%s firstFrameMs:%s firstFrameToReadyMs:%s reason:%s callback:true",
                    describeTarget(target),
                    0,
                    elapsedMillis(attachTimeMs, now),
                    elapsedMillis(attachTimeMs, firstFrameTimeMs),
                    elapsedMillis(firstFrameTimeMs, now),
                    reason);
            userCallback.onTargetReady(this, target, 0);
        }
    }

    /**
     * Posts a status for every current target; nothing is sent when there is no callback or no
     * targets.
     */
    public final void notifyStatus(int code, int generation) {
        PullCallback userCallback = callback;
        if (userCallback == null || targets.isEmpty()) {
            logEvent("dispatchStatusOnUi", "skip", "code:%s callback:%s targets:%s",
                    code, userCallback != null, countTargets(targets));
            return;
        }
        List<ContentItem> statusTargets = new ArrayList<>(targets);
        postToUi("dispatchStatusOnUi", () -> dispatchStatusOnUi(generation, statusTargets, userCallback, code));
    }

    /**
     * Applies a connection status for the active generation. Success while switching or paused is
     * absorbed, other success activates the session and may arm the watchdog, and any non-zero
     * code tears the session down.
     */
    public final void handleStatus(int code) {
        int generation = activeGeneration;
        if (!isCurrentGeneration(generation, "handleStatus")) {
            return;
        }
        boolean wasSwitching = switching;
        State current = state;
        logEvent("handleStatus", "callback",
                "result:%s action:%s code:%s stream:%s state:%s generation:%s connection:%s request:%s targets:%s callback:%s",
                describeResult(code), describeStartOutcome(code, wasSwitching, current), describeErrorCode(code),
                streamId, current, generation, describeConnection(connection), describeRequest(contentRequest),
                describeTargets(targets), callback != null);
        // Any status ends a switch, so switch render tasks stop for both success and failure.
        if (wasSwitching) {
            postStopSwitchRender("status-" + code);
            switching = false;
        }
        // A successful switch keeps the targets' earlier ready state and sends no new status.
        if (wasSwitching && code == 0) {
            state = State.ACTIVE;
            logEvent("handleStatus", "skip", "reason:switch-decoder-success code:%s", code);
            return;
        }
        // A paused session stays PAUSED when a late success arrives.
        if (state == State.PAUSED && code == 0) {
            logEvent("handleStatus", "skip", "reason:paused-success code:%s", code);
            return;
        }
        // A successful start: targets get status 0 and, outside a switch, the first-frame watchdog
        // is armed.
        if (code == 0) {
            state = State.ACTIVE;
            notifyStatus(code, generation);
            if (!wasSwitching) {
                scheduleFirstFrameWatchdog(generation);
            }
            return;
        }
        // The generation is bumped first, so everything posted for the failed generation is
        // skipped and the reset below runs as current.
        state = State.FAILED;
        resetWithFailure(code, generationCounter.incrementAndGet(), "status-" + code, targets);
    }

    /**
     * Common failure teardown on the session thread. The connection is detached and left for the
     * recycle timer instead of being closed, then the session is cleared and the status is posted
     * with a renderer release.
     */
    public final void resetWithFailureInternal(PullCallback failureCallback,
                                               int code,
                                               int generation,
                                               String reason,
                                               List<ContentItem> targets) {
        if (!isCurrentGeneration(generation, "resetWithFailureInternal")) {
            return;
        }

        // Targets are captured before resetSession clears this.targets; null means use the
        // session's own targets.
        List<ContentItem> callbackTargets = targets == null ? new ArrayList<>(this.targets) : new ArrayList<>(targets);
        state = State.FAILED;
        cancelFirstFrameWatchdog();
        AVPullDest current = connection;
        if (current != null) {
            current.detach(reason);
            // The connection stays in the field after detach, so a quick restart on the same
            // stream can reuse it before the recycle fires.
            scheduleRecycle(reason);
        }
        unregisterFromStreamSdk();
        // resetSession clears the callback, which is why the callback was passed in.
        resetSession();
        dispatchTerminalStatus(failureCallback, callbackTargets, code, generation, reason);
    }

    /**
     * Posts the terminal status and renderer release to the UI thread; the generation check there
     * drops them if a newer request arrived.
     */
    public final void dispatchTerminalStatus(PullCallback userCallback,
                                             List<ContentItem> targets,
                                             int code,
                                             int generation,
                                             String reason) {
        List<ContentItem> statusTargets = targets == null ? new ArrayList<>() : new ArrayList<>(targets);
        postToUi("dispatchTerminalStatusAndReleaseOnUi",
                () -> dispatchTerminalStatusOnUi(generation, userCallback, statusTargets, code, reason));
    }

    /**
     * UI half of a terminal failure. Each target gets the code, or one call with a null target
     * when there were none, and the renderer is released in both cases.
     */
    private void dispatchTerminalStatusOnUi(int generation,
                                            PullCallback userCallback,
                                            List<ContentItem> statusTargets,
                                            int code,
                                            String reason) {
        if (!isCurrentGeneration(generation, "dispatchTerminalStatusAndReleaseOnUi")) {
            return;
        }
        if (userCallback != null) {
            // With no targets the callback still hears about the failure once, with a null target.
            if (statusTargets.isEmpty()) {
                userCallback.onTargetStatus(this, null, code);
            } else {
                for (ContentItem target : statusTargets) {
                    userCallback.onTargetStatus(this, target, code);
                }
            }
        }
        // The release runs even without a callback, so the renderer never outlives a failed
        // session whose generation is still current.
        renderer.release(reason);
    }

    private void dispatchStatusOnUi(int generation, List<ContentItem> statusTargets,
                                    PullCallback userCallback, int code) {
        if (!isCurrentGeneration(generation, "dispatchStatusOnUi")) {
            return;
        }
        for (ContentItem target : statusTargets) {
            userCallback.onTargetStatus(this, target, code);
        }
    }

    /**
     * Posts renderer preparation with a copy of the targets; the UI side skips it if the
     * generation has moved on.
     */
    public final void prepareRenderer(ElriRo request,
                                      List<ContentItem> targets,
                                      String stream,
                                      int decoderType,
                                      int generation) {
        List<ContentItem> copy = targets == null ? new ArrayList<>() : new ArrayList<>(targets);
        postToUi("prepareRendererOnUi",
                () -> prepareRendererOnUi(generation, request, copy, stream, decoderType));
    }

    private void prepareRendererOnUi(int generation, ElriRo request,
                                     List<ContentItem> targets, String stream,
                                     int decoderType) {
        if (!isCurrentGeneration(generation, "prepareRendererOnUi")) {
            return;
        }
        renderer.prepare(request, targets, stream, decoderType);
    }

    /**
     * Captures the generation without bumping it, so a later request skips the release; the
     * watchdog is cancelled right away on the session thread.
     */
    public final void releaseRendererAsync(String reason) {
        int generation = generationCounter.get();
        cancelFirstFrameWatchdog();
        postToUi("releaseRenderer", () -> releaseRendererOnUi(generation, reason));
    }

    private void releaseRendererOnUi(int generation, String reason) {
        if (!isCurrentGeneration(generation, "releaseRenderer")) {
            return;
        }
        renderer.release(reason);
    }

    /**
     * Same pattern as releaseRendererAsync but resets the renderer rather than releasing it.
     */
    public final void resetRenderer(String reason) {
        int generation = generationCounter.get();
        cancelFirstFrameWatchdog();
        postToUi("resetRenderer", () -> resetRendererOnUi(generation, reason));
    }

    private void resetRendererOnUi(int generation, String reason) {
        if (!isCurrentGeneration(generation, "resetRenderer")) {
            return;
        }
        renderer.reset(reason);
    }

    /** Runs inline when already on the session thread, otherwise posts to the session handler. */
    public final boolean runOnSession(String action, Runnable runnable) {
        // A false return means the work will never run, and callers use it to fall back to failure
        // handling or to release frames.
        if (sessionHandler == null || runnable == null) {
            logEvent(action, "reject", "reason:invalid-args handler:%s runnable:%s",
                    sessionHandler != null, runnable != null);
            return false;
        }
        // Inline execution keeps order with work already running on the session thread and lets
        // calls made there apply before returning.
        if (isSessionThread()) {
            runnable.run();
            return true;
        }
        boolean posted = sessionHandler.post(runnable);
        if (!posted) {
            logEvent(action, "reject", "reason:post-failed");
        }
        return posted;
    }

    public final void postToUi(String action, Runnable runnable) {
        if (uiHandler == null) {
            logEvent(action, "reject", "reason:no-ui-handler");
            return;
        }
        if (!uiHandler.post(runnable)) {
            logEvent(action, "reject", "reason:post-failed");
        }
    }

    /**
     * The only staleness test: a generation is current exactly when no start, pause, stop, switch
     * or status failure has bumped the counter since it was captured.
     */
    public final boolean isCurrentGeneration(int generation, String action) {
        int current = generationCounter.get();
        boolean same = generation == current;
        if (!same) {
            logEvent(action, "skip", "reason:stale generation:%s current:%s", generation, current);
        }
        return same;
    }

    /**
     * Looper.myLooper is null on threads without a looper, so those count as off the session
     * thread.
     */
    public final boolean isSessionThread() {
        return sessionHandler != null && Looper.myLooper() == sessionHandler.getLooper();
    }

    /**
     * Returns the current connection's binding if any key matches the binding stream, the binding
     * token or the session streamId. It must run on the session thread, and a null stream and
     * token never match.
     */
    public final AVPullDest.Binding findBinding(String stream,
                                                String token,
                                                String action) {
        if (!isSessionThread()) {
            logEvent(action, "reject", "reason:not-session-thread key:%s token:%s", stream, token);
            return null;
        }
        AVPullDest current = connection;
        if (current == null) {
            logEvent(action, "skip", "reason:connection-null key:%s token:%s stream:%s", stream, token, streamId);
            return null;
        }
        AVPullDest.Binding binding = current.getBinding();
        if (binding == null) {
            logEvent(action, "skip", "reason:binding-null key:%s token:%s stream:%s connection:%s",
                    stream, token, streamId, describeConnection(connection));
            return null;
        }
        // Keys are cross-matched because SDK callbacks pass the userData, stream or token in
        // different argument positions.
        boolean streamMatch = stream != null && (stream.equals(binding.stream)
                || stream.equals(binding.token)
                || stream.equals(streamId));
        boolean tokenMatch = token != null && (token.equals(binding.token)
                || token.equals(binding.stream)
                || token.equals(streamId));
        if (streamMatch || tokenMatch) {
            return binding;
        }
        logEvent(action, "skip", "reason:key-mismatch key:%s token:%s stream:%s bindingStream:%s bindingToken:%s connection:%s",
                stream, token, streamId, binding.stream, binding.token, describeConnection(connection));
        return null;
    }

    /**
     * Falls back to the SDK's stream only when no session stream is set.
     */
    public final String resolveStreamId(String stream) {
        String current = currentStreamId;
        return current != null ? current : stream;
    }

    /**
     * Prepends method and stage so they fill the two leading placeholders of the log format; args
     * must not be null.
     */
    public final Object[] prefixLogArgs(String method, String stage, Object[] args) {
        Object[] values = new Object[args.length + 2];
        values[0] = method;
        values[1] = stage;
        System.arraycopy(args, 0, values, 2, args.length);
        return values;
    }

    /**
     * Every log line starts with AVPullContext2::method stage:stage, followed by the caller's
     * format when one is given.
     */
    public final void logEvent(String method, String stage,
                               String format, Object... args) {
        String msgFormat = "AVPullContext2::%s stage:%s";
        if (format != null && !format.isEmpty()) {
            msgFormat = msgFormat + " " + format;
        }
        Logger2.log("", msgFormat, prefixLogArgs(method, stage, args));
    }
}
