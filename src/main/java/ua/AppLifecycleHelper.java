package ua;

import android.app.Activity;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tells interested parts that the app came back to the foreground (the activity that resumed, or
 * null when unknown).
 */
public class AppLifecycleHelper {

    public interface ForegroundListener {
        void onForeground(Activity activity);
    }

    public static class Notifier {
        private static final CopyOnWriteArraySet<ForegroundListener> listeners = new CopyOnWriteArraySet<>();

        public static void addListener(ForegroundListener listener) {
            if (listener != null) {
                listeners.add(listener);
            }
        }

        public static void removeListener(ForegroundListener listener) {
            listeners.remove(listener);
        }

        public static void notifyForeground(Activity activity) {
            for (ForegroundListener listener : listeners) {
                listener.onForeground(activity);
            }
        }
    }
}
