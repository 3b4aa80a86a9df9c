/*
 * Manages one pulled media stream per stream id: it subscribes a WJAVDest, tracks which
 * FrameListener currently owns it, and forwards frames, extra data, quality and status callbacks
 * to that listener. Ownership changes go through a generation counter that is only ever
 * incremented. attach and invalidate bump it, and work posted to the StreamSdk work thread carries
 * the value it saw. applyAttach, onRefresh, callback, replay and recycle all discard work whose
 * generation is no longer current. A lock-free replay slot keeps a copy of the latest
 * layout-tagged frame so a newly attached listener receives it at once. Detaching schedules a
 * delayed recycle that closes the context if nobody reattached.
 */
package app.nortanor;

import android.view.Surface;

import app.input2.StreamSdk;
import app.log.LogTimer;
import app.stream.events.MediaEventCallback;
import app.task.TaskExecutor;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.sdk.wjsdk.WJSdkManager2;
import com.prinono.cloud.core.sdk.wjsdk.WJVideoFormatType;
import com.bralavan.wujienetlib.JNIBuffer;
import com.bralavan.wujienetlib.WJAVDest;
import com.bralavan.wujienetlib.WJQuality;
import com.bralavan.wujienetlib.WJVideoFrame;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import render.HwCodecTexture;

/**
 * Overrides BaseStreamCallback hooks, so the same object that owns the subscription also receives
 * its frame, refresh, closure, quality and stop callbacks.
 */
public class AvPullContext extends BaseStreamCallback {
    /**
     * Decoder type values carried in PullRequest.decoderType and WJVideoFrame.decoderType;
     * decoderName maps these and DECODER_SURFACE to log labels.
     */
    public static final int DECODER_SOFTWARE = 0;
    public static final int DECODER_TEXTURE = 1;

    /**
     * Snapshot held in cacheRef: a heap copy of a frame, its parsed layout message, the stream id
     * the frame reported, and the cacheGeneration it was cached under. Whoever removes an entry
     * from cacheRef must release its frame or pass it on.
     */
    public static class ReplayEntry {
        public final int generation;
        public final String streamId;
        public final LdMessage.Msg msg;
        public final WJVideoFrame frame;

        public ReplayEntry(int generation, String streamId, LdMessage.Msg msg, WJVideoFrame frame) {
            this.generation = generation;
            this.streamId = streamId;
            this.msg = msg;
            this.frame = frame;
        }
    }

    /**
     * Distinguishes "not parsed" (a null ParsedMsg, replay off) from "parsed to null" (a ParsedMsg
     * holding null after a parse failure); deliver routes to onLayoutFrame only when the wrapper
     * itself is non-null.
     */
    public static class ParsedMsg {
        public final LdMessage.Msg msg;

        public ParsedMsg(LdMessage.Msg msg) {
            this.msg = msg;
        }
    }

    public static final int DECODER_SURFACE = 2;
    /**
     * Throttle for logDrop and logDeliver and window length for recordCost, both 30 seconds
     * expressed in milliseconds.
     */
    public static final long DROP_LOG_INTERVAL_MS = 30000;
    public static final long FRAME_LOG_INTERVAL_MS = 30000;
    /**
     * Id this context was created for, set by createPullStream; onFrame compares incoming ids
     * against it and every log line carries it.
     */
    public String streamId;

    /**
     * Native subscription handle. It is null until applyAttach subscribes, and it is reset to null
     * after a failed switch, refresh or subscribe and on close. A dest whose m_handle is 0 is
     * closed and dropped at the next attach.
     */
    public WJAVDest dest;
    /**
     * Last request applied by applyAttach; the next attach compares against it to choose between
     * switching decoder, refreshing, or reusing as is. Null with a live dest means the dest was
     * never bound to a request, which forces a refresh.
     */
    public volatile PullRequest requestState;
    /**
     * Current owner of the stream; every SDK callback is forwarded to it. Only applyAttach sets
     * it, while detach and close clear it.
     */
    public volatile FrameListener listener;
    /**
     * Ownership counter, incremented only by attach and invalidate under the object lock; anything
     * tagged with an older value is treated as stale.
     */
    public volatile long generation;
    /**
     * Generation captured by scheduleRecycle; recycleTask destroys only if generation still equals
     * it when it fires.
     */
    public volatile long recycleGeneration;
    /**
     * Non-zero only while a dest.Refresh() issued by applyAttach awaits onRefresh; it holds that
     * attach's generation so a late result for an older owner is ignored.
     */
    public volatile long refreshGeneration;
    /**
     * Shared throttle state for logDrop and logDeliver: a line is written when the generation
     * differs from the last logged one or 30 s have passed. applyAttach zeroes deliveredGeneration
     * so the next log after an attach is written.
     */
    public volatile long deliveredGeneration;
    public volatile long lastDeliverMillis;
    /**
     * Per-window statistics filled by recordCost and cleared every 30 s. totalCostUs, maxCostUs
     * and totalCopyUs accumulate nanosecond values, and recordCost divides by 1000 when logging.
     */
    public long statWindowStart;
    public long totalCostUs;
    public long maxCostUs;
    public long totalCopyUs;
    public long frameSamples;
    public long droppedFrames;
    /**
     * Last logged frame format; null and Integer.MIN_VALUE mean nothing seen yet, so the first
     * frame after resetState always logs a format change.
     */
    public String lastStreamId;
    public int lastDecoderType = Integer.MIN_VALUE;
    public int lastColorRange = Integer.MIN_VALUE;
    /**
     * Set by close and never cleared in this class; attach refuses the context once it is set.
     */
    public volatile boolean closed;
    /**
     * Replay cache controls: cacheReplay copies frames only while replayEnabled is set, and each
     * copy is tagged with cacheGeneration. publishReplay and takeCache drop entries whose tag no
     * longer equals cacheGeneration, so bumping it invalidates any cached or in-flight entry at
     * once.
     */
    public volatile boolean replayEnabled;
    public volatile int cacheGeneration;
    public final AtomicReference<ReplayEntry> cacheRef = new AtomicReference<>();
    /**
     * Touched only from onFrame: the summary window start, the running number stamped into
     * frameCount, and frames counted since the last summary. logWindowStart starts at 0, so the
     * very first frame opens a summary immediately.
     */
    public long logWindowStart;
    public long frameCounter;
    public int framesSinceSample;
    /**
     * Posted by scheduleRecycle to run 20000 ms later. It reads the generation captured at
     * scheduling time and, if no listener is attached, posts destroyIfIdle with that value.
     * destroyIfIdle re-checks under the lock, so an attach that lands between the two steps keeps
     * the context alive.
     */
    public Runnable recycleTask = new Runnable() {
        @Override
        public void run() {
            final long gen = getRecycleGeneration(AvPullContext.this);
            LogTimer.logInfo("AVPullContext::recycle check streamId:%s listener:%s dest:%s", streamId, describeListenerStatic(listener), describeHandle(AvPullContext.this));
            if (listener == null) {
                LogTimer.logInfo("AVPullContext::recycle prepareDestroy streamId:%s generation:%s dest:%s", streamId, gen, describeHandle(AvPullContext.this));
                postToSdk(new Runnable() {
                    @Override
                    public void run() {
                        recycleIfIdle(AvPullContext.this, gen);
                    }
                });
                return;
            }
            LogTimer.logInfo("AVPullContext::recycle keep streamId:%s listener:%s", streamId, describeListenerStatic(listener));
        }
    };

    /**
     * Bounds-tolerant reads used for logging: a null array or an out-of-range index yields 0
     * instead of throwing. For example, floatAt(new float[]{1f}, 3) returns 0f.
     */
    public static float floatAt(float[] values, int index) {
        return values == null || index < 0 || index >= values.length ? 0f : values[index];
    }

    public static int intAt(int[] values, int index) {
        return values == null || index < 0 || index >= values.length ? 0 : values[index];
    }

    /**
     * Hands the context to StreamSdk.putLegacyStream under its id; close calls this as its last
     * step. Without a StreamSdk nothing is stored and only a log line is written.
     */
    public static void destroyPullStream(String streamId, AvPullContext pullStream) {
        StreamSdk streamSdk = currentSdk();
        if (streamSdk != null) {
            streamSdk.putLegacyStream(streamId, pullStream);
        } else {
            LogTimer.logInfo("AVPullContext::destroyPullStream streamSdk:null streamId:%s", streamId);
        }
    }

