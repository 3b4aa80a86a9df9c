/*
 * Holds three public rectangles (original, current, target) and has no behavior.
 */
package render.region;

import android.graphics.RectF;

public class RegionRects {
    public RectF original;
    public RectF current;
    public RectF target;
}
