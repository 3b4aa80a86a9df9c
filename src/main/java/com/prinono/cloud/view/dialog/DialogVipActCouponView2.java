/*
 * Shows a second centered VIP coupon popup with the same flow as the first, built from the coupon
 * in AppConfig's event info. When a coupon is present it shows the amount and a 50 ms countdown to
 * expiry. The background image comes from a daily-changing server URL with a bundled fallback.
 * Clicking the button or the image sends an analytics event, opens the VIP purchase screen with
 * event id 107 and dismisses. Close sends its analytics event before dismissing. The timer
 * dismisses at zero and is cancelled in onDestroy.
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
import com.ld.playstream.databinding.DialogVipActCoupon2Binding;
import com.ld.projectcore.analysis.Analysis;
import com.ld.projectcore.base.LDActivity;
import com.ld.sdk.account.entry.vip.CouponItemInfo;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.server.bean.CouponVipEventInfo;
import com.lxj.xpopup.core.CenterPopupView;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.feature.PayUtils;

import app.network.ApiClient2;

import app.util.ActivityImageGetter;
import app.util.ImageLoader;

public class DialogVipActCouponView2 extends CenterPopupView {
	public CountDownTimer countDownTimer;
	public DialogVipActCoupon2Binding binding;

	public DialogVipActCouponView2(@NonNull Context context) {
		super(context);
		addInnerContent();
		binding = DialogVipActCoupon2Binding.bind(contentView);
		CouponVipEventInfo couponVipEventInfo = AppConfig.getCouponVipEventInfo();
		// If the event info or its coupon is missing, no countdown runs and the amount keeps its
		// layout default.
		if (couponVipEventInfo != null && couponVipEventInfo.usercoupon != null) {
			CouponItemInfo couponItemInfo = couponVipEventInfo.usercoupon;
			// Writes remaining seconds back into the coupon object from AppConfig. For example,
			// end 5000 and now 2000 give 3000 seconds, which is 3000000 ms for the timer.
			couponItemInfo.effectEndtime = couponItemInfo.effectEndtime - couponItemInfo.nowtime;
			startCountDown(couponItemInfo.effectEndtime * 1000L);
			// couponRight is divided by 100 with integer division, so any remainder is dropped
			// from the shown amount.
			Spanned moneySpanned = Html.fromHtml("￥<fonts size='52' color='#ffffff'>" + couponItemInfo.couponRight / 100 + "</fonts>", null, new ActivityImageGetter(getContext()));
			binding.tvAmount.setText(moneySpanned);
		}
		binding.btnGoPay.setOnClickListener(this::onCouponClick);
		binding.ivBg.setOnClickListener(this::onImageClick);
		binding.ivClose.setOnClickListener(this::onCloseClick);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date currentTime = new Date();
		String dateString = formatter.format(currentTime);
		// The yyyyMMdd query value changes the URL each calendar day, and vip_coupon_bg2 is the
		// fallback drawable.
		String imgUrl = ApiClient2.getResourceUrl() + "rcmnq/img/vip_coupon_bg2.webp" + "?date=" + dateString;
		ImageLoader.loadUrlWithOptions(getContext(), binding.ivBg, imgUrl, 0, R.drawable.vip_coupon_bg2);
	}

	private void onCouponClick(View v) {
		goToPay();
	}

	private void onImageClick(View v) {
		goToPay();
	}

	private void onCloseClick(View v) {
		// Unlike the first coupon dialog, the close event is sent before dismiss.
		Analysis.newBuilder("act_vip_toget_gotopay_close").send();
		dismiss();
	}

	@Override
	public int getImplLayoutId() {
		return R.layout.dialog_vip_act_coupon2;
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
	 * Sends no LogManager report; only the analytics event and eventId 107 in the bundle mark this
	 * path.
	 */
	public final void goToPay() {
		Analysis.newBuilder("act_vip_toget_gotopay").send();
		Bundle bundle = new Bundle();
		bundle.putInt("scene", 1);
		bundle.putInt("index", 0);
		bundle.putInt("eventId", 107);
		// The context must be an LDActivity, and the empty callback leaves the purchase result
		// unhandled.
		PayUtils.startBuyVipFragment((LDActivity) getContext(), bundle, (resultCode, data) -> {
		});
		dismiss();
	}

	/**
	 * Restarting cancels the previous timer first.
	 */
	public final void startCountDown(long time) {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new CountDownTimer(time, 50) {
			@Override
			public void onTick(long millisUntilFinished) {
				// With 61250 ms left: hundredMillis = 250/10 = 25, temp = 61, second = 1, min = 1,
				// hour = 0.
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

				// Hours are written without padding or a 24-hour wrap, unlike the padded minute,
				// second and hundredth fields.
				binding.tvHour.setText(hour + "");
				binding.tvMinute.setText(timeMin);
				binding.tvSecond.setText(timeSecond);
				binding.tvMillis.setText(timeHundredMillis);
			}

			@Override
			public void onFinish() {
				// Reaching zero closes the popup without user action.
				dismiss();
			}
		};
		countDownTimer.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			// Cancelling stops onTick from writing to the destroyed popup's views.
			countDownTimer.cancel();
		}
	}
}
