/*
 * Binder glue for a device-id service: asInterface picks between the same-process implementation
 * and a proxy that exposes only the underlying binder through asBinder.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IDeviceidInterface extends IInterface {

    public static abstract class DeviceidInterfaceStub extends Binder implements IDeviceidInterface {

        /**
         * Cast an IBinder object into an com.zui.deviceidservice.IDeviceidInterface interface,
         * generating a proxy if needed.
         */
        public static IDeviceidInterface asInterface(IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface appears only when the binder belongs to this process and
            // was registered with this descriptor string.
            IInterface iin = obj.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            if (((iin != null) && (iin instanceof IDeviceidInterface))) {
                return ((IDeviceidInterface) iin);
            }
            return new DeviceidInterfaceProxy(obj);
        }



        /**
         * Holds the remote binder without sending any transactions of its own.
         */
        public static class DeviceidInterfaceProxy implements IDeviceidInterface {
            public IBinder remote;
            public DeviceidInterfaceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override public IBinder asBinder() { return remote; }

        }
    }
}
