package device;

/**
 * Payload of HomeEventBus.modifyDeviceName: a device was renamed. Observers reload the selected
 * device's name themselves, so the notice carries nothing more.
 */
public final class DeviceNameChange {
}
