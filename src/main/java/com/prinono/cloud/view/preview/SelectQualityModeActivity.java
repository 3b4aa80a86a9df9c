/*
 * Screen for choosing which streaming quality profile to adjust. Three rows each open
 * QualityAdjustmentActivity with an integer TYPE extra of 0, 1 or 2, and the toolbar back button
 * finishes the screen. Each time the screen resumes, the current user's three saved levels are
 * turned into titles by ChooseQualityBean and shown beside the rows, so a change made in the
 * adjustment screen is visible on return.
 */
package com.prinono.cloud.view.preview;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ld.playstream.databinding.ActSelectModeQualityBinding;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.view.preview.bean.ChooseQualityBean;

import app.user.UserVipHelper;

import device.DisplayUtils;

public final class SelectQualityModeActivity extends LDActivity<ActSelectModeQualityBinding> {

    /**
     * The handlers are static and take the activity explicitly; the lambdas in initView and
     * initTitle pass it in.
     */
    public static final void onBackClick(SelectQualityModeActivity activity, View view) {
        activity.finish();
    }

    public static final void openMobileQuality(SelectQualityModeActivity activity, View view) {
        Intent intent = new Intent(activity, QualityAdjustmentActivity.class);
        // The ldvLayout row sends TYPE 0; the two desktop rows below send 1 and 2.
        intent.putExtra("TYPE", 0);
        activity.startActivity(intent);
    }

    public static final void openDesktopQuality(SelectQualityModeActivity activity, View view) {
        Intent intent = new Intent(activity, QualityAdjustmentActivity.class);
        intent.putExtra("TYPE", 1);
        activity.startActivity(intent);
    }

    public static final void openDesktopGameQuality(SelectQualityModeActivity activity, View view) {
        Intent intent = new Intent(activity, QualityAdjustmentActivity.class);
        intent.putExtra("TYPE", 2);
        activity.startActivity(intent);
    }

    public final void initView() {
        SelectQualityModeActivity activity = this;

        this.binding.ldvLayout.setOnClickListener((view) -> {
            openMobileQuality(activity, view);
        });
        this.binding.pcLayout.setOnClickListener((view) -> {
            openDesktopQuality(activity, view);
        });
        this.binding.pcGameLayout.setOnClickListener((view) -> {
            openDesktopGameQuality(activity, view);
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Wiring runs after super.onCreate; both methods read this.binding.
        this.initTitle();
        this.initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read in onResume rather than onCreate so the labels show any level saved while the
        // adjustment screen was open.
        int levelPos = UserVipHelper.getCurrentUserInfo().saveflowlevel;
        int desktopPos = UserVipHelper.getCurrentUserInfo().saveflowdesk;
        int desktopGamePos = UserVipHelper.getCurrentUserInfo().saveflowdgame;

        this.binding.tvQualityLdv.setText(ChooseQualityBean.getMnqQualityTitle(levelPos));
        this.binding.tvQualityPc.setText(ChooseQualityBean.getDeskQualityTitle(desktopPos));
        this.binding.tvQualityPcGame.setText(ChooseQualityBean.getDeskGameQualityTitle(desktopGamePos));
    }

    public final void initTitle() {
        this.binding.toolbar.setTitle("移动网络画质调整");
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar.
        this.binding.toolbar.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, 0);
        this.binding.toolbar.getBackButton().setOnClickListener((view) -> {
            onBackClick(this, view);
        });
    }

    @Override
    public ActSelectModeQualityBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return ActSelectModeQualityBinding.inflate(layoutInflater);
    }
}
