package com.prinono.cloud.core.room.entry;

import java.io.Serializable;

/**
 * A member's request for operate power in a room (rcmnqRoom/getMsgRoomIn2List).
 */
public class RoomUserPermissionsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int roommsgid;
    public long wjroomid;
    public String uid;
    public String userName;
    public String headportraiturl;
    public int status;
    public long createtime;
}
