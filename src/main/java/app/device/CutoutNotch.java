/*
 * Reads the platform display cutout of an Activity's window by calling
 * WindowInsets.getDisplayCutout reflectively on the decor view's root insets. hasNotch reports
 * whether a cutout object exists, and getNotchHeight returns its left safe inset in pixels. Both
 * expect the Context to be an Activity whose decor view already has root insets. Any failure along
 * the way is printed and becomes false or 0.
 */
package app.device;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowInsets;

import java.lang.reflect.Method;

public class CutoutNotch {
    /**
     * 通过反射判断是否存在DisplayCutout
     */
    public static boolean hasNotch(Context context) {
        Window window = null;
        try {
            // A Context that is not an Activity fails this cast, and the catch turns that into
            // false.
            window = ((Activity) context).getWindow();
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
        try {
            final Method getDisplayCutout = WindowInsets.class.getDeclaredMethod("getDisplayCutout");
            final WindowInsets rootWindowInsets = window.getDecorView().getRootWindowInsets();
            // Root insets are null before the decor view is attached. Invoking an instance method
            // on a null receiver then throws, which the catch below maps to false.
            final Object displayCutout = getDisplayCutout.invoke(rootWindowInsets);
            return displayCutout != null;
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 通过反射获取DisplayCutout的左侧安全区域
     */
    public static int getNotchHeight(Context context) {
        try {
            final Window window = ((Activity) context).getWindow();
            final Method getDisplayCutout = WindowInsets.class.getDeclaredMethod("getDisplayCutout");
            final WindowInsets rootWindowInsets = window.getDecorView().getRootWindowInsets();
            final Object displayCutout = getDisplayCutout.invoke(rootWindowInsets);
            // A window without a cutout yields a null object, which is reported as 0.
            if(displayCutout == null) {
                return 0;
            }
            final Class<?> displayCutoutClass = displayCutout.getClass();
            final int safeInsetTop = (int) displayCutoutClass.getDeclaredMethod("getSafeInsetTop").invoke(displayCutout);
            final int safeInsetBottom = (int) displayCutoutClass.getDeclaredMethod("getSafeInsetBottom").invoke(displayCutout);
            final int safeInsetLeft = (int) displayCutoutClass.getDeclaredMethod("getSafeInsetLeft").invoke(displayCutout);
            final int safeInsetRight = (int) displayCutoutClass.getDeclaredMethod("getSafeInsetRight").invoke(displayCutout);
            // The value returned is the left safe inset, as the method comment says, not the top
            // one.
            return safeInsetLeft;
        } catch(Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

}
