/*
 * Keeps one process-wide voice-chat room session: it sends login, logout, heartbeat and
 * stream-publish requests built by newStreamReqBuilder through the app channel manager. Each
 * response goes through handleChatRoomRsp, which turns the server's device stream list into user
 * and stream add/remove callbacks on the current MessageListener. A request captures the
 * generation counter and room id when it is sent, and its response is dropped once either has
 * moved on, so answers from earlier sessions are ignored. Microphone callbacks from
 * RoomAudioController drive publishing of the local audio stream id, and chat traffic goes to
 * ChatRoomMessaging. init must run before any request, because requests parse deviceId and carry
 * uid.
 */
package com.prinono.cloud.core.control.stream.chatroom;

import app.log.LogTimer;

import com.brinonex.protobuf.proto.LdServerVoiceChat;
import com.prinono.cloud.core.channel.MsgRequest;
import com.prinono.cloud.core.channel.MsgWrapper;
import com.prinono.cloud.core.channel.OnMsgListener;
import com.prinono.cloud.core.control.audio.RoomAudioController;
import com.prinono.cloud.core.control.stream.IStream;
import com.prinono.cloud.core.room.RoomUser;

import com.prinono.cloud.core.control.audio.AudioListener;

import app.container.AppContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.message.ErrorCodes;
import app.message.ImMessage;
import app.message.MessageListener;
import app.message.MessagesCallback;

import app.util.AppContextHolder;
import app.util.Invokers;

import app.room2.RoomDevice;

public class ChatRoomManager {

    public interface StreamCallback {
        void onStream(long id, ImMessage imMessage);
    }

    public interface StreamIdListener {
        void onStreamId(long id);
    }

    /**
     * Highest serial number seen in a response for the current session. It is reset to 0 by
     * loginRoom and resetSession, only ever raised in handleChatRoomRsp, and echoed in every
     * heartbeat.
     */
    public long serialNum;
    public long roomId;
    /**
     * Receiver of login status, user and stream callbacks. loginRoom replaces it on every call,
     * even when the login itself is skipped, and the stale-response checks do not cover it, so
     * callbacks always reach whichever listener is current.
     */
    public MessageListener listener;
    public AudioOperationListener audioListener;
    public String deviceId;
    public String uid;
    /**
     * Moves from LOGOUT to LOGINING on loginRoom, then to LOGINED or LOGIN_FAILED when the
     * response arrives. It returns to LOGOUT on logoutRoom, on resetSession and when the server
     * reports the room as unknown.
     */
    public IStream.RoomLoginState loginState = IStream.RoomLoginState.LOGOUT;
    public static final int MODE_IDLE = 0;
    public static final int MODE_ACTIVE = 1;
    /**
     * Last stream list applied, used as the old side of each diff. It is null after login or reset
     * and an empty list after logout; both read as empty when diffing.
     */
    public List<LdServerVoiceChat.VoiceChatStreamReq> streamCache;
    /**
     * Only touched inside the synchronized startHeartbeat and stopHeartbeat, so at most one
     * heartbeat timer exists at a time.
     */
    public Timer mTimer;
    /**
     * Used only to log the serial when it differs from the one sent in the previous heartbeat.
     */
    public long lastHeartbeatSerial = 0;
    /**
     * Stream id the server last confirmed as published. It is set by a successful publish response
     * and used by resendLocalPublicStream when the serial advances.
     */
    public Long localPublicStreamId;
    /**
     * Stream id reported by the audio controller when capture started. It is kept so that a
     * re-login of the same room can publish it again.
     */
    public Long audioStreamId;
    // Incremented on every session change so that late responses of older requests can be ignored
    public long generation;
    public boolean loggedIn;
    /**
     * True from startAudioForStream until audio stops, the AUDIO_START publish fails, or the room
     * is logged out. While it is true, re-logging into the same room keeps both stream ids and
     * republishes.
     */
    public boolean publishRestorable;
    /**
     * Set when audio stops, so that an AUDIO_START publish acknowledged afterwards is withdrawn
     * and a repeated stop without a stream is not reported twice.
     */
    public boolean audioStopped;
    /**
     * logName only labels log lines. audioOperation marks the reasons whose outcome is reported to
     * audioListener; USER, RELOGIN_RESTORE and SERIAL_CHANGED publish silently.
     */
    public enum PublishReason {
        AUDIO_START("audio-start", true),
        AUDIO_STOP("audio-stop", true),
        USER("user", false),
        RELOGIN_RESTORE("relogin-restore", false),
        SERIAL_CHANGED("serial-changed", false);

        final String logName;
        final boolean audioOperation;

        PublishReason(String logName, boolean audioOperation) {
            this.logName = logName;
            this.audioOperation = audioOperation;
        }
    }


    public interface AudioOperationListener {
        void onAudioOperation(boolean isOpen);
    }

