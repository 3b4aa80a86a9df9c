package tracker;

import app.prefs.MmkvStore;

/**
 * Counts the app's launches into the main screen and keeps the time of the last one.
 */
public final class UsageTracker {
    public static final String LAUNCH_COUNT_KEY = "usage_launch_count";
    public static final String LAST_LAUNCH_KEY = "usage_last_launch_time";

    private UsageTracker() {
    }

    public static void record() {
        MmkvStore.putInt(LAUNCH_COUNT_KEY, MmkvStore.getInt(LAUNCH_COUNT_KEY, 0) + 1);
        MmkvStore.putLong(LAST_LAUNCH_KEY, System.currentTimeMillis());
    }
}
