/*
 * Dialog callback for rebooting a device. Confirming asks the player held in the settings result
 * to reboot and reports the outcome with a toast. Cancelling does nothing.
 */
package com.prinono.cloud.view.room;

import com.ld.playstream.R;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.home.DeviceSettingFragment;

import app.util.ToastUtils;

public class RebootDeviceDialogListener extends DialogHelper.Callback {
    public final RoomActivity activity;
    public final DeviceSettingFragment.Result2 settings;

    public RebootDeviceDialogListener(RoomActivity activity, DeviceSettingFragment.Result2 settings) {
        this.activity = activity;
        this.settings = settings;
    }

    /**
     * Only a code of 0 counts as started; every other value, such as 1 or -1, shows the failure
     * toast.
     */
    private void showRebootResult(int rebootCode) {
        if (rebootCode == 0) {
            ToastUtils.show(activity.getString(R.string.rebooting));
        } else {
            ToastUtils.show(activity.getString(R.string.reboot_fail));
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        // Passing the method reference as the callback means the toast appears whenever the player
        // reports its result code.
        settings.player.reboot(this::showRebootResult);
    }
}
