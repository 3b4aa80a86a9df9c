/*
 * Keeps two nav-bar-closed flags in static fields backed by preferences under the keys
 * isNavBarClose and isPCGameNavBarClose. load copies the stored values into the fields, and each
 * setter updates its field and writes the matching preference together. The getters read only the
 * fields, so they return false until load or a setter has run.
 */
package app.feature;

import com.ld.projectcore.base.application.BaseApplication;

import app.util.PreferenceUtils;

public class NavBarSettings {
    public static boolean navBarClosed = false;
    public static boolean pcGameNavBarClosed = false;
    public static boolean initialized = false;

    public static void load() {
        if (initialized) return;

        navBarClosed = PreferenceUtils.getBoolean(
                BaseApplication.getInstance(),
                "isNavBarClose",
                false
        );

        pcGameNavBarClosed = PreferenceUtils.getBoolean(
                BaseApplication.getInstance(),
                "isPCGameNavBarClose",
                false
        );
    }

    public static boolean isNavBarClosed() {
        return navBarClosed;
    }

    public static boolean isPcGameNavBarClosed() {
        return pcGameNavBarClosed;
    }

    public static void setNavBarClosed(boolean value) {
        navBarClosed = value;
        PreferenceUtils.putBoolean(
                BaseApplication.getInstance(),
                "isNavBarClose",
                value
        );
    }

    public static void setPcGameNavBarClosed(boolean value) {
        pcGameNavBarClosed = value;
        PreferenceUtils.putBoolean(
                BaseApplication.getInstance(),
                "isPCGameNavBarClose",
                value
        );
    }
}
