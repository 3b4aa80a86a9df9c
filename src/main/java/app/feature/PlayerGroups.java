/*
 * Splits a player list into consecutive groups of a fixed size and finds the first group holding a
 * player with status 3 or 4. It also builds display labels for a player. The index returned by the
 * search methods refers to the list made by splitIntoGroups, and callers pass the index to use
 * when nothing matches. Labels differ for the user's own players, which can show the device name
 * or a deleted marker, and for others' players, which show the owner's name.
 */
package app.feature;

import com.ld.playstream.R;
import com.prinono.cloud.core.device.Player;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

public class PlayerGroups {

    /**
     * groupSize must be positive: with zero and a non-empty list, the % below throws
     * ArithmeticException.
     */
    public static List<List<Player>> splitIntoGroups(List<Player> playerList, int groupSize) {
        if (playerList.isEmpty()) return new ArrayList<>(0);

        List<List<Player>> groups = new ArrayList<>();
        int groupCount = 1;
        // Uses ceiling division once there is at least one full group; a shorter list still yields
        // one group. For example, 7 players in groups of 3 give 3 groups: indices 0-2, 3-5 and 6.
        if (playerList.size() >= groupSize) {
            groupCount = playerList.size() % groupSize == 0 ? playerList.size() / groupSize : playerList.size() / groupSize + 1;
        }
        for (int i = 0; i < groupCount; i++) {
            List<Player> group = new ArrayList<>(groupSize);
            for (int j = 0; j < groupSize; j++) {
                int index = (i * groupSize) + j;
                // Guards the last group, which may be only partly filled.
                if (index < playerList.size()) {
                    group.add(playerList.get(index));
                }
            }
            groups.add(group);
        }
        return groups;
    }

    public static int indexOfFirstStatus3Group(List<List<Player>> groups, int defaultGroup) {
        // Scans groups in order and returns the index of the first one holding any player with
        // status 3. If no group matches, or the list is empty, it returns defaultGroup.
        for (int i = 0, j = groups.size(); i < j; i++) {
            List<Player> g = groups.get(i);
            for (Player p : g) {
                if (p.playerStatus == 3) {
                    return i;
                }
            }
        }
        return defaultGroup;
    }

    public static int indexOfFirstStatus4Group(List<List<Player>> groups, int defaultGroup) {
        // Same scan as above, but it matches status 4.
        for (int i = 0, j = groups.size(); i < j; i++) {
            List<Player> g = groups.get(i);
            for (Player p : g) {
                if (p.playerStatus == 4) {
                    return i;
                }
            }
        }
        return defaultGroup;
    }

    public static String getPlayerLabel(Player player, boolean showingDel) {
        // For other users' players, showingDel is ignored and the owner's user name follows the
        // display name.
        if (!player.isMyPlayer()) {
            return player.disPlayName() + " - " + player.pelbeLix.getUser().name;
        } else {
            // For the user's own players with showingDel set, a deleted player shows the fixed
            // deleted marker and any other shows its device name. Without showingDel, only the
            // display name is shown.
            if (showingDel) {
                if (player.pelbeLix.isDeleted()) {
                    return player.disPlayName() + " - " + "已删除";
                } else {
                    return player.disPlayName() + " - " + player.pelbeLix.getDeviceName();
                }
            } else {
                return player.disPlayName();
            }
        }
    }

    /**
     * The short label is the showingDel=false form, so own players show only their display name.
     */
    public static String getPlayerLabelShort(Player player) {
        return getPlayerLabel(player, false);
    }

    public static String getPlayerName(Player player) {
        return player.disPlayName();
    }

    public static String getPlayerLabelShowingDeleted(Player player) {
        return getPlayerLabel(player, true);
    }

    public static String getBlankLabel(Player player) {
        StringUtils.getString(R.string.computer_desktop);
        StringUtils.getString(R.string.computer_monitor);
        return "";
    }

    public static boolean isWindowsPlayerActive(Player player) {
        if (player != null) {
            if (player.isWindows()) {
            } else if (player.isMyPlayer()) {
            }
        }
        return false;
    }

    public static boolean isWindowsPlayerOnline(Player player) {
        if (player != null) {
            if (player.isWindows()) {
            } else if (player.isMyPlayer()) {
            }
        }
        return false;
    }

    public static boolean isWindowsPlayerReady(Player player) {
        if (player != null) {
            if (player.isWindows()) {
            } else if (player.isMyPlayer()) {
            }
        }
        return false;
    }
}
