/*
 * Plain holder pairing a list of players with a title.
 */
package app.room;

import com.prinono.cloud.core.device.Player;

import java.util.List;

public class RoomMembers {

    public List<Player> players;
    public String title;
}
