/*
 * Decides whether the device is a tablet by a majority vote over three signals: a system build
 * property, a physical diagonal of at least seven inches, and a large or extra-large screen-size
 * class. isTablet needs two of the three and logs its inputs and verdict, but only when that text
 * changes.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.log.Logger2;

public class TabletChecker {
    public static final String TAG = "CheckUtils";
    /**
     * Last logged summary; isTablet compares against it so repeated calls with the same inputs do
     * not log again.
     */
    public static String lastResult = "";

    public static boolean isTabletProperty(){
        // Counts as tablet only when the property reads tablet in any letter case; the fallback
        // string never matches.
        String deviceType = SystemPropertyReader.get("ro.build.characteristics", "default");
        return deviceType != null && deviceType.equalsIgnoreCase("tablet");
    }

    public static boolean isLargeScreen(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        // Inches from real pixel size over physical dpi; for example, 1600 x 2560 at 240 dpi both
        // ways gives sqrt(6.67² + 10.67²) ≈ 12.6, which is above 7.
        double diagonal = Math.sqrt(
                Math.pow(dm.widthPixels / dm.xdpi, 2) +
                        Math.pow(dm.heightPixels / dm.ydpi, 2)
        );
        return diagonal >= 7.0;
    }

    public static boolean hasLargeScreenLayout(Context context) {
        int screenSize = context.getResources()
                .getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Keeps only the size bits of screenLayout, so both LARGE and XLARGE pass.
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTablet(Context context) {
        boolean tabletProperty = isTabletProperty();
        boolean largeScreen = isLargeScreen(context);
        boolean largeScreenLayout = hasLargeScreenLayout(context);
        int count = 0;

        if (tabletProperty) count++;
        if (largeScreen) count++;
        if (largeScreenLayout) count++;

        StringBuffer msg = new StringBuffer();
        msg.append(ScreenUtil.getScreenWidth(context)).append(" x ").append(ScreenUtil.getScreenHeight(context))
                .append(" Density:").append(DensityAdapter.getDensity()).append(" DensityDpi:").append(DensityAdapter.getDensityDpi()).append(" 屏幕尺寸:").append(String.format("%.2f", getScreenDiagonal(context)))
                .append(" ro.build.characteristics:").append(tabletProperty).append(" 屏幕尺寸大于7寸:").append(largeScreen).append(" Google推荐的方法:").append(largeScreenLayout)
                .append(" 结论:").append(count >= 2 ? "设备满足两项平板标准" : "设备疑似非平板设备");
        if (!lastResult.equals(msg.toString())) {
            Logger2.logFormat("Layout--LayoutAdapterUtils:", "isTabletDevice ==> %s", msg);
            lastResult = msg.toString();
        }

        // For example, a property that is not tablet but a 7.5-inch screen with a large layout
        // gives a count of 2, so the result is true.
        return count >= 2;
    }

    public static double getScreenDiagonal(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        return Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
    }
}
