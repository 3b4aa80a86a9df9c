/*
 * Singleton front for the audio-mirror HTTP calls. Each method asks ApiClient for an observable,
 * applies RxSchedulers.scheduler() and subscribes a pair of consumer objects, which turn the
 * ApiResponse or error into calls on a caller-supplied listener. Each method returns the
 * Disposable so the caller can cancel the request. Failures reach onFailure with the server
 * message or exception message, or with the default network-error text when that message is null.
 * Only the risk check consults AudioPairStateStore first, and its success consumer writes the
 * returned risk back there.
 */
package audio.mirror;

import com.prinono.cloud.core.aircontrol.mobileagent.bean.AudioMirrorRiskBean;

import org.jetbrains.annotations.Nullable;

import io.reactivex.rxjava3.disposables.Disposable;
import app.network.ApiClient;
import app.rx.RxSchedulers;

public final class AudioMirrorApi {

    public static final AudioMirrorApi INSTANCE = new AudioMirrorApi();
    /**
     * Same text that the consumer classes fall back to when no failure message is available.
     */
    public static final String DEFAULT_MESSAGE = "网络异常";

    @Nullable
    public final Disposable startRiskCheck(String cuid, String csourceId, String cClientTypeNo,
                              String cClientVersion, String ip,
                              AudioRiskListener listener) {
        // A cached value below 100 short-circuits the network: onNoRisk fires synchronously and
        // null is returned, so callers must handle a null Disposable. A missing entry, or a value
        // of 100 or more, sends the request; e.g. a cached 50 skips it and a cached 100 does not.
        Integer pairState = AudioPairStateStore.INSTANCE.getPairState(csourceId);
        if (pairState != null && pairState < 100) {
            listener.onNoRisk();
            return null;
        }
        return ApiClient.getInstance()
                .getAudioMirrorRisk(cuid, csourceId, cClientTypeNo, cClientVersion, ip)
                .compose(RxSchedulers.scheduler())
                .subscribe(new RiskResponseConsumer(csourceId, listener), new RiskErrorConsumer(listener));
    }

    public final Disposable verifyAudio(String cuid, String csourceId, String sign,
                           AudioVerifyListener listener) {
        return ApiClient.getInstance()
                .audioVerify(cuid, csourceId, sign)
                .compose(RxSchedulers.scheduler())
                .subscribe(new AudioVerifyConsumer(listener), new AudioVerifyErrorConsumer(listener));
    }

    public final Disposable refreshMirrorToken(String cuid, String csourceId, String mirrorId,
                                  RefreshTokenListener listener) {
        return ApiClient.getInstance()
                .getRefreshAudioToken(cuid, csourceId, mirrorId)
                .compose(RxSchedulers.scheduler())
                .subscribe(new RefreshTokenConsumer(listener), new RefreshTokenErrorConsumer(listener));
    }

    public final Disposable skipAudioRisk(String cuid, String csourceId, String cClientTypeNo,
                             String cClientVersion, String ip,
                             SkipRiskListener listener) {
        return ApiClient.getInstance()
                .skipAudioRisk(cuid, csourceId, cClientTypeNo, cClientVersion, ip)
                .compose(RxSchedulers.scheduler())
                .subscribe(new SkipRiskConsumer(listener), new SkipRiskErrorConsumer(listener));
    }

    /**
     * Calls the sign-verification endpoint and reports the server's boolean through the listener.
     */
    public final Disposable checkAudioSkipState(String cuid, String csourceId, String sign,
                                 BooleanListener listener) {
        return ApiClient.getInstance()
                .verifyMirrorSign(cuid, csourceId, sign)
                .compose(RxSchedulers.scheduler())
                .subscribe(new BooleanResponseConsumer(listener), new BooleanErrorConsumer(listener));
    }

    /**
     * onNoRisk is called only by the cache short-circuit in startRiskCheck; a network result
     * always arrives through onSuccess or onFailure.
     */
    public interface AudioRiskListener {
        void onNoRisk();
        void onSuccess(AudioMirrorRiskBean riskBean);
        void onFailure(String error);
    }

    public interface AudioVerifyListener {
        void onSuccess(int verifyState);
        void onFailure(String error);
    }

    public interface RefreshTokenListener {
        void onSuccess(String sign, int aduseful, int mirrorid);
        void onFailure(String error);
    }

    public interface SkipRiskListener {
        void onSuccess(int flag);
        void onFailure(String error);
    }

    public interface BooleanListener {
        void onSuccess(boolean bol);
        void onFailure(String error);
    }
}
