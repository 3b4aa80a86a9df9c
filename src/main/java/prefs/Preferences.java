package prefs;

import app.prefs.MmkvStore;

/**
 * Small text values the start-up SDK helpers keep across starts (such as the advertising id).
 */
public final class Preferences {
    private static final Preferences instance = new Preferences();

    private Preferences() {
    }

    public static Preferences getInstance() {
        return instance;
    }

    /**
     * The stored text, or "" when nothing is stored under the key.
     */
    public String getString(String key) {
        return MmkvStore.getString(key, "");
    }

    public void put(String key, String value) {
        MmkvStore.putString(key, value);
    }
}
