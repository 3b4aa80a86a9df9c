package accessibility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.prinono.cloud.core.aircontrol.mobileagent.ConnectPhoneInfo;

/**
 * Opens the screens that turn the accessibility service (and the other permissions) on.
 */
public final class AccessibilityHelper {
    private AccessibilityHelper() {
    }

    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a guide screen, handing it the connect request being set up.
     */
    public static void startGuideActivity(Activity activity, Class<? extends Activity> guide, ConnectPhoneInfo connectPhoneInfo) {
        Intent intent = new Intent(activity, guide);
        intent.putExtra("CONNECT_PHONE_REQ", connectPhoneInfo);
        activity.startActivity(intent);
    }
}
