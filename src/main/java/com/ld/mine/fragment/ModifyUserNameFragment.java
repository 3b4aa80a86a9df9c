/*
 * Lets the user set or change their account user name. The edit box is filled with the current
 * name, and the submit button is enabled and coloured only while the box holds at least one
 * character. A submit checks the name locally before calling the account API. The isFirst
 * argument, read in onViewCreated, picks the progress, failure and success texts and the toolbar
 * title, and decides whether leaving goes through an exit dialog or simply closes. A successful
 * reply stores the new name in AccountManager and finishes the host activity.
 */
package com.ld.mine.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text.EmptyTextWatcher;
import app.upload.AccountApi;
import app.user.UserVipHelper;
import app.util.StringUtils;
import app.util.ToastUtils;

import checker.InputChecker;

import com.ld.mine.R;
import com.ld.mine.databinding.ModifyUserNameLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.account.AccountManager;
import com.prinono.cloud.view.dialog.DialogHelper;

public class ModifyUserNameFragment extends LDFragment<ModifyUserNameLayoutBinding> {
    /**
     * Set from the "isFirst" argument in onViewCreated. When true, the screen is first-time setup,
     * and both the system back key and the toolbar back button open the exit dialog instead of
     * closing.
     */
    public boolean isFirst = false;

    @Override
    public ModifyUserNameLayoutBinding onCreateViewBinding(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        return ModifyUserNameLayoutBinding.inflate(layoutInflater);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isFirst = getArguments().getBoolean("isFirst");
        binding.modifyBtn.setOnClickListener(this::onSubmitClick);
        binding.nickNameEt.setText(UserVipHelper.getUserName());
        // Sets the first button state from the prefilled name, because the watcher added below
        // only fires on later edits; an empty stored name leaves the button disabled.
        updateButtonState(binding.nickNameEt.getText().length());
        binding.nickNameEt.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateButtonState(s.length());
            }
        });
    }

    private void onSubmitClick(View view) {
        String username = binding.nickNameEt.getText().toString();
        submitUsername(username);
    }

    public final void submitUsername(String username) {
        // Each of the three texts is chosen by isFirst: first-time setup gets the setting texts,
        // otherwise the modifying ones. fail and sucess are captured for the asynchronous
        // callback.
        String ing = StringUtils.getString(isFirst ? R.string.doing_setting : R.string.doing_modifying);
        String fail = StringUtils.getString(isFirst ? R.string.setting_fail : R.string.modify_fail);
        String sucess = StringUtils.getString(isFirst ? R.string.set_username_success : R.string.modify_username_success);
        // The button shows the in-progress text before validation runs; both the invalid branch
        // and onModifyResult put the sure text back.
        binding.modifyBtn.setText(ing);
        if (InputChecker.isUserNameValid(getContext(), username)) {
            // Sends the user id and current session token with the new name; the reply arrives in
            // onModifyResult.
            AccountApi.getInstance(getContext()).modifyUserName(UserVipHelper.getUserId(), UserVipHelper.getCurrentUserInfo().token, username,
                    (response, throwable) -> this.onModifyResult(fail, sucess, username, response, throwable));
        } else {
            ToastUtils.showShortResource(R.string.code_2118);
            binding.modifyBtn.setText(StringUtils.getString(R.string.sure));
        }
    }

    private void onModifyResult(String fail, String sucess, String username, ApiResponse result, Throwable throwable) {
        // Restores the button text first, so every outcome leaves it idle. The throwable is not
        // read: a null result shows the captured fail text, a non-200 code shows the server
        // message, and only code 200 stores the name and closes the activity.
        binding.modifyBtn.setText(StringUtils.getString(R.string.sure));
        if (result == null) {
            ToastUtils.showDefaultText(fail);
            return;
        }
        if (result.code != 200) {
            ToastUtils.showDefaultText(result.message);
            return;
        }
        ToastUtils.showDefaultText(sucess);
        AccountManager.getInstance().setUserName(username);
        activity.finish();
    }

    /**
     * Length 0 counts as empty: the button is disabled and the pale colour is used for both normal
     * and pressed. Any length of 1 or more enables it with separate normal and pressed blues.
     */
    public final void updateButtonState(int length) {
        if (length < 1) {
            binding.modifyBtn.setEnabled(false);
            binding.modifyBtn.getHelper().setBackgroundColorNormal(Color.parseColor("#C2D7FF"));
            binding.modifyBtn.getHelper().setBackgroundColorPressed(Color.parseColor("#C2D7FF"));
        } else {
            binding.modifyBtn.setEnabled(true);
            binding.modifyBtn.getHelper().setBackgroundColorNormal(Color.parseColor("#0068FF"));
            binding.modifyBtn.getHelper().setBackgroundColorPressed(Color.parseColor("#0049C8"));
        }
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        if (isFirst) {
            toolbar.setTitle(StringUtils.getString(R.string.input_username));
        } else {
            toolbar.setTitle(StringUtils.getString(R.string.modify_username));
        }
        toolbar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During first-time setup the toolbar back button goes through the same exit
                // dialog as the system back key; otherwise it just finishes the host activity.
                if (isFirst) {
                    showExitDialog();
                } else {
                    getLifecycleActivity().finish();
                }
            }
        });
    }

    /**
     * onCancel logs the account out before finishing every activity. onConfirm keeps only the default
     * behaviour, so the screen stays open.
     */
    public final void showExitDialog() {
        DialogHelper.showConfirmDialog(getLifecycleActivity(), StringUtils.getString(R.string.input_username),
                StringUtils.getString(R.string.exit), StringUtils.getString(R.string.goingon), new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        AccountManager.getInstance().logout();
                        com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
                    }
                });
    }

    @Override
    public boolean onBackPressed() {
        // During first-time setup this shows the dialog and returns true, marking the back press
        // as handled; otherwise it returns false so default back handling continues.
        if (isFirst) {
            showExitDialog();
            return true;
        }
        return false;
    }
}
