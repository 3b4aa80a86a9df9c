// Stand-in for com.ruffian.library.widget.helper.RBaseHelper (RWidgetHelper).
package com.ruffian.library.widget.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.ruffian.library.widget.R;

/**
 * Draws an R view's background: per state (normal, pressed, unable, checked, selected) a colour
 * or drawable, a border and rounded corners, put together in a StateListDrawable. A view whose
 * helper was given none of these keeps its own background.
 */
public class RBaseHelper<T extends View> {
    public static final int NORMAL = 0, PRESSED = 1, UNABLE = 2, CHECKED = 3, SELECTED = 4;

    protected final Context mContext;
    protected final T mView;
    private final Integer[] mBackgroundColors = new Integer[5];
    private final Drawable[] mBackgroundDrawables = new Drawable[5];
    private final int[] mBorderWidths = {-1, -1, -1, -1, -1};
    private final Integer[] mBorderColors = new Integer[5];
    private float mCornerRadius = -1;
    private final float[] mCorners = {0, 0, 0, 0};
    private boolean mHasCorners;
    private boolean mStyled;

    public RBaseHelper(Context context, T view, AttributeSet attrs) {
        mContext = context;
        mView = view;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RBaseView);
        int[] bg = {R.styleable.RBaseView_background_normal, R.styleable.RBaseView_background_pressed,
                R.styleable.RBaseView_background_unable, R.styleable.RBaseView_background_checked,
                R.styleable.RBaseView_background_selected};
        int[] bw = {R.styleable.RBaseView_border_width_normal, R.styleable.RBaseView_border_width_pressed,
                R.styleable.RBaseView_border_width_unable, R.styleable.RBaseView_border_width_checked,
                R.styleable.RBaseView_border_width_selected};
        int[] bc = {R.styleable.RBaseView_border_color_normal, R.styleable.RBaseView_border_color_pressed,
                R.styleable.RBaseView_border_color_unable, R.styleable.RBaseView_border_color_checked,
                R.styleable.RBaseView_border_color_selected};
        for (int i = 0; i < 5; i++) {
            if (a.hasValue(bg[i])) {
                Drawable drawable = a.getDrawable(bg[i]);
                if (drawable instanceof android.graphics.drawable.ColorDrawable) {
                    mBackgroundColors[i] = ((android.graphics.drawable.ColorDrawable) drawable).getColor();
                } else {
                    mBackgroundDrawables[i] = drawable;
                }
                mStyled = true;
            }
            if (a.hasValue(bw[i])) {
                mBorderWidths[i] = a.getDimensionPixelSize(bw[i], 0);
                mStyled = true;
            }
            if (a.hasValue(bc[i])) {
                mBorderColors[i] = a.getColor(bc[i], 0);
                mStyled = true;
            }
        }
        if (a.hasValue(R.styleable.RBaseView_corner_radius)) {
            mCornerRadius = a.getDimension(R.styleable.RBaseView_corner_radius, 0);
            mStyled = true;
        }
        int[] corners = {R.styleable.RBaseView_corner_radius_top_left, R.styleable.RBaseView_corner_radius_top_right,
                R.styleable.RBaseView_corner_radius_bottom_left, R.styleable.RBaseView_corner_radius_bottom_right};
        for (int i = 0; i < 4; i++) {
            if (a.hasValue(corners[i])) {
                mCorners[i] = a.getDimension(corners[i], 0);
                mHasCorners = true;
                mStyled = true;
            }
        }
        a.recycle();
        if (mStyled) setup();
    }

    private float[] radii() {
        if (mHasCorners) {
            float tl = mCorners[0], tr = mCorners[1], bl = mCorners[2], br = mCorners[3];
            return new float[]{tl, tl, tr, tr, br, br, bl, bl};
        }
        float r = Math.max(mCornerRadius, 0);
        return new float[]{r, r, r, r, r, r, r, r};
    }

    private Drawable stateDrawable(int state) {
        if (mBackgroundDrawables[state] != null) return mBackgroundDrawables[state];
        if (state != NORMAL && mBackgroundColors[state] == null && mBorderColors[state] == null
                && mBorderWidths[state] < 0 && mBackgroundDrawables[NORMAL] != null) {
            return mBackgroundDrawables[NORMAL];
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        Integer color = mBackgroundColors[state] != null ? mBackgroundColors[state] : mBackgroundColors[NORMAL];
        drawable.setColor(color != null ? color : 0);
        int width = mBorderWidths[state] >= 0 ? mBorderWidths[state] : Math.max(mBorderWidths[NORMAL], 0);
        Integer borderColor = mBorderColors[state] != null ? mBorderColors[state] : mBorderColors[NORMAL];
        if (width > 0 && borderColor != null) drawable.setStroke(width, borderColor);
        drawable.setCornerRadii(radii());
        return drawable;
    }

    /** Puts the state drawables together and sets them as the view's background. */
    protected void setup() {
        mStyled = true;
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, stateDrawable(PRESSED));
        states.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, stateDrawable(CHECKED));
        states.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}, stateDrawable(SELECTED));
        states.addState(new int[]{-android.R.attr.state_enabled}, stateDrawable(UNABLE));
        states.addState(new int[]{}, stateDrawable(NORMAL));
        mView.setBackground(states);
        if (mCornerRadius > 0 || mHasCorners) {
            final float[] r = radii();
            mView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), r[0]);
                }
            });
            if (mView instanceof android.widget.ImageView) mView.setClipToOutline(true);
        }
    }

    // ---- background colours ----

    public int getBackgroundColorNormal() {
        return mBackgroundColors[NORMAL] == null ? 0 : mBackgroundColors[NORMAL];
    }

    public void setBackgroundColorNormal(int color) {
        mBackgroundColors[NORMAL] = color;
        mBackgroundDrawables[NORMAL] = null;
        setup();
    }

    public void setBackgroundColorPressed(int color) {
        mBackgroundColors[PRESSED] = color;
        mBackgroundDrawables[PRESSED] = null;
        setup();
    }

    public void setBackgroundColorUnable(int color) {
        mBackgroundColors[UNABLE] = color;
        mBackgroundDrawables[UNABLE] = null;
        setup();
    }

    public void setBackgroundColorChecked(int color) {
        mBackgroundColors[CHECKED] = color;
        mBackgroundDrawables[CHECKED] = null;
        setup();
    }

    public void setBackgroundColorSelected(int color) {
        mBackgroundColors[SELECTED] = color;
        mBackgroundDrawables[SELECTED] = null;
        setup();
    }

    /** The normal background colour. */
    public void setBackgroundColor(int color) {
        setBackgroundColorNormal(color);
    }

    public void setBackgroundDrawableNormal(Drawable drawable) {
        mBackgroundDrawables[NORMAL] = drawable;
        setup();
    }

    public void setBackgroundDrawablePressed(Drawable drawable) {
        mBackgroundDrawables[PRESSED] = drawable;
        setup();
    }

    // ---- borders ----

    public int getBorderColorNormal() {
        return mBorderColors[NORMAL] == null ? 0 : mBorderColors[NORMAL];
    }

    public void setBorderColorNormal(int color) {
        mBorderColors[NORMAL] = color;
        setup();
    }

    public void setBorderColorPressed(int color) {
        mBorderColors[PRESSED] = color;
        setup();
    }

    public void setBorderColorSelected(int color) {
        mBorderColors[SELECTED] = color;
        setup();
    }

    public void setBorderWidthNormal(int width) {
        mBorderWidths[NORMAL] = width;
        setup();
    }

    public void setBorderWidthSelected(int width) {
        mBorderWidths[SELECTED] = width;
        setup();
    }

    // ---- corners ----

    public float getCornerRadius() {
        return mCornerRadius;
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        mHasCorners = false;
        setup();
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        mCorners[0] = topLeft;
        mCorners[1] = topRight;
        mCorners[2] = bottomLeft;
        mCorners[3] = bottomRight;
        mHasCorners = true;
        setup();
    }
}
