/*
 * Handles the reply to the request sent by RevokeOperatorListener. On success it sets the user's
 * memberType to 0, matching the value that was sent, and publishes "0" on TextEvents so
 * RoomPanel's observer redraws the member grid. It then closes the auth dialog, hides the user
 * detail panel and shows a success toast. A failed reply shows the server's message, and a
 * transport error shows a network-error toast.
 */
package com.prinono.cloud.view.room;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.sdk.account.api.result.ApiResponse;

import app.util.StringUtils;
import app.util.ToastUtils;

import liveevents.TextEvents;

import app.network.ApiObserver;

/**
 * 撤销操作权限
 */
public class RevokeOperatorObserver extends ApiObserver<ApiResponse> {
    public final RevokeOperatorListener listener;

    public RevokeOperatorObserver(RevokeOperatorListener revokeoperatorlistener) {
        listener = revokeoperatorlistener;
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        super.onError(throwable);
        ToastUtils.show(StringUtils.getString(R.string.network_error));
    }

    @Override
    public void onNext(@NonNull ApiResponse apiResponse) {
        super.onNext(apiResponse);
        if (apiResponse.isSuccess()) {
            listener.user.memberType = 0;
            TextEvents.getText().setValue("0");
            if (listener.panel.authDialog != null) {
                listener.panel.authDialog.dismiss();
            }
            listener.panel.setMicPanelHidden(true);
            listener.panel.updateMicPanel();
            ToastUtils.show(StringUtils.getString(R.string.set_success));
        } else {
            ToastUtils.show(apiResponse.message);
        }
    }
}
