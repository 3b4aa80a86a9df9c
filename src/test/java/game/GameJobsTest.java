package game;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;
import com.prinono.cloud.view.game.GamePreviewView;
import com.prinono.cloud.view.game.interactionview.KeyConfigMenuView;
import com.prinono.cloud.view.game.interactionview.KeyControlView;
import com.prinono.cloud.view.game.keywidget.ViewVirtualKey;
import com.prinono.cloud.view.preview.PreviewActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import host.Host;
import host.Session;
import loopback.GameKeyService;
import shadows.StandInPc;
import shadows.WjStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The game view over a game of the stand-in PC, its key maps and the keyboard, mouse and
 * gamepad input it sends to the PC (read back from what the stand-in stream received). The
 * game's own map of the server's download shows at the first open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GameJobsTest {
    private static final Duration WAIT = Duration.ofSeconds(15);
    private static final int GAME_ID = StandInPc.GAME_INDEX;

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
        Host.server().gameKeys.setArchive(archiveWithGameMap());
    }

    /** The server's key-map archive with a built-in keyboard map of the game (SPACE, F, a scroll key and a mouse-direction wheel). */
    static byte[] archiveWithGameMap() throws Exception {
        JsonObject map = GameKeyService.config("game_" + GAME_ID + "_keys", "Game keys", 0);
        map.getAsJsonArray("keyList").add(GameKeyService.key(LdMessage.KeyEvent.LD_SPACE.getNumber(), "SPACE", 1, 0.85f, 0.60f, 0.15f, 1f));
        map.getAsJsonArray("keyList").add(GameKeyService.key(LdMessage.KeyEvent.LD_F.getNumber(), "F", 1, 0.70f, 0.80f, 0.12f, 1f));
        map.getAsJsonArray("keyList").add(GameKeyService.key(LdMessage.KeyEvent.LD_SCROLL_UP.getNumber(), "SCROLL", 18, 0.15f, 0.30f, 0.25f, 0.5f));
        map.getAsJsonArray("keyList").add(GameKeyService.key(LdMessage.KeyEvent.LD_DIRECT_WHEEL.getNumber(), "WHEEL", 4, 0.15f, 0.75f, 0.25f, 1f));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(GameKeyService.buildDefaultArchive()));
             ZipOutputStream zip = new ZipOutputStream(out)) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                GameKeyService.put(zip, entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            GameKeyService.put(zip, GAME_ID + "/game_keys.json", new Gson().toJson(map));
        }
        return out.toByteArray();
    }

    @Test
    public void theGamesOwnMapOfTheDownloadShowsAtFirstOpen() {
        Session.login("13990000001");
        GamePreviewView game = openGame();

        // the maps arrive after the game opened; the game's map shows without a pick or a reopen
        assertNotNull(key(game, LdMessage.KeyEvent.LD_F.getNumber()));
        assertEquals("Game keys", GameConfigManager.getInstance().getActiveConfig().configName);
    }

    @Test
    public void aKeyOfTheLoadedMapSendsItsEvent() {
        GamePreviewView game = gameView("13900000101");
        ViewVirtualKey space = key(game, LdMessage.KeyEvent.LD_SPACE.getNumber());
        clearSent();

        // the map's keys release themselves (autoUp) about 70 ms after the press
        press(space, MotionEvent.ACTION_DOWN);
        press(space, MotionEvent.ACTION_UP);
        int spaceKey = LdMessage.KeyEvent.LD_SPACE.getNumber();
        assertTrue("SPACE down and up reached the PC", Host.runUntil(() -> {
            List<Boolean> downs = sent().stream().filter(m -> m.getType() == LdMessage.Msg.Type.VirtualKeyEventReqEx)
                    .map(m -> isDown(m.getVirtualKeyEventReqEx(), spaceKey)).collect(Collectors.toList());
            return downs.contains(true) && downs.subList(downs.indexOf(true), downs.size()).contains(false);
        }, WAIT));
    }

    @Test
    public void aKeyboardKeySendsItsPressThenItsRelease() {
        gameView("15040000001");
        clearSent();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Host.top().dispatchKeyEvent(new KeyEvent(now, now, action, KeyEvent.KEYCODE_T, 0, 0, 0, 0, 0, InputDevice.SOURCE_KEYBOARD));
        }

        int t = LdMessage.KeyEvent.LD_T.getNumber();
        Host.run(Duration.ofSeconds(1));
        List<Boolean> downs = sent().stream().filter(m -> m.getType() == LdMessage.Msg.Type.VirtualKeyEventReqEx)
                .map(m -> isDown(m.getVirtualKeyEventReqEx(), t)).collect(Collectors.toList());
        assertEquals("T held, then released", List.of(true, false), downs);
    }

    @Test
    public void anEditedMapIsSavedAndLoadsAgain() {
        GamePreviewView game = gameView("13900000102");
        KeyControlView keys = game.binding.interactionView.getBinding().keyControlView;
        GameKeyConfig loaded = GameConfigManager.getInstance().getActiveConfig();

        // the map's edit button, a new "A" key, then close, which saves the edited map
        mapRow(game).findViewById(com.ld.playstream.R.id.edit_btn).performClick();
        assertTrue(keys.isEditing());
        keys.getBinding().keyControlEditView.binding.addKey.performClick();
        keys.getBinding().keyControlEditView.binding.close.performClick();
        GameKeyConfig saved = GameConfigManager.getInstance().getActiveConfig();
        assertEquals(loaded.keyList.size() + 1, saved.keyList.size());
        File file = new File(GameConfigManager.GAME_CONFIG_EX_DIR_PATH + GAME_ID, saved.configName);
        assertTrue("saved under pc_game_config_ex/<game>/", Host.runUntil(file::isFile, WAIT));

        // the game opened again loads the saved map
        Host.top().finish();
        Host.runUntil(() -> !(Host.top() instanceof PreviewActivity), WAIT);
        game = openGame();
        GameKeyConfig again = GameConfigManager.getInstance().getActiveConfig();
        assertEquals(saved.keyConfigId, again.keyConfigId);
        assertNotNull(key(game, LdMessage.KeyEvent.LD_A.getNumber()));
    }

    @Test
    public void aMouseMoveSendsItsEvent() {
        gameView("13900000103");
        clearSent();
        long now = SystemClock.uptimeMillis();
        MotionEvent move = MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 200f, 120f, 0);
        move.setSource(InputDevice.SOURCE_MOUSE);
        Host.top().dispatchGenericMotionEvent(move);

        assertTrue("the move reached the PC", Host.runUntil(() -> has(m -> m.getType() == LdMessage.Msg.Type.VirtualKeyEventReqEx
                && m.getVirtualKeyEventReqEx().getPosX() > 0), WAIT));
    }

    @Test
    public void theKeyMapMenuClosesWithItsCloseButton() {
        Session.login("13985000021");
        GamePreviewView game = openGame();
        KeyConfigMenuView menu = game.binding.interactionView.getBinding().keyConfigMenuView;
        mapRow(game);

        // the game view's select-window overlay has a close button of the same id: the menu keeps its own
        assertTrue(menu.binding.closeButton.isShown());
        menu.binding.closeButton.performClick();
        assertFalse(menu.isMenuShown());
    }

    @Test
    public void aGamepadPressSendsThePadState() {
        gameView("13900000104");
        clearSent();
        long now = SystemClock.uptimeMillis();
        KeyEvent a = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, 0, 0, 0, 0, InputDevice.SOURCE_GAMEPAD);
        Host.top().dispatchKeyEvent(a);

        int bitA = LdMessage.PadButtonsValue.XINPUT_GAMEPAD_A.getNumber();
        assertTrue("the pad state reached the PC", Host.runUntil(() -> has(m -> m.getType() == LdMessage.Msg.Type.VirtualPadKeyEventReq
                && (m.getVirtualPadKeyEventReq().getWButtons() & bitA) != 0), WAIT));
    }

    @Test
    @Config(qualifiers = "w1180dp-h820dp-xlarge-land-xhdpi")
    public void onATabletTheKeyGuideEndsWithItsDoneButtonNotUnderThePagesBar() {
        // a new install: the guide shows once per map per install (the JVM keeps the store of earlier tests)
        shadows.ShadowMMKV.reset();
        Session.login("13720000001");
        View guide = openGame().binding.interactionView.getBinding().gameKeyGuideView;
        if (!Host.runUntil(guide::isShown, WAIT)) {
            // the map of the first download shows without its guide: the guide comes at the next open
            Host.top().finish();
            Host.runUntil(() -> !(Host.top() instanceof PreviewActivity), WAIT);
            guide = openGame().binding.interactionView.getBinding().gameKeyGuideView;
        }
        assertTrue(Host.runUntil(guide::isShown, WAIT));
        View done = guide.findViewById(com.ld.playstream.R.id.finish_button);
        for (int page = 0; page < 3 && !done.isShown(); page++) {
            tapOnScreen(guide.findViewById(com.ld.playstream.R.id.next_button));
        }

        tapOnScreen(done);

        assertFalse(guide.isShown());
    }

    @Test
    public void aGameDeletedFromTheGameListLeavesIt() {
        Session.login("13900000106");
        StandInPc pc = WjStandIn.pc(String.valueOf(Host.server().devices.account(Host.server().accounts.userByPhone("13900000106").uid)
                .devices.values().iterator().next().pcid));
        ((TabLayout) Host.top().findViewById(com.ld.mian.R.id.tab_layout)).getTabAt(1).select();
        assertTrue("the PC's games are listed", Host.runUntil(() -> gameButton() != null, WAIT));
        press(gameButton(), MotionEvent.ACTION_DOWN);
        press(gameButton(), MotionEvent.ACTION_UP);
        assertTrue("the game list shows the added game", Host.runUntil(() -> Session.find("Chess") != null, WAIT));

        // a long press on the added game, its delete entry, then OK
        View row = Session.find("Chess");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        Host.run(Duration.ofMillis(300));
        Session.click(Host.top().getString(com.ld.playstream.R.string.delete));
        Host.run(Duration.ofMillis(300));
        Session.click(Host.top().getString(com.ld.playstream.R.string.sure));

        assertTrue("the PC dropped it", Host.runUntil(() -> !pc.games.containsKey(StandInPc.ADDED_GAME_INDEX), WAIT));
        assertTrue("the list no longer shows it", Host.runUntil(() -> Session.find("Chess") == null, WAIT));
        // the other game still launches from the list
        ((View) Session.find("Racer").getParent().getParent()).findViewById(com.ld.playstream.R.id.launch).performClick();
        assertTrue(Host.runUntil(() -> gameViewOnTop() != null, WAIT));
    }

    @Test
    public void aMouseDirectionWheelLetGoIsNoLongerHeld() {
        GamePreviewView game = gameView("13900000107");
        ViewVirtualKey wheel = key(game, LdMessage.KeyEvent.LD_DIRECT_WHEEL.getNumber());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, action, wheel.getWidth(), wheel.getHeight() / 2f, 0));
        }
        Host.run(Duration.ofMillis(500));
        clearSent();

        // the next key the user types goes out without the wheel still held
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Host.top().dispatchKeyEvent(new KeyEvent(now, now, action, KeyEvent.KEYCODE_T, 0, 0, 0, 0, 0, InputDevice.SOURCE_KEYBOARD));
        }
        int wheelKey = LdMessage.KeyEvent.LD_DIRECT_WHEEL.getNumber();
        assertTrue("T went out", Host.runUntil(() -> has(m -> m.getType() == LdMessage.Msg.Type.VirtualKeyEventReqEx), WAIT));
        assertFalse(has(m -> m.getType() == LdMessage.Msg.Type.VirtualKeyEventReqEx && isDown(m.getVirtualKeyEventReqEx(), wheelKey)));
    }

    // ---- helpers

    /**
     * Logs in and opens the game of the account's PC (key and gamepad maps) from the game list;
     * the game's map shows once the built-in maps are fetched.
     */
    private static GamePreviewView gameView(String phone) {
        Session.login(phone);
        GamePreviewView game = openGame();
        assertTrue("the game's map is loaded", Host.runUntil(() -> GameConfigManager.getInstance().getActiveConfig() != null
                && "Game keys".equals(GameConfigManager.getInstance().getActiveConfig().configName), WAIT));
        return game;
    }

    /** Opens the key-map menu (the game view's key-map entry) and answers the row of the game's keyboard map. */
    private static View mapRow(GamePreviewView game) {
        KeyConfigMenuView menu = game.binding.interactionView.getBinding().keyConfigMenuView;
        menu.showMenu();
        RecyclerView rows = menu.binding.keyMouseRecyclerView;
        assertTrue("the game's map is listed", Host.runUntil(() -> rows.findViewHolderForAdapterPosition(0) != null, WAIT));
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Opens the game as a user does: the devices tab's game button (there once the PC has listed
     * its games), the game list, the game's launch button.
     */
    private static GamePreviewView openGame() {
        ((TabLayout) Host.top().findViewById(com.ld.mian.R.id.tab_layout)).getTabAt(1).select();
        assertTrue("the PC's games are listed", Host.runUntil(() -> gameButton() != null, WAIT));
        View button = gameButton();
        press(button, MotionEvent.ACTION_DOWN);
        press(button, MotionEvent.ACTION_UP);
        assertTrue("the game list shows the game", Host.runUntil(() -> Session.find("Racer") != null, WAIT));
        ((View) Session.find("Racer").getParent().getParent()).findViewById(com.ld.playstream.R.id.launch).performClick();
        assertTrue("the game view plays", Host.runUntil(() -> {
            GamePreviewView view = gameViewOnTop();
            return view != null && view.streamStarted && view.getParent() != null;
        }, WAIT));
        Host.run(Duration.ofSeconds(1));
        return gameViewOnTop();
    }

    private static GamePreviewView gameViewOnTop() {
        return Host.top() instanceof PreviewActivity ? ((PreviewActivity) Host.top()).pageView.gamePreviewView : null;
    }

    /** The devices tab's floating game button when it shows, or null. */
    private static View gameButton() {
        ViewGroup container = (ViewGroup) Session.view(com.ld.playstream.R.id.floating_container);
        return container != null && container.getChildCount() > 0 && container.getChildAt(0).isShown() ? container.getChildAt(0) : null;
    }

    /** The shown key view of the loaded map that sends keyCode. */
    private static ViewVirtualKey key(GamePreviewView game, int keyCode) {
        KeyControlView keys = game.binding.interactionView.getBinding().keyControlView;
        assertTrue("key " + keyCode + " shown", Host.runUntil(() -> findKey(keys, keyCode) != null, WAIT));
        return findKey(keys, keyCode);
    }

    private static ViewVirtualKey findKey(KeyControlView keys, int keyCode) {
        for (int i = 0; i < keys.getBinding().keyContainer.getChildCount(); i++) {
            View child = keys.getBinding().keyContainer.getChildAt(i);
            if (child instanceof ViewVirtualKey && ((ViewVirtualKey) child).getGameKey().keyCode == keyCode && child.isShown()) {
                return (ViewVirtualKey) child;
            }
        }
        return null;
    }

    private static void press(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        Host.run(Duration.ofMillis(100));
    }

    /** A finger's tap at the view's place on the screen: what lies on top there takes it. */
    private static void tapOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        Host.run(Duration.ofMillis(300));
    }

    private static boolean isDown(LdMessage.VirtualKeyEventReqEx req, int keyNumber) {
        int word = (keyNumber - 1) / 32;
        return req.getKeyEventsCount() > word && (req.getKeyEvents(word) & (1 << (keyNumber - 1) % 32)) != 0;
    }

    /** Whether a message the PC received since the last clearSent matches. */
    private static boolean has(Predicate<LdMessage.Msg> match) {
        return sent().stream().anyMatch(match);
    }

    private static void clearSent() {
        for (WjStandIn.Subscription sub : WjStandIn.SUBSCRIPTIONS.values()) {
            sub.extraData.clear();
        }
    }

    /** What the app sent the PC on its streams, in order. */
    private static List<LdMessage.Msg> sent() {
        List<LdMessage.Msg> out = new ArrayList<>();
        for (WjStandIn.Subscription sub : WjStandIn.SUBSCRIPTIONS.values()) {
            for (byte[] data : sub.extraData) {
                try {
                    out.add(LdMessage.Msg.parseFrom(data));
                } catch (Exception notAMessage) {
                    // other extra data
                }
            }
        }
        return out;
    }

    @Test
    public void aScrollKeyLetGoInItsMiddleStopsScrolling() {
        GamePreviewView game = gameView("13900000105");
        ViewVirtualKey scroll = key(game, LdMessage.KeyEvent.LD_SCROLL_UP.getNumber());
        clearSent();

        // the finger goes down on the key's upper part (scroll up) and lifts in its middle
        long now = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, scroll.getWidth() / 2f, scroll.getHeight() * 0.1f, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, scroll.getWidth() / 2f, scroll.getHeight() * 0.5f, 0));

        int vertical = LdMessage.KeyEvent.LD_SCROLL_VERTICAL.getNumber();
        assertTrue("the scroll was held, then let go", Host.runUntil(() -> {
            List<Boolean> downs = sent().stream().filter(m -> m.getType() == LdMessage.Msg.Type.VirtualKeyEventReqEx)
                    .map(m -> isDown(m.getVirtualKeyEventReqEx(), vertical)).collect(Collectors.toList());
            return downs.contains(true) && !downs.get(downs.size() - 1);
        }, WAIT));
    }
}
