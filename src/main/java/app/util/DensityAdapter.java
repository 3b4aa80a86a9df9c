/*
 * Rescales the app's display metrics so layouts are sized against a fixed base width. init
 * captures the system values, computes a target density, scaled density and dpi, and writes them
 * into the application's metrics. applyToResources later copies those stored targets into any
 * other Resources and logs them. init must run first, after AppContextHolder.appContext is set, or
 * every target stays zero.
 */
package app.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.ld.projectcore.base.application.BaseApplication;

import app.log.Logger2;

public class DensityAdapter {
    public static float density;
    public static float targetDensity;
    public static float scaledDensity;
    public static float targetScaledDensity;
    public static int densityDpi;
    public static int targetDpi;
    public static int baseWidth;
    public static int baseHeight;

    public static float getDensity() {
        return density;
    }

    public static float getTargetDensity() {
        return targetDensity;
    }

    public static float getScaledDensity() {
        return scaledDensity;
    }

    public static int getDensityDpi() {
        return densityDpi;
    }

    public static int getTargetDpi() {
        return targetDpi;
    }

    public static void init() {
        DisplayMetrics dm = AppContextHolder.appContext.getResources().getDisplayMetrics();
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        densityDpi = dm.densityDpi;
        baseWidth = dm.widthPixels;
        baseHeight = dm.heightPixels;
        targetDensity = density;
        targetScaledDensity = scaledDensity;
        targetDpi = densityDpi;
        int rectSize = Math.min(baseWidth, baseHeight);
        boolean isTabletDevice = TabletUtil.isTablet(BaseApplication.getInstance());
        // Only screens above 240 dpi are rescaled; at 240 dpi or less the system values are kept.
        // The shorter screen side becomes the base width, counted as 640 dp on a tablet and 360 dp
        // on a phone. For example, a 1080 x 2400 phone at 440 dpi gets density 1080 / 360 = 3.0
        // and dpi 480.
        if (densityDpi > 240) {
            if (isTabletDevice) {
                targetDensity = rectSize / 640f;
            } else {
                targetDensity = rectSize / 360f;
            }
            // Text scale is set equal to the new density, so any extra factor in the system
            // scaledDensity is not carried over.
            targetScaledDensity = targetDensity;
            targetDpi = (int) (160 * targetScaledDensity);
        }
        dm.density = targetDensity;
        dm.scaledDensity = targetScaledDensity;
        dm.densityDpi = targetDpi;
    }

    public static void applyToResources(Resources res) {
        DisplayMetrics dm = res.getDisplayMetrics();
        dm.density = targetDensity;
        dm.scaledDensity = targetScaledDensity;
        dm.densityDpi = targetDpi;
        boolean isTabletDevice = TabletUtil.isTablet(BaseApplication.getInstance());
        StringBuffer msg = new StringBuffer();
        msg.append("isTabletDevice ==> ").append(isTabletDevice)
                .append(" baseSize:[").append(baseWidth).append("x").append(baseHeight).append("]")
                .append(" baseDensity:[").append(density).append(",").append(densityDpi).append(",").append(scaledDensity).append("]")
                .append(" targetDensity:[").append(targetDensity).append(",").append(targetDpi).append(",").append(targetScaledDensity).append("]");
        Logger2.logFormat("Layout--CustomDensityUtil:", "updateResource ==> %s", msg)
        ;
    }
}
