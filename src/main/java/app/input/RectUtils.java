/*
 * Float helpers for rectangles in normalized space: a centred aspect-fit rectangle inside the unit
 * square, a validity test, and linear mapping of rectangles or single values between frames.
 * Invalid input falls back to the unit rectangle or to the target start.
 */
package app.input;

import android.graphics.RectF;

public final class RectUtils {

    public static RectF aspectFitRect(float width, float height) {
        // Non-finite or non-positive sizes return the whole unit square.
        if (!Float.isFinite(width) || !Float.isFinite(height) || width <= 0 || height <= 0) {
            return new RectF(0, 0, 1, 1);
        }
        float left;
        float top;
        // The longer side spans 0 to 1 and the shorter side is centred. Example: 1920 by 1080
        // gives a ratio of 0.5625 and a top of 0.21875, so (0, 0.21875, 1, 0.78125). A square
        // gives (0, 0, 1, 1).
        if (width > height) {
            top = (1 - (height / width)) / 2;
            return new RectF(0, top, 1, 1 - top);
        } else {
            left = (1 - (width / height)) / 2;
            return new RectF(left, 0, 1 - left, 1);
        }
    }

    public static boolean isValidRect(RectF rect) {
        return rect != null
                && Float.isFinite(rect.left)
                && Float.isFinite(rect.top)
                && Float.isFinite(rect.right)
                && Float.isFinite(rect.bottom)
                && rect.width() > 0
                && rect.height() > 0;
    }

    public static RectF mapRect(RectF rect, RectF sourceFrame, RectF targetFrame) {
        if (rect == null || sourceFrame == null || targetFrame == null || !isValidRect(sourceFrame) || !isValidRect(targetFrame)) {
            // With a null or invalid frame, the rect is returned as a copy if it is valid,
            // otherwise as the unit rectangle.
            return isValidRect(rect) ? new RectF(rect) : new RectF(0, 0, 1, 1);
        }
        float left = mapValue(rect.left, sourceFrame.left, sourceFrame.width(), targetFrame.left, targetFrame.width());
        float top = mapValue(rect.top, sourceFrame.top, sourceFrame.height(), targetFrame.top, targetFrame.height());
        float right = mapValue(rect.right, sourceFrame.left, sourceFrame.width(), targetFrame.left, targetFrame.width());
        float bottom = mapValue(rect.bottom, sourceFrame.top, sourceFrame.height(), targetFrame.top, targetFrame.height());
        return new RectF(left, top, right, bottom);
    }

    public static float mapValue(float value, float sourceStart, float sourceSpan, float targetStart, float targetSpan) {
        // A non-positive span returns targetStart rather than dividing by it. Otherwise the map is
        // linear: value 50 in a source from 0 spanning 100, mapped to a target from 10 spanning
        // 20, gives 10 + 0.5 * 20 = 20.
        if (sourceSpan <= 0 || targetSpan <= 0) {
            return targetStart;
        }
        return targetStart + (value - sourceStart) / sourceSpan * targetSpan;
    }
}
