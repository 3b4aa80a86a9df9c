package com.prinono.cloud.core.aircontrol.mobileagent.bean;

import java.io.Serializable;

/**
 * Answer of rcmnq/mirrorAudioVerify: the verify state.
 */
public class AudioVerifyBean implements Serializable {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