    /**
     * Creates the instance lazily under the class lock on first use.
     */
    public static synchronized ChatRoomManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ChatRoomManager();
        }
        return INSTANCE;
    }

    public static ChatRoomManager INSTANCE;

    public final RoomAudioController audioController = new RoomAudioController();

    /**
     * The session reads uid, deviceId and roomId at call time, so the chat client sees later init,
     * login and unInit changes. Its outgoing bytes use message id 10010 through
     * sendHeartbeatMessage.
     */
    public final ChatRoomMessaging chatClient = new ChatRoomMessaging(new ChatRoomMessaging.ChatSession() {
        @Override
        public String getUid() {
            return uid;
        }

        @Override
        public long getDeviceId() {
            return Long.parseLong(deviceId);
        }

        @Override
        public long getCurrentRoomId() {
            return roomId;
        }

        @Override
        public void sendBytes(byte[] bytes, OnMsgListener listener) {
            sendHeartbeatMessage(bytes, listener);
        }
    });

    /**
     * Sets identity and prepares the chat and audio helpers. It leaves the room session untouched;
     * loginRoom needs deviceId and uid set here first.
     */
    public void init(String deviceId, String uid) {
        this.deviceId = deviceId;
        this.uid = uid;
        chatClient.reset();
        audioController.init();
    }

    /**
     * Example: logged into room 5 and asked for room 5 again, it only swaps the listener and
     * returns. Asked for room 7 instead, it stops pulled audio, logs out of room 5 and resets the
     * session. The login for room 7 then starts with roomId already 0, so publishing is never
     * resumed across rooms.
     */
    public void loginRoom(long requestRoom, MessageListener requestListener) {
        LogTimer.logInfo("ChatRoomManager::loginRoom start targetRoom:%s currentRoom:%s state:%s isLogin:%b serial:%s cache:%s listener:%s newListener:%s uid:%s device:%s",
                requestRoom, roomId, loginState, loggedIn, serialNum, describeStreamList(streamCache),
                describeListener(listener), describeListener(requestListener), uid, deviceId);
        // Assigned before the already-logged-in check, so a repeated call still redirects
        // callbacks to the new listener.
        listener = requestListener;
        if (requestRoom == roomId && loginState == IStream.RoomLoginState.LOGINED) {
            LogTimer.logInfo("ChatRoomManager::loginRoom skip alreadyLoggedIn room:%s", requestRoom);
            return;
        }
        if (requestRoom != roomId && roomId != 0 && loginState != IStream.RoomLoginState.LOGOUT) {
            LogTimer.logInfo("ChatRoomManager::loginRoom switchRoom logout oldRoom:%s newRoom:%s state:%s", roomId, requestRoom, loginState);
            audioController.stopAllPullAudio();
            logoutRoom(roomId);
            resetSession();
        }
        // Bumping the generation makes every pending response and heartbeat tick from the previous
        // attempt fail its session check.
        final long currentGeneration = ++generation;
        // This is true only when re-logging into the same room after handleRoomNotFound, which
        // keeps roomId. In that case the stream ids survive and handleLoginResponse republishes
        // audioStreamId.
        final boolean resumePublishAfterLogin = requestRoom == roomId && publishRestorable;
        loggedIn = false;
        loginState = IStream.RoomLoginState.LOGINING;
        roomId = requestRoom;
        // Clearing the serial and cache makes the first list after login report every user and
        // stream as newly added.
        serialNum = 0;
        streamCache = null;
        if (!resumePublishAfterLogin) {
            localPublicStreamId = null;
            audioStreamId = null;
            publishRestorable = false;
        }
        LogTimer.logInfo("ChatRoomManager::loginRoom resetCache room:%s listener:%s", requestRoom, describeListener(listener));
        // The callback carries the generation, room and listener of this attempt, so a reply to an
        // older attempt is recognised as stale.
        sendRequest(newStreamReqBuilder(1001, requestRoom).build().toByteArray(), false,
                msgWrapper -> onLoginResponseWrapper(currentGeneration, requestRoom, requestListener, msgWrapper));
    }

    /**
     * Reports the local user offline, unless the cached list still holds the same uid on another
     * device. containsUid with ignoreSelf set skips this device's own entry. RoomDevice listeners
     * get updateUserOnline; any other listener gets onMessageSent with online false.
     */
    public final void notifyLocalLogoutUserState(long logoutRoomId) {
        if (listener == null || uid == null) {
            LogTimer.logInfo("ChatRoomManager::notifyLocalLogoutUserState skip listener:%s uid:%s", describeListener(listener), uid);
            return;
        }

        boolean hasOtherLocalDevice = containsUid(streamCache, uid, true);
        LogTimer.logInfo("ChatRoomManager::notifyLocalLogoutUserState room:%s uid:%s hasOtherSelfDevice:%b cache:%s",
                logoutRoomId, uid, hasOtherLocalDevice, describeStreamList(streamCache));
        if (hasOtherLocalDevice) {
            return;
        }
        if (listener instanceof RoomDevice) {
            ((RoomDevice) listener).updateUserOnline(uid, false, "local-device-logout");
        } else {
            listener.onMessageSent(logoutRoomId, uid, getUserDisplayName(uid), false);
        }
    }

    /**
     * For an unknown or mismatched room, or with no deviceId, it only stops the heartbeat and
     * marks the state logged out, without sending a request. Otherwise it closes the mic, sends
     * request 1004 and clears the session locally right away, without waiting for the reply.
     * roomId is left as it was.
     */
    public void logoutRoom(long requestRoom) {
        LogTimer.logInfo("ChatRoomManager::logoutRoom start requestRoom:%s currentRoom:%s state:%s isLogin:%b serial:%s cache:%s listener:%s",
                requestRoom, roomId, loginState, loggedIn, serialNum, describeStreamList(streamCache), describeListener(listener));
        if (requestRoom == 0 || roomId != requestRoom || deviceId == null) {
            LogTimer.logInfo("ChatRoomManager::logoutRoom skip invalidSession requestRoom:%s currentRoom:%s device:%s",
                    requestRoom, roomId, deviceId);
            stopHeartbeat();
            loggedIn = false;
            loginState = IStream.RoomLoginState.LOGOUT;
            return;
        }
        // The generation is bumped before closeMic and the request, so earlier pending replies are
        // ignored, while roomId still matches for anything sent now.
        final long currentGeneration = ++generation;
        final MessageListener messageListener = listener;
        closeMic();
        stopHeartbeat();
        sendRequest(newStreamReqBuilder(1004, requestRoom).build().toByteArray(), false,
                msgWrapper -> onLogoutResponseWrapper(currentGeneration, requestRoom, msgWrapper));
        // Must run before streamCache is cleared, because it checks the old list for the same user
        // on other devices.
        notifyLocalLogoutUserState(requestRoom);
        loggedIn = false;
        loginState = IStream.RoomLoginState.LOGOUT;
        streamCache = Collections.emptyList();
        localPublicStreamId = null;
        audioStreamId = null;
        publishRestorable = false;
        if (messageListener != null) {
            messageListener.onMessageStatusChanged(requestRoom, loginState.value());
        }
        LogTimer.logInfo("ChatRoomManager::logoutRoom done requestRoom:%s currentRoom:%s state:%s isLogin:%b serial:%s cache:%s",
                requestRoom, roomId, loginState, loggedIn, serialNum, describeStreamList(streamCache));
    }

    /**
     * True only for the same non-zero room, the identical listener object, and a login that is
     * pending or done.
     */
    public boolean isLoginActive(long roomId, MessageListener msgListener) {
        return roomId != 0 && roomId == this.roomId
                && msgListener == listener
                && (loginState == IStream.RoomLoginState.LOGINING || loginState == IStream.RoomLoginState.LOGINED);
    }

    /**
     * closeMic and stopHeartbeat run while deviceId and the listeners are still set, because
     * closing may send a withdraw request and report to audioListener. The fields are cleared
     * afterwards, and resetSession bumps the generation a second time.
     */
    public void unInit() {
        LogTimer.logInfo("ChatRoomManager::unInit room:%s audioOpen:%b", roomId, audioController.isActive());
        generation++;
        closeMic();
        stopHeartbeat();
        audioController.unInit();
        chatClient.reset();
        audioListener = null;
        listener = null;
        deviceId = null;
        uid = null;
        localPublicStreamId = null;
        audioStreamId = null;
        publishRestorable = false;
        audioStopped = false;
        resetSession();
    }

    /**
     * Clears only session fields; identity, listeners and publish state stay.
     */
    public void reset() {
        resetSession();
    }

    /**
     * Server-pushed room messages pass through the transport check only. They are then handled
     * with the current generation and room, so only the room-id match inside handleChatRoomRsp can
     * reject them.
     */
    public void onChatRoomNotify(MsgWrapper msgWrapper) {
        if (isMsgSuccess(msgWrapper)) {
            LogTimer.logInfo("ChatRoomManager::onChatRoomNotify mSerialNum:" + serialNum);
            handleChatRoomMessage(msgWrapper);
        }
    }

    public void onChatMessage(MsgWrapper msgWrapper) {
        chatClient.handleMessage(msgWrapper);
    }

    public final void handleChatRoomMessage(MsgWrapper msgWrapper) {
        handleChatRoomRsp(msgWrapper, generation, roomId);
    }

    /**
     * Order matters here. The state becomes LOGINED and the listener is told before the response's
     * stream list is applied, so diff callbacks arrive after the status change. The heartbeat then
     * starts and, when restorable, the audio stream is republished. Any non-zero rspCode, 404
     * included, counts as a failed login here rather than a room-not-found.
     */
    public final void handleLoginResponse(MsgWrapper msgWrapper, long requestGeneration, long requestRoom, MessageListener msgListener) {
        if (!isCurrentSession(requestGeneration, requestRoom)) {
            LogTimer.logInfo("ChatRoomManager::handleLoginResponse skip stale requestRoom:%s generation:%s currentRoom:%s currentGeneration:%s",
                    requestRoom, requestGeneration, roomId, generation);
            return;
        }
        if(!isMsgSuccess(msgWrapper) || isRspError(msgWrapper)) {
            failLogin(requestRoom, msgListener);
            return;
        }
        loggedIn = true;
        loginState = IStream.RoomLoginState.LOGINED;
        // Opens the chat room for the same room id once the voice login succeeds.
        chatClient.openRoom(AppContextHolder.appContext, requestRoom);
        if (msgListener != null) {
            msgListener.onMessageStatusChanged(requestRoom, loginState.value());
        }
        // The login reply is type 1001, so its device list becomes the initial streamCache.
        handleChatRoomRsp(msgWrapper, requestGeneration, requestRoom);
        startHeartbeat(requestGeneration, requestRoom);
        if (publishRestorable && audioStreamId != null) {
            sendPublicStreamMessage(audioStreamId, true, PublishReason.RELOGIN_RESTORE);
        }
        LogTimer.logInfo("ChatRoomManager::handleLoginResponse success room:%s serial:%s cache:%s", roomId, serialNum, describeStreamList(streamCache));
    }

    /**
     * Leaves roomId set. Because the state is not LOGINED, a later loginRoom for the same room
     * goes ahead instead of being skipped.
     */
    public final void failLogin(long requestRoom, MessageListener msgListener) {
        loggedIn = false;
        loginState = IStream.RoomLoginState.LOGIN_FAILED;
        stopHeartbeat();
        if (msgListener != null) {
            msgListener.onMessageStatusChanged(requestRoom, loginState.value());
        }
        LogTimer.logInfo("ChatRoomManager::failLogin room:%s", requestRoom);
    }

    /**
     * Each response is filtered in turn: a VoiceChatRsp payload is required, then the current
     * generation and room, then a matching room id in the payload, then 404 handling, then an
     * accepted code and type. Any exception, including one thrown by a listener, is logged and
     * swallowed.
     */
    public final void handleChatRoomRsp(MsgWrapper msgWrapper, long requestGeneration, long requestRoom) {
        try {
            if (msgWrapper == null || !(msgWrapper.msg instanceof LdServerVoiceChat.VoiceChatRsp)) {
                LogTimer.logInfo("ChatRoomManager::handleChatRoomRsp skip invalid wrapper:%s", msgWrapper);
                return;
            }
            if (requestGeneration != generation || requestRoom != roomId) {
                LogTimer.logInfo("ChatRoomManager::handleChatRoomRsp skip stale generation:%s/%s room:%s/%s",
                        requestGeneration, generation, requestRoom, roomId);
                return;
            }
            LdServerVoiceChat.VoiceChatRsp rsp = (LdServerVoiceChat.VoiceChatRsp) msgWrapper.msg;
            int rspType = rsp.getType();
            int rspCode = rsp.getRspCode();
            long rspRoomId = rsp.getRoomID();
            long rspSerialNum = rsp.getSerialNum();
            long previousSerialNum = serialNum;
            LogTimer.logInfo("ChatRoomManager::handleChatRoomRsp rsp type:%s code:%s room:%s currentRoom:%s serial:%s oldSerial:%s online:%s list:%s",
                    rspType, rspCode, rspRoomId, roomId, rspSerialNum, previousSerialNum, rsp.getOnlineUNum(),
                    describeStreamList(rsp.getDeviceStreamInfoList()));
            if (roomId != rspRoomId) {
                LogTimer.logInfo("ChatRoomManager::handleChatRoomRsp skip reason:room-mismatch rspRoom:%s currentRoom:%s",
                        rspRoomId, roomId);
                return;
            }
            // The server no longer knows the room: log in again unless this was a login or logout answer
            if (rspCode == 404) {
                // Example: a heartbeat (1003) answered with 404 always re-logs in. A publish reply
                // (1002) with 404 re-logs in only while publishRestorable is true; otherwise the
                // session is just marked logged out.
                if (rspType != 1004 && rspType != 1001) {
                    handleRoomNotFound(rspRoomId, rspType == 1003 || publishRestorable);
                }
                return;
            }
            // Code 1 is accepted only on type 2001, matching isRspSuccess.
            if (rspCode != 0 && !(rspCode == 1 && rspType == 2001)) {
                LogTimer.logInfo("ChatRoomManager::handleChatRoomRsp skip error type:%s code:%s room:%s", rspType, rspCode, rspRoomId);
                return;
            }
            // The response type is passed to ErrorCodes.isRecoverableError, and types it rejects
            // are dropped before any state changes.
            if (!ErrorCodes.isRecoverableError(rspType)) {
                LogTimer.logInfo("ChatRoomManager::handleChatRoomRsp skip unknownType:%s room:%s", rspType, rspRoomId);
                return;
            }
            applyServerOnlineUserCount(rsp);
            // Types 2001, 1002 and 1001 replace the stream list with full user and stream
            // notifications. 1004, 1003 and 1005 are only logged. Any other accepted type changes
            // nothing except the serial.
            switch (rspType) {
                case 2001:
                    updateChatStreamList(rsp.getDeviceStreamInfoList(), true, true);
                    break;
                case 1002:
                case 1001:
                    updateChatStreamList(rsp.getDeviceStreamInfoList(), true, true);
                    break;
                case 1004:
                    LogTimer.logInfo("ChatRoomManager::handleChatRoomRsp logoutAck room:%s online:%s", rspRoomId, rsp.getOnlineUNum());
                    break;
                case 1003:
                    LogTimer.logInfo("ChatRoomManager::handleChatRoomRsp heartbeatAck room:%s serial:%s", rspRoomId, rspSerialNum);
                    break;
                case 1005:
                    LogTimer.logInfo("ChatRoomManager::handleChatRoomRsp onlineAck room:%s online:%s", rspRoomId, rsp.getOnlineUNum());
                    break;
            }
            // The serial never moves backwards, so an out-of-order reply with a lower serial
            // leaves it unchanged.
            if (rspSerialNum > serialNum) {
                serialNum = rspSerialNum;
            }
            // Compared with the serial held before this reply. Example: previous 4 and a 2001
            // reply with serial 5 makes the client resend localPublicStreamId as SERIAL_CHANGED. A
            // 1002 reply that raises the serial does not trigger this.
            if (rspType == 2001 && rspSerialNum > 0
                    && rspSerialNum > previousSerialNum) {
                LogTimer.logInfo("ChatRoomManager::handleChatRoomRsp serialChanged type:%s old:%s new:%s localPublic:%s",
                        rspType, previousSerialNum, rspSerialNum, localPublicStreamId);
                resendLocalPublicStream();
            }
        } catch (Exception e) {
            LogTimer.logInfo("ChatRoomManager::handleChatRoomRsp Exception:%s currentRoom:%s cache:%s",
                    e.getMessage(), roomId, describeStreamList(streamCache));
        }
    }

    /**
     * It prefers the stream id the server confirmed, falling back to the captured one. With no
     * stream at all, only the first call after a start reports false; repeated calls stay silent.
     * With a stream, the withdraw reply reports false through AUDIO_STOP's audioOperation flag.
     */
    public final void handleAudioStopped() {
        boolean alreadyStopped = audioStopped;
        audioStopped = true;
        publishRestorable = false;
        Long stopStreamId = localPublicStreamId != null ? localPublicStreamId : audioStreamId;
        localPublicStreamId = null;
        audioStreamId = null;
        if (stopStreamId == null) {
            if (!alreadyStopped) {
                notifyAudioOperation(false);
            }
            return;
        }
        sendPublicStreamMessage(stopStreamId, false, PublishReason.AUDIO_STOP);
    }

    /**
     * Only the generation is checked here; handleChatRoomRsp then checks the room. Since
     * logoutRoom keeps roomId, its ack is applied and updates the online count unless a later
     * login or reset bumped the generation.
     */
    public final void handleLogoutResponse(MsgWrapper msgWrapper, long requestGeneration, long requestRoom) {
        boolean responseSuccess = isMsgSuccess(msgWrapper);
        LogTimer.logInfo("ChatRoomManager::handleLogoutResponse room:%s success:%b generation:%s/%s",
                requestRoom, responseSuccess, requestGeneration, generation);
        if (responseSuccess && requestGeneration == generation) {
            handleChatRoomRsp(msgWrapper, requestGeneration, requestRoom);
        }
    }

    /**
     * Room 0 is never a current session.
     */
    public final boolean isCurrentSession(long requestGeneration, long requestRoom) {
        return requestGeneration == generation && requestRoom != 0 && requestRoom == roomId;
    }

    /**
     * The generation bump stops the heartbeat ticks and pending replies of the lost session.
     * roomId is kept, so the loginRoom below sees the same room, bypasses both the skip and the
     * switch branches, and can resume publishing. Without resumePublishAfterLogin the session
     * stays LOGOUT until a caller logs in again. restorePublish is only logged.
     */
    public final void handleRoomNotFound(long targetRoom, boolean resumePublishAfterLogin) {
        LogTimer.logInfo("ChatRoomManager::handleRoomNotFound room:%s currentRoom:%s localPublic:%s state:%s",
                targetRoom, roomId, localPublicStreamId, loginState);
        if (targetRoom != roomId) {
            return;
        }
        boolean restorePublish = publishRestorable && audioStreamId != null;
        stopHeartbeat();
        generation++;
        loggedIn = false;
        loginState = IStream.RoomLoginState.LOGOUT;
        if (listener != null) {
            listener.onMessageStatusChanged(targetRoom, loginState.value());
        }
        LogTimer.logInfo("ChatRoomManager::handleRoomNotFound relogin room:%s restorePublish:%b requested:%b stream:%s",
                targetRoom, restorePublish, resumePublishAfterLogin, audioStreamId);
        if (resumePublishAfterLogin) {
            loginRoom(targetRoom, listener);
        }
    }

    /**
     * Example: a list of 9 prints six entries, then ",...+3", then the closing bracket.
     */
    public final String describeStreamList(List<LdServerVoiceChat.VoiceChatStreamReq> list) {
        if (list == null) {
            return "null";
        }
            StringBuilder builder = new StringBuilder();
        builder.append("size:").append(list.size()).append(" [");
        int index = 0;
        for (LdServerVoiceChat.VoiceChatStreamReq req : list) {
            if (index > 0) {
                builder.append(',');
            }
            if (index >= 6) {
                builder.append("...+").append(list.size() - index);
                break;
            }
            builder.append(describeStreamReq(req));
            index++;
        }
        return builder.append(']').toString();
    }

    /**
     * With ignoreSelf set, the entry for this uid and this deviceId is skipped, so the method
     * finds the same user only on other devices.
     */
    public final boolean containsUid(List<LdServerVoiceChat.VoiceChatStreamReq> list, String targetUid, boolean ignoreSelf) {
        if (list == null || targetUid == null) {
            return false;
        }
        for (LdServerVoiceChat.VoiceChatStreamReq req : list) {
            if (req != null && targetUid.equals(req.getUid()) && (!ignoreSelf || !isSelf(req.getUid(), req.getDeviceID()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Produces uid/displayName/deviceId followed by room, type, stream count and count of streams
     * flagged 1.
     */
    public final String describeStreamReq(LdServerVoiceChat.VoiceChatStreamReq req) {
        if (req == null) {
            return "null";
        }
        return req.getUid() + "/" + getUserDisplayName(req.getUid()) + "/" + req.getDeviceID()
                + "{room:" + req.getRoomID()
                + ",type:" + req.getType()
                + ",streams:" + countStreams(req.getStreamList())
                + ",active:" + countActiveStreams(req)
                + "}";
    }

    /**
     * Runs on the timer thread. Ticks from an older generation or room, or before login completes,
     * only log. Heartbeats are request 1003 carrying the current serial, sent with the reliable
     * flag and no response callback.
     */
    public final void sendHeartbeat(long requestGeneration, long requestRoom) {
        if (!isCurrentSession(requestGeneration, requestRoom) || !loggedIn || loginState != IStream.RoomLoginState.LOGINED) {
            LogTimer.logInfo("ChatRoomManager::heartbeat skip generation:%s/%s room:%s/%s login:%s state:%s",
                    requestGeneration, generation, requestRoom, roomId, loggedIn, loginState);
            return;
        }
        if (lastHeartbeatSerial != serialNum) {
            LogTimer.logInfo("ChatRoomManager::heartbeat mSerialNum:" + serialNum);
            lastHeartbeatSerial = serialNum;
        }
        LdServerVoiceChat.VoiceChatStreamReq.Builder streamReqBuilder = newStreamReqBuilder(1003, requestRoom);
        streamReqBuilder.setSerialNum(serialNum);
        sendRequest(streamReqBuilder.build().toByteArray(), true, null);
    }

    /**
     * The first beat comes after 1 s and then every 3 s on a daemon thread. Stopping first keeps a
     * single timer, and the captured generation and room turn any leftover ticks into no-ops.
     */
    public final synchronized void startHeartbeat(long requestGeneration, long requestRoom) {
        LogTimer.logInfo("ChatRoomManager::startHeartbeat");
        stopHeartbeat();
        mTimer = new Timer("chatroom-active-heartbeat", true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendHeartbeat(requestGeneration, requestRoom);
            }
        }, 1000, 3000);
    }

    /**
     * The field is cleared before cancelling, so a concurrent start never cancels the new timer.
     * cancel lets a tick that is already running finish.
     */
    public final synchronized void stopHeartbeat() {
        LogTimer.logInfo("ChatRoomManager::stopHeartbeat");
        Timer timer = mTimer;
        mTimer = null;
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * Needs a completed login. Publishing happens later, when audioCallback.onStarted reports the
     * stream id.
     */
    public void openMic() {
        if (!isInRoom()) {
            LogTimer.logInfo("ChatRoomManager::openMic skip room:%s login:%b", roomId, isInRoom());
            return;
        }
        if (audioController.isActive()) {
            LogTimer.logInfo("ChatRoomManager::openMic skip alreadyOpen room:%s", roomId);
            return;
        }
        audioController.join(String.valueOf(roomId));
        audioController.startAudioWithCallback(audioCallback);
        LogTimer.logInfo("ChatRoomManager::openMic room:%s", roomId);
    }

    public void setAudioMuted(boolean isMute) {
        audioController.setPermissionGranted(isMute);
    }

    public void startAudioStream(String source, long streamId, String url) {
        audioController.startPullAudio(source, streamId, url, false);
    }

    public void setAudioSource(String url) {
        audioController.stopPullAudio(url);
    }

    public void stopAudio() {
        audioController.stopAllPullAudio();
    }

    /**
     * When capture is active, quit leads to onStopped, which calls handleAudioStopped. When it is
     * not active, handleAudioStopped is called directly, so a published stream is still withdrawn.
     */
    public void closeMic() {
        LogTimer.logInfo("ChatRoomManager::closeMic room:%s stream:%s audioOpen:%b", roomId, localPublicStreamId, audioController.isActive());
        if (audioController.isActive()) {
            audioController.quit();
        } else {
            handleAudioStopped();
        }
    }

    /**
     * onStarted's string id drives publishing. onFailed only reports false and leaves the publish
     * fields untouched.
     */
    public final RoomAudioController.PushStatusListener audioCallback =
            new RoomAudioController.PushStatusListener() {
                @Override
                public void onStarted(String streamId) {
                    onAudioStartFailedCheck(streamId);
                }

                @Override
                public void onFailed(int error) {
                    LogTimer.logInfo("ChatRoomManager::onAudioFailed code:%s", error);
                  notifyAudioOperation(false);
                }

                @Override
                public void onStopped() {
                    LogTimer.logInfo("ChatRoomManager::onAudioStopped room:%s stream:%s", roomId, audioStreamId);
                    handleAudioStopped();
                }
            };

    /**
     * loggedIn is true only between a successful login reply and logout, a failed login, a 404
     * re-login or a reset.
     */
    public boolean isInRoom() {
        return loggedIn && roomId != 0L;
    }

    public boolean isAudioOpen() {
        return audioController.isActive();
    }

    /**
     * Uses PublishReason.USER, so audioListener is not notified and the publish fields are left as
     * they are.
     */
    public void stopPublicStream(Long roomId, Long audioStreamId) {
        if (roomId == null || audioStreamId == null || roomId.longValue() != this.roomId) {
            LogTimer.logInfo("ChatRoomManager::stopPublicStream skip room:%s currentRoom:%s stream:%s", roomId, this.roomId, audioStreamId);
            return;
        }
        sendPublicStreamMessage(audioStreamId, false, PublishReason.USER);
    }

    public int queryRoomUserCount(long roomId) {
        return chatClient.getUnreadCount(roomId);
    }

    public void addChatListener(Invokers.Invoker1<List<ImMessage>> listener) {
        chatClient.pullLatest(listener);
    }

    public void removeStreamCallback(StreamCallback callback) {
        chatClient.removeMessageListener(callback);
    }

    public void removeAudioListener(AudioListener listener) {
        audioController.removeListener(listener);
    }


    public void registerStreamCallback(StreamCallback callback) {
        chatClient.addMessageListener(callback);
    }

    public void removeRoomListener(StreamIdListener callback) {
        chatClient.removeRoomListener(callback);
    }

    public void addRoomListener(StreamIdListener callback) {
        chatClient.addRoomListener(callback);
    }

    public void requestStream(String id, Invokers.Invoker1<ImMessage> callback) {
        chatClient.sendText(id, callback);
    }

    public void requestStreamInfo(ImMessage msg, Invokers.Invoker1<ImMessage> callback) {
        chatClient.send(msg, callback);
    }

    public void addAudioListener(AudioListener listener) {
        audioController.addListener(listener);
    }

    public void setAudioListener(AudioOperationListener listener) {
        audioListener = listener;
    }

    public void addRoomStateListener(MessagesCallback listener) {
        chatClient.setListener(listener);
    }

    /**
     * Clears the list callback only while it is still this listener; another view may hold it now.
     */
    public void removeRoomStateListener(MessagesCallback listener) {
        if (chatClient.listener == listener) {
            chatClient.setListener(null);
        }
    }

    public void unsubscribeStream(long id) {
        chatClient.closeRoom(id);
    }

    /**
     * These adapters turn each captured request context plus the reply into a call on the matching
     * handler.
     */
    private void onLoginResponseWrapper(long requestGeneration, long requestRoom, MessageListener msgListener, MsgWrapper msgWrapper) {
        handleLoginResponse(msgWrapper, requestGeneration, requestRoom, msgListener);
    }

    private void onLogoutResponseWrapper(long requestGeneration, long requestRoom, MsgWrapper msgWrapper) {
        handleLogoutResponse(msgWrapper, requestGeneration, requestRoom);
    }

    private void onPublicStreamResponseWrapper(long requestGeneration, long requestRoom, long audioStreamId, boolean publicNow, PublishReason reason, MsgWrapper msgWrapper) {
        handlePublicStreamResponse(msgWrapper, requestGeneration, requestRoom, audioStreamId, publicNow, reason);
    }

    /**
     * A non-numeric id reports failure to audioListener but leaves capture running.
     */
    public final void onAudioStartFailedCheck(String streamId) {
        try {
            long audioStreamId = Long.parseLong(streamId);
            startAudioForStream(audioStreamId);
        } catch (NumberFormatException e) {
            LogTimer.logInfo("ChatRoomManager::handleAudioStarted invalid streamId:%s", streamId);
            notifyAudioOperation(false);
        }
    }

    /**
     * publishRestorable is set before the server acknowledges, so a re-login while the publish is
     * pending still restores this stream.
     */
    public final void startAudioForStream(long audioStreamId) {
        audioStopped = false;
        this.audioStreamId = audioStreamId;
        publishRestorable = true;
        sendPublicStreamMessage(audioStreamId, true, PublishReason.AUDIO_START);
    }

    /**
     * Ids that are null, zero or negative are never resent.
     */
    public final void resendLocalPublicStream() {
        if (localPublicStreamId != null && localPublicStreamId > 0) {
            sendPublicStreamMessage(localPublicStreamId, true, PublishReason.SERIAL_CHANGED);
        } else {
            LogTimer.logInfo("ChatRoomManager::resendLocalPublicStream skip localPublic:%s", localPublicStreamId);
        }
    }

    /**
     * Sends request 1002 with one StreamInfo whose describe is 1 to publish or 0 to withdraw. The
     * generation and room are read at send time and used to judge the reply.
     */
    public final void sendPublicStreamMessage(long audioStreamId, boolean enabled, PublishReason reason) {
        long requestGeneration = generation;
        long requestRoom = roomId;
        final long resendLocalPublicStreamId = audioStreamId;
        final boolean enabled2 = enabled;
        LogTimer.logInfo("ChatRoomManager::sendPublicStreamMessage send reason:%s room:%s uid:%s device:%s stream:%s public:%b serial:%s",
                reason.logName, requestRoom, uid, deviceId, audioStreamId, enabled, serialNum);
        LdServerVoiceChat.StreamInfo streamInfo = LdServerVoiceChat.StreamInfo.newBuilder()
                .setStreamID(audioStreamId)
                .setDescribe(enabled ? 1 : 0)
                .build();
        LdServerVoiceChat.VoiceChatStreamReq.Builder streamReqBuilder = newStreamReqBuilder(1002, requestRoom);
        streamReqBuilder.addStream(streamInfo);
        sendRequest(streamReqBuilder.build().toByteArray(), false,
                msgWrapper -> onPublicStreamResponseWrapper(requestGeneration, requestRoom, resendLocalPublicStreamId, enabled2, reason, msgWrapper));
    }

    /**
     * Stale replies are ignored. A transport error is a failure, and a 404 goes to
     * handleChatRoomRsp, which handles the room loss. A reply whose payload is not a VoiceChatRsp
     * but has no transport error counts as success.
     */
    public final void handlePublicStreamResponse(MsgWrapper msgWrapper, long requestGeneration, long requestRoom, long audioStreamId, boolean publicNow, PublishReason reason) {
        if (!isCurrentSession(requestGeneration, requestRoom)) {
            LogTimer.logInfo("ChatRoomManager::handlePublicStreamResponse skip stale reason:%s room:%s generation:%s currentRoom:%s currentGeneration:%s",
                    reason.logName, requestRoom, requestGeneration, roomId, generation);
            return;
        }
        if (!isMsgSuccess(msgWrapper)) {
            handlePublicStreamFailed(requestRoom, audioStreamId, publicNow, reason, "transport");
            return;
        }
        if (msgWrapper.msg instanceof LdServerVoiceChat.VoiceChatRsp) {
            LdServerVoiceChat.VoiceChatRsp rsp = (LdServerVoiceChat.VoiceChatRsp) msgWrapper.msg;
            if (rsp.getRspCode() == 404) {
                handleChatRoomRsp(msgWrapper, requestGeneration, requestRoom);
                return;
            }
            if (!isRspSuccess(rsp)) {
                handlePublicStreamFailed(requestRoom, audioStreamId, publicNow, reason, "business-" + rsp.getRspCode());
                return;
            }
        }
        // Example: an AUDIO_STOP success clears the confirmed id, and an AUDIO_START success sets
        // it to the stream just published.
        localPublicStreamId = publicNow ? audioStreamId : null;
        LogTimer.logInfo("ChatRoomManager::handlePublicStreamResponse success reason:%s room:%s stream:%s public:%b localPublic:%s",
                reason.logName, requestRoom, audioStreamId, publicNow, localPublicStreamId);
        // Audio was stopped while the publish request was pending: withdraw the stream again
        if (reason == PublishReason.AUDIO_START && audioStopped) {
            // No notification here; the withdraw reply's AUDIO_STOP handling reports false.
            localPublicStreamId = null;
            sendPublicStreamMessage(audioStreamId, false, PublishReason.AUDIO_STOP);
            handleChatRoomRsp(msgWrapper, requestGeneration, requestRoom);
            return;
        }
        if (reason.audioOperation) {
            notifyAudioOperation(publicNow);
        }
        // The reply is type 1002, so its device list is applied as well.
        handleChatRoomRsp(msgWrapper, requestGeneration, requestRoom);
    }

    /**
     * Only a failed AUDIO_START stops capture and drops the restorable stream. A failed AUDIO_STOP
     * still reports false, because handleAudioStopped already cleared the ids.
     */
    public final void handlePublicStreamFailed(long requestRoom, long audioStreamId, boolean publicNow, PublishReason reason, String detail) {
        LogTimer.logInfo("ChatRoomManager::handlePublicStreamResponse failed reason:%s failure:%s room:%s stream:%s public:%b",
                reason.logName, detail, requestRoom, audioStreamId, publicNow);
        if (reason == PublishReason.AUDIO_START) {
            publishRestorable = false;
            this.audioStreamId = null;
            audioStopped = true;
            audioController.stopAudio();
        }
        if (reason.audioOperation) {
            notifyAudioOperation(false);
        }
    }

    /**
     * Reads the field once, so a concurrent setAudioListener(null) cannot cause a null call.
     */
    public final void notifyAudioOperation(boolean open) {
        AudioOperationListener audioListener = this.audioListener;
        if (audioListener != null) {
            audioListener.onAudioOperation(open);
        }
    }

    /**
     * Checks the transport layer only; the server's rspCode is judged by isRspError or
     * isRspSuccess.
     */
    public final boolean isMsgSuccess(MsgWrapper msgWrapper) {
        if (msgWrapper == null) {
            LogTimer.logInfo("ChatRoomManager::isMsgSuccess msgWrapper == null");
            return false;
        }
        if (msgWrapper.error != 0) {
            LogTimer.logInfo("ChatRoomManager::isMsgSuccess error:" + msgWrapper.error);
            return false;
        }
        return true;
    }

    /**
     * Stricter than isRspSuccess: code 1 on type 2001 counts as an error here. Callers must pass a
     * non-null wrapper, which isMsgSuccess ensures first.
     */
    public final boolean isRspError(MsgWrapper msgWrapper) {
        return msgWrapper.msg instanceof LdServerVoiceChat.VoiceChatRsp && ((LdServerVoiceChat.VoiceChatRsp)msgWrapper.msg).getRspCode() != 0;
    }

    public final boolean isRspSuccess(LdServerVoiceChat.VoiceChatRsp rsp) {
        return rsp.getRspCode() == 0 || (rsp.getRspCode() == 1 && rsp.getType() == 2001);
    }

    public final int countStreams(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Describe value 1 is the publish flag set by sendPublicStreamMessage.
     */
    public final int countActiveStreams(LdServerVoiceChat.VoiceChatStreamReq req) {
        int count = 0;
        if (req == null || req.getStreamList() == null) {
            return count;
        }
        for (LdServerVoiceChat.StreamInfo stream : req.getStreamList()) {
            if (stream != null && stream.getDescribe() == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Identity hash, so two instances of one class can be told apart in logs.
     */
    public final String describeListener(MessageListener listener) {
        if (listener == null) {
            return "null";
        }
        return listener.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(listener));
    }

    /**
     * The heartbeat timer is not stopped here; the generation bump makes its ticks skip.
     * Listeners, identity and publish ids survive.
     */
    public final void resetSession() {
        generation++;
        loggedIn = false;
        streamCache = null;
        roomId = 0;
        serialNum = 0;
        lastHeartbeatSerial = 0;
        loginState = IStream.RoomLoginState.LOGOUT;
    }

    /**
     * The user diff runs before the stream diff, and the cache is replaced only after both, as a
     * copy of the new list.
     */
    public final void updateChatStreamList(List<LdServerVoiceChat.VoiceChatStreamReq> liveStreamList, boolean updateUserState, boolean updateUserView) {
        if (liveStreamList == null) {
            liveStreamList = Collections.emptyList();
        }
        List<LdServerVoiceChat.VoiceChatStreamReq> oldStreamList = streamCache != null ? streamCache : Collections.emptyList();
        LogTimer.logInfo("ChatRoomManager::updateChatStreamList start updateUser:%b updateStream:%b new:%s old:%s listener:%s",
                updateUserView, updateUserState, describeStreamList(liveStreamList), describeStreamList(oldStreamList),
                describeListener(listener));
        if (updateUserView) {
            notifyUserDiff(buildUserMapByUid(oldStreamList), buildUserMapByUid(liveStreamList));
        }
        if (updateUserState) {
            notifyStreamDiff(mapStreamsById(oldStreamList), mapStreamsById(liveStreamList));
        }
        streamCache = new ArrayList<>(liveStreamList);
        LogTimer.logInfo("ChatRoomManager::updateChatStreamList done cache:%s", describeStreamList(streamCache));
    }

    /**
     * Entries without a uid, or for another room, are skipped, and the first entry per uid wins.
     * Example: a user on two devices who leaves one is still present, so no offline callback is
     * sent.
     */
    public final Map<String, LdServerVoiceChat.VoiceChatStreamReq> buildUserMapByUid(
            List<LdServerVoiceChat.VoiceChatStreamReq> liveStreamList) {
        Map<String, LdServerVoiceChat.VoiceChatStreamReq> userMapByUid = new HashMap<>();
        if (liveStreamList == null) return userMapByUid;
        for (LdServerVoiceChat.VoiceChatStreamReq req : liveStreamList) {
            if (req == null || req.getUid() == null || req.getUid().isEmpty()) {
                continue;
            }
            if (req.getRoomID() != roomId) {
                LogTimer.logInfo("ChatRoomManager::userMapByUid skip reason:room-mismatch stream:%s currentRoom:%s",
                        describeStreamReq(req), roomId);
                continue;
            }
            if (!userMapByUid.containsKey(req.getUid())) {
                userMapByUid.put(req.getUid(), req);
            }
        }
        LogTimer.logInfo("ChatRoomManager::userMapByUid snapshotOnly users:%s source:%s",
                userMapByUid.keySet(), describeStreamList(liveStreamList));
        return userMapByUid;
    }

    /**
     * Only streams flagged 1 in the current room count. If two devices report the same id, the
     * later entry owns it.
     */
    public final Map<Long, LdServerVoiceChat.VoiceChatStreamReq> mapStreamsById(
            List<LdServerVoiceChat.VoiceChatStreamReq> list) {
        Map<Long, LdServerVoiceChat.VoiceChatStreamReq> map = new HashMap<>();
        if (list == null) return map;
        for (LdServerVoiceChat.VoiceChatStreamReq req : list) {
            if (req == null || req.getRoomID() != roomId || req.getStreamList() == null) {
                continue;
            }
            for (LdServerVoiceChat.StreamInfo stream : req.getStreamList()) {
                if (stream == null || stream.getDescribe() != 1) {
                    continue;
                }
                map.put(stream.getStreamID(), req);
            }
        }
        return map;
    }

    public final boolean isSameOwner(LdServerVoiceChat.VoiceChatStreamReq a, LdServerVoiceChat.VoiceChatStreamReq b) {
        return a != null && b != null
                && a.getDeviceID() == b.getDeviceID()
                && a.getUid().equals(b.getUid());
    }

    /**
     * Returns an empty string unless the listener is a RoomDevice that knows the uid.
     */
    public final String getUserDisplayName(String uid) {
        String nikeName = "";

        if (uid != null && listener instanceof RoomDevice) {
            RoomUser user = ((RoomDevice) listener).getUser(uid);
            if (user != null) {
                nikeName = user.displayNameInRoom();
            }
        }
        return nikeName;
    }

    /**
     * Parses deviceId on each call, so it needs init to have run.
     */
    public final boolean isSelf(String uid, long remoteDeviceId) {
        return uid.equals(this.uid) && remoteDeviceId == Long.valueOf(deviceId).longValue();
    }

    /**
     * Only types 1004 and 1005 carry an online count that is forwarded, and only to a RoomDevice
     * listener.
     */
    public final void applyServerOnlineUserCount(LdServerVoiceChat.VoiceChatRsp rsp) {
        if (rsp == null) {
            return;
        }
        int rspType = rsp.getType();
        if (rspType != 1004 && rspType != 1005) {
            return;
        }
        if (!(listener instanceof RoomDevice)) {
            LogTimer.logInfo("ChatRoomManager::applyServerOnlineUserCount skip reason:listener-not-room type:%s online:%s listener:%s",
                    rspType, rsp.getOnlineUNum(), describeListener(listener));
            return;
        }
        ((RoomDevice) listener).updateOnlineCount(rsp.getOnlineUNum(), "voice-chat-" + rspType);
    }

    /**
     * Removals are sent first, then additions, then an owner change for ids present in both lists.
     * Example: old {10:A}, new {10:B, 11:A} gives start 11 for A, then stop 10 for A and start 10
     * for B. Streams of this device are filtered out in notifyStreamChange.
     */
    public final void notifyStreamDiff(Map<Long, LdServerVoiceChat.VoiceChatStreamReq> oldMap,
                                  Map<Long, LdServerVoiceChat.VoiceChatStreamReq> newMap) {
        Set<Long> added = new HashSet<>(newMap.keySet());
        added.removeAll(oldMap.keySet());
        Set<Long> removed = new HashSet<>(oldMap.keySet());
        removed.removeAll(newMap.keySet());
        LogTimer.logInfo("ChatRoomManager::notifyStreamDiff old:%s new:%s added:%s removed:%s",
                oldMap.keySet(), newMap.keySet(), added, removed);
        if (listener == null) {
            LogTimer.logInfo("ChatRoomManager::notifyStreamDiff skip reason:listener-null");
            return;
        }
        for (Long id : removed) {
            notifyStreamChange(oldMap.get(id), id, false);
        }
        for (Long id : added) {
            notifyStreamChange(newMap.get(id), id, true);
        }
        for (Long id : newMap.keySet()) {
            LdServerVoiceChat.VoiceChatStreamReq oldReq = oldMap.get(id);
            LdServerVoiceChat.VoiceChatStreamReq newReq = newMap.get(id);
            if (oldReq != null && !isSameOwner(oldReq, newReq)) {
                LogTimer.logInfo("ChatRoomManager::notifyStreamDiff ownerChanged stream:%s old:%s new:%s",
                        id, describeStreamReq(oldReq), describeStreamReq(newReq));
                notifyStreamChange(oldReq, id, false);
                notifyStreamChange(newReq, id, true);
            }
        }
    }

    /**
     * Additions are sent before removals, and the local user is not filtered out here.
     */
    public final void notifyUserDiff(Map<String, LdServerVoiceChat.VoiceChatStreamReq> oldMap,
                                Map<String, LdServerVoiceChat.VoiceChatStreamReq> newMap) {
        Set<String> added = new HashSet<>(newMap.keySet());
        added.removeAll(oldMap.keySet());
        Set<String> removed = new HashSet<>(oldMap.keySet());
        removed.removeAll(newMap.keySet());
        LogTimer.logInfo("ChatRoomManager::notifyUserDiff old:%s new:%s added:%s removed:%s",
                oldMap.keySet(), newMap.keySet(), added, removed);
        if (listener == null) {
            LogTimer.logInfo("ChatRoomManager::notifyUserDiff skip reason:listener-null");
            return;
        }
        for (String uid : added) {
            notifyUserChange(newMap.get(uid), true);
        }
        for (String uid : removed) {
            notifyUserChange(oldMap.get(uid), false);
        }
    }

    /**
     * Callers ensure the listener is non-null before calling.
     */
    public final void notifyStreamChange(LdServerVoiceChat.VoiceChatStreamReq req, long streamId, boolean publishing) {
        if (req == null) return;
        if (isSelf(req.getUid(), req.getDeviceID())) {
            LogTimer.logInfo("ChatRoomManager::notifyStreamChange skipSelf add:%b stream:%s %s",
                    publishing, streamId, describeStreamReq(req));
            return;
        }
        LogTimer.logInfo("ChatRoomManager::notifyStreamChange dispatch add:%b stream:%s %s",
                publishing, streamId, describeStreamReq(req));
        listener.onMessageReceived(req.getRoomID(), req.getUid(), streamId, req.getDeviceID(), publishing);
    }

    /**
     * Callers ensure the listener is non-null before calling.
     */
    public final void notifyUserChange(LdServerVoiceChat.VoiceChatStreamReq req, boolean online) {
        if (req == null) return;
        LogTimer.logInfo("ChatRoomManager::notifyUserChange dispatch add:%b %s",
                online, describeStreamReq(req));
        listener.onMessageSent(req.getRoomID(), req.getUid(), getUserDisplayName(req.getUid()), online);
    }

    /**
     * The channel number becomes msgId and deviceId the channelId, with timeout 0 and reliable
     * passed as sendOnly. With no deviceId nothing is sent, and the callback is never passed on.
     */
    public final void sendMessage(int channel, byte[] payload, boolean reliable, OnMsgListener callback) {
        if (deviceId == null) {
            LogTimer.logInfo("ChatRoomManager::sendMessage skip device:null type:%s", channel);
            return;
        }
        MsgRequest request = new MsgRequest();
        request.msgId = channel;
        request.channelId = deviceId;
        request.serverMsg = payload;
        request.timeout = 0;
        request.listener = callback;
        request.sendOnly = reliable;
        AppContainer.getInstance().getChannelManager().sendMessage(request);
    }

    /**
     * Chat client bytes use message id 10010.
     */
    public final void sendHeartbeatMessage(byte[] bytes, OnMsgListener listener) {
        sendMessage(10010, bytes, false, listener);
    }

    /**
     * All room requests (login, logout, heartbeat, publish) use message id 10009.
     */
    public final void sendRequest(byte[] payload, boolean reliable, OnMsgListener callback) {
        sendMessage(10009, payload, reliable, callback);
    }

    /**
     * Every request carries this device's uid and parsed deviceId. Long.parseLong throws
     * NumberFormatException if deviceId is null, so init must have run.
     */
    public final LdServerVoiceChat.VoiceChatStreamReq.Builder newStreamReqBuilder(int type, long requestRoomId) {
        return LdServerVoiceChat.VoiceChatStreamReq.newBuilder()
                .setUid(uid)
                .setDeviceID(Long.parseLong(deviceId))
                .setType(type)
                .setRoomID(requestRoomId);
    }

}
