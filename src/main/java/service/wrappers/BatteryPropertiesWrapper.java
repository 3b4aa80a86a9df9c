/*
 * Reads battery properties by id from the registrar that InputManagerProvider.batteryProperties
 * supplies, reports a failed read as Long.MIN_VALUE, and can ask the registrar to refresh.
 */
package service.wrappers;

import android.os.BatteryProperty;
import android.os.IBatteryPropertiesRegistrar;
import android.os.RemoteException;

import androidx.annotation.RequiresApi;

public class BatteryPropertiesWrapper {

    @RequiresApi(api = 26)
    public static int getIntProperty(final int id) throws RemoteException {
        final long prop = getProperty(id);
        if (prop == Long.MIN_VALUE) {
            // The long sentinel maps to Integer.MIN_VALUE. Any other value is narrowed by a plain
            // cast, so a reading outside the int range keeps only its low 32 bits.
            return Integer.MIN_VALUE;
        }
        return (int) prop;
    }

    @RequiresApi(api = 26)
    public static long getLongProperty(final int id) throws RemoteException {
        return getProperty(id);
    }

    // Long.MIN_VALUE means the property could not be read
    @RequiresApi(api = 26)
    public static long getProperty(final int id) throws RemoteException {
        final BatteryProperty property = new BatteryProperty();
        final IBatteryPropertiesRegistrar propertiesRegistrar = InputManagerProvider.batteryProperties.get();
        if (propertiesRegistrar == null) {
            return Long.MIN_VALUE;
        }
        final int status = propertiesRegistrar.getProperty(id, property);
        // Only a zero status returns the property's value; any other status returns the sentinel.
        return status == 0 ? property.getLong() : Long.MIN_VALUE;
    }

    public static void updateBatteryProperties() throws RemoteException {
        InputManagerProvider.batteryProperties.get().scheduleUpdate();
    }

}
