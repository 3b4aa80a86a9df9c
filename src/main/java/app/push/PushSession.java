package app.push;

/**
 * A publish started by PushManager.startPush: mute, microphone capture and stop of its push
 * context.
 */
public class PushSession {
    public final PushStreamContext context;

    public PushSession(PushStreamContext context) {
        this.context = context;
    }

    public String getStreamId() {
        return context.getPushStreamIdValue();
    }

    public void setMuted(boolean muted) {
        context.setAudioMute(muted);
    }

    public void setAudioEnabled(boolean enabled) {
        context.setMicCapture(enabled);
    }

    public void stop() {
        context.stopAsync();
    }
}
