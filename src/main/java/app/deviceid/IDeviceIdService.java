/*
 * Binder client for a device-id service. asInterface returns the local implementation for a
 * same-process binder or wraps a remote one in a proxy. The proxy's getDeviceId sends transaction
 * code 1 carrying only the interface token and reads one string back.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {

    public static abstract class DeviceIdServiceStub extends Binder implements IDeviceIdService{

        /**
         * Cast an IBinder object into an com.samsung.android.deviceidservice.IDeviceIdService interface,
         * generating a proxy if needed.
         */
        public static IDeviceIdService asInterface(IBinder obj) {
            if ((obj == null)) return null;

            IInterface iin = obj.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            if (((iin != null) && (iin instanceof IDeviceIdService))) {
                return ((IDeviceIdService) iin);
            }
            return new DeviceIdServiceProxy(obj);
        }

        public static class DeviceIdServiceProxy implements IDeviceIdService {
            public IBinder remote;

            public DeviceIdServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override public android.os.IBinder asBinder() { return remote; }

            /** Reads the device identifier from the remote service. */
            public String getDeviceId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    // No default-implementation fallback exists here; the reply is read whether or
                    // not transact reports the call handled.
                    remote.transact(1, data, reply, 0);
                    // If the service reported an exception it is thrown here, result is never
                    // returned, and the finally block still recycles both parcels.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

        }

    }
}
