/*
 * Defines a Binder interface with three string-returning calls, a local Stub that dispatches
 * incoming transactions to its own implementations, and a Proxy that packs the same calls into
 * Parcels for a remote binder. asInterface chooses between them: an object living in this process
 * is returned as is, and any other binder is wrapped in a Proxy. The proxy writes the descriptor
 * as an interface token and the stub enforces it before reading arguments, so both sides must
 * agree on the descriptor and on codes 1 to 3.
 */
package app.deviceid2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {
    public static abstract class Stub extends Binder implements IDeviceIdService {
        public static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";
        /**
         * onTransact matches the literals 1, 2 and 3, and the proxy transacts with literals too,
         * so changing a value here alone does not change either side.
         */
        public static final int TRANSACTION_getDeviceId = 1;
        public static final int TRANSACTION_getAppDeviceId = 2;
        public static final int TRANSACTION_getDeviceIdFor = 3;

        public static class Proxy implements IDeviceIdService {
            /**
             * Every proxy call is sent through this binder, and asBinder hands it back.
             */
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getAppDeviceId(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first and the argument second, the same order in which
                    // onTransact checks and reads them.
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    // Flags 0 make this a blocking two-way call, so the reply is filled when
                    // transact returns.
                    this.remote.transact(2, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply; a stub that
                    // wrote writeNoException lets it pass, and the result string follows.
                    reply.readException();
                    String appDeviceId = reply.readString();
                    return appDeviceId;
                } finally {
                    // Runs on success and on exception, returning both parcels to the pool;
                    // neither may be touched after this.
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getDeviceId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Code 1 carries only the token, no argument.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    String deviceId = reply.readString();
                    return deviceId;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getDeviceIdFor(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    // Same layout as getAppDeviceId, so on the wire the two calls differ only by
                    // the code.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    String deviceId = reply.readString();
                    return deviceId;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }
        }

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface in asInterface
            // finds it in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder from another process returns null from
         * queryLocalInterface and is wrapped in a Proxy.
         */
        public static IDeviceIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IDeviceIdService)) {
                return new Proxy(iBinder);
            }
            return (IDeviceIdService) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Throws SecurityException when the caller's token is not this descriptor,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getDeviceId();
                    // writeNoException must precede the string so the proxy's readException and
                    // readString line up.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    String _result2 = getAppDeviceId(data.readString());
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    String _result3 = getDeviceIdFor(data.readString());
                    reply.writeNoException();
                    reply.writeString(_result3);
                    return true;
                // Answers descriptor queries with the descriptor string alone, no exception
                // header.
                case INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Implemented by Stub subclasses; on the proxy side it throws RemoteException when the
     * transaction fails.
     */
    String getAppDeviceId(String str) throws RemoteException;

    String getDeviceId() throws RemoteException;

    String getDeviceIdFor(String str) throws RemoteException;
}
