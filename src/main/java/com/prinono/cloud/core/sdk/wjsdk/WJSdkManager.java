/*
 * Connects the app to the native WJNetworkLib and spreads its callbacks through the app. startInit
 * uses a cached per-user token or fetches a new one, and initSdk then runs native init on a
 * private HandlerThread. onSrvStatusChange moves the status field to CONNECTED or RECONNECTING. A
 * delayed broken check, tagged with the checkId counter, tells the business listener when
 * CONNECTED is not reached in time. Native events go to a business listener, per-device stream
 * listeners, an audio listener, and maps of pull and push stream contexts. Above API 28 it also
 * registers Wi-Fi and cellular callbacks and sends each interface's address, gateway and signal
 * data to the native layer; unInit undoes this.
 */
package com.prinono.cloud.core.sdk.wjsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.RouteInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import app.log.LogTimer;
import app.network.ApiClient;
import app.network.ApiObserver;
import app.prefs.MmkvStore;
import app.nortanor.AvPullContext;
import app.push.PushStreamContext;
import app.stream.events.BusinessMessageListener;
import app.stream.events.MediaEventListener;
import app.stream.events.StreamEventListener;
import app.user.UserVipHelper;

import com.ld.projectcore.base.application.BaseApplication;
import com.ld.projectcore.entity.UserInfo;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.server.entity.SdkTokenResp;
import com.bralavan.wujienetlib.JNIBuffer;
import com.bralavan.wujienetlib.WJBusinessMessage;
import com.bralavan.wujienetlib.WJCallback;
import com.bralavan.wujienetlib.WJFIRInfo;
import com.bralavan.wujienetlib.WJNetworkLib;
import com.bralavan.wujienetlib.WJQuality;
import com.bralavan.wujienetlib.WJVideoFrame;

import app.util.AppContextHolder;

import app.log.Logger2;

import app.rx.RetryWithDelay;
import app.rx.RxSchedulers;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 无界SDK信息订阅
 */
public class WJSdkManager extends WJCallback {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. isTokenExpired compares a token's age against this with
     * a strict greater-than, so a token cached exactly 24 hours ago still counts as valid.
     */
    public static final long TOKEN_EXPIRE_MS = 24 * 60 * 60 * 1000L;
    /**
     * The cache key is this prefix joined to the user id, so each user gets a separate cached
     * token. For example, userId "42" gives the key "wj_sdk_auth42", and a null userId gives
     * "wj_sdk_authnull" by Java string concatenation.
     */
    public static final String AUTH_CACHE_PREFIX = "wj_sdk_auth";
    /**
     * getInstance creates this lazily and clearInstance drops it. A later getInstance builds a
     * manager with fresh instance state, while the static initOnce flag keeps its value.
     */
    public static WJSdkManager instance;

