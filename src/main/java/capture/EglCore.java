package capture;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.GLES20;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import app.log.Logger2;

/**
 * Owns one EGL display and one context. release() frees both but leaves the fields holding the old
 * handles.
 */
public final class EglCore {

    @NotNull
    public static final Companion COMPANION = new Companion(null);

    @NotNull
    public EGLContext context = EGL14.EGL_NO_CONTEXT;

    @NotNull
    public EGLDisplay display = EGL14.EGL_NO_DISPLAY;

    /**
     * Order matters: the display must be initialized before a config can be chosen and a context
     * created on it.
     */
    public EglCore() {
        this.display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGLDisplay display = this.display;
        // A failed initialize is only logged; construction continues.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            COMPANION.logEglError("eglInitialize failed");
        } else {
            Logger2.log("AIR_CONTROL   ", "EGL initialized, version: " + version[0] + "." + version[1]);
        }
        this.context = createContext(chooseConfig());
        // Interval 0 lets eglSwapBuffers return without waiting for the display refresh.
        EGL14.eglSwapInterval(this.display, 0);
    }

    @NotNull
    public final EGLConfig chooseConfig() {
        // At most one matching config is requested; configs[0] stays null when none match, and
        // that throws.
        int[] configAttribs = {EGL14.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR, EGL14.EGL_SURFACE_TYPE, 1028, EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(this.display, configAttribs, 0, configs, 0, 1, numConfigs, 0)) {
            COMPANION.logEglError("eglChooseConfig failed");
        }
        EGLConfig eglConfig = configs[0];
        if (eglConfig == null) {
            throw new RuntimeException("No EGL config found");
        }
        return eglConfig;
    }

    public final EGLContext createContext(EGLConfig config) {
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE};
        // Passing EGL_NO_CONTEXT as share context means this context shares objects with no other.
        EGLContext eglContext = EGL14.eglCreateContext(this.display, config, EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        if (Intrinsics.areEqual(eglContext, EGL14.EGL_NO_CONTEXT)) {
            COMPANION.logEglError("eglCreateContext failed");
            throw new RuntimeException("Error creating EGL context");
        }
        Intrinsics.checkNotNull(eglContext);
        return eglContext;
    }

    @NotNull
    public final EGLContext getContext() {
        return this.context;
    }

    @NotNull
    public final EGLDisplay getDisplay() {
        return this.display;
    }

    /**
     * The context is destroyed before its display is terminated.
     */
    public final void release() {
        EGL14.eglDestroyContext(this.display, this.context);
        EGL14.eglTerminate(this.display);
    }

    public final void setContext(@NotNull EGLContext eglContext) {
        Intrinsics.checkNotNullParameter(eglContext, "<set-?>");
        this.context = eglContext;
    }

    public final void setDisplay(@NotNull EGLDisplay eglDisplay) {
        Intrinsics.checkNotNullParameter(eglDisplay, "<set-?>");
        this.display = eglDisplay;
    }

    @SourceDebugExtension("SMAP\nEglCore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 EglCore.kt\ncom/link/cloud/core/aircontrol/mobileagent/screencapture/EglCore$Companion\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,166:1\n1#2:167\n*E\n")
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        /**
         * Logs msg together with the error code read once from eglGetError.
         */
        public final void logEglError(@NotNull String msg) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            Logger2.log("AIR_CONTROL   ", msg + ", EGL error: 0x" + Integer.toString(EGL14.eglGetError(), kotlin.text.CharsKt.checkRadix(16)));
        }

        /**
         * glGetError returns one queued flag per call, so this loops until it returns 0, logging
         * and clearing them all.
         */
        public final void logGlError(@NotNull String op) {
            Intrinsics.checkNotNullParameter(op, "op");
            while (true) {
                int error = GLES20.glGetError();
                if (error != GLES20.GL_NO_ERROR) {
                    Logger2.log("AIR_CONTROL   ", op + ": GLES20 error: 0x" + Integer.toString(error, kotlin.text.CharsKt.checkRadix(16)));
                } else {
                    return;
                }
            }
        }
    }
}
