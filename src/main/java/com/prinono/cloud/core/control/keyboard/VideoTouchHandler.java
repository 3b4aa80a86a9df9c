/*
 * Tracks a 2D transform (an android.graphics.Matrix) for a video view and changes it in response
 * to pinch, scroll, fling and double-tap gestures delivered through
 * GestureDetector2.GestureListener. Each change builds a new Matrix and passes it to applyMatrix,
 * whether the change is immediate or driven frame by frame by a ValueAnimator. applyMatrix stores
 * the matrix, remaps currentRect from contentRect, re-reads scale from the value at scaleIndex and
 * reports the result to the ViewCallback. reset must run first, because it sets the matrix, the
 * view size and the rectangles most methods read. A pinch arrives as onScaleBegin, onScaleProgress
 * and onScaleEnd, and the gesturing flag set between them blocks scroll, fling and double-tap
 * handling.
 */
package com.prinono.cloud.core.control.keyboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.log.LogTimer;
import com.prinono.cloud.core.control.keyboard.gesture.GestureDetector2;
import geometry.MatrixUtils;
import app.log.Logger2;

public class VideoTouchHandler implements GestureDetector2.GestureListener {

    /**
     * Lower limit that applyScale clamps the matrix scale to; the size-dependent minScale does not
     * take part in that clamp.
     */
    public static final float MIN_ZOOM_SCALE              = 0.5f;
    public static final float MAX_ZOOM_SCALE              = 4f;
    /**
     * Size above which onViewSizeChanged raises minScale and maxScale in proportion to the view
     * width.
     */
    public static final int   REFERENCE_WIDTH             = 1920;
    public static final int   REFERENCE_HEIGHT            = 1080;
    public static final long  ANIMATION_DURATION_MS       = 100L;

    /**
     * Receives the results: onMatrixChanged after each matrix that applyMatrix accepts,
     * onContentChanged from notifyStateChanged and doubleTapZoom, and onScale with the factor or
     * target scale of a zoom step.
     */
    public interface ViewCallback {
        void onMatrixChanged(Matrix matrix);
        void onContentChanged();
        void onScale(float value, float focusX, float focusY);
        void onOverscroll(float x, float y);
        void onDetached();
    }

    /**
     * Shared by animateScale and animateTranslation, so starting either cancels the one in flight;
     * while it runs, bounceBack and snapToBounds do nothing.
     */
    public ValueAnimator          matrixAnimator;
    public ValueAnimator          verticalFling;
    public ValueAnimator          horizontalFling;
    public ValueAnimator          horizontalScroll;
    public ValueAnimator          verticalScroll;

    public boolean                zoomLocked;

    /**
     * Cleared in onScaleBegin and set by endGesture; while it is false, onScaleEnd runs
     * restoreScale.
     */
    public boolean                doubleTapDone;
    /**
     * True from onScaleBegin until onScaleEnd, endGesture or reset; while it is set, onScroll,
     * onFling and onDoubleTap ignore their input.
     */
    public boolean                gesturing;

    /**
     * Pointer span at the previous scale step; handleScale divides the current span by it to get
     * the step factor.
     */
    public float                  prevScale;
    public float                  gestureScale;

    /**
     * Focus at the previous scale step, used to pan the content by the focus movement between
     * steps.
     */
    public float                  prevFocusX;
    public float                  prevFocusY;

    /**
     * currentScale holds the pointer span, not the matrix scale, and currentX/currentY hold the
     * focus, all as read in onScaleProgress.
     */
    public float                  currentScale;
    public float                  currentX;
    public float                  currentY;
    /**
     * Focus captured at onScaleBegin; every step of one pinch scales around this fixed point.
     */
    public float                  focusX;
    public float                  focusY;

    /**
     * Upper limit for applyScale; onViewSizeChanged can raise it, and it can also raise minScale
     * above 1, which amplifies pinch steps.
     */
    public float                  maxScale               = MAX_ZOOM_SCALE;
    public float                  minScale               = 1.0f;
    /**
     * Scratch buffer for Matrix.getValues shared by several methods, so its contents are valid
     * only right after the call that filled it.
     */
    public float[]                matrixValues           = new float[9];

    public Matrix                 matrix;
    public Matrix                 tempMatrix;
    public ViewCallback callback;

    /**
     * Slack in pixels that computeAllowedTranslation and isOutOfBounds allow between the content
     * edges and the view edges; flingMargin is the offset from the bound that onFling aims at.
     */
    public int                    marginX, marginY;
    public int                    flingMargin;

    /**
     * contentRect is the untransformed content (0, 0, width, height) set in reset. currentRect is
     * contentRect mapped through the current matrix and is refreshed by applyMatrix. initialRect
     * is that mapping at reset time and is the baseline for isTranslated.
     */
    public RectF                  contentRect;
    public RectF                  boundsRect;
    public RectF                  boundsCopy;
    public RectF                  currentRect            = new RectF();
    public RectF                  initialRect;

