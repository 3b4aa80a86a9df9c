package com.ld.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.mine.R;
import com.ld.mine.databinding.ActivityLoginBinding;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.LDWebViewFragment;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.prinono.cloud.core.account.AccountManager;

import store.PhoneStore;

import app.core.AppConstants;

import app.util.ClickGuard;
import app.util.ToastUtils;

/**
 * 账号密码登录页. The account field starts with the number the phone login page remembered.
 */
public class LoginActivity extends LDActivity<ActivityLoginBinding> {
    public static final String TAG = "Login--LoginActivity:";
    public LoginInfo loginInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.accountEt.setText(PhoneStore.savedPhone);
        binding.agreementLayout.checkBox.setChecked(false);
        bindClickListeners();
    }

    @Override
    public ActivityLoginBinding onCreateViewBinding(@NonNull LayoutInflater inflater) {
        return ActivityLoginBinding.inflate(inflater);
    }

    private void onLoginClick(View v) {
        String account = binding.accountEt.getText().toString().trim();
        String password = binding.passwordEt.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showDefaultText(getString(R.string.input_account));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showDefaultText(getString(R.string.input_password));
            return;
        }
        if (ClickGuard.getInstance().isFastClick()) {
            return;
        }
        if (!binding.agreementLayout.checkBox.isChecked()) {
            ToastUtils.showDefaultText(getString(R.string.please_read_and_agree));
            return;
        }
        loginInfo = new LoginInfo();
        loginInfo.loginmode = "account";
        loginInfo.username = account;
        loginInfo.password = password;
        showLoading(getString(R.string.logining));
        AccountManager.getInstance().login(this, loginInfo, (context, success, message) -> {
            hideLoading();
            if (success) {
                AccountManager.getInstance().gotoMainActivity(LoginActivity.this);
            } else {
                ToastUtils.showDefaultText(message);
            }
        });
    }

    private void onPhoneLoginClick(View v) {
        startActivity(PhoneLoginActivity.class, new Bundle(), null);
        finish();
    }

    private void onAgreementCheckToggle(View v) {
        binding.agreementLayout.checkBox.setChecked(!binding.agreementLayout.checkBox.isChecked());
    }

    private void onUserAgreementClick(View v) {
        Bundle bundle = new Bundle();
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

    public void bindClickListeners() {
        binding.loginBtn.setOnClickListener(this::onLoginClick);
        binding.closeBtn.setOnClickListener(v -> finish());
        binding.phoneLoginBtn.setOnClickListener(this::onPhoneLoginClick);
        binding.agreementLayout.agreementContainer.setOnClickListener(this::onAgreementCheckToggle);
        binding.agreementLayout.userProtocol.setOnClickListener(this::onUserAgreementClick);
        binding.agreementLayout.privacyPolicy.setOnClickListener(this::onUserPolicyClick);
    }
}
