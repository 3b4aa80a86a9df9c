package com.prinono.cloud.core.channel.tcp;

/**
 * One decoded gateway frame: its header and the (decrypted) body, null when the frame carried an
 * error or no body.
 */
public class TCPResponse {
    private final TCPHeader header;
    private final byte[] body;

    public TCPResponse(TCPHeader header, byte[] body) {
        this.header = header;
        this.body = body;
    }

    public TCPHeader header() {
        return header;
    }

    public byte[] body() {
        return body;
    }

    /**
     * The frame's message id (1 auth, 2 heartbeat, 10001 command, 10009 voice, 10010 IM ...).
     */
    public int getMsgType() {
        return header.getMessageId();
    }

    public int getRequestSeqId() {
        return header.getRequestSeqId();
    }

    public int getResponseSeqId() {
        return header.getResponseSeqId();
    }

    public int getError() {
        return header.getError();
    }

    public long getSourceId() {
        return header.getSourceId();
    }
}
