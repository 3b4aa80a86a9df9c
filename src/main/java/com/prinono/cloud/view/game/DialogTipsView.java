/*
 * Shows a title with confirm and cancel buttons whose labels come from the constructor; each
 * button informs an optional listener, then closes the popup.
 */
package com.prinono.cloud.view.game;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.AppContextHolder;

public class DialogTipsView extends CenterPopupView {

    public String title;
    public String confirmText;
    public String cancelText;
    public TipsListener listener;

    public DialogTipsView(@NonNull Context context, String title, String confirmText, String cancelText) {
        super(context);
        this.title = title;
        this.confirmText = confirmText;
        // An empty cancelText falls back to the app's localized cancel string; cancelText must not
        // be null, since isEmpty() is called on it.
        if (cancelText.isEmpty()) {
            this.cancelText = AppContextHolder.appContext.getString(R.string.cancel);
        } else {
            this.cancelText = cancelText;
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_window_tips;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fields are copied into the views only here, so changing title or button texts after
        // creation does not update what is shown.
        TextView titleText = findViewById(R.id.title);
        titleText.setText(title);
        TextView confirmBtn = findViewById(R.id.confirm_btn);
        confirmBtn.setText(confirmText);
        TextView cancelBtn = findViewById(R.id.cancel_button);
        cancelBtn.setText(cancelText);
        cancelBtn.setOnClickListener(this::onCancelClicked);
        confirmBtn.setOnClickListener(this::onConfirmClicked);
    }

    private void onCancelClicked(View view) {
        // With no listener set, the button still calls dismiss().
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    public interface TipsListener {
        void onConfirm();

        void onCancel();
    }

    private void onConfirmClicked(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    /**
     * Despite its name, the listener set here receives both onConfirm and onCancel.
     */
    public void setOnConfirmListener(TipsListener listener) {
        this.listener = listener;
    }
}
