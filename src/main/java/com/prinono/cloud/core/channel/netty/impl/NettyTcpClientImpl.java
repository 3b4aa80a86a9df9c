package com.prinono.cloud.core.channel.netty.impl;

import com.prinono.cloud.core.channel.netty.Debug;
import com.prinono.cloud.core.channel.netty.OnEventCallback;
import com.prinono.cloud.core.channel.netty.handler.HeartbeatHandler;
import com.prinono.cloud.core.channel.netty.handler.LoginAuthRespHandler;
import com.prinono.cloud.core.channel.netty.handler.TCPChannelInitializerHandler;
import com.prinono.cloud.core.channel.netty.handler.TCPReadHandler;
import com.prinono.cloud.core.channel.netty.listener.ConnectStatusCallback;
import com.prinono.cloud.core.channel.tcp.TCPRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.ConnectTimeoutException;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

/**
 * The gateway's TCP client. It connects to the first server of its list that answers ("host port"
 * entries, tried in order), keeps one channel with the codec pipeline of
 * TCPChannelInitializerHandler, and reconnects after a reset until it is closed. Connecting runs on
 * one worker thread, so resets from handlers never block the I/O thread.
 */
public class NettyTcpClientImpl {

    public static final int STATUS_DISCONNECTED = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;

    /**
     * Socket connect timeout per server.
     */
    private static final int CONNECT_TIMEOUT_MS = 5000;
    /**
     * Wait before the next round after every server failed.
     */
    private static final int RECONNECT_INTERVAL_MS = 3000;

