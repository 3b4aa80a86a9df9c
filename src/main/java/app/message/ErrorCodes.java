package app.message;

/**
 * Answer types of the voice-chat protocol (MSG_TYPE_CHAT): 1001 login, 1002 publish, 1003
 * heartbeat, 1004 logout, 1005 online count, 2001 the server's stream list push.
 */
public final class ErrorCodes {

    public static final int TYPE_LOGIN = 1001;
    public static final int TYPE_PUBLISH = 1002;
    public static final int TYPE_HEARTBEAT = 1003;
    public static final int TYPE_LOGOUT = 1004;
    public static final int TYPE_ONLINE = 1005;
    public static final int TYPE_STREAM_PUSH = 2001;

    private ErrorCodes() {
    }

    /**
     * Whether an answer of this type is one the room session handles.
     */
    public static boolean isRecoverableError(int type) {
        switch (type) {
            case TYPE_LOGIN:
            case TYPE_PUBLISH:
            case TYPE_HEARTBEAT:
            case TYPE_LOGOUT:
            case TYPE_ONLINE:
            case TYPE_STREAM_PUSH:
                return true;
            default:
                return false;
        }
    }
}
