package com.prinono.cloud.core.server.bean;

/**
 * rcmnq/regDevice's answer: the source id the server gave this installation for the user.
 */
public class RegisterDeviceBean {
    public String sourceid;

    @Override
    public String toString() {
        return "RegisterDeviceBean{sourceid='" + sourceid + "'}";
    }
}
