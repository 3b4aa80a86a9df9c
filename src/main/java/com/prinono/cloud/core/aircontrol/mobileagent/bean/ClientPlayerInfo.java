package com.prinono.cloud.core.aircontrol.mobileagent.bean;

import java.io.Serializable;

/**
 * A client connected to this phone for air control: its type ("android", "ios", ...), its address
 * (ip:port), the user and the device it runs on. The connection reports send these fields.
 */
public class ClientPlayerInfo implements Serializable {

    private String clientType;
    private String ipPort;
    private String uid;
    private String userName;
    private String devicesId;
    private String devicesName;

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getIpPort() {
        return ipPort;
    }

    public void setIpPort(String ipPort) {
        this.ipPort = ipPort;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDevicesId() {
        return devicesId;
    }

    public void setDevicesId(String devicesId) {
        this.devicesId = devicesId;
    }

    public String getDevicesName() {
        return devicesName;
    }

    public void setDevicesName(String devicesName) {
        this.devicesName = devicesName;
    }
}
