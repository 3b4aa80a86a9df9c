package com.prinono.cloud.core.room.entry;

import java.io.Serializable;
import java.util.List;

/**
 * One room (room table): its id and name, its creator, lock state, operate mode (model 1 free, 2
 * by the owner's grant), whether members may add devices (indevice 1), counts, and, in the detail
 * answers, its users and devices.
 */
public class RoomItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public long wjroomid;
    public String roomName;
    /**
     * Creator's id, name and portrait.
     */
    public String uid;
    public String userName;
    public String headportraiturl;
    /**
     * 1 while the room is locked (no one joins by code).
     */
    public int optionauth;
    public int model;
    public int indevice;
    public int usernum;
    public int onlineusernum;
    public int devicenum;
    public long createtime;
    public List<RoomUserBean> userlist;
    public List<RoomDeviceBean> devicelist;
}
