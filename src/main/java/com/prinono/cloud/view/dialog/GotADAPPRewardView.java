/*
 * Reward popup for an advertised app. The constructor binds the layout and stores the ready flag,
 * title, image URL and callback, and onCreate() fills the views through updateViews(). isGameReady
 * chooses the button's background, text and whether the play tip shows. Tapping the button
 * dismisses and reports that flag to the callback, while the close icon only dismisses. The VIP
 * day count comes from AppConfig.adInfo.gamemin and is drawn enlarged.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DialogAdAppRewardBinding;
import com.prinono.cloud.core.AppConfig;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.ImageLoader;
import app.util.Invokers;
import app.util.StringUtils;

import app.log.Logger2;

/**
 * 广告应用奖励弹窗
 */
public class GotADAPPRewardView extends CenterPopupView {

    /**
     * Tag for the debug log written in onShow().
     */
    public static final String logTag = "TestSpeed--View:";
    public boolean isGameReady = true;
    public Invokers.Invoker1<Boolean> resultCallback;
    public DisplayMetrics displayMetrics;

    public DialogAdAppRewardBinding binding;

    public String rewardTitle;
    public String imageUrl;

    public GotADAPPRewardView(@NonNull Context context, boolean isGameReady, String rewardTitle,String imageUrl, Invokers.Invoker1<Boolean> resultCallback) {
        super(context);
        addInnerContent();
        binding = DialogAdAppRewardBinding.bind(contentView);
        this.isGameReady = isGameReady;
        this.resultCallback = resultCallback;
        this.rewardTitle = rewardTitle;
        this.imageUrl = imageUrl;
    }

    private void onConfirmClick(View view) {
        // dismiss() runs before the callback, which receives isGameReady unchanged.
        dismiss();
        if (resultCallback != null) resultCallback.invoke(isGameReady);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Display metrics are fetched once and reused by dpToPx().
     */
    private DisplayMetrics getDisplayMetrics() {
        if (displayMetrics == null) {
            displayMetrics = getContext().getResources().getDisplayMetrics();
        }
        return displayMetrics;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        updateViews();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    @Override
    public void onShow() {
        super.onShow();
        Logger2.debug(logTag, "onShow");
    }

    public int dpToPx(float dp) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 10.4 gives 10 and 10.6
        // gives 11.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics()) + 0.5f);
    }

    public final void updateViews() {
        if (isGameReady) {
            binding.btnAction.setBackgroundResource(R.drawable.bt_ad_app_reward_start);
            binding.btnAction.setText(StringUtils.getString(R.string.launch_game));
            binding.tvPlayTip.setVisibility(View.VISIBLE);
        } else {
            binding.btnAction.setBackgroundResource(R.drawable.bt_ad_app_reward_open);
            binding.btnAction.setText(StringUtils.getString(R.string.claimvip));
            // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift
            // between the two states.
            binding.tvPlayTip.setVisibility(View.INVISIBLE);
        }
        binding.btnAction.setOnClickListener(this::onConfirmClick);

        binding.ivClose.setOnClickListener(this::onCloseClick);
        ImageLoader.loadUrl(getContext(), binding.ivIcon, imageUrl);
        binding.tvTitle.setText(rewardTitle);
        // gamemin is divided by 60 * 24 = 1440 with integer division, so 4320 gives 3 and anything
        // below 1440 gives 0.
        String s = StringUtils.getFormattedString(R.string.dayofvip, AppConfig.adInfo.gamemin / (60 * 24) + "");
        // Finds the first place the number appears in the formatted text, so the same digits
        // appearing earlier would receive the span instead. A missing number gives -1, setSpan
        // then throws, and the catch leaves the text unenlarged.
        int startIndex = s.indexOf(AppConfig.adInfo.gamemin / (60 * 24) + "");
        SpannableString spannableString = new SpannableString(s);
        // 天数使用 36sp 字号显示
        try {
            spannableString.setSpan(new AbsoluteSizeSpan(36, true), startIndex, startIndex + String.valueOf(AppConfig.adInfo.gamemin / (60 * 24)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Throwable ignored) {
        }
        binding.tvVipDays.setText(spannableString);

        // Fixed values 15 and 1 are placed into the play tip and the install tip.
        String s1 = StringUtils.getFormattedString(R.string.gainvip_after_playing, "15");
        binding.tvPlayTip.setText(s1);
        String s2 = StringUtils.getFormattedString(R.string.install_and_activate, "1");
        binding.tvInstallTip.setText(s2);

    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_ad_app_reward;
    }


}
