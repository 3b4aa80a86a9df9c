package preload;

import android.content.Context;

import bralavan.adb.utils.SystemSpSettings;

/**
 * Loads what the ADB screen reads off the main thread: the adb library's settings store.
 */
public final class ContextPreloader {
    private ContextPreloader() {
    }

    public static void preload(Context context) {
        if (SystemSpSettings.getPreferences() == null) {
            SystemSpSettings.initialize(context);
        }
    }
}
