/*
 * PlayerListener whose callbacks and reset all do nothing, so it can be passed wherever a listener
 * is required but no reaction is wanted.
 */
package app.elriro;

import app.push.PlayerListener;
import app.push.PushStreamContext;

import java.util.Map;

public class NoOpPlayerListener implements PlayerListener {
    public PushStreamContext player;

    public void reset() {
    }

    @Override
    public void onData(String source, byte[] data) {
    }

    @Override
    public void onState(PushStreamContext context, int state) {
    }

    @Override
    public void onEvent(PushStreamContext context, boolean success, int errorCode, String message, String messageName, Map<String, String> map) {
    }
}
