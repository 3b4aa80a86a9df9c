/*
 * RxJava success consumer for verifyAudio. The untyped accept casts its argument to ApiResponse,
 * and handleResponse then passes the bean's state to onSuccess when isSuccess() holds. Otherwise
 * it passes the server message to onFailure, or the default network-error text when that message
 * is null.
 */
package audio.mirror;

import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.aircontrol.mobileagent.bean.AudioVerifyBean;

import io.reactivex.rxjava3.functions.Consumer;

public final class AudioVerifyConsumer<T> implements Consumer {

    public final AudioMirrorApi.AudioVerifyListener listener;

    public AudioVerifyConsumer(AudioMirrorApi.AudioVerifyListener listener) {
        this.listener = listener;
    }

    public final void handleResponse(ApiResponse<AudioVerifyBean> response) {

        if (response.isSuccess()) {
            this.listener.onSuccess(response.data.getState());
        } else {
            AudioMirrorApi.AudioVerifyListener callback = this.listener;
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
