package home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavan.connect.main.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.view.group.GroupPlayerAddActivity;
import com.prinono.cloud.view.group.GroupPlayerManagerActivity;
import com.prinono.cloud.view.preview.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import host.Host;
import host.Screen;
import host.Session;
import loopback.AccountServer;
import loopback.DeviceService;
import shadows.StandInPc;
import shadows.StandInPlayerSettings;
import shadows.WjStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, the home tab, the devices tab, groups and player settings. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void mainScreenHasFourTabsAndBackTwiceLeaves() {
        Activity main = Session.login("13700000010");

        TabLayout tabs = main.findViewById(com.ld.mian.R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        for (int label : new int[]{com.ld.mian.R.string.cloud_phone, com.ld.mian.R.string.computer,
                com.ld.mian.R.string.play_together, com.ld.mian.R.string.tab_mine}) {
            assertTrue(Screen.shows(main.getString(label)));
        }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        // the rooms tab carries a red dot until it is first opened
        View dot = tabs.getTabAt(2).getCustomView().findViewById(com.ld.mian.R.id.red_point);
        assertTrue(dot.isShown());
        tabs.getTabAt(2).select();
        Host.run(Duration.ofMillis(300));
        assertFalse(dot.isShown());

        // the first back shows the hint, the second within 3 s ends every screen
        main.onBackPressed();
        assertEquals(main.getString(com.ld.mian.R.string.click_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeTabShowsTheServersComputers() {
        AccountServer.User user = user("13700000001");
        Host.server().devices.addComputer(user.uid, "Office PC");
        Session.login("13700000001");

        // a page per computer: the first is shown with its running phones, the drop-down lists both
        assertTrue(Host.runUntil(() -> Screen.shows("PC-1(") && Screen.shows("Player 0"), Duration.ofSeconds(10)));
        Session.view(R.id.header_drop_list).performClick();
        Host.run(Duration.ofMillis(300));
        assertTrue(Screen.shows("Office PC"));
    }

    @Test
    public void playerRenameFromItsBubbleReachesTheDeviceAndTheTile() {
        AccountServer.User user = user("13700000002");
        Activity main = home("13700000002");
        StandInPc pc = WjStandIn.pc(String.valueOf(firstComputer(user).pcid));

        renameFromBubble(main, "Player 1", "Work phone");

        assertTrue(Host.runUntil(() -> "Work phone".equals(pc.players.get(1).getName()), Duration.ofSeconds(10)));
        assertTrue(Host.runUntil(() -> Screen.shows("Work phone"), Duration.ofSeconds(10)));
    }

    @Test
    public void computerRenameFromTheHomeMenuReachesTheServerAndTheTitle() {
        AccountServer.User user = user("13700000003");
        Activity main = home("13700000003");

        Session.view(R.id.header_menu).performClick();
        Host.run(Duration.ofMillis(300));
        tap(main.getString(R.string.computer_rename));
        typeInDialog("Studio");
        tap(main.getString(R.string.sure));

        assertTrue(Host.runUntil(() -> "Studio".equals(firstComputer(user).devicename), Duration.ofSeconds(10)));
        assertTrue(Host.runUntil(() -> Screen.shows("Studio("), Duration.ofSeconds(10)));
    }

    @Test
    public void playerSettingsChangeSendsModifyAndTheReboot() {
        AccountServer.User user = user("13700000004");
        Activity main = home("13700000004");
        String did = String.valueOf(firstComputer(user).pcid);

        menuOf(tile("Player 0")).performClick();
        Host.run(Duration.ofMillis(300));
        tap(main.getString(R.string.setting));
        assertTrue(Host.runUntil(() -> Session.view(R.id.cpu_layout) != null && Screen.shows("2"), Duration.ofSeconds(10)));
        Session.view(R.id.cpu_layout).performClick();
        assertTrue(Host.runUntil(() -> Session.view(R.id.left_list) != null, Duration.ofSeconds(5)));
        RecyclerView cpus = (RecyclerView) Session.view(R.id.left_list);
        Host.run(Duration.ofMillis(200));
        cpus.getChildAt(3).performClick(); // "4"
        Host.run(Duration.ofMillis(300));
        Host.top().onBackPressed();
        Host.run(Duration.ofMillis(300));

        assertTrue(Host.runUntil(() -> "4".equals(StandInPlayerSettings.of(did, 0).cpu), Duration.ofSeconds(10)));
        // the running phone is offered a reboot for the change to take effect
        assertTrue(Host.runUntil(() -> Session.find(main.getString(R.string.restart)) != null, Duration.ofSeconds(5)));
        tap(main.getString(R.string.restart));
        assertTrue(Host.runUntil(() -> main.getString(R.string.rebooting).equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(10)));
    }

    @Test
    public void groupIsCreatedAndGetsAPlayer() {
        AccountServer.User user = user("13700000005");
        Activity main = home("13700000005");

        Session.view(R.id.header_drop_list).performClick();
        Host.run(Duration.ofMillis(300));
        Session.view(R.id.add_new_group).performClick();
        typeInDialog("Farm");
        tap(main.getString(R.string.sure));
        assertTrue(Host.runUntil(() -> group(user, "Farm") != null, Duration.ofSeconds(10)));
        // its page is titled with its count of phones
        assertTrue(Host.runUntil(() -> Screen.shows("Farm(" + main.getString(R.string.count_of_phone, "0") + ")"), Duration.ofSeconds(10)));

        // the group's menu: manage → add → tick a phone → confirm
        Session.view(R.id.header_menu).performClick();
        Host.run(Duration.ofMillis(300));
        tap(main.getString(R.string.manager_group));
        assertTrue(Host.runUntil(() -> Host.top() instanceof GroupPlayerManagerActivity, Duration.ofSeconds(5)));
        Session.view(R.id.empty_add_device).performClick();
        assertTrue(Host.runUntil(() -> Host.top() instanceof GroupPlayerAddActivity, Duration.ofSeconds(5)));
        Host.run(Duration.ofMillis(300));
        tap("Player 1");
        Host.top().findViewById(R.id.confirm).performClick();

        assertTrue(Host.runUntil(() -> group(user, "Farm").members.size() == 1, Duration.ofSeconds(10)));
        assertEquals(1, group(user, "Farm").members.get(0).mnqsid);
        assertTrue(Host.runUntil(() -> Host.top() instanceof GroupPlayerManagerActivity && Screen.shows("Player 1"), Duration.ofSeconds(10)));

        // and leaves it again from the manager's list
        Session.view(R.id.delete_player).performClick();
        assertTrue(Host.runUntil(() -> group(user, "Farm").members.isEmpty(), Duration.ofSeconds(10)));
        assertTrue(Host.runUntil(() -> Session.view(R.id.empty_add_device) != null, Duration.ofSeconds(5)));
    }

    @Test
    public void aComputerRenamedOnTheDevicesTabShowsItsNewNameThere() {
        DeviceService.Computer lab = labPcOnTheDevicesTab("13700000030");
        Activity main = Host.top();
        menuOf(tile("Lab PC")).performClick();
        Host.run(Duration.ofMillis(300));
        tap(main.getString(R.string.computer_rename));
        typeInDialog("Studio");
        tap(main.getString(R.string.sure));
        assertTrue(Host.runUntil(() -> "Studio".equals(lab.devicename), Duration.ofSeconds(10)));
        assertTrue(Screen.texts().toString(), Host.runUntil(() -> Screen.shows("Studio"), Duration.ofSeconds(10)));
    }

    @Test
    public void devicesTabListsComputersAndATapOpensThePreview() {
        DeviceService.Computer lab = labPcOnTheDevicesTab("13700000006");
        tile("Lab PC").performClick();

        // the computer's own screen opens full size, from the devices tab
        Intent preview = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(String.valueOf(lab.pcid), preview.getStringExtra(PreviewActivity.EXTRA_DEVICE_ID));
        assertEquals(StandInPc.WINDOWS_INDEX, preview.getIntExtra(PreviewActivity.EXTRA_PLAYER_INDEX, -1));
        assertEquals(5, preview.getIntExtra(PreviewActivity.EXTRA_PREVIEW_DEVICE_TYPE, -1));
    }

    @Test
    public void phoneTilesOpenThePreviewOrStartAndStopThePhone() {
        AccountServer.User user = user("13700000007");
        Activity main = home("13700000007");
        StandInPc pc = WjStandIn.pc(String.valueOf(firstComputer(user).pcid));

        // a running phone opens full size
        tile("Player 0").performClick();
        Intent preview = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(0, preview.getIntExtra(PreviewActivity.EXTRA_PLAYER_INDEX, -1));

        // shut down from its bubble, started again with the tile's button
        menuOf(tile("Player 1")).performClick();
        Host.run(Duration.ofMillis(300));
        tap(main.getString(R.string.shutdown));
        assertTrue(Host.runUntil(() -> pc.players.get(1).getStatus() == LdMessage.Emulator.Status.Emu_Close, Duration.ofSeconds(10)));
        assertTrue(Host.runUntil(() -> tile("Player 1").findViewById(R.id.status_button).isShown(), Duration.ofSeconds(10)));
        tile("Player 1").findViewById(R.id.status_button).performClick();
        assertTrue(Host.runUntil(() -> pc.players.get(1).getStatus() == LdMessage.Emulator.Status.Emu_Open, Duration.ofSeconds(10)));
    }

    @Test
    public void anEmptyNameIsRefusedAndTheDialogStays() {
        AccountServer.User user = user("13700000008");
        Activity main = home("13700000008");
        StandInPc pc = WjStandIn.pc(String.valueOf(firstComputer(user).pcid));

        renameFromBubble(main, "Player 1", "");

        assertEquals(main.getString(R.string.input_cannot_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(Screen.shows(main.getString(R.string.modify_cloud_phone_name)));
        Host.run(Duration.ofSeconds(1));
        assertEquals("Player 1", pc.players.get(1).getName());
    }

    @Test
    public void anAccountWithoutComputersIsOfferedToConnectOne() {
        AccountServer.User user = user("13700000009");
        Host.server().devices.account(user.uid).devices.clear();
        Activity main = Session.login("13700000009");

        assertTrue(Host.runUntil(() -> Screen.shows(main.getString(R.string.connect_new_computer)), Duration.ofSeconds(10)));
        assertFalse(Screen.shows("Player 0"));
    }

    @Test
    public void pullToRefreshShowsAComputerAddedMeanwhile() {
        AccountServer.User user = user("13700000011");
        Activity main = home("13700000011");
        Host.server().devices.addComputer(user.uid, "New PC");

        shown(com.scwang.smart.refresh.layout.SmartRefreshLayout.class).get(0).autoRefresh();
        assertTrue(Host.runUntil(() -> Screen.shows(main.getString(R.string.new_device_online)), Duration.ofSeconds(10)));
        Session.view(R.id.header_drop_list).performClick();
        Host.run(Duration.ofMillis(300));
        assertTrue(Screen.shows("New PC"));
    }

    @Test
    public void newCloudPhoneFromTheHomeMenu() {
        AccountServer.User user = user("13700000012");
        Activity main = home("13700000012");
        StandInPc pc = WjStandIn.pc(String.valueOf(firstComputer(user).pcid));

        Session.view(R.id.header_menu).performClick();
        Host.run(Duration.ofMillis(300));
        tap(main.getString(R.string.newly_build_phone));
        Session.view(R.id.create).performClick();

        // "add" with the chosen Android type: the computer makes the next phone
        assertTrue(Host.runUntil(() -> pc.players.containsKey(3), Duration.ofSeconds(10)));
        assertTrue(Host.runUntil(() -> main.getString(R.string.create_cloud_phone_success).equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(5)));
    }

    @Test
    public void aGroupIsRenamedAndRemovedFromItsMenu() {
        AccountServer.User user = user("13700000013");
        DeviceService.Account account = Host.server().devices.account(user.uid);
        DeviceService.Group farm = new DeviceService.Group();
        farm.groupid = Host.server().devices.nextGroupId++;
        farm.groupname = "Farm";
        account.groups.put(farm.groupid, farm);
        Activity main = home("13700000013");

        Session.view(R.id.header_drop_list).performClick();
        Host.run(Duration.ofMillis(300));
        tap("Farm");
        assertTrue(Host.runUntil(() -> Screen.shows("Farm("), Duration.ofSeconds(5)));
        Session.view(R.id.header_menu).performClick();
        Host.run(Duration.ofMillis(300));
        tap(main.getString(R.string.group_rename));
        typeInDialog("Ranch");
        tap(main.getString(R.string.sure));
        assertTrue(Host.runUntil(() -> "Ranch".equals(farm.groupname) && Screen.shows("Ranch("), Duration.ofSeconds(10)));

        Session.view(R.id.header_menu).performClick();
        Host.run(Duration.ofMillis(300));
        tap(main.getString(R.string.del_group));
        tap(main.getString(R.string.delete));
        assertTrue(Host.runUntil(() -> account.groups.isEmpty() && Screen.shows("PC-1("), Duration.ofSeconds(10)));
    }

    @Test
    public void aComputerThatIsOffShowsTheOfflineState() {
        AccountServer.User user = user("13700000015");
        firstComputer(user).status = 0;
        Activity main = Session.login("13700000015");

        assertTrue(Host.runUntil(() -> Screen.shows(main.getString(R.string.not_connected_to_computer)), Duration.ofSeconds(10)));
        assertFalse(Screen.shows("Player 0"));
    }

    @Test
    public void theHomeLayoutSwitchesToThreeColumnsAndKeepsThem() {
        user("13700000016");
        Activity main = home("13700000016");

        Session.view(R.id.header_menu).performClick();
        Host.run(Duration.ofMillis(300));
        tap(main.getString(R.string.switch_layout));
        Session.view(R.id.ic_layout9).performClick();
        Host.run(Duration.ofMillis(500));

        RecyclerView grid = (RecyclerView) rowOf(topmost("Player 0")).getParent();
        assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, app.core.AppConstants.phoneMainPageItemCount());
    }

    @Test
    public void theDevicesTabMenuSwitchesTheLayoutAndShowsHowToConnectAComputer() {
        user("13700000017");
        Activity main = home("13700000017");
        ((TabLayout) main.findViewById(com.ld.mian.R.id.tab_layout)).getTabAt(1).select();
        assertTrue(Host.runUntil(() -> Screen.shows("PC-1"), Duration.ofSeconds(10)));

        Session.view(R.id.action_button).performClick();
        Host.run(Duration.ofMillis(300));
        tap(main.getString(R.string.switch_layout));
        Session.view(R.id.ic_layout8).performClick();
        Host.run(Duration.ofMillis(500));
        RecyclerView grid = (RecyclerView) rowOf(topmost("PC-1")).getParent();
        assertEquals(2, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        Session.view(R.id.action_button).performClick();
        Host.run(Duration.ofMillis(300));
        tap(main.getString(R.string.connect_new_computer));
        assertFalse(shown(com.prinono.cloud.view.home.guide.HomeGuideView2.class).isEmpty());
    }

    // ---- helpers

    /** Logs in an account made before (so its computers are there) and waits for the home tab's first page. */
    static Activity home(String phone) {
        Activity main = Session.login(phone);
        assertTrue(Host.runUntil(() -> Screen.shows("PC-1(") && Screen.shows("Player 0"), Duration.ofSeconds(15)));
        return main;
    }

    /** Logs in an account that has a second computer, "Lab PC", and shows it on the devices tab. */
    static DeviceService.Computer labPcOnTheDevicesTab(String phone) {
        DeviceService.Computer lab = Host.server().devices.addComputer(user(phone).uid, "Lab PC");
        Activity main = home(phone);
        ((TabLayout) main.findViewById(com.ld.mian.R.id.tab_layout)).getTabAt(1).select();
        assertTrue(Host.runUntil(() -> scrolledTo("Lab PC"), Duration.ofSeconds(10)));
        return lab;
    }

    /** An account made before its first login, so that its devices can be set up first. */
    static AccountServer.User user(String phone) {
        AccountServer accounts = Host.server().accounts;
        synchronized (accounts) {
            AccountServer.User user = accounts.userByPhone(phone);
            return user != null ? user : accounts.newUser(phone);
        }
    }

    static DeviceService.Computer firstComputer(AccountServer.User user) {
        return Host.server().devices.account(user.uid).devices.values().iterator().next();
    }

    static DeviceService.Group group(AccountServer.User user, String name) {
        for (DeviceService.Group g : Host.server().devices.account(user.uid).groups.values()) {
            if (name.equals(g.groupname)) {
                return g;
            }
        }
        return null;
    }

    /** Taps the shown text as a user does: the nearest view that takes the click (a list row, a button). */
    static void tap(String text) {
        View view = topmost(text);
        assertNotNull("\"" + text + "\" is not on the screen: " + Screen.texts(), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.run(Duration.ofMillis(300));
    }

    /** The shown text view drawn last (on top) whose text is the text, else one that contains it; or null. */
    static View topmost(String text) {
        View exact = null;
        View containing = null;
        for (View view : shown(android.widget.TextView.class)) {
            String shown = ((android.widget.TextView) view).getText().toString().trim();
            if (shown.equals(text)) {
                exact = view;
            } else if (shown.contains(text)) {
                containing = view;
            }
        }
        return exact != null ? exact : containing;
    }

    /** Whether the text shows; if not yet, the shown lists scroll on by half a screen, as a user looks for it. */
    static boolean scrolledTo(String text) {
        if (Screen.shows(text)) {
            return true;
        }
        for (RecyclerView list : shown(RecyclerView.class)) {
            list.scrollBy(0, list.getHeight() / 2);
        }
        return false;
    }

    /** The shown views of the type on every window, in drawing order. */
    static <T extends View> List<T> shown(Class<T> type) {
        List<T> found = new java.util.ArrayList<>();
        for (View window : Screen.windows()) {
            collect(window, type, found);
        }
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (!view.isShown()) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The tile (list item) of the home grid that shows the text. */
    static View tile(String name) {
        View text = topmost(name);
        assertNotNull(name + " is not on the screen: " + Screen.texts(), text);
        return rowOf(text);
    }

    /** The list item a view is in. */
    static View rowOf(View view) {
        View row = view;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The shown menu button of a tile. */
    static View menuOf(View tile) {
        View big = tile.findViewById(R.id.item_setting_big);
        return big != null && big.isShown() ? big : tile.findViewById(R.id.item_setting_small);
    }

    /** The tile's bubble → rename → the name → OK. */
    static void renameFromBubble(Activity main, String tileText, String name) {
        menuOf(tile(tileText)).performClick();
        Host.run(Duration.ofMillis(300));
        tap(main.getString(R.string.modify_name));
        typeInDialog(name);
        tap(main.getString(R.string.sure));
    }

    /** Types into the edit field on top (the dialog's). */
    static void typeInDialog(String text) {
        List<EditText> fields = shown(EditText.class);
        assertFalse("no edit field on the screen: " + Screen.texts(), fields.isEmpty());
        fields.get(fields.size() - 1).setText(text);
        Host.run(Duration.ofMillis(50));
    }

    @Test
    public void aPlayerRenamedWithAnEmojiReachesTheDeviceWithoutIt() {
        AccountServer.User user = user("13700000061");
        Activity main = home("13700000061");
        StandInPc pc = WjStandIn.pc(String.valueOf(firstComputer(user).pcid));

        renameFromBubble(main, "Player 1", "Work \uD83D\uDE00phone");

        assertTrue(Host.runUntil(() -> "Work phone".equals(pc.players.get(1).getName()), Duration.ofSeconds(10)));
    }
}
