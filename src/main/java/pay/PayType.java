package pay;

import android.app.Activity;
import android.content.Context;

import com.bralavan.connect.pay.entry.PayResult;

import java.util.List;
import java.util.Map;

/**
 * A payment channel's client side: it hands an order to the channel's app or SDK and reports the
 * outcome as a PayResult (status "9000" is paid).
 */
public interface PayType {

    Channel ALIPAY = new Channel("alipay", "ALIPAY");
    Channel WECHAT = new Channel("wechat", "WECHAT");
    Channel GOOGLE = new Channel("google", "GOOGLE_PLAY");

    void release();

    void queryProducts(Context context, List<String> productIds, Callback callback);

    void pay(Activity activity, Map<String, Object> param, Callback callback);

    void consume(Object productId);

    /**
     * A pay channel: type goes with the app order, code with the pay-service order.
     */
    final class Channel {
        public final String type;
        public final String code;

        public Channel(String type, String code) {
            this.type = type;
            this.code = code;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * Result of a payment started in WeChat, delivered by its entry activity.
     */
    interface WXPayResultListener {
        void onPayResult(PayResult payResult);
    }

    interface Callback extends WXPayResultListener {
        void onResult(PayResult payResult);

        @Override
        default void onPayResult(PayResult payResult) {
            onResult(payResult);
        }
    }
}
