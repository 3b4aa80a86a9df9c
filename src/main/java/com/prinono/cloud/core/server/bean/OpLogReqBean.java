package com.prinono.cloud.core.server.bean;

import java.util.List;

/**
 * Body of rcmnq/getMnqOpLog: the players whose operation log is asked for.
 */
public class OpLogReqBean {
    public String uid;
    public String token;
    public String deviceid;
    public List<OpLogInfo> rcmnqlist;
}
