package com.prinono.cloud.core.aircontrol.mobileagent.bean;

import java.io.Serializable;

/**
 * Answer of rcmnq/audioMirrorRisk: the pair's risk level, 0 for none.
 */
public class AudioMirrorRiskBean implements Serializable {
    private int risk;

    public int getRisk() {
        return risk;
    }

    public void setRisk(int risk) {
        this.risk = risk;
    }

    public boolean hasRisk() {
        return risk != 0;
    }
}
