package com.prinono.cloud.view.preview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.input2.QualityReporter;

/**
 * A small text overlay on the video item with the stream's live quality figures (the report
 * QualityReporter builds). Hidden until info is shown.
 */
public class VideoInfoView extends AppCompatTextView {

    public VideoInfoView(Context context) {
        super(context);
        init();
    }

    public VideoInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setBackgroundColor(Color.parseColor("#66000000"));
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
    }

    /**
     * Shows the quality report of the current stream; a null report hides the view.
     */
    public void showInfo(QualityReporter reporter) {
        if (reporter == null) {
            hideInfo();
            return;
        }
        setText(reporter.buildQualityReport());
        setVisibility(View.VISIBLE);
    }

    public void hideInfo() {
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }
}
