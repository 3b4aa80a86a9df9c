/*
 * Hands a finished codec texture back to the owning player and starts the pull for the task's
 * stream and generation; startPull drops it if stale.
 */
package app.nortanor;

import render.HwCodecTexture;

public class CreateCodecDone implements Runnable {

    public final CreateCodecTask task;

    public final HwCodecTexture texture;

    public CreateCodecDone(
            CreateCodecTask task,
            HwCodecTexture texture
    ) {
        this.task = task;
        this.texture = texture;
    }

    @Override
    public void run() {
        NortaNor owner = task.owner;
        owner.startPull(task.streamId, texture, task.generation);
    }
}
