package service.wrappers;

import android.os.RemoteException;

import org.lsposed.hiddenapibypass.HiddenApiBypass;

/**
 * Calls a system interface method in the form an older SDK has (the build's SDK has only the
 * newest form), by name and arguments.
 */
public final class OldSdkCalls {
    private OldSdkCalls() {
    }

    public static Object call(Class<?> type, Object target, String method, Object... args) throws RemoteException {
        try {
            return HiddenApiBypass.invoke(type, target, method, args);
        } catch (Exception e) {
            Throwable cause = e.getCause();
            if (cause instanceof RemoteException) {
                throw (RemoteException) cause;
            }
            throw new RemoteException(String.valueOf(e));
        }
    }
}
