/*
 * Runs a repeating tick and a single heartbeat for one action string. start replaces any earlier
 * Timer and HeartbeatSender and schedules onTick on the Timer after delay, then every interval
 * milliseconds. Through scheduleNext it also hands sendHeartbeat to the sender with sendInterval.
 * When that fires, onHeartbeat gets the payload and stop cancels both, so the ticks end with it.
 */
package app.feature;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import app.util.Invokers;
import scheduler.HeartbeatSender;
import scheduler.ScheduledTask;

public class HeartbeatTimer {
    public Timer heartbeatTimer;
    public HeartbeatSender heartbeatSender;
    public Invokers.Invoker1<String> onHeartbeat;
    public ScheduledTask pendingTask;
    /**
     * Holds the sendInterval argument of start, not the tick period; scheduleNext reads it.
     */
    public long interval;
    public String payload;

    public void start(String action, Invokers.Invoker1<String> onTick, Invokers.Invoker1<String> onHeartbeat, long delay, long interval, long sendInterval) {
        this.onHeartbeat = onHeartbeat;
        this.interval = sendInterval;
        this.payload = action;
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        if (heartbeatSender != null) {
            heartbeatSender.stop();
            heartbeatSender = null;
        }
        heartbeatTimer = new Timer("timer-heartbeat");
        heartbeatSender = new HeartbeatSender();
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                onTick.invoke(action);
            }
        }, delay, interval);
        scheduleNext();
    }

    /**
     * Cancels a task that is still pending before scheduling a new one. It needs the
     * heartbeatSender set by start.
     */
    public void scheduleNext() {
        if (pendingTask != null) {
            pendingTask.cancel();
        }
        pendingTask = heartbeatSender.schedule(
                task -> sendHeartbeat(task),
                interval,
                TimeUnit.MILLISECONDS);
    }

    private void sendHeartbeat(ScheduledTask task) throws Exception {
        onHeartbeat.invoke(payload);
        stop();
    }

    /**
     * After stop, the cancelled Timer stays referenced while the sender is nulled. start makes new
     * ones of both.
     */
    public void stop() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }
        if (heartbeatSender != null) {
            heartbeatSender.stop();
            heartbeatSender = null;
        }
    }

}
