/*
 * Queries notch presence and size through vendor classes loaded by name with reflection. It also
 * adds NOTCH_SCREEN_FLAG to a window through a LayoutParamsEx wrapper built around the window's
 * attributes. Every method swallows reflection failures and logs them under TAG. On devices that
 * lack these classes the results are false or 0, and callers never see an exception.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 华为刘海处理类
 *
 */

public class HuaweiNotch {
    public static final String TAG = "NotchTool";
    /**
     * 华为刘海屏特性flag值
     */
    public static final int NOTCH_SCREEN_FLAG = 0x00010000;
    /**
     * 刘海显示状态的设置键
     */
    public static final String TAG_UNUSED_STATUS_KEY = "display_notch_status";

    /**
     * 判断是否有刘海屏
     */
    public static boolean hasNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressLint("PrivateApi")
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            @SuppressLint("DiscouragedPrivateApi")
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Any failure of this call, or of the cast of its result to boolean, is caught and
            // leaves ret false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            Log.e(TAG, "hasNotchInScreen Exception");
        }
        return ret;
    }
    /**
     * 获取刘海的高度，即HwNotchSizeUtil.getNotchSize返回的宽高数组中的第二个元素
     */
    public static int getNotchSize(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressLint("PrivateApi")
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            @SuppressLint("DiscouragedPrivateApi")
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // Index 1 of the returned array is taken as the height, so {300, 80} gives 80. A null
            // or shorter array throws and falls through to 0.
            return ((int[]) get.invoke(HwNotchSizeUtil))[1];
        } catch (Exception e) {
            Log.e(TAG, "getNotchSize Exception");
        }
        return 0;
    }
    /**
     * 添加刘海屏FLAG
     */
    public static void addNotchScreenFlag(Window window) {
        // A null window is silently ignored, with nothing logged.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        try {
            Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(attributes);
            // addHwFlags is looked up on the wrapper with a single int parameter and given
            // NOTCH_SCREEN_FLAG. Each reflection failure below only produces a log line.
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, NOTCH_SCREEN_FLAG);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "hw add notch screen flag api error");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "hw add notch screen flag api error");
        } catch (InstantiationException e) {
            Log.e(TAG, "hw add notch screen flag api error");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "hw add notch screen flag api error");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "hw add notch screen flag api error");
        } catch (Exception e) {
            Log.e(TAG, "other Exception");
        }
    }
}
