/*
 * Describes one outgoing TCP request: ids, optional raw server message bytes, a protobuf body, the
 * response listener, timeout, retry count, target channel and whether no response is expected.
 */
package com.prinono.cloud.core.channel;

import com.ld.cloud.core.LdMessage;

public class MsgRequest {

    public int reqId;
    public int msgId;
    public int serverMsgType;
    public int respId;
    public byte[] serverMsg;

    public OnMsgListener listener;
    public int timeout;
    public boolean sendOnly;
    public LdMessage.Msg msgBody;
    public int retryCount;
    public String channelId;


    @Override
    public String toString() {
        // `msgType` prints as empty when there is no body.
        return "MsgRequest{" +
                "msgId=" + msgId +
                ", msgType=" + (msgBody != null ? msgBody.getType() : "") +
                ", channelId='" + channelId + '\'' +
                ", timeout=" + timeout +
                ", sendOnly=" + sendOnly +
                ", retryCount=" + retryCount +
                '}';
    }

    /**
     * Returns `UNRECOGNIZED` instead of null when no body is set, so callers can compare without a
     * null check.
     */
    public LdMessage.Msg.Type getMsgType() {
        if (msgBody != null) return msgBody.getType();
        return LdMessage.Msg.Type.UNRECOGNIZED;
    }
}
