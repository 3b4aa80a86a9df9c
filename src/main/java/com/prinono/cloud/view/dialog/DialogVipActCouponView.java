/*
 * Shows a centered VIP coupon popup built from the event info in AppConfig. When a user coupon is
 * present, the popup shows its amount and counts down to its expiry with a 50 ms timer. The
 * background image comes from the server resource URL with a per-day query string and falls back
 * to a bundled drawable. Both the button and the background image send analytics, open the VIP
 * purchase screen with event id 106 and dismiss. Close dismisses and logs a close event, and the
 * timer's finish dismisses. onDestroy cancels the timer.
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
import com.ld.playstream.databinding.DialogVipActCouponBinding;
import com.ld.projectcore.analysis.Analysis;
import com.ld.projectcore.base.LDActivity;
import com.ld.sdk.account.entry.vip.CouponItemInfo;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.log.LogManager;
import com.prinono.cloud.core.server.bean.CouponVipEventInfo;
import com.lxj.xpopup.core.CenterPopupView;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.feature.PayUtils;

import app.network.ApiClient2;

import app.util.ActivityImageGetter;
import app.util.ImageLoader;

public class DialogVipActCouponView extends CenterPopupView {
	public CountDownTimer countDownTimer;
	public DialogVipActCouponBinding binding;

	public DialogVipActCouponView(@NonNull Context context) {
		super(context);
		addInnerContent();
		binding = DialogVipActCouponBinding.bind(contentView);
		CouponVipEventInfo couponVipEventInfo = AppConfig.getCouponVipEventInfo();
		// Without event info or a coupon, no timer starts and the amount keeps its layout default,
		// so only a click closes the dialog.
		if (couponVipEventInfo != null && couponVipEventInfo.usercoupon != null) {
			CouponItemInfo couponItemInfo = couponVipEventInfo.usercoupon;
			// Assigns remaining seconds (end minus now) back into the coupon object obtained from
			// AppConfig, and the timer takes it times 1000 as milliseconds.
			couponItemInfo.effectEndtime = couponItemInfo.effectEndtime - couponItemInfo.nowtime;
			startCountDown(couponItemInfo.effectEndtime * 1000L);
			Spanned moneySpanned = Html.fromHtml("￥<fonts size='52' color='#54000B'>" + couponItemInfo.couponRight / 100 + "</fonts>", null, new ActivityImageGetter(getContext()));
			binding.tvAmount.setText(moneySpanned);
		}
		binding.btnGoPay.setOnClickListener(this::onCouponClick);
		binding.ivBg.setOnClickListener(this::onImageClick);
		binding.ivClose.setOnClickListener(this::onCloseClick);
		// Formats today's date as eight digits, so the image URL changes once per calendar day.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date currentTime = new Date();
		String dateString = formatter.format(currentTime);
		String imgUrl = ApiClient2.getResourceUrl() + "rcmnq/img/vip_coupon_bg.webp" + "?date=" + dateString;
		// The bundled vip_coupon_bg drawable is passed as the fallback image for this remote load.
		ImageLoader.loadUrlWithOptions(getContext(), binding.ivBg, imgUrl, 0, R.drawable.vip_coupon_bg);
	}

	private void onCouponClick(View v) {
		goToPay();
	}

	private void onImageClick(View v) {
		goToPay();
	}

	private void onCloseClick(View v) {
		dismiss();
		// The close analytics event is sent after dismiss here.
		Analysis.newBuilder("act_vip_gotopay_close").send();
	}

	@Override
	public int getImplLayoutId() {
		return R.layout.dialog_vip_act_coupon;
	}

	@Override
	public int getMaxWidth() {
		return 0;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public final void goToPay() {
		Analysis.newBuilder("act_vip_gotopay").send();
		// The same 106 goes both to this report and to the eventId placed in the purchase bundle.
		LogManager.reportVipAct(106, 5);
		Bundle bundle = new Bundle();
		bundle.putInt("scene", 1);
		bundle.putInt("index", 0);
		bundle.putInt("eventId", 106);
		// The context must be an LDActivity, and the empty callback means the purchase result is
		// ignored here.
		PayUtils.startBuyVipFragment((LDActivity) getContext(), bundle, (resultCode, data) -> {
		});
		dismiss();
	}

	/**
	 * Cancels any earlier timer so only one writes to the views. With 90061000 ms left the labels
	 * read 25, 01, 01, 00, because hours are not wrapped at 24.
	 */
	public final void startCountDown(long time) {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new CountDownTimer(time, 50) {
			@Override
			public void onTick(long millisUntilFinished) {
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
				// Expiry closes the popup without user action.
				dismiss();
			}
		};
		countDownTimer.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
}
