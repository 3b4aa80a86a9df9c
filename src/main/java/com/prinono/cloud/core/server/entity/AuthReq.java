package com.prinono.cloud.core.server.entity;

/**
 * Body of rcmnq/auth.
 */
public class AuthReq {
    public String uid;
    public String token;
    public String deviceid;
}
