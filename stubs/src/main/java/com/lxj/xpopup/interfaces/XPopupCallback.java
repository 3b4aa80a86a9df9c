// Stand-in for com.lxj.xpopup.interfaces.XPopupCallback (XPopup).
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/** Told of a popup's life: a created, e before show, c shown, f before dismiss, h dismissed. */
public interface XPopupCallback {
    /** Created (its layout inflated and onCreate run). */
    void a(BasePopupView popupView);

    /** Back pressed; true when the callback handled it and the popup stays. */
    boolean b(BasePopupView popupView);

    /** Shown. */
    void c(BasePopupView popupView);

    /** Dragged (bottom popups). */
    void d(BasePopupView popupView, int value, float percent, boolean upOrLeft);

    /** About to show. */
    void e(BasePopupView popupView);

    /** About to dismiss. */
    void f(BasePopupView popupView);

    /** Soft keyboard height changed. */
    void g(BasePopupView popupView, int height);

    /** Dismissed. */
    void h(BasePopupView popupView);

    /** Touched outside the content. */
    void i(BasePopupView popupView);
}
