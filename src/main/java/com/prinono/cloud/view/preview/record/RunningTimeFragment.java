/*
 * Lets the user pick how a recording run repeats: a repeat count, a timed duration, or running
 * without end. The chosen mode and values go back to the hosting activity. initData loads
 * loopType, loopTimes and loopDuration from the fragment arguments, and initView shows them. Row
 * clicks and the time picker listener then change those same three fields. updateModeCheckboxes is
 * rerun after every loopType change so the icons and enabled inputs match the mode. On system back
 * or the toolbar back arrow, saveResult reads the count field, puts all three values into a
 * RESULT_OK Intent and finishes the activity.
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
import com.ld.playstream.databinding.RecordRunningTimeLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.core.control.record.RecordInfo;

import device.DeviceUtil;

import com.github.gzuliyujiang.wheelpicker.contract.OnTimeSelectedListener;

import app.util.DensityUtil;

public class RunningTimeFragment extends LDFragment<RecordRunningTimeLayoutBinding> implements View.OnClickListener {

    public static final String TAG = "Setting--RunningTimeFragment:";
    /**
     * Mode code: 0 checks the count row, 1 the duration row and 2 the forever row; any other value
     * leaves every row unchecked and both inputs disabled.
     */
    public int loopType;
    /**
     * Repeat count; 0 means the count input is not prefilled.
     */
    public int loopTimes;
    /**
     * Duration in milliseconds, since the picker listener stores total seconds times 1000.
     */
    public int loopDuration;
    @Override
    public RecordRunningTimeLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return RecordRunningTimeLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first, because initView reads the loaded fields to prefill the inputs
        // and choose the checked row.
        initData();
        initView();
    }

    public void initData() {
        Bundle arguments = getArguments();
        // With no arguments every field keeps its default of 0, which means count mode with an
        // empty count input.
        if (arguments != null) {
            loopType = arguments.getInt("loopType", 0);
            loopTimes = arguments.getInt("loopTimes", 0);
            loopDuration = arguments.getInt("loopDuration", 0);
        }
    }

    public void initView() {
        // All three rows share this fragment's onClick, which picks loopType by view id.
        binding.recordRunningCountLayout.setOnClickListener(this);
        binding.recordRunningForeverLayout.setOnClickListener(this);
        binding.recordRunningTimeLayout.setOnClickListener(this);
        if (loopTimes!=0) {
            binding.recordRunningCountInput.setText(String.valueOf(loopTimes));
            // Puts the cursor after the prefilled digits so that typing appends to them.
            binding.recordRunningCountInput.setSelection(binding.recordRunningCountInput.getText().toString().length());
        }
        if (loopDuration != 0) {
            // The incoming value is in milliseconds and is shown without zero padding, so 3723000
            // appears as 1:2:3.
            RecordInfo.HmsTime hmsTime = RecordInfo.HmsTime.fromSeconds(loopDuration / 1000);
            String strTime = String.format("%d:%d:%d",hmsTime.hours,hmsTime.minutes,hmsTime.seconds);
            binding.recordRunningTimeText.setText(strTime);
        } else {
            binding.recordRunningTimeText.setText("0");
        }
        // Sets the first enabled, colored and checked state for the loaded loopType.
        updateModeCheckboxes();
        binding.recordRunningTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the duration text shows or hides the wheel picker; INVISIBLE keeps the
                // picker's space in the layout.
                if (binding.recordRunningTimePicker.getVisibility() == View.VISIBLE) {
                    binding.recordRunningTimePicker.setVisibility(View.INVISIBLE);
                } else {
                    binding.recordRunningTimePicker.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.recordRunningTimePicker.setOnTimeSelectedListener(new OnTimeSelectedListener() {

            @Override
            public void onTimeSelected(int first, int second, int third) {

                RecordInfo.HmsTime hmsTime = new RecordInfo.HmsTime();
                hmsTime.hours = first;
                hmsTime.minutes = second;
                hmsTime.seconds = third;

                int totalSeconds = hmsTime.toSeconds();

                // Only the field and the label change here; loopType stays as it is, so the
                // duration is returned whichever mode is checked.
                loopDuration = totalSeconds*1000;

                String time = String.format("%d:%d:%d",first,second,third);
                binding.recordRunningTimeText.setText(time);
            }
        });
        // A tap on any other part of the screen closes an open picker.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.recordRunningTimePicker.getVisibility() == View.VISIBLE) {
                    binding.recordRunningTimePicker.setVisibility(View.INVISIBLE);
                }
            }
        });

        // On tablets only: 40dp side and 12dp top padding on the root, 32dp horizontal padding on
        // each row, and a shifted picker.
        if (DeviceUtil.isPad()){
            int defaultMargin = (int) DensityUtil.dpToPx(getContext(), 40);
            int defaultTopPadding = (int) DensityUtil.dpToPx(getContext(), 12);

            // 设置布局的默认padding
            binding.getRoot().setPadding(
                    defaultMargin,    // 左边距
                    defaultTopPadding, // 上边距
                    defaultMargin,    // 右边距
                    0          // 下边距
            );

            //重新计算修改padding
            int defaultSettingPadding = (int) DensityUtil.dpToPx(getContext(), 32);
            binding.recordRunningCountLayout.setPadding(defaultSettingPadding,0,defaultSettingPadding,0);
            binding.recordRunningForeverLayout.setPadding(defaultSettingPadding,0,defaultSettingPadding,0);
            binding.recordRunningTimeLayout.setPadding(defaultSettingPadding,0,defaultSettingPadding,0);

            //动态计算修改margin
            int marginStartDefault = (int) DensityUtil.dpToPx(getContext(), 116);
            int marginTopDefault = (int) DensityUtil.dpToPx(getContext(), 10);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.recordRunningTimePicker.getLayoutParams();
            // setMargins takes left, top, right, bottom, so the picker gets a 116dp left margin and
            // a 10dp top margin on tablets.
            params.setMargins(marginStartDefault, marginTopDefault, 0, 0);
            binding.recordRunningTimePicker.setLayoutParams(params);
        }

    }

    /**
     * Resets both inputs to disabled grey and every icon to unchecked, then enables and highlights
     * only what the current loopType needs; forever mode enables neither input.
     */
    public final void updateModeCheckboxes() {
        int selectedResID = R.drawable.ic_checkbox_true;

        int unSelectedResID = R.drawable.ic_checkbox_false;
        binding.recordRunningTimeText.setEnabled(false);
        binding.recordRunningCountInput.setEnabled(false);

        // The eight-digit form is ARGB, so this grey is partly transparent.
        binding.recordRunningCountInput.setTextColor(Color.parseColor("#997B7B7B"));
        binding.recordRunningTimeText.setTextColor(Color.parseColor("#997B7B7B"));

        int countResID = unSelectedResID;
        int daemonResID = unSelectedResID;
        int timeResID = unSelectedResID;

        if (loopType == 0) {
            countResID = selectedResID;
            binding.recordRunningCountInput.setTextColor(Color.parseColor("#0068FF"));
            binding.recordRunningCountInput.setEnabled(true);
            binding.recordRunningCountInput.setFocusable(true);
            binding.recordRunningCountInput.setFocusableInTouchMode(true);
            // Count mode also makes the input focusable and moves focus to it.
            binding.recordRunningCountInput.requestFocus();
        } else if (loopType == 1) {
            timeResID = selectedResID;

            binding.recordRunningTimeText.setEnabled(true);
            binding.recordRunningTimeText.setTextColor(Color.parseColor("#0068FF"));

        } else if (loopType == 2) {
            daemonResID = selectedResID;
        }

        binding.recordRunningCountCheckbox.setImageResource(countResID);
        binding.recordRunningForeverCheckbox.setImageResource(daemonResID);
        binding.recordRunningTimeCheckbox.setImageResource(timeResID);
    }

    @Override
    public boolean onBackPressed() {
        // Saves first; saveResult already finishes the activity before the base class handles
        // back.
        saveResult();
        return super.onBackPressed();
    }

    /**
     * Returns false on every path. Empty or non-numeric text, or a number beyond int range, is
     * caught and logged, so the old loopTimes is sent. The count is read even when another mode is
     * checked.
     */
    public boolean saveResult() {

        try {
            loopTimes = Integer.valueOf(binding.recordRunningCountInput.getText().toString());
        } catch (Exception e){
            e.printStackTrace();
        }
        Intent intent = new Intent();

        // These keys match the ones initData reads, so the caller can pass the result back in next
        // time.
        intent.putExtra("loopType",loopType);
        intent.putExtra("loopTimes",loopTimes);
        intent.putExtra("loopDuration",loopDuration);
        activity.setResult(Activity.RESULT_OK,intent);
        activity.finish();
        return false;
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getArguments().getString("title"));
        toolbar.getBackButton().setOnClickListener(view -> {
            // The back arrow saves the same way as system back.
            saveResult();
            activity.finish();
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Maps each row id to its loopType; clicks from any other view do nothing.
        if (id == R.id.record_running_count_layout) {
            loopType = 0;
            updateModeCheckboxes();
        } else if (id == R.id.record_running_time_layout) {
            loopType = 1;
            updateModeCheckboxes();
        } else if (id == R.id.record_running_forever_layout) {
            loopType = 2;
            updateModeCheckboxes();
        }
    }
}
