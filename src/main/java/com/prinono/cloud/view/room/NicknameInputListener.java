/*
 * Handles text entered in the nickname dialog. Empty text gets a warning toast; otherwise a rename
 * request is sent for the current room and the popup closes. The reply goes to
 * NicknameUpdateObserver, which updates the stored user when the rename is accepted.
 */
package com.prinono.cloud.view.room;

import android.text.TextUtils;

import com.ld.playstream.R;
import com.prinono.cloud.core.room.RoomUser;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.lxj.xpopup.core.BasePopupView;

import app.rx.RxSchedulers;
import app.network.ApiClient;
import app.util.ToastUtils;

public class NicknameInputListener extends DialogHelper.DialogCallback {
    public final RoomActivity activity;
    public final RoomUser user;

    public NicknameInputListener(RoomActivity activity, RoomUser user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onInput(BasePopupView popupView, String text) {
        // Null or empty input returns before popupView.dismiss(), so the popup is left as it is.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showDefaultText(this.activity.getString(R.string.input_cannot_empty));
            return;
        }
        // The room id is made into a string by concatenation, and the second argument is passed
        // empty.
        ApiClient.getInstance().renameRoomNick(this.activity.room.getRoomId() + "", "", text)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new NicknameUpdateObserver(this, text));
        // The popup closes as soon as the request is subscribed, before any reply, so a failure is
        // shown only as a toast.
        popupView.dismiss();
    }
}
