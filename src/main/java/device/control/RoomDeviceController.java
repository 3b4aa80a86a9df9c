package device.control;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.channel.tcp.message.ChangeResponseBody;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.room.RoomUser;
import com.prinono.cloud.core.room.entry.RoomBean;
import com.prinono.cloud.core.room.entry.RoomDeviceBean;
import com.prinono.cloud.core.room.entry.RoomItemBean;
import com.prinono.cloud.core.room.entry.RoomUserBean;
import com.prinono.cloud.core.sdk.hw.PelbeLix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.container.AppContainer;
import app.log.Logger2;
import app.network.ApiClient;
import app.network.ApiObserver;
import app.pelbelix.PelbeLixSession;
import app.room2.RoomDevice;
import app.room2.RoomMember;
import app.rx.RxSchedulers;
import app.user.UserVipHelper;
import app.util.Invokers;
import pelbelix.DeviceSessionListener;

/**
 * The user's rooms: the list from the server (rcmnqRoom/getUserRoomListInfoHasDetail2), the room
 * the user is in (the room screen and the preview's room panel show it), and the room requests that
 * change the list (create, disband, quit or kick, remove a device, refresh one room's detail).
 *
 * <p>Each room is one RoomDevice, kept across refreshes so its observers and voice session stay.
 * The list goes to the rooms tab as RoomEvents: {@link #CHANGE_LIST} carries a fresh list,
 * {@link #CHANGE_ROOM} and {@link #CHANGE_REMOVED} tell that {@link #allRooms} changed, and
 * {@link #CHANGE_FAILED} that the request failed. Devices of other users that a room shares get a
 * session of their own here (not visible in the account's device lists).</p>
 */
public class RoomDeviceController {

    public static final String TAG = "Room--RoomDeviceController:";

    public static final int CHANGE_FAILED = -1;
    public static final int CHANGE_LIST = 0;
    public static final int CHANGE_ROOM = 1;
    public static final int CHANGE_REMOVED = 2;

    /**
     * changeType of a business-change push about rooms (someone joined, left, was kicked, a room
     * was disbanded or changed).
     */
    public static final int BIZ_CHANGE_ROOM = 3;

    public static class RoomEvent {
        public final int changeType;
        public final RoomDevice room;
        public final List<RoomDevice> rooms;

        public RoomEvent(int changeType, RoomDevice room, List<RoomDevice> rooms) {
            this.changeType = changeType;
            this.room = room;
            this.rooms = rooms;
        }
    }

    public final MutableLiveData<RoomEvent> roomEvents = new MutableLiveData<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Rooms by id, kept across refreshes.
     */
    public final Map<Long, RoomDevice> roomMap = new HashMap<>();
    /**
     * Sessions of devices that a room shares with the user, by device id.
     */
    public final Map<Long, PelbeLixSession> sharedSessions = new HashMap<>();
    /**
     * A player of a room's device changed (status, boot progress), or the device's player list
     * came: each room tells its observers, and the room screen redraws those cells.
     */
    public final DeviceSessionListener playerListener = new DeviceSessionListener() {
        @Override
        public void onPlayerChanged(PelbeLixSession device, Player player, int type) {
            for (RoomDevice room : new ArrayList<>(roomMap.values())) {
                room.onPlayerChanged(player);
            }
        }

        @Override
        public void onDeviceChanged(PelbeLixSession device) {
            for (Player player : new ArrayList<>(device.getPlayers())) {
                onPlayerChanged(device, player, 0);
            }
        }
    };
    public List<RoomDevice> allRooms = new ArrayList<>();
    public boolean initialized;
    public RoomDevice currentRoom;
    public boolean fetching;

    public LiveData<RoomEvent> getRoomEvents() {
        return roomEvents;
    }

    public RoomDevice getCurrentRoom() {
        return currentRoom;
    }

    public void setCurrentRoom(RoomDevice room) {
        currentRoom = room;
    }

