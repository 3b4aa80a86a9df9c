package app.device;

import android.content.Context;

import java.lang.reflect.Field;

import app.log.Logger2;

/**
 * 魅族刘海处理类
 *
 */
public class RenderContext {
    public static final String TAG = "NotchTool";

    /**
     * 获取刘海屏的高度
     *
     */
    public static int getNotchHeight(Context context) {
        int notchHeight = 0;
        try {
            // The vendor publishes the height as a dimen of the framework package.
            int resourceId = context.getResources().getIdentifier("fringe_height", "dimen", "android");
            if (resourceId > 0) {
                notchHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            Logger2.e(TAG, "meizu getNotchHeight Exception");
        }
        return notchHeight;
    }

    /**
     * 判断是否有刘海屏
     */
    public static boolean hasNotch(Context context) {
        boolean fringeDevice = false;
        try {
            Class<?> clazz = Class.forName("flyme.config.FlymeFeature");
            Field field = clazz.getDeclaredField("IS_FRINGE_DEVICE");
            fringeDevice = (boolean) field.get(null);
        } catch (Exception e) {
            Logger2.e(TAG, "meizu hasNotch Exception");
        }
        return fringeDevice;
    }
}
