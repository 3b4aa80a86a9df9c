/*
 * Bridges the native streaming network library to the app. It fetches or reuses a cached login
 * token, starts the native SDK with it, and relays the library's callbacks to a business-message
 * sink, a media-event callback and per-device P2P adapters. State changes run on one HandlerThread
 * worker, so native status, business and P2P callbacks are reposted there, while media callbacks
 * and the P2P connect-from check run on the calling thread. getInstance creates the shared
 * instance, init2 must start it, and destroyInstance tears it down; the next instance's worker
 * waits for the old worker, which closes the SDK. Two counters fence asynchronous work: requestSeq
 * drops token replies and native retries from an older attempt, and retrySeq drops delayed retries
 * that were replaced or cancelled.
 */
package com.prinono.cloud.core.sdk.wjsdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.log.LogTimer;
import app.log.Logger2;
import app.network.ApiClient;
import app.network.ApiObserver;
import app.prefs.MmkvStore;
import app.rx.RetryWithDelay;
import app.rx.RxSchedulers;
import app.stream.events.BusinessMessageSink;
import app.stream.events.MediaEventCallback;
import app.stream.events.StreamEventAdapter;
import app.stream.events.SuppressedLogRateLimiter;
import app.user.UserVipHelper;
import app.util.NetworkDetector;

import com.blankj.utilcode.util.AppUtils;
import com.ld.projectcore.base.application.BaseApplication;
import com.ld.projectcore.entity.UserInfo;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.server.entity.SdkTokenResp;
import com.bralavan.wujienetlib.WJBusinessMessage;
import com.bralavan.wujienetlib.WJCallback;
import com.bralavan.wujienetlib.WJFIRInfo;
import com.bralavan.wujienetlib.WJNetworkLib;
import com.bralavan.wujienetlib.WJQuality;
import com.bralavan.wujienetlib.WJVideoFrame;

