/*
 * Turns the backend's reply to a purchase notification into a boolean for the billing callback.
 * Response codes 200 and 205 count as success; any other code, or a request error, counts as
 * failure. A null callback means the result is only logged.
 */
package com.bralavan.connect.main;

import androidx.annotation.NonNull;

import com.ld.sdk.account.api.result.ApiResponse;

import app.log.Logger2;

import app.network.ApiObserver;

import app.util.Invokers;

public class GooglePayNotifyObserver extends ApiObserver<ApiResponse> {
    public final GooglePayNotifier googlePayNotifier;
    public final Invokers.Invoker1<Boolean> callback;

    public GooglePayNotifyObserver(GooglePayNotifier googlePayNotifier, Invokers.Invoker1<Boolean> callback) {
        this.googlePayNotifier = googlePayNotifier;
        this.callback = callback;
    }

    @Override
    public void onNext(@NonNull ApiResponse data) {
        Logger2.log("Pay--PayManager::", "handleGooglePayNotify data ==> " + data);
        // Example: a reply with code 205 invokes the callback with true, while code 400 invokes it
        // with false.
        if (data.code == 200 || data.code == 205) {
            if (callback != null) {
                callback.invoke(true);
            }
        } else {
            if (callback != null) {
                callback.invoke(false);
            }
        }
    }


    @Override
    public void onError(@NonNull Throwable e) {
        Logger2.log("Pay--PayManager::", "handleGooglePayNotify e ==>" + e);
        super.onError(e);

        if (callback != null) {
            callback.invoke(false);
        }
    }
}
