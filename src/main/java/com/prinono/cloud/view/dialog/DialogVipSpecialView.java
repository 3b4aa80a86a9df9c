/*
 * Shows a centre popup with a title, a subtitle and one confirm button, filled in the constructor
 * from the strings passed in. Tapping confirm only calls the listener given to
 * setConfirmListener(); the popup does not dismiss itself.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.confirm.ConfirmListener;

public class DialogVipSpecialView extends CenterPopupView {
    public ConfirmListener confirmListener;
    public String title;
    public String subTitle;

    public DialogVipSpecialView(@NonNull Context context, String title, String subTitle) {
        super(context);
        addInnerContent();
        this.title = title;
        this.subTitle = subTitle;
        TextView titleView = findViewById(R.id.title);
        // Looks up the id sub_title, so the layout must define that exact id.
        TextView subTitleView = findViewById(R.id.sub_title);
        titleView.setText(this.title);
        subTitleView.setText(this.subTitle);
        findViewById(R.id.confirm).setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        // There is no null check, so setConfirmListener() must be called before the button can be
        // tapped.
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
        return R.layout.dialog_vip_special;
    }
}
