package com.prinono.cloud.view.aircontrol.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Keep-alive settings pages; "powerSaving" is the battery-optimization whitelist.
 */
public final class KeepAliveUtils {
    private KeepAliveUtils() {
    }

    public static void openWhiteListSetting(Activity activity, String type) {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        }
    }
}
