package app.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts on the application context, shown on the main thread from any thread. A new toast
 * replaces the one still showing; an empty text shows nothing.
 */
public final class ToastUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Toast current;

    private ToastUtils() {
    }

    public static void showDefaultText(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShortText(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showWarning(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLongText(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showRes(int resId) {
        show(AppContextHolder.appContext.getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showShortResource(int resId) {
        show(AppContextHolder.appContext.getText(resId), Toast.LENGTH_SHORT);
    }

    public static void cancelAll() {
        runOnMain(() -> {
            if (current != null) {
                current.cancel();
                current = null;
            }
        });
    }

    private static void show(CharSequence text, int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(() -> {
            if (current != null) {
                current.cancel();
            }
            current = Toast.makeText(AppContextHolder.appContext, text, duration);
            current.show();
        });
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
