package com.ld.projectcore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ld.projectcore.databinding.VerticalIconTextViewBinding;

/**
 * A menu button of the virtual bars: an icon with its label below. Callers set both through the
 * binding (binding.icon, binding.text).
 */
public class VerticalIconTextView extends FrameLayout {
    public VerticalIconTextViewBinding binding;

    public VerticalIconTextView(Context context) {
        this(context, null);
    }

    public VerticalIconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = VerticalIconTextViewBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
