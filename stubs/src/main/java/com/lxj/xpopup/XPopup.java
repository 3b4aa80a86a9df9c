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

import app.confirm.ConfirmListener;
import ue.j_2;

/**
 * Entry of the popup library: a Builder collects the settings of one popup and hands them to it
 * (asCustom, asLoading, confirm). The code names the builder under several classes; each is a
 * subclass of {@link AbstractBuilder}, whose setters return that subclass. The short setter names
 * (F, G, J, M, N, O, S, T, Z, b0, f0, m0, n0, o0, r, r0, t0) are the ones the code calls.
 */
public class XPopup {
    /** The point of the last long press, for popups attached to a touch point. */
    public static PointF longClickPoint;

    private XPopup() {
    }

    public static class Builder extends AbstractBuilder<Builder> {
        public Builder(Context context) {
            super(context);
        }
    }

    @SuppressWarnings("unchecked")
    public abstract static class AbstractBuilder<B extends AbstractBuilder<B>> {
        public final PopupInfo popupInfo = new PopupInfo();
        public final Context context;
        private BasePopupView customPopup;

        public AbstractBuilder(Context context) {
            this.context = context;
        }

        private B self() {
            return (B) this;
        }

        public B atView(View view) {
            popupInfo.atView = view;
            return self();
        }

        public B watchView(View view) {
            popupInfo.touchPoint = longClickPoint;
            return self();
        }

        public B hasShadowBg(Boolean hasShadowBg) {
            popupInfo.d = hasShadowBg;
            return self();
        }

        public B shadowBackground(Boolean hasShadowBg) {
            return hasShadowBg(hasShadowBg);
        }

        public B setShadowBg(Boolean hasShadowBg) {
            return hasShadowBg(hasShadowBg);
        }

        public B hasBlurBg(boolean hasBlurBg) {
            popupInfo.e = hasBlurBg;
            return self();
        }

        public B popupWidth(int width) {
            popupInfo.popupWidth = width;
            return self();
        }

        public B setPopupWidth(int width) {
            return popupWidth(width);
        }

        public B popupHeight(int height) {
            popupInfo.popupHeight = height;
            return self();
        }

        public B maxWidth(int maxWidth) {
            popupInfo.j = maxWidth;
            return self();
        }

        public B maxWidth(float maxWidth) {
            return maxWidth((int) maxWidth);
        }

        public B maxHeight(int maxHeight) {
            popupInfo.maxHeight = maxHeight;
            return self();
        }

        public B autoDismiss(Boolean autoDismiss) {
            popupInfo.c = autoDismiss;
            return self();
        }

        public B dismissOnBackPressed(Boolean dismiss) {
            popupInfo.isDismissOnBackPressed = dismiss;
            return self();
        }

        public B setDismissOnBackPressed(Boolean dismiss) {
            return dismissOnBackPressed(dismiss);
        }

        public B dismissOnTouchOutside(Boolean dismiss) {
            popupInfo.isDismissOnTouchOutside = dismiss;
            return self();
        }

        public B isDismissOnTouchOutside(Boolean dismiss) {
            return dismissOnTouchOutside(dismiss);
        }

        public B setDismissOnTouchOutside(Boolean dismiss) {
            return dismissOnTouchOutside(dismiss);
        }

        public B autoOpenSoftInput(Boolean open) {
            popupInfo.autoOpenSoftInput = open;
            return self();
        }

        /** isHideSoftInput(true): the soft keyboard is not opened for the popup's input. */
        public B isHideSoftInput(boolean hide) {
            popupInfo.autoOpenSoftInput = !hide;
            return self();
        }

        public B moveUpToKeyboard(Boolean move) {
            popupInfo.moveUpToKeyboard = move;
            return self();
        }

        public B popupPosition(PopupPosition position) {
            popupInfo.popupPosition = position;
            return self();
        }

        public B hasStatusBar(boolean has) {
            popupInfo.hasStatusBar = has;
            return self();
        }

        public B hasNavigationBar(boolean has) {
            popupInfo.hasNavigationBar = has;
            return self();
        }

        public B isLightNavigationBar(boolean light) {
            popupInfo.isLightNavigationBar = light;
            return self();
        }

        public B lightNavigationBar(boolean light) {
            return isLightNavigationBar(light);
        }

        public B isLightStatusBar(boolean light) {
            popupInfo.isLightStatusBar = light;
            return self();
        }

        public B offsetX(int offsetX) {
            popupInfo.offsetX = offsetX;
            return self();
        }

        public B setOffsetX(int offsetX) {
            return offsetX(offsetX);
        }