    /**
     * Owner-checked detach that leaves the dest running; the rules are in detachInternal.
     */
    public static boolean detach(AvPullContext pullStream, FrameListener owner, String reason) {
        return detachInternal(pullStream, owner, reason, false);
    }

    /**
     * With a non-null owner, the detach proceeds only if that owner is the current listener or no
     * one is attached, so a listener that was already replaced cannot tear down its successor. A
     * null owner, as passed by detachAndPause, detaches unconditionally. A missing context or
     * stream id returns false.
     */
    public static boolean detachInternal(AvPullContext pullStream, FrameListener owner, String reason, boolean pauseWhenIdle) {
        if (pullStream == null || pullStream.streamId == null) {
            LogTimer.logInfo("AVPullContext::detach ignore reason:%s owner:%s context:%s", reason, describeListener(owner), pullStream);
            return false;
        }
        synchronized (pullStream) {
            if (owner != null && pullStream.listener != null && pullStream.listener != owner) {
                LogTimer.logInfo("AVPullContext::detach skip streamId:%s reason:%s owner:%s active:%s dest:%s", pullStream.streamId, reason, describeListener(owner), describeListener(pullStream.listener), pullStream.describeDest());
                return false;
            }
            LogTimer.logInfo("AVPullContext::detach apply streamId:%s reason:%s owner:%s pauseWhenIdle:%s dest:%s", pullStream.streamId, reason, describeListener(owner), pauseWhenIdle, pullStream.describeDest());
            // Bumping the generation first makes any pending applyAttach, refresh result or replay
            // for the old owner stale. It also gives scheduleRecycle the value that must still
            // hold when the recycle fires.
            pullStream.invalidate("detach-" + reason);
            pullStream.listener = null;
            if (pauseWhenIdle) {
                pullStream.pause();
            }
            // Without pauseWhenIdle the dest keeps streaming until recycleTask finds no listener
            // 20 s later.
            pullStream.scheduleRecycle(reason);
            return true;
        }
    }

