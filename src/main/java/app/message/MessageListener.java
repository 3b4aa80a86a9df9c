package app.message;

/**
 * Voice-chat room events of ChatRoomManager: a remote stream published or withdrawn, the login
 * state of a room, and a user coming online or leaving.
 */
public interface MessageListener {

    /**
     * A stream of user's device in room cid was added (isAdd) or removed.
     */
    void onMessageReceived(long cid, String user, long stream, long device, boolean isAdd);

    /**
     * The room's login state changed (IStream.RoomLoginState values).
     */
    void onMessageStatusChanged(long cid, int status);

    /**
     * user (shown as name) joined room cid or left it.
     */
    void onMessageSent(long cid, String user, String name, boolean isJoin);
}
