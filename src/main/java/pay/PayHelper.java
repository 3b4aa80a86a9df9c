package pay;

import android.app.Activity;

import com.bralavan.connect.pay.alipay.AliPay;
import com.bralavan.connect.pay.entry.PayResult;
import com.bralavan.connect.pay.wxpay.WXPay;

import java.util.Map;

import app.log.Logger2;

/**
 * Starts a payment on the chosen channel and reports its PayResult. Alipay expects the signed
 * order string under "orderInfo", WeChat the WXPayResult under "info". A channel without a client
 * here answers with status "4000" (not paid).
 */
public class PayHelper {
    public static final String TAG = "Pay--PayHelper:";
    public static final String STATUS_UNSUPPORTED = "4000";

    public PayType current;

    public void pay(Activity activity, PayType.Channel channel, Map<String, Object> payInfo, PayType.Callback callback) {
        release();
        current = create(channel);
        Logger2.log(TAG, "pay channel:%s client:%s", channel, current);
        if (current == null) {
            if (callback != null) {
                PayResult result = new PayResult(STATUS_UNSUPPORTED);
                result.memo = "unsupported pay channel " + channel;
                callback.onResult(result);
            }
            return;
        }
        current.pay(activity, payInfo, callback);
    }

    public static PayType create(PayType.Channel channel) {
        if (channel == PayType.ALIPAY) {
            return new AliPay();
        }
        if (channel == PayType.WECHAT) {
            return new WXPay();
        }
        return null;
    }

    public void release() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
