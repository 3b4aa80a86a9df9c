/*
 * Drives audio for one stream session, gated by a permission flag kept in PreferenceStore.
 * bindStream must run first: it loads the flag, stores the stream and subscribes to its volume
 * updates, and each start, pause, resume and stop method returns early while no stream is bound.
 * setPlaying moves the status through stop, start or running, and pause, setSessionIds stops any
 * playing audio before the ids change, and device notifications and volume levels are passed on to
 * the AudioListener.
 */
package com.prinono.cloud.core.control.audio;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.control.stream.IStream;

import playeraudio.AudioListener;

import preferences.PreferenceStore;

import java.util.HashMap;

import app.log.Logger2;

public class PlayerAudioController implements IStream.Listener {
    public static final String LOG_TAG = "PlayerAudioController:";
    public static final boolean DEBUG_ENABLED = false;
    /**
     * Preference key for the permission flag; read in bindStream and written in
     * setPermissionGranted.
     */
    public static final String PERMISSION_KEY = "permissionAudioKey:";

    /**
     * stop initially; startAudio sets start, resumeAudio running, pauseAudio pause and stopAudio
     * stop. It changes only when a stream is bound, since each of those methods returns early
     * otherwise.
     */
    public AudioStatus status = AudioStatus.stop;
    public IStream stream;
    public AudioListener audioListener;
    public String sessionId;
    public boolean permissionGranted;
    public String deviceId;

    /**
     * Handed to every audio start and stop request; its handlers take no action on results, errors
     * or status changes.
     */
    public IStream.Callback streamCallback = new IStream.Callback() {
        @Override
        public void onResult(String msg, int code) {
        }

        @Override
        public void onError(String msg, int code) {

        }

        @Override
        public void onStatusChanged(String msg, int code) {

        }
    };


    public void bindStream(IStream stream) {
        // The flag is reloaded from storage on each bind, defaulting to false, so an in-memory
        // change from clearPermission does not outlive the next bind.
        this.permissionGranted = PreferenceStore.getBoolean(PlayerAudioController.PERMISSION_KEY, false);
        this.stream = stream;
        stream.addListener(this);
    }

    public boolean isPermissionGranted() {
        return permissionGranted;
    }

    public void setSessionIds(String deviceId, String sessionId) {
        // The stop request is built from the current ids, so stopping must happen before they are
        // replaced.
        this.stopIfRunning();
        this.sessionId = sessionId;
        this.deviceId = deviceId;
    }


    public void handleAudioNotify(LdMessage.Msg msg) {
        LdMessage.PlayerAudioNotify notify = msg.getPlayerAudioNotify();
        // A notification only informs the listener; status is not changed here.
        if (notify != null) {
            boolean isOpen = notify.getIsOpen();
            Logger2.logWithTag(LOG_TAG, "onNotify:" + isOpen);
            if (audioListener != null) {
                audioListener.onAudioSwitched(isOpen);
            }
        }
    }


    public void stopIfRunning() {
        if (status != PlayerAudioController.AudioStatus.stop) {
            this.stopAudio();
        }
    }

    public void setPermissionGranted(boolean permissionGranted) {
        this.permissionGranted = permissionGranted;
        // Persisted so the next bindStream restores the same value.
        PreferenceStore.putBoolean(PERMISSION_KEY, permissionGranted);
    }


    public void setAudioListener(AudioListener audioListener) {
        this.audioListener = audioListener;
    }

    public void clearPermission() {
        // Changes only the in-memory flag; the stored value stays as it was.
        this.permissionGranted = false;
    }
    public void setPlaying(boolean isPlaying) {
        // 权限开启则执行
        if (permissionGranted) {
            if (isPlaying) {
                // From stop, true starts a new request; from pause, true only re-enables local
                // output; from start or running, true does nothing. False pauses from any state
                // except stop.
                if (status == AudioStatus.stop) {
                    startAudio();
                } else if (status == AudioStatus.pause) {
                    resumeAudio();
                }
            } else {
                if (status != AudioStatus.stop) {
                    pauseAudio();
                }
            }
        }
    }

    public final void startAudio() {
        if (stream == null) {
            return;
        }
        Logger2.logWithTag(LOG_TAG, "audio_start");
        stream.setAudioMuted(sessionId, false);
        stream.setVolume(100);
        stream.setAudioEnabled(sessionId, true);
        IStream.Request request = new IStream.Request();
        request.deviceId = this.deviceId;
        request.sessionId = sessionId;
        stream.requestAudioStart(request, streamCallback);
        stream.startPlayback();

        // Status is start rather than running; both count as playing for setPlaying and
        // onVolumeChanged.
        status = AudioStatus.start;
    }


    public final void pauseAudio() {
        if (stream == null) {
            return;
        }
        Logger2.logWithTag(LOG_TAG, "audio_pause");
        // Pausing only silences local output and sends no request, which is why resumeAudio needs
        // no new start request.
        stream.setAudioEnabled(sessionId, false);
        stream.setAudioMuted(sessionId, true);
        stream.setVolume(0);
        status = AudioStatus.pause;
    }

    public final void resumeAudio() {
        if (stream == null) {
            return;
        }
        Logger2.logWithTag(LOG_TAG, "audio_resume");
        stream.setAudioMuted(sessionId, false);
        stream.setVolume(100);
        stream.setAudioEnabled(sessionId, true);
        status = AudioStatus.running;
    }

    @Override
    public void onStreamStatsUpdate(HashMap<String, Float> stats) {

    }

    @Override
    public void onVolumeChanged(float volume) {
        if (status != AudioStatus.stop) {
            // The level is volume/60 clamped to [0.1, 0.9]: 30 gives 0.5, 90 gives 1.5 clamped to
            // 0.9, and 0 gives 0.1. Nothing is reported while stopped.
            float boundVolume = Math.max(0.1f, Math.min(volume / 60f, 0.9f));
            if (audioListener != null) {
                audioListener.onVolumeLevel(boundVolume);
            }
        }
    }

    public final void stopAudio() {
        if (stream == null) {
            return;
        }
        Logger2.logWithTag(LOG_TAG, "audio_stop");
        stream.setAudioEnabled(sessionId, false);
        stream.setAudioMuted(sessionId, true);
        stream.setVolume(0);
        IStream.Request request = new IStream.Request();
        request.deviceId = deviceId;
        request.sessionId = sessionId;
        // Local output is disabled and muted before the stop request goes out, and playback stops
        // after it.
        stream.requestAudioStop(request, streamCallback);
        stream.stopPlayback();
        status = AudioStatus.stop;
    }

    public enum AudioStatus {
        stop, start, running, pause
    }
}
