/*
 * Tablet version of the vertical scroll bar with no close control and with the top and bottom end
 * views kept hidden.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ScrollBarViewVerticalTablet extends ScrollBarViewVertical {

    public static final String TAG4 = "ScrollBar--ScrollBarViewVerticalTablet:";

    public ScrollBarViewVerticalTablet(@NonNull Context context) {
        super(context);
    }

    public ScrollBarViewVerticalTablet(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollBarViewVerticalTablet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollBarViewVerticalTablet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(Context context) {
        // The base constructors call init, so this runs during construction; once views are bound,
        // closeView is hidden and the bar cannot be toggled from itself.
        super.init(context);
        closeView.setVisibility(GONE);
    }

    @Override
    public void updateVisibility() {
        if (container == null) return;
        if (isShowing) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        // The end views are hidden again on every visibility update, but only when the container
        // exists, since the early return skips these lines.
        topView.setVisibility(GONE);
        bottomView.setVisibility(GONE);
    }

}