    /**
     * Synchronized on the class, so concurrent first callers share one instance. clearInstance
     * only drops the reference and does not stop the worker thread or the native library; unInit
     * releases those.
     */
    @NonNull
    public static synchronized WJSdkManager getInstance() {
        if (instance == null) {
            instance = new WJSdkManager();
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * The predicates below group these states. INIT, CONNECT_ERROR and BROKEN make runConnect
     * start a fresh init. CONNECTED is the only state in which sendBusinessMessage sends and the
     * login callback fires. RECONNECTING makes an expired broken check report 1001 instead of
     * 1003.
     */
    public enum SdkConnectionStatus {
        INIT("SDK_STATUS_INIT"), // 初始化
        CONNECTING("SDK_STATUS_CONNECT_START"), // 开始连接
        CONNECT_ERROR("SDK_STATUS_CONNECT_ERROR"), // 连接错误
        CONNECTED("SDK_STATUS_CONNECT_SUCCESS"), // 服务登录成功
        RECONNECTING("SDK_STATUS_CONNECT_BROKEN_ING"), // 即将重新连接
        BROKEN("SDK_STATUS_CONNECT_BROKEN")
        ; // 已断开,需要重新初始化

        /**
         * Used only for log text through getLogName and sdkStatusName; state checks compare the
         * enum constants directly.
         */
        private final String logName;

        SdkConnectionStatus(String logName) {
            this.logName = logName;
        }

        public static String getLogName(SdkConnectionStatus status) {
            return status.logName;
        }
    }

    /**
     * This flag is static and is never reset by unInit() or clearInstance(). The logger setup in
     * initSdk() therefore runs once per process. SetCallback() is repeated on every native init so
     * the current instance receives the callbacks.
     */
    public static boolean initOnce;
    /**
     * A single delayed message of this kind carries the heartbeat. The worker's callback runs
     * periodicCheck and sends the next one, and scheduleWorkerCheck first removes any pending one
     * so two chains never run side by side.
     */
    public static final int MSG_WORK_CHECK = 2;
    /**
     * Serves as the heartbeat period and, doubled to 10,000 ms, as the time allowed for the server
     * to reach CONNECTED before the broken check reports failure.
     */
    public static final long CHECK_INTERVAL_MS = 5000L;


    // 服务器状态
    public static final int SERVER_STATUS_INVALID = 0;
    /**
     * These mirror the integer server states passed to onSrvStatusChange. Only READY and
     * CONNECT_FAIL change the manager's state; the others only get a log name from
     * serverStatusName.
     */
    public static final int SERVER_STATUS_CONNECTING = 1;
    public static final int SERVER_STATUS_READY = 2;
    public static final int SERVER_STATUS_PAUSED = 3;
    public static final int SERVER_STATUS_CONNECT_FAIL = 4;
    public static final int SERVER_STATUS_NEED_CLOSE = 5;
    public static final int SERVER_STATUS_CLOSING = 6;
    public static final int SERVER_STATUS_CLOSED = 7;

    /**
     * A null token makes runConnect take the full init path. startInit sets it from the cache or
     * the HTTP reply before initSdk runs, and disconnect and unInit clear it. initSdk reads
     * token.token for native init.
     */
    public SdkTokenResp token;
    public String userId;
    public String deviceId;
    /**
     * Taken from UserVipHelper.getSourceId in startInit. deviceId is its decimal string and is
     * used for the token request and its log line; initSdk reads the source id again rather than
     * using this field.
     */
    public long machineId;
    public String authCacheKey;
    /**
     * Changed only through changeStatus, which logs each real transition. Native init in initSdk
     * runs only while this is INIT.
     */
    public SdkConnectionStatus status = SdkConnectionStatus.INIT;
    /**
     * Keeps the login-success callback from firing twice. notifyLoginCheck and the SS_READY branch
     * set it; notifyBroken and resetLoginNotified clear it, so a later READY reports success
     * again.
     */
    public boolean loginNotified = false; // 是否回调过登录成功

    public BusinessMessageListener networkListener;
    public MediaEventListener audioCallback;

    /**
     * Keyed by device id. The native device callbacks look up listeners here, and with no entry
     * they log a skip, and OnDeviceConnectFrom returns false.
     */
    public final Map<String, StreamEventListener> deviceListeners = new ConcurrentHashMap<>();
    /**
     * Generation counter for the broken check. For example, with checkId at 4, scheduleBrokenCheck
     * cancels (making 5), then takes ++checkId = 6 for its task. If SS_READY then cancels (making
     * 7), the task wakes with 6 ≠ 7 and skips as stale.
     */
    public int checkId = 0;

    // 拉流结构
    public final Map<String, AvPullContext> pullStreams = new HashMap<String, AvPullContext>();
    // 推流结构
    public final Map<String, PushStreamContext> pushStreams = new HashMap<String, PushStreamContext>();

    /**
     * initWork creates these and unInitWork destroys them. While they are null, postToWorker,
     * postDelayedToWorker and removeWorkerCallback do nothing.
     */
    public HandlerThread workerThread = null; // 子线程Looper
    public Handler workerHandler = null; // 子线程Handler
    /**
     * Kept so cancelBrokenCheck can remove the pending runnable from the worker queue;
     * runBrokenCheck clears it once it runs as the current check.
     */
    public Runnable brokenCheckTask; // 断开检查定时任务

    /**
     * Guards startInit against running twice. It is set before the token path starts and cleared
     * on each exit: after the cached-token initSdk post, after the HTTP success post, and on an
     * invalid reply or request error. unInit also resets it.
     */
    public boolean initTask = false;


    public ConnectivityManager connectivityManager;
    public ConnectivityManager.NetworkCallback wifiCallback; // Wifi网络回调
    public ConnectivityManager.NetworkCallback cellularCallback; // 移动网络回调
    public boolean enableNetworkCard; // 是否启用网卡设备
    /**
     * Makes initNetwork register callbacks only once. unInit clears it after unregistering, so the
     * next initSdk registers again.
     */
    public boolean initNetworkChange; // 是否初始化过网络监听

    /**
     * These two objects are reused. updateNetwork2 overwrites their fields, and handleNetworkLost
     * compares their netId to a lost network's handle.
     */
    public WJNetworkLib.WJNetworkInfo wifiInfo = new WJNetworkLib.WJNetworkInfo(); // Wifi网卡信息
    public WJNetworkLib.WJNetworkInfo cellularInfo = new WJNetworkLib.WJNetworkInfo(); // 移动网卡信息

    /**
     * Time of the last log line for a frame with no pull context, which limits those lines to one
     * per 30 seconds.
     */
    public long lastFrameLogTime;
    public boolean autoReconnect = true;

    /**
     * 初始化
     */
    public void startInit() {
        // While an init is in progress, including while the HTTP token request is pending, a
        // second call only logs and returns.
        if (initTask) {
            // 如果正在初始化中,则跳过
            logSdkEvent("init.skip", "reason:%s", "isInitTask");
            return;
        }
        logSdkEvent("init.start", "action:start");
        initTask = true;

        // Puts CONNECT_ERROR or BROKEN back to INIT, because initSdk runs native init only in
        // INIT. CONNECTING, CONNECTED and RECONNECTING are left as they are, so initSdk then skips
        // native init.
        resetStatusForInit("init");
        // The worker must exist before initSdk posts to it, because postToWorker drops runnables
        // while the worker is absent.
        initWork();

        // 基础维度
        machineId = UserVipHelper.getSourceId();
        userId = UserVipHelper.getUserId();
        deviceId = String.valueOf(machineId);

        // 通过缓存判断是否需要获取新token
        authCacheKey = AUTH_CACHE_PREFIX + userId;
        // getParcelable is called with a null default, so a missing entry comes back null and
        // forces a fetch.
        SdkTokenResp cacheToken = MmkvStore.getParcelable(authCacheKey, SdkTokenResp.class, null);
        // For example, a cached timestamp 25 hours old gives an age of 90,000,000 ms, which is
        // more than 86,400,000, so needGetToken is true.
        boolean needGetToken = cacheToken == null || isTokenExpired(cacheToken.timestamp);
        logSdkEvent("init.tokenCheck", "uid:%s did:%s cache:%s needUpdate:%s", maskId(userId), maskId(deviceId), cacheToken != null, needGetToken);

        // 判断是否需要更新token
        if (!needGetToken) {
            logSdkEvent("init.token", "source:%s timestamp:%s", "cache", cacheToken.timestamp);
            // On the cached path initTask is cleared as soon as initSdk has posted its runnable,
            // not after native init finishes on the worker.
            this.token = cacheToken;
            initSdk(); // 重新初始化
            initTask = false;
        } else {
            // 获取SDK Token
            logSdkEvent("init.token", "source:%s action:%s", "http", "request");
            // The token request uses deviceId and the literal shown. It runs through the app's
            // RxSchedulers transformer and is retried as RetryWithDelay decides; the hook passed
            // to RetryWithDelay, onRequestError, has an empty body.
            ApiClient.getInstance().getSdkToken(deviceId, "22345")
                    .compose(RxSchedulers.transformer())
                    .retryWhen(new RetryWithDelay(3, 200, 50, 2000, WJSdkManager::onRequestError))
                    .subscribe(new ApiObserver<ApiResponse<SdkTokenResp>>() {
                        @Override
                        public void onNext(@NonNull ApiResponse<SdkTokenResp> resp) {
                            // 获取失败则提示
                            if (resp.data == null || !resp.isSuccess()) {
                                // On a missing or unsuccessful reply the flag is cleared, any
                                // pending broken check is cancelled, and the listener gets code
                                // 1000. status itself is left unchanged.
                                logSdkEvent("getSDKToken.invalid", "code:%s data:%s", resp.code, resp.data);
                                initTask = false;
                                cancelBrokenCheck("getSDKToken:invalid");
                                notifyBroken("getSDKToken:invalid", 1000); // 断开
                                return;
                            }
                            // 否则继续设置流程
                            token = resp.data;
                            // The timestamp records when the reply arrived on this device, so the
                            // 24-hour expiry counts from the fetch.
                            token.timestamp = System.currentTimeMillis(); // 设置时间戳
                            // Replaces any older cached token under this user's key, so the next
                            // startInit within 24 hours skips the request.
                            MmkvStore.putParcelable(authCacheKey, token); // 写入缓存数据(或覆盖)
                            initSdk(); // 重新初始化
                            initTask = false; // 关闭标记
                            logSdkEvent("getSDKToken.success", "timestamp:%s", token.timestamp);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Takes the same steps as an invalid reply: clear initTask, cancel the
                            // broken check and notify broken with code 1000.
                            logSdkEvent("getSDKToken.error", "error:%s", e);
                            initTask = false; // 初始化结束
                            cancelBrokenCheck("getSDKToken:onError");
                            notifyBroken("getSDKToken:onError", 1000); // 网络请求异常,通知断开
                        }
                    });
        }
    }

    /**
     * 重新连接
     */
    public void requestConnect(boolean isRefresh) {
        // The worker is created first so runConnect can be queued. On the worker it runs in order
        // with initSdk, the broken checks and the server status changes.
        initWork();
        logSdkEvent("connect.request", "isRefresh:%s", isRefresh);
        postToWorker(new Runnable() {
            @Override
            public void run() {
                runConnect(isRefresh);
            }
        });
    }

    /**
     * 开始连接
     */
    public final void runConnect(boolean isRefresh) {
        // 需要执行初始化内容
        boolean shouldInit = token == null || shouldInitSdk();
        logSdkEvent("connect.run", "isRefresh:%s shouldInit:%s", isRefresh, shouldInit);
        // With no token, or with status INIT, CONNECT_ERROR or BROKEN, a full startInit runs and
        // isRefresh is ignored. For example, BROKEN with a fresh cached token goes to startInit,
        // which resets status to INIT and reuses the cached token.
        if (shouldInit) {
            logSdkEvent("connect.init", "reason:%s", token == null ? "noToken" : "statusNeedInit");
            startInit();
            return;
        }

        // 刷新网络
        if (isRefresh) {
            // Reached only in CONNECTING, CONNECTED or RECONNECTING. Interface data is sent again
            // before the native link refresh so the refresh can use current addresses.
            logSdkEvent("connect.refresh", "action:%s", "RefreshConnect");
            refreshAllNetworks(); // 刷新网络设备扩展
            WJNetworkLib.getInstance().RefreshConnect(); // 刷新设备链接
        }

        logSdkEvent("connect.readyCheck", "isRefresh:%s", isRefresh);
        // scheduleBrokenCheck cancels any earlier check, so each call pushes the deadline out. For
        // example, CONNECTING at t = 0 gets a check at t = 10 s unless SS_READY cancels it first.
        if (!isConnected()) {
            scheduleBrokenCheck("connect");
        }
        // Does nothing unless CONNECTED. When connected, it gives the listener the login callback
        // once if that has not happened yet.
        notifyLoginCheck("connect");
    }

    /**
     * 初始化SDK
     */
    public final void initSdk() {
        // All native setup runs on the worker thread, so it is ordered with runConnect and
        // onSrvStatusChange.
        postToWorker(new Runnable() {
            @Override
            public void run() {
                logSdkEvent("initSdk.start", "action:%s", "start");
                LogTimer.startTimer("sdk初始化"); // 启动sdk初始化计时

                // The user info is read on every run. Its userId and saveMobileSwitch (1 means
                // mobile data is allowed) feed native init and the network setup.
                UserInfo userInfo = UserVipHelper.getCurrentUserInfo();

                // 初始化
                if (initOnce == false) {
                    // The first call also installs this instance as the native callback. Each
                    // native init below installs the current instance again.
                    initOnce = true; // 只初始化一次
                    // The native log directory sits under the app's external files directory. The
                    // app version code is passed as the second argument to LoggerInit.
                    String logPath = BaseApplication.getInstance().getApplicationContext().getExternalFilesDir(null) + "/log/wujienet";
                    int level = com.blankj.utilcode.util.AppUtils.getAppVersionCode();
                    WJNetworkLib.getInstance().LoggerInit(logPath, level); // 初始化日志
                    WJNetworkLib.getInstance().SetCallback(WJSdkManager.this); // 设置网络监听回调
                }

                // 重新初始化SDK
                if (initOnce && isInit()) {
                    // initOnce is true at this point, so only the INIT check matters. Repeated
                    // initSdk calls during CONNECTING or CONNECTED therefore do not init the
                    // native layer again or restart the heartbeat.
                    String machineId = String.valueOf(UserVipHelper.getSourceId());
                    logSdkEvent("initSdk.nativeInit", "userId:%s deviceId:%s enableMobile:%s", maskId(userInfo.userId), maskId(machineId), userInfo.saveMobileSwitch == 1);
                    // Network callbacks and the multipath mode are set up before native init so
                    // the native layer has interface data from the start; initNetwork registers
                    // only once until unInit.
                    initNetwork(userInfo.saveMobileSwitch == 1); // 初始化网络设备
                    WJNetworkLib.getInstance().SetCallback(WJSdkManager.this); // 设置网络监听回调
                    // token is set by startInit before initSdk is called; native init uses its
                    // token string with the current user id and source id.
                    boolean ret = WJNetworkLib.getInstance().init(userInfo.userId, machineId, token.token);
                    // A true result only means native init accepted the request. CONNECTED comes
                    // later through onSrvStatusChange with SERVER_STATUS_READY.
                    if (ret) {
                        setConnectingStatus("initSdk:nativeInitSuccess");
                        logSdkEvent("initSdk.nativeInit.success", "ret:%s", ret);
                    } else {
                        // CONNECT_ERROR makes the next runConnect or startInit go back through
                        // full init; the listener receives code 1004.
                        setConnectErrorStatus("initSdk:nativeInitFailed");
                        logSdkEvent("initSdk.nativeInit.failed", "ret:%s", ret);
                        // 调用失败
                        cancelBrokenCheck("initSdk:nativeInitFailed");
                        notifyBroken("initSdk:nativeInitFailed", 1004); // 断开
                    }
                    // Each pass through here restarts the single MSG_WORK_CHECK chain, which then
                    // keeps rescheduling itself every CHECK_INTERVAL_MS.
                    scheduleWorkerCheck(); // 启动心跳检查
                }
            }
        });
    }

    /**
     * Only writes a log line; unInit does the native close itself before calling this.
     */
    public final void unInitSdk() {
        logSdkEvent("unInitSdk", "action:%s", "start");
    }

    public final void initWork() {
        logSdkEvent("initWork.check", "created:%s", workerThread == null);
        // The thread is created once and its name carries this object's hash code. The callback
        // handles only MSG_WORK_CHECK and returns false, so Handler.handleMessage also runs, which
        // a plain Handler leaves empty.
        if (workerThread == null) {
            // 创建子线程Handler
            workerThread = new HandlerThread("WJSdkManager" + hashCode());
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message message) {
                    if (message.what == MSG_WORK_CHECK) {
                        periodicCheck();
                        scheduleWorkerCheck();
                    }
                    return false;
                }
            });
        }
    }

    public final void unInitWork() {
        logSdkEvent("unInitWork", "action:%s hasWorker:%s", "start", workerHandler != null);
        // removeCallbacksAndMessages(null) drops the pending heartbeat, broken check and queued
        // posts before the looper quits, so none of them run later.
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
            // quitSafely lets messages already due finish and then ends the looper; the references
            // are nulled so initWork can create a new thread.
            workerThread.quitSafely(); // 销毁工作线程
            workerThread = null;
        }
    }

    public void postToWorker(Runnable runnable) {
        // When the worker is absent the runnable is dropped without a log, so native callbacks
        // that post after unInit are lost.
        if (isWorkerReady()) {
            workerHandler.post(runnable);
        }
    }

    /**
     * Same rule as postToWorker; scheduleBrokenCheck uses this to delay the broken check.
     */
    public void postDelayedToWorker(Runnable runnable, long delayMs) {
        if (isWorkerReady()) {
            workerHandler.postDelayed(runnable, delayMs);
        }
    }

    public void removeWorkerCallback(Runnable runnable) {
        if (isWorkerReady()) {
            workerHandler.removeCallbacks(runnable);
        }
    }

    public final void scheduleWorkerCheck() {
        // Removing before sending keeps exactly one pending heartbeat. Without it, every initSdk
        // would start another chain firing every 5 seconds.
        if (workerHandler != null) {
            workerHandler.removeMessages(MSG_WORK_CHECK);
            workerHandler.sendEmptyMessageDelayed(MSG_WORK_CHECK, CHECK_INTERVAL_MS);
        }
    }

    public final boolean isWorkerReady() {
        return workerThread != null && workerHandler != null;
    }

    /**
     * 心跳检查
     */
    public final void periodicCheck() {
        // Every 5 seconds each device listener gets onStart and the business listener gets
        // onReset, whatever the current status.
        for (StreamEventListener listener : deviceListeners.values()) {
            listener.onStart();
        }
        if (hasNetworkListener()) {
            notifyNetworkListener("periodicCheck", BusinessMessageListener::onReset);
        }
    }

    public final void unregisterAllCallbacks() {
        // With no manager there is nothing to unregister from, so only the references are cleared.
        if (connectivityManager == null) {
            logInfo("unregister.skip", "reason:%s", "managerNull");
            // 清理引用
            wifiCallback = null;
            cellularCallback = null;
            return;
        }

        unregisterCallback("wifi", wifiCallback);
        unregisterCallback("cellular", cellularCallback);

        wifiCallback = null;
        cellularCallback = null;
        // The manager is dropped as well; initNetwork gets a new one the next time it registers.
        connectivityManager = null;
    }

    public final void unregisterCallback(String name, ConnectivityManager.NetworkCallback callback) {
        if (callback == null) {
            logInfo("unregister.skip", "name:%s reason:%s", name, "callbackNull");
            return;
        }

        // Unregistering a callback that is no longer registered throws, so the error is caught and
        // logged, and unInit can continue.
        try {
            connectivityManager.unregisterNetworkCallback(callback);
            logInfo("unregister.success", "name:%s", name);
        } catch (Exception e) {
            logInfo("unregister.failed", "name:%s error:%s", name, e);
        }
    }

    /**
     * Same as isInitOrFailed: no native session exists yet, or the last one failed or broke.
     */
    public final boolean shouldInitSdk() {
        return isInitOrFailed();
    }

    public final boolean isConnected() {
        return status == SdkConnectionStatus.CONNECTED;
    }

    public final boolean isInit() {
        return status == SdkConnectionStatus.INIT;
    }

    public final boolean isConnectFailedOrBroken() {
        return status == SdkConnectionStatus.CONNECT_ERROR || status == SdkConnectionStatus.BROKEN;
    }

    public final boolean isInitOrFailed() {
        return status == SdkConnectionStatus.INIT || status == SdkConnectionStatus.CONNECT_ERROR || status == SdkConnectionStatus.BROKEN;
    }

    public final boolean isReconnecting() {
        return status == SdkConnectionStatus.RECONNECTING;
    }

    /**
     * 写入状态
     */
    public final void changeStatus(SdkConnectionStatus newStatus, String reason) {
        // A repeated setter call with the same state does nothing, so the transition log shows
        // only real changes.
        if (status == newStatus) {
            return; // 相同状态直接忽略
        }
        logSdkEvent("status.change", "reason:%s from:%s to:%s", reason, SdkConnectionStatus.getLogName(status), SdkConnectionStatus.getLogName(newStatus));
        status = newStatus;
    }

    /**
     * 是否设置了网络监听
     */
    public final boolean hasNetworkListener() {
        return networkListener != null;
    }

    public final void setInitStatus(String reason) {
        changeStatus(SdkConnectionStatus.INIT, reason);
    }

    public final void setConnectingStatus(String reason) {
        changeStatus(SdkConnectionStatus.CONNECTING, reason);
    }

    public final void setConnectErrorStatus(String reason) {
        changeStatus(SdkConnectionStatus.CONNECT_ERROR, reason);
    }

    public final void setConnectedStatus(String reason) {
        changeStatus(SdkConnectionStatus.CONNECTED, reason);
    }

    public final void setReconnectingStatus(String reason) {
        changeStatus(SdkConnectionStatus.RECONNECTING, reason);
    }

    public final void setBrokenStatus(String reason) {
        changeStatus(SdkConnectionStatus.BROKEN, reason);
    }

    /**
     * Clearing loginNotified means the next SERVER_STATUS_READY reports success again. The method
     * does not change status; callers set BROKEN themselves when they need it.
     */
    public final void notifyBroken(String reason, int exception) {
        logSdkEvent("notifyBroken", "reason:%s code:%s", reason, exception);
        // 重置登录回调标记
        loginNotified = false;
        // 回调异常
        notifyNetworkListener("notifyBroken", listener -> notifyBrokenListener(exception, listener));
    }

    public final void notifyLoginCheck(String reason) {
        logSdkEvent("notifyLogin.check", "reason:%s", reason);
        // Runs only in CONNECTED. The flag is set before the listener is called, so a check that
        // runs again during the callback does not fire twice.
        if (!isConnected()) {
            logSdkEvent("notifyLogin.skip", "reason:%s skip:%s", reason, "waitReady");
            return;
        }

        if (loginNotified || !hasNetworkListener()) {
            return;
        }

        loginNotified = true;
        logSdkEvent("notifyLogin.success", "reason:%s", reason);
        notifyNetworkListener("notifyLogin", listener -> notifyLoginListener(listener));
    }

    public final void notifyNetworkListener(String tag, NetworkListenerConsumer consumer) {
        // The field is read once into a local, so a listener swapped during the call does not
        // change which listener receives it. It runs on the caller's thread.
        BusinessMessageListener listener = networkListener;
        if (listener == null) {
            logSdkEvent(tag + ".skip", "reason:%s", "no-network-listener");
            return;
        }
        consumer.accept(listener);
    }

    /**
     * Like notifyNetworkListener, but runs on the worker, where the listener field is read when
     * the runnable executes.
     */
    public final void postNetworkListener(String tag, NetworkListenerConsumer consumer) {
        postToWorker(new Runnable() {
            @Override
            public void run() {
                notifyNetworkListener(tag, consumer);
            }
        });
    }

    public interface NetworkListenerConsumer {
        void accept(BusinessMessageListener listener);
    }

    public final void notifyDeviceListener(String did, String tag, DeviceListenerConsumer consumer) {
        // The lookup runs now, on the native callback thread, and delivery runs later on the
        // worker with the listener found here. A removeDeviceListener in between does not stop
        // that delivery.
        StreamEventListener listener = findDeviceListener(did, tag);
        if (listener == null) {
            return;
        }

        postToWorker(new Runnable() {
            @Override
            public void run() {
                consumer.accept(listener);
            }
        });
    }

    public final StreamEventListener findDeviceListener(String did, String tag) {
        // A missing entry is logged with the masked id and the current listener count and returns
        // null.
        StreamEventListener listener = deviceListeners.get(did);
        if (listener == null) {
            logSdkEvent(tag + ".skip", "reason:%s did:%s listenerCount:%s", "no-listener", maskId(did), deviceListeners.size());
        }
        return listener;
    }

    public interface DeviceListenerConsumer {
        void accept(StreamEventListener listener);
    }

    private void handleDeviceBroken(String did, StreamEventListener listener) {
        logSdkEvent("deviceBroken.notify", "did:%s", maskId(did));
        listener.onStop();
    }

    private void checkLoginOnListenerSet() {
        notifyLoginCheck("setOnWJNetworkListener");
    }

    private static void notifyLoginListener(BusinessMessageListener listener) {
        // Login success reaches the listener as onFailureText with 0 and an empty string; the
        // SS_READY branch makes the same call inline.
        listener.onFailureText(0, "");
    }

    private static void notifyBrokenListener(int exception, BusinessMessageListener listener) {
        // Broken codes (1000, 1001, 1003, 1004) arrive through onStateChange; disconnect uses the
        // same method with 0.
        listener.onStateChange(exception);
    }

    private static void notifyBusinessMsg(WJBusinessMessage wjBusinessMessage, BusinessMessageListener listener) {
        listener.onBusinessMessage(wjBusinessMessage);
    }

    private static void notifySendBusinessMsgResult(int ret, String info, BusinessMessageListener listener) {
        listener.onNoticeText(ret, info);
    }

    /**
     * This helper and the two below each pass one native device event to the matching
     * StreamEventListener method, with the arguments in the order shown.
     */
    private static void notifyConnectReady(String did, long streamId, long msgSize,
                                           StreamEventListener listener) {
        listener.onStatus(did, streamId, msgSize);
    }

    private static void notifyConnectTo(int retCode, String info, long streamId,
                                        StreamEventListener listener) {
        listener.onError(retCode, info, streamId);
    }

    private static void notifyDeviceMsg(byte[] frame, long streamId,
                                        StreamEventListener listener) {
        listener.onData(frame, streamId);
    }

    public final String formatMessage(String messageFormat, Object... args) {
        // Null or empty formats give "". With no arguments the format is returned as is, so a '%'
        // in it is not parsed. Otherwise String.format is used, and it throws if the pattern and
        // arguments do not match.
        if (messageFormat == null || messageFormat.isEmpty()) {
            return "";
        }
        if (args == null || args.length == 0) {
            return messageFormat;
        }
        return String.format(messageFormat, args);
    }

    public final String networkTypeName(int type) {
        // Maps the two ConnectivityManager type constants the callbacks use; any other value gives
        // "UNKNOWN".
        if (type == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (type == ConnectivityManager.TYPE_MOBILE) {
            return "CELLULAR";
        }
        return "UNKNOWN";
    }

    public final void logNetcardChanged(String source, WJNetworkLib.WJNetworkInfo info) {
        if (info == null) {
            logInfo("netcardChanged.skip", "reason:%s info:%s", source, "null");
        } else {
            logInfo("netcardChanged", "reason:%s ifName:%s handle:%s ips:%s type:%s(%s) gateway:%s subtype:%s state:%s dbm:%s", source, info.ifName, info.netId, info.ip, networkTypeName(info.type), info.type, info.gateway, info.subType, info.state, info.dbm);
        }
    }

    public final String sdkStatusName() {
        return SdkConnectionStatus.getLogName(status);
    }

    public final String serverStatusName(int status) {
        // Gives log names for the server status constants; a value outside 0–7 gets the default
        // label.
        switch (status) {
            case SERVER_STATUS_INVALID:
                return "SS_INVALID";
            case SERVER_STATUS_READY:
                return "SS_READY";
            case SERVER_STATUS_PAUSED:
                return "SS_PAUSED";
            case SERVER_STATUS_CONNECT_FAIL:
                return "SS_CONNECTFAIL";
            case SERVER_STATUS_NEED_CLOSE:
                return "SS_NEED_CLOSE";
            case SERVER_STATUS_CLOSED:
                return "SS_CLOSED";
            case SERVER_STATUS_CLOSING:
                return "SS_CLOSING";
            case SERVER_STATUS_CONNECTING:
                return "SS_CONNECTING";
            default:
                return "未知";
        }
    }

    public final void logSdkEvent(String event, String messageFormat, Object... args) {
        // Each SDK event line also carries a snapshot of status, loginNotified, token presence,
        // listener presence, initTask, initOnce and checkId, which helps trace state across
        // threads.
        String message = formatMessage(messageFormat, args);
        String status = buildStatusSnapshot();
        LogTimer.logInfo("WJSdkManager::SDK event:%s %s %s", event, status, message);
    }

    public final String buildStatusSnapshot() {
        return String.format("status:%s callback:%s token:%s listener:%s initTask:%s initOnce:%s checkId:%s", sdkStatusName(), loginNotified, token != null, networkListener != null, initTask, initOnce, checkId);
    }

    public final void logInfo(String event, String messageFormat, Object... args) {
        String message = formatMessage(messageFormat, args);
        LogTimer.logInfo("WJSdkManager::SDKNetwork event:%s %s", event, message);
    }

    public final void logError(String event, String messageFormat, Object... args) {
        String message = formatMessage(messageFormat, args);
        // Errors go out through LogTimer.logDebug, at debug level.
        LogTimer.logDebug("WJSdkManager::SDKNetwork event:%s %s", event, message);
    }

    public final String maskId(String value) {
        // For example, "1234567890" becomes "1234****7890". Values of 8 characters or fewer, and
        // null, are returned unchanged.
        if (value == null || value.length() <= 8) {
            return value;
        }
        return value.substring(0, 4) + "****" + value.substring(value.length() - 4);
    }

    public final void resetStatusForInit(String reason) {
        // Only CONNECT_ERROR and BROKEN are reset; other states stay so an init in progress is not
        // disturbed.
        if (isConnectFailedOrBroken()) {
            logSdkEvent("status.resetForInit", "reason:%s from:%s to:SDK_STATUS_INIT", reason, sdkStatusName());
            setInitStatus(reason);
        }
    }

    public final void runBrokenCheck(int expectedCheckId, String reason) {
        logSdkEvent("brokenCheck.run", "id:%s current:%s reason:%s", expectedCheckId, checkId, reason);
        // A task whose captured id differs from checkId was cancelled or replaced after it was
        // queued, so it returns without touching state.
        if (expectedCheckId != checkId) {
            logSdkEvent("brokenCheck.skip", "reason:%s id:%s current:%s", "stale", expectedCheckId, checkId);
            return;
        }
        // This is now the current check, so the field is cleared and a later cancel has nothing to
        // remove.
        brokenCheckTask = null; // 清空定时任务
        // Reaching CONNECTED in time means no failure is reported.
        if (isConnected()) {
            return;
        }

        // With no token the listener gets 1000 and status is left as is. RECONNECTING becomes
        // BROKEN with 1001. Any other state that is not CONNECTED (INIT, CONNECTING,
        // CONNECT_ERROR) becomes BROKEN with 1003.
        if (token == null) {
            notifyBroken("srvBrokenCheck:noToken:" + reason, 1000);
        } else if (isReconnecting()) {
            setBrokenStatus("srvBrokenCheck:brokenIng:" + reason);
            notifyBroken("srvBrokenCheck:brokenIng:" + reason, 1001);
        } else {
            setBrokenStatus("srvBrokenCheck:timeout:" + reason);
            notifyBroken("srvBrokenCheck:timeout:" + reason, 1003);
        }
    }

    public final void cancelBrokenCheck(String reason) {
        // checkId goes up even when no task is pending, so a check already taken off the queue
        // also finds itself stale.
        checkId += 1;
        if (brokenCheckTask != null) {
            removeWorkerCallback(brokenCheckTask);
            brokenCheckTask = null;
        }
        // Cancels made inside scheduleBrokenCheck are not logged, so the log shows only outside
        // cancels.
        if (!reason.startsWith("reschedule:")) {
            logSdkEvent("brokenCheck.cancel", "reason:%s", reason);
        }
    }

    public final void scheduleBrokenCheck(String reason) {
        // The earlier check is cancelled first, so only the newest schedule can report.
        cancelBrokenCheck("reschedule:" + reason);

        // The id is taken after the cancel's increment, so it matches checkId until the next
        // cancel.
        int id = ++checkId;
        brokenCheckTask = () -> runBrokenCheck(id, reason);
        // 5,000 × 2 = 10,000 ms from scheduling to the check.
        long delayMs = CHECK_INTERVAL_MS * 2;
        logSdkEvent("brokenCheck.schedule", "id:%s reason:%s delayMs:%s", id, reason, delayMs);
        // Without a worker nothing is posted, and the check never runs even though brokenCheckTask
        // holds it.
        postDelayedToWorker(brokenCheckTask, delayMs);
    }

    public final String networkHandleText(Network network) {
        // Gives "null" for a missing network so log calls can pass the value without a null check.
        return network == null ? "null" : String.valueOf(network.getNetworkHandle());
    }

    private static void onRequestError(Integer errCode, Throwable e) {

    }

    public final boolean isTokenExpired(long timestamp) {
        // Age is now minus timestamp, so a timestamp in the future gives a negative age and counts
        // as not expired.
        return System.currentTimeMillis() - timestamp > TOKEN_EXPIRE_MS;
    }

    /**
     * 设置音频回调
     */
    public void setAudioCallback(MediaEventListener listener) {
        this.audioCallback = listener;
    }

    /**
     * 设置网络状态回调
     */
    public void setNetworkListener(BusinessMessageListener listener) {
        // Setting null only stops future business callbacks; earlier work posted to the worker
        // reads the field when it runs.
        logSdkEvent("setNetworkListener", "old:%s new:%s", hasNetworkListener(), listener != null);
        networkListener = listener;
        // 已连接并未触发登录回调
        if (listener != null && isConnected() && !loginNotified) {
            initWork();
            postToWorker(() -> {
                checkLoginOnListenerSet();
            });
        }
    }

    /**
     * 重置登录回调
     */
    public void resetLoginNotified() {
        // The next notifyLoginCheck or SERVER_STATUS_READY can then report login success again.
        logSdkEvent("setReInit", "oldCallback:%s", loginNotified);
        loginNotified = false;
    }

    /**
     * 发送消息
     */
    public boolean sendBusinessMessage(WJBusinessMessage message) {
        // Returns false for a null message or any state other than CONNECTED without calling
        // native; otherwise it returns the native send result.
        if (message != null && isConnected()) {
            return WJNetworkLib.getInstance().SendBusinessMsg(message);
        }
        return false;
    }

    public void addDeviceListener(String did, StreamEventListener listener) {
        // A second listener for the same device id replaces the first.
        deviceListeners.put(did, listener);
    }

    public void removeDeviceListener(String did) {
        deviceListeners.remove(did);
    }

    public final void initNetwork(boolean enableMobile) {
        // Called from initSdk on the worker; the flag check below means it does its work once
        // until unInit resets it.
        logInfo("init.start", "enableMobile:%s initNetworkChange:%s", enableMobile, initNetworkChange);

        if (!initNetworkChange) {
            try {
                // Android 9以上启用网卡监听
                enableNetworkCard = Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
                logInfo("init.capability", "enableNetworkCard:%s sdkInt:%s", enableNetworkCard, Build.VERSION.SDK_INT);

                if (enableNetworkCard) {
                    connectivityManager = (ConnectivityManager) AppContextHolder.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // 设置网络模式
                    updateMultiPathMode(connectivityManager, enableMobile);

                    // 启动网络监听
                    registerNetworkCallback(connectivityManager, ConnectivityManager.TYPE_WIFI);
                    // TYPE_WIFI and TRANSPORT_WIFI are both 1, and TYPE_MOBILE and
                    // TRANSPORT_CELLULAR are both 0, so each call asks for the matching transport.
                    registerNetworkCallback(connectivityManager, ConnectivityManager.TYPE_MOBILE);

                } else {
                    // 低版本使用linux方式获取网卡
                    WJNetworkLib.getInstance().SetUseLinux();
                }
            } catch (Exception e) {
                // Errors here are logged, and initNetworkChange is still set below, so
                // registration is not tried again until unInit clears the flag.
                e.printStackTrace();
                logError("init.error", "error:%s", e.getMessage());
            }

            initNetworkChange = true;
        }
    }

    public void refreshMobileSwitch() {
        // Reads the saved switch again and passes 1 as true to the native updateNetwork call.
        UserInfo userInfo = UserVipHelper.getCurrentUserInfo();
        WJNetworkLib.getInstance().updateNetwork(userInfo.saveMobileSwitch == 1);
    }

    public void flushLogger() {
        WJNetworkLib.getInstance().LoggerFlush();
    }

    // -------------------------实现接口---------------------
    @Override
    public boolean OnDeviceConnectFrom(String did, String srcId, String msg, long streamId) {
        // The message is logged only by its length, and the ids are masked.
        logSdkEvent("deviceConnectFrom", "did:%s uid:%s handle:%s msgSize:%s", maskId(did), maskId(srcId), streamId, msg == null ? 0 : msg.length());
        // An incoming connection is accepted only when a listener is registered for that device
        // id.
        boolean supported = findDeviceListener(did, "deviceConnectFrom") != null;
        return supported;
    }

    @Override
    public void onDeviceBroken(String did) {
        logSdkEvent("deviceBroken", "did:%s listenerCount:%s", maskId(did), deviceListeners.size());
        // Delivery goes through the worker, so onStop runs there rather than on the native
        // callback thread.
        notifyDeviceListener(did, "deviceBroken", listener -> handleDeviceBroken(did, listener));
    }

    @Override
    public void onDeviceConnectTo(String did, int retCode, String info, long streamId) {
        logSdkEvent("deviceConnectTo", "did:%s retCode:%s retInfo:%s handle:%s", maskId(did), retCode, info, streamId);
        notifyDeviceListener(did, "deviceConnectTo", listener -> notifyConnectTo(retCode, info, streamId, listener));
    }

    @Override
    public void onDeviceConnectReady(String did, long streamId, long msgSize) {
        logSdkEvent("deviceConnectReady", "did:%s handle:%s nativeToken:%s",
                maskId(did), streamId, msgSize);
        notifyDeviceListener(did, "deviceConnectReady", listener -> notifyConnectReady(did, streamId, msgSize, listener));
    }

    @Override
    public void onDeviceMsg(String did, byte[] frame, long streamId) {
        // Not logged, because this can fire for every message; frames are posted to the worker
        // like other device events.
        notifyDeviceListener(did, "deviceMsg", listener -> notifyDeviceMsg(frame, streamId, listener));
    }

    @Override
    public void onAudioCaptureVolume(float average) {
        // With no audio listener the volume values are dropped.
        if (audioCallback != null) {
            audioCallback.onScale(average);
        }
    }

    @Override
    public void onAudioPlayVolume(String uid, float volum) {
        if (audioCallback != null) {
            audioCallback.onVolume(uid, volum);
        }
    }

    public void disconnect() {
        logSdkEvent("disconnect", "action:%s", "start");
        // Any pending broken check is cancelled so it cannot report after the user disconnects.
        cancelBrokenCheck("disconnect");
        token = null; // 重置token
        // INIT plus a null token makes the next runConnect go through startInit. The native
        // library, worker and network callbacks stay in place.
        setInitStatus("disconnect"); // 默认未初始化
        // The business layer receives state 0 through onStateChange, the same method that carries
        // the broken codes.
        notifyNetworkListener("disconnect", listener -> listener.onStateChange(0)); // 通知业务层
    }

    public void unInit() {
        logSdkEvent("unInit", "action:%s", "start");
        cancelBrokenCheck("unInit");
        // The listeners are cleared before teardown so later native callbacks find nothing to
        // call.
        this.audioCallback = null;
        this.networkListener = null;
        setInitStatus("unInit"); // 标记为初始化状态
        // Clearing this lets the next initSdk register network callbacks again after
        // unregisterAllCallbacks below.
        initNetworkChange = false;
        token = null;
        initTask = false;

        // 清除设备监听
        deviceListeners.clear();
        // 清除流控制
        pullStreams.clear();
        // The stream maps are emptied, so later stream callbacks find no context and do nothing.
        pushStreams.clear();

        // 注销网络回调
        unregisterAllCallbacks();

        // The native side is closed before the worker stops. initOnce is static and stays true, so
        // the next initSdk skips LoggerInit but sets the callback again.
        WJNetworkLib.getInstance().Close(); // 调用底层关闭
        unInitSdk();
        // The worker is stopped last, which drops any heartbeat or posted work still queued.
        unInitWork();
    }

    // 判断是否为没有上网能力的移动网络
    public boolean isCellularWithoutInternet(ConnectivityManager mgr, Network net) {
        // Missing capabilities give false, so that network is still updated. Only a cellular
        // network without the INTERNET capability returns true.
        NetworkCapabilities nc = mgr.getNetworkCapabilities(net);
        if (nc == null) {
            return false;
        }
        // 是否为移动网络
        boolean hasCelular = nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        if (!hasCelular) {
            return false;
        }
        // 没有上网能力
        boolean hasInternet = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (!hasInternet) {
            return true;
        }
        return false;
    }

    public void refreshAllNetworks() {
        logInfo("refreshAll.start", "enableNetworkCard:%s", enableNetworkCard);
        // On API 28 and below no callbacks were registered and the native layer reads interfaces
        // itself, so nothing is sent from here.
        if (!enableNetworkCard) {
            logInfo("refreshAll.skip", "reason:%s sdkInt:%s", "networkCardDisabled", Build.VERSION.SDK_INT);
            return;
        }

        // A ConnectivityManager is fetched here each time, separate from the one stored by
        // initNetwork.
        ConnectivityManager net = (ConnectivityManager) AppContextHolder.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 网络模式更新
        UserInfo info = UserVipHelper.getCurrentUserInfo();
        // The mode is set again from the current switch before the update, matching the order used
        // in the link-change callback.
        updateMultiPathMode(net, info.saveMobileSwitch == 1);

        try {
            // Every network the system knows is tried; updateNetwork2 skips types other than Wi-Fi
            // and mobile and networks that are not connected.
            Network[] networks = net.getAllNetworks();
            logInfo("refreshAll.networks", "count:%s", networks.length);
            // 更新所有网络
            for (Network network : networks) {
                // 是否启用移动网络
                boolean disCellularNoRun = isCellularWithoutInternet(net, network); // 不可用移动网络，则忽略更新
                if (disCellularNoRun) {
                    logInfo("refreshAll.skipNetwork", "reason:%s handle:%s", "mobileDataDisabled", networkHandleText(network));
                    continue;
                }
                // 更新sdk
                updateNetwork2(net, network);
            }
        } catch (Exception e) {
            logError("refreshAll.error", "error:%s", e.getMessage());
        }
    }

    /**
     * Calls getMobileDataEnabled by reflection on the runtime ConnectivityManager class. Any
     * failure is logged and leaves false, which updateMultiPathMode treats as mobile data off.
     */
    private boolean isMobileDataEnabled(ConnectivityManager net) {
        boolean mobileDataEnabled = false;
        try {
            Class cmClass = Class.forName(net.getClass().getName());
            Method getMobileDataEnabled = cmClass.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabled.setAccessible(true);
            mobileDataEnabled = (Boolean) getMobileDataEnabled.invoke(net);
        } catch (Exception e) {
            logError("setMultiPathMode.mobileDataCheckFailed", "error:%s", e.getMessage());
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    public final void updateMultiPathMode(ConnectivityManager connectivityManager, boolean enableMobile) {
        // 通过反射获取系统是否开启数据流量
        boolean mobileData = isMobileDataEnabled(connectivityManager);

        // 设置网络模式
        int mode = 10;
        long interval = 0;
        if (mobileData) {
            interval = Long.MAX_VALUE;
            // 开启了数据流量并且允许数据流量使用
            if (enableMobile == true) {
                mode = 60;
            } else {
                mode = 20;
            }
        }
        logInfo("setMultiPathMode", "mobileDataEnabled:%s enableMobile:%s mode:%s limit:%s", mobileData, enableMobile, mode, interval);
        WJNetworkLib.getInstance().SetMultiPathMode(mode, interval);
    }


    public final boolean updateNetwork2(ConnectivityManager connMgr, Network network) {
        try {
            // Returns false only from the early checks (null input, no NetworkInfo, another type,
            // not connected, no link properties, no interface name or interface); later steps are
            // wrapped in try blocks.
            if (connMgr == null || network == null) {
                logInfo("update.skip", "reason:%s manager:%s handle:%s", "null", connMgr != null, networkHandleText(network));
                return false;
            }
            long handle = network.getNetworkHandle();
            logInfo("update.start", "handle:%s", handle);
            NetworkInfo info = connMgr.getNetworkInfo(network);
            if (info == null) {
                logError("update.skip", "reason:%s handle:%s", "nullNetworkInfo", handle);
                return false;
            }

            // 只处理手机和wifi网络
            int type = info.getType();
            if (type != ConnectivityManager.TYPE_WIFI && type != ConnectivityManager.TYPE_MOBILE) {
                logInfo("update.skip", "reason:%s handle:%s type:%s", "unsupportedType", handle, type);
                return false;
            }

            // Only networks in the CONNECTED state are sent, so a connecting network does not
            // replace the stored data.
            if (info.getState() != NetworkInfo.State.CONNECTED) {
                logInfo("update.skip", "reason:%s handle:%s type:%s(%s) state:%s", "notConnected", handle, networkTypeName(type), type, info.getState());
                return false;
            }
            LinkProperties linkProperties = connMgr.getLinkProperties(network);
            if (linkProperties == null) {
                logInfo("update.skip", "reason:%s handle:%s info:%s", "nullLinkProperties", handle, info);
                return false;
            }
            // The interface name links the Android network to the Java NetworkInterface that
            // supplies the addresses.
            String ifName = linkProperties.getInterfaceName();
            if (ifName == null) {
                logInfo("update.skip", "reason:%s handle:%s info:%s", "nullIfName", handle, info);
                return false;
            }
            logInfo("update.available",
                    "ifName:%s handle:%s type:%s(%s) subtype:%s(%s) extra:%s info:%s",
                    ifName,
                    handle,
                    info.getTypeName(),
                    info.getType(),
                    info.getSubtypeName(),
                    info.getSubtype(),
                    info.getExtraInfo(),
                    info
            );

            // 获取本地IP
            NetworkInterface networkInterface;
            try {
                networkInterface = NetworkInterface.getByName(ifName);
                if (networkInterface == null) {
                    logInfo("update.skip", "reason:%s ifName:%s handle:%s info:%s", "nullNetif", ifName, handle, info);
                    return false;
                }
            } catch (Exception e) {
                logInfo("update.skip", "reason:%s ifName:%s handle:%s error:%s", "getNetifFailed", ifName, handle, e.getMessage());
                return false;
            }

            String ip = "";
            try {
                // 拼接该网卡所有非回环、非链路本地地址
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                ip = "";
                while (addresses.hasMoreElements()) {
                    InetAddress inetAddress = addresses.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        ip = ip + "," + inetAddress.getHostAddress();
                    }
                }
                if (ip != null) {
                    ip = ip.substring(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ip = "";
            }

            // 获取网关
            String gateway = "";
            try {
                // Takes the first route with a non-empty gateway address. An empty address does
                // not stop the loop, so a later route can still provide one.
                List<RouteInfo> routes = linkProperties.getRoutes();
                for (int i = 0; i < routes.size(); i++) {
                    if (routes.get(i).hasGateway()) {
                        gateway = routes.get(i).getGateway().getHostAddress();
                        if (!gateway.isEmpty()) break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 获取当前dbm
            long _dbm = WJNetworkLib.getInstance().GetNetcardDBM(network.getNetworkHandle());

            // 更新网卡信息
            WJNetworkLib.WJNetworkInfo networkInfo = null;
            // Fields are written into the shared object for the type, so cellularInfo and wifiInfo
            // hold the last connected network of each kind.
            switch (type) {
                case ConnectivityManager.TYPE_WIFI: {
                    networkInfo = wifiInfo;
                    networkInfo.ifName = ifName;
                    networkInfo.netId = handle;
                    networkInfo.ip = ip;
                    networkInfo.gateway = gateway;
                    networkInfo.type = type; // 1=WIFI 0=CELLULAR
                    networkInfo.subType = info.getSubtype();
                    // State is stored as the ordinal of NetworkInfo.State; handleNetworkLost
                    // writes the DISCONNECTED ordinal to the same field.
                    networkInfo.state = info.getState().ordinal();
                    networkInfo.dbm = _dbm;
                } break;
                case ConnectivityManager.TYPE_MOBILE: {
                    networkInfo = cellularInfo;
                    networkInfo.ifName = ifName;
                    networkInfo.netId = handle;
                    networkInfo.ip = ip;
                    networkInfo.gateway = gateway;
                    networkInfo.type = type; // 1=WIFI 0=CELLULAR
                    networkInfo.subType = info.getSubtype();
                    networkInfo.state = info.getState().ordinal();
                    networkInfo.dbm = _dbm;
                } break;
                default:
                    break;
            }

            // 通知SDK更新网卡
            if (networkInfo != null) {
                logNetcardChanged("update", networkInfo);
                // The native layer gets the updated shared object for this interface type.
                WJNetworkLib.getInstance().updateWJNetwork(networkInfo);
            }
        } catch (Exception e) {
            logError("update.error", "handle:%s error:%s", networkHandleText(network), e.getMessage());
        }
        // Reached after a full update and also after an error caught by the outer block, so true
        // does not confirm the native call.
        return true;
    }

    public final void registerNetworkCallback(ConnectivityManager connMgr, int netType) {
        logInfo("listen.start", "type:%s(%s)", networkTypeName(netType), netType);
        try {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(netType); // 监听网络类型
            // 需要网际能力
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

            ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                // New networks are only logged here; their data is sent when
                // onLinkPropertiesChanged fires for them.
                @Override
                public void onAvailable(@NonNull Network network) {
                    // 新上线通知,仅记录日志
                    logInfo("callback.available", "type:%s(%s) handle:%s", networkTypeName(netType), netType, networkHandleText(network));
                }

                @Override
                public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
                    logInfo("callback.linkChanged", "type:%s(%s) handle:%s", networkTypeName(netType), netType, networkHandleText(network));

                    // 网络模式更新
                    UserInfo info = UserVipHelper.getCurrentUserInfo();
                    // The mode is set again from the saved switch before the interface update,
                    // because link changes can follow mobile data being switched on or off.
                    updateMultiPathMode(connMgr, info.saveMobileSwitch == 1);

                    updateNetwork2(connMgr, network);
                }

                @Override
                public void onLost(@NonNull Network network) {
                    // 下线
                    logError("callback.lost", "type:%s(%s) handle:%s", networkTypeName(netType), netType, networkHandleText(network));
                    // connMgr and netType are captured by this callback, so each one reports only
                    // its own transport.
                    handleNetworkLost(connMgr, network, netType);
                }
            };
            // The callback is kept by type so unregisterAllCallbacks can remove it later; a failed
            // registration leaves the field unchanged.
            connMgr.registerNetworkCallback(builder.build(), callback);
            if (netType == ConnectivityManager.TYPE_WIFI) {
                wifiCallback = callback;
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                cellularCallback = callback;
            }
            logInfo("listen.registered", "type:%s(%s)", networkTypeName(netType), netType);
        } catch (Throwable t) {
            logError("listen.error", "type:%s(%s) error:%s", networkTypeName(netType), netType, t);
        }
    }



    public final boolean handleNetworkLost(ConnectivityManager connMgr, Network network, int netType) {
        try {
            if (connMgr == null || network == null) {
                logInfo("lost.skip", "reason:%s manager:%s handle:%s type:%s(%s)", "null", connMgr != null, networkHandleText(network), networkTypeName(netType), netType);
                return false;
            }
            long handle = network.getNetworkHandle();
            logInfo("lost.start", "handle:%s type:%s(%s)", handle, networkTypeName(netType), netType);

            WJNetworkLib.WJNetworkInfo network2 = null;
            // Only the stored entry with the same handle is marked lost. For example, if Wi-Fi
            // handle 5 was replaced by handle 7, losing 5 leaves wifiInfo at 7 and logs a
            // mismatch.
            switch (netType) {
                case ConnectivityManager.TYPE_WIFI: {
                    if (wifiInfo.netId == handle) {
                        wifiInfo.state = NetworkInfo.State.DISCONNECTED.ordinal();
                        wifiInfo.dbm = 0;
                        network2 = wifiInfo;
                    }
                } break;
                case ConnectivityManager.TYPE_MOBILE: {
                    if (cellularInfo.netId == handle) {
                        cellularInfo.state = NetworkInfo.State.DISCONNECTED.ordinal();
                        cellularInfo.dbm = 0;
                        network2 = cellularInfo;
                    }
                } break;
                default:
                    break;
            }

            // A lost network is sent with the DISCONNECTED state and a dbm of 0, and the previous
            // address fields are kept.
            if (network2 != null) {
                logNetcardChanged("lost", network2);
                WJNetworkLib.getInstance().updateWJNetwork(network2);
            } else {
                logInfo("lost.skip", "reason:%s handle:%s type:%s(%s) wifiHandle:%s cellularHandle:%s", "handleMismatch", handle, networkTypeName(netType), netType, wifiInfo.netId, cellularInfo.netId);
            }
        } catch (Exception e) {
            logError("lost.error", "handle:%s type:%s(%s) error:%s", networkHandleText(network), networkTypeName(netType), netType, e.getMessage());
        }
        return true;
    }

    @Override
    public void onOffline(String id, int timeoutSec) {
        // The id and timeout are passed to audioCallback.onLevel after the base handler runs.
        super.onOffline(id, timeoutSec);
        if (audioCallback != null) {
            audioCallback.onLevel(id, timeoutSec);
        }
    }

    @Override
    public void onBusinessMsg(WJBusinessMessage msg) {
        logSdkEvent("businessMsg", "seq:%s msgType:%s", msg.seq, msg.messageType);
        // Business messages are delivered on the worker. The send receipt in onSendBusinessMsgCB
        // below is delivered directly on the native callback thread.
        postNetworkListener("businessMsg", listener -> notifyBusinessMsg(msg, listener));
    }

    @Override
    public void onSendBusinessMsgCB(int seq, String msgReceiptStr) {
        logSdkEvent("sendBusinessMsgCB", "ret:%s info:%s", seq, msgReceiptStr);
        // The seq argument goes to onNoticeText as the first value and the receipt text as the
        // second.
        notifyNetworkListener("sendBusinessMsgCB", listener -> notifySendBusinessMsgResult(seq, msgReceiptStr, listener));
    }

    // 服务器状态变更
    @Override
    public void onSrvStatusChange(int oldStatus, int newStatus) {
        // Runs on the worker so state changes here are ordered with runConnect, initSdk and the
        // broken checks.
        postToWorker(new Runnable() {
            @Override
            public void run() {
                // The status name is read before any change, so the logs show the state the server
                // moved from.
                String sdkStatus = sdkStatusName();
                logSdkEvent("srvStatus.change", "previous:%s(%s) current:%s(%s)", serverStatusName(oldStatus), oldStatus, serverStatusName(newStatus), newStatus);
                if (newStatus == SERVER_STATUS_READY) {
                    // Success is reported if the manager was not yet CONNECTED or had not reported
                    // login. A repeated READY while connected and already notified does not fire
                    // again.
                    boolean shouldNotify = !isConnected() || !loginNotified;
                    setConnectedStatus("SS_READY");
                    // Reaching READY cancels the pending check, so no timeout is reported.
                    cancelBrokenCheck("SS_READY");
                    logSdkEvent("srvStatus.ready", "fromSdkStatus:%s shouldNotify:%s", sdkStatus, shouldNotify);
                    if (shouldNotify && hasNetworkListener()) {
                        // The flag is set before the callback, the same order notifyLoginCheck
                        // uses.
                        loginNotified = true;
                        notifyNetworkListener("srvStatus.ready", listener -> listener.onFailureText(0, ""));
                    }
                } else if (newStatus == SERVER_STATUS_CONNECT_FAIL) {
                    // CONNECT_FAIL moves to RECONNECTING, sends progress 1005 and starts a
                    // 10-second check. If status is still RECONNECTING then, the check sets BROKEN
                    // and sends 1001. Other server states are only logged.
                    setReconnectingStatus("SS_CONNECTFAIL");
                    logSdkEvent("srvStatus.reconnecting", "fromSdkStatus:%s", sdkStatus);
                    notifyNetworkListener("srvStatus.reconnecting", listener -> listener.onProgress(1005));
                    scheduleBrokenCheck("SS_CONNECTFAIL");
                }
            }
        });
    }

    // 视频编码变化
    @Override
    public void onVideoCodecChanged(String did, long msgSize) {
        // After the base handler, the device id and size go to audioCallback.onTimeout when an
        // audio listener is set.
        super.onVideoCodecChanged(did, msgSize);
        if (audioCallback != null) {
            audioCallback.onTimeout(did, msgSize);
        }
    }

    @Override
    public void onUserData(String streamId, ByteBuffer data, int len) {
        super.onUserData(streamId, data, len);
    }

    @Override
    public void onFrame(String streamId, WJVideoFrame frame) {
        super.onFrame(streamId, frame);
        // Frames go to the pull context stored under this id. Frames with no context are logged at
        // most once every 30 seconds; for example, frames at 0 s, 10 s and 31 s produce logs at 0
        // s and 31 s.
        if (pullStreams.containsKey(streamId)) {
            pullStreams.get(streamId).onFrame(streamId, frame);
        } else {
            long now = System.currentTimeMillis();
            if (now - lastFrameLogTime > 30000) {
                logSdkEvent("frame", "keyId:%s", streamId);
                lastFrameLogTime = now;
            }
        }
    }

    // 服务器状态
    @Override
    public void onSrvLogined(int erroCode, String errInfo) {
        logSdkEvent("srvLogined", "code:%s param:%s", erroCode, errInfo);
        // Ends the timer that initSdk starts, so the log shows how long native login took.
        LogTimer.markTimerEnd("sdk初始化"); // 标记Native初始化完成
    }

    @Override
    public void onSrvLogining(int num) {
        logSdkEvent("srvLogining", "code:%s", num);
    }

    // 无可用网卡
    @Override
    public void OnNoNetcard(int num) {
        logInfo("noNetcard", "code:%s initOnce:%s", num, initOnce);
        // 如果本地还未初始化则跳过
        if (!initOnce) {
            return;
        }
        // 刷新网卡
        refreshAllNetworks();
    }

    @Override
    public void onSrvBroken(int error) {
        logSdkEvent("srvBroken", "code:%s", error);
    }

    // -------------------------子码流-------------------
    @Override
    public void onExtraData(long streamId, String keyId, String userid, String sndId,
                            ByteBuffer data, int dataLen) {
    }

    @Override
    public void onFrameSourceExtraData(String streamId, String userid, String sndId, ByteBuffer data, int dataLen) {
        try {
            // The JNI buffer goes through JNIBuffer.deepCopyFromJni first, and the copy is what
            // the base handler and the push context receive.
            ByteBuffer copy2 = JNIBuffer.deepCopyFromJni(data);
            super.onFrameSourceExtraData(streamId, userid, sndId, copy2, dataLen);
            String key = String.valueOf(streamId);
            if (pushStreams.containsKey(key)) {
                pushStreams.get(streamId).onFrameSourceExtraData(streamId, userid, sndId, copy2, dataLen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // -------------------------子码流-------------------
    @Override
    public void onFrameDestExtraData(long streamId, String keyId, String userid, String sndId, ByteBuffer data, int dataLen) {
        try {
            ByteBuffer copy2 = JNIBuffer.deepCopyFromJni(data);

            // The numeric id is tried as a string key first and keyId second; with neither
            // registered, the copied buffer is dropped.
            AvPullContext callback = null;
            String key = String.valueOf(streamId);
            if (pullStreams.containsKey(key)) {
                callback = pullStreams.get(key);
            } else if (pullStreams.containsKey(keyId)) {
                callback = pullStreams.get(keyId);
            }

            if (callback != null) {
                callback.onExtraData(streamId, keyId, userid, sndId, copy2, dataLen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSrcStreamClosed(long streamId, String keyId) {
        super.onSrcStreamClosed(streamId, keyId);
        // The context is looked up under String.valueOf(streamId) first, then under keyId.
        AvPullContext callback = null;
        String key = String.valueOf(streamId);
        if (pullStreams.containsKey(key)) {
            callback = pullStreams.get(key);
        } else if (pullStreams.containsKey(keyId)) {
            callback = pullStreams.get(keyId);
        }
        if (callback != null) {
            callback.onSrcStreamClosed(streamId, keyId);
        }
    }

    @Override
    public void onDestStreamClosed(long streamId, String keyId) {
        super.onDestStreamClosed(streamId, keyId);
        logSdkEvent("destStreamClosed", "streamId:%s token:%s", streamId, keyId);
        // Uses the same lookup order as onSrcStreamClosed, and logs the event first.
        AvPullContext callback = null;
        String key = String.valueOf(streamId);
        if (pullStreams.containsKey(key)) {
            callback = pullStreams.get(key);
        } else if (pullStreams.containsKey(keyId)) {
            callback = pullStreams.get(keyId);
        }
        if (callback != null) {
            callback.onDestStreamClosed(streamId, keyId);
        }
    }

    @Override
    public void onQuality(String s, WJQuality wjQuality) {
        super.onQuality(s, wjQuality);
        // Looked up only by the given string id; without a context the quality sample is handled
        // only by the base class.
        if (pullStreams.containsKey(s)) {
            AvPullContext callback = pullStreams.get(s);
            callback.onQuality(s, wjQuality);
        }
    }

    @Override
    public void onNativeLog(int level, String str) {
        // Every native log line goes to Logger2.e with an empty tag, whatever its level.
        Logger2.e("", str);
    }

    @Override
    public void onFIR(long streamId, WJFIRInfo firInfo) {
        super.onFIR(streamId, firInfo);
    }

    @Override
    public void onRefresh(long streamId, String keyId, int newStreamId) {
        // Refresh events use the same two-key lookup, so a context registered under either id gets
        // the new stream id.
        AvPullContext callback = null;
        String key = String.valueOf(streamId);
        if (pullStreams.containsKey(key)) {
            callback = pullStreams.get(key);
        } else if (pullStreams.containsKey(keyId)) {
            callback = pullStreams.get(keyId);
        }
        if (callback != null) {
            callback.onRefresh(streamId, keyId, newStreamId);
        }
    }

    // -------------------------推拉流----------------------------

    public AvPullContext createPullStream(String keyId) {
        AvPullContext contextAv;
        // Get-or-create: a second call with the same keyId returns the existing context, and new
        // contexts have streamId set to keyId.
        boolean exists = pullStreams.containsKey(keyId);
        if (exists) {
            contextAv = pullStreams.get(keyId);
        } else {
            contextAv = new AvPullContext();
            contextAv.streamId = keyId;
            pullStreams.put(keyId, contextAv);
        }
        logSdkEvent("createPullStream", "streamId:%s reuse:%s pullCount:%s", keyId, exists, pullStreams.size());
        return contextAv;
    }

    public void destroyPullStream(String keyId) {
        // Removing an id that is not present only logs removed:false.
        boolean removed = pullStreams.remove(keyId) != null;
        logSdkEvent("destroyPullStream", "streamId:%s removed:%s pullCount:%s", keyId, removed, pullStreams.size());
    }

    public void registerPushStream(String keyId, PushStreamContext mgr) {
        // A second context for the same keyId replaces the first without a notice.
        pushStreams.put(keyId, mgr);
        logSdkEvent("registerPushStream", "streamId:%s pushCount:%s", keyId, pushStreams.size());
    }

    public void unregisterPushStream(String keyId) {
        boolean removed = pushStreams.remove(keyId) != null;
        logSdkEvent("unregisterPushStream", "streamId:%s removed:%s pushCount:%s", keyId, removed, pushStreams.size());
    }

    // 推流发布成功
    @Override
    public void onPublished(long streamId, String keyId) {
        logSdkEvent("published", "streamId:%s token:%s", streamId, keyId);
        // The numeric id is tried as a string key before keyId, as in the pull-side callbacks.
        String key = String.valueOf(streamId);
        if (pushStreams.containsKey(key)) {
            pushStreams.get(key).onPublished(streamId, keyId);
        } else if (pushStreams.containsKey(keyId)) {
            pushStreams.get(keyId).onPublished(streamId, keyId);
        }
    }

    // 远端设备流订阅成功
    @Override
    public void onSrcSubscribed(long streamId, String deviceChnnelId, String uid, String deviceId) {
        // Falls back to the device channel id as the key when nothing is registered under the
        // numeric id.
        String key = String.valueOf(streamId);
        if (pushStreams.containsKey(key)) {
            pushStreams.get(key).onSrcSubscribed(streamId, deviceChnnelId, uid, deviceId);
        } else if (pushStreams.containsKey(deviceChnnelId)) {
            pushStreams.get(deviceChnnelId).onSrcSubscribed(streamId, deviceChnnelId, uid, deviceId);
        }
    }

    // 远端设备流取消订阅
    @Override
    public void onSrcUnsubscribed(long streamId, String deviceChnnelId, String uid, String deviceId) {
        // Uses the same lookup as onSrcSubscribed, so subscribe and unsubscribe reach the same
        // push context.
        String key = String.valueOf(streamId);
        if (pushStreams.containsKey(key)) {
            pushStreams.get(key).onSrcUnsubscribed(streamId, deviceChnnelId, uid, deviceId);
        } else if (pushStreams.containsKey(deviceChnnelId)) {
            pushStreams.get(deviceChnnelId).onSrcUnsubscribed(streamId, deviceChnnelId, uid, deviceId);
        }
    }
}
