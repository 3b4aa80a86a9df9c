package com.prinono.cloud.view.game;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.user.UserVipHelper;

/**
 * One game key map: its identity (gameID, keyConfigId, configName), the control mode (configModel
 * 0 keys and mouse, 1 gamepad), the mouse settings and the keys laid over the stream. Stored as
 * JSON (Gson, field names as keys) in the server's zip and under pc_game_config_ex/<gameID>/.
 */
public class GameKeyConfig implements Serializable {

    /**
     * Position of a key on the stream, as fractions (0..1) of the view's width and height.
     */
    public static class Position implements Serializable {
        public float posX;
        public float posY;

        public Position() {
        }

        public Position(float posX, float posY) {
            this.posX = posX;
            this.posY = posY;
        }

        public float getX() {
            return posX;
        }

        public float getY() {
            return posY;
        }
    }

    /**
     * How a touch drag moves the mouse: enableDrag lets a drag hold a button, isDelay waits for a
     * hold before pressing, keycode is the button (1 left, 2 right).
     */
    public static class DragMode implements Serializable {
        public boolean enableDrag;
        public boolean isDelay;
        public int keycode;
    }

    /**
     * One key on the stream. keyCode is an LdMessage.KeyEvent number (or a gamepad button bit for
     * gamepad configs); style picks the widget (see KeyControlView).
     */
    public static class GameKey implements Serializable {

        /**
         * One step of a combination key: the key, whether it goes down or up (or both with
         * autoUp), and the pause before the next step in milliseconds.
         */
        public static class SingleKeyConfig implements Serializable {
            public int keyCode;
            public String keyName = "";
            public boolean autoUp = true;
            public boolean keyActionDown = true;
            public int keyIntervalTime;
        }

        public int keyCode;
        public String keyName = "";
        public String describe = "";
        public int style;
        public Position position = new Position();
        /**
         * Height as a fraction of the view height; ratio is width / height.
         */
        public float highPercent = 0.1f;
        public float ratio = 1f;
        public List<SingleKeyConfig> combineKeyList = new ArrayList<>();
        public List<SingleKeyConfig> skillRingKeyList = new ArrayList<>();
        public boolean autoUp;
        public transient boolean isKeyDown;
        public int lockWhenPress;
        public int moveAble;
        public int halfScreenMode;
        public String keyViewStyleName = "";
        public boolean showKeyDescOnly;
        public float fTransparency = 1f;
        public int sensitivity = 50;
        public int moveXSensitivity = 50;
        public int moveYSensitivity = 50;
        public boolean mouseWheelInWindowCenter = true;
        public float mouseWheelOffsetCenterX;
        public float mouseWheelOffsetCenterY;
        public float mouseWheelRadius = 0.2f;

        public boolean isAutoUp() {
            return autoUp;
        }

        public boolean isMoveAble() {
            return moveAble == 1;
        }

        public boolean isMoveEnable() {
            return moveAble != 0;
        }
    }

    /**
     * Stand-in entry of the config list that opens "add a config".
     */
    public static class AddGameKeyConfigPlaceHolder extends GameKeyConfig {
    }

    /**
     * Stand-in entry of the config list that hides the keys.
     */
    public static class HideGameKeyConfigPlaceHolder extends GameKeyConfig {
    }

    public int gameID;
    public String keyConfigId = "";
    public String configName = "";
    public int configModel;
    public boolean isServerConfig;
    public String linkToConfigId = "";
    public List<GameKey> keyList = new ArrayList<>();
    public List<GameKey> menuKeyList = new ArrayList<>();
    public int mouseControlType;
    public int controlHalfScreen;
    public boolean isClickScreenToLeftClick;
    public DragMode mouseDragModel = new DragMode();
    public int mouseLClickModel = 1;
    public int mouseRClickModel = 2;
    public int mouseMoveModel = 1;
    public boolean mouseShowKeyHide;
    public int sensitivity = 50;
    public int moveXSensitivity = 50;
    public int moveYSensitivity = 50;
    public boolean padTouchMode;
    public boolean rightViewModeEnableLeftClick;
    public boolean showCrossHair;
    public GameKey showMouseKey;
    public GameKey switchMouseKey;
    public boolean showSwitchMouseKey;
    public boolean useCaptureCursor = true;

    /**
     * Deep copy through JSON; the copy keeps keyConfigId until the caller gives it a new one.
     */
    public GameKeyConfig copy() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), GameKeyConfig.class);
    }

    /**
     * A user config's id starts with the user's id (GameConfigManager.isUserConfig relies on it).
     */
    public String makeConfigID() {
        return UserVipHelper.getCurrentUserInfo().userId + "_" + gameID + "_" + System.currentTimeMillis();
    }
}
