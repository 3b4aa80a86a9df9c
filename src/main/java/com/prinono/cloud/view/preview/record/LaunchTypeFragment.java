/*
 * Settings screen for two launch options: play on boot and a timed reboot entered in minutes.
 * Initial values come from fragment arguments, with rebootTiming in milliseconds. The screen shows
 * minutes and lets the user toggle both options. Leaving through the toolbar back button or the
 * system back key calls saveAndFinish, which converts minutes back to milliseconds and returns
 * both values to the activity with RESULT_OK.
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
import com.ld.playstream.databinding.RecordLaunchTypeLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;

import app.util.DensityUtil;
import device.DeviceUtil;

public class LaunchTypeFragment extends LDFragment<RecordLaunchTypeLayoutBinding>
        implements View.OnClickListener {
    public static final String TAG = "Setting--RunningTimeFragment:";

    public int rebootTiming;
    public boolean playOnBoot;
    public boolean rebootEnabled;

    @Override
    public RecordLaunchTypeLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return RecordLaunchTypeLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before initView, which derives the whole UI state from them.
        initData();
        initView();
    }

    /**
     * Shows the reboot state held in rebootEnabled. When on, the minutes field in binding.c is
     * enabled, blue and focused, with the cursor at the end. When off, it is disabled and grey.
     */
    public final void updateRebootUi(boolean enabled) {
        if (rebootEnabled) {
            binding.c.setEnabled(true);
            binding.f.setImageResource(R.drawable.ic_checkbox_true);
            binding.c.setTextColor(Color.parseColor("#0068FF"));
            binding.c.setFocusable(true);
            binding.c.setFocusableInTouchMode(true);
            binding.c.requestFocus();
            binding.c.setSelection(binding.c.getText().toString().length());
        } else {
            binding.c.setEnabled(false);
            binding.f.setImageResource(R.drawable.ic_checkbox_false);
            binding.c.setTextColor(Color.parseColor("#997B7B7B"));
        }
    }

    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments both fields keep their defaults, false and zero, so reboot starts off.
        if (bundle != null) {
            playOnBoot = bundle.getBoolean("playOnBoot", false);
            rebootTiming = bundle.getInt("rebootTiming", 0);
        }
    }

    public void initView() {
        // A non-zero timing turns reboot on and shows whole minutes. For example, 5400000 ms shows
        // 90, and 90000 ms shows 1 because the remainder is dropped.
        if (rebootTiming != 0) {
            rebootEnabled = true;
            binding.c.setEnabled(true);
            binding.c.setText(String.valueOf(rebootTiming / (60 * 1000)));
            binding.c.setSelection(binding.c.getText().toString().length());
            binding.f.setImageResource(R.drawable.ic_checkbox_true);
        } else {
            rebootEnabled = false;
            binding.c.setEnabled(false);
            // With reboot off, the field still shows 60 as a starting value for when the user
            // enables it.
            binding.c.setText(String.valueOf(60));
            binding.c.setSelection(binding.c.getText().toString().length());
            binding.f.setImageResource(R.drawable.ic_checkbox_false);
        }
        if (playOnBoot) {
            binding.e.setImageResource(R.drawable.ic_checkbox_true);
        } else {
            binding.e.setImageResource(R.drawable.ic_checkbox_false);
        }
        binding.b.setOnClickListener(this);
        binding.d.setOnClickListener(this);

        updateRebootUi(rebootEnabled);

        // Pads the content and the two click targets more widely on tablet-sized devices.
        if (DeviceUtil.isPad()) {
            int padX = (int) DensityUtil.dpToPx(getContext(), 40.0F);
            int padY = (int) DensityUtil.dpToPx(getContext(), 12.0F);
            binding.getRoot().setPadding(padX, padY, padX, 0);
            int innerPadding = (int) DensityUtil.dpToPx(getContext(), 32.0F);
            binding.b.setPadding(innerPadding, 0, innerPadding, 0);
            binding.d.setPadding(innerPadding, 0, innerPadding, 0);
        }
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        // The title comes from the "title" argument, so arguments must be set before the toolbar
        // is built.
        toolbar.setTitle(getArguments().getString("title"));
        toolbar.getBackButton().setOnClickListener(v -> {
            saveAndFinish();
            activity.finish();
        });

    }

    @Override
    public boolean onBackPressed() {
        // Saving runs first, so the result is set before the default back handling.
        saveAndFinish();
        return super.onBackPressed();
    }

    public boolean saveAndFinish() {
        try {
            if (rebootEnabled) {
                // Non-numeric or empty text throws NumberFormatException, which is caught below,
                // and rebootTiming stays as loaded. An entered 0 also keeps the previous value.
                int minutes = Integer.valueOf(binding.c.getText().toString());
                if (minutes != 0) {
                    // Minutes to ms, e.g. 90 becomes 5400000. Above 35791 minutes the product
                    // overflows, throws and is caught, keeping the previous rebootTiming.
                    rebootTiming = Math.multiplyExact(minutes, 60 * 1000);
                }
            } else {
                // A disabled reboot is returned as zero.
                rebootTiming = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is written even when parsing failed.
        Intent intent = new Intent();
        intent.putExtra("playOnBoot", playOnBoot);
        intent.putExtra("rebootTiming", rebootTiming);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tap flips the matching option. The boot checkbox is redrawn here, and the reboot
        // one through updateRebootUi.
        if (id == R.id.record_launch_boot_layout) {
            playOnBoot = !playOnBoot;
            if (playOnBoot) {
                binding.e.setImageResource(R.drawable.ic_checkbox_true);
            } else {
                binding.e.setImageResource(R.drawable.ic_checkbox_false);
            }
        } else if (id == R.id.record_launch_reboot_layout) {
            rebootEnabled = !rebootEnabled;
            updateRebootUi(rebootEnabled);
        }
    }
}
