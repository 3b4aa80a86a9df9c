/*
 * RxJava success consumer for skipAudioRisk. accept casts its argument to ApiResponse, and
 * handleResponse passes the bean's flag to onSuccess when isSuccess() holds. Otherwise it passes
 * the server message to onFailure, or the default network-error text when that message is null.
 */
package audio.mirror;

import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.aircontrol.mobileagent.bean.SkipAudioRiskBean;

import io.reactivex.rxjava3.functions.Consumer;

public final class SkipRiskConsumer<T> implements Consumer {

    public final AudioMirrorApi.SkipRiskListener listener;

    public SkipRiskConsumer(AudioMirrorApi.SkipRiskListener listener) {
        this.listener = listener;
    }

    public final void handleResponse(ApiResponse<SkipAudioRiskBean> response) {

        if (response.isSuccess()) {
            this.listener.onSuccess(response.data.getFlag());
        } else {
            AudioMirrorApi.SkipRiskListener callback = this.listener;
            String message = response.message;
            if (message == null) {
                message = "网络异常";
            }

            callback.onFailure(message);
        }

    }

    @Override
    public void accept(Object o) {
        this.handleResponse((ApiResponse) o);
    }
}