import io.reactivex.rxjava3.disposables.Disposable;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WJSdkManager2 extends WJCallback {

    /**
     * Shared instance, created lazily by getInstance and cleared by destroyInstance; both are
     * synchronized on the class.
     */
    public static WJSdkManager2 instance;
    /**
     * The worker of the instance destroyed last. It closes the native SDK, which is one per
     * process, so the next instance starts it only after that worker has ended.
     */
    public static HandlerThread previousWorker;

    /**
     * Creates the instance but does not start it. Callers must call init2, because tasks posted to
     * a worker that has not started are silently dropped.
     */
    public static synchronized WJSdkManager2 getInstance() {
        if (instance == null) {
            instance = new WJSdkManager2();
        }
        return instance;
    }

    /**
     * 清除当前实例的流数据回调
     */
    public static synchronized void clearMediaStream() {
        // A missing instance makes this a no-op.
        WJSdkManager2 current = instance;
        if (current != null) {
            current.setMediaStream(null);
        }
    }

    /**
     * 反初始化并释放单例
     */
    public static synchronized void destroyInstance() {
        WJSdkManager2 current = instance;
        if (current != null) {
            // The worker is captured before release, because release ends by stopping the worker,
            // which sets its thread field to null. init2 of the next instance joins this thread.
            previousWorker = current.worker.thread;
            current.release();
            // Clearing the reference lets the next getInstance build a fresh manager while the old
            // worker is still finishing resetState.
            instance = null;
        }
    }

    /**
     * Builds the listener map and the three log rate limiters and points the timer at
     * scheduleLoginTokenCheck; no thread starts here.
     */
    public WJSdkManager2() {
        p2pChannels = new ConcurrentHashMap<>();
        status = SdkConnectionStatus.INIT;
        userDataLimiter = new SuppressedLogRateLimiter(LOG_RATE_LIMIT_WINDOW_MS);
        audioPlayLimiter = new SuppressedLogRateLimiter(LOG_RATE_LIMIT_WINDOW_MS);
        audioCaptureLimiter = new SuppressedLogRateLimiter(LOG_RATE_LIMIT_WINDOW_MS);
        timer.setCallback(this::scheduleLoginTokenCheck);
        // serialQueue is handed worker::post, the same posting path used for every other worker
        // task.
        serialQueue = new NetworkMonitor(worker::post);
    }

    /**
     * 初始化
     */
    public void init2() {
        // The worker starts before anything is posted, so the join task below is its first message
        // and every later task waits behind it.
        worker.start3();
        HandlerThread previous = previousWorker;
        if (previous != null) {
            worker.post(() -> {
                try {
                    // Blocks the new worker until the previous instance's worker has run
                    // resetState, including the native Close, and quit. Only then can this
                    // instance reach the native init.
                    previous.join();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag instead of swallowing it; the worker then
                    // carries on without waiting further.
                    Thread.currentThread().interrupt();
                }
            });
        }
        // The timer starts last; its ticks only post to the worker, which is already running by
        // now.
        timer.start2();
        LogTimer.logInfo("WJSdkManager2::init %s", describeState());
    }

    /**
     * 反初始化
     */
    public void release() {
        LogTimer.logInfo("WJSdkManager2::unInit %s", describeState());
        // The timer stops first so no further token checks are posted. The reset then runs on the
        // worker, which stops right after it; if this is called on the worker itself, the reset
        // runs inline.
        timer.stop();
        worker.runOnThread(this::resetState);
    }

    /**
     * 设置流数据回调
     *
     * @param mediaStream 流数据回调
     */
    public void setMediaStream(MediaEventCallback mediaStream) {
        // Can be called from any thread. The field is volatile so native callback threads see the
        // change, and null turns media events into logged skips.
        LogTimer.logInfo("WJSdkManager2::setMediaStream mediaStream:%s", mediaStream);
        this.mediaStream = mediaStream;
    }

    /**
     * 设置业务消息回调
     *
     * @param udpChannel 业务消息回调
     */
    public void setUdpChannel(BusinessMessageSink udpChannel) {
        // Null makes every business dispatch log a skip instead of calling the sink.
        LogTimer.logInfo("WJSdkManager2::setUdpChannel channel:%s", udpChannel);
        this.udpChannel = udpChannel;
    }

    /**
     * 添加P2P消息回调
     *
     * @param did        设备ID
     * @param deviceName 设备名称
     * @param p2pChannel P2P消息回调
     */
    public void addP2PChannel(String did, String deviceName, StreamEventAdapter p2pChannel) {
        // A null device id or adapter is ignored; the backing ConcurrentHashMap does not accept
        // null keys or values.
        if (did == null || p2pChannel == null) {
            return;
        }
        // Runs inline when already on the worker or when the worker is not started. Otherwise it
        // is queued, so the map change keeps its order with P2P dispatches posted by native
        // callbacks.
        worker.postOrRun(() -> {
            addP2PChannelNow(did, deviceName, p2pChannel);
        });
    }

    /**
     * 移除P2P消息回调
     *
     * @param did        设备ID
     * @param deviceName 设备名称
     */
    public void removeP2PChannel(String did, String deviceName) {
        if (did == null) {
            return;
        }
        // Queued or inline by the same rule as addP2PChannel.
        worker.postOrRun(() -> {
            removeP2PChannelNow(did, deviceName);
        });
    }

    /**
     * 更新登录凭证
     *
     * @param token 登录凭证
     * @return 更新结果
     */
    public boolean updateLoginToken(String token) {
        // Null or empty tokens are rejected before they reach the native library. The native
        // result decides whether checkLoginTokenUpdate caches the token or backs off.
        if (isBlank(token)) {
            LogTimer.logDebug("WJSdkManager2::updateLoginToken invalid token");
            return false;
        }
        return WJNetworkLib.getInstance().UpdateLoginToken(token);
    }

    /**
     * 设置应用后台状态
     *
     * @param background 是否后台
     * @param keepAlive  是否保持连接
     */
    public boolean setAppBackground(boolean background, boolean keepAlive) {
        // The flag is stored whatever the native call returns; it is only read for logging in
        // logSrvBroken and describeState.
        this.background = background;
        boolean ret = WJNetworkLib.getInstance().SetAppBackground(background, keepAlive);
        LogTimer.logInfo("WJSdkManager2::setAppBackground background:%s keepAlive:%s ret:%s %s", background, keepAlive, ret, describeState());
        return ret;
    }

    /**
     * 发送业务消息
     *
     * @param message 业务消息
     * @return 发送结果
     */
    public boolean sendBusinessMsg(WJBusinessMessage message) {
        // Messages are refused unless status is CONNECTED, which only applySrvStatus sets on
        // SS_READY; the send itself runs on the caller's thread.
        if (message == null || !isConnected()) {
            return false;
        }
        return WJNetworkLib.getInstance().SendBusinessMsg(message);
    }

    /**
     * 连接服务器
     *
     * @param refresh 已启动时是否刷新连接
     */
    public void connect(boolean refresh) {
        // connect(false) only starts a stopped SDK; connect(true) also refreshes one that is
        // already started.
        worker.post(() -> connectOrRefresh(refresh));
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        worker.post(new Runnable() {
            @Override
            public void run() {
                // Does nothing when the SDK is not started and status is already INIT; the steps
                // below still run in that case.
                stopNativeSdk("disconnect");
                // Advances the generation so token responses and retries already in flight are
                // discarded after the disconnect.
                ++requestSeq;
                cancelNativeStartRetry("disconnect");
                // Disposes any HTTP token request; a reply that still arrives is dropped anyway by
                // the requestSeq check.
                cancelTokenRequest();
                markSdkStatus(SdkConnectionStatus.INIT, "disconnect");
                // Code 0 is sent to the sink through onStateChange even when the SDK was already
                // stopped.
                dispatchSdkDisconnected("disconnect", 0);
            }
        });
    }

    /**
     * 请求流更新
     */
    public void requestStreamUpdate() {
        worker.post(this::updateStreamNow);
    }

    private void connectOrRefresh(boolean refresh) {
        LogTimer.logInfo("WJSdkManager2::connect isNativeSdkStarted:%s refresh:%s status:%s", nativeStarted, refresh, SdkConnectionStatus.getLogName(status));
        // Only nativeStarted is consulted, not status, so a started SDK in RECONNECTING is left
        // alone unless refresh is true.
        if (!nativeStarted) {
            connectInternal();
        } else if (refresh) {
            refreshNativeSdk("connect");
        }
    }

    /**
     * Timer ticks arrive on the timer thread; posting moves the check onto the worker, which owns
     * the token state.
     */
    private void scheduleLoginTokenCheck() {
        worker.post(this::runLoginTokenCheck);
    }

    public final void runLoginTokenCheck() {
        checkLoginTokenUpdate();
    }

    private void updateStreamNow() {
        enqueueNativeCommand("updateStream");
    }

    /**
     * Each call increments requestSeq, which makes token replies and native retries from earlier
     * calls stale. A valid cached token starts the SDK at once. Otherwise a token is fetched over
     * HTTP, then saved and used with the same requestId.
     */
    public final void connectInternal() {
        cancelNativeStartRetry("connectInternal");
        UserInfo user = UserVipHelper.getCurrentUserInfo();
        String uid = UserVipHelper.getUserId();
        // String.valueOf always returns a non-null string, so deviceId is never null here.
        String deviceId = String.valueOf(UserVipHelper.getSourceId());
        // Without UserInfo the plain uid is used as the native user id.
        String sdkUserId = user == null ? uid : user.userId;
        // Each uid gets its own cache entry, so a token cached for one account is not read for
        // another.
        String cacheKey = TOKEN_CACHE_PREFIX + uid;
        int requestId = ++requestSeq;
        SdkTokenResp cachedToken = MmkvStore.getParcelable(cacheKey, SdkTokenResp.class, null);
        if (hasValidToken(cachedToken)) {
            LogTimer.logInfo("WJSdkManager2::connectInternal token:cache uid:%s device:%s timestamp:%s", uid, deviceId, cachedToken.timestamp);
            startNativeSdk(requestId, sdkUserId, deviceId, cachedToken.token);
            return;
        }
        LogTimer.logInfo("WJSdkManager2::connectInternal token:http uid:%s device:%s requestId:%s", uid, deviceId, requestId);
        requestSdkToken(new TokenRequestKey(requestId, uid, deviceId, cacheKey, sdkUserId), new TokenCallback() {
            @Override
            public void onSuccess(TokenRequestKey requestKey, SdkTokenResp tokenResp) {
                saveSdkToken(requestKey, tokenResp);
                // The request key carries this attempt's requestId, so a success arriving after a
                // newer connect was already dropped in handleTokenResponse.
                startNativeSdk(TokenRequestKey.getRequestId(requestKey), TokenRequestKey.getSdkUserId(requestKey), TokenRequestKey.getDeviceId(requestKey), tokenResp.token);
            }

            @Override
            public void onFailure(TokenRequestKey requestKey, String reason, int code, Object detail) {
                // A failed fetch is not retried here. Status falls back to INIT and the sink
                // receives onStateChange with code 1000.
                failTokenRequest(requestKey, reason, code, detail);
            }
        });
    }

    /**
     * Valid means present, younger than TOKEN_MAX_AGE_MS by its saved timestamp, and non-empty.
     * Example: a token saved 23 hours ago passes, and one saved 25 hours ago does not.
     */
    public final boolean hasValidToken(SdkTokenResp cachedToken) {
        return cachedToken != null && !isExpired(cachedToken.timestamp) && !isBlank(cachedToken.token);
    }

    public final void checkLoginTokenUpdate() {
        long now = System.currentTimeMillis();
        // Runs every five seconds from the timer, but acts only when the SDK is started, no fetch
        // is in flight and any backoff has passed.
        if (!nativeStarted || tokenRequest != null || now < tokenRetryAt) {
            return;
        }
        UserInfo user = UserVipHelper.getCurrentUserInfo();
        String uid = UserVipHelper.getUserId();
        String deviceId = String.valueOf(UserVipHelper.getSourceId());
        String sdkUserId = user == null ? uid : user.userId;
        String cacheKey = TOKEN_CACHE_PREFIX + uid;
        SdkTokenResp cachedToken = MmkvStore.getParcelable(cacheKey, SdkTokenResp.class, null);
        // A fetch happens only when the cached token is missing or older than TOKEN_MAX_AGE_MS.
        if (cachedToken != null && !isExpired(cachedToken.timestamp)) {
            return;
        }
        // Reuses the current requestSeq without incrementing it, so the refresh leaves the running
        // connection valid. A later connect, disconnect or reset still makes this reply stale.
        int requestId = requestSeq;
        LogTimer.logInfo("WJSdkManager2::checkLoginTokenUpdate request uid:%s device:%s requestId:%s cached:%s", uid, deviceId, requestId, cachedToken != null);
        requestSdkToken(new TokenRequestKey(requestId, uid, deviceId, cacheKey, sdkUserId), new TokenCallback() {
            @Override
            public void onSuccess(TokenRequestKey requestKey, SdkTokenResp tokenResp) {
                // The new token goes to the running native SDK and is cached only if the SDK
                // accepts it. A rejected token is therefore fetched again after the retry delay.
                if (!updateLoginToken(tokenResp.token)) {
                    scheduleTokenUpdateRetry("updateLoginToken:false");
                    LogTimer.logDebug("WJSdkManager2::checkLoginTokenUpdate fail reason:updateLoginToken:false uid:%s device:%s", TokenRequestKey.getUid(requestKey), TokenRequestKey.getDeviceId(requestKey));
                    return;
                }
                // Clearing the backoff lets checks resume on the next tick; they fetch again once
                // the new cache entry expires.
                tokenRetryAt = 0;
                saveSdkToken(requestKey, tokenResp);
                LogTimer.logInfo("WJSdkManager2::checkLoginTokenUpdate success uid:%s device:%s", TokenRequestKey.getUid(requestKey), TokenRequestKey.getDeviceId(requestKey));
            }

            @Override
            public void onFailure(TokenRequestKey requestKey, String reason, int code, Object detail) {
                // Any failure backs off for TOKEN_RETRY_DELAY_MS; the native connection itself
                // keeps running.
                scheduleTokenUpdateRetry(reason);
                LogTimer.logDebug("WJSdkManager2::checkLoginTokenUpdate fail reason:%s uid:%s device:%s detail:%s", reason, TokenRequestKey.getUid(requestKey), TokenRequestKey.getDeviceId(requestKey), detail);
            }
        });
    }

    public final void scheduleTokenUpdateRetry(String reason) {
        // Example: a failure at 1,000,000 ms sets tokenRetryAt to 1,060,000, so every tick before
        // that returns early.
        tokenRetryAt = System.currentTimeMillis() + TOKEN_RETRY_DELAY_MS;
        LogTimer.logInfo("WJSdkManager2::scheduleTokenUpdateRetry retryLater reason:%s delay:%s", reason, TOKEN_RETRY_DELAY_MS);
    }

    /**
     * Runs on the worker with either a cached or a freshly fetched token. Missing arguments end
     * the attempt with code 1004 and no retry. Otherwise the callback and serialQueue are set up
     * before init, and a false init schedules a retry with the same arguments.
     */
    public final void startNativeSdk(int requestId, String sdkUserId, String deviceId, String token) {
        if (isBlank(sdkUserId) || isBlank(deviceId) || isBlank(token)) {
            LogTimer.logDebug("WJSdkManager2::startNativeSdkInternal invalid user:%s device:%s token:%s", !isBlank(sdkUserId), !isBlank(deviceId), !isBlank(token));
            markSdkStatus(SdkConnectionStatus.INIT, "startNativeSdkInternal:invalidArgs");
            dispatchSdkDisconnected("startNativeSdkInternal:invalidArgs", 1004);
            return;
        }
        initLoggerOnce();
        // Registration comes before init, and stopNativeSdk clears it again before Close.
        WJNetworkLib.getInstance().SetCallback(this);
        serialQueue.init();
        boolean ret = WJNetworkLib.getInstance().init(sdkUserId, deviceId, token);
        LogTimer.logInfo("WJSdkManager2::startNativeSdkInternal user:%s device:%s ret:%s", sdkUserId, deviceId, ret);
        // Any earlier pending retry is cancelled whatever the result; together with the cancel
        // inside scheduleNativeStartRetry, this leaves at most one retry pending.
        cancelNativeStartRetry("startNativeSdkInternal:resetRetry");
        if (ret) {
            // CONNECTING only means init returned true; CONNECTED waits for SS_READY in
            // applySrvStatus.
            nativeStarted = true;
            markSdkStatus(SdkConnectionStatus.CONNECTING, "startNativeSdkInternal:nativeInitSuccess");
        } else {
            nativeStarted = false;
            markSdkStatus(SdkConnectionStatus.INIT, "startNativeSdkInternal:nativeInitFailed");
            scheduleNativeStartRetry(requestId, sdkUserId, deviceId, token, "nativeInitFailed");
        }
    }

    /**
     * The retry carries a fresh retrySeq and the caller's requestId, and it runs only if neither
     * has moved when it fires. Example: retrySeq 4 becomes 5 in the cancel and 6 here, so the
     * runnable holds 6; any later cancel makes it 7 and the runnable skips.
     */
    public final void scheduleNativeStartRetry(int requestId, String sdkUserId, String deviceId, String token, String reason) {
        cancelNativeStartRetry("reschedule:" + reason);
        int delaySeq = ++retrySeq;
        Runnable r = () -> retryNativeStart(delaySeq, requestId, reason, sdkUserId, deviceId, token);
        // Kept so cancelNativeStartRetry can remove it from the worker queue before it fires.
        pendingRetry = r;
        worker.postDelayed(r, NATIVE_RETRY_DELAY_MS);
        LogTimer.logInfo("WJSdkManager2::scheduleNativeStartRetry schedule id:%s reason:%s delay:%s", delaySeq, reason, NATIVE_RETRY_DELAY_MS);
    }

    private void retryNativeStart(int delaySeq, int requestId, String reason, String sdkUserId, String deviceId, String token) {
        // A newer schedule or cancel changes retrySeq, and a newer connect, disconnect or reset
        // changes requestSeq; either one makes this retry obsolete.
        if (delaySeq != retrySeq || requestId != requestSeq) {
            LogTimer.logInfo("WJSdkManager2::scheduleNativeStartRetry skip retryId:%s currentRetry:%s requestId:%s currentRequest:%s", delaySeq, retrySeq, requestId, requestSeq);
            return;
        }
        // Cleared before restarting, so the cancel inside startNativeSdk does not try to remove
        // the runnable that is now running.
        pendingRetry = null;
        LogTimer.logInfo("WJSdkManager2::scheduleNativeStartRetry run reason:%s user:%s device:%s", reason, sdkUserId, deviceId);
        startNativeSdk(requestId, sdkUserId, deviceId, token);
    }

    /**
     * Incrementing retrySeq invalidates any retry runnable that still runs. The reschedule prefix
     * used by scheduleNativeStartRetry keeps this from logging a cancel for every reschedule.
     */
    public final void cancelNativeStartRetry(String reason) {
        ++retrySeq;
        Runnable r = pendingRetry;
        if (r != null) {
            worker.removeCallbacks(r);
            pendingRetry = null;
        }
        if (!reason.startsWith("reschedule:")) {
            LogTimer.logInfo("WJSdkManager2::cancelNativeStartRetry cancel reason:%s", reason);
        }
    }

    /**
     * Queues a refresh label on serialQueue, then asks the native library to reconnect; status is
     * left unchanged.
     */
    public final void refreshNativeSdk(String reason) {
        LogTimer.logInfo("WJSdkManager2::refreshNativeSdk reason:%s started:%s status:%s", reason, nativeStarted, SdkConnectionStatus.getLogName(status));
        enqueueNativeCommand("refresh:" + reason);
        WJNetworkLib.getInstance().RefreshConnect();
    }

    public final void stopNativeSdk(String reason) {
        // A failed init leaves nativeStarted false and status INIT, so nothing is closed in that
        // case.
        if (!nativeStarted && status == SdkConnectionStatus.INIT) {
            return;
        }
        LogTimer.logInfo("WJSdkManager2::stopNativeSdkInternal reason:%s started:%s status:%s", reason, nativeStarted, SdkConnectionStatus.getLogName(status));
        // ClearCallback comes before Close, the reverse of the SetCallback-then-init order in
        // startNativeSdk.
        WJNetworkLib.getInstance().ClearCallback();
        WJNetworkLib.getInstance().Close();
        cancelNativeStartRetry(reason);
        nativeStarted = false;
        markSdkStatus(SdkConnectionStatus.INIT, reason);
    }

    /**
     * Runs on the worker just before it stops. It stops background polling and the native SDK,
     * drops every listener, bumps requestSeq so replies still in flight are dropped, cancels the
     * native retry and the HTTP token request, and resets serialQueue.
     */
    public final void resetState() {
        stopBackgroundNetworkCheck("unInit");
        stopNativeSdk("unInit");
        udpChannel = null;
        mediaStream = null;
        p2pChannels.clear();
        status = SdkConnectionStatus.INIT;
        nativeStarted = false;
        brokenDispatched = false;
        ++requestSeq;
        cancelNativeStartRetry("unInit");
        cancelTokenRequest();
        tokenRetryAt = 0;
        serialQueue.reset();
    }

    public final void enqueueNativeCommand(String reason) {
        serialQueue.refresh(reason);
    }

    /**
     * Cancels any earlier fetch, so only one HTTP token request is in flight. Errors go through
     * RetryWithDelay, whose hook logs each retry, and the final result is posted back to the
     * worker, where stale request ids are dropped.
     */
    public final void requestSdkToken(TokenRequestKey requestKey, TokenCallback callback) {
        cancelTokenRequest();
        ApiClient.getInstance()
                .getSdkToken(TokenRequestKey.getDeviceId(requestKey), "22345")
                .compose(RxSchedulers.e())
                .retryWhen(new RetryWithDelay(3, 200, 50, 2000, (retry, throwable) -> logTokenRequestRetry(requestKey, retry, throwable)))
                .subscribe(new ApiObserver<ApiResponse<SdkTokenResp>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<SdkTokenResp> response) {
                        postTokenResponse(requestKey, callback, response);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        postTokenError(requestKey, callback, throwable);
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // Stored so that cancelTokenRequest can dispose it and
                        // checkLoginTokenUpdate can see a fetch in flight.
                        tokenRequest = disposable;
                    }
                });
    }

    /**
     * Does nothing for a null or already disposed request, but clears the field in every case.
     */
    public final void cancelTokenRequest() {
        if (tokenRequest != null && !tokenRequest.isDisposed()) {
            tokenRequest.dispose();
        }
        tokenRequest = null;
    }

    /**
     * Observer callbacks arrive on whatever thread the Rx chain delivers on; posting keeps token
     * handling on the worker with the rest of the state.
     */
    public final void postTokenResponse(TokenRequestKey requestKey, TokenCallback callback, ApiResponse<SdkTokenResp> response) {
        worker.post(() -> handleTokenResponse(requestKey, response, callback));
    }

    public final void postTokenError(TokenRequestKey requestKey, TokenCallback callback, Throwable throwable) {
        worker.post(() -> handleTokenError(requestKey, callback, throwable));
    }

    private void logTokenRequestRetry(TokenRequestKey requestKey, Integer retry, Throwable throwable) {
        LogTimer.logInfo("WJSdkManager2::requestSdkToken requestId:%s retry:%s error:%s", TokenRequestKey.getRequestId(requestKey), retry, throwable);
    }

    /**
     * A reply whose requestId differs from requestSeq belongs to an older connect, disconnect or
     * reset, and it is dropped without touching tokenRequest.
     */
    private void handleTokenResponse(TokenRequestKey requestKey, ApiResponse<SdkTokenResp> response, TokenCallback callback) {
        if (TokenRequestKey.getRequestId(requestKey) != requestSeq) {
            LogTimer.logInfo("WJSdkManager2::handleTokenResponse skip stale:%s current:%s uid:%s", TokenRequestKey.getRequestId(requestKey), requestSeq, TokenRequestKey.getUid(requestKey));
            return;
        }
        tokenRequest = null;
        // A current reply with no body, an unsuccessful result or an empty token fails with code
        // 1000; the detail is the response code, or null when there is no response.
        if (response == null || response.data == null || !response.isSuccess() || isBlank(response.data.token)) {
            callback.onFailure(requestKey, "tokenInvalid", 1000, response == null ? null : Integer.valueOf(response.code));
            return;
        }
        callback.onSuccess(requestKey, response.data);
    }

    /**
     * The timestamp is overwritten with the local save time, so TOKEN_MAX_AGE_MS counts from when
     * this client stored the token. The response object passed in is modified.
     */
    public final void saveSdkToken(TokenRequestKey requestKey, SdkTokenResp tokenResp) {
        tokenResp.timestamp = System.currentTimeMillis();
        MmkvStore.putParcelable(TokenRequestKey.getCacheKey(requestKey), tokenResp);
        LogTimer.logInfo("WJSdkManager2::saveSdkToken success uid:%s device:%s timestamp:%s", TokenRequestKey.getUid(requestKey), TokenRequestKey.getDeviceId(requestKey), tokenResp.timestamp);
    }

    /**
     * Reached once RetryWithDelay gives up. A current request reports reason tokenError with the
     * throwable as its detail.
     */
    private void handleTokenError(TokenRequestKey requestKey, TokenCallback callback, Throwable throwable) {
        if (TokenRequestKey.getRequestId(requestKey) != requestSeq) {
            LogTimer.logInfo("WJSdkManager2::handleTokenError skip stale:%s current:%s uid:%s", TokenRequestKey.getRequestId(requestKey), requestSeq, TokenRequestKey.getUid(requestKey));
            return;
        }
        tokenRequest = null;
        callback.onFailure(requestKey, "tokenError", 1000, throwable);
    }

    /**
     * Used by connectInternal's callback: status drops to INIT and the sink is told through
     * onStateChange with the given code.
     */
    public final void failTokenRequest(TokenRequestKey requestKey, String reason, int brokenCode, Object detail) {
        tokenRequest = null;
        LogTimer.logDebug("WJSdkManager2::failTokenRequest reason:%s uid:%s device:%s detail:%s", reason, TokenRequestKey.getUid(requestKey), TokenRequestKey.getDeviceId(requestKey), detail);
        markSdkStatus(SdkConnectionStatus.INIT, reason);
        dispatchSdkDisconnected(reason, brokenCode);
    }

    public final void stopBackgroundNetworkCheck(String reason) {
        NetworkDetector.stopPolling(BACKGROUND_CHECK_TAG);
        LogTimer.logInfo("WJSdkManager2::stopBackgroundNetworkCheck reason:%s", reason);
    }

    /**
     * Reports a broken connection at most once, until applySrvStatus sees SS_READY and clears
     * brokenDispatched. Repeated connect failures after a drop therefore produce a single
     * onProgress call.
     */
    public final void dispatchSdkBroken(String reason, int brokenCode) {
        if (brokenDispatched) {
            LogTimer.logInfo("WJSdkManager2::dispatchSdkBroken skip reason:%s code:%s cause:already-dispatched", reason, brokenCode);
            return;
        }
        brokenDispatched = true;
        LogTimer.logInfo("WJSdkManager2::dispatchSdkBroken reason:%s code:%s", reason, brokenCode);
        dispatchUdpChannelNow("onSdkBroken", callback -> callback.onProgress(brokenCode));
    }

    /**
     * Unlike dispatchSdkBroken, this is not deduplicated; each call forwards its code through
     * onStateChange.
     */
    public final void dispatchSdkDisconnected(String reason, int brokenCode) {
        LogTimer.logInfo("WJSdkManager2::dispatchSdkDisconnected reason:%s code:%s", reason, brokenCode);
        dispatchUdpChannelNow("srvBroken", callback -> callback.onStateChange(brokenCode));
    }

    public final void dispatchSdkConnected(String reason) {
        if (!isConnected()) {
            LogTimer.logInfo("WJSdkManager2::dispatchSdkConnected skip reason:%s status:%s", reason, SdkConnectionStatus.getLogName(status));
            return;
        }
        // Returns silently here, whereas dispatchUdpChannelNow would log the skip.
        if (udpChannel == null) {
            return;
        }
        LogTimer.logInfo("WJSdkManager2::dispatchSdkConnected reason:%s", reason);
        dispatchUdpChannelNow("srvLogined", BusinessMessageSink::onReset);
    }

    /**
     * Runs on the worker; it logs both native states by name before applying them.
     */
    private void handleSrvStatusChange(int previous, int current) {
        LogTimer.logInfo("WJSdkManager2::onSrvStatusChange previous:%s(%s) current:%s(%s) status:%s", srvStatusName(previous), previous, srvStatusName(current), current, SdkConnectionStatus.getLogName(status));
        applySrvStatus(previous, current);
    }

    /**
     * 流事件回调
     */
    @Override
    public void onFrame(String deviceId, WJVideoFrame frame) {
        // Runs on the native callback thread. The volatile field is read once, so a concurrent
        // setMediaStream(null) cannot turn into a call on null. Without a stream, each frame field
        // is logged with its own null guard.
        MediaEventCallback mediaEventCallback = mediaStream;
        if (mediaEventCallback == null) {
            LogTimer.logInfo("WJSdkManager2::onFrame skip reason:no-stream key:%s decoder:%s format:%s size:%sx%s cts:%s handle:%s",
                    deviceId,
                    frame == null ? null : frame.decoderType,
                    frame == null ? null : frame.format,
                    frame == null ? null : frame.width,
                    frame == null ? null : frame.height,
                    frame == null ? null : frame.cts,
                    frame == null ? null : frame.handle);
            return;
        }
        mediaEventCallback.onFrame(deviceId, frame);
    }

    @Override
    public void onAudioCaptureVolume(float volume) {
        // The limiter was built with LOG_RATE_LIMIT_WINDOW_MS, while the volume itself is
        // forwarded on the caller's thread on every call.
        audioCaptureLimiter.logSuppressedFloat("WJSdkManager2::onAudioCaptureVolume volume:%s", volume);
        MediaEventCallback ms = getMediaStream();
        if (ms != null) {
            ms.onScale(volume);
        }
    }

    @Override
    public void onDestStreamClosed(long time, String deviceId) {
        // Stream events are forwarded on the native thread to callback methods with different
        // names, e.g. destStreamClosed goes to onAudioStop, so check the mapping before changing
        // either side.
        dispatchStream("destStreamClosed", callback -> callback.onAudioStop(time, deviceId));
    }

    @Override
    public void onExtraData(long time, String streamName, String deviceId, String clientId, ByteBuffer buffer, int brokenCode) {
    }

    @Override
    public void onFIR(long time, WJFIRInfo firInfo) {
    }

    @Override
    public void onOffline(String deviceId, int code) {
        dispatchStream("offline", callback -> callback.onLevel(deviceId, code));
    }

    @Override
    public void onOpenDecoderFailed(String deviceId, int width, int height) {
        dispatchStream("openDecoderFailed", callback -> callback.onResolution(deviceId, width, height));
    }

    @Override
    public void onPublished(long time, String deviceId) {
        dispatchStream("published", callback -> callback.onAudioStart(time, deviceId));
    }

    @Override
    public void onQuality(String deviceId, WJQuality quality) {
        dispatchStream("quality", callback -> callback.onQualityChange(deviceId, quality));
    }

    @Override
    public void onRefresh(long time, String deviceId, int width) {
        dispatchStream("refresh", callback -> callback.onCodecChange(time, deviceId, width));
    }

    @Override
    public void onSrcStreamClosed(long time, String deviceId) {
        dispatchStream("srcStreamClosed", callback -> callback.onVideoPause(time, deviceId));
    }

    @Override
    public void onSrcSubscribed(long time, String deviceId, String clientId, String format) {
        dispatchStream("srcSubscribed", callback -> callback.onAudioInfo(time, deviceId, clientId, format));
    }

    @Override
    public void onSrcUnsubscribed(long time, String deviceId, String clientId, String format) {
        dispatchStream("srcUnsubscribed", callback -> callback.onVideoInfo(time, deviceId, clientId, format));
    }

    @Override
    public void onSubscribed(long time, String deviceId, String format) {
        // The format argument is not passed on; only time and deviceId reach onVideoStart.
        dispatchStream("subscribed", callback -> callback.onVideoStart(time, deviceId));
    }

    @Override
    public void onAudioPlayVolume(String keyID, float volume) {
        MediaEventCallback ms = getMediaStream();
        audioPlayLimiter.logSuppressedObjectFloat("WJSdkManager2::onAudioPlayVolume keyID:%s volume:%s", keyID, volume);
        if (ms != null) {
            ms.onVolume(keyID, volume);
        }
    }

    @Override
    public void onUserData(String keyID, ByteBuffer buffer, int bufferLen) {
        // User data is neither stored nor forwarded; only its key and length are logged through
        // the rate limiter.
        userDataLimiter.logSuppressedObjectInt("WJSdkManager2::onUserData skipLegacy keyID:%s len:%s", keyID, bufferLen);
    }

    @Override
    public void onFrameSourceExtraData(String deviceId, String streamName, String format, ByteBuffer buffer, int bufferLen) {
        // duplicateBuffer gives the receiver its own position and limit over the same bytes, so
        // reading it does not move the native buffer's position. The contents are shared, not
        // copied.
        dispatchStream("frameSourceExtraData", callback -> callback.onAudioPacket(deviceId, streamName, format, duplicateBuffer(buffer), bufferLen));
    }

    @Override
    public void onFrameDestExtraData(long time, String streamName, String deviceId, String clientId, ByteBuffer buffer, int brokenCode) {
        dispatchStream("extraData", callback -> callback.onExtendedPacket(time, streamName, deviceId, clientId, duplicateBuffer(buffer), brokenCode));
    }

    @Override
    public void onVideoCodecChanged(String keyID, long handle) {
        LogTimer.logInfo("WJSdkManager2::onVideoCodecChanged skipLegacy keyID:%s decoderHandle:%s", keyID, handle);
    }

    /**
     * 业务消息回调
     */
    @Override
    public void onBusinessMsg(WJBusinessMessage message) {
        // Unlike stream events, business messages are posted to the worker, so they are delivered
        // in order with status changes and listener updates already queued.
        postUdpDispatch("businessMsg", callback -> callback.onBusinessMessage(message));
    }

    @Override
    public void OnNoNetcard(int code) {
        LogTimer.logInfo("WJSdkManager2::OnNoNetcard code:%s", code);
        // Handled on the worker by queuing a noNetcard label on serialQueue.
        worker.post(this::handleNoNetcard);
    }

    private void handleNoNetcard() {
        enqueueNativeCommand("noNetcard");
    }

    @Override
    public void onNativeLog(int level, String message) {
        // Every native log line goes out at error level with an empty tag, whatever level the
        // library reports.
        Logger2.e("", message);
    }

    @Override
    public void onSendBusinessMsgCB(int ret, String msgSeq) {
        LogTimer.logInfo("WJSdkManager2::onSendBusinessMsgCB ret:%s info:%s", ret, msgSeq);
    }

    @Override
    public void onSrvBroken(int brokenCode) {
        // Only logged; status and the sink are driven by onSrvStatusChange instead.
        worker.post(() -> logSrvBroken(brokenCode));
    }

    private void logSrvBroken(int brokenCode) {
        LogTimer.logInfo("WJSdkManager2::srvBroken native code:%s background:%s", brokenCode, background);
    }

    @Override
    public void onSrvLogined(int code, String msgSeq) {
        worker.post(() -> logSrvLogined(code, msgSeq));
    }

    private void logSrvLogined(int code, String msgSeq) {
        LogTimer.logInfo("WJSdkManager2::srvLogined native code:%s param:%s", code, msgSeq);
    }

    @Override
    public void onSrvLogining(int code) {
        // The code is dropped; only status moves to CONNECTING, on the worker.
        worker.post(this::markSrvLogining);
    }

    private void markSrvLogining() {
        markSdkStatus(SdkConnectionStatus.CONNECTING, "srvLogining");
    }

    @Override
    public void onSrvStatusChange(int previous, int current) {
        // Posted so that status transitions run on the worker in the order the native library
        // reports them.
        worker.post(() -> handleSrvStatusChange(previous, current));
    }

    /**
     * Only SS_READY and SS_CONNECTFAIL change anything. SS_READY marks CONNECTED, re-arms the
     * broken report and calls onReset. SS_CONNECTFAIL marks RECONNECTING; after SS_CONNECTING it
     * sends onRetryCount(1005) every time, otherwise one onProgress(1001) until the next SS_READY.
     * Example: READY to CONNECTFAIL gives onProgress(1001), and a following CONNECTING to
     * CONNECTFAIL gives onRetryCount(1005).
     */
    public final void applySrvStatus(int previous, int current) {
        if (current == SocketState.STATE_READY) {
            brokenDispatched = false;
            markSdkStatus(SdkConnectionStatus.CONNECTED, "SS_READY");
            dispatchSdkConnected("SS_READY");
        } else if (current == SocketState.STATE_CONNECTFAIL) {
            markSdkStatus(SdkConnectionStatus.RECONNECTING, "SS_CONNECTFAIL");
            if (previous == SocketState.STATE_CONNECTING) {
                dispatchUdpChannelNow("srvReconnecting", callback -> callback.onRetryCount(1005));
            } else {
                dispatchSdkBroken("SS_CONNECTFAIL", 1001);
            }
        }
    }

    @Override
    public void onDeviceBroken(String deviceToken) {
        // P2P events are routed on the worker by deviceToken to the adapter added under the same
        // id.
        postP2PDispatch(deviceToken, "deviceBroken", StreamEventAdapter::onStop);
    }

    @Override
    public void onDeviceMsg(String deviceToken, byte[] data, long typeUser) {
        postP2PDispatch(deviceToken, "deviceMsg", callback -> callback.onData(data, typeUser));
    }

    @Override
    public boolean OnDeviceConnectFrom(String deviceToken, String ipString, String ipType, long ipValue) {
        // Answered on the native thread because the result goes back to the library; an unknown
        // device token is refused with false.
        StreamEventAdapter callback = p2pChannels.get(deviceToken);
        if (callback != null) {
            return callback.authenticate(deviceToken, ipString, ipType, ipValue);
        }
        return false;
    }

    @Override
    public void onDeviceConnectReady(String deviceToken, long p2pReflexAddress, long p2pLocalAddress) {
        postP2PDispatch(deviceToken, "deviceConnectReady", callback -> callback.onStatus(deviceToken, p2pReflexAddress, p2pLocalAddress));
    }

    @Override
    public void onDeviceConnectTo(String deviceToken, int p2pType, String p2pResult, long p2pCurrentNetType) {
        postP2PDispatch(deviceToken, "deviceConnectTo", callback -> callback.onError(p2pType, p2pResult, p2pCurrentNetType));
    }

    /**
     * 添加P2P消息回调
     *
     * @param did        设备ID
     * @param deviceName 设备名称
     * @param callback   P2P消息回调
     */
    private void addP2PChannelNow(String did, String deviceName, StreamEventAdapter callback) {
        putP2PChannel(did, deviceName, callback);
    }

    public final void putP2PChannel(String did, String deviceName, StreamEventAdapter callback) {
        // A second add for the same did replaces the earlier adapter.
        p2pChannels.put(did, callback);
        LogTimer.logInfo("WJSdkManager2::addP2PChannel did:%s deviceName:%s count:%s", did, deviceName, p2pChannels.size());
    }

    /**
     * 移除P2P消息回调
     *
     * @param did        设备ID
     * @param deviceName 设备名称
     */
    public final void removeP2PChannelNow(String did, String deviceName) {
        // removed tells whether an adapter existed; removing an unknown did changes nothing.
        boolean removed = p2pChannels.remove(did) != null;
        LogTimer.logInfo("WJSdkManager2::removeP2PChannel did:%s deviceName:%s removed:%s count:%s", did, deviceName, removed, p2pChannels.size());
    }

    public MediaEventCallback getMediaStream() {
        return mediaStream;
    }

    public final void markSdkStatus(SdkConnectionStatus next, String reason) {
        // Same-state updates are ignored, so only real transitions are logged.
        if (status == next) {
            return;
        }
        LogTimer.logInfo("WJSdkManager2::markSdkStatus reason:%s from:%s to:%s", reason, SdkConnectionStatus.getLogName(status), SdkConnectionStatus.getLogName(next));
        status = next;
    }

    public final boolean isConnected() {
        return status == SdkConnectionStatus.CONNECTED;
    }

    /**
     * Lets other code share the worker's ordering; tasks posted before init2 or after the worker
     * stops are dropped.
     */
    public void postToWorker(Runnable task) {
        worker.post(task);
    }

    public void postDelayedToWorker(Runnable task, long delayMillis) {
        worker.postDelayed(task, delayMillis);
    }

    public void removeWorkerCallback(Runnable task) {
        worker.removeCallbacks(task);
    }

    /**
     * Runs on the calling thread with the stream field read once; a null stream logs the event
     * name instead.
     */
    public final void dispatchStream(String name, StreamCallback callback) {
        MediaEventCallback mediaEventCallback = mediaStream;
        if (mediaEventCallback == null) {
            LogTimer.logInfo("WJSdkManager2::dispatchStream skip event:%s reason:no-stream", name);
            return;
        }
        callback.onMediaStream(mediaEventCallback);
    }

    /**
     * Called from tasks queued by postUdpDispatch, so the sink is read when the task runs, not
     * when it was posted.
     */
    private void dispatchUdpChannel(String name, UdpChannelCallback callback) {
        BusinessMessageSink channel = udpChannel;
        if (channel == null) {
            LogTimer.logInfo("WJSdkManager2::dispatchUdpChannel skip event:%s reason:no-channel", name);
            return;
        }
        callback.onUdpChannel(channel);
    }

    private void dispatchP2PChannel(String deviceToken, String name, P2PCallback callback) {
        // The adapter is looked up when the task runs, so an adapter removed in the meantime means
        // the event is logged and skipped.
        StreamEventAdapter channel = p2pChannels.get(deviceToken);
        if (channel == null) {
            LogTimer.logInfo("WJSdkManager2::dispatchP2PChannel skip event:%s did:%s count:%s", name, deviceToken, p2pChannels.size());
            return;
        }
        callback.onP2PChannel(channel);
    }

    public final void postUdpDispatch(String name, UdpChannelCallback callback) {
        worker.post(() -> dispatchUdpChannel(name, callback));
    }

    public final void postP2PDispatch(String deviceToken, String name, P2PCallback callback) {
        worker.post(() -> dispatchP2PChannel(deviceToken, name, callback));
    }

    /**
     * Calls the sink on the current thread; every caller in this class reaches it from worker
     * tasks.
     */
    public final void dispatchUdpChannelNow(String name, UdpChannelCallback callback) {
        BusinessMessageSink channel = udpChannel;
        if (channel == null) {
            LogTimer.logInfo("WJSdkManager2::dispatchUdpChannelNow skip event:%s reason:no-channel", name);
            return;
        }
        callback.onUdpChannel(channel);
    }

    public final boolean isBlank(String value) {
        // Only null and the empty string count as blank; a whitespace-only value passes.
        return value == null || value.isEmpty();
    }

    /**
     * Maps SocketState values to log names; any value not defined there logs as UNKNOWN.
     */
    public final String srvStatusName(int state) {
        if (state == SocketState.STATE_INVALID) {
            return "SS_INVALID";
        }
        if (state == SocketState.STATE_CONNECTING) {
            return "SS_CONNECTING";
        }
        if (state == SocketState.STATE_READY) {
            return "SS_READY";
        }
        if (state == SocketState.STATE_PAUSED) {
            return "SS_PAUSED";
        }
        if (state == SocketState.STATE_CONNECTFAIL) {
            return "SS_CONNECTFAIL";
        }
        if (state == SocketState.STATE_NEED_CLOSE) {
            return "SS_NEED_CLOSE";
        }
        if (state == SocketState.STATE_CLOSING) {
            return "SS_CLOSING";
        }
        if (state == SocketState.STATE_CLOSED) {
            return "SS_CLOSED";
        }
        return "UNKNOWN";
    }

    public final ByteBuffer duplicateBuffer(ByteBuffer buffer) {
        return buffer == null ? null : buffer.duplicate();
    }

    /**
     * The flag is static, so the native logger is set up once per process, even when instances are
     * destroyed and recreated.
     */
    public final synchronized void initLoggerOnce() {
        if (loggerInitialized) {
            return;
        }
        // The log directory is the app's external files directory plus a fixed subpath; the app
        // version code is passed along with it.
        String logPath = BaseApplication.getInstance().getApplicationContext().getExternalFilesDir(null) + "/log/wujienet";
        int appVersion = AppUtils.getAppVersionCode();
        WJNetworkLib.getInstance().LoggerInit(logPath, appVersion);
        loggerInitialized = true;
        LogTimer.logInfo("WJSdkManager2::initLoggerOnce path:%s appVersion:%s", logPath, appVersion);
    }

    public void flushLogger() {
        WJNetworkLib.getInstance().LoggerFlush();
    }

    public final String describeState() {
        // requestSeq and retrySeq appear in the log as initRequest and nativeRetry.
        return String.format("status:%s started:%s background:%s udp:%s stream:%s p2p:%s initRequest:%s tokenRequest:%s nativeRetry:%s", SdkConnectionStatus.getLogName(status), nativeStarted, background, udpChannel != null, mediaStream != null, p2pChannels.size(), requestSeq, tokenRequest != null, retrySeq);
    }

    public final boolean isExpired(long timestamp) {
        // Example: with TOKEN_MAX_AGE_MS at 86,400,000, a token saved at t=0 is still fresh at
        // exactly 86,400,000 ms and expired one millisecond later.
        return System.currentTimeMillis() - timestamp > TOKEN_MAX_AGE_MS;
    }

    /**
     * SDK 连接状态
     */
    public enum SdkConnectionStatus {
        INIT("SDK_STATUS_INIT"),
        CONNECTING("SDK_STATUS_CONNECT_START"),
        CONNECTED("SDK_STATUS_CONNECT_SUCCESS"),
        RECONNECTING("SDK_STATUS_CONNECT_BROKEN_ING");

        /**
         * Returns the label used for this status in every status log line.
         */
        public static String getLogName(SdkConnectionStatus status) {
            return status.logName;
        }

        private final String logName;

        SdkConnectionStatus(String logName) {
            this.logName = logName;
        }
    }

    /**
     * 流回调
     */
    public interface StreamCallback {

        /**
         * These single-method interfaces let one dispatch helper per listener kind do the null
         * check and skip log for all of its events.
         */
        void onMediaStream(MediaEventCallback stream);
    }

    /**
     * P2P 回调
     */
    public interface P2PCallback {

        void onP2PChannel(StreamEventAdapter channel);
    }

    /**
     * UDP 通道回调
     */
    public interface UdpChannelCallback {
        void onUdpChannel(BusinessMessageSink channel);
    }

    /**
     * TOKEN 回调
     */
    public interface TokenCallback {

        void onSuccess(TokenRequestKey requestKey, SdkTokenResp tokenResp);

        /**
         * Both failure paths shown pass 1000 as brokenCode; the detail is a response code, a
         * throwable or null.
         */
        void onFailure(TokenRequestKey requestKey, String reason, int brokenCode, Object detail);
    }

    /**
     * TOKEN 请求关键信息
     */
    public record TokenRequestKey(int requestId, String uid, String deviceId, String cacheKey, String sdkUserId) {

        /**
         * Static accessors mirroring the record components; requestId is compared to requestSeq to
         * drop stale replies.
         */
        public static String getCacheKey(TokenRequestKey it) {
            return it.cacheKey;
        }

        public static String getDeviceId(TokenRequestKey it) {
            return it.deviceId;
        }

        public static int getRequestId(TokenRequestKey it) {
            return it.requestId;
        }

        public static String getSdkUserId(TokenRequestKey it) {
            return it.sdkUserId;
        }

        public static String getUid(TokenRequestKey it) {
            return it.uid;
        }
    }

    /**
     * 定时回调
     */
    public interface TimerCallback {
        void onTick();
    }

    /**
     * WJSdkManager 定时器，提供线程安全的定时功能。
     */
    public static final class TimerThread {

        public static final int MSG_TICK = 1;
        public static final long TICK_INTERVAL_MS = 5000L;

        /**
         * 构造函数
         */
        public TimerThread() {
        }

        /**
         * 设置定时回调
         *
         * @param callback 定时回调
         */
        public void setCallback(TimerCallback callback) {
            this.callback = callback;
        }

        /**
         * 启动定时器
         */
        public synchronized void start2() {
            // A second start is ignored while a handler exists; after stop, start2 builds a new
            // thread.
            if (handler != null) {
                return;
            }
            thread = new HandlerThread("WJSdkManager2-Timer-" + hashCode());
            thread.start();
            // The Handler.Callback form sends every message to handleTick on the timer thread.
            handler = new Handler(thread.getLooper(), this::handleTick);
            // The first tick comes TICK_INTERVAL_MS after start, not immediately.
            scheduleTick();
        }

        /**
         * 停止定时器
         */
        public synchronized void stop() {
            Handler current = handler;
            if (current == null) {
                return;
            }
            // Dropping the pending tick first means no further token check is posted once stop
            // returns.
            current.removeCallbacksAndMessages(null);
            handler = null;
            thread.quitSafely();
            thread = null;
        }

        /**
         * The next tick is scheduled only after the callback returns, so ticks are at least
         * TICK_INTERVAL_MS apart and do not overlap. After stop, scheduleTick sees a null handler
         * and the chain ends.
         */
        private boolean handleTick(Message message) {
            if (message.what == MSG_TICK) {
                TimerCallback current = callback;
                if (current != null) {
                    current.onTick();
                }
                scheduleTick();
            }
            // Returning true marks every message as handled, including unknown what values.
            return true;
        }

        public final void scheduleTick() {
            Handler current = handler;
            if (current != null) {
                current.sendEmptyMessageDelayed(MSG_TICK, TICK_INTERVAL_MS);
            }
        }

        public HandlerThread thread;
        public Handler handler;
        public TimerCallback callback;
    }

    /**
     * WJSdkManager 工作线程，提供线程安全的任务执行功能。
     */
    public static final class WorkerThread2 {

        /**
         * 构造函数
         */
        public WorkerThread2() {
        }

        /**
         * 启动工作线程
         */
        public synchronized void start3() {
            // Repeated starts are ignored while a handler exists; after stop, a call builds a new
            // thread.
            if (handler != null) {
                return;
            }
            thread = new HandlerThread("WJSdkManager2-" + hashCode());
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        /**
         * 停止工作线程
         */
        public synchronized void stop() {
            Handler current = handler;
            if (current == null) {
                return;
            }
            // Tasks still queued are discarded, not run; quitSafely then lets the looper end after
            // the current task.
            current.removeCallbacksAndMessages(null);
            handler = null;
            thread.quitSafely();
            thread = null;
        }

        /**
         * 发布任务
         *
         * @param r 任务
         */
        public void post(Runnable r) {
            // Posting before start3 or after stop drops the task without notice.
            Handler current = handler;
            if (current == null || r == null) {
                return;
            }
            current.post(r);
        }

        /**
         * 发布任务
         *
         * @param r  任务
         * @param ms 延迟时间
         */
        public void postDelayed(Runnable r, long ms) {
            Handler current = handler;
            if (current == null || r == null) {
                return;
            }
            current.postDelayed(r, ms);
        }

        /**
         * 在工作线程上执行任务，已在该线程时直接执行，未启动时同步执行
         *
         * @param r 任务
         */
        public void postOrRun(Runnable r) {
            // Unlike post, a missing handler runs the task on the caller's thread instead of
            // dropping it.
            Handler current = handler;
            if (current == null || r == null) {
                if (r != null) {
                    r.run();
                }
                return;
            }
            // On the worker, running inline keeps the change inside the current task rather than
            // placing it at the end of the queue.
            if (Looper.myLooper() == current.getLooper()) {
                r.run();
            } else {
                current.post(r);
            }
        }

        /**
         * 移除任务
         *
         * @param r 任务
         */
        public void removeCallbacks(Runnable r) {
            Handler current = handler;
            if (current == null || r == null) {
                return;
            }
            current.removeCallbacks(r);
        }

        /**
         * 在工作线程上执行任务，执行后停止工作线程
         *
         * @param block 任务
         */
        public void runOnThread(Runnable block) {
            // Runs the block and then stops the worker in a finally, so the worker ends even if
            // the block throws. Tasks queued behind the block are discarded by stop.
            Handler current = handler;
            // With no handler the block runs on the caller's thread and nothing is stopped.
            if (current == null || block == null) {
                if (block != null) {
                    block.run();
                }
                return;
            }
            if (Looper.myLooper() == current.getLooper()) {
                try {
                    block.run();
                } finally {
                    stop();
                }
                return;
            }
            current.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        block.run();
                    } finally {
                        stop();
                    }
                }
            });
        }

        /**
         * Read by destroyInstance before release; set to null by stop.
         */
        public HandlerThread thread;
        public Handler handler;
    }

    /**
     * Socket 状态
     */
    public static final class SocketState {

        /**
         * 无效
         */
        public static final int STATE_INVALID = 0;
        /**
         * 连接中
         */
        public static final int STATE_CONNECTING = 1;
        /**
         * 已连接
         */
        public static final int STATE_READY = 2;
        /**
         * 已暂停
         */
        public static final int STATE_PAUSED = 3;
        /**
         * 连接失败
         */
        public static final int STATE_CONNECTFAIL = 4;
        /**
         * 需要关闭
         */
        public static final int STATE_NEED_CLOSE = 5;
        /**
         * 关闭中
         */
        public static final int STATE_CLOSING = 6;
        /**
         * 已关闭
         */
        public static final int STATE_CLOSED = 7;
    }

    /**
     * Tag under which NetworkDetector polling is stopped during reset.
     */
    public static final String BACKGROUND_CHECK_TAG = "WJSdkManager2Background";
    /**
     * Joined with the uid to key each user's cached token in MmkvStore.
     */
    public static final String TOKEN_CACHE_PREFIX = "wj_sdk_auth";
    /**
     * Delay before a failed native init is retried with the same arguments.
     */
    public static final long NATIVE_RETRY_DELAY_MS = 2000L;
    /**
     * Backoff after a failed token refresh; checks are skipped until it has passed.
     */
    public static final long TOKEN_RETRY_DELAY_MS = 60000L;
    public static final long LOG_RATE_LIMIT_WINDOW_MS = 5000L;
    /**
     * One day; token age counts from the local timestamp set in saveSdkToken.
     */
    public static final long TOKEN_MAX_AGE_MS = 86400000L;
    //UDP 消息回调
    public volatile BusinessMessageSink udpChannel;
    //流媒体消息回调
    public volatile MediaEventCallback mediaStream;
    /**
     * Keyed by device id. It is a concurrent map because OnDeviceConnectFrom and describeState
     * read it off the worker while adds and removes change it.
     */
    public final Map<String, StreamEventAdapter> p2pChannels;
    /**
     * Written through markSdkStatus and resetState; volatile so sendBusinessMsg and the dispatch
     * checks on other threads see the latest value.
     */
    public volatile SdkConnectionStatus status;
    public volatile boolean nativeStarted;
    public volatile boolean background;
    /**
     * Set after one broken report and cleared on SS_READY, so each drop is reported once.
     */
    public volatile boolean brokenDispatched;
    /**
     * Generation of connect attempts, incremented by connectInternal, disconnect and resetState;
     * token replies and native retries carrying an older value are dropped.
     */
    public int requestSeq;
    /**
     * Generation of native-start retries, incremented on every schedule and cancel; a retry runs
     * only if it still holds the current value.
     */
    public int retrySeq;
    public static boolean loggerInitialized;
    /**
     * The one retry runnable that may be queued, kept so it can be removed from the worker.
     */
    public Runnable pendingRetry;
    public volatile Disposable tokenRequest;
    /**
     * Wall-clock milliseconds before which checkLoginTokenUpdate will not fetch; 0 means no
     * backoff.
     */
    public long tokenRetryAt;
    public final WorkerThread2 worker = new WorkerThread2();
    public final TimerThread timer = new TimerThread();
    public final NetworkMonitor serialQueue;
    /**
     * Separate limiters, each built with LOG_RATE_LIMIT_WINDOW_MS, for the user-data, play-volume
     * and capture-volume logs.
     */
    public final SuppressedLogRateLimiter userDataLimiter;
    public final SuppressedLogRateLimiter audioPlayLimiter;
    public final SuppressedLogRateLimiter audioCaptureLimiter;
}
