package render;

import android.view.TextureView;

import java.util.Objects;

/**
 * A renderer drawing one stream into one or more TextureViews: it follows their surfaces, takes
 * the stream's shared decoder texture when the stream is hardware decoded, and draws the current
 * frame on request.
 */
public abstract class BaseRenderer implements TextureView.SurfaceTextureListener {
    public StreamOptions config;
    public HwCodecTexture hwCodec;
    public int width;
    public int height;

    public void setConfig(StreamOptions config) {
        this.config = config;
    }

    /**
     * Takes the stream's decoder texture for a hardware-decoded stream, none otherwise.
     */
    public void setup() {
        if (config != null && config.ready) {
            hwCodec = HwCodecTexture.getOrCreate(config.name);
        } else {
            hwCodec = null;
        }
    }

    /**
     * A new stream or decoder kind sets up again; the same one only replaces the options.
     */
    public void updateConfig(StreamOptions newConfig) {
        boolean changed = newConfig == null || config == null || !Objects.equals(newConfig.name, config.name)
                || newConfig.ready != config.ready;
        setConfig(newConfig);
        if (changed) {
            setup();
        }
    }

    /**
     * The drawing size; 0 means each target's own view size.
     */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Draws the current frame; false when nothing was drawn.
     */
    public abstract boolean isFrameReady();
}
