/*
 * Shows one shared room as a grid of device tiles grouped under each member, and keeps live video
 * running for the tiles that are on screen. updatePlayers flattens the RoomDevice data into
 * header, group title, device, add and placeholder cells for RoomGroupAdapter, and the room
 * observer rebuilds that list whenever users, items or mic state change. Every video start goes
 * through one path: it is marked pending, waits until the list has been laid out and drawn, waits
 * up to 1.5 s for visible devices whose channel is not yet available, and is skipped when the same
 * players are already bound to the same views. onResume, scrolling, refresh, adapter changes and
 * device events all feed that path, while onPause caches tile backgrounds and pauses the
 * SmallPlayerController. Around this sit the room and per-device popup menus, the floating chat
 * and mic buttons with their chat panel and emoji grid, and a header whose background fades in as
 * the member list scrolls away.
 */
package com.prinono.cloud.view.room;

import app.user.UserVipHelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prinono.cloud.core.control.audio.AudioListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jaeger.library.StatusBarUtil;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.ActivityRoomBinding;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.entity.BaseItem;
import com.ld.projectcore.view.ContentView;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.control.stream.chatroom.ChatRoomManager;
import com.prinono.cloud.core.device.HardwareInfo;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.log.LogManager;
import com.prinono.cloud.core.room.RoomUser;
import com.prinono.cloud.core.room.chat.ChatPanel;
import com.prinono.cloud.core.sdk.avplay.MediaPlayer;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.dialog.DialogRoomOperatorView;
import com.prinono.cloud.view.home.DeviceSettingFragment;
import com.prinono.cloud.view.home.ItemStyle;
import com.prinono.cloud.view.home.VideoStatusHomeItemView;
import com.prinono.cloud.view.home.view.BubblePop;
import com.prinono.cloud.view.home.view.DeviceInfoBubblePop2;
import com.prinono.cloud.view.home.view.ListPopWindow;
import com.prinono.cloud.view.preview.PreviewActivity;
import com.prinono.cloud.view.preview.bean.ChooseQualityBean;
import com.prinono.cloud.view.upload.UploadFileFragment;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import app.confirm.ConfirmDialog;

import app.container.AppContainer;

import app.core.EnvironmentHelper;

import liveevents.DeviceEvents;

import app.feature.FloatTouchHelper;
import app.feature.PlayerPreviewCache;

import app.pelbelix.BitrateController;
import pelbelix.DeviceSessionListener;
import app.pelbelix.PelbeLixSession;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import logging.DeviceInfoProvider;
import app.log.Logger2;

import app.network.ApiClient;
import app.network.ApiObserver;

import app.prefs.MmkvStore;

import app.pulse.ViewPulse;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import device.control.RoomDeviceController;

import app.room2.RoomDevice;
import app.room2.RoomEntryStore;
import app.room2.RoomMember;

import app.room.ListUtils;
import app.room.RoomUtils;

import app.rx.RxSchedulers;

import share.ShareUtil;

import app.fenvara.PlayerSlot;
import app.fenvara.SmallPlayerController;

import app.util.AppProcessLifecycle;
import app.util.ClickGuard;
import app.util.DensityUtil;
import app.util.ScreenUtil;
import app.util.StringUtils;
import app.util.TabletUtil;
import app.util.ToastUtils;

import com.ld.projectcore.view.wave.WaveConfig;
import com.ld.projectcore.view.wave.WaveLine;

/**
 * The view binding is built in onCreateViewBinding, and most methods reach views through the
 * binding field, so they check it for null before use when they can run from posted tasks or
 * callbacks.
 */
public class RoomActivity extends LDActivity<ActivityRoomBinding> {
    public static final String TAG = "Room--RoomActivity:";

    /**
     * Ids for the room menu popup. The click handler in showRoomMenu matches on these ids, not on
     * list positions, so the order in which items are added can change without breaking the
     * handler.
     */
    public static final int ROOM_MENU_MODIFY_NAME = 1;
    public static final int ROOM_MENU_INVITE = 2;
    public static final int ROOM_MENU_DISBAND = 3;
    public static final int ROOM_MENU_LEAVE = 4;
    public static final int ROOM_MENU_LOCK = 5;
    public static final int ROOM_MENU_NICKNAME = 6;
    public static final int ROOM_MENU_MANAGE = 7;
    public static final int ROOM_MENU_SWITCH_LAYOUT = 8;

    /**
     * Ids carried by the BaseItem entries of the per-device popup. The same id can lead to
     * different actions on Windows and non-Windows players; for example PLAYER_MENU_REBOOT goes to
     * confirmRebootComputer on one and confirmReboot on the other.
     */
    public static final int PLAYER_MENU_SHUTDOWN = 1;
    public static final int PLAYER_MENU_REBOOT = 2;
    public static final int PLAYER_MENU_RESERVED_3 = 3;
    public static final int PLAYER_MENU_RESERVED_4 = 4;
    public static final int PLAYER_MENU_RENAME = 5;
    public static final int PLAYER_MENU_SHARE = 6;
    public static final int PLAYER_MENU_SETTING = 7;
    public static final int PLAYER_MENU_RESERVED_8 = 8;
    public static final int PLAYER_MENU_UPLOAD = 9;
    public static final int PLAYER_MENU_REMOVE = 10;
    public static final int PLAYER_MENU_OPERATOR = 11;
    public static final int PLAYER_MENU_BITRATE = 12;

    /**
     * Together with the 300 ms delay below, a start that finds no visible online tile is retried
     * at most 8 times, about 2400 ms in all, before it waits for another trigger such as a scroll
     * or a child attach.
     */
    public static final int MAX_VISIBLE_EMPTY_RETRY = 8;
    public static final long VISIBLE_EMPTY_RETRY_DELAY = 300L;
    /**
     * Longest wait in startWaitForDevices for visible devices to report an available channel. When
     * it passes, the start goes ahead anyway, with ":deviceReadyTimeout" appended to its reason so
     * that attemptRoomVideoStart does not wait again.
     */
    public static final long DEVICE_READY_TIMEOUT = 1500L;
    /**
     * After 30000 ms without a result, onRefreshTimeout ends a pull or settings refresh so that
     * the refresh indicator stops.
     */
    public static final long REFRESH_TIMEOUT = 30000L;

    public RoomToolbar toolbar;
    public RoomGroupAdapter adapter;
    /**
     * Current room taken from the RoomDeviceController session in onCreate. Most methods return
     * early when it is null.
     */
    public RoomDevice room;
    /**
     * When true, the floating chat and mic buttons are set invisible and get no touch handling.
     */
    public boolean preRelease = EnvironmentHelper.isPreReleaseEnvironment();
    /**
     * Plays the small tile videos. startRoomVideos hands it the visible slots, and onPause and
     * onResume pause and resume it.
     */
    public final SmallPlayerController videoController = new SmallPlayerController();

    /**
     * Flat list handed to the adapter. It holds a header, then for each owner a title, that
     * owner's devices (plus the add cell for the current user) and placeholders that fill the last
     * grid row.
     */
    public List<RoomMember> groupItems;
    public List<RoomUser> users;
    /**
     * Real device items only, copied from the room on each updatePlayers. hasVisiblePlayers reads
     * it to decide whether an empty visible set is worth retrying.
     */
    public List<RoomMember> playerItems = new ArrayList<>();

    public RoomDeviceController roomController;

    public boolean tablet = false;
    public boolean landLayout = true;
    /**
     * Column count of the staggered grid, set by updateSpanCount. updatePlayers also uses it to
     * work out how many placeholders pad each group.
     */
    public int spanCount = 2;
    /**
     * Height of the last tile measured while scanning visible children. onScrolled uses half of it
     * as the scroll distance that triggers a cover refresh or a new start, and it stays 0 until a
     * tile has been scanned, so any scroll passes the threshold.
     */
    public int itemHeight;
    public boolean chatShown = false;

    /**
     * Height of the emoji panel, starting at 295 dp. onKeyboardHeightChanged overwrites it with
     * the real keyboard height, so switching between emoji and keyboard keeps the panel the same
     * size. Because it is static, the value carries over to later RoomActivity instances.
     */
    public static int keyboardHeight = (int) DensityUtil.dp2px(295.0F);

    /**
     * Static, so all RoomActivity instances share one store. It is built from RoomDevice::login,
     * RoomDevice::logout and isRoomActive; enterRoom and leaveRoom go through it instead of
     * calling login or logout directly.
     */
    public static final RoomEntryStore<RoomDevice> ROOM_ENTRIES = new RoomEntryStore<>(RoomDevice::login, RoomDevice::logout, RoomActivity::isRoomActive);
    /**
     * Handle returned by ROOM_ENTRIES.enter. It is passed back to leave and isActive, and is null
     * whenever this instance has not entered.
     */
    public RoomEntryStore.Entry<RoomDevice> roomEntry;
    /**
     * Makes enterRoom and leaveRoom run once per instance. onAppForeground can call enterRoom
     * repeatedly without entering twice, and onDestroy leaves only when an entry exists.
     */
    public boolean entered;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed;

    /**
     * identityHashCode gives each instance its own key, so registering or removing this activity's
     * listener in AppProcessLifecycle does not affect another RoomActivity.
     */
    public final String lifecycleTag = "RoomActivity-" + System.identityHashCode(this);
    public AppProcessLifecycle.LifecycleListener lifecycleListener;

    /**
     * Liveness check given to ROOM_ENTRIES; it asks ChatRoomManager whether the login for this
     * room id and RoomDevice is still active.
     */
    public static boolean isRoomActive(RoomDevice room) {
        return ChatRoomManager.getInstance().isLoginActive(room.roomId, room);
    }

    /**
     * Returns false when the controller has no current room; onCreate then stops before any view
     * setup, and the room field is left null.
     */
    public final boolean loadRoomFromSession() {
        roomController = AppContainer.getInstance().getServices().getRoomController();
        room = roomController.getCurrentRoom();
        return room != null;
    }

    /**
     * Reads the saved layout choice (land layout by default) and the tablet flag, which must both
     * be known before updateSpanCount picks the column count.
     */
    public final void loadLayoutPrefs() {
        landLayout = MmkvStore.getBoolean("room_isLandLayout", true);
        tablet = TabletUtil.isTablet(this);
        updateSpanCount();
    }

    /**
     * Column counts: a phone shows 2 columns in land layout and 3 otherwise; a tablet shows 3 in
     * land layout and 5 otherwise.
     */
    public final void updateSpanCount() {
        if (tablet) {
            spanCount = (!landLayout)?5:3;
        } else {
            spanCount = landLayout ? 2 : 3;
        }
    }

    /**
     * Users are loaded first because updatePlayers walks the users list to build the groups.
     */
    public final void updateData() {
        if (room == null) return;
        logRoomStage("updateData", "start", "room:%s adapter:%s", room, adapter != null);
        updateUserList();
        updatePlayers();
        logRoomStage("updateData", "done", "items:%s players:%s users:%s adapter:%s",
                groupItems == null ? 0 : groupItems.size(), playerItems.size(), users == null ? 0 : users.size(), adapter != null);
    }

    /**
     * Replaces users with the room's sorted list. updatePlayers uses this order for the groups.
     */
    public final void updateUserList() {
        if (room == null) return;
        users = room.getSortedUsers();
        logRoomStage("updateUser", "done", "users:%s", users == null ? 0 : users.size());
    }

    /**
     * Rebuilds the whole adapter list from room.playerItems. It groups devices by owner, lays out
     * one group per known user in users order, then adds groups for owners who are not in users,
     * and pads each group to a full row. It then hands the list to the adapter and refreshes
     * playerItems.
     */
    public final void updatePlayers() {
        if (room == null) return;
        groupItems = new ArrayList<>();

        List<RoomMember> roomItems = new ArrayList<>();
        List<RoomMember> items = room.playerItems;
        // Items that are null or have no player are dropped here, so they appear neither in the
        // grid nor in playerItems.
        if (items != null) {
            for (RoomMember item : items) {
                if (item == null || item.player == null) continue;
                roomItems.add(item);
            }
        }

        // LinkedHashMap keeps owners in the order their first device appears, which is the order
        // of the leftover groups after the known users.
        Map<String, List<RoomMember>> playerMap = new LinkedHashMap<>();
        for (RoomMember item : roomItems) {
            String key = resolveMemberKey(item);
            List<RoomMember> list = playerMap.get(key);
            if (list == null) {
                list = new ArrayList<>();
                playerMap.put(key, list);
            }
            list.add(item);
        }

        // A single add cell is shared across the loop and only appended to the current user's
        // group. Its count is filled in after the loop with the number of real devices.
        RoomMember.AddMember selfItem = new RoomMember.AddMember();
        // When users is null, nothing is added at all, not even the header, so the adapter
        // receives an empty list.
        if (users != null) {
            groupItems.add(new RoomMember.HeaderMember());
            for (RoomUser user : users) {
                // Removing the user's list from the map marks it as consumed, so the second loop
                // only sees owners who are not in users.
                List<RoomMember> list = playerMap.remove(user.uid);
                List<RoomMember> userItems = new ArrayList<>();
                if (list != null && !list.isEmpty()) userItems.addAll(list);
                room.sortPlayerItems(userItems);
                // The add cell is appended after sorting, so it is always the last cell of the
                // current user's group, and it counts toward the row padding.
                if (TextUtils.equals(user.uid, UserVipHelper.getUserId())) userItems.add(selfItem);
                // Users with no devices get no title, except the current user, who always has at
                // least the add cell.
                if (userItems.isEmpty()) continue;

                RoomMember.GroupMember title = new RoomMember.GroupMember(user.uid, -1, user.name);
                groupItems.add(title);

                // Pads the group to a full row. For example, with spanCount 3 and 4 cells, the
                // remainder is 1, so 2 placeholders are added, giving 6 cells in two full rows.
                // With 3 cells the remainder is 0, i equals spanCount, and no placeholder is
                // added.
                int remainder = userItems.size() % spanCount;
                int i = spanCount - remainder;
                groupItems.addAll(userItems);
                if (i < spanCount) addPlaceholderItems(user, i, userItems.size());
            }

            // Owners with devices in the room but no entry in users still get a group, titled by
            // resolveRoomName and keyed by the owner key.
            for (Map.Entry<String, List<RoomMember>> entry : playerMap.entrySet()) {
                List<RoomMember> list = entry.getValue();
                if (list == null || list.isEmpty()) continue;
                room.sortPlayerItems(list);
                // The title comes from the first device after sorting, with the map key as the
                // fallback.
                String name = resolveRoomName(list.get(0), entry.getKey());
                RoomMember.GroupMember title = new RoomMember.GroupMember(entry.getKey(), -1, name);
                groupItems.add(title);

                int remainder = list.size() % spanCount;
                int i = spanCount - remainder;
                groupItems.addAll(list);
                if (i < spanCount) addPlaceholderMembers(entry.getKey(), i, list.size());
            }
        }

        // Counts only real devices with a player, not titles or placeholders.
        selfItem.count = roomItems.size();
        if (adapter == null) createGroupAdapter();
        // New items mean the current layout is out of date. Clearing the flag makes
        // attemptRoomVideoStart and tryStartPendingVideos wait for the next laid-out frame before
        // binding videos.
        listLaidOut = false;
        adapter.updateItems(groupItems);
        // playerItems is refreshed after the adapter update and holds the same filtered items that
        // were grouped above.
        playerItems.clear();
        playerItems.addAll(roomItems);
        logRoomStage("updatePlayers", "done", "items:%s players:%s users:%s adapter:%s unmatchedGroups:%s",
                groupItems.size(), roomItems.size(), users == null ? 0 : users.size(), adapter != null, playerMap.size());
    }

    /**
     * A null user maps to an empty uid for the placeholders.
     */
    public final void addPlaceholderItems(RoomUser user, int count, int size) {
        addPlaceholderMembers(user == null ? "" : user.uid, count, size);
    }

