package com.prinono.cloud.core.server.bean;

import com.google.gson.annotations.SerializedName;
import com.ld.projectcore.entity.NetGatewayResp;

/**
 * Maps the "alllist", "rcDeviceList" and "netGatewayInfo" keys. toString guards only regDevice
 * against null; it dereferences allDeviceList and netGateway directly.
 */
public class DeviceStartResult {


    @SerializedName("alllist")
    public DeviceListResult allDeviceList;
    @SerializedName("rcDeviceList")
    public RegisterDeviceBean regDevice;
    @SerializedName("netGatewayInfo")
    public NetGatewayResp netGateway;


    @Override
    public String toString() {
        return "DeviceInfoResult{" +
                ", allDeviceList=" + allDeviceList.toString() +
                ", rcDeviceList=" + (regDevice == null ? "" : regDevice.toString()) +
                ", netGatewayInfo=" + netGateway.toString() +
                '}';
    }

}
