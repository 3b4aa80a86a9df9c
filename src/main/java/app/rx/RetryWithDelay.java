package app.rx;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.BiConsumer;
import io.reactivex.rxjava3.functions.Function;

/**
 * For retryWhen: retries a failed request up to maxRetries times. The first retry waits
 * delayMillis, each later one stepMillis longer, up to maxDelayMillis (a first delay above that
 * cap stays as given). The listener, when set, hears each retry's count and error before it waits.
 * After the last retry the error goes on downstream.
 */
public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final long delayMillis;
    private final long stepMillis;
    private final long maxDelayMillis;
    private final BiConsumer<Integer, Throwable> listener;
    private int retryCount;

    public RetryWithDelay(int maxRetries, long delayMillis, long stepMillis, long maxDelayMillis,
                          BiConsumer<Integer, Throwable> listener) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        this.stepMillis = stepMillis;
        this.maxDelayMillis = maxDelayMillis;
        this.listener = listener;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(error -> {
            if (++retryCount > maxRetries) {
                return Observable.error(error);
            }
            if (listener != null) {
                listener.accept(retryCount, error);
            }
            long delay = Math.min(delayMillis + (retryCount - 1) * stepMillis,
                    Math.max(delayMillis, maxDelayMillis));
            return Observable.timer(delay, TimeUnit.MILLISECONDS);
        });
    }
}
