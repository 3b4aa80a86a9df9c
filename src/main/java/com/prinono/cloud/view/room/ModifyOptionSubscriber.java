/*
 * Handles the response to a room option change made from a DialogRoomOperatorView. Success shows a
 * success toast and dismisses that dialog, and a failed response shows the server's own message. A
 * request error shows a generic failure toast. Both request errors and responses are logged under
 * the same tag.
 */
package com.prinono.cloud.view.room;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.view.dialog.DialogRoomOperatorView;

import app.util.ToastUtils;

import app.network.ApiObserver;

import app.log.Logger2;

public class ModifyOptionSubscriber extends ApiObserver<ApiResponse> {
    public final RoomActivity activity;
    public final DialogRoomOperatorView view;
    public final Boolean enabled;

    public ModifyOptionSubscriber(RoomActivity activity, DialogRoomOperatorView view, Boolean enabled) {
        this.activity = activity;
        this.view = view;
        this.enabled = enabled;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        ToastUtils.show(activity.getString(R.string.failure));
        // The exception itself is the argument that fills the %s placeholder.
        Logger2.info("Room--RoomActivity:", "modifyOptionauth fail: %s ", e);
    }

    @Override
    public void onNext(@NonNull ApiResponse o) {
        if (o.isSuccess()) {
            ToastUtils.show(activity.getString(R.string.succeed));
            // view.dismiss() runs only when the response reports success.
            view.dismiss();
        } else {
            // The server's message is shown as given, and the dialog is left open.
            ToastUtils.show(o.message);
        }
        // Logs the code and message for successful and failed responses alike; request errors are
        // logged in onError instead.
        Logger2.info("Room--RoomActivity:", "modifyOptionauth code: %s message: %s", o.code, o.message);
    }
}
