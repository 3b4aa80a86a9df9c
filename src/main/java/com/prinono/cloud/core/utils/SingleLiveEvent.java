package com.prinono.cloud.core.utils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A LiveData for one-off events: a value set is delivered once, to the first observer that sees
 * it, and not again to an observer that (re)subscribes later.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);
    private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        Observer<T> wrapper = value -> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        };
        wrappers.put(observer, wrapper);
        super.observe(owner, wrapper);
    }

    /**
     * Accepts the observer as it was given to observe, or its wrapper (as LiveData itself passes
     * when the owner is destroyed and in removeObservers).
     */
    @MainThread
    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        Observer<T> wrapper = wrappers.remove(observer);
        wrappers.values().remove(observer);
        super.removeObserver(wrapper != null ? wrapper : observer);
    }

    @MainThread
    @Override
    public void setValue(@Nullable T value) {
        pending.set(true);
        super.setValue(value);
    }
}
