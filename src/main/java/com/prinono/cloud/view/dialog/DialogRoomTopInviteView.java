package com.prinono.cloud.view.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.BottomPopupView;

import app.util.Invokers;

/**
 * The two ways to invite into a room: option 1 shares the invitation code, option 2 picks friends.
 */
public class DialogRoomTopInviteView extends BottomPopupView {
    public Invokers.Invoker2<Integer, Object> callback;

    public DialogRoomTopInviteView(@NonNull Context context, Invokers.Invoker2<Integer, Object> callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.invite_code).setOnClickListener(v -> choose(1));
        findViewById(R.id.invite_user).setOnClickListener(v -> choose(2));
    }

    private void choose(int option) {
        dismiss();
        if (callback != null) callback.invoke(option, null);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_room_top_invite_view;
    }
}
