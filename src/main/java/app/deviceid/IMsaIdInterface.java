/*
 * Binder client that fetches an identifier string through getOaid. asInterface returns the local
 * implementation for a same-process binder, otherwise a proxy that sends transaction code 1 with
 * the interface token. If transact reports the call unhandled and a static default implementation
 * is set, the call goes to that implementation instead of reading the reply.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMsaIdInterface extends IInterface {


    public static abstract class MsaIdStub extends Binder implements IMsaIdInterface {

        public static IMsaIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.bun.lib.MsaIdInterface");
                // Returns the in-process object when the descriptor lookup finds one of the right
                // type, otherwise a fresh proxy on every call.
                return (iin != null && iin instanceof IMsaIdInterface) ? (IMsaIdInterface) iin : new MsaIdStub.MsaIdProxy(binder);
            }
        }

        public static IMsaIdInterface getDefaultImpl() {
            return MsaIdStub.MsaIdProxy.sDefaultImpl;
        }

        public static class MsaIdProxy implements IMsaIdInterface {
            public IBinder remote;
            /**
             * Static, so one default implementation is shared by every proxy; it stays null unless
             * assigned, which disables the fallback.
             */
            public static IMsaIdInterface sDefaultImpl;

            public MsaIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getOaid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result = null;
                try {
                    _data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    if (!_status && MsaIdStub.getDefaultImpl() != null) {
                        return ((MsaIdProxy) MsaIdStub.getDefaultImpl()).getOaid();
                    } else {
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }
                } finally {
                    // Runs on every path, including the delegated return, so both parcels are
                    // recycled.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
