package service.wrappers;

import android.os.RemoteException;

/**
 * A package's uid for a user, from the package manager service.
 */
public final class PackageUids {
    private PackageUids() {
    }

    public static int getPackageUid(String packageName, long flags, int userId) throws RemoteException {
        return InputManagerProvider.packageManager.get().getPackageUid(packageName, flags, userId);
    }
}
