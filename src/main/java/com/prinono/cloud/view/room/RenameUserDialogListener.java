/*
 * Handles text typed into a rename dialog for a room user. A non-empty name is sent as a nickname
 * change for the current room. RenameUserSubscriber applies the name locally if the request
 * succeeds.
 */
package com.prinono.cloud.view.room;

import android.text.TextUtils;

import com.ld.playstream.R;
import com.prinono.cloud.core.room.RoomUser;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.lxj.xpopup.core.BasePopupView;

import app.util.ToastUtils;

import app.network.ApiClient;

import app.rx.RxSchedulers;

public class RenameUserDialogListener extends DialogHelper.Callback {
    public final RoomActivity activity;
    public final RoomUser user;

    public RenameUserDialogListener(RoomActivity activity, RoomUser user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onInput(BasePopupView popupView, String text) {
        // Null or empty text returns early, before the request is sent and before popupView.dismiss().
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(activity.getString(R.string.input_cannot_empty));
            return;
        }

        // The room id becomes a string by concatenation, and the second argument is sent empty.
        ApiClient.getInstance()
                .renameRoomNick(activity.room.getRoomId() + "", "", text)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RenameUserSubscriber(this, text));

        // The popup closes as soon as the request starts, and the outcome arrives later as a
        // toast.
        popupView.dismiss();
    }
}
