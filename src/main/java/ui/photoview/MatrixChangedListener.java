package ui.photoview;

import android.graphics.RectF;

/**
 * Single-method interface, so an implementation may be supplied as a lambda.
 */
public interface MatrixChangedListener {
	
    /**
     * Callback for when the Matrix displaying the Drawable has changed.
     * 
     * @param rect - Rectangle displaying the Drawable's new bounds.
     */
    void onMatrixChanged(RectF rect);
    
}
