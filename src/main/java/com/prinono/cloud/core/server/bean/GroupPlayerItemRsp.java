package com.prinono.cloud.core.server.bean;

/**
 * A player in a group (rcmnq/list with grouptype groupmnqlist): its device and index.
 */
public class GroupPlayerItemRsp {
    public String rcmac;
    public int mnqsid;
    public String mnqname;
}
