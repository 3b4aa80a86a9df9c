package app.core;

import env.EnvironmentType;

/**
 * The environment the app runs against, set once at start. Debug mode (any environment other
 * than production) skips the consent dialog and the guide.
 */
public final class EnvironmentHelper {
    private static EnvironmentType environment = EnvironmentType.PRODUCTION;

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
}
