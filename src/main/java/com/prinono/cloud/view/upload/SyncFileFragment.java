/*
 * Lets the user pick players to push one uploaded file to, then starts the push for the picked
 * set. initData looks up the file by its md5 argument. It takes players from the device whose
 * session id matches the "deviceId" argument, or from every personal device when none matches,
 * keeping only those with playerStatus 1 that are not Windows. Row taps and the toolbar select-all
 * text edit selectedPlayers. The install button hands that set to the shared PendingBitrateManager
 * and then clears it. The manager's listener redraws a row when its player reports an action, and
 * onDestroy removes that listener.
 */
package com.prinono.cloud.view.upload;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.preview.FlagTextView;
import com.ruffian.library.widget.RTextView;

import app.bitrate.PendingBitrate;
import app.bitrate.PendingBitrateManager;
import app.bitrate.PlayerActionListener;
import app.container.AppContainer;
import upload.FileEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SyncFileFragment extends LDFragment<SelectDeviceLayoutBinding> implements View.OnClickListener {

    public RecyclerView recyclerView;
    public TextView installButton;
    public TextView selectAllText;
    public FileEntry fileTask;
    /**
     * Shared manager from the device manager. This fragment installs a listener on it in initData
     * and clears it in onDestroy.
     */
    public PendingBitrateManager pushManager;

    /**
     * The players chosen for the next push. It is cleared after the install click and on
     * unselect-all.
     */
    public Set<Player> selectedPlayers = new HashSet<>();
    public List<Player> players = new ArrayList<>();
    public PlayerAdapter adapter;
    /**
     * Flipped only by the toolbar text; individual row taps do not change it.
     */
    public boolean isAllSelected = false;

    /**
     * Requires pelbeLix to be non-null.
     */
    public static String describePlayer(Player player) {
        // Formats the row label, e.g. playerName "P1" with display name "Cloud" gives "P1 -
        // Cloud".
        return player.playerName + " - " + player.pelbeLix.getDisplayName();
    }

    public void initData() {
        // Fetched first because the click handler, the listener and onClick below all use it.
        pushManager = AppContainer.getInstance().getDeviceManager().getPendingBitrateManager();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PlayerAdapter();
        recyclerView.setAdapter(adapter);

        Bundle arguments = getArguments();
        if (arguments != null) {
            long id = arguments.getLong("deviceId");
            String fileId = arguments.getString("fileMd5");
            fileTask = AppContainer.getInstance().getUploadController().findFileByMd5(fileId);
            // Without a matching file the list stays empty and no click handler or listener is
            // set. This keeps convert, which reads fileTask.type, from running.
            if (fileTask == null) return;
            List<Device> devices = AppContainer.getInstance().getDeviceController().personalDevices;
            Device device = null;
            for (Device d : devices) {
                // The first device whose session id equals the argument wins. A missing "deviceId"
                // argument reads as 0.
                if (d.session.getId() == id) {
                    device = d;
                    break;
                }
            }
            if (device != null) {
                for (Player player : device.getPlayers()) {
                    if (player.playerStatus != 1) continue;
                    if (player.isWindows()) continue;
                    players.add(player);
                }
            } else {
                for (Device value : devices) {
                    for (Player player : value.getPlayers()) {
                        if (player.playerStatus != 1) continue;
                        if (player.isWindows()) continue;
                        players.add(player);
                    }
                }
            }
            // Shows the empty view instead of the list when no player qualifies.
            if (players.isEmpty()) {
                binding.empty.setVisibility(View.VISIBLE);
                binding.container.setVisibility(View.GONE);
            } else {
                binding.empty.setVisibility(View.GONE);
                binding.container.setVisibility(View.VISIBLE);
                adapter.setNewData(players);
            }
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    try {
                        Player player = (Player) adapter.getData().get(position);
                        // A player whose pending push for this file type is finished cannot be
                        // toggled.
                        PendingBitrate pending = pushManager.findPending(fileTask.type, player);
                        if (pending != null && pending.isFinished()) return;
                        if (!selectedPlayers.contains(player))
                            selectedPlayers.add(player);
                        else {
                            selectedPlayers.remove(player);
                        }
                        adapter.notifyItemChanged(position);
                        // The button stays enabled only while at least one player is selected.
                        installButton.setEnabled(selectedPlayers.size() > 0);
                    } catch (Exception e) {
                        // Any failure while handling the tap is printed and the tap is ignored.
                        e.printStackTrace();
                    }
                }
            });

            pushManager.setListener(new PlayerActionListener() {
                @Override
                public void onPlayerAction(Player player, int action) {
                    // Rows are located by position in players. indexOf gives -1 for players not
                    // shown here, which are ignored.
                    int index = players.indexOf(player);
                    if (index != -1)
                        adapter.notifyItemChanged(index);
                }
            });
        }
    }

    public void bindViews() {
        recyclerView = binding.recyclerView;
        installButton = binding.installAllBtn;
        // Disabled until a selection exists.
        installButton.setEnabled(false);
        installButton.setOnClickListener(this);
    }

    @Override
    public SelectDeviceLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return SelectDeviceLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.install_all_btn) {
            // Starts tracking for the selected players, then clears the selection and redraws
            // every row, so checkboxes reset and pending status shows.
            pushManager.startBitrateTracking(new Handler(), selectedPlayers, fileTask);
            selectedPlayers.clear();
            installButton.setEnabled(false);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        // Detaches the listener so manager callbacks no longer touch this fragment's adapter once
        // it is destroyed.
        if (pushManager != null) pushManager.setListener(null);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first, because initData uses recyclerView and installButton.
        bindViews();
        initData();
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.select_cloud_phone));
        selectAllText = toolbar.getRightText();
        selectAllText.setVisibility(View.VISIBLE);
        toolbar.getRightText().setText(R.string.select_all);
        toolbar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the flag and switches the label between select-all and unselect-all.
                if (selectAllText != null) {
                    if (!isAllSelected) {
                        isAllSelected = true;
                        selectAllText.setText(R.string.unselect_all);
                    } else {
                        isAllSelected = false;
                        selectAllText.setText(R.string.select_all);
                    }
                }
                // Select-all adds every listed player without a finished pending push. It adds
                // nothing when fileTask is null, yet the button is still enabled.
                if (isAllSelected && fileTask != null) {
                    for (Player p : players) {
                        // players with a finished pending entry are skipped
                        PendingBitrate pending = pushManager.findPending(fileTask.type, p);
                        if (pending == null || !pending.isFinished()) {
                            selectedPlayers.add(p);
                        }
                    }
                    installButton.setEnabled(true);
                } else {
                    // Unselect-all, or a missing fileTask, empties the selection and disables the
                    // button.
                    selectedPlayers.clear();
                    installButton.setEnabled(false);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public class PlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

        public PlayerAdapter() {
            // Each row inflates the select_mnq_item layout.
            super(R.layout.select_mnq_item);
        }

        @Override
        public void convert(BaseViewHolder helper, Player item) {
            ImageView imageView = helper.getView(R.id.select_img);
            RTextView installState = helper.getView(R.id.install_btn);
            FlagTextView tv = helper.getView(R.id.mnq_name);

            // The label shows the player index flag and the describePlayer text, at size 14 in
            // black.
            tv.setFlagText(item.playerIndex, describePlayer(item), 14, Color.parseColor("#000000"), 0);
            // Looks up the pending push for this file type and player on every bind.
            PendingBitrate pending = AppContainer.getInstance().getDeviceManager().getPendingBitrateManager().findPending(fileTask.type, item);
            // The checkbox reflects selection here, but codes 1 and 2 below force it checked.
            if (selectedPlayers.contains(item)) {
                imageView.setImageResource(R.drawable.ic_checkbox_true);
            } else {
                imageView.setImageResource(R.drawable.ic_checkbox_false);
            }
            // Texts are reset only when there is no finished push. For a finished
            // push they are set by the code switch below.
            if (pending == null || !pending.isFinished()) {
                helper.setText(R.id.install_name, "");
                installState.setText("");
            }
            // Whenever a pending entry exists, its name is shown.
            if (pending != null) {
                helper.setText(R.id.install_name, pending.name);
                switch (pending.code) {
                    // Codes -3001 and -3000 show the push-failure text in blue.
                    case -3001:
                    case -3000:
                        installState.setText(R.string.push_fail);
                        installState.setTextColor(Color.parseColor("#0068FF"));
                        break;
                    case 0:
                        // Code 0 shows install success when fileTask.status is 1 or 2, and push
                        // success otherwise, in grey.
                        if (fileTask.status == 1 || fileTask.status == 2) {
                            installState.setText(R.string.install_success);
                        } else
                            installState.setText(R.string.push_success);
                        installState.setTextColor(Color.parseColor("#B4B6BF"));

                        break;
                    // Codes 1 and 2 show the in-progress text for installing or pushing and mark
                    // the checkbox checked, even for unselected players.
                    case 1:
                    case 2:
                        if (fileTask.status == 1 || fileTask.status == 2) {
                            installState.setText(R.string.installing_ellipsis);
                        } else
                            installState.setText(R.string.pushing_ellipsis);
                        installState.setTextColor(Color.parseColor("#0068FF"));
                        imageView.setImageResource(R.drawable.ic_checkbox_true);
                        break;
                    // Code 4 shows the install-timeout text in both branches, in blue.
                    case 4:
                        if (fileTask.status == 1 || fileTask.status == 2) {
                            installState.setText(R.string.install_timeout);
                        } else
                            installState.setText(R.string.install_timeout);
                        installState.setTextColor(Color.parseColor("#0068FF"));
                        break;
                }
            }
        }

    }
}
