/*
 * Drives one video pull for a request and its content items. start resets the items and prepares
 * the group, small and full renderers, then creates a hardware codec texture asynchronously or
 * pulls in software; startPull acquires an AvPullContext session from a PlayerConfig. Status and
 * frame callbacks move loadProgress from STATE_STARTING through STATE_PULLING or STATE_MISMATCH to
 * STATE_READY, and request.full decides whether a frame takes the full-screen path or the grouped
 * small-view path. Results and loading states reach the listener through tasks posted on the
 * handler. The generation counter, bumped by start, stop and pause, is paired with streamId so
 * that delayed tasks and codec callbacks from an old request drop out.
 */
package app.nortanor;

import android.graphics.RectF;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import app.log.LogTimer;

import app.elriro.ElriRo;
import app.elriro.PlayerEventListener;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.projectcore.analysis.Analysis;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.sdk.render.BaseRenderView;
import com.bralavan.wujienetlib.WJQuality;
import com.bralavan.wujienetlib.WJVideoFrame;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.user.UserVipHelper;

import app.pelbelix.PelbeLixSession;
import app.pelbelix.MediaCoderCaps;

import app.render.RenderTarget;

import render.FullRenderView;
import app.task.TaskExecutor;

import app.input2.QualityReporter;

import render.StreamOptions;
import render.SurfaceSlot;
import render.VideoSurfaceView;

import render2.VideoRenderView;

import app.render2.GroupRenderView;

public class NortaNor implements VideoCallback {

    /**
     * Stages are ordered by value, and items store the same values in loadState. logFrameMismatch
     * compares loadProgress with < 95, so any new stage must keep this numeric order.
     */
    public static final int STATE_IDLE = 10;
    public static final int STATE_STARTING = 50;
    public static final int STATE_PULLING = 90;
    public static final int STATE_MISMATCH = 95;
    public static final int STATE_READY = 100;

    /**
     * Length of the full-frame debug logging window that enterFullMode opens or extends;
     * DEBUG_WINDOW_MS is the longer window opened by openFullDebugWindow.
     */
    public static final long FULL_WINDOW_MS = 2000L;
    public static final long DEBUG_WINDOW_MS = 10000L;
    /**
     * Read once when the class loads; when true, start never creates a hardware codec and pulls
     * with a null surface slot.
     */
    public static final boolean forceSoftware = MediaCoderCaps.DecoderCaps.isHardwareBlacklisted();

    public PlayerEventListener listener;
    //全屏解码和渲染
    public FullRenderView fullRenderView = new FullRenderView();
    //小画面解码和渲染
    public VideoRenderView smallRenderView = new VideoRenderView();
    //分组渲染器
    public GroupRenderView groupRenderer = new GroupRenderView();
    //拉流请求
    public ElriRo request;
    //状态
    public int loadProgress = STATE_IDLE;
    //拉流并发度
    public List<ContentItem> items = new ArrayList<>();
    // 拉流会话
    public AvPullContext session;
    /**
     * Carries every posted and delayed task here: loading dispatch, stage timeout, render retry,
     * watchdog, result dispatch and quality dispatch.
     */
    public Handler handler;
    /**
     * Incremented by start, stop and pause. isCurrentGeneration pairs it with streamId so that
     * work captured under an earlier value is ignored.
     */
    public int generation;
    /**
     * Stream id requested by the latest start; session.streamId is the stream actually attached,
     * and the two can differ until startPull runs.
     */
    public String streamId;
    /**
     * Key from buildRequestKey at the last startPull; it is compared with the next key to detect a
     * changed content binding on the same stream.
     */
    public String requestKey;
    /**
     * While true, frames are released without drawing, the debug window counts as closed, and
     * retries and the watchdog stop.
     */
    public boolean invisible;
    /**
     * Reference time for loadingDispatchTask, which waits 500 ms, or 2000 ms for delayedLoad
     * items, before showing a loading state.
     */
    public long requestStartTime;
    /**
     * Set by start only for a full request with exactly one item.
     */
    public int soloIndex;
    /**
     * Guards reportOnce so that one analytics event goes out per start; scheduleStageTimeout
     * clears it again.
     */
    public boolean dataReported;
    //当前全屏画面是否为Windows设备
    public boolean windowsPlayer;
    public int stallCount;
    public int retryCount;
    /**
     * These timestamps throttle each kind of repeating log to about one line per second, each kind
     * with its own timer.
     */
    public long lastRenderCheckLogTime;
    public long lastWaitRenderLogTime;
    public long lastStaleLogTime;
    public long lastFullReceiveLogTime;
    public long lastFullDispatchLogTime;
    /**
     * debugStartTime, debugUntil, debugGeneration and debugReason describe the current full-frame
     * debug window, which inFullWindow checks.
     */
    public long debugStartTime;
    public long debugUntil;
    public int debugGeneration;
    public String debugReason;
    /**
     * At most one render-readiness retry is pending, because scheduleRenderRetry cancels the
     * previous one before posting.
     */
    public Runnable renderRetryTask;

    /**
     * Reused for every quality update and changed only inside handler-posted tasks from
     * dispatchQuality.
     */
    public QualityReporter qualityReport = new QualityReporter();

