/*
 * Settings screen that copies the current user's switch flags into toggles. It then routes each
 * toggle change either to a server request or straight to AccountManager, with a toast after each.
 * Rows open the quality screen, the network-permission screen, the lite-mode dialog and three
 * policy web pages. Flags are ints where only 1 means on, per isOn. Which sections are visible
 * depends on FeatureFlags and DeviceMode, checked once each time the view is created.
 */
package com.ld.mine.fragment;

import app.upload.AccountApi;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.ld.mine.R;
import com.ld.mine.databinding.FragmentSettingLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.base.LDWebViewFragment;
import com.ld.projectcore.entity.BaseItem;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.account.PushSwitchItem;
import com.prinono.cloud.core.account.AccountManager;
import com.prinono.cloud.view.aircontrol.view.ApplyNetWorkPermissionActivity;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.preview.QualityAdjustmentActivity;
import com.prinono.cloud.view.preview.bean.ChooseQualityBean;

import config.DeviceMode;
import config.FeatureFlags;
import app.core.AppConstants;

import app.user.UserVipHelper;

import java.util.Locale;

import locale.LocaleUtils;

import app.util.RegionUtil;
import app.util.StringUtils;
import app.util.ToastUtils;

import app.network.ApiClient;
import app.network.ApiObserver;

import app.rx.RxSchedulers;

