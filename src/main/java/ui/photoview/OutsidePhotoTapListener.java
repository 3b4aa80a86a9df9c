/*
 * Single-method callback interface receiving the ImageView passed to onOutsidePhotoTap.
 */
package ui.photoview;

import android.widget.ImageView;

public interface OutsidePhotoTapListener {

	public abstract void onOutsidePhotoTap(ImageView imageView);
}
