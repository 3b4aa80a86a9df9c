/*
 * Enum of frame kinds with int codes 0 to 5. valueOf(int) returns the constant with the matching
 * code, or null for any other code, for example 6 or -1.
 */
package com.bralavan.wujienetlib;

public enum WJFrameType {
    FT_INVALID(0),
    FT_AUDIO(1),

    FT_IDR(2),	// 关键帧
    FT_I(3),	// 强参考帧
    FT_GDR(4),	// 滚动GDR帧
    FT_P(5);

	private int value;
	
	WJFrameType(int value) {
		this.value = value;
	}

    public static WJFrameType valueOf(int value){
        WJFrameType[] frameTypes = WJFrameType.values();
        for (WJFrameType frameType : frameTypes){
        	if(frameType.value == value){
        		return frameType;
			}
		}
        return null;
    }

	public int getValue() {
		return value;
	}
}
