// Stand-in for com.lxj.xpopup.photoview.PhotoView (XPopup).
package com.lxj.xpopup.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import ui.photoview.MatrixChangedListener;

/**
 * An image view that fits its picture and, when zoomable, zooms it 2x around a double tap (and
 * back). The zoom is a supplementary matrix that another photo view can copy.
 */
public class PhotoView extends AppCompatImageView {
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private boolean zoomable = true;
    private MatrixChangedListener matrixChangeListener;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomable) return false;
                float[] values = new float[9];
                suppMatrix.getValues(values);
                if (values[Matrix.MSCALE_X] > 1.01f) suppMatrix.reset();
                else suppMatrix.setScale(2f, 2f, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            suppMatrix.reset();
            apply();
        }
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public void setOnMatrixChangeListener(MatrixChangedListener listener) {
        this.matrixChangeListener = listener;
    }

    public void getSuppMatrix(Matrix matrix) {
        matrix.set(suppMatrix);
    }

    public boolean setSuppMatrix(Matrix matrix) {
        if (matrix == null) return false;
        suppMatrix.set(matrix);
        apply();
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        apply();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        apply();
    }

    /** Fits the picture into the view (centred), then applies the zoom. */
    private void apply() {
        Drawable d = getDrawable();
        drawMatrix.reset();
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            drawMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            drawMatrix.postConcat(suppMatrix);
            if (matrixChangeListener != null) {
                RectF rect = new RectF(src);
                drawMatrix.mapRect(rect);
                matrixChangeListener.onMatrixChanged(rect);
            }
        }
        setImageMatrix(drawMatrix);
    }
}
