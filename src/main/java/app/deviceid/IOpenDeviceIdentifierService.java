/*
 * Binder glue for a device identifier service: asInterface hands back the same-process
 * implementation or wraps a remote binder in a proxy that sends no transactions itself.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IOpenDeviceIdentifierService extends IInterface {

    public static abstract class OpenDeviceIdentifierStub extends Binder implements IOpenDeviceIdentifierService{

        public static IOpenDeviceIdentifierService asInterface(IBinder obj)
        {
            // A null binder yields null, so callers must check before use.
            if ((obj == null)) {
                return null;
            }
            // Lookup is keyed by this descriptor; only a local binder of the right type skips the
            // proxy.
            IInterface iin = obj.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            if (((iin != null) && (iin instanceof IOpenDeviceIdentifierService))) {
                return ((IOpenDeviceIdentifierService) iin);
            }
            return new OpenDeviceIdentifierProxy(obj);
        }

        public static class OpenDeviceIdentifierProxy implements IOpenDeviceIdentifierService {
            public IBinder remote;

            public OpenDeviceIdentifierProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override public IBinder asBinder() { return remote; }
        }
    }
}
