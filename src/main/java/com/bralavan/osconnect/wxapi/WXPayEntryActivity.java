/*
 * Receives payment results from the shared WX API and passes them to the listener held in
 * Mainland. Intents from creation and from onNewIntent both go to handleIntent with this activity
 * as the handler, and requests are ignored. Only responses of type 5 are acted on: each becomes a
 * PayResult that is delivered once, the listener is cleared, and the activity finishes. Any other
 * response leaves the activity open.
 */
package com.bralavan.osconnect.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.bralavan.connect.Mainland;
import com.bralavan.connect.pay.entry.PayResult;

import app.platform.WXApiHolder;

import pay.PayType;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	public static final String TAG = "WXPayEntryActivity";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		setIntent(intent);
		WXApiHolder.getSharedApi().handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		int code = baseResp.getType();
		// 5: payment response
		if (code == 5) {
			PayResult payResult = new PayResult();
			// Error codes 0, -1 and -2 each set a fixed status string and memo. Any other code
			// leaves both fields as PayResult set them.
			switch (baseResp.errCode){
				case 0:
					payResult.resultStatus = "9000";
					payResult.memo = "支付成功";
					break;
				case -1:
					payResult.resultStatus = "6000";
					payResult.memo = "支付失败";
					break;
				case -2:
					payResult.resultStatus = "7000";
					payResult.memo = "用户取消";
					break;
			}
			PayType.WXPayResultListener listener = Mainland.getOnWXPayResultListener();
			if (listener != null) {
				listener.onPayResult(payResult);
			}
			// The listener is cleared after delivery, so a later payment response finds none
			// unless a caller registers a listener again.
			Mainland.setOnWXPayResultListener(null);
			finish();
		}
	}
}
