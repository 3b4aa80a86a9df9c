/*
 * Serializable holder for one list of strings, astrict_package, whose getter and setter pass the
 * same list reference through without copying.
 */
package com.prinono.cloud.core.aircontrol.mobileagent.bean;

import java.io.Serializable;
import java.util.List;

public class CallSmsBean implements Serializable {
    private List<String> astrict_package;

    public List<String> getAstrict_package() {
        return astrict_package;
    }

    public void setAstrict_package(List<String> astrict_package) {
        this.astrict_package = astrict_package;
    }
}
