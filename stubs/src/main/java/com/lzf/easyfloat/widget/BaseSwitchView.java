// Stand-in for com.lzf.easyfloat.widget.BaseSwitchView (EasyFloat).
package com.lzf.easyfloat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Base of the drag-to-close / drag-to-add areas. */
public abstract class BaseSwitchView extends RelativeLayout {
    public BaseSwitchView(Context context) {
        super(context);
    }

    public BaseSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
