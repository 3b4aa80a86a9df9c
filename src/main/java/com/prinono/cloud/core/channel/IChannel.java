/*
 * Abstract contract for a message channel: connection-state queries, initial gateway settings,
 * listener registration, connect, message sending and disconnect.
 */
package com.prinono.cloud.core.channel;

import com.ld.projectcore.entity.NetGatewayResp;

public abstract class IChannel {

    public abstract boolean isConnected();

    public abstract boolean isConnecting();

    public abstract void setInitNet(NetGatewayResp netGatewayResp);

    public abstract void addListener(OnChannelListener listener);

    public abstract void removeListener(OnChannelListener listener);

    public abstract void connect();

    public abstract boolean sendMessage(MsgRequest msgRequest);

    public abstract void disConnect();
}
