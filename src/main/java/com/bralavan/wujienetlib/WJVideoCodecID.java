/*
 * Video codec kinds keyed by integer code. getWJVideoCodecID looks a constant up by that code.
 */
package com.bralavan.wujienetlib;

public enum WJVideoCodecID {

    /** 默认格式 */
    DEFAULT(0),

    /** SVC格式 */
    SVC(1),    

    /** VP8格式 */
    VP8(2),

    /** 主流H265格式 */
    H265(3),

    /** H264双流 */
    H264_DUAL_STREAM(4),

    /** 不支持 */
    UNKNOWN(100),

	;

    private int value;
    
    private WJVideoCodecID(int value){
	    this.value = value;
    }

    /**
     * The scan compares each constant's value(). A code of 100 gives UNKNOWN, but an unlisted code
     * such as 5 gives null.
     */
    public static WJVideoCodecID getWJVideoCodecID(int code) {
        WJVideoCodecID[] wjVideoCodecIDArr = WJVideoCodecID.values();
        for (WJVideoCodecID wjVideoCodecID : wjVideoCodecIDArr){
            if (wjVideoCodecID.value() == code){
                return wjVideoCodecID;
            }
        }
        return null;
    }

    public int value(){
        return value;
    }
};
