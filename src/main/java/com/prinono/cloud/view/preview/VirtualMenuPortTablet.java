/*
 * Concrete virtual key bar whose only own code picks preview_virtual_bar_port_tablet as its
 * layout. The base constructor inflates it, collects whichever phone or Windows keys it defines,
 * and gives them the shared touch-to-click handling.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;

public class VirtualMenuPortTablet extends VirtualMenu {
    public VirtualMenuPortTablet(@NonNull Context context) {
        super(context);
    }

    public VirtualMenuPortTablet(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VirtualMenuPortTablet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VirtualMenuPortTablet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.preview_virtual_bar_port_tablet;
    }
}
