package com.prinono.cloud.core.server.bean;

/**
 * One entry of a player's operation log: who operated it and when ("yyyy-MM-dd HH:mm:ss").
 */
public class OpLogBean {
    public String uid;
    public String updatetime;
}
