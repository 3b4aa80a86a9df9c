/*
 * Source stream kinds keyed by integer code. valueOf(int) scans values() for a matching code.
 */
package com.bralavan.wujienetlib;

/**
 * 源流类型
 */
public enum WJSourceStreamType {
    /** 无效 */
    SST_INVALID(0),
    /** 公共流 */
    SST_PUBLIC(1),
    /** 私有流 */
    SST_PRIVATE(2),
    ;

    private int value;

    /**
     * An unlisted code such as 3 returns null; 0 gives SST_INVALID.
     */
    public static WJSourceStreamType valueOf(int value) {
        for(WJSourceStreamType type : WJSourceStreamType.values()) {
            if(type.getValue() == value) {
                return type;
            }
        }
        return null;
    }

    private WJSourceStreamType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
