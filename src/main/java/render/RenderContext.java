package render;

import android.os.Build;
import android.view.WindowManager;

/**
 * Window flags of the overlay windows that need an API level check.
 */
public final class RenderContext {

    private RenderContext() {
    }

    /**
     * Sets how the window lays out around a display cutout (API 28+): 1 draws into the short
     * edges' cutout area.
     */
    public static void setWindowFlag(WindowManager.LayoutParams params, int cutoutMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = cutoutMode;
        }
    }
}
