/*
 * Replaces the phone number bound to the account in two verified rounds, using three containers of
 * which only one is shown at a time. First a code is sent to the current number and checked. On
 * success the new-number container appears, a code is sent to the entered number, and checking
 * that code calls changeBindPhone with the old number, the new number and the code. The isNewPhone
 * flag travels through every callback to tell the two rounds apart, and both rounds reuse the
 * message container with its code input and confirm button. A successful change stores the new
 * number, logs out and finishes the activity.
 */
package com.ld.mine.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.upload.AccountApi;
import app.text.EmptyTextWatcher;
import app.user.UserVipHelper;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

import checker.InputChecker;

import com.ld.mine.R;
import com.ld.mine.databinding.ReplaceBindPhoneLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.prinono.cloud.core.account.AccountManager;

import verify.VerifyCodeHelper;

public class ReplaceBindPhoneFragment extends LDFragment<ReplaceBindPhoneLayoutBinding> {

    @Override
    public ReplaceBindPhoneLayoutBinding onCreateViewBinding(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        return  ReplaceBindPhoneLayoutBinding.inflate(layoutInflater,viewGroup,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPhoneView();
    }

    public void initPhoneView() {
        // The current number comes from the session info and is captured by the first button's
        // listener, so it is the target of the first round.
        String phone = UserVipHelper.getCurrentUserInfo().phone;
        binding.phoneTv.setText(phone);
        binding.replacePhoneBtn.setOnClickListener(v -> {
            onSendClick(phone, v);
        });
        // Starting state: only the current-number container is visible.
        binding.messageContainer.setVisibility(View.GONE);
        binding.newPhoneContainer.setVisibility(View.GONE);
        binding.phoneContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 点击发送按钮
     */
    private void onSendClick(String phone, View v) {
        sendVerifyCode(phone, false);
    }

    /**
     * 点击重新发送按钮
     */
    private void onResendClick(String phone, boolean isNewPhone, View v) {
        sendVerifyCode(phone, isNewPhone);
    }

    /**
     * 点击确认按钮
     */
    private void onConfirmClick(String phone, boolean isNewPhone, View v) {
        String verifyCode = binding.verifyCode.getText().toString();
        verifyAndBind(phone, verifyCode, isNewPhone);
    }

    /**
     * 校验输入的验证码并绑定手机
     */
    public final void verifyAndBind(String phone, String verifyCode, boolean isNewPhone) {
        AccountInfo info = new AccountInfo();
        info.phone = phone;
        info.verifyCode = verifyCode;
        // checkPhoneAndCode returns a non-empty message on bad input, which is toasted and stops
        // the request; an empty result lets the check go ahead.
        String trim = InputChecker.checkPhoneAndCode(phone, verifyCode);
        if (!TextUtils.isEmpty(trim)) {
            ToastUtils.showDefaultText(trim);
            return;
        }
        AccountApi.getInstance(getContext())
                .checkVerifyCode(info.phone, info.verifyCode, "modifyphone", (result, throwable) -> {
                    onVerifyCodeResult(isNewPhone, phone, verifyCode, info, result, throwable);
                });
    }

    /**
     * 校验输入的验证码
     * @param isNewPhone 是否是新手机号
     * @param phone 校验通过的手机号码
     * @param verifyCode 校验通过的验证码
     * @param accountInfo 用户信息
     */
    private void onVerifyCodeResult(boolean isNewPhone,
                                    String phone, String verifyCode,
                                    AccountInfo accountInfo,
                                    ApiResponse result, Throwable thr) {
        // A throwable is toasted with its message and a null result with the send-failure text,
        // and either ends the handler.
        if (thr != null) {
            ToastUtils.showDefaultText(thr.getMessage());
            return;
        }
        if (result == null) {
            ToastUtils.showDefaultText(getString(R.string.send_fail));
            return;
        }
        if (result.isSuccess()) {
            // Second round: the code has proved the new number, so the binding change is sent,
            // with the old number still read from the session info.
            if (isNewPhone) {
                AccountApi.getInstance(getContext())
                        .changeBindPhone(UserVipHelper.getUserId(),
                                UserVipHelper.getCurrentUserInfo().token,
                                UserVipHelper.getCurrentUserInfo().phone,
                                phone, verifyCode, (result1, thr1) -> {
                                    onUnbindResult(accountInfo, result1, thr1);
                                });
            } else {
                // First round: the old number is now verified, so the new-number container
                // replaces the others, and its button starts the second round through
                // onSendNextClick.
                binding.messageContainer.setVisibility(View.GONE);
                binding.phoneContainer.setVisibility(View.GONE);
                binding.newPhoneContainer.setVisibility(View.VISIBLE);
                binding.newPhoneButton.setOnClickListener(v -> {
                    onSendNextClick(v);
                });
            }
        } else {
            ToastUtils.showDefaultText(result.message);
        }
        // Hides the host's loading indicator on the success and server-failure paths.
        activity.hideLoading();
    }

    private void onUnbindResult(AccountInfo accountInfo,ApiResponse result, Throwable thr) {
        if (thr != null) {
            ToastUtils.showDefaultText(thr.getMessage());
            return;
        }
        if (result == null) {
            ToastUtils.showDefaultText(getString(R.string.send_fail));
            return;
        }
        if (result.isSuccess()) {
            // The new number is stored before the activity check, so it is saved even when the
            // screen is already closing; in that case the method returns without logging out or
            // toasting.
            AccountManager.getInstance().setPhone(accountInfo.phone);

            if (activity == null || activity.isFinishing() || activity.isDestroyed())
            {
                return;
            }

            // After a successful change the session is logged out and the activity finished; the
            // server message below is then toasted on success as well as failure.
            AccountManager.getInstance().logout();
            activity.finish();
        }
        ToastUtils.showDefaultText(result.message);
    }

    private void onSendNextClick(View v) {
        String phone = binding.newPhone.getText().toString();
        sendVerifyCode(phone, true);
    }

    /**
     * 发送验证码
     * @param phone 发往手机
     */
    public final void sendVerifyCode(String phone, boolean isNewPhone) {
        // Same pattern as verifyAndBind: a non-empty message from checkPhone rejects the number
        // and nothing is sent.
        String trim = InputChecker.checkPhone(phone);
        if (!TextUtils.isEmpty(trim)) {
            ToastUtils.showDefaultText(trim);
            return;
        }
        // Both rounds use the unbind-phone code type, whichever number receives the code.
        String verifyCodeType = VerifyCodeHelper.getCodeType(VerifyCodeType.TYPE_UNBIND_PHONE_CODE);
        // Each branch of onSendCodeResult hides the loading indicator shown here.
        activity.showLoading(getString(R.string.sending));
        AccountApi.getInstance(getContext())
                .sendVerifyCode(phone, verifyCodeType,
                        UserVipHelper.getUserId(),
                        (result, throwable) -> onSendCodeResult(phone, isNewPhone, result, throwable));
    }

    /**
     * 发送验证码请求结果
     * @param isNewPhone 是否是新手机号
     * @param phone 发送的手机号码
     */
    private void onSendCodeResult(String phone, boolean isNewPhone, ApiResponse result, Throwable thr) {
        if (thr != null) {
            ToastUtils.showDefaultText(thr.getMessage());
            activity.hideLoading();
            return;
        }
        if (result == null) {
            ToastUtils.showDefaultText(getString(R.string.send_fail));
            activity.hideLoading();
            return;
        }
        if (result.isSuccess()) {
            binding.messageContainer.setVisibility(View.VISIBLE);
            binding.phoneContainer.setVisibility(View.GONE);
            binding.newPhoneContainer.setVisibility(View.GONE);
            String tip = getString(R.string.tip_send_message, phone);
            // Resets the resend button's tag and empties the code field before starting the
            // countdown on that button, so each round begins with an empty input.
            binding.verifyCodeBtn.setTag(null);
            binding.verifyCode.setText("");
            StatusBarUtils.startCountDown(binding.verifyCodeBtn);
            // The resend and confirm listeners are replaced on every successful send and capture
            // this round's number and flag. Confirming therefore verifies the number that most
            // recently received a code.
            binding.verifyCodeBtn.setOnClickListener(v -> {
                onResendClick(phone, isNewPhone, v);
            });
            // The code field was just emptied, so this check sees length 0 and applies the pale
            // colours; PhoneTextWatcher keeps the colours in step with later typing.
            String code = binding.verifyCode.getText().toString();
            binding.verifyCode.addTextChangedListener(new PhoneTextWatcher(this));
            if (code.length() < 1) {
                binding.msgButton.getHelper().setBackgroundColorNormal( Color.parseColor("#C2D7FF"));
                binding.msgButton.getHelper().setBackgroundColorPressed( Color.parseColor("#C2D7FF"));
            } else {
                binding.msgButton.getHelper().setBackgroundColorNormal( Color.parseColor("#0068FF"));
                binding.msgButton.getHelper().setBackgroundColorPressed( Color.parseColor("#0049C8"));
            }
            binding.messageTips.setText(tip);
            binding.msgButton.setOnClickListener(v -> {
                onConfirmClick(phone, isNewPhone,v);
            });
        }
        // The server message is toasted whether or not the send succeeded.
        ToastUtils.showDefaultText(result.message);
        activity.hideLoading();
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.bind_phone));
    }

    /**
     * Static watcher that holds the fragment and recolours its confirm button: pale for an empty
     * code, and blue normal with a darker pressed colour once a character is typed. It changes
     * only colours, so the button stays clickable.
     */
    public static class PhoneTextWatcher extends EmptyTextWatcher {

        private final ReplaceBindPhoneFragment fragment;

        public PhoneTextWatcher(ReplaceBindPhoneFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            if (s.length() < 1) {
                fragment.binding.msgButton.getHelper().setBackgroundColorNormal( Color.parseColor("#C2D7FF"));
                fragment.binding.msgButton.getHelper().setBackgroundColorPressed( Color.parseColor("#C2D7FF"));
            } else {
                fragment.binding.msgButton.getHelper().setBackgroundColorNormal( Color.parseColor("#0068FF"));
                fragment.binding.msgButton.getHelper().setBackgroundColorPressed( Color.parseColor("#0049C8"));
            }
        }
    }
}
