package com.prinono.cloud.core.channel.netty.impl;

import com.prinono.cloud.core.channel.netty.Debug;
import com.prinono.cloud.core.channel.tcp.TCPHeader;
import com.prinono.cloud.core.channel.tcp.TCPRequest;
import com.prinono.cloud.core.channel.tcp.TCPResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Watches the requests that wait for a reply, by request sequence. A request that is not answered
 * in its timeout (seconds) is sent again while retries remain; after that a frame with error
 * {@link #ERROR_TIMEOUT} and the request's sequence is dispatched, so the waiting listener hears
 * of the failure.
 */
public class MsgTimeoutTimerManager {

    public static final int ERROR_TIMEOUT = 1003;

    private final NettyTcpClientImpl client;
    private final Map<Integer, ScheduledFuture<?>> timers = new ConcurrentHashMap<>();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "tcp-msg-timeout");
        thread.setDaemon(true);
        return thread;
    });

    public MsgTimeoutTimerManager(NettyTcpClientImpl client) {
        this.client = client;
    }

    public void add(TCPRequest request, int timeoutSeconds, int retryCount) {
        if (request == null || timeoutSeconds <= 0) {
            return;
        }
        int seq = request.header().getRequestSeqId();
        remove(seq);
        timers.put(seq, scheduler.schedule(() -> onTimeout(request, timeoutSeconds, retryCount),
                timeoutSeconds, TimeUnit.SECONDS));
    }

    private void onTimeout(TCPRequest request, int timeoutSeconds, int retryCount) {
        int seq = request.header().getRequestSeqId();
        if (timers.remove(seq) == null) {
            return;
        }
        if (retryCount > 0 && client.isConnected()) {
            Debug.d("消息超时重发 seq:%s retry:%s", seq, retryCount);
            client.sendMsg(request, false, timeoutSeconds, retryCount - 1);
            return;
        }
        Debug.d("消息超时 seq:%s messageId:%s", seq, request.header().getMessageId());
        TCPHeader header = new TCPHeader();
        header.setMessageId(request.header().getMessageId());
        header.setRequestSeqId(seq);
        header.setResponseSeqId(seq);
        header.setSourceId(request.header().getDestinationId());
        header.setDestinationId(request.header().getSourceId());
        header.setError(ERROR_TIMEOUT);
        client.getMsgDispatcher().receivedMsg(new TCPResponse(header, null));
    }

    public void remove(int seq) {
        ScheduledFuture<?> future = timers.remove(seq);
        if (future != null) {
            future.cancel(false);
        }
    }

    public void removeAll() {
        for (ScheduledFuture<?> future : timers.values()) {
            future.cancel(false);
        }
        timers.clear();
    }
}
