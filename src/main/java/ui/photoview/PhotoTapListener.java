/*
 * Single-method callback interface receiving an ImageView plus float x and y values.
 */
package ui.photoview;

import android.widget.ImageView;

public interface PhotoTapListener {
	
	public abstract void onPhotoTap(ImageView view, float x, float y);
}
