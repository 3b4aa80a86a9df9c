/*
 * Shows a full-screen form that edits a working copy of a RecordInfo, filled through
 * RecordInfo.copy from the caller's object. The constructor loads every control from that copy:
 * loop-type icons, the loop count, the timing fields, the interval, the reboot and boot-play
 * checkboxes and the speed spinner. Icon clicks and spinner picks write into the copy at once,
 * while the text fields are parsed only in saveInputs, which the back button runs before
 * dismissing. saveInputs writes the copy back into the caller's object and passes it to the
 * ConfirmListener, but only when isChange reports a difference and a listener has been set.
 * Durations are stored in milliseconds and shown in hours/minutes/seconds, seconds or minutes.
 */
package com.prinono.cloud.view.preview.record;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.prinono.cloud.core.control.record.RecordInfo;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util.StringUtils;

public class DialogRecordInfoView extends FullScreenPopupView implements View.OnClickListener {

    /*
    loopType      0:counted, 1:timing, 2:infinite
     */
    private ImageView loopCountedIcon;
    /**
     * Left empty when loopTimes is 0; saveInputs then fails to parse it and keeps the stored
     * loopTimes.
     */
    private EditText loopTimesEdit;

    /**
     * Each timing field is capped by a RangeTextWatcher at 23 hours, 59 minutes and 59 seconds.
     */
    private ImageView timingIcon;
    private EditText timingHoursEdit;
    private EditText timingMinutesEdit;
    private EditText timingSecondsEdit;

    /*
    second unit
     */
    private EditText loopIntervalEdit;

    private ImageView infiniteIcon;

    /*
    play when boot
     */
    private ImageView bootPlayIcon;

    /*
    0:no. else yes.
    minute unit
     */
    private ImageView rebootPlayIcon;
    /**
     * Minutes; it is enabled only while rebootEnabled is true.
     */
    private EditText rebootTimeEdit;

    /**
     * The caller's object; saveInputs overwrites it only when the edited copy differs from it.
     */
    RecordInfo originalInfo;
    /**
     * Working copy changed by clicks, the spinner and saveInputs, so the caller's object is
     * untouched until a confirmed change.
     */
    RecordInfo recordInfo = new RecordInfo();

    /**
     * Stays null until setConfirmListener is called; with no listener, saveInputs never writes
     * back into originalInfo.
     */
    ConfirmListener confirmListener;

