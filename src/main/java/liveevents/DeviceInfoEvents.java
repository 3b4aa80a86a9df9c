/*
 * Shared channels for the device name and id, and for the video id posted when a lesson video
 * ends.
 */
package liveevents;

public final class DeviceInfoEvents {

    public static final VersionedLiveData<String> deviceName = new VersionedLiveData<>();
    public static final VersionedLiveData<String> deviceId = new VersionedLiveData<>();

    public static VersionedLiveData<String> getDeviceName() {
        return deviceName;
    }

    public static VersionedLiveData<String> getDeviceId() {
        return deviceId;
    }

    /**
     * The lesson video's end: SimpleVideoViewFragment posts its video id here.
     */
    public static final VersionedLiveData<String> videoPlayEnd = new VersionedLiveData<>();

    /**
     * Despite its name, this returns the videoPlayEnd channel, not a DeviceInfoEvents object.
     */
    public static VersionedLiveData<String> getInstance() {
        return videoPlayEnd;
    }
}
