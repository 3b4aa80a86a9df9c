/*
 * Posts runnables to a Handler, by default the main looper, and optionally tracks them by key.
 * Keyed tasks are wrapped so that each run first removes its own map entry and goes ahead only if
 * that entry still held this wrapper, which makes replaced or cancelled posts do nothing even if
 * they are already queued. post and postDelayed are untracked, so cancel and cancelAll cannot
 * reach them.
 */
package app.elriro;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class TaskScheduler {
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    public final ConcurrentMap<Object, Runnable> pending = new ConcurrentHashMap<>();
    public final Handler handler;

    public TaskScheduler() {
        this(null);
    }

    public TaskScheduler(Handler handler) {
        this.handler = handler == null ? MAIN_HANDLER : handler;
    }

    public static ConcurrentMap pendingOf(TaskScheduler scheduler) {
        return scheduler.pending;
    }

    // Runs the task only if it is still the pending entry for its key
    public final Runnable wrapTask(final Object key, final Runnable task) {
        return new Runnable() {
            @Override
            public void run() {
                // The two-argument remove compares against this wrapper, so a stale wrapper whose
                // key now maps to a newer one returns without running.
                if (!TaskScheduler.pendingOf(TaskScheduler.this).remove(key, this)) {
                    return;
                }
                task.run();
            }
        };
    }

    public void cancelAll() {
        for (Map.Entry<Object, Runnable> entry : pending.entrySet()) {
            // The conditional remove skips entries replaced during the loop, leaving the newer
            // task pending.
            if (pending.remove(entry.getKey(), entry.getValue())) {
                handler.removeCallbacks(entry.getValue());
            }
        }
    }

    public boolean isPending(Object key) {
        return pending.containsKey(key);
    }

    public final boolean postAndTrack(Handler handler, Object key, Runnable task, long delayMs) {
        // Negative delays are clamped to 0 and post immediately.
        boolean posted = handler.postDelayed(task, Math.max(0L, delayMs));
        if (!posted) {
            // On a failed post the entry is dropped so the key does not stay pending; a newer
            // entry under the same key is left alone.
            pending.remove(key, task);
        }
        return posted;
    }

    public boolean post(Runnable task) {
        return postDelayed(task, 0L);
    }

    public boolean postReplacing(Object key, Runnable task, long delayMs) {
        if (key == null || task == null) {
            return false;
        }
        Runnable wrapped = wrapTask(key, task);
        Runnable previous = pending.put(key, wrapped);
        if (previous != null) {
            handler.removeCallbacks(previous);
        }
        return postAndTrack(handler, key, wrapped, delayMs);
    }

    public boolean postDelayed(Runnable task, long delayMs) {
        if (task == null) {
            return false;
        }
        return handler.postDelayed(task, Math.max(0L, delayMs));
    }

    public boolean postIfAbsent(Object key, Runnable task, long delayMs) {
        if (key == null || task == null) {
            return false;
        }
        Runnable wrapped = wrapTask(key, task);
        // An existing entry wins: posting key K twice returns true and then false, and only the
        // first task runs.
        if (pending.putIfAbsent(key, wrapped) != null) {
            return false;
        }
        return postAndTrack(handler, key, wrapped, delayMs);
    }

    public boolean cancel(Object key) {
        Runnable task = pending.remove(key);
        if (task == null) {
            return false;
        }
        handler.removeCallbacks(task);
        return true;
    }
}