    public DialogRecordInfoView(@NonNull Context context, RecordInfo recordInfo) {
        super(context);
        // Must come before any findViewById, since the views come from the layout named by
        // getImplLayoutId.
        addInnerContent();
        originalInfo = recordInfo;
        RecordInfo.copy(recordInfo, this.recordInfo);

        findViewById(R.id.back_button).setOnClickListener(this::onBackClicked);

        loopCountedIcon = findViewById(R.id.record_loopType_counted);
        loopCountedIcon.setOnClickListener(this);
        loopTimesEdit = (EditText) findViewById(R.id.record_loopType_counted_edit);

        infiniteIcon = findViewById(R.id.record_loopType_infinite);
        infiniteIcon.setOnClickListener(this);

        timingIcon = findViewById(R.id.record_loopType_timing);
        timingIcon.setOnClickListener(this);
        timingHoursEdit = (EditText) findViewById(R.id.record_loopType_timing_hours);
        timingMinutesEdit = (EditText) findViewById(R.id.record_loopType_timing_minutes);
        timingSecondsEdit = (EditText) findViewById(R.id.record_loopType_timing_seconds);

        updateLoopTypeIcons(this.recordInfo);
        if (this.recordInfo.loopTimes != 0) {
            loopTimesEdit.setText(String.valueOf(this.recordInfo.loopTimes));
            loopTimesEdit.setSelection(loopTimesEdit.getText().toString().length());
        }
        // The timing fields are always filled, even with zeros; 3,723,000 ms becomes 1, 2 and 3.
        // Hours are not capped here, so a stored duration over 23 hours shows as-is until edited.
        HmsTime hmsTime = HmsTime.fromMillis(this.recordInfo.loopDuration);
        timingHoursEdit.setText(String.valueOf(hmsTime.hours));
        timingHoursEdit.setSelection(timingHoursEdit.getText().toString().length());

        timingMinutesEdit.setText(String.valueOf(hmsTime.minutes));
        timingMinutesEdit.setSelection(timingMinutesEdit.getText().toString().length());

        timingSecondsEdit.setText(String.valueOf(hmsTime.seconds));
        timingSecondsEdit.setSelection(timingSecondsEdit.getText().toString().length());

        // The watchers are attached after the initial text, so only user edits are capped.
        timingHoursEdit.addTextChangedListener(new RangeTextWatcher(timingHoursEdit, 23));
        timingMinutesEdit.addTextChangedListener(new RangeTextWatcher(timingMinutesEdit, 59));
        timingSecondsEdit.addTextChangedListener(new RangeTextWatcher(timingSecondsEdit, 59));

        loopIntervalEdit = findViewById(R.id.loop_interval_edit);
        // Milliseconds shown as whole seconds, for example 5000 becomes "5"; 1500 also shows "1"
        // and would be saved back as 1000.
        if (recordInfo.loopInterval != 0) {
            loopIntervalEdit.setText(String.valueOf(recordInfo.loopInterval / 1000));
            loopIntervalEdit.setSelection(loopIntervalEdit.getText().toString().length());
        }

        bootPlayIcon = findViewById(R.id.record_boot_play);
        bootPlayIcon.setOnClickListener(this);
        rebootPlayIcon = findViewById(R.id.record_reboot_play);
        rebootPlayIcon.setOnClickListener(this);
        rebootTimeEdit = findViewById(R.id.record_reboot_play_time);
        // A non-zero rebootTiming means reboot play is on; 7,200,000 ms shows as 120 minutes.
        if (recordInfo.rebootTiming != 0) {
            rebootEnabled = true;
            rebootTimeEdit.setEnabled(true);
            rebootTimeEdit.setText(String.valueOf(recordInfo.rebootTiming / 60 / 1000));
            rebootTimeEdit.setSelection(rebootTimeEdit.getText().toString().length());
            rebootPlayIcon
                    .setImageResource(R.drawable.ic_checkbox_true);
        } else {
            rebootEnabled = false;
            rebootTimeEdit.setEnabled(false);
            // While off, the disabled field is pre-filled with 60, so ticking the box offers 60
            // minutes by default.
            rebootTimeEdit.setText(String.valueOf(60));
            rebootTimeEdit.setSelection(rebootTimeEdit.getText().toString().length());
            rebootPlayIcon
                    .setImageResource(R.drawable.ic_checkbox_false);

        }
        if (this.recordInfo.playOnBoot) {
            bootPlayIcon
                    .setImageResource(R.drawable.ic_checkbox_true);
        } else {
            bootPlayIcon
                    .setImageResource(R.drawable.ic_checkbox_false);
        }

        setupSpeedSpinner(this.recordInfo);
    }

