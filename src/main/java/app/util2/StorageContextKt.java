/*
 * Picks a Context backed by device protected storage, either always or only while the user is
 * still locked.
 */
package app.util2;

import android.content.Context;
import android.os.UserManager;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class StorageContextKt {
    @NotNull
    public static final Context createDeviceProtectedContext(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Context deviceProtectedContext = context.createDeviceProtectedStorageContext();
        // Throws if the platform returns null, so callers always get a non-null context.
        Intrinsics.checkNotNull(deviceProtectedContext);
        return deviceProtectedContext;
    }

    @NotNull
    public static final Context getUserContext(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        UserManager userManager = context.getSystemService(UserManager.class);
        // A missing UserManager is handled like a locked user, so the fallback also applies when
        // the service is null.
        if (userManager != null && userManager.isUserUnlocked()) {
            return context;
        }
        // Before the user unlocks the device only device protected storage is readable
        Context target = context.createDeviceProtectedStorageContext();
        Intrinsics.checkNotNull(target);
        return target;
    }
}
