/*
 * Bottom popup that walks the user through a subscription agreement before payment. onCreate binds
 * the views and opens the agreement page, which loads a web page into webViewContainer. That
 * page's confirm button switches to the rules page, where the pay button stays disabled during a
 * short countdown. Tapping pay dismisses and then calls callback.onConfirm, and every dismissal,
 * including the close button, also calls callback.onShow.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.LDWebViewFragment;
import com.lxj.xpopup.core.BottomPopupView;
import com.ruffian.library.widget.RTextView;

import app.core.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogAlipayAutoBuyAgreement extends BottomPopupView {

    /**
     * callback must be non-null, since dismiss and the pay button call it without a check. price
     * is inserted as given into the button and rule texts.
     */
    public DialogHelper.DialogCallback callback;
    public String price;

    public DialogAlipayAutoBuyAgreement(@NonNull Context context, String price, DialogHelper.DialogCallback callback) {
        super(context);
        this.callback = callback;
        this.price = price;
    }

    public View agreeRuleLayout;

    public View agreementLayout;

    public RTextView agreeButton;

    public TextView titleView;


    /**
     * Seconds left before the pay button is enabled. It counts down in place and is not reset, so
     * a later visit to the rules page enables the button at once.
     */
    public int countdown = 2;

    @Override
    public void onCreate() {
        super.onCreate();
        bindViews();
        findViewById(R.id.auto_buy_close).setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    public final void bindViews() {
        titleView = findViewById(R.id.title);
        agreementLayout = findViewById(R.id.agreement_layout);
        agreeRuleLayout = findViewById(R.id.agree_rule_layout);
        showAgreementPage();
    }

    /**
     * The host context must be an LDActivity. Any failure while building or committing the
     * fragment is printed and swallowed.
     */
    public final void loadWebView() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("url", AppConstants.renewUrl());
            LDWebViewFragment webViewFragment = new LDWebViewFragment();
            webViewFragment.setArguments(bundle);
            ((LDActivity) getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.webViewContainer, webViewFragment).commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void showAgreementPage() {
        titleView.setText("无界趣连自动续费协议");
        agreementLayout.setVisibility(View.VISIBLE);
        agreeRuleLayout.setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_agree_confirm).setOnClickListener(v -> showRulesPage());
        loadWebView();
    }

    /**
     * Runs once per second through postDelayed until countdown reaches 0. Starting at 2, it shows
     * 2 and disables the button, shows 1 a second later, then after another second enables the
     * button, turns it blue and shows the price.
     */
    public final void updateAgreeButton() {
        String title;
        if (countdown == 0) {
            agreeButton.setEnabled(true);
            agreeButton.getHelper().setBackgroundColorNormal(Color.parseColor("#006FFF"));
            title = String.format("已阅读，确认支付￥%s", price);
            agreeButton.setText(title);
        } else {
            title = String.format("请先阅读订阅规则（%d秒）", countdown);
            countdown--;
            agreeButton.setEnabled(false);
            agreeButton.setText(title);
            agreeButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateAgreeButton();
                }
            }, 1000);
        }
    }

    public final void showRulesPage() {
        titleView.setText("自动订阅规则说明");
        agreementLayout.setVisibility(View.INVISIBLE);
        agreeRuleLayout.setVisibility(View.VISIBLE);
        // Both rule lines are prefixed with today's date formatted as yyyy.MM.dd.
        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern("yyyy.MM.dd");
        String now = format.format(new Date());
        TextView rule1 = (RTextView) findViewById(R.id.rule1);
        rule1.setText(now + "：开通自动续费会员");
        TextView rule4 = (RTextView) findViewById(R.id.rule4);
        rule4.setText(String.format("%s：每月%s元畅享无界趣连会员特权", now, price));
        agreeButton = (RTextView) findViewById(R.id.rule_agree_confirm);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing runs the overridden dismiss(), so callback.onShow() fires before
                // callback.onConfirm().
                dismiss();
                callback.onConfirm();
            }
        });
        updateAgreeButton();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.setVisibility(GONE);
        callback.onShow();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_auto_buy_agreement;
    }
}
