/*
 * Holds the key-mapping state for one streamed game: built-in key-mouse and joystick configs, the
 * user's own configs, and which one is active in each control mode. loadConfigs rebuilds the lists
 * from GameConfigRepository and picks the active config from IDs saved in MmkvStore under
 * user-and-game keys. setCurrentConfig changes the choice, passes the mode to GameKeyManager and,
 * through saveCurrentConfigs, stores the choice and writes every user config as a JSON file per
 * game ID. Display preferences are plain MmkvStore booleans keyed by user ID, and mouse settings
 * are edited on the current config in memory. syncGameKeyFiles separately downloads and unzips the
 * shared config archive when its MD5 changes, and setGamePlayer must run before any call that
 * saves, because the save keys use gamePlayer.gameId.
 */
package com.prinono.cloud.view.game;

import android.os.Environment;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ld.playstream.R;
import com.ld.projectcore.base.application.BaseApplication;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.core.server.bean.GameKeyFileBean;
import com.prinono.cloud.core.server.bean.GameKeyFileGlobalBean;

import app.core.EnvironmentHelper;
import app.feature.ZipFileUtil;
import app.game.GameConfigRepository;
import app.game.GameKeyManager;
import app.network.ApiClient;
import app.network.ApiClient2;
import app.network.ApiObserver;
import app.prefs.MmkvStore;
import app.user.UserVipHelper;

import com.blankj.utilcode.util.FileUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.Request;
import okhttp3.Response;

import locale.LocaleUtils;

import app.util.AppContextHolder;

import app.log.Logger2;

public class GameConfigManager {

    /**
     * Single shared instance created at class load; its userId field is read from UserVipHelper at
     * that moment and not refreshed, so every user-keyed preference below uses that ID.
     */
    public static GameConfigManager INSTANCE = new GameConfigManager();
    public static final String LOG_TAG = "Game--GameConfigManager:";

    /**
     * The static paths are built at class load from the application's external files directory, so
     * BaseApplication must already exist when this class is first used. This one is the downloaded
     * archive whose MD5 syncGameKeyFiles compares with the server value.
     */
    public static final String GAME_CONFIG_FILE_PATH = BaseApplication.getInstance().getExternalFilesDir(null) + "/" + "pc_game_config.data";
    /**
     * Target of the unzipped archive; syncGameKeyFiles deletes it and unzips into it again after
     * each successful download.
     */
    public static final String GAME_CONFIG_DIR_PATH = BaseApplication.getInstance().getExternalFilesDir(null) + "/" + "pc_game_config/";

    /**
     * Root for configs written by writeConfigFiles: one subdirectory per game ID, one JSON file
     * per config name.
     */
    public static final String GAME_CONFIG_EX_DIR_PATH = BaseApplication.getInstance().getExternalFilesDir(null) + "/" + "pc_game_config_ex/";

    /**
     * Same layout as the private directory but under the shared Documents folder; used only when
     * writeConfigFiles is called with publicDir true.
     */
    public static final String GAME_CONFIG_EX_PUBLIC_DIR_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + "bralavan/pc_game_config_ex/";

    public GamePlayer gamePlayer;
    /**
     * Config last passed to setCurrentConfig with a non-null value; the click-mode, sensitivity
     * and move-model getters and setters act on it and fall back to fixed defaults while it is
     * null.
     */
    public GameKeyConfig currentConfig;
    /**
     * Selected config per control mode; getActiveConfig returns joyStickConfig when configMode is
     * 1 and keyMouseConfig otherwise.
     */
    public GameKeyConfig keyMouseConfig;
    public GameKeyConfig joyStickConfig;
    public GameKeyConfig defaultConfig;//默认手柄配置

    public GameKeyConfig extraConfig; //额外配置

    public String userId = UserVipHelper.getCurrentUserInfo().userId;

    /**
     * Built-in key-mouse configs of the loaded game, filled by loadConfigs from game configs whose
     * configModel is 0.
     */
    public List<GameKeyConfig> keyMouseConfigs = new ArrayList<>();

    /**
     * Built-in joystick configs; loadConfigs puts defaultConfig first, then game configs whose
     * configModel is 1.
     */
    public List<GameKeyConfig> joyStickConfigs = new ArrayList<>();
    //用户的自定义配置，需要持久化
    public Map<String, GameKeyConfig> userKeyMouseConfigs = new LinkedHashMap<>();
    /**
     * Both maps are keyed by keyConfigId, so putting the same config again replaces it rather than
     * adding a duplicate, and insertion order decides the order of the available-config lists.
     */
    public Map<String, GameKeyConfig> userJoyStickConfigs = new LinkedHashMap<>();
    public int configMode = 0; // 当前的控制模式，0-鼠标键盘，1-手柄

