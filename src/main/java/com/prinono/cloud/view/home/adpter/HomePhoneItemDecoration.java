/*
 * Adds spacing for a two-column grid. Each cell gets 8 dp on its top and outer side and 4 dp
 * toward the other column, giving an 8 dp gap between columns, plus 8 dp at the bottom only in the
 * last row.
 */
package com.prinono.cloud.view.home.adpter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtil;

public class HomePhoneItemDecoration extends RecyclerView.ItemDecoration {
    public final int largeSpacing;
    public final int smallSpacing;

    public HomePhoneItemDecoration() {
        largeSpacing = DensityUtil.dp(8f);
        smallSpacing = DensityUtil.dp(4f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemPosition = parent.getChildAdapterPosition(view);
        int totalItemCount = parent.getAdapter().getItemCount();
        int rowCount = 2;  // 固定每行的item数为2
        int itemRow = itemPosition / rowCount;
        // Example: with 5 items lastRow is 2, so only position 4 gets a bottom margin; with 6
        // items, positions 4 and 5 both do.
        int lastRow = (totalItemCount - 1) / rowCount;
        int column = itemPosition % rowCount;

        if (column == 0) {
            outRect.top = largeSpacing;
            outRect.left = largeSpacing;
            outRect.right = smallSpacing;
            outRect.bottom = (itemRow == lastRow) ? largeSpacing : 0;
        } else {
            outRect.top = largeSpacing;
            outRect.left = smallSpacing;
            outRect.right = largeSpacing;
            outRect.bottom = (itemRow == lastRow) ? largeSpacing : 0;
        }
    }
}
