/*
 * Handles an unlock-room request. A success reply shows a long toast and clears the room's locked
 * flag, while a failed reply or a stream error shows the unlock failure toast.
 */
package com.prinono.cloud.view.room;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.sdk.account.api.result.ApiResponse;

import app.network.ApiObserver;
import app.util.ToastUtils;

public class UnlockObserver extends ApiObserver<ApiResponse> {
    public final RoomActivity activity;

    public UnlockObserver(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(@NonNull ApiResponse apiResponse) {
        if (apiResponse.isSuccess()) {
            ToastUtils.showLongText(this.activity.getString(R.string.room_unlocked));
            // The flag is cleared only after the server accepts, so a rejected or failed request
            // leaves the room marked as it was.
            this.activity.room.setLocked(false);
        } else {
            ToastUtils.showDefaultText(this.activity.getString(R.string.room_unlock_fail));
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        ToastUtils.showDefaultText(this.activity.getString(R.string.room_unlock_fail));
    }
}
