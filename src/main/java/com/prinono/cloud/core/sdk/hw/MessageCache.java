package com.prinono.cloud.core.sdk.hw;

import com.ld.cloud.core.LdMessage;

import java.util.EnumMap;
import java.util.Map;

/**
 * The last message of each type a device pushed, so a page opened later can read the device's
 * current notices (layout, IME, privacy screen) without waiting for the next push.
 */
public class MessageCache {
    public final Map<LdMessage.Msg.Type, LdMessage.Msg> last = new EnumMap<>(LdMessage.Msg.Type.class);

    public synchronized void put(LdMessage.Msg msg) {
        if (msg != null && msg.getType() != LdMessage.Msg.Type.UNRECOGNIZED) {
            last.put(msg.getType(), msg);
        }
    }

    public synchronized LdMessage.Msg get(LdMessage.Msg.Type type) {
        return last.get(type);
    }

    public synchronized void clear() {
        last.clear();
    }
}