public class SettingFragment extends LDFragment<FragmentSettingLayoutBinding> {
    @Override
    public void onResume() {
        super.onResume();
        // The quality screen is a separate activity, so this refresh on resume is what makes the
        // label show a level chosen there.
        refreshQualityTitle();
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(StringUtils.getString(R.string.setting));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initial states are set before any listener is attached further down, so these setChecked
        // calls cause no server request, AccountManager write or toast.
        if (isOn(UserVipHelper.getCurrentUserInfo().pushswitch)) {
            binding.pushSwitch.setChecked(true);
        } else {
            binding.pushSwitch.setChecked(false);
        }
        if (isOn(UserVipHelper.getCurrentUserInfo().saveMobileSwitch)) {
            binding.saveMobileSetting.setChecked(true);
        } else {
            binding.saveMobileSetting.setChecked(false);
        }
        if (isOn(UserVipHelper.getCurrentUserInfo().ronpushwitch)) {
            binding.ronpushwitch.setChecked(true);
        } else {
            binding.ronpushwitch.setChecked(false);
        }
        //是否接收推送消息
        binding.pushSwitch.setOnCheckedChangeListener((buttonView, isChecked)
                -> onPushSwitchChanged(buttonView, isChecked));
        //画质设置
        binding.layoutQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is read back from this activity; the new level reaches the label
                // through refreshQualityTitle in onResume.
                ActivityUtils.startActivity(QualityAdjustmentActivity.class);
            }
        });
        //省流量开关
        binding.saveMobileSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // No request is made here. The state goes straight to AccountManager as 1 or 0,
                // and the success toast follows every change.
                if (isChecked) {
                    AccountManager.getInstance().setSaveMobileSwitch(1);
                } else {
                    AccountManager.getInstance().setSaveMobileSwitch(0);
                }
                ToastUtils.showShort(StringUtils.getString(R.string.setting_success));
            }
        });

        //是否接收融云推送
        binding.ronpushwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the save-mobile switch, the new state is sent to the server first, and
                // AccountManager is only written after a successful response. A failed response or
                // error leaves the stored flag as it was and shows the fail toast.
                ApiClient.getInstance().setRoomPushSwitch(isChecked)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new ApiObserver<ApiResponse>() {
                            @Override
                            public void onNext(@NonNull ApiResponse apiResponse) {
                                super.onNext(apiResponse);
                                if (apiResponse.isSuccess()) {
                                    ToastUtils.showShort(StringUtils.getString(R.string.setting_success));
                                    // isChecked is the value captured when the toggle changed, so
                                    // the stored flag matches what was sent even if the toggle
                                    // moved again while the request was pending.
                                    AccountManager.getInstance().setRonPushSwitch(isChecked? 1 : 0);
                                } else {
                                    ToastUtils.showShort(StringUtils.getString(R.string.setting_fail));
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                super.onError(e);
                                ToastUtils.showShort(StringUtils.getString(R.string.setting_fail));
                            }
                        });
            }
        });
        //申请网络权限入口
        if (FeatureFlags.showNetworkPermission) {
            binding.clAircontrolOneKey.setVisibility(View.VISIBLE);
            binding.clAircontrolOneKey.setOnClickListener(v -> onNetworkPermissionClick(v));
        } else {
            binding.clAircontrolOneKey.setVisibility(View.GONE);
        }

        // Lite mode hides the three standard sections and shows only the lite entry, which opens
        // the lite-mode dialog. Otherwise the lite entry is hidden and gets no listener.
        if (DeviceMode.isLiteMode()) {
            binding.layoutStandardTop.setVisibility(View.GONE);
            binding.layoutStandardMiddle.setVisibility(View.GONE);
            binding.layoutLiteMode.setVisibility(View.VISIBLE);
            binding.layoutLiteMode.setOnClickListener(v -> onAirControlClick(v));
            binding.layoutStandardBottom.setVisibility(View.GONE);
        } else {
            binding.layoutStandardTop.setVisibility(View.VISIBLE);
            binding.layoutStandardMiddle.setVisibility(View.VISIBLE);
            binding.layoutLiteMode.setVisibility(View.GONE);
            binding.layoutStandardBottom.setVisibility(View.VISIBLE);
        }
        // The follow-the-system text is the default. It is replaced only when a saved locale
        // exists and its language tag, e.g. "zh-CN", is a key in RegionUtil.getLanguages(). A null
        // locale or an unknown tag keeps the default.
        Locale locale = LocaleUtils.getSavedLocale();
        binding.langText.setText(StringUtils.getString(R.string.follow_the_system));
        if (locale != null) {
            BaseItem baseItem = RegionUtil.getLanguages().get(locale.toLanguageTag());
            if (baseItem != null) {
                binding.langText.setText(baseItem.desc);
            }
        }
        // The three policy rows reuse one item layout, so their titles are set in code. Each title
        // is repeated as the page title passed to LDWebViewFragment below.
        binding.privacy.tvTitle.setText("隐私协议");
        binding.personalInfo.tvTitle.setText("个人信息收集清单");
        binding.thirdInfo.tvTitle.setText("第三方SDK共享清单");

        binding.privacy.getRoot().setOnClickListener(v -> onPrivacyClick(v));
        binding.personalInfo.getRoot().setOnClickListener(v -> onCollectionListClick(v));
        binding.thirdInfo.getRoot().setOnClickListener(v -> onSdkListClick(v));
    }

    /**
     * LDWebViewFragment gets its page through the "url" and "title" string keys. The two handlers
     * below use the same keys and differ only in the URL and title.
     */
    private void onPrivacyClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("url", AppConstants.privacyPolicyUrl());
        bundle.putString("title", "隐私协议");
        startFragment(LDWebViewFragment.class, bundle, null);
    }

    private void onCollectionListClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("url", AppConstants.personalInfoListUrl());
        bundle.putString("title", "个人信息收集清单");
        startFragment(LDWebViewFragment.class, bundle, null);
    }

    private void onSdkListClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("url", AppConstants.thirdPartySdkListUrl());
        bundle.putString("title", "第三方SDK共享清单");
        startFragment(LDWebViewFragment.class, bundle, null);
    }

    /**
     * Any value other than 1, such as 0 or 2, counts as off.
     */
    public final boolean isOn(int state) {
        return state == 1;
    }

    /**
     * The request carries the current user id and token. The callback only forwards to the static
     * onSettingResult and touches no fragment state.
     */
    private void onPushSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        AccountApi.getInstance(activity)
                .setPushSwitch(UserVipHelper.getUserId(), UserVipHelper.getCurrentUserInfo().token, isChecked, (apiResponse, throwable) ->
                        onSettingResult(apiResponse, throwable));
    }

    /**
     * Success needs both a null throwable and a successful response. The && short-circuits, so
     * apiResponse is not read when a throwable is present. The stored push flag comes from the
     * server's PushSwitchItem data, not from the requested isChecked.
     */
    public static void onSettingResult(ApiResponse apiResponse, Throwable throwable) {
        if (throwable == null && apiResponse.isSuccess()) {
            ToastUtils.showShort(StringUtils.getString(R.string.setting_success));
            AccountManager.getInstance().setPushSwitch(((PushSwitchItem) apiResponse.data).pushswitch);
        } else {
            ToastUtils.showShort(StringUtils.getString(R.string.setting_fail));
        }
    }

    /**
     * Starts ApplyNetWorkPermissionActivity with fixed extras MODE=0, FORM=1 and
     * AirControlOneKey=true. These keys and values must match what that activity reads.
     */
    private void onNetworkPermissionClick(View view) {
        Intent intent = new Intent(getContext(), ApplyNetWorkPermissionActivity.class);
        intent.putExtra("MODE", 0);
        intent.putExtra("FORM", 1);
        intent.putExtra("AirControlOneKey", true);
        ActivityUtils.startActivity(intent);
    }

    private void onAirControlClick(View view) {
        DialogHelper.showLiteModeDialog(activity);
    }

    @Override
    public FragmentSettingLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // Passing false for attachToParent leaves adding the root view to the fragment framework,
        // which does it after onCreateView.
        return FragmentSettingLayoutBinding.inflate(inflater,container,false);
    }

    /**
     * ChooseQualityBean maps the stored saveflowlevel to the label text. The value is re-read from
     * the current user info on every call.
     */
    public final void refreshQualityTitle() {
        binding.tvQuality.setText(ChooseQualityBean.getQualityTitle(UserVipHelper.getCurrentUserInfo().saveflowlevel));
    }
}
