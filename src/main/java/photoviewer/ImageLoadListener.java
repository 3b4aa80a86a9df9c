/*
 * Reacts to SubsamplingScaleImageView load events for one file. On success it hides the progress
 * bar and picks the minimum scale type from longImage; on failure it shows a fallback image and
 * hides the bar. ImageViewerLoader.createView builds it with longImage already computed, and the
 * other events are ignored.
 */
package photoviewer;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lxj.xpopup.util.XPopupUtils;

import java.io.File;

public class ImageLoadListener implements SubsamplingScaleImageView.OnImageEventListener {
    public final SubsamplingScaleImageView imageView;
    public final int errorImage;
    public final boolean longImage;
    public final ProgressBar progressBar;
    public final File file;

    public ImageLoadListener(SubsamplingScaleImageView imageView, ProgressBar progressBar, int errorImage, boolean longImage, File file) {
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.errorImage = errorImage;
        this.longImage = longImage;
        this.file = file;
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onImageLoaded() {
        progressBar.setVisibility(View.INVISIBLE);
        // Repeats the scale-type choice createView already made before calling setImage, using the
        // same longImage value.
        if (longImage) {
            imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START);
        } else {
            imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
        }
    }

    @Override
    public void onPreviewLoadError(Exception e) {

    }

    @Override
    public void onImageLoadError(Exception e) {
        // Retries by decoding the file directly, bounded by the view's measured size; if that
        // yields null, the errorImage resource is shown instead.
        Bitmap bitmap = XPopupUtils.getBitmap(file, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
        imageView.setImage(bitmap == null ? ImageSource.resource(errorImage) : ImageSource.bitmap(bitmap));
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTileLoadError(Exception e) {

    }

    @Override
    public void onPreviewReleased() {

    }
}
