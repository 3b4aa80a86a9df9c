/*
 * Keeps one room's audio state: one microphone push session plus any number of audio pull streams
 * keyed by stream id. A push starts only after init, join with a room id, and granted permission.
 * Its asynchronous result is checked against a generation counter and the room id, so results from
 * a stopped or superseded attempt are discarded. Pulls stay in a pending map until stopped, and
 * retryable failures are posted again on the main thread with growing delays. A process lifecycle
 * listener stops the push once the app has stayed in background for a fixed delay, and volume
 * changes go out to registered listeners.
 */
package com.prinono.cloud.core.control.audio;

import android.os.Handler;
import android.os.Looper;

import com.prinono.cloud.core.control.audio.AudioListener;

import app.channel.ChannelManager;

import com.prinono.cloud.core.sdk.avplay.pull.AVAudioPullContext;

import app.input2.StreamSdk;

import app.log.LogTimer;

import app.prefs.MmkvStore;

import app.nortanor.PullManager;

import app.push.PushConfig;
import app.push.PushManager;
import app.push.PushSession;

import app.user.UserVipHelper;

import app.util.AppProcessLifecycle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Room audio controller.
 *
 * 这个类只负责一个房间生命周期内的 PUSH/PULL 状态，不负责 UI 文案、麦位状态和权限请求UI。
 * 页面或 Fragment 需要在权限已通过后再调用 startAudio。
 */
public class RoomAudioController {

    /**
     * Receives the outcome of a push start. onStarted gets the session's stream id. onFailed gets
     * the push result code, or 21000 when the controller fails without a usable code. onStopped
     * fires only when a stop ends an active or pending push.
     */
    public interface PushStatusListener {
        void onStarted(String pushStreamId);
        void onFailed(int code);
        default void onStopped() {}
    }

    /**
     * stop means no push. start means startPush was called and its result is still awaited.
     * running means the result reported success. Only start counts as current for result handling,
     * so results that arrive in any other state are treated as stale.
     */
    public enum AudioStatus {
        stop,
        start,
        running
    }

    /**
     * One requested pull, keyed by streamId in pendingPulls. The map entry stays after the pull
     * starts and acts as an identity token: callbacks and retries act only while the map still
     * holds this exact object. retryCount and retryTask change only under the controller lock.
     */
    public static final class PendingPull {
        public final String streamId;
        public final String pullUrl;
        public final long timeoutMs;
        public final boolean enabled;
        public int retryCount;
        public Runnable retryTask;

        public PendingPull(String streamId, String pullUrl, long timeoutMs, boolean enabled) {
            this.streamId = streamId;
            this.pullUrl = pullUrl;
            this.timeoutMs = timeoutMs;
            this.enabled = enabled;
        }
    }

    public static final String logPrefix = "RoomAudioController:";
    public static final String permissionKey = "permissionAudioKey:";
    public static final int maxRetryCount = 3;
    public static final long retryBaseDelayMs = 1000L;
    public static final long backgroundStopDelayMs = 15_000L;
    /**
     * Per-instance key built from the identity hash. It registers and later removes this
     * controller's lifecycle listener without clashing with other instances.
     */
    public final String logTag = logPrefix + System.identityHashCode(this);

    public volatile PushManager pushManager;
    public volatile PullManager pullManager;
    public volatile AudioStatus status = AudioStatus.stop;
    public volatile String roomId;
    /**
     * Incremented by every start and every stop. A push result carries the value it started with
     * and is ignored once the two differ.
     */
    public volatile long generation;
    public volatile boolean permissionGranted;
    public volatile PushSession pushSession;
    public PushManager.VolumeListener volumeListener;
    public volatile PushStatusListener statusCallback;
    public final CopyOnWriteArraySet<AudioListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Plain HashMap, so every access goes through synchronized methods or a block on this
     * controller.
     */
    public final Map<String, PendingPull> pendingPulls = new HashMap<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one Runnable instance so removeCallbacks can cancel the exact task posted earlier.
     */
    public final Runnable backgroundStopTask = this::stopWhenBackground;
    /**
     * Foreground cancels a pending background stop and background arms it. The push therefore
     * stops only if the app stays in background for the whole delay.
     */
    public final AppProcessLifecycle.LifecycleListener foregroundListener = new AppProcessLifecycle.LifecycleListener() {
        @Override
        public void onForeground() {
            cancelBackgroundStop();
        }

        @Override
        public void onBackground() {
            scheduleBackgroundStop();
        }
    };

