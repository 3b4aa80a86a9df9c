/*
 * RxJava success consumer for refreshMirrorToken. accept casts its argument to ApiResponse, and on
 * success handleResponse extracts sign, aduseful and mirrorid and passes all three to onSuccess.
 * On failure it reports the server message, or the default network-error text when that message is
 * null.
 */
package audio.mirror;

import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.aircontrol.mobileagent.bean.RefreshAudioMirrorTokenBean;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class RefreshTokenConsumer<T> implements Consumer {

    public final AudioMirrorApi.RefreshTokenListener listener;

    public RefreshTokenConsumer(AudioMirrorApi.RefreshTokenListener listener) {
        this.listener = listener;
    }

    public final void handleResponse(ApiResponse<RefreshAudioMirrorTokenBean> response) {

        if (response.isSuccess()) {
            String sign = response.data.getSign();
            int aduseful = response.data.getAduseful();
            int mirrorid = response.data.getMirrorid();
            AudioMirrorApi.RefreshTokenListener callback = this.listener;
            // A null sign throws NullPointerException here, so onSuccess never sees a null sign;
            // RxJava's lambda subscriber passes such an exception on to the error consumer.
            Intrinsics.checkNotNull(sign);
            callback.onSuccess(sign, aduseful, mirrorid);
        } else {
            AudioMirrorApi.RefreshTokenListener callback = this.listener;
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
