/*
 * Asks the server for the user's VIP info and reports a yes/no result through a Boolean callback.
 * handleView builds the request with the schedulers from RxSchedulers and retries it through
 * RetryWithDelay. It then hands the response to HandleViewObserver, which updates the script
 * controller for the current user id before invoking the callback.
 */
package app.feature;

import com.ld.projectcore.entity.VipRewardInfo;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.AppConfig;

import app.log.Logger2;
import app.network.ApiClient;
import app.network.ApiObserver;
import app.rx.RetryWithDelay;
import app.rx.RxSchedulers;
import app.script.ScriptControllerHolder;
import app.user.UserVipHelper;
import app.util.Invokers;

public final class AdUtils {

    public static final String TAG = "AD--ADUtils:";
    public static final AdUtils.Companion companion = new AdUtils.Companion();

    public static final class Companion {
        public final void handleView(Invokers.Invoker1<Boolean> callback1) {
            Logger2.log(TAG, "handleView start");
            // The callback gets false both for an error that is still failing after the retries
            // and for any unsuccessful response, so callers cannot tell these cases apart.
            ApiClient.getInstance().getVipInfo()
                    .compose(RxSchedulers.applySchedulers())
                    .retryWhen(new RetryWithDelay(10, 100, 50, 500, null))
                    .subscribe(new HandleViewObserver(callback1));
        }

        public static final class HandleViewObserver extends ApiObserver<ApiResponse<VipRewardInfo>> {
            public final Invokers.Invoker1<Boolean> callback;

            public HandleViewObserver(Invokers.Invoker1<Boolean> callback) {
                this.callback = callback;
            }

            @Override
            public void onNext(ApiResponse<VipRewardInfo> data) {
                super.onNext(data);
                Logger2.log(TAG, "handleView end %s", data);
                if (data.isSuccess()) {
                    ScriptControllerHolder.getController().reset(UserVipHelper.getUserId());
                    this.callback.invoke(true);
                } else if (data.code == 351) {
                    ScriptControllerHolder.getController().setVideoThreshold(UserVipHelper.getUserId(), AppConfig.adInfo.videothreshold);
                    this.callback.invoke(false);
                } else {
                    this.callback.invoke(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger2.log(TAG, "handleView e ==> " + e);
                this.callback.invoke(false);
            }
        }

        public Companion() {
        }
    }
}
