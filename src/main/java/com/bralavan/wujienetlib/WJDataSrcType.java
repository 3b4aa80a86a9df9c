/*
 * Enum of data source kinds with int codes 0 to 3. valueOf(int) scans values() and returns the
 * constant with the matching code, or null for any other. The value field is declared after the
 * constructor, but the constructor still assigns it.
 */
package com.bralavan.wujienetlib;

public enum WJDataSrcType {
    WJDST_UNKNOWN(0),	///< 未知数据源
    WJDST_SERVICE(1),	///< 来自服务的数据
    WJDST_FIR(2),		///< 来自FIR优化的数据
    WJDST_REPEAT(3);	///< 重复的数据

    WJDataSrcType(int value) {
        this.value = value;
    }

    public static WJDataSrcType valueOf(int value){
        WJDataSrcType[] dataSrcTypes = values();
        for (WJDataSrcType dataSrcType : dataSrcTypes){
            if(dataSrcType.value == value){
                return dataSrcType;
            }
        }
        return null;
    }

    private int value;

    public int getValue() {
        return value;
    }
}
