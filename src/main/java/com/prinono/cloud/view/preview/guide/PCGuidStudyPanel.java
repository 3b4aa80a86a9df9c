package com.prinono.cloud.view.preview.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.databinding.VelvaLinStudyPanelBinding;
import com.ld.projectcore.base.BindingFrameLayout;

/**
 * The panel of the computer quick guide: the lesson video area, the question card, the success
 * and exit tips and their buttons. PCQuickGuideLearnFragment drives it through its binding.
 */
public class PCGuidStudyPanel extends BindingFrameLayout<VelvaLinStudyPanelBinding> {

    public PCGuidStudyPanel(@NonNull Context context) {
        super(context);
    }

    public PCGuidStudyPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PCGuidStudyPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public VelvaLinStudyPanelBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return VelvaLinStudyPanelBinding.inflate(inflater, parent, true);
    }
}
