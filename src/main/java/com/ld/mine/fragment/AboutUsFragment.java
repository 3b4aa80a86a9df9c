package com.ld.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.ld.mine.R;
import com.ld.mine.databinding.AboutUsLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.base.LDWebViewFragment;
import com.ld.projectcore.view.WJToolbar;

import app.core.AppConstants;
import app.feature.AppUpdateChecker;
import app.util.BitmapUtils;
import app.util.StringUtils;

/**
 * About screen: version, the legal pages, the site link and the update check. The update row
 * asks the server and shows the update dialog, or a toast when this version is the latest.
 */
public class AboutUsFragment extends LDFragment<AboutUsLayoutBinding> {

    @Override
    public AboutUsLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return AboutUsLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(StringUtils.getString(R.string.about_us));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.appIcon.setImageResource(R.mipmap.ic_launcher);
        binding.versionName.setText(StringUtils.getString(R.string.version_args, AppUtils.getAppVersionName()));
        binding.allRightsReserved.setText(R.string.all_rights_reserved);
        binding.link.setText(AppConstants.baseUrl);
        binding.link.setOnClickListener(v -> BitmapUtils.openUrl(getLifecycleActivity(), AppConstants.baseUrl));

        binding.userAgreement.tvTitle.setText(R.string.user_agreement);
        binding.privacyPolicy.tvTitle.setText(R.string.privacy_policy);
        binding.versionUpdate.tvTitle.setText(R.string.version_update);
        binding.versionUpdate.tvDesc.setText("");
        binding.userAgreement.getRoot().setOnClickListener(v -> openWeb(AppConstants.termsOfServiceUrl(), StringUtils.getString(R.string.user_agreement)));
        binding.privacyPolicy.getRoot().setOnClickListener(v -> openWeb(AppConstants.privacyPolicyUrl(), StringUtils.getString(R.string.privacy_policy)));
        binding.versionUpdate.getRoot().setOnClickListener(this::checkUpdate);
        binding.updateContainer.setOnClickListener(this::checkUpdate);

        // Marks the update row when the server offers a newer version.
        AppUpdateChecker.checkUpdateData(bean -> {
            if (binding != null && bean.version_code > AppUtils.getAppVersionCode()) {
                binding.versionUpdate.tvDesc.setText(R.string.new_version_available);
            }
        });
    }

    private void openWeb(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        startFragment(LDWebViewFragment.class, bundle, null);
    }

    private void checkUpdate(View view) {
        AppUpdateChecker.checkUpdate(getLifecycleActivity(), true, true, null);
    }
}