    // 与 unInit 成对调用，注册音量监听和前后台监听
    public synchronized void init() {
        // A non-null pushManager marks the controller as initialized, so repeated calls register
        // nothing twice. If getConfig returns null, the method exits before registering listeners,
        // and a later init tries again.
        if (pushManager != null) {
            LogTimer.logInfo("RoomAudioController::init skip alreadyInitialized roomId:%s status:%s", roomId, status);
            return;
        }
        pushManager = ChannelManager.getInstance().getConfig();
        pullManager = StreamSdk.getInstance().getContexts();
        if (pushManager == null) {
            LogTimer.logInfo("RoomAudioController::init failed pushManager:null");
            return;
        }
        volumeListener = this::onVolumeChanged;
        // The permission flag is restored from storage on every init. unInit clears only the
        // in-memory field, so the stored value comes back on the next init.
        permissionGranted = MmkvStore.getBoolean(permissionKey, false);
        pushManager.addVolumeListener(volumeListener);
        AppProcessLifecycle.addListener(logTag, foregroundListener);
        // Covers the case where init runs while the app is already in background.
        if (AppProcessLifecycle.isBackground()) {
            scheduleBackgroundStop();
        }
        LogTimer.logInfo("RoomAudioController::init success roomId:%s permission:%s", roomId, permissionGranted);
    }

    // 进房只缓存当前 roomId，麦克风由 startAudio 启动
    public synchronized void join(String roomId) {
        // quit stops any push and clears the previous room first. Pulls are not touched here; stop
        // them with stopPullAudio or stopAllPullAudio.
        quit();
        this.roomId = roomId;
        LogTimer.logInfo("RoomAudioController::join roomId:%s", roomId);
    }

    public synchronized void startAudio() {
        // Missing permission is only logged. Nothing is reported to statusCallback.
        if (!permissionGranted) {
            LogTimer.logInfo("RoomAudioController::startAudio skip permissionDenied roomId:%s status:%s", roomId, status);
            return;
        }
        // Only a fully stopped controller starts. Both start and running skip, so a second call
        // while a result is pending does not open a second session.
        if (status == AudioStatus.stop) {
            startAudioInternal(statusCallback);
        } else {
            LogTimer.logInfo("RoomAudioController::startAudio skip already active roomId:%s status:%s", roomId, status);
        }
    }

    // 保存回调，权限已通过时启动推流
    public synchronized void startAudioWithCallback(PushStatusListener callback) {
        // A null callback keeps the previously stored one. That callback is used for this start
        // and also receives onStopped later.
        if (callback != null) {
            statusCallback = callback;
        }
        if (!permissionGranted) {
            LogTimer.logInfo("RoomAudioController::startAudio callback skip permissionDenied roomId:%s status:%s", roomId, status);
            return;
        }
        if (status == AudioStatus.stop) {
            startAudioInternal(callback == null ? statusCallback : callback);
        } else {
            LogTimer.logInfo("RoomAudioController::startAudio callback skip already active status:%s", status);
        }
    }

    // 按 streamId 去重，已在拉流或等待重试的流直接跳过
    public synchronized void startPullAudio(String url, long timeoutMs, String streamId, boolean enabled) {
        if (streamId == null || streamId.isEmpty() || pullManager == null) {
            LogTimer.logInfo("RoomAudioController::startPullAudio skip streamId:%s pullManager:%s", streamId, pullManager != null);
            return;
        }
        // A context already registered in the pull manager counts as active even without a pending
        // entry, so the stream is not created twice.
        if (pullManager.getContext(streamId, null) != null) {
            LogTimer.logInfo("RoomAudioController::startPullAudio skip existing streamId:%s", streamId);
            return;
        }
        // A pending entry exists both while a retry waits and after a pull has started, so either
        // case skips.
        PendingPull pending = pendingPulls.get(streamId);
        if (pending != null) {
            LogTimer.logInfo("RoomAudioController::startPullAudio skip pendingRetry streamId:%s retry:%s", streamId, pending.retryCount);
            return;
        }
        pending = new PendingPull(streamId, url, timeoutMs, enabled);
        pendingPulls.put(streamId, pending);
        doStartPull(pending);
    }

