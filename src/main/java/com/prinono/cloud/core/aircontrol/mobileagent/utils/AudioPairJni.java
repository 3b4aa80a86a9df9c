package com.prinono.cloud.core.aircontrol.mobileagent.utils;

/**
 * Bridge to the native "audio-pair" library, which turns text into audio samples and back.
 */
public final class AudioPairJni {
    public static final AudioPairJni INSTANCE = new AudioPairJni();

    static {
        // Runs once, when the class is first used, so the native methods are bound before INSTANCE
        // can call them.
        System.loadLibrary("audio-pair");
    }

    public final native short[] encode(String text);

    public final native String decode(short[] samples);

    public final native void releaseDecoder();
}
