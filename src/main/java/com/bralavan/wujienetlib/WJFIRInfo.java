/*
 * Holds three int fields of an FIR report and formats them as WJFIRInfo[payloadType=…, type=…,
 * maxIndex=…].
 */
package com.bralavan.wujienetlib;

public class WJFIRInfo {
    public int payloadType;
    public int type;
    public int maxIndex;

    @Override
    public String toString() {
        return "WJFIRInfo[payloadType=" + payloadType + ", type=" + type + ", maxIndex=" + maxIndex + "]";
    }
}
