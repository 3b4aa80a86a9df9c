package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Values kept in the app's shared preferences file. Objects and string lists are stored as JSON.
 */
public final class PreferenceUtils {
    public static final String PREFS_NAME = "config";

    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * Stored as the object's class name and its JSON form.
     */
    public static void putObject(Context context, String key, Object value) {
        String stored = value.getClass().getName() + "\n" + new Gson().toJson(value);
        prefs(context).edit().putString(key, stored).apply();
    }

    /**
     * Null when nothing is stored under the key or the stored form no longer reads back (for
     * example after the class was renamed).
     */
    public static Object getObject(Context context, String key) {
        String stored = prefs(context).getString(key, null);
        if (stored == null) {
            return null;
        }
        int split = stored.indexOf('\n');
        try {
            Class<?> type = Class.forName(stored.substring(0, split));
            return new Gson().fromJson(stored.substring(split + 1), type);
        } catch (ClassNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public static void putStringList(Context context, String key, List<String> list) {
        prefs(context).edit().putString(key, new JSONArray(list).toString()).apply();
    }

    public static void saveStringList(Context context, String key, List<String> list) {
        putStringList(context, key, list);
    }

    /**
     * Null when nothing is stored under the key.
     */
    public static List<String> getStringList(Context context, String key) {
        String stored = prefs(context).getString(key, null);
        if (stored == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            return null;
        }
        return list;
    }
}
