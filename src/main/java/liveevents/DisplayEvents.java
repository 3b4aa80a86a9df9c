/*
 * Shared channels for display settings: display mode, volume level, zoom level and the language.
 */
package liveevents;

import java.util.Locale;

public final class DisplayEvents {

    public static final VersionedLiveData<Integer> displayMode = new VersionedLiveData<>();
    public static final VersionedLiveData<Integer> volumeLevel = new VersionedLiveData<>();
    /**
     * Carries a Locale object rather than a string, and observers receive the same reference that
     * was passed to setValue.
     */
    public static final VersionedLiveData<Locale> language = new VersionedLiveData<>();
    public static final VersionedLiveData<Integer> zoomLevel = new VersionedLiveData<>();

    public static VersionedLiveData<Integer> getDisplayMode() {
        return displayMode;
    }
    public static VersionedLiveData<Integer> getVolumeLevel() {
        return volumeLevel;
    }

    public static VersionedLiveData<Locale> getLanguage() {
        return language;
    }
    public static VersionedLiveData<Integer> getZoomLevel() {
        return zoomLevel;
    }
}
