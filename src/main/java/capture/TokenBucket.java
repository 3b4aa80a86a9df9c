package capture;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

/**
 * Throttle gate for timed calls. A lastNanos of -1 means no sample yet. Fields are changed under
 * lock except through setEnabled and setRateUnsafe.
 */
public final class TokenBucket {
    public double interval;
    public double tokens;
    public final int capacity;
    public long lastNanos;

    @NotNull
    public final Object lock;
    public boolean enabled;
    public int rate;

    public TokenBucket(int rate, int capacity) {
        this.rate = rate;
        // A rate of 0 gives an infinite interval under double division.
        this.interval = 1.0d / ((double) rate);
        this.capacity = capacity;
        this.lastNanos = -1L;
        this.lock = new Object();
    }

    public final void setRate(int r) {
        Object obj = this.lock;
        synchronized (obj) {
            this.rate = r;
            this.interval = 1.0d / ((double) r);
            Unit unit = Unit.INSTANCE;
        }
    }

    // Returns true when the call at nowNs should be throttled.
    public final boolean tryAcquire(long nowNs) {
        if (!this.enabled) {
            return false;
        }
        synchronized (this.lock) {
            // The first call after construction or reset only records the time; it passes and the
            // bucket starts empty.
            if (this.lastNanos < 0) {
                this.lastNanos = nowNs;
                this.tokens = 0.0d;
                return false;
            }
            double elapsedMs = ((double) (nowNs - this.lastNanos)) / 1000000.0d;
            // A zero or backward time step neither refills nor moves lastNanos.
            if (elapsedMs > 0.0d) {
                // Adds rate tokens per elapsed millisecond, capped at capacity: rate 30 over 0.5
                // ms adds 15.
                this.tokens = Math.min(this.tokens + (this.rate * elapsedMs), this.capacity);
                this.lastNanos = nowNs;
            }
            if (this.tokens < 1.0d) {
                return true;
            }
            // An elapsed value at or below half of interval is throttled even with tokens left.
            // lastNanos has already moved, so throttled calls still reset the gap.
            if (elapsedMs <= this.interval / 2.0d) {
                return true;
            }
            this.tokens -= 1.0d;
            return false;
        }
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int getRate() {
        return this.rate;
    }

    public final void reset() {
        Object obj = this.lock;
        synchronized (obj) {
            this.tokens = 0.0d;
            this.lastNanos = -1L;
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Resets before enabling, so the first call afterwards starts a fresh bucket.
     */
    public final void resetAndSetEnabled(boolean enable) {
        reset();
        this.enabled = enable;
    }

    public final void setEnabled(boolean z) {
        this.enabled = z;
    }

    /**
     * Changes rate outside the lock and leaves interval at its previous value; setRate updates
     * both.
     */
    public final void setRateUnsafe(int i) {
        this.rate = i;
    }
}
