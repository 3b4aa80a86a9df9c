package app.bitrate;

import com.prinono.cloud.core.device.Player;

/**
 * A player's file push changed state (see PendingBitrate.code).
 */
public interface PlayerActionListener {
    void onPlayerAction(Player player, int state);
}
