package app.util2;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class ComponentStateKt {
    /**
     * Any state other than 0 or 1, such as 2 for disabled, reads as false.
     */
    public static final boolean isComponentEnabled(@NotNull PackageManager $this$isComponentEnabled, @NotNull ComponentName componentName, boolean defaultState) {
        Intrinsics.checkNotNullParameter($this$isComponentEnabled, "<this>");
        Intrinsics.checkNotNullParameter(componentName, "componentName");
        int setting = $this$isComponentEnabled.getComponentEnabledSetting(componentName);
        // 0 is the manifest default state, 1 is explicitly enabled
        return setting == 0 ? defaultState : setting == 1;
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

    public static final void setComponentEnabled(@NotNull PackageManager $this$setComponentEnabled, @NotNull ComponentName componentName, boolean enabled) {
        Intrinsics.checkNotNullParameter($this$setComponentEnabled, "<this>");
        Intrinsics.checkNotNullParameter(componentName, "componentName");
        int current = $this$setComponentEnabled.getComponentEnabledSetting(componentName);
        // Enabling writes 1 instead of restoring 0, so the result stops depending on the manifest.
        int newState = enabled ? 1 : 2;
        // An unchanged state is not written again. Flag 1 keeps the app process from being killed.
        if (newState != current) {
            $this$setComponentEnabled.setComponentEnabledSetting(componentName, newState, 1);
        }
    }
}
