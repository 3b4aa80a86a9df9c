package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.BottomPopupView;

import app.util.Invokers;

/**
 * Picks how members join a room's devices: 1 free, 2 with the owner's approval. The current mode
 * is marked; the caller dismisses the picker once it acted on the choice.
 */
public class DialogRoomModeSelectView extends BottomPopupView {
    public int currentMode;
    public Invokers.Invoker1<Integer> callback;

    public DialogRoomModeSelectView(@NonNull Context context, int currentMode, Invokers.Invoker1<Integer> callback) {
        super(context);
        this.currentMode = currentMode;
        this.callback = callback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.check_free).setVisibility(currentMode == 2 ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.check_manual).setVisibility(currentMode == 2 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.mode_free).setOnClickListener(v -> select(1));
        findViewById(R.id.mode_manual).setOnClickListener(v -> select(2));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    private void select(int mode) {
        if (callback != null) callback.invoke(mode);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_room_mode_select;
    }
}
