/*
 * Shared Void channel whose updates carry no value, only a version bump.
 */
package liveevents;

public final class TickEvents {

    public static final VersionedLiveData<Void> tick = new VersionedLiveData<>();

    public static VersionedLiveData<Void> getTick() { return tick; }
}
