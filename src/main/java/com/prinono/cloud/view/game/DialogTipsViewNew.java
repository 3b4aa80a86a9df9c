/*
 * Same tips popup as DialogTipsView but with its own layout and an extra close control; close and
 * cancel both report onCancel, confirm reports onConfirm, and every path ends in dismiss().
 */
package com.prinono.cloud.view.game;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.AppContextHolder;

public class DialogTipsViewNew extends CenterPopupView {

    public String title;
    public String confirmText;
    public String cancelText;
    public NewTipsListener listener;

    public DialogTipsViewNew(@NonNull Context context, String title, String confirmText, String cancelText) {
        super(context);
        this.title = title;
        this.confirmText = confirmText;
        // An empty cancelText is replaced by the app's localized cancel string; callers must pass
        // a non-null value, since isEmpty() is called on it.
        if (cancelText.isEmpty()) {
            this.cancelText = AppContextHolder.appContext.getString(R.string.cancel);
        } else {
            this.cancelText = cancelText;
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_window_tips_new;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView titleText = findViewById(R.id.title);
        titleText.setText(title);
        TextView confirmBtn = findViewById(R.id.confirm_btn);
        confirmBtn.setText(confirmText);
        TextView cancelBtn = findViewById(R.id.cancel_button);
        cancelBtn.setText(cancelText);
        // The close control is wired to behave exactly like the cancel button, so a listener
        // cannot tell the two apart.
        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        cancelBtn.setOnClickListener(this::onCancelClicked);
        confirmBtn.setOnClickListener(this::onConfirmClicked);
    }

    private void onCloseClicked(View view) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    private void onCancelClicked(View view) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    public interface NewTipsListener {
        void onConfirm();

        void onCancel();
    }

    private void onConfirmClicked(View view) {
        // The listener runs before dismiss(), and a null listener is skipped.
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    /**
     * The one listener set here receives confirm, cancel and close events alike; until it is set,
     * every button only dismisses.
     */
    public void setOnConfirmListener(NewTipsListener listener) {
        this.listener = listener;
    }
}
