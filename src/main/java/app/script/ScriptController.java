package app.script;

import java.util.List;

/**
 * The rewarded-ad controller: per-user counts of ad videos watched and ad games played, and the
 * rewarded ad itself. Counts are keyed by user id.
 */
public interface ScriptController {
    void preload();
    void setVideoThreshold(String userId, int count);
    void reset(String userId);
    int getVideoCount(String userId);
    int getGameCount(String userId);
    void increaseGameCount(String userId);
    void setFileLoop(String fileName, int newValue);
    List getFileList();
    ScriptQueryBridge getRewardedAd();
    ScriptQueryBridge getAdLoader();
    int getFileSize(String fileName);
    int getFileOrder(String fileName);
}
