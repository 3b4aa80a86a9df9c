/*
 * Callback interface for drag, scale and fling events; TouchGestureDetector calls all three
 * methods.
 */
package ui.photoview;

public interface GestureListener {

	public abstract void onDrag(float dx, float dy);

	public abstract void onScale(float scaleFactor, float focusX, float focusY);

	public abstract void onFling(float startX, float startY, float velocityX, float velocityY);
}
