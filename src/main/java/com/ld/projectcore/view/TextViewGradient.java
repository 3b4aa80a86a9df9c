package com.ld.projectcore.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text is painted with a left-to-right gradient between two colours.
 */
public class TextViewGradient extends AppCompatTextView {
    public int startColor = Color.parseColor("#FFFFFF");
    public int endColor = Color.parseColor("#B8C2D6");

    public TextViewGradient(Context context) {
        super(context);
    }

    public TextViewGradient(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewGradient(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        applyGradient(getWidth());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyGradient(w);
    }

    private void applyGradient(int width) {
        if (width <= 0) {
            return;
        }
        getPaint().setShader(new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP));
    }
}
