/*
 * Shows a help screen about adding a game manually, with its own toolbar title and one help
 * button. The button opens the community page in debug mode and otherwise starts the user help
 * fragment named in AppConstants.
 */
package com.prinono.cloud.view.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;
import com.ld.playstream.databinding.FragmentGameHelpBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;

import app.core.AppConstants;
import app.core.EnvironmentHelper;
import app.feature.ContactUtils;

public class GameHelpFragment extends LDFragment<FragmentGameHelpBinding> {
    @Override
    public FragmentGameHelpBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentGameHelpBinding.inflate(inflater);
    }

    /**
     * Called from onViewCreated, after the binding has been created, so the button exists.
     */
    public final void initView() {
        getBinding().btnHelp.setOnClickListener(this::onHelpClick);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        // The base setup runs first, then the title is replaced with the manual-add help text.
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.how_do_you_add_a_game_manually));
    }

    /**
     * Passed to the button as a method reference; the view argument is not used.
     */
    private void onHelpClick(View v) {
        if (EnvironmentHelper.isDebugMode()) {
            ContactUtils.openCommunityPage(activity);
        } else {
            startFragment(AppConstants.userHelpFragmentName, null, null);
        }
    }


}
