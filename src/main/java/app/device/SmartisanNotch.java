/*
 * Reports a notch by reflectively calling isFeatureSupport(1) on a ROM class, and returns a fixed
 * height of 82 rather than a measured one. hasNotch yields false whenever that class or method is
 * missing.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * 锤子科技刘海处理类
 */
public class SmartisanNotch {
    public static final String TAG = "NotchTool";

    /**
     * 获取刘海屏的高度
     *
     */
    public static int getNotchHeight(Context context) {
        // The context is not consulted, so every device that reaches this branch gets the same
        // value.
        int notchHeight = 82;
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
            Class<?> HwNotchSizeUtil = cl.loadClass("smartisanos.api.DisplayUtilsSmt");
            @SuppressLint("DiscouragedPrivateApi")
            Method get = HwNotchSizeUtil.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(get, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
