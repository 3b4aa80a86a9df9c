// Stand-in for com.lxj.xpopup.interfaces.XPopupCallback (XPopup).
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/** Told of a popup's life: created, before show, shown, before dismiss, dismissed. */
public interface XPopupCallback {
    /** Created (its layout inflated and onCreate run). */
    void onCreated(BasePopupView popupView);

    /** Back pressed; true when the callback handled it and the popup stays. */
    boolean onBackPressed(BasePopupView popupView);

    /** Shown. */
    void onShow(BasePopupView popupView);

    /** Dragged (bottom popups). */
    void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft);

    /** About to show. */
    void beforeShow(BasePopupView popupView);

    /** About to dismiss. */
    void beforeDismiss(BasePopupView popupView);

    /** Soft keyboard height changed. */
    void onKeyBoardStateChanged(BasePopupView popupView, int height);

    /** Dismissed. */
    void onDismiss(BasePopupView popupView);

    /** Touched outside the content. */
    void onClickOutside(BasePopupView popupView);
}
