package app.util2;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class ComponentStateKt {
    /**
     * Any state other than DEFAULT or ENABLED, such as DISABLED, reads as false.
     */
    public static final boolean isComponentEnabled(@NotNull PackageManager packageManager, @NotNull ComponentName componentName, boolean defaultState) {
        Intrinsics.checkNotNullParameter(packageManager, "<this>");
        Intrinsics.checkNotNullParameter(componentName, "componentName");
        int setting = packageManager.getComponentEnabledSetting(componentName);
        // DEFAULT is the manifest default state
        return setting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT ? defaultState : setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    /**
     * Mask bit 2 marks an omitted defaultState, which then becomes true.
     */
    public static boolean isComponentEnabled$default(PackageManager packageManager, ComponentName componentName, boolean defaultState, int mask, Object marker) {
        if ((mask & 2) != 0) {
            defaultState = true;
        }
        return isComponentEnabled(packageManager, componentName, defaultState);
    }

    public static final void setComponentEnabled(@NotNull PackageManager packageManager, @NotNull ComponentName componentName, boolean enabled) {
        Intrinsics.checkNotNullParameter(packageManager, "<this>");
        Intrinsics.checkNotNullParameter(componentName, "componentName");
        int current = packageManager.getComponentEnabledSetting(componentName);
        // Enabling writes ENABLED instead of restoring DEFAULT, so the result stops depending on the manifest.
        int newState = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        // An unchanged state is not written again. DONT_KILL_APP keeps the app process from being killed.
        if (newState != current) {
            packageManager.setComponentEnabledSetting(componentName, newState, PackageManager.DONT_KILL_APP);
        }
    }
}
