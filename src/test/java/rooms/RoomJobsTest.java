package rooms;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavan.connect.main.MainActivity;
import com.ld.mine.fragment.TabMineFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinono.cloud.core.control.stream.chatroom.ChatRoomManager;
import com.prinono.cloud.core.utils.SingleLiveEvent;
import com.prinono.cloud.view.preview.PreviewActivity;
import com.prinono.cloud.view.room.RoomActivity;
import com.prinono.cloud.view.room.TabRoomFragment;
import com.prinono.cloud.view.share.SelectShareDeviceFragment;
import com.prinono.cloud.view.share.ShareDeviceFragment;
import com.prinono.cloud.view.share.ShareManagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.container.AppContainer;
import app.room.RoomUtils;
import app.user.UserVipHelper;
import com.blankj.utilcode.util.ClipboardUtils;
import host.Host;
import host.Screen;
import host.Session;
import liveevents.DeviceEvents;
import loopback.AccountServer;
import loopback.DeviceService;
import loopback.GatewayServer;
import loopback.RoomService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rooms tab, the room screen, its chat and voice over the gateway channel. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {

    @Test
    public void createListAndEnterRoom() throws Exception {
        AccountServer.User user = verifiedUser("13900000001");
        Activity main = Session.login("13900000001");
        roomsTab(main);

        Field field = SingleLiveEvent.class.getDeclaredField("wrappers");
        field.setAccessible(true);
        Map<?, ?> wrappers = (Map<?, ?>) field.get(DeviceEvents.settingsEvent);
        Set<Object> before = new HashSet<>(wrappers.keySet());
        Session.click(main.getString(com.ld.playstream.R.string.create_room));
        await(() -> Session.view(com.ld.playstream.R.id.room_name) != null, 5);
        ((EditText) Session.view(com.ld.playstream.R.id.room_name)).setText("Friday games");
        Session.view(com.ld.playstream.R.id.create_room).performClick();

        await(() -> Host.top() instanceof RoomActivity, 10);
        RoomService.Room room = roomNamed("Friday games");
        assertEquals(user.uid, room.owner);
        // entering logs in to the room's voice over the gateway channel
        await(() -> Host.server().gateway.isUserInVoiceRoom(room.id, user.uid), 10);

        // a member online in the room's voice goes offline while the user is out of the room:
        // back in, the room's refresh shows them offline
        Host.server().rooms.addMember(room, "friend", RoomService.MEMBER_PLAIN);
        Host.server().gateway.publishVoice(room.id, "friend", 7L, 77L);
        await(() -> ((RoomActivity) Host.top()).room.isOnline("friend"), 10);
        // leaving the room: the settings event keeps no observer of the gone screen
        RoomActivity screen = (RoomActivity) Host.top();
        tap(screen.toolbar.binding.backButton);
        await(screen::isDestroyed, 5);
        assertEquals(before, new HashSet<>(wrappers.keySet()));
        await(() -> !Host.server().gateway.isUserInVoiceRoom(room.id, user.uid), 10);
        synchronized (Host.server().gateway) {
            Host.server().gateway.voiceRooms.get(room.id).entries.remove("friend/7");
        }
        RoomActivity back = enterRoom(main, "Friday games");
        back.startRoomRefresh("pull");
        await(() -> back.room.users.containsKey("friend") && !back.room.users.get("friend").isOnline, 10);
    }

    @Test
    public void chatMessageGoesOutAndComesBack() {
        AccountServer.User user = verifiedUser("13900000002");
        RoomService.Room room = serverRoom(user.uid, "Chat room");
        Host.server().rooms.addMember(room, "guest", RoomService.MEMBER_PLAIN);
        Activity main = Session.login("13900000002");
        roomsTab(main);
        await(() -> Screen.shows("Chat room"), 10);
        clickItem("Chat room");
        await(() -> Host.top() instanceof RoomActivity && ChatRoomManager.getInstance().isInRoom(), 10);
        RoomActivity screen = (RoomActivity) Host.top();

        tap(screen.findViewById(com.ld.playstream.R.id.room_float_chat_enter));
        await(() -> screen.chatPanel != null && screen.chatPanel.isShown(), 5);
        EditText input = screen.findViewById(com.ld.playstream.R.id.editMsg);
        input.setText("hello room");
        screen.findViewById(com.ld.playstream.R.id.sendButton).performClick();

        // it reached the gateway; once the gateway acked it, the input is cleared and the list shows it
        await(() -> !room.chats.isEmpty(), 10);
        assertEquals("hello room", room.chats.get(0).content);
        assertEquals(user.uid, room.chats.get(0).fromUid);
        await(() -> input.getText().length() == 0 && Screen.shows("hello room"), 10);
        // another member's message comes in as the gateway's push
        RoomService.ChatMessage other = Host.server().rooms.addChat(room.id, "guest", "hi from guest", 0);
        Host.server().gateway.pushToUser(user.uid, GatewayServer.MSG_IM, GatewayServer.toServerMsg(room.id, other).toByteArray(), null);
        await(() -> Screen.shows("hi from guest"), 10);
        // the closed chat's panel lets go of the room's message list
        screen.chatPanel.binding.close.performClick();
        assertEquals(null, ChatRoomManager.getInstance().chatClient.listener);
    }

    @Test
    public void invitationCodeJoinsARoom() {
        AccountServer.User user = verifiedUser("13900000003");
        AccountServer.User owner = verifiedUser("13900000004");
        RoomService.Room room = serverRoom(owner.uid, "Owner's room");
        String code = Host.server().rooms.getRoomInvitationCode(owner.uid, json("wjroomid", room.id))
                .getAsJsonObject("data").get("invitationCode").getAsString();
        Activity main = Session.login("13900000003");
        roomsTab(main);

        joinWithCode(main, code);

        await(() -> room.members.containsKey(user.uid), 10);
        // the gateway's push of the change reloads the list
        await(() -> Screen.shows("Owner's room"), 10);
    }

    @Test
    public void disbandRemovesTheRoom() {
        AccountServer.User user = verifiedUser("13900000005");
        RoomService.Room room = serverRoom(user.uid, "Short-lived");
        Activity main = Session.login("13900000005");
        TabRoomFragment tab = roomsTab(main);
        await(() -> Screen.shows("Short-lived"), 10);

        tab.getView().findViewById(com.ld.playstream.R.id.room_item_menu).performClick();
        Host.run(Duration.ofMillis(300));
        clickItem(main.getString(com.ld.playstream.R.string.disband_room));
        Session.click(main.getString(com.ld.playstream.R.string.sure));

        await(() -> !Host.server().rooms.rooms.containsKey(room.id), 10);
        await(() -> !Screen.shows("Short-lived"), 10);
        assertTrue(Screen.shows(main.getString(com.ld.playstream.R.string.no_room_yet)));
    }

    @Test
    public void copiedInvitationJoinsWhenTheAppRegainsFocus() {
        AccountServer.User user = verifiedUser("13900000006");
        AccountServer.User owner = verifiedUser("13900000007");
        RoomService.Room room = serverRoom(owner.uid, "Shared phones");
        String code = Host.server().rooms.getRoomInvitationCode(owner.uid, json("wjroomid", room.id))
                .getAsJsonObject("data").get("invitationCode").getAsString();
        Activity main = Session.login("13900000006");

        // the owner's share text, pasted from a chat app; the app comes back to the front
        ClipboardUtils.copyText(RoomUtils.buildShareText(room.name, code, 24));
        ShadowViewRootImpl root = Shadow.extract(main.getWindow().getDecorView().getViewRootImpl());
        root.callWindowFocusChanged(false);
        root.callWindowFocusChanged(true);
        await(() -> Screen.shows(main.getString(com.ld.playstream.R.string.join_room_invite_tips, owner.username, room.name)), 10);
        Session.click(main.getString(com.ld.playstream.R.string.sure));

        await(() -> room.members.containsKey(user.uid), 10);
        // the main screen comes up again on the rooms tab
        await(() -> Host.top() != main && Host.top() instanceof MainActivity, 10);
        assertEquals(2, ((MainActivity) Host.top()).tabIndex);
        // the pager shows the rooms page, not only its highlighted tab
        androidx.viewpager2.widget.ViewPager2 pager = Host.top().findViewById(com.ld.mian.R.id.view_pager);
        await(() -> pager.getCurrentItem() == 2, 5);
    }

    @Test
    public void gatewayChannelAuthenticatesAndRoutesPushes() {
        AccountServer.User user = verifiedUser("13900000008");
        Session.login("13900000008");

        // rcmnq/selectBizNetGateway gave the address and token; the channel authenticated with them
        await(() -> AppContainer.getInstance().getChannelManager().isConnected()
                && !Host.server().gateway.sessionsOf(user.uid).isEmpty(), 10);
        // a user-change push (10007) reaches the account
        Host.server().gateway.pushUserChange(user.uid, 1, "Renamed by push", "");
        await(() -> "Renamed by push".equals(UserVipHelper.getUserName()), 10);
        // a room change push (10005) reloads the room list
        RoomService.Room room = serverRoom("someone", "Pushed room");
        Host.server().rooms.addMember(room, user.uid, RoomService.MEMBER_PLAIN);
        Host.server().gateway.onRoomChanged(room.id, 1, List.of(user.uid));
        await(() -> AppContainer.getInstance().getRoomDeviceController().allRooms.stream().anyMatch(r -> r.roomId == room.id), 10);
    }

    @Test
    public void roomSubScreensRenameTheRoomAndAddADevice() {
        AccountServer.User user = verifiedUser("13900000009");
        RoomService.Room room = serverRoom(user.uid, "Old name");
        Activity main = Session.login("13900000009");
        // the user's computer is online (its phones show on the home tab) before one is shared
        await(() -> Screen.shows("Player 0"), 10);
        RoomActivity screen = enterRoom(main, "Old name");

        // room menu → modify room name
        screen.toolbar.getRightButton().performClick();
        Host.run(Duration.ofMillis(300));
        clickItem(main.getString(com.ld.playstream.R.string.modify_room_name));
        await(() -> Session.view(com.ld.playstream.R.id.room_name) != null, 5);
        ((EditText) Session.view(com.ld.playstream.R.id.room_name)).setText("New name");
        Session.view(com.ld.playstream.R.id.create_room).performClick();
        await(() -> "New name".equals(room.name) && Host.top() == screen, 10);
        assertEquals("New name", screen.toolbar.getTitleText().getText().toString());

        // the "add device" cell → the device picker → one of the user's players joins the room
        await(() -> screen.findViewById(com.ld.playstream.R.id.room_add_device) != null, 5);
        screen.findViewById(com.ld.playstream.R.id.room_add_device).performClick();
        await(() -> Session.view(com.ld.playstream.R.id.install_all_btn) != null
                && Session.view(com.ld.playstream.R.id.mnq_name) != null, 10);
        clickItem(((TextView) Session.view(com.ld.playstream.R.id.mnq_name)).getText().toString());
        Session.view(com.ld.playstream.R.id.install_all_btn).performClick();
        Host.run(Duration.ofMillis(300));
        if (Session.find(main.getString(com.ld.playstream.R.string.goingon_sharing)) != null) {
            Session.click(main.getString(com.ld.playstream.R.string.goingon_sharing));
        }
        await(() -> !room.devices.isEmpty() && Host.top() == screen, 10);
        RoomService.Device device = room.devices.values().iterator().next();
        assertEquals(user.uid, device.uid);
        await(() -> Screen.shows(device.mnqname), 10);
    }

    @Test
    public void micPublishesTheUsersAudioStream() {
        AccountServer.User user = verifiedUser("13900000010");
        RoomService.Room room = serverRoom(user.uid, "Voice room");
        Activity main = Session.login("13900000010");
        RoomActivity screen = enterRoom(main, "Voice room");
        // the user allowed recording (the system's permission screen is not part of the host)
        shadowOf(Host.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        tap(screen.findViewById(com.ld.playstream.R.id.room_float_chat_mic));
        // 1002 publish: the gateway lists the user's audio stream in the room
        await(() -> !voiceStreams(room, user.uid).isEmpty(), 10);
    }

    @Test
    public void roomsNeedTheRealNameCheck() {
        Activity main = Session.login("13900000011");
        roomsTab(main);
        int rooms = Host.server().rooms.rooms.size();

        Session.click(main.getString(com.ld.playstream.R.string.create_room));
        await(() -> Screen.shows("实名认证"), 5);
        assertTrue(Host.top() instanceof MainActivity);
        Session.click("取消");
        Session.click(main.getString(com.ld.playstream.R.string.join_friend_room));
        await(() -> Screen.shows("实名认证"), 5);
        assertEquals(null, editText());
        // the title bar's join icon asks for it too
        Session.click("取消");
        await(() -> !Screen.shows("实名认证"), 5);
        roomsTab(main).getView().findViewById(com.ld.playstream.R.id.join_room).performClick();
        await(() -> Screen.shows("实名认证"), 5);
        assertEquals(null, editText());
        assertEquals(rooms, Host.server().rooms.rooms.size());
    }

    @Test
    public void wrongOrLockedCodeJoinsNothing() {
        AccountServer.User user = verifiedUser("13900000012");
        AccountServer.User owner = verifiedUser("13900000013");
        RoomService.Room room = serverRoom(owner.uid, "Locked room");
        String code = Host.server().rooms.getRoomInvitationCode(owner.uid, json("wjroomid", room.id))
                .getAsJsonObject("data").get("invitationCode").getAsString();
        Host.server().rooms.onOffRoomLock(owner.uid, json("wjroomid", room.id, "optionauth", 1));
        Activity main = Session.login("13900000012");
        roomsTab(main);

        joinWithCode(main, "fjnosuch");
        await(() -> "invitation code is invalid".equals(ShadowToast.getTextOfLatestToast()), 10);
        Session.click(main.getString(com.ld.playstream.R.string.cancel));
        joinWithCode(main, code);
        await(() -> "the room is locked".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertTrue(!room.members.containsKey(user.uid));
    }

    @Test
    public void memberQuitsARoomOfAnotherUser() {
        AccountServer.User user = verifiedUser("13900000014");
        RoomService.Room room = serverRoom("someone", "Not mine");
        Host.server().rooms.addMember(room, user.uid, RoomService.MEMBER_PLAIN);
        Activity main = Session.login("13900000014");
        TabRoomFragment tab = roomsTab(main);
        await(() -> Screen.shows("Not mine"), 10);

        // a member's menu offers quitting, not disbanding
        tab.getView().findViewById(com.ld.playstream.R.id.room_item_menu).performClick();
        Host.run(Duration.ofMillis(300));
        assertEquals(null, Session.find(main.getString(com.ld.playstream.R.string.disband_room)));
        clickItem(main.getString(com.ld.playstream.R.string.quit_room));
        Session.click(main.getString(com.ld.playstream.R.string.sure));

        await(() -> !room.members.containsKey(user.uid), 10);
        assertTrue(Host.server().rooms.rooms.containsKey(room.id));
        await(() -> !Screen.shows("Not mine"), 10);
    }

    @Test
    public void ownerSharesTheCodeLocksInvitesAndSetsTheOperateMode() {
        AccountServer.User user = verifiedUser("13900000016");
        AccountServer.User friend = verifiedUser("13900000017");
        RoomService.Room room = serverRoom(user.uid, "Managed room");
        Activity main = Session.login("13900000016");
        TabRoomFragment tab = roomsTab(main);
        await(() -> Screen.shows("Managed room"), 10);

        // rooms tab menu → share → by code: the server's code goes to the clipboard as share text
        tab.getView().findViewById(com.ld.playstream.R.id.room_item_menu).performClick();
        Host.run(Duration.ofMillis(300));
        clickItem(main.getString(com.ld.playstream.R.string.share_room));
        await(() -> Session.view(com.ld.playstream.R.id.invite_code) != null, 5);
        Session.view(com.ld.playstream.R.id.invite_code).performClick();
        await(() -> room.code != null && Screen.shows(room.code), 10);
        Session.click(main.getString(com.ld.playstream.R.string.share));
        assertTrue(String.valueOf(ClipboardUtils.getText()).contains(": " + room.code + " "));
        Host.top().onBackPressed();
        Host.run(Duration.ofMillis(300));

        RoomActivity screen = enterRoom(main, "Managed room");
        // room menu → lock
        roomMenu(screen, main.getString(com.ld.playstream.R.string.room_to_lock));
        await(() -> room.locked == 1, 10);
        // room menu → invite → a friend by user name (RoomInviteFragment)
        roomMenu(screen, main.getString(com.ld.playstream.R.string.invite_to_join));
        await(() -> Session.view(com.ld.playstream.R.id.invite_user) != null, 5);
        Session.view(com.ld.playstream.R.id.invite_user).performClick();
        await(() -> Host.top() != screen && Session.view(com.ld.playstream.R.id.room_name) instanceof EditText, 5);
        ((EditText) Session.view(com.ld.playstream.R.id.room_name)).setText(friend.username);
        Session.view(com.ld.playstream.R.id.create_room).performClick();
        await(() -> Host.server().rooms.invites.values().stream().anyMatch(i -> i.roomId == room.id && i.toUid.equals(friend.uid)), 10);
        Host.top().finish();
        await(() -> Host.top() == screen, 5);
        // room menu → manage (SettingRoomFragment) → operate mode: only whom the owner grants
        roomMenu(screen, main.getString(com.ld.playstream.R.string.room_operate_manage));
        await(() -> Host.top() != screen && Session.view(com.ld.playstream.R.id.roomPermissionContainer) != null, 5);
        Session.view(com.ld.playstream.R.id.roomPermissionContainer).performClick();
        await(() -> Session.view(com.ld.playstream.R.id.mode_manual) != null, 5);
        Session.view(com.ld.playstream.R.id.mode_manual).performClick();
        Host.run(Duration.ofMillis(300));
        Session.click(main.getString(com.ld.playstream.R.string.sure));
        await(() -> room.model == 2, 10);
    }

    @Test
    public void inviteOfANonUserFromTheRoomsTabSharesThatRoomsCode() {
        AccountServer.User user = verifiedUser("13900000021");
        RoomService.Room room = serverRoom(user.uid, "Tab room");
        Activity main = Session.login("13900000021");
        TabRoomFragment tab = roomsTab(main);
        await(() -> Screen.shows("Tab room"), 10);

        // rooms tab menu → share → invite a user: the name is nobody's, so the app offers the room's code
        tab.getView().findViewById(com.ld.playstream.R.id.room_item_menu).performClick();
        Host.run(Duration.ofMillis(300));
        clickItem(main.getString(com.ld.playstream.R.string.share_room));
        await(() -> Session.view(com.ld.playstream.R.id.invite_user) != null, 5);
        Session.view(com.ld.playstream.R.id.invite_user).performClick();
        await(() -> Session.view(com.ld.playstream.R.id.room_name) instanceof EditText, 5);
        ((EditText) Session.view(com.ld.playstream.R.id.room_name)).setText("nobody here");
        Session.view(com.ld.playstream.R.id.create_room).performClick();
        await(() -> Session.view(com.ld.playstream.R.id.tv_confirm) != null, 10);
        Session.view(com.ld.playstream.R.id.tv_confirm).performClick();
        await(() -> room.code != null && String.valueOf(ClipboardUtils.getText()).contains(": " + room.code + " "), 10);
    }

    /** A tall screen: the preview's page layout stacks its panels, the room panel's member grid lowest. */
    @Test
    @Config(qualifiers = "w400dp-h1400dp")
    public void deviceTapOpensThePreviewWithTheRoomPanel() {
        AccountServer.User user = verifiedUser("13900000015");
        AccountServer.User guest = verifiedUser("13900000018");
        RoomService.Room room = serverRoom(user.uid, "Play room");
        room.model = 2;
        Host.server().rooms.addMember(room, guest.uid, RoomService.MEMBER_PLAIN);
        shareDevice(room, user.uid, 0, "Player 0");
        Activity main = Session.login("13900000015");
        RoomActivity screen = enterRoom(main, "Play room");

        // a tap on a running player's cell opens it
        await(() -> Session.find("Player 0") != null && screen.room.playerItems.get(0).player.playerStatus == 1, 10);
        cellOf("Player 0").performClick();
        await(() -> Host.top() instanceof PreviewActivity, 10);
        Activity preview = Host.top();
        await(() -> preview.findViewById(com.ld.mian.R.id.room_panel) != null && preview.findViewById(com.ld.mian.R.id.room_panel).isShown(), 10);
        View panel = preview.findViewById(com.ld.mian.R.id.room_panel);

        // chat from the panel reaches the room
        EditText input = panel.findViewById(com.ld.playstream.R.id.editMsg);
        input.setText("from the preview");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> !room.chats.isEmpty(), 10);
        assertEquals("from the preview", room.chats.get(0).content);
        // a member of the panel's list (the panel opened up): grant operate power, then kick
        panel.findViewById(com.ld.playstream.R.id.toggle_button_up).performClick();
        await(() -> textIn(panel, guest.username) != null, 10);
        cellOf(textIn(panel, guest.username)).performClick();
        Host.run(Duration.ofMillis(300));
        panel.findViewById(com.ld.playstream.R.id.add_op_permission).performClick();
        Host.run(Duration.ofMillis(500));
        Session.click(main.getString(com.ld.playstream.R.string.sure));
        await(() -> room.members.get(guest.uid).membertype == RoomService.MEMBER_OPERATOR, 10);
        panel.findViewById(com.ld.playstream.R.id.remove_user).performClick();
        Host.run(Duration.ofMillis(500));
        Session.click(main.getString(com.ld.playstream.R.string.sure));
        await(() -> !room.members.containsKey(guest.uid), 10);
    }

    @Test
    public void deviceMenuSetsTheOperatePermissionShutsDownAndRemovesTheDevice() {
        AccountServer.User user = verifiedUser("13900000019");
        RoomService.Room room = serverRoom(user.uid, "Device room");
        shareDevice(room, user.uid, 0, "Player 0");
        RoomService.Device device = room.devices.values().iterator().next();
        Activity main = Session.login("13900000019");
        RoomActivity screen = enterRoom(main, "Device room");
        await(() -> Session.find("Player 0") != null, 10);

        // device menu → operate permission: members may no longer operate it (modifyOptionauth2)
        deviceMenu("Player 0", main.getString(com.ld.playstream.R.string.room_operation_auth));
        await(() -> Session.view(com.ld.playstream.R.id.check_item) != null, 5);
        Session.view(com.ld.playstream.R.id.check_item).performClick();
        Session.view(com.ld.playstream.R.id.tv_confirm).performClick();
        await(() -> device.optionauth == 0 && Session.view(com.ld.playstream.R.id.check_item) == null, 10);
        // device menu → shutdown (offered while the player runs): the cell then offers to start it
        await(() -> screen.room.playerItems.get(0).player.playerStatus == 1, 10);
        deviceMenu("Player 0", main.getString(com.ld.playstream.R.string.shutdown));
        String startingUp = main.getString(com.ld.playstream.R.string.starting_up);
        await(() -> {
            View label = textIn(screen.getWindow().getDecorView(), startingUp);
            return label != null && label.isShown();
        }, 10);
        // device menu → remove from the room (userDeviceOutRoom); the cell goes
        deviceMenu("Player 0", main.getString(com.ld.playstream.R.string.remove_from_room));
        await(() -> room.devices.isEmpty() && textIn(screen.getWindow().getDecorView(), "Player 0") == null, 10);
    }

    @Test
    public void renamesTheDeviceNoteAndTheNicknameInTheRoom() {
        AccountServer.User user = verifiedUser("13900000020");
        RoomService.Room room = serverRoom(user.uid, "Names room");
        shareDevice(room, user.uid, 0, "Player 0");
        RoomService.Device device = room.devices.values().iterator().next();
        Activity main = Session.login("13900000020");
        RoomActivity screen = enterRoom(main, "Names room");
        await(() -> Session.find("Player 0") != null, 10);

        // device menu → note: the room's name for the device (modifyName roommnq)
        deviceMenu("Player 0", main.getString(com.ld.playstream.R.string.room_name_note));
        await(() -> editText() != null, 5);
        editText().setText("Desk phone");
        Session.click(main.getString(com.ld.playstream.R.string.sure));
        await(() -> "Desk phone".equals(device.roomdevicename) && Screen.shows("Desk phone"), 10);
        // the grid built anew (switch layout) still shows the note
        roomMenu(screen, main.getString(com.ld.playstream.R.string.switch_layout));
        await(() -> Screen.shows("Desk phone"), 5);
        // room menu → nickname in the room (modifyName nickname)
        roomMenu(screen, main.getString(com.ld.playstream.R.string.nickname_in_the_room));
        await(() -> editText() != null, 5);
        editText().setText("Captain");
        Session.click(main.getString(com.ld.playstream.R.string.sure));
        await(() -> "Captain".equals(room.members.get(user.uid).nickname), 10);
        await(() -> "Captain".equals(screen.room.getUser(user.uid).nickname), 10);
        // an emptied nickname is refused by the server: the failure shows and the old one stays
        roomMenu(screen, main.getString(com.ld.playstream.R.string.nickname_in_the_room));
        await(() -> editText() != null, 5);
        editText().setText("");
        Session.click(main.getString(com.ld.playstream.R.string.sure));
        await(() -> main.getString(com.ld.playstream.R.string.modify_nickname_fail).equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals("Captain", screen.room.getUser(user.uid).nickname);
    }

    @Test
    public void shareManagerKeepsTheRoomTitleOnTheFirstRowAfterScrollingBack() {
        AccountServer.User user = verifiedUser("13900000022");
        RoomService.Room room = serverRoom(user.uid, "Crowded room");
        for (int i = 0; i < 12; i++) {
            Host.server().rooms.addMember(room, verifiedUser("139000001" + (10 + i)).uid, RoomService.MEMBER_PLAIN);
        }
        shareDevice(room, user.uid, 0, "Player 0");
        Activity main = Session.login("13900000022");
        roomsTab(main);
        await(() -> Screen.shows("Crowded room"), 10);

        // mine → sharing → the first phone → sharing: the members of the room it is in, under one room title
        ((MainActivity) main).selectTab(3);
        await(() -> Session.fragment(TabMineFragment.class) != null && Session.fragment(TabMineFragment.class).getBinding() != null, 10);
        Session.fragment(TabMineFragment.class).getBinding().share.getRoot().performClick();
        await(() -> Session.fragment(SelectShareDeviceFragment.class) != null
                && Session.fragment(SelectShareDeviceFragment.class).getBinding().installAllBtn.isEnabled(), 10);
        Session.fragment(SelectShareDeviceFragment.class).getBinding().installAllBtn.performClick();
        await(() -> Session.fragment(ShareDeviceFragment.class) != null, 5);
        Session.click(main.getString(com.ld.playstream.R.string.share_manager));
        await(() -> Session.fragment(ShareManagerFragment.class) != null
                && Session.fragment(ShareManagerFragment.class).recyclerView.getChildCount() > 0, 10);
        RecyclerView list = Session.fragment(ShareManagerFragment.class).recyclerView;
        assertTrue(list.getLayoutManager().findViewByPosition(0).findViewById(com.ld.playstream.R.id.title).isShown());
        // scrolled down to the end and back up, a little at a time as a finger does
        for (int i = 0; i < 40; i++) {
            list.scrollBy(0, 40);
            Host.run(Duration.ofMillis(20));
        }
        assertTrue(list.getLayoutManager().findViewByPosition(0) == null);
        for (int i = 0; i < 60; i++) {
            list.scrollBy(0, -40);
            Host.run(Duration.ofMillis(20));
        }
        assertTrue(list.getLayoutManager().findViewByPosition(0).findViewById(com.ld.playstream.R.id.title).isShown());
    }

    // ---- helpers

    /** Opens the menu of the device cell that shows the name and picks the item. */
    static void deviceMenu(String name, String item) {
        cellOf(name).findViewById(com.ld.playstream.R.id.tool_container).performClick();
        Host.run(Duration.ofMillis(300));
        clickItem(item);
    }

    /** The user's player (of the first computer the server gave the account) put into the room, as userDeviceInRoom does. */
    static void shareDevice(RoomService.Room room, String uid, int index, String name) {
        JsonObject item = new JsonObject();
        item.addProperty("rcmac", DeviceService.macOf(uid, 1));
        item.addProperty("msid", index);
        item.addProperty("mnqname", name);
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject req = json("wjroomid", room.id, "optionauth", 1);
        req.add("rcmnqlist", list);
        Host.server().devices.account(uid);
        Host.server().rooms.userDeviceInRoom(uid, req);
    }

    /** The list cell (the recycler view's child) that shows the text. */
    static View cellOf(String text) {
        View view = Session.find(text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" is not on the screen: " + Screen.texts());
        }
        return cellOf(view);
    }

    static View cellOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Picks an item of the room screen's menu (the toolbar's right button). */
    static void roomMenu(RoomActivity screen, String item) {
        await(() -> Host.top() == screen, 5);
        screen.toolbar.getRightButton().performClick();
        Host.run(Duration.ofMillis(300));
        // the menu is longer than the popup: scroll its list to the item
        View top = Screen.windows().get(Screen.windows().size() - 1);
        RecyclerView list = top.findViewById(com.ld.playstream.R.id.recyclerView);
        for (int i = 0; textIn(list, item) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Host.run(Duration.ofMillis(50));
        }
        View row = textIn(list, item);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        Host.run(Duration.ofMillis(300));
    }

    /** The text view under the view that shows exactly the text, or null. */
    static View textIn(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textIn(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rooms tab's "join" with a code typed into its dialog. */
    static void joinWithCode(Activity main, String code) {
        Session.click(main.getString(com.ld.playstream.R.string.join_friend_room));
        await(() -> editText() != null, 5);
        editText().setText(code);
        Session.click(main.getString(com.ld.playstream.R.string.sure));
    }

    /** The streams the gateway lists for the user's devices in the room's voice. */
    static List<Long> voiceStreams(RoomService.Room room, String uid) {
        List<Long> streams = new ArrayList<>();
        synchronized (Host.server().gateway) {
            GatewayServer.VoiceRoom voice = Host.server().gateway.voiceRooms.get(room.id);
            if (voice != null) {
                for (GatewayServer.VoiceEntry entry : voice.entries.values()) {
                    if (entry.uid.equals(uid)) {
                        streams.addAll(entry.streams.keySet());
                    }
                }
            }
        }
        return streams;
    }

    /** Opens the room from the rooms tab and waits until the room's voice login is done. */
    static RoomActivity enterRoom(Activity main, String name) {
        roomsTab(main);
        await(() -> Screen.shows(name), 10);
        clickItem(name);
        await(() -> Host.top() instanceof RoomActivity && ChatRoomManager.getInstance().isInRoom(), 10);
        return (RoomActivity) Host.top();
    }

    /** Waits for the condition; fails with what is on the screen. */
    static void await(BooleanSupplier condition, int seconds) {
        if (!Host.runUntil(condition, Duration.ofSeconds(seconds))) {
            throw new AssertionError("not reached; on top: " + Host.top() + " " + Screen.texts() + " toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Taps the list row or menu item that shows the text (the clickable view around it). */
    static void clickItem(String text) {
        View view = Session.find(text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" is not on the screen: " + Screen.texts());
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.run(Duration.ofMillis(300));
    }

    static RoomService.Room roomNamed(String name) {
        for (RoomService.Room room : Host.server().rooms.rooms.values()) {
            if (name.equals(room.name)) {
                return room;
            }
        }
        throw new AssertionError("no room " + name + " on the server");
    }

    /** A room the server made for the owner (as its create request does). */
    static RoomService.Room serverRoom(String owner, String name) {
        RoomService rooms = Host.server().rooms;
        long id = rooms.createRoom(owner, json("wjroomname", name)).getAsJsonObject("data").get("wjroomid").getAsLong();
        return rooms.rooms.get(id);
    }

    /** A request body of keys and values. */
    static JsonObject json(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.addProperty((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
        return o;
    }

    /** A tap on the view: a down and an up at its centre, then time for the tap to be confirmed. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.run(Duration.ofMillis(600));
    }

    /** The shown edit field of the topmost window that has one (a dialog's input), or null. */
    static EditText editText() {
        List<View> windows = Screen.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            EditText found = editText(windows.get(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static EditText editText(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An account that passed the real-name check (rooms need it), made before its first login. */
    static AccountServer.User verifiedUser(String phone) {
        AccountServer accounts = Host.server().accounts;
        synchronized (accounts) {
            AccountServer.User user = accounts.userByPhone(phone);
            if (user == null) {
                user = accounts.newUser(phone);
            }
            user.isrealname = 1;
            user.realname = "Test User";
            return user;
        }
    }

    /** Taps the rooms tab of the main screen and waits for its list to load. */
    static TabRoomFragment roomsTab(Activity main) {
        TabLayout tabs = main.findViewById(com.ld.mian.R.id.tab_layout);
        tabs.getTabAt(2).select();
        TabRoomFragment[] found = new TabRoomFragment[1];
        assertTrue(Host.runUntil(() -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f instanceof TabRoomFragment && f.isResumed()) {
                    found[0] = (TabRoomFragment) f;
                }
            }
            return found[0] != null && found[0].getView().findViewById(com.ld.playstream.R.id.progress_view).getVisibility() != View.VISIBLE;
        }, Duration.ofSeconds(10)));
        return found[0];
    }
}
