package config;

/**
 * Which variant of the client this build is. The lite variant only controls other phones (air
 * control); the settings screen then shows just that entry. The old-version flag marks clients
 * that predate the phone-to-phone purchase.
 */
public final class DeviceMode {
    public static boolean liteMode = false;
    public static boolean oldVersion = false;

    private DeviceMode() {
    }

    public static boolean isLiteMode() {
        return liteMode;
    }

    public static boolean isOldVersion() {
        return oldVersion;
    }
}
