/*
 * RxJava error consumer for refreshMirrorToken: it prints the stack trace and forwards the
 * throwable's message to onFailure, using the default network-error text when the message is null.
 */
package audio.mirror;

import io.reactivex.rxjava3.functions.Consumer;

public final class RefreshTokenErrorConsumer<T> implements Consumer {

    public final AudioMirrorApi.RefreshTokenListener listener;

    public RefreshTokenErrorConsumer(AudioMirrorApi.RefreshTokenListener listener) {
        this.listener = listener;
    }

    public final void handleError(Throwable throwable) {

        throwable.printStackTrace();
        AudioMirrorApi.RefreshTokenListener callback = this.listener;
        String message = throwable.getMessage();
        if (message == null) {
            message = "网络异常";
        }

        callback.onFailure(message);
    }

    @Override
    public void accept(Object o) {
        this.handleError((Throwable) o);
    }
}
