package com.prinono.cloud.view.dialog;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Callback of the dialogs that DialogHelper shows. Every method does nothing by default, so a
 * caller overrides only the events it needs.
 */
public class DialogCallback {

    public void onConfirm() {
    }

    public void onCancel() {
    }

    public void onShow() {
    }

    public void onDismiss() {
    }

    /**
     * Input dialogs report the text here; the dialog stays open until the callback dismisses it.
     */
    public void onInput(BasePopupView popupView, String text) {
    }
}
