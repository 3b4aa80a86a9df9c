package device;

import android.text.TextUtils;

import app.util.AppContextHolder;

/**
 * Strings by resource id from the application context, and null-safe text checks.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(int resId) {
        return AppContextHolder.appContext.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return AppContextHolder.appContext.getString(resId, formatArgs);
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }
}
