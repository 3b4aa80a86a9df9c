package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.Invokers;

/**
 * Explains a permission before the system asks for it. Confirm dismisses and reports TRUE, so the
 * caller makes the system request; cancel only dismisses.
 */
public class DialogPermissionCameraView extends CenterPopupView {
    public Invokers.Invoker2<Boolean, DialogPermissionCameraView> callback;

    public DialogPermissionCameraView(@NonNull Context context, Invokers.Invoker2<Boolean, DialogPermissionCameraView> callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.permission_camera_title);
        TextView itemTitle = findViewById(R.id.item_title);
        itemTitle.setText(R.string.permission_camera_desc);
        findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClicked);
        findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClicked);
    }

    private void onConfirmClicked(View v) {
        dismiss();
        if (callback != null) callback.invoke(Boolean.TRUE, this);
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_permission_camera_view;
    }
}
