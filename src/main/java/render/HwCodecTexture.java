package render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.view.Surface;

import app.log.LogTimer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The texture a hardware decoder renders a stream into: an external (OES) texture wrapped in a
 * SurfaceTexture, whose Surface is handed to the decoder (decoder type 1, texture). Textures are
 * shared per stream name; the renderer of the stream latches the newest picture with updateTexture.
 */
public class HwCodecTexture extends SurfaceSlot {
    /**
     * WJVideoFrame.decoderType of frames decoded into a texture.
     */
    public static final int DECODER_TYPE_TEXTURE = 1;
    public static final Map<String, HwCodecTexture> textures = new ConcurrentHashMap<>();

    public final int textureId;
    public final SurfaceTexture surfaceTexture;
    public String name;
    public volatile boolean released;

    public HwCodecTexture() {
        textureId = GlTextureUtil.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        surfaceTexture = new SurfaceTexture(textureId);
        surface = new Surface(surfaceTexture);
    }

    /**
     * The shared texture of a stream, created on first use.
     */
    public static HwCodecTexture getOrCreate(String name) {
        if (name == null) {
            return new HwCodecTexture();
        }
        HwCodecTexture texture = textures.get(name);
        if (texture == null || texture.released) {
            texture = new HwCodecTexture();
            texture.name = name;
            textures.put(name, texture);
            LogTimer.logInfo("HwCodecTexture::getOrCreate name:%s texture:%s", name, texture.textureId);
        }
        return texture;
    }

    /**
     * Releases the shared texture of a stream, if any.
     */
    public static void destroyById(String name) {
        if (name == null) {
            return;
        }
        HwCodecTexture texture = textures.remove(name);
        if (texture != null) {
            texture.destroy();
        }
    }

    public int getTextureId() {
        return textureId;
    }

    @Override
    public int getType() {
        return DECODER_TYPE_TEXTURE;
    }

    /**
     * Latches the newest decoded picture into the texture; call with the GL context current.
     */
    public boolean updateTexture() {
        if (released) {
            return false;
        }
        try {
            surfaceTexture.updateTexImage();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void getTransformMatrix(float[] matrix) {
        surfaceTexture.getTransformMatrix(matrix);
    }

    public void destroy() {
        if (released) {
            return;
        }
        released = true;
        if (name != null) {
            textures.remove(name, this);
        }
        surface.release();
        surfaceTexture.release();
        GlTextureUtil.deleteTexture(textureId);
    }
}
