package app.room2;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the pages that are inside a room. The first page that enters a room (or one that enters
 * while the room is not active any more) runs the enter action; the room is left when the last
 * page leaves. Each enter hands back an entry that its page leaves with once. Used from the main
 * thread.
 */
public class RoomEntryStore<T> {

    public interface Action<T> {
        void run(T room);
    }

    public interface Check<T> {
        boolean test(T room);
    }

    public static class Entry<T> {
        public final T room;
        public boolean released;

        Entry(T room) {
            this.room = room;
        }
    }

    public final Action<T> enterAction;
    public final Action<T> leaveAction;
    public final Check<T> activeCheck;
    public final Map<T, Integer> counts = new HashMap<>();

    public RoomEntryStore(Action<T> enterAction, Action<T> leaveAction, Check<T> activeCheck) {
        this.enterAction = enterAction;
        this.leaveAction = leaveAction;
        this.activeCheck = activeCheck;
    }

    public Entry<T> enter(T room) {
        Integer count = counts.get(room);
        int before = count == null ? 0 : count;
        counts.put(room, before + 1);
        if (before == 0 || !activeCheck.test(room)) {
            enterAction.run(room);
        }
        return new Entry<>(room);
    }

    public void leave(Entry<T> entry) {
        if (entry == null || entry.released) {
            return;
        }
        entry.released = true;
        Integer count = counts.get(entry.room);
        int after = (count == null ? 0 : count) - 1;
        if (after > 0) {
            counts.put(entry.room, after);
            return;
        }
        counts.remove(entry.room);
        leaveAction.run(entry.room);
    }

    public boolean isActive(Entry<T> entry) {
        return entry != null && !entry.released && activeCheck.test(entry.room);
    }
}
