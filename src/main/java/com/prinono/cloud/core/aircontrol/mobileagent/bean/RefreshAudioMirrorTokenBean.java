/*
 * Serializable mutable record of five values, with aduseful, mirrorid, state and verifytime as
 * ints and sign as a string, each with a plain getter and setter.
 */
package com.prinono.cloud.core.aircontrol.mobileagent.bean;

import java.io.Serializable;

public class RefreshAudioMirrorTokenBean implements Serializable {
    /**
     * Unset int fields read as 0 and sign as null, so a getter cannot tell a missing value from a
     * real zero.
     */
    private int aduseful;
    private int mirrorid;
    private String sign;
    private int state;
    private int verifytime;

    public int getAduseful() {
        return aduseful;
    }

    public int getMirrorid() {
        return mirrorid;
    }

    public String getSign() {
        return sign;
    }

    public int getState() {
        return state;
    }

    public int getVerifytime() {
        return verifytime;
    }

    public void setAduseful(int aduseful) {
        this.aduseful = aduseful;
    }

    public void setMirrorid(int mirrorid) {
        this.mirrorid = mirrorid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setVerifytime(int verifytime) {
        this.verifytime = verifytime;
    }
}
