/*
 * Detects a notch from the com.oneplus.screen.cameranotch system feature through PackageManager.
 * When the feature is present it reports a fixed height of 80 instead of measuring one. Any
 * exception is printed and treated as no notch.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 一加刘海处理类
 *
 */

public class OnePlusNotch {
    public static final String TAG = "NotchTool";
    /**
     * 附加标志位
     */
    public static final int EXTRA_FLAG_1024 = 0x00000400;
    /**
     * 附加标志位
     */
    public static final int EXTRA_FLAG_512 = 0x00000200;
    /**
     * 附加标志位
     */
    public static final int EXTRA_FLAG_256 = 0x00000100;

    /**
     * 获取刘海屏的高度
     *
     */
    public static int getNotchHeight(Context context) {
        int notchHeight = 0;
        try {
            PackageManager pm = context.getPackageManager();
            // This is the same feature check as hasNotch, so the two methods agree: 80 with the
            // feature and 0 without it.
            if(pm.hasSystemFeature("com.oneplus.screen.cameranotch")) {
                notchHeight = 80;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notchHeight;
    }
    /**
     * 判断是否有刘海屏
     */
    public static boolean hasNotch(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.hasSystemFeature("com.oneplus.screen.cameranotch");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
