/*
 * Drives a device panel whose title bar toggles a menu of group names above a list of the players
 * in the chosen group. init must run first, since it looks up the views and creates both adapters
 * that every other method touches. setData stores the group map and its names, then selectGroup
 * keeps only that group's players with playerStatus 1, refreshes the title and rebinds the player
 * list. Tapping a menu row collapses the menu and selects that group; tapping a player row stores
 * its deviceId and playerIndex, redraws the rows and notifies the PlayerCallback. The title
 * layout's tag holds the expanded state as a Boolean.
 */
package app.devicelist;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.playstream.R;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.preview.FlagTextView;
import com.ruffian.library.widget.RLinearLayout;

import app.input.SyncController;

import app.container.AppContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设备列表面板
 */
public class DeviceListPanel {

    public Context context;

    public View titleLayout;
    public TextView titleText;
    public ImageView moreIcon;
    public ImageView titleImage;

    public RecyclerView playerListView;

    public RecyclerView pcListView;

    /**
     * When true, each player row shows the player name followed by its device name.
     */
    public boolean showDeviceName;

    /**
     * Filled from the map's keys by setData, so menu order follows the map's iteration order;
     * expand hands this list to the menu adapter.
     */
    public List<String> groupNames = new ArrayList<>();

    public String selectedGroup;
    /**
     * selectGroup clears and refills this same list in place, and playerAdapter is bound to it;
     * updateSingleGroup instead swaps in the map's list as given.
     */
    public  List<Player> players = new ArrayList<>();;//当前分组中 playerStatus 为 1 的设备
    public Map<String, List<com.prinono.cloud.core.device.Player>> playerGroups;//所有分组的设备
    public PlayerCallback listener;
    public int selectedIndex; //选中的下标

    // 分类选中的机器
    public String deviceId;
    /**
     * A row is highlighted only when both this and deviceId match its player.
     */
    public int playerIndex;

    public PlayerAdapter playerAdapter;

    public PcMenuAdapter pcAdapter;

    public DeviceListPanel() {


    }

