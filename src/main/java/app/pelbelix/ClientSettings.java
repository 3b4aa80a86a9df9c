package app.pelbelix;

import app.prefs.MmkvStore;

/**
 * Per-device settings the app keeps for a device's client: the safe code a protected device asks
 * for before it streams (sent as ContentsReq2.strSafeCode).
 */
public class ClientSettings {
    public static final String KEY_SAFE_CODE = "client_safe_code_";
    public final long deviceId;

    public ClientSettings(long deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The stored safe code, or null when none is set.
     */
    public String getStrSafeCode() {
        String code = MmkvStore.getString(KEY_SAFE_CODE + deviceId, "");
        return code == null || code.isEmpty() ? null : code;
    }

    public void setStrSafeCode(String code) {
        MmkvStore.putString(KEY_SAFE_CODE + deviceId, code == null ? "" : code);
    }
}
