/*
 * Lets the user type a redeem code and checks it with checkCdkey on a button tap. The button
 * colour follows the input: light blue while empty, a darker blue with a darker pressed shade once
 * any character is typed. A valid code gives a success toast and hides the keyboard; failures show
 * the server message in a tip dialog for code 374 or a toast otherwise, a generic failure text
 * when the message is empty, and a network error toast when the request fails. The input gets
 * focus and the keyboard opens half a second after the view is created.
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

import com.blankj.utilcode.util.KeyboardUtils;
import com.ld.mine.R;
import com.ld.mine.databinding.FragmentBenefitsLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.lxj.xpopup.core.BasePopupView;

import app.network.ApiClient;
import app.network.ApiObserver;
import app.text.EmptyTextWatcher;

import app.util.StringUtils;
import app.util.ToastUtils;

import app.rx.RxSchedulers;

public class BenefitsFragment extends LDFragment<FragmentBenefitsLayoutBinding> {

    /**
     * The tip dialog currently shown, kept so a newer one can dismiss it first and its own confirm
     * button can close it.
     */
    public BasePopupView popup;

    @Override
    public FragmentBenefitsLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentBenefitsLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle("免费领福利");
    }

    public void setupViews() {
        // Starts in the empty-input colours; the text stays white in both states.
        binding.confirm.getHelper()
                .setBackgroundColorNormal(Color.parseColor("#C2D7FF"));
        binding.confirm.getHelper()
                .setBackgroundColorPressed(Color.parseColor("#C2D7FF"));
        binding.confirm.setTextColor(Color.parseColor("#FFFFFF"));
        binding.input.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Colour goes by the raw length, so "   " gets the active colours even though the
                // click handler trims it to empty and sends nothing.
                if (s.length() > 0) {
                    binding.confirm.getHelper()
                            .setBackgroundColorNormal(Color.parseColor("#0068FF"));
                    binding.confirm.getHelper()
                            .setBackgroundColorPressed(Color.parseColor("#0049C8"));
                    binding.confirm.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    binding.confirm.getHelper()
                            .setBackgroundColorNormal(Color.parseColor("#C2D7FF"));
                    binding.confirm.getHelper()
                            .setBackgroundColorPressed(Color.parseColor("#C2D7FF"));
                    binding.confirm.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });

        binding.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so surrounding spaces are not sent as part of the code, and an all-space
                // input counts as empty.
                String key = binding.input.getText().toString().trim();
                if (key.isEmpty()) {
                    return;
                }
                ApiClient.getInstance()
                        .checkCdkey(key)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new ApiObserver<ApiResponse<Boolean>>() {
                            @Override
                            public void onNext(@NonNull ApiResponse<Boolean> booleanApiResponse) {
                                super.onNext(booleanApiResponse);
                                if (booleanApiResponse.isSuccess()) {
                                    ToastUtils.showShortResource(R.string.redeem_success);
                                    KeyboardUtils.hideSoftInput(binding.input);
                                } else {
                                    if (!TextUtils.isEmpty(booleanApiResponse.message)) {
                                        // For code 374 the message goes into a tip dialog with a
                                        // single confirm button; any earlier dialog is dismissed
                                        // first so only one is tracked in popup.
                                        if (booleanApiResponse.code == 374) {
                                            if (popup != null) {
                                                popup.dismiss();
                                            }
                                            popup = DialogHelper.showTipDialog(activity, booleanApiResponse.message, "", StringUtils.getString(R.string.sure), new DialogHelper.DialogCallback() {
                                                @Override
                                                public void onConfirm() {
                                                    super.onConfirm();
                                                    if (popup != null) {
                                                        popup.dismiss();
                                                    }
                                                }
                                            });
                                        } else {
                                            ToastUtils.showShortText(booleanApiResponse.message);
                                        }
                                    } else {
                                        // An empty server message falls back to the generic redeem
                                        // failure text.
                                        ToastUtils.showShortResource(R.string.redeem_failure);
                                    }
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                super.onError(e);
                                // Request errors give a network error toast instead of any server
                                // message.
                                ToastUtils.showShortText(StringUtils.getString(R.string.network_error));
                            }
                        });
            }
        });
        binding.input.requestFocus();
        // Focus is requested first, and the keyboard is shown 500 ms later through the input's own
        // post queue rather than at once.
        binding.input.postDelayed(this::showKeyboard, 500);
    }

    private void showKeyboard() {
        KeyboardUtils.showSoftInput(binding.input);
    }
}
