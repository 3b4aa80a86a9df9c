/*
 * Bundles the device list, the registered device and the gateway info into one result that Gson
 * fills from a single response.
 */
package com.prinono.cloud.core.server.bean;

import com.google.gson.annotations.SerializedName;
import com.ld.projectcore.entity.NetGatewayResp;

/**
 * Maps the "alllist", "rcDeviceList" and "netGatewayInfo" keys. toString guards regDevice,
 * allDeviceList and netGateway against null.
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
        // The label reads DeviceInfoResult and the text opens with a comma; with all three parts
        // null the output is DeviceInfoResult{, allDeviceList=, rcDeviceList=, netGatewayInfo=}.
        return "DeviceInfoResult{" +
                ", allDeviceList=" + (allDeviceList == null ? "" : allDeviceList.toString()) +
                ", rcDeviceList=" + (regDevice == null ? "" : regDevice.toString()) +
                ", netGatewayInfo=" + (netGateway == null ? "" : netGateway.toString()) +
                '}';
    }

}
