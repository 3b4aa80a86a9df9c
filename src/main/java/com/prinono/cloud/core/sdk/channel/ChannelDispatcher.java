package com.prinono.cloud.core.sdk.channel;

import android.os.Handler;

import app.channel.ChannelObserver;
import app.channel.Request2;
import app.channel.Response2;

/**
 * Posts a P2PChannel's callbacks to the observer's thread: connection state to the
 * {@link ChannelObserver}, request results to each request's callback. Without a handler nothing is
 * delivered.
 */
public class ChannelDispatcher {
    public volatile Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean hasHandler() {
        return handler != null;
    }

    /**
     * A result can be delivered only to a request that has a callback, and only with a handler.
     */
    public boolean isReady(Request2 request) {
        return request != null && request.callback != null && handler != null;
    }

    /**
     * A failed result (1104) for a request that could not be sent.
     */
    public Response2 newRequest(Request2 request) {
        return buildRequest(request, 1104);
    }

    public Response2 buildRequest(Request2 request, int code) {
        Response2 result = new Response2();
        result.request = request;
        result.kind = 3;
        result.msgType = request == null ? 0 : request.msgType;
        result.receivedAt = System.currentTimeMillis();
        result.content = null;
        result.code = code;
        return result;
    }

    public void postResult(final Request2 request, final Response2 result) {
        if (!isReady(request)) {
            return;
        }
        handler.post(() -> request.callback.onResponse(result));
    }

    /**
     * The channel started (re)connecting.
     */
    public void postCancel(final ChannelObserver listener) {
        post(listener, () -> listener.onReconnecting());
    }

    /**
     * The channel is ready.
     */
    public void postCompletion(final ChannelObserver listener) {
        post(listener, () -> listener.onConnected());
    }

    /**
     * The channel went down with the given code.
     */
    public void postStatus(final ChannelObserver listener, final int code) {
        post(listener, () -> listener.onError(code));
    }

    /**
     * A device message that answers no request of ours.
     */
    public void postCallbackData(final ChannelObserver listener, final Response2 data) {
        post(listener, () -> listener.onMessage(data));
    }

    public void postConnectResult(final P2PChannel.EnsureCallback callback,
                                  final P2PChannel.EnsureConnectResult result) {
        if (callback == null) {
            return;
        }
        Handler current = handler;
        if (current == null) {
            callback.onResult(result);
            return;
        }
        current.post(() -> callback.onResult(result));
    }

    public final void post(ChannelObserver listener, Runnable runnable) {
        Handler current = handler;
        if (listener == null || current == null) {
            return;
        }
        current.post(runnable);
    }
}
