/*
 * Keeps one process-wide list of usable coupons and refreshes it from the coupon API.
 * fetchUsableCoupons either calls back at once with the held list or, when forced or when the list
 * is empty, requests coupons over the network, replaces the list contents on a successful response
 * and reports through the callback. clear2 empties the list, so the next fetch goes to the
 * network. Callers get the shared coupons list itself, not a copy, so a later fetch changes what
 * they already hold.
 */
package app.feature;

import androidx.annotation.NonNull;

import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.vip.CouponItemInfo;

import java.util.ArrayList;
import java.util.List;

import app.util.Invokers;
import app.network.ApiClient;
import app.network.ApiObserver;
import app.log.Logger2;
import app.rx.RxSchedulers;

public class CouponListHelper {

    public final static String LOG_TAG = "Coupon--" + "UsableCouponListHelper" + ":";

    public List<CouponItemInfo> coupons = new ArrayList<>();
    public static CouponListHelper instance;
    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static CouponListHelper getInstance() {
        if (instance == null) {
            synchronized (CouponListHelper.class) {
                if (instance == null) {
                    instance = new CouponListHelper();
                }
            }
        }
        return instance;
    }

    public void clear2() {
        coupons.clear();
    }

    public void fetchUsableCoupons(boolean forceRefresh, Invokers.Invoker2<Boolean, List<CouponItemInfo>> callback ) {
        // An empty list counts as not loaded, so a fetch that returned no coupons goes to the
        // network again next time, even without forceRefresh.
        if (forceRefresh || coupons.size() <= 0) {
            ApiClient.getInstance().getCouponItems()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<ApiResponse<List<CouponItemInfo>>>() {
                        @Override
                        public void onNext(@NonNull ApiResponse<List<CouponItemInfo>> apiResponse) {
                            super.onNext(apiResponse);
                            Logger2.info(LOG_TAG, "getUsableCouponList: " + apiResponse);
                            // A response that arrives but is not a success leaves the held list as
                            // it was. The callback below still gets true with that list.
                            if (apiResponse.isSuccess()) {
                                coupons.clear();
                                coupons.addAll(apiResponse.data);
                            }
                            if (callback != null) {
                                callback.invoke(true, coupons);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            Logger2.info(LOG_TAG, "getUsableCouponList e:" + e);
                            // On a network error the callback gets false along with whatever was
                            // cached before, which may be empty.
                            if (callback != null) {
                                callback.invoke(false, coupons);
                            }
                        }
                    });
        } else {
            Logger2.info(LOG_TAG, "getUsableCouponList: use cache");
            // The cache path calls back before fetchUsableCoupons returns, while the network path
            // calls back later from the subscription.
            callback.invoke(true, coupons);
        }
    }

}
