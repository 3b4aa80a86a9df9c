/*
 * Reacts to the manual-permission confirmation dialog. Confirming sends the request that sets the
 * room to mode 2 and hands the reply to ManualAuthObserver. Either button closes the mode picker
 * the fragment still holds.
 */
package com.prinono.cloud.view.room;

import com.prinono.cloud.view.dialog.DialogHelper;

import app.network.ApiClient;

import app.rx.RxSchedulers;

public class ManualAuthDialogCallback extends DialogHelper.DialogCallback {
    /**
     * Public so ManualAuthObserver can reach the fragment through it.
     */
    public final RoomModeClickListener modeListener;

    public ManualAuthDialogCallback(RoomModeClickListener modeListener) {
        this.modeListener = modeListener;
    }

    @Override
    public void onCancel() {
        super.onCancel();
        if (modeListener.fragment.modeSelectView != null) {
            modeListener.fragment.modeSelectView.dismiss();
        }
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        // The request is only sent here; playerSlots changes later, in the observer, once the
        // server accepts it.
        ApiClient.getInstance().updateRoomModel(modeListener.fragment.roomManager.getRoomId(), "model", 2)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ManualAuthObserver(this));
        if (modeListener.fragment.modeSelectView != null) {
            modeListener.fragment.modeSelectView.dismiss();
        }
    }
}
