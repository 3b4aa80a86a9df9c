/*
 * Holds the mutable state of one render slot: owner, TextureView and surfaces, an EGL surface that
 * starts as EGL_NO_SURFACE, rotation, size, layout, a 16-float transform matrix (4x4), a ready
 * flag, and the decoder type and color range of frames.
 */
package app.render2;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;
import android.view.TextureView;

import com.prinono.cloud.core.sdk.avplay.pull.LayoutItem;

public class RenderTarget {
    public int slotIndex;
    public Object owner;
    public TextureView textureView;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public int rotation;
    public int width;
    public int height;
    public LayoutItem layout;
    public float[] transformMatrix = new float[16];
    public boolean ready;
    public int decoderType;
    public int colorRange;
}
