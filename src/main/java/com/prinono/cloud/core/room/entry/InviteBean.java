package com.prinono.cloud.core.room.entry;

import java.io.Serializable;

/**
 * An invitation to a room waiting for the user's answer (rcmnqRoom/getMsgRoomInviteLists).
 */
public class InviteBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String roommsgid;
    public long wjroomid;
    public String roomName;
    public String uid;
    public String userName;
    public String headportraiturl;
    public long createtime;
}