    /**
     * Default config first, then presets, then game configs for the key; nothing is deduplicated
     * across the three sources. getMouseKeyFlags and generateUniqueConfigName work on this
     * combined list.
     */
    public static List<GameKeyConfig> getAllConfigs(int gameKey) {
        List<GameKeyConfig> gameKeyConfigs = new ArrayList<>();
        gameKeyConfigs.add(GameConfigRepository.getDefaultConfig());
        gameKeyConfigs.addAll(GameConfigRepository.getPresetConfigs(gameKey));
        gameKeyConfigs.addAll(GameConfigRepository.getGameConfigs(gameKey));
        return gameKeyConfigs;
    }


    /**
     * 获取游戏配置，不包含默认手柄配置
     */
    public static List<GameKeyConfig> getGameConfigs(int gameKey) {
        List<GameKeyConfig> gameKeyConfigs = new ArrayList<>();
        gameKeyConfigs.addAll(GameConfigRepository.getPresetConfigs(gameKey));
        gameKeyConfigs.addAll(GameConfigRepository.getGameConfigs(gameKey));
        return gameKeyConfigs;
    }


    /**
     * Writes to the private directory only; the boolean result of writeConfigFiles is dropped.
     */
    public static void saveConfigs(int gameKey, List<GameKeyConfig> keyConfigs) {
        writeConfigFiles(gameKey, keyConfigs, false);
    }

    /**
     * Writes each config as Gson JSON to <dir>/<gameID>/<configName>, so two configs with the same
     * game ID and name overwrite each other. A directory that cannot be created is logged and
     * skipped; any exception stops the loop and returns false, leaving files already written in
     * place. The gameKey argument only feeds the closing log message.
     */
    public static boolean writeConfigFiles(int gameKey, List<GameKeyConfig> keyConfigs, boolean publicDir) {
        //自定义配置的路径
        FileUtils.createOrExistsDir(GAME_CONFIG_EX_DIR_PATH);
        // The private root above is created even when publicDir is true, and its result is not
        // checked; a real failure shows up per config below.
        try {
            for (GameKeyConfig gameKeyExConfig : keyConfigs) {

                // The subdirectory comes from each config's own gameID, not from the gameKey
                // argument.
                int newGameId = gameKeyExConfig.gameID;

                String gameConfigExVersionPath = GAME_CONFIG_EX_DIR_PATH + newGameId;

                if (publicDir) {
                    gameConfigExVersionPath = GAME_CONFIG_EX_PUBLIC_DIR_PATH + newGameId;
                }

                // createOrExistsDir also returns true when the directory already exists, so
                // existing files are simply overwritten.
                if (FileUtils.createOrExistsDir(gameConfigExVersionPath)) {
                    String jsonDocument = new Gson().toJson(gameKeyExConfig);
                    String jsonPath = gameConfigExVersionPath + "/" + gameKeyExConfig.configName;
                    // One stream per file, closed right after the write; an exception from the
                    // write jumps to the catch below and ends the whole loop.
                    FileOutputStream outputStream = new FileOutputStream(jsonPath);
                    outputStream.write(jsonDocument.getBytes());
                    outputStream.close();
                } else {
                    Logger2.error("GameKey--", "create dir failed:" + gameConfigExVersionPath);
                }
            }
        } catch (Exception e) {
            Logger2.error(LOG_TAG, e.toString());
            return false;
        }

        // An empty list writes nothing and logs nothing, and the method still returns true.
        if (!keyConfigs.isEmpty()) {
            Logger2.info(LOG_TAG, AppContextHolder.appContext.getString(R.string.game_config_tips, gameKey + "", ""));
        }
        return true;
    }


