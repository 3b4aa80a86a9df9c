// Stand-in for com.lxj.xpopup.interfaces.SimpleCallback (XPopup).
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/** A popup callback whose every hook does nothing; the short hooks call the named ones. */
public class SimpleCallback implements XPopupCallback {
    public void onCreated(BasePopupView popupView) {
    }

    public void beforeShow(BasePopupView popupView) {
    }

    public void onShow(BasePopupView popupView) {
    }

    public void onDismiss(BasePopupView popupView) {
    }

    public void beforeDismiss(BasePopupView popupView) {
    }

    public boolean onBackPressed(BasePopupView popupView) {
        return false;
    }

    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {
    }

    public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {
    }

    public void onClickOutside(BasePopupView popupView) {
    }

    @Override
    public void a(BasePopupView popupView) {
        onCreated(popupView);
    }

    @Override
    public boolean b(BasePopupView popupView) {
        return onBackPressed(popupView);
    }

    @Override
    public void c(BasePopupView popupView) {
        onShow(popupView);
    }

    @Override
    public void d(BasePopupView popupView, int value, float percent, boolean upOrLeft) {
        onDrag(popupView, value, percent, upOrLeft);
    }

    @Override
    public void e(BasePopupView popupView) {
        beforeShow(popupView);
    }

    @Override
    public void f(BasePopupView popupView) {
        beforeDismiss(popupView);
    }

    @Override
    public void g(BasePopupView popupView, int height) {
        onKeyBoardStateChanged(popupView, height);
    }

    @Override
    public void h(BasePopupView popupView) {
        onDismiss(popupView);
    }

    @Override
    public void i(BasePopupView popupView) {
        onClickOutside(popupView);
    }
}
