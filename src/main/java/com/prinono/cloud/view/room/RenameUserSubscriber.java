/*
 * Applies the result of a nickname change. On success it shows a toast and stores the requested
 * name on the parent's RoomUser. Otherwise it shows the modify-failure toast.
 */
package com.prinono.cloud.view.room;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.sdk.account.api.result.ApiResponse;

import app.util.ToastUtils;

import app.network.ApiObserver;

public class RenameUserSubscriber extends ApiObserver<ApiResponse> {
    public final RenameUserDialogListener parent;
    public final String name;

    public RenameUserSubscriber(RenameUserDialogListener parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Request errors and unsuccessful responses show the same toast and leave the nickname
        // unchanged.
        ToastUtils.show(parent.activity.getString(R.string.modify_fail));
    }

    @Override
    public void onNext(@NonNull ApiResponse tResponse) {
        if (tResponse.isSuccess()) {
            ToastUtils.show(parent.activity.getString(R.string.modify_success));
            // Stores the name sent with the request, not a value read back from the response.
            parent.user.nickname = name;
        } else {
            ToastUtils.show(parent.activity.getString(R.string.modify_fail));
        }
    }
}
