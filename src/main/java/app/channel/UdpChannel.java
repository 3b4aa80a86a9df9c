/*
 * Sends business messages over the SDK's UDP link and pairs replies with requests by sequence
 * number. sendMessage stamps a fresh seq, stores requests that want a reply in pending and hands
 * the message to the SDK. onBusinessMessage drops a seq repeated within 30 s, then completes the
 * matching request's callback or forwards the message to the listener. A repeating worker task
 * fails requests older than 10 s with code 1003, and disconnect, reconnect and SDK-disconnect
 * events fail all pending requests at once and clear the dedup table. Sends are rejected until
 * onReset sets connected.
 */
package app.channel;

import app.log.LogTimer;
import app.stream.events.BusinessMessageSink;
import com.prinono.cloud.core.sdk.wjsdk.WJSdkManager2;
import com.bralavan.wujienetlib.WJBusinessMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * UDP 通道封装：请求/响应 + 超时 + 去重 + 重连/断开回调。
 *
 * <p>该类是 {@link com.bralavan.wujienetlib.WJBusinessMessage} 管线在 App 层的高层封装，内部主要由三部分构成：</p>
 * <ul>
 *   <li><b>seq 生成</b>：所有业务消息分配自增 {@link #sequence}。</li>
 *   <li><b>请求表</b>：{@link #pending} 记录待响应的请求，收到消息后按 seq 进行匹配与回调。</li>
 *   <li><b>超时检测</b>：用一个周期性检测任务扫描 pending，触发超时失败回调。</li>
 * </ul>
 *
 * <p>去重策略：
 * <ul>
 *   <li>对收到的 {@link WJBusinessMessage} 以 seq 记录接收时间。</li>
 *   <li>同一个 seq 在 {@link #DEDUP_WINDOW_MS} 时间窗内重复收到，则丢弃并记录日志。</li>
 * </ul>
 *
 * <p>线程模型：
 * <ul>
 *   <li>{@link #pending} 与 {@link #recentSeqs} 均为并发容器，可在多个线程间共享。</li>
 * </ul>
 */
public class UdpChannel implements BusinessMessageSink {
    public static final long REQUEST_TIMEOUT_MS = 10_000L;
    /**
     * Used as the timeout-scan interval: the first scan runs this long after scheduling, and each
     * repeat this long after the previous one.
     */
    public static final long RECONNECT_DELAY_MS = 5_000L;
    /**
     * A seq received again within this many milliseconds of its last arrival is dropped as a
     * duplicate.
     */
    public static final long DEDUP_WINDOW_MS = 30_000L;

    /** 全局自增序号。 */
    public final AtomicInteger sequence = new AtomicInteger(1);
    /** 等待响应的请求表 seq -> request。 */
    public final Map<Integer, Request2> pending = new ConcurrentHashMap<>();
    /**
     * Runs on the SDK worker and re-posts itself only while connected, so a scan after a
     * disconnect ends the loop.
     */
    public final Runnable checkTimeoutsTask = new Runnable() {
        @Override
        public void run() {
            checkRequestTimeouts();
            if (isConnected()) {
                postDelayed(this, RECONNECT_DELAY_MS);
            }
        }
    };
    public volatile ChannelListener listener;
    /**
     * Volatile so a value written on one thread, such as the SDK worker in onReset, is seen by
     * sendMessage on another.
     */
    public volatile boolean connected;
    /** seq 去重表 seq -> 最近一次接收时间。 */
    public final Map<Integer, Long> recentSeqs = new ConcurrentHashMap<>();

    /**
     * 建连并注册通道（注册后：SDK 收到业务消息会回调到本类的 BusinessMessageSink 方法）。
     */
    public void connect() {
        LogTimer.logInfo("UDPChannel::connect listener:%s connected:%s pending:%s",
                listener != null, connected, pending.size());
        WJSdkManager2.getInstance().setUdpChannel(this);
        WJSdkManager2.getInstance().connect(false);
        // Starts the scan even while connected may still be false; if connected is still false
        // when it runs, the scan checks once and stops, and onReset reschedules it.
        scheduleTimeoutCheck();
    }

    /**
     * 主动断开通道并清理 pending（会立即撤销所有 pending 请求）。
     */
    public void disconnectNow() {
        LogTimer.logInfo("UDPChannel::disConnect connected:%s pending:%s",
                connected, pending.size());
        // Cleared first so sends starting after this point are rejected as not-connected.
        connected = false;
        removeCallback(checkTimeoutsTask);
        // Code 1004 is also what sendMessage reports for not-connected and send-failed, and the
        // reason string is only logged, so callbacks cannot tell these cases apart.
        failPendingRequests(1004, "disconnect");
        recentSeqs.clear();
        WJSdkManager2.getInstance().setUdpChannel(null);
    }

    /**
     * 重连通道。
     */
    public void refresh() {
        LogTimer.logInfo("UDPChannel::refresh connected:%s pending:%s", connected, pending.size());
        // Changes no local state and does not reschedule the timeout scan; connect() passes false
        // here instead of true.
        WJSdkManager2.getInstance().connect(true);
    }

    /**
     * 发送业务消息：分配 seq -> 可选登记 pending -> 调用 SDK 发送。
     */
    public boolean sendMessage(Request2 request) {
        if (request == null) {
            LogTimer.logInfo("UDPChannel::sendMessage skip reason:request-null");
            return false;
        }
//        分配业务序号
        request.seq = nextSeq();

        // The seq is taken before this check, so a rejected request still consumes a number, and
        // its failure callback sees that seq.
        boolean connected = isConnected();
//        如果没连接，直接执行error callback
        if (!connected) {
            LogTimer.logInfo("UDPChannel::sendMessage skip reason:not-connected %s listener:%s pending:%s",
                    describeRequest(request), listener != null, pending.size());
            // The failure callback runs synchronously on the caller's thread before false is
            // returned.
            notifyRequestFailed(request, 1004, "not-connected");
            return false;
        }
        request.sentAt = System.currentTimeMillis();
        boolean hasCallback = !request.sendOnly && request.callback != null;
        if (hasCallback) {
            // Stored before sending so that a reply delivered before sendRaw returns still finds
            // its request.
            pending.put(request.seq, request);
        }
        WJBusinessMessage message = new WJBusinessMessage();
        message.messageType = request.msgType;
        message.content = request.content;
        message.seq = request.seq;
        boolean ret = sendRaw(message);
        LogTimer.logInfo("UDPChannel::sendMessage sent %s ret:%s waitResponse:%s pending:%s",
                describeRequest(request), ret, hasCallback, pending.size());
        if (!ret) {
            if (hasCallback) {
                // The two-argument remove deletes the entry only while it still maps to this
                // request, leaving one already completed or failed elsewhere untouched.
                pending.remove(request.seq, request);
            }
            notifyRequestFailed(request, 1004, "send-failed");
        }
        // False when the SDK send fails; the failure is also reported through the callback.
        return ret;
    }

    /**
     * 通过 SDK 发送业务消息，返回是否发送成功。
     */
    public final boolean sendRaw(WJBusinessMessage message) {
        return WJSdkManager2.getInstance().sendBusinessMsg(message);
    }

    /**
     * Starts at 1; int overflow turns values negative after Integer.MAX_VALUE.
     */
    public int nextSeq() {
        return sequence.getAndIncrement();
    }

    /**
     * 设置通道事件监听：这个监听主要监听通道状态相关的
     */
    public void setListener(ChannelListener l) {
        LogTimer.logInfo("UDPChannel::setOnConnectChannelListener old:%s new:%s connected:%s pending:%s",
                listener != null, l != null, connected, pending.size());
        listener = l;
    }

    /**
     * 通道是否处于连接态。
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * BusinessMessageSink：通道已连接时回调
     */
    @Override
    public void onReset() {
        LogTimer.logInfo("UDPChannel::onSdkConnected listener:%s oldConnected:%s pending:%s",
                listener != null, connected, pending.size());
        // This is the only place connected becomes true.
        connected = true;
        // Seq values seen before the reset are not treated as duplicates afterwards.
        recentSeqs.clear();
        scheduleTimeoutCheck();
        if (listener != null) {
            listener.onConnected();
        } else {
            LogTimer.logInfo("UDPChannel::onSdkConnected skip reason:listener-null pending:%s",
                    pending.size());
        }
    }

    /**
     * BusinessMessageSink：收到业务消息时回调
     */
    @Override
    public void onBusinessMessage(WJBusinessMessage message) {
        if (message == null) {
            LogTimer.logInfo("UDPChannel::onBusinessMsg skip reason:msg-null pending:%s",
                    pending.size());
            return;
        }
//      检测消息是否是重复发包过来的，如果是，就不处理
        long now = System.currentTimeMillis();
        // Checked before the pending lookup, so a repeated reply is dropped rather than reaching
        // the listener as a broadcast after its request is gone.
        if (isDuplicate(message.seq, now)) {
            LogTimer.logInfo("UDPChannel::onBusinessMsg drop duplicate seq:%s msgType:%s pending:%s",
                    message.seq, message.messageType, pending.size());
            return;
        }
        LogTimer.logInfo("UDPChannel::onBusinessMsg receive seq:%s msgType:%s bytes:%s matched:%s pending:%s",
                message.seq, message.messageType,
                message.content == null ? 0 : message.content.length,
                pending.containsKey(message.seq), pending.size());

//        创建一个消息对象并赋值
        Response2 response = new Response2();
        response.msgType = message.messageType;
        // Inbound messages are tagged TYPE_RESPONSE even when they end up as broadcasts, and
        // request stays null, so getCostMillis would measure from 0.
        response.kind = Request2.TYPE_RESPONSE;
        response.receivedAt = now;
        response.content = message.content;

//        移除掉一开始添加的pending
        Request2 request = pending.remove(message.seq);
        // The atomic remove means a reply and a timeout scan racing for the same seq complete the
        // callback at most once.
        if (request != null) {
//            对方已经响应，从pending取出
            LogTimer.logInfo("UDPChannel::onBusinessMsg response %s cost:%sms pending:%s",
                    describeRequest(request), response.receivedAt - request.sentAt, pending.size());
            // The callback runs on the thread that delivered the message, with no hop to the main
            // thread.
            notifyCallback(request.callback, response);
        } else {
        //          如果是这个 seq 不存在在表里面，则触发监听的onMessage
            LogTimer.logInfo("UDPChannel::onBusinessMsg broadcast seq:%s msgType:%s listener:%s pending:%s",
                    message.seq, response.msgType, listener != null, pending.size());
            if (listener != null) {
                listener.onMessage(response);
            }
        }
    }

    /**
     * BusinessMessageSink：通道已断联
     */
    @Override
    public void onStateChange(int code) {
        LogTimer.logInfo("UDPChannel::onSdkDisconnected code:%s listener:%s oldConnected:%s pending:%s",
                code, listener != null, connected, pending.size());
        // Same teardown as disconnectNow, except the SDK registration is kept and the SDK's code
        // is passed to the failed callbacks.
        connected = false;
        removeCallback(checkTimeoutsTask);
        failPendingRequests(code, "sdkDisconnected");
        recentSeqs.clear();
        if (listener != null) {
            listener.onDisconnected(code);
        }
    }

    /**
     * BusinessMessageSink：通道正在重连
     */
    @Override
    public void onRetryCount(int code) {
        LogTimer.logInfo("UDPChannel::onSdkReconnecting code:%s listener:%s oldConnected:%s pending:%s",
                code, listener != null, connected, pending.size());
        // Reconnecting is handled like a disconnect: pending requests fail now rather than waiting
        // for the link to return.
        connected = false;
        removeCallback(checkTimeoutsTask);
        failPendingRequests(code, "sdkReconnecting");
        recentSeqs.clear();
        if (listener != null) {
            listener.onReconnecting();
        }
    }

    /**
     * 监听连接通道错误
     */
    @Override
    public void onProgress(int code) {
        // Only forwards the code; connection state, pending requests and the scan are left as they
        // are.
        if (listener != null) {
            listener.onError3(code);
        }
    }

    /**
     * 执行回调通知
     */
    public final void notifyCallback(ResponseCallback callback, Response2 response) {
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    /**
     * 请求超时检测
     */
    public final void checkRequestTimeouts() {
        long now = System.currentTimeMillis();
        for (Map.Entry<Integer, Request2> entry : pending.entrySet()) {
            Request2 request = entry.getValue();
            // Strict comparison: with sentAt 1000 a request times out at now 11001, not 11000;
            // with a 5000 ms scan interval, failure can come up to about 15 s after sending.
            boolean isTimeout = now - request.sentAt > REQUEST_TIMEOUT_MS;

            if (isTimeout) {
                LogTimer.logInfo("UDPChannel::checkRequestTimeouts timeout %s cost:%sms pending:%s",
                        describeRequest(request), now - request.sentAt, pending.size());
                // Skips entries already removed by a reply or another failure path, so each
                // callback fires once.
                if (!pending.remove(entry.getKey(), request)) {
                    continue;
                }
//                如果超时了，则直接执行回调，结束逻辑
                Response2 resp = new Response2();
                resp.request = request;
                resp.kind = Request2.TYPE_RESPONSE;
                resp.msgType = request.msgType;
                resp.receivedAt = System.currentTimeMillis();
                resp.content = null;
                // Code 1003 is used only here, so callers can tell a timeout from the 1004 and
                // SDK-code failures.
                resp.code = 1003;
                notifyCallback(request.callback, resp);
            }
        }
    }

    /**
     * 去重检测：同一个 seq 在去重时间窗内再次到达则视为重复包丢弃。
     *
     * @return true 表示重复包，需要直接丢弃
     */
    public final boolean isDuplicate(int seq, long now) {
        // put returns the previous time and stores the new one in one step, so even a dropped
        // duplicate moves the stored time forward. Arrivals of seq 7 at 0, 20000 and 55000 give:
        // second dropped (gap 20000), third accepted (gap 35000).
        Long prev = recentSeqs.put(seq, now);
        pruneSeqs(now);
        // The window is inclusive: a repeat exactly 30000 ms later is still dropped.
        return prev != null && now - prev <= DEDUP_WINDOW_MS;
    }

    /**
     * 清理去重表中过期 seq，避免 map 无限增长。
     */
    public final void pruneSeqs(long now) {
        for (Map.Entry<Integer, Long> e : recentSeqs.entrySet()) {
            Long ts = e.getValue();
            if (ts == null || now - ts > DEDUP_WINDOW_MS) {
                // Removing by key and value skips entries whose time a concurrent put refreshed
                // after it was read.
                recentSeqs.remove(e.getKey(), ts);
            }
        }
    }

    /**
     * 批量撤销所有 pending 请求并通知回调失败（用于断连/重连/关闭流程）。
     */
    public final void failPendingRequests(int code, String reason) {
        if (pending.isEmpty()) {
            return;
        }
        LogTimer.logInfo("UDPChannel::failPendingRequests reason:%s code:%s pending:%s",
                reason, code, pending.size());
        for (Map.Entry<Integer, Request2> entry : pending.entrySet()) {
            Request2 request = entry.getValue();
            if (request == null) {
                continue;
            }
            if (!pending.remove(entry.getKey(), request)) {
                continue;
            }
            Response2 resp = new Response2();
            resp.request = request;
            resp.kind = Request2.TYPE_RESPONSE;
            resp.msgType = request.msgType;
            resp.receivedAt = System.currentTimeMillis();
            // The caller's code passes through unchanged: 1004 from disconnectNow, the SDK's code
            // from disconnect or reconnect events.
            resp.code = code;
            notifyCallback(request.callback, resp);
        }
    }

    /**
     * 生成/重置一次超时检测定时任务。
     */
    public final void scheduleTimeoutCheck() {
        // Removing first leaves at most one queued copy, so repeated connect or onReset calls do
        // not multiply scans.
        removeCallback(checkTimeoutsTask);
        postDelayed(checkTimeoutsTask, RECONNECT_DELAY_MS);
    }

    /**
     * 立即触发一条请求失败回调（用于 not-connected / send-failed）。
     */
    public final void notifyRequestFailed(Request2 request, int code, String reason) {
        // Send-only requests with a callback still receive failure callbacks here, since only a
        // null callback is skipped.
        if (request == null || request.callback == null) {
            LogTimer.logInfo("UDPChannel::notifyRequestFailed skip reason:%s code:%s request:%s listener:false",
                    reason, code, describeRequest(request));
            return;
        }
        LogTimer.logInfo("UDPChannel::notifyRequestFailed callback reason:%s code:%s %s",
                reason, code, describeRequest(request));
        Response2 resp = new Response2();
        resp.request = request;
        resp.kind = Request2.TYPE_RESPONSE;
        resp.msgType = request.msgType;
        resp.receivedAt = System.currentTimeMillis();
        resp.content = null;
        resp.code = code;
        notifyCallback(request.callback, resp);
    }

    public final void postDelayed(Runnable runnable, long delayMillis) {
        // Scheduling is delegated to the SDK manager's worker; this class keeps no thread of its
        // own.
        WJSdkManager2.getInstance().postDelayedToWorker(runnable, delayMillis);
    }

    public final void removeCallback(Runnable runnable) {
        WJSdkManager2.getInstance().removeWorkerCallback(runnable);
    }

    public final String describeRequest(Request2 request) {
        if (request == null) {
            return "request:null";
        }
        // Only metadata is logged; the content is reduced to its length.
        return String.format("seq:%s msgType:%s bytes:%s sendOnly:%s",
                request.seq, request.msgType,
                request.content == null ? 0 : request.content.length,
                request.sendOnly);
    }
}
