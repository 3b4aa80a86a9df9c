/*
 * Keeps a single Netty TCP connection to a gateway server and routes messages between it and
 * registered channel listeners. connect() takes gateway details, either those passed to setInitNet
 * or ones fetched and cached from the HTTP API, and then has doConnect open the socket. Once
 * connected it sends a signed token handshake. The first success reply of type 1 marks the channel
 * authenticated and reports "connected". Until that happens, sendMessage refuses to send, and a
 * 5-second timer resets the connection if no reply comes. Incoming frames are moved to the main
 * thread, matched by sequence id against pending requests, and also broadcast to every listener.
 */
package com.prinono.cloud.core.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.brinonex.protobuf.proto.LdServerBody;
import com.ld.projectcore.entity.NetGatewayResp;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.account.AccountManager;
import com.prinono.cloud.core.channel.netty.Debug;
import com.prinono.cloud.core.channel.netty.NettyClientFactory;
import com.prinono.cloud.core.channel.netty.OnEventCallback;
import com.prinono.cloud.core.channel.netty.listener.ConnectStatusCallback;
import com.prinono.cloud.core.channel.tcp.TCPRequest;
import com.prinono.cloud.core.channel.tcp.TCPResponse;
import com.prinono.cloud.core.channel.tcp.util.MD5Util;

import app.aircontrol.AirControlManager;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.user.UserVipHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;

import app.util.AppContextHolder;
import app.util.Invokers;
import app.util.PreferenceUtils;

import rb.ErrorReporter;

import ua.AppLifecycleHelper;

import app.network.ApiClient;
import app.network.ApiObserver;

import app.log.Logger2;

import app.rx.RetryWithDelay;

public class NettyTcpChannel extends IChannel {

    private static final String TAG = "Tcp--";
    private static final String TAG_LAUNCHER = "Launch--NettyTcpChannel:";
    private static final String KEY_CHANNEL_AUTH = "channelAuth";
    /**
     * Copy-on-write, so listeners can be added or removed while the report and dispatch loops are
     * iterating.
     */
    private List<OnChannelListener> mOnChannelListeners = new CopyOnWriteArrayList<>();
    //告知地址
    public NetGatewayResp initNetGatewayResp;

    /**
     * Both system listeners are kept so unregisterReceiver can detach the exact instances that
     * registerReceiver attached.
     */
    private Utils.OnAppStatusChangedListener mOnAppStatusChangedListener;
    private NetworkUtils.OnNetworkStatusChangedListener mOnNetworkStatusChangedListener;

    /**
     * Read by the Netty callbacks through isAppOnBackground and by onConnectFailed, so it is
     * volatile.
     */
    private volatile boolean mIsAppBackground = false;
    //是否通过token认证
    private volatile boolean mIsAuth = false;
    /**
     * Pending request-reply calls keyed by the request sequence id. sendMessage adds entries when
     * sendOnly is false, callbackMessage removes them when the reply arrives, and disConnect
     * clears them all.
     */
    private Map<Integer, MsgRequest> mSendMsgRequestMap = new ConcurrentHashMap<>();
    /**
     * Every listener callback and delayed task (handshake timeout, gateway retry) runs through
     * this main-looper handler.
     */
    private Handler mUIHandler;

    /**
     * Cached gateway reused by fetchNetGateway until disConnect sets it to null.
     */
    private volatile NetGatewayResp mNetGateway;
    private Disposable fetchNetGatewayDisposable;
    private Runnable sendHandshakeMsgTask;
    private Runnable retryFetchNetGateway;

    /**
     * Guards connect() against starting a second fetch while one is running. Only connect and
     * disConnect reset it.
     */
    private boolean isFetchingNetGateway = false;

    /**
     * Handshake counter. Each sendHandshakeMsg increments it and nothing shown resets it.
     */
    private long factor = 0;

