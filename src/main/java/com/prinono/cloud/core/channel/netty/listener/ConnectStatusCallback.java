package com.prinono.cloud.core.channel.netty.listener;

/**
 * Socket state of the TCP client (before authentication).
 */
public interface ConnectStatusCallback {

    void onConnectFailed(Exception error);

    void onConnected();

    void onConnecting();
}
