/*
 * Reacts to a lock-room request. A response marked successful shows a success toast and marks the
 * room locked. An unsuccessful response or a request error shows the same lock-failure toast.
 */
package com.prinono.cloud.view.room;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.sdk.account.api.result.ApiResponse;

import app.util.ToastUtils;

import app.network.ApiObserver;

public class LockRoomSubscriber extends ApiObserver<ApiResponse> {
    public final RoomActivity activity;

    public LockRoomSubscriber(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        ToastUtils.show(activity.getString(R.string.room_lock_fail));
    }

    @Override
    public void onNext(@NonNull ApiResponse apiResponse) {
        if (apiResponse.isSuccess()) {
            ToastUtils.showSuccess(activity.getString(R.string.room_locked));
            // The local locked flag changes only after the server reports success, so any failure
            // leaves it as it was.
            activity.room.setLocked(true);
        } else {
            ToastUtils.show(activity.getString(R.string.room_lock_fail));
        }
    }
}
