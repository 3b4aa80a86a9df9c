package com.bralavan.wujienetlib;

/**
 * The numbers are the sample rates in Hz, with 0 meaning unknown.
 */
public enum WJAudioSampleRate {
    UNKNOWN(0),
    RATE_8000(8000),
    RATE_16000(16000),
    RATE_32000(32000),
    RATE_44100(44100),
    RATE_48000(48000);

    private int value;

    WJAudioSampleRate(int value) {
        this.value = value;
    }

    /**
     * Linear search; returns null for an unlisted rate.
     */
    public static WJAudioSampleRate getWJAudioSampleRate(int value) {
        for (WJAudioSampleRate rate : WJAudioSampleRate.values()) {
            if (rate.value == value) {
                return rate;
            }
        }
        return null;
    }

    public int value() {
        return value;
    }
}
