/*
 * Runs one device's peer-to-peer connection and its request/response traffic as a three-state
 * machine (DISCONNECTED, CONNECTING, READY) whose state changes happen on a single worker thread.
 * The public @AnyThread entry points only post work to that worker through WJSdkManager2. There,
 * ensureConnected or forceReconnect schedules attemptConnect, which calls WJDevice.connectTo, and
 * the SDK answers through onStatus, onError, onStop and onData. Requests enter the RequestTable in
 * sendDeviceMsg, tagged with the handle they were sent on. They leave it when onData matches a
 * response, on a send error, on handle replacement, or when the self-rescheduling timeoutTask
 * expires them, and each of these paths removes the request before posting a result. Notifications
 * go through ChannelDispatcher with the Handler given to init, so init must run before connecting
 * or sending.
 */
package com.prinono.cloud.core.sdk.channel;

import android.os.Handler;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.sdk.wjsdk.WJSdkManager2;
import com.bralavan.wujienetlib.WJComm;
import com.bralavan.wujienetlib.WJDevice;

import app.channel.ChannelObserver;
import app.channel.Request2;
import app.channel.RequestTable;
import app.channel.Response2;
import app.stream.events.StreamEventAdapter;
import app.log.LogTimer;

import java.util.List;

/**
 * P2P 通道核心状态机，负责 WJComm 连接编排、handle 生命周期、请求登记/发送以及事件回调派发。
 *
 * <p>状态流转：</p>
 * <ul>
 *     <li>初始化后默认处于 {@link ChannelStatus#DISCONNECTED}</li>
 *     <li>主动连接 / 重连时先进入 {@link ChannelStatus#CONNECTING}</li>
 *     <li>收到 `onDeviceConnectReady` 且 handle 绑定成功后进入 {@link ChannelStatus#READY}</li>
 *     <li>断开、连接失败、释放通道时回到 {@link ChannelStatus#DISCONNECTED}</li>
 * </ul>
 *
 * <p>{@code connectGeneration} 在每次重置连接状态时递增，用于识别连接尝试期间状态是否已经变化。</p>
 *
 * <p>错误码语义：</p>
 * <ul>
 *     <li>1101：主动断开连接</li>
 *     <li>1102：SDK 通知连接断开</li>
 *     <li>1103：请求超时</li>
 *     <li>1104：请求失败（发送失败、handle 切换）</li>
 * </ul>
 *
 * <p>发送 DSS 错误阈值逻辑：</p>
 * <ul>
 *     <li>当 `sendDeviceMsg` 返回 3 时，先立即以 1104 回调当前请求</li>
 *     <li>`sendDssErrorCount` 自增，连接就绪或重置连接状态时清零</li>
 *     <li>累计次数大于 `DSS_ERROR_THRESHOLD`（10）会触发一次连接重建</li>
 *     <li>重建流程复用 `resetConnectionState + ensureConnected`，确保旧 handle 被清理</li>
 * </ul>
 */
public class P2PChannel implements StreamEventAdapter {
    public static final String LOG_TAG = "PelbeLix-P2P";

    /**
     * Return codes as used here: 1 from sendDeviceMsg leaves the request pending and 3 also counts
     * towards the DSS threshold. Code 6 is the only connect-failure code that handleConnectFailed
     * retries.
     */
    public static final int CODE_SENT_OK = 1;
    public static final int CODE_ACK = 2;
    public static final int CODE_RECONNECT = 3;
    public static final int CODE_TIMEOUT = 6;

    /**
     * All values are milliseconds. Code 6 failures and failed connectTo starts retry after 2 s,
     * checkTimeouts expires requests against 10 s, and timeoutTask reruns every 1 s while requests
     * are pending. DSS_ERROR_THRESHOLD is first exceeded by the 11th counted send error.
     */
    public static final long RETRY_DELAY_MS = 2_000L;
    public static final long REQUEST_TIMEOUT_MS = 10_000L;
    public static final long CHECK_INTERVAL_MS = 1_000L;
    public static final int DSS_ERROR_THRESHOLD = 10;

    /**
     * 已发送且等待设备响应的请求表。
     */
    public final RequestTable pendingRequests = new RequestTable();
    /**
     * Receives the Handler from init, and every listener, request-result and EnsureCallback
     * notification in this class goes through it.
     */
    public final ChannelDispatcher callbackHelper = new ChannelDispatcher();
    /**
     * Volatile because setListener and release may change it while the worker reads it each time a
     * notification is posted.
     */
    public volatile ChannelObserver listener;

