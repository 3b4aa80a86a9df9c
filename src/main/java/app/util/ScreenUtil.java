package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;

/**
 * Screen, window and system bar sizes in pixels.
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    /**
     * The width of the area the app draws in (the real screen less the system bars it does not
     * cover).
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenMinSize(Context context) {
        return Math.min(getScreenWidth(context), getScreenHeight(context));
    }

    public static Size getScreenSize(Context context) {
        return new Size(getScreenWidth(context), getScreenHeight(context));
    }

    public static int getWindowWidth(Context context) {
        return getScreenWidth(context);
    }

    /**
     * The whole display, system bars included.
     */
    public static int getRealScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getScreenWidth(context);
        }
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        return size.x;
    }

    /**
     * The laid-out width of the activity's window, or the screen width before the first layout.
     */
    public static int getLayoutWidth(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();
        return width > 0 ? width : getScreenWidth(activity);
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimension(context, "navigation_bar_height");
    }

    public static float dpToPx(Context context, float dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dp * dm.density;
    }

    private static int systemDimension(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
