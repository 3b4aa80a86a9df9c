/*
 * Coordinates playback for one app-wide player. Start requests from a PlaybackOwner become
 * per-device DeviceContentSession objects held in sessions, and the first one is treated as the
 * current session for queries and audio pushes. Pause, background and stop requests pass through
 * scene resolution in applyPausePlay and stopPlay, which decide whether sessions are paused,
 * cleared or left alone. An owner may mark a hand-off, letting the next owner's single-device
 * start set replay on its requests. A generation counter, bumped on every start and clear, lets a
 * stop posted from another thread be dropped if playback changed meanwhile. init must run before
 * timer ticks and starts, because both use the handler it stores.
 */
package com.prinono.cloud.core.sdk.avplay;

import android.os.Handler;
import android.os.Looper;

import app.elriro.ElriRo;
import app.elriro.DeviceContentSession;
import app.elriro.PlayerEventListener;
import app.elriro.SleepMode;
import app.elriro.TaskScheduler;

import app.log.LogTimer;

import app.nortanor.AvPullContext;
import app.nortanor.PullRequest;
import app.nortanor.StreamSessionManager;
import app.nortanor.FrameListener;

import app.push.PlayerListener;
import app.push.PushConfig;
import app.push.PushStreamContext;

import com.blankj.utilcode.util.NetworkUtils;
import com.prinono.cloud.core.sdk.avplay.model.PlaybackOwner;
import com.prinono.cloud.core.sdk.render.BaseRenderView;
import com.prinono.cloud.core.sdk.wjsdk.WJSdkManager2;
import com.prinono.cloud.view.preview.MyVideoView;
import com.bralavan.wujienetlib.WJComm;

import app.task.TaskExecutor;

import render2.VideoRenderView;

import app.util.AppProcessLifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * MediaPlayer 播放内核入口。
 * <p>
 * 由 MediaPlayer 统一接收业务播放请求，并把单设备/多设备差异收敛到按设备维护的独立 session。
 */
public class MediaPlayer implements NetworkUtils.OnNetworkStatusChangedListener {

    public static final String TAG_HW_MEDIA_PLAYER = "HW-MediaPlayer";
    public static final String TAG = "MediaPlayer";
    /**
     * Key for the background stop in delayedTasks. scheduleBackgroundStop checks isPending on this
     * key before posting, so a second background request keeps the first timer and its deadline.
     */
    public static final String BACKGROUND_STOP_TASK = "background-stop";
    /**
     * Delay between the app going to background and the forced stop. A foreground event or a new
     * valid start within these 15 seconds cancels it through cancelBackgroundStop.
     */
    public static final long BACKGROUND_STOP_DELAY_MS = 15_000L;
    /**
     * Within this class it is set only by getInstance.
     */
    public static MediaPlayer instance;

    /**
     * Receives enterSleepIfIdle from each timer tick (via handler) and from onAppBackground.
     */
    public final SleepMode dispatcher = new SleepMode();
    /**
     * startTimerTask replaces this timer rather than reusing it, because a cancelled
     * java.util.Timer cannot schedule new tasks.
     */
    public Timer taskTimer = new Timer();
    // sessions 保存当前真正生效的全部运行时会话：
    // 1. 单设备播放时只有 sessions[0]。
    // 2. 多设备播放时按设备各维护一个独立会话。
    public final List<DeviceContentSession> sessions = new ArrayList<>();
    // generation 是停播世代号。
    // 一旦清播放发生，旧异步任务即使还晚到，也会因为世代不一致被丢弃。
    public final AtomicLong generation = new AtomicLong();
    /**
     * stopPlay uses this queue to hand a stop back from a non-main thread, and
     * scheduleBackgroundStop uses it for the keyed delayed stop. The result of post decides
     * whether stopPlay falls back to clearing inline.
     */
    public final TaskScheduler delayedTasks = new TaskScheduler();
    // viewRenderers 按业务视图维度维护渲染器，每个视图只对应一份渲染资源。
    public final Map<MyVideoView, VideoRenderView> viewRenderers = new HashMap<>();

    /**
     * Created lazily by getPipeline and set to null by releasePipeline, so the next getPipeline
     * call builds a fresh manager.
     */
    public StreamSessionManager pipeline;
    /**
     * Opened once by initRenderer and closed only by releaseRenderer; null means no render
     * resources are held.
     */
    public AvPullContext renderer;
    /**
     * startRecording replaces this recorder when the stream id matches and otherwise reuses the
     * same object.
     */
    public PushStreamContext recorder;
    // activeOwner 标记当前真正接管播放的是哪一层业务所有者。
    public PlaybackOwner activeOwner;
    // 这一组字段只服务“等下一个业务页面接手”的短暂过渡场景。
    public PlaybackOwner transferOwner;
    /**
     * Reason recorded alongside transferOwner; set and cleared together with it.
     */
    public String transferReason;
    /**
     * Set on every init call, including repeat calls. drainDispatcher posts to it, and each new
     * DeviceContentSession receives it, so init must precede timer ticks and starts.
     */
    public Handler handler;
    /**
     * Guards the one-time registration in init. unInit resets it, so a later init registers again.
     */
    public boolean initialized;
    /**
     * Reason for the pending background stop. The delayed task reads it when it fires, not when it
     * is scheduled, and cancelBackgroundStop clears it.
     */
    public String pendingStopReason;
    /**
     * Forwards process lifecycle events. init registers it under TAG and unInit removes it under
     * the same key.
     */
    public final AppProcessLifecycle.LifecycleListener lifecycleListener = new AppProcessLifecycle.LifecycleListener() {
        @Override
        public void onForeground() {
            onAppForeground();
        }

        @Override
        public void onBackground() {
            onAppBackground();
        }
    };

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized MediaPlayer getInstance() {
        if (instance == null) {
            instance = new MediaPlayer();
        }
        return instance;
    }

