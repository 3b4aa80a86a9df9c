package com.prinono.cloud.core.server.bean;

/**
 * Body of rcmnq/sfid.
 */
public class IDReq {
    public String uid;
    public String token;
    public String deviceid;
    public int sfnum;
}
