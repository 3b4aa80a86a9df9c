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
     * 房间内昵称
     */
    public String nickname;
    /**
     * 进入房间时间（秒）
     */
    public long jointime;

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

    /**
     * A room user is the account with this uid, whatever else the two objects hold.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RoomUser)) return false;
        return TextUtils.equals(uid, ((RoomUser) o).uid);
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }

    public static class InviteRoomUser extends RoomUser {}
}
