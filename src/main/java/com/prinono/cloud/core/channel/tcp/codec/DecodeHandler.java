/*
 * Turns one inbound ByteBuf frame into a TCPResponse. It reads the fixed header fields in wire
 * order, then the extended routing fields for message 10001, then the remaining bytes as the body,
 * AES-decoding them when a key is set. The header and body are passed on with fireChannelRead, and
 * the incoming buffer is released in every case.
 */
package com.prinono.cloud.core.channel.tcp.codec;

import com.prinono.cloud.core.channel.tcp.TCPHeader;
import com.prinono.cloud.core.channel.tcp.TCPResponse;
import com.prinono.cloud.core.channel.tcp.util.AESUtils;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.ReferenceCountUtil;

public class DecodeHandler extends ChannelInboundHandlerAdapter {

    private String aesScreteKey;

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        ByteBuf packet = (ByteBuf) msg;
        try {
            int messageSize = packet.readInt();
            int error;
            int version = 0;
            int messageID = 0;
            int clientID = 0;
            long destinationId = 0;
            long sourceId = 0;
            int bodyMsgId = 0;
            int reqSid = 0;
            int repSid = 0;

            // After the length int come the version byte, message id short, request and response
            // sequence ints, error short, client id byte and source id long, which is 26 bytes
            // counting the length.
            version = packet.readByte();
            messageID = packet.readShort();
            reqSid = packet.readInt();
            repSid = packet.readInt();
            error = packet.readShort();
            clientID = packet.readByte();
            sourceId = packet.readLong();
            // message 10001 carries an extended header
            if (messageID == 10001) {
                destinationId = packet.readLong();
                packet.readByte();
                bodyMsgId = packet.readShort();
            }


            byte[] body = null;

            // A nonzero error code leaves body null and drops any remaining bytes; message id 1 is
            // never AES-decoded.
            if (error == 0 && packet.readableBytes() > 0) {
                body = new byte[packet.readableBytes()];
                packet.readBytes(body);
                if (aesScreteKey != null && messageID != 1) {
                    body = AESUtils.decode(aesScreteKey, body);
                }
            }

            TCPHeader header = new TCPHeader();
            header.setMessageSize(messageSize);
            header.setRequestSeqId(reqSid);
            header.setResponseSeqId(repSid);
            header.setMessageId(messageID);
            header.setClientId((short) clientID);
            header.setDestinationId(destinationId);
            header.setError((short) error);
            header.setVersion((byte) version);
            header.setSourceId(sourceId);
            header.setBodyMessageId((short) bodyMsgId);
            TCPResponse tcpResponse = new TCPResponse(header, body);
            ctx.fireChannelRead(tcpResponse);
        } finally {
            // Only the new TCPResponse is forwarded, not the ByteBuf, so this handler releases the
            // buffer even when a read throws.
            ReferenceCountUtil.release(packet);
        }

    }

    public void setAesScreteKey(String aesScreteKey) {
        this.aesScreteKey = aesScreteKey;
    }


}
