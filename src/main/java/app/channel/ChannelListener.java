/*
 * Callbacks for channel state changes, inbound Response2 messages and integer error codes.
 */
package app.channel;

/**
 * UDP 通道连接状态变化监听器。
 *
 * <p>该接口用于 App 层在断开/重连/连接/收到广播消息/出错时进行处理。</p>
 */
public interface ChannelListener {
    void onDisconnected(int code);
    void onReconnecting();
    void onConnected();
    void onMessage(Response2 response);
    void onError3(int code);
}
