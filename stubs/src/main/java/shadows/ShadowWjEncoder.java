// Stand-in for the native methods of com.prinono.cloud.core.aircontrol.mobileagent.screencapture.WjEncoder
// (the screen encoder of the native stream library): a Robolectric shadow acting as a plain encoder.
// Start hands the capture an input surface (RefreshCodecCallback.change: an ImageReader's, valid in
// both of Robolectric's graphics modes, as a codec's input surface is) and follows the config;
// each captured frame is passed through as is (counted with its timestamp); nothing is encoded.
package shadows;

import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.view.Surface;

import com.prinono.cloud.core.aircontrol.mobileagent.screencapture.EncoderConfig;
import com.prinono.cloud.core.aircontrol.mobileagent.screencapture.RefreshCodecCallback;
import com.prinono.cloud.core.aircontrol.mobileagent.screencapture.WjEncoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = WjEncoder.class, isInAndroidSdk = false)
public class ShadowWjEncoder {

    /** The encoder's state: running, its settings and what went through it. */
    public static volatile boolean running;
    public static volatile EncoderConfig config;
    public static volatile int width;
    public static volatile int height;
    public static volatile int fps;
    public static volatile int bitrate;
    public static volatile Surface inputSurface;
    /** What the input surface's frames go to (and what keeps the surface alive). */
    public static volatile ImageReader input;
    public static volatile long frames;
    public static volatile long lastTimestamp = -1;

    @Resetter
    public static void reset() {
        running = false;
        config = null;
        width = height = fps = bitrate = 0;
        inputSurface = null;
        input = null;
        frames = 0;
        lastTimestamp = -1;
    }

    @Implementation
    protected static boolean startEncoder(EncoderConfig encoderConfig, RefreshCodecCallback callback) {
        if (encoderConfig == null) {
            return false;
        }
        apply(encoderConfig);
        input = ImageReader.newInstance(Math.max(width, 1), Math.max(height, 1), PixelFormat.RGBA_8888, 2);
        inputSurface = input.getSurface();
        running = true;
        if (callback != null) {
            try {
                callback.change(inputSurface);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                running = false;
            }
        }
        return running;
    }

    @Implementation
    protected static void stopEncoder() {
        running = false;
    }

    @Implementation
    protected static void releaseEncoder() {
        running = false;
        if (input != null) {
            input.close();
            input = null;
            inputSurface = null;
        }
    }

    @Implementation
    protected static void resetConfig(EncoderConfig encoderConfig) {
        if (encoderConfig != null) {
            apply(encoderConfig);
        }
    }

    @Implementation
    protected static void setEncoderBitrate(int value) {
        bitrate = value;
    }

    @Implementation
    protected static void setEncoderFps(int value) {
        fps = value;
    }

    @Implementation
    protected static void setEncoderResolution(int w, int h) {
        width = w;
        height = h;
    }

    /** A captured frame goes through unchanged; false while the encoder is not running. */
    @Implementation
    protected static boolean onCaptureOneFrame(long timestamp) {
        if (!running) {
            return false;
        }
        frames++;
        lastTimestamp = timestamp;
        return true;
    }

    private static void apply(EncoderConfig c) {
        config = c;
        width = c.getEncodeWidth();
        height = c.getEncodeHeight();
        fps = (int) c.getMaxFps();
        bitrate = c.getVideoBitRate();
    }
}
