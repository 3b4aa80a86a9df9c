/*
 * Receives the server reply to switching the room to mode 1 and, only when it reports success,
 * applies the mode locally and refreshes the settings fragment.
 */
package com.prinono.cloud.view.room;

import androidx.annotation.NonNull;

import com.ld.sdk.account.api.result.ApiResponse;

import app.network.ApiObserver;

import app.log.Logger2;

public class AuthFreeObserver extends ApiObserver<ApiResponse> {
    private final RoomModeClickListener modeListener;

    public AuthFreeObserver(RoomModeClickListener modeListener) {
        super();
        this.modeListener = modeListener;
    }

    @Override
    public void onNext(@NonNull ApiResponse apiResponse) {
        super.onNext(apiResponse);
        if (apiResponse.isSuccess()) {
            Logger2.info(SettingRoomFragment.LOG_TAG, "setRoomModel model=1");
            // Any value other than 2 makes refreshAuthView show the free-mode texts and hide the
            // add-device row.
            modeListener.fragment.roomManager.playerSlots = 1;
            SettingRoomFragment.refreshAuthViewFrom(modeListener.fragment);
            SettingRoomFragment.callFinishWithResult(modeListener.fragment);
        }
    }
}
