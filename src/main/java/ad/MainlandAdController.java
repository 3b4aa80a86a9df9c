package ad;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.log.Logger2;
import app.prefs.MmkvStore;
import app.script.ScriptController;
import app.script.ScriptQueryBridge;
import app.util.Invokers;

/**
 * The regional build's rewarded-ad controller. It counts, per user and per day, the ad videos
 * watched and the ad games played. This build carries no ad network, so the rewarded ad answers
 * every request with no ad (a null reward) and the ad list is empty.
 */
public class MainlandAdController implements ScriptController, ScriptQueryBridge {
    public static final String TAG = "AD--MainlandAdController:";
    public static final String NO_AD = "no_ad";

    private final List<String> adList = new ArrayList<>();

    public void init() {
        Logger2.log(TAG, "init");
    }

    private static String dayKey(String kind, String userId) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return "ad_" + kind + "_" + userId + "_" + day;
    }

    @Override
    public void reset(String userId) {
        MmkvStore.putInt(dayKey("video", userId), 0);
        MmkvStore.putInt(dayKey("game", userId), 0);
    }

    /**
     * Sets today's video count, e.g. to the daily limit when the server says it is reached.
     */
    @Override
    public void setVideoThreshold(String userId, int count) {
        MmkvStore.putInt(dayKey("video", userId), count);
    }

    @Override
    public int getVideoCount(String userId) {
        return MmkvStore.getInt(dayKey("video", userId), 0);
    }

    @Override
    public int getGameCount(String userId) {
        return MmkvStore.getInt(dayKey("game", userId), 0);
    }

    @Override
    public void increaseGameCount(String userId) {
        MmkvStore.putInt(dayKey("game", userId), getGameCount(userId) + 1);
    }

    @Override
    public ScriptQueryBridge getRewardedAd() {
        return this;
    }

    /**
     * No ad network here: the callback gets no reward and the NO_AD code.
     */
    @Override
    public void show(Activity context, Invokers.Invoker2<Map<String, Object>, Object> callback) {
        Logger2.log(TAG, "show rewarded ad: no ad");
        callback.invoke(null, NO_AD);
    }

    @Override
    public ScriptQueryBridge getAdLoader() {
        return this;
    }

    /**
     * No ad network here: the callback gets no ad and the NO_AD code.
     */
    @Override
    public void load(Activity context, Invokers.Invoker2<String, Object> callback) {
        callback.invoke(null, NO_AD);
    }

    /**
     * Nothing to preload without an ad network.
     */
    @Override
    public void preload() {
        Logger2.log(TAG, "preload: no ad network");
    }

    @Override
    public void setFileLoop(String fileName, int newValue) {
    }

    @Override
    public List getFileList() {
        return adList;
    }

    @Override
    public int getFileSize(String fileName) {
        return 0;
    }

    @Override
    public int getFileOrder(String fileName) {
        return adList.indexOf(fileName);
    }
}
