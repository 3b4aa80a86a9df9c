// Stand-in for com.ruffian.library.widget.RFrameLayout (RWidgetHelper).
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ruffian.library.widget.helper.RBaseHelper;

/** A frame layout whose background (and state colours) its helper draws. */
public class RFrameLayout extends FrameLayout {
    private final RBaseHelper<RFrameLayout> mHelper;

    public RFrameLayout(Context context) {
        this(context, null);
    }

    public RFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = new RBaseHelper<RFrameLayout>(context, this, attrs);
    }

    public RBaseHelper<RFrameLayout> getHelper() {
        return mHelper;
    }
}
