/*
 * Forwards each purchase that GooglePayManager reports to the backend through
 * ApiClient.notifyGooglePay. Failed requests are retried through RetryWithDelay, and the reply is
 * delivered on the main thread. A GooglePayNotifyObserver then turns that reply into the caller's
 * boolean callback.
 */
package com.bralavan.connect.main;

import app.network.ApiClient;

import pay.GooglePayManager;

import app.util.Invokers;

import app.rx.RetryWithDelay;
import app.rx.RxSchedulers;

public class GooglePayNotifier implements GooglePayManager.NotifyCallback {

    public final MainActivity mainActivity;

    public GooglePayNotifier(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void notifyPurchase(String orderId, String productId, String purchaseToken,
                               String packageName, String subscriptionId,
                               Invokers.Invoker1<Boolean> callback) {
        // The RetryWithDelay arguments are passed as given. Only the final outcome, after any
        // retries, reaches the observer and so the callback.
        ApiClient.getInstance().notifyGooglePay(
                orderId,
                productId,
                purchaseToken,
                packageName,
                subscriptionId
        ).retryWhen(new RetryWithDelay(10, 5000, 0, 200, null)).compose(RxSchedulers.ioToMain()).subscribe(new GooglePayNotifyObserver(this, callback));
    }
}