    public NettyTcpChannel() {
        // Listeners are registered once per instance. registerReceiver first unregisters any
        // earlier ones, so calling it again does not stack duplicates.
        registerReceiver();
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setInitNet(NetGatewayResp initNetGatewayResp) {
        // Consumed by only the next connect(), which then clears it, so later reconnects fetch a
        // gateway instead.
        this.initNetGatewayResp = initNetGatewayResp;
    }

    /**
     * Runs on the main thread, called from onMessage only after it has checked that the key is
     * pending. Removing the entry keeps a late duplicate reply from reaching the same listener
     * twice; such a reply would go to the broadcast path.
     */
    private void callbackMessage(TCPResponse response) {
        int key = response.getResponseSeqId();
        MsgRequest request = mSendMsgRequestMap.remove(key);
        //通过Id找到原来的消息，因为异步性，所以才有这些操作。
        MsgWrapper msgWrapper = MessageUtils.buildMsgWrapper(response, true);
        if (request.listener != null) {
            Logger2.info(TAG, "回复消息<---[%s-%s %s-%s <%s> channel:%s error:%s msgError:%s]",
                    response.header().getRequestSeqId(), response.header().getResponseSeqId(),
                    response.header().getSourceId(), response.header().getDestinationId(),
                    response.header().getMessageId() + "-" + msgWrapper.getMsgType(), msgWrapper.channelId,
                    response.getError(), msgWrapper.getErrorCode());
            request.listener.onReceive(msgWrapper);
        }
        //服务端 后端推送的消息
        dispatchMessage(msgWrapper);
    }

    private void cancelCheckSendHandshakeMsg() {
        mUIHandler.removeCallbacks(sendHandshakeMsgTask);
    }

    /**
     * Restarts the handshake watchdog. If no successful auth reply cancels it within 5000 ms, the
     * client is reset and reconnects. Cancelling the old task first means only the latest
     * handshake's timer is active.
     */
    private void checkSendHandshakeMsg() {
        cancelCheckSendHandshakeMsg();
        sendHandshakeMsgTask = () -> {
            NettyClientFactory.getIMSClient().resetConnect(0, 1400, "发送Token认证消息超时, 重连");
        };
        mUIHandler.postDelayed(sendHandshakeMsgTask, 5000);
    }

    /**
     * Hands the client two candidate addresses, the host name and the raw IP, each joined to the
     * port with a space. It also passes callbacks that read live state, such as the key, token,
     * background flag and network status, whenever the client asks for them.
     */
    private void doConnect(NetGatewayResp info) {
        Logger2.info(TAG_LAUNCHER, "==doConnect==");
        List<String> servers = new ArrayList<>();
        servers.add(info.url + " " + info.port);
        servers.add(info.ip + " " + info.port);
        NettyClientFactory.getIMSClient().init(servers, new OnEventCallback() {
            @Override
            public void dispatchMsg(TCPResponse msg) {
                NettyTcpChannel.this.onMessage(msg);
            }

            @Override
            public int getNextSeq() {
                return MessageUtils.getNextSeq();
            }

            @Override
            public String getRsaPrivateKey() {
                return info.rsaPrivateKey;
            }

            @Override
            public String getToken() {
                return info.token;
            }

            @Override
            public boolean isAirControl() {
                return AirControlManager.INSTANCE.isEnabled();
            }

            @Override
            public boolean isAppOnBackground() {
                return mIsAppBackground;
            }

            @Override
            public boolean isNetworkAvailable() {
                return NetworkUtils.isConnected();
            }
        }, new ConnectStatusCallback() {
            @Override
            public void onConnectFailed(Exception error) {
                // Only a timeout, a lost network or a background app produces a 1002 disconnect
                // report. Any other connection failure is left to the client's own handling and
                // listeners are not told.
                if (error instanceof TimeoutException) {
                    reportDisConnect(1002);
                } else if (!NetworkUtils.isConnected() || mIsAppBackground) {
                    reportDisConnect(1002);
                }
            }

            @Override
            public void onConnected() {
                Logger2.info(TAG_LAUNCHER, "==onConnected==");
                // Authentication starts as soon as the socket is up. Listeners hear "connected"
                // only later, from the auth reply.
                sendHandshakeMsg(info);
            }

            @Override
            public void onConnecting() {
                reportConnecting();
            }
        });
    }

    /**
     * 获取一个可用网关和用于连接网关的rsaKey
     */
    private void fetchNetGateway(Invokers.Invoker2<NetGatewayResp, Throwable> onResult) {
        if (mNetGateway != null) {
            Logger2.info(TAG_LAUNCHER, "fetchNetGateway cache ==> " + mNetGateway);
            onResult.invoke(mNetGateway, null);
        } else {
            Logger2.info(TAG_LAUNCHER, "fetchNetGateway start");
            if (fetchNetGatewayDisposable != null) {
                fetchNetGatewayDisposable.dispose();
            }
            mUIHandler.removeCallbacks(retryFetchNetGateway);
            ApiClient.getInstance().getNetGateway()
                    .subscribeOn(Schedulers.io())
                    .retryWhen(new RetryWithDelay(3, 200, 50, 1000, (retryCount, error) -> {
                        // The retry callback gives up with an IOException at retry 50 while a
                        // network is present, or at retry 10 while offline. Logging happens on
                        // every retry.
                        if (NetworkUtils.isConnected()) {
                            if (retryCount == 50) {
                                onResult.invoke(null, new IOException("fetchNetGateway retryCount 50"));
                            }
                        } else {
                            if (retryCount == 10) {
                                onResult.invoke(null, new IOException("fetchNetGateway retryCount 5"));
                            }
                        }
                        Logger2.info(TAG_LAUNCHER, "fetchNetGateway retryCount: %s", retryCount);
                    }))
                    .subscribe(new ApiObserver<ApiResponse<NetGatewayResp>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            super.onSubscribe(d);
                            fetchNetGatewayDisposable = d;
                        }

                        @Override
                        public void onNext(@NonNull ApiResponse<NetGatewayResp> resp) {
                            Logger2.info(TAG_LAUNCHER, "fetchNetGateway success: " + resp);
                            // A success response with data is cached, so the next connect after a
                            // dropped socket reuses it without an HTTP round trip.
                            if (resp.isSuccess() && resp.data != null) {
                                mNetGateway = resp.data;
                                onResult.invoke(mNetGateway, null);
                            } else {
                                // Codes 8 and 28 are handed to ErrorReporter. This branch
                                // schedules no retry and does not call onResult.
                                if (resp.code == 8 || resp.code == 28) {
                                    ErrorReporter.getInstance().report(resp.code);
                                    return;
                                }
                                // 异常网络重试
                                mUIHandler.removeCallbacks(retryFetchNetGateway);
                                retryFetchNetGateway = () -> {
                                    Logger2.info(TAG_LAUNCHER, "fetchNetGateway data null ==> " + resp);
                                    fetchNetGateway(onResult);
                                };
                                mUIHandler.postDelayed(retryFetchNetGateway, 500);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Logger2.info(TAG_LAUNCHER, "fetchNetGateway fail: " + e);
                            onResult.invoke(null, e);
                        }
                    });
        }
    }

