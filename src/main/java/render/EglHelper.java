package render;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * EGL14 calls the renderers share: one display, config and GLES2 context for the whole app (see
 * TaskExecutor.getEnvSnapshot), window surfaces per TextureView, and binding a surface to the
 * context around each draw.
 */
public final class EglHelper {
    public static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private EglHelper() {
    }

    public static EGLDisplay createDisplay() {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        return display;
    }

    /**
     * An RGBA8888, GLES2-capable window config.
     */
    public static EGLConfig chooseConfig(EGLDisplay display) {
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
        return configs[0];
    }

    public static EGLContext createContext(EGLDisplay display, EGLConfig config, EGLContext shared) {
        int[] attributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        return EGL14.eglCreateContext(display, config, shared == null ? EGL14.EGL_NO_CONTEXT : shared, attributes, 0);
    }

    public static EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Surface surface) {
        int[] attributes = {EGL14.EGL_NONE};
        return EGL14.eglCreateWindowSurface(display, config, surface, attributes, 0);
    }

    public static void makeCurrent(EGLSurface surface, EGLContext context, EGLDisplay display) {
        EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    /**
     * Unbinds whatever surface and context are current on this thread.
     */
    public static void detachCurrent(EGLDisplay display) {
        if (display == null) {
            return;
        }
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
    }

    public static void releaseCurrent(EGLDisplay display) {
        detachCurrent(display);
    }

    public static boolean swapBuffers(EGLSurface surface, EGLDisplay display) {
        return EGL14.eglSwapBuffers(display, surface);
    }

    public static void destroySurface(EGLDisplay display, EGLSurface surface) {
        if (display == null || surface == null || surface == EGL14.EGL_NO_SURFACE) {
            return;
        }
        EGL14.eglDestroySurface(display, surface);
    }
}
