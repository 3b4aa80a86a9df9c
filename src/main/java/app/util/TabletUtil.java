package app.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device form checks for layouts: tablet (decided by TabletChecker), square screen, orientation.
 */
public final class TabletUtil {
    /**
     * Long side over short side up to this counts as a square screen (foldables unfolded).
     */
    public static final float SQUARE_RATIO = 1.4f;

    private TabletUtil() {
    }

    public static boolean isTablet(Context context) {
        return TabletChecker.isTablet(context);
    }

    public static boolean isPad(Context context) {
        return isTablet(context);
    }

    public static boolean isPadMode(Context context) {
        return isTablet(context);
    }

    public static boolean isSquareScreen(Context context) {
        int w = ScreenUtil.getScreenWidth(context);
        int h = ScreenUtil.getScreenHeight(context);
        int min = Math.min(w, h);
        return min > 0 && (float) Math.max(w, h) / min <= SQUARE_RATIO;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
