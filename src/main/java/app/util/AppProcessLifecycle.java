/*
 * Tracks whether the app process is in the foreground and passes the AndroidX process lifecycle's
 * start and stop events on to listeners stored by tag. Adding a listener attaches one process
 * observer on first use. That observer sets the shared foreground flag and then calls every
 * registered listener, while isForeground and isBackground just read the flag.
 */
package app.util;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.log.Logger2;

/**
 * 进程级生命周期统一调度器
 * 负责全局分发前后台切换事件，依赖 AndroidX
 */
public final class AppProcessLifecycle {

    public static final String TAG = "AppProcessLifecycle";
    /**
     * Volatile because the observer writes it while other threads may read it; false until
     * registerObserver has run.
     */
    public static volatile boolean foreground = false;
    /**
     * Read and set only inside the synchronized registerObserver, so the process observer is
     * attached at most once.
     */
    public static boolean observerRegistered = false;

    public interface LifecycleListener {
        void onBackground();

        void onForeground();
    }

    // 订阅者集合
    public static final Map<String, LifecycleListener> listeners = new ConcurrentHashMap<>();

    public static void addListener(String tag, LifecycleListener listener) {
        if (tag == null || listener == null) return;
        // A second listener under the same tag replaces the first.
        listeners.put(tag, listener);

        registerObserver();
    }

    public static synchronized void registerObserver() {
        if (observerRegistered) {
            return;
        }
        observerRegistered = true;

        Lifecycle.State currentState =
                ProcessLifecycleOwner.get().getLifecycle().getCurrentState();

        // Seeds the flag before any event arrives; adding the observer to an already started
        // lifecycle then replays onStart, so listeners present at that point get onForeground at
        // once.
        foreground = currentState.isAtLeast(Lifecycle.State.STARTED);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(LifecycleOwner owner) {
                foreground = true;
                Logger2.log("==================== APP_PROCESS_FOREGROUND 应用进入前台 ====================");
                for (LifecycleListener l : listeners.values()) {
                    l.onForeground();
                }
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                foreground = false;
                Logger2.log("==================== APP_PROCESS_BACKGROUND 应用进入后台 ====================");
                for (LifecycleListener l : listeners.values()) {
                    l.onBackground();
                }
            }
        });
    }

    public static boolean isBackground() {
        return !foreground;
    }

    public static boolean isForeground() {
        return foreground;
    }

    public static void removeListener(String tag) {
        // Only drops the listener; the process observer stays attached for the life of the
        // process.
        if (tag == null) return;
        listeners.remove(tag);
    }
}
