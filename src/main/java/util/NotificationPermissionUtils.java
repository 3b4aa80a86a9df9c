package util;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens this app's notification settings (the notification switch the ADB pairing code needs).
 */
public final class NotificationPermissionUtils {
    private NotificationPermissionUtils() {
    }

    public static void openNotificationSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }
}