    /**
     * Called on Netty's thread and moved to the main thread. Example: a frame whose responseSeqId
     * is 42 while request 42 is pending goes to callbackMessage; any other frame counts as a
     * server push.
     */
    private void onMessage(TCPResponse message) {
        mUIHandler.post(() -> {
            int key = message.getResponseSeqId();
            if (mSendMsgRequestMap.containsKey(key)) {
                callbackMessage(message);
            } else {
                dispatchMessage(message);
            }
        });
    }

    private void registerReceiver() {
        unregisterReceiver();
        // 网络变化监听
        NetworkUtils.registerNetworkStatusChangedListener(mOnNetworkStatusChangedListener = new NetworkUtils.OnNetworkStatusChangedListener() {
            @Override
            public void onConnected(NetworkUtils.NetworkType networkType) {
                Logger2.info(TAG, "网络连接 networkType: %s isConnected: %s isConnecting: %s", networkType, isConnected(), isConnecting());
                NettyClientFactory.getIMSClient().setNetworkStatus(NetworkUtils.isConnected());
                connect();
            }

            @Override
            public void onDisconnected() {
                Logger2.info(TAG, "网络断开");
                NettyClientFactory.getIMSClient().setNetworkStatus(NetworkUtils.isConnected());
            }
        });
        //应用前后台变化监听
        com.blankj.utilcode.util.AppUtils.registerAppStatusChangedListener(mOnAppStatusChangedListener = new Utils.OnAppStatusChangedListener() {
            private boolean isFirst = true;

            @Override
            public void onBackground(Activity activity) {
                Logger2.info(TAG, "#####################################退到后台#####################################");
                mIsAppBackground = true;
                // The client is told the app state as -1 for background and 0 for foreground.
                // Going to the background does not close the connection here.
                NettyClientFactory.getIMSClient().setAppStatus(-1);
            }

            @Override
            public void onForeground(Activity activity) {
                Logger2.info(TAG, "#####################################回到前台########################################\nnetworkType: %s isConnected: %s isConnecting: %s", NetworkUtils.getNetworkType(), isConnected(), isConnecting());
                mIsAppBackground = false;
                NettyClientFactory.getIMSClient().setAppStatus(0);
                isFirst = false;
                // Coming back to the foreground tries to reconnect in case the connection dropped
                // while the app was in the background.
                connect();
                AppLifecycleHelper.Notifier.notifyForeground(null);
            }
        });
    }

