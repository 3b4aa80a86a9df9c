package com.prinono.cloud.core.aircontrol.mobileagent.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * What the controller needs to pull a controlled phone's screen: the phone's device id, the uid
 * the stream is subscribed under and the stream id the phone published.
 */
public class Phone2PhoneReqInfo implements Serializable {

    private String deviceId;
    private String deviceUid;
    private String videoStreamId;

    public Phone2PhoneReqInfo(String deviceId, String deviceUid, String videoStreamId) {
        this.deviceId = deviceId;
        this.deviceUid = deviceUid;
        this.videoStreamId = videoStreamId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public String getVideoStreamId() {
        return videoStreamId;
    }

    /**
     * All three are set: a stream can be pulled.
     */
    public boolean isComplete() {
        return !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(deviceUid) && !TextUtils.isEmpty(videoStreamId);
    }
}
