package app.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Process-wide facts about this install: its version and the name this device reports itself
 * under, plus the label format of device specs.
 */
public final class GlobalState {
    /**
     * The name this device reports for itself in connection reports (its model).
     */
    public static String appId = Build.MODEL;

    private GlobalState() {
    }

    /**
     * The installed app's version code, or 0 when the package cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        try {
            PackageInfo info = AppContextHolder.appContext.getPackageManager()
                    .getPackageInfo(AppContextHolder.appContext.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * A spec value with its unit, e.g. "8" and "G" give "8G".
     */
    public static String formatValue(String value, String unit) {
        return value + unit;
    }
}
