/*
 * Tablet version of the horizontal scroll bar that keeps the base layout and behaviour but hides
 * the left and right end views.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ScrollBarViewHorizontalTablet extends ScrollBarViewHorizontal {

    public static final String TAG3 = "ScrollBar--ScrollBarViewHorizontalTablet:";

    public ScrollBarViewHorizontalTablet(@NonNull Context context) {
        super(context);
    }

    public ScrollBarViewHorizontalTablet(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollBarViewHorizontalTablet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollBarViewHorizontalTablet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(Context context) {
        // The base constructors call init, so this override runs during construction; the end
        // views are hidden right after the base has inflated and bound them.
        super.init(context);
        leftView.setVisibility(GONE);
        rightView.setVisibility(GONE);
    }

    @Override
    public void updateVisibility() {
        if (container == null) return;
        if (isShowing) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

}
