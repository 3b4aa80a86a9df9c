/*
 * Dialog callback for the ad-reward membership popup. Confirming only runs the base handler.
 * Dismissing removes the popup id from the activity's gotVipDialogIds set.
 */
package com.bralavan.connect.main;

import com.ld.sdk.account.entry.vip.UserVipChangePopup;
import com.prinono.cloud.view.dialog.DialogHelper;

public class AdVipDialogCallback extends DialogHelper.DialogCallback {

    public final MainActivity mainActivity;
    public final UserVipChangePopup userVipChangePopup;

    public AdVipDialogCallback(MainActivity mainActivity, UserVipChangePopup userVipChangePopup) {
        this.mainActivity = mainActivity;
        this.userVipChangePopup = userVipChangePopup;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();

    }

    @Override
    public void onDismiss() {
        mainActivity.gotVipDialogIds.remove(userVipChangePopup.id);
    }
}
