package geometry;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Fresh copies of the rects and matrices the touch and render code transform, so a caller never
 * changes the one it was given.
 */
public final class MatrixUtils {
    private MatrixUtils() {
    }

    public static RectF newRect() {
        return new RectF();
    }

    public static RectF rectOf(float left, float top, float right, float bottom) {
        return new RectF(left, top, right, bottom);
    }

    public static RectF copyRect(RectF rect) {
        return rect == null ? new RectF() : new RectF(rect);
    }

    public static Matrix copyMatrix(Matrix matrix) {
        return matrix == null ? new Matrix() : new Matrix(matrix);
    }
}
