package liveevents;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread-safe, lifecycle-aware live data wrapper that adds versioning to event updates.
 * <p>
 * Unlike standard LiveData, this allows observers to subscribe to events that have occurred
 * after a certain version.
 * It also ensures that all value delivery and observer management occur on the main thread.
 *
 * @param <T> The type of data held by this LiveData.
 */
public class VersionedLiveData<T> {

    /**
     * Represents a value paired with a version number used for ordering and filtering.
     *
     * @param <T> The type of the contained value.
     */
    public static class VersionedValue<T> {
        /** The version number (monotonically increasing). */
        public final int version;
        /** The actual event data. */
        public final T value;

        /**
         * The value may be null, as for Void holders. Observers skip only a null wrapper, which
         * clear() sets.
         */
        public VersionedValue(int version, T value) {
            this.version = version;
            this.value = value;
        }
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final MutableLiveData<VersionedValue<T>> liveData = new MutableLiveData<>();
    /**
     * Starts at 0, so the first setValue gets version 1 and a threshold of 0 admits every update.
     */
    public final AtomicInteger version = new AtomicInteger(0);

    /** Maps external observers to internal wrappers for safe removal. */
    public final Map<Observer<? super T>, Observer<VersionedValue<T>>> observerWrappers =
            new ConcurrentHashMap<>();

    /** Tracks cleanup actions to remove observers from lifecycle or detach them properly. */
    public final Map<Observer<? super T>, Runnable> cleanupTasks = new ConcurrentHashMap<>();

    // =====================================================================
    // Utility Methods
    // =====================================================================

