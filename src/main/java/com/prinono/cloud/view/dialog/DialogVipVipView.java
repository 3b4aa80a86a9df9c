/*
 * Shows a centre popup with a title, a subtitle and one confirm button, filled in the constructor.
 * Tapping confirm only calls the listener set through setConfirmListener(); nothing here dismisses
 * the popup.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.confirm.ConfirmListener;

public class DialogVipVipView extends CenterPopupView {
    public ConfirmListener confirmListener;
    public String title;
    public String subTitle;

    public DialogVipVipView(@NonNull Context context, String title, String subTitle) {
        super(context);
        addInnerContent();
        this.title = title;
        this.subTitle = subTitle;
        TextView titleView = findViewById(R.id.title);
        // This layout's subtitle id is subTitle, in camel case.
        TextView subTitleView = findViewById(R.id.subTitle);
        titleView.setText(title);
        subTitleView.setText(subTitle);
        // Lookups happen after addInnerContent(), which inflates the layout the ids belong to.
        findViewById(R.id.confirm).setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        // There is no null check, so a listener must be set before the button is tapped.
        confirmListener.onConfirm();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void setConfirmListener(ConfirmListener c) {
        this.confirmListener = c;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_vip_vip;
    }
}
