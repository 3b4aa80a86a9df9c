/*
 * Centered purchase prompt that shows a price and three actions: confirm, auto-renew and close.
 * Content is inflated and the buttons are wired in the constructor. Confirm and auto-renew taps go
 * to listeners set later through setConfirmListener and setConfirmLinkListener.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.confirm.ConfirmListener;

public class DialogBuyVipView extends CenterPopupView {
    public DialogBuyVipView(@NonNull Context context, String price) {
        super(context);
        addInnerContent();
        String text = "确认并支付￥" + price;
        TextView tvPrice = findViewById(R.id.price);
        TextView tvConfirm =  findViewById(R.id.confirm);
        // The price view gets the bare price, while the confirm button gets it after a fixed label
        // with a currency sign.
        tvPrice.setText(price);
        tvConfirm.setText(text);
        this.findViewById(R.id.confirm).setOnClickListener(this::onConfirmClicked);
        this.findViewById(R.id.autoRenew).setOnClickListener(this::onAutoRenewClicked);
        this.findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
    }

    /**
     * Neither confirm nor auto-renew dismisses the popup, so the listener must close it if needed.
     * The listener must be set before the tap, since it is called without a null check.
     */
    private void onConfirmClicked(View v) {
        confirmListener.onConfirm();
    }

    private void onAutoRenewClicked(View v) {
        confirmLinkListener.onConfirm();
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_vip_buy_tip;
    }

    public ConfirmListener confirmLinkListener;
    public ConfirmListener confirmListener;

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
    public void setConfirmLinkListener(ConfirmListener confirmLinkListener) {
        this.confirmLinkListener = confirmLinkListener;
    }
}
