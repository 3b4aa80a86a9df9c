package app.game;

import com.google.gson.Gson;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.log.Logger2;

/**
 * Reads key configs from disk. Built-in configs come from the server's archive, unzipped into
 * GAME_CONFIG_DIR_PATH: default.json (the default gamepad map), extra.json (the template a new
 * user config starts from), preset/*.json (maps offered for every game) and <gameID>/*.json (maps
 * of one game). User configs are the JSON files GameConfigManager writes under
 * GAME_CONFIG_EX_DIR_PATH/<gameID>/.
 */
public class GameConfigRepository {
    public static final String TAG = "Game--GameConfigRepository:";
    public static final String DEFAULT_CONFIG_ID = "default_joystick";

    /**
     * Never null: without a downloaded archive an empty gamepad map stands in.
     */
    public static GameKeyConfig getDefaultConfig() {
        GameKeyConfig config = readConfig(new File(GameConfigManager.GAME_CONFIG_DIR_PATH, "default.json"));
        if (config == null) {
            config = new GameKeyConfig();
            config.keyConfigId = DEFAULT_CONFIG_ID;
            config.configName = "Gamepad";
            config.configModel = 1;
        }
        config.isServerConfig = true;
        return config;
    }

    public static List<GameKeyConfig> getPresetConfigs(int gameKey) {
        List<GameKeyConfig> configs = readDir(new File(GameConfigManager.GAME_CONFIG_DIR_PATH, "preset"));
        for (GameKeyConfig config : configs) {
            config.gameID = gameKey;
            config.isServerConfig = true;
        }
        return configs;
    }

    public static List<GameKeyConfig> getGameConfigs(int gameKey) {
        List<GameKeyConfig> configs = readDir(new File(GameConfigManager.GAME_CONFIG_DIR_PATH, String.valueOf(gameKey)));
        for (GameKeyConfig config : configs) {
            config.gameID = gameKey;
            config.isServerConfig = true;
        }
        return configs;
    }

    /**
     * The user configs of the current game, keyed by keyConfigId: the gamepad ones when joyStick
     * is true, the key and mouse ones otherwise.
     */
    public static Map<String, GameKeyConfig> getConfigMap(boolean joyStick) {
        Map<String, GameKeyConfig> map = new LinkedHashMap<>();
        GameConfigManager manager = GameConfigManager.getInstance();
        if (manager.gamePlayer == null) {
            return map;
        }
        for (GameKeyConfig config : readDir(new File(GameConfigManager.GAME_CONFIG_EX_DIR_PATH, String.valueOf(manager.gamePlayer.gameId)))) {
            if ((config.configModel == 1) == joyStick && manager.isUserConfig(config)) {
                map.put(config.keyConfigId, config);
            }
        }
        return map;
    }

    /**
     * Deletes the user config file holding configID, in whichever game directory it is.
     */
    public static void removeConfig(String configID) {
        File[] games = new File(GameConfigManager.GAME_CONFIG_EX_DIR_PATH).listFiles();
        if (games == null) {
            return;
        }
        for (File game : games) {
            File[] files = game.listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                GameKeyConfig config = readConfig(file);
                if (config != null && configID.equals(config.keyConfigId) && !file.delete()) {
                    Logger2.error(TAG, "delete failed:" + file);
                }
            }
        }
    }

    public GameKeyConfig getExtraConfig() {
        GameKeyConfig config = readConfig(new File(GameConfigManager.GAME_CONFIG_DIR_PATH, "extra.json"));
        if (config == null) {
            config = new GameKeyConfig();
        }
        GameConfigManager manager = GameConfigManager.getInstance();
        if (manager.gamePlayer != null) {
            config.gameID = manager.gamePlayer.gameId;
        }
        config.configModel = 0;
        return config;
    }

    public static List<GameKeyConfig> readDir(File dir) {
        List<GameKeyConfig> configs = new ArrayList<>();
        File[] files = dir.listFiles(File::isFile);
        if (files == null) {
            return configs;
        }
        Arrays.sort(files);
        for (File file : files) {
            GameKeyConfig config = readConfig(file);
            if (config != null) {
                configs.add(config);
            }
        }
        return configs;
    }

    public static GameKeyConfig readConfig(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new Gson().fromJson(new String(data, 0, read, StandardCharsets.UTF_8), GameKeyConfig.class);
        } catch (IOException | RuntimeException e) {
            Logger2.error(TAG, "read " + file + " failed: " + e);
            return null;
        }
    }
}
