/*
 * Dialog callback for adding devices: confirming runs the fragment's addDevicesToRoom, while
 * cancelling only runs the base class's cancel handling.
 */
package com.prinono.cloud.view.room;

import com.prinono.cloud.view.dialog.DialogHelper;

public class AddDevicesCallback extends DialogHelper.DialogCallback {

    public final SelectRoomDeviceFragment fragment;

    public AddDevicesCallback(SelectRoomDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        super.onCancel();
    }

    @Override
    public void onConfirm() {
        fragment.addDevicesToRoom();

    }
}
