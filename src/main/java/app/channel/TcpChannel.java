/*
 * Channel backed by a Netty TCP channel; only disconnect does work, while status is always 0 and
 * sending always returns false.
 */
package app.channel;

import com.prinono.cloud.core.channel.NettyTcpChannel;

/**
 * TCP 通道封装。
 *
 * <p>当前仅实现断开；{@link #sendRequest(Request2)} 与 {@link #onEvent(ChannelEvent)} 为空实现。</p>
 */
public class TcpChannel extends ChannelBase {
    /**
     * Created eagerly with the object; disconnect delegates to it.
     */
    public NettyTcpChannel tcp = new NettyTcpChannel();

    @Override
    public void onEvent(ChannelEvent event) {
    }

    @Override
    public void disconnect() {
        tcp.disConnect();
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public boolean sendRequest(Request2 local) {
        return false;
    }
}
