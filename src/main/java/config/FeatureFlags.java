package config;

/**
 * Feature switches of this build: the network-permission entry of the settings screen and the
 * upload entries of the home screen.
 */
public final class FeatureFlags {
    public static boolean showNetworkPermission = true;
    public static boolean uploadHidden = false;

    private FeatureFlags() {
    }

    public static boolean isUploadHidden() {
        return uploadHidden;
    }
}
