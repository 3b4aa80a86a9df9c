/*
 * Customer-service help screen. It fills the group text and QR image from AppConfig.serviceConfig
 * and opens the contact service on tap. The VIP group row is gated on a medal check: medal type 10
 * with status 1 copies the group through ContactUtils. Otherwise a confirm dialog is shown whose
 * GuideDialogCallback enters the guide flow on confirm.
 */
package com.ld.mine.fragment;

import app.feature.ContactUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.mine.R;
import com.ld.mine.databinding.UserHelpLayoutBinding;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.entity.UserMedalInfo;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.view.dialog.DialogHelper;

import app.user.UserVipHelper;

import app.util.ImageLoader;
import app.util.StringUtils;

public class UserHelpFragment extends LDFragment<UserHelpLayoutBinding>  {
    /**
     * Gives GuideDialogCallback the fragment's activity field, which it hands to the guide entry
     * on confirm.
     */
    public static LDActivity hostActivity(UserHelpFragment fragment) {
        return fragment.activity;
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.customer_service));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public UserHelpLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return UserHelpLayoutBinding.inflate(inflater,container,false);
    }

    public void initView() {
        // The localized prefix and the serviceConfig.qq value are joined with no separator added.
        binding.tvGroup.setText(getString(R.string.player_communication_group)+ AppConfig.serviceConfig.qq);
        binding.tvQuestions.setText(R.string.questions_or_suggestions);
        binding.layoutContact.setOnClickListener(v -> onContactClick(v));
        ImageLoader.loadImage(activity, binding.ivGroupQrCode,AppConfig.serviceConfig.qqUrl);
        binding.layoutVipGroup.setOnClickListener(v -> onGetCertifyClick(v));
    }

    private void onContactClick(View v) {
        ContactUtils.openQqService(activity);
    }

    private void onGetCertifyClick(View v) {
        // A missing medal, or a medal with any status other than 1, shows the prompt dialog
        // instead of copying the group.
        UserMedalInfo userMedalInfo = UserVipHelper.findMedalByType(10);
        if (userMedalInfo == null || userMedalInfo.status != 1) {
            DialogHelper.showConfirmDialog(getLifecycleActivity(),
                    "您还未获得<font color='#FF6B00'>“效率大师”</font>官方认证",
                    "完成挑战后，可加入专属VIP群",
                    StringUtils.getString(R.string.back),
                    "去获得",
                    new GuideDialogCallback(this));
        } else {
            ContactUtils.copyQqGroup(activity);
        }
    }
}
