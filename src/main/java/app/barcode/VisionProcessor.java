package app.barcode;

import android.graphics.Bitmap;

import com.google.mlkit.common.MlKitException;
import com.kathline.barcode.FrameMetadata;
import com.kathline.barcode.GraphicOverlay;

import java.nio.ByteBuffer;

/**
 * An interface to process the images with different vision detectors and custom image models.
 */
public interface VisionProcessor {

    /** Processes the images with the underlying machine learning models. */
    void process(ByteBuffer data,
                 FrameMetadata frameMetadata,
                 GraphicOverlay graphicOverlay)
            throws MlKitException;

    /** Processes the bitmap images. */
    void processBitmap(Bitmap bitmap,
                        GraphicOverlay graphicOverlay);

    /** Stops the underlying machine learning model and release resources. */
    void stop();
}
