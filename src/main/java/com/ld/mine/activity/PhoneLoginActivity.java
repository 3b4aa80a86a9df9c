/*
 * Runs the phone-number and SMS-code sign-in screen. onCreate attaches a watcher that stores each
 * valid number in PhoneStore, unticks the agreement box and binds the click handlers, and onResume
 * refills the field from PhoneStore. The get-code button checks the number and calls
 * sendVerifyCode, and handleSendCodeResult toasts the outcome. The login button fills loginInfo
 * and calls doLogin, which passes a click throttle and the agreement check before calling
 * AccountManager.login; on success the stored number is cleared and the main screen opens.
 */
package com.ld.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.mine.R;
import com.ld.mine.databinding.ActivityPhoneLoginBinding;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.LDWebViewFragment;
import com.ld.projectcore.login.LoginInterface;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.prinono.cloud.core.account.AccountManager;

import verify.VerifyCodeHelper;

import store.PhoneStore;

import app.core.AppConstants;

import app.util.ClickGuard;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

import app.upload.AccountApi;

import app.text.EmptyTextWatcher;

/**
 * 手机号验证码登录页
 */
public class PhoneLoginActivity extends LDActivity<ActivityPhoneLoginBinding> {

    /**
     * Time in milliseconds of the last back press that showed the exit prompt; starting at 0 makes
     * the first press always fall outside the three-second window.
     */
    public long lastBackPressTime = 0;
    public static final String TAG = "Login--PhoneLoginActivity:";
    /**
     * Replaced by onLoginClick on each login tap and read by doLogin, so doLogin relies on it
     * having been set first.
     */
    public LoginInfo loginInfo;
    /**
     * Passed as the result callback when LoginActivity is started from
     * onSwitchToAccountLoginClick; it takes no action on the result.
     */
    public static void onLoginActivityResult(int resultCode, Intent data) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The watcher is attached before onResume fills the field, so the restored text also
        // passes through it.
        initPhoneInput();
        // The box starts unticked on every creation, so doLogin refuses to log in until the user
        // ticks it.
        uncheckAgreement();
        bindClickListeners();
    }

    @Override
    public ActivityPhoneLoginBinding onCreateViewBinding(@NonNull LayoutInflater inflater) {
        return ActivityPhoneLoginBinding.inflate(inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // setSelection places the cursor after the last character, for example at index 11 for an
        // 11-digit number.
        binding.phoneEt.setText(PhoneStore.savedPhone);
        binding.phoneEt.setSelection(PhoneStore.savedPhone.length());
    }

    /**
     * 监听并存储手机号
     */
    public void initPhoneInput() {
        binding.phoneEt.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Partial or invalid input is skipped, so PhoneStore keeps the last number
                // accepted by isValidPhone; deleting one digit leaves the stored value unchanged.
                String phone = binding.phoneEt.getText().toString();
                if (!PhoneStore.isValidPhone(phone)) {
                    return;
                }
                PhoneStore.savePhone(binding.phoneEt.getText().toString());
            }
        });
        binding.phoneEt.requestFocus();
    }

    /**
     * 获取验证码
     */
    public final void sendVerifyCode() {
        // The countdown starts as soon as the request is issued, whatever its outcome.
        StatusBarUtils.startCountDown(binding.getCodeBtn);
        String type = VerifyCodeHelper.getTypeValue(
                VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS
        );
        String phone = binding.phoneEt.getText().toString();
        // Sends the number, the type string for phone-login SMS and an empty third argument; the
        // reply arrives in handleSendCodeResult.
        AccountApi.getInstance(this).sendVerifyCode(phone, type, "", this::handleSendCodeResult);
    }

    /**
     * Three outcomes: a throwable shows the send-failed text with its message; a response shows
     * its own message, prefixed by the failure text when isSuccess is false; a null response with
     * no throwable shows the failure text with a fixed code suffix.
     */
    private void handleSendCodeResult(ApiResponse result, Throwable throwable) {
        if(null!=throwable){
            ToastUtils.showDefaultText(getString(R.string.send_fail)+": "+throwable.getMessage());
            return;
        }
        if(null!=result) {
            if (result.isSuccess()) {
                ToastUtils.showDefaultText(result.message);
            } else {
                ToastUtils.showDefaultText(getString(R.string.send_fail)+": "+result.message);
            }
        }else {
            ToastUtils.showDefaultText(getString(R.string.send_fail)+": code=8");
        }
    }

    /**
     * 点击手机号登录
     */
    private void onLoginClick(View v) {
        String phone = binding.phoneEt.getText().toString();
        // loginInfo is replaced before validation, so even a tap rejected below overwrites the
        // previous object.
        loginInfo = new LoginInfo();
        loginInfo.phone = phone;
        loginInfo.auth =binding.codeEt.getText().toString();
        loginInfo.loginmode = "phone";
        // The phone is checked before the code, so with both fields empty only the phone prompt
        // appears.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showDefaultText(getString(R.string.input_phone_number));
            return;
        }
        if (TextUtils.isEmpty(binding.codeEt.getText().toString())) {
            ToastUtils.showDefaultText(getString( R.string.input_verification_code));
            return;
        }
        doLogin();
    }

    public void uncheckAgreement(){
        binding.agreementLayout.checkBox.setChecked(false);
    }

    public void doLogin() {
        // The throttle runs first, so a quick second tap is dropped silently, before any agreement
        // toast.
        if(ClickGuard.getInstance().isFastClick()){
            return;
        }
        if (!binding.agreementLayout.checkBox.isChecked()) {
            ToastUtils.showDefaultText(getString(R.string.please_read_and_agree));
            return;
        }
        showLoading(getString(R.string.logining));
        // hideLoading runs in both branches. On success the stored number is cleared so the field
        // starts empty next time, then the main screen opens and this one finishes; on failure the
        // message is toasted and the screen stays for a retry.
        AccountManager.getInstance().login(this, loginInfo, (context, aBoolean, s) ->{
                hideLoading();
                if(aBoolean){
                    PhoneStore.savePhone("");
                    AccountManager.getInstance().gotoMainActivity(PhoneLoginActivity.this);
                    finish();
                }else {
                    ToastUtils.showDefaultText(s);
                }
        });
    }

    private void onGetCodeClick(View v) {
        if (TextUtils.isEmpty(binding.phoneEt.getText().toString())) {
            ToastUtils.showDefaultText(getString(R.string.input_phone_number));
            return;
        }
        // Focus moves to the code field before the request goes out.
        binding.codeEt.requestFocus();
        sendVerifyCode();
    }


    private void onCloseClick(View v) {
        finish();
    }

    private void onSwitchToAccountLoginClick(View v) {
        // Stores the typed text directly, without the isValidPhone check the watcher applies.
        PhoneStore.savePhone(binding.phoneEt.getText().toString());
        startActivity(LoginActivity.class, new Bundle(), PhoneLoginActivity::onLoginActivityResult);
        finish();
    }

    private void onAgreementCheckToggle(View v) {
        // Tapping anywhere in the container flips the box, so the label area acts like the box
        // itself.
        binding.agreementLayout.checkBox.setChecked(!binding.agreementLayout.checkBox.isChecked());
    }

    private void onOneKeyLoginClick(View v) {
        AccountManager.getInstance().gotoLogin(this, LoginInterface.LoginType.ONK_KEY);
    }

    private void onUserAgreementClick(View v) {
        Bundle bundle = new Bundle();
        // Both agreement handlers open the same web fragment; this one passes true,
        // onUserPolicyClick passes false.
        bundle.putBoolean("isUserAgreement", true);
        bundle.putString("title", getString(R.string.user_agreement));
        bundle.putString("url", AppConstants.termsOfServiceUrl());
        startFragment(LDWebViewFragment.class, bundle, null);
    }

    private void onUserPolicyClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUserAgreement", false);
        bundle.putString("title", getString(R.string.user_policy));
        bundle.putString("url", AppConstants.privacyPolicyUrl());
        startFragment(LDWebViewFragment.class, bundle, null);
    }

    /**
     * Called once from onCreate; each view gets exactly one handler.
     */
    public void bindClickListeners() {
        binding.loginBtn.setOnClickListener(this::onLoginClick);
        binding.getCodeBtn.setOnClickListener(this::onGetCodeClick);
        binding.closeBtn.setOnClickListener(this::onCloseClick);
        binding.accountLoginBtn.setOnClickListener(this::onSwitchToAccountLoginClick);
        binding.agreementLayout.agreementContainer.setOnClickListener(this::onAgreementCheckToggle);
        binding.oneKeyLoginBtn.setOnClickListener(this::onOneKeyLoginClick);

        binding.agreementLayout.userProtocol.setOnClickListener(this::onUserAgreementClick);
        binding.agreementLayout.privacyPolicy.setOnClickListener(this::onUserPolicyClick);
    }

    @Override
    public void onBackPressed() {
        // 在三秒内再次按返回键退出程序
        long currentTime = System.currentTimeMillis();
        // Example: presses at 10,000 ms and 12,500 ms are 2,500 ms apart, so the second exits; a
        // press at 13,500 ms instead is 3,500 ms later and only shows the prompt again. A gap of
        // exactly 3,000 ms exits.
        if ((currentTime - lastBackPressTime) > (3 * 1000L)) {
            lastBackPressTime = currentTime;
            ToastUtils.showDefaultText(getString(R.string.click_again_exit));
        } else {
            // Exits the whole app rather than finishing just this screen.
            com.blankj.utilcode.util.AppUtils.exitApp();
        }

    }

}
