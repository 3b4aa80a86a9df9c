/*
 * Models one chat room as a device. It holds the room's users, the members shown in the room grid
 * and the owners of the audio streams, and it relays changes to registered RoomObserver instances.
 * ChatRoomManager events arrive through the MessageListener methods: stream add and remove events
 * update streamOwners and the mic flags, user join and leave events update onlineUserIds and the
 * users' isOnline flags, and login status events update loginState. login clears streams, marks
 * hardware sessions online and joins the audio room with this object as its listener, and logout
 * undoes those steps. Observers are always notified through a copied list.
 */
package app.room2;

import androidx.annotation.NonNull;

import app.user.UserVipHelper;
import app.pelbelix.PelbeLixSession;
import app.log.LogTimer;
import app.message.MessageListener;

import com.prinono.cloud.core.channel.MsgWrapper;
import com.prinono.cloud.core.control.stream.IStream;
import com.prinono.cloud.core.control.stream.chatroom.ChatRoomManager;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.device.User;
import com.prinono.cloud.core.room.RoomUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 房间设备实体类
 * 表示一个房间对象，包含房间信息、用户列表和播放器项
 */
public class RoomDevice extends Device implements MessageListener {
    /**
     * Values of loginState: idle after the chat room reports LOGOUT, active after it reports
     * LOGINED.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    /**
     * Orders users by join time, then by id, returning -1, 0 or 1 from the sign of the long
     * difference; for example, jointime 100 against 250 gives -1 whatever the ids are.
     */
    public static int compareUsers(RoomUser r1, RoomUser r2) {
        long ret = r1.jointime - r2.jointime;
        if (ret > 0) {
            return 1;
        } else if (ret < 0) {
            return -1;
        } else {
            ret = r1.id - r2.id;
            if (ret > 0) {
                return 1;
            } else if (ret < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Audio-layer callback. It re-derives the local user's mic flag from the audio state and
     * stream ownership; isMicOn itself is only logged. Observers are then told through
     * onMicChanged.
     */
    private void onMicStateChanged(boolean isMicOn) {
        RoomUser localUser = users.get(UserVipHelper.getUserId());
        if (localUser != null) {
            localUser.isOpenMic = isUserMicOpen(UserVipHelper.getUserId());
        }
        logRoom("onMicStateChanged", "changed",
                "deviceOpen:%s userOpen:%s",
                isMicOn,
                localUser != null && localUser.isOpenMic);
        for (RoomObserver observer : copyObservers()) {
            observer.onMicChanged();
        }
    }

    /**
     * Same ordering as compareUsers, applied to grid members: joinTime first, with roomPlayerId as
     * the tie-breaker.
     */
    public static int comparePlayerItems(RoomMember p1, RoomMember p2) {
        long ret = p1.joinTime- p2.joinTime;
        if (ret > 0) {
            return 1;
        } else if (ret < 0) {
            return -1;
        } else {
            ret = p1.roomPlayerId - p2.roomPlayerId;
            if (ret > 0) {
                return 1;
            } else if (ret < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Log summary of at most eight users in map order; ten users give eight uid{online:…} entries
     * followed by ",...+2". A null entry prints online:false.
     */
    public final String describeOnlineUsers() {
        if (users == null || users.isEmpty()) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder("[");
        int index = 0;
        for (String uid : users.keySet()) {
            if (index > 0) {
                sb.append(',');
            }
            // The comma is appended before this check, so the overflow marker follows a separator.
            if (index >= 8) {
                sb.append("...+").append(users.size() - index);
                break;
            }
            RoomUser user = users.get(uid);
            sb.append(uid).append("{online:").append(user != null && user.isOnline).append('}');
            index++;
        }
        sb.append(']');
        return sb.toString();
    }

    /**
     * 判断一个播放器是否被认证
     *
     * @param player 播放器
     * @return 是否认证
     */
    public boolean hasPlayerAuth(Player player) {
        // Members are matched by reference, and the first member holding this exact Player
        // decides; only an auth value of 1 counts as authenticated.
        for (RoomMember roomMember : playerItems) {
            if (roomMember.player == player) {
                logRoom("getPlayerAuth", "hit",
                        "player:%s deviceId:%s playerIndex:%s roomPlayerId:%s auth:%s",
                        player,
                        player == null ? "" : player.deviceId,
                        player == null ? -1 : player.playerIndex,
                        roomMember.roomPlayerId,
                        roomMember.auth);
                return roomMember.auth == 1;
            }
        }
        // On a miss, every member is logged for diagnosis before false is returned.
        logRoom("getPlayerAuth", "miss",
                "player:%s deviceId:%s playerIndex:%s items:%s",
                player,
                player == null ? "" : player.deviceId,
                player == null ? -1 : player.playerIndex,
                playerItems.size());
        if (playerItems != null) {
            for (RoomMember roomMember : playerItems) {
                Player roomPlayer = roomMember.player;
                logRoom("getPlayerAuth", "item",
                        "player:%s deviceId:%s playerIndex:%s roomPlayerId:%s auth:%s same:%s",
                        roomPlayer,
                        roomPlayer == null ? "" : roomPlayer.deviceId,
                        roomPlayer == null ? -1 : roomPlayer.playerIndex,
                        roomMember.roomPlayerId,
                        roomMember.auth,
                        roomPlayer == player);
            }
        }
        return false;
    }

    /**
     * 获取某个播放器在房间中的Id
     *
     * @param player 播放器
     * @return roomPlayerId
     */
    public long getRoomPlayerId(Player player) {
        // Same reference match as hasPlayerAuth; -1 means no member holds this player.
        for (RoomMember roomMember : playerItems) {
            if (roomMember.player == player) {
                return roomMember.roomPlayerId;
            }
        }
        return -1;
    }

    /**
     * 获取某个设备的deviceid
     *
     * @param player 播放器
     * @return deviceid
     */
    public String getPlayerDeviceId(Player player) {
        // Returns an empty string, not null, when no member holds the player.
        for (RoomMember roomMember : playerItems) {
            if (roomMember.player == player) {
                return roomMember.deviceId;
            }
        }
        return "";
    }

    /**
     * 获取监听器数量
     *
     * @return 监听器数量
     */
    public int getObserverCount() {
        return observers.size();
    }

    /**
     * 设置某个播放器对应的设备ID
     *
     * @param player   播放器
     * @param deviceId 设备ID
     */
    public void setPlayerDeviceId(Player player, String deviceId) {
        // Only the first member holding the player is updated.
        for (RoomMember roomMember : playerItems) {
            if (roomMember.player == player) {
                roomMember.deviceId = deviceId;
                // the room grid shows a cell's title
                roomMember.title = deviceId;
                break;
            }
        }
    }

    /**
     * 获取排序后的播放器列表
     *
     * @return 排序后的播放器列表
     */
    public List<RoomMember> getSortedPlayerItems() {
        // Members are grouped by their hardware owner's uid, and groups are emitted in sorted-user
        // order, each group sorted by comparePlayerItems. Members whose owner uid is absent from
        // users are left out. Every member needs a non-null player and pelbeLix here.
        List<RoomUser> sortedUsers = getSortedUsers();
        List<RoomMember> sortedItems = new ArrayList<>();
        List<RoomMember> items = playerItems;

        Map<String, List<RoomMember>> itemMap = new LinkedHashMap<>();

        for (RoomMember member : items) {
            // Grouping key is the uid of the user who owns the member's hardware session; the
            // output order comes from sortedUsers, not from this map.
            List<RoomMember> list = itemMap.get(member.player.pelbeLix.getUser().uid);
            if (list == null) {
                list = new ArrayList<>();
                itemMap.put(member.player.pelbeLix.getUser().uid, list);
            }
            list.add(member);
        }
        if (sortedUsers != null) {
            for (RoomUser user : sortedUsers) {
                List<RoomMember> list = itemMap.get(user.uid);
                if (list != null) {
                    // Each group is a new list sorted in place, so playerItems itself keeps its
                    // order.
                    sortPlayerItems(list);
                    sortedItems.addAll(list);
                }
            }
        }
        return sortedItems;
    }

    /**
     * 排序播放器项
     *
     * @param players 播放器列表
     */
    public void sortPlayerItems(List<RoomMember> players) {
        if (players != null) {
            // Sorts the given list in place; a null list is ignored.
            players.sort((o1, o2) -> comparePlayerItems(o1, o2));
        }
    }

    /**
     * Joins uid and device id with '/'; for example, uid "u7" and device 3 give "u7/3". Readers
     * split the key at the last '/'.
     */
    public final String buildStreamKey(String uid, long deviceId) {
        return uid + "/" + deviceId;
    }

    /**
     * Recomputes every isOnline flag from onlineUserIds and sets the count to the size of that
     * set; no observer is notified.
     */
    public void syncOnlineUsers(String reason) {
        int before = onlineUserCount;
        refreshOnlineStates();
        onlineUserCount = onlineUserIds.size();
        logRoom("syncRoomUserOnlineStates", "updated",
                "reason:%s before:%s after:%s onlineIds:%s users:%s",
                reason, before, onlineUserCount, onlineUserIds, describeOnlineUsers());
    }

    /**
     * A server count of zero also empties onlineUserIds and clears every isOnline flag. Any other
     * count replaces onlineUserCount without touching the id set. Negative counts are stored as 0.
     * Observers get onUsersChanged only when the stored count changes.
     */
    public void updateOnlineCount(int count, String source) {
        int before = onlineUserCount;
        if (count == 0) {
            onlineUserIds.clear();
            refreshOnlineStates();
        }
        onlineUserCount = Math.max(0, count);
        logRoom("updateOnlineUserCountFromServer", "updated",
                "reason:%s before:%s after:%s onlineIds:%s users:%s",
                source, before, onlineUserCount, onlineUserIds, describeOnlineUsers());
        if (before != onlineUserCount) {
            for (RoomObserver observer : copyObservers()) {
                observer.onUsersChanged();
            }
        }
    }

    public final void refreshMicState(String streamKey) {
        if (streamKey == null) {
            return;
        }
        // Splitting at the last '/' keeps uids that contain '/' whole. A key without '/', or with
        // '/' only at index 0, is used whole as the uid; for example, "u7/3" refreshes user u7.
        int splitIndex = streamKey.lastIndexOf('/');
        String uid = splitIndex > 0 ? streamKey.substring(0, splitIndex) : streamKey;
        RoomUser user = users.get(uid);
        if (user != null) {
            user.isOpenMic = isUserMicOpen(uid);
        }
    }

    /**
     * Applies one user's presence to onlineUserIds, then refreshes every flag and the count. Uids
     * absent from users still enter the id set. Observers are notified only if this uid's online
     * state flipped.
     */
    public void updateUserOnline(String uid, boolean isOnline, String reason) {
        RoomUser user = users.get(uid);
        boolean before = user != null && user.isOnline;
        updateOnlineId(uid, isOnline);
        refreshOnlineStates();
        onlineUserCount = onlineUserIds.size();
        logRoom("updateUserOnlineState", "updated",
                "reason:%s uid:%s before:%b after:%b onlineIds:%s users:%s",
                reason, uid, before, isOnline(uid), onlineUserIds, describeOnlineUsers());
        if (before != isOnline(uid)) {
            for (RoomObserver observer : copyObservers()) {
                observer.onUsersChanged();
            }
        }
    }

    /**
     * 流数据变更回调
     * 处理音频流的添加和移除，更新麦克风状态
     *
     * @param cid    房间ID
     * @param user   用户ID
     * @param stream 流ID
     * @param device 设备ID
     * @param isAdd  是否添加流
     */
    @Override
    public void onMessageReceived(long cid, String user, long stream, long device, boolean isAdd) {
        // Stream events for other rooms are ignored.
        if (roomId != cid) {
            logRoom("onStreamChange", "skip",
                    "reason:room-mismatch eventRoom:%s stream:%s add:%b",
                    cid, stream, isAdd);
            return;
        }

        String streamKey = buildStreamKey(user, device);
        String previous = streamOwners.get(stream);
        logRoom("onStreamChange", "receive",
                "user:%s device:%s stream:%s add:%b previous:%s",
                user, device, stream, isAdd, previous);
        // Add: the same owner again is a no-op. If a different owner held the stream,
        // setAudioSource is called for the stream id before the new owner's audio starts. Then the
        // mic flags of both owners are refreshed; refreshMicState returns at once for a null
        // previous owner.
        if (isAdd) {
            if (streamKey.equals(previous)) {
                logRoom("onStreamChange", "skip",
                        "reason:duplicate stream:%s owner:%s", stream, streamKey);
                return;
            }
            if (previous != null) {
                ChatRoomManager.getInstance().setAudioSource(String.valueOf(stream));
            }
            streamOwners.put(stream, streamKey);
            ChatRoomManager.getInstance().startAudioStream(user, device, String.valueOf(stream));
            refreshMicState(previous);
            refreshMicState(streamKey);
        } else {
            // Remove: unknown streams, and removals naming an owner other than the recorded one,
            // are ignored, so a late removal for a reassigned stream leaves the current owner's
            // audio running.
            if (previous == null) {
                logRoom("onStreamChange", "skip",
                        "reason:remove-unknown stream:%s owner:%s", stream, streamKey);
                return;
            }
            if (!streamKey.equals(previous)) {
                logRoom("onStreamChange", "skip",
                        "reason:stale-remove stream:%s eventOwner:%s actualOwner:%s",
                        stream, streamKey, previous);
                return;
            }
            streamOwners.remove(stream);
            ChatRoomManager.getInstance().setAudioSource(String.valueOf(stream));
            refreshMicState(previous);
        }
        // Observers hear onUsersChanged only when the mapping changed, because every skip path
        // returns earlier.
        for (RoomObserver observer : copyObservers()) {
            observer.onUsersChanged();
        }
    }

    /**
     * Scans every owner key for the prefix "uid/"; the trailing slash keeps uid "u1" from matching
     * "u12/4".
     */
    public final boolean hasStreamForUser(String uid) {
        if (uid == null || uid.isEmpty()) {
            return false;
        }
        String prefix = uid + "/";
        for (String streamKey : streamOwners.values()) {
            if (streamKey != null && streamKey.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Every callback has an empty default, so an observer overrides only what it needs; calls
     * arrive on copies of the observer set.
     */
    public interface RoomObserver {
        /**
         * 用户列表变更回调
         */
        default void onUsersChanged() {

        }

        /**
         * 麦克风状态变更回调
         */
        default void onMicChanged() {

        }

        /**
         * 列表项变化回调
         *
         * @param item 变化的数据项
         */
        default void onPlayerItemChanged(RoomMember item) {

        }

        /**
         * 播放器设备列表变化回调
         *
         * @param data 播放器设备列表
         */
        default void onItemsChanged(List<RoomMember> data) {

        }

        default void onLoginStateChanged(int loginState) {

        }
    }

    /**
     * Uids currently treated as online; refreshOnlineStates derives each user's isOnline from this
     * set.
     */
    public final Set<String> onlineUserIds = new HashSet<>();

    public long roomId;
    public String roomName;
    public int userCount;
    /**
     * Set either from a server count in updateOnlineCount or from the size of onlineUserIds, and
     * decremented in removeUser.
     */
    public int onlineUserCount;
    public int maxUsers;
    public int playerCount;
    public int playerSlots;
    public boolean closed;
    public boolean locked;
    /**
     * Header rows of the rooms list: 1000 the user's own rooms, 2000 joined rooms.
     */
    public int category;
    /**
     * Holds STATE_IDLE or STATE_ACTIVE and is changed only in onMessageStatusChanged.
     */
    public int loginState;
    /**
     * Users keyed by uid in insertion order; describeOnlineUsers and getUserList follow this
     * order.
     */
    public Map<String, RoomUser> users = new LinkedHashMap<>();
    /**
     * Maps an audio stream id to the "uid/deviceId" key of its current owner; cleared by
     * clearRemoteStreams.
     */
    public final Map<Long, String> streamOwners = new ConcurrentHashMap<>();
    /**
     * Members shown in the room grid; lookups in this class match a member's Player by reference.
     */
    public List<RoomMember> playerItems = new ArrayList<>();
    public User localUser = new User();
    /**
     * Set only by openMic and closeMic; nothing here reads it back from the audio layer.
     */
    public boolean micOpen;

    public RoomDevice() {
        initialized = false;
        deviceType = 4;
    }

    /**
     * A single instance is kept so that login always registers the same listener; logout replaces
     * it with null.
     */
    public final ChatRoomManager.AudioOperationListener streamCallback = isOpenMic -> onMicStateChanged(isOpenMic);

    public boolean initialized;

    /**
     * HashSet: adding the same observer twice keeps one entry, and iteration order is unspecified.
     */
    public final Set<RoomObserver> observers = new HashSet<>();

    /**
     * 设置上锁状态
     *
     * @param isLocked 是否上锁
     */
    public void setLocked(boolean isLocked) {
        this.locked = isLocked;
    }

    /**
     * Null or empty uids are ignored.
     */
    public final void updateOnlineId(String uid, boolean online) {
        if (uid == null || uid.isEmpty()) {
            return;
        }
        if (online) {
            onlineUserIds.add(uid);
        } else {
            onlineUserIds.remove(uid);
        }
    }

    public final boolean isOnline(String uid) {
        return uid != null && onlineUserIds.contains(uid);
    }

    /**
     * 获取排序后的用户列表
     *
     * @return 排序后的用户列表
     */
    public List<RoomUser> getSortedUsers() {
        // getUserList refreshes the online flags and returns a copy, so this sort does not reorder
        // users.
        List<RoomUser> userList = getUserList();
        userList.sort((o1, o2) -> compareUsers(o1, o2));
        // A probe carrying only the local uid is looked up with indexOf; if it is found, the local
        // user is moved to the front.
        User user = new RoomUser();
        user.uid = UserVipHelper.getUserId();
        int index = userList.indexOf(user);
        if (index != -1) {
            RoomUser removed = userList.remove(index);
            if (removed != null) {
                userList.add(0, removed);
            }
        }
        return userList;
    }

    /**
     * 获取或创建用户对象
     *
     * @param uid 用户ID
     * @return 用户对象
     */
    public RoomUser getOrCreateUser(String uid) {
        RoomUser user;
        // Existing users are reused; new ones are inserted with only uid set. The mic flag is
        // recomputed in both cases.
        if (users.containsKey(uid)) {
            user = users.get(uid);
        } else {
            user = new RoomUser();
            user.uid = uid;
            users.put(uid, user);
        }
        user.isOpenMic = isUserMicOpen(uid);
        return user;
    }

    public boolean isAdmin(String uid) {
        if (users.containsKey(uid)) {
            RoomUser roomUser = users.get(uid);
            // memberType 1 or 2 counts as admin; uids not in users are never admins.
            return roomUser.memberType == 1 || roomUser.memberType == 2;
        }
        return false;
    }

    /**
     * 获取指定用户对象
     *
     * @param uid 用户ID
     * @return 用户对象
     */
    public RoomUser getUser(String uid) {
        return users.get(uid);
    }

    public RoomUser getUserByStreamId(long streamId) {
        // Resolves the owner key from streamOwners, then the uid before the last '/'; returns null
        // if either the stream or the user is unknown.
        String streamKey = streamOwners.get(streamId);
        if (streamKey == null) {
            return null;
        }
        int splitIndex = streamKey.lastIndexOf('/');
        String uid = splitIndex > 0 ? streamKey.substring(0, splitIndex) : streamKey;
        return users.get(uid);
    }

    /**
     * 获取用户列表
     *
     * @return 用户列表
     */
    public List<RoomUser> getUserList() {
        // Flags are refreshed first so the returned users carry the current isOnline values.
        refreshOnlineStates();
        return new ArrayList<>(users.values());
    }

    /**
     * 获取房间ID
     *
     * @return 房间ID
     */
    public long getRoomId() {
        return roomId;
    }

    /**
     * 检查麦克风是否打开
     *
     * @return 麦克风是否打开
     */
    public boolean isAudioOpen() {
        return ChatRoomManager.getInstance().isAudioOpen();
    }

    public boolean isMediaReady() {
        return ChatRoomManager.getInstance().isInRoom();
    }

    public boolean isMicOpen() {
        return micOpen;
    }

    /**
     * 房间是否未关闭
     */
    public boolean isOpen() {
        return !closed;
    }

    public boolean isUserMicOpen(String uid) {
        // The local user counts as mic-open when the audio layer reports audio open. Any user, the
        // local one included, also counts when they own a stream. Null or empty uids never do.
        return uid != null && !uid.isEmpty() && (uid.equals(UserVipHelper.getUserId()) && isAudioOpen() ||
                hasStreamForUser(uid));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Equality and hashCode use roomId only, so two instances for the same room are
        // interchangeable as set or map keys.
        if (obj == null || getClass() != obj.getClass()) return false;
        RoomDevice roomDevice = (RoomDevice) obj;
        return roomId == roomDevice.roomId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(roomId);
    }

    @Override
    public void onMessageStatusChanged(long cid, int status) {
        // Only LOGINED and LOGOUT change the state, and online flags are kept on logout. Observers
        // receive the current loginState on every call, including calls for other rooms or other
        // statuses.
        if (roomId == cid) {
            if (status == IStream.RoomLoginState.LOGINED.value()) {
                loginState = STATE_ACTIVE;
                logRoom("onRoomChange", "login",
                        "waitUserSnapshot:%s",
                        describeOnlineUsers());
            } else if (status == IStream.RoomLoginState.LOGOUT.value()) {
                loginState = STATE_IDLE;
                logRoom("onRoomChange", "logout",
                        "keepUserOnlineState:%s reason:voice-chat-device-diff",
                        describeOnlineUsers());
            }
        }

        // 音视频模块房间状态
        for (RoomObserver observer : copyObservers()) {
            observer.onLoginStateChanged(loginState);
        }
    }

    @Override
    public void onMessageSent(long cid, String user, String name, boolean isJoin) {
        // Join or leave for this room. Presence is applied whether or not the uid is already in
        // users, and updateUserOnline notifies observers only when the state flipped.
        if (roomId == cid) {
            logRoom("onUserChange", "receive",
                    "user:%s name:%s add:%b users:%s listeners:%s keys:%s",
                    user, name, isJoin, users.size(), getObserverCount(), describeOnlineUsers());
            RoomUser roomUser = users.get(user);
            if (roomUser != null) {
                boolean before = roomUser.isOnline;
                updateUserOnline(user, isJoin, "voice-chat-user-change");
                logRoom("onUserChange", "applied",
                        "user:%s beforeOnline:%b afterOnline:%b display:%s",
                        user, before, roomUser.isOnline, roomUser.displayNameInRoom());
            } else {
                logRoom("onUserChange", "miss",
                        "user:%s add:%b users:%s keys:%s",
                        user, isJoin, users.size(), describeOnlineUsers());
                updateUserOnline(user, isJoin, "voice-chat-user-change-miss");
            }
            logRoom("onUserChange", "notify",
                    "user:%s add:%b listeners:%s",
                    user, isJoin, getObserverCount());
        } else {
            logRoom("onUserChange", "skip",
                    "reason:room-mismatch eventRoom:%s user:%s add:%b",
                    cid, user, isJoin);
        }
    }

    /**
     * Prepends tag, action and roomId to the caller's arguments, so the placeholders in msg are
     * filled from args starting after those three values.
     */
    public final void logRoom(String tag, String action, String msg, Object... args) {
        String prefix = msg == null || msg.isEmpty() ? "" : " " + msg;
        Object[] finalArgs = new Object[args.length + 3];
        finalArgs[0] = tag;
        finalArgs[1] = action;
        finalArgs[2] = roomId;
        System.arraycopy(args, 0, finalArgs, 3, args.length);
        LogTimer.logInfo("Room::%s stage:%s roomId:%s" + prefix, finalArgs);
    }

    /**
     * 登录房间
     */
    public void login() {
        logRoom("login", "start",
                "roomPlayerItems:%s", playerItems.size());
        // Stream state is cleared before joining so owners from an earlier session do not remain;
        // hardware sessions that are not visible are then marked online.
        clearRemoteStreams("login-reset");
        connectDevices();

        ChatRoomManager chatRoomManager = ChatRoomManager.getInstance();
        // The manager is initialised with the source and user ids before the audio listener is set
        // and the room is joined.
        chatRoomManager.init(""+ UserVipHelper.getSourceId(),UserVipHelper.getUserId());
        chatRoomManager.setAudioListener(streamCallback);
        chatRoomManager.loginRoom(roomId, RoomDevice.this);
    }

    /**
     * 获取所有播放器
     *
     * @return 播放器列表
     */
    @Override
    public List<Player> getPlayers() {
        // Order follows playerItems; a member without a player contributes null.
        List<Player> players = new ArrayList<>();
        for (RoomMember roomMember : playerItems) {
            players.add(roomMember.player);
        }
        return players;
    }

    /**
     * 登出房间
     */
    public void logout() {
        logRoom("logout", "start",
                "roomPlayerItems:%s", playerItems.size());
        // Teardown order: sessions go offline, the mic is closed and observers are told, streams
        // are cleared, then the room is left, the listener is detached and the manager is
        // uninitialised.
        disconnectDevices();
        closeMic();
        clearRemoteStreams("logout");

        ChatRoomManager.getInstance().logoutRoom(roomId);
        ChatRoomManager.getInstance().setAudioListener(null);
        ChatRoomManager.getInstance().unInit();
    }

    /**
     * Stops audio, forgets all stream owners and resets every user's mic flag; no observer is
     * notified here.
     */
    public final void clearRemoteStreams(String reason) {
        logRoom("clearRemoteStreams", "start",
                "reason:%s streams:%s",
                reason, streamOwners.keySet());
        ChatRoomManager.getInstance().stopAudio();
        streamOwners.clear();
        for (RoomUser user : users.values()) {
            if (user != null) {
                user.isOpenMic = false;
            }
        }
    }

    /**
     * 打开麦克风
     */
    public void openMic() {
        logRoom("openMic", "request",
                "audioOpen:%s", isAudioOpen());
        // The flag is set before the manager call, and observers are notified after it.
        micOpen = true;
        ChatRoomManager.getInstance().openMic();
        notifyObservers();
    }

    /**
     * 关闭麦克风
     */
    public void closeMic() {
        logRoom("closeMic", "request",
                "audioOpen:%s", isAudioOpen());
        micOpen = false;
        ChatRoomManager.getInstance().closeMic();
        notifyObservers();
    }

    public final void notifyObservers() {
        List<RoomObserver> observers = copyObservers();
        for (RoomObserver observer : observers) {
            observer.onMicChanged();
        }
    }

    /**
     * 处理消息
     *
     * @param msgWrapper 接收的消息
     */
    public void onMessage(MsgWrapper msgWrapper) {
        // Message id 10009 goes to room notifications and 10010 to chat messages; any other id is
        // ignored.
        if (msgWrapper.msgId == 10009) {
            ChatRoomManager.getInstance().onChatRoomNotify(msgWrapper);

        } else if (msgWrapper.msgId == 10010) {
            ChatRoomManager.getInstance().onChatMessage(msgWrapper);
        }
    }

    /**
     * 玩家项变化处理
     *
     * @param item 玩家实体
     */
    public void onPlayerChanged(Player item) {
        // Notifies observers for the first member holding this exact Player and then raises a
        // STATUS change; nothing happens if no member holds it.
        boolean found = false;
        for (RoomMember roomMember : playerItems) {
            if (roomMember.player != item) {
                continue;
            }
            List<RoomObserver> observers = copyObservers();
            for (RoomObserver observer : observers) {
                observer.onPlayerItemChanged(roomMember);
            }
            found = true;
            break;
        }
        if (found) {
            notifyListeners(ChangeType.STATUS);
        }
    }

    /**
     * 连接所有硬件设备
     */
    public final void connectDevices() {
        Set<PelbeLixSession> devices = getHwDevices();
        for (PelbeLixSession session : devices) {
            // Only sessions reporting not visible are switched online at login.
            if (!session.isVisible()) {
                logRoom("login", "connect",
                        "device:%s", session.getDeviceModel());
                session.setOnlineState(true);
            }
        }
    }

    /**
     * 断开所有硬件设备连接
     */
    public final void disconnectDevices() {
        Set<PelbeLixSession> devices = getHwDevices();
        for (PelbeLixSession session : devices) {
            // The same visibility filter as connectDevices, here switching the server-online state
            // off.
            if (!session.isVisible()) {
                logRoom("logout", "disconnect",
                        "device:%s", session.getDeviceModel());
                session.setServerOnline(false);
            }
        }
    }

    /**
     * 通知设备被移除
     */
    public void onDeviceRemoved() {
        notifyListeners(ChangeType.REMOVED);
    }

    /**
     * 通知结构变化
     */
    public void notifyStructureChanged() {
        List<RoomObserver> observers = copyObservers();
        for (RoomObserver observer : observers) {
            // A throwing observer is logged and skipped so the rest still run; each receives
            // playerItems itself rather than a copy.
            try {
                observer.onItemsChanged(playerItems);
            } catch (Exception e) {
                logRoom("onRoomChange", "listenerError",
                        "error:%s listener:%s", e.getMessage(), observer);
            }
        }
        notifyListeners(ChangeType.STRUCTURE);
    }

    /**
     * 移除玩家项
     *
     * @param item 玩家实体
     */
    public void removePlayerItem(Player item) {
        // Removes the first member holding this exact Player and notifies only when one was found.
        RoomMember found = null;

        // 查找要移除的项
        for (RoomMember roomMember : playerItems) {
            if (roomMember.player == item) {
                found = roomMember;
                break;
            }
        }

        // 如果找到，移除并通知
        if (found != null) {
            playerItems.remove(found);
            notifyStructureChanged();
        }
    }

    /**
     * 根据用户ID移除用户
     *
     * @param uid 用户ID
     */
    public void removeUser(String uid) {
        RoomUser removed = users.remove(uid);
        if (removed == null) {
            return;
        }
        // Counts are floored at 0. The online count drops when the uid was in onlineUserIds or was
        // flagged online.
        userCount = Math.max(0, userCount - 1);
        if (onlineUserIds.remove(uid) || removed.isOnline) {
            onlineUserCount = Math.max(0, onlineUserCount - 1);
        }
        List<RoomObserver> observers = copyObservers();
        for (RoomObserver observer : observers) {
            observer.onUsersChanged();
        }
        notifyListeners(ChangeType.STRUCTURE);
    }

    public final List<RoomObserver> copyObservers() {
        // Snapshot taken so observers can add or remove observers while being notified.
        return new ArrayList<>(observers);
    }

    /**
     * 添加观察者
     *
     * @param observer 观察者实例
     */
    public void addObserver(RoomObserver observer) {
        if (observer == null) {
            return;
        }

        // Adding an observer calls notifyStructureChanged, so every observer, the new one
        // included, receives the current items.
        observers.add(observer);
        notifyStructureChanged();
    }

    /**
     * 移除观察者
     *
     * @param observer 观察者实例
     */
    public void removeObserver(RoomObserver observer) {
        if (observer == null) {
            return;
        }
        observers.remove(observer);
    }

    public final void refreshOnlineStates() {
        // No-op when there are no users; otherwise each user's flag mirrors onlineUserIds.
        if (users == null || users.isEmpty()) {
            return;
        }
        for (RoomUser listUser : users.values()) {
            if (listUser != null) {
                listUser.isOnline = isOnline(listUser.uid);
            }
        }
    }

    /**
     * 获取所有硬件设备
     *
     * @return 硬件设备集合
     */
    public final Set<PelbeLixSession> getHwDevices() {
        // The set collapses duplicates when several players share one hardware device. Members
        // missing a player or pelbeLix are skipped.
        Set<PelbeLixSession> set = new HashSet<>();
        if (this.playerItems == null) {
            return set;
        }
        for (RoomMember playerItem : this.playerItems) {
            if (playerItem != null && playerItem.player != null && playerItem.player.pelbeLix != null) {
                set.add(playerItem.player.pelbeLix);
            }
        }

        return set;
    }

    /**
     * 返回房间信息字符串
     *
     * @return 房间信息字符串
     */
    @NonNull
    @Override
    public String toString() {
        // Log summary only; user and player lists are left out.
        return "Room{" +
                "roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                ", userCount=" + userCount +
                ", onlineUserCount=" + onlineUserCount +
                ", playerCount=" + playerCount +
                '}';
    }

}
