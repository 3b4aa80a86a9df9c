package com.prinono.cloud.view.preview.menu;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing (px) around every cell of the help grids. In normal mode the cells keep their layout
 * margins and get no extra space.
 */
public class GestureCourseItemDecoration extends RecyclerView.ItemDecoration {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final boolean normalMode;

    public GestureCourseItemDecoration(int left, int top, int right, int bottom, boolean normalMode) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.normalMode = normalMode;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (normalMode) {
            return;
        }
        outRect.set(left, top, right, bottom);
    }
}