    private void unregisterReceiver() {
        if (mOnNetworkStatusChangedListener != null) {
            NetworkUtils.unregisterNetworkStatusChangedListener(mOnNetworkStatusChangedListener);
        }
        if (mOnAppStatusChangedListener != null) {
            com.blankj.utilcode.util.AppUtils.unregisterAppStatusChangedListener(mOnAppStatusChangedListener);
        }
    }

    @Override
    public void addListener(OnChannelListener listener) {
        mOnChannelListeners.add(listener);
    }

    @Override
    public void connect() {
        // Nothing happens without a login, since the handshake relies on the gateway token
        // obtained for the user.
        if (!UserVipHelper.isLoggedIn()) {
            Logger2.info(TAG, "connect please login first");
            return;
        }
        // Skips the call if a socket is already up, connecting, or waiting for a gateway fetch, so
        // repeated triggers from the network and foreground listeners do not open parallel
        // connections.
        if (!isConnected() && !isConnecting() && !isFetchingNetGateway) {
            Logger2.info(TAG, "==connect==");
            if (initNetGatewayResp != null) {
                doConnect(initNetGatewayResp);
                initNetGatewayResp = null;
            } else {
                isFetchingNetGateway = true;
                fetchNetGateway(((resp, error) -> {
                    // Cleared before branching, so both a failure and a success allow the next
                    // connect() to try again.
                    isFetchingNetGateway = false;
                    if (null != error) {
                        reportDisConnect(1002);
                        Logger2.info(TAG, "获取网关信息失败: " + error.getMessage());
                    } else {
                        Logger2.info(TAG, "获取网关信息成功");
                        doConnect(resp);
                    }
                }));
            }
        } else {
            Logger2.info(TAG, "connect isConnected:%s isConnecting:%s isFetchingNetGateway:%s", isConnected(), isConnecting(), isFetchingNetGateway);
        }
    }

    @Override
    public void disConnect() {
        Logger2.info(TAG_LAUNCHER, "==disConnect==");
        // Removes the per-user preference stored under "<userId>_channelAuth". The user info must
        // be available at this point.
        PreferenceUtils.remove(AppContextHolder.appContext, AccountManager.getInstance().getUserInfo().userId + "_" + KEY_CHANNEL_AUTH);
        NettyClientFactory.getIMSClient().close();
        // Pending replies, the cached gateway, the scheduled retry, the message timeout timers and
        // the in-flight fetch are all dropped. The next connect() then starts from a fresh gateway
        // fetch.
        mSendMsgRequestMap.clear();
        mNetGateway = null;
        isFetchingNetGateway = false;
        mUIHandler.removeCallbacks(retryFetchNetGateway);
        if (NettyClientFactory.getIMSClient().getMsgTimeoutTimerManager() != null) {
            NettyClientFactory.getIMSClient().getMsgTimeoutTimerManager().removeAll();
        }
        if (fetchNetGatewayDisposable != null) {
            fetchNetGatewayDisposable.dispose();
        }
    }

