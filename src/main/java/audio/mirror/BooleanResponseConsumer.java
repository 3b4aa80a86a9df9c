/*
 * RxJava success consumer for checkAudioSkipState. accept casts its argument to ApiResponse, and
 * handleResponse unboxes data into onSuccess when isSuccess() holds. Otherwise it sends the server
 * message to onFailure, or the default network-error text when that message is null.
 */
package audio.mirror;

import com.ld.sdk.account.api.result.ApiResponse;

import io.reactivex.rxjava3.functions.Consumer;

public final class BooleanResponseConsumer<T> implements Consumer {

    public final AudioMirrorApi.BooleanListener listener;

    public BooleanResponseConsumer(AudioMirrorApi.BooleanListener listener) {
        this.listener = listener;
    }

    public final void handleResponse(ApiResponse<Boolean> response) {

        if (response.isSuccess()) {
            this.listener.onSuccess(response.data.booleanValue());
        } else {
            AudioMirrorApi.BooleanListener callback = this.listener;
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
