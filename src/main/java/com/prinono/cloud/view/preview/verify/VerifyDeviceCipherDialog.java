/*
 * Popup that asks for a device's security passcode, names the device in the hint, and hands the
 * typed passcode to the player's cipher service. Confirm submits without closing the popup, then
 * reports true to the optional callback; cancel reports false and closes. A caller that learns the
 * passcode was rejected can call showError to reveal the error message, and the user can retry in
 * the same popup. The static show method builds it as a view-mode XPopup that ignores outside
 * touches but closes on back.
 */
package com.prinono.cloud.view.preview.verify;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.View;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DialogInputPcVerifyBinding;
import com.prinono.cloud.core.device.Player;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.Invokers;
import app.util.ToastUtils;

public class VerifyDeviceCipherDialog extends CenterPopupView {


    public DialogInputPcVerifyBinding binding;
    /**
     * Starts false; each tap of the hide toggle flips it and swaps the input type of the passcode
     * field.
     */
    public boolean passwordVisible;

    /**
     * Optional; while null, confirm only submits to the service and cancel only closes the popup.
     */
    public Invokers.Invoker1<Boolean> callback;

    public VerifyDeviceCipherDialog(@NonNull Context context, Player player) {
        super(context);
        addInnerContent();
        binding = DialogInputPcVerifyBinding.bind(contentView);
        // The hint names the target device, so player.pelbeLix must be non-null when the dialog is
        // built.
        binding.etInput.setHint(String.format("输入 %s 电脑的安全口令", player.pelbeLix.getDeviceName()));
        binding.tvVerifyHide.setOnClickListener(this::togglePasswordVisibility);
        binding.tvCancel.setOnClickListener(this::onCancelClick);
        binding.tvConfirm.setOnClickListener(v -> onConfirmClick(player, v));

    }

    private void togglePasswordVisibility(View v) {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            binding.etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            binding.etInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    private void onCancelClick(View v) {
        if (callback != null) {
            callback.invoke(false);
        }
        dismiss();
    }

    private void onConfirmClick(Player player, View v) {
        String sPassword = binding.etInput.getText().toString();
        // Blank input is stopped here with a toast, so the cipher service is not given an empty
        // passcode.
        if (sPassword == null || sPassword.equals("")) {
            ToastUtils.showShortText("密码不能为空");
        } else {
            player.pelbeLix.getCipherService().submitCipher(sPassword);
            if (callback != null) {
                callback.invoke(true);
            }

        }
    }

    public static VerifyDeviceCipherDialog show(Activity activity, Player player) {
        VerifyDeviceCipherDialog placeCall = (VerifyDeviceCipherDialog) new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .isViewMode(true)
                .asCustom(new VerifyDeviceCipherDialog(activity, player));
        // The popup is destroyed on dismiss, so each call to show builds a fresh instance.
        placeCall.show();
        return placeCall;
    }

    @Override
    public void onDismiss() {
    }

    public void showError() {
        if (binding != null) {
            binding.ivError.setVisibility(VISIBLE);
            binding.tvDes.setVisibility(VISIBLE);
            binding.tvDes.setText("安全口令错误，请重新输入");
        }
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_input_pc_verify;
    }

    public void setCallback(Invokers.Invoker1<Boolean> callback) {
        this.callback = callback;
    }
}
