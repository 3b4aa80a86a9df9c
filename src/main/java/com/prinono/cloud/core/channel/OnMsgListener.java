package com.prinono.cloud.core.channel;

/**
 * Reply to one MsgRequest sent over the channel.
 */
public interface OnMsgListener {

    void onReceive(MsgWrapper msgWrapper);
}
