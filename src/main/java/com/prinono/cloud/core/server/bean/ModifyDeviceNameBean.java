package com.prinono.cloud.core.server.bean;

/**
 * Body of rcmnq/modify for a device rename (optype "device" or "mobile").
 */
public class ModifyDeviceNameBean {
    public String uid;
    public String token;
    public String deviceid;
    public String devicename;
    public String rcmac;
    public int mnqsid;
    public String optype;
    public String mnqname;
    public String clienttype;
}
