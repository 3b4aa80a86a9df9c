/*
 * Holds one inbound message or a locally built failure or timeout result. Failure results also
 * keep the originating request, whose send time getCostMillis measures from.
 */
package app.channel;

import com.ld.cloud.core.LdMessage;

/**
 * UDP 通道的响应包装对象。
 *
 * <p>由 {@link UdpChannel} 在收到业务消息或请求失败/超时时构建，包含消息元信息；失败/超时时还携带原始 {@link #request}。</p>
 */
public class Response2 {
    public Request2 request;
    public int kind;
    public int msgType;
    public int code;
    public String reason;
    public byte[] content;
    public long receivedAt;

    /**
     * 解析内容为 {@link LdMessage.Msg}，用于业务侧统一处理。
     */
    public LdMessage.Msg parseMsg() {
        // Parse errors are printed and swallowed, so null means either no content or undecodable
        // bytes.
        try {
            if (this.content != null) {
                return LdMessage.Msg.parseFrom(this.content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isOk() {
        return code == 0 && content != null;
    }

    public long getCostMillis() {
        long ts = System.currentTimeMillis();
        // With no request, sentAt is 0 and the result is the current epoch time in milliseconds.
        long sentAt = request != null ? request.sentAt : 0;
        return ts - sentAt;
    }
}
