/*
 * Adds a package to the device-idle temporary allowlist for durationMs on the given user, with the
 * call form chosen by SDK level.
 */
package service.wrappers;

public class PowerSaveWrapper {

    public static void addTempWhitelist(final String packageName,
                                        final long durationMs,
                                        final int userId,
                                        final int reasonCode,
                                        final String reason) throws android.os.RemoteException {
        // S and later pass reasonCode. R uses the older form without reasonCode through
        // OldSdkCalls.call. Below R nothing is called and no error is raised, so the request is
        // dropped.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            InputManagerProvider.powerSave.get().addPowerSaveTempWhitelistApp(packageName, durationMs, userId, reasonCode, reason);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            OldSdkCalls.call(android.os.IDeviceIdleController.class, InputManagerProvider.powerSave.get(), "addPowerSaveTempWhitelistApp", packageName, durationMs, userId, reason);
        }
    }

}
