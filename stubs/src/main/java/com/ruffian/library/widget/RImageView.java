// Stand-in for com.ruffian.library.widget.RImageView (RWidgetHelper).
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ruffian.library.widget.helper.RBaseHelper;

/** An image view whose background (and state colours) its helper draws. */
public class RImageView extends AppCompatImageView {
    private final RBaseHelper<RImageView> mHelper;

    public RImageView(Context context) {
        this(context, null);
    }

    public RImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = new RBaseHelper<RImageView>(context, this, attrs);
    }

    public RBaseHelper<RImageView> getHelper() {
        return mHelper;
    }
}
