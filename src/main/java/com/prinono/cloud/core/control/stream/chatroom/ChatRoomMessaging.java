package com.prinono.cloud.core.control.stream.chatroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brinonex.protobuf.proto.LdServerMessage;
import com.prinono.cloud.core.channel.MsgWrapper;
import com.prinono.cloud.core.channel.OnMsgListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import app.log.LogTimer;
import app.message.ImMessage;
import app.message.MessagesCallback;
import app.util.Invokers;

/**
 * Text chat of the voice room over the gateway's IM frames (MSG_TYPE_IM, LdServerMessage.ServerMsg).
 * Type 1 is a text message: sent by this client and acked by the server with its msgID, pushed by
 * the server when someone else writes. Type 2 pulls the room's latest messages (msgList).
 *
 * <p>It keeps the messages of the open room, an unread count per room for messages from others,
 * and tells listeners of new messages (StreamCallback), unread changes (StreamIdListener) and the
 * message list (MessagesCallback, with the whole list whenever messages from others or a pull
 * arrive). Callbacks run on the main thread.</p>
 */
public class ChatRoomMessaging {

    public static final int MSG_TEXT = 1;
    public static final int MSG_PULL = 2;
    /**
     * Messages kept per room (the latest).
     */
    public static final int MAX_MESSAGES = 200;

    /**
     * What the client needs from its session: who is talking, in which room, and how bytes go out.
     */
    public interface ChatSession {
        String getUid();

        long getDeviceId();

        long getCurrentRoomId();

        void sendBytes(byte[] bytes, OnMsgListener listener);
    }

    public final ChatSession session;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final List<ImMessage> messages = new ArrayList<>();
    public final Map<Long, Integer> unreadCounts = new HashMap<>();
    public final CopyOnWriteArraySet<ChatRoomManager.StreamCallback> messageListeners = new CopyOnWriteArraySet<>();
    public final CopyOnWriteArraySet<ChatRoomManager.StreamIdListener> roomListeners = new CopyOnWriteArraySet<>();
    public MessagesCallback listener;
    public long openRoomId;

    public ChatRoomMessaging(ChatSession session) {
        this.session = session;
    }

    /**
     * Forgets the open room, its messages, the unread counts and the list callback. Listeners of
     * new messages and unread changes stay registered.
     */
    public void reset() {
        openRoomId = 0;
        messages.clear();
        unreadCounts.clear();
        listener = null;
    }

    /**
     * The room was entered: its messages are pulled from the server.
     */
    public void openRoom(Context context, long roomId) {
        if (openRoomId != roomId) {
            messages.clear();
        }
        openRoomId = roomId;
        LogTimer.logInfo("ChatRoomMessaging::openRoom room:%s", roomId);
        pull(roomId, null);
    }

    /**
     * The room's messages have been seen: its unread count goes back to 0.
     */
    public void closeRoom(long roomId) {
        Integer before = unreadCounts.remove(roomId);
        if (before != null && before > 0) {
            notifyRoom(roomId);
        }
    }

    public int getUnreadCount(long roomId) {
        Integer count = unreadCounts.get(roomId);
        return count == null ? 0 : count;
    }

    /**
     * Pulls the open room's latest messages and hands them to the callback (null outside a room or
     * when the pull fails).
     */
    public void pullLatest(Invokers.Invoker1<List<ImMessage>> callback) {
        if (openRoomId == 0) {
            if (callback != null) {
                callback.invoke(null);
            }
            return;
        }
        pull(openRoomId, callback);
    }

    public void addMessageListener(ChatRoomManager.StreamCallback callback) {
        if (callback != null) {
            messageListeners.add(callback);
        }
    }

    public void removeMessageListener(ChatRoomManager.StreamCallback callback) {
        messageListeners.remove(callback);
    }

    public void addRoomListener(ChatRoomManager.StreamIdListener callback) {
        if (callback != null) {
            roomListeners.add(callback);
        }
    }

    public void removeRoomListener(ChatRoomManager.StreamIdListener callback) {
        roomListeners.remove(callback);
    }

    /**
     * The list callback of the chat view; it gets the open room's messages at once.
     */
    public void setListener(MessagesCallback callback) {
        this.listener = callback;
        if (callback != null) {
            callback.onMessagesLoaded(new ArrayList<>(messages));
        }
    }

    /**
     * Sends a text to the open room. The callback gets the message as the server acked it, or null
     * when there is no room or the server refused it.
     */
    public void sendText(String text, Invokers.Invoker1<ImMessage> callback) {
        ImMessage message = new ImMessage(session.getCurrentRoomId(), session.getUid(), text, System.currentTimeMillis());
        send(message, callback);
    }

