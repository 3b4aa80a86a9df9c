/*
 * Mirrors one user's input onto several remote players by opening a push stream and inviting each
 * player's device session into it. start stores the target players, main session and listener,
 * registers device-change listeners and starts a PushStreamContext. When the push reports success,
 * addList groups the players by session and sends one invite per session. Failed invites are
 * retried on the main-looper handler until MAX_RETRIES, then failJoin ends the attempt. Accepted
 * invites fill syncedPlayers, and once every target session has answered, listener.onStart fires;
 * frameListener then forwards raw data through the stream and IME events to each synced player. A
 * change on a target session tears the stream down and schedules a restart.
 */
package app.input;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.device.Player;
import com.bralavan.wujienetlib.WJComm;

import app.channel.Response2;
import app.channel.ResponseCallback;
import pelbelix.DeviceSessionListener;
import app.pelbelix.PelbeLixSession;
import app.input2.StatusCallback;
import app.log.Logger2;
import app.push.PlayerListener;
import app.push.PushConfig;
import app.push.PushStreamContext;
import app.user.UserVipHelper;
import app.util.AppContextHolder;
import app.util.StringUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SyncController {
    public static final String EMPTY = "";
    /**
     * Invite attempts are numbered from 0, and scheduleRetry gives up once the failed attempt's
     * number reaches this value. With 2, a session gets at most three sends (attempts 0, 1 and 2)
     * before failJoin runs.
     */
    public static final int MAX_RETRIES = 2;
    public static final long RETRY_DELAY_MS = 500L;
    public static final long RESTART_DELAY_MS = 500L;

    /**
     * Players whose session acknowledged the invite, kept unique by deviceId and playerIndex
     * through addSyncedPlayer. Every frameListener IME event goes to each entry here, not to
     * targetPlayers.
     */
    public final List<Player> syncedPlayers = new ArrayList<>();
    /**
     * Sessions that currently carry deviceChangeListener. Identity-based, so two distinct session
     * objects are tracked separately even if they compare equal. It lets registerDeviceListeners
     * add the listener at most once per session, and lets removeReadyListeners remove exactly
     * those registrations.
     */
    public final Set<PelbeLixSession> readyDevices =
            Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Held by reference, not copied, so reset's clear() empties the same list object the caller
     * passed to start.
     */
    public List<Player> targetPlayers;
    public PelbeLixSession pelbeLix;
    /**
     * Set from the push context when the push starts successfully. Invites, their responses and
     * their retries carry the id they were sent with and are dropped once isCurrentStream no
     * longer matches it.
     */
    public String streamId;
    public boolean running;
    public PushStreamContext pushContext;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The delayed runnable from scheduleRestart. It is set to null when it runs or is cancelled,
     * so non-null means a restart is still waiting.
     */
    public Runnable pendingRestart;
    /**
     * Counts sendData calls that had a live context and is used only to thin the logging. Neither
     * stop nor reset sets it back to zero.
     */
    public int sendCount;
    public SyncListener listener;
    /**
     * At most one pending retry per session, keyed by the first player's session, so that retries
     * can be replaced or cancelled individually.
     */
    public final Map<PelbeLixSession, Runnable> retryTasks =
            new IdentityHashMap<>();

    /**
     * Sessions still waiting for a successful invite reply. addList fills it, and each accepted
     * reply removes its session; becoming empty is the signal for listener.onStart.
     */
    public final Set<PelbeLixSession> targetDevices =
            Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Sessions that already joined the current stream. Later responses and retries for these
     * sessions are ignored, and sendInviteRequest skips them.
     */
    public final Set<PelbeLixSession> invitingDevices =
            Collections.newSetFromMap(new IdentityHashMap<>());

    public final DeviceSessionListener deviceChangeListener = new DeviceSessionListener() {
        @Override
        public void onDeviceChanged(PelbeLixSession changedPelbeLix) {
            logEvent(
                    "onDeviceChange",
                    "receive",
                    "changed:%s target:%s isRunning:%s context:%s players:%s",
                    changedPelbeLix,
                    pelbeLix,
                    isRunning(),
                    pushContext != null,
                    describePlayers(targetPlayers)
            );
            // Only a device of a target player triggers a restart; the main pelbeLix by itself
            // does not count.
            if (isRunning() && isTargetDevice(changedPelbeLix)) {
                // scheduleRestart stops the current stream at once and only starts a new one after
                // RESTART_DELAY_MS.
                scheduleRestart();
            }
        }
    };

    /**
     * Each callback does nothing unless running. onData is sent through the push stream with a
     * timestamp taken when it arrives. The other callbacks go to every synced player directly, so
     * events that come before any invite is accepted reach no one.
     */
    public ExtendedMessageSink frameListener = new ExtendedMessageSink() {
        @Override
        public void onData(byte[] data) {
            if (isRunning()) {
                long timeStamp = WJComm.getUSTime();
                sendData(data, controlCallback, timeStamp);
            }
        }

        @Override
        public void onCode(int code) {
            if (isRunning()) {
                for (Player player : syncedPlayers) {
                    KeyboardInput.sendImeActionCode(player.deviceId, player.playerIndex, code);
                }
            }
        }

        @Override
        public void onFlag(int flag) {
            if (isRunning()) {
                for (Player player : syncedPlayers) {
                    KeyboardInput.sendRawKey(player.deviceId, player.playerIndex, flag);
                }
            }
        }

        @Override
        public void onText(String text) {
            if (isRunning()) {
                for (Player player : syncedPlayers) {
                    KeyboardInput.sendImeString(player.deviceId, player.playerIndex, text);
                }
            }
        }

        @Override
        public void onName(String name) {
            if (isRunning()) {
                for (Player player : syncedPlayers) {
                    KeyboardInput.sendImeComposing(player.deviceId, player.playerIndex, name);
                }
            }
        }

        @Override
        public void onClose() {
            if (isRunning()) {
                for (Player player : syncedPlayers) {
                    KeyboardInput.sendImeFinishComposing(player.deviceId, player.playerIndex);
                }
            }
        }

        @Override
        public void onSize(int begin, int end) {
            if (isRunning()) {
                for (Player player : syncedPlayers) {
                    KeyboardInput.sendImeComposingRegion(player.deviceId, player.playerIndex, begin, end);
                }
            }
        }
    };

    /**
     * Any nonzero code shows a localized toast containing the code; code 0 is only logged.
     */
    public StatusCallback controlCallback = new StatusCallback() {
        @Override
        public void onReport(int code, String des) {
            logEvent("controlStream", "callback", "code:%s desc:%s", code, des);
            if (code != 0) {
                Context context = AppContextHolder.appContext;
                // Appending EMPTY turns the int into a String for the format argument.
                String codeMsg = context.getString(R.string.op_error_and_code, code + EMPTY);
                ToastUtils.showDefaultText(codeMsg);
            }
        }
    };

    public final void addSyncedPlayer(Player player) {
        if (player == null) {
            return;
        }
        // Linear scan, so a player with the same deviceId and index is never added twice even if
        // it is a different object.
        for (Player existing : syncedPlayers) {
            if (matchesPlayer(existing, player.deviceId, player.playerIndex)) {
                return;
            }
        }
        syncedPlayers.add(player);
    }

    public final void addSyncedPlayers(List<Player> players) {
        if (players == null) {
            return;
        }
        for (Player player : players) {
            addSyncedPlayer(player);
        }
    }

    /**
     * Removes every queued retry from the handler before clearing the map; clearing the map alone
     * would leave the runnables scheduled.
     */
    public final void cancelAllRetries(String reason) {
        if (retryTasks.isEmpty()) {
            return;
        }
        logEvent("addSyncPlayerIndex", "retryCancel", "reason:%s", reason);
        for (Runnable runnable : retryTasks.values()) {
            handler.removeCallbacks(runnable);
        }
        retryTasks.clear();
    }

    public final void cancelRetry(PelbeLixSession pelbeLix) {
        // Removing from the map and from the handler together keeps retryTasks in step with what
        // is actually queued.
        Runnable runnable = retryTasks.remove(pelbeLix);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public final void cancelPendingRestart(String reason) {
        if (pendingRestart == null) {
            return;
        }
        logEvent("appLifecycle", "restartDelayCancel", "reason:%s", reason);
        handler.removeCallbacks(pendingRestart);
        pendingRestart = null;
    }

    /**
     * Full teardown that keeps the listener: after this, isRunning is false, there are no targets
     * or main session, and no delayed work or device listeners remain.
     */
    public final void reset() {
        if (targetPlayers != null) {
            targetPlayers.clear();
            targetPlayers = null;
        }
        pelbeLix = null;
        clearSyncedPlayers("clear");
        targetDevices.clear();
        invitingDevices.clear();
        running = false;
        cancelPendingRestart("clear");
        cancelAllRetries("clear");
        removeReadyListeners();
    }

    public final void clearSyncedPlayers(String reason) {
        if (!syncedPlayers.isEmpty()) {
            logEvent("syncState", "clearSyncedPlayers", "reason:%s syncedPlayers:%s", reason, describePlayers(syncedPlayers));
        }
        syncedPlayers.clear();
    }

    /**
     * Compares sessions by identity (==), the same way the identity-based sets in this class do.
     */
    public final boolean isTargetDevice(PelbeLixSession pelbeLix) {
        if (pelbeLix == null || targetPlayers == null) {
            return false;
        }
        for (Player player : targetPlayers) {
            if (player != null && player.pelbeLix == pelbeLix) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the distinct sessions of the target players and adds the listener only to ones not
     * yet in readyDevices, so calling this again does no harm. Example: players on sessions A, A
     * and B get one listener each on A and B.
     */
    public final void registerDeviceListeners() {
        Set<PelbeLixSession> hwDevices =
                Collections.newSetFromMap(new IdentityHashMap<PelbeLixSession, Boolean>());
        if (targetPlayers != null) {
            for (Player player : targetPlayers) {
                if (player != null && player.pelbeLix != null) {
                    hwDevices.add(player.pelbeLix);
                }
            }
        }
        // Fall back to the main device when no player carries its own device
        if (hwDevices.isEmpty() &&
                pelbeLix != null) {
            hwDevices.add(pelbeLix);
        }

        for (PelbeLixSession pelbeLix : hwDevices) {
            if (readyDevices.add(pelbeLix)) {
                pelbeLix.addListener(deviceChangeListener);
                logEvent("appLifecycle", "readyListenerAdd", "pelbeLix:%s", pelbeLix);
            }
        }
    }

    public final String describePlayers(List<Player> players) {
        if (players == null) {
            return "null";
        }
        if (players.isEmpty()) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < players.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(describePlayer(players.get(i)));
        }
        return builder.append("]").toString();
    }

    public List<Player> getPlayers() {
        return targetPlayers;
    }

    public ExtendedMessageSink getFrameListener() {
        return frameListener;
    }

    public boolean isActive() {
        return isRunning();
    }

    /**
     * Requires a live pushContext as well as an equal id, so once the context is stopped every
     * outstanding invite, reply and retry for the old id counts as stale.
     */
    public final boolean isCurrentStream(String streamId) {
        return pushContext != null
                && streamId != null
                && streamId.equals(this.streamId);
    }

    public boolean isRunning() {
        return running;
    }

    public final boolean matchesPlayer(Player player, String deviceId, int playerIndex) {
        // A player with a null deviceId never matches, even when the deviceId being looked up is
        // also null.
        return player != null
                && player.deviceId != null
                && player.deviceId.equals(deviceId)
                && playerIndex == player.playerIndex;
    }

    /**
     * Matches against targetPlayers, not syncedPlayers, so a target player counts as syncing even
     * before its invite is accepted.
     */
    public boolean isSyncing(String deviceId, int playerIndex) {
        if (!isRunning()) {
            logEvent("isSyncing", "skip", "reason:notRunning deviceId:%s playerIndex:%s syncedPlayers:%s targetPlayers:%s",
                    deviceId, playerIndex, describePlayers(syncedPlayers), describePlayers(targetPlayers));
            return false;
        }
        if (targetPlayers == null || targetPlayers.isEmpty()) {
            logEvent("isSyncing", "skip", "reason:playerListEmpty deviceId:%s playerIndex:%s", deviceId, playerIndex);
            return false;
        }
        for (Player player : targetPlayers) {
            if (matchesPlayer(player, deviceId, playerIndex)) {
                logEvent("isSyncing", "match", "deviceId:%s playerIndex:%s", deviceId, playerIndex);
                return true;
            }
        }
        logEvent("isSyncing", "miss", "deviceId:%s playerIndex:%s syncedPlayers:%s targetPlayers:%s",
                deviceId, playerIndex, describePlayers(syncedPlayers), describePlayers(targetPlayers));
        return false;
    }

    public final void logEvent(String module, String stage, String format, Object... args) {
        String prefix = String.format("SyncController::%s stage:%s", module, stage);
        // A null or empty format logs only the prefix and ignores args.
        if (format == null || format.length() == 0) {
            Logger2.log(EMPTY, prefix);
        } else {
            Logger2.log(EMPTY, prefix + " " + format, args);
        }
    }

    /**
     * Ends a join attempt: the stream, retries, listeners and synced players are dropped, but
     * targetPlayers and pelbeLix are kept. streamId keeps its value, but isCurrentStream returns
     * false for it once the context is gone.
     */
    public final void failJoin(int code) {
        running = false;
        cancelPendingRestart("join-failed");
        removeReadyListeners();
        cancelAllRetries("join-failed");
        targetDevices.clear();
        invitingDevices.clear();
        clearSyncedPlayers("joinFailed");
        if (pushContext != null) {
            logEvent("addSyncPlayerIndex", "stopContextAfterJoinFailed", "streamId:%s", streamId);
            pushContext.stopAsync();
            pushContext = null;
        }
        logEvent("addSyncPlayerIndex", "notifyError", "code:%s streamId:%s targetPlayers:%s",
                code, streamId, describePlayers(targetPlayers));
        if (listener != null) {
            listener.onError(code, StringUtils.getString(R.string.join_fail));
        }
    }

    /**
     * Stops the stream and clears the synced players but leaves running, the targets and the
     * listener as they are. It also makes sure device listeners are registered, so a later change
     * on a target session can reach scheduleRestart and rebuild the stream.
     */
    public void onConnectBroken() {
        logEvent("onConnectBroken", "receive", "isRunning:%s streamId:%s players:%s", isRunning(), streamId, describePlayers(targetPlayers));
        cancelPendingRestart("connect-broken");
        cancelAllRetries("connect-broken");
        registerDeviceListeners();
        stopContextOnly("connect-broken");
        clearSyncedPlayers("connect-broken");
    }

    public final String describePlayer(Player player) {
        if (player == null) {
            return "null";
        }
        return "deviceId:" + player.deviceId + " index:" + player.playerIndex;
    }

    public final void removeReadyListeners() {
        // Iterates over a snapshot of the set and clears the set only after every listener has
        // been removed.
        List<PelbeLixSession> hwDevices = new ArrayList<>(readyDevices);
        for (PelbeLixSession pelbeLix : hwDevices) {
            pelbeLix.removeListener(deviceChangeListener);
            logEvent("appLifecycle", "readyListenerRemove", "pelbeLix:%s", pelbeLix);
        }
        readyDevices.clear();
    }

    /**
     * If any needed state is missing, syncing is marked stopped instead of restarting. Otherwise
     * the stream and retries are torn down immediately so nothing is sent on the old stream. A new
     * change within the delay cancels the previous pending restart, so only the last change leads
     * to a restart, RESTART_DELAY_MS after it.
     */
    public final void scheduleRestart() {
        if (pelbeLix == null || targetPlayers == null || targetPlayers.isEmpty() || listener == null) {
            logEvent("onDeviceChange", "restartSkip", "reason:stateMissing pelbeLix:%s players:%s listenerNull:%s",
                    pelbeLix, describePlayers(targetPlayers), listener == null);
            running = false;
            return;
        }
        cancelPendingRestart("device-change");
        cancelAllRetries("device-change");
        stopContextOnly("device-change");
        clearSyncedPlayers("device-change");
        logEvent("onDeviceChange", "restartSchedule", "delay:%s pelbeLix:%s players:%s",
                RESTART_DELAY_MS, pelbeLix, describePlayers(targetPlayers));
        pendingRestart = new Runnable() {
            @Override
            public void run() {
                // Cleared before restartNow runs, so startInternal's cancelPendingRestart finds
                // nothing to remove.
                pendingRestart = null;
                restartNow();
            }
        };
        handler.postDelayed(pendingRestart, RESTART_DELAY_MS);
    }

    /**
     * Runs the same state checks again because targets or the listener may have changed during the
     * delay.
     */
    public final void restartNow() {
        if (pelbeLix == null || targetPlayers == null || targetPlayers.isEmpty() || listener == null) {
            logEvent("appLifecycle", "restartSkip", "reason:stateMissing pelbeLix:%s players:%s listenerNull:%s",
                    pelbeLix, describePlayers(targetPlayers), listener == null);
            running = false;
            return;
        }
        logEvent("appLifecycle", "restart", "pelbeLix:%s players:%s", pelbeLix, describePlayers(targetPlayers));
        // running is still true here, so startInternal first calls stop(false), which reports
        // onStop to the listener; onStart follows later once the new invites succeed.
        startInternal(pelbeLix, targetPlayers, listener, true);
    }

    /**
     * Either gives up or queues attempt retry+1 after RETRY_DELAY_MS. Example: attempt 0 fails, so
     * attempt 1 is queued; attempt 1 fails, so attempt 2 is queued; attempt 2 fails, so failJoin
     * runs with the last code.
     */
    public final void scheduleRetry(final List<Player> targetPlayers,
                                    final String streamId,
                                    final int retry,
                                    final int code) {
        if (retry >= MAX_RETRIES) {
            logEvent("addSyncPlayerIndex", "retryGiveUp",
                    "streamId:%s retry:%s/%s code:%s", streamId, retry, MAX_RETRIES, code);
            failJoin(code);
            return;
        }

        final int nextRetry = retry + 1;
        // The retry works on its own copy, so later changes to the list that was passed in do not
        // affect it.
        final List<Player> copy = new ArrayList<>(targetPlayers);
        final PelbeLixSession device = targetPlayers.get(0).pelbeLix;
        logEvent("addSyncPlayerIndex", "retrySchedule",
                "streamId:%s retry:%s/%s delay:%s code:%s players:%s",
                streamId, nextRetry, MAX_RETRIES, RETRY_DELAY_MS, code, describePlayers(copy));

        Runnable retryRunnable = new Runnable() {
            @Override
            public void run() {
                // The entry is removed first, so a failed retry can register the next one under
                // the same session.
                retryTasks.remove(device);
                // Drop the retry if the stream changed or the device already joined
                if (!(isCurrentStream(streamId)) || invitingDevices.contains(device)) {
                    logEvent("addSyncPlayerIndex", "retrySkipStale",
                            "streamId:%s currentStreamId:%s", streamId, SyncController.this.streamId);
                    return;
                }
                sendInviteRequest(copy, streamId, nextRetry);
            }
        };

        // Replaces any retry already queued for this session, keeping at most one per device.
        cancelRetry(device);
        retryTasks.put(device, retryRunnable);
        handler.postDelayed(retryRunnable, RETRY_DELAY_MS);
    }

    public void sendData(byte[] data, StatusCallback callback, long timeStamp) {
        // Reads the field once, so the null check and the send use the same context.
        PushStreamContext context = pushContext;
        if (context == null) {
            logEvent("sendData", "drop",
                    "reason:avPushContextNull isRunning:%s pendingRestart:%s streamId:%s len:%s timestamp:%s syncedPlayers:%s targetPlayers:%s",
                    isRunning(), pendingRestart != null, streamId, data == null ? 0 : data.length, timeStamp,
                    describePlayers(syncedPlayers), describePlayers(targetPlayers));
            return;
        }

        sendCount++;
        // Log only the first few sends and then every 60th
        if (sendCount <= 3 || sendCount % 60 == 0) {
            logEvent("sendData", "send",
                    "count:%s streamId:%s len:%s timestamp:%s listenerNull:%s pendingRestart:%s syncedPlayers:%s targetPlayers:%s",
                    sendCount, streamId, data == null ? 0 : data.length, timeStamp,
                    callback == null, pendingRestart != null,
                    describePlayers(syncedPlayers), describePlayers(targetPlayers));
        }
        context.sendExtraData(data, timeStamp);
    }

    public boolean start(PelbeLixSession pelbeLix,
                         List<Player> targetPlayers,
                         SyncListener listener) {
        return startInternal(pelbeLix, targetPlayers, listener, false);
    }

    /**
     * A null listener returns false and changes no state. Any existing stream or retry is stopped
     * with stop(false) first; that keeps running and may call onStop on the previous listener,
     * because the new listener is stored only afterwards. The true return only means the push was
     * requested; the result arrives in onStartResult.
     */
    public final boolean startInternal(PelbeLixSession pelbeLix,
                                       List<Player> targetPlayers,
                                       SyncListener listener,
                                       boolean restarting) {
        logEvent("start", "request", "isRunning:%s recovering:%s oldPelbeLix:%s newPelbeLix:%s players:%s listenerNull:%s",
                isRunning(), restarting, this.pelbeLix, pelbeLix, describePlayers(targetPlayers), listener == null);
        if (listener == null) {
            logEvent("start", "fail", "reason:listenerNull");
            return false;
        }
        // Stops whatever is still active, including leftover retries, even when running is already
        // false.
        if (isRunning() || pushContext != null || !retryTasks.isEmpty()) {
            logEvent("start", "stopCurrent", "reason:restart streamId:%s players:%s", streamId, describePlayers(this.targetPlayers));
            stop(false);
        }
        this.pelbeLix = pelbeLix;
        this.targetPlayers = targetPlayers;
        this.listener = listener;
        running = true;
        cancelPendingRestart("start");
        cancelAllRetries("start");
        removeReadyListeners();
        // Listeners are dropped and added again so that they follow the new set of target
        // sessions, not the old one.
        registerDeviceListeners();

        if (pushContext == null) {
            logEvent("start", "createContext", EMPTY);
            pushContext = new PushStreamContext();
        }

        PushConfig pushConfig = new PushConfig();
        pushConfig.enabled = false;
        pushConfig.userId = UserVipHelper.getUserId();
        pushConfig.sourceId = UserVipHelper.getSourceId();
        logEvent("start", "startPush", "uid:%s sourceId:%s", pushConfig.userId, pushConfig.sourceId);
        pushContext.startPush(pushConfig, new PlayerListener() {
            @Override
            public void onStartResult(PushStreamContext aPushContext, int code) {
                // Ignore callbacks from a context that is no longer current
                if (!running || pushContext != aPushContext) {
                    return;
                }
                logEvent("onPushStatus", "receive", "code:%s pushStreamId:%s players:%s",
                        code, aPushContext == null ? null : aPushContext.getPushStreamIdValue(), describePlayers(SyncController.this.targetPlayers));
                if (code == 0) {
                    // The stream id must be stored before addList, because every invite and stale
                    // check compares against it.
                    streamId = aPushContext.getPushStreamIdValue();
                    boolean ret = addList(SyncController.this.targetPlayers);
                    logEvent("onPushStatus", "addList", "ret:%s streamId:%s", ret, streamId);
                } else {
                    logEvent("onPushStatus", "fail", "code:%s", code);
                    // The context is kept here; only running and the synced players are reset.
                    running = false;
                    clearSyncedPlayers("pushStatusFail");
                }
            }

            @Override
            public void onUserChange(PushStreamContext pushContext, boolean isAdd, int viewerState, String userID, String deviceID, Map<String, String> users) {
                logEvent("onPushUserChange", "receive",
                        "streamId:%s pushStreamId:%s isAdd:%s num:%s uid:%s did:%s users:%s syncedPlayers:%s",
                        streamId, pushContext == null ? null : pushContext.getPushStreamIdValue(),
                        isAdd, viewerState, userID, deviceID, users,
                        describePlayers(syncedPlayers));
            }

            @Override
            public void onExtraData(String keyID, byte[] data) {
                logEvent("FrameSourceExtraData", "receive", "keyID:%s dataLen:%s", keyID, data != null ? data.length : 0);
            }
        });
        return true;
    }

    public void stop(boolean needReset) {
        logEvent("stop", "request", "clear:%s isRunning:%s streamId:%s players:%s", needReset, isRunning(), streamId, describePlayers(targetPlayers));
        // notify is read before needReset can clear running, so a full stop of a running
        // controller still reports onStop.
        boolean notify = isRunning();
        if (needReset) {
            running = false;
        }
        // Nothing to tear down: stop skips straight to the optional reset and does not call
        // onStop.
        if (!notify && pushContext == null && retryTasks.isEmpty()) {
            logEvent("stop", "skip", "reason:notRunningAndNoContext");
            if (needReset) {
                reset();
            }
            return;
        }
        if (pushContext != null) {
            logEvent("stop", "stopContext", "streamId:%s", streamId);
            pushContext.stopAsync();
            pushContext = null;
        }
        cancelAllRetries("stop");
        clearSyncedPlayers("stop");
        if (needReset) {
            reset();
        }
        logEvent("stop", "finish", "clear:%s isRunning:%s", needReset, isRunning());
        // reset leaves the listener field in place, so it is still reachable here after a full
        // reset.
        if (notify && listener != null) {
            listener.onStop();
        }
    }

    /**
     * Unlike stop, this leaves running, the targets, the synced players and the listener as they
     * are and reports nothing.
     */
    public final void stopContextOnly(String reason) {
        if (pushContext == null) {
            return;
        }
        logEvent("stop", "stopContextOnly", "reason:%s streamId:%s", reason, streamId);
        pushContext.stopAsync();
        pushContext = null;
    }


    /**
     * Restarts the join phase for the current stream. Players with no session are skipped, and the
     * rest are grouped by session. Example: (A,0), (A,1), (B,0) give two groups, and session A
     * receives one invite carrying indexes 0 and 1. If every player is skipped, failJoin(1) runs.
     */
    public final boolean addList(List<Player> targetPlayers) {
        logEvent("addList", "start", "streamId:%s players:%s", streamId, describePlayers(targetPlayers));
        if (targetPlayers == null || targetPlayers.isEmpty()) {
            logEvent("addList", "fail", "reason:playerListEmpty");
            running = false;
            return false;
        }

        // Synced players and queued retries from an earlier join would otherwise mix with this
        // one.
        clearSyncedPlayers("addListStart");
        cancelAllRetries("addListStart");

        targetDevices.clear();
        invitingDevices.clear();

        // Group players by their device so each device gets one invite
        Map<PelbeLixSession, List<Player>> deviceGroups =
                new IdentityHashMap<>();
        for (Player player : targetPlayers) {
            if (player == null || player.pelbeLix == null) {
                continue;
            }
            List<Player> list =
                    deviceGroups.get(player.pelbeLix);
            if (list == null) {
                list = new ArrayList<>();
                deviceGroups.put(player.pelbeLix, list);
            }
            list.add(player);
        }
        if (deviceGroups.isEmpty()) {
            failJoin(1);
            return false;
        }
        // targetDevices is filled before any invite is sent, so that a fast reply can already
        // remove its session from it.
        targetDevices.addAll(deviceGroups.keySet());
        registerDeviceListeners();

        for (List<Player> playerList : deviceGroups.values()) {
            // Every invite starts as attempt 0.
            sendInviteRequest(playerList, streamId, 0);
        }

        return true;
    }

    /**
     * Sends one invite for a group of players and uses the first player's session for the whole
     * group; groups built by addList always share one session. A stale stream id returns silently,
     * and a session that has already joined is not invited again.
     */
    public void sendInviteRequest(final List<Player> players,
                                  final String streamId,
                                  final int retry) {
        if (!isCurrentStream(streamId)) {
            return;
        }
        logEvent("addSyncPlayerIndex", "send", "streamId:%s retry:%s/%s players:%s", streamId, retry, MAX_RETRIES, describePlayers(players));
        if (players == null || players.isEmpty()) {
            logEvent("addSyncPlayerIndex", "fail", "reason:playerListEmpty streamId:%s", streamId);
            failJoin(1);
            return;
        }
        if (players.get(0) == null || players.get(0).pelbeLix == null) {
            logEvent("addSyncPlayerIndex", "fail", "reason:firstPlayerInvalid firstPlayer:%s streamId:%s",
                    describePlayer(players.get(0)), streamId);
            failJoin(1);
            return;
        }
        final PelbeLixSession device = players.get(0).pelbeLix;
        if (invitingDevices.contains(device)) {
            return;
        }

        LdMessage.Msg.Builder setSyncCtlReq = device.newMsgBuilder();
        LdMessage.InviteIntoRoomReq.Builder inviteIntoRoomReq =
                LdMessage.InviteIntoRoomReq.newBuilder();
        inviteIntoRoomReq.setStreamID(streamId);

        // Null entries are left out of the invite, and every other player contributes its index.
        for (Player player : players) {
            if (player != null) {
                inviteIntoRoomReq.addUniIndexEmu(player.playerIndex);
            }
        }
        setSyncCtlReq.setType(LdMessage.Msg.Type.InviteIntoRoomReq);
        setSyncCtlReq.setInviteIntoRoomReq(inviteIntoRoomReq.build());
        setSyncCtlReq.setUniIndexEmu(-1);
        // A success needs both an ok response and a message that parses; anything else falls
        // through to scheduleRetry with the attempt number this request was sent with.
        boolean sent = device.sendAsync(setSyncCtlReq, new ResponseCallback() {
            @Override
            public void onResponse(Response2 response) {
                logEvent("addSyncPlayerIndex", "receive", "streamId:%s retry:%s/%s respondSuccess:%s respondMsgNull:%s",
                        streamId, retry, MAX_RETRIES, response != null && response.isOk(),
                        response == null || response.content == null);
                // Replies that come after the stream changed, or after a duplicate request for the
                // same session already succeeded, are ignored.
                if (!isCurrentStream(streamId) || invitingDevices.contains(device)) {
                    logEvent("addSyncPlayerIndex", "skipStaleResponse",
                            "streamId:%s currentStreamId:%s", streamId, SyncController.this.streamId);
                    return;
                }
                if (response != null && response.isOk()) {
                    LdMessage.Msg parsedMsg = device.parseRespondMessage(response.content);
                    if (parsedMsg != null) {
                        addSyncedPlayers(players);
                        targetDevices.remove(device);
                        invitingDevices.add(device);
                        cancelRetry(device);
                        logEvent("addSyncPlayerIndex", "joinSuccess",
                                "streamId:%s msgType:%s syncedPlayers:%s note:inviteAckNotSubscribe",
                                streamId, parsedMsg.getType(), describePlayers(syncedPlayers));
                        // Notify once every target device has joined
                        if (targetDevices.isEmpty() && running && listener != null) {
                            listener.onStart();
                        }
                        return;
                    }
                    logEvent("addSyncPlayerIndex", "joinFail", "reason:parsedMsgNull retry:%s/%s",
                            retry, MAX_RETRIES);
                } else if (response == null) {
                    logEvent("addSyncPlayerIndex", "respondFail", "reason:respondNull retry:%s/%s",
                            retry, MAX_RETRIES);
                } else {
                    logEvent("addSyncPlayerIndex", "respondFail", "retry:%s/%s code:%s desc:%s",
                            retry, MAX_RETRIES, response.code, response.reason);
                }

                // The response code, or 1104 when there is no response, is carried forward and
                // becomes the code failJoin reports if the retries run out.
                scheduleRetry(players, streamId, retry,
                        response == null ? 1104 : response.code);
            }
        });
        // A failed send is counted as a failed attempt and goes through the same retry limit.
        if (!sent) {
            logEvent("addSyncPlayerIndex", "sendFail", "streamId:%s retry:%s/%s players:%s", streamId, retry, MAX_RETRIES, describePlayers(players));
            scheduleRetry(players, streamId, retry, 1104);
        }
    }

    /**
     * onStart fires after every target session has accepted its invite. onError comes from
     * failJoin with the code and a localized message. onStop comes from stop when syncing was
     * running.
     */
    public interface SyncListener {

        void onStart();


        void onError(int code, String msg);

        void onStop();
    }
}
