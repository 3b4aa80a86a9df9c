package device.control;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.ld.cloud.core.LdMessage;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.sdk.hw.PelbeLix;
import com.prinono.cloud.core.server.bean.DeviceListResult;
import com.prinono.cloud.core.server.bean.GroupPlayerItemRsp;
import com.prinono.cloud.core.server.bean.GroupingRsp;
import com.prinono.cloud.core.server.bean.UserDeviceBean;
import com.prinono.cloud.view.group.GroupingUpdateInfo;
import com.prinono.cloud.view.home.HomeUiState;
import com.prinono.cloud.view.home.LoadingStage;

import app.container.AppContainer;
import app.log.LogTimer;
import app.network.ApiClient;
import app.network.ApiObserver;
import app.pelbelix.IntListener;
import app.pelbelix.PelbeLixSession;
import app.prefs.MmkvStore;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import pelbelix.DeviceSessionListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data source of the home tab. It loads the user's computers and custom groups from rcmnq/alllist,
 * binds each computer to its device-link session, keeps the selected page, and reports every change
 * to one HomeListener as an immutable HomeUiState. Group and computer edits go to the server first
 * and change the local lists only on success. All callbacks run on the main thread.
 */
public class HomeDeviceController implements DeviceSessionListener, GroupDevice.MemberResolver, DeviceListener {
    public static final String TAG = "HomeDeviceController::";
    /**
     * The selected page survives restarts as "type:id".
     */
    public static final String SELECTED_DEVICE_KEY = "home_selected_device";
    /**
     * Result codes passed to the callbacks: 0 success, 2 a request error or an empty reply, 1 a
     * reply the server refused.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_REFUSED = 1;
    public static final int RESULT_ERROR = 2;

    public interface HomeListener {
        void onHomeUpdate(HomeUiState state);

        void onDeviceAdded(Device newDevice, HomeUiState state);

        void onDeviceRemovedEvent(Device device, HomeUiState state);
    }

    /**
     * what is the request kind (one of the REQUEST_* values), result 0 for success.
     */
    public interface ResultCallback {
        void onResult(int what, int result);
    }

    public static final int REQUEST_CREATE_GROUP = 1;
    public static final int REQUEST_MODIFY_GROUP = 2;
    public static final int REQUEST_DELETE_GROUP = 3;
    public static final int REQUEST_ADD_GROUP_ITEM = 4;
    public static final int REQUEST_DELETE_GROUP_ITEM = 5;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<Device> personalDevices = new ArrayList<>();
    public final List<Device> groupDevices = new ArrayList<>();
    public final Map<Long, PersonalDevice> personalById = new LinkedHashMap<>();
    public final Map<Long, GroupDevice> groupById = new LinkedHashMap<>();
    public final Map<Long, List<GroupPlayerItemRsp>> groupMembers = new LinkedHashMap<>();
    public Device selectedDevice;
    public HomeListener listener;
    public LoadingStage loadingStage = LoadingStage.start();
    public boolean loaded;
    public boolean loading;

    public HomeDeviceController() {
    }

    public static void log(String action, String format, Object... args) {
        LogTimer.logInfo(TAG + action + " " + format, args);
    }

    // ------------------------------------------------------------------ listener

    /**
     * The new listener gets the current state at once when data was loaded, otherwise the first
     * load starts.
     */
    public void replaceListener(HomeListener homeListener) {
        this.listener = homeListener;
        if (loaded) {
            homeListener.onHomeUpdate(buildState());
        } else if (!loading) {
            refreshSelected();
        }
    }

    public void removeListener(HomeListener homeListener) {
        if (this.listener == homeListener) {
            this.listener = null;
        }
    }

    public HomeUiState buildState() {
        return new HomeUiState(loadingStage, selectedDevice, new ArrayList<>(personalDevices), new ArrayList<>(groupDevices));
    }

    public final void notifyUpdate() {
        HomeListener l = listener;
        if (l != null) {
            l.onHomeUpdate(buildState());
        }
    }