    public static GameConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * 保证名称的唯一性，比如xxx-1,如果存在xxx，则名称为xxx-1, 如果存在xxx-1，则名称为xxx-2
     */
    public String generateUniqueConfigName(GameKeyConfig gameKeyConfig) {
        // Builds a candidate from the name's numeric tail and keeps incrementing until no name in
        // getAllConfigs for that game matches. Example: "Map" gives "Map-1", or "Map-2" if "Map-1"
        // is taken; "Map-3" is first tried as itself and becomes "Map-4" when taken; "A-b" has a
        // non-numeric tail and gives "A-b-1".
        String copiedName = gameKeyConfig.configName;
        List<GameKeyConfig> gameKeyConfigs = getAllConfigs(gameKeyConfig.gameID);
        ArrayList<String> fixNameList = new ArrayList<>();
        for (GameKeyConfig fixItem : gameKeyConfigs) {
            fixNameList.add(fixItem.configName);
        }
        //判断名称的格式(asdjfkl-1)这种格式
        int lastIndexOfHyphen = copiedName.lastIndexOf("-");
        // Only the last hyphen counts, so "a-b-2" splits into base "a-b" and number 2.
        boolean containsHyphen = lastIndexOfHyphen != -1;
        // -1 marks that no numeric tail was found; a parse failure is swallowed and leaves it at
        // -1.
        int uniqueInt = -1;
        if (containsHyphen) {
            String uniquePart = copiedName.substring(lastIndexOfHyphen + 1);
            try {
                uniqueInt = Integer.parseInt(uniquePart);
            } catch (Exception ignore) {
            }
        }
        // Candidate for a name without a numeric tail: the whole name plus "-1".
        String copiedNamePrefix = copiedName + "-1";
        if (uniqueInt != -1) {
            // Rebuilding from the parsed number normalises the tail, so "Map-03" is tried as
            // "Map-3".
            copiedNamePrefix = copiedName.substring(0, lastIndexOfHyphen) + "-" + uniqueInt;
        } else {
            uniqueInt = 1;
            // Without a numeric tail any hyphen belongs to the base name, so later candidates
            // append the counter to the full name.
            containsHyphen = false;
        }
        boolean existsFixName = fixNameList.contains(copiedNamePrefix);
        // Ends because the name list is finite and each pass tries a new number.
        while (existsFixName) {//从1开始计数，
            uniqueInt++;
            if (containsHyphen) {
                copiedNamePrefix = copiedName.substring(0, lastIndexOfHyphen) + "-" + uniqueInt;
            } else {
                copiedNamePrefix = copiedName + "-" + uniqueInt;
            }
            existsFixName = fixNameList.contains(copiedNamePrefix);
        }
        return copiedNamePrefix;
    }

    /**
     * If the removed ID is the key-mouse selection, the first built-in key-mouse config takes its
     * place, or null when there is none; in every other case the joystick selection is reset to
     * defaultConfig. The ID is then dropped from both user maps and from the repository before the
     * state is saved.
     */
    public void removeConfig(String configID) {
        if (keyMouseConfig != null && keyMouseConfig.keyConfigId.equals(configID)) {
            keyMouseConfig = null;
            //重新选择一个配置,不影响手柄
            if (!keyMouseConfigs.isEmpty()) {
                keyMouseConfig = keyMouseConfigs.get(0);
            }
        } else {
            joyStickConfig = defaultConfig;
        }
        if (userKeyMouseConfigs.containsKey(configID)) {
            userKeyMouseConfigs.remove(configID);
        }
        if (userJoyStickConfigs.containsKey(configID)) {
            userJoyStickConfigs.remove(configID);
        }
        //先删除再保存
        GameConfigRepository.removeConfig(configID);
        // Saving also stores the replacement selection IDs under the current game's keys and
        // rewrites the files of the remaining user configs.
        saveCurrentConfigs();
    }


    /**
     * Stores under keys of the form <userId>_<gameId>_<name>, so gamePlayer must be set. The mode
     * is always written, but each selection ID only when non-null, so a null selection leaves the
     * previously stored ID in place. Then every user config is rewritten to the private directory,
     * joystick configs before key-mouse ones.
     */
    public void saveCurrentConfigs() {
        MmkvStore.putInt(userId + "_" + gamePlayer.gameId + "_currentConfigMode", configMode);
        if (keyMouseConfig != null) {
            MmkvStore.putString(userId + "_" + gamePlayer.gameId + "_currentKeyMouseConfig", keyMouseConfig.keyConfigId);
        }
        if (joyStickConfig != null) {
            MmkvStore.putString(userId + "_" + gamePlayer.gameId + "_currentJoyStickConfig", joyStickConfig.keyConfigId);
        }
        List<GameKeyConfig> userConfigs = new ArrayList<>();
        userConfigs.addAll(userJoyStickConfigs.values());
        userConfigs.addAll(userKeyMouseConfigs.values());
        GameConfigManager.saveConfigs(gamePlayer.gameId, userConfigs);
    }

    /**
     * Stored per user, not per game; isAllowZoom reads it back with a default of true.
     */
    public void setAllowZoom(boolean allowZoom) {
        MmkvStore.putBoolean(userId + "_isAllowZoom", allowZoom);
    }

    public void setCurrentConfig(GameKeyConfig gameKeyConfig) {
        setCurrentConfig(gameKeyConfig, true);
    }

