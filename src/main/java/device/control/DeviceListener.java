/*
 * Callback that is told a given device has changed.
 */
package device.control;

import com.prinono.cloud.core.device.Device;

public interface DeviceListener {
    void onDeviceChanged(Device device);
}
