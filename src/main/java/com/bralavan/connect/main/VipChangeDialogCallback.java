/*
 * Callback for the membership change dialog. On confirm, it shows the "membership received" dialog
 * for the change type 2 popup from the same response, if there was one.
 */
package com.bralavan.connect.main;

import com.ld.sdk.account.entry.vip.UserVipChangePopup;
import com.prinono.cloud.view.dialog.DialogHelper;

public class VipChangeDialogCallback extends DialogHelper.DialogCallback {
    public final MainActivity mainActivity;
    public final UserVipChangePopup freeToVipPopup;

    public VipChangeDialogCallback(MainActivity mainActivity, UserVipChangePopup freeToVipPopup) {
        this.mainActivity = mainActivity;
        this.freeToVipPopup = freeToVipPopup;
    }

    @Override
    public void onConfirm() {
        // 同一轮请求中的领取会员弹窗
        if (freeToVipPopup != null) {
            mainActivity.showGotVipDialog(freeToVipPopup);
        }
    }
}
