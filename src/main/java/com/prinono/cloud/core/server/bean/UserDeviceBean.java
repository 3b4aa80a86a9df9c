/*
 * Describes one user device by its ids, stream ids and status flags, together with the emulators
 * attached to it as EumResp and RoomInfoResp lists. It is Serializable, so the object and its
 * lists can be passed as a whole.
 */
package com.prinono.cloud.core.server.bean;

import com.google.gson.annotations.SerializedName;
import com.prinono.cloud.core.server.entity.EumResp;
import com.prinono.cloud.core.server.entity.RoomInfoResp;

import java.io.Serializable;
import java.util.List;

public class UserDeviceBean implements Serializable {
    public int pcid;
    public String deviceUID;//pc id 设备实例
    /**
     * Gson reads this from "sourceid" and also accepts "channel"; if a response has both keys, the
     * value read last wins.
     */
    @SerializedName(value = "sourceid", alternate = {"channel"})
    public String channel;
    public String devicename;
    public String rcmac;
    public String roomId;
    public String controlStreamId;
    public String bigStreamId;
    public String smallStreamId;
    public int iscipher;//是否加密，0未加密、1加密
    public int status;//0 离线 1 在线
    public String username;
    public String devicetype;
    public List<EumResp> mnqsharelist;//手机模拟器基础信息，（包括手机模拟器对应资源id，模拟器房间信息，分享列表）
    public List<RoomInfoResp> mnqroomlist;//该字段仅用于前端加工展示模拟器在哪些房间里



    @Override
    public String toString() {
        // Leaves out iscipher, username, devicetype and mnqroomlist; mnqsharelist prints through
        // each EumResp's own toString.
        return "UserDeviceBean{" +
                "pcid=" + pcid +
                ", deviceUID='" + deviceUID + '\'' +
                ", channel='" + channel + '\'' +
                ", devicename='" + devicename + '\'' +
                ", rcmac='" + rcmac + '\'' +
                ", roomId='" + roomId + '\'' +
                ", controlStreamId='" + controlStreamId + '\'' +
                ", bigStreamId='" + bigStreamId + '\'' +
                ", smallStreamId='" + smallStreamId + '\'' +
                ", status=" + status +
                ", mnqsharelist=" + mnqsharelist +
                '}';
    }
}
