package app.util;

import android.os.SystemClock;

/**
 * Drops a second click that follows the previous accepted one within MIN_INTERVAL_MS, so a
 * double tap does not start an action twice.
 */
public final class ClickGuard {
    public static final long MIN_INTERVAL_MS = 500L;

    private static final ClickGuard instance = new ClickGuard();

    private long lastClickTime;

    public static ClickGuard getInstance() {
        return instance;
    }

    /**
     * True when this click comes too soon after the last accepted one; an accepted click resets
     * the interval.
     */
    public synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public boolean isClickBlocked() {
        return isFastClick();
    }
}
