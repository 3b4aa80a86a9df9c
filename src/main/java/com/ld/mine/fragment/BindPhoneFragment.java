/*
 * Binds a phone number to the signed-in account in two steps on one screen. The number layout
 * sends the typed number through onSendCodeClick and sendVerifyCode, and AccountApi texts a code
 * to it. On a 200 reply, onSendCodeResult swaps to the code layout and starts a 60-second resend
 * countdown. The phone field carries the number to onSubmitClick. bindPhone then picks one of two
 * server calls by whether the account already holds a phone, and a 200 reply stores the number in
 * AccountManager and finishes the activity.
 */
package com.ld.mine.fragment;

import app.upload.AccountApi;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import checker.InputChecker;

import com.ld.mine.R;
import com.ld.mine.databinding.BindPhoneNumberLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.prinono.cloud.core.account.AccountManager;
import com.ruffian.library.widget.RTextView;

import verify.VerifyCodeHelper;

import client.ClientInfo;

import app.util.ToastUtils;

public class BindPhoneFragment extends LDFragment<BindPhoneNumberLayoutBinding> {
    public AccountManager accountManager = AccountManager.getInstance();
    public EditText phoneEditText;
    public TextView tipView;
    public EditText codeEditText;
    public TextView sendCodeView;
    public TextView submitView;
    public View bindPhoneView;
    public View verifyView;
    public TextView confirmButton;
    /**
     * Set from the phone box on every send click, before validation, and read later by
     * onSubmitClick; the code layout holding the submit button only appears after a send returned
     * 200.
     */
    public String phone;
    /**
     * Seconds left on the resend timer, shared by every startCountdown run and set back to 60 when
     * it reaches zero.
     */
    public int countdown = 60;
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public BindPhoneNumberLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return BindPhoneNumberLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.bind_phone));
    }

    public void initViews() {
        phoneEditText = binding.phoneEt;
        codeEditText = binding.msgEt;
        tipView = binding.tips;
        sendCodeView = binding.code;
        confirmButton = binding.bindPhoneBtn;
        submitView = binding.bindMsgBtn;
        bindPhoneView = binding.phone;
        verifyView = binding.msg;
        // Despite its name, confirmButton starts the send step; submitView starts the binding.
        confirmButton.setOnClickListener(this::onSendCodeClick);
        submitView.setOnClickListener(this::onSubmitClick);
        // The code layout stays hidden until a send succeeds.
        bindPhoneView.setVisibility(View.VISIBLE);
        verifyView.setVisibility(View.GONE);
    }

    private void onSendCodeClick(View v) {
        phone = phoneEditText.getText().toString();
        // Only length is checked here, 7 to 11 characters inclusive: "12345" (5) is rejected with
        // a toast, "1234567" (7) passes on to sendVerifyCode, which runs InputChecker.checkPhone
        // as well.
        if (phone.equals("") || phone.length() < 7 || phone.length() > 11) {
            ToastUtils.showDefaultText(getString(R.string.phone_number_is_incorrect));
            return;
        }
        sendVerifyCode(phone);
    }

    private void onSubmitClick(View v) {
        String code = codeEditText.getText().toString();
        // Codes shorter than 4 characters stop before any network call.
        if (TextUtils.isEmpty(code) || code.length()<4){
            ToastUtils.showDefaultText(getString(R.string.input_verification_code));
            return;
        }
        bindPhone(phone,code);
    }
    public final void sendVerifyCode(String phone) {
        // An empty stored phone switches the type to TYPE_UNBIND_PHONE_CODE; VerifyCodeHelper
        // turns the chosen type into the string the server receives.
        VerifyCodeType type = VerifyCodeType.TYPE_BANG_PHONE_CODE;
        if (TextUtils.isEmpty(accountManager.getUserInfo().phone)){
            type = VerifyCodeType.TYPE_UNBIND_PHONE_CODE;
        }

        // A non-empty message from InputChecker means the number failed; it is toasted as is and
        // no code is requested.
        String verifyMsg =InputChecker.checkPhone(phone);
        if (!TextUtils.isEmpty(verifyMsg)){
            ToastUtils.showDefaultText(verifyMsg);
            return;
        }

        verifyMsg = VerifyCodeHelper.getTypeValue(type);
        // The lambda captures the number, so the tip text and resend listener use the value
        // actually sent.
        AccountApi.get(getContext())
                        .sendVerifyCode(phone, verifyMsg, ClientInfo.getClientId(),
                                (userInfoRsp, throwable) -> onSendCodeResult(phone, userInfoRsp, throwable));
    }

    private void onResendClick(String phone, View v) {
        sendVerifyCode(phone);
    }


    /**
     * A null response shows send_fail, and throwable is never read. Only code 200 switches
     * to the verification layout and starts the countdown. Any other code makes sendCodeView
     * resend to the same number.
     */
    private void onSendCodeResult(String phone, ApiResponse userInfoRsp, Throwable throwable) {
        if (userInfoRsp == null) {
            ToastUtils.showDefaultText(getString(R.string.send_fail));
            return;
        }
        ToastUtils.showDefaultText(userInfoRsp.message);

        if (userInfoRsp.code == 200) {

            bindPhoneView.setVisibility(View.GONE);
            verifyView.setVisibility(View.VISIBLE);
            String tipContent = getString(R.string.tip_send_message,phone);
            tipView.setText(tipContent);
            sendCodeView.setOnClickListener(v -> onResendClick(phone, v));
            startCountdown(sendCodeView);
            tipView.setVisibility(View.VISIBLE);

        } else {

            // On a non-200 reply the resend link is still armed for this number and the tip line
            // is hidden.
            sendCodeView.setOnClickListener(v -> onResendClick(phone, v));
            tipView.setVisibility(View.GONE);
        }
    }
    /**
     * Both branches fill phone and newPhone with the same number and check number and code with
     * InputChecker first; a non-empty message is toasted and stops the request.
     */
    public void bindPhone(String phone,String verifyCode) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.phone = phone;
        accountInfo.newPhone = phone;
        accountInfo.verifyCode = verifyCode;
        // No phone on the account: the code goes to checkVerifyCode with the "modifyphone" type;
        // otherwise bindPhoneNumber is called with the user id. Either handler stores the number
        // and finishes on 200.
        if (TextUtils.isEmpty(accountManager.getUserInfo().phone)){
            String verifyMsg =InputChecker.checkPhoneAndCode(accountInfo.phone, accountInfo.verifyCode);
            if (!TextUtils.isEmpty(verifyMsg)){
                ToastUtils.showDefaultText(verifyMsg);
                return;
            }
            AccountApi.get(getContext())
                            .checkVerifyCode(accountInfo.phone, accountInfo.verifyCode, "modifyphone",
                                    (rsp, throwable) -> onModifyPhoneResult(accountInfo, rsp, throwable));
        }else {
            accountInfo.phone = phone;
            String verifyMsg =InputChecker.checkPhoneAndCode(phone, accountInfo.verifyCode);
            if (!TextUtils.isEmpty(verifyMsg)){
                ToastUtils.showDefaultText(verifyMsg);
                return;
            }
            AccountApi.get(getContext())
                            .bindPhoneNumber(accountManager.getUserInfo().userId,phone, accountInfo.verifyCode,
                                    (rsp, throwable) ->  onBindPhoneResult(accountInfo, rsp, throwable));
        }
    }

    private void onBindPhoneResult(AccountInfo accountInfo, ApiResponse rsp, Throwable throwable) {
        // A null response returns with no message here, unlike the send step, which shows
        // send_fail.
        if (rsp == null) {
            return;
        }
        ToastUtils.showDefaultText(rsp.message);
        if (rsp.code == 200) {
            accountManager.setPhone(accountInfo.phone);
            activity.finish();
        }
    }
    private void onModifyPhoneResult(AccountInfo accountInfo, ApiResponse rsp, Throwable throwable) {
        if (rsp == null) {
            return;
        }
        ToastUtils.showDefaultText(rsp.message);
        if (rsp.code == 200) {
            accountManager.setPhone(accountInfo.phone);
            activity.finish();
        }
    }

    /**
     * Greys the view and blocks clicks, then posts a runnable that reposts itself every 1000 ms.
     * Starting at 60 the label reads 60s, then 59s a second later; on the sixtieth tick countdown
     * hits 0, is reset to 60, and the view gets the send label, blue colour and clicks back.
     */
    public void startCountdown(TextView view) {
        view.setTextColor(Color.parseColor("#B4B6BF"));
        view.setClickable(false);
        String text = getString(R.string.resend_verification_code);
        view.setText(text + " " + countdown + "s");

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdown--;
                if (countdown <= 0) {
                    countdown = 60;
                    view.setText(R.string.send_verification_code);
                    view.setClickable(true);
                    view.setTextColor(Color.parseColor("#0068FF"));
                } else {
                    view.setText(view.getContext().getString(R.string.resend_verification_code) + " " + countdown + "s");
                    view.postDelayed(this, 1000);
                    view.setTag(countdown);
                }
            }
        }, 1000);
    }
}
