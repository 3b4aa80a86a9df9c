package com.prinono.cloud.view.preview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.playstream.databinding.PopDebugInfoBinding;
import com.lxj.xpopup.core.AttachPopupView;

import app.input2.QualityReporter;

/**
 * The stream's debug figures, attached to the debug button of the game view. One or two taps show
 * the quality report; three taps (showPlayerInfo) show the delay report of the player. refresh
 * rewrites the text with the latest report while the popup is shown.
 */
public class DebugInfoPop extends AttachPopupView {
    public PopDebugInfoBinding binding;
    public boolean showPlayerInfo;
    public QualityReporter reporter;

    public DebugInfoPop(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_debug_info;
    }

    public void bind(boolean showPlayerInfo, QualityReporter reporter) {
        this.showPlayerInfo = showPlayerInfo;
        this.reporter = reporter;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binding = PopDebugInfoBinding.bind(attachPopupContainer.getChildAt(0));
        binding.testSpeedText.setVisibility(View.GONE);
        binding.chooseQualityText.setVisibility(View.GONE);
        binding.mobileLowPicModeView.setVisibility(View.GONE);
        refresh(reporter);
    }

    /** Shows the popup (when built) with the given report. */
    public void show(QualityReporter reporter) {
        refresh(reporter);
        show();
    }

    public void refresh(QualityReporter reporter) {
        if (reporter != null) {
            this.reporter = reporter;
        }
        if (binding == null) {
            return;
        }
        if (this.reporter == null) {
            binding.contentText.setText("");
            return;
        }
        binding.contentText.setText(showPlayerInfo ? this.reporter.buildDelayReport() : this.reporter.buildQualityReport());
    }
}
