// Stand-in for the adb library's settings store (its adb key and pairing state live in one shared preferences file).
package bralavan.adb.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SystemSpSettings {
    public static final String NAME = "adb_settings";

    private static SharedPreferences preferences;

    private SystemSpSettings() {
    }

    public static void initialize(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }
}