    /**
     * Holds the bound handle and native token. isReady, prepareRequest and closeUnusedHandle
     * compare against its current handle, which changes here only through bindHandle and close.
     */
    public final WJDevice device;
    // 预绑定 worker 真正执行的连接尝试任务，避免延迟重连时反复创建 Runnable。
    public final Runnable attemptTask = this::attemptConnect;
    // 预绑定通道级请求超时检查任务，避免每次循环都新建 Runnable。
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            checkTimeouts();
            // The loop stops once the table is empty, and prepareRequest restarts it on the next
            // add into an empty table. Because scheduleTimeoutCheck removes the task before
            // posting it, at most one timer exists per channel.
            if (!pendingRequests.isEmpty()) {
                postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    /**
     * Volatile so any-thread readers such as authenticate and log formatting see the latest value.
     * It is written only through markConnecting, markReady and markDisconnected.
     */
    public volatile ChannelStatus status = ChannelStatus.DISCONNECTED;
    /**
     * Once true, connect attempts, ready callbacks and sends are refused until init clears it.
     * disconnectInternal(false) leaves it unchanged, so reconnecting stays possible.
     */
    public volatile boolean userClosed;

    // 本轮连接尝试的起始时间，用于日志中的耗时统计。
    public long connectStartTime;
    // 当前是否已经有一轮等待拉起的连接尝试。
    public boolean attemptScheduled;
    // 上一轮触发连接尝试的原因，仅用于日志，不参与判定逻辑。
    public String pendingReason;

    // 每次重置连接状态时递增，用来识别连接尝试期间状态是否已变化。
    public int connectGeneration;

    // 发送阶段收到 CODE_RECONNECT 的累计次数；超过阈值后触发连接重建。
    public int sendDssErrorCount;

    // 当前通道的设备 ID。
    public long deviceId;
    // WJComm 连接目标标识，由设备 ID 转成字符串，也是内部日志和通道表的 key。
    public volatile String did;
    // 连接使用的账号标识。
    public String uid;

    /**
     * Used only in logs and as part of the key for the channel table, together with did.
     */
    public volatile String deviceName;

    /**
     * Creates only the device wrapper; connectTo and authenticate need the uid and did that init
     * supplies.
     */
    public P2PChannel() {
        device = new WJDevice();
    }

    /**
     * 初始化通道基础信息并登记到管理表。
     *
     * @param newDeviceId   设备 ID，同时作为 did
     * @param newUid        账号标识
     * @param newDeviceName 设备名称
     * @param uiHandler     回调观察者所在线程的 Handler
     */
    @AnyThread
    public void init(long newDeviceId, String newUid, String newDeviceName,
                     @NonNull Handler uiHandler) {
        // Starts a named timer that onStatus ends with the same name, so it spans from init to the
        // first ready callback.
        LogTimer.startTimer("\u8bbe\u5907\u8fde\u63a5");
        callbackHelper.setHandler(uiHandler);
        this.deviceId = newDeviceId;
        this.uid = newUid;
        // did is the decimal text of the id, so 42 becomes "42". connectTo, authenticate and the
        // channel table all use this string.
        this.did = String.valueOf(newDeviceId);
        this.deviceName = newDeviceName;
        // Clearing the closed flag and the error count lets a released or closed channel be
        // initialised again. init itself does not start a connection; reconnect or ensureConnected
        // must follow.
        this.userClosed = false;
        this.sendDssErrorCount = 0;

        logEvent("init", "start", "uid:%s deviceId:%s", uid, deviceId);
        registerChannel();
    }

    /**
     * 触发连接或重连，统一投递到 worker 线程执行。
     *
     * @param force true 表示强制断开旧连接后再连，false 则在未连接时尝试连接
     */
    @AnyThread
    public void reconnect(boolean force) {
        reconnectWithCallback(force, null);
    }

    /**
     * 触发连接并通过异步回调回传 worker 线程上的判定结果。
     *
     * @param force true 表示强制断开旧连接后再连，false 则在未连接时尝试连接
     * @param callback 连接判定回调，null 表示只触发连接不关心结果
     */
    @AnyThread
    public void reconnectWithCallback(boolean force, @Nullable EnsureCallback callback) {
        // Runs on the worker so the state checks and transitions stay on one thread. With force on
        // a user-closed channel, forceReconnect only logs and returns, so CLOSED is reported.
        // Otherwise CONNECT_PENDING is reported once the attempt is scheduled, not when it
        // succeeds.
        post(() -> {
            if (force) {
                if (userClosed) {
                    forceReconnect("forceReconnect");
                    notifyEnsureResult(callback, EnsureConnectResult.CLOSED);
                } else {
                    forceReconnect("forceReconnect");
                    notifyEnsureResult(callback, EnsureConnectResult.CONNECT_PENDING);
                }
            } else {
                ensureConnectedWithCallback("connect", callback);
            }
        });
    }

    /**
     * 外部主动触发断开，投递到 worker 线程后再真正执行。
     */
    @AnyThread
    public void disconnectAsync(boolean userClose) {
        post(() -> disconnectInternal(userClose));
    }

    /**
     * 释放通道：投递到 worker 后标记用户关闭、从管理表移除、重置连接状态并置空监听。
     */
    @AnyThread
    public void release() {
        logEvent("unInit", "start", "deviceId:%s", deviceId);
        // userClosed is set first, so connect callbacks handled later on the worker are rejected.
        // No disconnect notification is posted here, and the listener is cleared after the reset.
        post(() -> {
            userClosed = true;
            reportDeviceIdentity();
            resetConnectionState("unInit");
            listener = null;
        });
    }

    /**
     * 主动断开 P2P 当前连接。
     *
     * <p>该方法只做当前连接关闭和状态广播，不销毁整个通道对象。</p>
     */
    @WorkerThread
    public final void disconnectInternal(boolean close) {
        logEvent("disconnectInternal", "request", "close:%s", close);
        // Unlike release, the channel stays registered and keeps its listener. The listener gets
        // 1101 only after the handle is closed and the status is DISCONNECTED.
        if (close) {
            userClosed = true;
        }

        resetConnectionState("disconnect");
        notifyDisconnected("disconnect", 1101);
    }

    /**
     * 在工作线程检查是否需要建立连接，如有必要则清理旧 handle 并重连。
     */
    @WorkerThread
    public final void ensureConnected(String reason) {
        ensureConnectedWithCallback(reason, null);
    }

    /**
     * 在 worker 线程检查连接状态并把判定结果回调到调用方。
     */
    @WorkerThread
    public final void ensureConnectedWithCallback(String reason, @Nullable EnsureCallback callback) {
        if (userClosed) {
            logEvent("ensureConnected", "skipUserClosed", "reason:%s", reason);
            notifyEnsureResult(callback, EnsureConnectResult.CLOSED);
            return;
        }

        // CONNECTING 只表示已经发起过连接，不等于已经 ready。
        if (isReady()) {
            logEvent("ensureConnected", "alreadyReady", "reason:%s", reason);
            notifyEnsureResult(callback, EnsureConnectResult.ALREADY_READY);
            return;
        }

        if (isConnecting()) {
            // Shows 0 when connectStartTime was zeroed by cancelAttempt or attemptConnect has not
            // yet run.
            long elapsedMs = connectStartTime > 0L ? System.currentTimeMillis() - connectStartTime : 0L;
            logEvent("ensureConnected", "alreadyConnecting", "reason:%s attemptScheduled:%s elapsedMs:%s", reason, attemptScheduled, elapsedMs);
            notifyEnsureResult(callback, EnsureConnectResult.CONNECT_PENDING);
            return;
        }

        logEvent("ensureConnect", "request", "reason:%s", reason);
        // isReady needs both a handle and READY status, so any handle still bound while the status
        // is not READY is closed before the new attempt is scheduled.
        closeDeviceHandle("ensure-connected-stale-handle");
        markConnecting();
        scheduleConnect(reason);
        notifyEnsureResult(callback, EnsureConnectResult.CONNECT_PENDING);
    }

    /**
     * 使所有已登记到旧 handle 上的请求以 1104 失败，在 handle 被替换后调用。
     */
    @WorkerThread
    public final void failPendingOnHandleChange(long oldHandle, long newHandle) {
        // removeByGroup uses the groupId that prepareRequest stamped with the handle current at
        // send time. Only requests sent on oldHandle are removed and failed; those sent on
        // newHandle stay pending.
        List<Request2> pending = pendingRequests.removeByGroup(oldHandle);
        if (pending.isEmpty()) {
            logEvent("failPendingRequestsSentOnHandle", "skip",
                    "reason:no-pending oldHandle:%s newHandle:%s", oldHandle, newHandle);
            return;
        }
        logEvent("failPendingRequestsSentOnHandle", "drain", "oldHandle:%s newHandle:%s count:%s",
                oldHandle, newHandle, pending.size());
        for (Request2 request : pending) {
            failRequestOnHandleChange(request, oldHandle, newHandle);
        }
    }

    /**
     * 如果请求回调可用则终止它并通过 dispatch 返回 1104，handle 变更时调用。
     */
    public final void failRequestOnHandleChange(@Nullable Request2 request, long oldHandle, long newHandle) {
        logRequestEvent(request, "notifyRequestFailed", "channelChanged", "code:%s oldHandle:%s newHandle:%s %s",
                1104, oldHandle, newHandle, describeRequest(request));
        // The request has already left the table, so if the dispatcher reports it not ready the
        // failure is only logged and never delivered.
        if (!callbackHelper.isReady(request)) {
            logRequestEvent(request, "notifyRequestFailed", "skip",
                    "reason:invalid-callback request:%s uiHandler:%s", request != null, callbackHelper.hasHandler());
            return;
        }
        Response2 result = callbackHelper.buildRequest(request, 1104);
        callbackHelper.postResult(request, result);
    }

    /**
     * 在发送失败时通知回调该请求已失败，只负责日志与回调派发。
     */
    public final void failRequestBySendError(@Nullable Request2 request, String reason) {
        logRequestEvent(request, "failRequestBySendError", "sendFail", "reason:%s %s", reason, describeRequest(request));
        // A request without a callback is only logged. Otherwise failRequestOnCallbackError posts
        // the failure, logged as code 1104.
        if (request == null || request.callback == null) {
            return;
        }
        failRequestOnCallbackError(request);
    }

    /**
     * 将请求以 1103（超时）结束，通过 callback dispatch 返回。
     */
    public final void timeoutRequest(@NonNull Request2 request) {
        finishRequest(request, buildTimeoutResult(request));
    }

    /**
     * 强制断开任何旧 handle 再发起新的连接尝试。
     */
    @WorkerThread
    public final void forceReconnect(String reason) {
        // Unlike ensureConnected, this resets even from READY or CONNECTING. It drops the current
        // handle and bumps the generation before scheduling an immediate attempt.
        logEvent("forceReconnect", "request", "reason:%s", reason);
        if (userClosed) {
            logEvent("forceReconnect", "skipUserClosed", "reason:%s", reason);
            return;
        }
        resetConnectionState(reason);
        markConnecting();
        scheduleConnect(reason);
    }

    /**
     * 对连接失败回调做分类处理，错误码 6（timeout）会触发继续重试。
     *
     * @param code            远端回调错误码，6 代表超时需要重连
     * @param info            处理说明，用于日志
     * @param failedHandle    出现错误的 handle，若不是当前 handle 会在此处被关闭
     */
    @WorkerThread
    public final void handleConnectFailed(int code, String info, long failedHandle) {
        // For example, code 6 gives the reason "device-connect-to-ret-6", which is also passed on
        // to the retry.
        String reason = "device-connect-to-ret-" + code;
        // Callbacks that arrive while closed, already READY or not CONNECTING are stale. Only the
        // failed handle is closed, and closeUnusedHandle never closes the one currently bound.
        if (userClosed) {
            logEvent("handleConnectToFailed", "skipUserClosed", "reason:%s info:%s failedHandle:%s", reason, info, failedHandle);
            closeUnusedHandle(failedHandle, reason);
            return;
        }
        if (isReady()) {
            logEvent("handleConnectToFailed", "skipReady", "reason:%s info:%s failedHandle:%s", reason, info, failedHandle);
            closeUnusedHandle(failedHandle, reason);
            return;
        }
        if (!isConnecting()) {
            logEvent("handleConnectToFailed", "skipNotConnecting", "reason:%s info:%s failedHandle:%s", reason, info, failedHandle);
            closeUnusedHandle(failedHandle, reason);
            return;
        }

        // Read before resetConnectionState, because its cancelAttempt zeroes connectStartTime and
        // the log would then show 0.
        long elapsedMs = connectStartTime > 0L ? System.currentTimeMillis() - connectStartTime : 0L;
        closeUnusedHandle(failedHandle, reason);
        resetConnectionState(reason);

        // Only code 6 retries, after 2000 ms. Because the reset moved the status to DISCONNECTED,
        // markConnecting posts a fresh connecting notification on each retry. Any other code
        // leaves the channel DISCONNECTED with no retry and no disconnect notification.
        if (code == CODE_TIMEOUT) {
            logEvent("handleConnectToFailed", "timeoutRetry", "reason:%s info:%s failedHandle:%s elapsedMs:%s retryDelayMs:%s", reason, info, failedHandle, elapsedMs, RETRY_DELAY_MS);
            markConnecting();
            scheduleAttemptConnect(reason, RETRY_DELAY_MS);
            return;
        }

        logEvent("handleConnectToFailed", "noRetry", "reason:%s info:%s failedHandle:%s elapsedMs:%s", reason, info, failedHandle, elapsedMs);
    }


    /**
     * 远端宣布新连接就绪时，绑定 handle 并更新通道状态，在 worker 线程执行。
     *
     * @param readyHandle 连接成功的 handle
     * @param groupToken  远端返回的 native token
     */
    @WorkerThread
    public final void handleConnectionReady(long readyHandle, long groupToken) {
        // A zero handle is ignored before any state is touched, including the closed check.
        if (readyHandle == 0){
            logEvent("handleConnectionReady", "skipInvalidHandle","");
            return;
        }
        if (userClosed) {
            logEvent("handleConnectionReady", "skipUserClosed", "readyHandle:%s nativeToken:%s",
                    readyHandle, groupToken);
            closeUnusedHandle(readyHandle, "ready-after-user-close");
            return;
        }

        // The old ready flag, handle and token are read before bindHandle replaces them. The logs
        // and failPendingOnHandleChange still need the old binding.
        boolean wasReady = isStatusReady();
        long previousHandle = device.getHandle();
        long previousNativeToken = device.getNativeToken();
        WJDevice.BindResult bindResult = device.bindHandle(readyHandle, groupToken);
        // An invalid bind returns without touching status or any scheduled attempt, so the channel
        // stays CONNECTING.
        if (bindResult == WJDevice.BindResult.INVALID) {
            logEvent("handleConnectionReady", "skipInvalidBind", "readyHandle:%s nativeToken:%s",
                    readyHandle, groupToken);
            return;
        }

        if (bindResult == WJDevice.BindResult.DUPLICATE_READY) {
            // 重复的 Ready 回调：保留当前绑定，仅在之前未 ready 时补一次 ready 状态和通知。
            cancelAttempt();
            if (!wasReady) {
                markReady();
                resetSendDssErrorCount("duplicate-ready");
                notifyConnected("duplicate-ready");
            }
            logEvent("handleConnectionReady", "duplicateReady",
                    "readyHandle:%s currentHandle:%s nativeToken:%s wasReady:%s oldNativeToken:%s",
                    readyHandle, previousHandle, groupToken, wasReady, previousNativeToken);
            return;
        }

        if (bindResult == WJDevice.BindResult.DEVICE_REPLACED) {
            logEvent("handleConnectionReady", "replaceHandle",
                    "oldHandle:%s newReadyHandle:%s oldNativeToken:%s newNativeToken:%s wasReady:%s",
                    previousHandle, readyHandle, previousNativeToken, groupToken, wasReady);
        }

        // Removes any queued attemptTask and zeroes the start time, so no further connectTo is
        // issued once the channel is ready.
        cancelAttempt();
        markReady();
        resetSendDssErrorCount("channel-ready");
        // A replacement with no earlier handle has no requests to fail, since prepareRequest
        // stamped such sends with group 0.
        if (bindResult == WJDevice.BindResult.DEVICE_REPLACED && previousHandle != 0) {
            // 已有请求绑定的是旧 handle，新连接就绪后它们应立即失败而不是继续等待超时。
            failPendingOnHandleChange(previousHandle, readyHandle);
        }

        logEvent("handleConnectionReady", "ready",
                "readyHandle:%s previousHandle:%s nativeToken:%s previousNativeToken:%s wasReady:%s bindResult:%s",
                readyHandle, previousHandle, groupToken, previousNativeToken, wasReady, bindResult);
        // FIRST_BIND reports "first-ready"; every other result that reaches this point, including
        // DEVICE_REPLACED, reports "reconnect-ready".
        notifyConnected(bindResult == WJDevice.BindResult.FIRST_BIND ? "first-ready" : "reconnect-ready");
    }

    /**
     * 根据发送结果码决定是否立即 1104 失败或继续等待设备响应。
     */
    @WorkerThread
    public final void handleSendResult(Request2 request, int result) {
        if (result == CODE_SENT_OK) {
            // 已发送成功时不在本地终结请求，等待设备返回 respId 后再回调。
            return;
        }

        // Any code other than 1 removes the request by seq before failing it. A response that
        // arrives later with that respId is then treated as unmatched in onData.
        pendingRequests.remove(request.seq);
        failRequestBySendError(request, "ret-" + result);
        if (result == CODE_RECONNECT) {
            // 重连错误码计入 DSS 错误次数，超过阈值后重建连接。
            reconnectAfterSendDssError();
        }
    }

    // 当前 handle，仅用于日志。
    public final String currentHandleString() {
        // Called for every log line through buildLogArgs and authenticate.
        return String.valueOf(device.getHandle());
    }

    /**
     * 内部通道句柄是否可用，内部判断 handle 有效性与状态是否为 ready。
     */
    public final boolean isReady() {
        // Status can read READY while the device has no handle, and that case still counts as not
        // ready here.
        return device.hasHandle() && isStatusReady();
    }

    /**
     * 是否进入连接流程且尚未 ready，用于判断不需要重复触发连接。
     */
    public final boolean isConnecting() {
        return status == ChannelStatus.CONNECTING;
    }

    /**
     * 只判断状态标记是否 ready，无需检查 handle。
     */
    public final boolean isStatusReady() {
        return status == ChannelStatus.READY;
    }

    /**
     * 判断预期 generation 是否已经失效。
     */
    public final boolean isGenerationChanged(int expectedGeneration) {
        // Example: attemptConnect captures 5; a resetConnectionState during connectTo makes it 6,
        // so this returns true and the attempt's result is ignored.
        return expectedGeneration != connectGeneration;
    }

    /**
     * 在日志中输出事件，统一格式化。
     */
    public final void logEvent(String event, String action, String messageFormat, Object... messageArgs) {
        logInternal(event, action, null, 0, messageFormat, messageArgs);
    }

    /**
     * 时间戳和消息类型共同写入日志，便于跟踪请求响应明细。
     */
    public final void logMsgEvent(LdMessage.Msg msg, String event, String action,
                             long usTime, String messageFormat, Object... messageArgs) {
        // A null message gives a null type, so formatTypeSuffix adds no suffix.
        logInternal(event, action, msg == null ? null : msg.getType().name(), usTime,
                messageFormat, messageArgs);
    }

    /**
     * 请求执行过程需要额外携带请求快照，统一在此输出以保持格式一致。
     */
    public final void logRequestEvent(@Nullable Request2 request, String event, String action,
                                 String messageFormat, Object... messageArgs) {
        // retryAt is passed as usTime, so request logs show the same stamp that sendDeviceMsg
        // hands to the device.
        logInternal(event, action, request == null ? null : request.tag,
                request == null ? 0L : request.retryAt, messageFormat, messageArgs);
    }

    /**
     * 汇总 did、设备名、handle、pending 数与状态为统一格式输出，仅由上层事件日志调用。
     */
    public final void logInternal(String event, String action, String anyType, long usTime,
                             String messageFormat, Object... messageArgs) {
        // The prefix has exactly ten placeholders, filled in this order by buildLogArgs, and
        // messageFormat's own placeholders take the remaining arguments.
        LogTimer.logInfo("P2PChannel::%s %s usTime:%s%s did:%s deviceName:%s status:%s ready:%s currentHandle:%s pending:%s "
                        + messageFormat,
                buildLogArgs(event, action, anyType, usTime, messageArgs));
    }

    /**
     * 将状态标为 CONNECTING，第一次进入连接中时通知监听层。
     */
    public final void markConnecting() {
        // postCancel fires only on the transition into CONNECTING, from either READY or
        // DISCONNECTED. Calls made while already CONNECTING stay silent.
        boolean alreadyConnecting = isConnecting();
        status = ChannelStatus.CONNECTING;
        if (!alreadyConnecting) {
            callbackHelper.postCancel(listener);
        }
    }

    /**
     * 将状态恢复为 DISCONNECTED。
     */
    public final void markDisconnected() {
        // Sends no notification; disconnectInternal and onStop post the disconnect code themselves
        // after the reset.
        status = ChannelStatus.DISCONNECTED;
    }


    @Override
    public boolean authenticate(String incomingDid, String incomingUid, String msgDesc, long incomingHandle) {
        // 仅在未被用户关闭且来访 did 与当前 did 一致时接受连接。
        final String currentDid = did;
        // did is copied to a local so the check and the log use the same value even if init
        // changes it concurrently.
        boolean accepted = !userClosed && currentDid != null && currentDid.equals(incomingDid);
        LogTimer.logInfo("P2PChannel::onDeviceConnectFrom callback did:%s deviceName:%s status:%s ready:%s currentHandle:%s callbackDid:%s callbackUid:%s incomingHandle:%s accepted:%s msgLen:%s",
                currentDid,
                deviceName,
                ChannelStatus.getLogName(status),
                isReady(),
                currentHandleString(),
                incomingDid,
                incomingUid,
                incomingHandle,
                accepted,
                msgDesc == null ? 0 : msgDesc.length());
        return accepted;
    }

    /**
     * 将状态标为 READY。
     */
    public final void markReady() {
        status = ChannelStatus.READY;
    }

    @Override
    public void onError(int code, String msg, long handle) {
        logEvent("onDeviceConnectTo", "callback", "code:%s info:%s connectToHandle:%s", code, msg, handle);
        // Code 0 is only logged; any non-zero code goes through the connect-failure handling.
        if (code != 0) {
            handleConnectFailed(code, msg, handle);
        }
    }

    /**
     * 向监听层派发未匹配请求的设备消息。
     */
    public final void notifyReceived(Response2 receivedData) {
        // Used for messages with respId 0, which are never matched to a request.
        callbackHelper.postCallbackData(listener, receivedData);
    }

    @Override
    public void onStatus(String didValue, long handle, long groupToken) {
        logEvent("onDeviceConnectReady", "callback", "callbackDid:%s readyHandle:%s nativeToken:%s", didValue, handle, groupToken);
        LogTimer.markTimerEnd("\u8bbe\u5907\u8fde\u63a5");
        handleConnectionReady(handle, groupToken);
    }

    /**
     * 连接 ready 后通知监听层。
     */
    public final void notifyConnected(String reason) {
        logEvent("notifyChannelConnected", "callback", "reason:%s listener:%s", reason, listener != null);
        callbackHelper.postCompletion(listener);
    }

    @Override
    public void onStop() {
        logEvent("onDeviceBroken", "start", "listener:%s", listener != null);
        // No reconnect is scheduled here. The listener gets 1102, and a new connection needs
        // reconnect or ensureConnected.
        resetConnectionState("sdk-broken");
        notifyDisconnected("sdk-broken", 1102);
    }

    public final void notifyDisconnected(String reason, int err) {
        logEvent("notifyChannelDisconnected", "callback", "reason:%s code:%s listener:%s", reason, err, listener != null);
        // err is 1101 for a local disconnect or 1102 when the SDK reports the link broken.
        callbackHelper.postStatus(listener, err);
    }

    /**
     * 向调用 `reconnectWithCallback` 的调用方投递连接判定结果。
     */
    public final void notifyEnsureResult(@Nullable EnsureCallback callback, EnsureConnectResult result) {
        callbackHelper.postConnectResult(callback, result);
    }

    @Override
    public void onData(byte[] encrypt, long dispatchTime) {
        // Ends the timer that sendRequest starts under the same name.
        LogTimer.markTimerEnd("\u8bf7\u6c42\u5217\u8868");
        LdMessage.Msg msg;
        try {
            // A parse failure is caught below, logged with the byte count, and the message is
            // dropped.
            msg = LdMessage.Msg.parseFrom(encrypt);
            int respId = msg.getRespId();

            Response2 reply = new Response2();
            reply.kind = 3;
            reply.receivedAt = System.currentTimeMillis();
            // The content is the parsed message serialised again, not the original byte array.
            reply.content = msg.toByteArray();

            // 按 respId 查找并移除对应的原始请求
            long matchedAt;
            // respId is looked up with the same remove that takes request.seq elsewhere. Removing
            // it here means a later timeout check cannot also finish this request.
            Request2 request = pendingRequests.remove(respId);
            if (request != null) {
                LogTimer.startTimer("\u6570\u636e\u83b7\u53d6\u7684\u7ebf\u7a0b\u5207\u6362");
                // 找到对应请求则将 Response2 关联回去并记录耗时日志方便跟踪配对响应
                reply.request = request;
                LogTimer.markTimerEnd("\u7b2c\u4e00\u6761\u534f\u8bae");
                // Round-trip time in ms from prepareRequest's sentAt to this callback's arrival.
                matchedAt = System.currentTimeMillis() - request.sentAt;
                logMsgEvent(msg, "resp", "<===", request.retryAt, "reqId:%s respId:%s msgError:%s costMs:%s callbackTimestamp:%s %s",
                        msg.getReqId(), respId, msg.getErrorCode(), matchedAt, dispatchTime, describeRequest(request));
                finishRequest(request, reply);
            } else if (respId != 0) {
                logMsgEvent(msg, "unmatched", "<===", 0, "reqId:%s respId:%s msgError:%s callbackTimestamp:%s",
                        msg.getReqId(), respId, msg.getErrorCode(), dispatchTime);
            } else {
                // respId 为 0 的消息不做请求匹配，直接交给监听层
                logMsgEvent(msg, "recv", "<===", 0, "reqId:%s respId:%s msgError:%s callbackTimestamp:%s listener:%s",
                        msg.getReqId(), respId, msg.getErrorCode(), dispatchTime, listener != null);
                notifyReceived(reply);
            }
        } catch (Exception e) {
            logEvent("parseException", "<===", "error:%s callbackTimestamp:%s bytes:%s e:%s",
                    e.toString(), dispatchTime, encrypt != null ? encrypt.length : 0, e);
        }
    }

    /**
     * 以 1104 结束带回调的请求并派发给回调所在线程。
     */
    public final void failRequestOnCallbackError(@Nullable Request2 request) {
        logRequestEvent(request, "notifyRequestFailed", "callbackError", "code:%s %s",
                1104, describeRequest(request));
        if (!callbackHelper.isReady(request)) {
            logRequestEvent(request, "notifyRequestFailed", "skip",
                    "reason:invalid-callback request:%s uiHandler:%s", request != null, callbackHelper.hasHandler());
            return;
        }
        // The dispatcher builds the failure response itself; this method only logs the code.
        Response2 error = callbackHelper.newRequest(request);
        callbackHelper.postResult(request, error);
    }

    /**
     * 检查请求回调可用后派发结果。
     */
    public final void finishRequest(@NonNull Request2 request, Response2 result) {
        // Callers have already removed the request from the table, so if the dispatcher reports it
        // not ready the result is lost apart from this log.
        if (!callbackHelper.isReady(request)) {
            logRequestEvent(request, "notifyRequestFinished", "skip",
                    "reason:invalid-callback request:%s uiHandler:%s", request != null, callbackHelper.hasHandler());
            return;
        }
        callbackHelper.postResult(request, result);
    }

    /**
     * 延迟在 worker 线程执行 runnable，统一调用 WJSdkManager2 的 postDelayedToWorker。
     */
    @AnyThread
    public final void postDelayed(Runnable runnable, long delayMillis) {
        WJSdkManager2.getInstance().postDelayedToWorker(runnable, delayMillis);
    }

    /**
     * 将 runnable 投递到 worker 线程。
     */
    @AnyThread
    public final void post(Runnable runnable) {
        // Every @AnyThread entry point funnels through here, which keeps state changes on the SDK
        // manager's single worker.
        WJSdkManager2.getInstance().postToWorker(runnable);
    }

    /**
     * 记录发送时间与 handle，登记到请求表，登记成功后启动超时检查。
     */
    public final void prepareRequest(Request2 request) {
        // sentAt drives timeout age and the logged response cost. groupId records the send handle
        // for failPendingOnHandleChange.
        request.sentAt = System.currentTimeMillis();
        request.groupId = device.getHandle();
        // A successful add into an empty table starts the timeout loop; while requests remain
        // pending the loop is already running and keeps its own schedule.
        boolean wasEmpty = pendingRequests.isEmpty();
        if (pendingRequests.add(request) && wasEmpty) {
            scheduleTimeoutCheck();
        }
        LogTimer.startTimer("\u7b2c\u4e00\u6761\u534f\u8bae");
        // A positive retryAt is kept, so a request passed in again keeps its original stamp.
        if (request.retryAt <= 0) {
            request.retryAt = WJComm.getUSTimeUnique();
        }
    }

    @NonNull
    public final Object[] buildLogArgs(String event, String action, String anyType,
                                  long usTime, Object[] messageArgs) {
        String typeSuffix = formatTypeSuffix(anyType);
        // Example: logEvent("init", "start", "uid:%s deviceId:%s", uid, deviceId) gives a
        // 12-element array, with uid at index 10 and deviceId at 11. The fixed count of 10 must
        // match the prefix in logInternal.
        Object[] args = new Object[10 + messageArgs.length];
        args[0] = event;
        args[1] = action;
        args[2] = usTime;
        args[3] = typeSuffix;
        args[4] = did;
        args[5] = deviceName;
        args[6] = ChannelStatus.getLogName(status);
        args[7] = isReady();
        args[8] = currentHandleString();
        args[9] = pendingRequests.size();
        System.arraycopy(messageArgs, 0, args, 10, messageArgs.length);
        return args;
    }

    /**
     * 发送时收到错误码 3 的累计次数超过阈值后触发恢复策略。
     *
     * <p>先重置连接状态（关闭旧 handle），再使用 ensureConnected 触发新连接。</p>
     */
    @WorkerThread
    public final void reconnectAfterSendDssError() {
        final String reason = "send-dss-error";
        // Errors that occur while closed or already CONNECTING are not counted.
        if (userClosed) {
            logEvent("reconnectAfterSendDssError", "skipUserClosed", "reason:%s", reason);
            return;
        }
        if (isConnecting()) {
            logEvent("reconnectAfterSendDssError", "skipAlreadyConnecting", "reason:%s", reason);
            return;
        }
        sendDssErrorCount++;
        // With a threshold of 10, the first ten counted errors only log and the eleventh goes on.
        // resetConnectionState then sets the count back to 0.
        if (sendDssErrorCount <= DSS_ERROR_THRESHOLD) {
            logEvent("reconnectAfterSendDssError", "skipBelowThreshold",
                    "reason:%s count:%s threshold:%s", reason, sendDssErrorCount, DSS_ERROR_THRESHOLD);
            return;
        }
        logEvent("reconnectAfterSendDssError", "request",
                "reason:%s count:%s threshold:%s", reason, sendDssErrorCount, DSS_ERROR_THRESHOLD);
        // After the reset the status is DISCONNECTED, so ensureConnected passes its READY and
        // CONNECTING checks and schedules a new attempt.
        resetConnectionState(reason);
        ensureConnected(reason);
    }

    /**
     * 给日志提供消息类型后缀，只在有 anyType 时才显示。
     */
    public final String formatTypeSuffix(String anyType) {
        // The leading space matters because logInternal places the suffix directly after the
        // usTime value.
        if (anyType == null || anyType.length() == 0) {
            return "";
        }
        return " type:" + anyType;
    }

    /**
     * 通道未 ready 或已被用户关闭时请求立即失败，否则进入真正的发送逻辑。
     */
    @WorkerThread
    public final void sendRequest(Request2 request) {
        LogTimer.startTimer("\u8bf7\u6c42\u5217\u8868");
        // Nothing is queued: a request sent while closed or not READY fails at once, and callers
        // must resend after the connected notification.
        if (userClosed) {
            failRequestBySendError(request, "user-closed");
            return;
        }

        if (!isReady()) {
            logRequestEvent(request, "send", "skipNotReady", "reason:%s %s", "channel-not-ready", describeRequest(request));
            failRequestBySendError(request, "channel-not-ready");
            return;
        }

        sendDeviceMsg(request);
    }

    /**
     * 登记请求后通过 WJDevice 发送，并按返回值处理。
     */
    @WorkerThread
    public final void sendDeviceMsg(Request2 request) {
        prepareRequest(request);

        // 返回 1 表示发送成功；其它值会让请求立即失败，3 还会累计 DSS 错误次数。
        int ret = device.sendDeviceMsg(request.content, request.retryAt);
        logRequestEvent(request, "send", "===>", "ret:%s %s", ret, describeRequest(request));
        handleSendResult(request, ret);
    }

    /**
     * 检查请求是否超时，把超时请求以 1103 结束。
     */
    @WorkerThread
    public final void checkTimeouts() {
        long now = System.currentTimeMillis();
        // The scan always uses the fixed REQUEST_TIMEOUT_MS, and because the task runs every
        // second, a request is found at the first check after it qualifies.
        List<Request2> timedOutList = pendingRequests.findTimedOut(now, REQUEST_TIMEOUT_MS);
        if (!timedOutList.isEmpty()) {
            for (Request2 request : timedOutList) {
                // A null remove means the request is no longer pending, so it is not finished a
                // second time with 1103.
                if (pendingRequests.remove(request.seq) == null) {
                    continue;
                }
                logRequestEvent(request, "timeout", "===>", "costMs:%s timeoutMs:%s %s",
                        now - request.sentAt, timeoutMsOf(request), describeRequest(request));
                timeoutRequest(request);
            }
        }
    }

    /**
     * 取消连接尝试、递增 generation、关闭旧 handle 并更新状态为 disconnected。
     */
    @WorkerThread
    public final void resetConnectionState(String reason) {
        // cancelAttempt removes a queued attempt, and the generation bump makes attemptConnect
        // ignore a connectTo during which this reset ran. Pending requests are left in the table.
        cancelAttempt();
        incrementGeneration();
        resetSendDssErrorCount(reason);
        closeDeviceHandle(reason);
        markDisconnected();
        logEvent("resetConnectionState", "start", "reason:%s generation:%s", reason, connectGeneration);
    }

    /**
     * 清空 sendDSS 错误计数。
     */
    @WorkerThread
    public final void resetSendDssErrorCount(String reason) {
        // Returns early so that nothing is logged when no errors were counted.
        if (sendDssErrorCount == 0) {
            return;
        }
        logEvent("resetSendDssErrorCount", "reset", "reason:%s count:%s", reason, sendDssErrorCount);
        sendDssErrorCount = 0;
    }

    /**
     * 立即投递一次连接尝试。
     */
    @WorkerThread
    public final void scheduleConnect(String reason) {
        scheduleAttemptConnect(reason, 0);
    }

    /**
     * 通过 WJSdkManager2.addP2PChannel 登记到通道管理表。
     */
    public final void registerChannel() {
        // Uses did and deviceName as set by init, so init must assign them before this call.
        WJSdkManager2.getInstance().addP2PChannel(did, deviceName, this);
    }

    /**
     * 记录原因并（延迟）投递 attemptTask，已有的待执行尝试会先被移除。
     */
    @WorkerThread
    public final void scheduleAttemptConnect(String reason, long delayMillis) {
        // removeCallbacks matches the prebound attemptTask instance, so at most one attempt is
        // queued and the latest reason and delay win. For example, a pending 2000 ms retry
        // followed by scheduleConnect becomes a single immediate attempt.
        pendingReason = reason;
        removeCallbacks(attemptTask);
        attemptScheduled = true;
        if (delayMillis > 0) {
            postDelayed(attemptTask, delayMillis);
        } else {
            post(attemptTask);
        }
    }

    /**
     * 生成新的 generation 数。
     */
    @WorkerThread
    public final void incrementGeneration() {
        connectGeneration++;
    }

    /**
     * 确保 timeoutTask 只注册一份。
     */
    @WorkerThread
    public final void scheduleTimeoutCheck() {
        // Removing first means restarting from prepareRequest never doubles the loop.
        removeCallbacks(timeoutTask);
        postDelayed(timeoutTask, CHECK_INTERVAL_MS);
    }

    /**
     * 实际调用 `WJDevice.connectTo` 的连接尝试，只在 worker 线程执行。
     */
    @WorkerThread
    public final void attemptConnect() {
        // The flag is cleared first, and the reason is only the latest one stored by
        // scheduleAttemptConnect.
        attemptScheduled = false;
        String reason = pendingReason;
        if (userClosed) {
            logEvent("attemptConnect", "skipUserClosed", "reason:%s", reason);
            return;
        }
        if (isReady()) {
            logEvent("attemptConnect", "skipReady", "reason:%s", reason);
            return;
        }

        // Captured before connectTo so that a reset or ready callback handled during that call can
        // be detected afterwards.
        final int expectedGeneration = connectGeneration;
        connectStartTime = System.currentTimeMillis();
        boolean connectStarted = device.connectTo(uid, did, "");

        // If the state moved on during connectTo, this attempt's result is ignored even when
        // connectTo reported failure.
        if (isGenerationChanged(expectedGeneration) || !isConnecting() || isReady()) {
            logEvent("attemptConnect", "skipStateChanged",
                    "reason:%s connectStarted:%s generation:%s currentGeneration:%s",
                    reason, connectStarted, expectedGeneration, connectGeneration);
            return;
        }

        // The reset closes any half-bound handle and bumps the generation. markConnecting then
        // restores CONNECTING so that ensureConnected treats the coming retry as pending.
        if (!connectStarted) {
            // `connectTo` 本地起连接失败时，重置本轮连接状态并延迟重试。
            resetConnectionState("connect-to-start-failed");
            logEvent("attemptConnect", "sdkConnectStartFailedRetry",
                    "reason:%s retryDelayMs:%s sdkDevice:%s nativeConnected:%s",
                    reason, RETRY_DELAY_MS, true, false);
            markConnecting();
            scheduleAttemptConnect("connect-to-start-failed", RETRY_DELAY_MS);
            return;
        }

        logEvent("attemptConnect", "sdkConnectStarted", "boundHandle:%s", device.getHandle());
    }

    /**
     * 发送请求要求 handle 有效，否则通过 `failRequestBySendError` 立刻失败并返回 1104。
     */
    @AnyThread
    public boolean sendAsync(Request2 request) {
        // Returns false only for a null request. True means the send is queued, not that it
        // succeeded; the outcome arrives through the request callback.
        if (request == null) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                sendRequest(request);
            }
        });
        return true;
    }

    /**
     * 取消待执行的连接尝试并清空计时。
     */
    @WorkerThread
    public final void cancelAttempt() {
        // Zeroing connectStartTime makes elapsed-time logs show 0 until the next attempt runs.
        removeCallbacks(attemptTask);
        attemptScheduled = false;
        connectStartTime = 0L;
    }

    /**
     * 在 worker 线程移除已注册的 Runnable，防止旧 attemptTask/timeout 重新执行。
     */
    @WorkerThread
    public final void removeCallbacks(Runnable runnable) {
        // Removal matches by Runnable instance, which is why attemptTask and timeoutTask are kept
        // as fields.
        WJSdkManager2.getInstance().removeWorkerCallback(runnable);
    }

    /**
     * 从通道管理表移除当前 did 的登记。
     */
    public final void reportDeviceIdentity() {
        // Removes this channel's entry, keyed by did and deviceName, from the manager; release
        // calls it before the reset.
        WJSdkManager2.getInstance().removeP2PChannel(did, deviceName);
    }

    /**
     * 关闭当前已绑定的 handle。
     */
    @WorkerThread
    public final void closeDeviceHandle(String reason) {
        // Does nothing when no handle is bound, so resets and ensureConnected can call it
        // unconditionally.
        if (!device.hasHandle()) {
            return;
        }
        logEvent("closeDeviceHandle", "close", "reason:%s closedHandle:%s", reason, device.getHandle());
        device.close();
    }

    @AnyThread
    public void setListener(@Nullable ChannelObserver listener) {
        this.listener = listener;
    }

    /**
     * 关闭一个非当前绑定的 handle；0 或当前 handle 不处理。
     */
    @WorkerThread
    public final void closeUnusedHandle(long handle, String reason) {
        // Stale failure or ready callbacks pass their own handle here, and the guard keeps them
        // from closing the handle currently bound.
        if (handle == 0 || handle == device.getHandle()) {
            return;
        }
        logEvent("closeUnusedHandle", "close", "reason:%s handle:%s", reason, handle);
        device.closeHandle(handle);
    }

    /**
     * Used only in logs. Example: a timeoutMs of 0 or less reports 10000, and 3000 reports 3000.
     */
    public final long timeoutMsOf(Request2 request) {
        return (request == null || request.timeoutMs <= 0) ? REQUEST_TIMEOUT_MS : request.timeoutMs;
    }

    /**
     * 只用于日志和排障，集中输出 seq、listener 等关键字段。
     */
    public final String describeRequest(Request2 request) {
        if (request == null) {
            return "request:null";
        }
        // ageMs is 0 before prepareRequest sets sentAt. The field flag is printed under the label
        // retryWhenConnected.
        long ageMs = request.sentAt > 0L ? System.currentTimeMillis() - request.sentAt : 0L;
        return String.format(
                "seq:%s sendOnly:%s retryWhenConnected:%s retry:%s sentHandle:%s timeoutMs:%s ageMs:%s listener:%s",
                request.seq,
                request.sendOnly,
                request.flag,
                request.retries,
                request.groupId,
                timeoutMsOf(request),
                ageMs,
                request.callback != null
        );
    }

    /**
     * 构造错误码为 1103 的超时结果。
     */
    public final Response2 buildTimeoutResult(@NonNull Request2 request) {
        // Uses the same kind 3 as responses built in onData but has no content; code 1103 is what
        // marks the timeout.
        Response2 reply = new Response2();
        reply.request = request;
        reply.kind = 3;
        reply.msgType = request.msgType;
        reply.receivedAt = System.currentTimeMillis();
        reply.content = null;
        reply.code = 1103;
        return reply;
    }

    /**
     * 通道对外广播的基础连接状态。
     */
    public enum ChannelStatus {
        /**
         * DISCONNECTED logs as "DISCONNECT", not its constant name.
         */
        DISCONNECTED("DISCONNECT"),
        CONNECTING("CONNECTING"),
        READY("READY");

        private final String logName;

        ChannelStatus(String logName) {
            this.logName = logName;
        }

        /**
         * A null argument would throw, but status is initialised and only ever set to these
         * constants.
         */
        public static String getLogName(ChannelStatus sessionStatus) {
            return sessionStatus.logName;
        }
    }

    /**
     * {@link #reconnectWithCallback(boolean, EnsureCallback)} 的结果枚举。
     */
    public enum EnsureConnectResult {
        /**
         * CONNECT_PENDING means an attempt is scheduled or in progress, not that a connection
         * exists. CLOSED means the channel was closed by the user.
         */
        ALREADY_READY,
        CONNECT_PENDING,
        CLOSED
    }

    /**
     * {@link #reconnectWithCallback(boolean, EnsureCallback)} 的异步结果回调。
     */
    public interface EnsureCallback {
        /**
         * Delivered through callbackHelper.postConnectResult, never directly from the worker.
         */
        void onResult(EnsureConnectResult result);
    }
}
