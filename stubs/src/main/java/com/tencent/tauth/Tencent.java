// Stand-in for com.tencent.tauth.Tencent (QQ SDK).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/** QQ sign-in and share, with QQ not installed: every call ends in an error. */
public class Tencent {
    public static final int ERROR_QQ_NOT_INSTALLED = -6;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        notInstalled(listener);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        notInstalled(listener);
        return ERROR_QQ_NOT_INSTALLED;
    }

    private static void notInstalled(final IUiListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
            }
        });
    }
}
