/*
 * Holds process-wide channels for device state: status, the selected device, its nickname, MAC,
 * firmware, IP, serial number, player, stream mode, signal level and Wi-Fi name, plus user info
 * and a settings result. Writers call setValue on a VersionedLiveData channel, which bumps that
 * channel's version and delivers on the main thread. Readers observe through the static getters.
 * Nothing in this class writes a value, so every channel stays empty until other code sets it.
 */
package liveevents;

import com.ld.projectcore.entity.UserInfo;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.utils.SingleLiveEvent;
import com.prinono.cloud.view.home.DeviceSettingFragment;

public final class DeviceEvents {


    public static final VersionedLiveData<Integer> deviceStatus = new VersionedLiveData<>();
    public static final VersionedLiveData<Device> currentDevice = new VersionedLiveData<>();
    public static final VersionedLiveData<String> nickname = new VersionedLiveData<>();
    public static final VersionedLiveData<String> macAddress = new VersionedLiveData<>();
    public static final VersionedLiveData<String> firmwareVersion = new VersionedLiveData<>();
    public static final VersionedLiveData<String> ipAddress = new VersionedLiveData<>();
    public static final VersionedLiveData<String> serialNumber = new VersionedLiveData<>();
    public static final VersionedLiveData<Player> player = new VersionedLiveData<>();
    public static final VersionedLiveData<Integer> streamMode = new VersionedLiveData<>();
    public static final VersionedLiveData<Integer> signalLevel = new VersionedLiveData<>();
    public static final VersionedLiveData<String> wifiName = new VersionedLiveData<>();
    public static final VersionedLiveData<UserInfo> userInfo = new VersionedLiveData<>();

    /**
     * Unlike the other fields this is a SingleLiveEvent, so the VersionedLiveData version filters
     * and removal helpers do not apply to it.
     */
    public static final SingleLiveEvent<DeviceSettingFragment.Result2> settingsEvent = new SingleLiveEvent<>();

    /**
     * Each getter returns the static field itself, so code using the getter and code using the
     * field share one channel and one version counter.
     */
    public static VersionedLiveData<Integer> getDeviceStatus() { return deviceStatus; }
    public static VersionedLiveData<Device> getCurrentDevice() {
        return currentDevice;
    }

    public static VersionedLiveData<String> getNickname() {
        return nickname;
    }

    public static VersionedLiveData<String> getMacAddress() {
        return macAddress;
    }
    public static VersionedLiveData<String> getFirmwareVersion() {
        return firmwareVersion;
    }
    public static VersionedLiveData<String> getIpAddress() {
        return ipAddress;
    }public static VersionedLiveData<String> getSerialNumber() {
        return serialNumber;
    }

    public static SingleLiveEvent<DeviceSettingFragment.Result2> getSettingsEvent() { return settingsEvent; }

    public static VersionedLiveData<Player> getPlayer() {
        return player;
    }

    public static VersionedLiveData<Integer> getStreamMode() {
        return streamMode;
    }
    public static VersionedLiveData<Integer> getSignalLevel() {
        return signalLevel;
    }
    public static VersionedLiveData<String> getWifiName() {
        return wifiName;
    }
    public static VersionedLiveData<UserInfo> getUserInfo() {
        return userInfo;
    }
}
