package com.prinono.cloud.core.control.audio;

/**
 * Audio events of the room and player audio controllers: the microphone switched on or off, the
 * play volume of one pulled stream, and the level of the local microphone (0..1).
 */
public interface AudioListener {

    default void onAudioStateChanged(boolean isOpen) {
    }

    default void onAudioPlayVolume(String streamId, float volume) {
    }

    default void onLocalVolume(float volume) {
    }
}
