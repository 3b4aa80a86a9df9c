/*
 * Detects a notch from a system feature. Its height comes from reflectively calling
 * SystemProperties.get on ro.oppo.screen.heteromorphism and parsing the returned string.
 */
package app.device;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Oppo刘海处理类
 *
 */

public class OppoNotch {
    public static final String TAG = "NotchTool";

    /**
     * 获取刘海屏的高度
     *
     */
    public static int getNotchHeight(Context context) {
        int notchHeight = 0;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> SystemPropertiesClass = classLoader.loadClass("android.os.SystemProperties");
            Method method = SystemPropertiesClass.getMethod("get", String.class);
            Object systemProperties = null;
            String hereditary = (String) method.invoke(systemProperties, "ro.oppo.screen.heteromorphism");
            // Parsing keeps the text after the first ':' and takes its second comma-separated
            // field, so "x:10,20" gives 20. A null value, a missing ':' or comma, or a non-number
            // throws and leaves 0.
            String[] splitArr = hereditary.split(":", 2);
            String secondSplit = splitArr[1];
            String[] viewSplitArr = secondSplit.split(",");
            String p1 = viewSplitArr[1];
            notchHeight = Integer.parseInt(p1);
        } catch (Exception e) {
            Log.e(TAG, "checkNotchInScreen Exception");
        } finally {
            Log.i(TAG, "oppo get cutout info successfully");
        }
        return notchHeight;
    }
    /**
     * 判断是否有刘海屏
     */
    public static boolean hasNotch(Context context) {
        // This check has no exception handling, so a failing PackageManager call propagates to the
        // caller.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
