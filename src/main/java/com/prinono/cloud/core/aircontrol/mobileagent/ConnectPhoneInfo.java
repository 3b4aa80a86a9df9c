package com.prinono.cloud.core.aircontrol.mobileagent;

import com.ld.cloud.core.LdMessage;

import java.io.Serializable;

/**
 * A connect request another device (phone or PC) sent to this phone for air control: who asks,
 * and the video it wants. It travels between the confirm dialog, the permission screens and the
 * screen capture service as the "CONNECT_PHONE_REQ" extra.
 */
public class ConnectPhoneInfo implements Serializable {
    public long deviceID;
    public String deviceName;
    public LdMessage.DevicesType devicesType;
    public String wjUid;
    public String userName;
    public String clientType;
    public String ipPort;
    public int bitrate;
    public int fps;
    public int maxSize;
    public int codecType;
    public int mode;

    public static ConnectPhoneInfo from(LdMessage.AirControlConnectReq req) {
        ConnectPhoneInfo info = new ConnectPhoneInfo();
        info.deviceID = req.getDeviceID();
        info.deviceName = req.getDeviceName();
        info.devicesType = req.getDevicesType();
        info.wjUid = req.getWjUid();
        info.userName = req.getUserName();
        info.clientType = req.getClientType();
        info.ipPort = req.getIpPort();
        info.bitrate = req.getBitrate();
        info.fps = req.getFps();
        info.maxSize = req.getMaxSize();
        info.mode = req.getMode();
        return info;
    }

    @Override
    public String toString() {
        return "ConnectPhoneInfo{deviceID=" + deviceID + ", deviceName=" + deviceName + ", devicesType=" + devicesType
                + ", clientType=" + clientType + ", bitrate=" + bitrate + ", fps=" + fps + ", maxSize=" + maxSize
                + ", codecType=" + codecType + ", mode=" + mode + "}";
    }
}
