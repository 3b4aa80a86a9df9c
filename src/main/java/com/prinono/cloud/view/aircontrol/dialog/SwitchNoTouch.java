package com.prinono.cloud.view.aircontrol.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

/**
 * A switch that shows a state set by code and ignores the user's touches; the row around it
 * handles the tap.
 */
public class SwitchNoTouch extends SwitchCompat {
    public SwitchNoTouch(Context context) {
        super(context);
    }

    public SwitchNoTouch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchNoTouch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
