/*
 * Builds the list of users who share one player. The player is found from the "deviceId" and
 * "Indexemu" arguments. The code then fetches that player's operation logs and keeps only the
 * newest log per uid. It walks every known room and then the current room. For each room whose
 * members include the player, it adds one item per room user, carrying the room and that user's
 * latest log, and hands the list to the adapter. The call order in onViewCreated matters:
 * setupRecyclerView creates the adapter and initData resolves the device, and loadShareUsers needs
 * both.
 */
package com.prinono.cloud.view.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ld.playstream.databinding.FragShareUserManageBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.room.RoomUser;
import com.prinono.cloud.core.server.bean.OpLogBean;

import app.container.AppContainer;
import app.network.ApiClient;
import app.network.ApiObserver;
import app.room2.RoomDevice;
import app.room2.RoomMember;
import app.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShareManagerFragment extends LDFragment<FragShareUserManageBinding> {

    public static final String TAG = "Share---ShareManagerFragment:";

    public RecyclerView recyclerView;
    public ShareManageAdapter adapter;
    public Player device;
    /**
     * The same list instance is reused: refreshUsers clears it and refills it, then passes it to
     * the adapter on every refresh.
     */
    public List<ShareManageAdapter.ShareItem> items = new ArrayList<>();

    public void setupRecyclerView() {
        recyclerView = binding.recyclerView;
        adapter = new ShareManageAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // 设置适配器
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before loadShareUsers, because the response handler calls
        // adapter.setShareUsers.
        setupRecyclerView();
        initData();
        loadShareUsers();
    }

    /**
     * Returns true as soon as one non-null member's player matches by index and deviceId. A null
     * member list or a null device gives false.
     */
    public final boolean containsDevice(RoomDevice roomDevice, Player device) {
        if (roomDevice.playerItems == null || device == null) return false;
        for (RoomMember member : roomDevice.playerItems) {
            if (member == null) continue;
            if (isSamePlayer(member.player, device)) return true;
        }
        return false;
    }

    /**
     * Compares updatetime with compareTo. A log without a time never wins, and a timed log always
     * beats one without a time. Equal times return false, so the earlier entry stays.
     */
    public final boolean isNewerLog(OpLogBean candidate, OpLogBean current) {
        if (candidate.updatetime == null) return false;
        if (current.updatetime == null) return true;
        return candidate.updatetime.compareTo(current.updatetime) > 0;
    }

    /**
     * Both players must be non-null with equal playerIndex, and value's deviceId must be non-null
     * and equal to the device's deviceId.
     */
    public final boolean isSamePlayer(Player value, Player device) {
        return value != null && device != null
                && value.playerIndex == device.playerIndex
                && value.deviceId != null
                && value.deviceId.equals(device.deviceId);
    }

    /**
     * Keeps the newest log per uid and skips null items and null uids. Example: uid "a" with
     * updatetime "1" then "2" keeps the second; if the second also had "1", the first would stay.
     */
    public final Map<String, OpLogBean> indexLatestLogs(List<OpLogBean> srcDatas) {
        Map<String, OpLogBean> result = new HashMap<>();
        if (srcDatas == null) return result;
        for (OpLogBean item : srcDatas) {
            if (item == null || item.uid == null) continue;
            OpLogBean current = result.get(item.uid);
            if (current == null || isNewerLog(item, current)) {
                result.put(item.uid, item);
            }
        }
        return result;
    }

    public final void addRoomUsers(RoomDevice roomDevice, Map<String, OpLogBean> logMap, Set<Long> addedRoomIds) {
        // Both the all-rooms loop and the current room feed this method, so a roomId that is
        // already recorded is skipped to avoid listing its users twice. A null room is ignored.
        if (roomDevice == null || addedRoomIds.contains(roomDevice.roomId)) return;
        if (!containsDevice(roomDevice, device)) return;
        addedRoomIds.add(roomDevice.roomId);
        for (RoomUser user : roomDevice.getUserList()) {
            ShareManageAdapter.ShareItem shareItem = new ShareManageAdapter.ShareItem(user);
            shareItem.room = roomDevice;
            // Null when no log exists for this uid, including when the log fetch failed.
            shareItem.opLog = logMap.get(user.uid);
            items.add(shareItem);
        }
    }

    public final void refreshUsers(List<OpLogBean> dataList) {
        // Cleared first so that a repeated refresh does not append duplicates.
        items.clear();
        Map<String, OpLogBean> logIndexMap = indexLatestLogs(dataList);
        Set<Long> addedRoomIds = new HashSet<>();

        for (RoomDevice roomDevice : AppContainer.getInstance().getRoomManager().allRooms) {
            addRoomUsers(roomDevice, logIndexMap, addedRoomIds);
        }
        // The current room is checked last. If it was already among allRooms, the roomId guard
        // drops it.
        addRoomUsers(AppContainer.getInstance().getRoomManager().getCurrentRoom(), logIndexMap, addedRoomIds);
        adapter.setShareUsers(device, items);
    }

    public final void loadShareUsers() {
        // Device is null when there were no arguments, or when initData could not find the player
        // and no activity was available to finish.
        if (device == null) return;

        ApiClient.getInstance().getOpLogs(device)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ApiResponse<List<OpLogBean>>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<List<OpLogBean>> response) {
                        super.onNext(response);
                        // A failed response passes null, which gives an empty log map. Matching
                        // users are still listed, just without logs.
                        refreshUsers(response.isSuccess() ? response.data : null);
                    }
                });

    }

    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String deviceId = arguments.getString("deviceId");
            int index = arguments.getInt("Indexemu");
            device = AppContainer.getInstance().getDeviceManager().findPlayer(deviceId, index);
            // An unknown player closes the hosting activity. With no activity, device stays null
            // and nothing loads.
            if (device == null) {
                if (activity != null) {
                    activity.finish();
                    return;
                }
            }

        }
    }

    @Override
    public FragShareUserManageBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragShareUserManageBinding.inflate(inflater, container, false);
    }
}
