package pelbelix;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.device.Player;

import app.pelbelix.PelbeLixSession;

/**
 * Events of one device session (a PC or cloud phone reached through the stream SDK). Every event
 * has an empty default, so a listener overrides only the ones it needs.
 */
public interface DeviceSessionListener {

    /**
     * The server reports the device online or offline.
     */
    default void onOnlineChanged(PelbeLixSession device, boolean isOnline) {
    }

    /**
     * A message the device pushed, not a reply to a request of ours.
     */
    default void onMsgReceived(PelbeLixSession device, LdMessage.Msg msg) {
    }

    /**
     * Link state, player list or device flags changed.
     */
    default void onDeviceChanged(PelbeLixSession device) {
    }

    /**
     * The device's client answered the online notice; requests can be sent.
     */
    default void onDeviceAvailable(PelbeLixSession device) {
    }

    default void onPlayerChanged(PelbeLixSession device, Player player, int type) {
    }
}
