/*
 * Lists cloud phones that can still join the current room and adds the chosen ones. onViewCreated
 * runs initViews before initData, because initData uses the recyclerView and confirmButton that
 * initViews assigns. loadDevices gathers players from connected device sessions, filters them and
 * hands them to DeviceAdapter. Row taps toggle entries in selectedPlayers, keyed by adapter
 * position, which also drives the confirm button. Confirming adds the selection with the keepOpen
 * checkbox value; if any selected player is Windows, a warning dialog and AddDevicesCallback come
 * first.
 */
package com.prinono.cloud.view.room;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ld.playstream.databinding.SelectDeviceLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import app.pelbelix.PelbeLixSession;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.dialog.DialogConfirmView;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.preview.FlagTextView;
import com.ruffian.library.widget.RTextView;

import app.container.AppContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.util.Invokers;
import app.util.StringUtils;
import app.util.ToastUtils;

import app.log.Logger2;

import app.room2.RoomDevice;

import app.feature.PlayerGroups;

/**
 * Fragment used to select cloud phones to join the current room.
 */
public class SelectRoomDeviceFragment extends LDFragment<SelectDeviceLayoutBinding> {

    public static final String TAG = "Room--SelectRoomDeviceFragment:";

    public long roomId;
    public TextView confirmButton;
    public List<Player> roomPlayers;
    /**
     * Mirrors the checkbox in initViews and is passed to addPlayers; it starts as true.
     */
    public boolean keepOpen = true;
    /**
     * Keys are adapter positions, so a selection belongs to whichever row is at that position in
     * the current data.
     */
    public Map<Integer, Player> selectedPlayers = new HashMap<>();
    public RecyclerView recyclerView;
    public DeviceAdapter deviceAdapter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getArguments().getString("title"));
    }

    // Create the binding used by this page.
    @Override
    public SelectDeviceLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup) {
        return SelectDeviceLayoutBinding.inflate(inflater, viewGroup, false);
    }

    // Bind room id and load devices shown on the page.
    public void initData() {
        // Bundle.getLong returns 0 when "roomId" is absent.
        roomId = getArguments().getLong("roomId");

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        deviceAdapter = new DeviceAdapter();
        recyclerView.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener((adapter, view1, position) -> {
            Player item = (Player) adapter.getItem(position);
            // Players already in the room cannot be toggled; tapping them only shows a toast.
            if (roomPlayers.contains(item)){
                ToastUtils.showDefaultText(StringUtils.getString(R.string.the_device_is_in_room));
            } else {
                // Limit the number of devices in a room.
                if (selectedPlayers.get(position) == null && (roomPlayers.size() + selectedPlayers.size()) >= 20) {
                    ToastUtils.showDefaultText(StringUtils.getString(R.string.room_device_full));
                    return;
                }
                if (selectedPlayers.get(position) == null) {
                    selectedPlayers.put(position, (Player) adapter.getItem(position));
                } else {
                    selectedPlayers.remove(position);
                }
                // The confirm button is enabled exactly while at least one player is selected.
                if (selectedPlayers.isEmpty()) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
                adapter.notifyDataSetChanged();
            }
        });

        loadDevices();
    }

    // Add selected players to the current room and close the page on success.
    public final void addDevicesToRoom() {
        RoomDevice mRoomDevice = AppContainer.getInstance().getManagers().getRoomManager().getCurrentRoom();
        // A new list of the selected players is sent. On success the activity finishes with
        // RESULT_OK and an empty Intent; on failure a toast shows and the page stays open.
        AppContainer.getInstance().getManagers().getRoomManager().addPlayers(mRoomDevice, keepOpen, new ArrayList<>(selectedPlayers.values()), new Invokers.Invoker1<Boolean>() {
            @Override
            public void invoke(Boolean success) {
                if (success) {
                    Intent data = new Intent();
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                } else {
                    ToastUtils.showDefaultText(StringUtils.getString(R.string.add_fail));
                }
            }
        });
    }

    // Bind page buttons and list state.
    public void initViews() {
        recyclerView = binding.recyclerView;
        confirmButton = binding.installAllBtn;
        binding.ckb.setOnCheckedChangeListener((buttonView, isChecked) -> keepOpen = isChecked);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener((v) -> {
            Logger2.info(TAG, "addDeviceToRoom selected: %s", selectedPlayers);
            boolean choseWin = false;
            // One Windows player in the selection is enough to route through the warning dialog,
            // whose confirm calls addDevicesToRoom via AddDevicesCallback. Otherwise the players
            // are added at once.
            for (Player player: selectedPlayers.values()){
                if (player.isWindows()) {
                    choseWin = true;
                    break;
                }
            }
            if (choseWin) {
                DialogConfirmView dialogConfirmView = DialogHelper.showSoftConfirmDialog(activity, "", StringUtils.getString(R.string.room_join_device_tips),
                            "", getString(R.string.cancel), getString(R.string.goingon_sharing),
                        false, true, true, new AddDevicesCallback(this));
                if (dialogConfirmView != null) {
                    // The content colour is set in a posted runnable, after the current UI work
                    // that shows the dialog, and only if the text view exists.
                    dialogConfirmView.post(() -> {
                        TextView textView = dialogConfirmView.getContentTextView();
                        if (textView != null) {
                            textView.setTextColor(Color.parseColor("#FF7A35"));
                        }
                    });
                }
            } else {
                addDevicesToRoom();
            }
        });
        binding.checkItem.setVisibility(View.VISIBLE);
    }

    public final void loadDevices() {
        Logger2.info(TAG, "handleResult");
        // roomPlayers is read from the current room; the later removeAll and the adapter's
        // contains checks depend on it.
        RoomDevice mRoomDevice = AppContainer.getInstance().getManagers().getRoomManager().getCurrentRoom();
        if (mRoomDevice != null) {
            roomPlayers = mRoomDevice.getPlayers();
        }
        List<PelbeLixSession> siPlayers = new ArrayList<>(AppContainer.getInstance().getManagers().getDeviceManager().getDevices().values());
        List<PelbeLixSession> connectedPlayers = new ArrayList<>();
        // Only sessions reporting isConnected contribute players.
        for (PelbeLixSession d : siPlayers) {
            if (d.isConnected()) {
                connectedPlayers.add(d);
            }
        }
        // With no connected session, a toast shows and the activity finishes before anything is
        // listed.
        if (connectedPlayers.size() < 1) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.please_connect_win_first));
            activity.finish();
            return;
        }
        if (connectedPlayers.size() <= 0) {
            DialogHelper.showConfirmDialogWithFlag(activity, "", StringUtils
                            .getString(R.string.no_cloud_phone_to_add), "", StringUtils.getString(R.string.sure), Boolean.FALSE,
                    new DialogHelper.DialogCallback() {
                        @Override
                        public void onCancel() {
                            super.onCancel();
                        }

                        @Override
                        public void onConfirm() {
                            SelectRoomDeviceFragment.this.activity.finish();
                        }

                        @Override
                        public void onShow() {
                            super.onShow();
                        }
                    });
            return;
        }
        List<Player> finalRes = new ArrayList<>();
        for (PelbeLixSession d : connectedPlayers) {
            finalRes.addAll(d.getPlayers());
        }
        // Windows players are removed unless their playerIndex equals 99999; all other players are
        // kept.
        Iterator<Player> iterator = finalRes.iterator();
        while (iterator.hasNext()) {
            Player p = iterator.next();
            if (!p.isWindows()) {
                continue;
            }
            if (p.playerIndex != 99999) {
                iterator.remove();
            }
        }
        // Players already in the room are removed, so the list offers only new ones, and the empty
        // view shows when nothing remains.
        finalRes.removeAll(roomPlayers);
        if (finalRes.isEmpty()) {
            binding.empty.setVisibility(View.VISIBLE);
        } else {
            binding.empty.setVisibility(View.GONE);
        }
        deviceAdapter.setNewData(finalRes);
    }

    /**
     * Row adapter of the outer fragment; it reads roomPlayers and selectedPlayers directly to draw
     * each check mark.
     */
    public class DeviceAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

        public DeviceAdapter() {
            super(R.layout.select_mnq_item);
        }

        @Override
        public void convert(BaseViewHolder helper, Player item) {
            ImageView select_img = helper.getView(R.id.select_img);
            RTextView install_btn = helper.getView(R.id.install_btn);
            install_btn.setVisibility(View.GONE);
            // A row shows the checked icon if its player is already in the room or its layout
            // position is selected. Binding a selected row also enables the confirm button.
            if (roomPlayers.contains(item)) {
                select_img.setImageResource(R.drawable.ic_room_device_check_on);
            } else if (selectedPlayers.get(helper.getLayoutPosition()) != null) {
                select_img.setImageResource(R.drawable.ic_room_device_check_on);
                confirmButton.setEnabled(true);
            } else {
                select_img.setImageResource(R.drawable.ic_room_device_check_off);
            }
            FlagTextView nameTextView = helper.getView(R.id.mnq_name);
            // The name view gets the playerIndex and the label built by
            // PlayerGroups.getPlayerLabel.
            String playerLabel = PlayerGroups.getPlayerLabel(item, true);
            nameTextView.setFlagText(item.playerIndex, playerLabel, 14,  Color.parseColor("#1D2129"), 200);
        }
    }

}
