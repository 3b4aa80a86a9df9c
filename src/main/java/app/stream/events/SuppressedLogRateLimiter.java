/*
 * Rate-limits log lines: at most one message passes per interval, and each one that passes reports
 * how many were dropped since the last. State lives in two atomics, so threads can share one
 * instance without locks. The log helpers differ only in how many arguments they pass to LogTimer.
 */
package app.stream.events;

import android.os.SystemClock;

import app.log.LogTimer;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class SuppressedLogRateLimiter {
    public final long intervalMillis;
    public final AtomicLong nextAllowedUptime = new AtomicLong();
    public final AtomicInteger suppressedCount = new AtomicInteger();

    public SuppressedLogRateLimiter(long intervalMillis) {
        // A negative interval is clamped to 0, so any call that does not race another gets
        // through.
        this.intervalMillis = Math.max(0L, intervalMillis);
    }

    /**
     * Returns the dropped count when this call may log, or -1 otherwise. With a 1000 ms interval,
     * a call at 5000 sets the next allowed time to 6000 and returns 0. Calls at 5200 and 5900
     * return -1 and raise the count to 2. A call at 6100 returns 2 and resets the count to 0.
     */
    public final int acquireSuppressedCount() {
        long now = SystemClock.uptimeMillis();
        long previousAllowedTime = nextAllowedUptime.get();
        if (now < previousAllowedTime) {
            recordSuppressed();
            return -1;
        }
        // If another thread moved the deadline first, this call loses the race and counts as
        // suppressed, so only one caller logs per window.
        if (!nextAllowedUptime.compareAndSet(previousAllowedTime, now + intervalMillis)) {
            recordSuppressed();
            return -1;
        }
        return suppressedCount.getAndSet(0);
    }

    /**
     * The increment stops at Integer.MAX_VALUE. The count never wraps to a negative value, which
     * the log helpers would read as "do not log".
     */
    public final void recordSuppressed() {
        int current;
        do {
            current = suppressedCount.get();
            if (current == Integer.MAX_VALUE) {
                return;
            }
        } while (!suppressedCount.compareAndSet(current, current + 1));
    }

    public void logSuppressed(String message) {
        int skipped = acquireSuppressedCount();
        if (skipped >= 0) {
            // The dropped count fills the appended " suppressed:%s" placeholder.
            LogTimer.logInfo(message + " suppressed:%s", skipped);
        }
    }

    public void logSuppressedObject(String message, Object arg1) {
        int skipped = acquireSuppressedCount();
        if (skipped >= 0) {
            // arg1 comes before the count, so the caller's message needs one placeholder of its
            // own ahead of the appended one.
            LogTimer.logInfo(message + " suppressed:%s", arg1, skipped);
        }
    }

    public void logSuppressedFloat(String message, float arg1) {
        int skipped = acquireSuppressedCount();
        if (skipped >= 0) {
            LogTimer.logInfo(message + " suppressed:%s", arg1, skipped);
        }
    }

    public void logSuppressedObjects(String message, Object arg1, Object arg2) {
        int skipped = acquireSuppressedCount();
        if (skipped >= 0) {
            // Both arguments come before the count, so the message needs two placeholders of its
            // own.
            LogTimer.logInfo(message + " suppressed:%s", arg1, arg2, skipped);
        }
    }

    public void logSuppressedObjectFloat(String message, Object arg1, float arg2) {
        int skipped = acquireSuppressedCount();
        if (skipped >= 0) {
            LogTimer.logInfo(message + " suppressed:%s", arg1, arg2, skipped);
        }
    }

    public void logSuppressedObjectInt(String message, Object arg1, int arg2) {
        int skipped = acquireSuppressedCount();
        if (skipped >= 0) {
            LogTimer.logInfo(message + " suppressed:%s", arg1, arg2, skipped);
        }
    }
}
