/*
 * Detects a notch by reflectively calling FtFeature.isFeatureSupport with VIVO_NOTCH_FEATURE. It
 * estimates the height as a fixed 27 dp converted to pixels rather than reading it from the
 * system. Reflection failures are logged and give false.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Vivo刘海处理类
 *
 */

public class VivoNotch {
    public static final String TAG = "NotchTool";
    /**
     * Vivo特性标识
     */
    public static final int VIVO_FLAG_8 = 8;
    /**
     * 刘海屏标识
     */
    public static final int VIVO_NOTCH_FEATURE = 0x00000020;

    /**
     * 获取刘海屏的高度
     *
     */
    public static int getNotchHeight(Context context) {
        int notchHeight = 0;
        try {
            float density = context.getResources().getDisplayMetrics().density;
            // This converts dp to px, rounding by adding 0.5 before truncating. At density 2.75,
            // 27 × 2.75 = 74.25, plus 0.5 gives 74.75, which truncates to 74.
            notchHeight = (int)(27 * density + 0.5f);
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
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressLint("PrivateApi")
            Class<?> FtFeature = cl.loadClass("android.util.FtFeature");
            @SuppressLint("DiscouragedPrivateApi")
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            // The Class object is passed as the receiver. A missing class or method, or a
            // non-boolean result, lands in the catch and leaves ret false.
            ret = (boolean) method.invoke(FtFeature, VIVO_NOTCH_FEATURE);
        } catch (Exception e) {
            Log.e(TAG, "hasNotchAtVivo NoSuchMethodException");
        }
        return ret;
    }
}
