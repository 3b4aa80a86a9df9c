package device;

import android.content.Context;
import android.util.DisplayMetrics;

import app.util.AppContextHolder;
import app.util.ScreenUtil;
import app.util.TabletUtil;

/**
 * Screen facts of this device, read from the application context: size in pixels, density,
 * orientation and tablet form.
 */
public final class DeviceUtil {
    /**
     * Long side over short side from this ratio up counts as a wide screen.
     */
    public static final float WIDE_RATIO = 1.9f;

    private DeviceUtil() {
    }

    private static Context context() {
        return AppContextHolder.appContext;
    }

    public static int getScreenWidth() {
        return ScreenUtil.getScreenWidth(context());
    }

    public static int getScreenHeight() {
        return ScreenUtil.getScreenHeight(context());
    }

    /**
     * The short side of the screen in pixels, whatever the orientation.
     */
    public static int getWidth() {
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    /**
     * The long side of the screen in pixels, whatever the orientation.
     */
    public static int getHeight() {
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    public static int getDpi() {
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        return metrics.densityDpi;
    }

    public static boolean isLandscape() {
        return TabletUtil.isLandscape(context());
    }

    public static boolean isPad() {
        return TabletUtil.isTablet(context());
    }

    public static boolean isWideScreen() {
        int min = getWidth();
        return min > 0 && (float) getHeight() / min >= WIDE_RATIO;
    }
}
