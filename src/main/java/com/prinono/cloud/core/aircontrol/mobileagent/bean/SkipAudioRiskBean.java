package com.prinono.cloud.core.aircontrol.mobileagent.bean;

import java.io.Serializable;

/**
 * Answer of rcmnq/mirrorAudioSkip: whether the check may be skipped.
 */
public class SkipAudioRiskBean implements Serializable {
    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
