/*
 * Spaces items in a RecyclerView grid using GridSpec's spanCount and spacing. Every item gets the
 * gap on its left and right, while vertical gaps appear only between rows. The first row therefore
 * has no top gap and the last row no bottom gap.
 */
package com.prinono.cloud.view.computer;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.feature.GridSpec;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    public GridSpec config;

    public GridItemDecoration(GridSpec config) {
        this.config = config;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, and a null config, get no offsets.
        if (position < 0 || config == null) {
            return;
        }

        int columns = Math.max(1, config.spanCount);
        int row = position / columns;
        int itemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        // With 7 items in 3 columns, lastRow is 6 / 3 = 2, so only position 6 loses its bottom
        // gap. Without an adapter, lastRow is 0.
        int lastRow = itemCount > 0 ? (itemCount - 1) / columns : 0;

        int gap = config.spacing;
        outRect.left = gap;
        outRect.right = gap;
        outRect.top = row == 0 ? 0 : gap;
        outRect.bottom = row == lastRow ? 0 : gap;
    }
}
