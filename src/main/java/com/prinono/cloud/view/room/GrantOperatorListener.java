/*
 * Confirm handler for the grant dialog opened from RoomPanel. On confirm it asks the API to set
 * this user's "m2_userpower" value to 2 in the current room. The reply is switched to the main
 * thread and passed to GrantOperatorObserver, which reaches the panel and user through this
 * listener's fields.
 */
package com.prinono.cloud.view.room;

import com.prinono.cloud.core.room.RoomUser;
import com.prinono.cloud.view.dialog.DialogHelper;

import app.network.ApiClient;
import app.room2.RoomDevice;

import app.rx.RxSchedulers;

/**
 * 授予操作权限
 */
public class GrantOperatorListener extends DialogHelper.DialogCallback {
    public final RoomPanel panel;
    public final RoomDevice room;
    public final RoomUser user;

    public GrantOperatorListener(RoomPanel roompanel, RoomDevice roomdevice, RoomUser roomuser) {
        panel = roompanel;
        room = roomdevice;
        user = roomuser;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        ApiClient.getInstance().setRoomUserAuth(room.getRoomId(), "m2_userpower", 2, user.uid)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new GrantOperatorObserver(this));
    }
}
