package app.bitrate;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.core.device.Player;

/**
 * Events of the devices and their players: list changes, the state of each device and player, the
 * keys and axes of the players' controllers and the failures of the game keys. air.PlayerEventAdapter
 * implements every callback empty.
 */
public interface DeviceEventListener {
    void onDeviceListChanged();

    void onDeviceAdded(Device device);

    void onDeviceRemoved(Device device);

    void onDeviceUpdated(Device device);

    void onPlayerAdded(GamePlayer player);

    void onPlayerRemoved(GamePlayer player);

    void onPlayerKeyChanged(Player player, boolean isDown, int playerKey, int keyState);

    void onPlayerAxisChanged(Player player, boolean isDown, int playerKey, int keyState, float value, float normalState);

    void onDeviceStatusChanged(Device device, boolean isOnline);

    void onPlayerStateChanged(GamePlayer player, int isOnline);

    void onPlayerReady(Player player);

    void onGameKeyFailed(GamePlayer player, LdMessage.GameKeyFailedNotify.Type type, boolean flag, int code);

    void onMessage(int what, String message, boolean boolData);

    void onErrorCode(int errorCode);

    void onDeviceBusy(Device device);

    void onDeviceReady(Device device);

    void onDeviceLost(Device device);

    void onDeviceDisconnected(Device device);

    void onDeviceConnected(Device device);
}
