/*
 * Shared Void channel: each setValue carries no data, only a new version.
 */
package liveevents;

public final class SignalEvents {


    public static final VersionedLiveData<Void> signal = new VersionedLiveData<>();


    public static VersionedLiveData<Void> getSignal() {
        return signal;
    }

}
