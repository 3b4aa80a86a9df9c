package windows;

import android.os.IBinder;
import android.os.IInterface;

import java.lang.reflect.Method;

/**
 * Reaches a system service's binder interface directly (ServiceManager, then the interface's
 * Stub.asInterface), as the screen capture service does for the window manager.
 */
public final class RenderContext {
    private RenderContext() {
    }

    /**
     * The service's interface, or null when the service or its interface is not reachable.
     */
    public static IInterface getService(String service, String type) {
        try {
            IBinder binder = (IBinder) Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class).invoke(null, service);
            if (binder == null) {
                return null;
            }
            Method asInterface = Class.forName(type + "$Stub").getMethod("asInterface", IBinder.class);
            return (IInterface) asInterface.invoke(null, binder);
        } catch (Exception e) {
            return null;
        }
    }
}
