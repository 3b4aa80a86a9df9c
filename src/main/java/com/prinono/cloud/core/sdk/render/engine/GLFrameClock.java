package com.prinono.cloud.core.sdk.render.engine;

import android.view.Choreographer;

import app.log.LogTimer;

/**
 * Drives a renderer's drawing from the display's vsync: once started, the renderer's doFrame runs
 * on every frame of the thread that created the clock, until paused or stopped.
 */
public class GLFrameClock implements Choreographer.FrameCallback {
    public final Choreographer.FrameCallback renderer;
    public Choreographer choreographer;
    public volatile boolean running;
    public volatile boolean paused;

    public GLFrameClock(Choreographer.FrameCallback renderer) {
        this.renderer = renderer;
    }

    /**
     * Takes the Choreographer of the current thread; a thread without a looper has none, and the
     * clock then stays idle.
     */
    public void initChoreographerSafely() {
        try {
            choreographer = Choreographer.getInstance();
        } catch (RuntimeException e) {
            LogTimer.logInfo("GLFrameClock::init no choreographer:%s", e.getMessage());
            choreographer = null;
        }
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        paused = false;
        schedule();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        if (!running) {
            return;
        }
        boolean wasPaused = paused;
        paused = false;
        if (wasPaused) {
            schedule();
        }
    }

    public void stop() {
        running = false;
        if (choreographer != null) {
            choreographer.removeFrameCallback(this);
        }
    }

    public final void schedule() {
        if (choreographer != null && running && !paused) {
            choreographer.removeFrameCallback(this);
            choreographer.postFrameCallback(this);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running || paused) {
            return;
        }
        renderer.doFrame(frameTimeNanos);
        schedule();
    }
}