    /**
     * Sets up views and adapters; the menu container starts INVISIBLE, so it keeps its layout
     * space until the first collapse sets it GONE.
     */
    public void init(Context context,  View contentView) {

        this.context = context;

        titleLayout = contentView.findViewById(R.id.titleLayout);
        titleText = contentView.findViewById(R.id.titleText);
        moreIcon = contentView.findViewById(R.id.titleMore);
        titleImage = contentView.findViewById(R.id.titleImage);

        playerListView = contentView.findViewById(R.id.playerListRecyclerView);

        pcListView = contentView.findViewById(R.id.pcListRecyclerView);

        ((ViewGroup) pcListView.getParent()).setVisibility(View.INVISIBLE);

        // false means collapsed, so the first title tap expands the menu.
        titleLayout.setTag(false);

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The tag is parsed from its string form, so only "true" counts as expanded; a
                    // tag of false yields isShowPcList true and expands.
                    boolean isShowPcList = !Boolean.valueOf(v.getTag().toString());
                    if (isShowPcList)
                        expand();
                    else
                        collapse();

                    // expand and collapse already store this same value.
                    v.setTag(isShowPcList);
                } catch (Exception e) {
                    // A null tag throws in toString and lands here, leaving the menu state
                    // unchanged.
                    e.printStackTrace();
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        playerListView.setLayoutManager(layoutManager);
        playerAdapter = new PlayerAdapter();
        playerListView.setAdapter(playerAdapter);


        // Each RecyclerView needs its own LayoutManager, because one instance can be attached to
        // only one RecyclerView at a time.
        layoutManager = new LinearLayoutManager(context);
        pcListView.setLayoutManager(layoutManager);
        pcAdapter = new PcMenuAdapter();
        pcListView.setAdapter(pcAdapter);
    }

    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }


    /**
     * Disables the title tap and hides both icons; refreshTitle later re-enables them.
     */
    public final void showPlaceholder(String placeholder) {
        titleLayout.setEnabled(false);
        titleImage.setVisibility(View.GONE);
        moreIcon.setVisibility(View.GONE);
        titleText.setText(placeholder);
    }

     public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
     }

    /**
     * Rebinds the group names on each expand so convert redraws the mark on the current group.
     */
    public final void expand() {
        ((ViewGroup) pcListView.getParent()).setVisibility(View.VISIBLE);
        titleLayout.setTag(true);
        moreIcon.setImageResource(R.drawable.ic_pc_more_up);
        pcAdapter.setNewData(groupNames);
    }

    /**
     * Hides the menu container and hands the adapter no data; the next expand binds the names
     * again.
     */
    public final void collapse() {
        ((ViewGroup) pcListView.getParent()).setVisibility(View.GONE);
        titleLayout.setTag(false);
        moreIcon.setImageResource(R.drawable.ic_pc_more_down);
        pcAdapter.setNewData(null);
    }

    /**
     * With group "A" holding 3 status-1 players, the title becomes "A(" plus the count string
     * formatted with "3" plus ")"; if selectedGroup is null the old text stays.
     */
    public final void refreshTitle() {

        String text = String.format(context.getString(R.string.count_of_phone), "" + players.size());//台手机
        if (selectedGroup != null) {
            titleText.setText(selectedGroup + "(" + text + ")");
        }

        titleLayout.setEnabled(true);
        titleImage.setVisibility(View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
        // With exactly one group there is nothing to switch to, so the arrow is hidden and the
        // title tap disabled; a null map or several groups keep both enabled.
        if (playerGroups != null && playerGroups.size()==1) {
            moreIcon.setVisibility(View.INVISIBLE);
            titleLayout.setEnabled(false);
        }else{
            moreIcon.setVisibility(View.VISIBLE);
            titleLayout.setEnabled(true);
        }
    }

    /**
     * An unknown group name or a null map leaves players empty, and the title then shows a count
     * of 0.
     */
    public final void selectGroup(String groupName) {
        selectedGroup = groupName;
        players.clear();
        if (playerGroups != null) {
            List<com.prinono.cloud.core.device.Player> filledList = playerGroups.get(groupName);
            if (filledList != null) {
                for (com.prinono.cloud.core.device.Player player : filledList) {
                    if (player.playerStatus == 1) {
                        players.add(player);
                    }
                }

            }
        }

        refreshTitle();
        playerAdapter.setNewData(players);
        if (null != pcAdapter){
            // Redraws the menu so the selection mark moves to the new group.
            pcAdapter.notifyDataSetChanged();
        }
    }

    public void setData(boolean showDeviceName, String selectedGroup,
                        Map<String, List<com.prinono.cloud.core.device.Player>> allGroupPlayers) {
        this.showDeviceName = showDeviceName;
        this.selectedGroup = selectedGroup;
        this.playerGroups = allGroupPlayers;

        // A null map keeps the old names, while playerGroups becomes null, so selectGroup yields
        // an empty list.
        if (allGroupPlayers != null) {
            groupNames.clear();
            groupNames.addAll(allGroupPlayers.keySet());
        }

        selectGroup(this.selectedGroup);
    }

    /**
     * Acts only when the map holds exactly one group; it takes that entry's list without the
     * playerStatus filter and leaves groupNames and playerGroups as they were.
     */
    public void updateSingleGroup(Map<String, List<com.prinono.cloud.core.device.Player>> allGroupPlayers) {

        if (allGroupPlayers!=null && allGroupPlayers.size()==1){
            for (Map.Entry<String, List<com.prinono.cloud.core.device.Player>> entry : allGroupPlayers.entrySet()) {
                selectedGroup = entry.getKey();
                players = entry.getValue();
                break;
            }
            refreshTitle();
            playerAdapter.setNewData(players);
        }

    }


    /**
     * Only stores the pair; callers must redraw the rows for the highlight to move.
     */
    public void setSelectedPlayer(String deviceId, int playerIndex) {
        this.deviceId = deviceId;
        this.playerIndex = playerIndex;
    }

    /**
     * One menu row per group name, with the row equal to selectedGroup given the highlight
     * background and the select mark.
     */
    public class PcMenuAdapter extends BaseQuickAdapter<String, com.chad.library.adapter.base.BaseViewHolder> {

        public PcMenuAdapter() {
            super(R.layout.item_scroll_winlist_menu);
        }

        @Override
        public void convert(com.chad.library.adapter.base.BaseViewHolder helper, String item) {

            TextView name = helper.getView(R.id.name);
            name.setText(item);

            if (item!= null && item.equals(selectedGroup)) {
                ((RLinearLayout)helper.itemView).getHelper().setBackgroundColorNormal(Color.parseColor("#3C434D"));
                helper.getView(R.id.select).setVisibility(View.VISIBLE);
            } else {
                ((RLinearLayout)helper.itemView).getHelper().setBackgroundColorNormal(Color.parseColor("#2A303B"));
                helper.getView(R.id.select).setVisibility(View.INVISIBLE);
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Collapses first, so the menu is already empty when selectGroup redraws it.
                    collapse();

                    selectGroup(item);
                }
            });
        }
    }


    public class PlayerAdapter extends BaseQuickAdapter<com.prinono.cloud.core.device.Player, com.chad.library.adapter.base.BaseViewHolder> {

        public PlayerAdapter() {
            super(R.layout.item_cut_device_list);
        }


        @Override
        public void convert(com.chad.library.adapter.base.BaseViewHolder helper, com.prinono.cloud.core.device.Player item) {
            FlagTextView deviceName = helper.getView(R.id.deviceName);
            // For playerName "P1" and device name "X" this gives "P1-X".
            String name =
                    showDeviceName ? item.playerName + "-" + item.pelbeLix.getDeviceName() : item.playerName;
            deviceName.setFlagText(item.playerIndex, name, 14, Color.parseColor("#E9EAEB"), 0);

            if (item.deviceId.equals(deviceId) && item.playerIndex == playerIndex) {
                ((RLinearLayout)helper.itemView).getHelper().setBackgroundColorNormal(Color.parseColor("#3C434D"));
            } else {
                ((RLinearLayout)helper.itemView).getHelper().setBackgroundColorNormal(Color.parseColor("#2A303B"));
            }


            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Tapping the already selected row does nothing, and with no listener the
                        // selection is not stored either.
                        if (null != listener && (!item.deviceId.equals(deviceId) || item.playerIndex != playerIndex)){
                            setSelectedPlayer(item.deviceId, item.playerIndex);
                            // Redraws every row so the old highlight clears before the callback
                            // runs.
                            notifyDataSetChanged();
                            listener.onPlayerSelected(item);
                        }
                }
            });

            // 同步提示：仅当同步开启且该设备在同步中时显示
            SyncController eventDispatcher = AppContainer.getInstance().getServices().getSyncController();
            TextView syncTip = helper.getView(R.id.syncTip);
            // Every branch sets the tip's visibility, so a recycled row never keeps a tip meant
            // for another player; it shows only when the controller exists, is running and reports
            // this device and index as syncing.
            if (eventDispatcher != null) {
                boolean showAdbIcon = eventDispatcher.isRunning();
                if (showAdbIcon && eventDispatcher != null) {
                    boolean isAdb = eventDispatcher.isSyncing(item.deviceId, item.playerIndex);
                    if (isAdb) {
                        syncTip.setVisibility(View.VISIBLE);
                    } else {
                        syncTip.setVisibility(View.GONE);
                    }
                }else {
                    syncTip.setVisibility(View.GONE);
                }
            } else {
                syncTip.setVisibility(View.GONE);
            }
        }
    }


    /**
     * onPlayerSelected runs from a player row tap after the new selection is stored; getPlayers is
     * not called within this panel.
     */
    public interface PlayerCallback {
        void onPlayerSelected(Player player);

        List<com.prinono.cloud.core.device.Player> getPlayers();

    }



}
