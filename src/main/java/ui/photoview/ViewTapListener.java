/*
 * Single-method callback interface receiving a View plus float x and y values.
 */
package ui.photoview;

import android.view.View;

public interface ViewTapListener {

	public abstract void onViewTap(View view, float x, float y);
}
