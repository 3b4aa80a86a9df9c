/*
 * Last inbound handler: it hands every decoded message to the client's dispatcher and turns a lost
 * channel or an exception into a reconnect. Replies of types 10001, 10009 and 10010 also cancel
 * the timeout of the request whose sequence id they answer.
 */
package com.prinono.cloud.core.channel.netty.handler;

import com.prinono.cloud.core.channel.netty.Debug;
import com.prinono.cloud.core.channel.netty.impl.NettyTcpClientImpl;
import com.prinono.cloud.core.channel.tcp.TCPResponse;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class TCPReadHandler extends ChannelInboundHandlerAdapter {
    private NettyTcpClientImpl imsClient;

    public TCPReadHandler(NettyTcpClientImpl imsClient) {
        this.imsClient = imsClient;
    }


    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        Channel channel = ctx.channel();

        Debug.d("channelInactive，channel=" + channel);

        // Closes the old channel and its context before asking the client to reconnect.
        if (channel != null) {
            channel.close();
            ctx.close();
        }

        // Each reconnect call site passes its own second argument (1100 from the heartbeat
        // timeout, 1200 here, 1300 on exceptions) along with a reason string.
        imsClient.resetConnect(1000, 1200, "TCPReadHandler channelInactive");
    }


    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {

        TCPResponse tcpResponse = (TCPResponse) msg;
        if (tcpResponse.getMsgType() == 10001
                || tcpResponse.getMsgType() == 10009
                || tcpResponse.getMsgType() == 10010) {
            //收到应答，移除对应请求的超时监听
            imsClient.getMsgTimeoutTimerManager().remove(tcpResponse.getResponseSeqId());
        }
        imsClient.getMsgDispatcher().receivedMsg(tcpResponse);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // Passes the exception on down the pipeline first, then closes the channel and reconnects.
        super.exceptionCaught(ctx, cause);
        Channel channel = ctx.channel();
        if (channel != null) {
            channel.close();
            ctx.close();
        }

        String errMsg = "TCPReadHandler exceptionCaught cause: " + cause.toString();
        imsClient.resetConnect(1000, 1300, errMsg);
    }
}
