package com.prinono.cloud.view.computer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The bar under the tabs of the devices tab. It draws a short rounded line under the tab of the
 * current page and slides it while the pager scrolls. Turned off, it draws nothing.
 */
public class TabIndicatorView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public boolean drawIndicator = true;
    public int tabCount = 2;
    public int position;
    public float offset;
    public float lineWidth;

    public TabIndicatorView(@NonNull Context context) {
        this(context, null);
    }

    public TabIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#1D2129"));
        lineWidth = 16 * getResources().getDisplayMetrics().density;
    }

    public void setDrawIndicator(boolean drawIndicator) {
        this.drawIndicator = drawIndicator;
        invalidate();
    }

    public void setTabCount(int tabCount) {
        this.tabCount = Math.max(1, tabCount);
        invalidate();
    }

    /**
     * Page position and how far (0..1) the pager has scrolled toward the next page.
     */
    public void setPosition(int position, float offset) {
        this.position = position;
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (!drawIndicator || getWidth() == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) tabCount;
        float center = tabWidth * (position + offset) + tabWidth / 2f;
        float height = getHeight();
        rect.set(center - lineWidth / 2f, 0, center + lineWidth / 2f, height);
        canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
    }
}