    /** Ensures execution on main thread. */
    public final void runOnMain(Runnable r) {
        // On the main thread the task runs before this returns; elsewhere it is posted and runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /** Checks if the lifecycle owner is already destroyed. */
    public final boolean isDestroyed(LifecycleOwner owner) {
        return owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }

    /**
     * Replaces an existing observer mapping with a new one, ensuring clean replacement.
     * If a previous observer existed, it is detached safely.
     */
    public final void replaceObserver(Observer<? super T> external, Observer<VersionedValue<T>> internal) {
        Observer<VersionedValue<T>> old = observerWrappers.put(external, internal);
        if (old != null) {
            liveData.removeObserver(old);
        }
        // Run cleanup task to remove lifecycle observers (if any were registered)
        Runnable cleanup = cleanupTasks.remove(external);
        // Detaches the earlier lifecycle observer, so each external observer has at most one
        // ON_DESTROY handler.
        if (cleanup != null) cleanup.run();
    }

    /**
     * Dispatches an event only if it has a version newer than the given one.
     */
    private static <T> void dispatchIfNewer(int startVersion, Observer<? super T> observer,
                                            VersionedValue<T> wrapped) {
        // Strictly newer: the value already held at subscription has a version equal to
        // startVersion and is not redelivered.
        if (wrapped != null && wrapped.version > startVersion) {
            observer.onChanged(wrapped.value);
        }
    }

    // =====================================================================
    // Core Operations
    // =====================================================================

    /**
     * Updates the value with a new version (thread-safe).
     */
    public void setValue(T value) {
        // The version is taken on the calling thread before posting. Posts from different threads
        // may reach the main thread in a different order than their versions.
        final int v = version.incrementAndGet();
        Runnable r = () -> liveData.setValue(new VersionedValue<>(v, value));
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /**
     * Clears the current value (does not reset version count).
     */
    public void clear() {
        // Observers receive the null wrapper and deliver nothing. The next setValue continues
        // numbering from where it was.
        runOnMain(() -> liveData.setValue(null));
    }

    /**
     * Removes an observer manually.
     */
    public void removeObserver2(Observer<? super T> observer) {
        // An unknown observer is a no-op. Lookup and removal happen on the main thread, possibly
        // after this returns.
        runOnMain(() -> {
            Observer<VersionedValue<T>> wrapper = observerWrappers.remove(observer);
            if (wrapper != null) liveData.removeObserver(wrapper);

            // Execute cleanup too (for observers registered with lifecycle)
            Runnable cleanup = cleanupTasks.remove(observer);
            if (cleanup != null) cleanup.run();
        });
    }

    // =====================================================================
    // Observation Modes
    // =====================================================================

    /**
     * Observes events with versions newer than the current one at subscription time.
     */
    public void observeFromCurrentVersion(LifecycleOwner owner, Observer<? super T> observer) {
        // Read at call time, before the posted registration runs. E.g. version 4 here: the held
        // value 4 is skipped and 5 is delivered.
        final int startVersion = version.get();
        runOnMain(() -> observeWithVersion(owner, observer, startVersion));
    }

    /**
     * Observes all future events regardless of lifecycle state.
     */
    public void observeForeverFromVersion(Observer<? super T> observer) {
        // No owner is bound, so the observer stays registered until removeObserver2 is called.
        final int startVersion = version.get();
        Observer<VersionedValue<T>> wrapper = wrapped ->
                dispatchIfNewer(startVersion, observer, wrapped);
        runOnMain(() -> {
            replaceObserver(observer, wrapper);
            liveData.observeForever(wrapper);
        });
    }

    /**
     * Observes updates only if they occur after a reference version.
     *
     * @param ignoreBeforeOrEqual threshold version; only events with newer versions will be delivered.
     */
    public final void observeWithVersion(LifecycleOwner owner, Observer<? super T> observer, int ignoreBeforeOrEqual) {
        // The caller must be on the main thread. A destroyed owner never sends ON_DESTROY again,
        // so registering would leave map entries that are never removed.
        if (isDestroyed(owner)) return;

        Observer<VersionedValue<T>> wrapper = wrapped -> {
            if (wrapped != null && wrapped.version > ignoreBeforeOrEqual) {
                observer.onChanged(wrapped.value);
            }
        };

        // Order matters: replaceObserver runs the old cleanup, so binding first would remove the
        // new lifecycle observer immediately.
        replaceObserver(observer, wrapper);
        bindOwnerRemoval(owner, observer);
        liveData.observe(owner, wrapper);
    }

    /**
     * Observes all live events (always receive the latest value immediately when active).
     */
    public void observeOnMain(LifecycleOwner owner, Observer<? super T> observer) {
        runOnMain(() -> observeWithOwner(owner, observer));
    }

    /**
     * Delivers every non-null update, including the value held when the owner becomes active.
     */
    private void observeWithOwner(LifecycleOwner owner, Observer<? super T> observer) {
        if (isDestroyed(owner)) return;

        Observer<VersionedValue<T>> wrapper = wrapped -> {
            if (wrapped != null) observer.onChanged(wrapped.value);
        };

        replaceObserver(observer, wrapper);
        bindOwnerRemoval(owner, observer);
        liveData.observe(owner, wrapper);
    }

    // =====================================================================
    // Lifecycle Binding
    // =====================================================================

    /**
     * Ensures the observer is automatically removed when the lifecycle owner is destroyed.
     */
    public final void bindOwnerRemoval(LifecycleOwner owner, Observer<? super T> observer) {
        // The one-element array lets the lambda remove itself, since a lambda cannot refer to its
        // own variable.
        final LifecycleEventObserver[] holder = new LifecycleEventObserver[1];

        // Auto-detach when ON_DESTROY is reached
        LifecycleEventObserver lifecycleObserver = (src, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                Observer<VersionedValue<T>> wrapper = observerWrappers.remove(observer);
                if (wrapper != null) liveData.removeObserver(wrapper);

                // Dropped without running, because the next line removes the lifecycle observer
                // directly.
                cleanupTasks.remove(observer);
                src.getLifecycle().removeObserver(holder[0]);
            }
        };
        holder[0] = lifecycleObserver;

        // Remember how to remove this lifecycle observer later (if replaced manually)
        cleanupTasks.put(observer, () -> owner.getLifecycle().removeObserver(holder[0]));

        // Register lifecycle observer
        owner.getLifecycle().addObserver(holder[0]);
    }
}
