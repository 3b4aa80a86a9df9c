package com.prinono.cloud.core.channel;

/**
 * State and traffic of a channel: connected (authenticated), connecting, disconnected with a code,
 * and every message that is not a reply to a pending request.
 */
public interface OnChannelListener {

    void onConnect();

    void onConnecting();

    void onDisConnect(int code);

    void onReceive(MsgWrapper msgWrapper);
}
