/*
 * Works out the scale factors and translation that place an image of a given size inside a view
 * for a given ImageView.ScaleType. computeMatrix first calls reset, then each case sets only the
 * fields it needs, so every other field keeps its reset value. Callers read the result through the
 * getters afterwards. scale is the factor chosen for the image, and fitWidth tells whether that
 * factor makes the image width match the view width.
 */
package app.imaging;

import android.widget.ImageView;

import org.jetbrains.annotations.NotNull;

public final class ImageScaler {
    public float scale = 1F;
    /**
     * True when the chosen factor makes the scaled image width equal to the view width.
     */
    public boolean fitWidth;
    public float scaleX = 1F;
    public float scaleY = 1F;
    /**
     * transX and transY are offsets of the image's left and top edges inside the view, in view
     * units; negative values mean the image overflows and is cropped.
     */
    public float transX;
    public float transY;

    public ImageScaler() {
    }

    public final float getScale() {
        return this.scale;
    }

    public final boolean isFitWidth() {
        return this.fitWidth;
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final float getScaleY() {
        return this.scaleY;
    }

    public final float getTransX() {
        return this.transX;
    }

    public final float getTransY() {
        return this.transY;
    }

    public final void computeMatrix(float viewWidth, float viewHeight, float imageWidth, float imageHeight, @NotNull ImageView.ScaleType type) {
        // Any zero size would cause a division by zero in the ratios below, so the whole call is
        // skipped and the previous results stay in place.
        if (!(viewWidth == 0F || viewHeight == 0F || imageWidth == 0F || imageHeight == 0F)) {
            this.reset();
            // Centering offsets for the unscaled image; for example, a 400-wide view and a
            // 200-wide image give 100.
            float translationX = (viewWidth - imageWidth) / (2F);
            float translationY = (viewHeight - imageHeight) / (2F);
            float imageAspect = imageWidth / imageHeight;
            float viewAspect = viewWidth / viewHeight;
            float scaleY = viewHeight / imageHeight;
            float scaleX = viewWidth / imageWidth;

            switch (type) {
                case CENTER:
                    this.transX = translationX;
                    this.transY = translationY;
                    break;
                case CENTER_CROP:
                    // Crop keeps the larger factor so the view is covered. A wider image is fitted
                    // by height and overflows sideways. For example, a 100x100 view and a 200x100
                    // image give scale 1 and transX (100-200)/2 = -50.
                    if (imageAspect > viewAspect) {
                        this.scale = scaleY;
                        this.setFitWidth(false);
                        this.setScaleX(scaleY);
                        this.setScaleY(scaleY);
                        this.transX = (viewWidth - imageWidth * scaleY) / (2F);
                    } else {
                        this.scale = scaleX;
                        this.setFitWidth(true);
                        this.setScaleX(scaleX);
                        this.setScaleY(scaleX);
                        this.transY = (viewHeight - imageHeight * scaleX) / (2F);
                    }
                    break;
                case CENTER_INSIDE:
                    // Only an image strictly smaller in both dimensions is centered without
                    // scaling; an image equal to the view in either dimension also falls through.
                    if (imageWidth < viewWidth && imageHeight < viewHeight) {
                        this.transX = translationX;
                        this.transY = translationY;
                        break;
                    }
                    // an image larger than the view is scaled like FIT_CENTER
                case FIT_CENTER:
                    // Fit keeps the smaller factor so the whole image is visible. For example, a
                    // 100x100 view and a 200x100 image give aspect 2 > 1, scale 0.5, scaled height
                    // 50 and transY (100-50)/2 = 25.
                    if (imageAspect > viewAspect) {
                        this.scale = scaleX;
                        this.setFitWidth(true);
                        this.setScaleX(scaleX);
                        this.setScaleY(scaleX);
                        this.transY = (viewHeight - imageHeight * scaleX) / (2F);
                    } else {
                        this.scale = scaleY;
                        this.setFitWidth(false);
                        this.setScaleX(scaleY);
                        this.setScaleY(scaleY);
                        this.transX = (viewWidth - imageWidth * scaleY) / (2F);
                    }
                    break;
                case FIT_END:
                    // Same factor as FIT_CENTER, but all of the spare space goes before the image,
                    // so it touches the bottom or right edge; in the example above, transY would
                    // be 50.
                    if (imageAspect > viewAspect) {
                        this.scale = scaleX;
                        this.setFitWidth(true);
                        this.setScaleX(scaleX);
                        this.setScaleY(scaleX);
                        this.transY = viewHeight - imageHeight * scaleX;
                    } else {
                        this.scale = scaleY;
                        this.setFitWidth(false);
                        this.setScaleX(scaleY);
                        this.setScaleY(scaleY);
                        this.transX = viewWidth - imageWidth * scaleY;
                    }
                    break;
                // No translation is set, so the zeros from reset leave the fitted image at the
                // top-left corner.
                case FIT_START:
                    if (imageAspect > viewAspect) {
                        this.scale = scaleX;
                        this.setFitWidth(true);
                        this.setScaleX(scaleX);
                        this.setScaleY(scaleX);
                    } else {
                        this.scale = scaleY;
                        this.setFitWidth(false);
                        this.setScaleX(scaleY);
                        this.setScaleY(scaleY);
                    }
                    break;
                case FIT_XY:
                    // Each axis is stretched on its own. scale reports the larger of the two
                    // factors, and fitWidth is true when the width needed more stretching; the
                    // offsets stay zero.
                    this.scale = Math.max(scaleX, scaleY);
                    this.setFitWidth(scaleX > scaleY);
                    this.setScaleX(scaleX);
                    this.setScaleY(scaleY);
                    break;
                default:
                    // Any other type, such as MATRIX, is fitted to the view width with no offset.
                    this.scale = scaleX;
                    this.setFitWidth(true);
                    this.setScaleX(scaleX);
                    this.setScaleY(scaleX);
            }
        }

    }

    /**
     * Gives the identity placement: zero offsets, unit scales and fitWidth false. computeMatrix
     * depends on this, because its cases leave unset fields at these values.
     */
    public final void reset() {
        this.setTransX(0F);
        this.setTransY(0F);
        this.setScaleX(1F);
        this.setScaleY(1F);
        this.setScale(1F);
        this.setFitWidth(false);
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setFitWidth(boolean fitWidth) {
        this.fitWidth = fitWidth;
    }

    public final void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public final void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public final void setTransX(float transX) {
        this.transX = transX;
    }

    public final void setTransY(float transY) {
        this.transY = transY;
    }
}
