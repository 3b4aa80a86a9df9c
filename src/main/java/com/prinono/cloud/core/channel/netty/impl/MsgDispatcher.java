package com.prinono.cloud.core.channel.netty.impl;

import com.prinono.cloud.core.channel.netty.OnEventCallback;
import com.prinono.cloud.core.channel.tcp.TCPResponse;

/**
 * Hands every decoded frame that leaves the pipeline to the channel's owner.
 */
public class MsgDispatcher {

    private volatile OnEventCallback callback;

    public void setOnEventListener(OnEventCallback callback) {
        this.callback = callback;
    }

    public void receivedMsg(TCPResponse msg) {
        OnEventCallback cb = callback;
        if (cb != null && msg != null) {
            cb.dispatchMsg(msg);
        }
    }
}
