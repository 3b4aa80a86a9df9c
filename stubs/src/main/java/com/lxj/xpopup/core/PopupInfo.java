// Stand-in for com.lxj.xpopup.core.PopupInfo (XPopup).
package com.lxj.xpopup.core;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

/** The settings of one popup, filled by the builder. */
public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    /** The built-in confirm popup closes itself after a button. */
    public Boolean autoDismiss = true;
    /** The screen behind the popup is dimmed. */
    public Boolean hasShadowBg = true;
    public boolean hasBlurBg = false;
    /** 0: the popup's own default. */
    public int maxWidth;
    /** Of the built-in popups' background, in px. */
    public float borderRadius = 15;
    public boolean isDarkTheme = false;

    public View atView;
    public PointF touchPoint;
    public PopupAnimation popupAnimation;
    public PopupAnimator customAnimator;
    public int maxHeight;
    public int popupWidth;
    public int popupHeight;
    public Boolean autoOpenSoftInput = false;
    public Boolean moveUpToKeyboard = true;
    public PopupPosition popupPosition;
    public boolean hasStatusBar = true;
    public boolean hasNavigationBar = true;
    public boolean isLightNavigationBar = false;
    public boolean isLightStatusBar = false;
    public int offsetX;
    public int offsetY;
    public boolean enableDrag = true;
    public boolean centerHorizontally = false;
    public boolean isRequestFocus = true;
    public boolean autoFocusEditText = true;
    public boolean isDestroyOnDismiss = false;
    public boolean isViewMode = false;
    public boolean dynamicDirection = false;
    public int shadowBgColor = 0;
    public int animationDuration = -1;
    public XPopupCallback xPopupCallback;

    /** The anchor's rectangle on screen. */
    public Rect getAtViewRect() {
        int[] location = new int[2];
        atView.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + atView.getMeasuredWidth(),
                location[1] + atView.getMeasuredHeight());
    }
}
