/*
 * Holds a process-wide on/off flag for air control, loaded from app preferences by refresh and
 * pushed to the channel manager whenever it changes. The flag and the constants are static, so
 * every caller shares one state through INSTANCE.
 */
package app.aircontrol;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.JvmField;

import prefs.AppPrefs;

import app.container.AppContainer;

/**
 * Air control manager.
 */
public final class AirControlManager {

    @NotNull
    public static final AirControlManager INSTANCE = new AirControlManager();

    public static boolean enabled = false;

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;

    public static final int STATE_ERROR = -1;

    @NotNull
    public static final String airControlTag = "AIR_CONTROL   ";
    @NotNull
    public static final String oneKeyName = "AirControlOneKey";

    @JvmField
    public static volatile boolean serviceEnabled = true;

    public static final int MODE_A = 1;
    public static final int MODE_B = 2;

    /**
     * Re-reads the stored preference and applies it, then returns the stored value whether or not
     * it changed anything.
     */
    public final boolean refresh() {
        boolean b = AppPrefs.isAirControlOn();
        setEnabled(b);
        return b;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean z) {
        // The guard means the channel manager hears only real transitions, so repeated refresh
        // calls with the same value send nothing.
        if (enabled != z) {
            enabled = z;
            AppContainer.getComponent().getChannelManager().setAirControlEnabled(z);
        }
    }
}
