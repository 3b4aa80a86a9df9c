package app.prefs;

import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import app.util.AppContextHolder;

/**
 * Key-value settings in MMKV's default store. init() must run once, in Application.onCreate,
 * before any read or write.
 */
public final class MmkvStore {
    private MmkvStore() {
    }

    public static void init() {
        MMKV.initialize(AppContextHolder.appContext);
    }

    private static MMKV store() {
        return MMKV.defaultMMKV();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return store().decodeBool(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        store().encode(key, value);
    }

    public static int getInt(String key, int defValue) {
        return store().decodeInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        store().encode(key, value);
    }

    public static long getLong(String key, long defValue) {
        return store().decodeLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        store().encode(key, value);
    }

    public static String getString(String key, String defValue) {
        return store().decodeString(key, defValue);
    }

    public static void putString(String key, String value) {
        store().encode(key, value);
    }

    public static <T extends Parcelable> T getParcelable(String key, Class<T> type, T defValue) {
        return store().decodeParcelable(key, type, defValue);
    }

    public static void putParcelable(String key, Parcelable value) {
        store().encode(key, value);
    }
}
