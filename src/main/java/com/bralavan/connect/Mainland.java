/*
 * Chooses the mainland implementations of app-wide services and starts them. The static block
 * binds the ad controller as the script controller and the analytics class as the tracker when the
 * class loads, before preInit or init can run. preInit installs the secondary method channel, and
 * init starts the SDKs only once the user has agreed. It also holds one WX pay result listener for
 * other code to fetch.
 */
package com.bralavan.connect;

import com.ld.projectcore.analysis.Analysis;
import com.ld.projectcore.base.application.BaseApplication;
import com.bralavan.connect.analysis.MainlandAnalyze;

import app.core.AppConstants;
import app.core.ServiceRouter;
import app.platform.BuglyUtils;
import app.platform.MainLandMethodChannel;
import app.platform.WXApiHolder;
import app.script.ScriptControllerHolder;

import app.log.Logger2;

import ad.MainlandAdController;

import pay.PayType;

public class Mainland {
	private static final String TAG = "Mainland--Mainland:";

	private static MainlandAdController mainlandAD = new MainlandAdController();
	private static MainlandAnalyze umengSDK = new MainlandAnalyze();

	/**
	 * 绑定具体的实现
	 */
	static {
		ScriptControllerHolder.setController(mainlandAD);
		Analysis.setTracker(umengSDK);
	}

	/**
	 * Null until setOnWXPayResultListener is called; each call replaces the previous listener.
	 */
	private static PayType.WXPayResultListener onWXPayResultListener;

	public static PayType.WXPayResultListener getOnWXPayResultListener() {
		return onWXPayResultListener;
	}

	public static void init() {
		Logger2.log(TAG, "init");

		// The base URL is set before the consent check, so it is configured even when the SDK
		// startup below is skipped.
		AppConstants.setBaseUrl("www.cloudapp.example");

		// Without consent, none of the analytics, ad, WX API or BuglyUtils initialisation runs
		// here.
		if(!BaseApplication.getInstance().isAgree()){
			return;
		}

		umengSDK.initUmeng();

		mainlandAD.init();

		WXApiHolder.initWxApi();
	
		BuglyUtils.init();
	}

	public static void preInit() {
		Logger2.log(TAG, "preInit");
		ServiceRouter.setSecondaryService(new MainLandMethodChannel());
	}

	public static void setOnWXPayResultListener(
		PayType.WXPayResultListener onWXPayResultListener) {
		Mainland.onWXPayResultListener = onWXPayResultListener;
	}
}
