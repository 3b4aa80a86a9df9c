/*
 * Wraps work so that runTask executes under a given thread name and the previous name is put back
 * afterwards. Subclasses supply the work and two callbacks.
 */
package app.file.task;

/**
 * 以指定线程名运行的任务
 */
public abstract class NamedThreadTask implements Runnable {

    public final String threadName;

    public NamedThreadTask(String threadName) {
        this.threadName = threadName;
    }

    public abstract void runTask() throws InterruptedException;

    public abstract void onFinished();

    public abstract void onInterrupted(InterruptedException e);

    @Override
    public final void run() {
        String oldThreadName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);

        try {
            runTask();
        } catch (InterruptedException e) {
            //Restore the interrupted status
            Thread.currentThread().interrupt();
            // The interrupted flag is set again before onInterrupted runs, so the callback and
            // later code can still see it.
            onInterrupted(e);
        } finally {
            // The name is restored before onFinished runs. onFinished runs after success, after
            // interruption, and before any other exception from runTask propagates.
            Thread.currentThread().setName(oldThreadName);
            onFinished();
        }
    }
}
