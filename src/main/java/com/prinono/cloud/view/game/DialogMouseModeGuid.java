/*
 * Shows a guide telling which mouse button clicks and which long-presses, and on confirm stores
 * whether this guide should be shown again.
 */
package com.prinono.cloud.view.game;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.ruffian.library.widget.RCheckBox;
import com.ruffian.library.widget.RTextView;

import app.prefs.MmkvStore;

public class DialogMouseModeGuid extends CenterPopupView {

    /**
     * Suffix of the stored preference key, so each guide id keeps its own flag.
     */
    public int guideId;
    public int leftMode;
    public int rightMode;

    public DialogMouseModeGuid(@NonNull Context context, int guideId, int leftMode, int rightMode) {
        super(context);
        this.guideId = guideId;
        this.leftMode = leftMode;
        this.rightMode = rightMode;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_mouse_mode_guide;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RTextView confirmBtn = findViewById(R.id.confirm_btn);
        RCheckBox ckb = findViewById(R.id.ckb);
        confirmBtn.setOnClickListener(v -> {
            onConfirmClicked(ckb, v);
        });
        // Both rows start hidden; mode 1 reveals the click row and 2 the long-press row, while any
        // other value leaves them hidden. The right-button check runs second, so if both modes
        // pick the same row its text names the right button. Example: leftMode 1, rightMode 2
        // shows the left label on click and the right label on long press.
        findViewById(R.id.click_ll).setVisibility(View.GONE);
        findViewById(R.id.long_press_ll).setVisibility(View.GONE);
        if (leftMode == 1){
            findViewById(R.id.click_ll).setVisibility(View.VISIBLE);
            TextView clickTv = findViewById(R.id.click_tv);
            clickTv.setText(R.string.the_left_mouse_button);
        }
        else if (leftMode == 2){
            findViewById(R.id.long_press_ll).setVisibility(View.VISIBLE);
            TextView longPressTv = findViewById(R.id.long_press_tv);
            longPressTv.setText(R.string.the_left_mouse_button);
        }
        if (rightMode == 1){
            findViewById(R.id.click_ll).setVisibility(View.VISIBLE);
            TextView clickTv = findViewById(R.id.click_tv);
            clickTv.setText(R.string.right_buton);
        }
        else if (rightMode == 2){
            findViewById(R.id.long_press_ll).setVisibility(View.VISIBLE);
            TextView longPressTv = findViewById(R.id.long_press_tv);
            longPressTv.setText(R.string.right_buton);
        }
    }

    private void onConfirmClicked(RCheckBox ckb, View v) {
        // The flag is the inverse of the checkbox: with guideId 3 and the box ticked,
        // "MouseModeNotify_3" is stored as false.
        boolean notifyFlag = !ckb.isChecked();
        MmkvStore.putBoolean("MouseModeNotify_" + guideId, notifyFlag);
        dismiss();
    }
}
