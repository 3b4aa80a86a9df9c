/*
 * Shows a centered coupon popup with its usage threshold, its amount and a live countdown to the
 * coupon's expiry. The constructor turns the coupon's end time into remaining seconds, starts a 50
 * ms CountDownTimer that writes hours, minutes, seconds and hundredths into the layout, and wires
 * the buttons. Go-pay opens the VIP purchase screen and dismisses, close only dismisses, and the
 * timer's finish also dismisses. onDestroy cancels the timer so it stops touching the views.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DialogVipActCouponExpireBinding;
import com.ld.projectcore.base.LDActivity;
import com.ld.sdk.account.entry.vip.CouponItemInfo;
import com.lxj.xpopup.core.CenterPopupView;

import app.feature.PayUtils;

import app.util.ActivityImageGetter;

public class DialogVipActCouponExpireView extends CenterPopupView {
	public CountDownTimer countDownTimer;
	public DialogVipActCouponExpireBinding binding;


	/**
	 * An imageResId of 0 keeps the layout's own background image.
	 */
	public DialogVipActCouponExpireView(@NonNull Context context, int imageResId, CouponItemInfo couponItemInfo) {
		super(context);
		addInnerContent();
		binding = DialogVipActCouponExpireBinding.bind(contentView);
		// Overwrites effectEndtime on the passed object with end minus now. For example, end 1000
		// and now 400 give 600 seconds, which becomes 600000 ms for the timer. The caller's object
		// keeps the changed value.
		couponItemInfo.effectEndtime = couponItemInfo.effectEndtime - couponItemInfo.nowtime;
		startCountDown(couponItemInfo.effectEndtime * 1000L);
		// Integer division by 100 drops any remainder, so 1999 shows as 19.
		binding.tvLimit.setText("满" + couponItemInfo.maxLimit / 100 + "元可用");
		Spanned moneySpanned = Html.fromHtml("￥<fonts size='52' color='#ffffff'>" + couponItemInfo.couponRight / 100 + "</fonts>", null, new ActivityImageGetter(getContext()));
		binding.tvAmount.setText(moneySpanned);
		binding.btnGoPay.setOnClickListener(this::onGoPayClick);
		if (imageResId != 0) {
			binding.ivBg.setImageResource(imageResId);
		}
		binding.ivClose.setOnClickListener(this::onCloseClick);
	}

	private void onGoPayClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putInt("scene", 1);
		bundle.putInt("index", 0);
		// The context must be an LDActivity. The result callback is empty, so the purchase outcome
		// is not handled here.
		PayUtils.startBuyVipFragment((LDActivity) getContext(), bundle, (resultCode, data) -> {
		});
		dismiss();
	}

	private void onCloseClick(View view) {
		dismiss();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	@Override
	public int getImplLayoutId() {
		return R.layout.dialog_vip_act_coupon_expire;
	}

	@Override
	public int getMaxWidth() {
		return 0;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Cancels any earlier timer first so only one ticks into the views. Ticks come every 50 ms,
	 * fast enough for the hundredths field to change visibly.
	 */
	public final void startCountDown(long time) {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new CountDownTimer(time, 50) {
			@Override
			public void onTick(long millisUntilFinished) {
				// With 3725430 ms left: hundredMillis = 430/10 = 43, temp = 3725, second = 5, min
				// = 62 % 60 = 2, hour = 1. Hours are not wrapped at 24, so 30 hours left shows as
				// 30.
				long hundredMillis = millisUntilFinished % 1000 / 10;
				long temp = millisUntilFinished / 1000;
				long second = temp % 60;
				long min = (temp / 60) % 60;
				long hour = temp / 60 / 60;
				long day = hour / 24;

				String timeDay = String.format("%02d", day);
				String timeHourOfDay = String.format("%02d", hour % 24);
				String timeHour = String.format("%02d", hour);
				String timeMin = String.format("%02d", min);
				String timeSecond = String.format("%02d", second);
				String timeHundredMillis = String.format("%02d", hundredMillis);

				binding.tvHour.setText(hour + "");
				binding.tvMinute.setText(timeMin);
				binding.tvSecond.setText(timeSecond);
				binding.tvMillis.setText(timeHundredMillis);
			}

			@Override
			public void onFinish() {
				// Running out of time closes the popup without user action.
				dismiss();
			}
		};
		countDownTimer.start();
	}

}
