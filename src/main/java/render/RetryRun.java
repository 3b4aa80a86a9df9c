/*
 * Posted to the render thread by RetryTask to repeat a failed surface attach for the owning
 * TextureRenderer. It skips when a newer startRender changed the generation, or when the view is
 * gone, unavailable, paused or already ready; after a successful attach it restarts the frame
 * clock.
 */
package render;

import android.view.TextureView;

public class RetryRun implements Runnable{
    private final RetryTask task;

    RetryRun(RetryTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        TextureView view = task.owner.textureView;
        // 已经被新窗口的startRender()接管时，旧任务直接自然退出。
        if (task.generation != task.owner.generation
                || view == null
                || !view.isAvailable()
                || task.owner.paused
                || task.owner.isRenderReady()) {
            task.owner.logRenderEvent("attach-retry-skip", "reason:" + task.reason + " count:" + task.owner.retryCount);
            return;
        }
        task.owner.logRenderEvent("attach-retry-run", "reason:" + task.reason + " count:" + task.owner.retryCount);
        task.owner.initGlSurface();
        if (task.owner.glInitialized && !task.owner.paused) {
            task.owner.startFrameClock();
        }
    }
}
