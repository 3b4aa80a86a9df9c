package app.util2;

import android.content.Context;
import android.os.UserManager;

import app.contracts.k;

import km.f0;

public final class StorageContextKt {
    @k
    public static final Context createDeviceProtectedContext(@k Context $this$createDeviceProtectedContext) {
        f0.p($this$createDeviceProtectedContext, "<this>");
        Context objCreateDeviceProtectedStorageContext = $this$createDeviceProtectedContext.createDeviceProtectedStorageContext();
        f0.m(objCreateDeviceProtectedStorageContext);
        return objCreateDeviceProtectedStorageContext;
    }

    @k
    public static final Context getUserContext(@k Context $this$userContext) {
        f0.p($this$userContext, "<this>");
        UserManager userManager = $this$userContext.getSystemService(UserManager.class);
        // A missing UserManager counts as locked.
        if (userManager != null && userManager.isUserUnlocked()) {
            return $this$userContext;
        }
        // Before the user unlocks the device only device protected storage is readable
        Context target = $this$userContext.createDeviceProtectedStorageContext();
        f0.m(target);
        return target;
    }
}
