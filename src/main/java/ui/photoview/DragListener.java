/*
 * Single-method callback interface; onDrag receives the two floats dx and dy.
 */
package ui.photoview;

public interface DragListener {

	public abstract void onDrag(float dx, float dy);

}
