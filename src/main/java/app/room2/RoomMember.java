package app.room2;

import com.prinono.cloud.core.device.Player;

/**
 * One cell of a room: a device (player) someone put into the room, with its room id
 * (roomPlayerId), the note shown for it (deviceId), whether members may operate it (auth 1) and
 * when it joined. The room screen's grid also holds cells that are no device: the user header, a
 * group title per owner, the add-device cell and empty fillers.
 */
public class RoomMember {

    public Player player;
    /**
     * The device's id in the room (roomdeviceid).
     */
    public long roomPlayerId;
    /**
     * 1 when room members may operate this device.
     */
    public int auth;
    /**
     * The note the room shows for the device.
     */
    public String deviceId;
    /**
     * Seconds.
     */
    public long joinTime;
    public String ownerUid;
    public String ownerName;
    public String displayName;

    public String title;
    public String subtitle;
    public String badge;
    public int state;

    public RoomMember() {
    }

    public RoomMember(Player player) {
        this.player = player;
    }

    public long getId() {
        return roomPlayerId;
    }

    /**
     * Stable key of the cell: the device in the room, or the device and screen without a room id.
     */
    public String getKey() {
        if (roomPlayerId != 0) {
            return String.valueOf(roomPlayerId);
        }
        if (player != null) {
            return player.deviceId + "/" + player.playerIndex;
        }
        return "";
    }

    /**
     * Room members may not operate this device.
     */
    public boolean isRestricted() {
        return auth != 1;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + getKey() + ", auth=" + auth + ", player=" + player + '}';
    }

    /**
     * The room's user header, first in the grid.
     */
    public static class HeaderMember extends RoomMember {
    }

    /**
     * Title of one owner's devices.
     */
    public static class GroupMember extends RoomMember {
        public final String groupName;

        public GroupMember(String uid, long id, String groupName) {
            this.ownerUid = uid;
            this.roomPlayerId = id;
            this.groupName = groupName;
            this.title = groupName;
        }
    }

    /**
     * The add-device cell of the current user; count is the number of devices in the room.
     */
    public static class AddMember extends RoomMember {
        public int count;
    }

    /**
     * Fills up the last row of a group.
     */
    public static class EmptyMember extends RoomMember {
        public EmptyMember(String uid, long id) {
            this.ownerUid = uid;
            this.roomPlayerId = id;
        }
    }
}
