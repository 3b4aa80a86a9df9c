package com.prinono.cloud.view.aircontrol.view;

import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.prinono.cloud.view.dialog.DialogConfirmView;
import com.prinono.cloud.view.dialog.DialogHelper;

import accessibility.AccessibilityHelper;

/**
 * Accessibility notices of the permission screen: type 0 the service stopped working, type 1
 * TalkBack is on. Confirm opens the accessibility settings.
 */
public final class AirControlNoticeDialog {
    private AirControlNoticeDialog() {
    }

    public static BasePopupView create(Context context, int type) {
        DialogConfirmView view = new DialogConfirmView(context, 0);
        if (type == 0) {
            view.setTexts("无障碍服务异常", "无障碍服务已失效，请关闭后重新开启。", "");
        } else {
            view.setTexts("提示", "检测到已开启TalkBack，请先关闭TalkBack再使用操控功能。", "");
        }
        view.setCancelText("取消");
        view.setConfirmText("去设置");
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
