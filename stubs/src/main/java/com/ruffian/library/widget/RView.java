// Stand-in for com.ruffian.library.widget.RView (RWidgetHelper).
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ruffian.library.widget.helper.RBaseHelper;

/** A plain view whose background (and state colours) its helper draws. */
public class RView extends View {
    private final RBaseHelper<RView> mHelper;

    public RView(Context context) {
        this(context, null);
    }

    public RView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = new RBaseHelper<RView>(context, this, attrs);
    }

    public RBaseHelper<RView> getHelper() {
        return mHelper;
    }
}
