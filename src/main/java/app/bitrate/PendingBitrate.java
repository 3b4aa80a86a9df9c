package app.bitrate;

import com.prinono.cloud.core.device.Player;

/**
 * One player's share of a file push: the file's name and the push state in code (1 sent,
 * 2 accepted by the device, 0 done, 4 timed out, 3 or a negative code failed).
 */
public class PendingBitrate {
    public Player player;
    public String name;
    public int code;
    public Runnable timeoutTask;

    /**
     * Sent or accepted, and no result yet.
     */
    public boolean isPending() {
        return code == 1 || code == 2;
    }

    public boolean isFinished() {
        return !isPending();
    }
}
