/*
 * Drives an audio push session through the AudioStatus states, using a PushManager taken from
 * ChannelManager in init. startAudioInternal calls startPush with a result callback, which applies
 * a result only while isCurrentSessionId still holds, so a stop, pause or newer start makes older
 * results stale. An app lifecycle listener posts a delayed stop on background and cancels it on
 * foreground. Volume readings are clamped and sent to registered AudioListeners, as are device
 * audio notifications, and release undoes init.
 */
package com.prinono.cloud.core.control.audio;

import app.log.LogTimer;

import android.os.Handler;
import android.os.Looper;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.device.Player;

import com.prinono.cloud.core.control.audio.AudioListener;

import app.push.PushConfig;
import app.push.PushManager;
import app.push.PushSession;

import app.channel.ChannelManager;
import app.user.UserVipHelper;
import app.prefs.MmkvStore;
import app.util.AppProcessLifecycle;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

public class LDPlayerAudioController {

    public static final String LOG_PREFIX = "RoomAudioController:";
    /**
     * Key under which setPermissionGranted persists the permission flag in MmkvStore; init reads
     * it back, defaulting to false.
     */
    public static final String PERMISSION_KEY = "permissionAudioKey:";
    /**
     * How long scheduleBackgroundStop waits before stopWhenBackground runs.
     */
    public static final long BACKGROUND_STOP_DELAY_MS = 15_000;

    /**
     * Outcome of one start attempt. onAudioStartFailed gets the push result code, or 21000 when
     * the push could not be issued at all.
     */
    public interface AudioStartCallback {
        void onAudioStarted(String streamId);

        void onAudioStartFailed(int errorCode);
    }

    /**
     * stop goes to start when a push is issued, and start goes to running on a current success.
     * running goes to pause and back through pause and resume, and any state can drop to stop.
     */
    public enum AudioStatus {
        stop,
        start,
        running,
        pause
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The identity hash makes the key unique per instance, so release removes only this
     * controller's lifecycle listener.
     */
    public final String tag = LOG_PREFIX + System.identityHashCode(this);
    /**
     * Held in one field because Handler.removeCallbacks matches the exact Runnable object that
     * postDelayed queued; a new method reference each time would never match.
     */
    public final Runnable backgroundStopRunnable = this::stopWhenBackground;
    public final AppProcessLifecycle.LifecycleListener appStateListener = new AppProcessLifecycle.LifecycleListener() {
        @Override
        public void onBackground() {
            scheduleBackgroundStop();
        }

        @Override
        public void onForeground() {
            cancelBackgroundStop();
        }
    };
    /**
     * Copy-on-write lets dispatchVolume and onAudioNotify iterate without the lock while listeners
     * change; adding the same listener twice keeps one entry.
     */
    public final CopyOnWriteArraySet<AudioListener> audioCallbacks = new CopyOnWriteArraySet<>();

    public volatile AudioStatus status = AudioStatus.stop;
    public volatile PushManager pushManager;
    /**
     * Default start callback, used by startAudio and when startAudioWithCallback gets null; a
     * success is reported to the player through notifyPlayerAudioStarted.
     */
    public final AudioStartCallback internalCallback = new AudioStartCallback() {
        @Override
        public void onAudioStarted(String streamId) {
            LogTimer.logInfo("LDPlayerAudioController::onAudioStarted streamId:%s", streamId);
            notifyPlayerAudioStarted(streamId);
        }

        @Override
        public void onAudioStartFailed(int errorCode) {
            LogTimer.logInfo("LDPlayerAudioController::onAudioStartFailed code:%s", errorCode);
        }
    };

    public PushManager.VolumeListener pushCallback;
    public volatile boolean permissionGranted;
    public volatile PushSession session;
    public volatile String streamId;
    // bumped on every start/stop so that callbacks of earlier starts are ignored
    public volatile long generation;
    public volatile Player player;

    public void setPlayer(Player player) {
        this.player = player;
    }

    /**
     * Requires the stored permission flag. A paused session is resumed in place, a stopped one
     * gets a new push, and start or running are left alone.
     */
    public synchronized void startAudio() {
        if (!permissionGranted) {
            LogTimer.logInfo("LDPlayerAudioController::startAudio skip permissionDenied status:%s", status);
            return;
        }
        if (status == AudioStatus.pause) {
            resumeAudioInternal();
        } else if (status == AudioStatus.stop) {
            startAudioInternal(internalCallback);
        } else {
            LogTimer.logInfo("LDPlayerAudioController::startAudio skip already active status:%s", status);
        }
    }

