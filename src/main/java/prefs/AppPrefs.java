package prefs;

import app.prefs.MmkvStore;

/**
 * Switches of the app the user sets once and that stay across starts.
 */
public final class AppPrefs {
    public static final String KEY_AIR_CONTROL_ON = "air_control_on";

    private AppPrefs() {
    }

    /**
     * Whether this phone accepts being controlled with injected input (air control's inject mode).
     */
    public static boolean isAirControlOn() {
        return MmkvStore.getBoolean(KEY_AIR_CONTROL_ON, false);
    }
}
