// Stand-in for com.effective.android.panel.view.content.LinearContentContainer (panelSwitchHelper).
package com.effective.android.panel.view.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The content area of a panel switch layout (input field and the like). */
public class LinearContentContainer extends LinearLayout {
    public LinearContentContainer(Context context) {
        super(context);
    }

    public LinearContentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
