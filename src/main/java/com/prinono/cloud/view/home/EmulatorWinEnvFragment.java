/*
 * Shows installation guide text and an image chosen by the "type" argument, plus a browser-link
 * line built from HTML. Types 0 and 1 each pick their own step strings and guide image. Any other
 * type falls back to the general steps, whose image, like the link text, depends on
 * EnvironmentHelper.isDebugMode(). The title argument is read in onCreate and applied when the
 * toolbar is set up.
 */
package com.prinono.cloud.view.home;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;
import com.ld.playstream.databinding.FragmentEmulatorWinEnvBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.core.AppConfig;

import app.core.EnvironmentHelper;

public class EmulatorWinEnvFragment extends LDFragment<FragmentEmulatorWinEnvBinding> {

    public int type;

    public String title;

    @Override
    public FragmentEmulatorWinEnvBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentEmulatorWinEnvBinding.inflate(inflater, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present, since there is no null check. A missing "type" reads as 0
        // and selects the first guide.
        type = getArguments().getInt("type");
        title = getArguments().getString("title");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (type == 0) {
            binding.title.setText(R.string.pc_install_5_32_step1);
            binding.title2.setText(R.string.pc_install_5_32_step2);
            binding.guideImage.setImageResource(R.drawable.guide_phone_32);
        } else if (type == 1) {
            binding.title.setText(R.string.pc_install_5_64_step1);
            binding.title2.setText(R.string.pc_install_5_64_step2);
            binding.guideImage.setImageResource(R.drawable.guide_phone_64);
        } else {
            binding.title.setText(R.string.pc_install_step1);
            binding.title2.setText(R.string.pc_install_step2);
            int drawableRes;
            if (EnvironmentHelper.isDebugMode()) {
                drawableRes = R.drawable.global_guide_1;
            } else {
                drawableRes = R.drawable.guide_1;
            }
            binding.guideImage.setImageResource(drawableRes);
        }
        if (EnvironmentHelper.isDebugMode()) {
            // In debug mode no website is substituted and every ':' is stripped from the text.
            // Html.fromHtml turns the string's markup into styled text for the view.
            Spanned spanned = Html.fromHtml(getString(R.string.install_step1, "").replace(":", ""));
            binding.openInBrowse.setText(spanned);
        } else {
            Spanned spanned = Html.fromHtml(getString(R.string.install_step1, AppConfig.appConfigInfo.website));
            binding.openInBrowse.setText(spanned);
        }
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        // Uses the title read from the arguments in onCreate.
        toolbar.setTitle(title);
    }
}
