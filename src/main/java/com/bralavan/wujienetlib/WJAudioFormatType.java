/*
 * Enum of sample formats tied to int codes from -1 to 12. valueOf(int) overloads the generated
 * valueOf(String) and searches all constants. It returns null when no code matches, for example
 * 13.
 */
package com.bralavan.wujienetlib;

public enum WJAudioFormatType {
    WJ_SAMPLE_FMT_NONE(-1),
    WJ_SAMPLE_FMT_U8(0),
    WJ_SAMPLE_FMT_S16(1),
    WJ_SAMPLE_FMT_S32(2),
    WJ_SAMPLE_FMT_FLT(3),
    WJ_SAMPLE_FMT_DBL(4),

    WJ_SAMPLE_FMT_U8P(5),
    WJ_SAMPLE_FMT_S16P(6),
    WJ_SAMPLE_FMT_S32P(7),
    WJ_SAMPLE_FMT_FLTP(8),
    WJ_SAMPLE_FMT_DBLP(9),

    WJ_SAMPLE_FMT_S64(10),
    WJ_SAMPLE_FMT_S64P(11),        ///< signed 64 bits, planar

    /**
     * Code 12 is one past the last real format, so it equals the count of formats numbered 0 to
     * 11.
     */
    WJ_SAMPLE_FMT_NB(12);

    private int value;

    WJAudioFormatType(int value) {
        this.value = value;
    }

    public static WJAudioFormatType valueOf(int value){
        WJAudioFormatType[] audioFormatTypes = values();
        for (WJAudioFormatType type : audioFormatTypes){
            if(type.value == value){
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
