/*
 * Posted on the view with a delay, then hands a RetryRun to the owner's postToRenderThread,
 * carrying the generation captured when scheduled.
 */
package render;

/**
 * 延迟执行的attach重试任务，投递到渲染线程执行。
 */
public class RetryTask implements Runnable {
    final TextureRenderer owner;
    final long generation;
    final String reason;

    RetryTask(TextureRenderer owner, long generation, String reason) {
        this.owner = owner;
        this.generation = generation;
        this.reason = reason;
    }

    @Override
    public void run() {
        owner.postToRenderThread(new RetryRun(this));
    }
}
