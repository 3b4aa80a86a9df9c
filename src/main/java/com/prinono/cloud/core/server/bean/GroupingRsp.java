package com.prinono.cloud.core.server.bean;

/**
 * A group of the account, as the device list and rcmnq/createGroup return it.
 */
public class GroupingRsp {
    public int groupid;
    public String groupname;

    @Override
    public String toString() {
        return "GroupingRsp{groupid=" + groupid + ", groupname='" + groupname + "'}";
    }
}
