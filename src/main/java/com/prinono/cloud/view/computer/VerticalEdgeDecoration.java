/*
 * Adds extra spacing above the first row and below the last row of a grid, so the list has margins
 * at its top and bottom ends. Rows come from dividing the adapter position by spanCount.
 */
package com.prinono.cloud.view.computer;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalEdgeDecoration extends RecyclerView.ItemDecoration {
    public final int edgeSpacing;
    public final int spanCount;

    public VerticalEdgeDecoration(int edgeSpacing, int spanCount) {
        this.edgeSpacing = edgeSpacing;
        // Clamped to at least 1 so that the row division never divides by zero.
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int row = position / spanCount;
        int itemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        // With 5 items in 2 columns, lastRow is 2, so only position 4 gets the bottom spacing. A
        // single row gets both top and bottom spacing.
        int lastRow = itemCount > 0 ? (itemCount - 1) / spanCount : 0;

        if (row == 0) {
            outRect.top += edgeSpacing;
        }
        if (row == lastRow) {
            outRect.bottom += edgeSpacing;
        }
    }
}
