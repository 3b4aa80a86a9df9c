/*
 * Receives the server reply to switching the room to mode 2. Only on success does it record the
 * mode, redraw the permission view and report the change; a failed reply leaves local state as it
 * was.
 */
package com.prinono.cloud.view.room;

import androidx.annotation.NonNull;

import com.ld.sdk.account.api.result.ApiResponse;

import app.network.ApiObserver;

import app.log.Logger2;

public class ManualAuthObserver extends ApiObserver<ApiResponse> {
    private final ManualAuthDialogCallback dialogCallback;

    public ManualAuthObserver(ManualAuthDialogCallback dialogCallback) {
        super();
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onNext(@NonNull ApiResponse apiResponse) {
        super.onNext(apiResponse);
        if (apiResponse.isSuccess()) {
            Logger2.info(SettingRoomFragment.LOG_TAG, "setRoomModel model=2");
            // Value 2 is the one refreshAuthView maps to the manual texts and a visible add-device
            // row.
            dialogCallback.modeListener.fragment.roomManager.playerSlots = 2;
            SettingRoomFragment.refreshAuthViewFrom(dialogCallback.modeListener.fragment);
            SettingRoomFragment.callFinishWithResult(dialogCallback.modeListener.fragment);
        }
    }
}
