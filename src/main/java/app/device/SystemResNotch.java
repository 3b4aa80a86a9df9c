/*
 * Reads notch presence and height from framework resources via Resources.getSystem: a boolean
 * config_screen_has_notch and, when it is true, an integer notch_h. When a resource is missing,
 * getIdentifier returns 0 and the lookup by that id throws. The methods then fall back to 0 or
 * false.
 */
package app.device;

import android.content.Context;

/**
 * 商用系统中设定的pixel值
 *
 */
public class SystemResNotch {
    public static final String TAG = "NotchTool";
    /**
     * 获取刘海屏的高度
     *
     */
    public static int getNotchHeight(Context context) {
        int notchHeight = 0;
        try {
            // getSystem is static, so the framework's resources are used whichever context is
            // passed.
            int resourceId = context.getResources().getSystem().getIdentifier("config_screen_has_notch", "bool", "android");
            boolean ret = context.getResources().getSystem().getBoolean(resourceId);
            if (!ret){
                return 0;
            }
            //获取刘海高度
            resourceId = context.getResources().getSystem().getIdentifier("notch_h", "integer", "android");
            notchHeight = context.getResources().getSystem().getInteger(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notchHeight;
    }
    /**
     *  判断是否有刘海屏
     *
     */
    public static boolean hasNotch(Context context) {
        try {
            int resourceId = context.getResources().getSystem().getIdentifier("config_screen_has_notch", "bool", "android");
            return context.getResources().getSystem().getBoolean(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
