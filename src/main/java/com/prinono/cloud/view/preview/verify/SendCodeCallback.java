/*
 * Reacts to the result of an SMS-code send request from the setting dialog: on success it greys
 * the send button and starts a countdown on it, otherwise it shows a failure toast.
 */
package com.prinono.cloud.view.preview.verify;

import android.graphics.Color;

import app.util.Invokers;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

public class SendCodeCallback implements Invokers.Invoker1<Boolean> {

    public final VerifyDeviceSettingDialog dialog;

    public SendCodeCallback(VerifyDeviceSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void invoke(Boolean arg) {
        if (arg) {
            dialog.binding.tvSendSms.setTextColor(Color.parseColor("#A9AEB8"));
            StatusBarUtils.startCountdown(dialog.binding.tvSendSms);
        } else {
            ToastUtils.showShortText("发送验证码失败");
        }
    }
}
