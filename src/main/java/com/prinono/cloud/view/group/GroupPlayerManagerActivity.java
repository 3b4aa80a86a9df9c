/*
 * Screen that lists the players of a group device and lets the user remove them one at a time, or
 * open GroupPlayerAddActivity to change the membership. onCreate wires the views and reads the
 * intent, then onResume rebuilds the list from device.getPlayers(), so returning from the add
 * screen shows the current members. Removal looks up the group by groupId among the controller's
 * group devices, while the list itself comes from the controller's selectedDevice taken at load
 * time. finish always returns groupAction as the result code, together with the group id and name.
 */
package com.prinono.cloud.view.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.ld.playstream.R;
import com.ld.playstream.databinding.ActivityGroupingManagerBinding;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.view.ContentView;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.group.adapter.GroupPlayerAdapter;

import app.container.AppContainer;

import app.util.ToastUtils;

import device.control.HomeDeviceController;

import java.util.ArrayList;
import java.util.List;

public class GroupPlayerManagerActivity extends LDActivity<ActivityGroupingManagerBinding> {
    public RecyclerView playerRecycler;
    public ViewGroup contentContainer;
    public GroupPlayerAdapter playerAdapter;
    public View emptyView;
    public long groupId = -1L;
    public String groupName;
    public Device device;
    /**
     * The default result code is 10000, also used when the intent has no groupAction extra; finish
     * passes it to setResult.
     */
    public int groupAction = 10000;
    public View addButton;
    public LinearLayout rootLayout;

    @Override
    public ActivityGroupingManagerBinding onCreateViewBinding(@NonNull LayoutInflater layoutInflater) {
        return ActivityGroupingManagerBinding.inflate(layoutInflater);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Passes the group id and name; the add screen reads only groupId.
     */
    private void onAddDeviceClick(View view) {
        Intent intent = new Intent(this, GroupPlayerAddActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("mGroupName", groupName);
        startActivity(intent);
    }

    private void onEmptyAddDeviceClick(View view) {
        Intent intent = new Intent(this, GroupPlayerAddActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("mGroupName", groupName);
        startActivity(intent);
    }

    /**
     * A child click on a row removes that player. If no group device has groupId, the click does
     * nothing; otherwise onRemoveResult handles the delete result, with the player captured for
     * its message.
     */
    private void onRemoveItemClick(BaseQuickAdapter adapter, View view, int position) {
        Player player = playerAdapter.getData().get(position);

        HomeDeviceController deviceController = AppContainer.getInstance().getCore().getDeviceController();
        Device device = null;
        for (Device d : deviceController.groupDevices) {
            if (d.deviceId == groupId) {
                device = d;
                break;
            }
        }

        if (device == null) {
            return;
        }

        deviceController.deleteGroupItem(device, player, (requestId, retCode) -> onRemoveResult(player, requestId, retCode));
    }

    /**
     * On retCode 0 the toast names the player and the list is rebuilt; on failure the list is left
     * as it was.
     */
    private void onRemoveResult(Player player, int requestId, int retCode) {
        if (retCode == 0) {
            ToastUtils.showDefaultText(player.disPlayName() + getString(R.string.remove_success));
            refreshPlayers();
        } else {
            ToastUtils.showDefaultText(player.disPlayName() + getString(R.string.remove_fail));
        }
    }

    /**
     * A null device is treated as an empty group. The empty view and the content container swap
     * visibility so that one of them is shown, then the adapter receives the list.
     */
    public final void refreshPlayers() {
        List<Player> players = device != null ? device.getPlayers() : new ArrayList<>();
        if (players.isEmpty()) {
            contentContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            contentContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        playerAdapter.setNewData(players);
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("groupId", groupId);
        data.putExtra("mGroupName", groupName);
        this.setResult(groupAction, data);
        super.finish();
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, this.getResources().getColor(com.ld.projectcore.R.color.transparent), 0);
        setupInsetsListener();
    }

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
        // loadIntentData sets titleView's text, so initViews has to run first to find that view.
        initViews();
        loadIntentData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate on first show and again on every return to this screen, so the list
        // reflects changes made on the add screen.
        refreshPlayers();
    }

    public TextView titleView;

    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.add_device).setOnClickListener(this::onAddDeviceClick);
        findViewById(R.id.empty_add_device).setOnClickListener(this::onEmptyAddDeviceClick);
        titleView = findViewById(R.id.tv_center);
        emptyView = findViewById(R.id.empty);
        playerRecycler = findViewById(R.id.add_player_recycler);
        contentContainer = findViewById(R.id.content_container);
        addButton = findViewById(R.id.add_device);
        rootLayout = findViewById(R.id.root_layout);
        playerRecycler.setLayoutManager(new LinearLayoutManager(this));
        playerAdapter = new GroupPlayerAdapter();
        playerRecycler.setAdapter(playerAdapter);
        playerAdapter.setOnItemChildClickListener(this::onRemoveItemClick);
    }

    public void loadIntentData() {
        Intent intent = getIntent();
        groupId = intent.getLongExtra("groupId", -1L);
        groupName = intent.getStringExtra("groupName");
        groupAction = intent.getIntExtra("groupAction", 10000);
        titleView.setText(groupName);
        HomeDeviceController deviceController = AppContainer.getInstance().getCore().getDeviceController();
        // The shown device is the controller's currently selected device, not one found by
        // groupId.
        device = deviceController.selectedDevice;
    }
}
