package store;

import android.content.Context;
import android.text.TextUtils;

import app.util.AppContextHolder;

/**
 * The phone number the login screen remembers between visits (app preferences).
 */
public final class PhoneStore {
    private static final String PREFS = "phone_login";
    private static final String KEY_PHONE = "phone";

    /**
     * The remembered number, "" for none.
     */
    public static String savedPhone = load();

    private PhoneStore() {
    }

    private static String load() {
        Context context = AppContextHolder.appContext;
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PHONE, "");
    }

    public static void savePhone(String phone) {
        savedPhone = phone == null ? "" : phone;
        Context context = AppContextHolder.appContext;
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_PHONE, savedPhone).apply();
        }
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1\\d{10}");
    }
}