    public void send(ImMessage message, Invokers.Invoker1<ImMessage> callback) {
        long roomId = message.roomId != 0 ? message.roomId : session.getCurrentRoomId();
        if (roomId == 0 || message.content == null) {
            if (callback != null) {
                callback.invoke(null);
            }
            return;
        }
        message.roomId = roomId;
        if (message.uid == null) {
            message.uid = session.getUid();
        }
        LdServerMessage.ServerMsg msg = LdServerMessage.ServerMsg.newBuilder()
                .setType(message.type)
                .setFromUid(message.uid)
                .setRoomID(roomId)
                .setContent(message.content)
                .setTime(message.timeMs)
                .build();
        session.sendBytes(msg.toByteArray(), wrapper -> onSendReply(message, wrapper, callback));
    }

    private void onSendReply(ImMessage message, MsgWrapper wrapper, Invokers.Invoker1<ImMessage> callback) {
        if (wrapper == null || wrapper.error != 0 || !(wrapper.msg instanceof LdServerMessage.ServerMsg)) {
            LogTimer.logInfo("ChatRoomMessaging::send failed room:%s reply:%s", message.roomId, wrapper);
            postResult(callback, null);
            return;
        }
        LdServerMessage.ServerMsg reply = (LdServerMessage.ServerMsg) wrapper.msg;
        message.msgId = reply.getMsgID();
        if (reply.getTime() > 0) {
            message.timeMs = reply.getTime();
        }
        if (message.roomId == openRoomId) {
            addMessage(message);
        }
        postResult(callback, message);
    }

    /**
     * An IM frame the server pushed (replies to this client's requests went to their listeners).
     */
    public void handleMessage(MsgWrapper msgWrapper) {
        if (msgWrapper == null || msgWrapper.isResponseMsg || msgWrapper.error != 0
                || !(msgWrapper.msg instanceof LdServerMessage.ServerMsg)) {
            return;
        }
        LdServerMessage.ServerMsg msg = (LdServerMessage.ServerMsg) msgWrapper.msg;
        if (msg.getType() != MSG_TEXT) {
            return;
        }
        ImMessage message = toImMessage(msg);
        if (message.uid != null && message.uid.equals(session.getUid())) {
            return;
        }
        if (message.roomId == openRoomId && !addMessage(message)) {
            return;
        }
        unreadCounts.put(message.roomId, getUnreadCount(message.roomId) + 1);
        for (ChatRoomManager.StreamCallback callback : messageListeners) {
            callback.onStream(message.roomId, message);
        }
        notifyRoom(message.roomId);
        if (message.roomId == openRoomId && listener != null) {
            listener.onMessagesLoaded(new ArrayList<>(messages));
        }
    }

    private void pull(long roomId, Invokers.Invoker1<List<ImMessage>> callback) {
        LdServerMessage.ServerMsg msg = LdServerMessage.ServerMsg.newBuilder()
                .setType(MSG_PULL)
                .setFromUid(session.getUid() == null ? "" : session.getUid())
                .setRoomID(roomId)
                .setTime(System.currentTimeMillis())
                .build();
        session.sendBytes(msg.toByteArray(), wrapper -> onPullReply(roomId, wrapper, callback));
    }

    private void onPullReply(long roomId, MsgWrapper wrapper, Invokers.Invoker1<List<ImMessage>> callback) {
        if (wrapper == null || wrapper.error != 0 || !(wrapper.msg instanceof LdServerMessage.ServerMsg)) {
            LogTimer.logInfo("ChatRoomMessaging::pull failed room:%s reply:%s", roomId, wrapper);
            postResult(callback, null);
            return;
        }
        List<ImMessage> list = new ArrayList<>();
        for (LdServerMessage.ServerMsg item : ((LdServerMessage.ServerMsg) wrapper.msg).getMsgListList()) {
            list.add(toImMessage(item));
        }
        if (roomId == openRoomId) {
            messages.clear();
            messages.addAll(list);
            trim();
            if (listener != null) {
                listener.onMessagesLoaded(new ArrayList<>(messages));
            }
        }
        postResult(callback, list);
    }

    private ImMessage toImMessage(LdServerMessage.ServerMsg msg) {
        ImMessage message = new ImMessage(msg.getRoomID(), msg.getFromUid(), msg.getContent(), msg.getTime());
        message.type = msg.getType();
        message.msgId = msg.getMsgID();
        return message;
    }

    /**
     * Adds a message to the open room's list; false when a message with its server id is there.
     */
    private boolean addMessage(ImMessage message) {
        if (message.msgId != 0) {
            for (ImMessage item : messages) {
                if (item.msgId == message.msgId) {
                    return false;
                }
            }
        }
        messages.add(message);
        trim();
        return true;
    }

    private void trim() {
        while (messages.size() > MAX_MESSAGES) {
            messages.remove(0);
        }
    }

    private void notifyRoom(long roomId) {
        for (ChatRoomManager.StreamIdListener callback : roomListeners) {
            callback.onStreamId(roomId);
        }
    }

    private <T> void postResult(Invokers.Invoker1<T> callback, T value) {
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.invoke(value);
        } else {
            mainHandler.post(() -> callback.invoke(value));
        }
    }
}
