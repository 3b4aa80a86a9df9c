/*
 * Handles the result of the set-passcode request made by the setting dialog, switching the
 * dialog's binding to its final step on success or showing the wrong-passcode error views on
 * failure.
 */
package com.prinono.cloud.view.preview.verify;

import android.view.View;

import app.util.Invokers;

public class VerifyCodeCallback implements Invokers.Invoker1<Boolean> {

    public final VerifyDeviceSettingDialog dialog;

    public VerifyCodeCallback(VerifyDeviceSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void invoke(Boolean arg) {
        // Hiding both earlier steps before showing the done step leaves one step panel visible.
        if (arg) {
            dialog.binding.tvInputVerify.setVisibility(View.INVISIBLE);
            dialog.binding.tvInputSms.setVisibility(View.INVISIBLE);
            dialog.binding.tvInputDone.setVisibility(View.VISIBLE);
        } else {
            dialog.binding.ivError.setVisibility(View.VISIBLE);
            dialog.binding.tvDes.setVisibility(View.VISIBLE);
            dialog.binding.tvDes.setText("安全口令错误，请重新输入");
        }
    }
}
