/*
 * Enum of channel layouts paired with int codes. getWJAudioChannel finds the constant by scanning
 * every value in order and returns null for any code other than 0, 1 or 2.
 */
package com.bralavan.wujienetlib;

public enum WJAudioChannel {
    UNKNOWN(0),
    MONO(1),
    STEREO(2);

    private int value;

    WJAudioChannel(int value) {
        this.value = value;
    }

    public static WJAudioChannel getWJAudioChannel(int value){
        WJAudioChannel[] channels = WJAudioChannel.values();
        for (WJAudioChannel channel : channels){
            if(channel.value == value){
                return channel;
            }
        }
        return null;
    }

    public int value(){
        return value;
    }
}
