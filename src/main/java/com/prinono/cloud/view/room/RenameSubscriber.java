/*
 * Observes the rename API reply for ModifyRoomNameFragment: a successful response closes its
 * activity with RESULT_OK and the new name in a "roomName" extra, while an unsuccessful response
 * or a transport error both show the same failure toast and leave the screen open.
 */
package com.prinono.cloud.view.room;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.sdk.account.api.result.ApiResponse;

import app.network.ApiObserver;

import app.util.StringUtils;
import app.util.ToastUtils;

public class RenameSubscriber extends ApiObserver<ApiResponse> {

    public final ModifyRoomNameFragment fragment;
    public final String newName;

    public RenameSubscriber(ModifyRoomNameFragment fragment, String newName) {
        super();
        this.fragment = fragment;
        this.newName = newName;
    }

    @Override
    public void onNext(@NonNull ApiResponse t) {
        if (t.isSuccess()) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.modify_success));
            Intent result = new Intent();
            result.putExtra("roomName", newName);
            // The result is set before finish so the launching screen receives it.
            ModifyRoomNameFragment.activityForResult(fragment).setResult(Activity.RESULT_OK, result);
            ModifyRoomNameFragment.activityForFinish(fragment).finish();
        } else {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.modify_fail));
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        ToastUtils.showDefaultText(StringUtils.getString(R.string.modify_fail));
    }
}
