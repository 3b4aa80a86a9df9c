/*
 * Shows a full-screen reminder over the current screen, with a remote risk image and two buttons.
 * The back button finishes the host Activity and the start button only dismisses the popup. When
 * canStartCast is false, the start button starts grey and unclickable, and an RxJava interval
 * counts down five seconds on the main thread before enabling it. The countdown subscription is
 * disposed either when it reaches zero or in onDestroy, whichever comes first.
 */
package com.prinono.cloud.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DialogSecurityReminderViewBinding;
import com.prinono.cloud.core.AppConfig;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.FullScreenPopupView;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;


public class DialogSecurityView extends FullScreenPopupView {
	public DialogSecurityReminderViewBinding binding;
	/**
	 * When true the start button is enabled at once; when false onCreate runs the five-second
	 * countdown first.
	 */
	public boolean canStartCast;
	/**
	 * Applied in onCreate as the root view's top padding, in pixels.
	 */
	public int topPadding;
	/**
	 * Stays null when canStartCast is true, because no countdown is started in that case.
	 */
	public Disposable countdownDisposable;
	public final static String GUIDE_TAG = "Guide--PC:";

	public DialogSecurityView(@NonNull Context context, int topPadding, boolean canStartCast) {
		super(context);
		// contentView is bound right after addInnerContent, so the binding exists before onCreate
		// reads it.
		addInnerContent();
		this.topPadding = topPadding;
		this.canStartCast = canStartCast;
		binding = DialogSecurityReminderViewBinding.bind(contentView);
	}

	/**
	 * Builds a popup that ignores outside touches and the back key and has no animation.
	 * isDestroyOnDismiss makes dismissal reach onDestroy, which disposes any running countdown.
	 */
	public static void show(Context context, int topPadding, boolean canStartCast){
		new XPopup.Builder(context).isDestroyOnDismiss(true)
				.dismissOnTouchOutside(false)
				.isViewMode(true)
				.dismissOnBackPressed(false)
				.popupAnimation(PopupAnimation.NoAnimation)
				.asCustom(new DialogSecurityView(context, topPadding, canStartCast)).show();
	}

	@Override
	public int getImplLayoutId() {
		return R.layout.dialog_security_reminder_view;
	}

	@Override
	public int getMaxWidth() {
		return 0;
	}

	@Override
	public int getMaxHeight() {
		return 0;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		binding.getRoot().setPadding(0,topPadding,0,0);
		binding.btnBack.setOnClickListener(this::finishActivity);
		binding.btnStartCast.setOnClickListener(this::dismissOnStartClick);
		int risk_bg = R.drawable.defalut_risk_bg;
		// The default risk drawable shows while AppConfig.riskImg loads and stays if the load
		// fails.
		RequestBuilder<Drawable> request = Glide.with(getContext()).load(AppConfig.riskImg).centerCrop();
		request.placeholder(risk_bg).error(risk_bg).into(binding.ivRiskBg);
		if(canStartCast){
			binding.btnStartCast.getHelper().setBackgroundColorNormal(getContext().getResources().getColor(R.color.color_4D70FF));
			binding.btnStartCast.setText("已确认无风险,开始投屏");
			binding.btnStartCast.setClickable(true);
		}else {
			binding.btnStartCast.getHelper().setBackgroundColorNormal(getContext().getResources().getColor(R.color.color_828282));
			binding.btnStartCast.setText("已确认无风险,开始投屏(5s)");
			binding.btnStartCast.setClickable(false);
			// ticks once per second; the start button unlocks after 5 seconds
			countdownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(t -> {
						// interval(0, 1s) fires at once with t=0, so the label reads 5s, 4s, 3s,
						// 2s, 1s. At t=5 remainTime is 0 and the button unlocks.
						long remainTime = 5L - t;
						if(remainTime<=0L){
							binding.btnStartCast.setClickable(true);
							binding.btnStartCast.getHelper().setBackgroundColorNormal(getContext().getResources().getColor(R.color.color_4D70FF));
							binding.btnStartCast.setText("已确认无风险,开始投屏");
							// Stops further ticks. The field is already assigned here because
							// observeOn(mainThread) delivers the first tick only after onCreate,
							// which also runs on the main thread, has returned.
							countdownDisposable.dispose();
						}else {
							binding.btnStartCast.setClickable(false);
							binding.btnStartCast.getHelper().setBackgroundColorNormal(getContext().getResources().getColor(R.color.color_828282));
							binding.btnStartCast.setText("已确认无风险,开始投屏("+remainTime+"s)");
						}
					});
		}
	}

	private void dismissOnStartClick(View view) {
		dismiss();
	}

	/**
	 * Casts the popup's context, so it works only when the popup was built with an Activity
	 * context.
	 */
	private void finishActivity(View view) {
		((Activity)getContext()).finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Skips the case with no countdown (null) and the case where the countdown already
		// disposed itself at zero.
		if(countdownDisposable!=null&&!countdownDisposable.isDisposed()){
			countdownDisposable.dispose();
		}
	}
}
