/*
 * Settings screen for the pause between loop runs, entered in seconds and stored in milliseconds.
 * The starting value comes from the "loopInterval" argument, and zero means the interval is off. A
 * single tappable area toggles the interval. Leaving through the toolbar back button or the back
 * key runs saveAndFinish, which returns the value to the activity with RESULT_OK.
 */
package com.prinono.cloud.view.preview.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;
import com.ld.playstream.databinding.RecordLoopIntervalLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;

import app.util.DensityUtil;
import device.DeviceUtil;

public class LoopIntervalFragment extends LDFragment<RecordLoopIntervalLayoutBinding> implements View.OnClickListener {
    public static final String TAG = "Setting--RunningTimeFragment:";

    public int loopInterval;
    public boolean intervalEnabled;

    @Override
    public RecordLoopIntervalLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return RecordLoopIntervalLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs first because initView takes its enabled state from loopInterval.
        initData();
        initView();
    }

    /**
     * Follows the intervalEnabled field. When on, the seconds field is enabled, coloured and
     * focused, with the cursor at the end. When off, it is disabled and greyed.
     */
    public final void updateIntervalUi(boolean enabled) {
        if (intervalEnabled) {
            binding.d.setImageResource(R.drawable.ic_checkbox_true);
            binding.b.setTextColor(Color.parseColor("#0068FF"));
            binding.b.setEnabled(true);
            binding.b.setFocusable(true);
            binding.b.setFocusableInTouchMode(true);
            binding.b.requestFocus();
            binding.b.setSelection(binding.b.getText().toString().length());
        } else {
            binding.b.setEnabled(false);
            binding.d.setImageResource(R.drawable.ic_checkbox_false);
            binding.b.setTextColor(Color.parseColor("#997B7B7B"));
        }
    }

    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments loopInterval stays zero, and the interval starts off.
        if (bundle != null) {
            loopInterval = bundle.getInt("loopInterval", 0);
        }
    }

    public void initView() {
        binding.c.setOnClickListener(this);
        // Shows whole seconds: 45000 ms shows 45, and 1500 ms shows 1. Zero shows "0" and leaves
        // the field disabled.
        if (loopInterval != 0) {
            binding.b.setText(String.valueOf(loopInterval / 1000));
            intervalEnabled = true;
        } else {
            binding.b.setText("0");
            intervalEnabled = false;
        }
        // Places the cursor after the text so that typing appends to it.
        binding.b.setSelection(binding.b.getText().toString().length());
        updateIntervalUi(intervalEnabled);

        // Uses wider padding on tablet-sized devices.
        if (DeviceUtil.isPad()) {
            int padX = (int) DensityUtil.dpToPx(getContext(), 40.0F);
            int padY = (int) DensityUtil.dpToPx(getContext(), 12.0F);
            binding.getRoot().setPadding(padX, padY, padX, 0);
            int innerPadding = (int) DensityUtil.dpToPx(getContext(), 32.0F);
            binding.c.setPadding(innerPadding, 0, innerPadding, 0);
        }
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        // The title comes from the "title" argument, which must be present.
        toolbar.setTitle(getArguments().getString("title"));
        toolbar.getBackButton().setOnClickListener(v -> {
            saveAndFinish();
            activity.finish();
        });
    }

    @Override
    public boolean onBackPressed() {
        // The result is set before the default back handling runs.
        saveAndFinish();
        return super.onBackPressed();
    }

    public boolean saveAndFinish() {
        try {
            // Seconds to ms, e.g. 30 becomes 30000. A disabled interval is saved as zero.
            // Non-numeric text throws and keeps the previous value; above 2147483 seconds the
            // product wraps.
            loopInterval = intervalEnabled ? Integer.valueOf(binding.b.getText().toString()) * 1000 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        // Sent even when parsing failed, in which case it carries the previous value.
        intent.putExtra("loopInterval", loopInterval);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only this area is listened to. Each tap flips intervalEnabled and refreshes the field.
        if (id == R.id.record_loop_interval_layout) {
            intervalEnabled = !intervalEnabled;
            updateIntervalUi(intervalEnabled);
        }
    }
}
