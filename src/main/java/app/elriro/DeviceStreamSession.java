/*
 * Keeps the video playback for one device, with one DeviceStreamPlayback for each streamId, and
 * each playback owns its own AVPullContext2. An update parses a ContentsRsp into a ContentSnapshot
 * and first releases any playback whose streamId is no longer a successful, bound stream. It then
 * starts, reuses or fails each stream in turn and rebinds its RenderTargets through the shared
 * RenderTargetManager. Each playback holds the request and listener it is serving. It also holds a
 * generation counter that drops stale asynchronous hardware-codec starts, plus loading and
 * finished item sets that drive a delayed loading hint and keep result reporting to one per item
 * per start. Public entry points only log when called off the main looper, and the primary
 * playback is the first entry in insertion order.
 */
package app.elriro;

import android.os.Handler;
import android.os.Looper;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.sdk.avplay.pull.AVPullContext2;
import com.bralavan.wujienetlib.WJQuality;
import com.bralavan.wujienetlib.WJVideoFrame;

import app.log.LogTimer;
import app.content.ContentSnapshot;
import app.content.ContentSnapshotFactory;
import app.content.RenderTarget;
import app.content.StreamContent;

import app.nortanor.ContentItem;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.pelbelix.MediaCoderCaps;

import render.HwCodecTexture;
import render.SurfaceSlot;

import app.task.TaskExecutor;
import app.input2.QualityReporter;

/**
 * 一个设备的视频流会话容器。
 * <p>
 * 以 ContentRsp 中每个 StreamContent 的 streamId 为准，每个 streamId 拥有自己的解码生命周期。
 * <p>
 * 职责边界：
 * - 解析 ContentRsp，并通过 ElriRo + ContentItem 确认每路流对应的显示项；
 * - 管理 streamId -> DeviceStreamPlayback -> RenderTarget 的生命周期；
 * - 转发网络包、解码状态和结果错误。
 */
public final class DeviceStreamSession {

    /************************************************************
     * 静态工具：无状态辅助方法
     ***********************************************************/

    public static String streamIdOf(StreamContent content) {
        // A null content gives a null id, which isNonEmpty then rejects, so callers treat it as an
        // invalid stream.
        return content == null ? null : content.getStreamId();
    }