    /**
     * Scale read from the matrix at scaleIndex, refreshed whenever applyMatrix accepts a matrix.
     */
    public float                  scale;
    public int                    viewWidth, viewHeight;
    public int                    lastWidth, lastHeight;

    public boolean                dirty;
    /**
     * Index into the nine Matrix values that is treated as the scale; 0 is Matrix.MSCALE_X.
     */
    public int                    scaleIndex             = 0;


    public VideoTouchHandler() {
    }


    // zooming
    public static boolean isZoomedScale(float scale) {
        // True for scales in (0, 0.99] or at least 1.01, so values close to 1 count as not zoomed.
        // For example, 1.005 gives false and 0.95 gives true, while 0 and negative values give
        // false.
        return (scale > 0 && scale <= 0.99f || scale >= 1.01f);
    }

    /**
     * Reports only the short scroll animator started from onFling, not the fling animator.
     */
    public boolean isHorizontalScrolling()
    {
        if(horizontalScroll!=null){
            return horizontalScroll.isRunning();
        }else{
            return false;
        }
    }

    public boolean isVerticalScrolling(){
        if(verticalScroll!=null) {
            return verticalScroll.isRunning();
        }else{
            return false;
        }
    }
    /**
     * Pulls the content back after an overscroll, animating over 300 ms with the overscroll
     * amounts as insets; a correction may be up to a full view dimension.
     */
    public void bounceBack(float xOverscroll, float yOverscroll) {
        if (matrixAnimator != null && matrixAnimator.isRunning()) {
            return;
        }

        animateIntoBounds(viewWidth, viewHeight, 300L, xOverscroll, yOverscroll);
    }

    /**
     * Moves the content so that no gap opens between it and a frame inset by xInset/yInset on each
     * side. On each axis the left (or top) gap is checked before the right (or bottom) gap, and
     * the translation that closes it becomes the delta. A delta whose size reaches xMaxDelta or
     * yMaxDelta is dropped to 0. Example: with a view 1000 wide, inset 0 and the content mapped
     * with its left edge at 50, xDelta is −50.
     */
    public void animateIntoBounds(float xMaxDelta, float yMaxDelta, long duration, float xInset, float yInset) {
        // Below scale 1 the content is smaller than the view, so it is left where it is.
        if (scale < 1.0f) {
            return;
        }

        Matrix m = new Matrix();
        RectF f = new RectF(xInset, yInset, this.viewWidth - xInset, this.viewHeight - yInset);
        RectF r = MatrixUtils.newRect();
        this.matrix.mapRect(r, contentRect);

        m.set(this.matrix);

        if (r.left > f.left || r.right < f.right || r.top > f.top || r.bottom < f.bottom) {
            float xDelta = 0, yDelta = 0;

            if (r.left > f.left) {
                xDelta = f.left - r.left;
            }
            else if (r.right < f.right) {
                xDelta = f.right - r.right;
            }

            if (r.top > f.top) {
                yDelta = f.top - r.top;
            }
            else if (r.bottom < f.bottom) {
                yDelta = f.bottom - r.bottom;
            }

            xDelta = Math.abs(xDelta) < xMaxDelta ? xDelta : 0;
            yDelta = Math.abs(yDelta) < yMaxDelta ? yDelta : 0;

            m.postTranslate(xDelta, yDelta);
            animateTranslation(xDelta, yDelta, m, duration);
        }
    }

    public void refresh() {
        notifyStateChanged();
    }

