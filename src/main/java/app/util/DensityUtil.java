package app.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to px. The plain forms use the app's density (the one DensityAdapter sets); the system forms
 * use the device's own density, which DensityAdapter leaves alone.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    private static float appDensity() {
        return AppContextHolder.appContext.getResources().getDisplayMetrics().density;
    }

    private static float systemDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static float dp2px(float dp) {
        return dp * appDensity();
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPx(float dp) {
        return dp2px(dp);
    }

    public static float dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float dp2pxNoContext(float dp) {
        return dp2px(dp);
    }

    /**
     * Rounded to whole pixels.
     */
    public static int dp(float dp) {
        return Math.round(dp2px(dp));
    }

    public static int w(float dp) {
        return dp(dp);
    }

    public static float systemDpToPx(float dp) {
        return dp * systemDensity();
    }

    public static float dpToPxSystem(float dp) {
        return systemDpToPx(dp);
    }
}
