/*
 * Holds one value, now, as a boxed Long that stays null until set, so unboxing it early throws
 * NullPointerException.
 */
package com.prinono.cloud.core.aircontrol.mobileagent.bean;

import java.io.Serializable;

public class ServerTimeInfo implements Serializable {
    private Long now;
    public Long getNow() {
        return now;
    }
    public void setNow(Long now) {
        this.now = now;
    }
}
