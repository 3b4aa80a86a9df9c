package com.prinono.cloud.core.room;

import android.text.TextUtils;

import com.prinono.cloud.core.device.User;

public class RoomUser extends User {
    public long id;
    /**
     * 在几号房间中
     */
    public int roomId;
    /**
     * 是否开启语音
     */
    public boolean isOpenMic;
    /**
     * 是否在线
     */
    public boolean isOnline;
    /**
     * 成员类型
     */
    public int memberType;

    /**
     * The nickname wins when it is non-empty. Otherwise name is returned as is, even if it is
     * empty or null.
     */
    public String displayNameInRoom() {
        if(!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        return name;
    }

    public static class InviteRoomUser extends RoomUser {}
}
