/*
 * Binder glue for an id service: asInterface returns the local implementation when the binder is
 * in-process, otherwise a proxy holding the remote binder.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IOpenID extends IInterface {
    public static abstract class OpenIDStub extends Binder implements IOpenID{

        public static IOpenID asInterface(IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            // Remote binders return null here, which sends control to the proxy.
            IInterface iin = obj.queryLocalInterface("com.heytap.openid.IOpenID");
            if (((iin != null) && (iin instanceof IOpenID))) {
                return ((IOpenID) iin);
            }
            return new OpenIDProxy(obj);
        }

        /**
         * The proxy offers only asBinder, so any call must go through the raw binder.
         */
        public static class OpenIDProxy implements IOpenID {
            public IBinder remote;
            public OpenIDProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override public IBinder asBinder() { return remote; }
        }
    }
}
