/*
 * Declares the callbacks through which room and media events reach a listener. Stream events
 * identify the stream by streamId together with a uid or a streamType. Room events carry
 * RoomDevice objects, or a total room count together with the room list.
 */
package app.room2;

import com.prinono.cloud.core.device.Player;

import java.util.List;

public interface DeviceListener {

    void onUserAudio(String uid, String streamId, String streamType, boolean enabled);

    void onUserVideo(String uid, String streamId, String streamType, boolean enabled);

    void onRoomsUpdated(int totalRoom, List<RoomDevice> rooms);

    void onRoomUpdated(RoomDevice roomDevice);

    void onPlayerChanged(Player player);

    void onStreamQuality(String streamId, int quality, int type);

    void onVolumeChanged(String streamId, String uid, String streamType, float volume);

    void onRoleChanged(String uid, int role);

    void onSpeakingLevel(String streamId, String uid, float level);

    void onStatusChanged(String streamId, String streamType, int status, int type);

}
