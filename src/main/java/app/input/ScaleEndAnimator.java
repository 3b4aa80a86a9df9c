/*
 * Runs a 0→1 value animation that moves a private copy of a start matrix and hands it to the
 * subclass's `onMatrixChanged` on every frame. In translate mode, each frame adds its share of the
 * translation difference between the start and end matrices. In zoom mode, the horizontal scale is
 * interpolated from the start value to 1 while the mapped view rectangle is pulled toward the view
 * centre. Only the first constructor sets the view size, which zoom mode's centring depends on.
 */
package app.input;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;

import app.log.Logger2;

/**
 * 缩放结束动画：平移模式下把矩阵平移到目标矩阵的位置，缩放模式下把画面缩放回 1 倍并移回中心
 */
public abstract class ScaleEndAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Total x/y shift from the start matrix to the end matrix; used only in translate mode.
     */
    public float[] translation;
    /**
     * Fraction reached on the previous frame, starting at 0, so each frame applies only the
     * increment.
     */
    public float previousValue;
    public Matrix matrix;
    public static final String TAG = "VideoScaleEndAnimator";
    public static final int DEFAULT_DURATION = 300;
    public int width;
    public int height;

    public boolean zoomMode = false;
    /**
     * Scratch buffer for matrix reads; index 0 is the horizontal scale.
     */
    public float [] matrixValues = new float[9];
    public float zoomStart;
    public float zoomEnd;

    /**
     * The width and height are set after delegation; with the other constructor they stay 0.
     */
    public ScaleEndAnimator(Matrix startMatrix, Matrix endMatrix, int viewWidth, int viewHeight, boolean zoom) {
        this(startMatrix, endMatrix, DEFAULT_DURATION, zoom);
        this.width = viewWidth;
        this.height = viewHeight;
    }

    public ScaleEndAnimator(Matrix startMatrix, Matrix endMatrix, long duration,boolean zoom) {
        translation = new float[2];
        matrix = new Matrix();
        // The animated value is the completed fraction of the animation.
        setFloatValues(0f, 1f);
        setDuration(duration);
        addUpdateListener(this);
        zoomMode = zoom;


        matrix.set(startMatrix);
        if (!zoom){
            float []startMatrixValues = new float[9];
            float []endMatrixValues = new float[9];
            startMatrix.getValues(startMatrixValues);
            endMatrix.getValues(endMatrixValues);

            // Example: a start translation of 40 and an end of 100 give a total x shift of 60.
            this.translation[0] = endMatrixValues[Matrix.MTRANS_X] - startMatrixValues[Matrix.MTRANS_X];
            this.translation[1] = endMatrixValues[Matrix.MTRANS_Y] - startMatrixValues[Matrix.MTRANS_Y];
        }else{
            matrix.getValues(matrixValues);
            zoomStart = matrixValues[0];
            zoomEnd = 1f;

            Logger2.log("Preview--WindowsKeyboard VideoScaleEndAnimator:: ==================== mZoomStart=" + zoomStart + " mZoomEnd=" + zoomEnd);
        }

    }

    public abstract void onMatrixChanged(Matrix matrix);



    public final void zoom(ValueAnimator animation){
        float value = (float)animation.getAnimatedValue();

        matrix.getValues(matrixValues);
        float scale = matrixValues[0];

        // Example: with zoomStart=2 and value=0.5, targetScale=1.5; the current scale of 2 gives
        // newScale=0.75, and postScale multiplies that into 1.5.
        float targetScale = zoomStart + (zoomEnd - zoomStart) * value;
        float newScale = targetScale / scale;

        Logger2.log("Preview--WindowsKeyboard VideoScaleEndAnimator::onAnimationUpdate, value=" + value + " curScale=" + scale +" newScale=" + newScale + " scale=" + targetScale +" mZoomStart=" + zoomStart );

        RectF viewRect = new RectF(0,0,width,height);
        RectF dstRect = new RectF();

        matrix.mapRect(dstRect,viewRect);


        // Integer division, so an odd width of 1081 gives a centre of 540.
        float centerX = width/2;
        float centerY = height/2;

        float distanceX = centerX - dstRect.centerX();
        float distanceY = centerY -dstRect.centerY();

        // Translating before scaling about the view centre keeps the re-centred content fixed
        // while it shrinks; at value=1 the centres coincide.
        matrix.postTranslate(distanceX*value,distanceY * value);
        matrix.postScale(newScale,newScale,centerX, centerY);


        onMatrixChanged(matrix);
    }

    private void translate(ValueAnimator animation) {

        float value = (float)animation.getAnimatedValue();
        Logger2.log("Preview--WindowsKeyboard VideoScaleEndAnimator::onAnimationUpdate, value=" + value);
        // Example: with a total shift of 60, a previous value of 0.25 and a value of 0.5, this
        // frame moves the matrix 15 px.
        matrix.postTranslate(translation[0] * (value - previousValue), translation[1] * (value - previousValue));
        onMatrixChanged(matrix);
        previousValue = value;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (!zoomMode){
            translate(animation);
        }else{
            zoom(animation);
        }




    }
}
