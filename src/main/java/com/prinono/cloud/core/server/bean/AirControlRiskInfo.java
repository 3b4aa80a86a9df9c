/*
 * Holds one risk-check record as private fields behind getters and setters, and implements
 * Serializable so the record can be passed whole through Java object serialization.
 */
package com.prinono.cloud.core.server.bean;

import java.io.Serializable;

public class AirControlRiskInfo implements Serializable {

    private int mirrorid;
    private int qcuseful;
    private int risk;
    private String qrcode;
    private String sign;
    private String sourceid;
    /**
     * Has a getter but no setter, so through this class's own methods it keeps its default of 0
     * unless a mapper writes the field directly.
     */
    private long verifytime;

    public int getMirrorid() {
        return mirrorid;
    }

    public int getQcuseful() {
        return qcuseful;
    }

    public String getQrcode() {
        return qrcode;
    }

    public int getRisk() {
        return risk;
    }

    public String getSign() {
        return sign;
    }

    public String getSourceid() {
        return sourceid;
    }

    public long getVerifytime() {
        return verifytime;
    }

    public void setMirrorid(int mirrorid) {
        this.mirrorid = mirrorid;
    }

    public void setQcuseful(int qcuseful) {
        this.qcuseful = qcuseful;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setRisk(int risk) {
        this.risk = risk;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

}
