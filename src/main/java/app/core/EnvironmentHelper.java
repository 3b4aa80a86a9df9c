package app.core;

import env.EnvironmentType;

/**
 * The environment the app runs against, set once at start. Debug mode (any environment other
 * than production) skips the consent dialog and the guide.
 * <p>
 * The system property {@link #SERVER_PROPERTY}, when set, is the base URL of one server that
 * answers every service (business, user, log, res, pay); ApiClient2 then builds all base URLs
 * from it and the hosts named in the code are not called.
 */
public final class EnvironmentHelper {
    public static final String SERVER_PROPERTY = "cloud.server";

    private static EnvironmentType environment = EnvironmentType.PRODUCTION;
    /**
     * Builds for the internal test servers; the release build is not one.
     */
    private static final boolean INTERNAL_BUILD = false;
    /**
     * This build serves the mainland site; the global site's build sets it.
     */
    private static final boolean GLOBAL_SITE = false;

    private EnvironmentHelper() {
    }

    public static void setEnvironmentCode(EnvironmentType type) {
        environment = type;
    }

    public static int getEnvironmentCode() {
        return environment.code;
    }

    public static boolean isDebugMode() {
        return environment != EnvironmentType.PRODUCTION;
    }

    public static boolean isDebug() {
        return isDebugMode();
    }

    public static boolean isDevEnvironment() {
        return environment == EnvironmentType.DEVELOPMENT;
    }

    public static boolean isPreReleaseEnvironment() {
        return environment == EnvironmentType.PRE_RELEASE;
    }

    public static boolean isInternalBuild() {
        return INTERNAL_BUILD;
    }

    public static boolean isGlobalSite() {
        return GLOBAL_SITE;
    }

    /**
     * The build of the product's other app, which refuses this app's scanned login codes; this
     * build is not it.
     */
    public static boolean isRestricted() {
        return false;
    }

    /**
     * This app's own build: a scanned login code of its PC client is confirmed here, one of the
     * other Windows client is refused.
     */
    public static boolean isSupported() {
        return true;
    }

    /**
     * Test accounts that skip the update check; the release build has none.
     */
    public static boolean isWhitelistedUser() {
        return false;
    }

    /**
     * The base URL of the server set by {@link #SERVER_PROPERTY}, ending in '/', or null when
     * none is set.
     */
    public static String getLoopbackUrl() {
        String url = System.getProperty(SERVER_PROPERTY);
        if (url == null || url.isEmpty()) {
            return null;
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
