package com.prinono.cloud.core.server.entity;

/**
 * Body of rcmnq/recovery and rcmnq/recoveryAll: the shared player taken back.
 */
public class RecycleEumReq {
    public String uid;
    public String token;
    public String deviceid;
    public int mnqid;
    public String rcmac;
    public String mnqsid;
    public String shareuid;
    public int isall;
}