        public B offsetY(int offsetY) {
            popupInfo.offsetY = offsetY;
            return self();
        }

        public B setOffsetY(int offsetY) {
            return offsetY(offsetY);
        }

        /** The same offset across and down. */
        public B setOffset(float offset) {
            popupInfo.offsetX = (int) offset;
            popupInfo.offsetY = (int) offset;
            return self();
        }

        public B enableDrag(boolean enable) {
            popupInfo.enableDrag = enable;
            return self();
        }

        public B isCenterHorizontal(boolean center) {
            popupInfo.centerHorizontally = center;
            return self();
        }

        public B isRequestFocus(boolean request) {
            popupInfo.isRequestFocus = request;
            return self();
        }

        public B autoFocusEditText(boolean autoFocus) {
            popupInfo.autoFocusEditText = autoFocus;
            return self();
        }

        public B isDarkTheme(boolean dark) {
            popupInfo.G = dark;
            return self();
        }

        public B isDestroyOnDismiss(boolean destroy) {
            popupInfo.isDestroyOnDismiss = destroy;
            return self();
        }

        public B destroyOnDismiss(boolean destroy) {
            return isDestroyOnDismiss(destroy);
        }

        public B setDestroyOnDismiss(boolean destroy) {
            return isDestroyOnDismiss(destroy);
        }

        public B borderRadius(float radius) {
            popupInfo.n = radius;
            return self();
        }

        public B isViewMode(boolean viewMode) {
            popupInfo.isViewMode = viewMode;
            return self();
        }

        public B viewMode(boolean viewMode) {
            return isViewMode(viewMode);
        }

        public B setViewMode(boolean viewMode) {
            return isViewMode(viewMode);
        }

        public B shadowBgColor(int color) {
            popupInfo.shadowBgColor = color;
            return self();
        }

        public B animationDuration(int duration) {
            popupInfo.animationDuration = duration;
            return self();
        }

        public B popupAnimation(PopupAnimation animation) {
            popupInfo.popupAnimation = animation;
            return self();
        }

        public B customAnimator(PopupAnimator animator) {
            popupInfo.customAnimator = animator;
            return self();
        }

        public B setPopupCallback(j_2 callback) {
            popupInfo.xPopupCallback = callback;
            return self();
        }

        public B setDismissListener(j_2 callback) {
            return setPopupCallback(callback);
        }

        /** Gives the builder's settings to the popup and returns it, ready for show(). */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setPopupInfo(popupInfo);
            return popupView;
        }

        public B setCustomPopup(BasePopupView popupView) {
            customPopup = popupView;
            return self();
        }

        /** The popup given to setCustomPopup, with the settings. */
        public BasePopupView build() {
            return asCustom(customPopup);
        }

        public BasePopupView build(BasePopupView popupView) {
            return asCustom(popupView);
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
        public ConfirmPopupView confirm(CharSequence title, CharSequence content, ConfirmListener confirmListener) {
            ConfirmPopupView popupView = new ConfirmPopupView(context, 0);
            popupView.setTitleContent(title, content, null);
            popupView.setListener(confirmListener, null);
            popupView.setPopupInfo(popupInfo);
            return popupView;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, ConfirmListener confirmListener) {
            return confirm(title, content, confirmListener);
        }

        // ---- short names ----

        public BasePopupView r(BasePopupView popupView) {
            return asCustom(popupView);
        }

        public B F(View view) {
            return atView(view);
        }

        public B G(Boolean autoDismiss) {
            return autoDismiss(autoDismiss);
        }

        public B J(float radius) {
            return borderRadius(radius);
        }

        public B M(Boolean dismiss) {
            return dismissOnBackPressed(dismiss);
        }

        public B N(Boolean dismiss) {
            return dismissOnTouchOutside(dismiss);
        }

        public B O(boolean enable) {
            return enableDrag(enable);
        }

        public B S(Boolean hasShadowBg) {
            return hasShadowBg(hasShadowBg);
        }

        public B T(boolean has) {
            return hasStatusBar(has);
        }

        public B Z(boolean destroy) {
            return isDestroyOnDismiss(destroy);
        }

        public B b0(boolean light) {
            return isLightStatusBar(light);
        }

        public B f0(boolean viewMode) {
            return isViewMode(viewMode);
        }

        public B m0(int offsetX) {
            return offsetX(offsetX);
        }

        public B n0(int offsetY) {
            return offsetY(offsetY);
        }

        public B o0(PopupAnimation animation) {
            return popupAnimation(animation);
        }

        public B r0(int width) {
            return popupWidth(width);
        }

        public B t0(j_2 callback) {
            return setPopupCallback(callback);
        }
    }
}
