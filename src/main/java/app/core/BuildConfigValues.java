package app.core;

/**
 * Build-time switches of this flavor. enabledFlag turns on the all-devices tab with the phone list,
 * fallbackFlag the fallback checks of the risk and channel code.
 */
public final class BuildConfigValues {
    public static Boolean enabledFlag = Boolean.TRUE;
    public static boolean fallbackFlag = false;

    private BuildConfigValues() {
    }
}