    private void onBackClicked(View view) {
        // Parses the text fields first so typed values are reported; the popup closes whether or
        // not anything changed.
        saveInputs();
        dismiss();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * LinkedHashMap keeps insertion order, so spinner position i matches the i-th key and value;
     * field initialisers run before the constructor body, so the map exists when setupSpeedSpinner
     * reads it.
     */
    Map<String, Float> speedOptions = new LinkedHashMap<String, Float>() {{
        int s_speed = R.string.record_speed;
        put(StringUtils.formatString(s_speed, "0.1"), 0.1f);
        put(StringUtils.formatString(s_speed, "0.3"), 0.3f);
        put(StringUtils.formatString(s_speed, "0.5"), 0.5f);
        put(StringUtils.formatString(s_speed, "0.8"), 0.8f);
        put(StringUtils.formatString(s_speed, "1"), 1f);
        put(StringUtils.formatString(s_speed, "2"), 2f);
        put(StringUtils.formatString(s_speed, "3"), 3f);
        put(StringUtils.formatString(s_speed, "4"), 4f);
        put(StringUtils.formatString(s_speed, "5"), 5f);
    }};
    private String[] speedKeys;

    private void setupSpeedSpinner(RecordInfo recordInfo) {
        // Spinner positions index into this array to get back to the map key.
        speedKeys = speedOptions.keySet().toArray(new String[0]);
        ArrayAdapter<String> speedAdapter = new ArrayAdapter<String>(getContext(), R.layout.item_select, speedKeys);
        speedAdapter.setDropDownViewResource(R.layout.item_drapdown);
        Spinner speechSpinner = findViewById(R.id.spinner);
        speechSpinner.setAdapter(speedAdapter);

        // Finds the position of the stored speed with a 0.001 tolerance, since floats may not
        // compare exactly; 2.0 stops at index 5.
        int speedIndex = 0;
        for (float v : speedOptions.values()) {
            if (v < recordInfo.accelerateTimesEx + 0.001f && v > recordInfo.accelerateTimesEx - 0.001f) {
                break;
            }
            speedIndex++;
        }
        // No match leaves speedIndex equal to the size (9), so the first option is shown instead.
        if (speedIndex < speedOptions.size()) {
            speechSpinner.setSelection(speedIndex);
        } else {
            speechSpinner.setSelection(0);
        }
        speechSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    float v = speedOptions.get(speedKeys[position]);
                    // Goes straight into the working copy rather than waiting for saveInputs.
                    DialogRecordInfoView.this.recordInfo.accelerateTimesEx = v;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Each field is parsed in its own try, so an empty or non-numeric field keeps only its own
     * stored value and the rest still save.
     */
    public void saveInputs() {
        try {
            int loopTimes = Integer.valueOf(loopTimesEdit.getText().toString());
            recordInfo.loopTimes = loopTimes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            HmsTime hmsTime = new HmsTime();
            hmsTime.hours = Integer.valueOf(timingHoursEdit.getText().toString());
            hmsTime.minutes = Integer.valueOf(timingMinutesEdit.getText().toString());
            hmsTime.seconds = Integer.valueOf(timingSecondsEdit.getText().toString());
            // toSeconds gives whole seconds; 1 h 2 min 3 s becomes 3723 × 1000 = 3,723,000 ms.
            recordInfo.loopDuration = hmsTime.toSeconds() * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            int loopInterval = Integer.valueOf(loopIntervalEdit.getText().toString());
            // Seconds to milliseconds: 5 becomes 5000.
            recordInfo.loopInterval = loopInterval * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (rebootEnabled) {
                int rebootTime = Integer.valueOf(rebootTimeEdit.getText().toString());
                if (rebootTime != 0) {
                    // Minutes to milliseconds: 120 becomes 7,200,000. multiplyExact throws above
                    // 35,791 minutes, and the catch then keeps the previous value.
                    recordInfo.rebootTiming = Math.multiplyExact(rebootTime, 60 * 1000);
                }
                //else keep origin
            } else {
                // Unticking clears rebootTiming whatever the field holds.
                recordInfo.rebootTiming = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (recordInfo.isChange(originalInfo)) {
            if (confirmListener != null) {
                // The changed values go into the caller's object, and that same object is handed
                // to the listener.
                RecordInfo.copy(recordInfo, originalInfo);
                confirmListener.onInfoConfirmed(originalInfo);
            }
        }
    }

    /*
    splits a millisecond duration into hours, minutes and seconds
     */
    public static class HmsTime {
        public int hours;
        public int minutes;
        public int seconds;

        /**
         * Integer division drops sub-second parts: 1,500 ms gives 0 h, 0 min, 1 s. Hours are
         * unbounded.
         */
        public static HmsTime fromMillis(int millis) {
            HmsTime hmsTime = new HmsTime();
            hmsTime.hours = millis / (1000 * 60 * 60);
            hmsTime.minutes = (millis % (1000 * 60 * 60)) / (1000 * 60);
            hmsTime.seconds = (millis % (1000 * 60 * 60)) % (1000 * 60) / 1000;
            return hmsTime;
        }

        /**
         * Returns seconds, not milliseconds; saveInputs multiplies by 1000.
         */
        public int toSeconds() {
            return hours * 60 * 60 + minutes * 60 + seconds;
        }
    }

    /**
     * Ticks the icon matching loopType (0, 1 or 2).
     * Any other loopType leaves all three icons unticked.
     */
    private void updateLoopTypeIcons(RecordInfo recordInfo) {
        int counted_icon = R.drawable.ic_checkbox_false;
        int timing_icon = R.drawable.ic_checkbox_false;
        int infinite_icon = R.drawable.ic_checkbox_false;
        if (recordInfo.loopType == 0) {
            counted_icon = R.drawable.ic_checkbox_true;
        } else if (recordInfo.loopType == 1) {
            timing_icon = R.drawable.ic_checkbox_true;
        } else if (recordInfo.loopType == 2) {
            infinite_icon = R.drawable.ic_checkbox_true;
        }
        // All three icons are set on every call, so the previously ticked one is cleared.
        loopCountedIcon.setImageResource(counted_icon);
        timingIcon.setImageResource(timing_icon);
        infiniteIcon.setImageResource(infinite_icon);
    }

    /**
     * Caps a numeric field from above only; empty or non-numeric text is left alone.
     */
    class RangeTextWatcher implements TextWatcher {
        int maxValue;
        EditText editText;

        public RangeTextWatcher(EditText editText, int maxValue) {
            this.maxValue = maxValue;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                int value = Integer.valueOf(s.toString());
                if (value > maxValue) {
                    // Writing from afterTextChanged runs this watcher again, and it stops because
                    // the value now equals maxValue; typing 75 in minutes becomes 59.
                    editText.setText(String.valueOf(maxValue));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.layout_record_setting;
    }

    /**
     * Set from rebootTiming in the constructor and flipped by the reboot checkbox; saveInputs uses
     * it to choose between reading the minutes field and clearing rebootTiming.
     */
    boolean rebootEnabled;

    @Override
    public void onClick(View v) {
        // Loop-type clicks store 0 for counted, 2 for infinite and 1 for timing, then refresh all
        // icons.
        if (v == loopCountedIcon) {
            recordInfo.loopType = 0;
            updateLoopTypeIcons(recordInfo);
        } else if (v == infiniteIcon) {
            recordInfo.loopType = 2;
            updateLoopTypeIcons(recordInfo);
        } else if (v == timingIcon) {
            recordInfo.loopType = 1;
            updateLoopTypeIcons(recordInfo);
        } else if (v == bootPlayIcon) {
            recordInfo.playOnBoot = !recordInfo.playOnBoot;
            if (recordInfo.playOnBoot) {
                bootPlayIcon
                        .setImageResource(R.drawable.ic_checkbox_true);
            } else {
                bootPlayIcon
                        .setImageResource(R.drawable.ic_checkbox_false);
            }
        } else if (v == rebootPlayIcon) {
            // Only the flag and the field state change here; rebootTiming itself is set in
            // saveInputs.
            rebootEnabled = !rebootEnabled;
            if (rebootEnabled) {
                rebootTimeEdit.setEnabled(true);
                rebootPlayIcon
                        .setImageResource(R.drawable.ic_checkbox_true);
            } else {
                rebootTimeEdit.setEnabled(false);
                rebootPlayIcon
                        .setImageResource(R.drawable.ic_checkbox_false);
            }
        }
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void doShowAnimation() {
        // With no popupInfo nothing animates. Otherwise the shadow animator plays only when blur
        // is off, the blur animator plays when blur is on, and the content animator then runs.
        if (popupInfo == null) return;
        if (popupInfo.hasShadowBg && !popupInfo.hasBlurBg && shadowBgAnimator != null) {
            shadowBgAnimator.animateShow();
        } else if (popupInfo.hasBlurBg && blurAnimator != null) {
            blurAnimator.animateShow();
        }
        if (popupContentAnimator != null) {
            popupContentAnimator.animateShow();
        }
    }

    /**
     * Receives originalInfo after it has been overwritten with the edited values.
     */
    public interface ConfirmListener {
        void onInfoConfirmed(RecordInfo recordInfo);
    }
}
