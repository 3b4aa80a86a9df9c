/*
 * Runs the help screen's certification prompt. Confirming logs an analytics event and passes the
 * host fragment's activity to VelvaLinEnterController.enter. Cancelling keeps only the base
 * behaviour.
 */
package com.ld.mine.fragment;

import com.ld.projectcore.analysis.Analysis;
import com.prinono.cloud.view.dialog.DialogHelper;

import velvalin.VelvaLinEnterController;

public class GuideDialogCallback extends DialogHelper.Callback {
    private final UserHelpFragment host;
    public GuideDialogCallback(UserHelpFragment host) {
        super();
        this.host = host;
    }
    @Override
    public void onCancel() {
        super.onCancel();
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        Analysis.newBuilder("enter_guide_from_help").send();
        // The activity comes from UserHelpFragment.hostActivity, so the host fragment must still
        // hold its activity when confirm fires.
        VelvaLinEnterController.getInstance().enter(UserHelpFragment.hostActivity(host));
    }
}
