/*
 * Chooses how to detect a notch and its size on the running device. On API 28 and above it relies
 * on two static fields, hasCutout and safeInset. handleWindowInsets fills these from the decor
 * view's DisplayCutout, but only after setupNotchInsets has installed it as the insets listener
 * and the window has dispatched insets. Queries made before that return false and 0. Below API 28
 * it dispatches through RomUtils ROM checks to the helper classes in this package. getNotchHeight
 * first calls hasNotch, so a device judged notch-free reports 0.
 */
package app.device;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import com.blankj.utilcode.util.RomUtils;

import java.util.List;

import app.util.ScreenUtil;

/**
 * 刘海对外招呼类
 *
 */
public class NotchHelper {
    public static final String TAG = "NotchTool";
    public static final String ANDROID_PLATFORM = "android";
    /**
     * This static field is shared by every instance and activity. Only handleWindowInsets writes
     * it, and only ever sets it to true.
     */
    public static boolean hasCutout;
    /**
     * Holds the pixel inset taken from the handled cutout: the left safe inset if it is positive,
     * otherwise the right one.
     */
    public static int safeInset;

    public int getNotchHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        // Whenever hasNotch is false, this returns 0 before any size lookup.
        if (!hasNotch(activity)) {
            return 0;
        }
        int notchHeight = 0;
        // From API 28 the size is the value cached by handleWindowInsets, not a fresh query.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 刘海屏尺寸
            notchHeight = safeInset;
        } else {
            if (RomUtils.isHuawei()) {
                notchHeight = HuaweiNotch.getNotchSize(activity);
            } else if (RomUtils.isXiaomi()) {
                notchHeight = MiuiNotch.getNotchHeight(activity);
            } else if (RomUtils.isMeizu()) {
                // RenderContext is called for this branch with the activity, just like the other
                // helpers.
                notchHeight = RenderContext.getNotchHeight(activity);
            } else if (RomUtils.isOppo()) {
                notchHeight = OppoNotch.getNotchHeight(activity);
            } else if (RomUtils.isVivo()) {
                notchHeight = VivoNotch.getNotchHeight(activity);
            } else if (RomUtils.isSamsung()) {
                notchHeight = CutoutNotch.getNotchHeight(activity);
            } else if (RomUtils.isOneplus()) {
                notchHeight = OnePlusNotch.getNotchHeight(activity);
            } else if (RomUtils.isLenovo()) {
                notchHeight = SystemResNotch.getNotchHeight(activity);
            } else if (RomUtils.isSmartisan()) {
                notchHeight = SmartisanNotch.getNotchHeight(activity);
            } else {
                notchHeight = ScreenUtil.getStatusBarHeight(activity);
            }
        }
        return notchHeight;
    }

    public boolean hasNotch(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean notchHeight = false;
        // This reads the cached flag, which stays false until handleWindowInsets has run for some
        // activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            notchHeight = hasCutout;
        } else {
            // A ROM matching none of these checks leaves the result false. When more than one
            // check is true, the order of the checks decides which helper runs.
            if (RomUtils.isHuawei()) {
                notchHeight = HuaweiNotch.hasNotch(activity);
            } else if (RomUtils.isXiaomi()) {
                notchHeight = MiuiNotch.hasNotch(activity);
            } else if (RomUtils.isMeizu()) {
                notchHeight = RenderContext.hasNotch(activity);
            } else if (RomUtils.isOppo()) {
                notchHeight = OppoNotch.hasNotch(activity);
            } else if (RomUtils.isVivo()) {
                notchHeight = VivoNotch.hasNotch(activity);
            } else if (RomUtils.isSamsung()) {
                notchHeight = CutoutNotch.hasNotch(activity);
            } else if (RomUtils.isOneplus()) {
                notchHeight = OnePlusNotch.hasNotch(activity);
            } else if (RomUtils.isLenovo()) {
                notchHeight = SystemResNotch.hasNotch(activity);
            } else if (RomUtils.isSmartisan()) {
                notchHeight = SmartisanNotch.hasNotch(activity);
            }
        }
        return notchHeight;
    }
    /**
     * 设置DecorView setOnApplyWindowInsetsListener
     */
    public void setupNotchInsets(Activity activity) {
        if (activity == null) {
            return;
        }
        final Window window = activity.getWindow();
        // Below API 28 no listener is installed, because the ROM helpers are queried directly
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android P及以上通过WindowInsets获取刘海信息
            window.getDecorView().setOnApplyWindowInsetsListener((view, insets) ->
                    handleWindowInsets(activity, view, insets));
        }
    }
    /**
     * DecorView处理CutOut区域
     */
    public static WindowInsets handleWindowInsets(Activity activity, View view, WindowInsets insets) {
        if (insets == null) {
            Log.e(TAG, "insets is null");
        } else {
            // The cutout is read from the view's root insets, not from the insets argument; the
            // argument is used only for the null check and for the return value.
            DisplayCutout displayCutout = view.getRootWindowInsets().getDisplayCutout();
            if (displayCutout == null) {
                Log.e(TAG, "displayCutout is null");
            } else {
                List<Rect> rect = displayCutout.getBoundingRects();
                // A cutout with no bounding rectangles leaves hasCutout and safeInset unchanged.
                if (rect == null || rect.size() == 0) {
                    Log.e(TAG, "rect is null");
                } else {
                    hasCutout = true;
                    // For example, left 0 and right 120 gives safeInset 120, while left 90 gives
                    // 90 whatever the right value is.
                    if(displayCutout.getSafeInsetLeft() > 0) {
                        safeInset = displayCutout.getSafeInsetLeft();
                    } else {
                        safeInset = displayCutout.getSafeInsetRight();
                    }
                }
            }
        }
        // 只需要处理一次不需要重复处理，接着让测量继续向下去
        activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
        // Returning the view's own onApplyWindowInsets result keeps the default insets handling
        // that the listener would otherwise replace.
        return view.onApplyWindowInsets(insets);
    }
}
