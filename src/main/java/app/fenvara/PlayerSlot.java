package app.fenvara;

import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.home.VideoStatusHomeItemView;
import com.prinono.cloud.view.preview.MyVideoView;

/**
 * Holds a device id, a player and two views, with no logic.
 */
public class PlayerSlot {
    public long deviceId;
    /**
     * The room the slot is shown in (room screen), 0 elsewhere.
     */
    public long roomId;
    public Player player;
    public MyVideoView videoView;
    public VideoStatusHomeItemView statusView;
}
