/*
 * Binder glue for a supplementary device-id service: asInterface returns the same-process
 * implementation when present, else a proxy that only hands back the remote binder.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IDidAidlInterface extends IInterface {

    public static abstract class DidAidlStub extends Binder implements IDidAidlInterface {

        /**
         * Cast an IBinder object into an com.asus.msa.SupplementaryDID.IDidAidlInterface interface,
         * generating a proxy if needed.
         */
        public static IDidAidlInterface asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if ((obj == null)) return null;

            // Lookup succeeds only for an in-process binder registered under exactly this
            // descriptor.
            IInterface iin = obj.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            if (((iin != null) && (iin instanceof IDidAidlInterface))) {
                return ((IDidAidlInterface) iin);
            }
            return new DidAidlProxy(obj);
        }

        public static class DidAidlProxy implements IDidAidlInterface {
            public IBinder remote;

            public DidAidlProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override public IBinder asBinder() { return remote; }
        }
    }
}