    /**
     * save false makes a choice that is not the user's (loadConfigs' fallbacks): it is not
     * persisted, so it never wins over the game's own map at a later load.
     */
    public void setCurrentConfig(GameKeyConfig gameKeyConfig, boolean save) {
        // Null clears only the key-mouse slot and resets the mode to 0; currentConfig and
        // joyStickConfig keep their values, and nothing is passed on or saved.
        if (gameKeyConfig == null) {
            keyMouseConfig = null;
            configMode = 0;
        } else {
            currentConfig = gameKeyConfig;
            configMode = currentConfig.configModel;
            // configModel 1 fills the joystick slot; every other value goes to the key-mouse slot.
            if (gameKeyConfig.configModel == 1) {
                joyStickConfig = gameKeyConfig;
            } else {
                keyMouseConfig = gameKeyConfig;
            }
            //更新用户配置表
            boolean userConfig = isUserConfig(gameKeyConfig);
            if (userConfig) {
                if (gameKeyConfig.configModel == 1) {
                    userJoyStickConfigs.put(gameKeyConfig.keyConfigId, gameKeyConfig);
                } else {
                    userKeyMouseConfigs.put(gameKeyConfig.keyConfigId, gameKeyConfig);
                }
            }
        }
        // Only a non-null config pushes the mode to GameKeyManager and, when save is set, persists.
        if (gameKeyConfig != null) {
            GameKeyManager.setControlMode(configMode);
            if (save) {
                saveCurrentConfigs();
            }
        }
    }

    public void setGameMute(boolean bl) {
        MmkvStore.putBoolean(userId + "_isGameMute", bl);
    }

    /**
     * Shares the player with GameKeyManager; saveCurrentConfigs, and therefore setCurrentConfig
     * with save true, need this set first.
     */
    public void setGamePlayer(GamePlayer player) {
        gamePlayer = player;
        GameKeyManager.player = player;
    }

    /**
     * Stores the enum ordinal on the current config in memory only; it reaches disk when that
     * object is a user config and saveCurrentConfigs runs. getMouseLeftClickMode maps it back by
     * ordinal.
     */
    public void setMouseLeftClickMode(ScreenClickToMouseMode gameControlMode) {
        if (currentConfig != null) {
            currentConfig.mouseLClickModel = gameControlMode.ordinal();
        }
    }

    /**
     * In-memory only, like the click modes; ignored while no config is current.
     */
    public void setSensitivity(int sensitivity) {
        if (currentConfig != null) {
            currentConfig.sensitivity = sensitivity;
        }
    }

    /**
     * 设置鼠标相对和绝对移动
     *
     * @param bl true:相对 false:绝对
     */
    public void setMouseMoveModel(boolean bl) {
        if (currentConfig != null) {
            // 1 means relative and 0 absolute, the same encoding isMouseMoveModel reads.
            currentConfig.mouseMoveModel = bl ? 1 : 0;
        }
    }

    public void setShowNetDelay(boolean show) {
        MmkvStore.putBoolean(userId + "_showNetDelay", show);
    }

    public void setMouseRightClickMode(ScreenClickToMouseMode gameControlMode) {
        if (currentConfig != null) {
            currentConfig.mouseRClickModel = gameControlMode.ordinal();
        }
    }

    public void setShowKeyDesc(boolean show) {
        MmkvStore.putBoolean(userId + "_show_key_desc", show);
    }

    /**
     * 显示虚拟鼠标
     */
    public void setShowVirtualMouse(boolean show) {
        MmkvStore.putBoolean(userId + "_isShowVirtualMouse", show);
    }

    /**
     * Defaults to showing the delay when the preference was never set.
     */
    public boolean isShowNetDelay() {
        return MmkvStore.getBoolean(userId + "_showNetDelay", true);
    }

    /**
     * Bit flags: 1 when the config has a show-mouse key, 2 when it has a switch-mouse key marked
     * as shown, 4 when getAllConfigs for its game holds more than one entry. That list always
     * starts with the default config, so bit 4 means at least one preset or game config exists.
     * Example: both keys shown plus one preset gives 1 + 2 + 4 = 7.
     */
    public int getMouseKeyFlags(GameKeyConfig keyConfig) {
        int mouseKeyFlag = 0;

        if (keyConfig.showMouseKey != null) {
            mouseKeyFlag += 1;
        }
        if (keyConfig.switchMouseKey != null && keyConfig.showSwitchMouseKey) {
            mouseKeyFlag += 2;
        }
        List<GameKeyConfig> gameKeyConfigs = getAllConfigs(keyConfig.gameID);
        if (gameKeyConfigs.size() > 1) {
            mouseKeyFlag += 4;
        }
        return mouseKeyFlag;
    }

