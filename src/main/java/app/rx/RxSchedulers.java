package app.rx;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Transformers that put a request on a background thread and its result on the main thread. An
 * error that passes through one of them is also handed to the handler set with setErrorHandler.
 */
public final class RxSchedulers {
    private static volatile Consumer<Throwable> errorHandler;

    private RxSchedulers() {
    }

    public static void setErrorHandler(Consumer<Throwable> handler) {
        errorHandler = handler;
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> ioToMain() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(RxSchedulers::onError);
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return ioToMain();
    }

    public static <T> ObservableTransformer<T, T> ioMain() {
        return ioToMain();
    }

    public static <T> ObservableTransformer<T, T> scheduler() {
        return ioToMain();
    }

    public static <T> ObservableTransformer<T, T> transformer() {
        return ioToMain();
    }

    public static <T> ObservableTransformer<T, T> e() {
        return ioToMain();
    }

    /**
     * Delivers on the main thread; the subscription stays on the caller's scheduler.
     */
    public static <T> ObservableTransformer<T, T> mainThread() {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread())
                .doOnError(RxSchedulers::onError);
    }

    /**
     * Subscribes and delivers on the io scheduler.
     */
    public static <T> ObservableTransformer<T, T> io() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .doOnError(RxSchedulers::onError);
    }

    private static void onError(Throwable e) throws Throwable {
        Consumer<Throwable> handler = errorHandler;
        if (handler != null) {
            handler.accept(e);
        }
    }
}
