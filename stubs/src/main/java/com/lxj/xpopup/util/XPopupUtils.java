// Stand-in for com.lxj.xpopup.util.XPopupUtils (XPopup).
package com.lxj.xpopup.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

/** Sizes of the window and screen, dp conversion, and the size limits of a popup's content. */
public class XPopupUtils {
    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getAppHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWindowWidth(Context context) {
        return getAppWidth(context);
    }

    public static int getWindowHeight(Context context) {
        return getAppHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return getAppWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return getAppHeight(context);
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getNavBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** A rounded rectangle of one colour; radius in px. */
    public static Drawable createDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** A rectangle of one colour with its own radius at each corner, in px. */
    public static Drawable createDrawable(int color, float tlRadius, float trRadius, float brRadius, float blRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{tlRadius, tlRadius, trRadius, trRadius, brRadius, brRadius, blRadius, blRadius});
        return drawable;
    }

    public static void setWidthHeight(View target, int width, int height) {
        if (width <= 0 && height <= 0) return;
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (width > 0) params.width = width;
        if (height > 0) params.height = height;
        target.setLayoutParams(params);
    }

    /**
     * Once the content is measured: caps its width and height at maxWidth/maxHeight, or sets them
     * to popupWidth/popupHeight (0: no limit), then runs afterApplySize.
     */
    public static void applyPopupSize(final ViewGroup content, final int maxWidth, final int maxHeight,
                                      final int popupWidth, final int popupHeight, final Runnable afterApplySize) {
        content.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = content.getLayoutParams();
                View implView = content.getChildCount() > 0 ? content.getChildAt(0) : null;
                ViewGroup.LayoutParams implParams = implView == null ? null : implView.getLayoutParams();
                int w = content.getMeasuredWidth();
                if (maxWidth > 0) {
                    params.width = Math.min(w, maxWidth);
                    if (popupWidth > 0) {
                        params.width = Math.min(popupWidth, maxWidth);
                        if (implParams != null) implParams.width = Math.min(popupWidth, maxWidth);
                    }
                } else if (popupWidth > 0) {
                    params.width = popupWidth;
                    if (implParams != null) implParams.width = popupWidth;
                }
                int h = content.getMeasuredHeight();
                if (maxHeight > 0) {
                    params.height = Math.min(h, maxHeight);
                    if (popupHeight > 0) {
                        params.height = Math.min(popupHeight, maxHeight);
                        if (implParams != null) implParams.height = Math.min(popupHeight, maxHeight);
                    }
                } else if (popupHeight > 0) {
                    params.height = popupHeight;
                    if (implParams != null) implParams.height = popupHeight;
                }
                if (implView != null) implView.setLayoutParams(implParams);
                content.setLayoutParams(params);
                if (afterApplySize != null) content.post(afterApplySize);
            }
        });
    }
}
