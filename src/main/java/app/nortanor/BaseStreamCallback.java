package app.nortanor;

import com.bralavan.wujienetlib.WJCallback;

/**
 * Base of the pull contexts: they receive the SDK's stream events (the WJCallback methods StreamSdk
 * routes to them by stream key) and can be asked to stop, either when convenient or at once.
 */
public abstract class BaseStreamCallback extends WJCallback {
    /**
     * The stream this context was created for; null when it is set later.
     */
    public final String streamName;

    public BaseStreamCallback() {
        this(null);
    }

    public BaseStreamCallback(String streamName) {
        this.streamName = streamName;
    }

    /**
     * Stop on the context's own thread, after work already queued.
     */
    public abstract void requestStop(String reason);

    /**
     * Stop now, on the calling thread.
     */
    public abstract void forceStop(String reason);
}