    public SleepMode getDispatcher() {
        return dispatcher;
    }

    /**
     * The handler is replaced on every call. The timer, the lifecycle and network listeners and
     * TaskExecutor are set up only on the first call after construction or after unInit.
     * TaskExecutor gets a Handler built without a Looper argument, so it binds to the calling
     * thread's looper.
     */
    public void init(Handler handler) {
        logStage("init", "start", "alreadyInit:%s", initialized);
        this.handler = handler;
        if (!initialized) {
            startTimerTask();
            AppProcessLifecycle.addListener(TAG, lifecycleListener);
            NetworkUtils.registerNetworkStatusChangedListener(this);
            initialized = true;
            TaskExecutor.getInstance().init(new Handler());
        }
    }

    public StreamSessionManager getPipeline() {
        if (pipeline == null) {
            pipeline = new StreamSessionManager();
        }
        return pipeline;
    }

    /**
     * Returns the first session's playback summary, or null when nothing is playing; in group mode
     * the other sessions are not consulted.
     */
    public String getCurrentStreamId() {
        DeviceContentSession session = getCurrentSession();
        return session == null ? null : session.getPlaybackSummary();
    }

    public int getCurrentPlayState() {
        DeviceContentSession session = getCurrentSession();
        return session == null ? 0 : session.getPlayState();
    }

    /**
     * Each call creates a new renderer and stores it as the entry for that view.
     */
    public VideoRenderView createViewRenderer(MyVideoView videoView) {
        VideoRenderView renderView = new VideoRenderView();
        viewRenderers.put(videoView, renderView);
        return renderView;
    }

