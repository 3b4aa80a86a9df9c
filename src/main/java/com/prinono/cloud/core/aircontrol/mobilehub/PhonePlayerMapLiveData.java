/*
 * Keeps players keyed by device id and republishes the same map object through setValue after each
 * change, so observers receive the mutated map itself rather than a copy.
 */
package com.prinono.cloud.core.aircontrol.mobilehub;

import androidx.lifecycle.LiveData;

import com.prinono.cloud.core.device.Player;

import java.util.LinkedHashMap;

public class PhonePlayerMapLiveData extends LiveData<LinkedHashMap<String, PhonePlayer>> {
    public LinkedHashMap<String, PhonePlayer> players = new LinkedHashMap<String, PhonePlayer>();


    /**
     * A deviceId that is absent still triggers an update with the unchanged map.
     */
    public void removePlayer(String deviceId) {
        players.remove(deviceId);

        setValue(players);
    }

    public LinkedHashMap<String, PhonePlayer> getPlayers() {
        return players;
    }


    /**
     * An unknown deviceId changes nothing and emits no update.
     */
    public void renamePlayer(String newName, String deviceId) {
        Player player = players.get(deviceId);
        if (player != null) {
            player.playerName = newName;
            setValue(players);
        }
    }

    /**
     * Later edits then apply to the passed map.
     */
    public void setPlayers(LinkedHashMap<String, PhonePlayer> players) {
        this.players = players;
        setValue(players);
    }
}
