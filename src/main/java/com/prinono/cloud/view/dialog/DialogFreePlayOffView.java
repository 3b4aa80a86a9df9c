/*
 * Shows a centred notice that free users now get one cloud phone instead of two, laid out for the
 * orientation in effect when the dialog is built. The constructor inflates the content, fills the
 * message, and in the chosen layout disables the continue button behind a countdown driven by a
 * Runnable that reposts itself on that button. Continue closes the dialog, and the other button
 * opens the VIP purchase screen and closes it too. onDismiss removes any countdown still queued.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;

import app.feature.PayUtils;
import app.util.DensityUtil;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DialogFreePlayerOffBinding;
import com.ld.projectcore.base.LDActivity;
import com.lxj.xpopup.core.CenterPopupView;

public class DialogFreePlayOffView extends CenterPopupView {
    public final static String TAG_PREFIX = "Pay--DialogFreePlayOffView:";
    /**
     * Bound in the constructor right after addInnerContent, so it is available before onCreate
     * runs.
     */
    public DialogFreePlayerOffBinding binding;
    /**
     * Kept in fields so onDismiss() can cancel a countdown still pending on its view.
     */
    public Runnable portraitCountdown;
    public Runnable landscapeCountdown;

    public DialogFreePlayOffView(@NonNull Context context) {
        super(context);
        // 先加载内容布局，再绑定视图
        addInnerContent();
        binding = DialogFreePlayerOffBinding.bind(contentView);
        // Html.fromHtml turns the font tag into a blue span that highlights the change from two
        // phones to one.
        binding.tvContent.setText(Html.fromHtml("亲爱的用户，我们坚持了两年，为免费用户提供操作2台云手机福利。但因远程控制服务器流量消耗非常大，高昂成本实在没法继续下去，因此我们做了没有办法的选择: <font color='#0068FF'>免费用户由2台云手机调整为1台云手机</font>。非常感谢你的理解和支持!"));

        // Orientation is read once here; rotating later does not switch layouts.
        if (isLandscape()) {
            //横屏
            binding.layoutContent.getLayoutParams().width = (int) DensityUtil.dp2px(478F);
            binding.layoutLandscapeButtons.setVisibility(View.VISIBLE);
            binding.layoutPortraitButtons.setVisibility(View.GONE);
            // A one-element array lets the anonymous Runnable change the count it captures.
            final int[] countdown = {5};
            //禁用继续使用按钮，开始倒计时
            binding.tvLandscapeContinue.setEnabled(false);
            binding.tvLandscapeContinue.setText("继续使用 (5s)");
            binding.tvLandscapeContinue.getHelper().setBackgroundColorNormal(Color.parseColor("#F2F3F5"));
            binding.tvLandscapeContinue.setTextColor(Color.parseColor("#86909C"));
            landscapeCountdown = new Runnable() {
                @Override
                public void run() {
                    // Post-decrement makes the ticks show 4s, 3s, 2s, 1s and then 0s, and the
                    // button enables on the sixth tick, about six seconds after opening.
                    if (countdown[0]-- == 0) {
                        binding.tvLandscapeContinue.setEnabled(true);
                        binding.tvLandscapeContinue.setText("继续使用");
                        binding.tvLandscapeContinue.setTextColor(Color.parseColor("#1D2129"));
                        // The grey disabled background is replaced with a transparent one once the
                        // countdown ends.
                        binding.tvLandscapeContinue.getHelper().setBackgroundColorNormal(Color.parseColor("#00000000"));
                    } else {
                        binding.tvLandscapeContinue.setText("继续使用 (" + countdown[0] + "s)");
                        // Reposting on the same view lets removeCallbacks on that view in
                        // onDismiss cancel the chain.
                        binding.tvLandscapeContinue.postDelayed(this, 1000);
                    }
                }
            };
            // The first tick runs after one second, so "(5s)" shows for the whole first second.
            binding.tvLandscapeContinue.postDelayed(landscapeCountdown, 1000);
            binding.tvLandscapeContinue.setOnClickListener(this::onLandscapeContinueClicked);
            binding.tvLandscapeOpenVip.setOnClickListener(this::onOpenVipClicked);
        } else {
            //竖屏
            binding.layoutContent.getLayoutParams().width = (int) DensityUtil.dp2px(278F);
            binding.layoutLandscapeButtons.setVisibility(View.GONE);
            binding.layoutPortraitButtons.setVisibility(View.VISIBLE);
            final int[] countdown = {5};
            // The portrait continue button is drawn as underlined text instead of a filled button.
            binding.tvPortraitContinue.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            //禁用继续使用按钮，开始倒计时
            binding.tvPortraitContinue.setEnabled(false);
            binding.tvPortraitContinue.setText("继续使用 (5s)");
            binding.tvPortraitContinue.setTextColor(Color.parseColor("#86909C"));
            portraitCountdown = new Runnable() {
                @Override
                public void run() {
                    if (countdown[0]-- == 0) {
                        binding.tvPortraitContinue.setEnabled(true);
                        binding.tvPortraitContinue.setText("继续使用");
                        binding.tvPortraitContinue.setTextColor(Color.parseColor("#1D2129"));
                    } else {
                        binding.tvPortraitContinue.setText("继续使用 (" + countdown[0] + "s)");
                        binding.tvPortraitContinue.postDelayed(this, 1000);
                    }
                }
            };
            binding.tvPortraitContinue.postDelayed(portraitCountdown, 1000);
            binding.tvPortraitContinue.setOnClickListener(this::onPortraitContinueClicked);
            // In portrait the open-VIP button goes to onLoginClicked, which opens the same
            // purchase screen with the same arguments.
            binding.tvPortraitOpenVip.setOnClickListener(this::onLoginClicked);
        }
    }

    private void onLandscapeContinueClicked(View view) {
        dismiss();
    }

    public static void onVipResult(int resultCode, Intent data) {

    }

    private void onOpenVipClicked(View view) {
        Bundle arguments = new Bundle();
        arguments.putInt("scene", 2);
        arguments.putInt("index", 0);
        // The context must be an LDActivity; any other context makes this cast throw.
        PayUtils.startBuyVipFragment((LDActivity) getContext(), arguments,
                (resultCode, resultData) -> onVipResult(resultCode, resultData));
        // dismiss() runs right after the purchase screen is started, without waiting for the result
        // callback.
        dismiss();
    }

    private void onPortraitContinueClicked(View view) {
        dismiss();
    }

    public static void onLoginResult(int resultcode, Intent data) {

    }

    private void onLoginClicked(View view) {
        Bundle arguments = new Bundle();
        arguments.putInt("scene", 2);
        arguments.putInt("index", 0);
        PayUtils.startBuyVipFragment((LDActivity) getContext(), arguments,
                (resultCode, resultData) -> onLoginResult(resultCode, resultData));
        // Like the landscape button, this closes the dialog without waiting for the purchase
        // result.
        dismiss();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (binding != null) {
            // Cancels the countdown still queued, so no tick updates the buttons after the dialog
            // is closed.
            binding.tvPortraitContinue.removeCallbacks(portraitCountdown);
            binding.tvLandscapeContinue.removeCallbacks(landscapeCountdown);
        }
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }


    @Override
    public int getMaxHeight() {
        return 0;
    }

    public boolean isLandscape() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_free_player_off;
    }
}
