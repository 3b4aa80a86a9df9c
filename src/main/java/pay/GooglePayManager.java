package pay;

import app.log.Logger2;
import app.util.Invokers;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchases of the global site through the store's billing service. This build has no billing
 * client, so the connection never becomes ready and no purchase is ever reported.
 */
public final class GooglePayManager {
    public static final String TAG = "Pay--GooglePayManager:";
    private static final GooglePayManager INSTANCE = new GooglePayManager();

    /**
     * Asked to verify each purchase the billing service reports.
     */
    public interface NotifyCallback {
        void notifyPurchase(String orderId, String productId, String purchaseToken,
                            String packageName, String subscriptionId,
                            Invokers.Invoker1<Boolean> callback);
    }

    public final List<String> products = new ArrayList<>();
    public NotifyCallback notifyCallback;
    public boolean connected;

    private GooglePayManager() {
    }

    public static GooglePayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the products (Gson JSON of each) and the callback; without a billing service the
     * connection stays closed.
     */
    public void startConnection(List<String> productJsons, boolean checkPending, NotifyCallback callback) {
        products.clear();
        if (productJsons != null) {
            products.addAll(productJsons);
        }
        notifyCallback = callback;
        connected = false;
        Logger2.log(TAG, "startConnection products:%s checkPending:%s billing:unavailable", products.size(), checkPending);
    }

    public boolean isConnected() {
        return connected;
    }

    public void endConnection() {
        connected = false;
        notifyCallback = null;
    }
}
