package com.prinono.cloud.core.room.entry;

import java.io.Serializable;

/**
 * A device in a room (room_device table): its room id, the device (rcmac, device id, player index
 * msid and name), the note the room shows for it, its owner, whether members may operate it
 * (optionauth 1), whether it is online and when it joined.
 */
public class RoomDeviceBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public long roomdeviceid;
    public long deviceid;
    public String rcmac;
    public int msid;
    public String mnqname;
    public String devicename;
    public String roomdevicename;
    public String uid;
    public String username;
    public int optionauth;
    public int online;
    public long jointime;
}
