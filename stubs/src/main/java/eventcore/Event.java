// Stand-in for the modular event bus runtime's Event (lifecycle-aware event channel), with the shrunk member names the code calls.
package eventcore;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * One named event: e posts a value from any thread, j observes it for the owner's lifetime. A
 * sticky event hands its last value to a new observer; a plain one only values posted later.
 */
public class Event<T> {
    private final String key;
    private final boolean sticky;
    private final MutableLiveData<Wrapped<T>> liveData = new MutableLiveData<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int version;

    private static final class Wrapped<T> {
        final int version;
        final T value;

        Wrapped(int version, T value) {
            this.version = version;
            this.value = value;
        }
    }

    public Event(String key, boolean sticky) {
        this.key = key;
        this.sticky = sticky;
    }

    public String getKey() {
        return key;
    }

    /** Posts a value (post). */
    public void e(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(new Wrapped<>(++version, value));
        } else {
            mainHandler.post(() -> liveData.setValue(new Wrapped<>(++version, value)));
        }
    }

    /** Observes while the owner is at least started (observe). */
    public void j(LifecycleOwner owner, Observer<T> observer) {
        int since = sticky ? 0 : version;
        liveData.observe(owner, wrapped -> {
            if (wrapped != null && wrapped.version > since) {
                observer.onChanged(wrapped.value);
            }
        });
    }
}
