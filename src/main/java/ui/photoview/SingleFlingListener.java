/*
 * Single-method callback receiving two MotionEvents and floats vX and vY, returning a boolean.
 */
package ui.photoview;

import android.view.MotionEvent;

public interface SingleFlingListener {

	public abstract boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY);
}
