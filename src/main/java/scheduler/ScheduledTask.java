package scheduler;

import java.util.concurrent.Future;

/**
 * A send queued on a HeartbeatSender; cancel drops it if it has not run yet.
 */
public class ScheduledTask {
    public Future<?> future;
    public volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
        if (future != null) {
            future.cancel(false);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
