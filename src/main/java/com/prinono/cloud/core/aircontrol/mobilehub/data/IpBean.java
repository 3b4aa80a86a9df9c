/*
 * A serializable holder for a single ipport string, read and written through its getter and
 * setter.
 */
package com.prinono.cloud.core.aircontrol.mobilehub.data;

import java.io.Serializable;

public class IpBean implements Serializable {

    String ipport;

    public String getIpport() {
        return ipport;
    }

    public void setIpport(String ipport) {
        this.ipport = ipport;
    }
}
