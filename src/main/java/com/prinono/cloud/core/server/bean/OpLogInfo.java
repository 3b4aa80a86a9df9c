package com.prinono.cloud.core.server.bean;

/**
 * One player of an operation-log request.
 */
public class OpLogInfo {
    public String rcmac;
    public int msid;
}
