// Stand-in for the business gateway's TCP side (NettyTcpChannel's frames) of the loopback server.
package loopback;

import com.brinonex.protobuf.proto.LdServerBody;
import com.brinonex.protobuf.proto.LdServerMessage;
import com.brinonex.protobuf.proto.LdServerVoiceChat;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.util.AttributeKey;

/**
 * The gateway the app's NettyTcpChannel talks to, on a local port. Frames are laid out as the
 * app's EncodeHandler writes them (size, version, message id, request and response sequence,
 * error, client id, source id; message 10001 adds destination, padding and body message id).
 *
 * <ul>
 *   <li>1 auth: ConfirmReq with a token from rcmnq/selectBizNetGateway and sign md5(token + (seq
 *   + 1)); the answer's ConfirmRsp carries a 32-character key, RSA-encrypted (PKCS#1) with the
 *   public half of the key the app got as rsaPrivateKey, base64. Its last 16 characters are the
 *   AES key (AES/ECB/PKCS5Padding) of every later body in both directions.</li>
 *   <li>2 heartbeat: answered with a heartbeat.</li>
 *   <li>10009 voice (LdServerVoiceChat): 1001 login, 1002 publish or withdraw streams, 1003
 *   heartbeat, 1004 logout; answered with a VoiceChatRsp of the room's device stream list, and the
 *   others in the room get a 2001 push of the new list.</li>
 *   <li>10010 chat (LdServerMessage.ServerMsg): type 1 text (acked with its msgID, pushed to the
 *   room's other members), type 2 pull of the latest messages.</li>
 *   <li>Pushes: room changes go out as 10005 BizChangePush (changeType 3, listId the room id);
 *   {@link #pushPopUp}, {@link #pushUserChange} and {@link #pushUndock} send 10003, 10007 and
 *   10004.</li>
 * </ul>
 * A closed connection leaves the voice rooms its devices were in.
 */
public class GatewayServer implements RoomService.ChangeListener {

    public static final int MSG_AUTH = 1;
    public static final int MSG_HEARTBEAT = 2;
    public static final int MSG_COMMAND = 10001;
    public static final int MSG_PUSH = 10003;
    public static final int MSG_DEVICE = 10004;
    public static final int MSG_CHANGE = 10005;
    public static final int MSG_USER = 10007;
    public static final int MSG_CHAT = 10009;
    public static final int MSG_IM = 10010;

    public static final int ERR_AUTH = 401;
    public static final int BIZ_CHANGE_ROOM = 3;
    public static final int HISTORY_PULL = 50;

    static final AttributeKey<Session> SESSION = AttributeKey.valueOf("loopback.gateway.session");

    /**
     * One connection: its user after auth and its AES key.
     */
    public static class Session {
        public final Channel channel;
        public String uid;
        public String aesKey;

        Session(Channel channel) {
            this.channel = channel;
        }
    }

    public static class Frame {
        public int version = 1;
        public int messageId;
        public int requestSeq;
        public int responseSeq;
        public int error;
        public int clientId;
        public long sourceId;
        public long destinationId;
        public int bodyMessageId;
        public byte[] body;
    }

    /**
     * A device of a user in a voice room, with its published streams (id → describe).
     */
    public static class VoiceEntry {
        public String uid;
        public long deviceId;
        public Session session;
        public final Map<Long, Integer> streams = new LinkedHashMap<>();
    }

    public static class VoiceRoom {
        public long serial;
        public final Map<String, VoiceEntry> entries = new LinkedHashMap<>();
    }

    public final RoomService rooms;
    public final String host;
    public final KeyPair keyPair;
    public final SecureRandom random = new SecureRandom();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final Set<Session> sessions = new CopyOnWriteArraySet<>();
    public final Map<Long, VoiceRoom> voiceRooms = new LinkedHashMap<>();
    public final AtomicInteger pushSeq = new AtomicInteger();
    private EventLoopGroup bossGroup;
    private EventLoopGroup workerGroup;
    private Channel serverChannel;
    private int port;

