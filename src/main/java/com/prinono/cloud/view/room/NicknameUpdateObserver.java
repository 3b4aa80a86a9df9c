/*
 * Applies the reply to a nickname rename. A success reply shows a toast and writes the new name
 * onto the listener's room user. A failed reply or a stream error shows the failure toast and
 * keeps the old name.
 */
package com.prinono.cloud.view.room;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.sdk.account.api.result.ApiResponse;

import app.network.ApiObserver;
import app.util.ToastUtils;

public class NicknameUpdateObserver extends ApiObserver<ApiResponse> {
    public final NicknameInputListener listener;
    public final String nickname;

    public NicknameUpdateObserver(NicknameInputListener listener, String nickname) {
        this.listener = listener;
        this.nickname = nickname;
    }

    @Override
    public void onNext(@NonNull ApiResponse apiResponse) {
        if (apiResponse.isSuccess()) {
            ToastUtils.showDefaultText(this.listener.activity.getString(R.string.modify_success));
            // The stored nickname is written only here, after the server accepts it, so it is
            // unchanged when the rename fails.
            this.listener.user.nickname = this.nickname;
        } else {
            ToastUtils.showDefaultText(this.listener.activity.getString(R.string.modify_fail));
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        ToastUtils.showDefaultText(this.listener.activity.getString(R.string.modify_fail));
    }
}
