/*
 * Holds an audio sample rate and a long channel layout that are passed to the WJAVFrameSource
 * Publish factories.
 */
package com.bralavan.wujienetlib;

public class WJAudioCodecParam {
    public int sampleRate;
    public long layout;
}
