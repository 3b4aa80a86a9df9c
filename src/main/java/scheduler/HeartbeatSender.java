package scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.log.Logger2;

/**
 * One thread that runs delayed sends. stop ends the thread; queued sends are dropped.
 */
public class HeartbeatSender {
    public interface Task {
        void run(ScheduledTask task) throws Exception;
    }

    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "heartbeat-sender");
        thread.setDaemon(true);
        return thread;
    });

    public ScheduledTask schedule(Task task, long delay, TimeUnit unit) {
        ScheduledTask scheduledTask = new ScheduledTask();
        scheduledTask.future = executor.schedule(() -> {
            if (scheduledTask.isCancelled()) {
                return;
            }
            try {
                task.run(scheduledTask);
            } catch (Exception e) {
                Logger2.log("HeartbeatSender", "send failed: %s", e);
            }
        }, delay, unit);
        return scheduledTask;
    }

    public void stop() {
        executor.shutdownNow();
    }
}
