/*
 * Builds the pipeline for each new socket. Inbound bytes pass through the length framer,
 * DecodeHandler, LoginAuthRespHandler and finally TCPReadHandler, while EncodeHandler handles
 * outbound writes; each handler is added under its simple class name.
 */
package com.prinono.cloud.core.channel.netty.handler;

import com.prinono.cloud.core.channel.netty.impl.NettyTcpClientImpl;
import com.prinono.cloud.core.channel.tcp.codec.DecodeHandler;
import com.prinono.cloud.core.channel.tcp.codec.EncodeHandler;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

public class TCPChannelInitializerHandler extends ChannelInitializer<SocketChannel> {

    private NettyTcpClientImpl imsClient;

    public TCPChannelInitializerHandler(NettyTcpClientImpl imsClient) {
        this.imsClient = imsClient;
    }

    @Override
    public void initChannel(SocketChannel ch) throws Exception {
        ChannelPipeline pipeline = ch.pipeline();

        pipeline.addLast(EncodeHandler.class.getSimpleName(), new EncodeHandler(imsClient));
        // Reads a 4-byte length at offset 0 that counts itself, hence the -4 adjustment: a length
        // of 20 gives a 20-byte frame holding 16 bytes of payload. No bytes are stripped, and
        // frames over 4 MiB are rejected.
        pipeline.addLast(LengthFieldBasedFrameDecoder.class.getSimpleName(),new LengthFieldBasedFrameDecoder( 4 * 1024 * 1024, 0, 4, -4, 0));
        pipeline.addLast(DecodeHandler.class.getSimpleName(), new DecodeHandler());
        pipeline.addLast(LoginAuthRespHandler.class.getSimpleName(), new LoginAuthRespHandler(imsClient));
        pipeline.addLast(TCPReadHandler.class.getSimpleName(), new TCPReadHandler(imsClient));

    }
}
