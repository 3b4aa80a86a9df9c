package com.prinono.cloud.core.server.entity;

/**
 * Body of rcmnq/share and rcmnq/modify for a player: the caller, the player and the change.
 */
public class DeviceReq {
    public String uid;
    public String token;
    public String deviceid;
    public String optype;
    public String rcmac;
    public String mnqsid;
    public String mnqname;
    public String devicename;
    public String shareuname;
    public int optionauth;
    public int isob;
}
