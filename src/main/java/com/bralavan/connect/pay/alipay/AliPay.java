/*
 * Implements the pay contract for Alipay. pay reads a prepared order string from the parameter
 * map, runs the SDK call on its own thread, and then hands the parsed result to the callback on
 * the activity's UI thread. The other contract methods do nothing.
 */
package com.bralavan.connect.pay.alipay;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.bralavan.connect.pay.entry.PayResult;

import java.util.List;
import java.util.Map;

import pay.PayType;

public class AliPay implements PayType {

    @Override
    public void release() {
        // nothing
    }

    @Override
    public void queryProducts(Context context, List<String> productIds, Callback callback) {
        // nothing
    }

    @Override
    public void pay(Activity activity, Map<String, Object> param, Callback callback) {
        // This cast expects a String under the key orderInfo. A value of another type throws
        // ClassCastException here, before any thread starts.
        final String orderInfo = (String) param.get("orderInfo");
        // The SDK call runs on a new thread, so pay returns at once and the result arrives later
        // through the callback.
        new Thread(() -> payWithAlipay(activity, orderInfo, callback)).start();
    }

    @Override
    public void consume(Object productId) {
        // nothing
    }

    public static void payWithAlipay(Activity activity, String orderInfo, Callback callback) {
        Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
        // If the activity is null, the result is dropped and the callback never fires.
        if (activity != null) {
            PayResult payResult = new PayResult(result);
            // deliver the result back on the UI thread
            activity.runOnUiThread(() -> deliverResult(callback, payResult));
        }
    }

    public static void deliverResult(Callback code, PayResult payResult) {
        code.onResult(payResult);
    }

}
