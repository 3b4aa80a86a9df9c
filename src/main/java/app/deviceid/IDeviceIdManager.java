/*
 * Binder client for a device-id service. asInterface returns the in-process implementation when
 * the binder has one, otherwise a proxy that marshals getIdForPackage into transaction code 2 and
 * reads back a string. When the remote side reports the call unhandled, the proxy delegates to a
 * static default implementation shared by all proxies.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdManager extends IInterface {

    public static abstract class DeviceIdManagerStub extends Binder implements IDeviceIdManager
    {

        /**
         * A null binder gives null, so callers must check the result before calling through it.
         */
        public static IDeviceIdManager asInterface(IBinder binder)
        {
            if(binder == null)
                return null;
            // Only a same-process binder registered under this descriptor yields a local
            // interface; any remote binder gets a new proxy.
            IInterface iinterface = binder.queryLocalInterface("com.coolpad.deviceidsupport.IDeviceIdManager");
            if(iinterface != null && (iinterface instanceof IDeviceIdManager))
                return (IDeviceIdManager)iinterface;
            else
                return new DeviceIdManagerProxy(binder);
        }

        public static class DeviceIdManagerProxy
                implements IDeviceIdManager
        {

            public IBinder asBinder()
            {
                return remote;
            }

            public String getIdForPackage(String packageName)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.coolpad.deviceidsupport.IDeviceIdManager");
                    parcel.writeString(packageName);
                    // Falls back to the default implementation when the remote call is not handled
                    if(!remote.transact(2, parcel, parcel1, 0) && getDefaultImpl() != null)
                        return ((DeviceIdManagerProxy)getDefaultImpl()).getIdForPackage(packageName);
                    // Rethrows an exception the service wrote into the reply, so the id string is
                    // read only after a successful call.
                    parcel1.readException();
                    return parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public IBinder remote;
            public static IDeviceIdManager sDefaultImpl;

            public DeviceIdManagerProxy(IBinder ibinder)
            {
                remote = ibinder;
            }
        }

        public static IDeviceIdManager getDefaultImpl()
        {
            return DeviceIdManagerProxy.sDefaultImpl;
        }
    }
}
