/*
 * Three-step popup for setting a device's security passcode: the user types a new passcode,
 * confirms, receives an SMS code on the account phone, and submits code plus passcode to the
 * player's cipher service. The steps are three panels in one layout, tvInputVerify, tvInputSms and
 * tvInputDone, switched by toggling their visibility. Results of the two service calls come back
 * through SendCodeCallback and VerifyCodeCallback, which read this dialog's public binding to
 * update the same panels.
 */
package com.prinono.cloud.view.preview.verify;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DialogSettingPcVerifyBinding;
import com.prinono.cloud.core.device.Player;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import app.user.UserVipHelper;

import app.util.Invokers;
import app.util.ToastUtils;

public class VerifyDeviceSettingDialog extends CenterPopupView {


    public DialogSettingPcVerifyBinding binding;
    public String cipher;
    public Player player;
    public Invokers.Invoker1<Boolean> callback;

    public VerifyDeviceSettingDialog(@NonNull Context context, Player player) {
        super(context);
        addInnerContent();
        this.player = player;
        binding = DialogSettingPcVerifyBinding.bind(contentView);
        binding.ivClose.setOnClickListener(this::onCancelClick);
        binding.tvCancel.setOnClickListener(this::onCloseClick);
        binding.tvConfirm.setClickable(false);
        // Initial state: only the passcode-entry step is visible.
        binding.tvInputVerify.setVisibility(VISIBLE);
        binding.tvInputSms.setVisibility(INVISIBLE);
        binding.tvInputDone.setVisibility(INVISIBLE);
        binding.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    binding.tvConfirm.setEnabled(true);
                } else {
                    binding.tvConfirm.setEnabled(false);
                }
            }
        });
        binding.tvConfirm.setOnClickListener(this::onCheckCipherClick);
        binding.tvSendSms.setOnClickListener(v -> onSetCipherClick(player, v));
        binding.tvConfirm2.setOnClickListener(v -> onVerifyCodeClick(player, v));
        binding.tvConfirm3.setOnClickListener(this::onDismissClick);

    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onCheckCipherClick(View v) {
        // Saved to the cipher field before the emptiness check, so even an empty value replaces
        // any earlier one.
        cipher = binding.etInput.getText().toString();
        if (cipher == null || cipher.equals("")) {
            ToastUtils.showShortText("口令不能为空");
        } else {
            binding.tvInputVerify.setVisibility(INVISIBLE);
            binding.tvInputDone.setVisibility(INVISIBLE);
            String phone = UserVipHelper.getCurrentUserInfo().phone;
            // Masks the middle of the account phone, e.g. 12345678901 becomes 123****8901; a phone
            // shorter than seven characters makes substring throw.
            String phoneNumber = phone.substring(0, 3) + "****" + phone.substring(7);
            binding.tvTitleDes2.setText(String.format("请通过手机号 %s 接收短信验证码", phoneNumber));
            binding.tvInputSms.setVisibility(VISIBLE);
        }
    }

    private void onSetCipherClick(Player player, View v) {
        String phone = UserVipHelper.getCurrentUserInfo().phone;
        // The "setcipher" label is passed with the SMS request; on success SendCodeCallback starts
        // the countdown on tvSendSms.
        player.pelbeLix.getCipherService().sendSmsCode(phone, "setcipher", new SendCodeCallback(this));
    }

    private void onVerifyCodeClick(Player player, View v) {
        String code = binding.etInput2.getText().toString();
        if (code == null || code.equals("")) {
            ToastUtils.showShortText("验证码不能为空");
        } else {
            String phone = UserVipHelper.getCurrentUserInfo().phone;
            // The passcode is read again from the step-one field rather than taken from the cipher
            // field.
            String password = binding.etInput.getText().toString();
            player.pelbeLix.getCipherService().setCipher(phone, code, password, new VerifyCodeCallback(this));
        }
    }

    private void onDismissClick(View v) {
        dismiss();
    }

    public static VerifyDeviceSettingDialog show(Activity activity, Player player) {
        VerifyDeviceSettingDialog placeCall = (VerifyDeviceSettingDialog) new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .isViewMode(true)
                .asCustom(new VerifyDeviceSettingDialog(activity, player));
        placeCall.show();
        return placeCall;
    }

    @Override
    public void onDismiss() {
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_setting_pc_verify;
    }

    public void setCallback(Invokers.Invoker1<Boolean> callback) {
        this.callback = callback;
    }
}
