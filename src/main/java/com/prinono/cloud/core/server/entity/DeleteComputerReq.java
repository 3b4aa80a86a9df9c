package com.prinono.cloud.core.server.entity;

/**
 * Body of rcmnq/delDevice.
 */
public class DeleteComputerReq {
    public String uid;
    public String token;
    public String deviceid;
    public String devicename;
    public String rcmac;
    public int pcid;
    public String optype;
    public String clienttype;
}
