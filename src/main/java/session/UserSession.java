package session;

import app.prefs.MmkvStore;

/**
 * The logged-in user's id and token as the regional build's SDKs see them, kept across starts.
 */
public final class UserSession {
    public static final String KEY_USER_ID = "session_user_id";
    public static final String KEY_TOKEN = "session_token";

    private UserSession() {
    }

    public static void saveUserId(String userId) {
        MmkvStore.putString(KEY_USER_ID, userId);
    }

    public static void saveToken(String token) {
        MmkvStore.putString(KEY_TOKEN, token);
    }

    public static String getUserId() {
        return MmkvStore.getString(KEY_USER_ID, "");
    }

    public static void clear() {
        MmkvStore.putString(KEY_USER_ID, "");
        MmkvStore.putString(KEY_TOKEN, "");
    }
}
