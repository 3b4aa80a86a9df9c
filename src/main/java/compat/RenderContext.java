package compat;

import android.os.Build;
import android.view.WindowManager;

/**
 * Window settings that need a newer SDK than the app's minimum.
 */
public final class RenderContext {
    private RenderContext() {
    }

    /**
     * Sets how the window lays out around a display cutout (Android P and above).
     */
    public static void setCutoutMode(WindowManager.LayoutParams params, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = mode;
        }
    }
}
