/*
 * Serializable holder with four public mutable fields and no behaviour of its own.
 */
package com.prinono.cloud.core.channel.tcp.message;

import java.io.Serializable;

public class DeviceResponseBody implements Serializable {
    private static final long serialVersionUID = 1L;

    public int changeType;
    public long serverTime;
    public int residuetime;
    public String recoveryMsg;
}
