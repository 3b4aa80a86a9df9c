package daemon;

import com.prinono.cloud.core.aircontrol.AdbReceiver;

import app.prefs.MmkvStore;

/**
 * The helper-service (daemon) switch of the game mode, and the adb serial the PC reported.
 */
public final class DaemonSettings {
    private static final String KEY_DAEMON = "air_control_daemon";

    private DaemonSettings() {
    }

    public static boolean isDaemonEnabled() {
        return MmkvStore.getBoolean(KEY_DAEMON, false);
    }

    public static void setDaemonEnabled(boolean enabled) {
        MmkvStore.putBoolean(KEY_DAEMON, enabled);
    }

    /** The serial AdbReceiver took from the PC's broadcast. */
    public static String getAdbSerial() {
        return AdbReceiver.serialNo;
    }
}
