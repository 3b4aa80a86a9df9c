package com.prinono.cloud.core.channel.netty;

import com.prinono.cloud.core.channel.tcp.TCPResponse;

/**
 * What the TCP client needs from its owner: where decoded frames go, sequence numbers, the auth
 * material of the gateway, and the app's state.
 */
public interface OnEventCallback {

    void dispatchMsg(TCPResponse msg);

    int getNextSeq();

    String getRsaPrivateKey();

    String getToken();

    boolean isAirControl();

    boolean isAppOnBackground();

    boolean isNetworkAvailable();
}
