// Stand-in for com.lxj.xpopup.XPopup and its Builder (XPopup).
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

import app.confirm.ConfirmListener;

/**
 * Entry of the popup library: a Builder collects the settings of one popup and hands them to it
 * (asCustom, asLoading, asConfirm).
 */
public class XPopup {
    /** The point of the last long press, for popups attached to a touch point. */
    public static PointF longClickPoint;

    private XPopup() {
    }

    public static class Builder {
        public final PopupInfo popupInfo = new PopupInfo();
        public final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder atView(View view) {
            popupInfo.atView = view;
            return this;
        }

        public Builder watchView(View view) {
            popupInfo.touchPoint = longClickPoint;
            return this;
        }

        public Builder hasShadowBg(Boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder hasBlurBg(boolean hasBlurBg) {
            popupInfo.hasBlurBg = hasBlurBg;
            return this;
        }

        public Builder popupWidth(int width) {
            popupInfo.popupWidth = width;
            return this;
        }

        public Builder popupHeight(int height) {
            popupInfo.popupHeight = height;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            popupInfo.maxWidth = maxWidth;
            return this;
        }

        public Builder maxHeight(int maxHeight) {
            popupInfo.maxHeight = maxHeight;
            return this;
        }

        public Builder autoDismiss(Boolean autoDismiss) {
            popupInfo.autoDismiss = autoDismiss;
            return this;
        }

        public Builder dismissOnBackPressed(Boolean dismiss) {
            popupInfo.isDismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            popupInfo.isDismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder autoOpenSoftInput(Boolean open) {
            popupInfo.autoOpenSoftInput = open;
            return this;
        }

        /** isHideSoftInput(true): the soft keyboard is not opened for the popup's input. */
        public Builder isHideSoftInput(boolean hide) {
            popupInfo.autoOpenSoftInput = !hide;
            return this;
        }

        public Builder moveUpToKeyboard(Boolean move) {
            popupInfo.moveUpToKeyboard = move;
            return this;
        }

        public Builder popupPosition(PopupPosition position) {
            popupInfo.popupPosition = position;
            return this;
        }

        public Builder hasStatusBar(boolean has) {
            popupInfo.hasStatusBar = has;
            return this;
        }

        public Builder hasNavigationBar(boolean has) {
            popupInfo.hasNavigationBar = has;
            return this;
        }

        public Builder isLightNavigationBar(boolean light) {
            popupInfo.isLightNavigationBar = light;
            return this;
        }

        public Builder isLightStatusBar(boolean light) {
            popupInfo.isLightStatusBar = light;
            return this;
        }

        public Builder offsetX(int offsetX) {
            popupInfo.offsetX = offsetX;
            return this;
        }

        public Builder offsetY(int offsetY) {
            popupInfo.offsetY = offsetY;
            return this;
        }

        /** The same offset across and down. */
        public Builder setOffset(float offset) {
            popupInfo.offsetX = (int) offset;
            popupInfo.offsetY = (int) offset;
            return this;
        }

        public Builder enableDrag(boolean enable) {
            popupInfo.enableDrag = enable;
            return this;
        }

        public Builder isCenterHorizontal(boolean center) {
            popupInfo.centerHorizontally = center;
            return this;
        }

        public Builder isRequestFocus(boolean request) {
            popupInfo.isRequestFocus = request;
            return this;
        }

        public Builder autoFocusEditText(boolean autoFocus) {
            popupInfo.autoFocusEditText = autoFocus;
            return this;
        }

        public Builder isDarkTheme(boolean dark) {
            popupInfo.isDarkTheme = dark;
            return this;
        }

        public Builder isDestroyOnDismiss(boolean destroy) {
            popupInfo.isDestroyOnDismiss = destroy;
            return this;
        }

        public Builder borderRadius(float radius) {
            popupInfo.borderRadius = radius;
            return this;
        }

        public Builder isViewMode(boolean viewMode) {
            popupInfo.isViewMode = viewMode;
            return this;
        }

        public Builder shadowBgColor(int color) {
            popupInfo.shadowBgColor = color;
            return this;
        }

        public Builder animationDuration(int duration) {
            popupInfo.animationDuration = duration;
            return this;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            popupInfo.popupAnimation = animation;
            return this;
        }

        public Builder customAnimator(PopupAnimator animator) {
            popupInfo.customAnimator = animator;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            popupInfo.xPopupCallback = callback;
            return this;
        }

        /** Gives the builder's settings to the popup and returns it, ready for show(). */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setPopupInfo(popupInfo);
            return popupView;
        }

        public LoadingPopupView asLoading(CharSequence title) {
            LoadingPopupView popupView = new LoadingPopupView(context, 0).setTitle(title);
            popupView.setPopupInfo(popupInfo);
            return popupView;
        }

        public LoadingPopupView asLoading() {
            return asLoading(null);
        }

        /** A confirm popup with a title, content and the two default buttons. */
        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, ConfirmListener confirmListener) {
            ConfirmPopupView popupView = new ConfirmPopupView(context, 0);
            popupView.setTitleContent(title, content, null);
            popupView.setListener(confirmListener, null);
            popupView.setPopupInfo(popupInfo);
            return popupView;
        }
    }
}