    //全屏订阅后未出帧的看门狗
    public Runnable watchdogTask;
    /**
     * Fires 10 s after start and, if the load is not yet ready, reports a code chosen by the
     * current stage. STATE_IDLE reports nothing, and so does a stopped player, because stop clears
     * request. reportOnce makes it a no-op when this start already reported a result.
     */
    public Runnable stageTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (request == null || loadProgress == STATE_READY) {
                return;
            }
            if (loadProgress == STATE_STARTING) {
                reportOnce(request, 22002);
            } else if (loadProgress == STATE_PULLING) {
                reportOnce(request, 22003);
            } else if (loadProgress == STATE_MISMATCH) {
                reportOnce(request, 22004);
            }
        }
    };

    public NortaNor(Handler handler) {
        this.handler = handler;
    }

    /**
     * Stream id of the attached session, which can lag behind the requested streamId.
     */
    public synchronized String getStreamId() {
        return session == null ? null : session.streamId;
    }

    public synchronized boolean isInFullWindowNow() {
        return inFullWindow(System.currentTimeMillis());
    }

    /**
     * 开始拉流
     *
     * @param request    拉流请求
     * @param items      画面目标
     * @param streamId   拉流请求id（拉流id）
     * @param listener   拉流回调
     * @return 请求是否被受理
     */
    public synchronized boolean start(
            ElriRo request,
            List<ContentItem> items,
            String streamId,
            PlayerEventListener listener
    ) {
        // A rejected request changes no state, so any earlier pull keeps running untouched.
        if (request == null || request.device == null || listener == null) {
            LogTimer.logInfo("AVNortaNor::start reject request:%s listener:%s current:%s", describeRequest(request, items, streamId), listener != null, describeState());
            return false;
        }

        PelbeLixSession oldDevice;
        ElriRo oldRequest;
        int newGeneration;
        boolean hwCodec;
        long deviceId;
        StreamOptions engineConfig;
        LogTimer.logInfo("AVNortaNor::start request:%s current:%s", describeRequest(request, items, streamId), describeState());
        // Pending timers from the previous request are cleared before the new generation begins,
        // and the 10 s stage timeout is armed again with dataReported reset.
        handler.removeCallbacks(loadingDispatchTask);
        cancelRenderRetry();
        cancelWatchdog();
        scheduleStageTimeout();
        setInvisible(false);
        loadProgress = STATE_STARTING;
        this.listener = listener;
        // The new generation makes any codec task, render retry or watchdog captured for the
        // previous request stale.
        newGeneration = generation + 1;
        this.generation = newGeneration;
        this.streamId = streamId;
        oldRequest = this.request;
        // Only logs the device switch; startPull later detaches the old session if its stream id
        // differs.
        if (oldRequest != null && oldRequest.device != request.device) {
            oldDevice = oldRequest.device;
            LogTimer.logInfo(
                    "AVNortaNor::start switchDevice old:%s new:%s stream:%s",
                    oldDevice == null ? 0L : oldDevice.getDeviceId(),
                    request.device.getDeviceId(),
                    streamId
            );
        }
        this.request = request;
        // The caller's items are copied into this object's own list, so later changes to the
        // caller's list do not reach this player.
        this.items.clear();
        this.items.addAll(items);
        requestStartTime = System.currentTimeMillis();
        // Runs after request is assigned so that items without a device id take this request's
        // device.
        resetItems();
        // Full requests open or extend the debug window under the new generation.
        enterFullMode(this.request, this.items, streamId, newGeneration);
        if (this.request.full && this.items.size() == 1) {
            soloIndex = this.items.get(0).index;
        }

        deviceId = request.device.getDeviceId();
        this.request.pendingReset = false;
        // The hardware path needs the device not to be blacklisted, and either a non-group request
        // or a group request whose device connection state is 3. Example: a group request with
        // state 2 gives hwCodec false, so startPull runs at once with a null slot and decoderType
        // 0.
        hwCodec = (!this.request.group || this.request.device.getConnectionState() == 3) && !forceSoftware;

        // Each renderer gets its own StreamOptions. hardwareDecode is true in all three and ready
        // follows hwCodec in all three; the group renderer's active also follows hwCodec, the
        // other two are always active, and only the full engine starts with closed true.
        engineConfig = new StreamOptions();
        engineConfig.name = streamId;
        engineConfig.ready = hwCodec;
        engineConfig.active = hwCodec;
        engineConfig.hardwareDecode = true;
        engineConfig.closed = false;
        groupRenderer.setConfig(engineConfig);

        engineConfig = new StreamOptions();
        engineConfig.name = streamId;
        engineConfig.ready = hwCodec ? true : false;
        engineConfig.active = true;
        engineConfig.hardwareDecode = true;
        engineConfig.closed = false;
        smallRenderView.setupEngine(engineConfig);

        engineConfig = new StreamOptions();
        engineConfig.name = streamId;
        engineConfig.ready = hwCodec ? true : false;
        engineConfig.active = true;
        engineConfig.hardwareDecode = true;
        engineConfig.closed = true;
        fullRenderView.setupFullEngine(engineConfig);

        for (ContentItem itemConfig : this.items) {
            LogTimer.logInfo(
                    "AVNortaNor::start item player:%s name:%s target:%s stream:%s current:%s",
                    itemConfig.index,
                    itemConfig.name,
                    describeItem(itemConfig),
                    streamId,
                    describeState()
            );
        }
        LogTimer.logInfo(
                "AVNortaNor::renderPrepare device:%s stream:%s hwCodec:%s forceSoftware:%s items:%s",
                deviceId,
                streamId,
                hwCodec,
                forceSoftware,
                describeItems(this.items)
        );
        // The group renderer is cleaned and both views are paused before the new pull is
        // requested.
        groupRenderer.requestClean();
        fullRenderView.pauseRender();
        smallRenderView.pauseRender();
        // The hardware path completes asynchronously through CreateCodecTask and CreateCodecDone,
        // which call startPull with the texture as surface slot. Returning true only means the
        // request was accepted, not that a frame arrived.
        if (hwCodec) {
            createHwCodec(deviceId, streamId, newGeneration);
        } else {
            startPull(streamId, null, newGeneration);
        }
        return true;
    }

    /**
     * Does nothing unless the request is full. If no window is open, it starts one with reason
     * full-start; in either case the end moves to now plus 2 s. Example: a click window opened at
     * t=0 runs to 10000; a start at t=3000 keeps debugStartTime 0 and the click reason but sets
     * debugUntil to 5000. keepFromClick logs true in that case and false for a fresh window.
     */
    public final void enterFullMode(
            ElriRo request,
            List<ContentItem> items,
            String streamId,
            int oldGeneration
    ) {
        if (request == null || !request.full) {
            return;
        }
        long now = System.currentTimeMillis();
        if (!inFullWindow(now)) {
            debugStartTime = now;
            debugReason = "full-start";
        }
        debugUntil = now + FULL_WINDOW_MS;
        debugGeneration = oldGeneration;
        LogTimer.logInfo(
                "AVNortaNor::fullFrameDebug enterFull keepFromClick:%s afterFull:%sms generation:%s reason:%s request:%s current:%s",
                debugStartTime < now,
                FULL_WINDOW_MS,
                oldGeneration,
                debugReason,
                describeRequest(request, items, streamId),
                describeState()
        );
    }

    /**
     * Opens a 10 s window from now, tagged with the current generation and reason; inFullWindow
     * still requires a request and a visible player.
     */
    public synchronized void openFullDebugWindow(String reason) {
        debugStartTime = System.currentTimeMillis();
        debugUntil = debugStartTime + DEBUG_WINDOW_MS;
        debugGeneration = generation;
        debugReason = reason;
        LogTimer.logInfo(
                "AVNortaNor::fullFrameDebug click window:%sms reason:%s current:%s",
                DEBUG_WINDOW_MS,
                reason,
                describeState()
        );
    }

    /**
     * Before STATE_READY every frame qualifies; after it, only frames inside the debug window do,
     * limited to one line per second. It runs before parseMsg, so the remaining count shows
     * userData bytes not yet consumed.
     */
    public final void logFullReceive(WJVideoFrame frame) {
        long onDataReceived = System.currentTimeMillis();
        if (loadProgress == STATE_READY && !inFullWindow(onDataReceived)) {
            return;
        }
        if (onDataReceived - lastFullReceiveLogTime < 1000L) {
            return;
        }
        lastFullReceiveLogTime = onDataReceived;
        LogTimer.logInfo(
                "AVNortaNor::frame fullReceive frame:%s userData:%s userDataRemaining:%s current:%s",
                describeFrame(frame),
                frame != null && frame.userData != null,
                frame == null || frame.userData == null ? 0 : frame.userData.limit() - frame.userData.position(),
                describeState()
        );
    }

    /**
     * Same gating as logFullReceive but with its own timestamp, so receive and dispatch lines are
     * throttled separately.
     */
    public final void logFullDispatch(WJVideoFrame frame, LdMessage.Msg msg) {
        long now;
        now = System.currentTimeMillis();
        if (loadProgress == STATE_READY && !inFullWindow(now)) {
            return;
        }
        if (now - lastFullDispatchLogTime < 1000L) {
            return;
        }
        lastFullDispatchLogTime = now;
        LdMessage.LayoutTypeNotify notify;
        notify = msg == null ? null : msg.getLayoutTypeNotify();
        LogTimer.logInfo(
                "AVNortaNor::frame fullDispatch msg:%s notifyDevice:%s notifyLayout:%s notifyIndexes:%s frame:%s current:%s",
                msg == null ? "null" : msg.getType(),
                notify == null ? 0L : notify.getDeviceID(),
                notify == null || notify.getType() == null ? "null" : notify.getType().getNumber(),
                notify == null ? "null" : formatIndexes(notify.getUniIndexEmuList()),
                describeFrame(frame),
                describeState()
        );
    }

    /**
     * Logs every frame while the debug window is open, with no throttling. Layout fields are read
     * only when msg is a LayoutTypeNotify.
     */
    public final void logFrameDebug(
            WJVideoFrame frame,
            LdMessage.Msg msg,
            String stage
    ) {
        long now;
        now = System.currentTimeMillis();
        if (!inFullWindow(now)) {
            return;
        }
        LdMessage.LayoutTypeNotify notify;
        notify = null;
        if (msg != null && msg.getType() == LdMessage.Msg.Type.LayoutTypeNotify) {
            notify = msg.getLayoutTypeNotify();
        }
        LdMessage.LayoutType layoutType = notify == null ? null : notify.getType();
        LogTimer.logInfo(
                "AVNortaNor::fullFrameDebug frame stage:%s elapsed:%s generation:%s reason:%s match:%s request={device:%s,layout:%s,scene:%s,stream:%s,full:%s,items:%s} notify={device:%s,layout:%s,indexes:%s,layouts:%s} frame:%s pull:%s current:%s",
                stage,
                debugStartTime <= 0L ? 0L : now - debugStartTime,
                debugGeneration,
                debugReason,
                describeMatch(msg),
                request == null || request.device == null ? 0L : request.device.getDeviceId(),
                request == null ? 0 : request.layoutType,
                request == null ? 0 : request.sceneType,
                request == null ? 0 : request.streamConfig,
                request != null && request.full,
                describeItemList(items),
                notify == null ? 0L : notify.getDeviceID(),
                layoutType == null ? "null" : layoutType.getNumber(),
                notify == null ? "null" : formatIndexes(notify.getUniIndexEmuList()),
                notify == null ? "null" : describeLayouts(notify.getLayoutList()),
                describeFrame(frame),
                describePullConfig(),
                describeState()
        );
    }

    /**
     * The window counts as open only while debugUntil is set and not passed, a request exists and
     * the player is visible. pause closes it at once through invisible, and stop does the same and
     * also clears request.
     */
    public final boolean inFullWindow(long now) {
        return debugUntil > 0L && now <= debugUntil && request != null && !invisible;
    }

    /**
     * Builds a reason string for debug logs and does not affect routing; it returns the first
     * check that fails. Full requests add the single-item LayoutType_1 checks, then every item
     * needs its index in the notify index list and a layout entry with that index. Example: a full
     * request with two items that passes the device and layout checks returns false:item-count-2.
     */
    public final String describeMatch(LdMessage.Msg msg) {
        LdMessage.LayoutTypeNotify notify;
        LdMessage.LayoutType layoutType;
        List<Integer> uniIndexEmuList;
        List<LdMessage.Layout> layoutList;
        if (msg == null) {
            return "false:msg-null";
        }
        if (msg.getType() != LdMessage.Msg.Type.LayoutTypeNotify) {
            return "false:msg-type-" + msg.getType();
        }
        notify = msg.getLayoutTypeNotify();
        if (notify == null) {
            return "false:notify-null";
        }
        if (request == null || request.device == null) {
            return "false:request-null";
        }
        if (request.device.getDeviceId() != notify.getDeviceID()) {
            return "false:device";
        }
        layoutType = notify.getType();
        if (layoutType == null) {
            return "false:layout-null";
        }
        if (request.layoutType != layoutType.getNumber()) {
            return "false:layout";
        }
        uniIndexEmuList = notify.getUniIndexEmuList();
        layoutList = notify.getLayoutList();
        if (request.full) {
            if (layoutType != LdMessage.LayoutType.LayoutType_1) {
                return "false:not-layout-1";
            }
            if (items.size() != 1) {
                return "false:item-count-" + items.size();
            }
            if (uniIndexEmuList.size() != 1) {
                return "false:index-count-" + uniIndexEmuList.size();
            }
            if (layoutList.size() != 1) {
                return "false:layout-count-" + layoutList.size();
            }
        }
        for (ContentItem item : items) {
            if (item == null) {
                return "false:item-null";
            }
            if (!uniIndexEmuList.contains(item.index)) {
                return "false:index-missing-" + item.index;
            }
            if (findLayout(layoutList, item.index) == null) {
                return "false:layout-missing-" + item.index;
            }
        }
        return "true";
    }

    public final void logFrameMismatch(WJVideoFrame frame, LdMessage.Msg msg) {
        LdMessage.LayoutTypeNotify notify;
        LdMessage.LayoutType layoutType;
        List<Integer> uniIndexEmuList;
        StringBuffer buffer;
        // A non-layout message or a missing notify is logged on every call and never changes the
        // stage.
        if (msg == null || msg.getType() != LdMessage.Msg.Type.LayoutTypeNotify) {
            LogTimer.logInfo(
                    "AVNortaNor::frameDataMismatch reason=msg-type msg=%s frame=%s current=%s",
                    msg == null ? "null" : msg.getType(),
                    describeFrame(frame),
                    describeState()
            );
            return;
        }
        notify = msg.getLayoutTypeNotify();
        if (notify == null) {
            LogTimer.logInfo(
                    "AVNortaNor::frameDataMismatch reason=notify-null frame=%s current=%s",
                    describeFrame(frame),
                    describeState()
            );
            return;
        }
        layoutType = notify.getType();
        uniIndexEmuList = notify.getUniIndexEmuList();
        // Builds the notify indexes, then "-->", then the requested indexes. Example: a notify
        // carrying 2 and 3 with one item at index 3 gives " 2 3--> 3".
        buffer = new StringBuffer();
        for (Integer uniIndex : uniIndexEmuList) {
            buffer.append(" " + uniIndex);
        }
        buffer.append("-->");
        for (ContentItem player : items) {
            buffer.append(" " + player.index);
        }
        // Detailed logging and the move to STATE_MISMATCH happen only from idle, starting or
        // pulling. Example: in STATE_PULLING (90) a mismatch logs and sets 95, so the next
        // mismatched frame logs nothing here.
        if (loadProgress != 100 && loadProgress < 95) {
            LogTimer.logInfo(
                    "AVNortaNor::frameDataMismatch detail request={device:%s,layout:%s,scene:%s,stream:%s,full:%s,group:%s,items:%s} notify={device:%s,layout:%s,indexes:%s,layouts:%s} frame=%s pull=%s current:%s",
                    request == null || request.device == null ? 0L : request.device.getDeviceId(),
                    request == null ? 0 : request.layoutType,
                    request == null ? 0 : request.sceneType,
                    request == null ? 0 : request.streamConfig,
                    request != null && request.full,
                    request != null && request.group,
                    describeItemList(items),
                    notify.getDeviceID(),
                    layoutType.getNumber(),
                    formatIndexes(notify.getUniIndexEmuList()),
                    describeLayouts(notify.getLayoutList()),
                    describeFrame(frame),
                    describePullConfig(),
                    describeState()
            );
            LogTimer.logInfo(
                    "AVNortaNor::frameDataMismatch layout:%s requestLayout:%s current:%s",
                    buffer,
                    request == null ? 0 : request.layoutType,
                    describeState()
            );
            loadProgress = STATE_MISMATCH;
            // Re-arms the loading dispatch so that unattached items are shown the mismatch stage
            // after the usual delay.
            scheduleLoadingDispatch();
        }
    }

    /**
     * 停止拉流
     */
    public synchronized void stop() {
        LogTimer.logInfo("AVNortaNor::stop request current:%s", describeState());
        if (handler != null) {
            handler.removeCallbacks(loadingDispatchTask);
            handler.removeCallbacks(stageTimeoutTask);
            cancelRenderRetry();
            cancelWatchdog();
        }
        setInvisible(true);
        // The new generation and the null streamId make any pending codec task, retry or watchdog
        // stale.
        generation++;
        streamId = null;
        // Detaches while holding this object's lock, whereas pause detaches through detachInternal
        // after leaving it.
        if (session != null) {
            LogTimer.logInfo("AVNortaNor::stop detach stream:%s current:%s", session.streamId, describeState());
            AvPullContext.detach(session, this, "player-stop");
            session = null;
        }
        requestKey = null;
        // The group renderer is destroyed and both views released. Clearing request and items
        // means that later frames are released at the top of handleFrame.
        if (groupRenderer != null) {
            groupRenderer.requestDestroy();
        }
        if (fullRenderView != null) {
            fullRenderView.release();
        }
        if (smallRenderView != null) {
            smallRenderView.release();
        }
        request = null;
        items.clear();
    }

    /**
     * 停止全屏渲染
     */
    public synchronized void stopFull() {
        // Cancels timers and releases both render views but keeps the session, request, items and
        // generation.
        LogTimer.logInfo("AVNortaNor::stopFull current:%s", describeState());
        if (handler != null) {
            handler.removeCallbacks(loadingDispatchTask);
            handler.removeCallbacks(stageTimeoutTask);
            cancelRenderRetry();
            cancelWatchdog();
        }
        if (fullRenderView != null) {
            fullRenderView.release();
        }
        if (smallRenderView != null) {
            smallRenderView.release();
        }
    }

    /**
     * 暂停拉流
     */
    public void pause() {
        // Unlike stop, the request and items are kept, and the renderers are only cleaned or
        // paused instead of destroyed.
        LogTimer.logInfo("AVNortaNor::pause request current:%s", describeState());

        if (handler != null) {
            handler.removeCallbacks(loadingDispatchTask);
            handler.removeCallbacks(stageTimeoutTask);
            cancelRenderRetry();
            cancelWatchdog();
        }
        setInvisible(true);

        AvPullContext oldSession;
        // Only the generation bump and the session swap are locked, so the synchronized callbacks
        // see either the old session or none.
        synchronized (this) {
            generation++;
            streamId = null;
            oldSession = session;
            session = null;
            requestKey = null;
        }
        if (oldSession != null) {
            // The old session is detached after the lock is released.
            AvPullContext.detachInternal(oldSession, this, "player-pause", true); // 不在同步块内
        }
        if (groupRenderer != null) {
            groupRenderer.requestClean();
        }
        if (fullRenderView != null) {
            fullRenderView.pauseRender();
        }
        if (smallRenderView != null) {
            smallRenderView.pauseRender();
        }
    }

    /**
     * 恢复拉流
     */
    public void resume() {
        LogTimer.logInfo("AVNortaNor::resume request current:%s", describeState());
        if (session != null) {
            session.resume();
        }
    }

    @Override
    public void onQuality(WJQuality quality) {
        dispatchQuality(quality);
    }

    /**
     * Forwards quality only for a full request with an attached stream. The shared qualityReport
     * is filled on the handler and passed to listener.onStatus with tag and title set to "0" and
     * the full view's recording flag.
     */
    public void dispatchQuality(WJQuality quality) {
        AvPullContext current = session;
        if (request == null || !request.full || current == null || current.streamId == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                qualityReport.quality = quality;
                qualityReport.lastUpdateTime = System.currentTimeMillis();
                qualityReport.tag = "0";
                qualityReport.title = "0";
                qualityReport.assessQuality();
                qualityReport.isRecording = fullRenderView.isRecording();
                listener.onStatus(null, qualityReport);
            }
        });
    }

    @Override
    public synchronized void onStatus(int code) {
        if (session == null) {
            LogTimer.logInfo("AVNortaNor::pullStatus skip reason:context-null code:%s current:%s", code, describeState());
            return;
        }
        // While the session's requestState reports switching, a status only rebuilds both views
        // and leaves the stage alone.
        boolean switching = session.requestState != null && session.requestState.switching;
        LogTimer.logInfo("AVNortaNor::pullStatus code:%s switchDecoder:%s requestNull:%s current:%s", code, switching, request == null, describeState());
        if (switching) {
            fullRenderView.rebuildRender();
            smallRenderView.rebuildRender();
            return;
        }
        // Code 0 moves to STATE_PULLING unless a result is already in, and arms the loading
        // dispatch and the 3 s full-screen watchdog. Any other code ends the load as STATE_READY
        // and reports that code for every item.
        if (code == 0) {
            if (loadProgress == STATE_READY) {
                LogTimer.logInfo("AVNortaNor::pullStatus keepDone code:%s current:%s", code, describeState());
                return;
            }
            loadProgress = STATE_PULLING;
            scheduleLoadingDispatch();
            scheduleWatchdog();
        } else {
            loadProgress = STATE_READY;
            dispatchResults(items, code, "");
        }
    }

    @Override
    public synchronized void onFrame(WJVideoFrame frame) {
        handleFrame(frame, null, false);
    }

    public synchronized void onVideoFrameWithMsg(
            WJVideoFrame frame,
            LdMessage.Msg msg
    ) {
        handleFrame(frame, msg, true);
    }

    /**
     * Every early exit except a null frame releases the frame. The checks run in this order:
     * request and items present, stream id, then visibility.
     */
    public final void handleFrame(WJVideoFrame frame, LdMessage.Msg msg, boolean hasMsg) {
        if (request == null || items.isEmpty()) {
            LogTimer.logInfo("AVNortaNor::frame skip reason:request-empty current:%s", describeState());
            releaseFrame(frame);
            return;
        }
        if (frame == null) {
            LogTimer.logInfo("AVNortaNor::frame skip reason:frame-null current:%s", describeState());
            return;
        }
        // A frame tagged with another stream, for example from a session being replaced, is
        // dropped, with its log line throttled to one per second.
        if (!isSameStream(frame)) {
            logStaleStream(frame);
            releaseFrame(frame);
            return;
        }
        if (invisible) {
            releaseFrame(frame);
            return;
        }
        // In full mode any frame that gets this far counts as output after subscribe, so the
        // no-frame watchdog is cancelled even if the frame later mismatches.
        if (request.full) {
            cancelWatchdog();
            logFullReceive(frame);
        }
        //未随帧下发消息时，从帧的userData中解析
        if (!hasMsg) {
            msg = parseMsg(frame);
        }
        if (msg == null) {
            logFrameDebug(frame, null, "parse-null");
            LogTimer.logInfo("AVNortaNor::frame skip reason:user-data-null frame:%sx%s current:%s", frame.width, frame.height, describeState());
            releaseFrame(frame);
            return;
        }
        // From here the frame belongs to the full or small path, and each path either hands it to
        // a renderer or releases it.
        logFrameDebug(frame, msg, request.full ? "full-parsed" : "small-parsed");
        if (request.full) {
            logFullDispatch(frame, msg);
            handleFullFrame(frame, msg, request, items);
        } else {
            handleSmallFrame(frame, msg, request, items);
        }
    }

    @Override
    public void onData(ByteBuffer buffer, int len) {
        LdMessage.Msg msg;
        byte[] data;
        // Copies len bytes from the buffer's position, which advances it, and parses them as an
        // LdMessage. For full requests the message goes to listener.onError; a parse failure is
        // only logged.
        data = new byte[len];
        buffer.get(data, 0, data.length);
        try {
            msg = LdMessage.Msg.parseFrom(data);
            dispatchExtraData(msg);
        } catch (Exception ex) {
            LogTimer.logInfo("AVNortaNor::extraData parseError error:%s current:%s", ex.getMessage(), describeState());
        }
    }

    public void dispatchExtraData(LdMessage.Msg msg) {
        if (request == null || !request.full) {
            return;
        }
        listener.onError(null, msg);
    }

    /**
     * Called from handleFullFrame for each accepted frame, before the frame is rendered.
     */
    public void dispatchFullMsg(LdMessage.Msg msg) {
        if (request == null || !request.full) {
            return;
        }
        listener.onMessage(null, msg);
    }

    /**
     * Accepts a frame only when its LayoutTypeNotify is for the request's device, its layout type
     * equals request.layoutType and is LayoutType_1, and the single item, single index and single
     * layout all carry the same index. Anything else goes to logFrameMismatch and the frame is
     * released; an accepted frame is handed to a renderer and not released here.
     */
    public final void handleFullFrame(
            WJVideoFrame frame,
            LdMessage.Msg msg,
            ElriRo request,
            List<ContentItem> items
    ) {
        boolean selfIndex = false;
        if (msg.getType() == LdMessage.Msg.Type.LayoutTypeNotify) {
            LdMessage.LayoutTypeNotify layoutTypeNotify = msg.getLayoutTypeNotify();
            if (layoutTypeNotify != null && request.device.getDeviceId() == layoutTypeNotify.getDeviceID()) {
                LdMessage.LayoutType layoutType = layoutTypeNotify.getType();
                List<Integer> uniIndex = new ArrayList<>(layoutTypeNotify.getUniIndexEmuList());
                List<LdMessage.Layout> layoutList = layoutTypeNotify.getLayoutList();
                if (request.layoutType == layoutType.getNumber()
                        && layoutType == LdMessage.LayoutType.LayoutType_1
                        && items.size() == 1
                        && uniIndex.size() == 1
                        && layoutList.size() == 1) {
                    LdMessage.Layout layout = layoutList.get(0);
                    ContentItem player = items.get(0);
                    Integer index = uniIndex.get(0);
                    if (layout.getUniIndexEmu() == player.index && player.index == index) {
                        boolean current = false;
                        BaseRenderView activeIndex;
                        // Player.isWindows picks the view for each frame: fullRenderView for
                        // Windows players, smallRenderView otherwise. windowsPlayer keeps the
                        // latest choice.
                        windowsPlayer = Player.isWindows(index);
                        activeIndex = windowsPlayer ? fullRenderView : smallRenderView;
                        // Attaching happens once per item per start, because resetItems clears
                        // attached. current marks the attaching frame so the logs always print it.
                        if (!player.attached) {
                            player.attached = true;
                            if (windowsPlayer) {
                                if (this.request.cursorHidden) {
                                    fullRenderView.setCursorVisible(false);
                                    fullRenderView.setInputGrabbed(false);
                                } else {
                                    fullRenderView.setCursorVisible(true);
                                    fullRenderView.setInputGrabbed(true);
                                }
                            }
                            activeIndex.setRotation(player.rotation);
                            activeIndex.setScaleMode(player.scaleMode);
                            activeIndex.attachView(handler, player.view);
                            current = true;
                        }
                        // Uses monitor 0's rectangles to map the texture and the monitor, and its
                        // size against the frame size to set the monitor scale. This step is
                        // skipped when no monitors are reported.
                        if (windowsPlayer && !request.cursorHidden) {
                            LdMessage.WindowInfoNotify windInfo = msg.getLayoutTypeNotify().getWindInfoNotify();
                            if (windInfo.getMonitorCount() != 0) {
                                LdMessage.Monitor zero = windInfo.getMonitor(0);
                                LdMessage.RectInfo rectInTexture = zero.getRectInTexture();
                                RectF rectF = new RectF(rectInTexture.getLeft(), rectInTexture.getTop(), rectInTexture.getRight(), rectInTexture.getBottom());
                                fullRenderView.setTextureRect(rectF);
                                fullRenderView.setMonitorScale(zero.getWidth(), zero.getHeight(), frame.width, frame.height);
                                LdMessage.RectInfo rectInMonitor = zero.getRectInMonitor();
                                RectF rectF2 = new RectF(rectInMonitor.getLeft(), rectInMonitor.getTop(), rectInMonitor.getRight(), rectInMonitor.getBottom());
                                fullRenderView.setMonitorRect(rectF2);
                            }
                        }
                        dispatchFullMsg(msg);
                        if (windowsPlayer) {
                            fullRenderView.renderFrame(frame);
                        } else {
                            smallRenderView.renderFrame(frame);
                        }
                        // Readiness is checked right after rendering. If the view is not ready, a
                        // 100 ms retry is scheduled. If it is ready and not yet reported, the
                        // stage becomes STATE_READY, the frame size is stored and success is
                        // posted. If it was already reported, nothing more happens.
                        boolean p = activeIndex.isRenderReady(frame.decoderType);
                        logRenderCheck(player, frame, current, p, activeIndex);
                        if (player.uiDispatched || !p) {
                            if (!p) {
                                scheduleRenderRetry(player, frame, activeIndex);
                                logWaitRender(player, frame, current, activeIndex);
                            }
                        } else {
                            loadProgress = STATE_READY;
                            player.frameWidth = frame.width;
                            player.frameHeight = frame.height;
                            player.loadState = loadProgress;
                            LogTimer.logInfo(
                                    "AVNortaNor::drawFull firstFrame item:%s frame:%sx%s current:%s",
                                    player.index,
                                    frame.width,
                                    frame.height,
                                    describeState()
                            );
                            LogTimer.logInfo(
                                    "VideoResumeTrace::pull event:full-success item:%s frame:%sx%s decoder:%s attach:%s render:%s current:%s",
                                    player.index,
                                    frame.width,
                                    frame.height,
                                    frame.decoderType,
                                    current,
                                    activeIndex.getRenderStatus(frame.decoderType),
                                    describeState()
                            );
                            dispatchResults(items, 0, "");
                        }
                        selfIndex = true;
                    }
                }
            }
        }
        if (!selfIndex) {
            logFrameMismatch(frame, msg);
            releaseFrame(frame);
        }
    }

    public final void cancelRenderRetry() {
        if (handler != null && renderRetryTask != null) {
            handler.removeCallbacks(renderRetryTask);
        }

        renderRetryTask = null;
    }

    /**
     * Copies the generation, stream id and the frame's decoder type and size instead of keeping
     * the frame, which may be released meanwhile. The task polls isRenderReady every 100 ms. On
     * success it reports like the first-frame path; after 30 failed checks, about 3 s, it gives
     * up. It stops as soon as the request is stale, no longer full, already reported or invisible.
     */
    public final void scheduleRenderRetry(
            ContentItem item,
            WJVideoFrame frame,
            BaseRenderView renderView
    ) {
        if (handler == null || item == null || frame == null || renderView == null || item.uiDispatched) {
            return;
        }
        int playerGeneration;
        String playerStreamId;
        int decoderType;
        int frameWidth;
        int frameHeight;
        playerGeneration = generation;
        playerStreamId = streamId;
        decoderType = frame.decoderType;
        frameWidth = frame.width;
        frameHeight = frame.height;
        cancelRenderRetry();
        renderRetryTask = new Runnable() {
            private int retries;
            @Override
            public void run() {
                if (isCurrentRequest(playerGeneration, playerStreamId)
                        && request != null
                        && request.full
                        && !item.uiDispatched
                        && !invisible) {
                    boolean ready = renderView.isRenderReady(decoderType);
                    LogTimer.logInfo(
                            "AVNortaNor::drawFull renderReadyRetry check item:%s retry:%s renderReady:%s status:%s current:%s",
                            item.index,
                            retries,
                            ready,
                            renderView.getRenderStatus(decoderType),
                            describeState()
                    );
                    if (ready) {
                        loadProgress = STATE_READY;
                        item.frameWidth = frameWidth;
                        item.frameHeight = frameHeight;
                        item.loadState = loadProgress;
                        LogTimer.logInfo(
                                "AVNortaNor::drawFull firstFrame item:%s frame:%sx%s reason:render-ready-retry current:%s",
                                item.index,
                                frameWidth,
                                frameHeight,
                                describeState()
                        );
                        dispatchResults(items, 0, "");
                        renderRetryTask = null;
                    } else {
                        retries++;
                        if (retries >= 30) {
                            LogTimer.logInfo(
                                    "AVNortaNor::drawFull renderReadyRetry giveUp item:%s status:%s current:%s",
                                    item.index,
                                    renderView.getRenderStatus(decoderType),
                                    describeState()
                            );
                            renderRetryTask = null;
                        } else {
                            handler.postDelayed(
                                    this,
                                    100L
                            );
                        }
                    }
                } else {
                    LogTimer.logInfo(
                            "AVNortaNor::drawFull renderReadyRetry stop reason:stale item:%s status:%s current:%s",
                            item.index,
                            renderView.getRenderStatus(decoderType),
                            describeState()
                    );
                    renderRetryTask = null;
                }
            }
        };
        handler.postDelayed(
                renderRetryTask,
                100L
        );
    }

    public final void logRenderCheck(
            ContentItem item,
            WJVideoFrame frame,
            boolean attach,
            boolean renderReady,
            BaseRenderView renderView
    ) {
        long now = System.currentTimeMillis();
        //挂载时必打印，未就绪时每秒最多打印一次
        if (attach || !renderReady && now - lastRenderCheckLogTime >= 1000L) {
            lastRenderCheckLogTime = now;
            LogTimer.logInfo(
                    "AVNortaNor::drawFull renderCheck item:%s frame:%s renderReady:%s attach:%s callbackUI:%s status:%s current:%s",
                    item == null ? 0 : item.index,
                    describeFrame(frame),
                    renderReady,
                    attach,
                    item != null && item.uiDispatched,
                    renderView == null ? "null" : renderView.getRenderStatus(frame == null ? 0 : frame.decoderType),
                    describeState()
            );
        }
    }

    public final void logWaitRender(
            ContentItem item,
            WJVideoFrame decoder,
            boolean attach,
            BaseRenderView renderView
    ) {
        long now = System.currentTimeMillis();
        // An attach frame always logs; otherwise a line is written at most once per second on its
        // own timer.
        if (attach || now - lastWaitRenderLogTime >= 1000L) {
            lastWaitRenderLogTime = now;
            LogTimer.logInfo(
                    "VideoResumeTrace::pull event:wait-render item:%s frame:%sx%s decoder:%s attach:%s render:%s current:%s",
                    item == null ? 0 : item.index,
                    decoder == null ? 0 : decoder.width,
                    decoder == null ? 0 : decoder.height,
                    decoder == null ? 0 : decoder.decoderType,
                    attach,
                    renderView == null ? "null" : renderView.getRenderStatus(decoder == null ? 0 : decoder.decoderType),
                    describeState()
            );
        }
    }

    public final void logStaleStream(WJVideoFrame frame) {
        long now = System.currentTimeMillis();
        if (now - lastStaleLogTime < 1000L) {
            return;
        }
        lastStaleLogTime = now;
        LogTimer.logInfo("AVNortaNor::frame skip reason:stale-stream frame:%s current:%s", describeFrame(frame), describeState());
    }

    /**
     * Treats a frame as current when either stream id is unknown, so frames are dropped only on a
     * definite mismatch. Example: after stop clears streamId every frame passes here, but
     * handleFrame has already released it because request is null.
     */
    public final synchronized boolean isSameStream(WJVideoFrame frame) {
        if (frame == null || frame.streamId == null || streamId == null) {
            return true;
        }
        return streamId.equals(frame.streamId);
    }

    /**
     * Each item with a layout entry in the notify must match its requested layout and still own
     * its view. Matching items are collected and drawn together with one updateFrame call. Unlike
     * the full path, loadProgress is not changed here; readiness is tracked per item.
     */
    public final void handleSmallFrame(WJVideoFrame frame, LdMessage.Msg msg, ElriRo request, List<ContentItem> items) {
        boolean drawn = false;
        boolean staleRenderTarget = false;
        boolean layoutMismatch = false;
        if (msg.getType() == LdMessage.Msg.Type.LayoutTypeNotify) {
            LdMessage.LayoutTypeNotify notify = msg.getLayoutTypeNotify();
            if (notify != null && request.device.getDeviceId() == notify.getDeviceID()) {
                LdMessage.LayoutType layoutType = notify.getType();
                List<LdMessage.Layout> ldLayoutList = notify.getLayoutList();
                if (request.layoutType == layoutType.getNumber()) {
                    List<Integer> finalLayoutList = new ArrayList<>();
                    for (ContentItem player : items) {
                        LdMessage.Layout layout = findLayout(ldLayoutList, player.index);
                        if (layout == null) {
                            continue;
                        }
                        if (!matchesLayout(player, layoutType.getNumber(), layout)) {
                            logSkipLayoutMismatch(player, layoutType.getNumber(), layout, frame);
                            layoutMismatch = true;
                            continue;
                        }
                        if (!isItemBound(request, player)) {
                            logStaleRenderTarget(request, player, frame);
                            staleRenderTarget = true;
                            continue;
                        }
                        //绑定索引到具体的layout上
                        finalLayoutList.add(player.index);
                        //当前的index第一次绘制的时候，设置UI拉流绑定结果
                        if (!player.attached) {
                            // An item's first match looks up its RenderTarget in
                            // RenderTarget.renderCache by index, layout type and rectangle, marks
                            // loadState 100, adds its view to the group renderer and posts success
                            // for that item alone.
                            player.attached = true;
                            RenderTarget cacheKey = new RenderTarget(
                                    layout.getUniIndexEmu(),
                                    layoutType.getNumber(),
                                    layout.getX(),
                                    layout.getY(),
                                    layout.getWidth(),
                                    layout.getHeight()
                            );
                            player.renderTarget = RenderTarget.renderCache.get(cacheKey);
                            player.loadState = 100;
                            LogTimer.logInfo(
                                    "AVNortaNor::drawSmall attachRenderer item:%s target:%s layout:%s frame:%sx%s decoder:%s current:%s",
                                    player.index,
                                    describeItem(player),
                                    player.renderTarget,
                                    frame.width,
                                    frame.height,
                                    frame.decoderType,
                                    describeState()
                            );
                            groupRenderer.postAddView(
                                    player.index,
                                    player.view,
                                    player.renderTarget,
                                    player.rotation,
                                    player.token
                            );
                            dispatchResult(player, 0, "");
                        }
                    }
                    if (!finalLayoutList.isEmpty()) {
                        groupRenderer.updateFrame(frame, finalLayoutList);
                        drawn = true;
                    }
                }
            }
        }
        // Generic mismatch logging is skipped when a layout or ownership skip was already logged
        // for this frame; an undrawn frame is released either way.
        if (!drawn && !staleRenderTarget && !layoutMismatch) {
            logFrameMismatch(frame, msg);
        }
        if (!drawn) {
            releaseFrame(frame);
        }
    }

    /**
     * Synchronized entry used by tasks that run outside the lock, such as codec creation, render
     * retries and the watchdog.
     */
    public final synchronized boolean isCurrentRequest(int playerCount, String stream) {
        return isCurrentGeneration(playerCount, stream);
    }

    public final LdMessage.Layout findLayout(List<LdMessage.Layout> list, int index) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (LdMessage.Layout layout : list) {
            if (layout != null && layout.getUniIndexEmu() == index) {
                return layout;
            }
        }
        return null;
    }

    /**
     * A null item or layout passes. Example: a requested x of 0.5 against a layout x of 0.50005
     * differs by 0.00005 and matches, while 0.5 against 0.5002 does not.
     */
    public final boolean matchesLayout(ContentItem item, int layoutType, LdMessage.Layout layout) {
        if (item == null || layout == null) {
            return true;
        }
        //1. 业务层未设置布局要求：不限制
        if (!item.hasLayout) {
            return true;
        }
        //2. 业务层设置布局要求：判断当前的布局要求，本地缓存的渲染目标和远端下发渲染目标的关系
        return item.layoutType == layoutType
            && nearlyEquals(item.layoutX, layout.getX())
            && nearlyEquals(item.layoutY, layout.getY())
            && nearlyEquals(item.layoutWidth, layout.getWidth())
            && nearlyEquals(item.layoutHeight, layout.getHeight());
    }

    public final boolean nearlyEquals(float playerMask, float old) {
        return Math.abs(playerMask - old) < 0.0001f;
    }

    public final void logSkipLayoutMismatch(
            ContentItem item,
            int layoutType,
            LdMessage.Layout layout,
            WJVideoFrame frame
    ) {
        LogTimer.logInfo(
                "AVNortaNor::drawSmall skip reason:layout-mismatch item:%s expected:%s frameLayout:%s frame:%s current:%s",
                describeItem(item),
                describeExpected(item),
                describeLayout(layoutType, layout),
                describeFrame(frame),
                describeState()
        );
    }

    public final String describeExpected(ContentItem item) {
        if (item == null || !item.hasLayout) {
            return "none";
        }
        return String.format("{layout:%s,rect:%s,%s,%sx%s}", item.layoutType, item.layoutX, item.layoutY, item.layoutWidth, item.layoutHeight);
    }

    public final String describeLayout(int layoutType, LdMessage.Layout layout) {
        if (layout == null) {
            return "null";
        }
        return String.format(
                "{index:%s,layout:%s,rect:%s,%s,%sx%s}",
                layout.getUniIndexEmu(),
                layoutType,
                layout.getX(),
                layout.getY(),
                layout.getWidth(),
                layout.getHeight()
        );
    }

    public final void logStaleRenderTarget(ElriRo request, ContentItem item, WJVideoFrame frame) {
        LogTimer.logInfo(
                "AVNortaNor::drawSmall skip reason:stale-render-target requestDevice:%s item:%s frame:%s current:%s",
                request == null || request.device == null ? 0L : request.device.getDeviceId(),
                describeItem(item),
                describeFrame(frame),
                describeState()
        );
    }

    /**
     * An item counts as bound when its device id is 0 or equals the request's device and, if it
     * has both a view and a token, the view's av_render_target_owner tag equals that token. A null
     * view or token counts as bound, but a missing request, device or item does not.
     */
    public final boolean isItemBound(ElriRo request, ContentItem item) {
        if (request == null || request.device == null || item == null) {
            return false;
        }
        if (item.deviceId != 0L && item.deviceId != request.device.getDeviceId()) {
            return false;
        }
        View view = item.view;
        if (view == null || item.token == null) {
            return true;
        }
        Object owner = view.getTag(R.id.av_render_target_owner);
        return item.token.equals(owner);
    }

    /**
     * Posted to the handler. The uiDispatched flag makes onItemRemoved fire at most once per item
     * until resetItems clears it, and reportOnce limits analytics to one event per start.
     */
    public void dispatchResult(ContentItem item, int callError, String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!item.uiDispatched) {
                    item.uiDispatched = true;
                    LogTimer.logInfo("AVNortaNor::result dispatch code:%s item:%s current:%s", callError, item == null ? 0 : item.index, describeState());
                    listener.onItemRemoved(null, item, callError);
                    reportOnce(request, callError);
                } else {
                    LogTimer.logInfo("AVNortaNor::result skipDuplicate code:%s item:%s current:%s", callError, item == null ? 0 : item.index, describeState());
                }
            }
        });
    }

    /**
     * Fills arrays indexed like items; a null item gets index 0 and default values in the other
     * arrays. With no items the arrays are left unset.
     */
    public final void fillRenderParams(PlayerConfig n) {
        if (n == null || items == null || items.isEmpty()) {
            return;
        }
        int size;
        size = items.size();
        n.indexes = new int[size];
        n.hasLayouts = new boolean[size];
        n.layoutTypes = new int[size];
        n.layoutXs = new float[size];
        n.layoutYs = new float[size];
        n.layoutWidths = new float[size];
        n.layoutHeights = new float[size];
        for (int i = 0; i < size; i++) {
            ContentItem data = items.get(i);
            if (data == null) {
                n.indexes[i] = 0;
            } else {
                n.indexes[i] = data.index;
                n.hasLayouts[i] = data.hasLayout;
                n.layoutTypes[i] = data.layoutType;
                n.layoutXs[i] = data.layoutX;
                n.layoutYs[i] = data.layoutY;
                n.layoutWidths[i] = data.layoutWidth;
                n.layoutHeights[i] = data.layoutHeight;
            }
        }
    }

    /**
     * Posts one task that reports callError to every item in the list not yet reported, then calls
     * reportOnce once, even when every item was a duplicate.
     */
    public void dispatchResults(final List<ContentItem> stop, int callError, String oldStatus) {
        handler.post(
            new Runnable() {
                @Override
                public void run() {
                    if (stop == null || stop.isEmpty()) {
                        return;
                    }
                    for (ContentItem item : stop) {
                        if (!item.uiDispatched) {
                            item.uiDispatched = true;
                            LogTimer.logInfo("AVNortaNor::result dispatch code:%s item:%s current:%s", callError, item.index, describeState());
                            listener.onItemRemoved(null, item, callError);
                        } else {
                            LogTimer.logInfo("AVNortaNor::result skipDuplicate code:%s item:%s current:%s", callError, item.index, describeState());
                        }
                    }
                    reportOnce(request, callError);
                }
            }
        );
    }

    public void setDecodeOption(int callError, boolean end) {
        if (session != null) {
            session.stopReplay(callError, end);
        }
    }

    public void setVolume(int value) {
        if (session != null) {
            session.enableReplay(value);
        }
    }

    public void setMuted(boolean mute) {
        LogTimer.logInfo("AVNortaNor::mute request mute:%s current:%s", mute, describeState());
        if (session != null) {
            session.audioMute(mute);
        }
    }

    public void reportOnce(ElriRo stop, int callError) {
        if (dataReported) {
            return;
        }
        dataReported = true;
        reportData(stop, callError);
    }

    /**
     * Code 0 sends av_success; any other code sends av_error_ followed by the code, then av_error.
     * Example: 22003 sends av_error_22003 and av_error. A null request is only logged, as device
     * 0.
     */
    public static void reportData(ElriRo stop, int callError) {
        LogTimer.logInfo("AVNortaNor::dataReport code:%s device:%s", callError, stop == null || stop.device == null ? 0L : stop.device.getDeviceId());
        if (stop != null) {
            if (callError == 0) {
                Analysis.newBuilder("av_success").send();
                return;
            }
            Analysis.newBuilder("av_error_" + callError).send();
            Analysis.newBuilder("av_error").send();
        }
    }

    /**
     * Clearing dataReported here lets each start send its own report, whether it comes from a
     * result or from the timeout.
     */
    public void scheduleStageTimeout() {
        dataReported = false;
        if (handler != null) {
            handler.removeCallbacks(stageTimeoutTask);
            handler.postDelayed(stageTimeoutTask, 10000L);
        }
    }

    /**
     * Reached from start for software decoding, from CreateCodecDone with the codec texture, and
     * from attachRenderer with a surface view. Each caller passes the generation it captured, and
     * a stale one is ignored.
     */
    public final synchronized void startPull(String streamId, SurfaceSlot slot, int i) {
        boolean is = isCurrentGeneration(i, streamId);
        if (!is) {
            LogTimer.logInfo("AVNortaNor::startPull skip reason:stale stream:%s generation:%s current:%s", streamId, i, describeState());
            return;
        }
        if (request == null || request.device == null) {
            LogTimer.logInfo("AVNortaNor::startPull skip reason:request-cleared stream:%s current:%s", streamId, describeState());
            return;
        }
        LogTimer.logInfo("AVNortaNor::startPull request stream:%s decoder:%s current:%s", streamId, slot == null ? "software" : slot.getIndex(), describeState());
        LogTimer.logInfo("AVNortaNor::startPull items:%s current:%s", describeItems(this.items), describeState());
        // The loading dispatch is armed unless a result is already in.
        if (loadProgress != STATE_READY) {
            scheduleLoadingDispatch();
        }
        String startDecode = buildRequestKey();
        // Computed before any detach, so it compares against the session that was attached when
        // this call began.
        boolean bind = isContentChanged(streamId, startDecode);
        // A session for a different stream is detached before the new one is acquired.
        if (session != null && session.streamId != null && !session.streamId.equals(streamId)) {
            LogTimer.logInfo("AVNortaNor::switchStream detach old:%s new:%s current:%s", session.streamId, streamId, describeState());
            AvPullContext.detach(session, this, "switch-stream");
            session = null;
            requestKey = null;
        }
        PlayerConfig playerConfig = new PlayerConfig();
        playerConfig.streamId = streamId;
        playerConfig.userId = UserVipHelper.getUserId();
        playerConfig.deviceId = request.device.getDeviceId();
        // A null slot means software decoding: no surface and decoderType 0. Otherwise the surface
        // and decoder type come from the slot.
        if (slot != null) {
            playerConfig.surface = slot.getSurface();
            playerConfig.decoderType = slot.getIndex();
        } else {
            playerConfig.surface = null;
            playerConfig.decoderType = 0;
        }
        playerConfig.rotation = 0;
        playerConfig.started = true;
        // Audio is requested only for full pulls.
        playerConfig.audio = !request.full ? false : true;
        playerConfig.replay = request.allowReplay2;
        playerConfig.full = request.full;
        playerConfig.layoutType = request.layoutType;
        playerConfig.sceneType = request.sceneType;
        fillRenderParams(playerConfig);
        playerConfig.contentChanged = bind;
        playerConfig.switchReason = bind ? "content-binding-changed" : null;
        playerConfig.requestKey = startDecode;
        requestKey = startDecode;
        // The session returned by AvPullContext.acquire replaces the field even when the stream
        // has not changed.
        session = AvPullContext.acquire(playerConfig, this);
    }

    /**
     * True only when the attached session already has this stream and the previous key differs
     * from the new one. A first pull, where requestKey is null, or a different stream is not
     * counted as a change. Example: rotating item 3 on the same stream changes its "|3@" segment
     * and forces a refresh.
     */
    public final boolean isContentChanged(String streamId, String cleanRequest) {
        boolean b;
        boolean z = false;
        b = session != null && session.streamId != null && session.streamId.equals(streamId);
        if (requestKey != null && !requestKey.equals(cleanRequest)) {
            z = true;
        }
        if (b && z) {
            LogTimer.logInfo("AVNortaNor::startPull forceRefresh stream:%s old:%s new:%s current:%s", streamId, requestKey, cleanRequest, describeState());
        }
        return b && z;
    }

    /**
     * The key is layoutType|sceneType|full, then for each item |index@rotation:layoutType:x,y,wxh,
     * with zeros when the item has no layout and |null for a null item. Example: layout 1, scene
     * 2, full, and one item 3 without layout gives 1|2|true|3@ then the rotation, then
     * :0:0.0,0.0,0.0x0.0.
     */
    public final String buildRequestKey() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(request == null ? 0 : request.layoutType)
                    .append("|")
                    .append(request == null ? 0 : request.sceneType)
                    .append("|")
                    .append(request == null ? false : request.full);
        for (ContentItem item : items) {
            if (item == null) {
                stringBuilder.append("|null");
            } else {
                stringBuilder.append("|")
                        .append(item.index)
                        .append("@")
                        .append(item.rotation)
                        .append(":")
                        .append(item.hasLayout ? item.layoutType : 0)
                        .append(":")
                        .append(item.hasLayout ? item.layoutX : 0f)
                        .append(",")
                        .append(item.hasLayout ? item.layoutY : 0f)
                        .append(",")
                        .append(item.hasLayout ? item.layoutWidth : 0f)
                        .append("x")
                        .append(item.hasLayout ? item.layoutHeight : 0f);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Runs only for full requests. It captures the generation and stream; 3 s later, if no frame
     * has cancelled it and the load is not ready, it logs the pull config once and takes no other
     * action.
     */
    public final void scheduleWatchdog() {
        if (handler == null || request == null || !request.full) {
            return;
        }
        final int fullId;
        final String fullCacheKey;
        fullId = generation;
        fullCacheKey = streamId;
        cancelWatchdog();
        watchdogTask = new Runnable() {
            @Override
            public void run() {
                if (!isCurrentRequest(fullId, fullCacheKey) || request == null || !request.full || loadProgress == STATE_READY || invisible) {
                    watchdogTask = null;
                    return;
                }
                LogTimer.logInfo(
                        "AVNortaNor::frame fullWatchdog reason:no-frame-after-subscribe generation:%s stream:%s pull:%s current:%s",
                        fullId,
                        fullCacheKey,
                        describePullConfig(),
                        describeState()
                );
                watchdogTask = null;
            }
        };
        handler.postDelayed(
                watchdogTask,
                3000L
        );
    }

    public final void cancelWatchdog() {
        if (handler != null && watchdogTask != null) {
            handler.removeCallbacks(watchdogTask);
        }
        watchdogTask = null;
    }

    public final void releaseFrame(WJVideoFrame frame) {
        if (frame != null) {
            frame.release();
        }
    }

    /**
     * The generation passed here is the value CreateCodecTask and then startPull compare against
     * the current one.
     */
    public final void createHwCodec(long deviceId, String streamId, int generation) {
        TaskExecutor.getInstance().submit(new CreateCodecTask(this, generation, streamId));
    }

    /**
     * Replaces any pending dispatch, so repeated calls keep a single task 500 ms out.
     */
    public void scheduleLoadingDispatch() {
        handler.removeCallbacks(loadingDispatchTask);
        handler.postDelayed(loadingDispatchTask, 500L);
    }

    /**
     * Needs a non-empty item list whose first view has a parent. The device's VideoSurfaceView is
     * attached to that parent; surface creation starts a pull on it for the captured stream id,
     * and surface destruction stops the whole player.
     */
    public void attachRenderer(long deviceId, String streamId) {
        final ContentItem item = items.get(0);
        final String oldStreamId = streamId;
        final VideoSurfaceView videoSurface = VideoSurfaceView.getOrCreate(deviceId);
        videoSurface.attachTo(
                (ViewGroup) item.view.getParent(),
                new VideoSurfaceView.SurfaceListener() {
                    @Override
                    public void onCreate() {
                        startPull(oldStreamId, videoSurface, generation);
                    }

                    @Override
                    public void onDestroy() {
                        NortaNor.this.stop();
                    }
                }
        );
    }

    /**
     * Both values must match, and a null stream id matches only null. Example: after start sets
     * generation 5 with stream A, a task carrying 4 and A, or 5 and B, is stale.
     */
    public final boolean isCurrentGeneration(int j, String streamId) {
        return j == generation && (this.streamId == null ? streamId == null : this.streamId.equals(streamId));
    }

    /**
     * The stream field shows the attached session's id, the active field shows the requested one,
     * and player is this object's identity hash.
     */
    public final String describeState() {
        String device = "null";
        if (request != null && request.device != null) {
            device = request.device.getDeviceId() + "(" + request.device.getDeviceModel() + ")";
        }
        return String.format(
                "player:%s device:%s stream:%s active:%s gen:%s full:%s loading:%s invisible:%s",
                Integer.toHexString(System.identityHashCode(this)),
                device,
                getStreamId(),
                streamId,
                generation,
                request != null && request.full,
                loadProgress,
                invisible
        );
    }

    public final String describePullConfig() {
        PlayerConfig playerConfig;
        if (session == null || session.requestState == null) {
            return "null";
        }
        playerConfig = session.requestState;
        return String.format(
                "{stream:%s,device:%s,decoder:%s,surface:%s,audio:%s,switch:%s}",
                playerConfig.streamId,
                playerConfig.deviceId,
                playerConfig.decoderType,
                playerConfig.surface != null,
                playerConfig.audio,
                playerConfig.switching
        );
    }

    public final String describeFrame(WJVideoFrame frame) {
        if (frame == null) {
            return "null";
        }
        return String.format(
                "{stream:%s,size:%sx%s,decoder:%s,format:%s,colorRange:%s(%s),count:%s}",
                frame.streamId,
                frame.width,
                frame.height,
                frame.decoderType,
                frame.format,
                frame.colorRange,
                describeColorRange(frame.colorRange),
                frame.frameCount
        );
    }

    public final String describeColorRange(int colorRange) {
        if (colorRange == 1) {
            return "Limited";
        }
        if (colorRange == 2) {
            return "Full";
        }
        return colorRange == 0 ? "UnSpecified" : "Unknown";
    }

    public final String describeRequest(ElriRo request, List<ContentItem> items, String streamId) {
        if (request == null || request.device == null) {
            return String.format("stream:%s device:null items:%s", streamId, describeItems(items));
        }
        return String.format(
                "stream:%s device:%s(%s) full:%s group:%s replay:%s items:%s",
                streamId,
                request.device.getDeviceId(),
                request.device.getDeviceModel(),
                request.full,
                request.group,
                request.allowReplay2,
                describeItems(items)
        );
    }

    /**
     * Lists at most four items and then a count of the rest; six items end with ;...+2. cb is
     * attached, ui is uiDispatched and view is the view's identity hash.
     */
    public final String describeItems(List<ContentItem> items) {
        if (items == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(items.size()).append("[");
        int index = 0;
        int n = Math.min(items.size(), 4);
        while (index < n) {
            ContentItem item = items.get(index);
            if (index > 0) {
                builder.append(";");
            }
            if (item == null) {
                builder.append("null");
            } else {
                builder.append(item.deviceId)
                        .append("/")
                        .append(item.index)
                        .append(":")
                        .append(item.name)
                        .append(":cb=")
                        .append(item.attached)
                        .append(":ui=")
                        .append(item.uiDispatched)
                        .append(":load=")
                        .append(item.loadState)
                        .append(":view=")
                        .append(item.view == null ? 0 : System.identityHashCode(item.view))
                        .append(":token=")
                        .append(item.token);
            }
            index++;
        }
        if (items.size() > n) {
            builder.append(";...+").append(items.size() - n);
        }
        builder.append("]");
        return builder.toString();
    }

    public final String describeLayouts(List<LdMessage.Layout> list) {
        if (list == null || list.isEmpty()) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder("[");
        int n = Math.min(list.size(), 4);
        for (int i = 0; i < n; i++) {
            if (i > 0) {
                builder.append(";");
            }
            LdMessage.Layout layout = list.get(i);
            builder.append(layout.getUniIndexEmu())
                    .append(":")
                    .append(layout.getX())
                    .append(",")
                    .append(layout.getY())
                    .append(",")
                    .append(layout.getWidth())
                    .append("x")
                    .append(layout.getHeight());
        }
        if (list.size() > n) {
            builder.append(";...+").append(list.size() - n);
        }
        builder.append("]");
        return builder.toString();
    }

    public final String describeItemList(List<ContentItem> stream) {
        StringBuilder stringBuilder;
        if (stream == null || stream.isEmpty()) {
            return "[]";
        }
        stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (int i = 0; i < stream.size(); i++) {
            if (i > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(describeItem(stream.get(i)));
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * viewOwner is the view's owner tag, which isItemBound compares with token.
     */
    public final String describeItem(ContentItem c) {
        Object tag;
        if (c == null) {
            return "null";
        }
        tag = c.view == null ? null : c.view.getTag(R.id.av_render_target_owner);
        return String.format(
                "{device:%s,index:%s,view:%s,item:%s,token:%s,viewOwner:%s,expected:%s}",
                c.deviceId,
                c.index,
                c.view == null ? 0 : System.identityHashCode(c.view),
                System.identityHashCode(c),
                c.token,
                tag,
                describeExpected(c)
        );
    }

    /**
     * Clears each item's attach, reset, load and result flags so this start can attach and report
     * every item again. An item without a device id adopts the request's device, which isItemBound
     * then checks.
     */
    public final void resetItems() {
        for (ContentItem item : items) {
            item.attached = false;
            item.reset = false;
            item.loadState = STATE_IDLE;
            item.uiDispatched = false;
            if (item.deviceId == 0L && request != null && request.device != null) {
                item.deviceId = request.device.getDeviceId();
            }
        }
        LogTimer.logInfo("AVNortaNor::start reset items:%s current:%s", describeItems(items), describeState());
    }

    public final String formatIndexes(List<Integer> indexes) {
        if (indexes == null || indexes.isEmpty()) {
            return "[]";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (int i = 0; i < indexes.size(); i++) {
            if (i > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(indexes.get(i));
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns null when frame.userData is not set. It consumes the bytes from position to limit, so
     * a second call on the same frame reads nothing.
     */
    public final LdMessage.Msg parseMsg(WJVideoFrame frame) {
        if (frame.userData == null) {
            return null;
        }
        // Copies only the remaining bytes; with limit 40 and position 8, it reads 32 bytes.
        byte[] bytes = new byte[frame.userData.limit() - frame.userData.position()];
        frame.userData.get(bytes, 0, bytes.length);
        try {
            return LdMessage.Msg.parseFrom(bytes);
        } catch (Exception e) {
            LogTimer.logInfo("AVNortaNor::userData parseError error:%s current:%s", e.getMessage(), describeState());
            return null;
        }
    }

    public ElriRo getRequest() {
        return request;
    }

    public FullRenderView getFullRenderView() {
        return fullRenderView;
    }

    public void sendData(byte[] data, long num) {
        if (session != null) {
            session.sendExtraData(data, num);
        }
    }

    public String describeSelf() {
        return String.format(
                "AVNortaNor(this:%s, id:%s, stream:%s)",
                Integer.toHexString(hashCode()),
                request == null ? "null" : request.device.getDeviceId(),
                session == null ? "null" : session.streamId
        );
    }

    /**
     * Reacquires the session for its current stream with a PlayerConfig marked switching, carrying
     * the given surface, decoder type, rotation, force flag and audio. Unlike startPull it does
     * not check generation or set contentChanged.
     */
    public final synchronized void switchDecoder(
            int decoderType,
            Surface surface,
            int rotation,
            boolean force,
            boolean audio
    ) {
        if (session == null || request == null) {
            return;
        }
        PullTrace.print(this + "  switchDecoder");
        LogTimer.logInfo(
                "AVNortaNor::switchDecoder request decoder:%s surface:%s rotation:%s force:%s audio:%s current:%s",
                decoderType,
                surface != null,
                rotation,
                force,
                audio,
                describeState()
        );
        PlayerConfig playerConfig = new PlayerConfig();
        playerConfig.streamId = session.streamId;
        playerConfig.userId = UserVipHelper.getUserId();
        playerConfig.deviceId = request.device.getDeviceId();
        playerConfig.surface = surface;
        playerConfig.decoderType = decoderType;
        playerConfig.rotation = rotation;
        playerConfig.started = true;
        playerConfig.force = force;
        playerConfig.audio = audio;
        playerConfig.switching = true;
        playerConfig.full = request.full;
        playerConfig.layoutType = request.layoutType;
        playerConfig.sceneType = request.sceneType;
        playerConfig.requestKey = buildRequestKey();
        fillRenderParams(playerConfig);
        session = AvPullContext.acquire(playerConfig, this);
    }

    public void setInvisible(boolean stage) {
        invisible = stage;
    }

    /**
     * Shows intermediate load states. Each unattached item whose loadState lags loadProgress gets
     * onItemAdded with loadProgress once 500 ms have passed since start, or 2000 ms for
     * delayedLoad items; otherwise the task reschedules itself. It stops when the load is ready or
     * there are no items. Example: a delayedLoad item in STATE_PULLING at 800 ms is rescheduled,
     * and a later run past 2000 ms reports 90.
     */
    public Runnable loadingDispatchTask = new Runnable() {

        @Override
        public void run() {
            if (listener == null) {
                return;
            }
            long now = System.currentTimeMillis();
            if (loadProgress == STATE_READY || items == null || items.isEmpty()) {
                return;
            }
            long in = now - requestStartTime;
            for (ContentItem item : items) {
                if (loadProgress == item.loadState || item.attached) {
                    continue;
                }
                boolean bool = item.delayedLoad ? in > 2000L : in > 500L;
                LogTimer.logInfo("AVNortaNor::loading dispatch loading:%s show:%s item:%s current:%s", loadProgress, bool, item.index, describeState());
                if (bool) {
                    item.loadState = loadProgress;
                    listener.onItemAdded(null, item, loadProgress);
                } else {
                    scheduleLoadingDispatch();
                }
            }
        }
    };
}
