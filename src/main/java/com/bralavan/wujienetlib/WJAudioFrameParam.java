/*
 * Pairs a sample rate with a channel setting, defaulting to an UNKNOWN rate and the MONO channel.
 */
package com.bralavan.wujienetlib;

public class WJAudioFrameParam {
    public WJAudioSampleRate sampleRate;
    public WJAudioChannel channel;

    public WJAudioFrameParam() {
        sampleRate = WJAudioSampleRate.UNKNOWN;
        channel = WJAudioChannel.MONO;
    }
}
