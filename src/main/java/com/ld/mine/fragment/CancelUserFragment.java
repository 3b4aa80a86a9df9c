/*
 * Closes the signed-in account after an SMS check against the phone already on file. The screen
 * shows that number masked. sendCode requests a code of type "tovoid", and a 200 reply starts a
 * 60-second resend countdown. onConfirmClick sends user id, token, phone and the typed code to
 * cancelAccount, and a successful reply logs the user out through AccountManager.
 */
package com.ld.mine.fragment;

import app.upload.AccountApi;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.mine.R;
import com.ld.mine.databinding.CancelUserLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.account.AccountManager;

import client.ClientInfo;

import app.util.StringUtils;
import app.util.ToastUtils;

import app.text.EmptyTextWatcher;

public class CancelUserFragment extends  LDFragment<CancelUserLayoutBinding> {

    public AccountManager accountManager = AccountManager.getInstance();
    public int countdown = 60;
    /**
     * Holds the runnable from the latest startCountdown call; it reposts itself as this, so the
     * same object sits in the view's queue and is what onDestroyView removes.
     */
    public Runnable countdownRunnable;
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public CancelUserLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return CancelUserLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.close_account_verify));
    }

    public void initViews() {
        binding.tipsText.setText(Html.fromHtml(getString(R.string.close_account_verify_tips)));

        String maskedPhone = TabMineFragment.maskPhone(accountManager.getUserInfo().phone);
        binding.phoneText.setText(maskedPhone);

        // Only the confirm button's colours follow the text: one or more characters give the
        // strong blue, an empty box the pale one. The button itself stays clickable.
        binding.codeEdit.addTextChangedListener(new EmptyTextWatcher(){
            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateButtonStyle(s.length() >= 1);
            }
        });
        // Sets the style once for the box's current text, since the watcher only fires on later
        // edits.
        updateButtonStyle(binding.codeEdit.getText().length()>=1);
        binding.confirmButton.setOnClickListener(this::onConfirmClick);
        binding.sendCodeText.setOnClickListener(this::onSendClick);
    }

    private void onSendClick(View view) {
        sendCode(accountManager.getUserInfo().phone);
    }

    public final void sendCode(String phone) {
        AccountApi.get(getContext())
                .sendVerifyCode(phone,"tovoid",ClientInfo.getClientId(),
                        (rsp, throwable) -> {
                    onSendCodeResult(rsp, throwable);
                });
    }

    private void onSendCodeResult(ApiResponse rsp, Throwable throwable) {
        // A null reply shows send_fail; throwable is not read.
        if (rsp == null){
            ToastUtils.showDefaultText(StringUtils.getString(R.string.send_fail));
            return;
        }

        ToastUtils.showDefaultText(rsp.message);
        // Any other code leaves the link clickable, with the server message already shown.
        if (rsp.code == 200){
            startCountdown(binding.sendCodeText);
        }
    }

    /**
     * From 60 the label shows 60s and drops by one per second; after sixty ticks countdown reaches
     * 0, returns to 60, and the link regains its send label, colour and clicks.
     */
    public void startCountdown(TextView view) {
        view.setTextColor(Color.parseColor("#B4B6BF"));
        view.setClickable(false);
        String text = StringUtils.getString(R.string.resend_verification_code);
        view.setText(text + " " + countdown + "s");

        view.postDelayed(countdownRunnable = new Runnable() {
            @Override
            public void run() {
                countdown--;
                if (countdown <= 0) {
                    countdown = 60;
                    view.setText(R.string.send_verification_code);
                    view.setClickable(true);
                    view.setTextColor(Color.parseColor("#4D70FF"));
                } else {
                    view.setText(StringUtils.getString(R.string.resend_verification_code) + " " + countdown + "s");
                    view.postDelayed(this, 1000);
                    view.setTag(countdown);
                }
            }
        }, 1000);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            // Removing the pending tick stops the runnable from touching the view after teardown;
            // the null check covers a binding that is already gone.
            binding.sendCodeText.removeCallbacks(countdownRunnable);
        }
    }
    private void onConfirmClick(View view) {
        // An empty code returns with no request and no message.
        if (binding.codeEdit.getText().length()<1){
            return;
        }
        AccountApi.get(activity)
                        .cancelAccount(AccountManager.getInstance().getUserInfo().userId,AccountManager.getInstance().getUserInfo().token,accountManager.getUserInfo().phone,
                                binding.codeEdit.getText().toString(), (response, throwable) -> {
                    onCancelResult(response, throwable);
                });
    }

    /**
     * Static, so it reads only its arguments and the AccountManager singleton. Success shows a
     * long toast and logs out; any other reply shows the server message, a null reply send_fail.
     */
    public static void onCancelResult(ApiResponse response, Throwable throwable) {
        if (response == null){
            ToastUtils.showDefaultText(StringUtils.getString(R.string.send_fail));
            return;
        }
        if (response.isSuccess()){
            ToastUtils.showLongText(StringUtils.getString(R.string.cancel_account_success));
            AccountManager.getInstance().logout();
        }else {
            ToastUtils.showDefaultText(response.message);
        }
    }

    public final void updateButtonStyle(boolean enabled) {
        // When not enabled, normal and pressed both use the same pale colour, so pressing shows no
        // change.
        binding.confirmButton.getHelper().setBackgroundColorNormal(enabled?Color.parseColor("#0068FF"):Color.parseColor("#C2D7FF"));
        binding.confirmButton.getHelper().setBackgroundColorPressed(enabled?Color.parseColor("#0049C8"):Color.parseColor("#C2D7FF"));
    }

}
