/*
 * Shows and edits the permission settings of the current room taken from the RoomDeviceController.
 * onViewCreated loads the room, fills the view, registers a room observer and wires the permission
 * row to RoomModeClickListener and the add-device switch to a server call. Changes the server
 * confirms are written into the shared RoomDevice and reported through finishWithResult. The room
 * observer is removed again in onDestroyView.
 */
package com.prinono.cloud.view.room;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;
import com.ld.playstream.databinding.FragmentSettingRoomBinding;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.view.dialog.DialogRoomModeSelectView;

import app.container.AppContainer;

import java.util.List;

import device.control.RoomDeviceController;

import app.util.StringUtils;

import app.network.ApiClient;
import app.network.ApiObserver;

import app.log.Logger2;

import app.rx.RxSchedulers;

import app.room2.RoomDevice;
import app.room2.RoomMember;

public class SettingRoomFragment extends LDFragment<FragmentSettingRoomBinding> {
    public static final String LOG_TAG = "Room--SettingRoomFragment:";
    /**
     * Shared with the listener and observer classes, which write playerSlots into it; it stays
     * null when onViewCreated finds no current room.
     */
    public RoomDevice roomManager;
    public RoomDevice.RoomObserver roomListener;
    /**
     * Holds the latest mode picker so later clicks or dialog callbacks can dismiss it; it is null
     * until one has been shown.
     */
    public DialogRoomModeSelectView modeSelectView;

    /**
     * These static forwarders let the package's listener and observer classes trigger fragment
     * actions.
     */
    public static void callFinishWithResult(SettingRoomFragment fragment) {
        fragment.finishWithResult();
    }

    public static void refreshAuthViewFrom(SettingRoomFragment fragment) {
        fragment.refreshAuthView();
    }

    /**
     * activityOf and activityOfHelper return the same activity; the first serves the mode picker,
     * the second the confirmation dialog.
     */
    public static LDActivity activityOf(SettingRoomFragment fragment) {
        return fragment.activity;
    }

    public static LDActivity activityOfHelper(SettingRoomFragment fragment) {
        return fragment.activity;
    }

    /**
     * Only onItemsChanged reacts: a change in the room's members reruns refreshAuthView, and the
     * other callbacks are left empty. It must run after roomManager is set, since it adds the
     * observer to it.
     */
    public final void registerRoomListener() {
        roomListener = new RoomDevice.RoomObserver() {
            @Override
            public void onLoginStateChanged(int status) {
            }

            @Override
            public void onItemsChanged(List<RoomMember> items) {
                refreshAuthView();
            }

            @Override
            public void onUsersChanged() {
            }

            @Override
            public void onMicChanged() {
            }

            @Override
            public void onPlayerItemChanged(RoomMember member) {
            }
        };
        roomManager.addObserver(roomListener);
    }

    /**
     * Marks the hosting activity's result as OK and tells the room its structure changed, so the
     * caller and the room's observers can pick up the new values.
     */
    public final void finishWithResult() {
        activity.setResult(Activity.RESULT_OK);
        roomManager.notifyStructureChanged();
    }

    @Override
    public FragmentSettingRoomBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentSettingRoomBinding.inflate(inflater);
    }

    /**
     * playerSlots 2 means manual permission, with the manual texts and a visible add-device row.
     * Every other value, including 1, gets the free texts and hides the row.
     */
    public final void refreshAuthView() {
        if (roomManager.playerSlots == 2) {
            binding.roomPermissionDesc.setText(R.string.room_auth_manual);
            binding.subTitle.setText(StringUtils.getString(R.string.room_auth_manual_tips));
            binding.permissionAddDeviceContainer.setVisibility(View.VISIBLE);
        } else {
            binding.roomPermissionDesc.setText(R.string.room_auth_free);
            binding.subTitle.setText(StringUtils.getString(R.string.room_auth_free_tips));
            binding.permissionAddDeviceContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Both checks matter because onViewCreated can stop early with no room or listener;
        // clearing the field prevents a second removal.
        if (roomManager != null && roomListener != null) {
            roomManager.removeObserver(roomListener);
            roomListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RoomDeviceController controller = AppContainer.getInstance().getServices().getRoomDeviceController();
        // With no controller or no current room there is nothing to edit, so the activity is
        // closed and setup stops before any listener is attached.
        if (controller == null) {
            activity.finish();
            return;
        }
        roomManager = controller.getCurrentRoom();
        if (roomManager == null) {
            activity.finish();
            return;
        }
        // The switch is checked only when maxUsers is exactly 1. It is set before the change
        // listener is attached, so this initial state sends no request.
        if (roomManager.maxUsers == 1) {
            binding.addDevice.setChecked(true);
        } else {
            binding.addDevice.setChecked(false);
        }
        refreshAuthView();
        registerRoomListener();
        binding.roomPermissionContainer.setOnClickListener(new RoomModeClickListener(this));
        binding.addDevice.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // Sends 1 for checked and 0 for unchecked under the "m2_set" key.
                ApiClient.getInstance().setRoomCanCloseBox(roomManager.getRoomId(), "m2_set", isChecked ? 1 : 0)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new ApiObserver<ApiResponse>() {
                            @Override
                            public void onNext(@NonNull ApiResponse apiResponse) {
                                super.onNext(apiResponse);
                                if (apiResponse.isSuccess()) {
                                    // maxUsers is updated only after the server accepts, using the
                                    // same 1/0 mapping that onViewCreated reads back.
                                    roomManager.maxUsers = isChecked ? 1 : 0;
                                    Logger2.info(LOG_TAG, "setRoomModel indevice= " + roomManager.maxUsers);
                                    finishWithResult();
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(StringUtils.getString(R.string.room_operate_manage));
        // The back button closes the whole hosting activity.
        toolbar.getBackButton().setOnClickListener(v -> getLifecycleActivity().finish());
    }
}
