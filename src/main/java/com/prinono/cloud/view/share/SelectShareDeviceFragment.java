/*
 * Lets the user pick one player of the currently selected device and then opens the sharing screen
 * for it. onViewCreated wires the confirm button and then fills a single-choice list with the
 * device's players, and closes the activity when there are none. selectedPosition is shared by the
 * click handler, the row binder and the confirm handler. A row that binds as selected enables the
 * confirm button. Confirming passes the player's device id, index and a title to
 * ShareDeviceFragment.
 */
package com.prinono.cloud.view.share;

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
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.preview.FlagTextView;
import com.ruffian.library.widget.RTextView;

import app.container.AppContainer;

import java.util.List;

import app.util.AppContextHolder;

import app.feature.PlayerGroups;

public class SelectShareDeviceFragment extends LDFragment<SelectDeviceLayoutBinding> {
    public RecyclerView recyclerView;
    public PlayerAdapter adapter;
    public TextView addDeviceButton;
    /**
     * Starts at 0, so the first row is preselected once the list binds.
     */
    public int selectedPosition = 0;

    @Override
    public SelectDeviceLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return SelectDeviceLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        Bundle bundle = getArguments();
        // The title comes from the arguments of whoever opened this fragment.
        toolbar.setTitle(bundle.getString("title"));
    }

    public void initViews() {
        recyclerView = binding.recyclerView;
        addDeviceButton = binding.installAllBtn;
        // Stays disabled until the adapter binds the selected row.
        addDeviceButton.setEnabled(false);
        addDeviceButton.setOnClickListener(this::onConfirmClick);
    }

    public void initData() {
        Device device = AppContainer.getInstance().getDeviceController().selectedDevice;
        if (device == null) {
            return;
        }
        List<Player> players = device.getPlayers();
        if (players.isEmpty()) {
            activity.finish();
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PlayerAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemSelected);
        adapter.setNewData(players);
    }

    /**
     * Rebinding every row lets both the old and the new selection redraw their checkbox icons.
     */
    private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
        if (position != selectedPosition) {
            selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The argument keys "Indexemu", "deviceId" and "title" are the ones ShareDeviceFragment reads
     * back to find the player and title its toolbar.
     */
    public final void shareToPlayer(Player player) {
        if (player == null) {
            return;
        }
        String title = AppContextHolder.appContext.getString(R.string.share_to_friend_args, player.disPlayName());
        Bundle args = new Bundle();
        args.putInt("Indexemu", player.playerIndex);
        args.putString("deviceId", player.deviceId);
        args.putString("title", title);
        this.startFragment(ShareDeviceFragment.class, args, null);
    }

    private void onConfirmClick(View view) {
        // Uses the index in the adapter's data, which is also the layout position convert compares
        // against.
        Player player = adapter.getData().get(selectedPosition);
        shareToPlayer(player);
    }

    public class PlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
        public PlayerAdapter() {
            super(R.layout.select_mnq_item);
        }

        /**
         * Hides the row's install label, since this list is used only for choosing a player.
         */
        @Override
        public void convert(BaseViewHolder helper, Player player) {
            ImageView indicatorIcon = helper.getView(R.id.select_img);
            RTextView installState = helper.getView(R.id.install_btn);
            installState.setVisibility(View.GONE);
            if (selectedPosition == helper.getLayoutPosition()) {
                indicatorIcon.setImageResource(R.drawable.ic_checkbox_true);
                // Selection is only known here, so the confirm button becomes usable as soon as
                // the selected row is bound.
                addDeviceButton.setEnabled(true);
            } else {
                indicatorIcon.setImageResource(R.drawable.ic_checkbox_false);
            }
            FlagTextView name = helper.getView(R.id.mnq_name);
            name.setFlagText(player.playerIndex, PlayerGroups.getPlayerLabel(player, true), 14, Color.parseColor("#020614"), 200);
        }
    }
}
