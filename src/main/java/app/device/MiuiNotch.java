/*
 * Handles notch queries for one ROM family. Presence comes from the ro.miui.notch system property,
 * read through a reflective SystemProperties.getInt. Height comes from platform dimension
 * resources. Window flags are added with a reflective Window.addExtraFlags call that takes the
 * three EXTRA_FLAG constants OR-ed into one value.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * Miui刘海处理类
 *
 */

public class MiuiNotch {
    public static final String TAG = "NotchTool";
    /**
     * 附加窗口标志位
     */
    public static final int EXTRA_FLAG_1024 = 0x00000400;
    /**
     * 附加窗口标志位
     */
    public static final int EXTRA_FLAG_512 = 0x00000200;
    /**
     * 附加窗口标志位
     */
    public static final int EXTRA_FLAG_256 = 0x00000100;

    /**
     * 获取刘海屏的高度
     *
     */
    public static int getNotchHeight(Context context) {
        // getIdentifier returns 0 when the resource is absent, so the check below falls through to
        // the next source.
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        // Without a notch_height dimension, the status bar height is used as the notch height.
        // With neither resource, the result is 0.
        resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 判断是否有刘海屏
     */
    @SuppressLint("PrivateApi")
    public static boolean hasNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method mGetInt = SystemProperties.getMethod("getInt", String.class, int.class);
            // The default of 0 makes an absent property read as no notch, and only the exact value
            // 1 counts as a notch.
            Object obj = mGetInt.invoke(SystemProperties, "ro.miui.notch", 0);
            ret = ((int) obj == 1);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
        }
        return ret;
    }

    /**
     * 增加刘海属性
     *
     */
    public static void addExtraFlags(Window window) {
        try {
            // The three constants combine as 0x400 | 0x200 | 0x100 = 0x700, passed as one
            // argument.
            int flag = EXTRA_FLAG_1024 | EXTRA_FLAG_512 | EXTRA_FLAG_256;
            Method method;
            // If the running Window class lacks this method, the lookup throws and only a log line
            // results.
            method = Window.class.getMethod("addExtraFlags", int.class);
            method.invoke(window, flag);
        } catch (Exception e) {
            Log.e("NotchTool", "addExtraFlags not found.");
        }
    }
}
