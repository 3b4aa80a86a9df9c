/*
 * Implements every DeviceEventListener callback as an empty method, so a listener subclass
 * overrides only the device, player, input and error events it needs and ignores the rest. The
 * class keeps no state and makes no calls, so the order and thread in which events arrive depend
 * entirely on the dispatcher and the subclass. It is abstract only to require a subclass; no
 * method is left abstract.
 */
package air;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.core.device.Player;

import app.bitrate.DeviceEventListener;

import org.jetbrains.annotations.Nullable;

public abstract class PlayerEventAdapter  implements DeviceEventListener {
    public PlayerEventAdapter() {
    }

    @Override
    public void onDeviceListChanged() {
    }

    @Override
    public void onDeviceAdded(@Nullable Device device) {
    }

    @Override
    public void onDeviceRemoved(@Nullable Device device) {
    }

    @Override
    public void onDeviceUpdated(@Nullable Device device) {
    }

    @Override
    public void onPlayerAdded(@Nullable GamePlayer player) {
    }

    @Override
    public void onPlayerRemoved(@Nullable GamePlayer player) {
    }

    /**
     * Key and axis events are dropped here as well, so a subclass that handles controller input
     * must override both.
     */
    @Override
    public void onPlayerKeyChanged(@Nullable Player player, boolean isDown, int playerKey, int keyState) {
    }

    @Override
    public void onPlayerAxisChanged(@Nullable Player player, boolean isDown, int playerKey, int keyState, float value, float normalState) {
    }

    @Override
    public void onDeviceStatusChanged(@Nullable Device device, boolean isOnline) {
    }

    @Override
    public void onPlayerStateChanged(@Nullable GamePlayer player, int isOnline) {
    }

    @Override
    public void onPlayerReady(@Nullable Player player) {
    }

    @Override
    public void onGameKeyFailed(@Nullable GamePlayer player, @Nullable LdMessage.GameKeyFailedNotify.Type type, boolean flag, int code) {
    }

    @Override
    public void onMessage(int what, @Nullable String message, boolean boolData) {
    }

    @Override
    public void onErrorCode(int errorCode) {
    }

    @Override
    public void onDeviceBusy(@Nullable Device device) {
    }

    @Override
    public void onDeviceReady(@Nullable Device device) {
    }

    @Override
    public void onDeviceLost(@Nullable Device device) {
    }

    @Override
    public void onDeviceDisconnected(@Nullable Device device) {
    }

    @Override
    public void onDeviceConnected(@Nullable Device device) {
    }
}
