/*
 * Reacts to an unlock-room request. A response marked successful shows a success toast and marks
 * the room unlocked. An unsuccessful response or a request error shows the same unlock-failure
 * toast.
 */
package com.prinono.cloud.view.room;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.sdk.account.api.result.ApiResponse;

import app.util.ToastUtils;

import app.network.ApiObserver;

public class UnlockRoomSubscriber extends ApiObserver<ApiResponse> {
    public final RoomActivity activity;

    public UnlockRoomSubscriber(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        ToastUtils.show(activity.getString(R.string.room_unlock_fail));
    }

    @Override
    public void onNext(@NonNull ApiResponse apiResponse) {
        if (apiResponse.isSuccess()) {
            ToastUtils.showSuccess(activity.getString(R.string.room_unlocked));
            // The local flag is cleared only after the server reports success, so any failure
            // leaves the room marked locked.
            activity.room.setLocked(false);
        } else {
            ToastUtils.show(activity.getString(R.string.room_unlock_fail));

        }
    }
}
