package com.prinono.cloud.core.aircontrol.mobilehub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ld.playstream.R;

/**
 * The notice shown on the controlled phone while no controller has scanned its code yet.
 */
public class NoScanCodeNoticeView extends TextView {
    public NoScanCodeNoticeView(Context context) {
        this(context, null);
    }

    public NoScanCodeNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.ac_no_scan_code_notice);
    }
}
