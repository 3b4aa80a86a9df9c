// Stand-in for the privileged API library's user-service helper (Shizuku-style UserService), under the name userservice.UserServiceHelper the code uses.
package userservice;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Holds the binder of the user service (a service the privileged server runs for the app) and
 * tells the registered callbacks once it is bound.
 */
public final class UserServiceHelper {
    public interface Callback {
        void onBind();
    }

    private static final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();
    private static volatile IBinder userService;
    private static volatile Executor executor = Runnable::run;

    private UserServiceHelper() {
    }

    public static IBinder getUserService() {
        return userService;
    }

    /**
     * The user service is bound: every registered callback hears it.
     */
    public static void setUserService(IBinder binder) {
        userService = binder;
        if (binder != null) {
            for (Callback callback : callbacks) {
                executor.execute(callback::onBind);
            }
        }
    }

    /**
     * Registers the callback; it runs on the executor at once when the service is already bound.
     */
    public static void execute(Callback callback, Executor executor) {
        UserServiceHelper.executor = executor;
        callbacks.add(callback);
        if (userService != null) {
            executor.execute(callback::onBind);
        }
    }

    public static void unregister(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Hands the arguments to the service (one one-way call carrying the bundle).
     */
    public static void sendArguments(IBinder binder, Bundle args) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeBundle(args);
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
