/*
 * Reports true only when the device runs API level 33 or later and the app also targets API 33 or
 * later; either one below 33 gives false.
 */
package app.util;

import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.ld.projectcore.base.application.BaseApplication;

public class TargetSdkUtils {

    public static boolean isTargetSdkAtLeast33() {
        ApplicationInfo applicationInfo = BaseApplication.getInstance().getApplicationInfo();
        int os_version = Build.VERSION.SDK_INT;
        return os_version >= 33 && applicationInfo.targetSdkVersion >= 33;
    }
}
