/*
 * Payload kinds keyed by integer code. valueOf(int) maps a code back to its constant by a linear
 * scan of values().
 */
package com.bralavan.wujienetlib;

public enum WJPayloadType {
    /** 未知 */
    WJ_PAYLOAD_UNKOWN(-1),
    /** 无效 */
    WJ_PAYLOAD_NONE(0),
    /** Opus */
    WJ_PAYLOAD_AUDIO_OPUS(1),
    /** H.264 */
    WJ_PAYLOAD_VIDEO_H264(2),
    /** H.265 */
    WJ_PAYLOAD_VIDEO_HEVC(3),
    ;

    private int value;

    /**
     * An unlisted code such as 4 returns null, not an exception; -1 gives WJ_PAYLOAD_UNKOWN.
     */
    public static WJPayloadType valueOf(int value) {
        for(WJPayloadType type : WJPayloadType.values()) {
            if(type.getValue() == value) {
                return type;
            }
        }
        return null;
    }

    private WJPayloadType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
