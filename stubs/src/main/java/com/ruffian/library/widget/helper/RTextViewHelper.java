// Stand-in for com.ruffian.library.widget.helper.RTextViewHelper (RWidgetHelper).
package com.ruffian.library.widget.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ruffian.library.widget.R;

/**
 * An R text view's helper: besides the background, the text colour and an icon beside the text
 * per state (normal, pressed, unable, checked, selected).
 */
public class RTextViewHelper extends RBaseHelper<TextView> {
    public static final int ICON_DIR_LEFT = 1, ICON_DIR_TOP = 2, ICON_DIR_RIGHT = 3, ICON_DIR_BOTTOM = 4;

    private final Integer[] mTextColors = new Integer[5];
    private final Drawable[] mIcons = new Drawable[5];
    private int mIconWidth;
    private int mIconHeight;
    private int mIconDirection = ICON_DIR_LEFT;

    public RTextViewHelper(Context context, TextView view, AttributeSet attrs) {
        super(context, view, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RBaseView);
        int[] tc = {R.styleable.RBaseView_text_color_normal, R.styleable.RBaseView_text_color_pressed,
                R.styleable.RBaseView_text_color_unable, R.styleable.RBaseView_text_color_checked,
                R.styleable.RBaseView_text_color_selected};
        int[] ic = {R.styleable.RBaseView_icon_src_normal, R.styleable.RBaseView_icon_src_pressed,
                R.styleable.RBaseView_icon_src_unable, R.styleable.RBaseView_icon_src_checked,
                R.styleable.RBaseView_icon_src_selected};
        boolean text = false, icon = false;
        for (int i = 0; i < 5; i++) {
            if (a.hasValue(tc[i])) {
                mTextColors[i] = a.getColor(tc[i], 0);
                text = true;
            }
            if (a.hasValue(ic[i])) {
                mIcons[i] = a.getDrawable(ic[i]);
                icon = true;
            }
        }
        mIconWidth = a.getDimensionPixelSize(R.styleable.RBaseView_icon_width, 0);
        mIconHeight = a.getDimensionPixelSize(R.styleable.RBaseView_icon_height, 0);
        mIconDirection = a.getInt(R.styleable.RBaseView_icon_direction, ICON_DIR_LEFT);
        a.recycle();
        if (text) setTextColors();
        if (icon) setIcons();
    }

    private void setTextColors() {
        int normal = mTextColors[NORMAL] != null ? mTextColors[NORMAL] : mView.getCurrentTextColor();
        int[][] states = {
                {android.R.attr.state_enabled, android.R.attr.state_pressed},
                {android.R.attr.state_enabled, android.R.attr.state_checked},
                {android.R.attr.state_enabled, android.R.attr.state_selected},
                {-android.R.attr.state_enabled},
                {}};
        int[] order = {PRESSED, CHECKED, SELECTED, UNABLE, NORMAL};
        int[] colors = new int[5];
        for (int i = 0; i < 5; i++) {
            Integer c = mTextColors[order[i]];
            colors[i] = c != null ? c : normal;
        }
        mView.setTextColor(new ColorStateList(states, colors));
    }

    private void setIcons() {
        Drawable normal = mIcons[NORMAL];
        StateListDrawable states = new StateListDrawable();
        int[][] stateSets = {
                {android.R.attr.state_enabled, android.R.attr.state_pressed},
                {android.R.attr.state_enabled, android.R.attr.state_checked},
                {android.R.attr.state_enabled, android.R.attr.state_selected},
                {-android.R.attr.state_enabled}};
        int[] order = {PRESSED, CHECKED, SELECTED, UNABLE};
        for (int i = 0; i < order.length; i++) {
            if (mIcons[order[i]] != null) states.addState(stateSets[i], mIcons[order[i]]);
        }
        if (normal != null) states.addState(new int[]{}, normal);
        Drawable any = normal;
        for (Drawable d : mIcons) if (any == null) any = d;
        if (any == null) return;
        int w = mIconWidth > 0 ? mIconWidth : any.getIntrinsicWidth();
        int h = mIconHeight > 0 ? mIconHeight : any.getIntrinsicHeight();
        states.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
        Drawable[] d = new Drawable[4];
        d[mIconDirection - 1] = states;
        mView.setCompoundDrawables(d[0], d[1], d[2], d[3]);
    }

    public void setTextColorNormal(int color) {
        mTextColors[NORMAL] = color;
        setTextColors();
    }

    public void setTextColorPressed(int color) {
        mTextColors[PRESSED] = color;
        setTextColors();
    }

    public void setTextColorSelected(int color) {
        mTextColors[SELECTED] = color;
        setTextColors();
    }

    /** The normal text colour. */
    public void setTextColor(int color) {
        setTextColorNormal(color);
    }

    public void setIconNormal(Drawable icon) {
        mIcons[NORMAL] = icon;
        setIcons();
    }

    public void setIconPressed(Drawable icon) {
        mIcons[PRESSED] = icon;
        setIcons();
    }

    public void setIconSelected(Drawable icon) {
        mIcons[SELECTED] = icon;
        setIcons();
    }

    public void setIconSize(int width, int height) {
        mIconWidth = width;
        mIconHeight = height;
        setIcons();
    }

    public void setIconDirection(int direction) {
        mIconDirection = direction;
        setIcons();
    }
}
