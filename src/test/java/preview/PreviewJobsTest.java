package preview;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.view.preview.bean.ChooseQualityBean;
import com.prinono.cloud.view.game.GamePreviewView;
import com.prinono.cloud.view.preview.PreviewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import host.Host;
import host.Screen;
import host.Session;
import loopback.AccountServer;
import record.RecordFile;
import shadows.StandInPc;
import stream.StreamSteps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The preview screen, its tools, keys, quality and operation recording, from a player tile. */
@RunWith(RobolectricTestRunner.class)
public class PreviewJobsTest {
    private static final String PHONE = "13600000008";
    private static long deskPc;

    @BeforeClass
    public static void server() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Host.startServer();
        AccountServer accounts = Host.server().accounts;
        synchronized (accounts) {
            deskPc = Host.server().devices.addComputer(accounts.newUser(PHONE).uid, "Desk PC").pcid;
        }
        Host.server().business.appConfig.addProperty("oneKeyUnlockKey", "unlock-key");
    }

    /** From the devices tab into the computer's own screen (its desktop). */
    private static PreviewActivity desktop() {
        Activity main = StreamSteps.loginToHome(PHONE, "Player 0");
        ((TabLayout) main.findViewById(com.ld.mian.R.id.tab_layout)).getTabAt(1).select();
        assertTrue(Host.runUntil(() -> Screen.shows("Desk PC"), Duration.ofSeconds(10)));
        StreamSteps.draw();
        StreamSteps.tile("Desk PC").performClick();
        assertTrue(Host.runUntil(() -> Host.top() instanceof PreviewActivity, Duration.ofSeconds(10)));
        PreviewActivity preview = (PreviewActivity) Host.top();
        assertTrue("a frame sized the video", Host.runUntil(() -> preview.pageView.videoContainer.videoWidth > 0,
                Duration.ofSeconds(10)));
        return preview;
    }

    /** Whether a VirtualKeyEventReq holds the key down (its bit in the eight-word mask). */
    private static boolean presses(LdMessage.Msg msg, LdMessage.KeyEvent key) {
        if (msg.getType() != LdMessage.Msg.Type.VirtualKeyEventReq) {
            return false;
        }
        int bit = key.getNumber() - 1;
        return (msg.getVirtualKeyEventReq().getKeyEvents(bit / 32) & (1 << bit % 32)) != 0;
    }

    /** From the home grid into the preview of Player 0, showing the stand-in's picture. */
    private static PreviewActivity preview() {
        StreamSteps.loginToHome(PHONE, "Player 0");
        PreviewActivity preview = StreamSteps.openPreview("Player 0");
        assertTrue("a frame sized the video", Host.runUntil(() -> preview.pageView.videoContainer.videoWidth > 0,
                Duration.ofSeconds(10)));
        return preview;
    }

    private static void tool(PreviewActivity preview, int name) {
        StreamSteps.tap(Session.view(R.id.btn_more));
        StreamSteps.draw();
        // a tool is an item of the grid
        StreamSteps.tile(preview.getString(name)).performClick();
        StreamSteps.draw();
    }

    /** A bitrate chip of the quality panel (its box takes the tap). */
    private static void chip(int qualityId) {
        ((View) Session.find(ChooseQualityBean.getPreviewChipTitle(qualityId)).getParent()).performClick();
        Host.run(Duration.ofMillis(300));
    }

    @Test
    public void thePreviewOpensOnTheStandInsFrame() {
        PreviewActivity preview = preview();

        assertEquals(320, preview.pageView.videoContainer.videoWidth);
        assertEquals(180, preview.pageView.videoContainer.videoHeight);
        assertEquals("0", String.valueOf(preview.playerIndex));
    }

    @Test
    public void theRestartToolSendsItsCommand() {
        PreviewActivity preview = preview();
        StandInPc pc = StreamSteps.pc(preview.deviceId);

        StreamSteps.tap(Session.view(R.id.btn_more));
        StreamSteps.draw();
        // the grid labels the tool in plain words, with no format placeholders
        StreamSteps.tile("Restart").performClick();

        assertTrue(Host.runUntil(() -> StreamSteps.commands(pc).contains("reboot --index 0"), Duration.ofSeconds(5)));
    }

    @Test
    public void aTypedKeySendsItsKeyEvent() {
        PreviewActivity preview = preview();

        preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));

        assertTrue(Host.runUntil(() -> StreamSteps.input().stream().anyMatch(m -> m.getType() == LdMessage.Msg.Type.RawKeyReq
                && m.getRawKeyReq().getCode() == KeyEvent.KEYCODE_A), Duration.ofSeconds(5)));
    }

    @Test
    public void aRecordingGoesOutAndItsScriptIsListed() {
        PreviewActivity preview = preview();
        StandInPc pc = StreamSteps.pc(preview.deviceId);

        tool(preview, R.string.auto_click);
        assertTrue(Host.runUntil(() -> StreamSteps.commands(pc).contains("operatelist --index 0"), Duration.ofSeconds(5)));
        View start = Session.view(R.id.start_record);
        start.performClick();
        assertTrue(Host.runUntil(() -> StreamSteps.commands(pc).stream().anyMatch(c -> c.contains("\"opType\":2")), Duration.ofSeconds(5)));
        // the tool grid closed on the start: open the recording list again and stop
        Host.run(Duration.ofMillis(500));
        tool(preview, R.string.auto_click);
        Session.view(R.id.start_record).performClick();
        Host.run(Duration.ofMillis(500));

        assertTrue(Host.runUntil(() -> StreamSteps.commands(pc).stream().anyMatch(c -> c.contains("\"opType\":1")), Duration.ofSeconds(5)));
        tool(preview, R.string.auto_click);
        String script = RecordFile.getDisplayName(pc.recordFiles.get(0).get(0));
        assertTrue(Screen.texts().toString(), Host.runUntil(() -> Screen.shows(script), Duration.ofSeconds(5)));
        // with the time the PC saved it at
        assertTrue(Screen.texts().toString(), Screen.texts().stream().anyMatch(t -> t.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")));
    }

    @Test
    public void theWindowsToolsSendTheTaskManagerKeysAndThePrivacyScreen() {
        PreviewActivity preview = desktop();
        StandInPc pc = StreamSteps.pc(preview.deviceId);

        StreamSteps.tap(Session.view(R.id.btn_windows_more));
        StreamSteps.draw();
        StreamSteps.tile(preview.getString(R.string.task_manager)).performClick();
        assertTrue(Host.runUntil(() -> StreamSteps.input().stream().anyMatch(m -> presses(m, LdMessage.KeyEvent.LD_CTRL)
                && presses(m, LdMessage.KeyEvent.LD_SHIFT) && presses(m, LdMessage.KeyEvent.LD_ESC)), Duration.ofSeconds(5)));

        StreamSteps.tile(preview.getString(R.string.open_privacy_screen)).performClick();
        assertTrue(Host.runUntil(() -> pc.privacyScreenOpen, Duration.ofSeconds(5)));

        // "play pc game" lists the PC's games
        StreamSteps.tile(preview.getString(R.string.play_pc_game)).performClick();
        assertTrue(Host.runUntil(() -> Session.view(R.id.gameListRecyclerView) != null, Duration.ofSeconds(5)));
    }

    /** The popup the page showed last (popups lie over the page in its window). */
    private static View popup(Activity page) {
        android.view.ViewGroup decor = (android.view.ViewGroup) page.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    @Test
    public void aKeyOfTheKeyboardPanelAndAShortcutMadeThereSendTheirKeys() {
        PreviewActivity preview = desktop();
        StreamSteps.tap(Session.view(R.id.btn_windows_keyboard));
        StreamSteps.draw();
        Session.click("a");
        assertTrue(Host.runUntil(() -> StreamSteps.input().stream().anyMatch(m -> presses(m, LdMessage.KeyEvent.LD_A)),
                Duration.ofSeconds(5)));

        // the shortcut grid's last cell adds one: pick its keys (tagged with their codes), save, name it
        Session.view(R.id.shortcutView).performClick();
        StreamSteps.draw();
        // the add cell is the last of the grid, which scrolls inside the panel
        androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView) Session.view(R.id.rcy_user_key);
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        StreamSteps.draw();
        ((View) Session.view(R.id.iv_icon).getParent().getParent()).performClick();
        Host.run(Duration.ofMillis(400));
        popup(preview).findViewWithTag(String.valueOf(LdMessage.KeyEvent.LD_LCONTROL.getNumber())).performClick();
        popup(preview).findViewWithTag(String.valueOf(LdMessage.KeyEvent.LD_C.getNumber())).performClick();
        popup(preview).findViewById(R.id.tv_save).performClick();
        Host.run(Duration.ofMillis(400));
        ((android.widget.EditText) popup(preview).findViewById(R.id.tv_content)).setText("Copy it");
        popup(preview).findViewById(R.id.tv_confirm).performClick();
        Host.run(Duration.ofMillis(400));

        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        StreamSteps.draw();
        StreamSteps.tile("Copy it").performClick();
        assertTrue(Host.runUntil(() -> StreamSteps.input().stream().anyMatch(m -> presses(m, LdMessage.KeyEvent.LD_CTRL)
                && presses(m, LdMessage.KeyEvent.LD_C)), Duration.ofSeconds(5)));
    }

    @Test
    public void theSwitchListPlaysAnotherPlayerOfTheComputer() {
        PreviewActivity preview = desktop();

        StreamSteps.tap(Session.view(R.id.btn_windows_switch));
        assertTrue(Host.runUntil(() -> Session.find(preview.getString(R.string.quick_switch_list)) != null, Duration.ofSeconds(5)));
        Session.click(preview.getString(R.string.quick_switch_list));
        assertTrue(Screen.texts().toString(), Host.runUntil(() -> Session.find("1 Player 0") != null, Duration.ofSeconds(5)));
        StreamSteps.tile("1 Player 0").performClick();

        assertTrue(Host.runUntil(() -> preview.pageView.player.playerIndex == 0
                && preview.pageView.videoContainer.videoWidth > 0, Duration.ofSeconds(10)));
    }

    @Test
    public void theSwitchBarsPreviousPlaysThePlayerBeforeAndNextTheOneAfter() {
        PreviewActivity preview = desktop();
        java.util.List<com.prinono.cloud.core.device.Player> players = preview.pageView.getSwitchPlayers();
        assertTrue("three to step through", players.size() >= 3);
        int at = players.indexOf(preview.pageView.player);

        StreamSteps.tap(Session.view(R.id.btn_windows_switch));
        assertTrue(Host.runUntil(() -> Session.find(preview.getString(R.string.quick_switch_pre)) != null, Duration.ofSeconds(5)));
        Session.click(preview.getString(R.string.quick_switch_pre));
        com.prinono.cloud.core.device.Player before = players.get((at + players.size() - 1) % players.size());
        assertTrue(Host.runUntil(() -> preview.pageView.player == before, Duration.ofSeconds(10)));

        // the bar stays over the new player's page
        Session.click(preview.getString(R.string.quick_switch_next));
        assertTrue(Host.runUntil(() -> preview.pageView.player == players.get(at), Duration.ofSeconds(10)));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-xlarge-land-mdpi")
    public void onASquareTabletTheTopSlideShowsThePlayersAndOneTapSwitches() {
        PreviewActivity preview = preview();
        View top = preview.pageView.slideFromTopHelper.topTouchArea;

        // a finger drags the top band down: the thumbnail page slides over the video
        long now = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            top.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, action, 10, 5 + i * 60, 0));
        }
        // a second touch while it settles stops it midway: the thumbnail page is not reached yet
        top.dispatchTouchEvent(MotionEvent.obtain(now + 200, now + 200, MotionEvent.ACTION_DOWN, 10, 5, 0));
        assertEquals(1, preview.pageView.slideFromTopHelper.slideLayout.getCurItem());
        for (int i = 1; i <= 3; i++) {
            int action = i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            top.dispatchTouchEvent(MotionEvent.obtain(now + 200, now + 200 + i * 16, action, 10, 5 + i * 60, 0));
        }
        // (the code streams no thumbnail of a Windows host's players: the grid shows them still)
        assertTrue(Host.runUntil(() -> preview.pageView.slideFromTopHelper.slideLayout.getCurItem() == 0, Duration.ofSeconds(5)));
        StreamSteps.tile("Player 1").performClick();

        assertTrue(Host.runUntil(() -> preview.pageView.player.playerIndex == 1
                && preview.pageView.videoContainer.videoWidth > 0, Duration.ofSeconds(10)));
    }

    @Test
    public void aFreeQualitySetsTheBitrateAndAVipOneAsksToPay() {
        PreviewActivity preview = preview();
        StandInPc pc = StreamSteps.pc(preview.deviceId);

        tool(preview, R.string.bitrate_adjustment);
        chip(1);
        assertTrue(Host.runUntil(() -> !StreamSteps.sent(pc, LdMessage.Msg.Type.SetVideoConfigReq).isEmpty(), Duration.ofSeconds(5)));
        int sent = StreamSteps.sent(pc, LdMessage.Msg.Type.SetVideoConfigReq).size();

        chip(3);
        // a level above the free one opens the pay dialog and keeps the bitrate
        assertTrue(Host.runUntil(() -> Session.view(R.id.tv_pay) != null, Duration.ofSeconds(5)));
        assertEquals(sent, StreamSteps.sent(pc, LdMessage.Msg.Type.SetVideoConfigReq).size());
    }

    /** From the devices tab's game button, the game list's launch button: the PC game's view, playing. */
    private static GamePreviewView game(Activity main) {
        ((TabLayout) main.findViewById(com.ld.mian.R.id.tab_layout)).getTabAt(1).select();
        android.view.ViewGroup games = (android.view.ViewGroup) Session.view(R.id.floating_container);
        assertTrue(Host.runUntil(() -> games.getChildCount() > 0 && games.getChildAt(0).isShown(), Duration.ofSeconds(15)));
        StreamSteps.tap(games.getChildAt(0));
        assertTrue(Host.runUntil(() -> Session.find("Racer") != null, Duration.ofSeconds(10)));
        ((View) Session.find("Racer").getParent().getParent()).findViewById(R.id.launch).performClick();
        assertTrue(Host.runUntil(() -> Host.top() instanceof PreviewActivity && ((PreviewActivity) Host.top()).pageView.isGameLayerShown()
                && ((PreviewActivity) Host.top()).pageView.gamePreviewView.streamStarted, Duration.ofSeconds(15)));
        return ((PreviewActivity) Host.top()).pageView.gamePreviewView;
    }

    @Test
    public void aLockedPcAsksForItsPasswordAndTheRightOneUnlocksItAndTheMovedFloatingButtonStays() {
        Activity main = StreamSteps.loginToHome(PHONE, "Player 0");
        GamePreviewView game = game(main);
        StandInPc pc = StreamSteps.pc(game.gamePlayer.deviceId);
        pc.password = "secret";
        pc.unlockKey = "unlock-key";

        pc.logOff();
        assertTrue(Host.runUntil(() -> game.lockView.isShown(), Duration.ofSeconds(5)));
        // one tap: the PC wants the password, the dialog asks for it
        Session.view(R.id.tv_unlock).performClick();
        assertTrue(Host.runUntil(() -> Session.view(R.id.tv_tips) != null, Duration.ofSeconds(5)));
        ((android.widget.EditText) Session.view(R.id.et_password)).setText("secret");
        Session.view(R.id.tv_confirm).performClick();

        assertTrue(Host.runUntil(() -> !game.lockView.isShown() && !pc.loggedOff, Duration.ofSeconds(5)));

        // the floating button, dragged, is in the same place when the game opens again
        View button = game.quickFloatingView.icon;
        float y0 = game.quickFloatingView.getY();
        long now = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            button.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, action, 300 - i * 30, 300 + i * 40, 0));
        }
        float x = game.quickFloatingView.getX();
        float y = game.quickFloatingView.getY();
        assertTrue(y > y0);
        Host.top().finish();
        assertTrue(Host.runUntil(() -> Host.top() == main, Duration.ofSeconds(5)));
        GamePreviewView again = game(main);
        assertEquals(x, again.quickFloatingView.getX(), 1);
        assertEquals(y, again.quickFloatingView.getY(), 1);
    }

    @Test
    public void aComputerWithoutRightsStaysBehindItsCipherDialogWhenTheAppComesBackAndPlaysOnTheCipher() {
        Activity main = StreamSteps.loginToHome(PHONE, "Player 0");
        ((TabLayout) main.findViewById(com.ld.mian.R.id.tab_layout)).getTabAt(1).select();
        assertTrue(Host.runUntil(() -> Screen.shows("Desk PC"), Duration.ofSeconds(10)));
        StreamSteps.draw();
        // as a computer a room shares without rights: the page asks for its cipher first
        app.pelbelix.PelbeLixSession session = app.container.AppContainer.getInstance().getDeviceManager().getSession(deskPc);
        session.visible = false;
        try {
            StreamSteps.tile("Desk PC").performClick();
            assertTrue(Host.runUntil(() -> Session.view(R.id.et_input) != null, Duration.ofSeconds(10)));
            PreviewActivity preview = (PreviewActivity) Host.top();
            preview.pageView.onPause();
            preview.pageView.onResume();
            Host.run(Duration.ofMillis(500));
            assertFalse(preview.pageView.videoStarted);

            ((android.widget.EditText) Session.view(R.id.et_input)).setText("cipher");
            Session.view(R.id.tv_confirm).performClick();
            assertTrue(Host.runUntil(() -> preview.pageView.videoContainer.videoWidth > 0, Duration.ofSeconds(10)));
        } finally {
            session.visible = true;
        }
    }
}
