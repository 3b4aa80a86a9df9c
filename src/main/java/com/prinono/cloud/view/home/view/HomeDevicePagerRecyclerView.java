package com.prinono.cloud.view.home.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The home pager's horizontal list of device pages. It takes clearly horizontal drags and leaves
 * the others to the page lists inside it, as InterceptRecyclerView does.
 */
public class HomeDevicePagerRecyclerView extends InterceptRecyclerView {
    public HomeDevicePagerRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HomeDevicePagerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeDevicePagerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
