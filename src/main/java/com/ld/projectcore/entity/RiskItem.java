package com.ld.projectcore.entity;

/**
 * Risk scores the server gives a device or connection: risk (100..199 warns), risk2 (100..200
 * warns) and risk3 (200 and more is a proxy).
 */
public class RiskItem {
    public int risk;
    public int risk2;
    public int risk3;
    public String username;

    @Override
    public String toString() {
        return "RiskItem{risk=" + risk + ", risk2=" + risk2 + ", risk3=" + risk3 + '}';
    }
}
