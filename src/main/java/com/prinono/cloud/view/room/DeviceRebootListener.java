/*
 * Dialog callback that asks the selected player to reboot when confirmed and shows a toast with
 * the outcome; cancelling does nothing.
 */
package com.prinono.cloud.view.room;

import com.ld.playstream.R;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.home.DeviceSettingFragment;

import app.util.ToastUtils;

public class DeviceRebootListener extends DialogHelper.DialogCallback {
    public final RoomActivity activity;
    public final DeviceSettingFragment.Result2 result;

    public DeviceRebootListener(RoomActivity activity, DeviceSettingFragment.Result2 result) {
        this.activity = activity;
        this.result = result;
    }

    /**
     * A code of 0 shows the rebooting message; any other value, such as -1, shows the reboot
     * failure message.
     */
    private void showRebootResult(int result) {
        if (result == 0) {
            ToastUtils.showDefaultText(this.activity.getString(R.string.rebooting));
        } else {
            ToastUtils.showDefaultText(this.activity.getString(R.string.reboot_fail));
        }
    }

    @Override
    public void onConfirm() {
        // The method reference hands the code that reboot reports to showRebootResult.
        this.result.player.reboot(this::showRebootResult);
    }

    @Override
    public void onCancel() {
    }
}
