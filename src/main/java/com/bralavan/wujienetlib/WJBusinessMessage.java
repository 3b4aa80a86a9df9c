/*
 * Holds the source ids, type, payload bytes and sequence number of one message passed to
 * onBusinessMsg.
 */
package com.bralavan.wujienetlib;

public class WJBusinessMessage {
    public String srcDid;
    public String srcUid;
    public int messageType;
    public byte[] content;
    public int seq;
}
