/*
 * Extends Player with the data for one PC game: launch command and path, display details, run
 * status, capture settings and key-support codes, with helpers that read the status and
 * key-support values.
 */
package com.prinono.cloud.core.device;

import com.ld.cloud.core.LdMessage;

import video.GameCaptureInfo;

public class GamePlayer extends Player {
    public static final int MANUAL_PLAYER_ID = 1711276032;

    public String cmd;
    public String path;

    public String icon;

    public int gameId;

    public String name;

    public String version;

    public int status;

    public int priority;

    public int captureMode;

    public boolean runAsAdmin;

    public GameCaptureInfo gameCaptureInfo;

    public int gameKeySupport;

    public PCGameVideoInfo videoInfo;

    public String windowName;

    public int screenMode;

    public boolean isKnowGame;

    /**
     * Counts as running for either the game_is_running or the game_window_appear status.
     */
    public boolean isGameRunning(){
        return status == LdMessage.GameStatusChangeNotify.Status.game_is_running.getNumber() ||
        status == LdMessage.GameStatusChangeNotify.Status.game_window_appear.getNumber();
    }
    public boolean isKnownGame(){
        return isKnowGame;
    }

    // 是否支持方向键 虚拟摇杆
    public boolean isSupportJoystick(){
        return gameKeySupport ==2  || gameKeySupport == 3;
    }

    // 是否支持WASD 键鼠锁定
    public boolean isSupportMouseKey(){
        return gameKeySupport == 1  || gameKeySupport == 3;
    }

    public static class HeaderPlayer extends GamePlayer {
        public int size;

        public boolean expand;
    }
}
