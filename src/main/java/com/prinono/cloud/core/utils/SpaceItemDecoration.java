package com.prinono.cloud.core.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider line of the given height (px) and colour under every row of a vertical list but the
 * last.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpaceItemDecoration(int space, int color) {
        this.space = space;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter != null && position >= 0 && position < adapter.getItemCount() - 1) {
            outRect.bottom = space;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            float top = child.getBottom();
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + space, paint);
        }
    }
}
