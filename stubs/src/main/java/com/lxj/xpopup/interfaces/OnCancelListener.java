// Stand-in for com.lxj.xpopup.interfaces.OnCancelListener (XPopup).
package com.lxj.xpopup.interfaces;

/** Told when the cancel button of a confirm popup is pressed. */
public interface OnCancelListener {
    void onCancel();
}
