package device.control;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.device.Player;

import app.pelbelix.PelbeLixSession;

import java.util.List;

/**
 * Hands the messages the account's devices send over their device links to one listener (air
 * control's dispatcher), with the player each came from.
 */
public class PhoneDeviceController {

    public interface PlayerListener {
        void onPlayerMessage(Player player, LdMessage.Msg msg);

        void onPlayersChanged(int phase, List<Player> pcPlayers, List<Player> phonePlayers);
    }

    public volatile PlayerListener listener;

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void onMsgReceived(PelbeLixSession session, LdMessage.Msg msg) {
        PlayerListener current = listener;
        if (current == null || session == null || msg == null) {
            return;
        }
        current.onPlayerMessage(session.getPlayer(msg.getUniIndexEmu()), msg);
    }
}
