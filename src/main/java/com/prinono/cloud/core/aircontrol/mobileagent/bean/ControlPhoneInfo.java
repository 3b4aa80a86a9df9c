/*
 * Serializable mutable record of a user id, device uid, device name and the remote side's
 * ProtoVersion, each with a plain getter and setter and null until set.
 */
package com.prinono.cloud.core.aircontrol.mobileagent.bean;

import com.prinono.cloud.core.sdk.hw.ProtoVersion;

import java.io.Serializable;

public class ControlPhoneInfo implements Serializable {

    private String userId;
    private String deviceUid;
    private String deviceName;
    /**
     * Java serialization of this bean also needs ProtoVersion to be Serializable; otherwise
     * writing it throws NotSerializableException whenever this field is non-null.
     */
    private ProtoVersion protoVersionRemote;


    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public ProtoVersion getProtoVersionRemote() {
        return protoVersionRemote;
    }

    public String getUserId() {
        return userId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public void setProtoVersionRemote(ProtoVersion protoVersionRemote) {
        this.protoVersionRemote = protoVersionRemote;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
