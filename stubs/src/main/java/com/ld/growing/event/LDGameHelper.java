// Stand-in for com.ld.growing.event.LDGameHelper (the growing/ad SDK).
package com.ld.growing.event;

import androidx.lifecycle.MutableLiveData;

import com.ld.growing.LDGameInfo;

/** Starts offered games and claims their awards; with no ad service, a start fails. */
public final class LDGameHelper {
    /** The game whose start failed. */
    public static final MutableLiveData<LDGameInfo> mStartFailedGameLiveData = new MutableLiveData<>();

    public interface AwardCallback {
        void onResult();
    }

    private LDGameHelper() {
    }

    public static void startGame(LDGameInfo gameInfo) {
        mStartFailedGameLiveData.postValue(gameInfo);
    }

    /** No award is given; the callback is not called. */
    public static void receiveAward(LDGameInfo gameInfo, boolean isAuto, AwardCallback callback) {
    }
}
