package com.prinono.cloud.view.game;

import java.io.Serializable;

/**
 * One game key map: its identity (gameID, keyConfigId, configName), the control mode (configModel
 * 0 keys and mouse, 1 gamepad), the mouse settings and the keys laid over the stream. Stored as
 * JSON (Gson, field names as keys) in the server's zip and under pc_game_config_ex/<gameID>/.
 */
public class GameKeyConfig implements Serializable {

    public static class Position implements Serializable {
    }

    public static class DragMode implements Serializable {
    }

    public static class GameKey implements Serializable {

        public static class SingleKeyConfig implements Serializable {
        }
    }

    public static class AddGameKeyConfigPlaceHolder extends GameKeyConfig {
    }

    public static class HideGameKeyConfigPlaceHolder extends GameKeyConfig {
    }
}