    @Override
    public boolean isConnected() {
        return NettyClientFactory.getIMSClient().isConnected();
    }

    @Override
    public boolean isConnecting() {
        return NettyClientFactory.getIMSClient().isConnecting();
    }

    @Override
    public void removeListener(OnChannelListener listener) {
        mOnChannelListeners.remove(listener);
    }

    /**
     * 发送认证包
     */
    public void sendHandshakeMsg(NetGatewayResp info) {
        // The handshake's own sequence id is used for both request and response. It is not put in
        // mSendMsgRequestMap, so the reply reaches dispatchMessage(TCPResponse), where type 1 is
        // handled.
        int seq = MessageUtils.getNextSeq();
        LdServerBody.ConfirmReq.Builder confirmReq = LdServerBody.ConfirmReq.newBuilder();
        confirmReq.setToken(info.token);
        // setSeq takes the counter before the increment, and the signature hashes it after. With
        // factor at 0, seq is 0, factor becomes 1, and the sign is the MD5 of the token followed
        // by "1".
        confirmReq.setSeq(factor++);
        //签名数据
        confirmReq.setSign(MD5Util.getMD5Str(info.token + String.valueOf(factor)));
        LdServerBody.Msg ldMessage = LdServerBody.Msg.newBuilder().setType(LdServerBody.Msg.Type.ConfirmReq).setConfirmReq(confirmReq).build();
        TCPRequest request = new TCPRequest.Builder()
                .setRequestSeqId(seq)
                .setResponseSeqId(seq)
                .setBody(ldMessage.toByteArray())
                .build(1);
        Debug.d("发送Token认证消息");
        // Clearing auth before sending makes sendMessage reject traffic until this handshake's
        // reply arrives.
        mIsAuth = false;
        NettyClientFactory.getIMSClient().sendMsg(request, true, 5, 0);
        checkSendHandshakeMsg();
    }

    @Override
    public boolean sendMessage(MsgRequest request) {
        // A request with raw serverMsg bytes and no protobuf body is sent through sendMessage2
        // instead.
        if (null == request.msgBody && null != request.serverMsg) {
            return sendMessage2(request);
        }
        long targetId;
        try {
            // The channel id must be a decimal long, because it becomes the frame's destination
            // id. If parsing fails, the request is dropped with a logged stack trace.
            targetId = Long.parseLong(request.channelId);
        } catch (Throwable error) {
            Logger2.info(TAG, "发送消息===>error message:", Log.getStackTraceString(new Throwable()));
            return false;
        }
        byte[] body = request.msgBody.toByteArray();
        // Bodies over 102400 bytes are refused before any sequence id is used.
        if (body.length > 100 * 1024) {
            return false;
        }
        if (!mIsAuth) {
            Logger2.info(TAG, "发送消息===>Tcp token is not auth reqId: %s", request.reqId);
            return false;
        }
        // A reqId of 0 means a new sequence id is assigned, and the response id defaults to that
        // same value. Example: reqId 0 and respId 0 with a next sequence of 42 give request 42 and
        // response 42, and the request is stored under 42 to wait for its reply.
        int seq = request.reqId == 0 ? MessageUtils.getNextSeq() : request.reqId;
        int respSeq = request.respId == 0 ? seq : request.respId;
        if (!request.sendOnly) {
            mSendMsgRequestMap.put(seq, request);
        }
        TCPRequest message = new TCPRequest.Builder()
                .setRequestSeqId(seq)
                .setResponseSeqId(respSeq)
                .setBodyMessageId(request.getMsgType().getNumber())
                .setDestinationId(targetId)
                .setBody(body).build(10001);
        Logger2.info(TAG, "发送消息===>[%s-%s %s-%s <%s> channel:%s]", message.header().getRequestSeqId(), message.header().getResponseSeqId(),
                message.header().getSourceId(), message.header().getDestinationId(),
                message.header().getMessageId() + "-" + request.getMsgType(), request.channelId);
        return NettyClientFactory.getIMSClient().sendMsg(message, request.sendOnly, request.timeout, request.retryCount);
    }

