/*
 * Shows a bottom sheet with WeChat and QQ share buttons; each click shares and then dismisses the
 * sheet. shareType chooses the payload for both targets. Type 1 sends plain text: for QQ an
 * ACTION_SEND intent sent straight to the QQ app, for WeChat a text message. Type 2 sends a link
 * card with title, summary, target URL and a logo: through the Tencent SDK for QQ, and a WeChat
 * webpage message with a thumbnail. Any other shareType value makes both share methods do nothing.
 */
package com.prinono.cloud.view.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.projectcore.base.application.BaseApplication;
import com.lxj.xpopup.core.BottomPopupView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.log.Logger2;

import app.network.ApiClient2;

import app.platform.WXApiHolder;

import app.util.AppContextHolder;
import app.util.BitmapUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

public class DialogShareBottomView extends BottomPopupView {
	public String title;
	public String text;
	/**
	 * 1 means plain-text share, 2 means link share; other values produce no share at all.
	 */
	public int shareType;
	/**
	 * Read only by the type-2 (link) branches.
	 */
	public String targetUrl;

	public DialogShareBottomView(@NonNull Context context, int shareType, String title, String text, String targetUrl) {
		super(context);
		this.title = title;
		this.text = text;
		this.shareType = shareType;
		this.targetUrl = targetUrl;
	}

	@Override
	public int getImplLayoutId() {
		return R.layout.layout_bottom_share;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		findViewById(R.id.share_wx).setOnClickListener(this::onShareWxClick);
		findViewById(R.id.share_qq).setOnClickListener(this::onShareQqClick);
	}

	private void onShareWxClick(View v) {
		shareToWeChat();
		dismiss();
	}

	/**
	 * Sharing runs before dismiss. The type-2 QQ branch casts getContext() to Activity, so the
	 * popup must have been built on an Activity.
	 */
	private void onShareQqClick(View v) {
		shareToQq();
		dismiss();
	}

	/**
	 * Only ActivityNotFoundException is caught. That comes from the type-1 intent when the QQ
	 * component cannot be resolved, and it turns into a toast.
	 */
	public final void shareToQq() {
		try {
			if (shareType == 1) {
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				final CharSequence shareTitle = StringUtils.getString(R.string.share_benefits);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
				shareIntent.putExtra(Intent.EXTRA_TEXT, text);
				// The intent is started from the application context rather than an Activity, and
				// Android requires NEW_TASK for that.
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Targets the QQ component directly, so no chooser appears and the send fails if
				// that activity is absent.
				shareIntent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
				AppContextHolder.appContext.startActivity(shareIntent);
			} else if (shareType == 2) {
				// A new SDK instance is created on every share, tied to the application object.
				Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", BaseApplication.getInstance());
				Tencent.setIsPermissionGranted(true);
				final Bundle params = new Bundle();
				params.putInt("req_type", 1);
				params.putString("title", title);
				params.putString("summary", text);
				params.putString("targetUrl", targetUrl);
				// The logo URL is the server resource base plus a fixed path, so it depends on
				// ApiClient2's configured base.
				params.putString("imageUrl", ApiClient2.getResourceUrl() + "rcmnq/img/ic_share_logo.png");
				params.putString("appName", StringUtils.getString(R.string.app_name));
				// Only errors are acted on, by logging. Completion, cancel and warnings are
				// ignored, so the caller gets no result.
				mTencent.shareToQQ((Activity) getContext(), params, new IUiListener() {
					@Override
					public void onComplete(Object o) {
					}

					@Override
					public void onError(UiError uiError) {
						Logger2.log("shareToQQ", "shareToQQ ==> " + uiError);
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onWarning(int i) {
					}
				});
			}
		} catch (ActivityNotFoundException exception) {
			ToastUtils.showDefaultText(getContext().getString(R.string.failed_to_start_qq));
		}
	}

	/**
	 * Both branches send to WXSceneSession through the shared API from WXApiHolder. The text is
	 * reused as the transaction string, which the WeChat SDK echoes back in its response.
	 */
	public final void shareToWeChat() {
		if (shareType == 1) {
			WXTextObject textObj = new WXTextObject();
			textObj.text = text;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = text;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = text;
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			WXApiHolder.getSharedApi().sendReq(req);
		} else if (shareType == 2) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = targetUrl;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = webpage;
			msg.description = text;
			msg.title = title;
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_logo);
			// The thumbnail is the bundled share logo decoded and converted to bytes for
			// thumbData.
			msg.thumbData = BitmapUtils.bitmapToBytes(bitmap, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = text;
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			WXApiHolder.getSharedApi().sendReq(req);
		}
	}
}
