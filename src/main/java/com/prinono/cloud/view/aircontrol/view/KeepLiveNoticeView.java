package com.prinono.cloud.view.aircontrol.view;

import com.prinono.cloud.view.dialog.DialogHelper;

/**
 * The keep-alive notice before the permission screen's confirm. Opened from Settings (one-key
 * save, no connect request) confirm only saves; for a connect request it starts capture and the
 * stream (doSaveOneKey).
 */
public final class KeepLiveNoticeView {
    private KeepLiveNoticeView() {
    }

    public static void show(ApplyNetWorkPermissionActivity activity, boolean oneKey) {
        DialogHelper.showConfirmDialogFourTexts(activity, "提示",
                "请将本应用加入电池优化白名单并锁定后台，避免投屏时被系统关闭。",
                "取消", "确定", new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        if (oneKey) {
                            activity.onSaveSuccess();
                        } else {
                            activity.doSaveOneKey();
                        }
                    }
                });
    }
}
