package app.util;

import android.content.res.Resources;
import android.text.TextUtils;

/**
 * String resources read through the application context, and small text checks.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static String getString(int resId) {
        return AppContextHolder.appContext.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return AppContextHolder.appContext.getString(resId, args);
    }

    public static String format(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String formatString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String getFormatString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String getFormattedString(int resId, Object... args) {
        return getString(resId, args);
    }

    /**
     * The text of the string resource named code_&lt;code&gt;, or null when the app has no text
     * for that error code.
     */
    public static String getErrorMessage(int code) {
        Resources res = AppContextHolder.appContext.getResources();
        int id = res.getIdentifier("code_" + code, "string", AppContextHolder.appContext.getPackageName());
        return id == 0 ? null : res.getString(id);
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * True when the text holds a character outside Latin-1, such as a CJK character, which takes
     * about two Latin letters' width.
     */
    public static boolean containsWideChars(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0xFF) {
                return true;
            }
        }
        return false;
    }
}
