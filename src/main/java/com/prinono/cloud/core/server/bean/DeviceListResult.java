/*
 * Groups device groups, PC devices and phone devices into one result whose lists Gson fills from
 * the "grouplist", "pclist" and "phonelist" keys.
 */
package com.prinono.cloud.core.server.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceListResult {

    @SerializedName("grouplist")
    public List<GroupingRsp> groupList;
    @SerializedName("pclist")
    public List<UserDeviceBean> deviceList;
    @SerializedName("phonelist")
    public List<UserDeviceBean> phonelist;
    public int deviceListSeq;

    @Override
    public String toString() {
        return "DeviceListResult{" +
                "groupList=" + groupList +
                ", deviceList=" + deviceList +
                ", phonelist=" + phonelist +
                '}';
    }
}