    public final synchronized void doStartPull(PendingPull pending) {
        // Guards retries posted before stopPullAudio, stopAllPullAudio or unInit removed or
        // replaced the entry. The identity check then fails and nothing is created.
        if (pending == null || pendingPulls.get(pending.streamId) != pending || pullManager == null) {
            return;
        }
        // The task that led here has already run. It is dropped before a new one may be scheduled
        // on failure.
        pending.retryTask = null;
        AVAudioPullContext pullContext = pullManager.createContext(
                pending.streamId,
                pending.pullUrl,
                pending.timeoutMs,
                pending.enabled
        );
        // A null context goes through the normal failure path with code 20007. isRetryableError
        // accepts that code, so creation is retried up to maxRetryCount times.
        if (pullContext == null) {
            onPullFailed(pending, null, 20007);
            return;
        }
        pullContext.start(new AVAudioPullContext.Callback() {
            @Override
            public void onStarted(String streamId) {
                // The stream may have been stopped between start and this callback; in that case
                // the new context is stopped at once instead of playing. A successful start resets
                // retryCount, so a later failure again gets the full retry budget.
                synchronized (RoomAudioController.this) {
                    if (pendingPulls.get(pending.streamId) != pending) {
                        pullContext.stopAsync("pull-stopped-before-start");
                        return;
                    }
                    pending.retryCount = 0;
                }
                // Unmuting happens outside the lock, after the stale check.
                pullContext.setMuted(false);
                LogTimer.logInfo("RoomAudioController::startPullAudio success streamId:%s", streamId);
            }

            @Override
            public void onError(String streamId, int error) {
                onPullFailed(pending, pullContext, error);
            }

            @Override
            public void onVolume(String streamId, float volume) {
                // Forwards each pulled stream's playback volume to every listener.
                // CopyOnWriteArraySet lets listeners be added or removed during this loop.
                for (AudioListener listener : listeners) {
                    listener.onAudioPlayVolume(streamId, volume);
                }
            }
        });
        LogTimer.logInfo("RoomAudioController::startPullAudio start streamId:%s retry:%s", pending.streamId, pending.retryCount);
    }

    // 取消所有待重试任务并停止全部拉流
    public synchronized void stopAllPullAudio() {
        if (pullManager == null) {
            pendingPulls.clear();
            return;
        }
        // The count is read before stopAll so the log shows how many contexts existed.
        int count = pullManager.getContextCount();
        // Pending retries are cancelled first so none of them can recreate a context after
        // stopAll.
        for (PendingPull pending : pendingPulls.values()) {
            if (pending.retryTask != null) {
                mainHandler.removeCallbacks(pending.retryTask);
                pending.retryTask = null;
            }
        }
        pendingPulls.clear();
        pullManager.stopAll();
        LogTimer.logInfo("RoomAudioController::stopAllPullAudio count:%s", count);
    }

    public synchronized void stopPullAudio(String streamId) {
        if (streamId == null || streamId.isEmpty()) {
            return;
        }
        // Removing the entry also invalidates any callback or retry that still holds the old
        // PendingPull.
        PendingPull pending = pendingPulls.remove(streamId);
        if (pending != null && pending.retryTask != null) {
            mainHandler.removeCallbacks(pending.retryTask);
            pending.retryTask = null;
        }
        AVAudioPullContext pullContext = pullManager == null ? null : pullManager.getContext(streamId, null);
        if (pullContext != null) {
            pullContext.stopAsync("room-stream-stop");
        }
        LogTimer.logInfo("RoomAudioController::stopPullAudio streamId:%s existed:%s pullCount:%s", streamId,
                pullContext != null,
                pullManager == null ? 0 : pullManager.getContextCount());
    }

    /**
     * Not synchronized itself; the lock is taken inside stopAudioInternal. Unlike quit, it keeps
     * roomId, so startAudio can start again in the same room.
     */
    public void stopAudio() {
        stopAudioInternal();
    }

    // 停止推流并清空 roomId，不改变权限状态
    public synchronized void quit() {
        LogTimer.logInfo("RoomAudioController::quit roomId:%s status:%s", roomId, status);
        stopAudioInternal();
        roomId = null;
    }

    /**
     * Order matters. The lifecycle listener and background task are removed first so no stop is
     * triggered midway. Pulls and push are stopped while the managers are still set, and only then
     * are references cleared. stopAudioInternal still sees statusCallback here, so an active push
     * reports onStopped before the callback is dropped.
     */
    public synchronized void unInit() {
        LogTimer.logInfo("RoomAudioController::unInit begin roomId:%s status:%s session:%s", roomId, status, pushSession != null);
        AppProcessLifecycle.removeListener(logTag);
        cancelBackgroundStop();
        stopAllPullAudio();
        stopAudioInternal();
        if (pushManager != null) {
            pushManager.removeVolumeListener(volumeListener);
        }
        permissionGranted = false;
        status = AudioStatus.stop;
        roomId = null;
        volumeListener = null;
        pushManager = null;
        pullManager = null;
        listeners.clear();
        statusCallback = null;
        pendingPulls.clear();
        LogTimer.logInfo("RoomAudioController::unInit done");
    }

