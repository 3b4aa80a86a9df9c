// Stand-in for com.effective.android.panel.view.panel.PanelContainer (panelSwitchHelper).
package com.effective.android.panel.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The panel area of a panel switch layout, shown in place of the soft keyboard. */
public class PanelContainer extends FrameLayout {
    public PanelContainer(Context context) {
        super(context);
    }

    public PanelContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
