/*
 * Screen for choosing which players belong to a group device. loadData finds the group by the
 * groupId extra, copies its current members into originalPlayers and selectedPlayers, and lists
 * the players of every personal device. Tapping a row toggles that player in selectedPlayers and
 * rebinds the row. Confirm finishes without a request when the selection matches the original
 * members; otherwise it sends the whole selection through addGroupItem and closes only on a zero
 * return code. The inner adapter reads selectedPlayers from the activity to draw each checkbox.
 */
package com.prinono.cloud.view.group;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.ld.playstream.R;
import com.ld.playstream.databinding.ActivityGroupAddPlayerBinding;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.view.ContentView;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.preview.FlagTextView;

import app.container.AppContainer;

import app.feature.PlayerGroups;
import app.util.StringUtils;
import app.util.ToastUtils;

import device.control.HomeDeviceController;

import java.util.ArrayList;
import java.util.List;

public class GroupPlayerAddActivity extends LDActivity<ActivityGroupAddPlayerBinding> {
    public RecyclerView playerRecycler;
    public SelectPlayerAdapter playerAdapter;
    public View emptyView;
    public long groupId;
    public List<Player> allPlayers = new ArrayList<>();
    /**
     * loadData replaces this with a fresh copy of originalPlayers, so toggling never changes the
     * recorded original members.
     */
    public List<Player> selectedPlayers = new ArrayList<>();
    public List<Player> originalPlayers = new ArrayList<>(); // 保存分组原始成员
    public HomeDeviceController deviceManager;
    public Device groupDevice = null;

    @Override
    public ActivityGroupAddPlayerBinding onCreateViewBinding(@NonNull LayoutInflater layoutInflater) {
        return ActivityGroupAddPlayerBinding.inflate(layoutInflater);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The match test is equal size plus containsAll, using Player equality. Original {A, B} with
     * selection {B, A} just finishes; {A, C} has the same size but lacks B, so it is saved.
     */
    private void onConfirm(View view) {
        // 1. 判断selectedPlayers和originalPlayers内容是否一致
        if (selectedPlayers.size() == originalPlayers.size() &&
                selectedPlayers.containsAll(originalPlayers)) {
            // 2. 一致直接finish
            finish();
            return;
        }

        // 3. 其他情况，走添加逻辑
        deviceManager.addGroupItem(groupDevice, selectedPlayers, this::onSaveResult);
    }

    /**
     * Callback for addGroupItem: on retCode 0 it shows success and closes; on any other code it
     * shows failure and stays on this screen.
     */
    private void onSaveResult(int requestId, int retCode) {
        if (retCode == 0) {
            ToastUtils.showShortText(StringUtils.getString(R.string.operate_successful));
            finish();
        } else {
            ToastUtils.showShortText(StringUtils.getString(R.string.operate_fail));
        }
    }

    /**
     * position indexes the adapter's current data, which is allPlayers after loadData. Membership
     * uses Player equality, so a tap adds the player if absent and removes it otherwise.
     */
    private void toggleSelection(BaseQuickAdapter adapter, View view, int position) {
        Player player = (Player) adapter.getData().get(position);
        if (selectedPlayers.contains(player)) {
            selectedPlayers.remove(player);
        } else {
            selectedPlayers.add(player);
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, this.getResources().getColor(com.ld.projectcore.R.color.transparent), 0);
        setupInsetsListener();
    }

    /**
     * The status bar is transparent, so the header's top padding follows the content view's top
     * inset to sit below the status bar.
     */
    public final void setupInsetsListener() {
        getContentView().setOnViewportMetricsChangeListener(this::applyTopPadding);
    }

    private void applyTopPadding(ContentView.ViewportMetrics metrics) {
        findViewById(R.id.header).setPadding(
                0,
                metrics.topInset,
                0,
                0
        );
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because loadData fills playerAdapter, emptyView and
        // binding.confirm, which initViews creates or wires.
        initViews();
        loadData();
    }

    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        ((TextView) findViewById(R.id.tv_center)).setText(R.string.select_cloud_phone);
        playerRecycler = findViewById(R.id.add_player_recycler);
        emptyView = findViewById(R.id.empty);
        playerAdapter = new SelectPlayerAdapter();
        playerRecycler.setLayoutManager(new LinearLayoutManager(this));
        playerRecycler.setAdapter(playerAdapter);
        playerAdapter.setOnItemClickListener(this::toggleSelection);
        binding.confirm.setOnClickListener(this::onConfirm);
    }

    public void loadData() {
        // Defaults to -1 when the extra is missing. If no group device has this id, loadData
        // returns early and the list is never filled.
        groupId = getIntent().getLongExtra("groupId", -1L);
        deviceManager = AppContainer.getInstance().getCore().getDeviceController();
        // 加载所有可用设备
        List<Player> availableDevices = new ArrayList<>();
        for (Device device : deviceManager.personalDevices) {
            if (device.isOnline()) {
                availableDevices.addAll(device.players);
            }
        }
        // 获取分组设备
        for (Device device : deviceManager.groupDevices) {
            if (device.deviceId == groupId) {
                groupDevice = device;
                break;
            }
        }
        if (groupDevice == null) return;

        // 记录分组原始成员
        originalPlayers.clear();
        originalPlayers.addAll(groupDevice.players);

        // 默认全选分组已加入的
        selectedPlayers = new ArrayList<>(originalPlayers);

        // Lists players from every personal device, whether online or not.
        allPlayers.clear();
        for (Device device : deviceManager.personalDevices) {
            allPlayers.addAll(device.players);
        }
        playerAdapter.setNewData(allPlayers);

        // With no players, the list and confirm button are hidden and the empty view is shown.
        if (allPlayers.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            binding.confirm.setVisibility(View.GONE);
            playerRecycler.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            binding.confirm.setVisibility(View.VISIBLE);
            playerRecycler.setVisibility(View.VISIBLE);
        }
    }

    public class SelectPlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
        public SelectPlayerAdapter() {
            super(R.layout.group_add_player_layout);
        }

        @Override
        public void convert(BaseViewHolder helper, Player item) {
            ImageView selectImg = helper.getView(R.id.select_img);
            if (selectedPlayers.contains(item)) {
                selectImg.setImageResource(R.drawable.ic_checkbox_true);
            } else {
                selectImg.setImageResource(R.drawable.ic_checkbox_false);
            }
            FlagTextView playerName = helper.getView(R.id.player_name);
            playerName.setFlagText(item.playerIndex, PlayerGroups.getPlayerLabel(item, true), 14, Color.parseColor("#020614"), 200);
        }
    }
}