    public GatewayServer(RoomService rooms) {
        this(rooms, "127.0.0.1");
    }

    public GatewayServer(RoomService rooms, String host) {
        this.rooms = rooms;
        this.host = host;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            this.keyPair = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        rooms.gateway = this;
        rooms.changeListener = this;
    }

    /**
     * Listens on the port (0 picks a free one) and returns the port in use.
     */
    public synchronized int start(int wantedPort) throws InterruptedException {
        if (serverChannel != null) {
            return port;
        }
        bossGroup = new NioEventLoopGroup(1);
        workerGroup = new NioEventLoopGroup(2);
        ServerBootstrap bootstrap = new ServerBootstrap()
                .group(bossGroup, workerGroup)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(4 * 1024 * 1024, 0, 4, -4, 0));
                        ch.pipeline().addLast(new FrameHandler());
                    }
                });
        serverChannel = bootstrap.bind(new InetSocketAddress(host, wantedPort)).sync().channel();
        port = ((InetSocketAddress) serverChannel.localAddress()).getPort();
        return port;
    }

    public synchronized void stop() {
        if (serverChannel != null) {
            serverChannel.close();
            serverChannel = null;
        }
        for (Session session : sessions) {
            session.channel.close();
        }
        if (bossGroup != null) {
            bossGroup.shutdownGracefully();
            workerGroup.shutdownGracefully();
            bossGroup = null;
            workerGroup = null;
        }
        port = 0;
    }

    public int getPort() {
        return port;
    }

    public String getHost() {
        return host;
    }

    /**
     * A new token for uid; the app authenticates its channel with it.
     */
    public String issueToken(String uid) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        String token = sb.toString();
        tokens.put(token, uid);
        return token;
    }

    public String getRsaPrivateKeyBase64() {
        return Base64.getEncoder().encodeToString(keyPair.getPrivate().getEncoded());
    }

    // ---- voice state, asked by the room service

    public synchronized int voiceOnlineCount(long roomId) {
        VoiceRoom room = voiceRooms.get(roomId);
        if (room == null) {
            return 0;
        }
        Set<String> uids = new LinkedHashSet<>();
        for (VoiceEntry entry : room.entries.values()) {
            uids.add(entry.uid);
        }
        return uids.size();
    }

    public synchronized boolean isUserInVoiceRoom(long roomId, String uid) {
        VoiceRoom room = voiceRooms.get(roomId);
        if (room == null) {
            return false;
        }
        for (VoiceEntry entry : room.entries.values()) {
            if (entry.uid.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A member left (or was removed from) a room: its devices leave the voice room.
     */
    public synchronized void onLeftRoom(long roomId, String uid) {
        VoiceRoom room = voiceRooms.get(roomId);
        if (room != null && room.entries.values().removeIf(entry -> entry.uid.equals(uid))) {
            room.serial++;
            pushStreamList(roomId, room, null);
        }
    }

    /**
     * A disbanded room's voice room goes; its devices get the empty list.
     */
    public synchronized void onRoomDissolved(long roomId) {
        VoiceRoom room = voiceRooms.remove(roomId);
        if (room != null) {
            List<VoiceEntry> entries = new ArrayList<>(room.entries.values());
            room.entries.clear();
            room.serial++;
            for (VoiceEntry entry : entries) {
                if (entry.session != null) {
                    send(entry.session, pushFrame(MSG_CHAT, voiceRsp(2001, 404, roomId, room).toByteArray()));
                }
            }
        }
    }

    // ---- pushes

    @Override
    public void onRoomChanged(long roomId, int operate, Collection<String> uids) {
        LdServerBody.Msg msg = LdServerBody.Msg.newBuilder()
                .setType(LdServerBody.Msg.Type.BizChangePush)
                .setBizChangePush(LdServerBody.BizChangePush.newBuilder()
                        .setServerTime(System.currentTimeMillis() / 1000)
                        .setChangeType(BIZ_CHANGE_ROOM)
                        .setOperate(operate)
                        .setListId(String.valueOf(roomId)))
                .build();
        for (String uid : uids) {
            pushToUser(uid, MSG_CHANGE, msg.toByteArray(), null);
        }
    }

    public void pushPopUp(String uid, String title, String content) {
        LdServerBody.Msg msg = LdServerBody.Msg.newBuilder()
                .setType(LdServerBody.Msg.Type.PopUpPush)
                .setPopUpPush(LdServerBody.PopUpPush.newBuilder().setTitle(title).setContent(content)
                        .setMsgid(String.valueOf(pushSeq.incrementAndGet())))
                .build();
        pushToUser(uid, MSG_PUSH, msg.toByteArray(), null);
    }

    public void pushUserChange(String uid, int changeType, String username, String portrait) {
        LdServerBody.Msg msg = LdServerBody.Msg.newBuilder()
                .setType(LdServerBody.Msg.Type.UserChangePush)
                .setUserChangePush(LdServerBody.UserChangePush.newBuilder()
                        .setServerTime(System.currentTimeMillis() / 1000).setChangeType(changeType).setUid(uid)
                        .setUsername(username == null ? "" : username).setPortrait(portrait == null ? "" : portrait))
                .build();
        pushToUser(uid, MSG_USER, msg.toByteArray(), null);
    }

    public void pushUndock(String uid, int changeType, int residuetime, String recoveryMsg) {
        LdServerBody.Msg msg = LdServerBody.Msg.newBuilder()
                .setType(LdServerBody.Msg.Type.UndockPush)
                .setUndockPush(LdServerBody.UndockPush.newBuilder()
                        .setServerTime(System.currentTimeMillis() / 1000).setChangeType(changeType)
                        .setResiduetime(residuetime).setRecoveryMsg(recoveryMsg == null ? "" : recoveryMsg))
                .build();
        pushToUser(uid, MSG_DEVICE, msg.toByteArray(), null);
    }

    public void pushToUser(String uid, int messageId, byte[] body, Session except) {
        for (Session session : sessions) {
            if (session != except && uid.equals(session.uid)) {
                send(session, pushFrame(messageId, body));
            }
        }
    }

    /**
     * Pushes carry response sequence 0, which no request of the app has.
     */
    public Frame pushFrame(int messageId, byte[] body) {
        Frame frame = new Frame();
        frame.messageId = messageId;
        frame.requestSeq = pushSeq.incrementAndGet();
        frame.responseSeq = 0;
        frame.body = body;
        return frame;
    }

    public Frame reply(Frame request, byte[] body, int error) {
        Frame frame = new Frame();
        frame.messageId = request.messageId;
        frame.requestSeq = request.requestSeq;
        frame.responseSeq = request.requestSeq;
        frame.error = error;
        frame.destinationId = request.sourceId;
        frame.body = body;
        return frame;
    }

    // ---- frame handling

    final class FrameHandler extends SimpleChannelInboundHandler<ByteBuf> {
        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            Session session = new Session(ctx.channel());
            ctx.channel().attr(SESSION).set(session);
            sessions.add(session);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            Session session = ctx.channel().attr(SESSION).get();
            if (session != null) {
                sessions.remove(session);
                leaveAllVoiceRooms(session);
            }
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf buf) {
            Session session = ctx.channel().attr(SESSION).get();
            Frame frame = decode(buf, session);
            if (frame == null) {
                return;
            }
            onFrame(session, frame);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }

    public void onFrame(Session session, Frame frame) {
        try {
            if (frame.messageId == MSG_AUTH) {
                onAuth(session, frame);
                return;
            }
            if (session.uid == null) {
                send(session, reply(frame, null, ERR_AUTH));
                return;
            }
            switch (frame.messageId) {
                case MSG_HEARTBEAT:
                    send(session, reply(frame, null, 0));
                    break;
                case MSG_CHAT:
                    onVoice(session, frame);
                    break;
                case MSG_IM:
                    onIm(session, frame);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            send(session, reply(frame, null, 500));
        }
    }

    public void onAuth(Session session, Frame frame) throws Exception {
        LdServerBody.ConfirmReq req = LdServerBody.Msg.parseFrom(frame.body).getConfirmReq();
        String uid = tokens.get(req.getToken());
        String expected = md5(req.getToken() + (req.getSeq() + 1));
        if (uid == null || !expected.equals(req.getSign())) {
            send(session, reply(frame, null, ERR_AUTH));
            return;
        }
        String keyText = randomText(32);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());
        String secret = Base64.getEncoder().encodeToString(rsa.doFinal(keyText.getBytes(StandardCharsets.UTF_8)));
        LdServerBody.Msg rsp = LdServerBody.Msg.newBuilder()
                .setType(LdServerBody.Msg.Type.ConfirmRsp)
                .setConfirmRsp(LdServerBody.ConfirmRsp.newBuilder().setSecretKey(secret))
                .build();
        // The auth answer goes out in the clear; the key applies from the next frame on.
        send(session, reply(frame, rsp.toByteArray(), 0));
        session.uid = uid;
        session.aesKey = keyText.substring(keyText.length() - 16);
    }

    public void onVoice(Session session, Frame frame) throws Exception {
        LdServerVoiceChat.VoiceChatStreamReq req = LdServerVoiceChat.VoiceChatStreamReq.parseFrom(frame.body);
        long roomId = req.getRoomID();
        // Asked before taking this server's lock: the room service may call back into it.
        if (!session.uid.equals(req.getUid()) || !rooms.isMember(roomId, session.uid)) {
            send(session, reply(frame, voiceRsp(req.getType(), 403, roomId, null).toByteArray(), 0));
            return;
        }
        onVoiceLocked(session, frame, req, roomId);
    }

    public synchronized void onVoiceLocked(Session session, Frame frame, LdServerVoiceChat.VoiceChatStreamReq req, long roomId) {
        String key = session.uid + "/" + req.getDeviceID();
        VoiceRoom room = voiceRooms.get(roomId);
        switch (req.getType()) {
            case 1001: {
                if (room == null) {
                    room = new VoiceRoom();
                    voiceRooms.put(roomId, room);
                }
                VoiceEntry entry = room.entries.get(key);
                if (entry == null) {
                    entry = new VoiceEntry();
                    entry.uid = session.uid;
                    entry.deviceId = req.getDeviceID();
                    room.entries.put(key, entry);
                }
                entry.session = session;
                room.serial++;
                send(session, reply(frame, voiceRsp(1001, 0, roomId, room).toByteArray(), 0));
                pushStreamList(roomId, room, session);
                break;
            }
            case 1002: {
                VoiceEntry entry = room == null ? null : room.entries.get(key);
                if (entry == null) {
                    send(session, reply(frame, voiceRsp(1002, 404, roomId, null).toByteArray(), 0));
                    return;
                }
                for (LdServerVoiceChat.StreamInfo stream : req.getStreamList()) {
                    if (stream.getDescribe() == 1) {
                        entry.streams.put(stream.getStreamID(), 1);
                    } else {
                        entry.streams.remove(stream.getStreamID());
                    }
                }
                room.serial++;
                send(session, reply(frame, voiceRsp(1002, 0, roomId, room).toByteArray(), 0));
                pushStreamList(roomId, room, session);
                break;
            }
            case 1003: {
                if (room == null || !room.entries.containsKey(key)) {
                    send(session, reply(frame, voiceRsp(1003, 404, roomId, null).toByteArray(), 0));
                    return;
                }
                send(session, reply(frame, voiceRsp(1003, 0, roomId, room).toByteArray(), 0));
                // A device behind on the list gets the current one.
                if (req.getSerialNum() < room.serial) {
                    send(session, pushFrame(MSG_CHAT, voiceRsp(2001, 0, roomId, room).toByteArray()));
                }
                break;
            }
            case 1004: {
                if (room != null && room.entries.remove(key) != null) {
                    room.serial++;
                    pushStreamList(roomId, room, session);
                }
                send(session, reply(frame, voiceRsp(1004, 0, roomId, room).toByteArray(), 0));
                break;
            }
            default:
                send(session, reply(frame, voiceRsp(req.getType(), 400, roomId, null).toByteArray(), 0));
                break;
        }
    }

    public LdServerVoiceChat.VoiceChatRsp voiceRsp(int type, int code, long roomId, VoiceRoom room) {
        LdServerVoiceChat.VoiceChatRsp.Builder rsp = LdServerVoiceChat.VoiceChatRsp.newBuilder()
                .setType(type)
                .setRspCode(code)
                .setRoomID(roomId)
                .setOnlineUNum(voiceOnlineCount(roomId))
                .setSerialNum(room == null ? 0 : room.serial);
        if (room != null) {
            for (VoiceEntry entry : room.entries.values()) {
                LdServerVoiceChat.VoiceChatStreamReq.Builder item = LdServerVoiceChat.VoiceChatStreamReq.newBuilder()
                        .setType(type)
                        .setUid(entry.uid)
                        .setDeviceID(entry.deviceId)
                        .setRoomID(roomId)
                        .setSerialNum(room.serial);
                for (Map.Entry<Long, Integer> stream : entry.streams.entrySet()) {
                    item.addStream(LdServerVoiceChat.StreamInfo.newBuilder().setStreamID(stream.getKey()).setDescribe(stream.getValue()));
                }
                rsp.addDeviceStreamInfo(item);
            }
        }
        return rsp.build();
    }

    /**
     * Sends the room's stream list (2001) to every device in it but the one that changed it.
     */
    public void pushStreamList(long roomId, VoiceRoom room, Session except) {
        byte[] body = voiceRsp(2001, 0, roomId, room).toByteArray();
        Set<Session> told = new LinkedHashSet<>();
        for (VoiceEntry entry : room.entries.values()) {
            if (entry.session != null && entry.session != except && told.add(entry.session)) {
                send(entry.session, pushFrame(MSG_CHAT, body));
            }
        }
    }

    /**
     * A device of a member who is not connected here (another member's phone) publishes a stream
     * in the voice room: the devices in the room get the new list.
     */
    public synchronized void publishVoice(long roomId, String uid, long deviceId, long streamId) {
        VoiceRoom room = voiceRooms.computeIfAbsent(roomId, k -> new VoiceRoom());
        VoiceEntry entry = room.entries.computeIfAbsent(uid + "/" + deviceId, k -> new VoiceEntry());
        entry.uid = uid;
        entry.deviceId = deviceId;
        entry.streams.put(streamId, 1);
        room.serial++;
        pushStreamList(roomId, room, null);
    }

    public synchronized void leaveAllVoiceRooms(Session session) {
        for (Map.Entry<Long, VoiceRoom> e : voiceRooms.entrySet()) {
            VoiceRoom room = e.getValue();
            if (room.entries.values().removeIf(entry -> entry.session == session)) {
                room.serial++;
                pushStreamList(e.getKey(), room, session);
            }
        }
    }

    public void onIm(Session session, Frame frame) throws Exception {
        LdServerMessage.ServerMsg req = LdServerMessage.ServerMsg.parseFrom(frame.body);
        long roomId = req.getRoomID();
        if (req.getType() == 1) {
            RoomService.ChatMessage message = rooms.addChat(roomId, session.uid, req.getContent(), req.getTime());
            if (message == null) {
                send(session, reply(frame, null, 403));
                return;
            }
            LdServerMessage.ServerMsg out = toServerMsg(roomId, message);
            send(session, reply(frame, out.toByteArray(), 0));
            for (String uid : rooms.membersOf(roomId)) {
                pushToUser(uid, MSG_IM, out.toByteArray(), session);
            }
        } else if (req.getType() == 2) {
            List<RoomService.ChatMessage> history = rooms.chatHistory(roomId, session.uid, HISTORY_PULL);
            if (history == null) {
                send(session, reply(frame, null, 403));
                return;
            }
            LdServerMessage.ServerMsg.Builder out = LdServerMessage.ServerMsg.newBuilder().setType(2).setRoomID(roomId)
                    .setTime(System.currentTimeMillis());
            for (RoomService.ChatMessage message : history) {
                out.addMsgList(toServerMsg(roomId, message));
            }
            send(session, reply(frame, out.build().toByteArray(), 0));
        } else {
            send(session, reply(frame, null, 400));
        }
    }

    public static LdServerMessage.ServerMsg toServerMsg(long roomId, RoomService.ChatMessage message) {
        return LdServerMessage.ServerMsg.newBuilder()
                .setType(1)
                .setFromUid(message.fromUid)
                .setContent(message.content)
                .setTime(message.time)
                .setRoomID(roomId)
                .setMsgID(message.msgId)
                .build();
    }

    // ---- codec

    public Frame decode(ByteBuf buf, Session session) {
        Frame frame = new Frame();
        buf.readInt();
        frame.version = buf.readByte();
        frame.messageId = buf.readShort() & 0xFFFF;
        frame.requestSeq = buf.readInt();
        frame.responseSeq = buf.readInt();
        frame.error = buf.readShort();
        frame.clientId = buf.readByte();
        frame.sourceId = buf.readLong();
        if (frame.messageId == MSG_COMMAND) {
            frame.destinationId = buf.readLong();
            buf.readByte();
            frame.bodyMessageId = buf.readShort();
        }
        if (buf.readableBytes() > 0) {
            byte[] body = new byte[buf.readableBytes()];
            buf.readBytes(body);
            if (session != null && session.aesKey != null && frame.messageId != MSG_AUTH) {
                try {
                    body = aes(Cipher.DECRYPT_MODE, session.aesKey, body);
                } catch (Exception e) {
                    return null;
                }
            }
            frame.body = body;
        } else {
            frame.body = new byte[0];
        }
        return frame;
    }

    public void send(Session session, Frame frame) {
        byte[] body = frame.body;
        if (body != null && session.aesKey != null && frame.messageId != MSG_AUTH) {
            try {
                body = aes(Cipher.ENCRYPT_MODE, session.aesKey, body);
            } catch (Exception e) {
                return;
            }
        }
        boolean extended = frame.messageId == MSG_COMMAND;
        int size = (extended ? 37 : 26) + (body == null ? 0 : body.length);
        ByteBuf out = session.channel.alloc().buffer(size);
        out.writeInt(size);
        out.writeByte(frame.version);
        out.writeShort((short) frame.messageId);
        out.writeInt(frame.requestSeq);
        out.writeInt(frame.responseSeq);
        out.writeShort((short) frame.error);
        out.writeByte(0);
        out.writeLong(frame.sourceId);
        if (extended) {
            out.writeLong(frame.destinationId);
            out.writeByte(0);
            out.writeShort((short) frame.bodyMessageId);
        }
        if (body != null) {
            out.writeBytes(body);
        }
        session.channel.writeAndFlush(out);
    }

    public static byte[] aes(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }

    public String randomText(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public List<Session> sessionsOf(String uid) {
        List<Session> list = new ArrayList<>();
        for (Session session : sessions) {
            if (uid.equals(session.uid)) {
                list.add(session);
            }
        }
        return list;
    }
}
