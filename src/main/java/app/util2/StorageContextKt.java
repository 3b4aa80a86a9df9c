package app.util2;

import android.content.Context;
import android.os.UserManager;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class StorageContextKt {
    @NotNull
    public static final Context createDeviceProtectedContext(@NotNull Context $this$createDeviceProtectedContext) {
        Intrinsics.checkNotNullParameter($this$createDeviceProtectedContext, "<this>");
        Context objCreateDeviceProtectedStorageContext = $this$createDeviceProtectedContext.createDeviceProtectedStorageContext();
        Intrinsics.checkNotNull(objCreateDeviceProtectedStorageContext);
        return objCreateDeviceProtectedStorageContext;
    }

    @NotNull
    public static final Context getUserContext(@NotNull Context $this$userContext) {
        Intrinsics.checkNotNullParameter($this$userContext, "<this>");
        UserManager userManager = $this$userContext.getSystemService(UserManager.class);
        // A missing UserManager counts as locked.
        if (userManager != null && userManager.isUserUnlocked()) {
            return $this$userContext;
        }
        // Before the user unlocks the device only device protected storage is readable
        Context target = $this$userContext.createDeviceProtectedStorageContext();
        Intrinsics.checkNotNull(target);
        return target;
    }
}
