package com.prinono.cloud.core.room.entry;

import java.io.Serializable;
import java.util.List;

/**
 * The user's rooms with their members and devices (rcmnqRoom/getUserRoomListInfoHasDetail2).
 */
public class RoomBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int total;
    public List<RoomItemBean> roomlist;
}
