// Stand-in for the business server's room service (rcmnqRoom/* and rcmnq/selectBizNetGateway) of the loopback server.
package loopback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The rooms of the loopback server, in memory: rooms with their members and devices, invitation
 * codes, invitations, requests for operate power and each room's chat history (the gateway keeps
 * it here). Every path has one handler taking the request's JSON body and answering
 * {"code","message","data"}; {@link #handle} picks it by path. The caller is the request's "uid"
 * (its token is checked by {@link Accounts}). Changes that concern other members are announced to
 * the {@link ChangeListener} (the gateway pushes them as business changes).
 */
public class RoomService {

    public static final int OK = 0;
    public static final int ERR_PARAM = 1;
    public static final int ERR_TOKEN = 8;
    public static final int ERR_NO_ROOM = 2101;
    public static final int ERR_NO_USER = 2102;
    public static final int ERR_NOT_MEMBER = 2103;
    public static final int ERR_LOCKED = 2104;
    public static final int ERR_ALREADY_IN = 2105;
    public static final int ERR_BAD_CODE = 2106;
    public static final int ERR_NO_DEVICE = 2107;
    public static final int ERR_OWNER_QUIT = 2108;
    public static final int ERR_NOT_OWNER = 2109;
    public static final int ERR_ROOM_FULL = 2110;

    public static final int MEMBER_OWNER = 1;
    public static final int MEMBER_OPERATOR = 2;
    public static final int MEMBER_PLAIN = 0;

    public static final int MAX_USERS = 10;
    public static final int MAX_DEVICES = 20;
    public static final int CODE_VALID_HOURS = 24;
    public static final int HISTORY_SIZE = 200;

    /**
     * Who the users are: the account part of the loopback server answers these.
     */
    public interface Accounts {
        boolean isValid(String uid, String token);

        String nameOf(String uid);

        String avatarOf(String uid);

        /**
         * The uid of the account with this user name, or null.
         */
        String uidOfName(String name);

        /**
         * The device id of the device with this MAC, 0 when unknown.
         */
        long deviceIdOf(String uid, String rcmac);
    }

    /**
     * Accounts known only from what the room requests carry: any uid is valid, its name is the uid.
     */
    public static class OpenAccounts implements Accounts {
        public final Map<String, String> names = new HashMap<>();

        public boolean isValid(String uid, String token) {
            return uid != null && !uid.isEmpty();
        }

        public String nameOf(String uid) {
            String name = names.get(uid);
            return name != null ? name : uid;
        }

        public String avatarOf(String uid) {
            return "";
        }

        public String uidOfName(String name) {
            for (Map.Entry<String, String> e : names.entrySet()) {
                if (e.getValue().equals(name)) {
                    return e.getKey();
                }
            }
            return names.containsKey(name) ? name : null;
        }

        public long deviceIdOf(String uid, String rcmac) {
            return rcmac == null ? 0 : Math.abs((long) rcmac.hashCode());
        }
    }

    public interface ChangeListener {
        /**
         * Room roomId changed (operate: 1 joined, 2 left, 3 devices, 4 settings, 5 disbanded);
         * uids are the users to tell.
         */
        void onRoomChanged(long roomId, int operate, Collection<String> uids);
    }

    public static class Member {
        public long id;
        public String uid;
        public String nickname;
        public long jointime;
        public int membertype;
    }

    public static class Device {
        public long roomdeviceid;
        public long deviceid;
        public String rcmac;
        public int msid;
        public String mnqname;
        public String roomdevicename;
        public String uid;
        public int optionauth;
        public long jointime;
    }

    public static class ChatMessage {
        public long msgId;
        public String fromUid;
        public String content;
        public long time;
    }

    public static class Room {
        public long id;
        public String name;
        public String owner;
        public int locked;
        public int model = 1;
        public int indevice = 1;
        public long createtime;
        public String code;
        public long codeTime;
        public final Map<String, Member> members = new LinkedHashMap<>();
        public final Map<Long, Device> devices = new LinkedHashMap<>();
        public final List<ChatMessage> chats = new ArrayList<>();
    }

    public static class Invite {
        public String id;
        public long roomId;
        public String fromUid;
        public String toUid;
        public long time;
    }

    public static class PowerRequest {
        public int id;
        public long roomId;
        public String uid;
        public long time;
    }

    public final Gson gson = new Gson();
    public final SecureRandom random = new SecureRandom();
    public final Map<Long, Room> rooms = new LinkedHashMap<>();
    public final Map<String, Invite> invites = new LinkedHashMap<>();
    public final List<PowerRequest> powerRequests = new ArrayList<>();
    public Accounts accounts;
    public ChangeListener changeListener;
    public GatewayServer gateway;
    public long nextRoomId = 10001;
    public long nextMemberId = 1;
    public long nextRoomDeviceId = 1;
    public long nextMsgId = 1;
    public int nextRequestId = 1;

    public RoomService() {
        this(new OpenAccounts());
    }

    public RoomService(Accounts accounts) {
        this.accounts = accounts;
    }

    /**
     * Whether this service answers the path (with or without a leading slash).
     */
    public boolean handles(String path) {
        String p = normalize(path);
        return p.startsWith("rcmnqRoom/") || p.equals("rcmnq/selectBizNetGateway");
    }

    public synchronized JsonObject handle(String path, JsonObject req) {
        String uid = str(req, "uid");
        if (!accounts.isValid(uid, str(req, "token"))) {
            return fail(ERR_TOKEN, "login expired");
        }
        switch (normalize(path)) {
            case "rcmnq/selectBizNetGateway": return selectBizNetGateway(uid, req);
            case "rcmnqRoom/getUserRoomListInfoHasDetail2": return getUserRoomListInfoHasDetail2(uid, req);
            case "rcmnqRoom/getUserRoomListInfo": return getUserRoomListInfo(uid, req);
            case "rcmnqRoom/getRoomOnlineUserNumNew": return getRoomOnlineUserNumNew(uid, req);
            case "rcmnqRoom/getOneRoomDetailInfo2": return getOneRoomDetailInfo2(uid, req);
            case "rcmnqRoom/createRoom": return createRoom(uid, req);
            case "rcmnqRoom/dissolveRoom": return dissolveRoom(uid, req);
            case "rcmnqRoom/modifyName": return modifyName(uid, req);
            case "rcmnqRoom/inviteInRoom": return inviteInRoom(uid, req);
            case "rcmnqRoom/getMsgRoomInviteLists": return getMsgRoomInviteLists(uid, req);
            case "rcmnqRoom/handleRoomMsg": return handleRoomMsg(uid, req);
            case "rcmnqRoom/inviteOutRoom": return inviteOutRoom(uid, req);
            case "rcmnqRoom/userDeviceInRoom": return userDeviceInRoom(uid, req);
            case "rcmnqRoom/userDeviceOutRoom": return userDeviceOutRoom(uid, req);
            case "rcmnqRoom/modifyOptionauth2": return modifyOptionauth2(uid, req);
            case "rcmnqRoom/onOffRoomLock": return onOffRoomLock(uid, req);
            case "rcmnqRoom/getRoomInfoByCode": return getRoomInfoByCode(uid, req);
            case "rcmnqRoom/inRoomByCode": return inRoomByCode(uid, req);
            case "rcmnqRoom/getRoomInvitationCode": return getRoomInvitationCode(uid, req);
            case "rcmnqRoom/getMsgRoomIn2List": return getMsgRoomIn2List(uid, req);
            case "rcmnqRoom/ackMsgRoomIn2": return ackMsgRoomIn2(uid, req);
            case "rcmnqRoom/cutRoomSet": return cutRoomSet(uid, req);
            default: return fail(404, "no such path");
        }
    }

    // ---- rcmnq/selectBizNetGateway

    /**
     * The gateway to connect to, with a token for this user and the RSA key that unwraps the
     * channel's AES key.
     */
    public JsonObject selectBizNetGateway(String uid, JsonObject req) {
        if (gateway == null || gateway.getPort() <= 0) {
            return fail(503, "no gateway");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", gateway.getHost());
        data.addProperty("ip", gateway.getHost());
        data.addProperty("port", gateway.getPort());
        data.addProperty("token", gateway.issueToken(uid));
        data.addProperty("rsaPrivateKey", gateway.getRsaPrivateKeyBase64());
        return ok(data);
    }

    // ---- room lists and details

    public JsonObject getUserRoomListInfoHasDetail2(String uid, JsonObject req) {
        return ok(roomList(uid, true));
    }

    public JsonObject getUserRoomListInfo(String uid, JsonObject req) {
        return ok(roomList(uid, false));
    }

    public JsonObject getRoomOnlineUserNumNew(String uid, JsonObject req) {
        JsonObject data = new JsonObject();
        JsonArray ids = req.has("roomids") && req.get("roomids").isJsonArray() ? req.getAsJsonArray("roomids") : new JsonArray();
        for (JsonElement e : ids) {
            long id = e.getAsLong();
            Room room = rooms.get(id);
            if (room != null && room.members.containsKey(uid)) {
                data.addProperty(String.valueOf(id), onlineCount(id));
            }
        }
        return ok(data);
    }

    public JsonObject getOneRoomDetailInfo2(String uid, JsonObject req) {
        Room room = rooms.get(lng(req, "wjroomid"));
        if (room == null) {
            return fail(ERR_NO_ROOM, "room not found");
        }
        if (!room.members.containsKey(uid)) {
            return fail(ERR_NOT_MEMBER, "not in the room");
        }
        return ok(roomJson(room, true));
    }

    // ---- create, disband, rename

    public JsonObject createRoom(String uid, JsonObject req) {
        String name = str(req, "wjroomname");
        if (name == null || name.trim().isEmpty()) {
            return fail(ERR_PARAM, "room name is empty");
        }
        Room room = new Room();
        room.id = nextRoomId++;
        room.name = name.trim();
        room.owner = uid;
        room.createtime = now();
        addMember(room, uid, MEMBER_OWNER);
        rooms.put(room.id, room);
        return ok(roomJson(room, true));
    }

    public JsonObject dissolveRoom(String uid, JsonObject req) {
        Room room = rooms.get(lng(req, "wjroomid"));
        if (room == null) {
            return fail(ERR_NO_ROOM, "room not found");
        }
        if (!uid.equals(room.owner)) {
            return fail(ERR_NOT_OWNER, "only the owner can disband the room");
        }
        rooms.remove(room.id);
        if (gateway != null) {
            gateway.onRoomDissolved(room.id);
        }
        invites.values().removeIf(invite -> invite.roomId == room.id);
        powerRequests.removeIf(request -> request.roomId == room.id);
        notifyChanged(room, 5, room.members.keySet());
        return ok(null);
    }

    /**
     * optype roomname (owner), roommnq (the device's note: its owner or the room owner) or
     * nickname (the caller's own name in the room).
     */
    public JsonObject modifyName(String uid, JsonObject req) {
        Room room = rooms.get(lng(req, "wjroomid"));
        if (room == null) {
            return fail(ERR_NO_ROOM, "room not found");
        }
        if (!room.members.containsKey(uid)) {
            return fail(ERR_NOT_MEMBER, "not in the room");
        }
        String newName = str(req, "newname");
        if (newName == null || newName.isEmpty()) {
            return fail(ERR_PARAM, "name is empty");
        }
        String optype = str(req, "optype");
        if ("roomname".equals(optype)) {
            if (!uid.equals(room.owner)) {
                return fail(ERR_NOT_OWNER, "only the owner can rename the room");
            }
            room.name = newName;
        } else if ("roommnq".equals(optype)) {
            Device device = room.devices.get(lng(req, "roomdeviceid"));
            if (device == null) {
                return fail(ERR_NO_DEVICE, "device not in the room");
            }
            if (!uid.equals(device.uid) && !uid.equals(room.owner)) {
                return fail(ERR_NOT_OWNER, "not allowed");
            }
            device.roomdevicename = newName;
        } else if ("nickname".equals(optype)) {
            room.members.get(uid).nickname = newName;
        } else {
            return fail(ERR_PARAM, "unknown optype");
        }
        notifyChanged(room, 4, othersOf(room, uid));
        return ok(null);
    }

    // ---- invitations

    /**
     * A member invites an account by its user name; the invitee sees the invitation in
     * getMsgRoomInviteLists and accepts it with handleRoomMsg.
     */
    public JsonObject inviteInRoom(String uid, JsonObject req) {
        Room room = rooms.get(lng(req, "wjroomid"));
        if (room == null) {
            return fail(ERR_NO_ROOM, "room not found");
        }
        if (!uid.equals(room.owner)) {
            return fail(ERR_NOT_OWNER, "only the owner can invite");
        }
        String toUid = accounts.uidOfName(str(req, "inviteuname"));
        if (toUid == null) {
            return fail(ERR_NO_USER, "no such user");
        }
        if (room.members.containsKey(toUid)) {
            return fail(ERR_ALREADY_IN, "already in the room");
        }
        if (room.members.size() >= MAX_USERS) {
            return fail(ERR_ROOM_FULL, "the room is full");
        }
        Invite invite = new Invite();
        invite.id = String.valueOf(nextRequestId++);
        invite.roomId = room.id;
        invite.fromUid = uid;
        invite.toUid = toUid;
        invite.time = now();
        invites.put(invite.id, invite);
        notifyChanged(room, 1, java.util.Collections.singleton(toUid));
        return ok(null);
    }

    public JsonObject getMsgRoomInviteLists(String uid, JsonObject req) {
        JsonArray list = new JsonArray();
        for (Invite invite : invites.values()) {
            Room room = rooms.get(invite.roomId);
            if (room == null || !uid.equals(invite.toUid)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("roommsgid", invite.id);
            item.addProperty("wjroomid", room.id);
            item.addProperty("roomName", room.name);
            item.addProperty("uid", invite.fromUid);
            item.addProperty("userName", accounts.nameOf(invite.fromUid));
            item.addProperty("headportraiturl", accounts.avatarOf(invite.fromUid));
            item.addProperty("createtime", invite.time);
            list.add(item);
        }
        return ok(list);
    }

    public JsonObject handleRoomMsg(String uid, JsonObject req) {
        Invite invite = invites.get(str(req, "roommsgid"));
        if (invite == null || !uid.equals(invite.toUid)) {
            return fail(ERR_PARAM, "no such invitation");
        }
        invites.remove(invite.id);
        Room room = rooms.get(invite.roomId);
        if (room == null) {
            return fail(ERR_NO_ROOM, "room not found");
        }
        if (lng(req, "isaccept") != 1) {
            return ok(null);
        }
        return join(room, uid);
    }

    // ---- quit, kick

    /**
     * outuid leaves the room: the caller quits when it is the caller, otherwise the owner removes
     * that member (and the member's devices).
     */
    public JsonObject inviteOutRoom(String uid, JsonObject req) {
        Room room = rooms.get(lng(req, "wjroomid"));
        if (room == null) {
            return fail(ERR_NO_ROOM, "room not found");
        }
        String outUid = str(req, "outuid");
        if (outUid == null || !room.members.containsKey(outUid)) {
            return fail(ERR_NOT_MEMBER, "not in the room");
        }
        if (outUid.equals(room.owner)) {
            return fail(ERR_OWNER_QUIT, "the owner cannot leave, disband the room instead");
        }
        if (!uid.equals(outUid) && !uid.equals(room.owner)) {
            return fail(ERR_NOT_OWNER, "only the owner can remove members");
        }
        Set<String> told = new LinkedHashSet<>(room.members.keySet());
        room.members.remove(outUid);
        room.devices.values().removeIf(device -> outUid.equals(device.uid));
        powerRequests.removeIf(request -> request.roomId == room.id && outUid.equals(request.uid));
        if (gateway != null) {
            gateway.onLeftRoom(room.id, outUid);
        }
        notifyChanged(room, 2, told);
        return ok(null);
    }

    // ---- devices

    /**
     * Puts the caller's devices (rcmnqlist of {rcmac, msid, mnqname}) into the room; optionauth
     * 1 lets members operate them.
     */
    public JsonObject userDeviceInRoom(String uid, JsonObject req) {
        Room room = rooms.get(lng(req, "wjroomid"));
        if (room == null) {
            return fail(ERR_NO_ROOM, "room not found");
        }
        if (!room.members.containsKey(uid)) {
            return fail(ERR_NOT_MEMBER, "not in the room");
        }
        if (room.indevice == 0 && room.model == 2 && !uid.equals(room.owner)) {
            return fail(ERR_NOT_OWNER, "members may not add devices");
        }
        JsonArray list = req.has("rcmnqlist") && req.get("rcmnqlist").isJsonArray() ? req.getAsJsonArray("rcmnqlist") : new JsonArray();
        if (room.devices.size() + list.size() > MAX_DEVICES) {
            return fail(ERR_ROOM_FULL, "too many devices");
        }
        int optionauth = (int) lng(req, "optionauth");
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            String rcmac = str(item, "rcmac");
            int msid = (int) lng(item, "msid");
            boolean present = false;
            for (Device device : room.devices.values()) {
                if (device.msid == msid && rcmac != null && rcmac.equals(device.rcmac)) {
                    present = true;
                    break;
                }
            }
            if (present) {
                continue;
            }
            Device device = new Device();
            device.roomdeviceid = nextRoomDeviceId++;
            device.rcmac = rcmac;
            device.deviceid = accounts.deviceIdOf(uid, rcmac);
            device.msid = msid;
            device.mnqname = str(item, "mnqname");
            device.uid = uid;
            device.optionauth = optionauth;
            device.jointime = now();
            room.devices.put(device.roomdeviceid, device);
        }
        notifyChanged(room, 3, othersOf(room, uid));
        return ok(null);
    }

    public JsonObject userDeviceOutRoom(String uid, JsonObject req) {
        Room room = rooms.get(lng(req, "wjroomid"));
        if (room == null) {
            return fail(ERR_NO_ROOM, "room not found");
        }
        Device device = room.devices.get(lng(req, "roomdeviceid"));
        if (device == null) {
            return fail(ERR_NO_DEVICE, "device not in the room");
        }
        if (!uid.equals(device.uid) && !uid.equals(room.owner)) {
            return fail(ERR_NOT_OWNER, "not allowed");
        }
        room.devices.remove(device.roomdeviceid);
        notifyChanged(room, 3, othersOf(room, uid));
        return ok(null);
    }

    /**
     * Whether members may operate a device (its owner decides).
     */
    public JsonObject modifyOptionauth2(String uid, JsonObject req) {
        Room room = rooms.get(lng(req, "wjroomId"));
        if (room == null) {
            return fail(ERR_NO_ROOM, "room not found");
        }
        Device device = room.devices.get(lng(req, "roomdeviceid"));
        if (device == null) {
            return fail(ERR_NO_DEVICE, "device not in the room");
        }
        if (!uid.equals(device.uid)) {
            return fail(ERR_NOT_OWNER, "only the device's owner decides");
        }
        device.optionauth = (int) lng(req, "optionauth");
        notifyChanged(room, 3, othersOf(room, uid));
        return ok(null);
    }

    // ---- lock, codes

    public JsonObject onOffRoomLock(String uid, JsonObject req) {
        Room room = rooms.get(lng(req, "wjroomid"));
        if (room == null) {
            return fail(ERR_NO_ROOM, "room not found");
        }
        if (!uid.equals(room.owner)) {
            return fail(ERR_NOT_OWNER, "only the owner can lock the room");
        }
        room.locked = lng(req, "optionauth") == 1 ? 1 : 0;
        notifyChanged(room, 4, othersOf(room, uid));
        return ok(null);
    }

    /**
     * The room's invitation code, made anew once the old one has expired. Codes begin with "fj",
     * as the share text expects.
     */
    public JsonObject getRoomInvitationCode(String uid, JsonObject req) {
        Room room = rooms.get(lng(req, "wjroomid"));
        if (room == null) {
            return fail(ERR_NO_ROOM, "room not found");
        }
        if (!room.members.containsKey(uid)) {
            return fail(ERR_NOT_MEMBER, "not in the room");
        }
        if (room.code == null || now() - room.codeTime > CODE_VALID_HOURS * 3600L) {
            room.code = newCode();
            room.codeTime = now();
        }
        JsonObject data = new JsonObject();
        data.addProperty("invitationCode", room.code);
        data.addProperty("codevalidhour", CODE_VALID_HOURS);
        return ok(data);
    }

    public JsonObject getRoomInfoByCode(String uid, JsonObject req) {
        Room room = roomByCode(str(req, "roominvitecode"));
        if (room == null) {
            return fail(ERR_BAD_CODE, "invitation code is invalid");
        }
        return ok(roomJson(room, false));
    }

    public JsonObject inRoomByCode(String uid, JsonObject req) {
        Room room = roomByCode(str(req, "roominvitecode"));
        if (room == null) {
            return fail(ERR_BAD_CODE, "invitation code is invalid");
        }
        if (room.locked == 1) {
            return fail(ERR_LOCKED, "the room is locked");
        }
        return join(room, uid);
    }

    // ---- operate power

    public JsonObject getMsgRoomIn2List(String uid, JsonObject req) {
        Room room = rooms.get(lng(req, "wjroomId"));
        if (room == null) {
            return fail(ERR_NO_ROOM, "room not found");
        }
        JsonArray list = new JsonArray();
        if (uid.equals(room.owner)) {
            for (PowerRequest request : powerRequests) {
                if (request.roomId != room.id) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("roommsgid", request.id);
                item.addProperty("wjroomid", room.id);
                item.addProperty("uid", request.uid);
                item.addProperty("userName", accounts.nameOf(request.uid));
                item.addProperty("headportraiturl", accounts.avatarOf(request.uid));
                item.addProperty("status", 0);
                item.addProperty("createtime", request.time);
                list.add(item);
            }
        }
        return ok(list);
    }

    public JsonObject ackMsgRoomIn2(String uid, JsonObject req) {
        long roomId = lng(req, "wjroomId");
        int id = (int) lng(req, "roommsgid");
        powerRequests.removeIf(request -> request.roomId == roomId && request.id == id);
        return ok(null);
    }

    /**
     * Room settings of the owner: optype "model" (1 everyone may operate shared devices, 2 only
     * whom the owner grants), "m2_set" (optionauth: members may add devices) and "m2_userpower"
     * (optionauth 2 grants outuid operate power, 0 takes it back).
     */
    public JsonObject cutRoomSet(String uid, JsonObject req) {
        Room room = rooms.get(lng(req, "wjroomId"));
        if (room == null) {
            return fail(ERR_NO_ROOM, "room not found");
        }
        if (!uid.equals(room.owner)) {
            return fail(ERR_NOT_OWNER, "only the owner changes room settings");
        }
        String optype = str(req, "optype");
        if ("model".equals(optype)) {
            int model = (int) lng(req, "model");
            if (model != 1 && model != 2) {
                return fail(ERR_PARAM, "unknown model");
            }
            room.model = model;
        } else if ("m2_set".equals(optype)) {
            room.indevice = lng(req, "optionauth") == 1 ? 1 : 0;
        } else if ("m2_userpower".equals(optype)) {
            Member member = room.members.get(str(req, "outuid"));
            if (member == null) {
                return fail(ERR_NOT_MEMBER, "not in the room");
            }
            if (member.membertype == MEMBER_OWNER) {
                return fail(ERR_PARAM, "the owner keeps operate power");
            }
            member.membertype = lng(req, "optionauth") == 2 ? MEMBER_OPERATOR : MEMBER_PLAIN;
            powerRequests.removeIf(request -> request.roomId == room.id && member.uid.equals(request.uid));
        } else {
            return fail(ERR_PARAM, "unknown optype");
        }
        notifyChanged(room, 4, othersOf(room, uid));
        return ok(null);
    }

    // ---- chat (kept for the gateway)

    public synchronized ChatMessage addChat(long roomId, String uid, String content, long time) {
        Room room = rooms.get(roomId);
        if (room == null || !room.members.containsKey(uid)) {
            return null;
        }
        ChatMessage message = new ChatMessage();
        message.msgId = nextMsgId++;
        message.fromUid = uid;
        message.content = content;
        message.time = time > 0 ? time : System.currentTimeMillis();
        room.chats.add(message);
        while (room.chats.size() > HISTORY_SIZE) {
            room.chats.remove(0);
        }
        return message;
    }

    public synchronized List<ChatMessage> chatHistory(long roomId, String uid, int count) {
        Room room = rooms.get(roomId);
        if (room == null || !room.members.containsKey(uid)) {
            return null;
        }
        int from = Math.max(0, room.chats.size() - count);
        return new ArrayList<>(room.chats.subList(from, room.chats.size()));
    }

    public synchronized boolean isMember(long roomId, String uid) {
        Room room = rooms.get(roomId);
        return room != null && room.members.containsKey(uid);
    }

    public synchronized List<String> membersOf(long roomId) {
        Room room = rooms.get(roomId);
        return room == null ? new ArrayList<>() : new ArrayList<>(room.members.keySet());
    }

    // ---- helpers

    public final JsonObject join(Room room, String uid) {
        if (room.members.containsKey(uid)) {
            return fail(ERR_ALREADY_IN, "already in the room");
        }
        if (room.members.size() >= MAX_USERS) {
            return fail(ERR_ROOM_FULL, "the room is full");
        }
        addMember(room, uid, MEMBER_PLAIN);
        notifyChanged(room, 1, room.members.keySet());
        return ok(null);
    }

    public final void addMember(Room room, String uid, int type) {
        Member member = new Member();
        member.id = nextMemberId++;
        member.uid = uid;
        member.jointime = now();
        member.membertype = type;
        room.members.put(uid, member);
    }

    public final Room roomByCode(String code) {
        if (code == null || code.isEmpty()) {
            return null;
        }
        for (Room room : rooms.values()) {
            if (code.equals(room.code) && now() - room.codeTime <= CODE_VALID_HOURS * 3600L) {
                return room;
            }
        }
        return null;
    }

    public final String newCode() {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder("fj");
        for (int i = 0; i < 6; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public final JsonObject roomList(String uid, boolean detail) {
        JsonArray list = new JsonArray();
        for (Room room : rooms.values()) {
            if (room.members.containsKey(uid)) {
                list.add(roomJson(room, detail));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.add("roomlist", list);
        return data;
    }

    public final JsonObject roomJson(Room room, boolean detail) {
        JsonObject o = new JsonObject();
        o.addProperty("wjroomid", room.id);
        o.addProperty("roomName", room.name);
        o.addProperty("uid", room.owner);
        o.addProperty("userName", accounts.nameOf(room.owner));
        o.addProperty("headportraiturl", accounts.avatarOf(room.owner));
        o.addProperty("optionauth", room.locked);
        o.addProperty("model", room.model);
        o.addProperty("indevice", room.indevice);
        o.addProperty("usernum", room.members.size());
        o.addProperty("onlineusernum", onlineCount(room.id));
        o.addProperty("devicenum", room.devices.size());
        o.addProperty("createtime", room.createtime);
        if (detail) {
            JsonArray users = new JsonArray();
            for (Member member : room.members.values()) {
                JsonObject u = new JsonObject();
                u.addProperty("id", member.id);
                u.addProperty("useruid", member.uid);
                u.addProperty("wjroomid", room.id);
                u.addProperty("nickname", member.nickname);
                u.addProperty("username", accounts.nameOf(member.uid));
                u.addProperty("headportraiturl", accounts.avatarOf(member.uid));
                u.addProperty("jointime", member.jointime);
                u.addProperty("status", gateway != null && gateway.isUserInVoiceRoom(room.id, member.uid) ? 1 : 0);
                int count = 0;
                for (Device device : room.devices.values()) {
                    if (member.uid.equals(device.uid)) {
                        count++;
                    }
                }
                u.addProperty("sharerdevicenum", count);
                u.addProperty("membertype", member.membertype);
                users.add(u);
            }
            o.add("userlist", users);
            JsonArray devices = new JsonArray();
            for (Device device : room.devices.values()) {
                JsonObject d = gson.toJsonTree(device).getAsJsonObject();
                d.addProperty("username", accounts.nameOf(device.uid));
                d.addProperty("online", 1);
                devices.add(d);
            }
            o.add("devicelist", devices);
        }
        return o;
    }

    public final int onlineCount(long roomId) {
        return gateway == null ? 0 : gateway.voiceOnlineCount(roomId);
    }

    public final List<String> othersOf(Room room, String uid) {
        List<String> others = new ArrayList<>(room.members.keySet());
        others.remove(uid);
        return others;
    }

    public final void notifyChanged(Room room, int operate, Collection<String> uids) {
        ChangeListener listener = changeListener;
        if (listener != null && !uids.isEmpty()) {
            listener.onRoomChanged(room.id, operate, new ArrayList<>(uids));
        }
    }

    public static String normalize(String path) {
        if (path == null) {
            return "";
        }
        String p = path;
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static long lng(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsLong();
        } catch (RuntimeException ex) {
            try {
                return Long.parseLong(e.getAsString().trim());
            } catch (RuntimeException ex2) {
                return 0;
            }
        }
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("message", "success");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    public static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }
}