    /**
     * Animates from the current scale to targetScale around (focusX, focusY) over duration ms.
     * Each frame computes the intermediate absolute scale and divides it by the scale the matrix
     * has now, because postScale multiplies. Example: with start 2, target 1, animated value 0.5
     * and current scale 1.8, the frame factor is 1.5 / 1.8 ≈ 0.83.
     */
    public final void animateScale(final float targetScale, final float focusX, final float focusY, final boolean animateCenter, long duration) {
        if (matrixAnimator != null) {
            matrixAnimator.cancel();
            matrixAnimator = null;
        }

        // Always true here because the block above clears the field, so each call builds a fresh
        // animator.
        if (matrixAnimator == null) {
            matrixAnimator = new ValueAnimator();
            matrixAnimator.setFloatValues(0f, 1f);
            matrixAnimator.setDuration(duration);

            matrix.getValues(matrixValues);

            // Captured once, so every frame interpolates from the scale the content had when the
            // animation started.
            final float startScale = matrixValues[this.scaleIndex];
            matrixAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    matrix.getValues(matrixValues);
                    float scaleNow = matrixValues[scaleIndex];
                    float currentScale = (startScale + (targetScale - startScale) * value) / scaleNow;
                    RectF rect = new RectF();
                    Matrix m = new Matrix(matrix);

                    // Moves the content centre towards the focus by the animated fraction of the
                    // remaining offset. Each frame works from the already-moved matrix, so at
                    // value 1 the centre lands on the focus.
                    if (animateCenter) {
                        m.mapRect(rect, contentRect);
                        float deltaX = (focusX - rect.centerX()) * value;
                        float deltaY = (focusY - rect.centerY()) * value;

                        m.postTranslate(deltaX, deltaY);
                    }

                    m.postScale(currentScale, currentScale, focusX, focusY);

                    // Passes the final target on every frame, not the intermediate scale.
                    callback.onScale(targetScale, focusX, focusY);
                    // applyMatrix rejects a frame that would leave a gap inside the margins; that
                    // frame is skipped and the animation keeps running.
                    applyMatrix(m, false);
                }
            });

            matrixAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    notifyStateChanged();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    notifyStateChanged();
                }
            });

            matrixAnimator.start();
        }
    }

    /**
     * Marks the pinch as finished so that onScaleEnd does not run restoreScale.
     */
    public void endGesture() {
        doubleTapDone = true;
        gesturing = false;
    }



    /**
     * When the scale is between 0 and 1.1, a double tap zooms in on the tap point. Otherwise it
     * animates back to scale 1 centred in the view over 100 ms; for example, a tap at scale 2.5
     * returns to 1.
     */
    public void onDoubleTap(float x, float y) {
        if (gesturing) {
            return;
        }
        if (scale > 0.f && scale < 1.1f) {
            doubleTapZoom(x, y);
        } else {
            animateScale(1f, viewWidth / 2, viewHeight / 2, true, 100L);
        }
    }

    /**
     * Animates back to scale 1 over 300 ms when the content is shrunk below 1, or unconditionally
     * when force is set.
     */
    public void restoreScale(boolean force) {
        if (scale > 0 && scale < 1 || force) {
            animateScale(1f, viewWidth / 2, viewHeight / 2, true, 300L);
        }
    }

    public final void updateScaleFromMatrix(Matrix matrix) {
        matrix.getValues(matrixValues);
        scale = matrixValues[scaleIndex];
    }



    /**
     * Shifts the tapped point towards the view centre as far as computeAllowedTranslation allows,
     * then multiplies the current scale by 2.5 around the centre. The factor is relative and does
     * not go through applyScale's limits: at scale 1.05 the result is 2.625. The result is applied
     * at once, not animated.
     */
    private void doubleTapZoom(float px, float py) {
        Matrix m = new Matrix(matrix);
        float deltaX = viewWidth/2 - px;
        float deltaY = viewHeight/2 - py;
        float[] deltas = computeAllowedTranslation(matrix, viewWidth, viewHeight, deltaX, deltaY);

        deltaX = deltas[0];
        deltaY = deltas[1];

        m.postTranslate(deltaX, deltaY);
        float scale = 2.5f;
        m.postScale(scale, scale, viewWidth/2, viewHeight/2);
        callback.onScale(scale,viewWidth/2, viewHeight/2);
        applyMatrix(m, true);
        if (callback != null) {
            callback.onContentChanged();
        }
    }

    /**
     * Moves the content by −dx, −dy and returns true when it consumed the scroll. It returns false
     * when panning is locked at scale 1 or below, when no matrix exists yet, or during a pinch.
     */
    public boolean onScroll(float dx, float dy) {
        if(zoomLocked && this.scale<=1) {
            return false;
        }
        if (this.matrix == null) {
            return false;
        }

        if (!gesturing) {
            Logger2.logTagged("Preview--","WindowsKeyboard::VideoTouchHandler onScroll");
            float[] deltas = computeAllowedTranslation(matrix, viewWidth, viewHeight, -dx, -dy);
            Matrix m = new Matrix(matrix);

            m.postTranslate(deltas[0], deltas[1]);
            applyMatrix(m, true);

            return true;
        }

        return false;
    }

    /**
     * Uses only the translation part of target. The offset between target and the current matrix
     * is taken once, and each frame adds the share of that offset covered since the previous
     * frame. The shares sum to the whole offset even if other code moves the matrix in between.
     * Example: an offset of 100 with frame values 0.3, 0.7 and 1.0 moves 30, 40 and 30.
     */
    public final void animateTranslation(float xDelta, float yDelta, Matrix target, long duration) {
        if (matrixAnimator != null) {
            matrixAnimator.cancel();
            matrixAnimator = null;
        }

        if (matrixAnimator == null) {
            matrixAnimator = new ValueAnimator();

            matrixAnimator.setFloatValues(0f, 1f);
            matrixAnimator.setDuration(duration);

            matrix.getValues(matrixValues);

            final float[] translation = new float[2];
            final float[] initial = new float[9];
            final float[] current = new float[9];

            matrix.getValues(initial);
            target.getValues(current);

            translation[0] = current[Matrix.MTRANS_X] - initial[Matrix.MTRANS_X];
            translation[1] = current[Matrix.MTRANS_Y] - initial[Matrix.MTRANS_Y];

            matrixAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // Starts at 0, matching the animator's start value.
                public float lastValue;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    Logger2.log("Preview--WindowsKeyboard VideoScaleEndAnimator::onAnimationUpdate, value="+value);
                    float translateX = translation[0] * (value - lastValue);
                    float translateY = translation[1] * (value - lastValue);
                    lastValue = value;

                    Matrix m = new Matrix(matrix);
                    m.postTranslate(translateX, translateY);

                    applyMatrix(m, true);
                }
            });

            matrixAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    notifyStateChanged();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    notifyStateChanged();
                }
            });

            matrixAnimator.start();
        }
    }

    /**
     * Each axis is handled when its speed dominates or exceeds touchSlop, so one call can start
     * motion on both axes. If the content still overhangs the bound it would be pulled in from
     * (for example, its left edge lies beyond the left bound on a rightward fling), a decelerating
     * fling runs, limited to that overhang. The duration is |velocity|/12 ms horizontally and
     * |velocity|/8 ms vertically, so 2400 gives 200 ms and 300 ms. Otherwise, at speeds above
     * 2000, a 100 ms linear scroll moves that edge to flingMargin from the bound.
     */
    public void onFling(float touchSlop, float velocityX, float velocityY) {
        RectF r = currentRect;
        RectF b = boundsRect;
        int centerX = viewWidth / 2;
        int centerY = viewHeight / 2;

        if (matrix == null) {
            return;
        }

        if (!gesturing) {
            float absX = Math.abs(velocityX);
            float absY = Math.abs(velocityY);

            if (absX > absY || absX > touchSlop) {
                if (velocityX > 0) {
                    float right = r.left - b.left;
                    if (right < 0) {
                        startHorizontalFling(velocityX, 0f, (long) Math.abs(velocityX / 12), Math.abs(right));
                    }
                    else if (absX > 2000) {
                        startHorizontalScroll(r.left, b.left+flingMargin, 100, new LinearInterpolator());
                    }
                }
                else {
                    float left = r.right - b.right;
                    if (left > 0) {
                        startHorizontalFling(velocityX, 0f, (long) Math.abs(velocityX / 12), Math.abs(left));
                    }
                    else if (absX > 2000) {
                        startHorizontalScroll(r.right, b.right-flingMargin, 100, new LinearInterpolator());
                    }
                }
            }

            if (absY > absX || absY > touchSlop) {
                if (velocityY > 0) {
                    float top = r.top - b.top;
                    if (top < 0) {
                        startVerticalFling(velocityY, 0f, (long) Math.abs(velocityY / 8), Math.abs(top));
                    }
                    else if (absY > 2000) {
                        startVerticalScroll(r.top, b.top+flingMargin, 100, new LinearInterpolator());
                    }
                }
                else {
                    float bottom = r.bottom - b.bottom;
                    if (bottom > 0) {
                        startVerticalFling(velocityY, 0f, (long) Math.abs(velocityY / 8), Math.abs(bottom));
                    }
                    else if (absY > 2000) {
                        startVerticalScroll(r.bottom, b.bottom-flingMargin, 100, new LinearInterpolator());
                    }
                }
            }
        }
    }


    /**
     * Multiplies m by the pinch factor around the focus while keeping the matrix scale between
     * MIN_ZOOM_SCALE and maxScale. When minScale is above 1 the step is amplified, so minScale 2
     * turns 1.1 into 1.2. A step towards a limit the scale already sits at (within 0.001) is
     * dropped without calling onScale. A step that would cross a limit is cut to land on it:
     * current 3.5, factor 1.5 and maxScale 4 give 4 / 3.5 ≈ 1.14.
     */
    public final void applyScale(Matrix m, float scale, float focusX, float focusY) {
        // on large video sizes the pinch step is amplified
        if (minScale > 1) {
            scale = scale + (scale - 1) * (minScale - 1);
        }

        m.getValues(matrixValues);
        float current = matrixValues[this.scaleIndex];
        if ((scale < 1 && Math.abs(current - MIN_ZOOM_SCALE) < 1E-3f) ||
            (scale > 1 && Math.abs(current - maxScale) < 1E-3f)) {
            return;
        }

        float futureScale = current * scale;;

        if (scale < 1 && futureScale < MIN_ZOOM_SCALE) {
            scale = MIN_ZOOM_SCALE / matrixValues[this.scaleIndex];
        }
        else if (scale > 1 && futureScale > maxScale) {
            scale = maxScale / matrixValues[this.scaleIndex];
        }

        m.postScale(scale, scale, focusX, focusY);
        // Reports the factor actually applied, not the absolute scale; a callback must be set when
        // this runs.
        callback.onScale(scale,focusX,focusY);
    }

    /**
     * The step factor is the span ratio, so a span growing from 300 to 330 gives 1.1. Scaling uses
     * the focus fixed at onScaleBegin, and the translation after it follows the focus movement
     * since the last step, so a two-finger drag pans while pinching. It returns false only when no
     * matrix exists, which keeps the previous span and focus for the next step.
     */
    public final boolean handleScale(GestureDetector2 d) {
        float scaleFactor = (currentScale / prevScale);
        if (matrix != null) {
            Matrix m = new Matrix(this.matrix);

            applyScale(m, scaleFactor, focusX, focusY);

            float[] values = new float[9];
            m.getValues(values);

            m.postTranslate(d.getFocusX() - prevFocusX, d.getFocusY() - prevFocusY);

            applyMatrix(m, true);

            return true;
        }
        return false;
    }

    /**
     * cancelAnimations clears only the fling and scroll animators that were running; the blocks
     * below detach any that remain.
     */
    public void release() {
        if (matrixAnimator != null) {
            matrixAnimator.cancel();
            matrixAnimator.removeAllUpdateListeners();
            matrixAnimator.removeAllListeners();
            matrixAnimator = null;
        }

        cancelAnimations();

        if (horizontalScroll != null) {
            horizontalScroll.removeAllUpdateListeners();
            horizontalScroll.removeAllListeners();
            horizontalScroll = null;
        }

        if (verticalScroll != null) {
            verticalScroll.removeAllUpdateListeners();
            verticalScroll.removeAllListeners();
            verticalScroll = null;
        }

        if (horizontalFling != null) {
            horizontalFling.removeAllUpdateListeners();
            horizontalFling.removeAllListeners();
            horizontalFling = null;
        }

        if (verticalFling != null) {
            verticalFling.removeAllUpdateListeners();
            verticalFling.removeAllListeners();
            verticalFling = null;
        }

        callback = null;
    }

    /**
     * Sets the starting state. The matrix becomes new Matrix(m), scale is read from it, bounds and
     * content both cover the full view, and initialRect and currentRect are the content mapped
     * through it. margin applies to both axes and to flingMargin. An exception is logged and
     * swallowed, which can leave the later fields as they were before the call.
     */
    public void reset(int width, int height, Matrix m, int margin) {
        LogTimer.logInfo("VideoTouchHandler::reset start");
        try {
            gesturing = false;
            this.marginX = marginY = margin;
            this.flingMargin = margin;

            this.matrix = null;
            this.matrix = new Matrix(m);
            updateScaleFromMatrix(this.matrix);

            this.viewWidth = width;
            this.viewHeight = height;

            boundsRect = MatrixUtils.rectOf(0, 0, width, height);
            contentRect = MatrixUtils.rectOf(0, 0, viewWidth, viewHeight);
            boundsCopy = MatrixUtils.copyRect(boundsRect);
            initialRect = MatrixUtils.newRect();
            currentRect = MatrixUtils.newRect();

            this.matrix.mapRect(currentRect, contentRect);
            this.matrix.mapRect(initialRect, contentRect);

        } catch (Exception e) {
            LogTimer.logInfo("VideoTouchHandler::reset Exception");
            e.printStackTrace();
        }
    }

    /**
     * Changes only the pan slack; flingMargin keeps the value set in reset.
     */
    public void setMargins(int left, int top) {
        this.marginX = left;
        this.marginY = top;
    }

    /**
     * Immediate counterpart of animateIntoBounds, measured against boundsRect with no size limit
     * on the correction. It does nothing while matrixAnimator runs or when the scale is below 1.
     */
    public void snapToBounds() {
        if (matrixAnimator != null && matrixAnimator.isRunning()) {
            return;
        }

        RectF r = currentRect;
        RectF f = this.boundsRect;
        float x = 0, y = 0;

        if (scale < 1.0f) {
            return;
        }

        if (r.left > f.left || r.right < f.right || r.top > f.top || r.bottom < f.bottom) {
            if (r.left > f.left) {
                x = f.left - r.left;
            }
            else if (r.right < f.right) {
                x = f.right - r.right;
            }

            if (r.top > f.top) {
                y = f.top - r.top;
            }
            else if (r.bottom < f.bottom) {
                y = f.bottom - r.bottom;
            }

            Matrix m = new Matrix();
            m.set(this.matrix);

            m.postTranslate(x, y);
            applyMatrix(m, true);
        }
    }

    /**
     * zoomLocked is read only by onScroll, where it blocks panning at scale 1 or below.
     */
    public void lockZoom() {
        this.zoomLocked = true;
    }

    public void setCallback(ViewCallback callback) {
        this.callback = callback;
    }

    public void setScaleIndex(int scaleIndex) {
        this.scaleIndex = scaleIndex;
    }

    /**
     * Cancels any previous fling on this axis, then runs the velocity down to endValue with
     * deceleration. FlingAnimator turns each frame's velocity into a distance and caps the total
     * at totalDistance.
     */
    public void startHorizontalFling(float velocity, float endValue, long duration, float totalDistance) {
        if (horizontalFling != null) {
            horizontalFling.cancel();
        }

        horizontalFling = ValueAnimator.ofFloat(velocity, endValue);

        FlingAnimator l = new FlingAnimator(velocity, totalDistance, false);

        horizontalFling.setInterpolator(new DecelerateInterpolator());
        horizontalFling.addUpdateListener(l);
        horizontalFling.addListener(l);
        horizontalFling.setDuration(duration);
        horizontalFling.start();
    }

    public void startVerticalFling(float velocity, float endValue, long duration, float totalDistance) {
        if (verticalFling != null) {
            verticalFling.cancel();
        }

        verticalFling = ValueAnimator.ofFloat(velocity, endValue);

        FlingAnimator l = new FlingAnimator(velocity, totalDistance, true);

        verticalFling.setInterpolator(new DecelerateInterpolator());
        verticalFling.addUpdateListener(l);
        verticalFling.addListener(l);
        verticalFling.setDuration(duration);
        verticalFling.start();
    }

    /**
     * Animates an absolute coordinate from current to target, and the listener applies each
     * frame's change in that coordinate as a translation. The start value is truncated to int, so
     * the first frame also carries the fraction: for current 10.7, lastValue starts at 10.
     */
    public void startHorizontalScroll(float current, float target, long duration, TimeInterpolator interpolator) {
        if (horizontalScroll != null) {
            horizontalScroll.cancel();
        }

        horizontalScroll = ValueAnimator.ofFloat(current, target);

        HorizontalScrollListener l = new HorizontalScrollListener((int)current);

        horizontalScroll.setInterpolator(interpolator);
        horizontalScroll.addUpdateListener(l);
        horizontalScroll.addListener(l);
        horizontalScroll.setDuration(duration);
        horizontalScroll.start();
    }

    public void startVerticalScroll(float current, float target, long duration, TimeInterpolator interpolator) {
        if (verticalScroll != null) {
            verticalScroll.cancel();
        }

        verticalScroll = ValueAnimator.ofFloat(current, target);

        VerticalScrollListener l = new VerticalScrollListener((int)current);

        verticalScroll.setInterpolator(interpolator);
        verticalScroll.addUpdateListener(l);
        verticalScroll.addListener(l);
        verticalScroll.setDuration(duration);
        verticalScroll.start();
    }

    /**
     * Cancels and clears only the fling and scroll animators that are running, and returns whether
     * any was running; matrixAnimator is left alone.
     */
    public boolean cancelAnimations() {
        boolean cancelled = false;

        if (horizontalFling != null && horizontalFling.isRunning()) {
            horizontalFling.cancel();
            horizontalFling = null;

            cancelled = true;
        }

        if (verticalFling != null && verticalFling.isRunning()) {
            verticalFling.cancel();
            verticalFling = null;

            cancelled = true;
        }

        if (horizontalScroll != null && horizontalScroll.isRunning()) {
            horizontalScroll.cancel();
            horizontalScroll = null;

            cancelled = true;
        }

        if (verticalScroll != null && verticalScroll.isRunning()) {
            verticalScroll.cancel();
            verticalScroll = null;

            cancelled = true;
        }

        return cancelled;
    }

    /**
     * Unless endGesture ran during the pinch, a pinch that ended below scale 1 springs back to 1.
     */
    @Override
    public void onScaleEnd(GestureDetector2 d) {
        gesturing = false;

        if (!doubleTapDone) {
            restoreScale(false);
        }

        notifyStateChanged();
    }

    /**
     * Cancels the animator but keeps the reference, unlike cancelAnimations.
     */
    public void cancelHorizontalScroll() {
        if (horizontalScroll != null) {
            horizontalScroll.cancel();
        }
    }

    public void cancelVerticalScroll() {
        if (verticalScroll != null) {
            verticalScroll.cancel();
        }
    }

    /**
     * Vertical counterpart of HorizontalScrollListener; lastValue holds the coordinate already
     * applied.
     */
    public class VerticalScrollListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

        public float lastValue;

        public VerticalScrollListener(float initial) {
            this.lastValue = initial;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float target = (Float) animation.getAnimatedValue();

            // Translates the matrix as it is now by the coordinate change since the last frame, so
            // changes made by other code in between are kept.
            Matrix start = MatrixUtils.copyMatrix(matrix);
            start.postTranslate(0, target - lastValue);

            applyMatrix(start, true);
            lastValue = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            notifyStateChanged();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            notifyStateChanged();
        }
    }
    public class HorizontalScrollListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

        public float lastValue;

        public HorizontalScrollListener(float initial) {
            this.lastValue = initial;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float target = (Float) animation.getAnimatedValue();

            // Translates the matrix as it is now by the coordinate change since the last frame, so
            // changes made by other code in between are kept.
            Matrix start = MatrixUtils.copyMatrix(matrix);
            start.postTranslate(target - lastValue, 0);

            applyMatrix(start, true);
            lastValue = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            notifyStateChanged();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            notifyStateChanged();
        }
    }


    /**
     * Integrates a decaying velocity into a bounded translation along one axis.
     */
    public class FlingAnimator extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

        public float    velocity;
        public float    travelled;
        public float    maxDistance;

        public long     startTime;
        public long     lastTime;

        public boolean  vertical;

        public FlingAnimator(float initialVelocity, float maxDistance, boolean vertical) {
            this.velocity = initialVelocity;
            this.startTime = System.currentTimeMillis();
            this.lastTime = startTime;
            this.maxDistance = maxDistance;
            this.vertical = vertical;
            this.travelled = 0;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float velocity = (Float) animation.getAnimatedValue();
            long ct = System.currentTimeMillis();
            // The distance for this frame is the velocity times the elapsed ms, divided by
            // viewWidth; both branches of the conditional divide by viewWidth. Example: velocity
            // 2400, 16 ms and viewWidth 1920 give 20 px.
            float dt = velocity * (ct - lastTime);
            dt /= (this.vertical ? viewWidth : viewWidth);

            Logger2.log("Preview--AnimationVelocity  onAnimationUpdate  velocity: " + velocity + " mTotalDistance: " + travelled+" dt="+dt+" mMaxDistance="+maxDistance);

            // A positive dt moves in the positive direction. Clamping to the remaining distance
            // stops the movement once travelled reaches maxDistance, while the animator still runs
            // to its end.
            boolean reverse = dt > 0;
            dt = Math.min(this.maxDistance - this.travelled, Math.abs(dt));

            if (dt > 0) {
                Matrix d = MatrixUtils.copyMatrix(matrix);

                if (!this.vertical) {
                    d.postTranslate(reverse ? dt : -dt, 0);
                }
                else {
                    d.postTranslate(0, reverse ? dt : -dt);
                }

                applyMatrix(d, true);
                travelled += dt;
            }

            this.lastTime = ct;
            this.velocity = velocity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Logger2.log("Preview--AnimationVelocity  onAnimationEnd   mLastVelocity: " + velocity);
            notifyStateChanged();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            Logger2.log("Preview--AnimationVelocity  onAnimationCancel");
            notifyStateChanged();
        }
    }
    /**
     * Accepts matrix when excessAllowed is set or when it leaves no gap inside the margins, and
     * otherwise ignores it silently. The passed object itself becomes the current matrix, so
     * callers hand in fresh instances.
     */
    public final void applyMatrix(Matrix matrix, boolean excessAllowed) {
        if (excessAllowed || !isOutOfBounds(matrix, viewWidth, viewHeight)) {
            this.matrix = matrix;
            this.matrix.mapRect(currentRect, contentRect);
            updateScaleFromMatrix(this.matrix);
            if (callback != null) {
                callback.onMatrixChanged(this.matrix);
            }
        }
    }
    @Override
    public boolean onScaleBegin(GestureDetector2 d) {
        // Stops a running scale or translation animation so it does not compete with the pinch;
        // the span and focus read below become the baseline for the first step.
        if (matrixAnimator != null && matrixAnimator.isRunning()) {
            matrixAnimator.cancel();
            matrixAnimator = null;
        }

        this.doubleTapDone = false;
        this.gesturing = true;
        this.focusX   = d.getFocusX();
        this.focusY   = d.getFocusY();

        this.gestureScale = d.getCurrentSpan();
        this.prevFocusX = this.focusX;
        this.prevFocusY = this.focusY;
        this.prevScale = this.gestureScale;
        return true;
    }
    /**
     * Acts only when the size differs from the last call. Above the reference size, minScale
     * becomes width/1920 and maxScale becomes max(4, 4 × that): 3840 wide gives 2 and 8, and
     * 1080×2400 gives 0.5625 and 4. The limits are not lowered when the size drops back.
     */
    public void onViewSizeChanged(int width, int height){
        if (this.lastWidth != width || this.lastHeight != height) {
            this.lastWidth = width;
            this.lastHeight = height;

            if (width > REFERENCE_WIDTH || height > REFERENCE_HEIGHT) {
                float scale = width / (float)REFERENCE_WIDTH;
                this.maxScale = Math.max(MAX_ZOOM_SCALE, MAX_ZOOM_SCALE*scale);
                this.minScale = scale;
            }
        }
    }
    public final void notifyStateChanged() {
        if (this.callback != null) {
            callback.onContentChanged();
        }
    }
    @Override
    public boolean onScaleProgress(GestureDetector2 d) {
        // Outside a pinch the event is swallowed.
        if (!this.gesturing) {
            return true;
        }

        this.currentScale = d.getCurrentSpan();
        this.currentX   = d.getFocusX();
        this.currentY   = d.getFocusY();

        // The previous span and focus advance only when handleScale applied the step.
        if (handleScale(d)) {
            this.prevFocusX = this.currentX;
            this.prevFocusY = this.currentY;
            this.prevScale    = this.currentScale;
        }

        return true;
    }

    /**
     * Translates the matrix so that rect lies within boundsRect; a rect wider or taller than the
     * bounds is pinned to the left or top bound. Example with bounds 0..1000: left 900 and width
     * 300 move by −200, while left −100 and width 1200 move by +100. Empty or non-finite input, or
     * a missing matrix or bounds, does nothing.
     */
    public void clampTo(RectF rect) {
        if (matrix == null || boundsRect == null || boundsRect.isEmpty()) {
            return;
        }

        if (rect == null || rect.isEmpty() || Float.isNaN(rect.left) || Float.isInfinite(rect.left) || Float.isNaN(rect.top) || Float.isInfinite(rect.top) || Float.isNaN(rect.right) || Float.isInfinite(rect.right) || Float.isNaN(rect.bottom) || Float.isInfinite(rect.bottom)) {
            return;
        }
        float desiredLeft   = Math.max(boundsRect.left, Math.min(rect.left, Math.max(boundsRect.left, boundsRect.right - rect.width())));
        float desiredTop    = Math.max(boundsRect.top, Math.min(rect.top, Math.max(boundsRect.top, boundsRect.bottom - rect.height())));
        float deltaX        = desiredLeft - rect.left;
        float deltaY        = desiredTop - rect.top;

        if (deltaX == 0 && deltaY == 0) {
            return;
        }

        // Stops running animations first so they do not move the content again after the clamp.
        cancelAnimations();

        if (matrixAnimator != null) {
            matrixAnimator.cancel();
            matrixAnimator = null;
        }

        Matrix m = new Matrix(matrix);
        m.postTranslate(deltaX, deltaY);
        applyMatrix(m, true);
        notifyStateChanged();
    }

    /**
     * Zeroes a component only when the content edge is already at or past the margin in that
     * direction. A partial step is not shortened, so one step can cross the margin: with marginX
     * 0, the left edge at −10 and dx 50, the left edge ends at 40.
     */
    public final float[] computeAllowedTranslation(Matrix m, float width, float height, float dx, float dy) {
        RectF r = MatrixUtils.newRect();
        m.mapRect(r, contentRect);
        dx = (r.left >= marginX && dx > 0 ? 0 : dx);
        dx = (r.right < width - marginX && dx < 0 ? 0 : dx);

        dy = (r.top >= marginY && dy > 0 ? 0 : dy);
        dy = (r.bottom < height - marginY && dy < 0 ? 0 : dy);

        return new float[] {
                dx, dy
        };
    }

    /**
     * True when any edge of the mapped content leaves a gap inside the view inset by the margins.
     */
    public final boolean isOutOfBounds(Matrix m, float width, float height) {
        RectF r = MatrixUtils.newRect();
        m.mapRect(r, contentRect);

        if (r.left > marginX || r.right < width - marginX) {
            return true;
        }
        if (r.top > marginY || r.bottom < height - marginY) {
            return true;
        }
        return false;
    }

    public float getScale() {
        return scale;
    }

    public RectF getInitialRect() {
        return initialRect;
    }

    public RectF getCurrentRect() {
        return currentRect;
    }

    public RectF getBoundsRect() {
        return boundsRect;
    }

    public RectF getBoundsCopy() {
        return boundsCopy;
    }

    /**
     * A tighter band than isZoomedScale, so 1.005 is neither normal nor zoomed.
     */
    public boolean isNormalScale() {
        return scale > 0.999f && scale < 1.001f;
    }

    public boolean isGesturing() {
        return gesturing;
    }

    public boolean isZoomingNow() {
        return isZoomedScale(scale) && gesturing;
    }
    public boolean isZoomed() {
        return isZoomedScale(scale);
    }
    /**
     * Compares the integer-truncated left/top of the current mapping with initialRect; reset must
     * have run, since matrix and initialRect are dereferenced.
     */
    public boolean isTranslated() {
        RectF rect = MatrixUtils.newRect();
        matrix.mapRect(rect, contentRect);
        LogTimer.logInfo("WindowsKeyboard setInputStatus, top="+rect.top+" left="+rect.left+" initTop:"+initialRect.top+" initLeft:"+initialRect.left);
        return (((int)rect.left) != ((int)initialRect.left) || ((int)rect.top) != ((int)initialRect.top));
    }


}
