/*
 * Wraps one decoded TCP message. `msg` holds an `LdMessage.Msg` for command replies, a
 * response-body object or another protobuf for other types, raw bytes for unhandled types, or null
 * after a parse failure. The static helpers judge success from a TCP error code plus a message
 * body. The instance helpers fall back to neutral values when `msg` is not an `LdMessage.Msg`.
 */
package com.prinono.cloud.core.channel;

import com.ld.cloud.core.LdMessage;

/**
 * 针对Tcp应答消息的封装
 * 是否成功： error=0 && msg.errorCode = 0
 */
public class MsgWrapper {

    public boolean isResponseMsg;
    public String channelId;

    public int reqId;
    public int respId;
    public int msgId;

    public int error;
    public Object msg;

    public String desc;


    /**
     * 获取错误码（优先返回tcp返回的错误码）
     */
    public static int getMsgError(int tcpErrorCode, LdMessage.Msg msgBody) {
        // A non-zero TCP code wins. Otherwise the body's error number is used. -1 is returned when
        // both show no error, so `(0, body with ERR_NoError)` gives -1 as well.
        if (tcpErrorCode != 0) return tcpErrorCode;
        if (msgBody != null && msgBody.getErrorCode() != LdMessage.ErrorCode.ERR_NoError) {
            return msgBody.getErrorCode().getNumber();
        }
        return -1;
    }

    /**
     * 是否完全成功
     */
    public static boolean isMsgSuccess(int tcpErrorCode, LdMessage.Msg msgBody) {
        // A null body counts as failure even when the TCP code is 0.
        return isTcpMsgSuccess(tcpErrorCode) && msgBody != null && msgBody.getErrorCode() == LdMessage.ErrorCode.ERR_NoError;
    }

    /**
     * tcp协议传输是否是成功的
     */
    public static boolean isTcpMsgSuccess(int tcpErrorCode) {
        return tcpErrorCode == 0;
    }

    @Override
    public String toString() {
        LdMessage.ErrorCode errorCode = LdMessage.ErrorCode.ERR_NoError;
        LdMessage.Msg.Type msgType = null;
        if (msg != null && msg instanceof LdMessage.Msg) {
            errorCode = ((LdMessage.Msg) msg).getErrorCode();
            msgType = ((LdMessage.Msg) msg).getType();
        }
        return "MsgResponse{" +
                ", msgType=" + (msgType == null ? "" : msgType) +
                ", error=" + error +
                ", msgErrorCode=" + errorCode +
                ", channelId='" + channelId + '\'' +
                '}';
    }

    public LdMessage.ErrorCode getErrorCode() {
        // Bodies that are not an `LdMessage.Msg`, such as push bodies or a null `msg`, report
        // `ERR_NoError` here. Use `isSuccess()` to check success, because it also requires an
        // `LdMessage.Msg`.
        LdMessage.ErrorCode errorCode = LdMessage.ErrorCode.ERR_NoError;
        if (msg != null && msg instanceof LdMessage.Msg) {
            errorCode = ((LdMessage.Msg) msg).getErrorCode();
        }
        return errorCode;
    }


    public LdMessage.Msg.Type getMsgType() {
        // Returns null for any `msg` that is not an `LdMessage.Msg`.
        if (msg != null && msg instanceof LdMessage.Msg) {
            return ((LdMessage.Msg) msg).getType();
        }
        return null;
    }

    public boolean isSuccess() {
        // True only when the TCP error is 0 and `msg` is an `LdMessage.Msg` whose error code is
        // `ERR_NoError`.
        return error == 0 && msg instanceof LdMessage.Msg && ((LdMessage.Msg) msg).getErrorCode() == LdMessage.ErrorCode.ERR_NoError;
    }

}
