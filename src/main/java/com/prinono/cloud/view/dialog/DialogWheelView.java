/*
 * Shows a centre popup whose single image acts as the confirm control. Tapping it calls the
 * optional listener set through setConfirmListener(), and nothing here dismisses the popup.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.confirm.ConfirmListener;

public class DialogWheelView extends CenterPopupView {
    public ConfirmListener confirmListener;

    public DialogWheelView(@NonNull Context context) {
        super(context);
    }

    private void onConfirmClick(View view) {
        // With no listener set, a tap does nothing.
        if (confirmListener != null) confirmListener.onConfirm();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Views are looked up in onCreate(), since this constructor does not call addInnerContent().
        ImageView imageView = findViewById(R.id.image);
        imageView.setOnClickListener(this::onConfirmClick);
    }

    public void setConfirmListener(ConfirmListener c) {
        this.confirmListener = c;
    }

    @Override
    public int getImplLayoutId() {
        // The image with id image must exist in this layout.
        return R.layout.dialog_wheel_view;
    }
}
