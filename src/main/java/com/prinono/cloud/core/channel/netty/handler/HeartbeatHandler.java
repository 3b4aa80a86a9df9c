/*
 * Keeps a connection alive: while attached to a pipeline it sends a heartbeat every 10 seconds and
 * asks the client to reconnect if no type-2 message arrives within 35 seconds. Both jobs run on a
 * private HandlerThread that handlerAdded creates and handlerRemoved clears and quits. channelRead
 * only re-arms the timeout, consuming type-2 messages and passing all others to the next handler.
 */
package com.prinono.cloud.core.channel.netty.handler;

import android.os.Handler;
import android.os.HandlerThread;

import com.blankj.utilcode.util.NetworkUtils;
import com.prinono.cloud.core.channel.netty.Debug;
import com.prinono.cloud.core.channel.netty.impl.NettyTcpClientImpl;
import com.prinono.cloud.core.channel.tcp.TCPResponse;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class HeartbeatHandler extends ChannelInboundHandlerAdapter {

    private volatile Handler workHandler;
    private volatile HandlerThread handlerThread;
    private NettyTcpClientImpl imsClient;

    public HeartbeatHandler(NettyTcpClientImpl imsClient) {
        this.imsClient = imsClient;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        TCPResponse tcpResponse = (TCPResponse) msg;
        if (tcpResponse.getMsgType() == 2) {
            //收到心跳，重置超时
            if (workHandler != null) {
                // Removing before posting keeps a single pending timeout; otherwise every reply
                // would add another one and the earliest would still fire.
                workHandler.removeCallbacks(timeoutRunnable);
                workHandler.postDelayed(timeoutRunnable, 35 * 1000L);
            }
            return;
        }
        ctx.fireChannelRead(tcpResponse);
    }

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) throws Exception {
        super.handlerAdded(ctx);
        Debug.d("HeartbeatHandler::handlerAdded");

        // The lock makes sure only one thread and one Handler are created for this handler
        // instance, even if two calls race.
        synchronized (this) {
            if (handlerThread == null) {
                handlerThread = new HandlerThread("HeartbeatHandler");
                handlerThread.start();
                workHandler = new Handler(handlerThread.getLooper());
            }
        }
        workHandler.removeCallbacks(timeoutRunnable);
        workHandler.postDelayed(timeoutRunnable, 35 * 1000L);
        // Posted with zero delay, so the first heartbeat goes out at once; the runnable then
        // re-posts itself every 10 s until removeCallbacksAndMessages clears it, skipping the send
        // while the channel is inactive.
        workHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ctx.channel().isActive()) {
                    imsClient.sendHeartbeatMsg();
                }
                workHandler.postDelayed(this, 10000L);
            }
        }, 0L);
    }

    @Override
    public void handlerRemoved(ChannelHandlerContext ctx) throws Exception {
        super.handlerRemoved(ctx);
        Debug.d("HeartbeatHandler::handlerRemoved");

        synchronized (this) {
            if (workHandler != null) {
                // A null token removes both the timeout and the self-reposting heartbeat before
                // the looper quits.
                workHandler.removeCallbacksAndMessages(null);
            }
            if (handlerThread != null) {
                handlerThread.quit();
            }
        }
    }

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // These network probes only feed the log line; any exception they throw is
                // swallowed so the reconnect below still runs.
                boolean b = NetworkUtils.isAvailable();
                boolean c = NetworkUtils.isAvailableByDns();
                NetworkUtils.NetworkType t = NetworkUtils.getNetworkType();

                Debug.d("HeartbeatHandler 与服务器超时 isAvailable: %s isAvailableByDns: %s networkType: %s",
                        b, c, t);

            } catch (Throwable t) {
            }
            imsClient.resetConnect(1000, 1100, "HeartbeatHandler timeout");
        }
    };
}