    // 保存权限结果，startAudio 据此决定是否推流
    public void setPermissionGranted(boolean granted) {
        // Persisted so the next init restores it. It does not start or stop audio by itself.
        this.permissionGranted = granted;
        MmkvStore.putBoolean(permissionKey, this.permissionGranted);
    }

    /**
     * True for both start and running, including while a start result is still pending.
     */
    public boolean isActive() {
        return status != AudioStatus.stop;
    }

    public void addListener(AudioListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(AudioListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public final synchronized void startAudioInternal(PushStatusListener callback) {
        // Without a room or a push manager, the callback gets 21000 right away and status stays
        // unchanged.
        if (roomId == null || roomId.isEmpty() || pushManager == null) {
            LogTimer.logInfo("RoomAudioController::startAudioInternal skip roomId:%s pushManager:%s status:%s", roomId,
                    pushManager != null, status);
            if (callback != null) {
                callback.onFailed(21000);
            }
            return;
        }
        if (status == AudioStatus.start || status == AudioStatus.running) {
            LogTimer.logInfo("RoomAudioController::startAudioInternal skip already active roomId:%s status:%s", roomId, status);
            return;
        }
        // 每次启动递增 generation，过期回调据此被忽略
        long currentGeneration = ++generation;
        // The room id is captured together with the generation, and isCurrentSession compares both
        // again when the result arrives.
        String currentRoomId = roomId;
        LogTimer.logInfo("RoomAudioController::startAudioInternal begin roomId:%s generation:%s", currentRoomId, currentGeneration);
        PushConfig config = new PushConfig();
        config.videoEnabled = false;
        config.userId = UserVipHelper.getUserId();
        config.sourceId = UserVipHelper.getSourceId();
        config.sampleRate = 48000;
        config.pushType = 3L;
        // Status is set to start before startPush because isCurrentSession requires it. Without
        // this, a result delivered synchronously inside startPush would be discarded.
        status = AudioStatus.start;
        // handlePushStatus sets this flag whenever a non-success result arrives, including one
        // delivered before startPush returns.
        AtomicBoolean completedImmediately = new AtomicBoolean(false);
        PushSession session;
        try {
            session = pushManager.startPush(config, new PushManager.PushCallback() {
                @Override
                public void onPushResult(PushSession s, int code) {
                    handlePushStatus(s, code, currentGeneration, currentRoomId, callback, completedImmediately);
                }

                public void onData(String streamId, byte[] data) { /* no-op */ }

                public void onStats(PushSession s, boolean rttOk, int rtt,
                                        String streamId, String key, java.util.Map<String, String> other) { /* no-op */ }
            });
        } catch (Throwable t) {
            LogTimer.logInfo("RoomAudioController::startAudioInternal exception roomId:%s generation:%s error:%s",
                    currentRoomId, currentGeneration, t);
            // If the push callback already handled a failure, status is no longer start and this
            // check fails. callback.onFailed is therefore not called twice.
            if (isCurrentSession(currentGeneration, currentRoomId)) {
                status = AudioStatus.stop;
                if (callback != null) {
                    callback.onFailed(21000);
                }
            }
            return;
        }
        // Assigned before the null check. When session is null, the reset below runs only if this
        // attempt is still current.
        pushSession = session;
        if (session == null) {
            LogTimer.logInfo("RoomAudioController::startAudioInternal rejected roomId:%s generation:%s", currentRoomId, currentGeneration);
            if (isCurrentSession(currentGeneration, currentRoomId)) {
                pushSession = null;
                status = AudioStatus.stop;
                if (callback != null) {
                    callback.onFailed(21000);
                }
            }
            return;
        }
        // 回调在 startPush 返回前已报告失败时，这里补停会话
        if (completedImmediately.get()) {
            LogTimer.logInfo("RoomAudioController::startAudioInternal completedWithImmediateFailure roomId:%s generation:%s",
                    currentRoomId, currentGeneration);
            session.stop();
            // Cleared only if nothing replaced it in the meantime.
            if (pushSession == session) {
                pushSession = null;
            }
        }
    }

    public final synchronized void stopAudioInternal() {
        // Example: status stop and no session gives activeBeforeStop false. Repeated quit or
        // stopAudio calls then send no zero volume and no onStopped.
        boolean activeBeforeStop = status != AudioStatus.stop || pushSession != null;
        // Incrementing even when idle invalidates any start result still in flight. A late success
        // for that attempt is stopped in handlePushStatus.
        long stopGeneration = ++generation;
        PushSession session = pushSession;
        pushSession = null;
        LogTimer.logInfo("RoomAudioController::stopAudioInternal roomId:%s generation:%s status:%s session:%s", roomId,
                stopGeneration, status, session != null);
        if (session != null) {
            // The session is muted and its audio disabled before it is stopped.
            session.setMuted(true);
            session.setAudioEnabled(false);
            session.stop();
        }
        status = AudioStatus.stop;
        if (activeBeforeStop) {
            for (AudioListener listener : listeners) {
                listener.onLocalVolume(0f);
            }
        }
        if (activeBeforeStop && statusCallback != null) {
            statusCallback.onStopped();
        }
    }

    public final synchronized void onPullFailed(PendingPull pending, AVAudioPullContext pullContext, int error) {
        // A failure for an entry that was stopped or replaced is only logged.
        if (pending == null || pendingPulls.get(pending.streamId) != pending) {
            LogTimer.logInfo("RoomAudioController::startPullAudio failureStale streamId:%s code:%s",
                    pending == null ? null : pending.streamId, error);
            return;
        }
        if (pullContext != null && pullManager != null && pullManager.getContext(pending.streamId, null) == null) {
            LogTimer.logInfo("RoomAudioController::startPullAudio failureUnregistered streamId:%s code:%s", pending.streamId, error);
        }
        LogTimer.logInfo("RoomAudioController::startPullAudio failed streamId:%s code:%s retry:%s/%s", pending.streamId,
                error, pending.retryCount, maxRetryCount);
        // 可重试的错误按 1s、2s、4s 退避重试
        if (isRetryableError(error) && pending.retryCount < maxRetryCount) {
            // Example: after two failed attempts, retryCount is 2, so the delay is 1000<<2 = 4000
            // ms and the count becomes 3. The next failure fails the < 3 test and the entry is
            // dropped. Non-retryable codes drop the entry on the first failure.
            long delayMs = retryBaseDelayMs << pending.retryCount;
            pending.retryCount++;
            pending.retryTask = () -> retryPull(pending);
            mainHandler.postDelayed(pending.retryTask, delayMs);
            LogTimer.logInfo("RoomAudioController::startPullAudio retryScheduled streamId:%s code:%s retry:%s delayMs:%s",
                    pending.streamId, error, pending.retryCount, delayMs);
            return;
        }
        // Removing the entry lets a later startPullAudio for the same stream start fresh.
        pendingPulls.remove(pending.streamId);
        LogTimer.logInfo("RoomAudioController::startPullAudio retryExhausted streamId:%s code:%s", pending.streamId, error);
    }

    /**
     * Runs on the main thread via mainHandler, and doStartPull takes the lock.
     */
    private void retryPull(PendingPull pending) {
        doStartPull(pending);
    }

    /**
     * Codes for which onPullFailed schedules another attempt. Any other code ends the pull request
     * at once.
     */
    public final boolean isRetryableError(int code) {
        return code == 20012
                || code == 20011
                || code == 20010
                || code == 20003
                || code == 20004
                || code == 20005
                || code == 20007;
    }

    public final void handlePushStatus(PushSession session, int code, long currentGeneration, String currentRoomId,
                                  PushStatusListener callback, AtomicBoolean completedImmediately) {
        // Synchronizes with start, stop and the other state changes, whichever thread delivers the
        // result.
        synchronized (RoomAudioController.this) {
            boolean isCurrent = isCurrentSession(currentGeneration, currentRoomId);
            LogTimer.logInfo("RoomAudioController::handlePushStatus roomId:%s generation:%s code:%s current:%s session:%s",
                    currentRoomId, currentGeneration, code, isCurrent, session != null);
            // Success needs both code 0 and a session. Code 0 with a null session falls to the
            // failure path, where the code is replaced by 21000.
            if (code == 0 && session != null) {
                // A success that is no longer current, for example after stopAudio raised
                // generation, stops the session it received.
                if (!isCurrent) {
                    LogTimer.logInfo("RoomAudioController::handlePushStatus staleSuccess roomId:%s generation:%s",
                            currentRoomId, currentGeneration);
                    session.stop();
                    return;
                }
                handlePushStartSuccess(session, currentGeneration, currentRoomId, callback);
                return;
            }
            // Set for any non-success, current or not. startAudioInternal then stops the session
            // it got back if the result arrived before startPush returned.
            completedImmediately.set(true);
            if (isCurrent) {
                handlePushStartFailure(session, code, currentGeneration, currentRoomId, callback);
            }
        }
    }

    /**
     * Called only under the lock from handlePushStatus, after the current check. It stores the
     * session, enables audio and moves status to running, then tells the callback. Moving to
     * running makes any later result for this generation non-current.
     */
    public final void handlePushStartSuccess(PushSession session, long currentGeneration, String currentRoomId,
                                        PushStatusListener callback) {
        pushSession = session;
        pushSession.setAudioEnabled(true);
        status = AudioStatus.running;
        if (callback != null) {
            callback.onStarted(pushSession.getStreamId());
        }
        LogTimer.logInfo("RoomAudioController::handlePushStartSuccess roomId:%s pushStreamId:%s generation:%s",
                currentRoomId, pushSession.getStreamId(), currentGeneration);
    }

    /**
     * Clears pushSession only if it is this same session, sets status to stop and reports the
     * code. Callers hold the lock.
     */
    public final void handlePushStartFailure(PushSession session, int code, long currentGeneration, String currentRoomId,
                                        PushStatusListener callback) {
        if (pushSession == session) {
            pushSession = null;
        }
        status = AudioStatus.stop;
        if (code == 0) {
            code = 21000;
        }
        LogTimer.logInfo("RoomAudioController::handlePushStartFailure roomId:%s generation:%s code:%s",
                currentRoomId, currentGeneration, code);
        if (callback != null) {
            callback.onFailed(code);
        }
    }

    // 回调是否仍属于当前房间的这一次推流
    public final boolean isCurrentSession(long currentGeneration, String currentRoomId) {
        // Requires status start, so results that arrive during running or stop are never current.
        return currentGeneration == generation
                && status == AudioStatus.start
                && currentRoomId != null
                && currentRoomId.equals(roomId)
                && pushManager != null;
    }

    public final synchronized void scheduleBackgroundStop() {
        // Nothing is scheduled when idle. For example, going to background with no push leaves no
        // task.
        if (status == AudioStatus.stop && pushSession == null) {
            LogTimer.logInfo("RoomAudioController::scheduleBackgroundStop skip audio inactive");
            return;
        }
        // Removing before posting means repeated background events restart the delay instead of
        // queuing several tasks.
        mainHandler.removeCallbacks(backgroundStopTask);
        mainHandler.postDelayed(backgroundStopTask, backgroundStopDelayMs);
        LogTimer.logInfo("RoomAudioController::scheduleBackgroundStop delayMs:%s roomId:%s status:%s",
                backgroundStopDelayMs, roomId, status);
    }

    public final synchronized void cancelBackgroundStop() {
        mainHandler.removeCallbacks(backgroundStopTask);
        LogTimer.logInfo("RoomAudioController::cancelBackgroundStop roomId:%s status:%s", roomId, status);
    }

    /**
     * Runs as the posted task. It rechecks both conditions because the app may have returned to
     * foreground, or audio may have stopped, during the delay.
     */
    public final synchronized void stopWhenBackground() {
        if (!AppProcessLifecycle.isBackground()) {
            LogTimer.logInfo("RoomAudioController::stopWhenBackground skip appForeground status:%s", status);
            return;
        }
        if (status == AudioStatus.stop && pushSession == null) {
            LogTimer.logInfo("RoomAudioController::stopWhenBackground skip audio inactive");
            return;
        }
        LogTimer.logInfo("RoomAudioController::stopWhenBackground timeoutMs:%s roomId:%s status:%s session:%s",
                backgroundStopDelayMs, roomId, status, pushSession != null);
        // Keeps roomId, so the push can be started again with startAudio later.
        stopAudioInternal();
    }

    /**
     * Called from the push manager's volume listener and reports only while status is start or
     * running. The value is clamped to 0.1..0.9: 0.95 becomes 0.9, 0.02 becomes 0.1, and 0.5 is
     * unchanged. The zero on stop is sent separately by stopAudioInternal.
     */
    public final void onVolumeChanged(float volume) {
        if (status != AudioStatus.stop) {
            float clamped = Math.max(0.1f, Math.min(volume, 0.9f));
            for (AudioListener listener : listeners) {
                listener.onLocalVolume(clamped);
            }
        }
    }
}