    /**
     * Returns a detached copy with a unique name and a fresh ID from makeConfigID, with
     * isServerConfig taken from the source. It is not added to any list or saved here;
     * setCurrentConfig adds it to a user map when its ID starts with the current user's ID.
     */
    public GameKeyConfig copyConfig(GameKeyConfig copyConfig) {
        String copiedName = generateUniqueConfigName(copyConfig);
        GameKeyConfig newGameKeyConfig = copyConfig.copy();
        newGameKeyConfig.configName = copiedName;
        newGameKeyConfig.keyConfigId = newGameKeyConfig.makeConfigID();
        newGameKeyConfig.isServerConfig = copyConfig.isServerConfig;
        return newGameKeyConfig;
    }

    /**
     * Key-mouse configs first, then joystick ones, each in map insertion order.
     */
    public List<GameKeyConfig> getUserConfigs() {
        List<GameKeyConfig> userConfigs = new ArrayList<>();
        userConfigs.addAll(userKeyMouseConfigs.values());
        userConfigs.addAll(userJoyStickConfigs.values());
        return userConfigs;
    }

    //获取手柄配置，默认的内置配置一直存在，自定义的手柄配置也一直存在
    public List<GameKeyConfig> getAvailableJoyStickConfigs() {
        // Built-in entries come first, with defaultConfig at index 0 after loadConfigs, followed
        // by the user's joystick configs.
        List<GameKeyConfig> name = new ArrayList<>();
        name.addAll(joyStickConfigs);
        name.addAll(userJoyStickConfigs.values());
        return name;
    }

    //获取键鼠配置，默认的键鼠内置配置可能不存在
    public List<GameKeyConfig> getAvailableKeyMouseConfigs() {
        // Built-in key-mouse configs first; when the game has none, only the user's configs
        // remain.
        List<GameKeyConfig> name = new ArrayList<>();
        name.addAll(keyMouseConfigs);
        name.addAll(userKeyMouseConfigs.values());
        return name;
    }

    /**
     * Any configMode other than 1 counts as key-mouse.
     */
    public GameKeyConfig getActiveConfig() {
        if (configMode == 1) {
            return joyStickConfig;
        }
        return keyMouseConfig;
    }

    public GameKeyConfig getExtraConfig() {
        return extraConfig;
    }

    public GamePlayer getGamePlayer() {
        return gamePlayer;
    }

    /**
     * Defaults to capturing the cursor when no config is active.
     */
    public boolean isCaptureCursor() {
        GameKeyConfig activeConfig = getActiveConfig();
        if (activeConfig != null) {
            return activeConfig.useCaptureCursor;
        }
        return true;
    }

    public GameKeyConfig getDefaultConfig() {
        return defaultConfig;
    }

    public List<GameKeyConfig> getKeyMouseConfigs() {
        return keyMouseConfigs;
    }

    /**
     * Returns Click when no config is current; the stored value must be an ordinal of the enum (0
     * to 2), otherwise the array lookup throws.
     */
    public ScreenClickToMouseMode getMouseLeftClickMode() {
        if (currentConfig == null) return ScreenClickToMouseMode.Click;
        return ScreenClickToMouseMode.values()[currentConfig.mouseLClickModel];
    }


    /**
     * @return true 获取y轴方向灵敏度， false 获取x轴方向灵敏度
     */
    public int getMoveSensitivity(boolean yDirection) {
        // Both axes fall back to 50 when no config is current.
        if (currentConfig != null) {
            return yDirection ? currentConfig.moveYSensitivity : currentConfig.moveXSensitivity;
        } else {
            return 50;
        }
    }

    public ScreenClickToMouseMode getMouseRightClickMode() {
        // Right click defaults to LongPress, unlike the Click default for the left button.
        if (currentConfig == null) return ScreenClickToMouseMode.LongPress;
        return ScreenClickToMouseMode.values()[currentConfig.mouseRClickModel];
    }