    /**
     * Same dispatch as startAudio but without the permission check; when it resumes a paused
     * session, the callback is not invoked.
     */
    public synchronized void startAudioWithCallback(AudioStartCallback callback) {
        if (status == AudioStatus.pause) {
            resumeAudioInternal();
        } else if (status == AudioStatus.stop) {
            startAudioInternal(callback == null ? internalCallback : callback);
        } else {
            LogTimer.logInfo("LDPlayerAudioController::startAudio (callback) skip already active status:%s", status);
        }
    }

    /**
     * Needs streamId and pushManager, both set by init; without them the callback fails with 21000
     * and the state is untouched.
     */
    public final synchronized void startAudioInternal(AudioStartCallback startCallback) {
        if (streamId == null || pushManager == null) {
            LogTimer.logInfo("LDPlayerAudioController::startAudioInternal skip streamId:%s pushManager:%s status:%s",
                    streamId, pushManager != null, status);
            if (startCallback != null) {
                startCallback.onAudioStartFailed(21000);
            }
            return;
        }
        if (status == AudioStatus.start || status == AudioStatus.running) {
            LogTimer.logInfo("LDPlayerAudioController::startAudioInternal skip already active streamId:%s status:%s",
                    streamId, status);
            return;
        }

        // The stream id and the new generation are captured so the callback can tell whether this
        // start is still the live one. For example, a stop after this start bumps generation from
        // 5 to 6, which makes a generation-5 callback stale.
        final String startStreamId = streamId;
        final long startGeneration = ++generation;
        LogTimer.logInfo("LDPlayerAudioController::startAudioInternal begin streamId:%s generation:%s", startStreamId, startGeneration);
        PushConfig config = new PushConfig();
        config.audioEnabled = true;
        config.streamId = startStreamId;
        config.userId = UserVipHelper.getUserId();
        config.sourceId = UserVipHelper.getSourceId();
        config.sampleRate = 48000;
        config.audioType = 3;

        // Set before startPush so that a result delivered during that call still sees start and
        // passes isCurrentSessionId.
        status = AudioStatus.start;
        // A callback on another thread waits for this method's lock, so completed can only be true
        // after startPush returns if a failure was delivered on this thread during the call.
        final AtomicBoolean completed = new AtomicBoolean(false);
        final PushSession newSession;
        try {
            newSession = pushManager.startPush(config, new PushManager.PushCallback() {
                @Override
                public void onPushResult(PushSession pushSession, int resultCode) {
                    // The lock keeps a result from interleaving with stop, pause or a newer start.
                    synchronized (LDPlayerAudioController.this) {
                        boolean current = isCurrentSessionId(startGeneration, startStreamId);
                        LogTimer.logInfo("LDPlayerAudioController::startAudioInternal callback streamId:%s generation:%s code:%s current:%s session:%s",
                                startStreamId, startGeneration, resultCode, current, pushSession != null);
                        if (resultCode == 0) {
                            if (current) {
                                session = pushSession;
                                if (pushSession != null) {
                                    pushSession.setAudioEnabled(true);
                                }
                                status = AudioStatus.running;
                                if (startCallback != null) {
                                    startCallback.onAudioStarted(startStreamId);
                                }
                                LogTimer.logInfo("LDPlayerAudioController::startAudioInternal success streamId:%s generation:%s",
                                        startStreamId, startGeneration);
                            } else {
                                // A stale success belongs to a start that was cancelled or
                                // replaced, so its session is stopped and the controller's state
                                // is left as it is.
                                LogTimer.logInfo("LDPlayerAudioController::startAudioInternal stale success streamId:%s generation:%s currentGeneration:%s status:%s",
                                        startStreamId, startGeneration, generation, status);
                                if (pushSession != null) {
                                    pushSession.stop();
                                }
                            }
                        } else {
                            // A stale failure is only recorded. A current failure also clears the
                            // matching session, resets to stop and reports the code.
                            completed.set(true);
                            if (current) {
                                if (session == pushSession) {
                                    session = null;
                                }
                                LogTimer.logInfo("LDPlayerAudioController::startAudioInternal failed streamId:%s generation:%s code:%s",
                                        startStreamId, startGeneration, resultCode);
                                status = AudioStatus.stop;
                                if (startCallback != null) {
                                    startCallback.onAudioStartFailed(resultCode);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Throwable error) {
            LogTimer.logInfo("LDPlayerAudioController::startAudioInternal exception streamId:%s generation:%s error:%s",
                    startStreamId, startGeneration, error);
            // startPush threw, so no session exists; the state resets only if nothing newer has
            // taken over.
            if (isCurrentSessionId(startGeneration, startStreamId)) {
                status = AudioStatus.stop;
                if (startCallback != null) {
                    startCallback.onAudioStartFailed(21000);
                }
            }
            return;
        }

        // Stored at once so that pause and stop can reach the session while the start is pending;
        // status changes only through the callback.
        session = newSession;
        // A null session means the push was refused; it is reported as 21000 when the start is
        // still current.
        if (newSession == null) {
            LogTimer.logInfo("LDPlayerAudioController::startAudioInternal rejected streamId:%s generation:%s", startStreamId, startGeneration);
            if (isCurrentSessionId(startGeneration, startStreamId)) {
                session = null;
                status = AudioStatus.stop;
                if (startCallback != null) {
                    startCallback.onAudioStartFailed(21000);
                }
            }
        } else if (completed.get()) {
            LogTimer.logInfo("LDPlayerAudioController::startAudioInternal completedWithImmediateFailure streamId:%s generation:%s",
                    startStreamId, startGeneration);
            newSession.stop();
            if (session == newSession) {
                session = null;
            }
        }
    }

    public void stopAudio() {
        stopAudioInternal();
    }

    /**
     * Works from any state. Bumping generation makes any pending start callback stale, so a late
     * success stops its own session instead of reviving audio; the session is detached before it
     * is muted, disabled and stopped.
     */
    public final synchronized void stopAudioInternal() {
        long stopGeneration = ++generation;
        PushSession activeSession = session;
        session = null;
        LogTimer.logInfo("LDPlayerAudioController::stopAudioInternal status:%s generation:%s session:%s streamId:%s",
                status, stopGeneration, activeSession != null, streamId);
        if (activeSession != null) {
            LogTimer.logInfo("LDPlayerAudioController::stopAudioInternal");
            activeSession.setMuted(true);
            activeSession.setAudioEnabled(false);
            activeSession.stop();
        }
        status = AudioStatus.stop;
    }

    /**
     * Runs on the main thread after the background delay and takes the lock. It does nothing if
     * the app is in the foreground by then or audio is already inactive.
     */
    public final synchronized void stopWhenBackground() {
        if (!AppProcessLifecycle.isBackground()) {
            LogTimer.logInfo("LDPlayerAudioController::stopWhenBackground skip appForeground status:%s", status);
            return;
        }
        if (status == AudioStatus.stop && session == null) {
            LogTimer.logInfo("LDPlayerAudioController::stopWhenBackground skip audio inactive");
            return;
        }
        LogTimer.logInfo("LDPlayerAudioController::stopWhenBackground timeoutMs:%s status:%s session:%s",
                BACKGROUND_STOP_DELAY_MS, status, session != null);
        stopAudioInternal();
    }

    /**
     * The lifecycle listener and any pending stop go first, so no background stop runs during
     * release. A null pushManager lets init run again, and the permission flag is reset only in
     * memory because init reloads it.
     */
    public synchronized void release() {
        LogTimer.logInfo("LDPlayerAudioController::unInit begin status:%s streamId:%s session:%s",
                status, streamId, session != null);
        AppProcessLifecycle.removeListener(tag);
        cancelBackgroundStop();
        stopAudioInternal();
        if (pushManager != null) {
            pushManager.removeVolumeListener(pushCallback);
        }
        permissionGranted = false;
        status = AudioStatus.stop;
        streamId = null;
        pushCallback = null;
        pushManager = null;
        audioCallbacks.clear();
        player = null;
        LogTimer.logInfo("LDPlayerAudioController::unInit done");
    }

    /**
     * Passing true goes through startAudio, so it still needs the permission flag.
     */
    @Deprecated
    public synchronized void updateMic(boolean isOpen) {
        LogTimer.logInfo("LDPlayerAudioController::updateMic deprecated isOpen:%s status:%s", isOpen, status);
        if (isOpen) {
            startAudio();
        } else {
            stopAudio();
        }
    }

    public void addAudioCallback(AudioListener listener) {
        if (listener != null) {
            audioCallbacks.add(listener);
        }
    }

    public final synchronized void cancelBackgroundStop() {
        mainHandler.removeCallbacks(backgroundStopRunnable);
        LogTimer.logInfo("LDPlayerAudioController::cancelBackgroundStop status:%s", status);
    }

    /**
     * Idempotent while pushManager is set; if ChannelManager returns null, nothing is registered
     * and a later call can retry. With no stream id, a positive source id becomes one, so 42 gives
     * "42". If the app is already in the background, a stop is scheduled, which skips itself when
     * audio is inactive.
     */
    public synchronized void init() {
        if (pushManager != null) {
            LogTimer.logInfo("LDPlayerAudioController::init skip alreadyInitialized streamId:%s status:%s",
                    streamId, status);
            return;
        }
        pushManager = ChannelManager.getInstance().getConfig();
        if (pushManager == null) {
            LogTimer.logInfo("LDPlayerAudioController::init failed pushManager:null");
            return;
        }
        pushCallback = this::dispatchVolume;
        permissionGranted = MmkvStore.getBoolean(PERMISSION_KEY, false);
        if (streamId == null && UserVipHelper.getSourceId() > 0) {
            streamId = String.valueOf(UserVipHelper.getSourceId());
        }
        pushManager.addVolumeListener(pushCallback);
        AppProcessLifecycle.addListener(tag, appStateListener);
        if (AppProcessLifecycle.isBackground()) {
            scheduleBackgroundStop();
        }
        LogTimer.logInfo("LDPlayerAudioController::init success permission:%s streamId:%s",
                permissionGranted, streamId);
    }

    public boolean isPermissionGranted() {
        return permissionGranted;
    }

    /**
     * All four conditions must hold: the same generation, status still start, the same stream id
     * and a pushManager not yet released. A success already applied, a pause or a stop each change
     * status and so fail the check.
     */
    public final boolean isCurrentSessionId(long sessionGeneration, String sessionStreamId) {
        return sessionGeneration == generation
                && status == AudioStatus.start
                && sessionStreamId.equals(streamId)
                && pushManager != null;
    }

    /**
     * Tells the device that this player's audio started. Skipped when there is no player or no
     * pelbeLix.
     */
    public final void notifyPlayerAudioStarted(String strallId) {
        // The volatile field is read once so that a concurrent setPlayer or release cannot null it
        // between the check and the send.
        Player p = player;
        if (p == null || p.pelbeLix == null) {
            LogTimer.logInfo("LDPlayerAudioController::notifyPlayerAudioStarted skip player:%s streamId:%s",
                    p != null, strallId);
            return;
        }
        LdMessage.Msg.Builder b = p.pelbeLix.newMsgBuilder();
        b.setType(LdMessage.Msg.Type.PlayerAudioNotifyRsp);
        b.setUniIndexEmu(p.playerIndex);
        p.pelbeLix.sendOnlineMessage(b);
        LogTimer.logInfo("LDPlayerAudioController::notifyPlayerAudioStarted sent streamId:%s playerIndex:%s",
                strallId, p.playerIndex);
    }

    /**
     * Called by the push manager's volume listener without the lock. Readings are ignored while
     * stopped; others are clamped to 0.1 to 0.9, so 0.95 becomes 0.9 and 0.0 becomes 0.1.
     */
    public final void dispatchVolume(float volume) {
        if (status != AudioStatus.stop) {
            float originVolume = Math.max(0.1f, Math.min(volume, 0.9f));
            for (AudioListener callback : audioCallbacks) {
                callback.onLocalVolume(originVolume);
            }
        }
    }

    /**
     * Only forwards the open flag to listeners; the controller's own status and session do not
     * change, and the device id and player index are only logged.
     */
    public void onAudioNotify(LdMessage.Msg msg) {
        if (msg != null && msg.hasPlayerAudioNotify()) {
            LdMessage.PlayerAudioNotify audioNotify = msg.getPlayerAudioNotify();
            long deviceId = msg.getDeviceID();
            long playerIndex = msg.getUniIndexEmu();
            boolean isOpen = audioNotify.getIsOpen();
            LogTimer.logInfo("LDPlayerAudioController::onNotify %s deviceId:%s playerIndex:%s", isOpen, deviceId, playerIndex);
            for (AudioListener callback : audioCallbacks) {
                callback.onAudioStateChanged(isOpen);
            }
        } else {
            LogTimer.logInfo("LDPlayerAudioController::onNotify skip invalid msg:%s", msg);
        }
    }

    public synchronized void pauseAudio() {
        if (status == AudioStatus.start || status == AudioStatus.running) {
            pauseAudioInternal();
        } else {
            LogTimer.logInfo("LDPlayerAudioController::pauseAudio skip status:%s", status);
        }
    }

    public final synchronized void pauseAudioInternal() {
        PushSession activeSession = session;
        // A pending start is cancelled rather than paused. Generation is bumped so its callback
        // turns stale, status becomes stop, and any returned session is stopped, so the next start
        // issues a new push.
        if (status == AudioStatus.start) {
            long pauseGeneration = ++generation;
            status = AudioStatus.stop;
            session = null;
            LogTimer.logInfo("LDPlayerAudioController::pauseAudioInternal cancelPendingStart generation:%s streamId:%s session:%s",
                    pauseGeneration, streamId, activeSession != null);
            if (activeSession != null) {
                activeSession.setMuted(true);
                activeSession.setAudioEnabled(false);
                activeSession.stop();
            }
            return;
        }

        // Without a session there is nothing to resume later, so running or pause fall back to
        // stop.
        if (activeSession == null) {
            LogTimer.logInfo("LDPlayerAudioController::pauseAudioInternal skip session:null status:%s streamId:%s",
                    status, streamId);
            if (status == AudioStatus.running || status == AudioStatus.pause) {
                status = AudioStatus.stop;
            }
            return;
        }

        LogTimer.logInfo("LDPlayerAudioController::pauseAudioInternal streamId:%s session:true", streamId);
        // The session is kept, muted and disabled, so resumeAudioInternal can reverse it;
        // generation is not bumped.
        activeSession.setMuted(true);
        activeSession.setAudioEnabled(false);
        status = AudioStatus.pause;
    }

    public void removeAudioCallback(AudioListener listener) {
        if (listener != null) {
            audioCallbacks.remove(listener);
        }
    }

    public synchronized void resumeAudio() {
        if (status == AudioStatus.pause) {
            resumeAudioInternal();
        } else {
            LogTimer.logInfo("LDPlayerAudioController::resumeAudio skip status:%s", status);
        }
    }

    public final synchronized void resumeAudioInternal() {
        PushSession activeSession = session;
        // A missing session turns pause into stop, so the next start issues a fresh push.
        if (activeSession == null) {
            LogTimer.logInfo("LDPlayerAudioController::resumeAudioInternal skip session:null status:%s streamId:%s",
                    status, streamId);
            if (status == AudioStatus.pause) {
                status = AudioStatus.stop;
            }
            return;
        }

        LogTimer.logInfo("LDPlayerAudioController::resumeAudioInternal streamId:%s session:true", streamId);
        activeSession.setMuted(false);
        activeSession.setAudioEnabled(true);
        status = AudioStatus.running;
    }

    /**
     * Skips when audio is inactive. Otherwise any earlier post is removed first, so repeated
     * background events restart the delay instead of queuing several stops.
     */
    public final synchronized void scheduleBackgroundStop() {
        if (status == AudioStatus.stop && session == null) {
            LogTimer.logInfo("LDPlayerAudioController::scheduleBackgroundStop skip audio inactive");
            return;
        }
        mainHandler.removeCallbacks(backgroundStopRunnable);
        mainHandler.postDelayed(backgroundStopRunnable, BACKGROUND_STOP_DELAY_MS);
        LogTimer.logInfo("LDPlayerAudioController::scheduleBackgroundStop delayMs:%s status:%s",
                BACKGROUND_STOP_DELAY_MS, status);
    }

    /**
     * Persists the flag without starting or stopping audio; it only gates later startAudio calls.
     */
    public void setPermissionGranted(boolean permissionGranted) {
        this.permissionGranted = permissionGranted;
        MmkvStore.putBoolean(PERMISSION_KEY, this.permissionGranted);
    }
}
