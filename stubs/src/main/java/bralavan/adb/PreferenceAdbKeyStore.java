// Stand-in for the adb library's PreferenceAdbKeyStore: keeps the adb key in shared preferences.
package bralavan.adb;

import android.content.SharedPreferences;

public class PreferenceAdbKeyStore {
    private static final String KEY = "adbkey";
    private final SharedPreferences preferences;

    public PreferenceAdbKeyStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String get() {
        return preferences.getString(KEY, null);
    }

    public void put(String value) {
        preferences.edit().putString(KEY, value).apply();
    }
}
