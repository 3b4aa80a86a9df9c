package com.prinono.cloud.core.utils;

import com.prinono.cloud.core.AppConfig;

import app.prefs.MmkvStore;

/**
 * Progress of the ad reward game per package, in seconds since the epoch and kept across
 * restarts: download clicked (dtime), installed (itime), launched (ltime). The game on display is
 * kept while its screen lives.
 */
public class ADActGameHelper {
    public static final String KEY_DOWNLOAD = "ad_act_game_download_";
    public static final String KEY_INSTALL = "ad_act_game_install_";
    public static final String KEY_LAUNCH = "ad_act_game_launch_";

    public static AppConfig.AdGameInfo currentGame;

    public static class ActGameInstallTimeInfo {
        public long dtime;
        public long itime;
        public long ltime;
    }

    /**
     * True once a download was started from the ad screen for this package.
     */
    public static boolean hasActRecord(String packageName) {
        return MmkvStore.getLong(KEY_DOWNLOAD + packageName, 0) > 0;
    }

    public static void recordDownload(String packageName, long seconds) {
        MmkvStore.putLong(KEY_DOWNLOAD + packageName, seconds);
    }

    public static void recordInstall(String packageName, long seconds) {
        MmkvStore.putLong(KEY_INSTALL + packageName, seconds);
    }

    public static void recordLaunch(String packageName, long seconds) {
        MmkvStore.putLong(KEY_LAUNCH + packageName, seconds);
    }

    public static ActGameInstallTimeInfo getInstallTimeInfo(String packageName) {
        ActGameInstallTimeInfo info = new ActGameInstallTimeInfo();
        info.dtime = MmkvStore.getLong(KEY_DOWNLOAD + packageName, 0);
        info.itime = MmkvStore.getLong(KEY_INSTALL + packageName, 0);
        info.ltime = MmkvStore.getLong(KEY_LAUNCH + packageName, 0);
        return info;
    }

    public static void setCurrentGame(AppConfig.AdGameInfo game) {
        currentGame = game;
    }

    public static void release() {
        currentGame = null;
    }
}