    /**
     * Drops the previous account's computers, groups and selection; the next listener loads the
     * list anew.
     */
    public void clear() {
        for (PersonalDevice device : personalById.values()) {
            unbindSession(device);
        }
        for (GroupDevice group : groupById.values()) {
            group.unbind();
        }
        personalById.clear();
        groupById.clear();
        groupMembers.clear();
        personalDevices.clear();
        groupDevices.clear();
        selectedDevice = null;
        loaded = false;
        loading = false;
        loadingStage = LoadingStage.start();
    }

    // ------------------------------------------------------------------ loading

    /**
     * Reloads the whole list from rcmnq/alllist. Any device data already shown stays while the
     * request runs.
     */
    public void refreshSelected() {
        loading = true;
        loadingStage = LoadingStage.loading();
        notifyUpdate();
        log("refresh", "action:request selected:%s", describeDevice(selectedDevice));
        ApiClient.getInstance().getDeviceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ApiResponse<DeviceListResult>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<DeviceListResult> response) {
                        super.onNext(response);
                        onDeviceListLoaded(response);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        onDeviceListFailed(RESULT_ERROR, e.toString());
                    }
                });
    }

    /**
     * Same as refreshSelected; kept for callers that reload after a sort change.
     */
    public void refreshPersonalDevices() {
        for (PersonalDevice device : personalById.values()) {
            device.refreshPlayers();
        }
        refreshSelected();
    }

    public final void onDeviceListLoaded(ApiResponse<DeviceListResult> response) {
        loading = false;
        if (response == null || !response.isSuccess() || response.data == null) {
            onDeviceListFailed(response == null ? RESULT_ERROR : response.code, response == null ? "null" : response.message);
            return;
        }
        DeviceListResult result = response.data;
        log("loaded", "pc:%s group:%s", result.deviceList == null ? 0 : result.deviceList.size(),
                result.groupList == null ? 0 : result.groupList.size());
        List<Device> added = applyPersonalDevices(result.deviceList);
        applyGroups(result.groupList);
        loaded = true;
        loadingStage = LoadingStage.success();
        restoreSelection();
        notifyUpdate();
        notifyPcDevices(result);
        HomeListener l = listener;
        if (l != null && !added.isEmpty() && added.size() < personalDevices.size()) {
            for (Device device : added) {
                l.onDeviceAdded(device, buildState());
            }
        }
    }

    /**
     * The devices tab merges the same sessions: the first list makes it ready, later ones update it.
     * The PC games follow the same sessions.
     */
    public final void notifyPcDevices(DeviceListResult result) {
        PcDeviceController pc = AppContainer.getInstance().getPcDeviceController();
        Map<Long, PelbeLixSession> sessions = AppContainer.getInstance().getCloudCore().getDeviceManager().getDevices();
        if (pc.ready) {
            pc.onDeviceListUpdated(result, sessions);
        } else {
            pc.onDevicesOnline(sessions);
        }
        AppContainer.getInstance().getPcGameDeviceController().loadDevices();
    }

    /**
     * Keeps the lists as they are (the pager shows them as cached data) and reports the error code.
     */
    public final void onDeviceListFailed(int code, String message) {
        loading = false;
        log("loaded", "action:error code:%s message:%s", code, message);
        loadingStage = LoadingStage.error(code == 0 ? RESULT_ERROR : code);
        notifyUpdate();
    }

    /**
     * Rebuilds the computers in server order, reusing the PersonalDevice of each pcid so groups and
     * pages keep their objects. Returns the computers that were not listed before.
     */
    public final List<Device> applyPersonalDevices(List<UserDeviceBean> beans) {
        List<Device> added = new ArrayList<>();
        Map<Long, PersonalDevice> next = new LinkedHashMap<>();
        if (beans != null) {
            for (UserDeviceBean bean : beans) {
                long id = bean.pcid;
                PersonalDevice device = personalById.get(id);
                if (device == null) {
                    device = new PersonalDevice(id);
                    if (loaded) {
                        added.add(device);
                    }
                }
                device.deviceName = bean.devicename;
                device.rcmac = bean.rcmac;
                device.deviceUID = bean.deviceUID;
                device.serverStatus = bean.status;
                next.put(id, device);
            }
        }
        for (PersonalDevice old : personalById.values()) {
            if (!next.containsKey(old.deviceId)) {
                unbindSession(old);
                AppContainer.getInstance().getCloudCore().getDeviceManager().removeSession(old.deviceId);
            }
        }
        personalById.clear();
        personalById.putAll(next);
        personalDevices.clear();
        personalDevices.addAll(next.values());
        for (PersonalDevice device : next.values()) {
            bindSession(device, findSession(device));
            device.refreshPlayers();
        }
        return added;
    }

    public final void applyGroups(List<GroupingRsp> groups) {
        Map<Long, GroupDevice> next = new LinkedHashMap<>();
        if (groups != null) {
            for (GroupingRsp rsp : groups) {
                long id = rsp.groupid;
                GroupDevice group = groupById.get(id);
                if (group == null) {
                    group = new GroupDevice(id);
                    group.bind(this, this);
                }
                group.deviceName = rsp.groupname;
                next.put(id, group);
            }
        }
        for (GroupDevice old : groupById.values()) {
            if (!next.containsKey(old.deviceId)) {
                old.disconnect();
                groupMembers.remove(old.deviceId);
            }
        }
        groupById.clear();
        groupById.putAll(next);
        groupDevices.clear();
        groupDevices.addAll(next.values());
        for (GroupDevice group : next.values()) {
            loadGroupPlayers(group);
        }
    }

    /**
     * Fetches a group's members (rcmnq/list, groupmnqlist) and maps them onto the computers'
     * players.
     */
    public final void loadGroupPlayers(GroupDevice group) {
        ApiClient.getInstance().getGroupPlayers(String.valueOf(group.deviceId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ApiResponse<List<GroupPlayerItemRsp>>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<List<GroupPlayerItemRsp>> response) {
                        super.onNext(response);
                        if (response.isSuccess() && groupById.get(group.deviceId) == group) {
                            List<GroupPlayerItemRsp> items = response.data == null ? new ArrayList<>() : response.data;
                            groupMembers.put(group.deviceId, items);
                            if (group.replaceMembers(resolveGroupPlayers(items))) {
                                notifyUpdate();
                            }
                        }
                    }
                });
    }

    /**
     * A member whose computer is listed becomes that computer's player with the same index, or a
     * new player of that computer when the session does not list it (offline); members of unknown
     * computers are dropped.
     */
    public final List<Player> resolveGroupPlayers(List<GroupPlayerItemRsp> items) {
        List<Player> players = new ArrayList<>();
        for (GroupPlayerItemRsp item : items) {
            PersonalDevice owner = findPersonalByRcmac(item.rcmac);
            if (owner == null) {
                continue;
            }
            Player player = owner.findPlayer(owner.getIdString(), item.mnqsid);
            if (player == null) {
                player = owner.session != null ? new Player(owner.session) : new Player();
                player.deviceId = owner.getIdString();
                player.playerIndex = item.mnqsid;
                player.playerName = item.mnqname;
            }
            players.add(player);
        }
        return players;
    }

    public final PersonalDevice findPersonalByRcmac(String rcmac) {
        if (rcmac == null) {
            return null;
        }
        for (PersonalDevice device : personalById.values()) {
            if (rcmac.equals(device.rcmac)) {
                return device;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ sessions

    /**
     * The device link's session of a computer: the device manager creates it the first time the
     * list names the computer and refreshes its name, mac and online state each time, so a
     * computer the server reports online connects.
     */
    public final PelbeLixSession findSession(PersonalDevice device) {
        return AppContainer.getInstance().getCloudCore().getDeviceManager()
                .ensureSession(device.deviceId, device.deviceName, device.rcmac, device.serverStatus == 1);
    }

    public final void bindSession(PersonalDevice device, PelbeLixSession session) {
        if (device.session != null && device.session != session) {
            device.session.removeListener(this);
        }
        if (device.bindSession(session) && session != null) {
            session.addListener(this);
        }
    }

    public final void unbindSession(PersonalDevice device) {
        if (device.session != null) {
            device.session.removeListener(this);
        }
        device.bindSession(null);
    }

    public final PersonalDevice findPersonal(PelbeLixSession session) {
        for (PersonalDevice device : personalById.values()) {
            if (device.session == session) {
                return device;
            }
        }
        return null;
    }

    /**
     * Session callbacks may come from the link's threads, so the device update runs on the main
     * thread.
     */
    public final void onSessionChanged(PelbeLixSession session) {
        handler.post(() -> {
            PersonalDevice device = findPersonal(session);
            if (device == null) {
                return;
            }
            boolean changed = device.refreshPlayers();
            GroupDevice changedGroup = null;
            for (GroupDevice group : groupById.values()) {
                List<GroupPlayerItemRsp> items = groupMembers.get(group.deviceId);
                if (items != null && group.replaceMembers(resolveGroupPlayers(items))) {
                    changedGroup = group;
                }
            }
            if (changed || changedGroup != null || device == selectedDevice) {
                notifyUpdate();
            }
        });
    }

    @Override
    public void onOnlineChanged(PelbeLixSession device, boolean isOnline) {
        onSessionChanged(device);
    }

    @Override
    public void onMsgReceived(PelbeLixSession device, LdMessage.Msg msg) {
        groupManager.onMsgReceived(device, msg);
    }

    /**
     * The air-control messages the devices send this phone go to its listener.
     */
    public final PhoneDeviceController groupManager = new PhoneDeviceController();

    public PhoneDeviceController getGroupManager() {
        return groupManager;
    }

    @Override
    public void onDeviceChanged(PelbeLixSession device) {
        onSessionChanged(device);
    }

    @Override
    public void onDeviceAvailable(PelbeLixSession device) {
        onSessionChanged(device);
    }

    @Override
    public void onPlayerChanged(PelbeLixSession device, Player player, int type) {
        onSessionChanged(device);
    }

    @Override
    public PersonalDevice resolve(long deviceId) {
        return personalById.get(deviceId);
    }

    @Override
    public void onDeviceChanged(Device device) {
        notifyUpdate();
    }

    // ------------------------------------------------------------------ selection

    public void switchDevice(Device device) {
        if (device == null) {
            return;
        }
        log("switchDevice", "device:%s", describeDevice(device));
        selectedDevice = device;
        MmkvStore.putString(SELECTED_DEVICE_KEY, device.deviceType + ":" + device.deviceId);
        notifyUpdate();
    }

    /**
     * The pages keep their order, so only the selection changes.
     */
    public void switchDeviceWithOrder(Device device, List<Device> order) {
        switchDevice(device);
    }

    /**
     * Keeps the selected device when it is still listed, else the stored one, else the first page.
     */
    public final void restoreSelection() {
        List<Device> all = orderedDevices(personalDevices, groupDevices);
        if (selectedDevice != null) {
            for (Device device : all) {
                if (device.deviceType == selectedDevice.deviceType && device.deviceId == selectedDevice.deviceId) {
                    selectedDevice = device;
                    return;
                }
            }
        }
        String stored = MmkvStore.getString(SELECTED_DEVICE_KEY, "");
        for (Device device : all) {
            if ((device.deviceType + ":" + device.deviceId).equals(stored)) {
                selectedDevice = device;
                return;
            }
        }
        selectedDevice = all.isEmpty() ? null : all.get(0);
    }

    // ------------------------------------------------------------------ groups

    public void createGroup(String groupName, ResultCallback callback) {
        ApiClient.getInstance().createGroup(groupName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ApiResponse<GroupingRsp>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<GroupingRsp> response) {
                        super.onNext(response);
                        if (response.isSuccess() && response.data != null) {
                            GroupDevice group = new GroupDevice(response.data.groupid);
                            group.deviceName = response.data.groupname == null ? groupName : response.data.groupname;
                            group.bind(HomeDeviceController.this, HomeDeviceController.this);
                            groupById.put(group.deviceId, group);
                            groupDevices.add(group);
                            groupMembers.put(group.deviceId, new ArrayList<>());
                            selectedDevice = group;
                            notifyUpdate();
                            callback.onResult(REQUEST_CREATE_GROUP, RESULT_OK);
                        } else {
                            callback.onResult(REQUEST_CREATE_GROUP, RESULT_REFUSED);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        callback.onResult(REQUEST_CREATE_GROUP, RESULT_ERROR);
                    }
                });
    }

    public void modifyGroupName(Device device, String groupName, ResultCallback callback) {
        ApiClient.getInstance().renameGroup((int) device.deviceId, groupName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ApiResponse>() {
                    @Override
                    public void onNext(@NonNull ApiResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            device.deviceName = groupName;
                            notifyUpdate();
                            callback.onResult(REQUEST_MODIFY_GROUP, RESULT_OK);
                        } else {
                            callback.onResult(REQUEST_MODIFY_GROUP, RESULT_REFUSED);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        callback.onResult(REQUEST_MODIFY_GROUP, RESULT_ERROR);
                    }
                });
    }

    public void deleteGroup(Device device, ResultCallback callback) {
        ApiClient.getInstance().removeGroup((int) device.deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ApiResponse>() {
                    @Override
                    public void onNext(@NonNull ApiResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            removeGroupLocally(device);
                            callback.onResult(REQUEST_DELETE_GROUP, RESULT_OK);
                        } else {
                            callback.onResult(REQUEST_DELETE_GROUP, RESULT_REFUSED);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        callback.onResult(REQUEST_DELETE_GROUP, RESULT_ERROR);
                    }
                });
    }

    public final void removeGroupLocally(Device device) {
        GroupDevice group = groupById.remove(device.deviceId);
        if (group == null) {
            return;
        }
        groupDevices.remove(group);
        groupMembers.remove(group.deviceId);
        group.unbind();
        if (selectedDevice == group) {
            selectedDevice = null;
            restoreSelection();
        }
        HomeListener l = listener;
        if (l != null) {
            l.onDeviceRemovedEvent(group, buildState());
        }
    }

    /**
     * Sends the whole selection (rcmnq/addGroupMnq) and on success makes it the group's members.
     */
    public void addGroupItem(Device device, List<Player> players, ResultCallback callback) {
        if (device == null) {
            callback.onResult(REQUEST_ADD_GROUP_ITEM, RESULT_ERROR);
            return;
        }
        List<GroupingUpdateInfo> nodes = new ArrayList<>();
        List<GroupPlayerItemRsp> members = new ArrayList<>();
        for (Player player : players) {
            PersonalDevice owner = personalOf(player);
            GroupingUpdateInfo node = new GroupingUpdateInfo();
            node.rcmac = owner == null ? null : owner.rcmac;
            node.mnqsid = player.playerIndex;
            node.mnqname = player.playerName;
            nodes.add(node);
            GroupPlayerItemRsp member = new GroupPlayerItemRsp();
            member.rcmac = node.rcmac;
            member.mnqsid = node.mnqsid;
            member.mnqname = node.mnqname;
            members.add(member);
        }
        ApiClient.getInstance().addGroupMnq((int) device.deviceId, nodes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ApiResponse>() {
                    @Override
                    public void onNext(@NonNull ApiResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            groupMembers.put(device.deviceId, members);
                            GroupDevice group = groupById.get(device.deviceId);
                            if (group != null) {
                                group.replaceMembers(new ArrayList<>(players));
                            }
                            notifyUpdate();
                            callback.onResult(REQUEST_ADD_GROUP_ITEM, RESULT_OK);
                        } else {
                            callback.onResult(REQUEST_ADD_GROUP_ITEM, RESULT_REFUSED);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        callback.onResult(REQUEST_ADD_GROUP_ITEM, RESULT_ERROR);
                    }
                });
    }

    /**
     * Removes one player from a group (rcmnq/removeGroupMnq) and from the local members.
     */
    public void deleteGroupItem(Device device, Player player, ResultCallback callback) {
        PersonalDevice owner = personalOf(player);
        String rcmac = owner == null ? null : owner.rcmac;
        ApiClient.getInstance().removeGroupMnq((int) device.deviceId, player.playerIndex, rcmac)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ApiResponse>() {
                    @Override
                    public void onNext(@NonNull ApiResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            List<GroupPlayerItemRsp> items = groupMembers.get(device.deviceId);
                            if (items != null) {
                                List<GroupPlayerItemRsp> left = new ArrayList<>();
                                for (GroupPlayerItemRsp item : items) {
                                    if (!(item.mnqsid == player.playerIndex && rcmac != null && rcmac.equals(item.rcmac))) {
                                        left.add(item);
                                    }
                                }
                                groupMembers.put(device.deviceId, left);
                            }
                            GroupDevice group = groupById.get(device.deviceId);
                            if (group != null) {
                                group.removeGroupPlayer(player);
                            }
                            notifyUpdate();
                            callback.onResult(REQUEST_DELETE_GROUP_ITEM, RESULT_OK);
                        } else {
                            callback.onResult(REQUEST_DELETE_GROUP_ITEM, RESULT_REFUSED);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        callback.onResult(REQUEST_DELETE_GROUP_ITEM, RESULT_ERROR);
                    }
                });
    }

    public final PersonalDevice personalOf(Player player) {
        if (player == null || player.deviceId == null) {
            return null;
        }
        try {
            return personalById.get(Long.parseLong(player.deviceId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ computers

    /**
     * Renames a computer on the server (rcmnq/modify) and, on success, in the list.
     */
    public void renameComputer(PelbeLixSession session, String name, IntListener callback) {
        PersonalDevice device = findPersonal(session);
        String rcmac = device != null ? device.rcmac : session.getRcmac();
        ApiClient.getInstance().modifyDeviceName(name, rcmac)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ApiResponse>() {
                    @Override
                    public void onNext(@NonNull ApiResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            if (session instanceof PelbeLix) {
                                ((PelbeLix) session).deviceName = name;
                                ((PelbeLix) session).notifyListenersUpdated();
                            }
                            if (device != null) {
                                device.deviceName = name;
                                notifyUpdate();
                            }
                            callback.onValue(RESULT_OK);
                        } else {
                            callback.onValue(RESULT_REFUSED);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        callback.onValue(RESULT_ERROR);
                    }
                });
    }

    /**
     * Deletes a computer from the account (rcmnq/delDevice) and drops its page on success.
     */
    public void deleteComputer(PelbeLixSession session, IntListener callback) {
        PersonalDevice device = findPersonal(session);
        String rcmac = device != null ? device.rcmac : session.getRcmac();
        String name = device != null ? device.deviceName : session.getDeviceModel();
        int pcid = device != null ? (int) device.deviceId : (int) session.getDeviceId();
        ApiClient.getInstance().deleteComputer(name, rcmac, pcid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ApiResponse>() {
                    @Override
                    public void onNext(@NonNull ApiResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            if (device != null) {
                                unbindSession(device);
                                AppContainer.getInstance().getCloudCore().getDeviceManager().removeSession(device.deviceId);
                                personalById.remove(device.deviceId);
                                personalDevices.remove(device);
                                if (selectedDevice == device) {
                                    selectedDevice = null;
                                    restoreSelection();
                                }
                                HomeListener l = listener;
                                if (l != null) {
                                    l.onDeviceRemovedEvent(device, buildState());
                                }
                            }
                            callback.onValue(RESULT_OK);
                        } else {
                            callback.onValue(RESULT_REFUSED);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        callback.onValue(RESULT_ERROR);
                    }
                });
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Computers first, then groups, each in list order; nulls are skipped.
     */
    public static List<Device> orderedDevices(Collection<Device> personal, Collection<Device> groups) {
        List<Device> ordered = new ArrayList<>();
        if (personal != null) {
            for (Device device : personal) {
                if (device != null) {
                    ordered.add(device);
                }
            }
        }
        if (groups != null) {
            for (Device device : groups) {
                if (device != null) {
                    ordered.add(device);
                }
            }
        }
        return ordered;
    }

    public static String describeDevice(Device device) {
        if (device == null) {
            return "null";
        }
        return device.deviceName + "{id:" + device.deviceId + ",type:" + device.deviceType
                + ",players:" + device.readOnlyPlayers.size() + "}";
    }

    public static void appendDeviceDetail(StringBuilder builder, Device device) {
        builder.append(describeDevice(device));
        if (device != null) {
            builder.append(device.readOnlyPlayers);
        }
    }

    public static void appendDeviceList(StringBuilder builder, List<Device> devices) {
        if (devices == null) {
            builder.append("null");
            return;
        }
        builder.append('[');
        for (int i = 0; i < devices.size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(describeDevice(devices.get(i)));
        }
        builder.append(']');
    }
}
