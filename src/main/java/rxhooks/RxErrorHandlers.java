package rxhooks;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Installs the handler for errors RxJava cannot deliver (after a disposal, or from a subscriber
 * without an error callback); without one RxJava crashes the app on them.
 */
public final class RxErrorHandlers {
    private RxErrorHandlers() {
    }

    public static void setErrorHandler(Consumer<Throwable> handler) {
        RxJavaPlugins.setErrorHandler(handler);
    }
}
