/*
 * Handles type-1 handshake replies: on success it recovers the session AES key, installs it in
 * both codecs, and starts heartbeats. The server's secret key arrives Base64-encoded inside the
 * protobuf confirm response, is RSA-decrypted with the client's Base64-decoded private key, and
 * its last 16 characters become the AES key for DecodeHandler and EncodeHandler. Every other
 * message type is passed on unchanged.
 */
package com.prinono.cloud.core.channel.netty.handler;

import com.brinonex.protobuf.proto.LdServerBody;
import com.prinono.cloud.core.channel.netty.Debug;
import com.prinono.cloud.core.channel.netty.impl.NettyTcpClientImpl;
import com.prinono.cloud.core.channel.tcp.TCPResponse;
import com.prinono.cloud.core.channel.tcp.codec.DecodeHandler;
import com.prinono.cloud.core.channel.tcp.codec.EncodeHandler;
import com.prinono.cloud.core.channel.tcp.util.Base64Utils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import app.util.RsaCipher;

public class LoginAuthRespHandler extends ChannelInboundHandlerAdapter {

    private NettyTcpClientImpl imsClient;

    public LoginAuthRespHandler(NettyTcpClientImpl imsClient) {
        this.imsClient = imsClient;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        TCPResponse tcpResponse = (TCPResponse) msg;
        if (tcpResponse.getMsgType() != 1) {
            // 只处理握手类型的消息
            ctx.fireChannelRead(tcpResponse);
            return;
        }
        // A nonzero error skips key setup and heartbeats, but the response is still dispatched
        // below so listeners learn the login failed.
        if (tcpResponse.getError() == 0) {

            Debug.d("收到Token认证消息");
            try {//获取服务器返回的加密秘钥
                byte[] secretKeyByte = Base64Utils.decodeFromString(LdServerBody.Msg.parseFrom(tcpResponse.body()).getConfirmRsp().getSecretKey());
                //解析服务器返回的秘钥
                byte[] s = RsaCipher.decrypt(secretKeyByte, Base64Utils.decodeFromString(imsClient.getRsaPrivateKey()));
                //截取aes秘钥后16位
                String screteKey = new String(s, "utf-8");
                // Keeps the last 16 characters, e.g. a 32-character string yields characters 16 to
                // 31; a string shorter than 16 throws and lands in the catch.
                screteKey = screteKey.substring(screteKey.length() - 16);
                //设置编解码器的秘钥
                ctx.pipeline().get(DecodeHandler.class).setAesScreteKey(screteKey);
                ctx.pipeline().get(EncodeHandler.class).setAesScreteKey(screteKey);
            } catch (Throwable e) {
                // Any failure in parsing, decryption or key setup drops the message: no heartbeat
                // starts and nothing is dispatched.
                return;
            }

            // Once the login is confirmed, every pending request timeout is cleared before
            // heartbeats begin.
            imsClient.getMsgTimeoutTimerManager().removeAll();
            imsClient.addHeartbeatHandler();
        }

        imsClient.getMsgDispatcher().receivedMsg(tcpResponse);
    }
}
