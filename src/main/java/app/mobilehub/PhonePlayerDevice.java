package app.mobilehub;

import com.prinono.cloud.core.aircontrol.mobilehub.PhonePlayer;
import com.prinono.cloud.core.aircontrol.mobilehub.PhonePlayerMapLiveData;
import com.prinono.cloud.core.device.Device;

import app.contracts.NotNull;

import java.util.Map;

public final class PhonePlayerDevice extends Device {
    @NotNull
    public PhonePlayerMapLiveData phonePlayerMap = new PhonePlayerMapLiveData();

    public final void removeDevice(@NotNull String devicesId) {
        phonePlayerMap.removePlayer(devicesId);
    }

    public final void sendTextToDevice(@NotNull String text, @NotNull String devicesId) {
        phonePlayerMap.renamePlayer(text, devicesId);
    }

    /**
     * Matches on each player's deviceId field rather than on the map keys, scanning every entry.
     */
    public final boolean containsDevice(@NotNull String devicesId) {
        for (Map.Entry<String, PhonePlayer> next : phonePlayerMap.getPlayers().entrySet()) {
            if (devicesId.equals(next.getValue().deviceId)) {
                return true;
            }
        }
        return false;
    }

    @NotNull
    public final PhonePlayerMapLiveData getPhonePlayerMap() {
        return phonePlayerMap;
    }

    /**
     * Replaces the LiveData instance itself, so observers attached to the old one stop receiving
     * updates.
     */
    public final void setPhonePlayerMap(@NotNull PhonePlayerMapLiveData phonePlayerMapLiveData) {
        this.phonePlayerMap = phonePlayerMapLiveData;
    }
}
