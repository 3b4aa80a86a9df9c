/*
 * Builds outgoing TCP requests. A Builder stamps a new TCPHeader with the current user's source
 * id, the creation time and version 1, and its fluent setters fill the routing and sequence
 * fields. build(messageId) then sets the message id and wraps the builder's header and body in a
 * TCPRequest for the encoder.
 */
package com.prinono.cloud.core.channel.tcp;

import app.user.UserVipHelper;

public class TCPRequest {
    private TCPHeader header;
    private byte[] body;

    public TCPRequest(Builder builder) {
        this.header = Builder.readHeader(builder);
        this.body = Builder.readBody(builder);
    }

    public byte[] body() {
        return body;
    }

    public TCPHeader header() {
        return header;
    }

    public static class Builder {
        private TCPHeader header;
        private byte[] body;

        /**
         * The send time is taken here, when the builder is created, not when build is called.
         */
        public Builder() {
            this.header = new TCPHeader();
            header.setSourceId(UserVipHelper.getSourceId());
            header.setSendTime(System.currentTimeMillis());
            header.setVersion(1);
        }

        public static byte[] readBody(Builder builder) {
            return builder.body;
        }

        public static TCPHeader readHeader(Builder builder) {
            return builder.header;
        }

        /**
         * The request receives the builder's own header object and body array without copies, so
         * later setter calls on this builder also change the built request.
         */
        public TCPRequest build(int messageId) {
            header.setMessageId(messageId);
            return new TCPRequest(this);
        }

        public Builder setBody(byte[] body) {
            this.body = body;
            return this;
        }

        public Builder setBodyMessageId(int bodyMessageId) {
            this.header.setBodyMessageId(bodyMessageId);
            return this;
        }

        public Builder setDestinationId(long destinationId) {
            this.header.setDestinationId(destinationId);
            return this;
        }

        public Builder setRequestSeqId(int sid) {
            this.header.setRequestSeqId(sid);
            return this;
        }

        public Builder setResponseSeqId(int responseSeqId) {
            this.header.setResponseSeqId(responseSeqId);
            return this;
        }
    }
}
