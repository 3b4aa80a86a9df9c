/*
 * A compound view that inflates a layout holding one toggle button and passes each checked change
 * on to a single optional OnToggleListener. Both constructors inflate the same layout.
 */
package com.prinono.cloud.view.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ld.playstream.databinding.WjToggleButtonBinding;

public class WJToggleButton extends LinearLayout {

    public OnToggleListener toggleListener;
    public WjToggleButtonBinding binding;

    public WJToggleButton(Context context) {
        super(context);
        initView();
    }

    public WJToggleButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        // Passing true attaches the inflated layout as a child of this LinearLayout.
        binding = WjToggleButtonBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> notifyListener(buttonView, isChecked));

    }

    /**
     * Only the new state is passed on; with no listener set, the change is dropped.
     */
    private void notifyListener(CompoundButton buttonView, boolean isChecked) {
        if (toggleListener != null) {
            toggleListener.onToggle(isChecked);
        }
    }


    /**
     * This goes through the same checked-change callback, so the listener also fires for changes
     * made in code whenever the state actually changes.
     */
    public void setChecked(boolean isChecked) {
        binding.toggleButton.setChecked(isChecked);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnToggleButtonListener(OnToggleListener listener) {
        this.toggleListener = listener;
    }

    public interface OnToggleListener {
        void onToggle(boolean isOn);
    }

}
