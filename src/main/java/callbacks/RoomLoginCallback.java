package callbacks;

/**
 * The login state of a voice-chat room changed: state is an IStream.RoomLoginState value, code the
 * SDK's result code for it.
 */
public interface RoomLoginCallback {
    void onRoomLoginState(long roomId, int state, int code);
}
