// Stand-in for com.lxj.xpopup.interfaces.OnImageViewerLongPressListener (XPopup).
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/** Told of a long press on the image at a position (a is the shrunk name the code calls). */
public interface OnImageViewerLongPressListener {
    void a(BasePopupView popupView, int position);
}
