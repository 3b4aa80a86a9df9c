package device.status;

import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Value copy of what a home page shows for one device: its identity (deviceKey), name, online
 * state, players (index, status, name) and the render state. Two snapshots are equal when the page
 * would look the same.
 */
public final class DeviceSnapshot {
    public final long deviceKey;
    public final String deviceName;
    public final int deviceType;
    public final boolean online;
    public final boolean serverOnline;
    public final List<String> players;
    public final List<Integer> playerStatus;
    public final NetworkState renderState;

    public DeviceSnapshot(Device device, NetworkState renderState) {
        this.deviceKey = buildKey(device);
        this.deviceName = device.deviceName;
        this.deviceType = device.deviceType;
        this.online = device.isOnline();
        this.serverOnline = device.session != null && device.session.isServerOnline();
        this.players = new ArrayList<>();
        this.playerStatus = new ArrayList<>();
        for (Player player : device.getPlayers()) {
            players.add(player.getPlayerId() + ":" + player.playerName);
            playerStatus.add(player.playerStatus);
        }
        this.renderState = NetworkState.orDefault(renderState);
    }

    /**
     * Stable id of a device page: the type in the top byte, the device id below it, so a PC and a
     * group with the same id get different keys.
     */
    public static long buildKey(Device device) {
        if (device == null) {
            return 0L;
        }
        return ((long) device.deviceType << 56) ^ device.deviceId;
    }

    public static List<DeviceSnapshot> fromDevicesWithState(List<Device> devices, NetworkState state) {
        List<DeviceSnapshot> snapshots = new ArrayList<>();
        if (devices == null) {
            return snapshots;
        }
        for (Device device : devices) {
            snapshots.add(new DeviceSnapshot(device, state));
        }
        return snapshots;
    }

    /**
     * Same playback state: same device, online state, render state and player statuses. Names may
     * differ.
     */
    public boolean isSameState(DeviceSnapshot other) {
        return other != null
                && deviceKey == other.deviceKey
                && online == other.online
                && serverOnline == other.serverOnline
                && renderState.equals(other.renderState)
                && playerStatus.equals(other.playerStatus)
                && players.size() == other.players.size();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceSnapshot that = (DeviceSnapshot) o;
        return deviceKey == that.deviceKey
                && deviceType == that.deviceType
                && online == that.online
                && serverOnline == that.serverOnline
                && Objects.equals(deviceName, that.deviceName)
                && players.equals(that.players)
                && playerStatus.equals(that.playerStatus)
                && renderState.equals(that.renderState);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceKey, deviceType, online, serverOnline, deviceName, players, playerStatus, renderState);
    }

    @Override
    public String toString() {
        return "DeviceSnapshot{" + deviceKey + "," + deviceName + ",online:" + online + ",players:" + players + "}";
    }
}
