/*
 * Shows a full-screen form for redeeming a VIP code. The shared toolbar is hidden, and the
 * layout's own title bar, padded by the status-bar height, takes its place. Typing recolours the
 * confirm button, and a click sends the trimmed code through ApiClient on the RxSchedulers
 * schedulers, answering with toasts. All wiring happens in initViews, which onViewCreated calls.
 */
package com.ld.mine.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.network.ApiClient;
import app.network.ApiObserver;
import app.text.EmptyTextWatcher;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ld.mine.R;
import com.ld.mine.databinding.RedeemLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.entity.VipRewardInfo;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;

import device.DisplayUtils;

import app.rx.RxSchedulers;

public class RedeemFragment extends LDFragment<RedeemLayoutBinding> {

    @Override
    public RedeemLayoutBinding onCreateViewBinding(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        // Inflates against the container without attaching it, so the layout's root parameters
        // apply while the fragment adds the view itself.
        return RedeemLayoutBinding.inflate(layoutInflater, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        // After the base setup, hides the toolbar's parent view group; the layout's own title and
        // back button are wired in initViews instead.
        super.setupToolbar(toolbar);
        ((ViewGroup)toolbar.getParent()).setVisibility(View.GONE);
    }

    public void initViews() {
        // Starts with the pale, inactive look because the input is empty; the watcher below
        // switches to the blue pair once text appears and back when it is cleared. The colour
        // follows the raw length, so spaces alone turn the button blue.
        binding.confirm.getHelper().setBackgroundColorNormal( Color.parseColor("#C2D7FF"));
        binding.confirm.getHelper().setBackgroundColorPressed( Color.parseColor("#C2D7FF"));
        binding.confirm.setTextColor(Color.parseColor("#FFFFFF"));
        binding.input.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (s.length() > 0) {
                    binding.confirm.getHelper().setBackgroundColorNormal( Color.parseColor("#0068FF"));
                    binding.confirm.getHelper().setBackgroundColorPressed( Color.parseColor("#0049C8"));
                    binding.confirm.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    binding.confirm.getHelper().setBackgroundColorNormal( Color.parseColor("#C2D7FF"));
                    binding.confirm.getHelper().setBackgroundColorPressed( Color.parseColor("#C2D7FF"));
                    binding.confirm.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });
        binding.confirm.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                String cdKey = binding.input.getText().toString().trim();
                // The trimmed code is checked here, so input made only of whitespace sends no
                // request even though the button looks active; the button is never disabled.
                if (cdKey.isEmpty()) return;
                // A success reply toasts and hides the keyboard. A failure shows the server
                // message, or the generic failure text when that message is empty. A transport
                // error toasts the network error text.
                ApiClient.getInstance()
                        .redeemCdkey(cdKey)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new ApiObserver<ApiResponse<VipRewardInfo>>() {
                            @Override
                            public void onNext(@NonNull ApiResponse<VipRewardInfo> response) {
                                super.onNext(response);
                                if (response.isSuccess()) {
                                    ToastUtils.showShortResource(R.string.redeem_success);
                                    KeyboardUtils.hideSoftInput(binding.input);
                                } else {
                                    if (!TextUtils.isEmpty(response.message)) {
                                        ToastUtils.showShortText(response.message);
                                    } else {
                                        ToastUtils.showShortResource(R.string.redeem_failure);
                                    }
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable throwable) {
                                super.onError(throwable);
                                ToastUtils.showShortText(StringUtils.getString(R.string.network_error));
                            }
                        });
            }
        });

        // The footer joins the two description strings with a line break.
        String text = StringUtils.getString(R.string.input_redeem1) + "\n" + StringUtils.getString(R.string.input_redeem2);
        binding.footerDesc.setText(text);

        binding.input.requestFocus();
        binding.input.postDelayed(this::hideKeyboard, 500);

        binding.title.setText(StringUtils.getString(R.string.redeem_vip));
        binding.backButton.setOnClickListener(this::onBackClick);
        // Top padding equal to the status-bar height keeps the custom title bar below the status
        // bar, since the shared toolbar is hidden.
        binding.clTitle.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, 0);
    }

    private void onBackClick(View view) {
        // The activity may already be gone when the click arrives, so finish runs only after a
        // null check.
        Activity activity = getLifecycleActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void hideKeyboard() {
        KeyboardUtils.showSoftInput(binding.input);
    }
}
