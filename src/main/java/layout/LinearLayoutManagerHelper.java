/*
 * Inspects the children a LinearLayoutManager currently has laid out. isContiguous measures each
 * child along the layout axis including its margins, sorts those spans by start and checks that
 * each ends where the next begins; hasLayoutTransition walks every child's view tree looking for a
 * LayoutTransition in its changing-layout phase. isStable combines the two results.
 */
package layout;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Arrays;
import java.util.Comparator;

public final class LinearLayoutManagerHelper {
    /**
     * Shared zero margins for children whose layout params are not MarginLayoutParams; it is only
     * read after the static block.
     */
    public static final MarginLayoutParams EMPTY_MARGINS;

    static {
        EMPTY_MARGINS = new MarginLayoutParams(-1, -1);
        EMPTY_MARGINS.setMargins(0, 0, 0, 0);
    }

    public LinearLayoutManager layoutManager;

    public LinearLayoutManagerHelper(@NonNull LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Depth-first: returns true as soon as any group in the subtree has a changing-layout
     * transition, and false for a plain View.
     */
    public static boolean isChangingLayout(View view) {
        if (!(view instanceof ViewGroup)) {
            return false;
        } else {
            ViewGroup viewGroup = (ViewGroup) view;
            LayoutTransition transition = viewGroup.getLayoutTransition();
            if (transition != null && transition.isChangingLayout()) {
                return true;
            } else {
                for (int i = 0, cnt = viewGroup.getChildCount(); i < cnt; ++i) {
                    if (isChangingLayout(viewGroup.getChildAt(i))) {
                        return true;
                    }
                }

                return false;
            }
        }
    }

    public final boolean isContiguous() {
        int childCount = this.layoutManager.getChildCount();
        // No children counts as contiguous.
        if (childCount == 0) {
            return true;
        } else {
            boolean x = this.layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
            int[][] edges = new int[childCount][2];
            View view;
            MarginLayoutParams margin;
            for (int i = 0; i < childCount; ++i) {
                view = this.layoutManager.getChildAt(i);
                if (view == null) {
                    // A null child within the reported child count is raised as an error rather
                    // than skipped.
                    throw new IllegalStateException("null view contained in the view hierarchy");
                }

                LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams instanceof MarginLayoutParams) {
                    margin = (MarginLayoutParams) layoutParams;
                } else {
                    margin = EMPTY_MARGINS;
                }

                // Each row is [start, end] on the layout axis; a child at left 100 and right 300
                // with 8-pixel margins gives [92, 308].
                edges[i][0] = x ? view.getLeft() - margin.leftMargin : view.getTop() - margin.topMargin;
                edges[i][1] = x ? view.getRight() + margin.rightMargin : view.getBottom() + margin.bottomMargin;
            }

            // Sorting by start puts spans that touch on screen next to each other in the array.
            Arrays.sort(edges, new Comparator<int[]>() {
                @Override
                public int compare(int[] p1, int[] p2) {
                    return p1[0] - p2[0];
                }
            });

            // Any gap or overlap between consecutive spans, such as [0,100] then [101,200],
            // returns false.
            for (int i = 1; i < childCount; ++i) {
                if (edges[i - 1][1] != edges[i][0]) {
                    return false;
                }
            }

            int max = edges[0][1];
            int min = edges[0][0];
            max -= min;
            // The first span must start at or before 0 and the last must end at least at the first
            // span's length: spans [-20,80] and [80,180] give length 100 and pass.
            return min <= 0 && edges[childCount - 1][1] >= max;
        }
    }

    public final boolean hasLayoutTransition() {
        for (int i = 0, cnt = this.layoutManager.getChildCount(); i < cnt; ++i) {
            if (isChangingLayout(this.layoutManager.getChildAt(i))) {
                return true;
            }
        }

        return false;
    }

    public boolean isStable() {
        // True only when some child is animating a layout change and the children are either not
        // contiguous or number at most one.
        return (!this.isContiguous() || this.layoutManager.getChildCount() <= 1) && this.hasLayoutTransition();
    }

}