    /**
     * Builds a log-only text of the items' playerIndex values. For example, items with index 1 and
     * 3 and a null entry give "[1,3,null]", and a null or empty list gives "[]".
     */
    public static String formatItems(List<ContentItem> items) {
        if (items == null || items.isEmpty()) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) builder.append(",");
            ContentItem item = items.get(i);
            // The Object cast puts both branches through append(Object), so a null item prints the
            // word null and any other item prints its number.
            builder.append(item == null ? "null" : (Object) Integer.valueOf(item.playerIndex));
        }
        builder.append("]");
        return builder.toString();
    }

    public static boolean isNonEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    /**
     * Catches Throwable rather than Exception, so even an Error raised while formatting or writing
     * a log line does not reach the caller.
     */
    public static void logSafely(String format, Object... args) {
        try {
            LogTimer.logInfo(format, args);
        } catch (Throwable ignored) {
            // 日志失败不能影响解码主链路。
        }
    }

    /**
     * A stream counts as incoming only if it has a non-empty id, its success flag is set and it
     * has at least one binding. The LinkedHashSet keeps snapshot order and drops repeated ids.
     * applyUpdate releases every playback whose id is not in this set, so an existing stream that
     * now fails or has no bindings is stopped. A null snapshot gives an empty set, which releases
     * all playbacks.
     */
    public static Set<String> collectStreamIds(ContentSnapshot snapshot) {
        Set<String> streamIds = new LinkedHashSet<>();
        if (snapshot == null) {
            return streamIds;
        }
        for (StreamContent content : snapshot.getStreams()) {
            String streamId = streamIdOf(content);
            if (isNonEmpty(streamId)
                && content.isSuccess()
                && !content.getBindings().isEmpty()) {
                streamIds.add(streamId);
            }
        }
        return streamIds;
    }

    /**
     * Returns the device id of info.device, or 0 when either the info or its device is null. The
     * session stores this value as deviceId and writes it into its logs.
     */
    public static long readTimestamp(ElriRo info) {
        return info == null || info.device == null ? 0L : info.device.getDeviceId();
    }

    /**
     * 一次设备更新的完整上下文。
     */
    public static final class UpdateContext {

        /**
         * Each field is captured once per update call. revision is the session's pauseVersion at
         * that moment and is compared with a playback's generation to force a restart after a
         * pause. timestamp is the caller's requestId, which startOrUpdate uses as the start time
         * for the loading hint.
         */
        public final String streamId;
        public final ElriRo request;
        public final PlayerEventListener listener;
        public final Handler handler;
        public final int revision;
        public final long timestamp;
        public final ContentDispatcher dispatcher;

        public UpdateContext(String streamId,
                             ElriRo request,
                             PlayerEventListener listener,
                             Handler handler,
                             int revision,
                             long timestamp,
                             ContentDispatcher dispatcher) {
            this.streamId = streamId;
            this.request = request;
            this.listener = listener;
            this.handler = handler;
            this.revision = revision;
            this.timestamp = timestamp;
            this.dispatcher = dispatcher;
        }

        /**
         * Reports a failed stream to the dispatcher with a null context, recoverable true and
         * sendFirst true. The targets are the request items bound by the content. Only when
         * content itself is null and nothing resolves are all request items reported instead. When
         * a handler is present the dispatch is posted, so the log line below can run before the
         * callback does.
         */
        public final void dispatchFailure(StreamContent content, int statusCode) {
            List<ContentItem> failedItems = collectItems(content);
            // If content is non-null but none of its bindings match a request item, the list stays
            // empty and the dispatcher receives an empty list.
            if (failedItems.isEmpty() && content == null && request != null && request.items != null) {
                failedItems = new ArrayList<>(request.items);
            }
            // The lambda needs an effectively final variable, and failedItems may be reassigned
            // above.
            final List<ContentItem> finalFailedItems = failedItems;

            Runnable callback = () -> {
                if (dispatcher == null
                    || !dispatcher.dispatchContentResult(null,
                    request,
                    listener,
                    finalFailedItems,
                    statusCode,
                    "content-failure",
                    true,
                    true)) {
                    logSafely("DeviceStreamSession.UpdateContext::dispatchFailure stage:skip reason=no-content-dispatcher source=%s code=%s",
                        streamId, statusCode);
                }
            };
            // Without a handler the dispatch runs synchronously on the caller's thread, before the
            // log line.
            if (handler == null) {
                callback.run();
            } else {
                handler.post(callback);
            }
            logSafely("DeviceStreamSession.UpdateContext::dispatchFailure stage:dispatch source=%s code=%s items=%s",
                streamId, statusCode, formatItems(finalFailedItems));
        }

        /**
         * Gives "none" when the item has no region. Otherwise, for example, regionType 2 at x 10,
         * y 20 with size 300 by 200 gives "2:10,20,300x200". Because this text is part of the
         * signature, a region change forces a restart.
         */
        public final String describeItem(ContentItem item) {
            if (item == null || !item.hasRegion) {
                return "none";
            }
            return item.regionType + ":" + item.regionX + "," + item.regionY + "," + item.regionWidth + "x" + item.regionHeight;
        }

        /**
         * This is a linear scan that returns the first request item whose playerIndex equals code.
         * If several items share an index, only the first is ever found, and a null request or
         * item list gives null.
         */
        public final ContentItem findItemByCode(int code) {
            if (request == null || request.items == null) {
                return null;
            }
            for (ContentItem item : request.items) {
                if (item != null && item.playerIndex == code) {
                    return item;
                }
            }
            return null;
        }

        /**
         * Maps each binding's item index to a request item, keeping binding order and skipping
         * repeats by equals. The result is an immutable empty list when the request, its items,
         * the content or its bindings are missing. startOrUpdate treats an empty result as nothing
         * to play.
         */
        public final List<ContentItem> collectItems(StreamContent content) {
            if (request == null || request.items == null || content == null || content.getBindings() == null) {
                return Collections.emptyList();
            }
            List<ContentItem> items = new ArrayList<>();
            for (RenderTarget binding : content.getBindings()) {
                // A null binding is looked up as index 0, so it resolves to the request item with
                // playerIndex 0 if there is one.
                ContentItem item = findItemByCode(binding == null ? 0 : binding.getItemIndex());
                if (item != null && !items.contains(item)) {
                    items.add(item);
                }
            }
            return items;
        }

        /**
         * Asks the binder to register all items of the request and logs only when at least one was
         * registered. applyUpdate calls this before building the snapshot.
         */
        public final void registerRenderTargets(RenderTargetManager binder) {
            if (binder == null || request == null) {
                return;
            }
            int registered = binder.registerItems(request);
            if (registered > 0) {
                logSafely("DeviceStreamSession.UpdateContext::registerRenderTargets stage:done device=%s count=%s",
                    readTimestamp(request), registered);
            }
        }

        /**
         * Builds "layout|scene|streamId" followed by
         * "|index@layer#view/surface/texture/token/region" for each item, where view, surface and
         * texture are identity hashes. A new View, Surface or SurfaceTexture object at the same
         * index therefore gives a new signature and forces a restart. An unchanged signature lets
         * startOrUpdate reuse the running pull context.
         */
        public final String buildSignature(StreamContent content, List<ContentItem> items) {
            StringBuilder builder = new StringBuilder();
            builder.append(request == null ? 0 : request.layoutType);
            builder.append("|");
            builder.append(request == null ? 0 : request.sceneType);
            builder.append("|");
            // A null content appends the text "null" in place of the stream id.
            builder.append(content == null ? null : content.getStreamId());
            if (items != null) {
                for (ContentItem item : items) {
                    builder.append("|");
                    builder.append(item == null ? 0 : item.playerIndex);
                    builder.append("@");
                    builder.append(item == null ? 0 : item.layer);
                    builder.append("#");
                    builder.append(item == null ? 0 : System.identityHashCode(item.view));
                    builder.append("/");
                    builder.append(item == null ? 0 : System.identityHashCode(item.surface));
                    builder.append("/");
                    builder.append(item == null ? 0 : System.identityHashCode(item.surfaceTexture));
                    builder.append("/");
                    builder.append(item == null ? null : item.token);
                    builder.append("/");
                    builder.append(item == null ? "null" : describeItem(item));
                }
            }
            return builder.toString();
        }

        /**
         * Passes the stream's decoder capability into the device's cache manager under this
         * streamId, with null as the second argument. It does nothing when the request, its
         * device, the cache manager, the content or the capability is missing. startOrUpdate calls
         * it only on the restart path.
         */
        public final void notifyRenderBinding(StreamContent streamContent, String streamId) {
            if (request == null || request.device == null || request.device.getCacheManager() == null) {
                return;
            }
            if (streamContent == null || streamContent.getDecoderCapability() == null) {
                return;
            }
            request.device.getCacheManager().update(streamId, null, streamContent.getDecoderCapability());
        }
    }

    /************************************************************
     * 内部类型
     ***********************************************************/

    // 每个 streamId 独立持有自己的 AVPullContext2。
    public static final class DeviceStreamPlayback implements AVPullContext2.PullCallback {
        /**
         * The loading hint fires only if items are still waiting 2000 ms after loadingStartedAt.
         */
        public static final long LOADING_DELAY_MS = 2_000L;
        /**
         * Read once when the class is initialised. While it is true, needsHwCodecStart returns
         * false and every start takes the software path.
         */
        public static final boolean FORCE_SOFTWARE = MediaCoderCaps.Companion.isForceSoftware();

        /**
         * This handler runs the delayed loading task and is also handed to the AVPullContext2.
         */
        public final Handler uiHandler;
        /**
         * Created once in the constructor and never replaced, so every callback and command for
         * this stream goes through this single context.
         */
        public final AVPullContext2 playerContext;
        /**
         * Holds the RenderTargets this playback has bound through the RenderTargetManager, keyed
         * by RenderKey in insertion order. replaceRenders and releaseMissingRenders keep it in
         * step with the binder.
         */
        public final Map<RenderTarget.RenderKey, RenderTarget> renderTargets = new LinkedHashMap<>();
        /** 已经回报过结果的 ContentItem。 */
        public final Set<ContentItem> finishedTargets = new LinkedHashSet<>();
        /** 当前仍在等待首帧的 ContentItem。 */
        public final Set<ContentItem> loadingTargets = new CopyOnWriteArraySet<>();
        /** 延迟发出的加载提示任务。 */
        public Runnable delayedLoadingTask;
        /** loading 计时起点。 */
        public long loadingStartedAt;
        /** 当前这路流负责的显示项。 */
        public List<ContentItem> pendingItems = Collections.emptyList();
        /**
         * The request this playback serves. Callbacks forward messages only when it is marked
         * full, and isCurrentGeneration compares it by identity.
         */
        public ElriRo currentContent;
        public PlayerEventListener currentListener;
        /**
         * pendingContent and pendingListener are set by onContentRequestStart and cleared by
         * applyState and stopAndClear.
         */
        public ElriRo pendingContent;
        public PlayerEventListener pendingListener;
        /**
         * Preferred listener for loading hints. cancelLoading nulls it, and loading dispatch then
         * falls back to currentListener.
         */
        public PlayerEventListener activeListener;
        /**
         * Set only through applyState, which runs after a successful start or a reuse, and cleared
         * by stopAndClear.
         */
        public ContentDispatcher dispatcher;
        /**
         * The revision of the last applied update. hasPlaybackPausedSinceLastStart and
         * startOrUpdate compare the session's pauseVersion with it.
         */
        public int generation;
        /**
         * Incremented for every start attempt and on stop. An asynchronous hardware start carries
         * the value it was given and is dropped if this counter has moved on.
         */
        public int generationCounter;
        /**
         * Makes sendFirst true only for the first firstOnly result since the last start or reuse.
         */
        public boolean firstResultSent;
        /**
         * Set by any non-zero status and by a failed start. It forces the next startOrUpdate to
         * restart even when the signature is unchanged.
         */
        public boolean failed;
        /** 上一次启动时使用的内容签名。 */
        public String lastSignature = "";

        /**
         * The same uiHandler and sdkHandler pair is handed to the new pull context.
         */
        public DeviceStreamPlayback(Handler uiHandler, Handler sdkHandler) {
            this.uiHandler = uiHandler;
            this.playerContext = new AVPullContext2(uiHandler, sdkHandler);
        }

        /**
         * Membership here uses matchesTarget, not equals, so a new item object for the same target
         * and token counts as present.
         */
        public static boolean containsItem(List<ContentItem> items, ContentItem item) {
            if (items == null || item == null) {
                return false;
            }
            for (ContentItem candidate : items) {
                if (matchesTarget(candidate, item)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * True for a non-group request whose layout type differs from LayoutType_1. Such requests
         * never take the hardware-codec path.
         */
        public static boolean isPersonalComposite(ElriRo info) {
            return info != null
                && !info.group
                && info.layoutType != LdMessage.LayoutType.LayoutType_1.getNumber();
        }

        /**
         * Compares only deviceId and playerIndex and ignores view, surface and token, so a
         * replaced item for the same slot still matches.
         */
        public static boolean sameTarget(ContentItem first, ContentItem second) {
            return first != null
                && second != null
                && first.deviceId == second.deviceId
                && first.playerIndex == second.playerIndex;
        }

        /**
         * 判断新旧 ContentItem 是否等价：同一 target 下比较 targetKey；两者都没有 targetKey 时比较 TextureView。
         */
        public static boolean matchesTarget(ContentItem first, ContentItem second) {
            // For example, A {device 5, index 1, token "t"} matches B {5, 1, "t"}. If B's token is
            // null, they do not match. Without tokens, two items match only if they share the same
            // non-null view object.
            if (first == second) {
                return true;
            }
            if (!sameTarget(first, second)) {
                return false;
            }
            if (first.token != null || second.token != null) {
                return equalStrings(first.token, second.token);
            }
            return first.view != null && first.view == second.view;
        }

        public final AVPullContext2 playerContext() {
            return playerContext;
        }

        /**
         * The start takes two hops through TaskExecutor: execute runs scheduleStart, which fetches
         * the decoder, and post then runs startWithDecoder. A newer start or a stop may increment
         * generationCounter in between, and startWithHWCodec checks for this.
         */
        public final void scheduleHwStart(final String streamId,
                                          final List<ContentItem> items,
                                          final ElriRo info,
                                          final PlayerEventListener listener,
                                          final int version) {
            TaskExecutor.getInstance().execute(() -> scheduleStart(streamId, items, info, listener, version));
        }

        private void scheduleStart(String streamId,
                                   List<ContentItem> items,
                                   ElriRo info,
                                   PlayerEventListener listener, final int version) {
            // The decoder is looked up or created by streamId, so restarts of the same stream ask
            // for the decoder under the same key.
            HwCodecTexture decoder = HwCodecTexture.getOrCreate(streamId);
            TaskExecutor.getInstance().post(() ->
                    startWithDecoder(streamId, items, info, listener, decoder, version));
        }

        private void startWithDecoder(String streamId,
                                      List<ContentItem> items,
                                      ElriRo info,
                                      PlayerEventListener listener,
                                      HwCodecTexture decoder,
                                      final int version) {
            startWithHWCodec(streamId, items, info, listener, decoder, version);
        }

        /**
         * True only when info and its device exist, the request is not a personal composite, it is
         * either not a group or the device's connection state equals 3, and software is not
         * forced. For example, a group request with connection state 2 returns false and starts in
         * software.
         */
        public static boolean needsHwCodecStart(ElriRo info) {

            if (info == null || info.device == null) {

                return false;

            }

            boolean tmpIsGroup = (info.device.getConnectionState() == 3);

            return !isPersonalComposite(info) && (!info.group || tmpIsGroup) && !FORCE_SOFTWARE;

        }

        /**
         * Remaps the playback's current items onto the new request by playerIndex and forwards the
         * request to the pull context. It does nothing if there are no current items or none of
         * them appear in info. The reason "coalesce" is treated as a patch: it only drops loading
         * items replaced by a different object for the same target and leaves the timer running.
         * Any other reason first finishes loading items that are absent from the new list with
         * result 0, then keeps or reschedules the hint.
         */
        public final void onContentRequestStart(ElriRo info,
                                                PlayerEventListener listener,
                                                long timestamp,
                                                String sendReason) {
            if (pendingItems == null || pendingItems.isEmpty()) {
                logSafely(
                        "DeviceStreamPlayback::onContentRequestStart stage:skip reason=no-items stream=%s sendReason=%s",
                        getStreamId(), sendReason);
                return;
            }

            List<ContentItem> nextItems = matchItems(info);
            if (nextItems.isEmpty()) {
                logSafely(
                        "DeviceStreamPlayback::onContentRequestStart stage:skip reason=no-pending-items stream=%s sendReason=%s activeItems=%s pending=%s",
                        getStreamId(), sendReason, formatItems(pendingItems), info);
                return;
            }

            logSafely(
                "DeviceStreamPlayback::onContentRequestStart stage:mark stream=%s activeItems=%s pendingItems=%s sendReason=%s",
                getStreamId(), formatItems(pendingItems), formatItems(nextItems), sendReason);

            pendingContent = info;
            pendingListener = listener;

            // A patch keeps the loading timer and start time, so a merged request does not delay
            // or repeat the loading hint.
            boolean patch = "coalesce".equals(sendReason);
            if (patch) {
                removeReplacedLoadingTargets(nextItems);
            } else {
                finishSupersededLoadingTargets(nextItems, "content-request:" + sendReason);
            }

            // Replacing currentContent here also makes any hardware start still in flight for the
            // old request fail the identity check in isCurrentGeneration.
            currentContent = info;
            currentListener = listener;
            pendingItems = new ArrayList<>(nextItems);
            activeListener = listener;

            if (patch) {
                logSafely(
                        "DeviceStreamPlayback::onContentRequestStart stage:preserve-loading stream=%s pendingItems=%s sendReason=%s",
                        getStreamId(), formatItems(nextItems), sendReason);
            } else {
                // keepOrSchedule may call cancelLoading, which nulls activeListener set just
                // above, so the hint then goes to currentListener.
                keepOrSchedule(nextItems, timestamp, "content-request:" + sendReason);
            }

            playerContext.onContentRequestStart(info, nextItems, sendReason);
        }

        /**
         * Reads from a duplicate, so the caller's buffer position is untouched, and reads at most
         * the remaining bytes. For example, length 100 with 60 bytes remaining parses 60 bytes. A
         * parse failure is logged and returns null, as does a null buffer or a length of zero or
         * less.
         */
        public final LdMessage.Msg parseMessage(ByteBuffer buffer, int length) {
            if (buffer != null && length > 0) {
                try {
                    ByteBuffer copy = buffer.duplicate();
                    int size = Math.min(length, copy.remaining());
                    byte[] bytes = new byte[size];
                    copy.get(bytes, 0, size);
                    return LdMessage.Msg.parseFrom(bytes);
                } catch (Exception error) {
                    logSafely("DeviceStreamPlayback::parseMessage stage:failed stream=%s error=%s",
                        getStreamId(), error.getMessage());
                    return null;
                }
            }
            return null;
        }

        public final void pause(String sendReason) {
            logSafely("DeviceStreamPlayback::pause stage:request stream=%s reason=%s",
                getStreamId(), sendReason);
            playerContext.pause(sendReason);
        }

        public final String getStreamId() {
            return playerContext.getStreamId();
        }

        /**
         * The primary item code is the playerIndex of the first current item, or 0 when there is
         * none or the first entry is null.
         */
        public final int getPrimaryItemCodeValue() {
            return (pendingItems == null || pendingItems.isEmpty() || pendingItems.get(0) == null)
                    ? 0
                    : pendingItems.get(0).playerIndex;
        }

        public final int getRenderCountValue() {
            return renderTargets.size();
        }

        @Override
        public void onUserData(AVPullContext2 context, LdMessage.Msg msg) {
            PlayerEventListener listener = currentListener;
            if (listener != null) {
                ElriRo request = currentContent;
                if (request != null && request.full) {
                    listener.onMessage(context, msg);
                }
            }
        }

        @Override
        public void onQuality2(AVPullContext2 context, WJQuality quality) {
            if (currentListener != null) {
                ElriRo request = currentContent;
                if (request != null && request.full && context.getStreamId() != null) {
                    QualityReporter report = new QualityReporter();
                    report.quality = quality;
                    report.lastUpdateTime = System.currentTimeMillis();
                    report.downloadRate = "0";
                    report.uploadRate = "0";
                    report.assessQuality();
                    report.quality.hardwareDecode = context.getCodec() != null && context.getCodec().isHardware();
                    currentListener.onStatus(context, report);
                }
            }
        }

        @Override
        public void onLayoutFrame(AVPullContext2 context, ElriRo request, List<ContentItem> items, WJVideoFrame frame) {}

        @Override
        public void onExtraData2(AVPullContext2 context, ByteBuffer buffer, int length) {
            LdMessage.Msg msg = parseMessage(buffer, length);
            if (msg != null) {
                PlayerEventListener listener = currentListener;
                if (listener != null) {
                    ElriRo request = currentContent;
                    if (request != null && request.full) {
                        listener.onError(context, msg);
                    }
                }
            }
        }

        @Override
        public void onTargetReady(AVPullContext2 context, ContentItem item, int statusCode) {
            dispatchTargetOrAll(context, item, statusCode, "target-ready", true);
        }

        @Override
        public void onTargetStatus(AVPullContext2 context, ContentItem item, int statusCode) {
            String streamId;
            if (context == null) {
                streamId = null;
            } else {
                streamId = context.getStreamId();
            }
            if (statusCode != 0) {
                failed = true;
            }
            ContentDispatcher owner = dispatcher;
            if (owner != null && owner.onStatusHandled(streamId, statusCode)) {
                logSafely("DeviceStreamPlayback::onStatus stage:handled stream=%s code=%s", streamId, statusCode);
                return;
            }
            if (statusCode == 0) {
                // A start time of 0 makes scheduleLoading count from now, giving the full 2000 ms
                // delay. If a task is already pending, the items only join it.
                keepOrSchedule(item == null ? pendingItems : toSingletonList(item), 0L, "stream-status");
                return;
            }
            if (statusCode == 22003) {
                dispatchTransientOrAll(context, item, statusCode, "first-frame-timeout");
                return;
            }
            cancelLoading("status:" + statusCode);
            dispatchTargetOrAll(context, item, statusCode, "stream-status", true);
        }

        @Override
        public void onDecoderOpenFailed(AVPullContext2 context, String streamId, int codecCode, int provider) {
            if (streamId == null) {
                if (context == null) {
                    streamId = null;
                } else {
                    streamId = context.getStreamId();
                }
            }
            ContentDispatcher owner = dispatcher;
            if (owner != null && owner.onDecoderFailed(streamId, codecCode, provider)) {
                return;
            }
            logSafely("DeviceStreamPlayback::onOpenDecoderFailed stage:skip stream=%s codec=%s provider=%s",
                streamId, codecCode, provider);
        }

        /**
         * Chooses the decoder path. The hardware path returns true as soon as the start is queued,
         * so true does not mean a codec has opened. The software path returns the result of
         * playerContext.start, which is given currentContent and currentListener, so callers must
         * set those first.
         */
        public final boolean startContext(String streamId, List<ContentItem> items, int version) {
            boolean needsHwCodec = needsHwCodecStart(currentContent);
            boolean isIApps = isPersonalComposite(currentContent);
            logSafely(
                    "DeviceStreamPlayback::startContext stage:decoderDecision stream=%s generation=%s useHwCodec=%s personalComposite=%s full=%s group=%s os=%s forceSoftware=%s",
                    streamId,
                    version,
                    needsHwCodec,
                    isIApps,
                    currentContent != null && currentContent.full,
                    currentContent != null && currentContent.group,
                    currentContent == null || currentContent.device == null ? 0 : currentContent.device.getConnectionState(),
                    FORCE_SOFTWARE);
            if (needsHwCodec) {
                logSafely(
                    "DeviceStreamPlayback::startContext stage:hwCodecPending stream=%s generation=%s",
                    streamId, version);
                scheduleHwStart(streamId, items, currentContent, currentListener, version);
                return true;
            }
            logSafely(
                "DeviceStreamPlayback::startContext stage:software stream=%s generation=%s",
                streamId, version);
            return playerContext.start(currentContent, items, streamId, this);
        }

        /**
         * Reuses the running context when the playback is not new, the signature is unchanged, no
         * pause has happened since the last start and the last start did not fail. Otherwise it
         * restarts with a fresh generation. It returns false when the update resolves no items,
         * and the caller then skips rebinding renders.
         */
        public final boolean startOrUpdate(String streamId,
                                           StreamContent streamContent,
                                           UpdateContext updateCtx,
                                           boolean isNew) {
            List<ContentItem> items = updateCtx.collectItems(streamContent);
            if (items.isEmpty()) {
                logSafely(
                    "DeviceStreamPlayback::startOrUpdate stage:skip reason=no-items stream=%s",
                    streamId);
                return false;
            }

            // 计算内容签名。
            String signature = updateCtx.buildSignature(streamContent, items);

            // 暂停后重新请求，或上次启动失败，都需要重启码流。
            boolean versionChanged = updateCtx.revision > generation;
            boolean retryAfterFailure = failed;
            // 签名相同、非新建、非暂停刷新、非失败重试：复用当前播放链路。
            if (!isNew && signature.equals(lastSignature) && !versionChanged && !retryAfterFailure) {
                // The reuse path leaves the loading state alone but clears finishedTargets, so
                // every item may report its result again for this update.
                firstResultSent = false;
                finishedTargets.clear();

                applyState(updateCtx.request, updateCtx.listener, updateCtx.dispatcher, items, signature, updateCtx.revision);
                playerContext.updateTargets(updateCtx.request, items, "same-signature");
                logSafely(
                    "DeviceStreamPlayback::startOrUpdate stage:keep stream=%s items=%s reason=same-signature reusePlayback=true",
                    streamId, formatItems(items));
                return true;
            }

            // 同步缓存维度。
            updateCtx.notifyRenderBinding(streamContent, streamId);

            // These are assigned before startContext because it reads currentContent and
            // currentListener, and the hardware generation check compares against them.
            currentContent = updateCtx.request;
            currentListener = updateCtx.listener;
            activeListener = updateCtx.listener;
            firstResultSent = false;
            finishedTargets.clear();

            // Loading starts counting from the update's timestamp before the decoder starts, so
            // the delay includes the start time.
            keepOrSchedule(items, updateCtx.timestamp, isNew ? "start-new" : "start-update");

            // generation 用来隔离异步启动回调：结果回来时旧请求可能已被新请求覆盖。
            int startGeneration = ++generationCounter;

            boolean started = startContext(streamId, items, startGeneration);
            // A failed start is remembered so that the next update retries even with the same
            // signature.
            failed = !started;

            // On failure, dispatcher, pendingItems, lastSignature and generation keep their
            // previous values, although currentContent and currentListener have already moved to
            // the new request.
            if (started) {
                applyState(updateCtx.request, updateCtx.listener, updateCtx.dispatcher, items, signature, updateCtx.revision);
            }
            logSafely(
                "DeviceStreamPlayback::startOrUpdate stage:start stream=%s items=%s started=%s newPlayback=%s pauseRefresh=%s failureRefresh=%s",
                streamId, formatItems(items), started, isNew, versionChanged, retryAfterFailure);
            return started;
        }

        /**
         * Sends the loading status only for an item still in loadingTargets and still among the
         * current items. Stale items are removed here. The status is written into the item, so a
         * repeat with the same code is ignored. For example, status 0 with code 90 sets 90 and
         * notifies, and a second call returns false.
         */
        public final boolean dispatchLoading(ContentItem item, int statusCode) {
            PlayerEventListener targetListener = activeListener == null ? currentListener : activeListener;
            if (targetListener == null || item == null || !loadingTargets.contains(item)) {
                return false;
            }
            if (!isStillActive(item)) {
                loadingTargets.remove(item);
                logSafely("DeviceStreamPlayback::dispatchLoading stage:skip reason=stale-target stream=%s item=%s current=%s",
                    getStreamId(), formatItems(toSingletonList(item)), formatItems(pendingItems));
                return false;
            }
            if (item.status != statusCode && !item.loadingDisabled) {
                item.status = statusCode;
                targetListener.onItemAdded(playerContext, item, statusCode);
                return true;
            }
            return false;
        }

        // 每个 item 只回报一次结果，并结束它的 loading。
        public final boolean dispatchTarget(AVPullContext2 context,
                                            ContentItem item,
                                            int resultCode,
                                            String source,
                                            boolean firstOnly) {
            // finishedTargets makes this report once per item per start. The item's matching
            // loading entries are removed, and the whole timer stops once none are left.
            if (item == null || finishedTargets.contains(item)) {
                return false;
            }
            cancelLoadingFor(item, "target-ready:" + resultCode);
            finishedTargets.add(item);
            dispatchStreamResult(context, toSingletonList(item), resultCode, source, true, firstOnly);
            return true;
        }

        /**
         * With no specific item, a connection-level result goes to every current item. firstOnly
         * is turned off after the first successful dispatch. For example, with items [A, B, C]
         * where A is already finished, B is sent with firstOnly and C without it.
         */
        public final void dispatchTargetOrAll(AVPullContext2 context,
                                              ContentItem requestedItem,
                                              int resultCode,
                                              String source,
                                              boolean firstOnly) {
            if (requestedItem != null) {
                dispatchTarget(context, requestedItem, resultCode, source, firstOnly);
                return;
            }
            if (pendingItems == null || pendingItems.isEmpty()) {
                return;
            }
            // 连接级状态没有单路目标时，回报给当前 pending 中的全部 ContentItem。
            for (ContentItem item : pendingItems) {
                if (dispatchTarget(context, item, resultCode, source, firstOnly) && firstOnly) {
                    firstOnly = false;
                }
            }
        }

        /**
         * sendFirst is true at most once per start cycle, guarded by firstResultSent. Results are
         * sent with the current request and listener, not the ones captured when the event began.
         */
        public final void dispatchStreamResult(AVPullContext2 context,
                                               List<ContentItem> targetItems,
                                               int resultCode,
                                               String source,
                                               boolean recoverable,
                                               boolean firstOnly) {
            if (targetItems == null || targetItems.isEmpty()) {
                return;
            }

            boolean sendFirst = firstOnly && !firstResultSent;
            if (sendFirst) {
                firstResultSent = true;
            }
            if (dispatcher == null
                || !dispatcher.dispatchContentResult(context, currentContent, currentListener, targetItems, resultCode, source, recoverable, sendFirst)) {
                logSafely("DeviceStreamPlayback::dispatchStreamResult stage:skip reason=no-content-dispatcher stream=%s code=%s",
                    getStreamId(), resultCode);
            }
        }

        /**
         * Finished items get nothing. A transient result is sent with recoverable false and
         * sendFirst false, and it neither marks the item finished nor touches loading.
         */
        public final void dispatchTransientResult(AVPullContext2 context,
                                                  ContentItem item,
                                                  int statusCode,
                                                  String source) {
            if (item == null || finishedTargets.contains(item)) {
                return;
            }
            logSafely(
                "DeviceStreamPlayback::dispatchTransientResult stage:dispatch stream=%s code=%s reason=%s item=%s",
                getStreamId(), statusCode, source, formatItems(toSingletonList(item)));
            dispatchStreamResult(context, toSingletonList(item), statusCode, source, false, false);
        }

        /**
         * 阶段性状态回报给指定 item；未指定时回报给当前 pending 中的全部 item。
         */
        public final void dispatchTransientOrAll(AVPullContext2 context,
                                                 ContentItem requestedItem,
                                                 int statusCode,
                                                 String source) {
            if (requestedItem != null) {
                dispatchTransientResult(context, requestedItem, statusCode, source);
                return;
            }
            if (pendingItems == null || pendingItems.isEmpty()) {
                return;
            }
            for (ContentItem item : pendingItems) {
                dispatchTransientResult(context, item, statusCode, source);
            }
        }

        /**
         * Returns the first item in info whose playerIndex equals displayIndex, or null.
         */
        public final ContentItem findItem(ElriRo info, int displayIndex) {
            if (info == null || info.items == null) {
                return null;
            }
            for (ContentItem item : info.items) {
                if (item != null && item.playerIndex == displayIndex) {
                    return item;
                }
            }
            return null;
        }

        /**
         * A null item cancels all loading. Otherwise only its matching entries are removed, and
         * the timer stops once the set becomes empty.
         */
        public final void cancelLoadingFor(ContentItem item, String orig) {
            if (item == null) {
                cancelLoading(orig);
                return;
            }
            removeMatchingLoading(item);
            if (loadingTargets.isEmpty()) {
                cancelLoading(orig);
            }
        }

        /**
         * Each loading item that matches none of the next items gets a final result 0 with source
         * "superseded-loading". dispatchTarget removes it from loading and stops the timer after
         * the last one. A snapshot is built first because dispatchTarget changes loadingTargets.
         */
        public final void finishSupersededLoadingTargets(List<ContentItem> nextItems, String orig) {
            if (loadingTargets.isEmpty()) {
                return;
            }
            List<ContentItem> superseded = new ArrayList<>();
            for (ContentItem loading : new ArrayList<>(loadingTargets)) {
                if (loading != null && !containsItem(nextItems, loading)) {
                    superseded.add(loading);
                }
            }
            for (ContentItem item : superseded) {
                logSafely("DeviceStreamPlayback::finishSupersededLoadingTargets stage:result stream=%s reason=%s item=%s",
                        getStreamId(), orig, formatItems(toSingletonList(item)));
                dispatchTarget(playerContext, item, 0, "superseded-loading",
                        true);
            }
        }

        /**
         * Active means the item matches one of the current items by target and token or view.
         */
        public final boolean isStillActive(ContentItem item) {
            return containsItem(pendingItems, item);
        }

        /**
         * A hardware start is still current only if no newer start or stop has moved
         * generationCounter and the same request and listener objects are still installed. Nulls
         * fail the check.
         */
        public final boolean isCurrentGeneration(String streamId,
                                                 ElriRo info,
                                                 PlayerEventListener listener,
                                                 int version) {
            return version == generationCounter
                    && currentContent == info
                    && currentListener == listener
                    && info != null
                    && streamId != null
                    && listener != null;
        }

        /**
         * 延迟提示命中后只给仍在等待首帧的 target 发 loading。
         */
        private void dispatchLoadingDelayed() {
            // The field is cleared first, so a later keepOrSchedule schedules a new task and
            // cancelLoading does not try to remove a task that has already run.
            delayedLoadingTask = null;
            PlayerEventListener targetListener = activeListener == null ? currentListener : activeListener;
            if (targetListener == null || loadingTargets.isEmpty()) {
                logSafely(
                    "DeviceStreamPlayback::dispatchLoadingDelayed stage:skip stream=%s listener=%s pendingItems=%s",
                    getStreamId(), targetListener != null,
                    formatItems(new ArrayList<>(loadingTargets)));
                return;
            }
            List<ContentItem> snapshot = new ArrayList<>(loadingTargets);
            List<ContentItem> scheduled = new ArrayList<>();
            for (ContentItem item : snapshot) {
                // Each remaining loading item receives status 90. Items that became stale are
                // dropped inside dispatchLoading.
                if (dispatchLoading(item, 90)) {
                    scheduled.add(item);
                }
            }
            logSafely(
                "DeviceStreamPlayback::dispatchLoadingDelayed stage:dispatch stream=%s items=%s skipped=%s delayMs=%s",
                getStreamId(), formatItems(scheduled), snapshot.size() - scheduled.size(),
                System.currentTimeMillis() - loadingStartedAt);
            // If every item dropped out as stale, cancelLoading resets the start time and the
            // listener as well.
            if (loadingTargets.isEmpty()) {
                cancelLoading("dispatch-empty");
            }
        }

        /**
         * Restarts the timer with the delay left from startedAt. For example, a start 500 ms ago
         * gives 1500 ms, and 3000 ms ago gives 0. A startedAt of 0 or less counts from now, giving
         * 2000 ms. It does nothing without a handler or items.
         */
        public final void scheduleLoading(List<ContentItem> items,
                                          long startedAt,
                                          String reason) {
            if (uiHandler == null || items == null || items.isEmpty()) {
                logSafely(
                    "DeviceStreamPlayback::scheduleLoading stage:skip reason=%s uiHandler=%s items=%s",
                    reason, uiHandler != null, formatItems(items));
                return;
            }
            // 每次启动/重排都重建延迟任务。
            cancelLoading("reschedule:" + reason);
            addLoadingTargets(items);
            // The set can be empty here when every item is finished, loading-disabled or null.
            if (loadingTargets.isEmpty()) {
                logSafely(
                    "DeviceStreamPlayback::scheduleLoading stage:skip reason=%s pendingItems=empty stream=%s",
                    reason, getStreamId());
                return;
            }
            loadingStartedAt = startedAt > 0 ? startedAt : System.currentTimeMillis();
            long elapsedMs = System.currentTimeMillis() - loadingStartedAt;
            long delayMs = Math.max(0L, LOADING_DELAY_MS - elapsedMs);
            delayedLoadingTask = () -> dispatchLoadingDelayed();
            uiHandler.postDelayed(delayedLoadingTask, delayMs);
            logSafely(
                "DeviceStreamPlayback::scheduleLoading stage:start reason=%s stream=%s items=%s delayMs=%s elapsedMs=%s",
                reason, getStreamId(), formatItems(new ArrayList<>(loadingTargets)),
                delayMs, elapsedMs);
        }

        // 已有延迟任务时只补充 loading 目标，否则重新调度。
        public final void keepOrSchedule(List<ContentItem> items,
                                         long startedAt,
                                         String reason) {
            // A pending task is kept with its original start time and delay. New items just join
            // it, so repeated starts do not push the hint back.
            if (delayedLoadingTask != null) {
                addLoadingTargets(items);
                if (loadingTargets.isEmpty()) {
                    cancelLoading("pending-empty:" + reason);
                    logSafely(
                        "DeviceStreamPlayback::scheduleLoading stage:skip reason=%s pendingItems=empty stream=%s",
                        reason, getStreamId());
                    return;
                }
                logSafely(
                    "DeviceStreamPlayback::scheduleLoading stage:keep reason=%s stream=%s pendingItems=%s elapsed=%s",
                    reason, getStreamId(), formatItems(new ArrayList<>(loadingTargets)),
                    System.currentTimeMillis() - loadingStartedAt);
                return;
            }
            scheduleLoading(items, startedAt, reason);
        }

        public final void mute(boolean mute) {
            logSafely("DeviceStreamPlayback::mute stage:request stream=%s mute=%s",
                getStreamId(), mute);
            playerContext.mute(mute);
        }

        /**
         * Packets go straight to the pull context with their sequence number.
         */
        public final void pushPackets(byte[] packet, long seq) {
            playerContext.sendData(packet, seq);
        }

        /**
         * Maps each current item to the item in the new request with the same playerIndex and
         * skips repeats. A null current item is looked up as index 0.
         */
        public final List<ContentItem> matchItems(ElriRo info) {
            if (info == null || info.items == null || pendingItems == null || pendingItems.isEmpty()) {
                return Collections.emptyList();
            }
            List<ContentItem> matched = new ArrayList<>();
            for (ContentItem active : pendingItems) {
                ContentItem next = findItem(info, active == null ? 0 : active.playerIndex);
                if (next != null && !matched.contains(next)) {
                    matched.add(next);
                }
            }
            return matched;
        }

        /**
         * Removes every loading entry that matches item by target and token or view, not only the
         * same object.
         */
        public final void removeMatchingLoading(ContentItem item) {
            if (item == null || loadingTargets.isEmpty()) {
                return;
            }
            List<ContentItem> matched = new ArrayList<>();
            for (ContentItem loading : new ArrayList<>(loadingTargets)) {
                if (matchesTarget(loading, item)) {
                    matched.add(loading);
                }
            }
            loadingTargets.removeAll(matched);
        }

        // 只删除确实被替换的同 target；同 item 重发只表示仍在加载。
        public final void removeReplacedLoadingTargets(List<ContentItem> nextItems) {
            // For example, a loading item {device 5, index 1, token "a"} is dropped when the next
            // items contain {5, 1, "b"}, and kept for {5, 1, "a"}. Dropped items receive no
            // result.
            if (loadingTargets.isEmpty() || nextItems == null || nextItems.isEmpty()) {
                return;
            }
            List<ContentItem> removed = new ArrayList<>();
            for (ContentItem loading : new ArrayList<>(loadingTargets)) {
                if (loading == null) {
                    continue;
                }
                for (ContentItem next : nextItems) {
                    if (sameTarget(loading, next) && !matchesTarget(loading, next)) {
                        removed.add(loading);
                        break;
                    }
                }
            }
            if (removed.isEmpty()) {
                return;
            }
            loadingTargets.removeAll(removed);
            logSafely(
                    "DeviceStreamPlayback::removeReplacedLoadingTargets stage:remove stream=%s replaced=%s next=%s",
                    getStreamId(), formatItems(removed), formatItems(nextItems));
        }

        /**
         * Runs after the asynchronous decoder lookup. A stale generation ends the start here
         * without touching the context. The log shows a null decoder as "software".
         */
        public final void startWithHWCodec(String streamId,
                                           List<ContentItem> items,
                                           ElriRo info,
                                           PlayerEventListener listener,
                                           SurfaceSlot decoder,
                                           int version) {
            if (!isCurrentGeneration(streamId, info, listener, version)) {
                logSafely(
                    "DeviceStreamPlayback::startWithHWCodec stage:skip reason=stale stream=%s generation=%s current=%s",
                    streamId, version, getStreamId());
                return;
            }
            logSafely(
                "DeviceStreamPlayback::startWithHWCodec stage:start stream=%s generation=%s decoder=%s surface=%s surfaceIdentity=%s",
                streamId, version,
                decoder == null ? "software" : Integer.valueOf(decoder.getDecoderType()),
                decoder != null && decoder.getSurface() != null,
                decoder != null && decoder.getSurface() != null ? "surface@" + System.identityHashCode(decoder.getSurface()) : "null");
            playerContext.startWithCodec(info, items, streamId, decoder, this);
        }

        /**
         * The counter is bumped first so that any queued hardware start is dropped. Then loading
         * is cancelled, every render is released through an empty retain set, the context is asked
         * to stop and the request state is cleared. finishedTargets, failed and generation are
         * left as they are.
         */
        public final void stopAndClear(String streamId,
                                       RenderTargetManager binder,
                                       String reason) {
            generationCounter++;
            cancelLoading("stop:" + reason);
            releaseMissingRenders(streamId, Collections.emptySet(), binder, reason);
            logSafely("DeviceStreamPlayback::stopAndClear stage:stop stream=%s reason=%s",
                streamId, reason);
            AVPullContext2 tmpContext = playerContext;
            if (tmpContext != null) {
                tmpContext.requestStop(reason);
            }
            currentContent = null;
            currentListener = null;
            pendingContent = null;
            pendingListener = null;
            activeListener = null;
            dispatcher = null;
            pendingItems = Collections.emptyList();
            lastSignature = "";
        }

        /**
         * A full stop only marks the context invisible. The playback stays in the session and its
         * state is untouched.
         */
        public final void stopFullValue() {
            logSafely("DeviceStreamPlayback::stopFull stage:request stream=%s",
                    getStreamId());
            playerContext.setInvisible(true);
        }

        /**
         * Map.put returns the previous target for the key. None means bind, an unequal one means
         * update, and an equal one means keep, so the binder sees one call per key.
         */
        public final void updateRender(String streamId,
                                       RenderTarget next,
                                       RenderTargetManager binder) {
            RenderTarget.RenderKey renderKey = next.getKey();
            RenderTarget previous = renderTargets.put(renderKey, next);
            if (previous == null) {
                logSafely("DeviceStreamPlayback::updateRender stage:attach key=%s stream=%s",
                        renderKey, streamId);
                binder.bindRender(renderKey, streamId, "new render");
            } else if (!previous.equals(next)) {
                logSafely("DeviceStreamPlayback::updateRender stage:update key=%s stream=%s",
                        renderKey, streamId);
                binder.updateRender(renderKey, streamId, "refresh render");
            } else {
                logSafely("DeviceStreamPlayback::updateRender stage:keep key=%s stream=%s",
                        renderKey, streamId);
                binder.keepRender(renderKey, streamId, "refresh render");
            }
        }

        /**
         * Iterates over a copy of the keys because entries are removed during the loop. Each
         * released key is unbound and then removed from the binder. Returns how many were
         * released.
         */
        public final int releaseMissingRenders(String streamId,
                                               Set<RenderTarget.RenderKey> retainedKeys,
                                               RenderTargetManager binder,
                                               String reason) {
            int released = 0;
            for (RenderTarget.RenderKey oldKey : new ArrayList<>(renderTargets.keySet())) {
                if (retainedKeys.contains(oldKey)) {
                    continue;
                }
                renderTargets.remove(oldKey);
                logSafely("DeviceStreamPlayback::releaseMissingRenders stage:detach key=%s stream=%s reason=%s",
                        oldKey, streamId, reason);
                binder.unbindRender(oldKey, streamId, reason);
                binder.removeTarget(oldKey);
                released++;
            }
            return released;
        }

        /**
         * Collects the keys of non-null bindings in order, with repeats dropped. A null list gives
         * an empty set.
         */
        public final Set<RenderTarget.RenderKey> renderKeys(List<RenderTarget> bindings) {
            Set<RenderTarget.RenderKey> keys = new LinkedHashSet<>();
            if (bindings == null) {
                return keys;
            }
            for (RenderTarget binding : bindings) {
                if (binding != null) {
                    keys.add(binding.getKey());
                }
            }
            return keys;
        }

        /**
         * The count covers released keys plus every non-null binding, even one that was kept. For
         * example, old keys {k1, k2} and new bindings [k2, k3] release k1, keep k2 and attach k3,
         * which returns 3.
         */
        public final int replaceRenders(String streamId,
                                        List<RenderTarget> bindings,
                                        RenderTargetManager binder) {
            int changed = releaseMissingRenders(streamId, renderKeys(bindings), binder,
                    "replace request");
            if (bindings == null) {
                return changed;
            }
            for (RenderTarget binding : bindings) {
                if (binding == null) {
                    continue;
                }
                updateRender(streamId, binding, binder);
                changed++;
            }
            return changed;
        }

        /**
         * Items replaced for the same target are dropped first. Null, finished and
         * loading-disabled items are never added.
         */
        public final void addLoadingTargets(List<ContentItem> items) {
            if (items == null) {
                return;
            }
            removeReplacedLoadingTargets(items);
            for (ContentItem item : items) {
                if (item != null && !finishedTargets.contains(item) && !item.loadingDisabled) {
                    loadingTargets.add(item);
                }
            }
        }

        /**
         * Commits the request, listener, dispatcher, item copy, signature and revision after a
         * successful start or reuse. It also clears the pending request, since it is now current.
         */
        public final void applyState(ElriRo info, PlayerEventListener listener,
                                     ContentDispatcher dispatcher, List<ContentItem> allStreams,
                                     String signature, int version) {
            this.currentContent = info;
            this.currentListener = listener;
            this.dispatcher = dispatcher;
            pendingItems = allStreams == null ? Collections.emptyList() : new ArrayList<>(allStreams);
            lastSignature = signature == null ? "" : signature;
            this.generation = version;
            pendingContent = null;
            pendingListener = null;
            activeListener = listener;
        }

        /**
         * The loading state is reset even when no task was scheduled, including the target set and
         * activeListener.
         */
        public final void cancelLoading(String orig) {
            if (uiHandler != null && delayedLoadingTask != null) {
                uiHandler.removeCallbacks(delayedLoadingTask);
                logSafely(
                        "DeviceStreamPlayback::cancelLoading stage:done reason=%s stream=%s elapsed=%s",
                        orig, getStreamId(), System.currentTimeMillis() - loadingStartedAt);
            }
            delayedLoadingTask = null;
            loadingStartedAt = 0L;
            loadingTargets.clear();
            activeListener = null;
        }

        /**
         * Returns a mutable one-element list, or an immutable empty list for null.
         */
        public final List<ContentItem> toSingletonList(ContentItem item) {
            if (item == null) {
                return Collections.emptyList();
            }
            List<ContentItem> single = new ArrayList<>(1);
            single.add(item);
            return single;
        }

        /**
         * Two nulls are equal. A null and a non-null string are not.
         */
        public static boolean equalStrings(String first, String second) {
            return (first == null) ? second == null : first.equals(second);
        }
    }

    /************************************************************
     * 外部协作者
     ***********************************************************/

    /**
     * 控制面结果分发协作者。
     */
    public interface ContentDispatcher {
        /**
         * 分发一条 StreamContent 的结果。
         */
        boolean dispatchContentResult(AVPullContext2 context,
                                      ElriRo request,
                                      PlayerEventListener listener,
                                      List<ContentItem> targetItems,
                                      int resultCode,
                                      String source,
                                      boolean recoverable,
                                      boolean sendFirst);

        /**
         * Returning true stops onTargetStatus from doing its own handling, although the playback
         * is already marked failed.
         */
        boolean onStatusHandled(String sourceId, int statusCode);

        /**
         * Returning true only suppresses the skip log, because the playback takes no other action
         * on decoder failure.
         */
        boolean onDecoderFailed(String sourceId, int codecCode, int decoderStatus);
    }

    /**
     * Set by applyUpdate to the number of released streams plus each stream's return from
     * updateStream. It is 1 when deviceInfo is null.
     */
    public int lastUpdateChangeCount;
    /**
     * Counts streams in the last update that had no id or were not successful.
     */
    public int lastUpdateFailureCount;
    /**
     * Device id of the last update, used in logs and reset to 0 by clearCurrent.
     */
    public long deviceId;
    /**
     * Raised by pauseStreamPlaybacks and copied into each UpdateContext as revision, so the next
     * update after a pause restarts its streams.
     */
    public int pauseVersion;
    /************************************************************
     * 控制状态：当前会话自己的索引和运行时资源
     ***********************************************************/

    public final ContentSnapshotFactory contentParser = new ContentSnapshotFactory();
    /**
     * One binder is shared by all playbacks, and registration, binding and failure reports all go
     * through it.
     */
    public final RenderTargetManager renderBinder;
    /**
     * Keyed by streamId in insertion order. firstPlayback treats the first non-null entry as
     * primary.
     */
    public final Map<String, DeviceStreamPlayback> playbacks = new LinkedHashMap<>();
    /**
     * Assigned from the constructor's sdkHandler and handed to each new playback as its second
     * handler.
     */
    public final Handler uiHandler;

    /************************************************************
     * 构造函数
     ***********************************************************/

    public DeviceStreamSession(Handler sdkHandler) {
        this.renderBinder = new RenderTargetManager();
        this.uiHandler = sdkHandler;
    }

    /************************************************************
     * 外部消息入口：处理 container 转发的消息或网络包
     ***********************************************************/

    public void sendToPrimary(final byte[] packet, final long sequence) {
        // Packets go only to the primary playback and are dropped when there is none.
        checkUiThread("sendToPrimary");
        DeviceStreamPlayback primary = firstPlayback();
        if (primary != null) {
            primary.pushPackets(packet, sequence);
        }
    }

    /**
     * The current pauseVersion becomes the update's revision, and requestId becomes its timestamp
     * for loading.
     */
    public void update(final String sourceId,
                       final ElriRo deviceInfo,
                       final LdMessage.ContentsRsp content,
                       final PlayerEventListener activity,
                       final Handler sdkHandler,
                       final long requestId,
                       final ContentDispatcher owner) {
        checkUiThread("update");
        applyUpdate(deviceInfo, content,
            new UpdateContext(sourceId,
                deviceInfo,
                activity,
                sdkHandler,
                pauseVersion,
                requestId,
                owner));
    }

    /**
     * Resets both counters, registers render targets, parses the snapshot and releases streams
     * that are gone, then updates each snapshot stream in order. For example, one released stream
     * plus two started streams, each returning 2, give a change count of 5.
     */
    public final void applyUpdate(final ElriRo deviceInfo, final LdMessage.ContentsRsp contentRsp, UpdateContext updateCtx) {
        lastUpdateChangeCount = 0;
        lastUpdateFailureCount = 0;

        if (deviceInfo == null) {
            lastUpdateChangeCount++;
            logSafely("DeviceStreamSession::update stage:skip reason=request-null");
            return;
        }
        // Render targets are registered before any stream is bound, so bindings can refer to them.
        updateCtx.registerRenderTargets(renderBinder);

        ContentSnapshot streamContent = contentParser.buildSnapshot(deviceInfo, contentRsp);
        Set<String> incomingStreamIds = collectStreamIds(streamContent);
        deviceId = readTimestamp(deviceInfo);
        logSafely("DeviceStreamSession::update stage:apply device=%s streams=%s existing=%s snapshot=%s",
            deviceId, incomingStreamIds, playbacks.keySet(), streamContent == null ? 0 : streamContent.getStreams().size());

        // Stale streams stop before new ones start.
        int changed = releaseStreamsExcept(incomingStreamIds, "replace request");

        // 每个 streamId 独立启停播放。
        for (StreamContent streamItem : streamContent.getStreams()) {
            // Failed and unbound streams also pass through here, and each adds at least 1 to the
            // change count.
            changed += updateStream(streamItem, updateCtx);
        }
        lastUpdateChangeCount = changed;
    }

    /**
     * A stream with no id or without success reports the failure to its items and its renders and
     * returns the render count plus 1. No playback is created for it, and applyUpdate has already
     * released any old one. A stream with no bindings returns 1. Otherwise it creates the playback
     * if needed and starts or reuses it. A failed start returns 1 and leaves the playback in the
     * map. A successful one returns the number of rebound renders plus 1.
     */
    public final int updateStream(StreamContent streamContent, UpdateContext updateCtx) {
        String streamId = streamIdOf(streamContent);
        int changed;
        if (!isNonEmpty(streamId) || !streamContent.isSuccess()) {
            // A null content is reported with code 22023.
            String reason = "errorCode:" + (streamContent == null ? 22023 : streamContent.getErrorCode());
            lastUpdateFailureCount++;
            reportStreamFailure(streamId, streamContent, updateCtx, reason);
            changed = reportRenderFailures(streamId, streamContent, reason);
        } else if (streamContent.getBindings().isEmpty()) {
            logSafely("DeviceStreamSession::updateStream stage:skip reason=no-render-binding device=%s stream=%s",
                deviceId, streamId);
            return 1;
        } else {
            DeviceStreamPlayback playback = playbacks.get(streamId);
            boolean created = (playback == null);
            if (created) {
                // The update's handler becomes the playback's uiHandler, and the session's handler
                // is passed as the second handler.
                playback = new DeviceStreamPlayback(updateCtx.handler, uiHandler);
                playbacks.put(streamId, playback);
            }
            boolean started = playback.startOrUpdate(streamId, streamContent, updateCtx, created);
            if (!started) {
                return 1;
            }
            changed = playback.replaceRenders(streamId, streamContent.getBindings(), renderBinder);
        }
        return changed + 1;
    }

    /**
     * Applies only to the primary playback, which is hidden rather than stopped.
     */
    public void stopFull() {
        checkUiThread("stopFull");
        DeviceStreamPlayback primary = firstPlayback();
        logSafely("DeviceStreamSession::stopFull stage:request device=%s hasPlayback=%s",
            deviceId, primary != null);
        if (primary != null) {
            primary.stopFullValue();
        }
    }

    /**
     * Passes the pending request to every playback, and each one keeps only the items it already
     * shows.
     */
    public void onContentRequestStart(ElriRo pending, PlayerEventListener listener, long timestamp, String sendReason) {
        checkUiThread("onContentRequestStart");
        if (playbacks.isEmpty()) {
            logSafely("DeviceStreamSession::onContentRequestStart stage:skip reason=no-playback device=%s sendReason=%s",
                deviceId, sendReason);
            return;
        }
        logSafely("DeviceStreamSession::onContentRequestStart stage:dispatch device=%s playbacks=%s sendReason=%s pending=%s",
            deviceId, playbacks.size(), sendReason, pending);
        for (DeviceStreamPlayback playback : playbacks.values()) {
            if (playback != null) {
                playback.onContentRequestStart(pending, listener, timestamp, sendReason);
            }
        }
    }

    /**
     * The visited set stops a pull context from being paused twice. pauseVersion rises only when
     * at least one playback was paused, which makes the next update restart those streams.
     */
    public void pauseStreamPlaybacks() {
        checkUiThread("pauseStreamPlaybacks");
        Set<AVPullContext2> visited = new LinkedHashSet<>();
        for (DeviceStreamPlayback playback : playbacks.values()) {
            if (playback == null || !visited.add(playback.playerContext())) {
                continue;
            }
            playback.pause("player-pause");
        }
        if (!visited.isEmpty()) {
            pauseVersion++;
            logSafely("DeviceStreamSession::pauseStreamPlaybacks stage:apply device=%s playbacks=%s pauseVersion=%s",
                deviceId, visited.size(), pauseVersion);
        }
    }

    /**
     * True when any playback's last applied revision is below the current pauseVersion.
     */
    public boolean hasPlaybackPausedSinceLastStart() {
        checkUiThread("hasPlaybackPausedSinceLastStart");
        for (DeviceStreamPlayback playback : playbacks.values()) {
            if (playback != null && pauseVersion > playback.generation) {
                return true;
            }
        }
        return false;
    }

    public void mutePrimary(boolean mute) {
        checkUiThread("mutePrimary");
        DeviceStreamPlayback primary = firstPlayback();
        logSafely("DeviceStreamSession::mutePrimary stage:request device=%s mute=%s hasPlayback=%s",
            deviceId, mute, primary != null);
        if (primary != null) {
            primary.mute(mute);
        }
    }

    /**
     * 释放全部流播放。
     */
    public void clear(String reason) {
        // Releases every stream and resets deviceId.
        checkUiThread("clear");
        clearCurrent(reason);
    }

    /************************************************************
     * 状态查询：对实例管理层暴露当前 primary 会话能力
     ***********************************************************/

    public final DeviceStreamPlayback firstPlayback() {
        for (DeviceStreamPlayback playback : playbacks.values()) {
            if (playback != null) {
                return playback;
            }
        }
        return null;
    }

    /**
     * Returns 0 when there is no playback.
     */
    public int primaryPlayerId() {
        checkUiThread("primaryPlayerId");
        DeviceStreamPlayback primary = firstPlayback();
        return primary == null ? 0 : primary.getPrimaryItemCodeValue();
    }

    /**
     * Returns null when there is no playback.
     */
    public String primaryStreamId() {
        checkUiThread("primaryStreamId");
        DeviceStreamPlayback primary = firstPlayback();
        return primary == null ? null : primary.getStreamId();
    }

    /**
     * Counts playbacks, including ones whose start failed.
     */
    public int streamPlaybackCount() {
        checkUiThread("streamPlaybackCount");
        return playbacks.size();
    }

    /**
     * Reflects only the most recent applyUpdate.
     */
    public int lastUpdateChangeCount() {
        checkUiThread("lastUpdateChangeCount");
        return lastUpdateChangeCount;
    }

    /**
     * Reflects only the most recent applyUpdate.
     */
    public int lastUpdateFailureCount() {
        checkUiThread("lastUpdateFailureCount");
        return lastUpdateFailureCount;
    }

    /**
     * True when at least one non-null playback exists.
     */
    public boolean hasPrimaryStreamPlayback() {
        checkUiThread("hasPrimaryStreamPlayback");
        return firstPlayback() != null;
    }

    /**
     * Iterates over a copy of the ids because releaseStream removes entries. Every id not kept is
     * counted as released.
     */
    public final int releaseStreamsExcept(Set<String> keepStreamIds, String reason) {
        int released = 0;
        List<String> streamIds = new ArrayList<>(playbacks.keySet());
        for (String streamId : streamIds) {
            if (keepStreamIds.contains(streamId)) {
                continue;
            }
            releaseStream(streamId, reason);
            released++;
        }
        return released;
    }

    /**
     * The playback is removed from the map before it stops, so nothing reaches it through the
     * session during teardown.
     */
    public final void releaseStream(String streamId, String reason) {
        DeviceStreamPlayback playback = playbacks.remove(streamId);
        if (playback == null) {
            logSafely("DeviceStreamSession::releaseStream stage:skip reason=no-playback stream=%s device=%s",
                streamId, deviceId);
            return;
        }
        playback.stopAndClear(streamId, renderBinder, reason);
    }

    /**
     * Sums the render counts of all playbacks. clearCurrent logs this before releasing.
     */
    public final int renderCount() {
        int count = 0;
        for (DeviceStreamPlayback playback : playbacks.values()) {
            if (playback != null) {
                count += playback.getRenderCountValue();
            }
        }
        return count;
    }

    /**
     * Every binding of the failed stream gets a render failure from the binder. Returns how many
     * were reported, or 0 for null content.
     */
    public final int reportRenderFailures(String streamId, StreamContent streamContent, String reason) {
        int reported = 0;
        if (streamContent == null) {
            return reported;
        }
        for (RenderTarget binding : streamContent.getBindings()) {
            RenderTarget.RenderKey key = binding.getKey();
            logSafely("DeviceStreamSession::reportRenderFailures stage:dispatch key=%s stream=%s reason=%s",
                key, streamId, reason);
            renderBinder.reportRenderFailure(key, streamId, reason);
            reported++;
        }
        return reported;
    }

    /**
     * Uses the content's error code, or 22023 when content is null, and dispatches it to the items
     * as recoverable.
     */
    public final void reportStreamFailure(String streamId,
                                          StreamContent streamContent,
                                          UpdateContext updateCtx,
                                          String reason) {
        int statusCode = streamContent == null ? 22023 : streamContent.getErrorCode();
        logSafely("DeviceStreamSession::reportStreamFailure stage:dispatch stream=%s code=%s reason=%s",
            streamId, statusCode, reason);
        updateCtx.dispatchFailure(streamContent, statusCode);
    }

    /**
     * Only logs a warning with the method and thread name. It never throws or re-posts, so the
     * work still runs on the wrong thread.
     */
    public final void checkUiThread(String method) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        logSafely("DeviceStreamSession::checkUiThread stage:warn method=%s thread=%s",
            method, Thread.currentThread().getName());
    }

    /**
     * Logs the streams and render count, then releases every playback through an empty keep set
     * and resets deviceId.
     */
    public final void clearCurrent(String reason) {
        logSafely("DeviceStreamSession::clearCurrent stage:apply device=%s streams=%s renders=%s reason=%s",
            deviceId, playbacks.keySet(), renderCount(), reason);
        releaseStreamsExcept(Collections.<String>emptySet(), reason);
        deviceId = 0L;
    }
}
