/*
 * Shows a single-button popup with the given text as its title, set in the constructor right after
 * the content is inflated. Only confirm is wired, and it notifies confirmListener without
 * dismissing.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.confirm.ConfirmListener;

public class DialogKickView extends CenterPopupView {

    public String text;
    public ConfirmListener confirmListener;

    public DialogKickView(@NonNull Context context, String text) {
        super(context);
        addInnerContent();
        // text is kept in a public field, but the title is set only here, so changing the field
        // later does not update the view.
        this.text = text;
        TextView title = findViewById(R.id.title);
        title.setText(text);
        findViewById(R.id.confirm).setOnClickListener(this::onConfirmClicked);
    }

    private void onConfirmClicked(View view) {
        // confirmListener must be set before the button is tapped. This handler does not call dismiss().
        confirmListener.onConfirm();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_kick;
    }


    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
