// Stand-in for androidx.databinding.ObservableBoolean (data binding runtime).
package androidx.databinding;

import java.util.ArrayList;
import java.util.List;

/** A boolean that tells its registered callbacks when it changes. */
public class ObservableBoolean implements Observable {
    private final List<OnPropertyChangedCallback> mCallbacks = new ArrayList<>();
    private boolean mValue;

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public ObservableBoolean() {
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            List<OnPropertyChangedCallback> callbacks;
            synchronized (mCallbacks) {
                callbacks = new ArrayList<>(mCallbacks);
            }
            for (OnPropertyChangedCallback callback : callbacks) {
                callback.onPropertyChanged(this, 0);
            }
        }
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.remove(callback);
        }
    }
}