    /**
     * Same checks and sequencing as sendMessage, but the body is the caller's raw bytes, the body
     * message id is 0, and request.msgId chooses the frame type.
     */
    public boolean sendMessage2(MsgRequest request) {
        long targetId;
        try {
            targetId = Long.parseLong(request.channelId);
        } catch (Throwable error) {
            Logger2.info(TAG, "发送消息===>error message:", Log.getStackTraceString(new Throwable()));
            return false;
        }
        if (request.serverMsg == null || request.serverMsg.length > 100 * 1024) {
            return false;
        }
        int seq = request.reqId == 0 ? MessageUtils.getNextSeq() : request.reqId;
        int respSeq = request.respId == 0 ? seq : request.respId;
        if (!request.sendOnly) {
            mSendMsgRequestMap.put(seq, request);
        }
        TCPRequest message = new TCPRequest.Builder()
                .setRequestSeqId(seq)
                .setResponseSeqId(respSeq)
                .setBodyMessageId(0)
                .setDestinationId(targetId)
                .setBody(request.serverMsg).build(request.msgId);
        Logger2.info(TAG, "发送消息===>[%s-%s %s-%s <%s> channel:%s]", message.header().getRequestSeqId(), message.header().getResponseSeqId(),
                message.header().getSourceId(), message.header().getDestinationId(),
                message.header().getMessageId() + "-" + request.getMsgType(), request.channelId);
        return NettyClientFactory.getIMSClient().sendMsg(message, request.sendOnly, request.timeout, request.retryCount);
    }

    /**
     * Listener callbacks are posted to the main thread, so listeners are always notified there,
     * whichever thread reports.
     */
    public void reportConnected() {
        mUIHandler.post(() -> {
            Logger2.info(TAG_LAUNCHER, "reportConnected");
            for (OnChannelListener listener : mOnChannelListeners) {
                listener.onConnect();
            }
        });
    }

    public void reportConnecting() {
        mUIHandler.post(() -> {
            Logger2.info(TAG_LAUNCHER, "reportConnecting");
            for (OnChannelListener listener : mOnChannelListeners) {
                listener.onConnecting();
            }
        });
    }

    public void reportDisConnect(int code) {
        mUIHandler.post(() -> {
            Logger2.info(TAG_LAUNCHER, "reportDisConnect code: " + code);
            for (OnChannelListener listener : mOnChannelListeners) {
                listener.onDisConnect(code);
            }
        });
    }

    /**
     * Handles frames that match no pending request. Message type 1 is the auth reply.
     */
    public void dispatchMessage(TCPResponse message) {
        MsgWrapper msgWrapper = MessageUtils.buildMsgWrapper(message, false);
        Logger2.info(TAG, "广播消息<---[%s-%s %s-%s <%s> channel:%s error:%s msgError:%s]", message.getRequestSeqId(), message.getResponseSeqId(),
                message.header().getSourceId(), message.header().getDestinationId(),
                message.header().getMessageId() + "-" + msgWrapper.getMsgType(), msgWrapper.channelId, message.getError(), msgWrapper.getErrorCode());

        // 类型1为认证回复
        if (message.getMsgType() == 1) {
            // A failed auth reply is forwarded to listeners as an ordinary message. mIsAuth stays
            // false and the handshake watchdog is still pending, so the client resets after the
            // 5-second timeout.
            if (msgWrapper.error > 0) {
                dispatchMessage(msgWrapper);
            } else {
                // A successful auth reply unlocks sendMessage, stops the watchdog and only then
                // reports "connected" to listeners.
                mIsAuth = true;
                cancelCheckSendHandshakeMsg();
                reportConnected();
            }
        } else {
            dispatchMessage(msgWrapper);
        }
    }

    /**
     * Plain broadcast to every listener. It is used both for unmatched pushes and, from
     * callbackMessage, for replies that were already delivered to their request's own listener.
     */
    public void dispatchMessage(MsgWrapper msgWrapper) {
        for (OnChannelListener listener : mOnChannelListeners) {
            listener.onReceive(msgWrapper);
        }
    }
}
