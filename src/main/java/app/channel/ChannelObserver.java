/*
 * Observer callbacks for reconnecting, connected, inbound Response2 messages and error codes.
 */
package app.channel;

/**
 * 通道状态观察者：重连、连接、消息与错误回调。
 */
public interface ChannelObserver {
    void onReconnecting();
    void onConnected();
    void onMessage(Response2 resp);
    void onError(int code);
}
