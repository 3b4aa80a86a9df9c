/*
 * Opens the room mode picker when the permission row is tapped and acts on the choice. Choosing 1
 * sends the mode change at once and closes the picker. Any other choice first asks for
 * confirmation through a dialog whose ManualAuthDialogCallback sends mode 2. The fragment
 * reference is shared with both observers, which write playerSlots back into it.
 */
package com.prinono.cloud.view.room;

import android.view.View;

import com.ld.playstream.R;
import com.prinono.cloud.view.dialog.DialogHelper;

import app.util.StringUtils;

import app.network.ApiClient;

import app.rx.RxSchedulers;

public class RoomModeClickListener implements View.OnClickListener {
    public final SettingRoomFragment fragment;

    public RoomModeClickListener(SettingRoomFragment fragment) {
        this.fragment = fragment;
    }

    private void handleModeSelected(Integer modelIndex) {
        if (modelIndex == 1) {
            ApiClient.getInstance().updateRoomModel(fragment.roomManager.getRoomId(), "model", 1)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new AuthFreeObserver(this));
            // The picker is closed right after the request is queued, before the server answers.
            if (fragment.modeSelectView != null) fragment.modeSelectView.dismiss();
        } else {
            StringUtils.formatString(R.string.room_operate_version, "1.2.37");
            DialogHelper.showConfirmDialogSized(SettingRoomFragment.activityOfHelper(fragment), StringUtils.getString(R.string.open_auth_manual_title), "", "", StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.sure), false, true, true, new ManualAuthDialogCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing the old picker first keeps only one open, since modeSelectView holds just the
        // latest one.
        if (fragment.modeSelectView != null) {
            fragment.modeSelectView.dismiss();
        }
        // The room's current playerSlots is handed to the picker along with the callback for the
        // chosen index.
        fragment.modeSelectView = DialogHelper.showRoomModeSelectDialog(SettingRoomFragment.activityOf(fragment),
                fragment.roomManager.playerSlots,
                modelIndex -> handleModeSelected(modelIndex));
    }
}
