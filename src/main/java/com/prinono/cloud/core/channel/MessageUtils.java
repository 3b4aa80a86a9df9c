/*
 * Builds outgoing command messages and turns TCP responses into `MsgWrapper` objects. Outgoing
 * messages take the user and device ids from `UserVipHelper`. `getNextSeq` hands out increasing
 * sequence numbers from a shared atomic counter. `buildMsgWrapper` maps the response source id
 * back to a channel id through `sChannelToSourceMap`, which `setChannel` fills. It then decodes
 * the body by its message type into a protobuf message or a response-body object.
 */
package com.prinono.cloud.core.channel;

import android.text.TextUtils;

import com.brinonex.protobuf.proto.LdServerBody;
import com.brinonex.protobuf.proto.LdServerMessage;
import com.brinonex.protobuf.proto.LdServerVoiceChat;
import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.channel.tcp.TCPResponse;
import com.prinono.cloud.core.channel.tcp.message.ChangeResponseBody;
import com.prinono.cloud.core.channel.tcp.message.DeviceResponseBody;
import com.prinono.cloud.core.channel.tcp.message.PushResponseBody;
import com.prinono.cloud.core.channel.tcp.message.UserResponseBody;

import app.user.UserVipHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageUtils {

    private static final String TAG = "Tcp--";
    /**
     * The counter starts at 0, so the first `getNextSeq()` returns 1. It is shared by all callers
     * and wraps to negative after `Integer.MAX_VALUE`.
     */
    private static AtomicInteger totalSeq = new AtomicInteger();

    /**
     * setChannel stores channelId as the key and sourceId as the value. buildMsgWrapper looks up
     * the response source id among the values and, if it is found, uses its key as the wrapper
     * channel id.
     */
    public static Map<String, String> sChannelToSourceMap = new HashMap<>(); //channelid 与sourceid 关系
    NettyTcpChannel nettyTcpChannel;

    /**
     * Builds a `CommandReq` message for the emulator index `uniIndex`, carrying `parameter` as its
     * command text.
     */
    public static LdMessage.Msg getCommand(int uniIndex, String parameter) {

        LdMessage.Msg.Type type = LdMessage.Msg.Type.CommandReq;

        LdMessage.Msg msg = LdMessage.Msg.newBuilder().setUid(UserVipHelper.getUserId()).setType(type)
                .setUniIndexEmu(uniIndex)
                .setCommandReq(LdMessage.CommandReq.newBuilder().setParameter(parameter).build())
                .setDeviceID(UserVipHelper.getSourceId()).build();
        return msg;
    }

    /**
     * Builds a message with only a type, no command body, and emulator index -1.
     */
    public static LdMessage.Msg getCommand(LdMessage.Msg.Type type) {
        LdMessage.Msg msg = LdMessage.Msg.newBuilder().setUid(UserVipHelper.getUserId()).setType(type)
                .setUniIndexEmu(-1).setDeviceID(UserVipHelper.getSourceId()).build();
        return msg;
    }


    public MessageUtils(NettyTcpChannel client) {
        this.nettyTcpChannel = client;
    }

    public static int getNextSeq() {
        // `addAndGet` makes each concurrent caller get a distinct value.
        return totalSeq.addAndGet(1); //相当于++i
    }

    public static MsgWrapper buildMsgWrapper(TCPResponse response, boolean isResponseData) {
        MsgWrapper wrapper = new MsgWrapper();
        // The channel id defaults to the source id as text. For example, after `setChannel("ch1",
        // "42")` a response from source 42 gets `"ch1"`, while an unmapped source 7 keeps `"7"`.
        // The lookup scans every entry. If several channels share one source id, the first one met
        // in `HashMap` order wins.
        String sourceId = String.valueOf(response.getSourceId());
        wrapper.channelId = sourceId;
        for (Map.Entry<String, String> entry : sChannelToSourceMap.entrySet()) {
            if (sourceId.equals(entry.getValue())) {
                wrapper.channelId = entry.getKey();
                break;
            }
        }
        // Each branch catches its own parse failure, leaving `msg` null. The header fields below
        // are still filled in, so callers must allow for a null `msg`. The command branch drops
        // the error without logging it.
        if (response.getMsgType() == MessageType.MSG_TYPE_COMMAND) {
            try {
                wrapper.msg = LdMessage.Msg.parseFrom(response.body());
            } catch (Throwable e) {

            }
        } else if (response.getMsgType() == MessageType.MSG_TYPE_PUSH) {
            try {
                // Push, device, change and user bodies all arrive as an `LdServerBody.Msg`. Each
                // branch reads one sub-message and copies its fields into a response-body object.
                LdServerBody.PopUpPush popPush = LdServerBody.Msg.parseFrom(response.body()).getPopUpPush();
                if (null != popPush) {
                    PushResponseBody popPushResponseBody = new PushResponseBody();
                    popPushResponseBody.msgType = popPush.getMsgType();
                    popPushResponseBody.imgurl = popPush.getImgurl();
                    popPushResponseBody.linkurl = popPush.getLinkurl();
                    popPushResponseBody.title = popPush.getTitle();
                    popPushResponseBody.content = popPush.getContent();
                    popPushResponseBody.contentjson = popPush.getContentjson();
                    popPushResponseBody.type = popPush.getType();
                    popPushResponseBody.msgid = popPush.getMsgid();
                    popPushResponseBody.channelid = popPush.getChannelid();
                    wrapper.msg = popPushResponseBody;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (response.getMsgType() == MessageType.MSG_TYPE_DEVICE) {
            try {
                LdServerBody.UndockPush undockPush = LdServerBody.Msg.parseFrom(response.body()).getUndockPush();
                DeviceResponseBody deviceResponseBody = new DeviceResponseBody();
                deviceResponseBody.serverTime = undockPush.getServerTime();
                deviceResponseBody.changeType = undockPush.getChangeType();
                deviceResponseBody.residuetime = undockPush.getResiduetime();
                deviceResponseBody.recoveryMsg = undockPush.getRecoveryMsg();
                wrapper.msg = deviceResponseBody;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (response.getMsgType() == MessageType.MSG_TYPE_CHANGE) {
            try {
                LdServerBody.BizChangePush bizChangePush = LdServerBody.Msg.parseFrom(response.body()).getBizChangePush();
                ChangeResponseBody changeResponseBody = new ChangeResponseBody();
                changeResponseBody.serverTime = bizChangePush.getServerTime();
                changeResponseBody.changeType = bizChangePush.getChangeType();
                changeResponseBody.operate = bizChangePush.getOperate();
                changeResponseBody.listId = bizChangePush.getListId();
                changeResponseBody.detailid = bizChangePush.getDetailid();
                changeResponseBody.replenish = bizChangePush.getReplenish();
                wrapper.msg = changeResponseBody;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else if (response.getMsgType() == MessageType.MSG_TYPE_USER) {
            try {
                LdServerBody.UserChangePush userChangePush = LdServerBody.Msg.parseFrom(response.body()).getUserChangePush();
                UserResponseBody userResponseBody = new UserResponseBody();
                userResponseBody.serverTime = userChangePush.getServerTime();
                userResponseBody.changeType = userChangePush.getChangeType();
                userResponseBody.uid = userChangePush.getUid();
                userResponseBody.username = userChangePush.getUsername();
                userResponseBody.portrait = userChangePush.getPortrait();
                wrapper.msg = userResponseBody;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else if (response.getMsgType() == MessageType.MSG_TYPE_CHAT) {
            try {
                wrapper.msg = LdServerVoiceChat.VoiceChatRsp.parseFrom(response.body());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else if (response.getMsgType() == MessageType.MSG_TYPE_IM) {
            try {
                wrapper.msg = LdServerMessage.ServerMsg.parseFrom(response.body());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            // Any type without a branch, including account and heartbeat, keeps the raw body as
            // `msg`.
            wrapper.msg = response.body();
        }
        // These header fields are set for every message type and do not depend on whether decoding
        // succeeded.
        wrapper.isResponseMsg = isResponseData;
        wrapper.msgId = response.getMsgType();
        wrapper.error = response.getError();
        wrapper.reqId = response.getResponseSeqId();
        wrapper.respId = response.getRequestSeqId();
        return wrapper;
    }

    public static void setChannel(String channelId, String sourceId) {
        // Empty or null ids are ignored. A second call with the same `channelId` replaces its
        // earlier source id.
        if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(sourceId)) {
            sChannelToSourceMap.put(channelId, sourceId);
        }
    }

}
