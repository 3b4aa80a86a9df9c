package com.prinono.cloud.core.channel.tcp;

/**
 * Header of one gateway frame, as EncodeHandler writes and DecodeHandler reads it: size, version,
 * message id, request and response sequence, error, client id and source id; message 10001 adds the
 * destination and the body's message id.
 */
public class TCPHeader {
    private int messageSize;
    private int version;
    private int messageId;
    private int requestSeqId;
    private int responseSeqId;
    private int error;
    private int clientId;
    private long sourceId;
    private long destinationId;
    private int bodyMessageId;
    private long sendTime;

    public int getMessageSize() {
        return messageSize;
    }

    public void setMessageSize(int messageSize) {
        this.messageSize = messageSize;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getRequestSeqId() {
        return requestSeqId;
    }

    public void setRequestSeqId(int requestSeqId) {
        this.requestSeqId = requestSeqId;
    }

    public int getResponseSeqId() {
        return responseSeqId;
    }

    public void setResponseSeqId(int responseSeqId) {
        this.responseSeqId = responseSeqId;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public long getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(long destinationId) {
        this.destinationId = destinationId;
    }

    public int getBodyMessageId() {
        return bodyMessageId;
    }

    public void setBodyMessageId(int bodyMessageId) {
        this.bodyMessageId = bodyMessageId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
