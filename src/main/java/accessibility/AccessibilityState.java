package accessibility;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.prinono.cloud.core.aircontrol.mobileagent.accessibility.LdAccessibilityService;

/**
 * The state of the app's accessibility service as the system settings hold it.
 */
public final class AccessibilityState {
    private AccessibilityState() {
    }

    public static String enabledServices(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services == null ? "" : services;
    }

    /**
     * The app's service is switched on in the settings.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        ComponentName self = new ComponentName(context, LdAccessibilityService.class);
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabledServices(context));
        for (String service : splitter) {
            ComponentName name = ComponentName.unflattenFromString(service);
            if (self.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Switched on in the settings but not running (the system stopped it).
     */
    public static boolean isAccessibilityFailed(Context context) {
        return isAccessibilityEnabled(context) && LdAccessibilityService.instance == null;
    }

    public static boolean isTalkBackOpen(Context context) {
        return enabledServices(context).toLowerCase().contains("talkback");
    }

    /**
     * The "virtual screen off" cover is shown.
     */
    public static boolean isVirtualScreenOff() {
        LdAccessibilityService service = LdAccessibilityService.instance;
        return service != null && service.floatRestViewIsShow();
    }
}
