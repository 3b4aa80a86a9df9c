package com.prinono.cloud.core.aircontrol.mobileagent.screencapture;

/**
 * Every method is static and native and takes no encoder handle. The bodies are supplied through
 * JNI.
 */
public class WjEncoder {
    public static native boolean onCaptureOneFrame(long timestamp);

    public static native void releaseEncoder();

    public static native void resetConfig(EncoderConfig encoderConfig);

    public static native void setEncoderBitrate(int bitrate);

    public static native void setEncoderFps(int fps);

    public static native void setEncoderResolution(int width, int height);

    public static native boolean startEncoder(EncoderConfig encoderConfig, RefreshCodecCallback refreshCodecCallback);

    public static native void stopEncoder();
}
