/*
 * Single-method callback interface taking scaleFactor, focusX and focusY as floats.
 */
package ui.photoview;

public interface ScaleChangeListener {

	public abstract void onScaleChange(float scaleFactor, float focusX, float focusY);
}
