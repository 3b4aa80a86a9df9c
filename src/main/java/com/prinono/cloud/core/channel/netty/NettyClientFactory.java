package com.prinono.cloud.core.channel.netty;

import com.prinono.cloud.core.channel.netty.impl.NettyTcpClientImpl;

/**
 * Holds the one TCP client of the gateway channel.
 */
public class NettyClientFactory {

    private static volatile NettyTcpClientImpl imsClient;

    public static NettyTcpClientImpl getIMSClient() {
        if (imsClient == null) {
            synchronized (NettyClientFactory.class) {
                if (imsClient == null) {
                    imsClient = new NettyTcpClientImpl();
                }
            }
        }
        return imsClient;
    }
}
