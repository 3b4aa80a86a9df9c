package verify;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.ld.sdk.account.entry.VerifyCodeType;
import com.prinono.cloud.core.account.AccountManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.util.AppContextHolder;

/**
 * What the account requests say about this installation (device id, name, versions, channel) and
 * about SMS codes: the purpose names, and when a code was last sent to a phone.
 */
public final class VerifyCodeHelper {
    private static final String PREFS = "account_device";
    private static final String KEY_DEVICE_ID = "deviceid";

    private static volatile String deviceId;
    /**
     * When (device millis) the last SMS code was sent to each phone.
     */
    private static final Map<String, Long> sentTimes = new ConcurrentHashMap<>();

    private VerifyCodeHelper() {
    }

    /**
     * This installation's id: made once, kept in the app's preferences.
     */
    public static String getDeviceId(Context context) {
        String id = deviceId;
        if (id != null) {
            return id;
        }
        synchronized (VerifyCodeHelper.class) {
            if (deviceId == null) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String stored = prefs.getString(KEY_DEVICE_ID, null);
                if (TextUtils.isEmpty(stored)) {
                    stored = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString(KEY_DEVICE_ID, stored).apply();
                }
                deviceId = stored;
            }
            return deviceId;
        }
    }

    /**
     * The sub channel the app was published through.
     */
    public static String getOpenId() {
        return AccountManager.APP_ID_C;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The client's version name, which the servers read as the client version of this device.
     */
    public static String getMnqVersion() {
        Context context = AppContextHolder.appContext;
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The name the account service gives the purpose of an SMS code.
     */
    public static String getTypeValue(VerifyCodeType type) {
        return type.value;
    }

    public static String getCodeType(VerifyCodeType type) {
        return getTypeValue(type);
    }

    public static void markSent(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            sentTimes.put(phone, System.currentTimeMillis());
        }
    }

    /**
     * Forgets what is kept about phone's codes.
     */
    public static void clearCache(String phone) {
        if (phone != null) {
            sentTimes.remove(phone);
        }
    }
}
