package com.prinono.cloud.view.game;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State shared between the game view, its key layer and the key handlers of one activity. Keys
 * and panels write these values; GamePreviewView observes them.
 */
public class GameViewModel extends ViewModel {
    /** A mouse key of the map is held (shows the left/right mode tip). */
    public final MutableLiveData<Boolean> mouseKeyDown = new MutableLiveData<>();
    /** The switch-mouse key is held. */
    public final MutableLiveData<Boolean> switchKeyDown = new MutableLiveData<>();
    /** A key asked for the soft keyboard. */
    public final MutableLiveData<Boolean> showKeyboard = new MutableLiveData<>();
    /** The game settings panel is open. */
    public final MutableLiveData<Boolean> settingPanelState = new MutableLiveData<>();
    /** Game sound is muted. */
    public final MutableLiveData<Boolean> muteState = new MutableLiveData<>();
    /** Key mapping is switched on. */
    public final MutableLiveData<Boolean> toggleState = new MutableLiveData<>();
    /** The virtual mouse is shown. */
    public final MutableLiveData<Boolean> virtualMouseState = new MutableLiveData<>();
    /** Pinch zoom of the stream is allowed. */
    public final MutableLiveData<Boolean> zoomAllowState = new MutableLiveData<>();
    /** The game menu is shown in full. */
    public final MutableLiveData<Boolean> menuFullState = new MutableLiveData<>();
    /** The user asked to leave the game (true also closes it on the computer). */
    public final MutableLiveData<Boolean> connectState = new MutableLiveData<>();
}
