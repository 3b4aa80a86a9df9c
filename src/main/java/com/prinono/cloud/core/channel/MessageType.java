/*
 * Numeric message-type codes carried in TCP responses; `MessageUtils.buildMsgWrapper` chooses how
 * to decode a body by comparing against these values.
 */
package com.prinono.cloud.core.channel;

public class MessageType {

    /**
     * Account (1) and heartbeat (2) have no branch in `buildMsgWrapper`, so their bodies stay as
     * raw bytes.
     */
    public static final int MSG_TYPE_ACCOUNT = 1;//账户信息
    public static final int MSG_TYPE_HEARTBEAT = 2;//心跳协议
    public static final int MSG_TYPE_COMMAND = 10001;//遥控协议
    public static final int MSG_TYPE_PUSH = 10003;//推送通知
    public static final int MSG_TYPE_DEVICE = 10004;//设备变化
    public static final int MSG_TYPE_CHANGE = 10005;//业务发生变化
    public static final int MSG_TYPE_USER = 10007;//用户状态变化
    public static final int MSG_TYPE_CHAT = 10009;//语音聊天
    public static final int MSG_TYPE_IM = 10010;//IM消息

}
