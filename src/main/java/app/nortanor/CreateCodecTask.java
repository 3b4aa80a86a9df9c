/*
 * Creates or fetches the hardware codec texture for one stream request, unless the owner has since
 * moved to another generation or stream, then posts a CreateCodecDone through TaskExecutor so the
 * pull starts with that texture. The owner checks staleness again in startPull, since a new
 * request can arrive in between.
 */
package app.nortanor;

import app.log.LogTimer;

import app.task.TaskExecutor;

import render.HwCodecTexture;

public class CreateCodecTask implements Runnable {

    public final NortaNor owner;

    public final int generation;

    public final String streamId;

    public CreateCodecTask(
                NortaNor owner,
                int generation,
                String streamId
        ) {
        this.owner = owner;
        this.generation = generation;
        this.streamId = streamId;
    }

    @Override
    public void run() {
        if (!owner.isCurrentRequest(generation, streamId)) {
            LogTimer.logInfo("AVNortaNor::createHWCodec skip reason:stale-before-create stream:%s generation:%s current:%s", streamId, generation, owner.describeState());
            return;
        }
        final HwCodecTexture codecTexture = HwCodecTexture.getOrCreate(streamId);
        TaskExecutor.getInstance().post(new CreateCodecDone(this, codecTexture));
    }
}
