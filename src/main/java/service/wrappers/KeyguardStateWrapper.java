/*
 * Adds and removes keyguard locked-state listeners on the service from
 * InputManagerProvider.keyguard. Both calls need API 33, and removal takes the listener instance
 * that was added.
 */
package service.wrappers;

import android.os.RemoteException;

import androidx.annotation.RequiresApi;

import listeners.KeyguardLockedStateListener;

public class KeyguardStateWrapper {

    @RequiresApi(33)
    public static void addKeyguardStateListener(final KeyguardLockedStateListener listener) throws RemoteException {
        InputManagerProvider.keyguard.get().addKeyguardLockedStateListener(listener);
    }

    @RequiresApi(33)
    public static void removeKeyguardStateListener(final KeyguardLockedStateListener listener) throws RemoteException {
        InputManagerProvider.keyguard.get().removeKeyguardLockedStateListener(listener);
    }

}