    /**
     * Release and map removal run later on TaskExecutor, not on the caller's thread. A view with
     * no entry is ignored.
     */
    public void removeViewRenderer(final MyVideoView videoView) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                BaseRenderView renderView = viewRenderers.get(videoView);
                if (renderView != null) {
                    renderView.release();
                    viewRenderers.remove(videoView);
                }
            }
        });
    }

    /**
     * Audio goes only to the current (first) session; with no sessions the data is dropped.
     */
    public void pushData(byte[] data,long usec) {
        pushCurrentSessionData(data, usec);
    }

    public final void pushCurrentSessionData(byte[] data, long usec) {
        DeviceContentSession session = getCurrentSession();
        if (session != null) {
            session.pushAudio(data, usec);
        }
    }

    /**
     * Extra data is stamped with WJComm.getUSTime at send time. It is ignored until initRenderer
     * has opened a renderer.
     */
    public void pushRendererData(byte[] data) {
        if (renderer != null) {
            renderer.sendExtraData(data, WJComm.getUSTime());
        }
    }

    /**
     * Maps pause to audio mute on the renderer; does nothing when there is no renderer.
     */
    public void setRendererPaused(boolean paused) {
        if (renderer != null) {
            renderer.audioMute(paused);
        }
    }

    /**
     * Passes the flag unchanged to setSoundEnabled on the first session; other group sessions are
     * untouched.
     */
    public void setCurrentSessionPaused(boolean paused) {
        DeviceContentSession session = getCurrentSession();
        if (session != null) {
            session.setSoundEnabled(paused);
        }
    }

    /**
     * True only when a current session exists and reports isFull.
     */
    public boolean isPlaying() {
        DeviceContentSession session = getCurrentSession();
        return session != null && session.isFull();
    }

    public void updatePushConfig(PushConfig recordConfig) {
        if (recorder != null) {
            recorder.setVideoCodecParam(recordConfig);
        }
    }

    /**
     * While a renderer is open, the config and callback from later calls are ignored;
     * releaseRenderer must run first for new ones to apply.
     */
    public void initRenderer(PullRequest playerConfig, FrameListener videoCallback) {
        if (renderer == null) {
            // 只在第一次 render 请求时打开渲染资源。
            renderer = AvPullContext.acquire(playerConfig, videoCallback);
        }
    }

    /**
     * Same path as startSingle but discards the result; reset is passed on as sameSession.
     */
    public void playSingle(PlaybackOwner owner, ElriRo elriRo, boolean reset, PlayerEventListener listener) {
        startSingleRequest(owner, elriRo, reset, listener);
    }

    /**
     * Rejects a null owner, list or listener and an empty list before touching any state. A bad
     * call therefore leaves current playback and any pending background stop in place.
     */
    public void startGroupPlay(PlaybackOwner owner, List<ElriRo> requestList, boolean sameSession, PlayerEventListener listener) {
        if (owner == null || requestList == null || requestList.isEmpty() || listener == null) {
            // 任何播放动作都以 owner 为边界；
            // 缺少 owner、请求或监听时拒绝本次播放。
            logStage("startPlay", "reject", "owner:%s mode:GROUP reason:invalid-group request:%s listener:%s active:%s", owner,
                    describeRequests(requestList), listener != null, describeState());
            return;
        }
        // A valid new start cancels the pending background stop.
        cancelBackgroundStop("start-play");
        // Consumes any owner hand-off before starting. In GROUP mode every request's allowReplay2
        // ends up false, because only SINGLE allows replay.
        prepareReplayRequests(owner, "GROUP", requestList);
        logStage("startPlay", "request", "owner:%s mode:GROUP refresh:%s request:%s active:%s", owner, sameSession,
                describeRequests(requestList), describeState());
        startSessions(owner, "GROUP", requestList, sameSession, listener);
    }

    public boolean startSingle(PlaybackOwner owner, ElriRo elriRo, boolean sameSession, PlayerEventListener listener) {
        return startSingleRequest(owner, elriRo, sameSession, listener);
    }

    /**
     * A null scene is treated as LOGOUT, which also skips the stale-generation check. Generation
     * and owner are captured at call time, so a posted stop is compared against the state its
     * caller saw.
     */
    public void stopPlay(StopScene scene, String reason) {
        if (scene == null) {
            scene = StopScene.LOGOUT;
        }
        final StopScene resolvedScene = scene;
        final String resolvedReason = resolveStopReason(resolvedScene, reason);
        final long expectedGeneration = generation.get();
        final PlaybackOwner expectedOwner = activeOwner;
        // Off the main thread the clear is posted to delayedTasks. If the post is refused,
        // execution falls through and the clear runs inline on the calling thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // 非主线程调用时把真正的停播推回主线程执行。
            boolean accepted = delayedTasks.post(new Runnable() {
                @Override
                public void run() {
                    // Dropped when any start or clear bumped the generation after the call.
                    // Example: the captured value is 7, a start meanwhile makes it 8, so this stop
                    // does nothing.
                    if (isStaleStop(resolvedScene, resolvedReason, expectedGeneration, expectedOwner)) {
                        return;
                    }
                    clearPlayback(resolvedReason);
                }
            });
            logStage("stopPlay", accepted ? "postUi" : "postUiFailed", "reason:%s thread:%s generation:%s owner:%s",
                    resolvedReason, Thread.currentThread().getName(), expectedGeneration, expectedOwner);
            if (accepted) {
                return;
            }
        }
        // Reached on the main thread, or when posting from another thread failed.
        clearPlayback(resolvedReason);
    }

    /**
     * When the current recorder already pushes the same stream id, it is stopped and replaced by a
     * new one. For a different id, the existing recorder object is reused for the new config. The
     * method returns true in every case.
     */
    public boolean startRecording(PushConfig recordConfig, PlayerListener playerListener) {
        if (recorder != null && recorder.request != null && recorder.request.streamId.equals(recordConfig.streamId)) {
            recorder.stopAsync();
            recorder = null;
        }
        if (recorder == null) {
            recorder = new PushStreamContext();
        }
        recorder.startPush(recordConfig, playerListener);
        return true;
    }

    /**
     * A null owner is logged and ignored; a null scene means PAGE_HIDDEN.
     */
    public void pausePlay(PlaybackOwner owner, PauseScene scene, String reason) {
        if (owner == null) {
            logStage("pausePlay", "skip", "owner:%s scene:%s reason:%s cause:owner-null", owner, scene, reason);
            return;
        }
        applyPausePlay(owner, scene == null ? PauseScene.PAGE_HIDDEN : scene, reason);
    }

    /**
     * Cancels the pending background stop, then stops with LOGOUT so the stale-generation check
     * cannot skip the clear. Off the main thread, that clear may run after this method returns.
     */
    public void unInit() {
        logStage("unInit", "start", "active:%s", describeState());
        cancelBackgroundStop("release-all");
        stopPlay(StopScene.LOGOUT, "unInit");
        stopTimerTask();
        initialized = false;
        AppProcessLifecycle.removeListener(TAG);
        NetworkUtils.unregisterNetworkStatusChangedListener(this);
    }

    public void releaseRenderer() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }

    /**
     * stopAllSessions runs before the field is cleared, so a later getPipeline builds a new
     * manager.
     */
    public void releasePipeline() {
        if (pipeline != null) {
            pipeline.stopAllSessions();
            pipeline = null;
        }
    }

    public void releaseRecorder() {
        if (recorder != null) {
            recorder.stopAsync();
            recorder = null;
        }
    }

    /**
     * Only asks WJSdkManager2 for a stream update; the playback state held here is unchanged.
     */
    public void resetSdk() {
        WJSdkManager2.getInstance().requestStreamUpdate();
    }

    /**
     * Cancels any earlier timer and starts a new named one, since a cancelled java.util.Timer
     * refuses new tasks. The task first runs after 500 ms and then every 500 ms.
     */
    public final void startTimerTask() {
        logStage("startTask", "start", "intervalMs:%s", 500);
        if (taskTimer != null) {
            taskTimer.cancel();
        }
        taskTimer = new Timer("mediaPlayer-task");
        taskTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                drainDispatcher();
            }
        }, 500, 500);
    }

    /**
     * The cancelled timer stays in taskTimer until startTimerTask replaces it on the next
     * first-time init.
     */
    public final void stopTimerTask() {
        logStage("stopTask", "stop", "active:%s", describeState());
        if (taskTimer != null) {
            taskTimer.cancel();
        }
    }

    /**
     * Runs on the timer thread, so it only posts to handler, and enterSleepIfIdle then runs on the
     * handler's thread. handler must already have been set by init.
     */
    public final void drainDispatcher() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatcher.enterSleepIfIdle();
            }
        });
    }

    /**
     * Validates before cancelling the background stop, so an invalid request leaves that stop in
     * place. The single request is wrapped in a one-element list so it takes the same reuse path
     * as group starts. Returns whether its session reported a start.
     */
    public final boolean startSingleRequest(PlaybackOwner owner, ElriRo elriRo, boolean sameSession, PlayerEventListener listener) {
        if (owner == null || elriRo == null || elriRo.device == null || listener == null) {
            logStage("startPlay", "reject", "owner:%s mode:SINGLE reason:invalid-single request:%s listener:%s active:%s", owner,
                    describeRequest(elriRo), listener != null, describeState());
            return false;
        }
        cancelBackgroundStop("start-play");
        List<ElriRo> requestList = new ArrayList<>();
        requestList.add(elriRo);
        prepareReplayRequests(owner, "SINGLE", requestList);
        logStage("startPlay", "request", "owner:%s mode:SINGLE refresh:%s request:%s active:%s", owner, sameSession,
                describeRequest(elriRo), describeState());
        return startSessions(owner, "SINGLE", requestList, sameSession, listener);
    }

    /**
     * Sessions are matched to requests by device id. An old session for the same device is kept,
     * new devices get new sessions, and old sessions with no request are cleared. Returns true if
     * any session's requestContent returned true. activeOwner becomes owner only when at least one
     * session results.
     */
    public final boolean startSessions(PlaybackOwner owner, String source, List<ElriRo> requestList, boolean allowOpenSuspend, PlayerEventListener listener) {
        source = normalizeSource(source);
        logStage("startContentPlay", "request", "owner:%s source:%s refresh:%s requests:%s previous:%s", owner, source, allowOpenSuspend,
                describeRequests(requestList), describeState());
        // 这里会先用旧会话做一次按设备复用判断，
        // 同一设备的旧会话会被继续使用，而不是重新创建。
        List<DeviceContentSession> previousSessions = new ArrayList<>(sessions);
        List<DeviceContentSession> resolvedSessions = new ArrayList<>();
        List<ElriRo> resolvedRequests = new ArrayList<>();
        // sessions is cleared only after the snapshot. takeOrCreateSession then pulls reusable
        // sessions out of the copy, and whatever remains in it is pruned below.
        sessions.clear();
        for (ElriRo elriRo : requestList) {
            if (elriRo == null || elriRo.device == null) {
                // 单设备/多设备都按“设备”粒度生效；
                // 这里跳过无效请求，保证 session 与请求一一对应。
                logStage("startContentPlay", "skipInvalid", "owner:%s source:%s request:%s", owner, source, elriRo);
                continue;
            }
            // If the same device id appears twice in one request list, the second request finds no
            // candidate left and gets a second, new session.
            DeviceContentSession session = takeOrCreateSession(previousSessions, elriRo.device.getDeviceId());
            resolvedSessions.add(session);
            resolvedRequests.add(elriRo);
        }
        // Sessions still in previousSessions were not claimed by any request. Example: old
        // sessions for devices A and B with a new request for B only leave A here to be cleared.
        for (DeviceContentSession session : previousSessions) {
            if (session != null) {
                logStage("startContentPlay", "prune", "owner:%s session:%s reason:missing-request", owner, session.getDeviceId());
                session.clearContent("content-missing-request");
            }
        }
        previousSessions.clear();
        boolean anyStarted = false;
        for (int i = 0; i < resolvedSessions.size(); i++) {
            DeviceContentSession session = resolvedSessions.get(i);
            ElriRo elriRo = resolvedRequests.get(i);
            // The non-short-circuit |= makes requestContent run for every session, even after one
            // has returned true.
            anyStarted |= session.requestContent(elriRo, allowOpenSuspend, listener);
            sessions.add(session);
        }
        // When no request was valid, sessions stays empty and activeOwner becomes null, while the
        // old sessions were already cleared above.
        if (sessions.isEmpty()) {
            activeOwner = null;
            // nextGeneration is called inside the log arguments, so the increment happens here.
            // Removing this log call would stop invalidating stops posted before this start.
            logStage("startContentPlay", "noValidRequest", "owner:%s source:%s generation:%s", owner, source, nextGeneration());
            return false;
        }
        activeOwner = owner;
        // The generation is bumped here as well, so a stop captured before this start is treated
        // as stale.
        logStage("startContentPlay", "state", "owner:%s source:%s generation:%s active:%s", owner, source, nextGeneration(), describeState());
        return anyStarted;
    }

    /**
     * Bumps the generation before clearing so that stops posted earlier become stale. It then
     * drops any pending hand-off, clears each session's content and forgets the owner. There is no
     * owner check here; clearOwnerPlayback adds one.
     */
    public final void clearPlayback(String reason) {
        long targetGeneration = nextGeneration();
        logStage("clearPlayback", "request", "generation:%s reason:%s owner:%s sessionCount:%s sessions:%s active:%s", targetGeneration, reason,
                activeOwner, sessions.size(), describeSessions(), describeState());
        clearOwnerTransfer("clear-playback");
        for (DeviceContentSession session : sessions) {
            session.clearContent(reason);
        }
        sessions.clear();
        activeOwner = null;
    }

    @Override
    public void onConnected(NetworkUtils.NetworkType netType) {
        logStage("onConnected", "connected", "type:%s active:%s", netType, describeState());
    }

    @Override
    public void onDisconnected() {
        logStage("onDisconnected", "disconnected", "active:%s", describeState());
    }

    /**
     * Returns early while a background stop is pending, so the first reason and deadline stand. A
     * null reason becomes app-background-timeout.
     */
    public final void scheduleBackgroundStop(String reason) {
        if (delayedTasks.isPending(BACKGROUND_STOP_TASK)) {
            logStage("scheduleBackgroundStop", "keep", "reason:%s cause:already-scheduled pendingReason:%s active:%s", reason,
                    pendingStopReason, describeState());
            return;
        }
        final String finalReason = reason == null ? "app-background-timeout" : reason;
        pendingStopReason = finalReason;
        logStage("scheduleBackgroundStop", "schedule", "reason:%s delayMs:%s active:%s", finalReason, BACKGROUND_STOP_DELAY_MS, describeState());
        delayedTasks.postIfAbsent(BACKGROUND_STOP_TASK, new Runnable() {
            @Override
            public void run() {
                // Reads the reason at fire time and clears it before stopping. stopPlay then
                // captures the generation as of firing, so earlier starts do not make this stop
                // stale.
                String finalReason = pendingStopReason;
                pendingStopReason = null;
                stopPlay(StopScene.BACKGROUND_TIMEOUT, finalReason);
            }
        }, BACKGROUND_STOP_DELAY_MS);
    }

    /**
     * Clears the stored reason only when a pending task was actually cancelled.
     */
    public final void cancelBackgroundStop(String reason) {
        if (delayedTasks.cancel(BACKGROUND_STOP_TASK)) {
            logStage("cancelBackgroundStop", "cancel", "reason:%s pendingReason:%s active:%s", reason, pendingStopReason, describeState());
            pendingStopReason = null;
        }
    }

    /**
     * Pauses through the normal pause path with APP_BACKGROUND, which also schedules the delayed
     * stop. With no active owner nothing is paused or scheduled, but the SDK is still told the app
     * went to background.
     */
    public final void onAppBackground() {
        logStage("onBackground", "background", "active:%s", describeState());
        dispatcher.enterSleepIfIdle();
        if (activeOwner != null) {
            pausePlay(activeOwner, PauseScene.APP_BACKGROUND, "app-background");
        }
        WJSdkManager2.getInstance().setAppBackground(true, false);
    }

    /**
     * Cancels the delayed stop and informs the SDK; paused sessions are not resumed here.
     */
    public final void onAppForeground() {
        logStage("onForeground", "foreground", "active:%s", describeState());
        cancelBackgroundStop("foreground");
        WJSdkManager2.getInstance().setAppBackground(false, false);
    }

    /**
     * Branches are checked in order, and the first match returns. Example: PAGE_HIDDEN while the
     * process is in background resolves to APP_BACKGROUND and pauses all sessions. PAGE_HIDDEN in
     * foreground from an owner that marked a hand-off is skipped. Otherwise PAGE_HIDDEN pauses
     * every session, whether or not owner is activeOwner.
     */
    public final void applyPausePlay(PlaybackOwner owner, PauseScene scene, String reason) {
        PauseScene requestedScene = scene;
        boolean foreground = AppProcessLifecycle.isForeground();
        PauseScene effectiveScene = resolvePauseScene(scene, foreground);
        String effectiveReason = resolvePauseReason(effectiveScene, reason);
        logStage("applyPausePlay", "request",
                "owner:%s requested:%s actual:%s reason:%s foreground:%s activeOwner:%s sessionCount:%s active:%s",
                owner,
                requestedScene,
                effectiveScene,
                effectiveReason,
                foreground,
                activeOwner,
                sessions.size(),
                describeState());
        if (effectiveScene == PauseScene.APP_BACKGROUND) {
            // 进程退后台优先级最高：不受“当前是否还有下一页接管”影响，
            // 一律先停住当前 owner，再进入统一的退后台超时管理。
            logApplyPausePlay("app-background", owner, effectiveScene, effectiveReason, foreground, "app-background",
                    true);
            clearOwnerTransfer("app-background");
            pauseSessions(effectiveReason);
            // Because this reason is a literal, the stored pending reason is
            // app-background-timeout, not the caller's reason.
            scheduleBackgroundStop("app-background-timeout");
            return;
        }
        if (effectiveScene == PauseScene.CONTENT_EMPTY || effectiveScene == PauseScene.OWNER_DESTROY) {
            logApplyPausePlay("clear-owner", owner, effectiveScene, effectiveReason, foreground, "release-scene", false);
            clearOwnerTransfer("clear-owner");
            // Clears playback only if owner is the active owner; the hand-off mark is dropped
            // either way.
            clearOwnerPlayback(owner, effectiveReason);
            return;
        }
        // Only records the hand-off, so sessions keep playing. The next start's
        // consumeOwnerTransfer decides whether replay is allowed.
        if (effectiveScene == PauseScene.OWNER_TRANSFER) {
            // 明确说明当前是“让位”，不是“退场停播”。
            markOwnerTransfer(owner, effectiveReason);
            logApplyPausePlay("mark-owner-transfer", owner, effectiveScene, effectiveReason, foreground, "owner-transfer",
                    false);
            return;
        }
        if (effectiveScene == PauseScene.PAGE_SWITCH) {
            // 页面切换是可恢复场景，这里不暂停当前内容。
            logApplyPausePlay("skip-page-switch", owner, effectiveScene, effectiveReason, foreground, "page-switch", false);
            return;
        }
        // Reached only for PAGE_HIDDEN, or for a null scene passed to applyPausePlay directly.
        if (isPendingOwnerTransfer(owner)) {
            // 当前 owner 正在等待交接，不暂停。
            logApplyPausePlay("skip-page-hidden", owner, effectiveScene, effectiveReason, foreground,
                    "pending-owner-transfer", false);
            return;
        }
        logApplyPausePlay("pause-owner", owner, effectiveScene, effectiveReason, foreground, null, false);
        // This branch runs only when owner is not the pending one, so a hand-off mark left by
        // another owner is dropped here and the next start will not grant replay.
        clearOwnerTransfer("pause-owner");
        pauseSessions(effectiveReason);
    }

    /**
     * Calls pausePlay on each session. Nothing is cleared, and activeOwner is kept.
     */
    public final void pauseSessions(String reason) {
        logStage("doPausePlay", "apply", "reason:%s sessionCount:%s active:%s", reason, sessions.size(), describeState());
        for (DeviceContentSession session : sessions) {
            session.pausePlay();
        }
    }

    /**
     * Uses identity comparison, so only the exact active owner object can clear; a null or
     * different owner is logged and ignored.
     */
    public final void clearOwnerPlayback(PlaybackOwner owner, String reason) {
        logStage("clearOwnerPlayback", "request", "owner:%s reason:%s activeOwner:%s sessionCount:%s active:%s", owner, reason, activeOwner,
                sessions.size(), describeState());
        if (owner == null || owner != activeOwner) {
            logStage("clearOwnerPlayback", "skip", "requestOwner:%s reason:%s cause:owner-mismatch activeOwner:%s sessionCount:%s active:%s",
                    owner, reason, activeOwner, sessions.size(), describeState());
            return;
        }
        clearPlayback(reason);
    }

    /**
     * Overwrites any earlier hand-off mark, so only one owner can be pending at a time.
     */
    public final void markOwnerTransfer(PlaybackOwner owner, String reason) {
        transferOwner = owner;
        transferReason = reason;
        logStage("markOwnerTransfer", "mark", "from:%s reason:%s activeOwner:%s active:%s", owner, reason, activeOwner, describeState());
    }

    /**
     * Identity match against transferOwner; a null owner never matches.
     */
    public final boolean isPendingOwnerTransfer(PlaybackOwner owner) {
        return owner != null && owner == transferOwner;
    }

    /**
     * Does nothing, and logs nothing, when no hand-off is pending.
     */
    public final void clearOwnerTransfer(String reason) {
        if (transferOwner == null) {
            return;
        }
        logStage("clearOwnerTransfer", "clear", "reason:%s from:%s transferReason:%s active:%s", reason, transferOwner, transferReason,
                describeState());
        transferOwner = null;
        transferReason = null;
    }

    /**
     * Called by every start and every clear; stopPlay and isStaleStop only read the value.
     */
    public final long nextGeneration() {
        return generation.incrementAndGet();
    }

    /**
     * Logging only: the scheduleBackgroundStop flag is reported here, not acted on.
     */
    public final void logApplyPausePlay(String stage,
                                   PlaybackOwner owner,
                                   PauseScene scene,
                                   String reason,
                                   boolean foreground,
                                   String cause,
                                   boolean scheduleBackgroundStop) {
        logStage("applyPausePlay", stage,
                "owner:%s scene:%s reason:%s cause:%s foreground:%s scheduleStop:%s activeOwner:%s sessionCount:%s pendingFrom:%s pendingReason:%s active:%s",
                owner,
                scene,
                reason,
                cause == null ? "none" : cause,
                foreground,
                scheduleBackgroundStop,
                activeOwner,
                sessions.size(),
                transferOwner,
                transferReason,
                describeState());
    }

    /**
     * LOGOUT always passes. For other scenes only the generation is compared; expectedOwner is
     * only logged.
     */
    public final boolean isStaleStop(StopScene scene, String reason, long expectedGeneration, PlaybackOwner expectedOwner) {
        if (scene == StopScene.LOGOUT) {
            // 登出是强清理动作，不做世代校验。
            return false;
        }
        long currentGeneration = generation.get();
        if (expectedGeneration == currentGeneration) {
            return false;
        }
        // 旧异步停播在主线程上补发时，世代已经变化说明真正归属者已经切换，
        // 这里直接跳过，避免把当前页新开始的播放也一并停掉。
        logStage("stopPlay", "skip", "reason:%s scene:%s cause:stale-generation requestGeneration:%s currentGeneration:%s requestOwner:%s activeOwner:%s active:%s", reason, scene,
                expectedGeneration, currentGeneration, expectedOwner, activeOwner, describeState());
        return true;
    }

    /**
     * A non-null reason wins; otherwise the scene name in lower case is used, e.g.
     * BACKGROUND_TIMEOUT gives background_timeout.
     */
    public final String resolveStopReason(StopScene scene, String reason) {
        if (reason != null) {
            return reason;
        }
        return scene == null ? "stop-play" : scene.name().toLowerCase();
    }

    /**
     * Same rule as resolveStopReason, e.g. PAGE_HIDDEN with a null reason gives page_hidden.
     */
    public final String resolvePauseReason(PauseScene scene, String reason) {
        if (reason != null) {
            return reason;
        }
        return scene == null ? "pause-play" : scene.name().toLowerCase();
    }

    // 不是所有暂停场景都必须原样进入真正的暂停逻辑，
    // 这里统一收口两类例外：
    // 1. 让位（OWNER_TRANSFER）总是原样保留。
    // 2. 退后台时其余场景一律按 APP_BACKGROUND 处理。
    public final PauseScene resolvePauseScene(PauseScene scene, boolean foreground) {
        if (scene == PauseScene.OWNER_TRANSFER) {
            return PauseScene.OWNER_TRANSFER;
        }
        if (!foreground) {
            return PauseScene.APP_BACKGROUND;
        }
        return scene;
    }

    /**
     * 消费等待交接的 owner 标记；
     * 新请求的 owner 与让位的 owner 不同时允许回放。
     */
    public final boolean consumeOwnerTransfer(PlaybackOwner requestOwner, String source, List<ElriRo> requestList) {
        if (transferOwner == null) {
            // 没有等待交接的旧 owner，就不需要在本轮启动时附加额外恢复语义。
            return false;
        }
        // Example: A marks a hand-off and B starts, so this is true; if A restarts itself or the
        // owner is null, it is false. Once a mark is present, it is cleared in every case.
        boolean restoringOwnerTransfer = requestOwner != null && requestOwner != transferOwner;
        logStage("consumeOwnerTransferForStart", "consume", "from:%s to:%s reason:%s source:%s allowReplay:%s requests:%s",
                transferOwner, requestOwner, transferReason, normalizeSource(source), restoringOwnerTransfer,
                describeRequests(requestList));
        transferOwner = null;
        transferReason = null;
        return restoringOwnerTransfer;
    }

    // 把本轮交接得到的回放许可写到每个请求上；
    // 只有单设备且带内容的请求才允许回放。
    public final void prepareReplayRequests(PlaybackOwner requestOwner, String source, List<ElriRo> requestList) {
        String normalizedSource = normalizeSource(source);
        // Consumed before the null check, so even a null list clears a pending hand-off.
        boolean allowTransferReplay = consumeOwnerTransfer(requestOwner, normalizedSource, requestList);
        if (requestList == null) {
            return;
        }
        for (ElriRo elriRo : requestList) {
            if (elriRo == null) {
                continue;
            }
            // Assigned on every non-null request, so a false value also overwrites a flag left
            // over from an earlier start.
            elriRo.allowReplay2 = allowTransferReplay && isSingleReplayAllowed(normalizedSource, elriRo);
            if (allowTransferReplay) {
                logStage("prepareOwnerTransferReplay", "replay", "owner:%s source:%s allow:%s request:%s", requestOwner,
                        normalizedSource, elriRo.allowReplay2, describeRequest(elriRo));
            }
        }
    }

    /**
     * Requires SINGLE mode and at least one item; a SINGLE request with empty items gets no
     * replay.
     */
    public final boolean isSingleReplayAllowed(String source, ElriRo elriRo) {
        return "SINGLE".equals(source) && elriRo != null && countContents(elriRo) > 0;
    }

    // 来源为空时按 SINGLE 处理。
    public final String normalizeSource(String source) {
        if ("GROUP".equals(source)) {
            return "GROUP";
        }
        if ("SINGLE".equals(source)) {
            return "SINGLE";
        }
        // Unknown non-null values pass through unchanged, e.g. X stays X.
        return source == null ? "SINGLE" : source;
    }

    /**
     * Removing the candidate inside the for-each is safe here only because the method returns
     * immediately, before the iterator advances. A new session is bound to the current handler.
     */
    public final DeviceContentSession takeOrCreateSession(List<DeviceContentSession> candidates, long deviceId) {
        for (DeviceContentSession candidate : candidates) {
            if (candidate != null && candidate.isSameDevice(deviceId)) {
                // 复用仍然属于同一设备的旧会话。
                candidates.remove(candidate);
                return candidate;
            }
        }
        return new DeviceContentSession(deviceId, handler);
    }

    /**
     * The first session is the current one in both single and group mode.
     */
    public final DeviceContentSession getCurrentSession() {
        return sessions.isEmpty() ? null : sessions.get(0);
    }

    /**
     * Returns the first session's device id, or 0 when there is none.
     */
    public final long getCurrentDeviceName() {
        DeviceContentSession session = getCurrentSession();
        return session == null ? 0 : session.getDeviceId();
    }

    public final String getCurrentSessionFlags() {
        DeviceContentSession session = getCurrentSession();
        return session == null ? "null" : session.getCurrentName();
    }

    public final int getCurrentPlayerIndex() {
        DeviceContentSession session = getCurrentSession();
        return session == null ? 0 : session.getCurrentPlayerIndex();
    }

    public final String getCurrentStreamLabel() {
        DeviceContentSession session = getCurrentSession();
        return session == null || session.getPlaybackSummary() == null ? "pending" : session.getPlaybackSummary();
    }

    /**
     * The mode is read from the first session's isGroupRequest, not from the session count, so a
     * group of one still prints GROUP.
     */
    public final String describeState() {
        if (sessions.isEmpty()) {
            return "mode:NONE";
        }
        DeviceContentSession current = getCurrentSession();
        if (current.isGroupRequest()) {
            return String.format("mode:GROUP owner:%s group:%s devices:%s", activeOwner, sessions.size(),
                    describeGroupDevices());
        }
        return String.format("mode:SINGLE owner:%s device:%s(%s) stream:%s",
                activeOwner, getCurrentDeviceName(), getCurrentSessionFlags(), getCurrentStreamLabel());
    }

    public final String describeSessions() {
        if (sessions.isEmpty()) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < sessions.size(); i++) {
            DeviceContentSession session = sessions.get(i);
            if (i > 0) {
                builder.append("; ");
            }
            if (session == null) {
                builder.append(i).append(":null");
                continue;
            }
            builder.append(i).append(":").append(session.getDeviceId())
                    .append("(").append(getSessionDeviceName(session)).append(")")
                    .append(":source:").append(session.isGroupRequest() ? "GROUP" : "SINGLE")
                    .append(":playbacks:").append(session.getPlaybackCount())
                    .append(":stream:").append(session.getPlaybackSummary() == null ? "pending" : session.getPlaybackSummary());
        }
        builder.append("]");
        return builder.toString();
    }

    public final String describeGroupDevices() {
        if (sessions.isEmpty()) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        // 多设备分组只打印前几台内容会话，
        // 避免一次清播放或切播放把全量 request/content 对象图塞进日志。
        int limit = Math.min(sessions.size(), 4);
        for (int i = 0; i < limit; i++) {
            DeviceContentSession session = sessions.get(i);
            if (i > 0) {
                builder.append("; ");
            }
            if (session == null) {
                builder.append("null");
                continue;
            }
            builder.append(session.getDeviceId())
                    .append("(").append(getSessionDeviceName(session)).append(")")
                    .append(":playbacks:").append(session.getPlaybackCount());
        }
        // Example: six sessions print four entries followed by ...+2.
        if (sessions.size() > limit) {
            builder.append("; ...+").append(sessions.size() - limit);
        }
        builder.append("]");
        return builder.toString();
    }

    public final String getSessionDeviceName(DeviceContentSession session) {
        return session == null ? "pending" : session.getCurrentName();
    }

    /**
     * Same four-entry cap, with the total count first, e.g. count:6 [a; b; c; d; ...+2].
     */
    public final String describeRequests(List<ElriRo> requestList) {
        if (requestList == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("count:").append(requestList.size()).append(" [");
        int limit = Math.min(requestList.size(), 4);
        for (int i = 0; i < limit; i++) {
            if (i > 0) {
                builder.append("; ");
            }
            builder.append(describeRequest(requestList.get(i)));
        }
        if (requestList.size() > limit) {
            builder.append("; ...+").append(requestList.size() - limit);
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Device fields are read only after the device null check; the form for a missing device still
     * shows full and the item count.
     */
    public final String describeRequest(ElriRo elriRo) {
        if (elriRo == null) {
            return "null";
        }
        if (elriRo.device == null) {
            return String.format("device:null full:%s contents:%s", elriRo.full, countContents(elriRo));
        }
        return String.format("%s{%s,name:%s,full:%s,group:%s,allowReplay:%s,contents:%s,online:%s}",
                elriRo.device.getDeviceId(),
                elriRo.device.getConnectionState(),
                elriRo.device.getDeviceModel(),
                elriRo.full,
                elriRo.group,
                elriRo.allowReplay2,
                countContents(elriRo),
                elriRo.device.isServerOnline());
    }

    /**
     * A null request and null items both count as 0.
     */
    public final int countContents(ElriRo elriRo) {
        return elriRo == null || elriRo.items == null ? 0 : elriRo.items.size();
    }

    // 统一把生命周期/播放链路日志打成单条 stage 日志。
    public final void logStage(String callSite, String stage, String format, Object... args) {
        // The format is prefixed with TAG::%s stage:%s, so callSite and stage fill the first two
        // placeholders. Example: logStage(init, start, alreadyInit:%s, false) logs
        // MediaPlayer::init stage:start alreadyInit:false.
        String suffix = format == null || format.length() == 0 ? "" : " " + format;
        LogTimer.logInfo(TAG + "::%s stage:%s" + suffix, buildLogArgs(callSite, stage, args));
    }

    /**
     * Places callSite and stage first and copies args after them, so the placeholders in a format
     * must follow the order of the caller's arguments.
     */
    public final Object[] buildLogArgs(String callSite, String stage, Object[] args) {
        Object[] logArgs = new Object[args.length + 2];
        logArgs[0] = callSite;
        logArgs[1] = stage;
        System.arraycopy(args, 0, logArgs, 2, args.length);
        return logArgs;
    }

    public enum PauseScene {
        // 页面切换是可恢复场景，不暂停当前内容。
        PAGE_SWITCH,
        // 退出页面时暂停当前正在播放的内容，但不主动清空设备层内容队列。
        PAGE_HIDDEN,
        /**
         * Kept unchanged even in background; it only marks a hand-off and leaves sessions running.
         */
        OWNER_TRANSFER,
        /**
         * Like OWNER_DESTROY, clears playback, but only for the active owner.
         */
        CONTENT_EMPTY,
        OWNER_DESTROY,
        /**
         * Also what every scene except OWNER_TRANSFER becomes while the process is not in
         * foreground.
         */
        APP_BACKGROUND
    }

    public enum StopScene {
        // 退后台超时后的停播。
        BACKGROUND_TIMEOUT,
        /**
         * Gets no special handling and is subject to the generation check, like
         * BACKGROUND_TIMEOUT.
         */
        CHANNEL_BROKEN,
        /**
         * Skips the stale-generation check and is the default for a null stop scene.
         */
        LOGOUT
    }
}
