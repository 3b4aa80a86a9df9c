/*
 * Adds and removes launcher-apps change listeners on the service from
 * InputManagerProvider.appsChanged. Only adding branches, on Sdk.supportsPackageFilter().
 */
package service.wrappers;

import android.content.pm.IOnAppsChangedListener;
import android.os.RemoteException;

import compat.Sdk;

public class AppsChangedWrapper {

    public static void addAppsChangedListener(final String packageName, final IOnAppsChangedListener listener) throws RemoteException {
        if (Sdk.supportsPackageFilter()) {
            InputManagerProvider.appsChanged.get().addOnAppsChangedListener(packageName, listener);
        } else {
            // Without filter support, OldSdkCalls.call reaches the single-argument form, and
            // packageName is not used.
            OldSdkCalls.call(android.content.pm.ILauncherApps.class, InputManagerProvider.appsChanged.get(), "addOnAppsChangedListener", listener);
        }
    }

    public static void removeAppsChangedListener(final IOnAppsChangedListener listener) throws RemoteException {
        InputManagerProvider.appsChanged.get().removeOnAppsChangedListener(listener);
    }

}
