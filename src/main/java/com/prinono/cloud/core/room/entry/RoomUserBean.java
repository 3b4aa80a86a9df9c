/*
 * Serializable row of the room_user table holding one member's identity, profile and presence
 * fields; two beans count as equal when their useruid values match, whatever the room or other
 * fields hold.
 */
package com.prinono.cloud.core.room.entry;

import java.io.Serializable;
import java.util.Objects;

//room_user表的属性
public class RoomUserBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public long id;
    public String useruid; //用户id
    public int wjroomid;
    public String nickname;
    public String username;
    public String headportraiturl;   // 头像
    public long jointime; // 进入房间时间
    public int status; // 是否在线
    public int sharerdevicenum; // 共享设备数量
    public int membertype; // 成员类型

    public RoomUserBean() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RoomUserBean that = (RoomUserBean) o;
        // Two beans whose useruid is null also compare equal, so such beans collide in sets and
        // maps.
        return Objects.equals(useruid, that.useruid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(useruid);
    }

}
