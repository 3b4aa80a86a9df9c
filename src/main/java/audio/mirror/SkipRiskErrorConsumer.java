/*
 * RxJava error consumer for skipAudioRisk: it prints the stack trace and forwards the throwable's
 * message to onFailure, using the default network-error text when the message is null.
 */
package audio.mirror;

import io.reactivex.rxjava3.functions.Consumer;

public final class SkipRiskErrorConsumer<T> implements Consumer {

    public final AudioMirrorApi.SkipRiskListener listener;

    public SkipRiskErrorConsumer(AudioMirrorApi.SkipRiskListener listener) {
        this.listener = listener;
    }

    public final void handleError(Throwable throwable) {

        throwable.printStackTrace();
        AudioMirrorApi.SkipRiskListener callback = this.listener;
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
