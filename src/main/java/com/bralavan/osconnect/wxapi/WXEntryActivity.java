/*
 * Receives callbacks from the shared WX API. The launching intent, and any later intent delivered
 * to the running instance, goes to handleIntent with this activity as the handler. Any request
 * closes the activity at once. A response is shown as a short toast of its error code and type,
 * and then the activity closes. If handling the first intent throws, the exception is printed and
 * the activity stays open.
 */
package com.bralavan.osconnect.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.lang.ref.WeakReference;

import app.platform.WXApiHolder;

import app.util.ToastUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	public static String TAG = "MicroMsg.WXEntryActivity";
	public static class ActivityHandler extends Handler {
		// 持有弱引用activity,GC回收时会被回收掉.
		public final WeakReference<WXEntryActivity> activityRef;

		public ActivityHandler(WXEntryActivity activity) {
			activityRef = new WeakReference<WXEntryActivity>(activity);
		}

		// handler要求实现handleMessage,用来接收msg并处理
		@Override
		public void handleMessage(Message msg) {
		}
	}

	public ActivityHandler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new ActivityHandler(this);
		try{
			Intent intent = getIntent();
			WXApiHolder.getSharedApi().handleIntent(intent, this);

		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent in step with the newest intent, so later reads see this one
		// and not the launching intent.
		setIntent(intent);
		WXApiHolder.getSharedApi().handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		ToastUtils.showShortText(resp.errCode + ", type=" + resp.getType());
		finish();
	}
}
