/*
 * Shared channel that carries one string value to its observers.
 */
package liveevents;

public final class TextEvents {

    public static final VersionedLiveData<String> text = new VersionedLiveData<>();


    public static VersionedLiveData<String> getText() {
        return text;
    }

}
