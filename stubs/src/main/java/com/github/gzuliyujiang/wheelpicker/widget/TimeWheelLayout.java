// Stand-in for com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout (AndroidPicker wheelpicker).
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.OnTimeSelectedListener;

/** Three wheels, hours (0-23), minutes and seconds (0-59), reporting each change. */
public class TimeWheelLayout extends LinearLayout {
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private final NumberPicker secondWheel;
    private OnTimeSelectedListener listener;

    public TimeWheelLayout(Context context) {
        this(context, null);
    }

    public TimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hourWheel = wheel(context, 23);
        minuteWheel = wheel(context, 59);
        secondWheel = wheel(context, 59);
    }

    private NumberPicker wheel(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) listener.onTimeSelected(getSelectedHour(), getSelectedMinute(), getSelectedSecond());
            }
        });
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public void setDefaultValue(int hour, int minute, int second) {
        hourWheel.setValue(hour);
        minuteWheel.setValue(minute);
        secondWheel.setValue(second);
    }

    public int getSelectedHour() {
        return hourWheel.getValue();
    }

    public int getSelectedMinute() {
        return minuteWheel.getValue();
    }

    public int getSelectedSecond() {
        return secondWheel.getValue();
    }
}
