package capture;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Window surface on an EglCore's display; the core must stay alive, since every call uses its
 * display and context.
 */
public final class EglSurface {

    @NotNull
    public final EglCore eglCore;

    @NotNull
    public EGLSurface eglSurface;

    public EglSurface(@NotNull EglCore eglCore, @NotNull Surface surface, boolean isRecordable) {
        Intrinsics.checkNotNullParameter(eglCore, "eglCore");
        Intrinsics.checkNotNullParameter(surface, "surface");
        this.eglCore = eglCore;
        this.eglSurface = EGL14.EGL_NO_SURFACE;
        int[] surfaceAttribs = {EGL14.EGL_NONE};
        // Uses the same config query as the core's context.
        EGLSurface createdSurface = EGL14.eglCreateWindowSurface(eglCore.getDisplay(), eglCore.chooseConfig(), surface, surfaceAttribs, 0);
        this.eglSurface = createdSurface;
        // Failure is only logged; the field stays EGL_NO_SURFACE, which isSurfaceValid reports as
        // false.
        if (Intrinsics.areEqual(createdSurface, EGL14.EGL_NO_SURFACE)) {
            EglCore.COMPANION.logEglError("create egl surface fail");
        }
    }

    @NotNull
    public final EGLSurface getEglSurface() {
        return this.eglSurface;
    }

    /**
     * Valid only if the surface exists and an EGL query on it still succeeds.
     */
    public final boolean isSurfaceValid() {
        if (Intrinsics.areEqual(this.eglSurface, EGL14.EGL_NO_SURFACE)) {
            return false;
        }
        int[] values = new int[1];
        boolean success = EGL14.eglQuerySurface(this.eglCore.getDisplay(), this.eglSurface, EGL14.EGL_WIDTH, values, 0);
        if (!success) {
            EglCore.COMPANION.logEglError("eglQuerySurface failed");
        }
        return success;
    }

    public final void makeCurrent() {
        // The same surface is bound as both draw and read target.
        if (!EGL14.eglMakeCurrent(this.eglCore.getDisplay(), this.eglSurface, this.eglSurface, this.eglCore.getContext())) {
            EglCore.COMPANION.logEglError("eglMakeCurrent failed");
        }
    }

    public final void setEglSurface(@NotNull EGLSurface surface) {
        Intrinsics.checkNotNullParameter(surface, "<set-?>");
        this.eglSurface = surface;
    }

    public final void swapBuffers() {
        EGL14.eglSwapBuffers(this.eglCore.getDisplay(), this.eglSurface);
    }

    /**
     * The field keeps its handle afterwards, so destroy must be called only once.
     */
    public final void destroy() {
        EGL14.eglDestroySurface(this.eglCore.getDisplay(), this.eglSurface);
    }
}
