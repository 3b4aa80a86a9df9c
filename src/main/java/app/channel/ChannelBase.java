/*
 * Abstract contract for a channel: handle events, disconnect, report an integer status and send a
 * Request2.
 */
package app.channel;

/**
 * 通道抽象基类（宿主 App 侧）。
 *
 * <p>用于在宿主工程内统一“连接状态/事件”与“请求发送”的高层语义。</p>
 */
public abstract class ChannelBase {
    public abstract void onEvent(ChannelEvent event);

    public abstract void disconnect();
    public abstract int getStatus();
    public abstract boolean sendRequest(Request2 request);
}
