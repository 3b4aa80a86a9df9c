// Stand-in for the modular event bus runtime's factory, which the generated EventDefineOf* classes call.
package eventbus;

import java.util.HashMap;
import java.util.Map;

import eventcore.Event;

/** Hands out one Event per key, created on first use. */
public class EventBusFactory {
    public static final EventBusFactory instance = new EventBusFactory();

    private final Map<String, Event<?>> events = new HashMap<>();

    /**
     * type names the payload; sticky events replay their last value to new observers; the events
     * stay inside this process (multiProcess is not supported by this stand-in).
     */
    public synchronized Event<?> create(String key, Class<?> type, boolean sticky, boolean multiProcess) {
        Event<?> event = events.get(key);
        if (event == null) {
            event = new Event<>(key, sticky);
            events.put(key, event);
        }
        return event;
    }
}