    /**
     * Logs up to four expected rects as index:layoutType:x,y,wxh, or index:none when hasRect is
     * absent for that slot. With six indexes, entries 0 to 3 print and ";...+2" follows.
     */
    public static String describeRequestLayout(PullRequest request) {
        if (request == null || request.indexes == null || request.indexes.length == 0) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder("[");
        int size = Math.min(request.indexes.length, 4);
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                builder.append(";");
            }
            builder.append(request.indexes[i]).append(":");
            if (request.hasRect == null || i >= request.hasRect.length || !request.hasRect[i]) {
                builder.append("none");
            } else {
                builder.append(intAt(request.rectLayoutTypes, i))
                        .append(":").append(floatAt(request.rectX, i))
                        .append(",").append(floatAt(request.rectY, i))
                        .append(",").append(floatAt(request.rectWidth, i))
                        .append("x").append(floatAt(request.rectHeight, i));
            }
        }
        if (request.indexes.length > size) {
            builder.append(";...+").append(request.indexes.length - size);
        }
        return builder.append("]").toString();
    }

    /**
     * Linear search by getUniIndexEmu that returns the first match, so a duplicated index resolves
     * to its first layout. A null or empty list, or no match, gives null.
     */
    public static LdMessage.Layout findLayout(List<LdMessage.Layout> layouts, int uniIndex) {
        if (layouts == null || layouts.isEmpty()) {
            return null;
        }
        for (LdMessage.Layout layout : layouts) {
            if (layout != null && layout.getUniIndexEmu() == uniIndex) {
                return layout;
            }
        }
        return null;
    }

    /**
     * One-line frame summary for logs: size, decoder label, color range number and label, and
     * frame number.
     */
    public static String describeFrame(WJVideoFrame frame) {
        if (frame == null) {
            return "null";
        }
        return frame.width + "x" + frame.height +
                "/decoder:" + decoderName(frame.decoderType) +
                "/colorRange:" + frame.colorRange + "(" + colorRangeName(frame.colorRange) + ")" +
                "/count:" + frame.frameCount;
    }

    /**
     * True only when the index can be read without an exception; layoutMatches checks this before
     * indexing each rect array.
     */
    public static boolean inRange(float[] values, int index) {
        return values != null && index >= 0 && index < values.length;
    }

    public static boolean inRangeInt(int[] values, int index) {
        return values != null && index >= 0 && index < values.length;
    }

    /**
     * Comma-joined index list for logs, with "[]" for null or empty; describeIndexArray does the
     * same for an int array.
     */
    public static String describeIndexes(List<Integer> indexes) {
        if (indexes == null || indexes.isEmpty()) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < indexes.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(indexes.get(i));
        }
        return builder.append("]").toString();
    }

    public static String describeIndexArray(int[] indexes) {
        if (indexes == null || indexes.length == 0) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < indexes.length; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(indexes[i]);
        }
        return builder.append("]").toString();
    }

    /**
     * Uses the same four-entry cap and ";...+n" suffix as describeRequestLayout, showing each
     * layout's index and rect.
     */
    public static String describeLayouts(List<LdMessage.Layout> layouts) {
        if (layouts == null || layouts.isEmpty()) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder("[");
        int size = Math.min(layouts.size(), 4);
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                builder.append(";");
            }
            LdMessage.Layout layout = layouts.get(i);
            builder.append(layout.getUniIndexEmu())
                    .append(":").append(layout.getX())
                    .append(",").append(layout.getY())
                    .append(",").append(layout.getWidth())
                    .append("x").append(layout.getHeight());
        }
        if (layouts.size() > size) {
            builder.append(";...+").append(layouts.size() - size);
        }
        return builder.append("]").toString();
    }

    /**
     * Non-layout messages print only their type. Layout notifications print the device, the layout
     * number, the index list and the first four layouts.
     */
    public static String describeMsg(LdMessage.Msg msg) {
        if (msg == null) {
            return "none";
        }
        if (msg.getType() != LdMessage.Msg.Type.LayoutTypeNotify) {
            return String.valueOf(msg.getType());
        }
        LdMessage.LayoutTypeNotify notify = msg.getLayoutTypeNotify();
        if (notify == null) {
            return "LayoutTypeNotify:null";
        }
        LdMessage.LayoutType layoutType = notify.getType();
        return String.format("LayoutTypeNotify{device:%s,layout:%s,indexes:%s,layouts:%s}",
                notify.getDeviceID(), layoutType == null ? "null" : layoutType.getNumber(),
                describeIndexes(notify.getUniIndexEmuList()), describeLayouts(notify.getLayoutList()));
    }

    /**
     * Parses userData again purely for logging. Any parse exception becomes "parse-error:" plus
     * the exception's simple class name, so logging cannot throw from here.
     */
    public static String describeFrameLayout(WJVideoFrame frame) {
        if (frame == null || frame.userData == null) {
            return "none";
        }
        try {
            return describeMsg(parseMsg(frame));
        } catch (Exception e) {
            return "parse-error:" + e.getClass().getSimpleName();
        }
    }

    /**
     * Class name plus identity hash in hex, which tells apart two listeners of the same class in
     * logs without calling their toString.
     */
    public static String describeListener(FrameListener listener) {
        return listener == null ? "null" : listener.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(listener));
    }

    public static boolean layoutMatches(PullRequest request, int index, int layoutType, LdMessage.Layout layout) {
        // Only entries that carry an expected rect are compared.
        if (request == null || layout == null || request.hasRect == null || index >= request.hasRect.length || !request.hasRect[index]) {
            return true;
        }
        // When a rect is expected, every rect array must reach the index. The layout type must
        // also be equal, and all four coordinates must agree within nearlyEqual. A short array
        // fails the match rather than throwing.
        return inRangeInt(request.rectLayoutTypes, index) && inRange(request.rectX, index) && inRange(request.rectY, index)
                && inRange(request.rectWidth, index) && inRange(request.rectHeight, index)
                && request.rectLayoutTypes[index] == layoutType
                && nearlyEqual(request.rectX[index], layout.getX())
                && nearlyEqual(request.rectY[index], layout.getY())
                && nearlyEqual(request.rectWidth[index], layout.getWidth())
                && nearlyEqual(request.rectHeight[index], layout.getHeight());
    }

    /**
     * Returns false if either request is null. Otherwise it returns true when the decoder type,
     * the rotation or the Surface reference differs, or when the new request sets force.
     * applyAttach uses it to choose SwitchDecoder over Refresh on a live dest.
     */
    public static boolean decoderChanged(PullRequest oldRequest, PullRequest newRequest) {
        return oldRequest != null && newRequest != null
                && (oldRequest.decoderType != newRequest.decoderType
                || oldRequest.rotation != newRequest.rotation
                || oldRequest.surface != newRequest.surface
                || newRequest.force);
    }

    /**
     * Reads the remaining userData bytes through a read-only view, so the frame buffer's position
     * is left untouched and the same frame can be parsed again, as describeFrameLayout does.
     * Returns null without userData; parse failures propagate to the caller.
     */
    public static LdMessage.Msg parseMsg(WJVideoFrame frame) throws Exception {
        if (frame == null || frame.userData == null) {
            return null;
        }
        ByteBuffer copy = frame.userData.asReadOnlyBuffer();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return LdMessage.Msg.parseFrom(bytes);
    }

    /**
     * Runs the task on the StreamSdk work thread. With no StreamSdk the task is dropped after a
     * log line, so it never runs.
     */
    public static void post(Runnable task) {
        StreamSdk streamSdk = currentSdk();
        if (streamSdk != null) {
            streamSdk.postOnWork(task);
        } else {
            LogTimer.logInfo("AVPullContext::post streamSdk:null");
        }
    }

    /**
     * Delayed variant used for recycleTask; when no StreamSdk exists the task is dropped the same
     * way.
     */
    public static void postDelayed(Runnable task, long delayMillis) {
        StreamSdk streamSdk = currentSdk();
        if (streamSdk != null) {
            streamSdk.postDelayedOnWork(task, delayMillis);
        } else {
            LogTimer.logInfo("AVPullContext::postDelay streamSdk:null delay:%s", delayMillis);
        }
    }

    /**
     * Null-tolerant release helpers; releasing an entry releases only its frame copy, not the
     * message.
     */
    public static void releaseFrame(WJVideoFrame frame) {
        if (frame != null) {
            frame.release();
        }
    }

    public static void releaseEntry(ReplayEntry entry) {
        if (entry != null) {
            releaseFrame(entry.frame);
        }
    }

    /**
     * Cancels a pending work-thread task; without a StreamSdk it does nothing and logs nothing.
     */
    public static void removeCallbacks(Runnable task) {
        StreamSdk streamSdk = currentSdk();
        if (streamSdk != null) {
            streamSdk.cancelOnWork(task);
        }
    }

    /**
     * Requires the frame to carry userData, then delegates to validateMsg using the frame's own
     * stream id.
     */
    public static String validateFrame(PullRequest request, WJVideoFrame frame, LdMessage.Msg msg) {
        if (frame == null) {
            return "frame-null";
        }
        if (frame.userData == null) {
            return "userdata-null";
        }
        return validateMsg(request, frame.streamId, msg);
    }

    // Returns null when the layout notification matches the request, otherwise the mismatch reason.
    public static String validateMsg(PullRequest request, String streamId, LdMessage.Msg msg) {
        if (request == null) {
            return "request-null";
        }
        if (request.indexes == null || request.indexes.length == 0) {
            return "request-index-empty";
        }
        // The stream id that came with the frame or cache entry must equal the request's; a null
        // id never matches.
        if (streamId == null || !streamId.equals(request.streamId)) {
            return "stream-mismatch-" + streamId;
        }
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
        LdMessage.LayoutType layoutType = notify.getType();
        if (layoutType == null) {
            return "layout-null";
        }
        if (layoutType.getNumber() != request.layoutType) {
            return "layout-mismatch-" + layoutType.getNumber();
        }
        // A full request accepts only layout type 1 carrying exactly one index and one layout, and
        // must itself ask for exactly one index.
        if (request.full) {
            if (layoutType != LdMessage.LayoutType.LayoutType_1) {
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
        List<Integer> indexes = notify.getUniIndexEmuList();
        List<LdMessage.Layout> layouts = notify.getLayoutList();
        // Each requested index must appear in the notification's index list and own a layout whose
        // rect passes layoutMatches. For example, request indexes {3,5} checked against a
        // notification listing only 3 return "index-missing-5".
        for (int i = 0; i < request.indexes.length; i++) {
            int uniIndex = request.indexes[i];
            if (!indexes.contains(uniIndex)) {
                return "index-missing-" + uniIndex;
            }
            LdMessage.Layout layout = findLayout(layouts, uniIndex);
            if (layout == null) {
                return "layout-missing-" + uniIndex;
            }
            if (!layoutMatches(request, i, layoutType.getNumber(), layout)) {
                return "rect-mismatch-" + uniIndex;
            }
        }
        return null;
    }

    /**
     * Full request dump for logs, including the expected rects from describeRequestLayout and the
     * identity of the surface.
     */
    public static String describeRequest(PullRequest request) {
        if (request == null) {
            return "null";
        }
        return String.format("%s{device:%s,decoder:%s,rotation:%s,surface:%s,token:%s,audio:%s,force:%s,switch:%s,replay:%s,full:%s,layout:%s,scene:%s,indexes:%s,expected:%s,refresh:%s,reason:%s,binding:%s}",
                request.streamId, request.deviceId, request.decoderType, request.rotation, describeSurface(request.surface),
                request.useToken, request.audio, request.force, request.switchMode, request.replay, request.full,
                request.layoutType, request.scene, describeIndexArray(request.indexes), describeRequestLayout(request),
                request.refresh, request.refreshReason, request.binding);
    }

    /**
     * Gets or creates the shared context for the stream id and queues an attach for the listener.
     * The context is returned even when attach refuses because the listener is null or the context
     * is closed. Null comes back only for a null request or stream id, or when no StreamSdk
     * exists.
     */
    public static AvPullContext acquire(PullRequest request, FrameListener listener) {
        if (request == null || request.streamId == null) {
            LogTimer.logInfo("AVPullContext::acquire reject request:%s listener:%s", describeRequest(request), describeListener(listener));
            return null;
        }
        LogTimer.logInfo("AVPullContext::acquire request:%s listener:%s", describeRequest(request), describeListener(listener));
        AvPullContext pullStream = createPullStream(request.streamId);
        if (pullStream != null) {
            pullStream.attach(request, listener);
        }
        return pullStream;
    }

    /**
     * Absolute rather than relative tolerance of 0.0001. For example, 0.5f and 0.50005f match,
     * while 0.5f and 0.5002f do not.
     */
    public static boolean nearlyEqual(float left, float right) {
        return Math.abs(left - right) < 0.0001f;
    }

    /**
     * Only a change between two non-null bindings counts. A binding appearing or disappearing does
     * not force a refresh.
     */
    public static boolean bindingChanged(PullRequest oldRequest, PullRequest newRequest) {
        if (oldRequest == null || newRequest == null || oldRequest.binding == null || newRequest.binding == null) {
            return false;
        }
        return !oldRequest.binding.equals(newRequest.binding);
    }

    /**
     * Resolved afresh on every call from the WJSdkManager2 singleton. It returns null when the
     * registered media stream is not a StreamSdk, and the helpers in this class then skip their
     * work.
     */
    public static StreamSdk currentSdk() {
        MediaEventCallback mediaStream = WJSdkManager2.getInstance().getMediaStream();
        return mediaStream instanceof StreamSdk ? (StreamSdk) mediaStream : null;
    }

    /**
     * Maps 0, 1 and 2 to log labels; any other value reads "Unknown".
     */
    public static String colorRangeName(int colorRange) {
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
     * Identity hash in decimal. decoderChanged compares surfaces by reference, so two log lines
     * with the same number refer to the same Surface object.
     */
    public static String describeSurface(Surface surface) {
        return surface == null ? "null" : "surface@" + System.identityHashCode(surface);
    }

    /**
     * Copies the bytes between position and limit into a new heap buffer, flipped so it reads from
     * 0 to the copied length. The read-only view leaves the source position unchanged. For
     * example, a source at position 4 with limit 10 yields a 6-byte buffer.
     */
    public static ByteBuffer copyBuffer(ByteBuffer src) {
        if (src == null) {
            return null;
        }
        ByteBuffer copy = src.asReadOnlyBuffer();
        ByteBuffer dst = ByteBuffer.allocate(copy.remaining());
        dst.put(copy);
        dst.flip();
        return dst;
    }

    /**
     * Builds the replay copy: scalar fields are assigned and strides are duplicated. Each plane
     * buffer and userData are copied into newly allocated heap buffers, so the copy shares no byte
     * storage with the source. Null planes stay null.
     */
    public static WJVideoFrame copyFrame(WJVideoFrame frame) {
        if (frame == null) {
            return null;
        }
        WJVideoFrame copy = new WJVideoFrame();
        copy.colorRange = frame.colorRange;
        copy.format = frame.format;
        copy.decoderType = frame.decoderType;
        copy.provider = frame.provider;
        copy.height = frame.height;
        copy.width = frame.width;
        copy.streamId = frame.streamId;
        copy.frameCount = frame.frameCount;
        if (frame.strides != null) {
            copy.strides = new int[frame.strides.length];
            System.arraycopy(frame.strides, 0, copy.strides, 0, frame.strides.length);
        }
        if (frame.byteBuffers != null) {
            copy.byteBuffers = new java.nio.ByteBuffer[frame.byteBuffers.length];
            for (int i = 0; i < frame.byteBuffers.length; i++) {
                copy.byteBuffers[i] = copyBuffer(frame.byteBuffers[i]);
            }
        }
        copy.userData = copyBuffer(frame.userData);
        return copy;
    }

    /**
     * Returns null when no StreamSdk is registered. A new context gets its streamId before it is
     * stored, so a later lookup finds the id already set.
     */
    public static AvPullContext createPullStream(String streamId) {
        StreamSdk streamSdk = currentSdk();
        if (streamSdk != null) {
            // As WJSdkManager.createPullStream: the context kept under the id, else a new one kept there.
            AvPullContext context = streamSdk.getLegacyStream(streamId);
            if (context == null) {
                context = new AvPullContext();
                context.streamId = streamId;
                streamSdk.putLegacyStream(streamId, context);
            }
            return context;
        }
        LogTimer.logInfo("AVPullContext::createPullStream streamSdk:null streamId:%s", streamId);
        return null;
    }

    /**
     * Log label with the raw number, e.g. decoderName(1) gives "TEXTURE(1)" and decoderName(7)
     * gives "UNKNOWN(7)".
     */
    public static String decoderName(int decoderType) {
        switch (decoderType) {
            case DECODER_SOFTWARE:
                return "SOFTWARE(" + DECODER_SOFTWARE + ")";
            case DECODER_TEXTURE:
                return "TEXTURE(" + DECODER_TEXTURE + ")";
            case DECODER_SURFACE:
                return "SURFACE(" + DECODER_SURFACE + ")";
            default:
                return "UNKNOWN(" + decoderType + ")";
        }
    }

    /**
     * Bytes between position and limit, or 0 when the frame or its userData is null.
     */
    public static int remainingUserData(WJVideoFrame frame) {
        return frame == null || frame.userData == null ? 0 : frame.userData.limit() - frame.userData.position();
    }

    /**
     * Static pass-throughs called from recycleTask and the posted attach runnable.
     */
    public static long getRecycleGeneration(AvPullContext pullStream) {
        return pullStream.recycleGeneration;
    }

    public static void runAttach(AvPullContext pullStream, PullRequest request, FrameListener listener, long gen) {
        pullStream.applyAttach(request, listener, gen);
    }

    public static boolean recycleIfIdle(AvPullContext pullStream, long generation) {
        return pullStream.destroyIfIdle(generation);
    }

    public static String describeHandle(AvPullContext pullStream) {
        return pullStream.describeDest();
    }

    public static String describeListenerStatic(FrameListener listener) {
        return describeListener(listener);
    }

    public static void postToSdk(Runnable task) {
        post(task);
    }

    /**
     * Layout listeners get onLayoutFrame only when a ParsedMsg exists, which requires replay
     * caching to have run. Otherwise, including whenever replay is off, every listener gets plain
     * onFrame. A ParsedMsg holding null after a parse failure still goes to onLayoutFrame.
     */
    public final void deliver(FrameListener listener, WJVideoFrame frame, ParsedMsg parsedMsg) {
        if (listener instanceof LayoutFrameListener && parsedMsg != null) {
            ((LayoutFrameListener) listener).onLayoutFrame(frame, parsedMsg.msg);
            return;
        }
        listener.onFrame(frame);
    }

    public final String describeDest() {
        return dest == null ? "null" : "handle:" + dest.m_handle;
    }

    /**
     * The increment happens under the lock, so it is ordered with the generation checks in
     * applyAttach, callback, onRefresh and destroyIfIdle. The log line is written outside the
     * lock.
     */
    public final void invalidate(String reason) {
        final long value;
        synchronized (this) {
            value = ++generation;
        }
        LogTimer.logInfo("AVPullContext::attach invalidate streamId:%s reason:%s generation:%s listener:%s dest:%s", streamId, reason, value, describeListener(listener), describeDest());
    }

    public boolean isClosing() {
        return closed;
    }

    /**
     * A null stream id on either side is accepted; only two non-null, different ids reject the
     * frame. For example, a context with id "a" matches a frame whose streamId is null.
     */
    public final boolean matchesStream(WJVideoFrame frame, LdMessage.Msg msg) {
        return frame != null && msg != null && msg.getType() == LdMessage.Msg.Type.LayoutTypeNotify &&
                (streamId == null || frame.streamId == null || streamId.equals(frame.streamId));
    }

    /**
     * Repeats matchesStream's checks in the same order to name the first one that fails; it
     * returns "unknown" if all of them pass.
     */
    public final String mismatchReason(WJVideoFrame frame, LdMessage.Msg msg) {
        if (frame == null) {
            return "frame-null";
        }
        if (msg == null) {
            return "msg-null";
        }
        if (msg.getType() != LdMessage.Msg.Type.LayoutTypeNotify) {
            return "msg-type-" + msg.getType();
        }
        if (streamId != null && frame.streamId != null && !streamId.equals(frame.streamId)) {
            return "stream-mismatch-" + frame.streamId;
        }
        return "unknown";
    }

    /**
     * Delivers a status code only when reporting is wanted and the listener is still current with
     * the same generation. The check runs under the lock, but onStatus runs outside it. For
     * example, an attach result tagged 5 that arrives after a detach moved the generation to 6 is
     * only logged.
     */
    public final void callback(final FrameListener listener, final long gen, final int errorCode, final boolean report, final String reason) {
        if (!report || listener == null) {
            return;
        }
        final boolean active;
        synchronized (this) {
            active = listener == this.listener && gen == generation;
        }
        if (active) {
            listener.onStatus(errorCode);
            return;
        }
        LogTimer.logInfo("AVPullContext::callback skipStale reason:%s code:%s generation:%s current:%s listener:%s active:%s", reason, errorCode, gen, generation, describeListener(listener), describeListener(this.listener));
    }

    /**
     * Unconditional detach that also pauses the dest before scheduling the recycle.
     */
    public void detachAndPause(String reason) {
        detachInternal(this, null, reason, true);
    }

    /**
     * Pauses the dest if one exists; pause has no effect without a dest. resume undoes it and is
     * called by applyAttach after every successful attach.
     */
    public void pause() {
        if (dest != null) {
            LogTimer.logInfo("AVPullContext::pause streamId:%s listener:%s dest:%s", streamId, describeListener(listener), describeDest());
            dest.Pause();
            return;
        }
        LogTimer.logInfo("AVPullContext::pause skip streamId:%s listener:%s dest:null", streamId, describeListener(listener));
    }

    /**
     * Both SDK stop requests close this context; the streamId argument is not consulted.
     */
    @Override
    public void requestStop(String streamId) {
        close();
    }

    /**
     * Lock-free publish into cacheRef. An entry tagged with an outdated cacheGeneration is
     * released at once. An entry already stored from another generation is removed first and the
     * loop retries. After a successful store the generation is checked again, because stopReplay
     * or enableReplay may have bumped it meanwhile. If so, the new entry is withdrawn. Every path
     * either stores the entry or releases it.
     */
    public final boolean publishReplay(ReplayEntry entry) {
        while (true) {
            if (entry.generation != cacheGeneration) {
                LogTimer.logInfo("AVPullContext::replayCache publishSkip reason:generation-changed generation:%s cache:%s enabled:%s streamId:%s frame:%s", entry.generation, cacheGeneration, replayEnabled, streamId, describeFrame(entry.frame));
                releaseEntry(entry);
                return false;
            }
            ReplayEntry old = cacheRef.get();
            if (old != null && old.generation != entry.generation) {
                if (cacheRef.compareAndSet(old, null)) {
                    releaseEntry(old);
                }
                // Retry from the top whether this thread or another one removed the stale entry.
                continue;
            }
            if (cacheRef.compareAndSet(old, entry)) {
                // The generation may have changed between the first check and the store; the entry
                // is taken back out so the slot holds nothing from a closed window.
                if (entry.generation != cacheGeneration) {
                    if (cacheRef.compareAndSet(entry, null)) {
                        releaseEntry(entry);
                    }
                    LogTimer.logInfo("AVPullContext::replayCache publishSkip reason:generation-changed-after-publish snapshot:%s cache:%s enabled:%s streamId:%s", entry.generation, cacheGeneration, replayEnabled, streamId);
                    return false;
                }
                // The replaced entry came from the same generation and is now unreachable, so its
                // frame is released here.
                releaseEntry(old);
                LogTimer.logInfo("AVPullContext::replayCache publish generation:%s streamId:%s frame:%s layout:%s replaced:%s enabled:%s", entry.generation, streamId, describeFrame(entry.frame), describeMsg(entry.msg), old != null, replayEnabled);
                return true;
            }
        }
    }

    @Override
    public void forceStop(String streamId) {
        close();
    }

    /**
     * Runs after the attach result was reported and owns the frame it is given. It releases the
     * frame when there is nothing to deliver or the attach went stale, and otherwise hands it to
     * deliver. listener and generation are read without the lock, relying on their volatile
     * fields.
     */
    public final void applyAttachReplay(final FrameListener listener, final long gen, final WJVideoFrame frame, final LdMessage.Msg msg) {
        if (listener == null || frame == null) {
            releaseFrame(frame);
            return;
        }
        final FrameListener currentListener = this.listener;
        final long currentGeneration = generation;
        if (listener != currentListener || gen != currentGeneration) {
            LogTimer.logInfo("AVPullContext::attach replay skipStale generation:%s current:%s listener:%s active:%s frame:%s layout:%s", gen, currentGeneration, describeListener(listener), describeListener(currentListener), describeFrame(frame), describeFrameLayout(frame));
            releaseFrame(frame);
            return;
        }
        LogTimer.logInfo("AVPullContext::attach replay streamId:%s generation:%s listener:%s frame:%s layout:%s", streamId, gen, describeListener(listener), describeFrame(frame), describeFrameLayout(frame));
        deliver(listener, frame, new ParsedMsg(msg));
    }

    public void resume() {
        if (dest != null) {
            LogTimer.logInfo("AVPullContext::resume streamId:%s listener:%s dest:%s", streamId, describeListener(listener), describeDest());
            dest.Resume();
            return;
        }
        LogTimer.logInfo("AVPullContext::resume skip streamId:%s listener:%s dest:null", streamId, describeListener(listener));
    }

    /**
     * Claims a new generation under the lock, cancels any pending recycle, and posts applyAttach
     * to the work thread. Returning true means only that the attach was queued; the outcome
     * reaches the listener through onStatus. Locking on the listener inside the runnable
     * serialises attach work for the same listener object.
     */
    public boolean attach(final PullRequest request, final FrameListener listener) {
        if (listener == null) {
            LogTimer.logInfo("AVPullContext::attach reject request:%s listener:null", describeRequest(request));
            return false;
        }
        LogTimer.logInfo("AVPullContext::attach post request:%s listener:%s active:%s dest:%s", describeRequest(request), describeListener(listener), describeListener(this.listener), describeDest());
        final long gen;
        synchronized (this) {
            if (closed) {
                LogTimer.logInfo("AVPullContext::attach rejectClosing request:%s listener:%s generation:%s", describeRequest(request), describeListener(listener), generation);
                return false;
            }
            gen = ++generation;
        }
        // Cancelled before the queued work runs, so recycleTask cannot close the context while the
        // attach waits; destroyIfIdle would refuse in any case because the generation has moved.
        cancelRecycle("attach");
        post(new Runnable() {
            public void run() {
                synchronized (listener) {
                    WorkTrace.mark(String.valueOf(listener) + " attachOnWork");
                    runAttach(AvPullContext.this, request, listener, gen);
                }
            }
        });
        return true;
    }

    /**
     * Runs on the work thread. Under the object lock it rejects stale generations and installs the
     * listener. It then reuses the dest (switching decoder, refreshing, or nothing) or subscribes
     * a new one. The result and the replay are delivered after the lock is released, so listener
     * code never runs while holding it.
     */
    public final void applyAttach(PullRequest request, FrameListener listener, long gen) {
        boolean failed;
        // Starts true so a plain reuse reports success at once; it turns false only when the
        // result must wait for onRefresh.
        boolean reported = true;
        // Set when the result is reported later from onRefresh.
        boolean awaitingRefresh = false;
        int errorCode = 0;
        WJVideoFrame replayFrame = null;
        LdMessage.Msg replayMsg = null;
        synchronized (this) {
            if (gen != generation) {
                LogTimer.logInfo("AVPullContext::attach skipStale generation:%s current:%s request:%s listener:%s active:%s", gen, generation, describeRequest(request), describeListener(listener), describeListener(this.listener));
                return;
            }
            LogTimer.logInfo("AVPullContext::attach apply generation:%s request:%s listener:%s old:%s dest:%s", gen, describeRequest(request), describeListener(listener), describeListener(this.listener), describeDest());
            if (listener == null) {
                return;
            }
            this.listener = listener;
            // Clearing refreshGeneration makes any outstanding onRefresh from an earlier attach
            // ignore itself, and zeroing deliveredGeneration makes the next drop log line appear.
            this.refreshGeneration = 0;
            this.deliveredGeneration = 0;
            resetState();
            // A dest whose native handle is 0 is unusable; it is closed so the subscribe branch
            // below creates a new one.
            if (dest != null && dest.m_handle == 0) {
                LogTimer.logInfo("AVPullContext::start closeInvalidDest streamId:%s listener:%s", streamId, describeListener(listener));
                dest.Close();
                dest = null;
            }
            failed = false;

            if (dest != null) {
                boolean needDecoderSwitch = decoderChanged(requestState, request);
                LogTimer.logInfo("AVPullContext::decoderCompare streamId:%s old:%s new:%s same:%s decoderChanged:%s rotationChanged:%s force:%s", streamId, describeSurface(requestState == null ? null : requestState.surface), describeSurface(request.surface), (requestState != null && requestState.surface == request.surface), (requestState != null && requestState.decoderType != request.decoderType), (requestState != null && requestState.rotation != request.rotation), request.force);
                if (needDecoderSwitch) {
                    LogTimer.logInfo("AVPullContext::switchDecoder start streamId:%s listener:%s old:%s new:%s dest:%s", streamId, describeListener(listener), describeRequest(requestState), describeRequest(request), describeDest());
                    // A successful switch is followed by a Refresh whose result is reported from
                    // onRefresh; a failed switch closes the dest and reports 20008.
                    int switchResult = dest.SwitchDecoder(request.decoderType, request.surface, request.rotation, true);
                    if (switchResult != 0) {
                        dest.Close();
                        dest = null;
                        LogTimer.logInfo("AVPullContext::switchDecoder failed streamId:%s result:%s listener:%s", streamId, switchResult, describeListener(listener));
                        errorCode = 20008;
                        failed = true;
                    } else {
                        LogTimer.logInfo("AVPullContext::switchDecoder success streamId:%s listener:%s dest:%s", streamId, describeListener(listener), describeDest());
                        LogTimer.logInfo("AVPullContext::switchDecoder refresh start request:%s listener:%s dest:%s", describeRequest(request), describeListener(listener), describeDest());
                        // Set before Refresh so the onRefresh belonging to this call can match it;
                        // reset to 0 when Refresh itself returns false.
                        refreshGeneration = gen;
                        if (!dest.Refresh()) {
                            refreshGeneration = 0;
                            dest.Close();
                            dest = null;
                            LogTimer.logInfo("AVPullContext::switchDecoder refresh failed request:%s listener:%s", describeRequest(request), describeListener(listener));
                            errorCode = 20005;
                            failed = true;
                        } else {
                            LogTimer.logInfo("AVPullContext::switchDecoder refresh waitCallback request:%s listener:%s", describeRequest(request), describeListener(listener));
                            awaitingRefresh = true;
                        }
                    }
                } else if (requestState == null) {
                    LogTimer.logInfo("AVPullContext::refresh start request:%s listener:%s dest:%s old:null", describeRequest(request), describeListener(listener), describeDest());
                    refreshGeneration = gen;
                    if (!dest.Refresh()) {
                        refreshGeneration = 0;
                        dest.Close();
                        dest = null;
                        LogTimer.logInfo("AVPullContext::refresh failed request:%s listener:%s", describeRequest(request), describeListener(listener));
                        errorCode = 20005;
                        failed = true;
                    } else {
                        LogTimer.logInfo("AVPullContext::refresh waitCallback request:%s listener:%s", describeRequest(request), describeListener(listener));
                        awaitingRefresh = true;
                    }
                } else {
                    // A changed binding forces a refresh even when the caller did not ask for one.
                    // The request object itself is modified, so the logged request shows refresh
                    // true with this reason.
                    if (!request.refresh && bindingChanged(requestState, request)) {
                        request.refresh = true;
                        request.refreshReason = "context-binding-changed";
                        LogTimer.logInfo("AVPullContext::attach forceRefresh reason:%s oldBinding:%s newBinding:%s request:%s old:%s", request.refreshReason, requestState.binding, request.binding, describeRequest(request), describeRequest(requestState));
                    }
                    LogTimer.logInfo("AVPullContext::attach reuse request:%s listener:%s old:%s dest:%s", describeRequest(request), describeListener(listener), describeRequest(requestState), describeDest());
                    if (request.refresh) {
                        LogTimer.logInfo("AVPullContext::refresh start request:%s listener:%s reason:%s dest:%s", describeRequest(request), describeListener(listener), request.refreshReason, describeDest());
                        refreshGeneration = gen;
                        if (!dest.Refresh()) {
                            refreshGeneration = 0;
                            dest.Close();
                            dest = null;
                            LogTimer.logInfo("AVPullContext::refresh failed request:%s listener:%s reason:%s", describeRequest(request), describeListener(listener), request.refreshReason);
                            errorCode = 20005;
                            failed = true;
                        } else {
                            LogTimer.logInfo("AVPullContext::refresh waitCallback request:%s listener:%s reason:%s", describeRequest(request), describeListener(listener), request.refreshReason);
                            awaitingRefresh = true;
                        }
                    }
                }
            } else {
                // Token mode subscribes by the stream id string. The other mode requires streamId
                // to parse as a long, or Long.valueOf throws NumberFormatException.
                if (request.useToken) {
                    LogTimer.logInfo("AVPullContext::subscribe start mode:token request:%s listener:%s", describeRequest(request), describeListener(listener));
                    dest = WJAVDest.Subscribe2(request.streamId, request.decoderType, request.surface, 0);
                } else {
                    LogTimer.logInfo("AVPullContext::subscribe start mode:long request:%s listener:%s", describeRequest(request), describeListener(listener));
                    dest = WJAVDest.Subscribe(Long.valueOf(request.streamId), request.subscribeKey, String.valueOf(request.deviceId), 0, null, 0);
                }
                LogTimer.logInfo("AVPullContext::subscribe end streamId:%s listener:%s dest:%s", request.streamId, describeListener(listener), describeDest());
                if (dest == null || dest.m_handle == 0) {
                    LogTimer.logInfo("AVPullContext::subscribe failed streamId:%s reason:handle-invalid request:%s listener:%s dest:%s", request.streamId, describeRequest(request), describeListener(listener), describeDest());
                    if (dest != null) {
                        dest.Close();
                        dest = null;
                    }
                    errorCode = 20007;
                    failed = true;
                    reported = true;
                }
            }
            // Stored whether or not the attach succeeded, so the next attach compares against this
            // request.
            requestState = request;
            // The cached frame is taken out of the slot in every case. It is handed on only if the
            // attach succeeded and its layout passes validateMsg for this request; otherwise it is
            // released below.
            ReplayEntry replay = takeCache();
            if (!failed && replay != null && validateMsg(request, replay.streamId, replay.msg) == null) {
                replayFrame = replay.frame;
                replayMsg = replay.msg;
                // Clearing the local hands ownership of the frame to applyAttachReplay, so
                // releaseEntry below is a no-op for it.
                replay = null;
            }
            releaseEntry(replay);
            if (!failed) {
                // The dest is touched only after success; audio is muted whenever the request does
                // not ask for it.
                resume();
                audioMute(!request.audio);
                if (awaitingRefresh) {
                    reported = false;
                } else {
                    LogTimer.logInfo("AVPullContext::attach callbackSuccess request:%s listener:%s", describeRequest(request), describeListener(listener));
                    errorCode = 0;
                }
            } else {
                LogTimer.logInfo("AVPullContext::attach failed request:%s listener:%s dest:%s", describeRequest(request), describeListener(listener), describeDest());
                reported = true;
            }
        }
        // After the lock, the result is reported, which is skipped while awaiting onRefresh. Then
        // the cached frame is replayed to the same listener if it is still current.
        callback(listener, gen, errorCode, reported, "attach");
        applyAttachReplay(listener, gen, replayFrame, replayMsg);
    }

    /**
     * Only one recycle is pending at a time: the previous post is removed before reposting, so
     * repeated detaches push the deadline to 20000 ms after the last one. The generation recorded
     * here is the one recycleTask later requires.
     */
    public final void scheduleRecycle(String reason) {
        recycleGeneration = generation;
        removeCallbacks(recycleTask);
        postDelayed(recycleTask, 20000);
        LogTimer.logInfo("AVPullContext::recycle schedule streamId:%s reason:%s delay:%s listener:%s generation:%s", streamId, reason, 20000L, describeListener(listener), recycleGeneration);
    }

    /**
     * Sets the new generation before discarding the old entry. A publish racing with this call
     * that still carries the previous generation therefore fails publishReplay's check and
     * releases its own copy.
     */
    public void enableReplay(int gen) {
        cacheGeneration = gen;
        releaseEntry(cacheRef.getAndSet(null));
        replayEnabled = true;
        LogTimer.logInfo("AVPullContext::replayCache begin generation:%s streamId:%s listener:%s", gen, streamId, describeListener(listener));
    }

    /**
     * Both send methods drop the data after a log line when no dest exists; nothing is queued for
     * a later subscribe.
     */
    public void sendExtraData(byte[] data, long pts) {
        if (dest != null) {
            dest.SendExtraDataReliable(data, pts);
        } else {
            LogTimer.logInfo("AVPullContext::send skip streamId:%s bytes:%s dest:null", streamId, data != null ? data.length : 0);
        }
    }

    /**
     * Returns null when replay is off, so deliver falls back to onFrame. Otherwise it parses
     * userData once and returns the ParsedMsg for delivery whether or not the frame is cached.
     * Only frames whose message is a layout notification for this stream are copied and published.
     */
    public final ParsedMsg cacheReplay(WJVideoFrame frame) {
        if (frame == null || !replayEnabled) {
            return null;
        }
        // Read once so the parse, copy and publish all use the same window. If stopReplay bumps
        // cacheGeneration meanwhile, publishReplay discards the copy.
        final int gen = cacheGeneration;
        LdMessage.Msg msg;
        try {
            msg = parseMsg(frame);
        } catch (Exception e) {
            LogTimer.logInfo("AVPullContext::replayCache parseFail generation:%s streamId:%s frame:%s userDataRemaining:%s error:%s", gen, streamId, describeFrame(frame), remainingUserData(frame), e.getClass().getSimpleName());
            return new ParsedMsg(null);
        }
        ParsedMsg parsedMsg = new ParsedMsg(msg);
        if (!matchesStream(frame, msg)) {
            LogTimer.logInfo("AVPullContext::replayCache skip generation:%s streamId:%s frameStream:%s reason:%s frame:%s userDataRemaining:%s", gen, streamId, frame.streamId, mismatchReason(frame, msg), describeFrame(frame), remainingUserData(frame));
            return parsedMsg;
        }
        LogTimer.logInfo("AVPullContext::replayCache cache generation:%s streamId:%s frame:%s layout:%s", gen, streamId, describeFrame(frame), describeMsg(msg));
        WJVideoFrame cached = copyFrame(frame);
        publishReplay(new ReplayEntry(gen, frame.streamId, msg, cached));
        return parsedMsg;
    }

    public void sendOrdered(byte[] data, long pts) {
        if (dest != null) {
            LogTimer.logInfo("AVPullContext::sendOrder streamId:%s bytes:%s ts:%s listener:%s", streamId, data != null ? data.length : 0, pts, describeListener(listener));
            dest.SendExtraDataOrdered(data, pts);
            return;
        }
        LogTimer.logInfo("AVPullContext::sendOrder skip streamId:%s bytes:%s dest:null", streamId, data != null ? data.length : 0);
    }

    /**
     * Closure, offline and similar SDK notices go straight to whoever is attached now, with no
     * generation check; this one reports 20010.
     */
    @Override
    public void onDestStreamClosed(long gid, String streamId) {
        LogTimer.logInfo("AVPullContext::onDestStreamClosed streamId:%s callback:%s listener:%s", this.streamId, gid, describeListener(listener));
        if (listener != null) {
            listener.onStatus(20010);
        }
    }

    @Override
    public void onExtraData(long gid, String streamId, String fromStreamId, String msgid, ByteBuffer buffer, int length) {
    }

    /**
     * Repackages each incoming frame into a new WJVideoFrame, stamps a frame number, and updates
     * the format and rate logs. It then offers the frame to the replay cache and delivers it. The
     * incoming frame is released in finally on every path, and the time spent is recorded whether
     * or not delivery happened.
     */
    @Override
    public void onFrame(String streamId, WJVideoFrame frame) {
        long costStartNanos = System.nanoTime();
        // Read once so a concurrent detach cannot switch the target partway through one frame.
        final FrameListener listener = this.listener;
        long copyStartNanos = costStartNanos;
        boolean delivered = false;
        try {
            if (this.streamId != null && streamId != null && !this.streamId.equals(streamId)) {
                LogTimer.logInfo("AVPullContext::onFrame mismatch streamId:%s callback:%s listener:%s", this.streamId, streamId, describeListener(listener));
            }
            if (frame == null) {
                logDrop(streamId, null, listener, "frame-null");
                return;
            }
            if (listener == null) {
                logDrop(streamId, frame, null, "no-listener");
                return;
            }
            WJVideoFrame videoFrame = new WJVideoFrame();
            // For YUV420P the plane buffers are passed by reference with their positions rewound
            // to 0. The handle moves to the new frame and is zeroed on the source before the
            // source is released in finally. The loop reads four strides and four buffers, so the
            // source arrays must hold at least four entries.
            if (frame.format == WJVideoFormatType.WJ_PIX_FMT_YUV420P.value) {
                videoFrame.byteBuffers = new java.nio.ByteBuffer[4];
                videoFrame.strides = new int[4];
                for (int i = 0; i < 4; i++) {
                    videoFrame.strides[i] = frame.strides[i];
                    videoFrame.byteBuffers[i] = frame.byteBuffers[i];
                    if (frame.byteBuffers[i] != null) {
                        frame.byteBuffers[i].position(0);
                    }
                }
                videoFrame.handle = frame.handle;
                frame.handle = 0;
            } else {
                videoFrame.strides = new int[4];
                for (int i = 0; i < 4; i++) {
                    videoFrame.strides[i] = frame.strides[i];
                }
            }
            videoFrame.colorRange = frame.colorRange;
            videoFrame.format = frame.format;
            videoFrame.decoderType = frame.decoderType;
            videoFrame.provider = frame.provider;
            videoFrame.height = frame.height;
            videoFrame.width = frame.width;
            videoFrame.streamId = streamId;
            // userData is copied through JNIBuffer before the source frame is released in finally.
            if (frame.userData != null) {
                videoFrame.userData = JNIBuffer.deepCopyFromJni(frame.userData);
            }
            // Wraps to 0 before the post-increment could overflow, so frameCount stays
            // non-negative.
            if (frameCounter == Long.MAX_VALUE) {
                frameCounter = 0;
            }
            videoFrame.frameCount = frameCounter++;
            updateFrameFormat(streamId, videoFrame, listener);
            long nowMillis = System.currentTimeMillis();
            // Example: 900 frames over a 30-second window logs avg 30. On the first frame
            // logWindowStart is 0, so a summary with avg 0 is written and the real window starts
            // from now.
            if (nowMillis - logWindowStart > 30000) {
                int averageFrameRate = framesSinceSample / (int) ((nowMillis - logWindowStart) / 1000);
                LogTimer.logInfo("AVPullContext::onFrame summary streamId:%s avg:%s decoder:%s colorRange:%s(%s) size:%sx%s listener:%s", this.streamId, averageFrameRate, decoderName(frame.decoderType), frame.colorRange, colorRangeName(frame.colorRange), frame.width, frame.height, describeListener(listener));
                logWindowStart = nowMillis;
                framesSinceSample = 0;
            }
            // The interval from costStartNanos up to this point is recorded as copy time.
            copyStartNanos = System.nanoTime();
            framesSinceSample++;
            // cacheReplay also yields the parsed layout that deliver needs for layout listeners.
            ParsedMsg parsedMsg = cacheReplay(videoFrame);
            deliver(listener, videoFrame, parsedMsg);
            delivered = true;
        } finally {
            if (frame != null) {
                frame.release();
            }
            long costNanos = System.nanoTime() - costStartNanos;
            long copyNanos = Math.max(0, copyStartNanos - costStartNanos);
            recordCost(streamId, frame, listener, costNanos, copyNanos, delivered);
        }
    }

    @Override
    public void onFrameDestExtraData(long gid, String streamId, String fromStreamId, String msgid, ByteBuffer buffer, int length) {
        if (listener != null) {
            listener.onData(buffer, length);
        }
    }

    @Override
    public void onOffline(String streamId, int onlineNum) {
        LogTimer.logInfo("AVPullContext::onOffline streamId:%s key:%s data:%s listener:%s", this.streamId, streamId, onlineNum, describeListener(listener));
        if (listener != null) {
            listener.onStatus(20012);
        }
    }

    @Override
    public void onQuality(String streamId, WJQuality quality) {
        if (listener != null) {
            listener.onQuality(quality);
        }
    }

    /**
     * Matches a refresh result to the attach that requested it. It proceeds only if
     * refreshGeneration is non-zero, equals the current generation, and a listener exists.
     * Clearing refreshGeneration under the lock turns a duplicate result into a no-op. Result 0
     * reports success and any other value reports 20005, both through callback's own staleness
     * check.
     */
    @Override
    public void onRefresh(long gid, String streamId, int result) {
        final long gen;
        final FrameListener currentListener;
        synchronized (this) {
            gen = refreshGeneration;
            currentListener = listener;
            if (gen == 0 || gen != generation || currentListener == null) {
                LogTimer.logInfo("AVPullContext::onRefresh skipStale streamId:%s callback:%s data:%s generation:%s current:%s listener:%s", this.streamId, gid, result, gen, generation, describeListener(currentListener));
                return;
            }
            refreshGeneration = 0;
        }
        LogTimer.logInfo("AVPullContext::onRefresh streamId:%s callback:%s data:%s generation:%s listener:%s", this.streamId, gid, result, gen, describeListener(currentListener));
        if (result == 0) {
            LogTimer.logInfo("AVPullContext::onRefresh success streamId:%s listener:%s", this.streamId, describeListener(currentListener));
            callback(currentListener, gen, 0, true, "refresh");
        } else {
            LogTimer.logInfo("AVPullContext::onRefresh failed streamId:%s data:%s listener:%s", this.streamId, result, describeListener(currentListener));
            callback(currentListener, gen, 20005, true, "refresh");
        }
    }

    @Override
    public void onSrcStreamClosed(long gid, String streamId) {
        LogTimer.logInfo("AVPullContext::onSrcStreamClosed streamId:%s callback:%s listener:%s", this.streamId, gid, describeListener(listener));
        if (listener != null) {
            listener.onStatus(20011);
        }
    }

    /**
     * Removes the pending recycleTask; it is called by attach and close so a queued destroy cannot
     * hit a context that is in use or already closing.
     */
    public final void cancelRecycle(String reason) {
        removeCallbacks(recycleTask);
        LogTimer.logInfo("AVPullContext::recycle cancel streamId:%s reason:%s listener:%s", streamId, reason, describeListener(listener));
    }

    public void audioMute(boolean mute) {
        if (dest != null) {
            LogTimer.logInfo("AVPullContext::audioMute streamId:%s mute:%s listener:%s dest:%s", streamId, mute, describeListener(listener), describeDest());
            dest.AudioMute(mute);
        }
    }

    /**
     * Restores the "nothing seen yet" sentinels so the first frame for a new listener logs its
     * format.
     */
    public final void resetState() {
        lastStreamId = null;
        lastDecoderType = Integer.MIN_VALUE;
        lastColorRange = Integer.MIN_VALUE;
    }

    /**
     * Removes the cached entry only if it still carries gen; an entry from a newer generation is
     * left alone.
     */
    public final void clearCache(int gen) {
        ReplayEntry cached = cacheRef.get();
        if (cached != null && cached.generation == gen && cacheRef.compareAndSet(cached, null)) {
            releaseEntry(cached);
        }
    }

    /**
     * Debug-enabled layout listeners bypass the drop and deliver log throttle.
     */
    public final boolean isDebugListener(FrameListener listener) {
        return listener instanceof LayoutFrameListener && ((LayoutFrameListener) listener).isDebugEnabled();
    }

    /**
     * Tears the context down under the lock. It marks the context closed, cancels the recycle, and
     * bumps the generation so queued work goes stale. It drops the listener and request,
     * invalidates and frees the replay cache, and closes the dest. Texture cleanup for the id runs
     * on TaskExecutor, and the old listener receives no status.
     */
    public synchronized boolean close() {
        final String id = streamId;
        LogTimer.logInfo("AVPullContext::close start streamId:%s listener:%s request:%s dest:%s", id, describeListener(listener), describeRequest(requestState), describeDest());
        closed = true;
        cancelRecycle("close");
        invalidate("close");
        listener = null;
        requestState = null;
        // Bumping cacheGeneration makes any cacheReplay already in progress discard its copy when
        // it tries to publish.
        cacheGeneration++;
        replayEnabled = false;
        releaseEntry(cacheRef.getAndSet(null));
        if (dest != null) {
            dest.Close();
            dest = null;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HwCodecTexture.destroyById(id);
            }
        });
        if (id != null) {
            destroyPullStream(id, this);
        }
        LogTimer.logInfo("AVPullContext::close end streamId:%s", id);
        return false;
    }

    /**
     * Ignored unless gen is the current window. With clear, the window is closed by bumping
     * cacheGeneration and its entry is freed. Without clear, caching stops but the last entry
     * stays for takeCache to hand to the next attach.
     */
    public void stopReplay(int gen, boolean clear) {
        if (gen != cacheGeneration) {
            LogTimer.logInfo("AVPullContext::replayCache stopSkip generation:%s current:%s clear:%s streamId:%s", gen, cacheGeneration, clear, streamId);
            return;
        }
        if (clear) {
            cacheGeneration++;
            replayEnabled = false;
            clearCache(gen);
        } else {
            replayEnabled = false;
        }
        LogTimer.logInfo("AVPullContext::replayCache stop generation:%s clear:%s streamId:%s listener:%s", gen, clear, streamId, describeListener(listener));
    }

    /**
     * Closes only when no listener is attached and no attach or detach has moved the generation
     * since the recycle was scheduled. For example, a recycle scheduled at 7 is skipped after a
     * reattach makes it 8.
     */
    public final synchronized boolean destroyIfIdle(long gen) {
        if (listener != null || gen != generation) {
            LogTimer.logInfo("AVPullContext::recycle skipDestroy streamId:%s recycleGeneration:%s current:%s listener:%s", streamId, gen, generation, describeListener(listener));
            return false;
        }
        LogTimer.logInfo("AVPullContext::recycle destroy streamId:%s generation:%s dest:%s", streamId, gen, describeDest());
        return close();
    }

    /**
     * Atomically empties the slot. An entry from an older cacheGeneration is released and null is
     * returned. A current entry is returned to the caller, who must then release or deliver it. A
     * failed compareAndSet means another thread changed the slot, so the loop retries.
     */
    public final ReplayEntry takeCache() {
        while (true) {
            ReplayEntry cached = cacheRef.get();
            if (cached == null) {
                return null;
            }
            if (cached.generation != cacheGeneration) {
                if (cacheRef.compareAndSet(cached, null)) {
                    releaseEntry(cached);
                    return null;
                }
                continue;
            }
            if (cacheRef.compareAndSet(cached, null)) {
                return cached;
            }
        }
    }

    public final void logDeliver(String streamId, WJVideoFrame frame, FrameListener listener) {
        long nowGeneration = generation;
        long now = System.currentTimeMillis();
        boolean generationChanged = deliveredGeneration != nowGeneration;
        boolean debugListener = isDebugListener(listener);
        if (!debugListener && !generationChanged && now - lastDeliverMillis < DROP_LOG_INTERVAL_MS) {
            return;
        }
        deliveredGeneration = nowGeneration;
        lastDeliverMillis = now;
        LogTimer.logInfo("AVPullContext::onFrame deliver streamId:%s callback:%s generation:%s first:%s debug:%s frame:%s userData:%s userDataRemaining:%s layout:%s listener:%s dest:%s", this.streamId, streamId, nowGeneration, generationChanged, debugListener, describeFrame(frame), frame != null && frame.userData != null, remainingUserData(frame), describeFrameLayout(frame), describeListener(listener), describeDest());
    }

    /**
     * Logs when the listener is a debug one, when the generation differs from the last logged one,
     * or when 30 s have passed. The throttle fields written here are shared with logDeliver, so a
     * drop line also silences deliver lines for that period.
     */
    public final void logDrop(String streamId, WJVideoFrame frame, FrameListener listener, String reason) {
        long nowGeneration = generation;
        long now = System.currentTimeMillis();
        boolean generationChanged = deliveredGeneration != nowGeneration;
        boolean debugListener = isDebugListener(listener);
        if (!debugListener && !generationChanged && now - lastDeliverMillis < DROP_LOG_INTERVAL_MS) {
            return;
        }
        deliveredGeneration = nowGeneration;
        lastDeliverMillis = now;
        LogTimer.logInfo("AVPullContext::onFrame drop streamId:%s callback:%s generation:%s first:%s debug:%s reason:%s frame:%s userData:%s userDataRemaining:%s layout:%s listener:%s dest:%s", this.streamId, streamId, nowGeneration, generationChanged, debugListener, reason, describeFrame(frame), frame != null && frame.userData != null, remainingUserData(frame), describeFrameLayout(frame), describeListener(listener), describeDest());
    }

    /**
     * Logs only when the stream id, decoder type or color range differs from the last logged
     * frame, then remembers the new values; the stream id comparison is null-safe.
     */
    public final void updateFrameFormat(String streamId, WJVideoFrame frame, FrameListener listener) {
        if (frame == null) {
            return;
        }
        if ((lastStreamId == null ? frame.streamId != null : !lastStreamId.equals(frame.streamId)) || frame.decoderType != lastDecoderType || frame.colorRange != lastColorRange) {
            LogTimer.logInfo("AVPullContext::frameFormat changed streamId:%s decoder:%s colorRange:%s(%s) frame:%s listener:%s", streamId, decoderName(frame.decoderType), frame.colorRange, colorRangeName(frame.colorRange), frame.frameCount, describeListener(listener));
            lastStreamId = frame.streamId;
            lastDecoderType = frame.decoderType;
            lastColorRange = frame.colorRange;
        }
    }

    /**
     * Accumulates per-frame cost until 30 s have passed since statWindowStart, then logs and
     * resets. The sums are nanoseconds divided by 1000 for the microsecond fields. fps is frames
     * times 1000 over window milliseconds, so 900 frames in 30000 ms gives 30. dropped counts
     * frames that were not delivered.
     */
    public final void recordCost(String streamId, WJVideoFrame frame, FrameListener listener, long costNanos, long copyNanos, boolean delivered) {
        long now = System.currentTimeMillis();
        // A value of 0 means no window has started yet; the first recorded frame opens one.
        if (statWindowStart <= 0) {
            statWindowStart = now;
        }
        totalCostUs += costNanos;
        totalCopyUs += copyNanos;
        frameSamples++;
        if (!delivered) {
            droppedFrames++;
        }
        if (costNanos > maxCostUs) {
            maxCostUs = costNanos;
        }
        long windowMs = now - statWindowStart;
        if (windowMs < FRAME_LOG_INTERVAL_MS) {
            return;
        }
        long avgUs = frameSamples == 0 ? 0 : totalCostUs / frameSamples / 1000;
        long maxUs = maxCostUs / 1000;
        long avgCopyUs = frameSamples == 0 ? 0 : totalCopyUs / frameSamples / 1000;
        long fps = windowMs <= 0 ? 0 : frameSamples * 1000 / windowMs;
        LogTimer.logInfo("AVPullContext::onFrame cost streamId:%s callback:%s count:%s dropped:%s avgUs:%s maxUs:%s copyAvgUs:%s fps:%s decoder:%s size:%sx%s listener:%s", this.streamId, streamId, frameSamples, droppedFrames, avgUs, maxUs, avgCopyUs, fps, frame == null ? "null" : decoderName(frame.decoderType), frame == null ? 0 : frame.width, frame == null ? 0 : frame.height, describeListener(listener));
        statWindowStart = now;
        totalCostUs = 0;
        maxCostUs = 0;
        totalCopyUs = 0;
        frameSamples = 0;
        droppedFrames = 0;
    }
}
