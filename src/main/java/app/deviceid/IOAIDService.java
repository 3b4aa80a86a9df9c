/*
 * Binder glue for a remote identifier service: asInterface returns the in-process implementation
 * for a local binder, or a proxy that exposes only asBinder.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IOAIDService extends IInterface {
    public static abstract class OAIDServiceStub extends Binder implements IOAIDService{

        public static IOAIDService asInterface(IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder is local to this process and registered under this
            // descriptor; a remote binder gets a new proxy on each call.
            IInterface iin = obj.queryLocalInterface("com.hihonor.cloudservice.oaid.IOAIDService");
            if (((iin != null) && (iin instanceof IOAIDService))) {
                return ((IOAIDService) iin);
            }
            return new OAIDServiceProxy(obj);
        }


        public static class OAIDServiceProxy implements IOAIDService {
            public IBinder remote;
            public OAIDServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override public IBinder asBinder() { return remote; }
        }
    }
}
