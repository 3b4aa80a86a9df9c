package com.prinono.cloud.view.aircontrol.view;

import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.prinono.cloud.view.dialog.DialogConfirmView;
import com.prinono.cloud.view.dialog.DialogHelper;

import accessibility.AccessibilityHelper;

/**
 * Explains why control needs the accessibility service; confirm opens its settings.
 */
public final class AccessibilityDescriptionDialog {
    private AccessibilityDescriptionDialog() {
    }

    public static BasePopupView create(Context context) {
        DialogConfirmView view = new DialogConfirmView(context, 0);
        view.setTexts("开启无障碍", "远程操控需要开启无障碍服务，用于模拟点击和输入。", "");
        view.setCancelText("取消");
        view.setConfirmText("去开启");
        view.setCallback(new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                AccessibilityHelper.openSettings(context);
            }
        });
        return new XPopup.Builder(context).asCustom(view);
    }
}
