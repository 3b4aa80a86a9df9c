package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.Invokers;

/**
 * Whether room members may operate a device. Confirm reports the switch state and leaves the
 * dialog open; the caller dismisses it once the server accepted the change. Cancel dismisses.
 */
public class DialogRoomOperatorView extends CenterPopupView {
    public boolean allowed;
    public Invokers.Invoker2<Boolean, DialogRoomOperatorView> callback;
    public Switch ckb;

    public DialogRoomOperatorView(@NonNull Context context, boolean allowed, Invokers.Invoker2<Boolean, DialogRoomOperatorView> callback) {
        super(context);
        this.allowed = allowed;
        this.callback = callback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.room_operator_title);
        TextView itemTitle = findViewById(R.id.item_title);
        itemTitle.setText(R.string.room_allow_operate);
        ckb = findViewById(R.id.ckb);
        ckb.setChecked(allowed);
        findViewById(R.id.check_item).setOnClickListener(v -> ckb.toggle());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClicked);
    }

    private void onConfirmClicked(View v) {
        if (callback != null) callback.invoke(ckb.isChecked(), this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_room_operator;
    }
}
