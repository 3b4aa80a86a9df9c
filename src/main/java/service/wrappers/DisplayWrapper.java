/*
 * Thin static delegates to the display manager binder from InputManagerProvider.display. Each
 * fetches the binder per call, passes its arguments unchanged and lets RemoteException propagate.
 */
package service.wrappers;

import android.hardware.display.IDisplayManagerCallback;
import android.os.RemoteException;
import android.view.DisplayInfo;

public class DisplayWrapper {

    public static DisplayInfo getDisplayInfo2(final int displayId) throws RemoteException {
        return InputManagerProvider.display.get().getDisplayInfo(displayId);
    }

    public static void registerDisplayCallback(final IDisplayManagerCallback callback) throws RemoteException {
        InputManagerProvider.display.get().registerCallback(callback);
    }

    public static boolean requestDisplayPower2(final int displayId, final boolean on) throws RemoteException {
        // Returns the service's boolean answer unchanged.
        return InputManagerProvider.display.get().requestDisplayPower(displayId, on);
    }

}