    /**
     * Downloads the config archive only when the local file's MD5 differs from the server's
     * configValue. It then replaces GAME_CONFIG_DIR_PATH with the unzipped contents. The download
     * runs synchronously inside onNext. Debug mode uses the global list and picks an entry by
     * country. onUpdated runs on that thread once new files are unzipped.
     */
    public void syncGameKeyFiles(Runnable onUpdated) {
        //增加目录创建
        if (!FileUtils.createOrExistsDir(GAME_CONFIG_DIR_PATH)) {
            // A failure is only logged; the sync still goes on.
            Logger2.error(LOG_TAG, "create config dir failed.");
        }

        // Both branches do the same MD5 check, download and unzip; the debug branch first picks
        // one entry from a global list, the other branch receives a single entry.
        if (EnvironmentHelper.isDebugMode()) {
            ApiClient.getInstance().getGameKeyGlobal()
                    .subscribeOn(Schedulers.computation())
                    .subscribe(new ApiObserver<ApiResponse<List<GameKeyFileGlobalBean>>>() {
                        @Override
                        public void onNext(@NonNull ApiResponse<List<GameKeyFileGlobalBean>> listApiResponse) {
                            Logger2.info(LOG_TAG, "global success pcGameConfig: " + listApiResponse);
                            if (!listApiResponse.isSuccess()) return;

                            // A saved app locale, when present, overrides the device default for
                            // choosing the entry.
                            String countryCode = LocaleUtils.getDefaultLocale().getCountry();
                            Locale savedLocale = LocaleUtils.getSavedLocale();

                            if (savedLocale != null) {
                                countryCode = savedLocale.getCountry();
                            }
                            GameKeyFileGlobalBean choiceGameConfig = null;
                            GameKeyFileGlobalBean defaultGlobalConfig = null;
                            // Stops at the first entry whose language matches the country; until
                            // then the last entry with an empty language is kept as fallback.
                            // Example: country "KR" with entries "" and "ko_KR" picks "ko_KR";
                            // country "FR" picks the "" entry; with neither, nothing is
                            // downloaded.
                            for (GameKeyFileGlobalBean globalBean : listApiResponse.data) {
                                if (globalBean.language.isEmpty()) {
                                    defaultGlobalConfig = globalBean;
                                }
                                if (countryCode.equals("TW") && globalBean.language.equals("zh_TW")) {
                                    choiceGameConfig = globalBean;
                                    break;
                                } else if (countryCode.equals("KR") && globalBean.language.equals("ko_KR")) {
                                    choiceGameConfig = globalBean;
                                    break;
                                } else if (countryCode.equals("VN") && globalBean.language.equals("vi_VN")) {
                                    choiceGameConfig = globalBean;
                                    break;
                                } else if (countryCode.equals("TH") && globalBean.language.equals("th_TH")) {
                                    choiceGameConfig = globalBean;
                                    break;
                                } else if (countryCode.equals("JP") && globalBean.language.equals("ja_JP")) {
                                    choiceGameConfig = globalBean;
                                    break;
                                }
                            }
                            if (choiceGameConfig == null) {
                                choiceGameConfig = defaultGlobalConfig;
                            }
                            if (choiceGameConfig == null) {
                                Logger2.error(LOG_TAG, "query global config error.");
                                return;
                            }
                            String configFilePath = GAME_CONFIG_FILE_PATH;
                            // With no local archive the hash string stays empty, so any non-empty
                            // configValue leads to a download.
                            String mdString = "";
                            if (FileUtils.isFileExists(configFilePath)) {
                                mdString = FileUtils.getFileMD5ToString(configFilePath);
                            }
                            if (mdString.equalsIgnoreCase(choiceGameConfig.configValue)) {
                                //数值一样，不进行处理
                                return;
                            }

                            // configKey is used as the download URL and configValue as the
                            // expected MD5 of the archive.
                            Request request = new Request.Builder().url(choiceGameConfig.configKey).build();
                            // Runs synchronously on the observer's thread, and try-with-resources
                            // closes the response. A non-successful status leaves both the archive
                            // and the unzipped files untouched.
                            try (Response response = ApiClient2.buildClient().newCall(request).execute()) {
                                if (response.isSuccessful()) {
                                    InputStream is = Objects.requireNonNull(response.body()).byteStream();
                                    File file = new File(configFilePath);
                                    // The old archive is removed before the new one is written at
                                    // the same path.
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    FileOutputStream fos = new FileOutputStream(file);
                                    int len;
                                    byte[] buffer = new byte[2048];//直接从inputStream字节流写硬盘
                                    try {
                                        while ((len = is.read(buffer)) != -1) {
                                            fos.write(buffer, 0, len);
                                        }
                                        fos.flush();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        return;
                                    } finally {
                                        fos.close();
                                    }
                                    //下载成功，开始解压缩
                                    if (FileUtils.isFileExists(GAME_CONFIG_DIR_PATH)) {
                                        // Clearing the directory first keeps files that are absent
                                        // from the new archive from lingering.
                                        FileUtils.delete(GAME_CONFIG_DIR_PATH);
                                    }
                                    ZipFileUtil.unzip(new File(GAME_CONFIG_FILE_PATH), GAME_CONFIG_DIR_PATH);
                                    onUpdated.run();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Logger2.info(LOG_TAG, "failure pcGameConfig error: " + e);
                        }
                    });
        } else {
            ApiClient.getInstance().getGameKeys()
                    .subscribeOn(Schedulers.computation())
                    .subscribe(new ApiObserver<ApiResponse<GameKeyFileBean>>() {
                        @Override
                        public void onNext(@NonNull ApiResponse<GameKeyFileBean> listApiResponse) {
                            Logger2.info(LOG_TAG, "queryGameKeyFile success pcGameConfig: " + listApiResponse);
                            if (!listApiResponse.isSuccess()) return;
                            String configFilePath = GAME_CONFIG_FILE_PATH;
                            String mdString = "";
                            if (FileUtils.isFileExists(configFilePath)) {
                                mdString = FileUtils.getFileMD5ToString(configFilePath);
                            }
                            // Hex letter case is ignored in the comparison; a match is logged and
                            // ends the sync.
                            if (mdString.equalsIgnoreCase(listApiResponse.data.configValue)) {
                                //数值一样，不进行处理
                                Logger2.info(LOG_TAG, "queryGameKeyFile fail equalsIgnoreCase md5=%s configValue=%s", mdString, listApiResponse.data.configValue);
                                return;
                            }

                            Request request = new Request.Builder().url(listApiResponse.data.configKey).build();
                            try (Response response = ApiClient2.buildClient().newCall(request).execute()) {
                                if (response.isSuccessful()) {
                                    InputStream is = Objects.requireNonNull(response.body()).byteStream();
                                    File file = new File(configFilePath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    FileOutputStream fos = new FileOutputStream(file);
                                    int len;
                                    byte[] buffer = new byte[2048];//直接从inputStream字节流写硬盘
                                    try {
                                        while ((len = is.read(buffer)) != -1) {
                                            fos.write(buffer, 0, len);
                                        }
                                        fos.flush();
                                    } catch (IOException e) {
                                        Logger2.info(LOG_TAG, "queryGameKeyFile fail equalsIgnoreCase error: " + e);
                                        return;
                                    } finally {
                                        fos.close();
                                    }
                                    //下载成功，开始解压缩
                                    if (FileUtils.isFileExists(GAME_CONFIG_DIR_PATH)) {
                                        FileUtils.delete(GAME_CONFIG_DIR_PATH);
                                    }
                                    ZipFileUtil.unzip(new File(GAME_CONFIG_FILE_PATH), GAME_CONFIG_DIR_PATH);
                                    onUpdated.run();
                                }
                            } catch (IOException e) {
                                Logger2.info(LOG_TAG, "queryGameKeyFile fail equalsIgnoreCase error: " + e);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Logger2.info(LOG_TAG, "queryGameKeyFile failure pcGameConfig error: " + e);
                        }
                    });
        }
    }


    public boolean isAllowZoom() {
        return MmkvStore.getBoolean(userId + "_isAllowZoom", true);
    }

    /**
     * No active config counts as key-mouse mode.
     */
    public boolean isKeyMouseMode() {
        return getActiveConfig() == null || getActiveConfig().configModel == 0;
    }


    /**
     * Ownership is decided by ID prefix using the user read at call time, whereas the preference
     * keys use the userId captured when INSTANCE was built.
     */
    public boolean isUserConfig(GameKeyConfig configModel) {
        return configModel.keyConfigId.startsWith(UserVipHelper.getCurrentUserInfo().userId);
    }


    public boolean isGameMute() {
        return MmkvStore.getBoolean(userId + "_isGameMute", false);
    }

    /**
     * Relative movement is reported while no config is current.
     */
    public boolean isMouseMoveModel() {
        if (currentConfig == null) {
            return true;
        } else {
            return currentConfig.mouseMoveModel == 1;
        }
    }

    public boolean isShowKeyDesc() {
        return MmkvStore.getBoolean(userId + "_show_key_desc", true);
    }

    /**
     * 是否显示虚拟鼠标
     *
     * @return true显示，false不显示
     */
    public boolean isShowVirtualMouse() {
        return MmkvStore.getBoolean(userId + "_isShowVirtualMouse", false);
    }

    /**
     * Rebuilds all config state for a game, then picks the active config in a fixed order: saved
     * user key-mouse ID, saved user joystick ID, saved built-in key-mouse ID, saved
     * default-joystick ID, then fallbacks that are not saved. gameKeySupport bit 1 gates the
     * key-mouse steps and bit 2 the joystick steps. A pick found from a saved ID goes through
     * setCurrentConfig(item) and is saved again, which needs gamePlayer set, since the player
     * argument is not stored here.
     */
    public void loadConfigs(GamePlayer player) {
        // Each later step tests currentConfig == null to learn whether an earlier step already
        // chose.
        currentConfig = null;
        GameConfigRepository gameConfigRepository = new GameConfigRepository();
        defaultConfig = GameConfigRepository.getDefaultConfig();
        keyMouseConfigs.clear();
        joyStickConfigs.clear();
        // The default joystick config heads the list even for games without joystick support.
        joyStickConfigs.add(defaultConfig);

        gameConfigRepository = new GameConfigRepository();
        List<GameKeyConfig> gameKeyConfigs = GameConfigRepository.getGameConfigs(player.gameId);
        for (GameKeyConfig item : gameKeyConfigs) {
            // Configs whose configModel is neither 0 nor 1 are left out of both lists.
            if (item.configModel == 0) {
                keyMouseConfigs.add(item);
            } else if (item.configModel == 1) {
                joyStickConfigs.add(item);
            }
        }
        GameConfigRepository extraConfigRepository = new GameConfigRepository();
        extraConfig = extraConfigRepository.getExtraConfig();


        GameConfigRepository userKeyMouseConfigRepository = new GameConfigRepository();
        // false loads the key-mouse user configs and true the joystick ones; the maps are
        // replaced, not merged with what was held before.
        userKeyMouseConfigs = GameConfigRepository.getConfigMap(false);

        GameConfigRepository userJoyStickConfigRepository = new GameConfigRepository();
        userJoyStickConfigs = GameConfigRepository.getConfigMap(true);

        // IDs last stored by saveCurrentConfigs for this user and game; they are matched against
        // keyConfigId in the steps below.
        String keyMouseConfigId = MmkvStore.getString(userId + "_" + player.gameId + "_currentKeyMouseConfig", "");
        String joyStickConfigId = MmkvStore.getString(userId + "_" + player.gameId + "_currentJoyStickConfig", "");
        //读取最近使用的配置
        configMode = MmkvStore.getInt(userId + "_" + player.gameId + "_currentConfigMode", -1);
        if (configMode == -1) {
            // Without a saved mode, support 1 or 3 starts in key-mouse mode (0) and any other
            // value in joystick mode (1); for example, support 2 gives 1.
            configMode = (player.gameKeySupport == 1 || player.gameKeySupport == 3) ? 0 : 1;
        }
        // The labeled blocks let each search leave its loop with one jump as soon as a match is
        // selected.
        findKeyMouse:
        {
            if ((player.gameKeySupport & 1) != 0) {
                for (GameKeyConfig item : userKeyMouseConfigs.values()) {
                    if (item.keyConfigId.equals(keyMouseConfigId)) {
                        setCurrentConfig(item);
                        break findKeyMouse;
                    }
                }
            }
        }
        findJoyStick:
        {
            if (currentConfig == null && (player.gameKeySupport & 2) != 0) {
                for (GameKeyConfig item : userJoyStickConfigs.values()) {
                    if (item.keyConfigId.equals(joyStickConfigId)) {
                        setCurrentConfig(item);
                        break findJoyStick;
                    }
                }
            }
        }
        findGameKey:
        {
            if (currentConfig == null && (player.gameKeySupport & 1) != 0) {
                for (GameKeyConfig item : keyMouseConfigs) {
                    if (item.keyConfigId.equals(keyMouseConfigId)) {
                        setCurrentConfig(item);
                        break findGameKey;
                    }
                }
            }
        }
        if (currentConfig == null && (player.gameKeySupport & 2) != 0) {
            if (defaultConfig.keyConfigId.equals(joyStickConfigId)) {
                setCurrentConfig(defaultConfig);
            }
        }
        // Game ID 1711276032 skips both automatic fallbacks and keeps only a saved choice or the
        // last step. The fallbacks are not the user's choice and are not persisted, so the game's
        // own map, once downloaded, is chosen at the next load.
        if (currentConfig == null && (player.gameKeySupport & 1) != 0 && player.gameId != 1711276032) {
            // Only the first built-in key-mouse config is taken.
            for (GameKeyConfig item : keyMouseConfigs) {
                setCurrentConfig(item, false);
                break;
            }
        }
        if (currentConfig == null && (player.gameKeySupport & 2) != 0 && player.gameId != 1711276032) {
            setCurrentConfig(defaultConfig, false);
        }
        // Last resort: a joystick-only game (support exactly 2) gets the default joystick config
        // without saving; otherwise setCurrentConfig(null) clears the key-mouse slot and sets mode
        // 0, and nothing reaches GameKeyManager. Example: the game excluded above, with support 3
        // and no saved choice, ends here with null.
        if (currentConfig == null) {
            if (player.gameKeySupport == 2) {
                setCurrentConfig(defaultConfig, false);
            } else {
                setCurrentConfig(null);
            }
        }
    }



    /**
     * The ordinals of these constants are stored in a config's mouseLClickModel and
     * mouseRClickModel, so reordering or inserting values changes the meaning of stored configs.
     */
    public enum ScreenClickToMouseMode {
        None,
        Click,
        LongPress,
    }


}
