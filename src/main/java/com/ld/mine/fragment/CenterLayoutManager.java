/*
 * Lays out a RecyclerView linearly and, on smoothScrollToPosition, brings the target item to the
 * middle of the list rather than just into view. Each call builds a fresh CenterSmoothScroller.
 * Its calculateDtToFit returns the offset that lines the centres up, and calculateSpeedPerPixel
 * sets how fast the scroll moves.
 */
package com.ld.mine.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {



    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The state argument is unused; the target position alone drives the scroller.
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        // Scrolls so that the target view's center lines up with the parent's center.
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Example: box 0 to 1000 and view 700 to 900 give centres 500 and 800, so dt is -300
            // and the view moves back 300 pixels.
            final int boxCenter = boxStart + (boxEnd - boxStart) / 2;
            final int viewCenter = viewStart + (viewEnd - viewStart) / 2;
            return boxCenter - viewCenter;
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel: at 480 dpi this is about 0.21 ms, so a 1000-pixel scroll
            // takes roughly 208 ms.
            return  100f / (displayMetrics.densityDpi);
        }

    }
}
