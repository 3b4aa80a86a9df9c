/*
 * Edits a player's resolution, CPU count, memory and root flag, and hands the edited values back
 * to the host activity. initData finds the Player by index and channel id in either the selected
 * device or the current room, then requests its settings. onSettingLoaded copies them into
 * defaultInfo and info and only then wires the root switch. Each row click opens
 * DeviceInfoSelectFragment with the shared bundle, and the returned code is mapped back into the
 * matching array. Every change goes through applyResult; leaving the screen also posts the edited
 * info on the settings event.
 */
package com.prinono.cloud.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DeviceSettingBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.core.channel.netty.bean.MnqAttrInfo;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.Player;

import app.container.AppContainer;

import app.util.AppContextHolder;
import app.util.GlobalState;

import app.log.Logger2;

import liveevents.DeviceEvents;

import app.room2.RoomDevice;
import app.room2.RoomMember;

public class DeviceSettingFragment extends LDFragment<DeviceSettingBinding>
        implements View.OnClickListener{
    public static final String TAG = "Setting--DeviceSettingFragment:";


    public TextView resolutionText;//分辨率
    public TextView cpuText;//CPU
    public TextView memoryText;//内存
    public Switch rootSwitch;//ROOT


    /**
     * Each entry is "width,height,dpi", the same format onSettingLoaded builds from the player.
     * DeviceInfoSelectFragment shows entries 0–3 and 4–7 in separate lists and returns codes that
     * index straight into this array, so this order and count must stay in step with it.
     */
    public String[] resolutionList = {"1920,1080,280", "1600,900,240",
            "1280,720,240", "960,540,160", "1080,1920,480", "900,1600,320", "720,1280,320",
            "540,960,240"};

    /**
     * A picked row comes back as 100 plus an index into this array, so reordering the array
     * changes which value a given row selects.
     */
    public String[] cpuList = {"1", "2", "3", "4", "8"};

    public String[] memoryList = {"256", "512", "768", "1024",
            "2048", "3072", "4096", "8192"};

    /**
     * One bundle serves as the arguments of every selection screen and as the activity result.
     * Keys written for one use, such as title, list, currentValue and recommend, are still present
     * in the other.
     */
    public Bundle bundle = new Bundle();

    public int playerIndex = -1;

    public String channelId;

    public Player player;
    /**
     * defaultInfo holds the values loaded from the player and info holds the edited copy;
     * applyResult compares the two to set isModify.
     */
    public MnqAttrInfo defaultInfo = new MnqAttrInfo();

    public MnqAttrInfo info = new MnqAttrInfo();

    public static void notifyRootToggled(DeviceSettingFragment fragment) {
        fragment.applyResult();
    }

    /**
     * A non-zero errorCode or a missing player leaves both infos empty and the root switch without
     * a listener. The fields are copied one by one so that later edits to info do not touch
     * defaultInfo. For example, width 1280, height 720 and dpi 240 give "1280,720,240".
     */
    private void onSettingLoaded(int errorCode){
        if (errorCode == 0 && player != null) {
            defaultInfo = new MnqAttrInfo();
            defaultInfo.resolution = player.width + "," + player.height + "," + player.dpi;
            defaultInfo.cpu = player.cpu + "";
            defaultInfo.memory = player.memory + "";
            defaultInfo.isRoot = player.isRoot;

            info.resolution = defaultInfo.resolution;
            info.cpu = defaultInfo.cpu;
            info.memory = defaultInfo.memory;
            info.isRoot = defaultInfo.isRoot;

            // The saved state is applied before the listener is attached, so loading it does not
            // trigger applyResult; applyResult is then called once here.
            rootSwitch.setChecked(defaultInfo.isRoot);
            rootSwitch.setOnCheckedChangeListener(new DeviceSettingFragment$CheckedChangeListener(this));
            applyResult();
        }
    }

    /**
     * onSettingLoaded and applyResult use rootSwitch and the three desc views assigned here.
     */
    public void bindItems(){
        View resolutionItem = binding.resolutionItem.getRoot();
        resolutionItem.setOnClickListener(this);
        View cpuItem = binding.cpuItem.getRoot();
        cpuItem.setOnClickListener(this);
        View memoryItem = binding.memoryItem.getRoot();
        memoryItem.setOnClickListener(this);
        rootSwitch = binding.rootSwitch;

        ((TextView) resolutionItem.findViewById(R.id.item_name)).setText(R.string.screen_resolution);
        resolutionText = resolutionItem.findViewById(R.id.item_desc);

        ((TextView) cpuItem.findViewById(R.id.item_name)).setText("CPU");
        cpuText = cpuItem.findViewById(R.id.item_desc);

        ((TextView) memoryItem.findViewById(R.id.item_name)).setText(R.string.memory);
        memoryText = memoryItem.findViewById(R.id.item_desc);
    }


    private void onResolutionPicked(int resultCode, Intent data) {
        Logger2.log(TAG, "DeviceInfoSelectFragment back RESOLUTION");
        // A code below 100 means nothing was picked and leaves info unchanged. A code of 105
        // selects resolutionList[5], "900,1600,320".
        if (resultCode >= 100) {
            info.resolution = resolutionList[resultCode - 100];
            applyResult();
        }
    }

    private void onCpuPicked(int resultCode, Intent data) {
        Logger2.log(TAG, "DeviceInfoSelectFragment back CPU");
        if (resultCode >= 100) {
            info.cpu = cpuList[resultCode - 100];
            applyResult();
        }
    }

    private void onMemoryPicked(int resultCode, Intent data) {
        Logger2.log(TAG, "DeviceInfoSelectFragment back MEMORY");
        if (resultCode >= 100) {
            info.memory = memoryList[resultCode - 100];
            applyResult();
        }
    }

    /**
     * Called after every change, so the activity result holds the latest edit even if the screen
     * closes without further action. isModify becomes true once info no longer equals defaultInfo
     * under MnqAttrInfo.equals. The result code is 1000, with the index, the channel id and info
     * stored in the shared bundle.
     */
    public final void applyResult() {
        String resolution = AppContextHolder.appContext.getString(com.ld.projectcore.R.string.resolution_ratio);
        String memory = AppContextHolder.appContext.getString(com.ld.projectcore.R.string.memory);
        resolutionText.setText(GlobalState.formatValue(info.resolution, resolution));
        cpuText.setText(GlobalState.formatValue(info.cpu, "cpu"));
        memoryText.setText(GlobalState.formatValue(info.memory, memory));
        info.isRoot = rootSwitch.isChecked();
        info.isModify = !defaultInfo.equals(info);
        Intent resultIntent = new Intent();
        bundle.putInt("indexemu", playerIndex);
        bundle.putString("channelId", channelId);
        bundle.putSerializable("info", info);
        resultIntent.putExtras(bundle);
        activity.setResult(1000, resultIntent);
    }

    @Override
    public DeviceSettingBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return DeviceSettingBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        bindItems();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        String resolutionName = AppContextHolder.appContext.getString(com.ld.projectcore.R.string.resolution_ratio);
        String memoryName = AppContextHolder.appContext.getString(com.ld.projectcore.R.string.memory);
        // Each branch overwrites title, currentValue, list and recommend in the shared bundle
        // before opening the selection screen. currentValue is the formatted text shown in the
        // row, not the raw info value.
        if (id == R.id.resolving_power_layout) {
            //分辨率
            bundle.putString("title", resolutionName);
            bundle.putString("currentValue", resolutionText.getText().toString());
            bundle.putStringArray("list", resolutionList);
            bundle.putInt("recommend", 2);
            startFragment(DeviceInfoSelectFragment.class, bundle, this::onResolutionPicked);
        } else if (id == R.id.cpu_layout) {
            //CPU
            bundle.putString("title", "cpu");
            bundle.putString("currentValue", cpuText.getText().toString());
            bundle.putStringArray("list", cpuList);
            bundle.putInt("recommend", 3);
            startFragment(DeviceInfoSelectFragment.class, bundle, this::onCpuPicked);

        } else if (id == R.id.ram_layout) {
            //内存
            bundle.putString("title", memoryName);
            bundle.putString("currentValue", memoryText.getText().toString());
            bundle.putStringArray("list", memoryList);
            bundle.putInt("recommend", 6);
            startFragment(DeviceInfoSelectFragment.class, bundle, this::onMemoryPicked);
        }
    }

    /**
     * Pairs the player with its edited attributes for the settings event.
     */
    public static class Result2 {
        public Player player;
        public MnqAttrInfo attr;
    }

    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            playerIndex = args.getInt("Indexemu", -1);
            channelId = args.getString("channelId", "");
            // from chooses where to search: 1 means the selected device's players and 2 the
            // current room's members. Any other value finds no player and finishes the activity.
            int from = args.getInt("from");
            if (from == 1) {
                Device device = AppContainer.getInstance().getServices().getDeviceController().selectedDevice;
                // A missing device returns without finishing, which leaves the screen with empty
                // values; the room branch behaves the same way.
                if (device == null) {
                    return;
                }
                for (Player player1 : device.readOnlyPlayers) {
                    // A player matches only when both its index and its device id agree with the
                    // arguments, and the first match wins.
                    if (player1.playerIndex == playerIndex && player1.deviceId.equals(channelId)) {
                        player = player1;
                        break;
                    }
                }
            } else if (from == 2) {
                RoomDevice roomDevice = AppContainer.getInstance().getServices().getRoomService().getCurrentRoom();
                if (roomDevice == null) {
                    return;
                }
                for (RoomMember roomMember : roomDevice.playerItems) {
                    if (roomMember.player.playerIndex == playerIndex && roomMember.player.deviceId.equals(channelId)) {
                        player = roomMember.player;
                        break;
                    }
                }
            }
            if (player == null) {
                activity.finish();
                return;
            }
            // The screen is filled only when this callback reports success.
            player.getSetting(this::onSettingLoaded);
        }
    }

    private void onBackButtonClicked(View view) {
        sendResult();
        activity.finish();
    }

    public boolean sendResult(){
        Result2 result = new Result2();
        result.attr = info;
        result.player = player;
        // Observers of the settings event receive the player together with the current info.
        DeviceEvents.getSettingsEvent().setValue(result);
        return false;
    }

    /**
     * The system back key and the toolbar back button both post the result before leaving.
     */
    @Override
    public boolean onBackPressed() {
        sendResult();
        return super.onBackPressed();
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        String titleStr = getArguments().getString("title");
        toolbar.setTitle(titleStr);
        toolbar.getBackButton().setOnClickListener(this::onBackButtonClicked);
    }
}