    // Pads the last row of a group with placeholder cells.
    public final void addPlaceholderMembers(String uid, int count, int size) {
        for (int i = 0; i < count; i++) {
            // Each placeholder gets a distinct, very negative index. For example, with size 4 and
            // count 2 the indexes are 4 - 2147483647 = -2147483643 and -2147483642; for small
            // group sizes these values do not overflow.
            RoomMember.EmptyMember placeholder = new RoomMember.EmptyMember(uid, size - Integer.MAX_VALUE + i);
            groupItems.add(placeholder);
        }
    }

    /**
     * Picks a group title in this order: the item's ownerName, then the name of the session user
     * on the player's pelbeLix, then the item's displayName, then the fallback. A null fallback
     * becomes "".
     */
    public final String resolveRoomName(RoomMember item, String fallback) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.ownerName)) {
                return item.ownerName;
            }
            Player player = item.player;
            if (player != null) {
                PelbeLixSession pelbeLix = player.pelbeLix;
                if (pelbeLix != null && pelbeLix.getUser() != null && !TextUtils.isEmpty(item.player.pelbeLix.getUser().name)) {
                    return item.player.pelbeLix.getUser().name;
                }
            }
            if (!TextUtils.isEmpty(item.displayName)) {
                return item.displayName;
            }
        }
        return TextUtils.isEmpty(fallback) ? "" : fallback;
    }

    /**
     * Grouping key for a device: ownerUid if set, otherwise the pelbeLix user's uid. If that uid
     * is empty and the player is the current user's own, the current user id is used. Anything
     * else gets "unknown:" plus its own key, so each unresolved device forms its own group.
     */
    public final String resolveMemberKey(RoomMember item) {
        if (item == null) {
            return "";
        }
        if (!TextUtils.isEmpty(item.ownerUid)) {
            return item.ownerUid;
        }
        Player player = item.player;
        if (player != null) {
            PelbeLixSession pelbeLix = player.pelbeLix;
            if (pelbeLix != null) {
                String uid = pelbeLix.getUser().uid;
                if (!TextUtils.isEmpty(uid)) {
                    return uid;
                }
                if (item.player.isMyPlayer()) {
                    return UserVipHelper.getUserId();
                }
            }
        }
        return "unknown:" + item.getKey();
    }

    /**
     * Builds the toolbar popup. Opening the room menu assumes room is set, which onCreate
     * guarantees before the toolbar exists.
     */
    public final void showRoomMenu() {
        List<ListPopWindow.MenuItem> menuList = new ArrayList<>();

        // room.isOpen() decides whether the full management set is offered; otherwise only the
        // nickname entry is shown before the layout switch.
        boolean isCreatorOrOwner = room.isOpen();
        if (isCreatorOrOwner) {
            menuList.add(new ListPopWindow.MenuItem(ROOM_MENU_MODIFY_NAME, getString(R.string.modify_room_name), R.drawable.ic_room_edit));
            menuList.add(new ListPopWindow.MenuItem(ROOM_MENU_NICKNAME, getString(R.string.nickname_in_the_room), R.drawable.ic_room_modify_my_name));
            menuList.add(new ListPopWindow.MenuItem(ROOM_MENU_INVITE, getString(R.string.invite_to_join), R.drawable.ic_room_share));
            
            // The lock entry shows the opposite of the current state, so its label is "unlock"
            // while room.locked is true.
            if (room.locked) {
                menuList.add(new ListPopWindow.MenuItem(ROOM_MENU_LOCK, getString(R.string.unlock_room), R.drawable.ic_room_lock));
            } else {
                menuList.add(new ListPopWindow.MenuItem(ROOM_MENU_LOCK, getString(R.string.room_to_lock), R.drawable.ic_room_unlock));
            }
            
            menuList.add(new ListPopWindow.MenuItem(ROOM_MENU_DISBAND, getString(R.string.disband_room), R.drawable.ic_room_leave));
            menuList.add(new ListPopWindow.MenuItem(ROOM_MENU_MANAGE, StringUtils.getString(R.string.room_operate_manage), R.drawable.ic_room_setting));
        } else {
            menuList.add(new ListPopWindow.MenuItem(ROOM_MENU_NICKNAME, getString(R.string.nickname_in_the_room), R.drawable.ic_room_modify_my_name));
        }
        
        // The layout switch is offered to everyone, whatever the result of room.isOpen().
        menuList.add(new ListPopWindow.MenuItem(ROOM_MENU_SWITCH_LAYOUT, getString(R.string.switch_layout), R.drawable.ic_room_switch_layout));

        // The popup is anchored to the toolbar's right button, shifted 16 dp to the right and 8 dp
        // up, without a dimmed background.
        new XPopup.Builder(this)
                .atView(toolbar.getRightButton())
                .hasShadowBg((Boolean) false)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .offsetX((int)DensityUtil.dp2px(this, 16))
                .offsetY((int)-DensityUtil.dp2px(this, 8))
                .asCustom(new ListPopWindow(this, R.layout.list_pop_window_item, menuList, (text, position) -> {
                    // The id is looked up from the clicked position in the same menuList, so
                    // positions and ids always line up.
                    int menuId = menuList.get(position).id;
                    if (menuId == ROOM_MENU_MODIFY_NAME) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("roomId", room.roomId);
                        bundle.putString("roomName", room.roomName);
                        // On RESULT_OK, only the toolbar title is updated from the returned
                        // "roomName" extra.
                        startFragment(ModifyRoomNameFragment.class, bundle, (resultCode, data) -> {
                            if (resultCode == RESULT_OK) {
                                toolbar.setTitle(data.getStringExtra("roomName"));
                            }
                        });
                    } else if (menuId == ROOM_MENU_LOCK) {
                        if (room.locked) {
                            // setRoomAuth is sent with false to unlock. room.locked is changed
                            // only after a successful response, so a failed call leaves the menu
                            // label unchanged.
                            ApiClient.getInstance().setRoomAuth(room.roomId, false).compose(RxSchedulers.mainThread()).subscribe(new ApiObserver<ApiResponse>() {
                                @Override
                                public void onNext(@NonNull ApiResponse apiResponse) {
                                    if (apiResponse.isSuccess()) {
                                        room.locked = false;
                                        ToastUtils.showDefaultText(getString(R.string.room_unlock_tips));
                                    } else ToastUtils.showDefaultText(getString(R.string.unlock_room_fail));
                                }

                                @Override
                                public void onError(@NonNull Throwable e) { ToastUtils.showDefaultText(getString(R.string.unlock_room_fail)); }
                            });
                        } else {
                            // Locking mirrors the unlock path: it sends true and sets room.locked
                            // only when the server reports success.
                            ApiClient.getInstance().setRoomAuth(room.roomId, true).compose(RxSchedulers.mainThread()).subscribe(new ApiObserver<ApiResponse>() {
                                @Override
                                public void onNext(@NonNull ApiResponse apiResponse) {
                                    if (apiResponse.isSuccess()) {
                                        room.locked = true;
                                        ToastUtils.showDefaultText(getString(R.string.room_lock_success));
                                    } else ToastUtils.showDefaultText(getString(R.string.lock_room_fail));
                                }

                                @Override
                                public void onError(@NonNull Throwable e) { ToastUtils.showDefaultText(getString(R.string.lock_room_fail)); }
                            });
                        }
                    } else if (menuId == ROOM_MENU_INVITE) {
                        RoomUtils.inviteUser(this, room);
                    } else if (menuId == ROOM_MENU_LEAVE) {
                        // Asks to remove the current user from the room and finishes the activity
                        // only when the confirmation reports true.
                        RoomUtils.confirmRemoveUser(this, room, UserVipHelper.getUserId(), "", null, result -> {
                            if (result) finish();
                        });
                    } else if (menuId == ROOM_MENU_DISBAND) {
                        // The activity finishes only when the disband confirmation reports
                        // success.
                        RoomUtils.confirmDisbandRoom(this, roomController, room, result -> {
                            if (result) finish();
                        });
                    } else if (menuId == ROOM_MENU_SWITCH_LAYOUT) {
                        // The new choice is saved first. createGroupAdapter must run before
                        // updateData, because it calls updateSpanCount, and the placeholder
                        // padding in updatePlayers depends on the new span count.
                        landLayout = !landLayout;
                        MmkvStore.putBoolean("room_isLandLayout", landLayout);
                        createGroupAdapter();
                        updateData();
                    } else if (menuId == ROOM_MENU_MANAGE) {
                        startFragment(SettingRoomFragment.class, null, (resultCode, data) -> {
                            // A successful return from room settings starts a full refresh, which
                            // also marks videos dirty and schedules a new start.
                            if (resultCode == RESULT_OK) startRoomRefresh("settingRoom");
                        });
                    } else if (menuId == ROOM_MENU_NICKNAME) {
                        RoomUser user = room.getUser(UserVipHelper.getUserId());
                        // Does nothing if the current user is not among the room's users.
                        if (user == null) return;
                        // The input is prefilled with the existing room nickname, or the account
                        // user name when no nickname is set.
                        DialogHelper.showInputBaseDialog(this, getString(R.string.nickname_in_the_room), "", TextUtils.isEmpty(user.nickname) ? UserVipHelper.getUserName() : user.nickname, getString(R.string.input_nice_name), getString(R.string.cancel), getString(R.string.sure), new DialogHelper.DialogCallback() {
                            @Override
                            public void onInput(BasePopupView dialog, String value) {
                                // The dialog closes at once, and the nickname and list update when
                                // the server accepts the change.
                                ApiClient.getInstance().renameRoomNick(room.roomId + "", UserVipHelper.getUserId(), value).compose(RxSchedulers.mainThread()).subscribe(new ApiObserver<ApiResponse>() {
                                    @Override
                                    public void onNext(@NonNull ApiResponse response) {
                                        if (response.isSuccess()) {
                                            // The RoomUser is changed in place, and the grid is
                                            // rebuilt only after the server accepts the new name.
                                            user.nickname = value;
                                            updatePlayers();
                                        } else ToastUtils.showDefaultText(getString(R.string.modify_nickname_fail));
                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) { ToastUtils.showDefaultText(getString(R.string.modify_nickname_fail)); }
                                });
                               dialog.dismiss();
                            }
                        });
                    }
                }))
                .show();
    }

    /**
     * Builds the per-device popup. Which entries appear depends on whether the device is
     * connectable, whether room.isOpen(), whether the player belongs to the current user, whether
     * it is Windows, and its playerStatus.
     */
    public final void showPlayerMenu(View v, TextView name, Player player) {
        Rect rect = getViewRect(v);
        int screenWidth = ScreenUtil.getScreenWidth(this);
        // Chooses which side the bubble leans to. For example, on a 1080 px screen an anchor
        // spanning 100 to 200 has its centre at 150, which is below 540, so offsetX is -16 dp.
        boolean isLeft = (rect.left + rect.right) / 2 < screenWidth / 2;
        int offset = (int) DensityUtil.dp2px(this, 16);
        int indicatorOffset = isLeft ? -offset : offset;
        XPopup.Builder builder = new XPopup.Builder(this);
        builder.atView(v)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .offsetX(indicatorOffset)
                .offsetY((int)-DensityUtil.dp2px(this, 6))
                .hasShadowBg((Boolean)false);

        List<BaseItem> items = new ArrayList<>();
        // A device that is not connectable only ever offers rename, remove and, for the current
        // user's own devices, operator access.
        if (!player.pelbeLix.isConnectable()) {
            if (room.isOpen()) {
                items.add(new BaseItem(getString(R.string.room_name_note), PLAYER_MENU_RENAME, R.drawable.ic_menu_edit_24));
                items.add(new BaseItem(getString(R.string.remove_from_room), PLAYER_MENU_REMOVE, R.drawable.ic_menu_remove_24));
                // 只有自己的设备才显示操作权限菜单
                if (player.isMyPlayer()) {
                    items.add(new BaseItem(getString(R.string.room_operation_auth), PLAYER_MENU_OPERATOR, R.drawable.ic_menu_operator_24));
                }
            } else {
                if (player.isMyPlayer()) {
                    items.add(new BaseItem(getString(R.string.room_name_note), PLAYER_MENU_RENAME, R.drawable.ic_menu_edit_24));
                    items.add(new BaseItem(getString(R.string.remove_from_room), PLAYER_MENU_REMOVE, R.drawable.ic_menu_remove_24));
                    items.add(new BaseItem(getString(R.string.room_operation_auth), PLAYER_MENU_OPERATOR, R.drawable.ic_menu_operator_24));
                } else {
                    items.add(new BaseItem(getString(R.string.room_name_note), PLAYER_MENU_RENAME, R.drawable.ic_menu_edit_24));
                }
            }
        } else {
            if (room.isOpen()) {
                if (player.isMyPlayer()) {
                    if (player.isWindows()) {
                        if (!EnvironmentHelper.isDevEnvironment()) {
                            // Upload is left out in the dev environment.
                            items.add(new BaseItem(getString(R.string.upload_app), PLAYER_MENU_UPLOAD, R.drawable.ic_menu_upload_24));
                        }
                        items.add(new BaseItem(getString(R.string.reset_computer), PLAYER_MENU_REBOOT, R.drawable.ic_menu_reboot_24));

                        items.add(new BaseItem(getString(R.string.room_name_note), PLAYER_MENU_RENAME, R.drawable.ic_menu_edit_24));
                        items.add(new BaseItem(getString(R.string.remove_from_room), PLAYER_MENU_REMOVE, R.drawable.ic_menu_remove_24));
                        items.add(new BaseItem(getString(R.string.room_operation_auth), PLAYER_MENU_OPERATOR, R.drawable.ic_menu_operator_24));
                    } else {
                        // Power entries appear only for playerStatus 1, -2 or 2; other statuses
                        // show just the remaining entries.
                        if (player.playerStatus == 1 || player.playerStatus == -2 || player.playerStatus == 2) {
                            items.add(new BaseItem(getString(R.string.shutdown), PLAYER_MENU_SHUTDOWN, R.drawable.ic_menu_shutdown_24));
                            items.add(new BaseItem(getString(R.string.restart), PLAYER_MENU_REBOOT, R.drawable.ic_menu_reboot_24));
                            if (!EnvironmentHelper.isDevEnvironment()) {
                                items.add(new BaseItem(getString(R.string.upload_app), PLAYER_MENU_UPLOAD, R.drawable.ic_menu_upload_24));
                            }
                        }

                        items.add(new BaseItem(getString(R.string.room_name_note), PLAYER_MENU_RENAME, R.drawable.ic_menu_edit_24));
                        items.add(new BaseItem(getString(R.string.remove_from_room), PLAYER_MENU_REMOVE, R.drawable.ic_menu_remove_24));
                        items.add(new BaseItem(getString(R.string.room_operation_auth), PLAYER_MENU_OPERATOR, R.drawable.ic_menu_operator_24));
                        items.add(new BaseItem(getString(R.string.setting), PLAYER_MENU_SETTING, R.drawable.ic_menu_setting_24));
                    }
                } else {
                    if (player.isWindows()) {
                        // Other members' Windows devices in an open room can be restarted, renamed
                        // or removed, but offer no upload or operator entry.
                        items.add(new BaseItem(getString(R.string.reset_computer), PLAYER_MENU_REBOOT, R.drawable.ic_menu_reboot_24));
                        items.add(new BaseItem(getString(R.string.room_name_note), PLAYER_MENU_RENAME, R.drawable.ic_menu_edit_24));
                        items.add(new BaseItem(getString(R.string.remove_from_room), PLAYER_MENU_REMOVE, R.drawable.ic_menu_remove_24));
                    }else {
                        if (player.playerStatus == 1 || player.playerStatus == -2 || player.playerStatus == 2) {
                            items.add(new BaseItem(getString(R.string.shutdown), PLAYER_MENU_SHUTDOWN, R.drawable.ic_menu_shutdown_24));
                            items.add(new BaseItem(getString(R.string.restart), PLAYER_MENU_REBOOT, R.drawable.ic_menu_reboot_24));
                        }
                        items.add(new BaseItem(getString(R.string.room_name_note), PLAYER_MENU_RENAME, R.drawable.ic_menu_edit_24));
                        items.add(new BaseItem(getString(R.string.remove_from_room), PLAYER_MENU_REMOVE, R.drawable.ic_menu_remove_24));
                    }
                }
            } else {
                if (player.isMyPlayer()) {
                    if (player.isWindows()) {
                        // Share appears only when AppConfig enables sharing.
                        if (AppConfig.isShareEnabled()) {
                            items.add(new BaseItem(getString(R.string.share_to_friends), PLAYER_MENU_SHARE, R.drawable.ic_menu_share_24));
                        }
                        if (!EnvironmentHelper.isDevEnvironment()) {
                            items.add(new BaseItem(getString(R.string.upload_app), PLAYER_MENU_UPLOAD, R.drawable.ic_menu_upload_24));
                        }

                        items.add(new BaseItem(getString(R.string.room_name_note), PLAYER_MENU_RENAME, R.drawable.ic_menu_edit_24));
                        items.add(new BaseItem(getString(R.string.reset_computer), PLAYER_MENU_REBOOT, R.drawable.ic_menu_reboot_24));
                        items.add(new BaseItem(getString(R.string.remove_from_room), PLAYER_MENU_REMOVE, R.drawable.ic_menu_remove_24));
                        items.add(new BaseItem(getString(R.string.room_operation_auth), PLAYER_MENU_OPERATOR, R.drawable.ic_menu_operator_24));
                    }else {
                        if (player.playerStatus == 1 || player.playerStatus == -2 || player.playerStatus == 2) {
                            items.add(new BaseItem(getString(R.string.shutdown), PLAYER_MENU_SHUTDOWN, R.drawable.ic_menu_shutdown_24));
                            items.add(new BaseItem(getString(R.string.restart), PLAYER_MENU_REBOOT, R.drawable.ic_menu_reboot_24));
                            if (!EnvironmentHelper.isDevEnvironment()) {
                                items.add(new BaseItem(getString(R.string.upload_app), PLAYER_MENU_UPLOAD, R.drawable.ic_menu_upload_24));
                            }
                        }

                        items.add(new BaseItem(getString(R.string.room_name_note), PLAYER_MENU_RENAME, R.drawable.ic_menu_edit_24));
                        if (AppConfig.isShareEnabled()) {
                            items.add(new BaseItem(getString(R.string.share_to_friends), PLAYER_MENU_SHARE, R.drawable.ic_menu_share_24));
                        }
                        items.add(new BaseItem(getString(R.string.remove_from_room), PLAYER_MENU_REMOVE, R.drawable.ic_menu_remove_24));
                        items.add(new BaseItem(getString(R.string.room_operation_auth), PLAYER_MENU_OPERATOR, R.drawable.ic_menu_operator_24));
                        items.add(new BaseItem(getString(R.string.setting), PLAYER_MENU_SETTING, R.drawable.ic_menu_setting_24));
                    }
                } else {
                    // For another member's device in a room that is not open, power entries are
                    // limited to non-Windows devices in the same three statuses.
                    if (!player.isWindows()) {
                        if (player.playerStatus == 1 || player.playerStatus == -2 || player.playerStatus == 2) {
                            items.add(new BaseItem(getString(R.string.shutdown), PLAYER_MENU_SHUTDOWN, R.drawable.ic_menu_shutdown_24));
                            items.add(new BaseItem(getString(R.string.restart), PLAYER_MENU_REBOOT, R.drawable.ic_menu_reboot_24));
                        }
                    }
                    items.add(new BaseItem(getString(R.string.room_name_note), PLAYER_MENU_RENAME, R.drawable.ic_menu_edit_24));
                }
            }
        }

        // 添加清晰度设置
        if (player.pelbeLix != null && player.pelbeLix.isConnectable()) {
            // 检查用户是否有权限设置该设备
            if (canOperate(player)) {
                // The default bitrate shown is the preview rate for quality id 4 for non-strict
                // VIP users and for quality id 1 otherwise. A custom bitrate stored for this
                // device id and player index replaces it.
                int currentBitrate = UserVipHelper.isCurrentUserNonStrictVip() 
                        ? ChooseQualityBean.previewMbpsForQualityId(4)
                        : ChooseQualityBean.previewMbpsForQualityId(1);
                
                if (BitrateController.hasCustomBitrate(player.pelbeLix.getDeviceId(), player.playerIndex)) {
                    currentBitrate = BitrateController.getCustomBitrate(player.pelbeLix.getDeviceId(), player.playerIndex);
                }
                
                // The menu title shows the current bitrate, so the entry reads as the current
                // setting rather than a fixed label.
                String bitrateText = ChooseQualityBean.formatRoomMenuTitle(currentBitrate);
                items.add(new BaseItem(bitrateText, PLAYER_MENU_BITRATE, R.drawable.ic_menu_bitrate_24));
            }
        }

        // With no entries, no popup is shown at all.
        if (items.size() < 1) return;

        BubblePop pop = new BubblePop(this, player, items, (menuPlayer, item) -> {
            // Flushes Logger2 before uploading, so buffered lines are part of the upload. This
            // branch does not return, so the same click then also falls through to the checks
            // below.
            if (item.id == 1000) {
                logRoomStage("uploadLog", "start", "player:%s room:%s deviceInfo:%s",
                        player, room == null ? "null" : Long.valueOf(room.roomId), DeviceInfoProvider.describe());
                Logger2.flush();
                LogManager.getInstance().uploadLogs(new LogManager.UploadCallback() {
                    @Override
                    public void onSuccess(String logPath) {
                        ToastUtils.showDefaultText(getString(R.string.upload_app_success));
                        new LogUploadListener(RoomActivity.this, player).onSuccess(logPath);
                    }
                    @Override
                    public void onError2(LogManager.LogUploadException e) {
                        ToastUtils.showDefaultText(getString(R.string.upload_app_fail));
                    }
                });
            }

            // Handled before the Windows and non-Windows switches, so bitrate works the same on
            // both. The permission is checked again at click time.
            if (item.id == PLAYER_MENU_BITRATE) {
                // 检查用户是否有权限设置该设备
                if (!canOperate(player)) {
                    ToastUtils.showDefaultText(StringUtils.getString(R.string.no_operate_permisson));
                    return;
                }
                showBitrateDialog(player);
                return;
            }

            // On Windows players, reboot and upload need canOperate. Rename, share, remove and
            // operator entries are passed straight through.
            if (player.isWindows()) {
                switch (item.id) {
                    case PLAYER_MENU_REBOOT:
                        if (!canOperate(player)) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.no_operate_permisson));
                            return;
                        }
                        confirmRebootComputer(player);
                        break;

                    case PLAYER_MENU_RENAME:
                        showRenameDialog(player, name);
                        break;

                    case PLAYER_MENU_SHARE:
                        ShareUtil.share(RoomActivity.this, player);
                        break;

                    case PLAYER_MENU_UPLOAD:
                        if (!canOperate(player)) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.no_operate_permisson));
                            return;
                        }
                        UploadFileFragment.start(RoomActivity.this, player.pelbeLix.getDeviceId());
                        break;

                    case PLAYER_MENU_REMOVE:
                        removePlayer(player);
                        break;

                    // 操作权限管理
                    case PLAYER_MENU_OPERATOR:
                        showRoomOperator(player);
                        break;

                    default:
                        break;
                }
            } else {
                // On other players, shutdown, reboot, setting and upload need canOperate. Rename,
                // share, remove and operator entries are not checked here.
                switch (item.id) {
                    case PLAYER_MENU_SHUTDOWN:
                        if (!canOperate(player)) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.no_operate_permisson));
                            return;
                        }
                        quitPlayer(player);
                        break;

                    case PLAYER_MENU_REBOOT:
                        if (!canOperate(player)) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.no_operate_permisson));
                            return;
                        }
                        confirmReboot(player);
                        break;

                    case PLAYER_MENU_RENAME:
                        showRenameDialog(player, name);
                        break;

                    case PLAYER_MENU_SHARE:
                        ShareUtil.share(RoomActivity.this, player);
                        break;

                    case PLAYER_MENU_SETTING:
                        if (!canOperate(player)) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.no_operate_permisson));
                            return;
                        }
                        openDeviceSetting(player);
                        break;

                    case PLAYER_MENU_UPLOAD:
                        if (!canOperate(player)) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.no_operate_permisson));
                            return;
                        }
                        UploadFileFragment.start(RoomActivity.this, player.pelbeLix.getDeviceId());
                        break;

                    case PLAYER_MENU_REMOVE:
                        removePlayer(player);
                        break;

                    // 操作权限管理
                    case PLAYER_MENU_OPERATOR:
                        showRoomOperator(player);
                        break;

                    default:
                        break;
                }
            }
        });

        builder.asCustom(pop).show();
    }

    /**
     * Opens the bitrate dialog only when the player and its pelbeLix session exist.
     */
    public final void showBitrateDialog(Player player) {
        if (player != null && player.pelbeLix != null) {
            DialogHelper.showBitrateDialog(this, player);
        }
    }

    /**
     * A player can be operated by its owner, or by anyone RoomUtils.canManagePlayer allows.
     */
    public final boolean canOperate(Player player) {
        return player.isMyPlayer() || RoomUtils.canManagePlayer(player);
    }

    /**
     * A non-zero result shows a failure toast; success shows nothing here.
     */
    public void quitPlayer(Player player) {
        player.quit(result->onShutdownResult(result));
    }

    private void onShutdownResult(int result) {
        if(result!=0){
            String tips = getString(R.string.shutdown_fail);
            ToastUtils.showDefaultText(tips);
        }
    }

    /**
     * Asks for confirmation, then reboots through Player.reboot. A result of 0 shows the rebooting
     * toast; anything else shows the failure toast.
     */
    public void confirmReboot(Player player) {
        DialogHelper.showConfirmDialog(this, 
                getString(R.string.sure_to_reboot), 
                getString(R.string.cancel), 
                getString(R.string.restart), 
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        player.reboot(result -> {
                            if (result == 0) {
                                ToastUtils.showDefaultText(getString(R.string.rebooting));
                            } else {
                                ToastUtils.showDefaultText(getString(R.string.reboot_fail));
                            }
                        });
                    }
                });
    }

    /**
     * Logs the room player id before and after the request and shows a toast for the result. The
     * grid itself is not changed here.
     */
    public void removePlayer(Player player) {
        logRoomStage("removePlayerFromGroup", "start", "player:%s id:%s", player, room.getRoomPlayerId(player));
        roomController.removeDeviceFromRoom(room, player, result -> {
            logRoomStage("removePlayerFromGroup", "result", "success:%s player:%s id:%s", result, player, room.getRoomPlayerId(player));
            if (result) {
                ToastUtils.showDefaultText(getString(R.string.remove_room_success));
            } else {
                ToastUtils.showDefaultText(getString(R.string.remove_room_fail));
            }
        });
    }

    /**
     * The input is prefilled with the device name stored in the room for this player. The hint
     * differs for Windows and cloud-phone devices.
     */
    public void showRenameDialog(Player player, TextView name) {
        DialogHelper.showInputBaseDialog(this, getString(R.string.room_name_note),
                "",
                room.getPlayerDeviceId(player),
                getString(player.isWindows() ? R.string.please_input_windows_name : R.string.please_input_cloud_phone_name),
                getString(R.string.cancel),
                getString(R.string.sure),
                new DialogHelper.DialogCallback() {

                    @Override
                    public void onInput(BasePopupView dialog, String value) {
                        // Returning before dismiss keeps the dialog open, so an empty name can be
                        // corrected without reopening it.
                        if (TextUtils.isEmpty(value)) {
                            ToastUtils.showDefaultText(getString(R.string.input_cannot_empty));
                            return;
                        }
                        ApiClient.getInstance().renameRoomMnq(room.getRoomId() + "", room.getRoomPlayerId(player) + "", value).compose(RxSchedulers.mainThread()).subscribe(new ApiObserver<ApiResponse>() {
                            @Override
                            public void onNext(@NonNull ApiResponse apiResponse) {
                                if (apiResponse.isSuccess()) {
                                    // On success the new name is stored on the room and written
                                    // straight into the tile's TextView when one was passed,
                                    // without a full rebuild.
                                    room.setPlayerDeviceId(player, value);
                                    if (name != null) name.setText(value);
                                } else ToastUtils.showDefaultText(getString(R.string.modify_fail));
                            }

                            @Override
                            public void onError(@NonNull Throwable e) { ToastUtils.showDefaultText(getString(R.string.modify_fail)); }
                        });
                        dialog.dismiss();
                    }
                });
    }

    /**
     * The dialog opens with the player's current manage permission, and that same value is passed
     * on as the old state when the user picks a new one.
     */
    public void showRoomOperator(Player player) {
        logRoomStage("showRoomOperatorDialog", "show", "player:%s id:%s", player, room.getRoomPlayerId(player));
        boolean canManage = RoomUtils.canManagePlayer(player);
        DialogHelper.showRoomOperatorDialog(this, canManage, (allow, dialog) -> {
            updateRoomOperator(canManage, player, allow, dialog);
        });
    }

    /**
     * An unchanged choice sends no request and leaves the dialog as it is. After a request, the
     * dialog closes only on success; a failure keeps it open with a toast.
     */
    private void updateRoomOperator(boolean oldAllow, Player player, Boolean allow, DialogRoomOperatorView dialog) {
        if (oldAllow == allow) {
            logRoomStage("showRoomOperatorDialog", "skip", "reason:unchanged player:%s allow:%s", player, oldAllow);
            return;
        }
        logRoomStage("showRoomOperatorDialog", "modify", "player:%s id:%s from:%s to:%s", player, room.getRoomPlayerId(player), oldAllow, allow);
        ApiClient.getInstance().setRoomDeviceAuth(room.roomId, room.getRoomPlayerId(player), allow).compose(RxSchedulers.mainThread()).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            public void onNext(@NonNull ApiResponse apiResponse) {
                if (apiResponse.isSuccess()) {
                    dialog.dismiss();
                } else ToastUtils.showDefaultText(StringUtils.getString(R.string.modify_setting_fail));
            }

            @Override
            public void onError(@NonNull Throwable e) { ToastUtils.showDefaultText(StringUtils.getString(R.string.modify_setting_fail)); }
        });
    }

    /**
     * The tile shows the booting text at once. Only a failed launch changes it back to a start
     * button with a toast; on success the tile is left for later item updates to redraw.
     */
    public final void launchPlayerVideo(Player player, VideoStatusHomeItemView fakeView) {
        fakeView.bind("room-launch", player);
        fakeView.showText(ItemStyle.ROOM, true, getString(R.string.starting_booting), false, 0L);
        player.launch(result -> {
            if (result != 0) {
                fakeView.showButton(ItemStyle.ROOM, true, true, getString(R.string.starting_up), 0L);
                ToastUtils.showDefaultText(getString(R.string.power_fail));
            }
        });
    }

    /**
     * Windows devices are restarted through the pelbeLix session rather than Player.reboot.
     */
    public final void confirmRebootComputer(Player player) {
        new ConfirmDialog(this,
                getString(R.string.sure_to_reboot_computer),
                getString(R.string.cancel),
                getString(R.string.restart),
                () -> {
                    rebootPlayer(player);
                });
    }

    private void rebootPlayer(Player player) {
        PelbeLixSession pelbeLix = player.pelbeLix;
        pelbeLix.reboot(result -> {
            if (result == 0) {
                ToastUtils.showDefaultText(getString(R.string.roboot_success));
            } else {
                ToastUtils.showDefaultText(getString(R.string.reboot_fail));
            }
        });
    }

    /**
     * Created anew on each showChatPanel and kept after hiding, so resetEmojiToggle,
     * setupEmojiPanel and onKeyboardHeightChanged can still reach it.
     */
    public ChatPanel chatPanel;
    /**
     * Replaces the chat container content with a fresh panel. It fixes the message area at 360 dp,
     * shows the current unread count, clears both first-time red-dot flags and then refreshes the
     * unread state.
     */
    public final void showChatPanel() {
        chatShown = true;
        chatPanel = new ChatPanel(this);
        binding.chatContainer.removeAllViews();
        binding.chatContainer.addView(chatPanel, -1, -1);
        chatPanel.binding.close.setOnClickListener(this::onChatPanelBackClick);
        chatPanel.binding.emojiButton.setOnClickListener(this::onChatToggleClick);
        int originalHeight  = (int) DensityUtil.dp2px(360);
        chatPanel.binding.messageContainer.getLayoutParams().height = originalHeight ;
        chatPanel.setUnreadMessageCount(unreadCount);
        MmkvStore.putBoolean("show_first_red_point", false);
        MmkvStore.putBoolean("show_first_red_point_small", false);
        refreshChatUnread();
    }

    /**
     * Clears the container, refreshes unread, hides the keyboard and resets the emoji button. This
     * relies on chatPanel having been created by an earlier showChatPanel.
     */
    public final void hideChatPanel() {
        chatShown = false;
        binding.chatContainer.removeAllViews();
        refreshChatUnread();
        KeyboardUtils.hideSoftInput(this);
        resetEmojiToggle();
    }

    /**
     * True while the emoji grid is shown in place of the keyboard; onChatToggleClick and
     * onKeyboardHeightChanged branch on it.
     */
    public boolean emojiShown = false;
    /**
     * Sizes the emoji area to the last known keyboard height, so the panel takes the keyboard's
     * place without the layout jumping. It also rebuilds the emoji grid.
     */
    public final void showChatInput() {
        if (chatPanel != null) {
            emojiShown = true;
            chatPanel.binding.emojiButton.setImageResource(R.drawable.ic_chat_input);
            chatPanel.binding.emojiContainer.getLayoutParams().height = keyboardHeight;
            chatPanel.binding.emojiContainer.requestLayout();
            setupEmojiPanel();
        }
    }

    /**
     * Switches the toggle icon back to the emoji symbol and clears emojiShown.
     */
    public final void resetEmojiToggle() {
        emojiShown = false;
        chatPanel.binding.emojiButton.setImageResource(R.drawable.ic_chat_emoji);
    }

    /**
     * Builds an 8-column grid of emoji cells. A new adapter is created each time the emoji panel
     * is shown.
     */
    public final void  setupEmojiPanel() {
        chatPanel.binding.emojiRv.setLayoutManager(new GridLayoutManager(this, 8));
        BaseQuickAdapter<String, BaseViewHolder> emojiAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.emoji_item) {
            @Override
            public void convert(BaseViewHolder helper, String emoji) {
                helper.setText(R.id.emojiText, emoji);
                helper.getView(R.id.emojiText).setOnClickListener(v -> insertEmoji(emoji, v));
            }

            private void insertEmoji(String emoji, View v) {
                // Inserts the emoji at the cursor position instead of appending it, so text after
                // the cursor stays in place.
                chatPanel.binding.editMsg.getText().insert(chatPanel.binding.editMsg.getSelectionStart(), emoji);
            }
        };

        chatPanel.binding.emojiRv.setAdapter(emojiAdapter);
        String emojiList = "\uD83D\uDE03,\uD83D\uDE04,\uD83D\uDE01,\uD83D\uDE06,\uD83D\uDE05,\uD83D\uDE02,\uD83E\uDD23,\uD83E\uDD72,\uD83E\uDD79,\uD83D\uDE0A," +
                "\uD83D\uDE07,\uD83D\uDE42,\uD83D\uDE43,\uD83D\uDE09,\uD83D\uDE0C,\uD83D\uDE0D,\uD83E\uDD70,\uD83D\uDE18,\uD83D\uDE17,\uD83D\uDE19," +
                "\uD83D\uDE1A,\uD83D\uDE0B,\uD83D\uDE1B,\uD83D\uDE1D,\uD83D\uDE1C,\uD83E\uDD2A,\uD83E\uDD28,\uD83E\uDDD0,\uD83E\uDD13,\uD83D\uDE0E," +
                "\uD83E\uDD78,\uD83E\uDD29,\uD83E\uDD73,\uD83D\uDE42,\uD83D\uDE0F,\uD83D\uDE12,\uD83D\uDE42,\uD83D\uDE1E,\uD83D\uDE14,\uD83D\uDE1F," +
                "\uD83D\uDE15,\uD83D\uDE41,\uD83D\uDE23,\uD83D\uDE16,\uD83D\uDE2B,\uD83D\uDE29,\uD83E\uDD7A,\uD83D\uDE22,\uD83D\uDE2D,\uD83D\uDE2E," +
                "\uD83D\uDE24,\uD83D\uDE20,\uD83D\uDE21,\uD83E\uDD2C,\uD83E\uDD2F,\uD83D\uDE33,\uD83E\uDD75,\uD83E\uDD76,\uD83D\uDE31,\uD83D\uDE28," +
                "\uD83D\uDE30,\uD83D\uDE25,\uD83D\uDE13,\uD83E\uDEE3,\uD83E\uDD17,\uD83E\uDEE1,\uD83E\uDD14,\uD83E\uDEE2,\uD83E\uDD2D,\uD83E\uDD2B," +
                "\uD83E\uDD25,\uD83D\uDE36,\uD83D\uDE36,\uD83D\uDE10,\uD83D\uDE11,\uD83D\uDE2C,\uD83E\uDEE8,\uD83E\uDEE0,\uD83D\uDE44,\uD83D\uDE2F," +
                "\uD83D\uDE26,\uD83D\uDE27,\uD83D\uDE2E,\uD83D\uDE32,\uD83E\uDD71,\uD83D\uDE34,\uD83E\uDD24,\uD83D\uDE2A,\uD83D\uDE35,\uD83D\uDE35," +
                "\uD83E\uDEE5,\uD83E\uDD10,\uD83E\uDD74,\uD83E\uDD22,\uD83E\uDD2E,\uD83E\uDD27,\uD83D\uDE37,\uD83E\uDD12,\uD83E\uDD15,\uD83E\uDD11," +
                "\uD83E\uDD20,\uD83D\uDE08,\uD83D\uDC7F,\uD83D\uDC79,\uD83D\uDC7A,\uD83E\uDD21,\uD83D\uDCA9,\uD83D\uDC7B,\uD83D\uDC80,\uD83D\uDC7D," +
                "\uD83D\uDC7E,\uD83E\uDD16,\uD83C\uDF83,\uD83D\uDE3A,\uD83D\uDE38,\uD83D\uDE39,\uD83D\uDE3B,\uD83D\uDE3C,\uD83D\uDE3D,\uD83D\uDE40," +
                "\uD83D\uDE3F,\uD83D\uDE3E";
        // The string is split on commas, one grid cell per entry, and the list is passed to the
        // adapter as unmodifiable.
        List<String> emojiListArray = ListUtils.toUnmodifiableList(emojiList.split(","));
        emojiAdapter.setNewData(emojiListArray);
    }

    /**
     * When the panel is visibly open while the activity is resumed, unsubscribeStream is called
     * for this room first. The badge count is then taken from queryRoomUserCount and drawn by
     * updateChatEnterView.
     */
    public final void refreshChatUnread() {
        if (room == null || binding == null) return;
        ChatRoomManager chatRoomManager = ChatRoomManager.getInstance();

        if (resumed && chatShown && binding.chatContainer.isShown()) {
            chatRoomManager.unsubscribeStream(room.roomId);
        }

        unreadCount = chatRoomManager.queryRoomUserCount(room.roomId);

        updateChatEnterView();
    }

    public int unreadCount = 0;
    /**
     * Both badge views are hidden first, so exactly one state is shown afterwards: the first-time
     * red dot, the count, or nothing.
     */
    public final void updateChatEnterView() {
        boolean showFirstRedPoint = MmkvStore.getBoolean("show_first_red_point", true);
        logRoomStage("updateChatEnterView", "update", "unread:%s firstRedPoint:%s", unreadCount, showFirstRedPoint);

        binding.roomFloatChatEnter.unreadCount.setVisibility(View.GONE);
        binding.roomFloatChatEnter.redPoint.setVisibility(View.GONE);

        // With nothing unread, the red dot shows only until the chat is first opened, which clears
        // the flag in showChatPanel.
        if (unreadCount == 0) {
            binding.roomFloatChatEnter.redPoint.setVisibility(showFirstRedPoint ? View.VISIBLE : View.GONE);
        } else {
            String unreadText = "" + unreadCount;
            // For example, 7 shows "7", 42 shows "42", and 150 shows "99+".
            if (unreadCount > 99) {
                unreadText = "99+";
            }
            binding.roomFloatChatEnter.unreadCount.setVisibility(View.VISIBLE);
            binding.roomFloatChatEnter.unreadCount.setText(unreadText);

            ViewPulse.scheduleLoop(binding.roomFloatChatEnter.unreadCount);

            // One-character text uses the round shape; longer text, such as "42" or "99+", uses
            // the wider 6 dp shape.
            if (unreadText.length() > 1) {
                binding.roomFloatChatEnter.unreadCount.setBackgroundResource(R.drawable.shape_room_enter_num_6dp);
            } else {
                binding.roomFloatChatEnter.unreadCount.setBackgroundResource(R.drawable.shape_room_enter_num);
            }
        }
    }

    /**
     * Stores a snapshot of each visible online tile's video view in PlayerPreviewCache. This runs
     * before pausing or dragging, so tiles have a cover while their video is stopped.
     */
    public final void cacheItemBackground() {
        if (!canRenderRoom()) return;
        logRoomStage("cacheItemBG", "start", "items:%s", binding.recyclerView.getChildCount());
        Map<Player, RoomGroupAdapter.VideoViewHolder> holderMap = collectPlayerHolders();
        for (Player player : holderMap.keySet()) {
            PlayerPreviewCache.cacheView(player, holderMap.get(player).binding.video, adapter.isWideScreen());
        }
    }

    /**
     * Maps each visible online player to its holder, in child order. Holders are found through the
     * R.id.holder tag on each child view.
     */
    public final Map<Player, RoomGroupAdapter.VideoViewHolder> collectPlayerHolders() {
        Map<Player, RoomGroupAdapter.VideoViewHolder> playerVideoViewHolderMap = new LinkedHashMap<>();
        int childCount = binding.recyclerView.getChildCount();
        for (int i = 0 ; i < childCount ; i++) {
            View child = binding.recyclerView.getChildAt(i);
            Object tag = child.getTag(R.id.holder);
            if (tag instanceof RoomGroupAdapter.VideoViewHolder) {
                RoomGroupAdapter.VideoViewHolder holder = (RoomGroupAdapter.VideoViewHolder) tag;
                Player player = holder.player;
                if (player == null || !isOnlinePlayer(player)) continue;
                // The height is recorded before the visibility check, so even a partly off-screen
                // tile updates itemHeight.
                itemHeight = child.getHeight();
                if (!isViewVisible(child)) continue;
                playerVideoViewHolderMap.put(player, holder);
            }
        }

        return playerVideoViewHolderMap;
    }

    private void onChatPanelBackClick(View view) {
        hideChatPanel();
    }

    /**
     * With the emoji grid shown, a tap switches back to the keyboard and focuses the input after
     * 500 ms. Otherwise the tap shows the emoji grid and hides the keyboard.
     */
    private void onChatToggleClick(View view) {
        if (emojiShown) {
            resetEmojiToggle();
            KeyboardUtils.showSoftInput(RoomActivity.this);
            chatPanel.binding.editMsg.postDelayed(this::focusChatInput, 500);
        } else {
            showChatInput();
            KeyboardUtils.hideSoftInput(RoomActivity.this);
        }
    }

    private void focusChatInput() {
        if (!chatPanel.binding.editMsg.isFocused()) {
            chatPanel.binding.editMsg.requestFocus();
        }
    }

    /**
     * Receives audio callbacks from ChatRoomManager. It is registered in onCreate and removed in
     * onDestroy.
     */
    public final AudioListener audioListener = new AudioListener() {
        @Override
        public void onLocalVolume(float heightPercent) {
            if (binding == null) return;
            if (binding.roomFloatChatMic != null && binding.roomFloatChatMic.waveView != null) {
                // The level is posted to the wave view, and the binding is checked again when the
                // post runs.
                binding.roomFloatChatMic.waveView.post(() -> applyHeightPercent(heightPercent));
            }
        }

        @Override
        public void onAudioStateChanged(boolean isVisible) {
            // State changes are moved to the UI thread before the mic icon is changed.
            runOnUiThread(() -> applyMicIcon(isVisible));
        }

        private void applyHeightPercent(float heightPercent) {
            if (binding == null || binding.roomFloatChatMic == null || binding.roomFloatChatMic.waveView == null) return;
            binding.roomFloatChatMic.waveView.setHeightPercent(heightPercent);
        }

        private void applyMicIcon(boolean hasKeyboard) {
            updateMicIcon(hasKeyboard);
        }
    };

    /**
     * Setup order matters: layout prefs set spanCount, and the RecyclerView must be configured
     * before setupDataListeners builds the adapter through updateData. Entering the room and
     * listening for audio come after the views exist.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logRoomStage("onCreate", "start", "room:%s", room);
        // Without a current room, the method returns before any view or listener setup.
        if (!loadRoomFromSession()) return;

        loadLayoutPrefs();
        initView();
        setupRecyclerView();
        setupToolbar();
        setupMicButton();
        setupChatEnterButton();
        setupDataListeners();
        setupPlaceholder();

        enterRoom(room);
        ChatRoomManager.getInstance().addAudioListener(audioListener);

        updateMicIconFromRoom();
        registerLifecycle();
        // The mic tip starts hidden; only its visibility is set here.
        binding.roomFloatChatMic.micTip.setVisibility(View.INVISIBLE);
    }

    public final void setupPlaceholder() {
    }

    public final void showMicOpen() {
        binding.roomFloatChatMic.micIcon.setBackgroundResource(R.drawable.room_mic_open);
    }

    public final void showMicClosed() {
        binding.roomFloatChatMic.micIcon.setBackgroundResource(R.drawable.room_mic_close);
    }

    /**
     * Only finishes the activity; leaving the room and cleanup happen in onDestroy.
     */
    public void exitRoom() {
        finish();
    }

    /**
     * Does nothing unless this instance entered. Otherwise it returns the entry to ROOM_ENTRIES
     * and clears both the entry and the entered flag.
     */
    public final void leaveRoom(RoomDevice room) {
        if (room == null) return;
        if (!entered) {
            logRoomStage("leaveRoom", "skip", "reason:not-entered room:%s", room);
            return;
        }
        logRoomStage("leaveRoom", "start", "room:%s", room);
        onRoomLeft();
        ROOM_ENTRIES.leave(roomEntry);
        roomEntry = null;
        entered = false;
        logRoomStage("leaveRoom", "done", "room:%s", room);
    }

    public final void onRoomLeft() {

    }

    public void closeRoomMic() {
        room.closeMic();
    }

    /**
     * Removes any earlier listener under the same tag first, so calling this twice still leaves
     * one listener.
     */
    public final void registerLifecycle() {
        unregisterLifecycle();
        lifecycleListener = new AppProcessLifecycle.LifecycleListener() {
            @Override
            public void onForeground() {
                // Any queued backgroundTask is cancelled before entering again, so it cannot run
                // after the app comes back.
                binding.recyclerView.removeCallbacks(backgroundTask);
                onAppForeground();
            }

            @Override
            public void onBackground() {
                onAppBackground();
            }
        };
        AppProcessLifecycle.addListener(lifecycleTag, lifecycleListener);
    }

    public final void unregisterLifecycle() {
        if (lifecycleListener != null) AppProcessLifecycle.removeListener(lifecycleTag);
    }

    /**
     * Kept as a single field so the same Runnable instance can be removed with removeCallbacks.
     */
    public final Runnable backgroundTask = this::onAppBackground;

    /**
     * Enters the room again if it is not entered (enterRoom ignores repeat calls), then checks the
     * mic one second later.
     */
    public final void onAppForeground() {
        if (isFinishing() || isDestroyed()) return;
        logRoomStage("onAppForeground", "start", "room:%s entered:%s resume:%s", room, entered, resumed);
        enterRoom(room);
        binding.recyclerView.postDelayed(this::checkVideoAfterForeground, 1000L);
    }

    /**
     * The mic is reopened only if the activity is alive, the room entry is still active and the
     * room still wants the mic open.
     */
    private void checkVideoAfterForeground() {
        if (isFinishing() || isDestroyed()) return;
        if (!ROOM_ENTRIES.isActive(roomEntry)) return;
        if (room == null || !room.isMicOpen()) return;
        requestRecordAudio(RoomActivity.this);
    }

    /**
     * Whether the permission is already granted or granted now, audio is muted through
     * ChatRoomManager and then the room mic is opened. A denial only runs the library's default
     * handling.
     */
    public void requestRecordAudio(Activity activity) {
        boolean granted = XXPermissions.isGranted(activity, "android.permission.RECORD_AUDIO");
        if (granted) {
            ChatRoomManager.getInstance().setAudioMuted(true);
            room.openMic();
        } else {
            XXPermissions.with(activity).permission("android.permission.RECORD_AUDIO").request(new OnPermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissions, boolean all) {
                    ChatRoomManager.getInstance().setAudioMuted(true);
                    room.openMic();
                }

                @Override
                public void onDenied(@NonNull List<String> permissions, boolean never) {
                    OnPermissionCallback.super.onDenied(permissions, never);
                }
            });
        }
    }

    /**
     * The players and views of the last started group. attemptRoomVideoStart compares them with
     * the visible set to skip restarts, and markVideosDirty clears them.
     */
    public final List<Player> startedPlayers = new ArrayList<>();
    public final List<View> startedViews = new ArrayList<>();
    /**
     * Sessions whose channel was not yet available when a start was attempted. Each carries
     * deviceListener until clearDeviceReadyWait removes it.
     */
    public final List<PelbeLixSession> waitingDevices = new ArrayList<>();
    /**
     * Main-thread handler used for the device-ready timeout, the refresh timeout and room checks.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Covers are cached before anything is paused, so the tiles keep their last frame as a
     * background.
     */
    @Override
    public void onPause() {
        super.onPause();
        logRoomStage("onPause", "start", "layoutReady:%s entered:%s", listLaidOut, entered);
        cacheItemBackground();
        resumed = false;
        ChatRoomManager.getInstance().removeRoomListener(streamIdListener);
        cancelAfterLayoutTask();
        cancelPendingVideoStart();

        // Opening the full-screen preview pauses with OWNER_TRANSFER instead of PAGE_HIDDEN, and
        // in that case the started set is kept rather than marked dirty.
        MediaPlayer.PauseScene scene = openingPreview ? MediaPlayer.PauseScene.OWNER_TRANSFER : MediaPlayer.PauseScene.PAGE_HIDDEN;
        String reason = openingPreview ? "small-to-full" : "small-pause";
        // Remembered for onResume, which then tags its start reason as "full-to-small".
        backFromPreview = openingPreview;
        if (!openingPreview) {
            markVideosDirty(reason);
        }
        // Cleared so that a later pause without a preview click counts as a normal pause.
        openingPreview = false;
        videoController.pause(true, scene, reason);
    }

    /**
     * Every resume marks videos dirty and pending, then waits for the next laid-out frame before
     * starting, so tiles are rebound even if the visible set did not change.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        ChatRoomManager.getInstance().addRoomListener(streamIdListener);

        // An open panel reloads its messages, since messages may have arrived while the activity
        // was paused.
        if (chatShown && chatPanel != null) {
            chatPanel.loadMessages();
        }
        refreshChatUnread();
        logRoomStage("onResume", "start", "layoutReady:%s entered:%s", listLaidOut, entered);

        String reason = backFromPreview ? "resume:full-to-small" : "resume";
        videoStartDirty = true;
        markRoomVideoStartPending(reason);
        scheduleAfterListLaidOut(reason, true);
        videoController.resume(true);
    }

    /**
     * Registered in onResume and removed in onPause, so stream-id events reach postRoomCheck only
     * while the activity is in the foreground.
     */
    public final ChatRoomManager.StreamIdListener streamIdListener = this::postRoomCheck;

    /**
     * Removes observers and listeners, leaves the room, then cancels every posted task and clears
     * the device wait and the pending start, so nothing fires after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        logRoomStage("onDestroy", "start", "room:%s entered:%s", room, entered);
        if (room != null) room.removeObserver(roomObserver);
        ChatRoomManager.getInstance().removeAudioListener(audioListener);
        ChatRoomManager.getInstance().removeRoomListener(streamIdListener);
        leaveRoom(room);
        cancelAfterLayoutTask();
        cancelPendingVideoStart();
        clearDeviceReadyWait("destroy");
        clearPendingVideoStart("destroy");
        cancelRefreshTask();
        unregisterLifecycle();
        unregisterKeyboardListener();
        DeviceEvents.getSettingsEvent().removeObservers(this);
        ViewPulse.cancelLoop(binding.roomFloatChatEnter.unreadCount);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        StatusBarUtil.setDarkMode(this);
    }

    /**
     * Posted on handler by startWaitForDevices; it is cleared when it fires or when the wait is
     * cleared.
     */
    public Runnable deviceReadyTimeoutTask;

    /**
     * Reloads the cover image of each visible online tile. It is called while a fling settles, so
     * tiles coming into view show a cover before their video starts.
     */
    public final void refreshVideoCovers() {
        if (!canRenderRoom()) return;
        Map<Player, RoomGroupAdapter.VideoViewHolder> holderMap = collectPlayerHolders();
        for (Player player : holderMap.keySet()) {
            RoomGroupAdapter.VideoViewHolder holder = holderMap.get(player);
            adapter.loadCover(holder.binding.videoBg, player);
        }
    }

    /**
     * Returns true when the start must wait. With no unavailable devices, any old wait is cleared
     * and false is returned. The same set as the current wait keeps the existing timer. A new set
     * replaces the wait and starts a fresh 1500 ms timeout.
     */
    public final boolean startWaitForDevices(List<Player> players, String reason) {
        List<PelbeLixSession> devices = collectHwDevices(players);
        if (devices.isEmpty()) {
            clearDeviceReadyWait("ready");
            return false;
        }

        // The timer is not restarted for an unchanged set, so repeated attempts cannot push the
        // timeout back indefinitely.
        if (isSameDeviceSet(devices)) {
            logRoomStage("waitForVisibleDevicesReady", "keep", "reason:%s devices:%s", reason, describeDevices(devices));
            return true;
        }

        clearDeviceReadyWait("replace");
        waitingDevices.addAll(devices);
        for (PelbeLixSession device : waitingDevices) {
            device.addListener(deviceListener);
        }
        // The timeout clears only itself and leaves waitingDevices and their listeners in place,
        // so a later ready event can still trigger a start while one is pending.
        deviceReadyTimeoutTask = () -> {
            deviceReadyTimeoutTask = null;
            logRoomStage("waitForVisibleDevicesReady", "timeout", "reason:%s devices:%s", reason, describeDevices(waitingDevices));
            attemptRoomVideoStart(reason + ":deviceReadyTimeout");
        };
        handler.postDelayed(deviceReadyTimeoutTask, DEVICE_READY_TIMEOUT);
        logRoomStage("waitForVisibleDevicesReady", "wait", "reason:%s timeout:%s devices:%s", reason, DEVICE_READY_TIMEOUT, describeDevices(waitingDevices));
        return true;
    }

    /**
     * All visible slots go to startGroup. Only players whose session reports canConnect are
     * recorded as started, and those records are what later comparisons use.
     */
    public final void startRoomVideos(String log) {
        if (!canRenderRoom()) {
            logRoomStage("doStartVideos", "skip", "reason:room-video-not-ready tag:%s", log);
            return;
        }
        List<PlayerSlot> playerSlots = collectVideoItems();
        startedPlayers.clear();
        startedViews.clear();
        for (PlayerSlot playerSlot : playerSlots) {
            if (playerSlot != null && playerSlot.player != null && playerSlot.player.pelbeLix != null && playerSlot.player.pelbeLix.canConnect()) {
                startedPlayers.add(playerSlot.player);
                startedViews.add(playerSlot.videoView);
            }
        }
        logRoomStage("doStartVideos", "start", "tag:%s items:%s players:%s", log, playerSlots.size(), describePlayers(startedPlayers));
        videoController.startGroup(playerSlots, landLayout, false, room.roomId, adapter.getItemStyle(), adapter.isWideScreen());
    }

    /**
     * Each direct start gets a random UUID as its log tag.
     */
    public final void startRoomVideosNow() {
        startRoomVideos(UUID.randomUUID().toString());
    }

    /**
     * Keeps slot order, so index i here matches index i in collectVideoViews for the same slots.
     */
    public final List<Player> extractPlayers(List<PlayerSlot> slots) {
        List<Player> players = new ArrayList<>();
        for (PlayerSlot slot : slots) {
            if (slot != null && slot.player != null) {
                players.add(slot.player);
            }
        }
        return players;
    }

    /**
     * Uses the same filter as extractPlayers, so the two lists stay the same length and aligned.
     */
    public final List<View> collectVideoViews(List<PlayerSlot> slots) {
        List<View> views = new ArrayList<>();
        for (PlayerSlot slot : slots) {
            if (slot != null && slot.player != null) {
                views.add(slot.videoView);
            }
        }
        return views;
    }

    /**
     * Collects the distinct sessions of the given players whose channel is not yet available;
     * these are the devices a start waits on. A duplicate id is added only once.
     */
    public final List<PelbeLixSession> collectHwDevices(List<Player> players) {
        List<PelbeLixSession> devices = new ArrayList<>();
        if (players == null || players.isEmpty()) return devices;
        for (Player player : players) {
            if (player == null || player.pelbeLix == null || player.pelbeLix.isChannelAvailable()) continue;
            if (containsDevice(devices, player.pelbeLix)) continue;
            devices.add(player.pelbeLix);
        }
        return devices;
    }

    /**
     * Filters an existing session list the same way, so tryStartAfterDeviceReady can see which
     * waited devices are still unavailable.
     */
    public final List<PelbeLixSession> uniqueOnlineDevices(List<PelbeLixSession> devices) {
        List<PelbeLixSession> pendingDevices = new ArrayList<>();
        if (devices == null || devices.isEmpty()) return pendingDevices;
        for (PelbeLixSession device : devices) {
            if (device == null || device.isChannelAvailable()) continue;
            if (containsDevice(pendingDevices, device)) continue;
            pendingDevices.add(device);
        }
        return pendingDevices;
    }

    /**
     * Two sessions match when they are the same object or share a device id, so a replaced session
     * object for the same device still counts as present.
     */
    public final boolean containsDevice(List<PelbeLixSession> devices, PelbeLixSession target) {
        if (devices == null || target == null) return false;
        for (PelbeLixSession device : devices) {
            if (device == target || device != null && device.getDeviceId() == target.getDeviceId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Equal sizes plus membership of each device. For example, a new list [A, B] matches a waiting
     * list [B, A].
     */
    public final boolean isSameDeviceSet(List<PelbeLixSession> devices) {
        if (devices == null || devices.size() != waitingDevices.size()) return false;
        for (PelbeLixSession device : devices) {
            if (!containsDevice(waitingDevices, device)) return false;
        }
        return true;
    }

    /**
     * Removes the timeout and unregisters deviceListener from every waiting device. The listeners
     * are removed while looping over a copy, and the list is cleared afterwards.
     */
    public final void clearDeviceReadyWait(String reason) {
        if (deviceReadyTimeoutTask != null) {
            handler.removeCallbacks(deviceReadyTimeoutTask);
            deviceReadyTimeoutTask = null;
        }
        if (!waitingDevices.isEmpty()) {
            logRoomStage("clearDeviceReadyStartWait", "clear", "reason:%s devices:%s", reason, describeDevices(waitingDevices));
            List<PelbeLixSession> ds = new ArrayList<>(waitingDevices);
            for (PelbeLixSession device : ds) {
                device.removeListener(deviceListener);
            }
            waitingDevices.clear();
        }
    }

    /**
     * All video and cover work requires views, room and adapter to exist and the activity not to
     * be finishing or destroyed.
     */
    public final boolean canRenderRoom() {
        if (binding == null || binding.recyclerView == null || room == null || adapter == null || isFinishing() || isDestroyed()) return false;
        return true;
    }

    /**
     * A child counts as visible when any part of it overlaps the list area inside its padding. For
     * example, with a 1000 px list and 100 px top padding, a child spanning 50 to 120 is visible,
     * and one spanning -200 to 90 is not.
     */
    public final boolean isViewVisible(View view) {
        if (binding == null || binding.recyclerView == null || view == null) return false;
        int visibleTop = binding.recyclerView.getPaddingTop();
        int visibleBottom = binding.recyclerView.getHeight() - binding.recyclerView.getPaddingBottom();
        int top = view.getTop();
        int bottom = view.getBottom();
        return bottom > visibleTop && top < visibleBottom;
    }

    /**
     * Clearing the started lists and setting the dirty flag make the next attempt restart videos
     * even if the visible set looks unchanged.
     */
    public final void markVideosDirty(String reason) {
        videoStartDirty = true;
        startedPlayers.clear();
        startedViews.clear();
        logRoomStage("markRoomVideoStartDirty", "mark", "reason:%s", reason);
    }

    /**
     * Moves the stream-id event onto the main handler before checking the room.
     */
    public final void postRoomCheck(long roomId) {
        handler.post(() -> checkRoomVideoAfterDelay(roomId));
    }

    /**
     * Stores the task in pendingStartTask so cancelPendingVideoStart can remove it. A timeout of 0
     * posts it for the next loop iteration.
     */
    public final void postRoomVideoStart(String reason, long timeout) {
        if (binding == null || binding.recyclerView == null) {
            logRoomStage("postAttemptRoomVideoStart", "skip", "reason:%s cause:view-null delay:%s", reason, timeout);
            return;
        }
        pendingStartTask = () -> attemptRoomVideoStartTask(reason);
        if (timeout > 0) {
            binding.recyclerView.postDelayed(pendingStartTask, timeout);
        } else {
            binding.recyclerView.post(pendingStartTask);
        }
        logRoomStage("postAttemptRoomVideoStart", "schedule", "reason:%s delay:%s", reason, timeout);
    }

    /**
     * Marks the start pending and cancels any earlier delayed start, so only the latest reason
     * remains queued. A timeout of 0 attempts at once.
     */
    public final void startRoomVideoDelayed(String reason, long timeout) {
        markRoomVideoStartPending(reason);
        cancelPendingVideoStart();
        if (timeout > 0) {
            postRoomVideoStart(reason, timeout);
        } else {
            attemptRoomVideoStart(reason);
        }
    }

    /**
     * Retries only when playerItems holds at least one online player, since otherwise an empty
     * visible set is expected. The counter is reset when a non-empty set is found or the pending
     * start is cleared.
     */
    public final void retryRoomVideoStart(String reason) {
        if (!hasVisiblePlayers()) return;
        if (visibleEmptyRetry >= MAX_VISIBLE_EMPTY_RETRY) {
            logRoomStage("attemptRoomVideoStart", "wait", "reason:%s cause:visible-empty-retry-max retry:%s", reason, visibleEmptyRetry);
            return;
        }
        visibleEmptyRetry++;
        String log = reason + ":visibleEmpty";
        logRoomStage("attemptRoomVideoStart", "retry", "reason:%s cause:visible-empty retry:%s delay:%s", reason, visibleEmptyRetry, VISIBLE_EMPTY_RETRY_DELAY);
        postRoomVideoStart(log, VISIBLE_EMPTY_RETRY_DELAY);
    }

    /**
     * Checks the data, not the views: true if any real item's player passes isOnlinePlayer.
     */
    public final boolean hasVisiblePlayers() {
        if (playerItems == null || playerItems.isEmpty()) return false;
        for (RoomMember item : playerItems) {
            if (item != null && isOnlinePlayer(item.player)) return true;
        }
        return false;
    }

    private void attemptRoomVideoStartTask(String reason) {
        attemptRoomVideoStart(reason);
    }

    /**
     * Players are matched by deviceId and playerIndex, but views must be the very same objects, so
     * a rebound row counts as a change.
     */
    public final boolean sameVisibleState(List<Player> oldPlayers, List<View> oldViews, List<Player> newPlayers, List<View> newViews) {
        return samePlayerList(oldPlayers, newPlayers) && sameViewList(oldViews, newViews);
    }

    public final boolean samePlayerList(List<Player> oldList, List<Player> newList) {
        if (oldList == newList) return true;
        if (oldList == null || newList == null || oldList.size() != newList.size()) return false;
        for (int i = 0; i < oldList.size(); i++) {
            if (!isSamePlayer(oldList.get(i), newList.get(i))) return false;
        }
        return true;
    }

    public final boolean sameViewList(List<View> oldList, List<View> newList) {
        if (oldList == newList) return true;
        if (oldList == null || newList == null || oldList.size() != newList.size()) return false;
        for (int i = 0; i < oldList.size(); i++) {
            if (oldList.get(i) != newList.get(i)) return false;
        }
        return true;
    }

    /**
     * A view whose R.id.item_status tag is the Integer 2 forces a restart even when the binding
     * looks unchanged.
     */
    public final boolean hasFailedStream(List<View> views) {
        if (views == null || views.isEmpty()) return false;
        for (View view : views) {
            if (view == null) continue;
            Object tag = view.getTag(R.id.item_status);
            if (tag instanceof Integer && (Integer) tag == 2) return true;
        }
        return false;
    }

    /**
     * Two players match when they are the same object, or share deviceId and playerIndex; null
     * matches only null.
     */
    public final boolean isSamePlayer(Player oldPlayer, Player newPlayer) {
        if (oldPlayer == newPlayer) return true;
        if (oldPlayer == null || newPlayer == null) return false;
        return TextUtils.equals(oldPlayer.deviceId, newPlayer.deviceId) && oldPlayer.playerIndex == newPlayer.playerIndex;
    }

    /**
     * Log text limited to four entries. For example, six players print four entries followed by
     * ";...+2".
     */
    public final String describePlayers(List<Player> players) {
        if (players == null || players.isEmpty()) return "[]";
        StringBuilder builder = new StringBuilder();
        builder.append('[');
        int size = Math.min(players.size(), 4);
        for (int i = 0; i < size; i++) {
            if (i > 0) builder.append(';');
            Player player = players.get(i);
            if (player == null) {
                builder.append("null");
                continue;
            }
            builder.append(player.deviceId).append(':').append(player.playerIndex).append('{').append(player.pelbeLix == null ? "null" : player.pelbeLix.getDeviceModel()).append(",status:").append(player.playerStatus).append('}');
        }
        if (players.size() > size) {
            builder.append(";...+").append(players.size() - size);
        }
        return builder.append(']').toString();
    }

    public final String describeDevices(List<PelbeLixSession> devices) {
        if (devices == null || devices.isEmpty()) return "[]";
        StringBuilder builder = new StringBuilder();
        builder.append('[');
        int size = Math.min(devices.size(), 4);
        for (int i = 0; i < size; i++) {
            if (i > 0) builder.append(';');
            PelbeLixSession device = devices.get(i);
            if (device == null) {
                builder.append("null");
                continue;
            }
            builder.append(device.getDeviceId()).append("{").append(device.getDeviceModel()).append(",available:").append(device.isChannelAvailable()).append("}");
        }
        if (devices.size() > size) {
            builder.append(";...+").append(devices.size() - size);
        }
        return builder.append("]").toString();
    }

    /**
     * Removes the queued start from the RecyclerView if views still exist, and always clears the
     * field.
     */
    public final void cancelPendingVideoStart() {
        if (binding != null && binding.recyclerView != null && pendingStartTask != null) {
            binding.recyclerView.removeCallbacks(pendingStartTask);
        }
        pendingStartTask = null;
    }

    public final void cancelRefreshTask() {
        if (refreshTimeoutTask != null) {
            handler.removeCallbacks(refreshTimeoutTask);
            refreshTimeoutTask = null;
        }
    }

    /**
     * Cancels both stages of scheduleAfterListLaidOut: the posted task and the pre-draw listener
     * it may have installed.
     */
    public final void cancelAfterLayoutTask() {
        if (binding != null && binding.recyclerView != null && afterLayoutTask != null) binding.recyclerView.removeCallbacks(afterLayoutTask);
        afterLayoutTask = null;
        removePreDrawListener(preDrawListener);
    }

    /**
     * Does nothing when no start is pending and no reason is stored. Otherwise it clears both and
     * resets the empty-visible retry counter.
     */
    public final void clearPendingVideoStart(String reason) {
        if (!videoStartPending && TextUtils.isEmpty(pendingStartReason)) return;
        logRoomStage("clearPendingRoomVideoStart", "clear", "reason:%s pending:%s", reason, pendingStartReason);
        videoStartPending = false;
        pendingStartReason = null;
        visibleEmptyRetry = 0;
    }

    /**
     * Ignores events for another room id or while the activity is not resumed; otherwise it
     * refreshes the chat badge.
     */
    private void checkRoomVideoAfterDelay(long roomId) {
        if (!resumed || isFinishing() || isDestroyed()) return;
        if (room == null || room.roomId != roomId) return;
        refreshChatUnread();
    }

    /**
     * Only marks a start as wanted. Something else, such as a layout pass or a device event, still
     * has to call attemptRoomVideoStart.
     */
    public final void markRoomVideoStartPending(String reason) {
        videoStartPending = true;
        pendingStartReason = reason;
        logRoomStage("requestRoomVideoStart", "mark", "reason:%s", reason);
    }

    /**
     * Only logs the room and mic state.
     */
    public final void onAppBackground() {
        if (room == null) return;
        logRoomStage("onAppBackground", "start", "room:%s micRequested:%s entered:%s", room, room.isMicOpen(), entered);
    }

    /**
     * Entering also marks videos dirty, so the first start after entering never skips as
     * unchanged.
     */
    public final void enterRoom(RoomDevice room) {
        if (room == null || isFinishing() || isDestroyed()) return;
        if (entered) {
            logRoomStage("enterRoom", "skip", "reason:entered room:%s", room);
            return;
        }
        logRoomStage("enterRoom", "start", "room:%s", room);
        roomEntry = ROOM_ENTRIES.enter(room);
        entered = true;
        markVideosDirty("enter-room");
        logRoomStage("enterRoom", "done", "room:%s", room);
    }

    /**
     * Builds the format "RoomActivity::%s stage:%s" followed by the message. For example,
     * ("enterRoom", "start", "room:%s", r) logs with the format "RoomActivity::%s stage:%s
     * room:%s" and the arguments enterRoom, start, r.
     */
    public final void logRoomStage(String method, String state, String msg, Object... args) {
        String detail = TextUtils.isEmpty(msg) ? "" : (" " + msg);
        Logger2.i(TAG, "RoomActivity::%s stage:%s" + detail, prependStageArgs(method, state, args));
    }

    /**
     * For example, the arguments ["x", 3] become [method, state, "x", 3], matching the two leading
     * %s in the format.
     */
    public final Object[] prependStageArgs(String method, String state, Object[] args) {
        Object[] result = new Object[args.length + 2];
        result[0] = method;
        result[1] = state;
        System.arraycopy(args, 0, result, 2, args.length);
        return result;
    }

    @Override
    public ActivityRoomBinding onCreateViewBinding(@NonNull LayoutInflater layoutInflater) {
        return ActivityRoomBinding.inflate(layoutInflater);
    }

    /**
     * Wires pull-to-refresh and decides whether to show the warning banner.
     */
    public final void initView() {
        binding.refresh.setOnRefreshListener(this::onRoomRefresh);
        boolean showWarning ;
        // The stored per-user flag is true once the banner has been dismissed. Debug mode treats
        // it as already set, so the banner is never shown there.
        if (EnvironmentHelper.isDebugMode()) showWarning = true;
        else showWarning = MmkvStore.getBoolean(UserVipHelper.getUserId() + "_show_warning2", false);
        if (!showWarning) {
            binding.warningContainer.setVisibility(View.VISIBLE);
            binding.warningContainer.setOnClickListener(this::onWarningClick);
            // Pushes the list down so its first rows start below the banner.
            updateListPadding(true);
        }
    }

    /**
     * The header starts fully transparent, and toolbarAlpha is set to 0 to match, so
     * updateStatusBarAlpha only redraws when the computed alpha differs.
     */
    public final void setupToolbar() {
        setupStatusBar();
        toolbar = new RoomToolbar(this);

        binding.header.removeAllViews();
        binding.header.setVisibility(View.VISIBLE);
        binding.header.setBackgroundColor(Color.argb(0, 0, 0, 0));
        toolbarAlpha = 0f;
        binding.header.addView(toolbar);

        if (room.roomName != null) toolbar.setTitle(room.roomName);
        toolbar.binding.backButton.setOnClickListener(v -> exitRoom());
        toolbar.getRightButton().setOnClickListener(v -> showRoomMenu());
    }

    /**
     * Top padding equals the banner height plus its top margin. A non-positive height, such as a
     * wrap-content layout value, falls back to 36 dp plus the margin. clipToPadding false lets
     * rows scroll through the padded area.
     */
    public final void updateListPadding(boolean hasWarning) {
        int paddingTop = 0;
        if (hasWarning) {
            ViewGroup.LayoutParams layoutParams = binding.warningContainer.getLayoutParams();
            int warningHeight = layoutParams.height;
            int warningTopMargin = layoutParams instanceof ViewGroup.MarginLayoutParams
                    ? ((ViewGroup.MarginLayoutParams) layoutParams).topMargin : 0;
            paddingTop = warningHeight + warningTopMargin;
            if (warningHeight <= 0) {
                int defaultWarningHeight = (int) DensityUtil.dp2px(this, 36) + warningTopMargin;
                paddingTop = defaultWarningHeight;
            }
        }

        binding.recyclerView.setPadding(
                binding.recyclerView.getPaddingLeft(),
                paddingTop,
                binding.recyclerView.getPaddingRight(),
                binding.recyclerView.getPaddingBottom()
        );
        binding.recyclerView.setClipToPadding(false);
    }

    /**
     * Detached rows are not kept in the view cache, so a row scrolled back into view is bound
     * again by the adapter.
     */
    public final void setupRecyclerView() {
        binding.recyclerView.removeAllViews();
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setItemViewCacheSize(0);
        binding.recyclerView.getRecycledViewPool().setMaxRecycledViews(2563, 0);
        // Tracks scroll distance per gesture. Dragging caches covers and resets the counter, going
        // idle starts videos, and long enough moves trigger a cover refresh or a start.
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrolledY = 0;
            int state = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll state is ignored while paused or finishing.
                if (isFinishing() || !resumed) return;
                state = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    logRoomStage("onScrollStateChanged", "idle", "scrolledY:%s", scrolledY);
                    scrollStartRoomVideo();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    logRoomStage("onScrollStateChanged", "dragging", "scrolledY:%s", scrolledY);
                    cacheItemBackground();
                    scrolledY = 0;
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    logRoomStage("onScrollStateChanged", "settling", "scrolledY:%s", scrolledY);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledY += dy;
                updateStatusBarAlpha();
                // While settling, covers are refreshed each time the total passes half a tile. The
                // counter is not reset here, so once past the threshold every further scroll event
                // refreshes covers.
                if (state == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (Math.abs(scrolledY) > itemHeight / 2) {
                        refreshVideoCovers();
                    }
                } else if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // While dragging, each half-tile of movement resets the counter and asks for a
                    // start. For example, with itemHeight 400, a start is requested each time 200
                    // px have been dragged.
                    if (Math.abs(scrolledY) > itemHeight / 2) {
                        int scrolled = scrolledY;
                        scrolledY = 0;
                        logRoomStage("onScrolled", "scheduleStart", "reason:dragging scrolledY:%s itemHeight:%s", scrolled, itemHeight);
                        scrollStartRoomVideo();
                    }
                }
            }
        });
        binding.recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // A newly attached child may be the tile a pending start was waiting for.
                tryStartPendingVideos("child-attached");
                if (view instanceof RoomUserHeaderView) {
                    updateStatusBarAlpha();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                if (view instanceof RoomUserHeaderView) {
                    updateStatusBarAlpha();
                }
            }
        });
    }

    /**
     * Replaces adapter and layout manager together, so the span count, the adapter layout and the
     * grid columns always agree.
     */
    public final void createGroupAdapter() {
        adapter = new RoomGroupAdapter(RoomActivity.this);
        updateSpanCount();
        adapter.updateLayout(tablet, landLayout, spanCount);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        logRoomStage("updateRecyclerViewLayout", "done", "span:%s tablet:%s land:%s", spanCount, tablet, landLayout);

        // Adapter data changes wait for the next laid-out frame and then try a start.
        adapter.setDataListener(this::onAdapterDataChanged);
        adapter.setItemClickListener(new RoomGroupAdapter.ItemClickListener() {
            @Override
            public void onUserClick(View v, View clicked, RoomUser user) {
                // The invite pseudo-user opens the invite flow; any other user opens the
                // remove-user popup.
                if (user instanceof RoomUser.InviteRoomUser) {
                    RoomUtils.inviteUser(RoomActivity.this, room);
                } else {
                    showRemoveUser(user);
                }
            }

            @Override
            public void onPlayerClick(View v, View clicked, Player player) {
                // The clicked view id decides the action: the tool area opens the device menu, the
                // name area opens device info, the status button launches, the add cell adds a
                // device, and a tap on the whole tile opens the preview.
                int viewId = clicked.getId();
                if (viewId == R.id.tool_container) {
                    showPlayerMenu(clicked.findViewById(R.id.tool), v.findViewById(R.id.name), player);
                } else if (viewId == R.id.name_container) {
                    showDeviceInfo(clicked.findViewById(R.id.name), player);
                } else if (viewId == R.id.status_button) {
                    // Launch is offered only for playerStatus 0 and needs operate permission.
                    if (player.playerStatus != 0) return;
                    if (!canOperate(player)) {
                        ToastUtils.showDefaultText(StringUtils.getString(R.string.no_operate_permisson));
                        return;
                    }
                    // The tile view is found three parents above the status button, so this
                    // depends on the tile layout's nesting.
                    launchPlayerVideo(player, (VideoStatusHomeItemView) clicked.getParent().getParent().getParent());
                } else if (viewId == R.id.room_add_device) {
                    // Adding is refused for a room with playerSlots 2 and maxUsers 0 that is not
                    // open.
                    if (room.playerSlots == 2 && room.maxUsers == 0 && !room.isOpen()) {
                        ToastUtils.showLongText(StringUtils.getString(R.string.room_prohibit_add_devices));
                        return;
                    }
                    Bundle data = new Bundle();
                    data.putString("title", getString(R.string.join_myroon));
                    data.putLong("roomId", room.roomId);
                    logRoomStage("onClickPlayer", "addDevice", "room:%s", room.roomId);
                    startFragment(SelectRoomDeviceFragment.class, data, (resultCode, resultData) -> {
                        if (resultCode == RESULT_OK) {
                            logRoomStage("onClickPlayer", "addDeviceResult", "code:%s room:%s", resultCode, room.roomId);
                            // After devices are added, the room detail is refreshed, and the
                            // structure-change notice is sent only when the refresh succeeded and
                            // the room is still set.
                            roomController.refreshRoomDetail(room, success -> {
                                logRoomStage("onClickPlayer", "addDeviceRefreshResult", "success:%s room:%s", success, room == null ? "null" : room.roomId);
                                if (Boolean.TRUE.equals(success) && room != null) {
                                    room.notifyStructureChanged();
                                }
                            });
                        } else {
                            logRoomStage("onClickPlayer", "addDeviceCancel", "code:%s room:%s", resultCode, room.roomId);
                        }
                    });
                } else if (v == clicked) {
                    // Only a tile with playerStatus 1 opens the preview. openingPreview tells
                    // onPause that the videos are being handed over, not hidden.
                    if (player.playerStatus != 1) return;
                    logRoomStage("onClickPlayer", "preview", "player:%s index:%s", player, player.playerIndex);
                    openingPreview = true;
                    PreviewActivity.startPreview(RoomActivity.this, room, player, 2, -1, false);
                }
            }
        });
    }

    /**
     * Ends any refresh, builds the initial list (which creates the adapter), then starts observing
     * the room and device settings results.
     */
    public final void setupDataListeners() {
        finishRoomRefresh("listenDataChanged");
        updateData();
        room.addObserver(roomObserver);
        DeviceEvents.getSettingsEvent().observe(this, result -> handleDeviceSetting(result));
    }

    /**
     * Registered in setupDataListeners and removed in onDestroy. Every change except a single-item
     * change rebuilds the whole list.
     */
    public final RoomDevice.RoomObserver roomObserver = new RoomDevice.RoomObserver() {

        @Override
        public void onLoginStateChanged(int code) {
            logRoomStage("onRoomStateChange", "callback", "code:%s", code);
        }

        @Override
        public void onItemsChanged(List<RoomMember> items) {
            logRoomStage("onRoomItemsChange", "callback", "items:%s", items == null ? 0 : items.size());
            finishRoomRefresh("roomItemList");
            updateData();
        }

        // A mic change rebuilds the list as well as the mic icon.
        @Override
        public void onMicChanged() {
            updateData();
            updateMicIconFromRoom();
        }

        @Override
        public void onUsersChanged() {
            logRoomStage("onRoomUserChange", "callback", "");
            updateData();
        }

        @Override
        public void onPlayerItemChanged(RoomMember item) {
            logRoomStage("onRoomItemChange", "callback", "item:%s player:%s", item == null ? "null" : item.getKey(), item != null ? item.player : "null");
            // Single-item changes redraw only that cell, and only if it is still in the adapter.
            if (adapter == null || binding == null || room == null || isFinishing() || isDestroyed()) return;
            int position = adapter.positionOf(item);
            if (position == RecyclerView.NO_POSITION) return;
            logRoomStage("onRoomItemChange", "update", "position:%s player:%s resume:%s", position, item.player, resumed);
            adapter.notifyItemChanged(position);
            // A tile that is now in status 1 or 0 asks for a start one second later while the
            // activity is resumed.
            if (resumed && (item.player.playerStatus == 1 || item.player.playerStatus == 0)) {
                startRoomVideoDelayed("playerChange", 1000L);
            }
        }
    };

    /**
     * Counts the room's devices whose session user uid equals this user's uid and shows that count
     * in the remove popup.
     */
    public final void showRemoveUser(RoomUser user) {
        int numDevices = 0;
        for (Player player : room.getPlayers()) {
            if (user.uid.equals(player.pelbeLix.getUser().uid)) numDevices++;
        }

        RoomRemoveUserView removeUserView = new RoomRemoveUserView(RoomActivity.this, user, numDevices);
        removeUserView.setCallback1(v -> removeRoomUser(user, removeUserView, v));
        new XPopup.Builder(this).hasShadowBg((Boolean) false)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(removeUserView)
                .show();
    }

    /**
     * Confirms removal of the user by uid and name. The result callback does nothing.
     */
    private void removeRoomUser(RoomUser user, RoomRemoveUserView removeUserView, RoomUser v) {
        RoomUtils.confirmRemoveUser(RoomActivity.this, room, user.uid, user.name, removeUserView, result -> {
        });
    }

    /**
     * Scroll starts go out at once with the reason "scroll".
     */
    public final void scrollStartRoomVideo() {
        startRoomVideoDelayed("scroll", 0);
    }

    /**
     * For the current user's own device, the bubble shows the device model; for another member's
     * device, it shows the owner's name.
     */
    public final void showDeviceInfo(View anchor, Player player) {
        String name;
        String desc;
        if (player.isMyPlayer()) {
            name = getString(R.string.belongs_to_the_computer);
            desc = player.pelbeLix.getDeviceModel();
        } else {
            name = getString(R.string.owner);
            desc = player.pelbeLix.getUser().name;
        }
        XPopup.Builder builder = new XPopup.Builder(RoomActivity.this);
        builder.atView(anchor)
                .isViewMode(true)
                .isDestroyOnDismiss(true)
                .offsetY((int)-DensityUtil.dp2px(this, 6))
                .hasShadowBg((Boolean) false);

        DeviceInfoBubblePop2 pop = new DeviceInfoBubblePop2(this, name, desc);
        pop.fromRoom = true;
        builder.asCustom(pop).show();
    }

    private void onAdapterDataChanged() {
        scheduleAfterListLaidOut("adapterDataChanged", true);
    }

    public Runnable afterLayoutTask;
    public ViewTreeObserver preDrawObserver;
    public ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * Posts a task that waits for the next draw of the list, then calls onRoomListLaidOut. Any
     * earlier scheduled pass is cancelled first, so only the latest reason runs.
     */
    public final void scheduleAfterListLaidOut(String reason, boolean postPlay) {
        if (binding == null || binding.recyclerView == null) {
            logRoomStage("scheduleAfterListLaidOut", "skip", "reason:%s cause:view-null startPlay:%s", reason, postPlay);
            return;
        }
        cancelAfterLayoutTask();
        afterLayoutTask = () -> scheduleAfterListLaidOutTask(reason, postPlay);
        binding.recyclerView.post(afterLayoutTask);
        logRoomStage("scheduleAfterListLaidOut", "schedule", "reason:%s startPlay:%s", reason, postPlay);
    }

    private void scheduleAfterListLaidOutTask(String reason, boolean postPlay) {
        // Cleared first, because the task is now running and must not be removed again.
        afterLayoutTask = null;
        if (binding == null || binding.recyclerView == null) {
            logRoomStage("scheduleAfterListLaidOut", "skip", "reason:%s cause:view-null-after-post startPlay:%s", reason, postPlay);
            return;
        }
        RecyclerView list = binding.recyclerView;
        ViewTreeObserver observer = list.getViewTreeObserver();
        // With a dead tree observer no pre-draw callback can arrive, so the list is treated as
        // laid out at once.
        if (!observer.isAlive()) {
            onRoomListLaidOut(reason, "observerDead", postPlay);
            return;
        }

        preDrawListener = new PreDrawListener(reason, postPlay);
        preDrawObserver = observer;
        observer.addOnPreDrawListener(preDrawListener);
        // Forces a draw pass so the pre-draw listener is called even when nothing else changes.
        list.invalidate();
    }

    /**
     * Removes the listener from the observer it was added to, if that observer is still alive. The
     * fields are cleared only when they still refer to this listener.
     */
    public final void removePreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        if (listener != null && preDrawObserver != null && preDrawObserver.isAlive()) {
            preDrawObserver.removeOnPreDrawListener(listener);
        }
        if (preDrawListener == listener) {
            preDrawListener = null;
            preDrawObserver = null;
        }
    }

    /**
     * Set when a pre-draw pass has run after the last updatePlayers, which clears it. Starts wait
     * for it so they scan children that match the current items.
     */
    public boolean listLaidOut = false;

    /**
     * Marks the list laid out and updates the header alpha. If the activity is resumed and this
     * pass was meant to start playback, a start is requested at once; otherwise only an already
     * pending start is tried.
     */
    public final void onRoomListLaidOut(String reason, String stage, boolean startPlay) {
        listLaidOut = true;
        logRoomStage("onRoomListLaidOut", stage, "reason:%s items:%s players:%s resume:%s startPlay:%s", reason, adapter == null ? 0 : adapter.getItemCount(), playerItems.size(), resumed, startPlay);
        updateStatusBarAlpha();
        if (resumed && startPlay) {
            startRoomVideoDelayed("layoutReady:" + reason, 0L);
        } else {
            tryStartPendingVideos("layoutReady:" + reason);
        }
    }

    /**
     * Runs only if a start is pending, the activity is resumed and the list is laid out. The
     * pending reason is kept in the log tag.
     */
    public final void tryStartPendingVideos(String reason) {
        if (!videoStartPending || !resumed || !listLaidOut) return;
        logRoomStage("tryStartPendingRoomVideos", "start", "reason:%s pending:%s", reason, pendingStartReason);
        attemptRoomVideoStart(pendingStartReason + ":" + reason);
    }

    /**
     * Cancels the refresh timeout and clears refreshing before the view check, so the state is
     * reset even when the views are gone.
     */
    public final void finishRoomRefresh(String reason) {
        cancelRefreshTask();
        refreshing = false;
        if (binding == null || binding.refresh == null) {
            logRoomStage("finishRoomRefresh", "skip", "reason:%s cause:view-null", reason);
            return;
        }
        logRoomStage("finishRoomRefresh", "done", "reason:%s", reason);
        binding.refresh.finishRefresh();
    }

    /**
     * Central start attempt. It needs a pending start and a resumed, laid-out list, then finds the
     * visible online tiles, may wait for their devices, skips if nothing changed, and otherwise
     * starts the group.
     */
    public final void attemptRoomVideoStart(String reason) {
        // Any queued delayed attempt counts as consumed once an attempt runs.
        pendingStartTask = null;
        if (!videoStartPending) {
            logRoomStage("attemptRoomVideoStart", "skip", "reason:%s cause:no-pending", reason);
            return;
        }
        if (binding != null && binding.recyclerView != null) {
            if (resumed && !isFinishing() && !isDestroyed()) {
                // An unfinished layout does not drop the request; it reschedules through
                // scheduleAfterListLaidOut with playback enabled.
                if (!listLaidOut) {
                    logRoomStage("attemptRoomVideoStart", "wait", "reason:%s cause:layout-not-ready", reason);
                    scheduleAfterListLaidOut("start:" + reason, true);
                    return;
                }
                // Forces a restart when dirty is set or when returning from the full-screen
                // preview.
                boolean dirty = videoStartDirty || reason != null && reason.contains("full-to-small");
                List<PlayerSlot> slots = collectVideoItems();
                List<Player> newPlayers = extractPlayers(slots);
                List<View> newViews = collectVideoViews(slots);
                // No visible online tile yet; retryRoomVideoStart decides whether to try again in
                // 300 ms.
                if (newPlayers.isEmpty()) {
                    logRoomStage("attemptRoomVideoStart", "wait", "reason:%s cause:visible-empty force:%s players:%s", reason, dirty, playerItems.size());
                    retryRoomVideoStart(reason);
                    return;
                }

                visibleEmptyRetry = 0;
                logRoomStage("attemptRoomVideoStart", "start", "reason:%s force:%s old:%s new:%s", reason, dirty, describePlayers(startedPlayers), describePlayers(newPlayers));

                // Waits for unavailable devices unless this attempt came from the device-ready
                // timeout, which goes ahead so a slow device cannot block the start forever.
                if ((reason == null || !reason.contains("deviceReadyTimeout")) && startWaitForDevices(newPlayers, reason)) {
                    return;
                }

                List<PelbeLixSession> devices = collectHwDevices(newPlayers);
                boolean failedStream = hasFailedStream(newViews);
                if (failedStream) {
                    logRoomStage("attemptRoomVideoStart", "retry", "reason:%s cause:visible-has-failed-stream players:%s", reason, describePlayers(newPlayers));
                }
                // Skips when nothing is dirty, the same players sit in the same views and no
                // stream is marked failed. The pending start is cleared in that case.
                if (!dirty && sameVisibleState(startedPlayers, startedViews, newPlayers, newViews) && !failedStream) {
                    logRoomStage("attemptRoomVideoStart", "skip", "reason:%s cause:visible-binding-unchanged players:%s", reason, describePlayers(newPlayers));
                    clearPendingVideoStart("unchanged");
                    return;
                }
                if (dirty) {
                    backFromPreview = false;
                    videoStartDirty = false;
                }
                // The pending flag stays set while some devices are still unavailable, so a later
                // device-ready event can start again.
                if (devices.isEmpty()) {
                    clearPendingVideoStart("start");
                } else {
                    logRoomStage("attemptRoomVideoStart", "keepPending", "reason:%s cause:device-not-ready devices:%s", reason, describeDevices(devices));
                }
                startRoomVideosNow();
            } else {
                logRoomStage("attemptRoomVideoStart", "wait", "reason:%s cause:not-active resume:%s", reason, resumed);
            }
            return;
        }
        logRoomStage("attemptRoomVideoStart", "wait", "reason:%s cause:view-null", reason);
    }

    /**
     * Collects a PlayerSlot for each visible online tile, in child order, with its video view,
     * status view and the room id.
     */
    public final List<PlayerSlot> collectVideoItems() {
        List<PlayerSlot> playerSlots = new ArrayList<>();
        int childCount = binding.recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = binding.recyclerView.getChildAt(i);
            Object tag = child.getTag(R.id.holder);
            if (!(tag instanceof RoomGroupAdapter.VideoViewHolder)) continue;
            RoomGroupAdapter.VideoViewHolder holder = (RoomGroupAdapter.VideoViewHolder) tag;
            Player player = holder.player;
            if (player == null || !isOnlinePlayer(player)) continue;
            itemHeight = child.getHeight();
            if (!isViewVisible(child)) continue;

            PlayerSlot playerSlot = new PlayerSlot();
            playerSlot.player = holder.player;
            playerSlot.videoView = holder.binding.video;
            playerSlot.statusView = holder.binding.videoStatusView;
            playerSlot.roomId = room.roomId;
            playerSlots.add(playerSlot);
        }

        return playerSlots;
    }

    /**
     * A player counts as online only with playerStatus 1 and a session state other than 2.
     * Placeholder players and players without a session never count.
     */
    public final boolean isOnlinePlayer(Player player) {
        if (player == null || player instanceof Player.EmptyPlaceholderPlayer || player instanceof Player.AddPlaceholderPlayer || player.pelbeLix == null) return false;
        return player.playerStatus == 1 && player.pelbeLix.getState() != 2;
    }

    /**
     * Set by markRoomVideoStartPending and cleared by clearPendingVideoStart;
     * attemptRoomVideoStart does nothing while it is false.
     */
    public boolean videoStartPending;
    public Runnable pendingStartTask;
    /**
     * Reason of the current pending start, used to build the log tags of later attempts.
     */
    public String pendingStartReason;
    /**
     * Number of empty-visible retries since the last reset, capped by MAX_VISIBLE_EMPTY_RETRY.
     */
    public int visibleEmptyRetry;

    /**
     * Marks videos dirty and pending so the refreshed grid restarts playback, starts a 30 s
     * timeout and asks the controller for fresh room detail. A missing room or controller ends the
     * refresh at once.
     */
    public final void startRoomRefresh(String reason) {
        RoomDevice device = room;
        if (device == null || roomController == null) {
            logRoomStage("startRoomRefresh", "skip", "reason:%s cause:room-null room:%s controller:%s", reason, device, roomController);
            finishRoomRefresh(reason + ":room-null");
            return;
        }
        refreshing = true;
        logRoomStage("startRoomRefresh", "start", "reason:%s room:%s timeout:%s listeners:%s", reason, device.roomId, REFRESH_TIMEOUT, room.getObserverCount());
        markVideosDirty("refresh:" + reason);
        markRoomVideoStartPending("refresh:" + reason);
        scheduleAfterListLaidOut("refresh:" + reason, true);
        cancelRefreshTask();
        refreshTimeoutTask = () -> onRefreshTimeout(reason);
        handler.postDelayed(refreshTimeoutTask, REFRESH_TIMEOUT);
        roomController.refreshRoomDetail(room, success -> onRoomRefreshResult(reason, success));
    }

    public Runnable refreshTimeoutTask;
    /**
     * True from startRoomRefresh until finishRoomRefresh. onRoomRefreshResult uses it to see
     * whether the rebuild already happened.
     */
    public boolean refreshing;

    private void onRoomRefresh(RefreshLayout refreshLayout) {
        startRoomRefresh("pull");
    }

    private void onRefreshTimeout(String reason) {
        refreshTimeoutTask = null;
        logRoomStage("startRoomRefresh", "timeout", "reason:%s room:%s timeout:%s", reason, room == null ? "null" : room.roomId, REFRESH_TIMEOUT);
        finishRoomRefresh(reason + ":timeout");
    }

    /**
     * A failed or null result just ends the refresh. On success the room is told its structure
     * changed; if no onItemsChanged callback has cleared refreshing by then, the refresh is ended
     * here and the grid rebuilt directly.
     */
    private void onRoomRefreshResult(String reason, Boolean success) {
        logRoomStage("startRoomRefresh", "result", "reason:%s room:%s success:%s listeners:%s", reason, room == null ? "null" : room.roomId, success, room == null ? 0 : room.getObserverCount());
        if (!Boolean.TRUE.equals(success) || room == null) {
            finishRoomRefresh(reason + ":result:" + success);
            return;
        }
        room.notifyStructureChanged();
        if (refreshing) {
            logRoomStage("startRoomRefresh", "fallback", "reason:%s cause:room-change-not-finished", reason);
            finishRoomRefresh(reason + ":fallback");
            updateData();
        }
    }

    /**
     * Forces the next attempt to restart videos even when the visible binding is unchanged. Set on
     * resume, enter, refresh and a normal pause, and cleared when a forced start goes through.
     */
    public boolean videoStartDirty;
    /**
     * Set when the full-screen preview is opened, and read and cleared in onPause.
     */
    public boolean openingPreview;
    public boolean backFromPreview;

    /**
     * Attached only to devices in waitingDevices. Both change and availability events run the same
     * readiness check; the other callbacks are ignored.
     */
    public final DeviceSessionListener deviceListener = new DeviceSessionListener() {
        @Override
        public void onDeviceChanged(PelbeLixSession device) {
            tryStartAfterDeviceReady("change", device);
        }

        @Override
        public void onDeviceAvailable(PelbeLixSession device) {
            tryStartAfterDeviceReady("available", device);
        }

        @Override
        public void onMsgReceived(PelbeLixSession device, LdMessage.Msg msg) {}

        @Override
        public void onPlayerChanged(PelbeLixSession device, Player player, int channel) {}

        @Override
        public void onOnlineChanged(PelbeLixSession device, boolean status) {}
    };

    /**
     * Starts only when a start is pending and every waited device now reports an available
     * channel. The reason is saved before the wait is cleared, since the start log tag is built
     * from it.
     */
    public final void tryStartAfterDeviceReady(String reason, PelbeLixSession device) {
        if (!videoStartPending || waitingDevices.isEmpty()) return;
        List<PelbeLixSession> devices = uniqueOnlineDevices(waitingDevices);
        logRoomStage("tryStartAfterDeviceReady", "check", "event:%s device:%s pending:%s", reason, device == null ? "null" : Long.valueOf(device.getDeviceId()), describeDevices(devices));
        if (!devices.isEmpty()) return;
        String log = pendingStartReason;
        clearDeviceReadyWait("ready-event:" + reason);
        attemptRoomVideoStart(log + ":deviceReady");
    }

    /**
     * Uses window coordinates with the measured size. showPlayerMenu compares its centre with half
     * the screen width.
     */
    public Rect getViewRect(View view) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        return new Rect(loc[0], loc[1], loc[0] + view.getMeasuredWidth(), loc[1] + view.getMeasuredHeight());
    }

    private void onWarningClick(View view) {
        DialogHelper.showWarningDialog(this, this::onWarningDismissed);
    }

    /**
     * Hides the banner, stores the per-user dismissed flag so it stays hidden later, and removes
     * the list's top padding.
     */
    private void onWarningDismissed(Object object) {
        binding.warningContainer.setVisibility(View.GONE);
        MmkvStore.putBoolean(UserVipHelper.getUserId() + "_show_warning2", true);
        updateListPadding(false);
    }

    /**
     * Header height is 44 dp plus the status bar height, with the status bar as top padding. It is
     * recomputed when the viewport's top inset changes.
     */
    public final void setupStatusBar() {
        statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        ViewGroup.LayoutParams params = getBinding().header.getLayoutParams();
        params.height = (int)(DensityUtil.dp2px(this, 44) + statusBarHeight);
        getBinding().header.setPadding(0, statusBarHeight, 0, 0);
        getBinding().header.requestLayout();
        getContentView().setOnViewportMetricsChangeListener(metrics -> onViewportMetricsChanged(params, metrics));
    }

    private void onViewportMetricsChanged(ViewGroup.LayoutParams params, ContentView.ViewportMetrics metrics) {
        statusBarHeight = metrics.top;
        params.height = (int)(DensityUtil.dp2px(this, 44) + statusBarHeight);
        getBinding().header.setPadding(0, statusBarHeight, 0, 0);
        getBinding().header.requestLayout();
    }

    /**
     * Places the draggable chat button at the bottom-right and wires tap-to-toggle. A tap changes
     * the chat panel only when the room reports its media ready.
     */
    public final void setupChatEnterButton() {
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int screenHeight = ScreenUtil.getScreenHeight(this);
        int viewWidth = (int) DensityUtil.dp2px(64);
        int viewHeight = (int) DensityUtil.dp2px(136);
        FloatTouchHelper floatTouchHelper = new FloatTouchHelper(binding.roomFloatChatEnter.getRoot().getContext(), 0, 0);
        floatTouchHelper.setSnapDisabled(true);

        binding.roomFloatChatEnter.getRoot().setVisibility(View.VISIBLE);

        if (!preRelease) {
            binding.roomFloatChatEnter.getRoot().setOnTouchListener(new View.OnTouchListener() {
                GestureDetector gestureDetector = new GestureDetector(binding.roomFloatChatEnter.getRoot().getContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
                        if (room.isMediaReady()) {
                            if (chatShown) {
                                hideChatPanel();
                            } else {
                                showChatPanel();
                            }
                        }
                        return true;
                    }
                });

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Each touch goes to both the drag helper and the gesture detector, and
                    // returning true consumes the whole gesture, so dragging and tapping work on
                    // the same view.
                    floatTouchHelper.onTouchEvent(v, event);
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });

            // The starting position leaves a 64 dp by 136 dp box in the bottom-right corner of the
            // screen.
            binding.roomFloatChatEnter.getRoot().setX(screenWidth - viewWidth);
            binding.roomFloatChatEnter.getRoot().setY(screenHeight - viewHeight);
        } else {
            binding.roomFloatChatEnter.getRoot().setVisibility(View.INVISIBLE);
        }

        updateChatEnterView();
        registerKeyboardListener();
    }

    public final void registerKeyboardListener() {
        // Keyboard height changes resize the emoji area; the listener is removed in onDestroy.
        KeyboardUtils.registerSoftInputChangedListener(getWindow(), this::onKeyboardHeightChanged);
    }

    public final void unregisterKeyboardListener() {
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    }

    /**
     * A shown keyboard records its height for the emoji panel and switches the toggle back to the
     * emoji icon. When the keyboard hides without the emoji grid open, the area takes the reported
     * height.
     */
    private void onKeyboardHeightChanged(int height) {
        boolean keyboardVisible = KeyboardUtils.isSoftInputVisible(this);
        if (chatPanel != null) {
            if (keyboardVisible) {
                keyboardHeight = height;
                chatPanel.binding.emojiContainer.getLayoutParams().height = height;
                chatPanel.binding.emojiContainer.requestLayout();
                resetEmojiToggle();
            } else if (!emojiShown) {
                chatPanel.binding.emojiContainer.getLayoutParams().height = height;
                chatPanel.binding.emojiContainer.requestLayout();
            }
        }
    }

    /**
     * Same drag-and-tap setup as the chat button, at 60 by 76 dp. A tap opens the mic when room
     * audio is not open and closes it otherwise, ignoring fast repeat taps.
     */
    public void setupMicButton() {
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int screenHeight = ScreenUtil.getScreenHeight(this);
        int viewWidth = (int) DensityUtil.dp2px(60);
        int viewHeight = (int) DensityUtil.dp2px(76);
        FloatTouchHelper floatTouchHelper = new FloatTouchHelper(binding.roomFloatChatMic.getRoot().getContext(), 0, 0);
        floatTouchHelper.setSnapDisabled(true);

        binding.roomFloatChatMic.getRoot().setVisibility(View.VISIBLE);

        if (!preRelease) {
            binding.roomFloatChatMic.getRoot().setOnTouchListener(new View.OnTouchListener() {
                GestureDetector gestureDetector = new GestureDetector(binding.roomFloatChatMic.getRoot().getContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
                        if (ClickGuard.getInstance().isFastClick()) return true;
                        if (room != null && !room.isAudioOpen()) {
                            requestRecordAudio(RoomActivity.this);
                        } else {
                            closeRoomMic();
                        }
                        return true;
                    }
                });

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    floatTouchHelper.onTouchEvent(v, event);
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });

            binding.roomFloatChatMic.getRoot().setX(screenWidth - viewWidth);
            binding.roomFloatChatMic.getRoot().setY(screenHeight - viewHeight);
        } else {
            binding.roomFloatChatMic.getRoot().setVisibility(View.INVISIBLE);
        }

        setupMicRing();
        updateMicIconFromRoom();
    }

    /**
     * Two wave strokes share one two-colour list and are clipped by buildRoundPath. After layout
     * the wave is set to 0.1 of its height.
     */
    public final void setupMicRing() {
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#31E9A7"));
        colors.add(Color.parseColor("#06F9A1"));

        List<WaveLine> strokes = new ArrayList<>();
        strokes.add(new WaveLine(
                0f,
                5,
                1,
                colors,
                3
        ));
        strokes.add(new WaveLine(
                0.25f,
                5,
                2,
                colors,
                3
        ));

        binding.roomFloatChatMic.waveView.setConfig(WaveConfig.create()
                .setLines(strokes)
                .setMirror(false)
                .setReverse(false)
                .setClipProvider(RoomActivity::buildRoundPath));

        binding.roomFloatChatMic.waveView.post(this::collapseHeader);
    }

    /**
     * The corner radius is half the width, using integer division. For example, a width of 60
     * gives radius 30, so a view at least as tall as it is wide gets fully rounded ends.
     */
    public static int buildRoundPath(Canvas canvas, Path path, int width, int height) {
        float cornerRadius = width / 2;
        path.addRoundRect(0, 0, width, height, cornerRadius, cornerRadius, Path.Direction.CCW);
        return 10;
    }

    private void collapseHeader() {
        binding.roomFloatChatMic.waveView.setHeightPercent(0.1f);
    }

    /**
     * A closed mic also flattens the wave to zero height, so no level stays visible.
     */
    public final void updateMicIcon(boolean isVisible) {
        if (binding == null || binding.roomFloatChatMic == null) return;
        if (isVisible) {
            showMicOpen();
        }else {
            showMicClosed();
            binding.roomFloatChatMic.waveView.setHeightPercent(0);
        }
    }

    public final void updateMicIconFromRoom() {
        updateMicIcon(room != null && room.isAudioOpen());
    }

    /**
     * Opens device settings for this player's index and device id. The fragment's direct result is
     * only logged; changes come back through DeviceEvents' settings event into
     * handleDeviceSetting.
     */
    public void openDeviceSetting(Player fakeData) {
        Bundle data = new Bundle();
        data.putString("title", getString(R.string.cloud_phone_setting));
        data.putInt("Indexemu", fakeData.playerIndex);
        data.putString("channelId", fakeData.deviceId);
        data.putInt("from", 2);
        startFragment(DeviceSettingFragment.class, data, (resultCode, resultData) -> modifyPlayerSetting(fakeData, resultCode, resultData));
    }

    private void modifyPlayerSetting(Player fakeData, int resultCode, Intent data) {
        logRoomStage("modifyPlayerSetting", "back", "code:%s player:%s", resultCode, fakeData);
    }

    /**
     * Only modified results with a comma in the resolution are applied. The text is read as width,
     * height and dpi; for example "720,1280,320" gives width 720, height 1280 and dpi 320.
     */
    public final void handleDeviceSetting(DeviceSettingFragment.Result2 result) {
        if (result.attr != null && result.attr.isModify) {
            if (result.attr.resolution != null && result.attr.resolution.contains(",")) {
                String[] resolution = result.attr.resolution.split(",");
                HardwareInfo info = new HardwareInfo();
                info.cpu = result.attr.cpu;
                info.memory = result.attr.memory;
                info.isRoot = result.attr.isRoot;
                info.width = Integer.parseInt(resolution[0]);
                info.height = Integer.parseInt(resolution[1]);
                info.dpi = Integer.parseInt(resolution[2]);
                logRoomStage("handlePlayerSetting", "modify", "player:%s hardware:%s", result.player, info);
                result.player.setSetting(info, code -> onPlayerSettingResult(result, code));
            }
        }
    }

    /**
     * A result code of 0 on a player in status 1 offers a reboot so the new settings take effect.
     * Any other code shows a failure toast.
     */
    private void onPlayerSettingResult(DeviceSettingFragment.Result2 result, int code) {
        logRoomStage("handlePlayerSetting", "result", "code:%s player:%s", code, result.player);
        if (code == 0) {
            if (result.player.playerStatus == 1) {
                DialogHelper.showConfirmDialogWithFlag(this, "", getString(R.string.reboot_effect_immediately), getString(R.string.reboot_later), getString(R.string.restart), true, new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        result.player.reboot(rebootCode -> {
                            if (rebootCode != 0) {
                                ToastUtils.showDefaultText(getString(R.string.reboot_fail));
                            }
                        });
                    }
                });
            }
        } else {
            ToastUtils.showDefaultText(getString(R.string.modify_setting_fail));
        }
    }

    public int statusBarHeight;

    /**
     * Starts at -1 and is set to 0 in setupToolbar to match the transparent header.
     * updateStatusBarAlpha compares new values against it.
     */
    public float toolbarAlpha = -1.0f;

    /**
     * Returns 1 (opaque) when the user header is scrolled out of the list. Otherwise the value is
     * -header.top divided by the distance from the header top to the bottom of its first user
     * cell, limited to 0–1. For example, header top -50 and content bottom 150 give 50 / 200 =
     * 0.25.
     */
    public final float calculateHeaderAlpha() {
        RoomUserHeaderView header = findHeader();
        if (header == null) return 1f;
        RecyclerView.LayoutManager layoutManager = header.binding.userList.getLayoutManager();
        if (layoutManager == null) return 0f;
        View first = layoutManager.findViewByPosition(0);
        // Without the first user cell, the header is either at rest (top at or below 0,
        // transparent) or scrolled (opaque).
        if (first == null) return header.getTop() >= 0 ? 0f : 1f;

        int[] listLocation = new int[2];
        int[] childLocation = new int[2];
        binding.recyclerView.getLocationOnScreen(listLocation);
        first.getLocationOnScreen(childLocation);

        int contentBottom = childLocation[1] + first.getHeight() - listLocation[1];
        if (contentBottom <= 0) return 1f;

        int alphaDistance = contentBottom - header.getTop();
        if (alphaDistance <= 0) return 0f;
        return Math.max(0f, Math.min(1f, (float) (alphaDistance - contentBottom) / (float) alphaDistance));
    }

    @Nullable
    public final RoomUserHeaderView findHeader() {
        ViewGroup recyclerView = binding.recyclerView;
        if (recyclerView == null) return null;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            if (view instanceof RoomUserHeaderView) {
                return (RoomUserHeaderView) view;
            }
        }
        return null;
    }

    public final void updateStatusBarAlpha() {
        if (binding == null || binding.header == null) return;
        float alpha = calculateHeaderAlpha();
        // Changes smaller than 0.005 are skipped, so small scroll steps do not redraw the header.
        if (Math.abs(alpha - toolbarAlpha) < 0.005f) return;
        toolbarAlpha = alpha;
        int color = getResources().getColor(R.color.color_070E29);
        // Alpha becomes a 0–255 value on the fixed header colour. For example, 0.5 gives
        // Math.round(127.5) = 128.
        int alphah = Math.round(alpha * 255.0f);
        binding.header.setBackgroundColor(Color.argb(
                alphah,
                Color.red(color),
                Color.green(color),
                Color.blue(color)
        ));
    }

    /**
     * One-shot listener: it removes itself before reporting, so each scheduled pass reports the
     * laid-out list once.
     */
    private final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        private final String reason;
        private final boolean playVideos;

        private PreDrawListener(String reason, boolean playVideos) {
            this.reason = reason;
            this.playVideos = playVideos;
        }

        /**
         * Returning true lets the current frame draw as normal.
         */
        @Override
        public boolean onPreDraw() {
            removePreDrawListener(this);
            onRoomListLaidOut(reason, "preDraw", playVideos);
            return true;
        }
    }
}
