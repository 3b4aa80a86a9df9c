/*
 * Implements the pay contract for WeChat Pay. pay first checks that the WeChat app is installed,
 * and if it is not, reports status 8000 straight to the callback. Otherwise it registers the
 * callback with Mainland, copies the prepay fields from the WXPayResult in the params into a
 * PayReq, and sends that request through the shared API. The callback is not called by pay on that
 * path; any later result goes through the listener registered with Mainland.
 */
package com.bralavan.connect.pay.wxpay;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.bralavan.connect.Mainland;
import com.bralavan.connect.pay.entry.PayResult;
import com.bralavan.connect.pay.entry.WXAppPayInfo;
import com.bralavan.connect.pay.entry.WXPayResult;

import java.util.List;
import java.util.Map;

import app.platform.WXApiHolder;

import app.log.Logger2;

import pay.PayType;

public class WXPay implements PayType {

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
        // A missing app gives status 8000, which isSuccessful reports as not successful. With a
        // null callback the call simply returns.
        if (!isWXInstalled()) {
            if (callback != null) {
                PayResult payResult = new PayResult();
                payResult.resultStatus = "8000";
                callback.onResult(payResult);
            }
            return;
        }
        // The listener is registered before the request is sent, so it is in place when the
        // asynchronous reply comes back.
        Mainland.setOnWXPayResultListener(callback);

        // Expects a WXPayResult under the key info with a non-null result field. Otherwise the
        // cast or the field reads below throw.
        WXPayResult wxPayResult = (WXPayResult) param.get("info");

        PayReq request = new PayReq();
        request.appId = wxPayResult.result.appId;
        request.partnerId = wxPayResult.result.partnerId;
        request.prepayId = wxPayResult.result.prepayId;
        request.packageValue = wxPayResult.result.packageValue;
        request.nonceStr = wxPayResult.result.nonceStr;
        request.timeStamp = wxPayResult.result.timeStamp;
        request.sign = wxPayResult.result.sign;

        Logger2.logWithTag("Pay--WXPay:", "wxPayResult:" + wxPayResult);
        WXApiHolder.getSharedApi().sendReq(request);
    }

    @Override
    public void consume(Object productId) {
        // nothing
    }

    public static boolean isWXInstalled() {
        // Detects WeChat by its package name.
        return com.blankj.utilcode.util.AppUtils.isAppInstalled("com.tencent.mm");
    }
}