    /**
     * Reloads the list; the result (or the failure) arrives as a RoomEvent.
     */
    public void fetchRoomList() {
        if (!UserVipHelper.isLoggedIn()) {
            return;
        }
        fetching = true;
        Logger2.info(TAG, "fetchRoomList start rooms:%s", allRooms.size());
        ApiClient.getInstance().getRoomList()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<ApiResponse<RoomBean>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<RoomBean> response) {
                        super.onNext(response);
                        fetching = false;
                        if (!response.isSuccess()) {
                            Logger2.info(TAG, "fetchRoomList fail code:%s msg:%s", response.code, response.message);
                            roomEvents.setValue(new RoomEvent(CHANGE_FAILED, null, null));
                            return;
                        }
                        applyRoomList(response.data == null ? null : response.data.roomlist);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        fetching = false;
                        Logger2.info(TAG, "fetchRoomList error:%s", e);
                        roomEvents.setValue(new RoomEvent(CHANGE_FAILED, null, null));
                    }
                });
    }

    public final void applyRoomList(List<RoomItemBean> beans) {
        List<RoomDevice> rooms = new ArrayList<>();
        Set<Long> ids = new HashSet<>();
        if (beans != null) {
            for (RoomItemBean bean : beans) {
                if (bean == null || !ids.add(bean.wjroomid)) {
                    continue;
                }
                RoomDevice room = roomMap.get(bean.wjroomid);
                if (room == null) {
                    room = new RoomDevice();
                    roomMap.put(bean.wjroomid, room);
                }
                applyRoom(room, bean);
                rooms.add(room);
            }
        }
        roomMap.keySet().retainAll(ids);
        allRooms = rooms;
        initialized = true;
        if (currentRoom != null && !ids.contains(currentRoom.roomId)) {
            Logger2.info(TAG, "current room %s is gone", currentRoom.roomId);
            currentRoom.onDeviceRemoved();
        }
        Logger2.info(TAG, "fetchRoomList done rooms:%s", rooms.size());
        roomEvents.setValue(new RoomEvent(CHANGE_LIST, null, new ArrayList<>(rooms)));
    }

    /**
     * Copies one room's answer into its RoomDevice: the creator (localUser), whether the user owns
     * it (closed is false only for the owner), lock, operate mode (playerSlots), whether members
     * may add devices (maxUsers), counts, and, when the answer carries them, users and devices.
     */
    public final void applyRoom(RoomDevice room, RoomItemBean bean) {
        room.roomId = bean.wjroomid;
        room.roomName = bean.roomName;
        room.deviceName = bean.roomName;
        room.localUser.uid = bean.uid == null ? "" : bean.uid;
        room.localUser.name = bean.userName == null ? "" : bean.userName;
        room.localUser.avatar = bean.headportraiturl;
        room.closed = !TextUtils.equals(bean.uid, UserVipHelper.getUserId());
        room.locked = bean.optionauth == 1;
        room.playerSlots = bean.model;
        room.maxUsers = bean.indevice;
        room.userCount = bean.usernum;
        room.onlineUserCount = bean.onlineusernum;
        room.playerCount = bean.devicenum;
        if (bean.userlist != null) {
            applyUsers(room, bean.userlist);
            room.userCount = Math.max(room.userCount, room.users.size());
        }
        if (bean.devicelist != null) {
            applyDevices(room, bean.devicelist);
            room.playerCount = room.playerItems.size();
        }
        room.initialized = true;
    }

    public final void applyUsers(RoomDevice room, List<RoomUserBean> list) {
        Set<String> uids = new HashSet<>();
        for (RoomUserBean bean : list) {
            if (bean == null || TextUtils.isEmpty(bean.useruid)) {
                continue;
            }
            uids.add(bean.useruid);
            RoomUser user = room.getOrCreateUser(bean.useruid);
            user.id = bean.id;
            user.roomId = (int) room.roomId;
            user.name = bean.username == null ? "" : bean.username;
            user.nickname = bean.nickname;
            user.avatar = bean.headportraiturl;
            user.jointime = bean.jointime;
            user.memberType = bean.membertype;
            room.updateOnlineId(bean.useruid, bean.status == 1);
        }
        room.users.keySet().retainAll(uids);
        room.onlineUserIds.retainAll(uids);
        room.refreshOnlineStates();
    }

    public final void applyDevices(RoomDevice room, List<RoomDeviceBean> list) {
        List<RoomMember> items = new ArrayList<>();
        List<Player> players = new ArrayList<>();
        for (RoomDeviceBean bean : list) {
            if (bean == null) {
                continue;
            }
            PelbeLixSession session = sessionOf(bean);
            session.addListener(playerListener);
            Player player = session instanceof PelbeLix ? ((PelbeLix) session).getOrCreatePlayer(bean.msid) : session.getPlayer(bean.msid);
            if (player == null) {
                continue;
            }
            if (TextUtils.isEmpty(player.playerName)) {
                player.playerName = bean.mnqname;
            }
            player.isInRoom = true;
            RoomMember member = findMember(room, player);
            if (member == null) {
                member = new RoomMember(player);
            }
            member.roomPlayerId = bean.roomdeviceid;
            member.auth = bean.optionauth;
            member.deviceId = !TextUtils.isEmpty(bean.roomdevicename) ? bean.roomdevicename : bean.mnqname;
            member.joinTime = bean.jointime;
            member.ownerUid = bean.uid;
            member.ownerName = bean.username;
            member.displayName = bean.mnqname;
            member.title = member.deviceId;
            items.add(member);
            players.add(player);
        }
        room.playerItems = items;
        room.setPlayers(players);
    }

    public final RoomMember findMember(RoomDevice room, Player player) {
        for (RoomMember member : room.playerItems) {
            if (member.player == player) {
                return member;
            }
        }
        return null;
    }

    /**
     * The account's own session of the device, or the room's session of a device someone shares.
     */
    public final PelbeLixSession sessionOf(RoomDeviceBean bean) {
        PelbeLixSession own = AppContainer.getInstance().getDeviceManager().getSession(bean.deviceid);
        if (own == null && TextUtils.equals(bean.uid, UserVipHelper.getUserId())) {
            // the room list came before the home list: the account's session is made now, not a second one
            own = AppContainer.getInstance().getDeviceManager().ensureSession(bean.deviceid, bean.devicename, bean.rcmac, bean.online == 1);
        }
        if (own != null) {
            return own;
        }
        PelbeLixSession session = sharedSessions.get(bean.deviceid);
        if (session == null) {
            PelbeLix device = new PelbeLix(bean.deviceid, handler);
            device.currentUser.uid = bean.uid == null ? "" : bean.uid;
            device.currentUser.name = bean.username == null ? "" : bean.username;
            device.visible = false;
            session = device;
            sharedSessions.put(bean.deviceid, session);
        }
        if (session instanceof PelbeLix) {
            ((PelbeLix) session).deviceName = bean.devicename;
        }
        session.rcmac = bean.rcmac;
        return session;
    }

    /**
     * Creates a room named roomName; it becomes the current room and joins the list.
     */
    public void createRoom(String roomName, Invokers.Invoker1<Boolean> callback) {
        ApiClient.getInstance().getRoomByNameQuery(roomName)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<ApiResponse<RoomItemBean>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<RoomItemBean> response) {
                        super.onNext(response);
                        if (!response.isSuccess() || response.data == null) {
                            Logger2.info(TAG, "createRoom fail code:%s", response.code);
                            callback.invoke(false);
                            return;
                        }
                        RoomDevice room = new RoomDevice();
                        applyRoom(room, response.data);
                        roomMap.put(room.roomId, room);
                        allRooms.add(0, room);
                        setCurrentRoom(room);
                        roomEvents.setValue(new RoomEvent(CHANGE_ROOM, room, new ArrayList<>(allRooms)));
                        callback.invoke(true);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        callback.invoke(false);
                    }
                });
    }

    /**
     * Disbands a room the user owns.
     */
    public void deleteRoom(RoomDevice room, Invokers.Invoker1<Boolean> callback) {
        ApiClient.getInstance().leaveRoom(String.valueOf(room.roomId))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<ApiResponse>() {
                    @Override
                    public void onNext(@NonNull ApiResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            removeRoom(room);
                        }
                        callback.invoke(response.isSuccess());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        callback.invoke(false);
                    }
                });
    }

    /**
     * Takes uid out of the room: the user quits when uid is the user's own id, otherwise the owner
     * removes that member.
     */
    public void quitRoom(RoomDevice room, String uid, Invokers.Invoker1<Boolean> callback) {
        ApiClient.getInstance().kickUser(room.roomId, uid)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<ApiResponse>() {
                    @Override
                    public void onNext(@NonNull ApiResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            if (TextUtils.equals(uid, UserVipHelper.getUserId())) {
                                removeRoom(room);
                            } else {
                                room.removeUser(uid);
                                removeMembersOf(room, uid);
                            }
                        }
                        callback.invoke(response.isSuccess());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        callback.invoke(false);
                    }
                });
    }

    /**
     * A removed member's devices leave the room with them.
     */
    public final void removeMembersOf(RoomDevice room, String uid) {
        List<RoomMember> items = new ArrayList<>();
        for (RoomMember member : room.playerItems) {
            if (!TextUtils.equals(member.ownerUid, uid)) {
                items.add(member);
            }
        }
        if (items.size() != room.playerItems.size()) {
            room.playerItems = items;
            room.playerCount = items.size();
            room.notifyStructureChanged();
        }
    }

    /**
     * Puts the user's devices into the room (rcmnqRoom/userDeviceInRoom); operable tells whether
     * room members may operate them. The caller reloads the room's detail.
     */
    public void addPlayers(RoomDevice room, boolean operable, List<Player> players, Invokers.Invoker1<Boolean> callback) {
        ApiClient.getInstance().setRoomPlayers(room.roomId, operable, players)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<ApiResponse>() {
                    @Override
                    public void onNext(@NonNull ApiResponse response) {
                        super.onNext(response);
                        callback.invoke(response.isSuccess());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        callback.invoke(false);
                    }
                });
    }

    /**
     * Takes one device out of the room (rcmnqRoom/userDeviceOutRoom).
     */
    public void removeDeviceFromRoom(RoomDevice room, Player player, Invokers.Invoker1<Boolean> callback) {
        ApiClient.getInstance().removeRoomDevice(room.roomId, room.getRoomPlayerId(player))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<ApiResponse>() {
                    @Override
                    public void onNext(@NonNull ApiResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            player.isInRoom = false;
                            room.removePlayerItem(player);
                            room.playerCount = room.playerItems.size();
                        }
                        callback.invoke(response.isSuccess());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        callback.invoke(false);
                    }
                });
    }

    /**
     * Reloads one room's users and devices (rcmnqRoom/getOneRoomDetailInfo2); the callback tells
     * whether it worked. The caller tells the room's observers.
     */
    public void refreshRoomDetail(RoomDevice room, Invokers.Invoker1<Boolean> callback) {
        ApiClient.getInstance().getRoomItem(room.roomId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<ApiResponse<RoomItemBean>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<RoomItemBean> response) {
                        super.onNext(response);
                        if (response.isSuccess() && response.data != null) {
                            applyRoom(room, response.data);
                            callback.invoke(true);
                        } else {
                            callback.invoke(false);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        callback.invoke(false);
                    }
                });
    }

    public final void removeRoom(RoomDevice room) {
        roomMap.remove(room.roomId);
        allRooms.remove(room);
        if (currentRoom != null && currentRoom.roomId == room.roomId) {
            room.onDeviceRemoved();
        }
        roomEvents.setValue(new RoomEvent(CHANGE_REMOVED, room, new ArrayList<>(allRooms)));
    }

    /**
     * A business-change push from the gateway: a change to the user's rooms reloads the list, and
     * the current room's detail when it is the one that changed.
     */
    public void onBizChange(ChangeResponseBody body) {
        if (body == null || body.changeType != BIZ_CHANGE_ROOM) {
            return;
        }
        Logger2.info(TAG, "onBizChange %s", body);
        fetchRoomList();
        RoomDevice room = currentRoom;
        if (room != null && TextUtils.equals(body.listId, String.valueOf(room.roomId))) {
            refreshRoomDetail(room, success -> {
                if (Boolean.TRUE.equals(success)) {
                    room.notifyStructureChanged();
                }
            });
        }
    }

    /**
     * Logout: the rooms and the shared device links go.
     */
    public void clear() {
        for (PelbeLixSession session : sharedSessions.values()) {
            session.setServerOnline(false);
        }
        sharedSessions.clear();
        roomMap.clear();
        allRooms = new ArrayList<>();
        initialized = false;
        currentRoom = null;
        roomEvents.postValue(null);
    }
}
