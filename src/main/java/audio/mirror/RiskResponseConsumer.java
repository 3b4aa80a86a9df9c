/*
 * RxJava success consumer for startRiskCheck. On success it first stores the returned risk for
 * this source id and then hands the whole bean to onSuccess. On failure it reports the server
 * message, or the default network-error text when that message is null.
 */
package audio.mirror;

import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.aircontrol.mobileagent.bean.AudioMirrorRiskBean;

import io.reactivex.rxjava3.functions.Consumer;

public final class RiskResponseConsumer<T> implements Consumer {

    public final String csourceId;
    public final AudioMirrorApi.AudioRiskListener listener;

    public RiskResponseConsumer(String csourceId, AudioMirrorApi.AudioRiskListener listener) {
        this.csourceId = csourceId;
        this.listener = listener;
    }

    public final void handleResponse(ApiResponse<AudioMirrorRiskBean> response) {
        if (response.isSuccess()) {
            // Caching the risk here is what lets a later startRiskCheck for the same source skip
            // the network when the value is below 100.
            AudioPairStateStore.INSTANCE.setPairState(csourceId, response.data.getRisk());
            this.listener.onSuccess(response.data);
        } else {
            AudioMirrorApi.AudioRiskListener callback = this.listener;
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
