/*
 * Idle detector that notifies one listener after a period with no activity. start arms it and
 * resets the clock, markActive moves the clock forward while enabled, and callers must poll
 * enterSleepIfIdle to trigger the transition.
 */
package app.elriro;

import app.log.LogTimer;

public class SleepMode {
    /**
     * 600000 ms is ten minutes; the field is mutable and static, so a change affects every
     * instance.
     */
    public static long IDLE_TIMEOUT_MS = 600000L;
    public SleepListener listener;
    public boolean enabled;
    public boolean sleeping;
    public long lastActiveTime;

    public boolean enterSleepIfIdle() {
        // The gap must strictly exceed the timeout: with lastActiveTime T, a call at T+600000 does
        // nothing and one at T+600001 fires.
        if (enabled && !sleeping && listener != null && System.currentTimeMillis() - lastActiveTime > IDLE_TIMEOUT_MS) {
            // Set before the foreground check, so an idle period while in the background ends
            // detection without notifying until markActive or start clears the flag.
            sleeping = true;

            if (com.blankj.utilcode.util.AppUtils.isAppForeground()) {
                LogTimer.logInfo("SleepMode::onSleepMode.");
                listener.onSleepMode();
                return true;
            }
        }
        return false;
    }

    public void markActive() {
        if (enabled) {
            sleeping = false;
            lastActiveTime = System.currentTimeMillis();
        }
    }

    public void registerListener(SleepListener listener) {
        LogTimer.logInfo("SleepMode::register listener:" + listener);
        this.listener = listener;
    }

    public void start() {
        LogTimer.logInfo("SleepMode::start.");
        enabled = true;
        sleeping = false;
        lastActiveTime = System.currentTimeMillis();
    }

    public void stop() {
        LogTimer.logInfo("SleepMode::stop.");
        enabled = false;
        sleeping = false;
        lastActiveTime = System.currentTimeMillis();
    }

    public void unregisterListener(SleepListener listener) {
        LogTimer.logInfo("SleepMode::unregister listener:" + listener);
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public interface SleepListener {
        void onSleepMode();
    }
}
