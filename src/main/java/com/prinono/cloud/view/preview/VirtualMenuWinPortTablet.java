/*
 * A VirtualMenu variant for the tablet portrait case that only supplies its own layout through
 * getLayoutResId. Each constructor passes its arguments straight to the matching VirtualMenu
 * constructor. Unlike the landscape tablet variant, it adds no toolbar or floating-icon handling
 * after construction.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;

public class VirtualMenuWinPortTablet extends VirtualMenu {

    public VirtualMenuWinPortTablet(@NonNull Context context) {
        super(context);
    }

    public VirtualMenuWinPortTablet(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VirtualMenuWinPortTablet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VirtualMenuWinPortTablet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.preview_virtual_bar_win_port_tablet;
    }
}
