/*
 * Tells the server whether the phone has network access, sending "1" or "2" through setClientType,
 * whenever connectivity or the logged-in user has changed since the last send. It also fetches a
 * risk item for a phone record and hands the result to RiskCheckCallback. checkRisk compares the
 * current user and connectivity with lastUserId and networkConnected. The completion runs either
 * directly or from the request's success handler (LoginStateCallback) or error handler.
 */
package audio.mirror;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.NetworkUtils;
import com.ld.projectcore.base.application.BaseApplication;

import app.core.BuildConfigValues;
import app.core.EnvironmentHelper;
import app.network.ApiClient;
import app.rx.RetryWithDelay;
import app.rx.RxSchedulers;
import app.user.UserVipHelper;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 手机风控检测接口
 */
public final class PhoneRiskChecker {

    /**
     * 上次的网络状态
     */
    public static boolean networkConnected;

    public static Disposable riskDisposable;

    public static final PhoneRiskChecker INSTANCE = new PhoneRiskChecker();

    /**
     * 上次的用户
     */
    public static String lastUserId = "";

    public static final void access$setLastUserId(String userId) {
        lastUserId = userId;
    }

    /**
     * Default-argument bridge: when bit 0 of mask is set, the caller omitted completion and null
     * is passed instead.
     */
    public static void checkRisk$default(PhoneRiskChecker checker, Completion completion, int mask, Object marker) {
        checker.checkRisk((mask & 1) != 0 ? null : completion);
    }

    public final void checkRisk(Completion completion) {
        // In debug mode, or before the user has agreed, nothing is sent and the completion runs at
        // once.
        if (EnvironmentHelper.isDebugMode() || !BaseApplication.getInstance().isAgree()) {
            if (completion != null) {
                completion.complete();
            }
            return;
        }
        boolean connected = NetworkUtils.isWifiConnected() || NetworkUtils.isMobileData();
        // For the same user, a request is sent only when connectivity flipped; a different user
        // always triggers a send, even when connectivity is unchanged.
        if (Objects.equals(lastUserId, String.valueOf(UserVipHelper.getSourceId()))) {
            if (networkConnected != connected) {
                updateNetworkState(connected, completion);
            } else if (completion != null) {
                completion.complete();
            }
        } else {
            updateNetworkState(connected, completion);
        }
    }

    @SuppressLint("CheckResult")
    public final void queryPhoneRecord(long phoneRecordId) {
        if (BuildConfigValues.fallbackFlag) {
            return;
        }
        // Disposing the previous subscription lets only the latest queried record reach
        // RiskCheckCallback.
        Disposable disposable = riskDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        riskDisposable = ApiClient.getInstance()
            .getRiskItem(String.valueOf(phoneRecordId))
            .delay(2L, TimeUnit.SECONDS)
            .compose(RxSchedulers.ioToMain())
            .subscribe(RiskCheckCallback.INSTANCE);
    }

    public final void updateNetworkState(boolean connected, Completion completion) {
        sendNetworkState(connected, completion);
        // networkConnected is updated when the request starts, not when it succeeds, so after a
        // failed send for the same user, an unchanged network does not cause another send.
        networkConnected = connected;
    }

    @SuppressLint("CheckResult")
    public final void sendNetworkState(boolean connected, Completion completion) {
        String networkState = connected ? "1" : "2";
        ApiClient.getInstance().setClientType(networkState)
            .retryWhen(new RetryWithDelay(3, 200, 0, 200, null))
            .compose(RxSchedulers.ioToMain())
            .subscribe(new LoginStateCallback<>(completion), throwable -> {
                if (completion != null) {
                    completion.complete();
                }
            });
    }

    public interface Completion {
        void complete();
    }
}
