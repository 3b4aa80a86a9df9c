// Stand-in for com.lxj.xpopup.interfaces.OnConfirmListener (XPopup).
package com.lxj.xpopup.interfaces;

/** Told when the confirm button of a confirm popup is pressed. */
public interface OnConfirmListener {
    void onConfirm();
}
