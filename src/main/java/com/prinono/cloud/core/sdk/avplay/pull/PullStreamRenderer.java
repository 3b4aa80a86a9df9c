/*
 * Routes decoded pull-stream video frames to render views, either to one full-screen target or to
 * a group of small layout tiles, as chosen by request.full. dispatchFrame checks each frame
 * against the current request, stream id, visibility and format, then renderFullFrame or
 * renderSmallFrame match the frame's layout notify to the targets. A target that is not yet
 * attached gets a retained copy of the frame stored as pending, and an attach task is posted to
 * the handler. When that task runs, it checks that its request snapshot is still current, attaches
 * the view and draws the pending frame. Pending state is shared across threads under lock, and
 * results reach the listener only when they carry at least one target.
 */
package com.prinono.cloud.core.sdk.avplay.pull;

import android.graphics.RectF;
import android.os.Handler;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.sdk.render.BaseRenderView;
import com.prinono.cloud.core.sdk.wjsdk.WJVideoFormatType;
import com.bralavan.wujienetlib.WJVideoFrame;

import app.elriro.ElriRo;
import render.FullRenderView;
import app.render2.GroupRenderView;
import app.log.LogTimer;
import app.nortanor.ContentItem;
import render.StreamOptions;
import render2.VideoRenderView;
import com.prinono.cloud.core.sdk.avplay.pull.LayoutItem;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class PullStreamRenderer {

    /**
     * Weight written by resetTarget; attachSmallView replaces it with ATTACHED_STATE.
     */
    public static final int INITIAL_STATE = 50;
    public static final int ATTACHED_STATE = 100;
    /**
     * Delay between retries of a pending full frame whose view is not ready; with MAX_RETRY_COUNT
     * at 200, retrying stops after about 200 × 50 ms = 10 s of handler delays.
     */
    public static final long POST_DELAY_MS = 50L;
    public static final int MAX_RETRY_COUNT = 200;

    /**
     * Called only from notifyListener, which drops results whose target list is empty.
     */
    public interface ResultListener {

        void onResult(RenderResult result);
    }

    /**
     * success is false for both pending and failed results; a pending result keeps its count and
     * targets, while failure has count 0 and an empty list.
     */
    public static final class RenderResult {

        public final boolean success;
        public final String reason;
        public final int count;
        public final List<ContentItem> targets;

        public RenderResult(boolean success, String reason, int count, List<ContentItem> targets) {
            this.success = success;
            this.reason = reason;
            this.count = count;
            // A null list becomes an empty one, so notifyListener can call isEmpty without a null
            // check.
            this.targets = targets == null ? new ArrayList<>() : targets;
        }

        public static RenderResult success(String reason, int count, List<ContentItem> targets) {
            return new RenderResult(true, reason, count, targets);
        }

        /**
         * A null target yields an empty list, so notifyListener suppresses the result, for example
         * when markTargetDone returned null.
         */
        public static RenderResult successWithTarget(String reason, int count, ContentItem target) {
            List<ContentItem> targets = new ArrayList<>();
            if (target != null) {
                targets.add(target);
            }
            return success(reason, count, targets);
        }

        public static RenderResult pending(String reason, int count, List<ContentItem> targets) {
            return new RenderResult(false, reason, count, targets);
        }

        public static RenderResult pendingWithTarget(String reason, int count, ContentItem target) {
            List<ContentItem> targets = new ArrayList<>();
            if (target != null) {
                targets.add(target);
            }
            return pending(reason, count, targets);
        }

        public static RenderResult failure(String reason) {
            return new RenderResult(false, reason, 0, null);
        }
    }

    /**
     * A retained frame copy waiting for a small target's attach task; layoutIndex is the target's
     * playerIndex at the moment it was stored.
     */
    public static final class PendingSmallFrame {

        public final ContentItem target;
        public final int layoutIndex;
        public final LdMessage.LayoutTypeNotify notify;
        public final WJVideoFrame frame;

        public PendingSmallFrame(ContentItem target, int layoutIndex, LdMessage.LayoutTypeNotify notify,
                WJVideoFrame frame) {
            this.target = target;
            this.layoutIndex = layoutIndex;
            this.notify = notify;
            this.frame = frame;
        }
    }

    public final FullRenderView fullRenderer = new FullRenderView();
    public final VideoRenderView smallRenderer = new VideoRenderView();
    public final GroupRenderView streamRenderer = new GroupRenderView();
    public final Handler handler;
    public final ResultListener listener;

    /**
     * setTargets and clearTargets replace the whole list instead of mutating it, so a loop over
     * targets keeps iterating a stable list.
     */
    public volatile List<ContentItem> targets = new ArrayList<>();
    public ElriRo request;
    /**
     * A null value makes isStreamMatched accept frames from any stream.
     */
    public String steamId;
    public int decoderType = 0;
    public boolean hideFlag;
    /**
     * Most recent stage:key written by logOnce; clearing it in prepare, updateTargets, reset and
     * release lets the next repeated message be logged again.
     */
    public String lastLogKey;

    /**
     * Held while the pending full-frame fields and pendingSmallFrames are read or replaced in the
     * store, take, clear and draw paths.
     */
    public final Object lock = new Object();
    public final List<PendingSmallFrame> pendingSmallFrames = new ArrayList<>();
    public ContentItem fullTarget;
    public BaseRenderView fullView;
    public boolean fullWindows;
    public LdMessage.LayoutTypeNotify pendingNotify;
    public WJVideoFrame pendingFrame;
    /**
     * Queued delayed retry; while it is non-null, schedulePendingFull queues no second one.
     */
    public Runnable pendingTask;
    /**
     * Retries since the last storePendingFull; retryPendingFullAttach sets it back to 0 when it
     * reaches MAX_RETRY_COUNT.
     */
    public int retryCount;

    public PullStreamRenderer(Handler handler, ResultListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * Setting the targets comes first so that resetTargets works on the new list, and pending
     * frames are dropped before initRenderViews cleans the views. Each target then has to go
     * through attach again.
     */
    public void prepare(ElriRo request, List<ContentItem> targets, String stream, int decoder) {
        this.request = request;
        this.steamId = stream;
        this.decoderType = decoder;
        setTargets(targets);
        hideFlag = false;
        lastLogKey = null;
        // Releases retained frames that belong to the previous request, so an attach task already
        // queued finds nothing to draw.
        clearPending("prepare");
        flushPendingSmall("prepare");
        resetTargets();
        initRenderViews(request, stream, decoder);
        logStage("prepare", "done", "request:%s targets:%s stream:%s decoder:%s", describeRequest(request),
                describeTargets(this.targets), stream, decoder);
    }

    /**
     * Unlike prepare, keeps the stream, the decoder and the view setup, and leaves target flags
     * alone, so targets that are already attached keep being drawn directly.
     */
    public void updateTargets(ElriRo request, List<ContentItem> targets) {
        this.request = request;
        setTargets(targets);
        lastLogKey = null;
        clearPending("update-targets");
        flushPendingSmall("update-targets");
        logStage("updateTargets", "done", "request:%s targets:%s stream:%s decoder:%s", describeRequest(request),
                describeTargets(this.targets), steamId, decoderType);
    }

    /**
     * Cleans the views but keeps them, unlike release, which destroys them and first stops the
     * switch render tasks.
     */
    public void reset(String reason) {
        logStage("reset", "apply", "reason:%s stream:%s targets:%s", reason, steamId, describeTargets(targets));
        clearPending("reset:" + reason);
        flushPendingSmall("reset:" + reason);
        streamRenderer.requestClean();
        fullRenderer.clean();
        smallRenderer.clean();
        request = null;
        steamId = null;
        clearTargets();
        hideFlag = false;
        decoderType = 0;
        lastLogKey = null;
    }

    public void release(String reason) {
        logStage("release", "apply", "reason:%s stream:%s targets:%s", reason, steamId, describeTargets(targets));
        clearPending("release:" + reason);
        flushPendingSmall("release:" + reason);
        stopSwitchTasks(reason);
        streamRenderer.requestDestroy();
        fullRenderer.destroy();
        smallRenderer.destroy();
        request = null;
        steamId = null;
        clearTargets();
        hideFlag = false;
        decoderType = 0;
        lastLogKey = null;
    }

    public FullRenderView getFullRenderer() {
        return fullRenderer;
    }

    public void stopSwitchTasks(String reason) {
        fullRenderer.stopRender();
        smallRenderer.stopRender();
        logStage("stopSwitchRenderTask", "done", "reason:%s stream:%s", reason, steamId);
    }

    public void setInvisible(boolean hide) {
        hideFlag = hide;
        logStage("setInvisible", "done", "invisible:%s stream:%s", hide, steamId);
    }

    /**
     * Applies the same checks as dispatchFrame up to the userData test, without the message and
     * format checks.
     */
    public boolean canAcceptFrame(WJVideoFrame frame) {
        return request != null
                && request.device != null
                && !targets.isEmpty()
                && handler != null
                && frame != null
                && isStreamMatched(frame)
                && !hideFlag
                && frame.userData != null;
    }

    /**
     * The order of the checks decides the reported reason; for example, a hidden frame from
     * another stream reports stale-frame, not invisible. Each failure is logged through
     * renderFailed, which suppresses immediate repeats.
     */
    public RenderResult dispatchFrame(WJVideoFrame frame, LdMessage.Msg msg) {
        if (request == null || request.device == null || targets.isEmpty()) {
            return renderFailed("request-empty", frame);
        }
        if (handler == null) {
            return renderFailed("ui-handler-null", frame);
        }
        if (frame == null) {
            return renderFailed("frame-null", null);
        }
        if (!isStreamMatched(frame)) {
            return renderFailed("stale-frame", frame);
        }
        if (hideFlag) {
            return renderFailed("invisible", frame);
        }
        if (frame.userData == null) {
            return renderFailed("user-data-null", frame);
        }
        if (msg == null) {
            return renderFailed("user-data-parse-null", frame);
        }
        if (!isSupportedFrame(frame)) {
            return renderFailed("unsupported-frame decoder:" + frame.decoderType + " format:" + frame.format, frame);
        }
        if (request.full) {
            return renderFullFrame(frame, msg);
        }
        return renderSmallFrame(frame, msg);
    }

    /**
     * Full mode needs a LayoutType_1 notify that also equals request.layoutType, plus exactly one
     * target, one index and one layout; for example, two targets give full-layout-mismatch.
     */
    public RenderResult renderFullFrame(WJVideoFrame frame, LdMessage.Msg msg) {
        if (msg.getType() != LdMessage.Msg.Type.LayoutTypeNotify) {
            return renderFailed("full-not-layout", frame);
        }
        LdMessage.LayoutTypeNotify notify = msg.getLayoutTypeNotify();
        if (notify == null) {
            return renderFailed("full-layout-null", frame);
        }
        if (request.device.getDeviceId() != notify.getDeviceID()) {
            return renderFailed("full-device-mismatch", frame);
        }
        LdMessage.LayoutType layoutType = notify.getType();
        List<Integer> indexList = new ArrayList<>(notify.getUniIndexEmuList());
        List<LdMessage.Layout> layouts = notify.getLayoutList();
        List<ContentItem> fullTargets = targets;
        if (layoutType == null
                || request.layoutType != layoutType.getNumber()
                || layoutType != LdMessage.LayoutType.LayoutType_1
                || fullTargets.size() != 1
                || indexList.size() != 1
                || layouts.size() != 1) {
            return renderFailed("full-layout-mismatch layout:" + describeNotify(notify), frame);
        }
        return renderFullTarget(frame, notify, layouts.get(0), fullTargets.get(0), indexList.get(0));
    }

    /**
     * Has three outcomes: attach pending, render pending or drawn. The target's playerIndex must
     * equal both the layout's index and the notify index. Player.isWindows picks fullRenderer or
     * smallRenderer as the view.
     */
    private RenderResult renderFullTarget(WJVideoFrame frame, LdMessage.LayoutTypeNotify notify,
            LdMessage.Layout layout, ContentItem target, Integer layoutIndex) {
        if (target == null || target.view == null || layoutIndex == null || layout.getUniIndexEmu() != target.playerIndex
                || target.playerIndex != layoutIndex) {
            return renderFailed("full-target-mismatch layout:" + describeNotify(notify), frame);
        }
        boolean windows = Player.isWindows(layoutIndex);
        BaseRenderView fullView = windows ? fullRenderer : smallRenderer;
        // For a target that is not attached, a copy of the frame is stored and the attach is
        // posted; the listener gets a pending result while the caller gets a failure, so the frame
        // is not counted as drawn.
        if (!target.attached) {
            WJVideoFrame pendingFrame = copyFrame(frame);
            if (pendingFrame == null) {
                return renderFailed("full-attach-frame-retain-failed", frame);
            }
            storePendingFull(target, fullView, windows, notify, pendingFrame);
            if (postFullAttach(target, fullView, windows)) {
                notifyListener(RenderResult.pendingWithTarget("pending-full-attach", 1, markTargetDone(target, frame, notify)));
                return RenderResult.failure("full-attach-pending");
            }
            // The post failed, so the stored copy is dropped and no later attach can draw it.
            clearPendingFull("full-attach-post-failed", target);
            return renderFailed("full-attach-post-failed", frame);
        }
        // Monitor rects are only applied for a windows index and only when the request is not
        // pcGame.
        if (windows && !request.pcGame) {
            applyMonitorRects(frame, notify);
        }
        // The view is not ready, so two copies are made: one stays pending for the retry path and
        // one is passed to renderFrame now. If either copy fails, both are released.
        if (!fullView.isRenderReady(frame.decoderType)) {
            WJVideoFrame pendingFrame = copyFrame(frame);
            WJVideoFrame directFrame = copyFrame(frame);
            if (pendingFrame == null || directFrame == null) {
                releaseFrame(pendingFrame);
                releaseFrame(directFrame);
                return renderFailed("full-render-frame-retain-failed", frame);
            }
            storePendingFull(target, fullView, windows, notify, pendingFrame);
            fullView.renderFrame(directFrame);
            notifyListener(RenderResult.pendingWithTarget("pending-full-render", 1, markTargetDone(target, frame, notify)));
            logOnce("drawFullVideo", "renderPending", "render-pending:" + describeTarget(target),
                    "target:%s frame:%s layout:%s render:%s", describeTarget(target), describeFrame(frame),
                    describeNotify(notify), fullView.renderState(frame.decoderType));
            return RenderResult.failure("full-render-pending");
        }
        // Drawing the current frame replaces any older pending frame for this target;
        // clearPendingFull leaves the pending frame alone when it belongs to a different target.
        clearPendingFull("full-render-ready", target);
        fullView.renderFrame(frame);
        return RenderResult.successWithTarget("full", 1, markTargetDone(target, frame, notify));
    }

    /**
     * Each target is matched to a layout by playerIndex, and targets with no layout in the notify
     * are skipped without a log. Attached targets are drawn together through one updateFrame call.
     * Unattached targets get a stored copy and a posted attach.
     */
    public RenderResult renderSmallFrame(WJVideoFrame frame, LdMessage.Msg msg) {
        if (msg.getType() != LdMessage.Msg.Type.LayoutTypeNotify) {
            return renderFailed("small-not-layout", frame);
        }
        LdMessage.LayoutTypeNotify notify = msg.getLayoutTypeNotify();
        if (notify == null) {
            return renderFailed("small-layout-null", frame);
        }
        if (request.device.getDeviceId() != notify.getDeviceID()) {
            return renderFailed("small-device-mismatch", frame);
        }
        LdMessage.LayoutType layoutType = notify.getType();
        if (layoutType == null || request.layoutType != layoutType.getNumber()) {
            return renderFailed("small-layout-mismatch layout:" + describeNotify(notify), frame);
        }
        List<LdMessage.Layout> layouts = notify.getLayoutList();
        List<Integer> activeIndexes = new ArrayList<>();
        List<ContentItem> activeTargets = new ArrayList<>();
        List<ContentItem> pendingTargets = new ArrayList<>();
        boolean hasLayoutMismatch = false;
        boolean hasInvalidTarget = false;
        boolean hasPendingTarget = false;
        for (ContentItem target : targets) {
            if (target == null) {
                continue;
            }
            LdMessage.Layout layout = findLayout(layouts, target.playerIndex);
            if (layout == null) {
                continue;
            }
            if (target.view == null) {
                hasInvalidTarget = true;
                logSkip("drawSmallVideo", "view-null:" + describeTarget(target), "reason:view-null target:%s frame:%s",
                        describeTarget(target), describeFrame(frame));
                continue;
            }
            // A target with a recorded rect is skipped when its layout type or rect differs from
            // the notify.
            if (!isLayoutUnchanged(target, layoutType.getNumber(), layout)) {
                hasLayoutMismatch = true;
                String item = describeLayout(layoutType.getNumber(), layout);
                logSkip("drawSmallVideo", "layout-mismatch:" + describeTarget(target) + ":" + item,
                        "reason:layout-mismatch target:%s layout:%s frame:%s", describeTarget(target), item,
                        describeFrame(frame));
                continue;
            }
            // markTargetDone returns null when the ready flag is set, so activeTargets can be
            // shorter than activeIndexes; the success count uses activeIndexes.
            if (target.attached) {
                ContentItem readyTarget = markTargetDone(target, frame, notify);
                if (readyTarget != null) {
                    activeTargets.add(readyTarget);
                }
                activeIndexes.add(target.playerIndex);
                continue;
            }
            WJVideoFrame pendingFrame = copyFrame(frame);
            if (pendingFrame == null) {
                hasInvalidTarget = true;
                logSkip("drawSmallVideo", "retain-failed:" + describeTarget(target),
                        "reason:retain-failed target:%s frame:%s", describeTarget(target), describeFrame(frame));
                continue;
            }
            // Stored before posting, so the attach task finds the frame whenever it runs.
            storePendingSmall(target, notify, pendingFrame);
            if (postSmallAttach(target, layoutType.getNumber(), layout)) {
                ContentItem readyTarget = markTargetDone(target, frame, notify);
                if (readyTarget != null) {
                    pendingTargets.add(readyTarget);
                }
                hasPendingTarget = true;
            } else {
                hasInvalidTarget = true;
                clearPendingSmall("small-attach-post-failed", target);
            }
        }
        // notifyListener drops this when pendingTargets is empty.
        notifyListener(RenderResult.pending("pending-small-attach", pendingTargets.size(), pendingTargets));
        // When nothing is attached, the reasons rank as layout mismatch, then invalid target, then
        // pending; for example, one pending target plus one with a null view reports
        // small-invalid-target. Only the last case goes through renderFailed's log.
        if (activeIndexes.isEmpty()) {
            if (hasLayoutMismatch) {
                return RenderResult.failure("small-layout-mismatch");
            }
            if (hasInvalidTarget) {
                return RenderResult.failure("small-invalid-target");
            }
            if (hasPendingTarget) {
                return RenderResult.failure("small-attach-pending");
            }
            return renderFailed("small-no-active-target layout:" + describeNotify(notify), frame);
        }
        // The original frame is drawn for all attached indexes, not a copy.
        streamRenderer.updateFrame(frame, activeIndexes);
        return RenderResult.success("small", activeIndexes.size(), activeTargets);
    }

    /**
     * If posting is already set, returns true without posting again, so frames arriving during a
     * pending attach only replace the stored copy. The request and stream are captured so the task
     * can detect a later prepare or reset.
     */
    public boolean postFullAttach(ContentItem target, BaseRenderView fullView, boolean windows) {
        if (target == null || fullView == null) {
            return false;
        }
        if (target.posting) {
            return true;
        }
        ElriRo requestSnapshot = request;
        String requestStream = steamId;
        // Set before posting: if it were set afterwards, a task that ran first on the handler
        // thread could clear it, and it would then stay true and block further attaches.
        target.posting = true;
        boolean posted = handler != null && handler.post(() -> runFullAttach(requestSnapshot, requestStream, target,
                fullView, windows));
        if (!posted) {
            target.posting = false;
            logStage("attachFullRenderTarget", "skip", "reason:post-failed target:%s stream:%s", describeTarget(target),
                    requestStream);
        }
        return posted;
    }

    /**
     * Runs on the handler thread. The request must be the same object and the stream id equal, and
     * the target must still be current for its device and token. The finally block clears posting
     * on every path.
     */
    private void runFullAttach(ElriRo requestSnapshot, String stream, ContentItem target, BaseRenderView fullView,
            boolean windows) {
        try {
            if (!isRequestCurrent(requestSnapshot, stream)) {
                clearPendingFull("stale-request", target);
                logStage("attachFullRenderTarget", "skip", "reason:stale-request target:%s stream:%s current:%s",
                        describeTarget(target), stream, steamId);
                return;
            }
            // Clearing attached, active and posting makes a later frame for this target post a
            // fresh attach.
            if (!isCurrentTarget(requestSnapshot, target)) {
                clearTargetFlags(target);
                clearPendingFull("stale-target", target);
                logStage("attachFullRenderTarget", "skip", "reason:stale-target target:%s request:%s",
                        describeTarget(target), describeRequest(requestSnapshot));
                return;
            }
            markTargetActive(target);
            attachFullView(target, fullView, windows);
            drawPendingFull(target, fullView);
        } finally {
            target.posting = false;
        }
    }

    /**
     * Under lock, checks that the pending frame belongs to this target and view. If the view is
     * still not ready, draws a copy and schedules a retry, keeping the frame pending. Otherwise it
     * takes the pending fields and draws outside the lock.
     */
    public void drawPendingFull(ContentItem target, BaseRenderView fullView) {
        WJVideoFrame frame;
        LdMessage.LayoutTypeNotify notify;
        boolean windows;
        synchronized (lock) {
            frame = pendingFrame;
            if (frame == null || fullTarget != target || this.fullView != fullView) {
                return;
            }
            notify = pendingNotify;
            windows = fullWindows;
            if (!fullView.isRenderReady(frame.decoderType)) {
                WJVideoFrame directFrame = copyFrame(frame);
                if (directFrame != null) {
                    fullView.renderFrame(directFrame);
                }
                schedulePendingFull(target, fullView);
                logOnce("drawPendingFullAttachFrame", "renderPending", "render-pending:" + describeTarget(target),
                        "target:%s frame:%s render:%s", describeTarget(target), describeFrame(frame),
                        fullView.renderState(frame.decoderType));
                return;
            }
            // Clearing the fields before unlocking keeps clearPendingFull from releasing the frame
            // drawn below.
            fullTarget = null;
            this.fullView = null;
            pendingNotify = null;
            pendingFrame = null;
        }

        // request is read again here because it may have been nulled by reset or release since the
        // attach.
        if (windows && request != null && !request.pcGame && notify != null) {
            applyMonitorRects(frame, notify);
        }
        fullView.renderFrame(frame);
        notifyListener(RenderResult.successWithTarget("pending-full", 1, markTargetDone(target, frame, notify)));
        // Checked again after drawing only to log that the view is still not ready.
        if (!fullView.isRenderReady(frame.decoderType)) {
            logOnce("drawPendingFullAttachFrame", "renderPending", "render-pending:" + describeTarget(target),
                    "target:%s frame:%s render:%s", describeTarget(target), describeFrame(frame),
                    fullView.renderState(frame.decoderType));
        }
        logStage("drawPendingFullAttachFrame", "draw", "target:%s frame:%s", describeTarget(target), describeFrame(frame));
    }

    /**
     * Returns null for a null target or one whose ready flag is set; otherwise records the frame
     * size on the target and returns it. The ready flag itself is not changed here.
     */
    public ContentItem markTargetDone(ContentItem target, WJVideoFrame frame, LdMessage.LayoutTypeNotify notify) {
        if (target == null || target.ready) {
            return null;
        }
        setTargetSizeFromFrame(target, frame);
        logStage("markTargetReady", "done", "target:%s frame:%s layout:%s", describeTarget(target),
                describeFrame(frame), describeNotify(notify));
        return target;
    }

    /**
     * Only the first monitor is used; with no window info or no monitors, fullRenderer's rects and
     * frame size stay as they were.
     */
    public void applyMonitorRects(WJVideoFrame frame, LdMessage.LayoutTypeNotify notify) {
        LdMessage.WindowInfoNotify windowInfo = notify.getWindInfoNotify();
        if (windowInfo == null || windowInfo.getMonitorCount() == 0) {
            return;
        }
        LdMessage.Monitor monitor = windowInfo.getMonitor(0);
        LdMessage.RectInfo rectInTexture = monitor.getRectInTexture();
        RectF textureRect = new RectF(rectInTexture.getLeft(), rectInTexture.getTop(), rectInTexture.getRight(),
                rectInTexture.getBottom());
        fullRenderer.setTextureRect(textureRect);
        fullRenderer.setFrameSize(monitor.getWidth(), monitor.getHeight(), frame.width, frame.height);
        LdMessage.RectInfo rectInMonitor = monitor.getRectInMonitor();
        RectF rect = new RectF(rectInMonitor.getLeft(), rectInMonitor.getTop(), rectInMonitor.getRight(),
                rectInMonitor.getBottom());
        fullRenderer.setMonitorRect(rect);
    }

    /**
     * Builds a LayoutItem from the notify layout and looks it up in LayoutItem.cache; the cached
     * item, not the new one, is attached. With no cache entry it returns false, which
     * renderSmallFrame counts as an invalid target.
     */
    public boolean postSmallAttach(ContentItem target, int layoutType, LdMessage.Layout layout) {
        if (target == null || layout == null) {
            return false;
        }
        if (target.posting) {
            return true;
        }
        LayoutItem tmpItem = new LayoutItem(layout.getUniIndexEmu(), layoutType, layout.getX(),
                layout.getY(), layout.getWidth(), layout.getHeight());
        LayoutItem oldItem = LayoutItem.cache.get(tmpItem);
        if (oldItem == null) {
            logStage("attachSmallRenderTarget", "skip", "reason:layout-null target:%s oldLayout:%s",
                    describeTarget(target), tmpItem);
            return false;
        }
        ElriRo requestSnapshot = request;
        String requestStream = steamId;
        target.posting = true;
        boolean posted = handler != null && handler.post(() -> runSmallAttach(requestSnapshot, requestStream, target,
                oldItem));
        if (!posted) {
            target.posting = false;
            logStage("attachSmallRenderTarget", "skip", "reason:post-failed target:%s stream:%s", describeTarget(target),
                    requestStream);
        }
        return posted;
    }

    /**
     * Same staleness checks as runFullAttach; attachSmallView marks the target active itself.
     */
    private void runSmallAttach(ElriRo requestSnapshot, String stream, ContentItem target,
            LayoutItem layout) {
        try {
            if (!isRequestCurrent(requestSnapshot, stream)) {
                clearPendingSmall("stale-request", target);
                logStage("attachSmallRenderTarget", "skip", "reason:stale-request target:%s stream:%s current:%s",
                        describeTarget(target), stream, steamId);
                return;
            }
            if (!isCurrentTarget(requestSnapshot, target)) {
                clearTargetFlags(target);
                clearPendingSmall("stale-target", target);
                logStage("attachSmallRenderTarget", "skip", "reason:stale-target target:%s request:%s",
                        describeTarget(target), describeRequest(requestSnapshot));
                return;
            }
            attachSmallView(target, layout);
            drawPendingSmall(target);
        } finally {
            target.posting = false;
        }
    }

    /**
     * Top and bottom visibility are changed only for a windows index, and they read
     * request.pcGame, so request must be non-null there. The window and render indexes are set
     * before the texture view is attached.
     */
    public void attachFullView(ContentItem target, BaseRenderView fullView, boolean windows) {
        if (windows) {
            if (request.pcGame) {
                fullRenderer.setTopVisible(false);
                fullRenderer.setBottomVisible(false);
            } else {
                fullRenderer.setTopVisible(true);
                fullRenderer.setBottomVisible(true);
            }
        }
        fullView.setWindowIndex(target.windowIndex);
        fullView.setRenderIndex(target.renderIndex);
        fullView.attachTextureView(handler, target.view);
        logStage("attachFullRenderTarget", "done", "target:%s windows:%s request:%s", describeTarget(target), windows,
                describeRequest(request));
    }

    /**
     * Attaches through streamRenderer.postAddView using the cached layout and the target's token.
     */
    public void attachSmallView(ContentItem target, LayoutItem layout) {
        markTargetActive(target);
        target.layout = layout;
        target.weight = ATTACHED_STATE;
        streamRenderer.postAddView(target.playerIndex, target.view, layout, target.windowIndex, target.token);
        logStage("attachSmallRenderTarget", "done", "target:%s layout:%s", describeTarget(target), layout);
    }

    /**
     * Removes the pending entry and draws it at the stored layoutIndex, even if the target's
     * playerIndex has changed since.
     */
    public void drawPendingSmall(ContentItem target) {
        PendingSmallFrame pending = takePendingSmall(target);
        if (pending == null || pending.frame == null) {
            return;
        }
        List<Integer> activeIndexes = new ArrayList<>();
        activeIndexes.add(pending.layoutIndex);
        streamRenderer.updateFrame(pending.frame, activeIndexes);
        ContentItem activeTarget = markTargetDone(target, pending.frame, pending.notify);
        notifyListener(RenderResult.successWithTarget("pending-small", 1, activeTarget));
        logStage("drawPendingSmallAttachFrame", "draw", "target:%s frame:%s active:%s", describeTarget(target),
                describeFrame(pending.frame), activeIndexes);
    }

    public void resetTargets() {
        for (ContentItem target : targets) {
            if (target == null) {
                continue;
            }
            resetTarget(target);
        }
    }

    /**
     * Clears the full pending frame whatever its owner and cancels its retry; small entries are
     * handled by flushPendingSmall.
     */
    public void clearPending(String reason) {
        clearPendingFull(reason, null);
    }

    // A null target clears unconditionally; otherwise only the pending frame owned by that target is cleared.
    public void clearPendingFull(String reason, ContentItem target) {
        WJVideoFrame frame;
        synchronized (lock) {
            // Another target owns the pending frame, so its frame and its queued retry are left
            // alone.
            if (target != null && fullTarget != null && fullTarget != target) {
                return;
            }
            cancelPendingTask();
            frame = pendingFrame;
            if (frame != null) {
                logStage("pendingFullAttachFrame", "clear", "reason:%s target:%s frame:%s", reason,
                        describeTarget(fullTarget), describeFrame(frame));
            }
            fullTarget = null;
            fullView = null;
            pendingNotify = null;
            pendingFrame = null;
        }
        // Released outside the lock, after the fields no longer point at it.
        releaseFrame(frame);
    }

    /**
     * At most one retry is queued; with no handler, none is scheduled.
     */
    public void schedulePendingFull(ContentItem target, BaseRenderView fullView) {
        if (handler == null || pendingTask != null) {
            return;
        }
        pendingTask = () -> retryPendingFullAttach(target, fullView);
        handler.postDelayed(pendingTask, POST_DELAY_MS);
    }

    /**
     * Clears pendingTask first so that schedulePendingFull can queue again. If the view is ready,
     * it draws; otherwise it counts, and at 200 it logs a timeout, resets the count and stops. The
     * frame then stays pending until the next store or clear.
     */
    private void retryPendingFullAttach(ContentItem target, BaseRenderView fullView) {
        pendingTask = null;
        WJVideoFrame frame = pendingFrame;
        if (frame == null || fullTarget != target || this.fullView != fullView) {
            return;
        }
        if (fullView.isRenderReady(frame.decoderType)) {
            drawPendingFull(target, fullView);
            return;
        }
        retryCount++;
        if (retryCount >= MAX_RETRY_COUNT) {
            logStage("pendingFullAttachFrame", "wait", "reason:render-not-ready-timeout target:%s frame:%s render:%s",
                    describeTarget(target), describeFrame(frame), fullView.renderState(frame.decoderType));
            retryCount = 0;
            return;
        }
        schedulePendingFull(target, fullView);
    }

    /**
     * Removes the queued runnable from the handler, if there is one, and forgets it.
     */
    public void cancelPendingTask() {
        if (handler != null && pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
        pendingTask = null;
    }

    /**
     * Only one full pending frame exists; a new store cancels the old retry, resets retryCount and
     * releases the replaced frame after the lock.
     */
    public void storePendingFull(ContentItem target, BaseRenderView fullView, boolean windows,
            LdMessage.LayoutTypeNotify notify, WJVideoFrame frame) {
        WJVideoFrame oldFrame;
        synchronized (lock) {
            oldFrame = pendingFrame;
            cancelPendingTask();
            fullTarget = target;
            this.fullView = fullView;
            fullWindows = windows;
            pendingNotify = notify;
            pendingFrame = frame;
            retryCount = 0;
        }
        logStage("pendingFullAttachFrame", oldFrame == null ? "store" : "replace",
                "target:%s frame:%s oldFrame:%s", describeTarget(target), describeFrame(frame), describeFrame(oldFrame));
        releaseFrame(oldFrame);
    }

    /**
     * Any previous entry for the same target is removed and its frame released, so each target
     * holds one frame at most.
     */
    public void storePendingSmall(ContentItem target, LdMessage.LayoutTypeNotify notify, WJVideoFrame frame) {
        WJVideoFrame oldFrame;
        String event;
        synchronized (lock) {
            PendingSmallFrame old = removePendingSmall(target);
            oldFrame = old == null ? null : old.frame;
            // Each target has at most one pending entry. It records target.playerIndex as of this
            // moment.
            pendingSmallFrames.add(new PendingSmallFrame(target, target.playerIndex, notify, frame));
            event = oldFrame == null ? "store" : "replace";
        }
        logStage("pendingSmallAttachFrame", event, "target:%s frame:%s oldFrame:%s", describeTarget(target),
                describeFrame(frame), describeFrame(oldFrame));
        releaseFrame(oldFrame);
    }

    public PendingSmallFrame takePendingSmall(ContentItem target) {
        if (target == null) {
            return null;
        }
        synchronized (lock) {
            return removePendingSmall(target);
        }
    }

    /**
     * Callers hold lock. Targets are matched by identity, searching from the end of the list.
     */
    public PendingSmallFrame removePendingSmall(ContentItem target) {
        for (int i = pendingSmallFrames.size() - 1; i >= 0; i--) {
            PendingSmallFrame pending = pendingSmallFrames.get(i);
            if (pending.target == target) {
                pendingSmallFrames.remove(i);
                return pending;
            }
        }
        return null;
    }

    /**
     * Does nothing when the target has no entry; otherwise logs and releases the removed frame.
     */
    public void clearPendingSmall(String reason, ContentItem target) {
        WJVideoFrame frame = peekPendingSmallFrame(target);
        if (frame == null) {
            return;
        }
        logStage("pendingSmallAttachFrame", "clear", "reason:%s target:%s frame:%s", reason, describeTarget(target),
                describeFrame(frame));
        releaseFrame(frame);
    }

    /**
     * Removes the entry through takePendingSmall and returns its frame, which the caller then
     * owns.
     */
    public WJVideoFrame peekPendingSmallFrame(ContentItem target) {
        PendingSmallFrame pending = takePendingSmall(target);
        return pending == null ? null : pending.frame;
    }

    /**
     * Empties the list under the lock and then releases each frame outside it.
     */
    public void flushPendingSmall(String reason) {
        List<PendingSmallFrame> oldFrames;
        synchronized (lock) {
            if (pendingSmallFrames.isEmpty()) {
                return;
            }
            oldFrames = new ArrayList<>(pendingSmallFrames);
            pendingSmallFrames.clear();
        }
        for (PendingSmallFrame pending : oldFrames) {
            logStage("pendingSmallAttachFrame", "clear", "reason:%s target:%s frame:%s", reason,
                    describeTarget(pending.target), describeFrame(pending.frame));
            releaseFrame(pending.frame);
        }
    }

    /**
     * Skipped entirely without a request or device. hardwareDecode is true for decoder 1 or 2; for
     * decoder 0, streamRenderer gets (false, false, true, false), smallRenderer (false, true,
     * true, false) and fullRenderer (false, true, true, true), before all three are cleaned.
     */
    public void initRenderViews(ElriRo request, String stream, int decoder) {
        if (request == null || request.device == null) {
            return;
        }
        boolean hardwareDecode = decoder == 1 || decoder == 2;
        StreamOptions ops = createRenderConfig(stream, hardwareDecode, hardwareDecode, true, false);
        streamRenderer.setConfig(ops);
        StreamOptions opsView = createRenderConfig(stream, hardwareDecode, true, true, false);
        smallRenderer.setupEngine(opsView);

        StreamOptions viewFullOps = createRenderConfig(stream, hardwareDecode, true, true, true);
        fullRenderer.setupConfig(viewFullOps);
        streamRenderer.requestClean();
        fullRenderer.clean();
        smallRenderer.clean();
        logStage("initRenderViews", "done", "stream:%s decoder:%s hwCodec:%s targets:%s", stream, decoder, hardwareDecode,
                describeTargets(targets));
    }

    public void notifyListener(RenderResult result) {
        if (listener != null && result != null && !result.targets.isEmpty()) {
            listener.onResult(result);
        }
    }

    /**
     * A null stream id on either side counts as a match; steamId "a" against frame stream "b"
     * gives false.
     */
    public boolean isStreamMatched(WJVideoFrame frame) {
        return frame == null || frame.streamId == null || steamId == null || steamId.equals(frame.streamId);
    }

    /**
     * decoderType 0 needs a planar YUV format, and 1 or 2 need the MediaCodec format; any other
     * decoder type is rejected.
     */
    public boolean isSupportedFrame(WJVideoFrame frame) {
        if (frame.decoderType == 0) {
            return WJVideoFormatType.isPlanarYuv(frame.format);
        }
        if (frame.decoderType == 1 || frame.decoderType == 2) {
            return frame.format == WJVideoFormatType.WJ_PIX_FMT_MEDIACODEC.WJVideoFormatType();
        }
        return false;
    }

    /**
     * Logs through logSkip keyed on the reason, so the same failure on consecutive frames is
     * logged once.
     */
    public RenderResult renderFailed(String reason, WJVideoFrame frame) {
        logSkip("render", reason, "reason:%s frame:%s current:%s", reason, describeFrame(frame), describeState());
        return RenderResult.failure(reason);
    }

    public void logSkip(String stage, String key, String format, Object... args) {
        logOnce(stage, "skip", key, format, args);
    }

    // Suppresses repeated logs for the same stage/key pair.
    public void logOnce(String stage, String event, String key, String format, Object... args) {
        String logKey = stage + ":" + key;
        // Only the most recent key is remembered, so alternating keys A, B, A are all logged.
        if (logKey.equals(lastLogKey)) {
            return;
        }
        lastLogKey = logKey;
        logStage(stage, event, format, args);
    }

    public void logStage(String stage, String event, String format, Object... args) {
        // An empty or null format logs only the stage and event, though args are still appended.
        String message = format == null || format.length() == 0 ? "" : " " + format;
        LogTimer.logInfo("AVPullStreamRenderer::%s stage:%s" + message, buildLogArgs(stage, event, args));
    }

    /**
     * Puts stage and event first to fill the two leading %s placeholders in logStage's prefix.
     */
    public Object[] buildLogArgs(String stage, String event, Object[] args) {
        Object[] logArgs = new Object[args.length + 2];
        logArgs[0] = stage;
        logArgs[1] = event;
        System.arraycopy(args, 0, logArgs, 2, args.length);
        return logArgs;
    }

    public String describeState() {
        return String.format("stream:%s invisible:%s request:%s targets:%s", steamId, hideFlag, describeRequest(request),
                describeTargets(targets)) + " decoder:" + decoderType;
    }

    /**
     * A deviceId of 0 accepts any device. A target without a view or token counts as current;
     * otherwise its token must equal the owner tag on its view.
     */
    public static boolean isCurrentTarget(ElriRo request, ContentItem target) {
        if (request == null || request.device == null || target == null) {
            return false;
        }
        if (target.deviceId != 0 && target.deviceId != request.device.getDeviceId()) {
            return false;
        }
        return target.view == null || target.token == null
                || target.token.equals(target.view.getTag(R.id.av_render_target_owner));
    }

    public void clearTargets() {
        targets = new ArrayList<>();
    }

    public void setTargets(List<ContentItem> newTargets) {
        // Copies the list, so later changes to the caller's list are not seen here.
        targets = newTargets == null ? new ArrayList<>() : new ArrayList<>(newTargets);
    }

    public boolean isRequestCurrent(ElriRo request, String stream) {
        // Compares the request by identity, so an equal but new request object counts as stale.
        return this.request == request && equalsNullSafe(this.steamId, stream);
    }

    public static boolean equalsNullSafe(String left, String right) {
        if (left == null) {
            return right == null;
        }
        return left.equals(right);
    }

    public static void markTargetActive(ContentItem target) {
        if (target == null) {
            return;
        }
        target.attached = true;
        target.active = true;
    }

    public static void clearTargetFlags(ContentItem target) {
        if (target == null) {
            return;
        }
        target.attached = false;
        target.active = false;
        target.posting = false;
    }

    public static void setTargetSize(ContentItem target, int frameWidth, int frameHeight) {
        if (target == null) {
            return;
        }
        target.frameWidth = frameWidth;
        target.frameHeight = frameHeight;
    }

    public static void setTargetSizeFromFrame(ContentItem target, WJVideoFrame frame) {
        // A null frame records a size of 0x0.
        setTargetSize(target, frame == null ? 0 : frame.width, frame == null ? 0 : frame.height);
    }

    public static boolean isLayoutUnchanged(ContentItem target, int layoutType,
            LdMessage.Layout layout) {
        // True when no rect is recorded. Otherwise the type must match and each coordinate must be
        // within 0.0001; for example, 10.00005 against 10 passes and 10.001 fails.
        return target == null || layout == null || !target.hasRect
                || (target.layoutType == layoutType && isNearlyEqual(target.rectX, layout.getX())
                && isNearlyEqual(target.rectY, layout.getY())
                && isNearlyEqual(target.rectWidth, layout.getWidth())
                && isNearlyEqual(target.rectHeight, layout.getHeight()));
    }

    public static boolean isNearlyEqual(float left, float right) {
        return Math.abs(left - right) < 0.0001f;
    }

    /**
     * Resets attach, readiness, weight, frame size and layout, but leaves hasRect and the rect
     * fields as they are.
     */
    public static void resetTarget(ContentItem target) {
        if (target == null) {
            return;
        }
        target.attached = false;
        target.ready = false;
        target.active = false;
        target.posting = false;
        target.weight = INITIAL_STATE;
        target.frameWidth = 0;
        target.frameHeight = 0;
        target.layout = null;
    }

    public static void releaseFrame(WJVideoFrame frame) {
        if (frame != null) {
            frame.release();
        }
    }

    /**
     * The parameters go in order to name, ready, active, hardwareDecode and closed.
     */
    public static StreamOptions createRenderConfig(String stream, boolean ready, boolean enableScale,
            boolean linearScale, boolean playBackBuffer) {
        StreamOptions render = new StreamOptions();
        render.name = stream;
        render.ready = ready;
        render.active = enableScale;
        render.hardwareDecode = linearScale;
        render.closed = playBackBuffer;
        return render;
    }

    public static String describeRequest(ElriRo request) {
        if (request == null || request.device == null) {
            return "null";
        }
        return String.format("device:%s full:%s group:%s layout:%s scene:%s pcGame:%s", request.device.getDeviceId(),
                request.full, request.group, request.layoutType, request.sceneType, request.pcGame);
    }

    /**
     * Lists at most four targets; for example, six targets print as 6[t1;t2;t3;t4;...+2].
     */
    public static String describeTargets(List<ContentItem> targets) {
        if (targets == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(targets.size()).append("[");
        int count = Math.min(targets.size(), 4);
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(";");
            }
            builder.append(describeTarget(targets.get(i)));
        }
        if (targets.size() > count) {
            builder.append(";...+").append(targets.size() - count);
        }
        return builder.append("]").toString();
    }

    public static String describeTarget(ContentItem target) {
        if (target == null) {
            return "null";
        }
        return target.deviceId + "/" + target.playerIndex + ":" + target.kind + ":view="
                + (target.view == null ? 0 : System.identityHashCode(target.view)) + ":token=" + target.token;
    }

    /**
     * Returns the first layout whose uniIndexEmu equals the index, or null.
     */
    public static LdMessage.Layout findLayout(List<LdMessage.Layout> layouts, int layoutIndex) {
        if (layouts == null) {
            return null;
        }
        for (LdMessage.Layout layout : layouts) {
            if (layout != null && layout.getUniIndexEmu() == layoutIndex) {
                return layout;
            }
        }
        return null;
    }

    public static String describeLayout(int type, LdMessage.Layout layout) {
        if (layout == null) {
            return "null";
        }
        return String.format("type:%s index:%s rect:%s,%s,%sx%s", type, layout.getUniIndexEmu(),
                layout.getX(), layout.getY(), layout.getWidth(), layout.getHeight());
    }

    public static String describeNotify(LdMessage.LayoutTypeNotify notify) {
        if (notify == null) {
            return "notify:null";
        }
        LdMessage.LayoutType type = notify.getType();
        StringBuilder builder = new StringBuilder();
        builder.append("device:").append(notify.getDeviceID())
                .append(" type:").append(type == null ? "null" : type.getNumber())
                .append(" indexes:").append(notify.getUniIndexEmuList())
                .append(" layouts:");
        // Like describeTargets, shows at most four layouts and then the number left over.
        int layoutCount = notify.getLayoutCount();
        int count = Math.min(layoutCount, 4);
        builder.append(layoutCount).append("[");
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(";");
            }
            LdMessage.Layout layout = notify.getLayout(i);
            builder.append(describeLayout(type == null ? 0 : type.getNumber(), layout));
        }
        if (layoutCount > count) {
            builder.append(";...+").append(layoutCount - count);
        }
        return builder.append("]").toString();
    }

    /**
     * Always returns four slots; System.arraycopy copies references, so the copied frame shares
     * buffer contents with the source, and entries past four are dropped.
     */
    public static ByteBuffer[] copyByteBuffers(WJVideoFrame source) {
        ByteBuffer[] target = new ByteBuffer[4];
        if (source == null || source.byteBuffers == null) {
            return target;
        }
        int count = Math.min(source.byteBuffers.length, target.length);
        System.arraycopy(source.byteBuffers, 0, target, 0, count);
        return target;
    }

    /**
     * Always returns four strides, zero-filled past the source length.
     */
    public static int[] copyStrides(WJVideoFrame source) {
        int[] target = new int[4];
        if (source == null || source.strides == null) {
            return target;
        }
        int count = Math.min(source.strides.length, target.length);
        System.arraycopy(source.strides, 0, target, 0, count);
        return target;
    }

    /**
     * Copies min(size, remaining) bytes into a new direct buffer, so remaining 100 with size 40
     * copies 40. Narrowing the source limit makes put copy exactly that many, and it advances the
     * source position. The Buffer casts bind to Buffer.limit and flip, which keeps the calls valid
     * across Java versions where ByteBuffer overrides them.
     */
    public static ByteBuffer copyBuffer(ByteBuffer source, int size) {
        if (source == null || size <= 0) {
            return null;
        }
        int copySize = Math.min(size, source.remaining());
        ByteBuffer target = ByteBuffer.allocateDirect(copySize);
        int oldLimit = source.limit();
        ((Buffer) source).limit(source.position() + copySize);
        target.put(source);
        ((Buffer) source).limit(oldLimit);
        ((Buffer) target).flip();
        return target;
    }

    /**
     * Returns null only for a null source. Scalar fields are copied and the stride and buffer
     * arrays are new, but the buffers are shared. A non-zero handle is cloned through CloneHandle,
     * and userData is deep-copied from a duplicate so the source position stays put.
     */
    public static WJVideoFrame copyFrame(WJVideoFrame source) {
        if (source == null) {
            return null;
        }
        WJVideoFrame frame = new WJVideoFrame();
        frame.streamId = source.streamId;
        frame.decoderType = source.decoderType;
        frame.format = source.format;
        frame.width = source.width;
        frame.height = source.height;
        frame.colorRange = source.colorRange;
        frame.provider = source.provider;
        frame.qp = source.qp;
        frame.cts = source.cts;
        frame.wts = source.wts;
        frame.ets = source.ets;
        frame.tts = source.tts;
        frame.nts = source.nts;
        frame.lnts = source.lnts;
        frame.fpts = source.fpts;
        frame.lpts = source.lpts;
        frame.fects = source.fects;
        frame.wfts = source.wfts;
        frame.idts = source.idts;
        frame.dts = source.dts;
        frame.edts = source.edts;
        frame.odts = source.odts;
        frame.rts = source.rts;
        frame.timeOffset = source.timeOffset;
        frame.frameCount = source.frameCount;
        frame.strides = copyStrides(source);
        frame.byteBuffers = copyByteBuffers(source);
        if (source.handle != 0) {
            frame.handle = source.CloneHandle(source.handle);
        }
        if (source.userData != null) {
            ByteBuffer userData = source.userData.duplicate();
            frame.userData = copyBuffer(userData, userData.remaining());
        }
        return frame;
    }

    public static String describeFrame(WJVideoFrame frame) {
        if (frame == null) {
            return "null";
        }
        return String.format("stream:%s size:%sx%s decoder:%s colorRange:%s(%s) count:%s", frame.streamId,
                frame.width, frame.height, frame.decoderType, frame.colorRange, describeColorRange(frame.colorRange),
                frame.frameCount);
    }

    /**
     * Maps 0, 1 and 2 to names; any other value prints Unknown.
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
}
