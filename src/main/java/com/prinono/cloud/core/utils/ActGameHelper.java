package com.prinono.cloud.core.utils;

import com.blankj.utilcode.util.AppUtils;

import app.prefs.MmkvStore;

/**
 * Progress of the VIP event game per package, in seconds since the epoch and kept across
 * restarts: when the user started the download, opened the game and last submitted.
 */
public class ActGameHelper {
    public static final String KEY_START = "act_game_start_";
    public static final String KEY_DOWNLOAD = "act_game_download_";
    public static final String KEY_OPEN = "act_game_open_";
    public static final String KEY_SUBMIT = "act_game_submit_";

    public static class ActGameInstallTimeInfo {
        public long downloadTime;
        public long openTime;
        public long submitTime;
    }

    /**
     * The times live in MmkvStore, which the application opens at start; nothing to load here.
     */
    public static void init() {
    }

    public static boolean isInstalled(String packageName) {
        return packageName != null && AppUtils.isAppInstalled(packageName);
    }

    public static boolean isGameStarted(String packageName) {
        return MmkvStore.getLong(KEY_START + packageName, 0) > 0;
    }

    public static void saveStartTime(String packageName, long seconds) {
        MmkvStore.putLong(KEY_START + packageName, seconds);
    }

    public static void saveDownloadTime(String packageName, long seconds) {
        MmkvStore.putLong(KEY_DOWNLOAD + packageName, seconds);
    }

    public static void saveOpenTime(String packageName, long seconds) {
        MmkvStore.putLong(KEY_OPEN + packageName, seconds);
    }

    public static void saveSubmitTime(String packageName, long seconds) {
        MmkvStore.putLong(KEY_SUBMIT + packageName, seconds);
    }

    public static ActGameInstallTimeInfo getInstallTimeInfo(String packageName) {
        ActGameInstallTimeInfo info = new ActGameInstallTimeInfo();
        info.downloadTime = MmkvStore.getLong(KEY_DOWNLOAD + packageName, 0);
        info.openTime = MmkvStore.getLong(KEY_OPEN + packageName, 0);
        info.submitTime = MmkvStore.getLong(KEY_SUBMIT + packageName, 0);
        return info;
    }
}
