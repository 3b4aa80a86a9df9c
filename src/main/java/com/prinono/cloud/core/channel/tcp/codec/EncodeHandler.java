/*
 * Serializes a TCPRequest into the frame layout that DecodeHandler reads: a total-length int, the
 * fixed header, the three extended fields for message 10001, then the body. When a key is set and
 * the message id is not 1, the body is AES-encoded first. The length counts the encoded bytes, so
 * the prefix matches what is written.
 */
package com.prinono.cloud.core.channel.tcp.codec;

import com.prinono.cloud.core.channel.netty.Debug;
import com.prinono.cloud.core.channel.netty.impl.NettyTcpClientImpl;
import com.prinono.cloud.core.channel.tcp.TCPHeader;
import com.prinono.cloud.core.channel.tcp.TCPRequest;
import com.prinono.cloud.core.channel.tcp.util.AESUtils;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public class EncodeHandler extends MessageToByteEncoder<TCPRequest> {

    private String aesScreteKey;
    private static final int GAME_MESSAGE_HEADER_LEN = 26;

    /**
     * The base 26 bytes plus the destination id long, one spare byte and the body message id
     * short. A 10001 message with a 16-byte encoded body gives 37 + 16 = 53.
     */
    private static final int GAME_MESSAGE_HEADER_LEN_MAX = 26 + 8 + 1 + 2;

    private NettyTcpClientImpl client;

    public EncodeHandler(NettyTcpClientImpl client) {
        this.client = client;
    }

    @Override
    public void encode(ChannelHandlerContext ctx, TCPRequest in, ByteBuf out) throws Exception {
        TCPHeader header = in.header();
        int messageSize = GAME_MESSAGE_HEADER_LEN;
        if (header.getMessageId() == 10001) {
            messageSize = GAME_MESSAGE_HEADER_LEN_MAX;
        }

        byte[] body = in.body();
        if (body != null) {
            if (aesScreteKey != null && header.getMessageId() != 1) {
                body = AESUtils.encode(aesScreteKey, body);
            }
            if (aesScreteKey == null) {
                Debug.d("encode type: %s aesScreteKey is empty", header.getMessageId());
            }
            messageSize = messageSize + body.length;
        }

        out.writeInt(messageSize);
        out.writeByte(header.getVersion());
        out.writeShort((short) header.getMessageId());
        out.writeInt(header.getRequestSeqId());
        out.writeInt(header.getResponseSeqId());
        out.writeShort((short) header.getError());
        // The client id byte is written as the constant 1, and the extended spare byte below as 0,
        // whatever the header holds.
        out.writeByte(1);
        out.writeLong(header.getSourceId());
        // message 10001 carries an extended header
        if (header.getMessageId() == 10001) {
            out.writeLong(header.getDestinationId());
            out.writeByte(0);
            out.writeShort((short) header.getBodyMessageId());
        }


        if (body != null) {
            out.writeBytes(body);
        }

    }

    public void setAesScreteKey(String aesScreteKey) {
        this.aesScreteKey = aesScreteKey;
    }
}
