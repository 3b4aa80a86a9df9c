package locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

import app.util.AppContextHolder;

/**
 * The app's language. A language the user picked is saved and applied to every context the app
 * creates (wrapContext); without one the app follows the system.
 */
public final class LocaleUtils {
    public static final String PREFS_NAME = "locale";
    public static final String KEY_LANGUAGE_TAG = "language_tag";

    private LocaleUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The device's language, whatever the app uses.
     */
    public static Locale getSystemLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    /**
     * The language the user picked, or null when the app follows the system.
     */
    public static Locale getSavedLocale() {
        Context context = AppContextHolder.appContext;
        if (context == null) {
            return null;
        }
        return readSaved(context);
    }

    private static Locale readSaved(Context context) {
        String tag = prefs(context).getString(KEY_LANGUAGE_TAG, null);
        return TextUtils.isEmpty(tag) ? null : Locale.forLanguageTag(tag);
    }

    /**
     * The language in use: the picked one, else the system's.
     */
    public static Locale getLocale() {
        Locale saved = getSavedLocale();
        return saved != null ? saved : getSystemLocale();
    }

    /**
     * The language of the app's resources right now.
     */
    public static Locale getAppLocale() {
        Context context = AppContextHolder.appContext;
        if (context == null) {
            return getSystemLocale();
        }
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * A context whose resources use the picked language; the base itself when none is picked.
     */
    public static Context wrapContext(Context base) {
        Locale saved = readSaved(base);
        if (saved == null) {
            return base;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocales(new LocaleList(saved));
        return base.createConfigurationContext(config);
    }

    /**
     * Applies the picked language (if any) to the application's resources.
     */
    public static void applyLocale(Context context) {
        Locale saved = readSaved(context);
        if (saved != null) {
            updateResources(context, saved);
        }
    }

    /**
     * Saves the given language as the user's pick and applies it.
     */
    public static void applyLocale(Context context, Locale locale) {
        prefs(context).edit().putString(KEY_LANGUAGE_TAG, locale.toLanguageTag()).apply();
        updateResources(context, locale);
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources res = context.getApplicationContext() != null
                ? context.getApplicationContext().getResources() : context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocales(new LocaleList(locale));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
