package com.prinono.cloud.core.aircontrol.mobileagent.bean;

import java.io.Serializable;

/**
 * The video settings the controlling side asks the screen capture for: the longer side in
 * pixels, the bitrate, the frame rate and the codec.
 */
public class VideoConfigBean implements Serializable {
    public int maxSize;
    public int bitrate;
    public int fps;
    public int codecType;

    @Override
    public String toString() {
        return "VideoConfigBean{maxSize=" + maxSize + ", bitrate=" + bitrate + ", fps=" + fps
                + ", codecType=" + codecType + "}";
    }
}