    private final MsgDispatcher msgDispatcher = new MsgDispatcher();
    private final MsgTimeoutTimerManager msgTimeoutTimerManager = new MsgTimeoutTimerManager(this);
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "tcp-connect");
        thread.setDaemon(true);
        return thread;
    });

    private volatile List<String> serverUrlList = new ArrayList<>();
    private volatile OnEventCallback eventCallback;
    private volatile ConnectStatusCallback statusCallback;
    private volatile EventLoopGroup loopGroup;
    private volatile Channel channel;
    private volatile boolean isClosed = true;
    private volatile int connectStatus = STATUS_DISCONNECTED;
    private volatile boolean networkAvailable = true;
    private volatile int appStatus = 0;
    /**
     * Bumped by every init, reset and close; a connect round of an older generation gives up.
     */
    private volatile long generation;
    private ScheduledFuture<?> pendingConnect;

    /**
     * Starts (or restarts) the client with a new server list and connects at once.
     */
    public synchronized void init(List<String> servers, OnEventCallback callback, ConnectStatusCallback connectStatusCallback) {
        close();
        this.serverUrlList = servers == null ? new ArrayList<>() : new ArrayList<>(servers);
        this.eventCallback = callback;
        this.statusCallback = connectStatusCallback;
        this.msgDispatcher.setOnEventListener(callback);
        this.isClosed = false;
        this.loopGroup = new NioEventLoopGroup(1);
        scheduleConnect(0, "init");
    }

    /**
     * Drops the current channel and connects again after delayMs. code tells why (1100 heartbeat
     * timeout, 1200 channel inactive, 1300 exception, 1400 auth timeout).
     */
    public synchronized void resetConnect(int delayMs, int code, String reason) {
        if (isClosed) {
            return;
        }
        Debug.d("resetConnect code:%s reason:%s", code, reason);
        closeChannel();
        scheduleConnect(delayMs, reason);
    }

    private synchronized void scheduleConnect(long delayMs, String reason) {
        if (pendingConnect != null) {
            pendingConnect.cancel(false);
        }
        final long gen = ++generation;
        connectStatus = STATUS_CONNECTING;
        ConnectStatusCallback cb = statusCallback;
        if (cb != null) {
            cb.onConnecting();
        }
        pendingConnect = worker.schedule(() -> connectRound(gen, reason), Math.max(0, delayMs), TimeUnit.MILLISECONDS);
    }

    private void connectRound(long gen, String reason) {
        if (isClosed || gen != generation) {
            return;
        }
        Exception lastError = null;
        for (String server : serverUrlList) {
            if (isClosed || gen != generation) {
                return;
            }
            String[] parts = server == null ? new String[0] : server.trim().split(" ");
            if (parts.length < 2 || parts[0].isEmpty() || "null".equals(parts[0])) {
                continue;
            }
            String host = parts[0];
            int port;
            try {
                port = Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
                continue;
            }
            Debug.d("connect %s:%s (%s)", host, port, reason);
            try {
                Channel ch = connect(host, port);
                synchronized (this) {
                    if (isClosed || gen != generation) {
                        ch.close();
                        return;
                    }
                    channel = ch;
                    connectStatus = STATUS_CONNECTED;
                }
                Debug.d("connected %s:%s", host, port);
                ConnectStatusCallback cb = statusCallback;
                if (cb != null) {
                    cb.onConnected();
                }
                return;
            } catch (Exception e) {
                Debug.d("connect %s:%s failed: %s", host, port, e);
                lastError = e;
            }
        }
        synchronized (this) {
            if (isClosed || gen != generation) {
                return;
            }
            connectStatus = STATUS_DISCONNECTED;
        }
        ConnectStatusCallback cb = statusCallback;
        if (cb != null) {
            Exception error = lastError instanceof ConnectTimeoutException
                    ? new TimeoutException(lastError.getMessage())
                    : (lastError != null ? lastError : new IOException("no gateway server"));
            cb.onConnectFailed(error);
        }
        synchronized (this) {
            if (!isClosed && gen == generation) {
                scheduleConnect(RECONNECT_INTERVAL_MS, "retry");
            }
        }
    }

    private Channel connect(String host, int port) throws Exception {
        EventLoopGroup group = loopGroup;
        if (group == null) {
            throw new IOException("client closed");
        }
        Bootstrap bootstrap = new Bootstrap()
                .group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT_MS)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.TCP_NODELAY, true)
                .handler(new TCPChannelInitializerHandler(this));
        ChannelFuture future = bootstrap.connect(host, port);
        if (!future.awaitUninterruptibly(CONNECT_TIMEOUT_MS + 1000L)) {
            future.cancel(true);
            throw new TimeoutException("connect " + host + ":" + port);
        }
        if (!future.isSuccess()) {
            Throwable cause = future.cause();
            throw cause instanceof Exception ? (Exception) cause : new IOException(cause);
        }
        return future.channel();
    }

    private synchronized void closeChannel() {
        msgTimeoutTimerManager.removeAll();
        Channel ch = channel;
        channel = null;
        connectStatus = STATUS_DISCONNECTED;
        if (ch != null) {
            try {
                // A channel dropped on purpose must not report itself inactive and reset again.
                if (ch.pipeline().get(TCPReadHandler.class.getSimpleName()) != null) {
                    ch.pipeline().remove(TCPReadHandler.class.getSimpleName());
                }
                ch.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Stops the client: no reconnect, channel and event loop released.
     */
    public synchronized void close() {
        isClosed = true;
        generation++;
        if (pendingConnect != null) {
            pendingConnect.cancel(false);
            pendingConnect = null;
        }
        closeChannel();
        EventLoopGroup group = loopGroup;
        loopGroup = null;
        if (group != null) {
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
        }
    }

    /**
     * Writes one frame. A request that waits for a reply (not sendOnly, timeout in seconds > 0)
     * is watched by the timeout manager.
     */
    public boolean sendMsg(TCPRequest request, boolean sendOnly, int timeout, int retryCount) {
        Channel ch = channel;
        if (request == null || ch == null || !ch.isActive()) {
            Debug.d("sendMsg skip: channel not active");
            return false;
        }
        if (!sendOnly) {
            msgTimeoutTimerManager.add(request, timeout, retryCount);
        }
        ch.writeAndFlush(request);
        return true;
    }

    /**
     * Heartbeat frame (message 2, no body).
     */
    public void sendHeartbeatMsg() {
        OnEventCallback cb = eventCallback;
        int seq = cb != null ? cb.getNextSeq() : 0;
        TCPRequest request = new TCPRequest.Builder()
                .setRequestSeqId(seq)
                .setResponseSeqId(seq)
                .build(2);
        sendMsg(request, true, 0, 0);
    }

    /**
     * Adds the heartbeat once the channel is authenticated, right after the decoder so it sees
     * heartbeat replies before the auth and read handlers.
     */
    public void addHeartbeatHandler() {
        Channel ch = channel;
        if (ch == null) {
            return;
        }
        ChannelPipeline pipeline = ch.pipeline();
        String name = HeartbeatHandler.class.getSimpleName();
        if (pipeline.get(name) != null) {
            pipeline.remove(name);
        }
        pipeline.addBefore(LoginAuthRespHandler.class.getSimpleName(), name, new HeartbeatHandler(this));
    }

    public String getRsaPrivateKey() {
        OnEventCallback cb = eventCallback;
        return cb != null ? cb.getRsaPrivateKey() : null;
    }

    public MsgDispatcher getMsgDispatcher() {
        return msgDispatcher;
    }

    public MsgTimeoutTimerManager getMsgTimeoutTimerManager() {
        return msgTimeoutTimerManager;
    }

    public boolean isConnected() {
        Channel ch = channel;
        return connectStatus == STATUS_CONNECTED && ch != null && ch.isActive();
    }

    public boolean isConnecting() {
        return connectStatus == STATUS_CONNECTING;
    }

    /**
     * Coming back online reconnects a client that lost its channel.
     */
    public void setNetworkStatus(boolean available) {
        boolean wasAvailable = networkAvailable;
        networkAvailable = available;
        if (available && !wasAvailable && !isClosed && !isConnected() && !isConnecting()) {
            resetConnect(0, 0, "network available");
        }
    }

    /**
     * 0 foreground, -1 background.
     */
    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public boolean isClosed() {
        return isClosed;
    }
}
