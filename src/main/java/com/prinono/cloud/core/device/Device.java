/*
 * Models a cloud device that owns an ordered, duplicate-free set of players and tells registered
 * listeners when things change. Callers replace the set through updatePlayers, which compares the
 * new list with the current one in order and fires a PLAYERS notification only on a real change;
 * setPlayers and removePlayer change the set without notifying. Readers get copies through
 * getPlayers or iterate the live read-only view. Only DEVICE_TYPE_1 devices consult a session for
 * online state, and the static helpers reorder player lists by a sort choice stored in MmkvStore,
 * keeping Windows players last.
 */
package com.prinono.cloud.core.device;

import com.ld.cloud.core.LdMessage;

import app.pelbelix.PelbeLixSession;
import app.prefs.MmkvStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public abstract class Device {
    // 设备未知类型
    public static final int DEVICE_TYPE_UNKNOWN = -1;
    // 玩家未知类型
    public static final int PLAYER_TYPE_UNKNOWN = -1;
    /**
     * These codes are compared against deviceType; DEVICE_TYPE_1 alone changes behavior here,
     * through usesSession, isOnline and getSortedPlayers.
     */
    public static final int DEVICE_TYPE_1 = 1;
    public static final int DEVICE_TYPE_2 = 2;
    public static final int DEVICE_TYPE_3 = 3;
    public static final int DEVICE_TYPE_4 = 4;
    public static final int DEVICE_TYPE_5 = 5;
    public static final int DEVICE_TYPE_6 = 6;

    // 云机排序
    public static final String LIST_SORT_KEY = "list_sort";
    // 云机排序--名称排序
    public static final String SORT_BY_NAME = "sort_by_name";
    // 云机排序--系统版本排序
    public static final String SORT_BY_VERSION = "sort_by_version";

    /**
     * Keeps insertion order and drops duplicates by Player equals and hashCode; readOnlyPlayers is
     * a live view of this set, not a copy, so it reflects later changes.
     */
    public final LinkedHashSet<Player> players = new LinkedHashSet<>();
    public final Set<Player> readOnlyPlayers = Collections.unmodifiableSet(players);
    /**
     * A set, so registering the same listener twice keeps one entry; callbacks run in registration
     * order.
     */
    public final Set<DeviceListener> listeners = new LinkedHashSet<>();

    public PelbeLixSession session;
    public long deviceId;
    public String deviceName;
    public int deviceType;

    public enum ChangeType {
        PLAYERS,   // 玩家列表发生变化
        STATUS,    // 状态发生变化
        STRUCTURE, // 结构发生变化
        REMOVED
    }

    public interface DeviceListener {
        void onChanged(Device device, ChangeType changeType);
    }

    public final void removeListener(DeviceListener l) {
        if (l != null) {
            listeners.remove(l);
        }
    }

    public final void notifyListeners(ChangeType changeType) {
        // Iterates over a snapshot so a listener may add or remove listeners, itself included,
        // during its callback without ConcurrentModificationException; such changes apply from the
        // next notification.
        for (DeviceListener l : new LinkedHashSet<>(listeners)) {
            l.onChanged(this, changeType);
        }
    }

    // 更新云手机列表并通知监听者
    // 如果云手机列表有变化，返回true
    public final boolean updatePlayers(List<Player> players) {
        // The set is already replaced when listeners run, so they see the new players.
        boolean changed = setPlayers(players);
        if (changed) {
            notifyListeners(ChangeType.PLAYERS);
        }
        return changed;
    }

    /**
     * A null list counts as empty and clears the players; duplicates in the input collapse to
     * their first position.
     */
    public final boolean setPlayers(List<Player> players) {
        Set<Player> newPlayers = new LinkedHashSet<>();
        if (players != null) {
            newPlayers.addAll(players);
        }
        List<Player> oldPlayers = new ArrayList<>(this.players);
        List<Player> newPlayerList = new ArrayList<>(newPlayers);
        // 相同情况,不更新
        if(oldPlayers.equals(newPlayerList)){
            return false;
        }
        this.players.clear();
        this.players.addAll(newPlayers);
        return true;
    }

    public final boolean removePlayer(Player player) {
        // No listener is notified; returns false when the player was not present.
        return this.players.remove(player);
    }

    // 查找指定本地设备编号、玩家编号对应的云手机
    public Player findPlayer(String id, int index) {
        if (id == null) {
            return null;
        }
        // Searches a copy in insertion order, skips null entries and returns the first player
        // whose string deviceId and playerIndex both match.
        for (Player player : getPlayers()) {
            if (player != null) {
                if (id.equals(player.deviceId) && index == player.playerIndex) {
                    return player;
                }
            }
        }
        return null;
    }

    public boolean isOnline() {
        boolean res = true;
        // 仅使用会话的设备需要检查会话状态
        if (usesSession()) {
            if (session == null) {
                res = false;
            } else {
                res = session.isConnectable();
            }
        }
        return res;
    }

    public String describe() {
        return "{id='" + deviceId + "'" +
                ", name='" + deviceName + "'" +
                ", isOnline=" + isOnline() +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Device device = (Device) o;
        // Equal only by deviceId and exact runtime class, so two instances with the same id but
        // different names or players count as one in hash sets.
        return Objects.equals(deviceId, device.deviceId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceId);
    }

    @Override
    public String toString() {
        return "{" +
                "id='" + deviceId + "'" +
                ", name='" + deviceName + "'" +
                ", isOnline=" + isOnline() +
                ", player=" + readOnlyPlayers +
                '}';
    }


    public final void addListener(DeviceListener l) {
        if (l != null) {
            listeners.add(l);
        }
    }

    public List<Player> getPlayers() {
        // A new ArrayList on each call; changing it does not touch this device.
        return new ArrayList<>(this.readOnlyPlayers);
    }

    public String getIdString() {
        return String.valueOf(deviceId);
    }

    public boolean usesSession() {
        return deviceType == DEVICE_TYPE_1;
    }

    public boolean isType2() {
        return deviceType == DEVICE_TYPE_2;
    }

    public boolean isType3() {
        return deviceType == DEVICE_TYPE_3;
    }

    public boolean isType4() {
        return deviceType == DEVICE_TYPE_4;
    }

    /**
     * Returns true at the first player whose playerStatus is 3, false when there are no players.
     */
    public boolean hasPlayerStatusThree() {
        for (Player player : this.readOnlyPlayers) {
            if (player.playerStatus == 3) {
                return true;
            }
        }
        return false;
    }

    public boolean hasPendingPlayer() {
        for (Player player : this.readOnlyPlayers) {
            if (player.playerStatus == 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * Session devices sort the given list in place and return it; other devices ignore the
     * argument and return an unsorted copy of their own players.
     */
    public List<Player> getSortedPlayers(List<Player> players) {
        return usesSession() ? sortPlayers(players) : getPlayers();
    }

    /**
     * Rewrites the passed list in place, so it must be mutable, and returns that same list;
     * Windows players go to the end in their original relative order.
     */
    public static List<Player> sortPlayers(List<Player> players) {
        List<Player> nonWindowsPlayers = new ArrayList<>();
        List<Player> windowsPlayers = new ArrayList<>();
        partitionWindows(players, nonWindowsPlayers, windowsPlayers);

        // Read on every call, so a changed preference applies at the next sort.
        String sortValue = MmkvStore.getString(LIST_SORT_KEY, SORT_BY_VERSION);

        players.clear();
        if (SORT_BY_NAME.equals(sortValue)) {
            // Collections.sort is stable and String order is case-sensitive; a null name sorts as
            // the empty string, ahead of any named player.
            Collections.sort(nonWindowsPlayers, Comparator.comparing(player -> nameOrEmpty(player)));
            players.addAll(nonWindowsPlayers);
        } else if (SORT_BY_VERSION.equals(sortValue)) {
            players.addAll(sortByPlayerType(nonWindowsPlayers));
        } else {
            players.addAll(nonWindowsPlayers);
        }

        players.addAll(windowsPlayers);
        return players;
    }

    public static void partitionWindows(List<Player> players, List<Player> nonWindows, List<Player> windows) {
        for (Player player : players) {
            if (player.isWindows()) {
                windows.add(player);
            } else {
                nonWindows.add(player);
            }
        }
    }

    public static String nameOrEmpty(Player player) {
        return player.playerName == null ? "" : player.playerName;
    }

    /**
     * Buckets by type in the order Android14_64, Android9_64, Android7_32, Android7_64, then the
     * rest, keeping input order within each bucket and leaving the input untouched. Example: types
     * [Android7_64, Android14_64, other, Android9_64] come out as [Android14_64, Android9_64,
     * Android7_64, other].
     */
    public static List<Player> sortByPlayerType(List<Player> players) {
        List<Player> android14_64 = new ArrayList<>();
        List<Player> android9_64 = new ArrayList<>();
        List<Player> android7_32 = new ArrayList<>();
        List<Player> android7_64 = new ArrayList<>();
        List<Player> others = new ArrayList<>();

        for (Player player : players) {
            int playerType = player.getPlayerType();
            if (playerType == LdMessage.AppVersion.EmulatorType.Android14_64.getNumber()) {
                android14_64.add(player);
            } else if (playerType == LdMessage.AppVersion.EmulatorType.Android9_64.getNumber()) {
                android9_64.add(player);
            } else if (playerType == LdMessage.AppVersion.EmulatorType.Android7_32.getNumber()) {
                android7_32.add(player);
            } else if (playerType == LdMessage.AppVersion.EmulatorType.Android7_64.getNumber()) {
                android7_64.add(player);
            } else {
                others.add(player);
            }
        }

        List<Player> sorted = new ArrayList<>();
        sorted.addAll(android14_64);
        sorted.addAll(android9_64);
        sorted.addAll(android7_32);
        sorted.addAll(android7_64);
        sorted.addAll(others);
        return sorted;
    }
}
