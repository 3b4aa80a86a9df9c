package stream;

import android.app.Activity;
import android.view.KeyEvent;

import com.bralavan.wujienetlib.WJBusinessMessage;
import com.bralavan.wujienetlib.WJVideoFrame;
import com.brinonex.protobuf.proto.LdServerSDK;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.account.AccountManager;
import com.prinono.cloud.core.control.stream.chatroom.ChatRoomManager;
import com.prinono.cloud.core.sdk.avplay.MediaPlayer;
import com.prinono.cloud.core.sdk.avplay.model.PlaybackOwner;
import com.prinono.cloud.view.dialog.TransActivity;
import com.prinono.cloud.view.preview.PreviewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.elriro.SleepMode;
import app.input2.YuvRecorder;
import host.Host;
import host.Screen;
import host.Session;
import loopback.AccountServer;
import shadows.StandInPc;
import shadows.WjStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The stream SDK's login and device link, live thumbnails, full-screen video, its errors and lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class StreamJobsTest {
    private static final String PHONE = "13600000005";

    @BeforeClass
    public static void server() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Host.startServer();
    }

    @Test
    public void sdkLogsInWithTheProofAndTheDeviceAnswersItsCommands() {
        StreamSteps.loginToHome(PHONE, "Player 0");

        // the SDK logged in with the token rcmnq/getProof issued for this user
        assertTrue(WjStandIn.isLoggedIn());
        assertTrue(Host.server().stream.proofs.containsValue(WjStandIn.token));
        // the device link is up and the PC answered the player list the grid shows
        StandInPc pc = WjStandIn.LINKS.values().iterator().next();
        assertTrue(StreamSteps.commands(pc).stream().anyMatch(c -> c.startsWith("list3")));
        assertTrue(Screen.shows("Player 1"));
    }

    @Test
    public void aThumbnailStartsAndItsFrameReachesTheRenderer() {
        StreamSteps.loginToHome(PHONE, "Player 0");

        assertTrue("a stream subscribed", Host.runUntil(() -> WjStandIn.SUBSCRIPTIONS.values().stream()
                .anyMatch(s -> s.frameCount > 0), Duration.ofSeconds(10)));
        // the tile's render view is marked loaded once a frame reached its renderer
        assertTrue(Host.runUntil(() -> StreamSteps.tagged(StreamSteps.tile("Player 0"),
                com.ld.playstream.R.id.item_status, 0) != null, Duration.ofSeconds(10)));
    }

    @Test
    public void aPlayerThatDiedShowsItsErrorText() {
        StreamSteps.loginToHome(PHONE, "Player 1");
        // the player is closed on the PC after the grid listed it
        StandInPc pc = WjStandIn.LINKS.values().iterator().next();
        pc.players.get(1).setStatus(LdMessage.Emulator.Status.Emu_Close);

        StreamSteps.openPreview("Player 1");

        String text = Host.app().getString(com.ld.playstream.R.string.load_fail) + "(22009)";
        assertTrue(Screen.texts().toString(), Host.runUntil(() -> Screen.shows(text), Duration.ofSeconds(10)));
        pc.players.get(1).setStatus(LdMessage.Emulator.Status.Emu_Open);
    }

    @Test
    public void backFromTheFullScreenStopsItsStream() {
        StreamSteps.loginToHome(PHONE, "Player 0");
        PreviewActivity preview = StreamSteps.openPreview("Player 0");
        assertTrue(Host.runUntil(() -> preview.pageView.videoContainer.videoWidth > 0, Duration.ofSeconds(10)));
        java.util.Set<String> fullStreams = streams();

        preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertTrue(Host.runUntil(() -> !(Host.top() instanceof PreviewActivity), Duration.ofSeconds(5)));
        // the full-screen stream goes and the grid's thumbnail plays again
        assertTrue(Host.runUntil(() -> !streams().isEmpty() && java.util.Collections.disjoint(streams(), fullStreams),
                Duration.ofSeconds(10)));
    }

    @Test
    public void inTheBackgroundTheStreamsPauseAndStopAfter15Seconds() {
        StreamSteps.loginToHome(PHONE, "Player 0");
        assertTrue(Host.runUntil(() -> WjStandIn.SUBSCRIPTIONS.values().stream().anyMatch(s -> s.frameCount > 0),
                Duration.ofSeconds(10)));

        Host.toBackground();
        Host.run(Duration.ofSeconds(14));
        assertFalse(WjStandIn.SUBSCRIPTIONS.isEmpty());
        assertTrue(WjStandIn.SUBSCRIPTIONS.values().stream().allMatch(s -> s.paused));
        Host.run(Duration.ofSeconds(2));
        assertTrue(WjStandIn.SUBSCRIPTIONS.isEmpty());
    }

    @Test
    public void anIdleAppSleepsBehindTheWakeUpScreen() {
        StreamSteps.loginToHome(PHONE, "Player 0");
        long idleLimit = SleepMode.IDLE_TIMEOUT_MS;
        SleepMode.IDLE_TIMEOUT_MS = 1000; // ten minutes on a device
        try {
            assertTrue(Host.runUntil(() -> Host.top() instanceof TransActivity, Duration.ofSeconds(10)));
        } finally {
            SleepMode.IDLE_TIMEOUT_MS = idleLimit;
        }
        Host.top().findViewById(com.ld.playstream.R.id.trans_close).performClick();
        assertTrue(Host.runUntil(() -> !(Host.top() instanceof TransActivity), Duration.ofSeconds(5)));
    }

    @Test
    public void aRecordingStoppedRightAfterItsCloseKeepsItsFrameAndClosesTheFile() throws Exception {
        YuvRecorder.startThread();
        YuvRecorder.openFile("recording");
        java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
        YuvRecorder.handler.post(() -> { // the recorder is still writing an earlier frame
            try { busy.await(); } catch (InterruptedException ignored) { }
        });
        WJVideoFrame frame = new WJVideoFrame();
        for (int i = 0; i < 3; i++) {
            frame.byteBuffers[i] = java.nio.ByteBuffer.wrap(new byte[100]);
        }
        YuvRecorder.writeFrame(frame);
        YuvRecorder.closeFile();
        YuvRecorder.stopThread();
        busy.countDown();
        YuvRecorder.thread.join(5000);
        assertEquals(300, new java.io.File(YuvRecorder.filePath).length());
        assertFalse(YuvRecorder.fileChannel.isOpen());
    }

    @Test
    public void aTileHandsItsPlaybackToTheFullScreen() {
        StreamSteps.loginToHome(PHONE, "Player 0");
        MediaPlayer player = MediaPlayer.getInstance();
        assertEquals(PlaybackOwner.SMALL, player.activeOwner);

        PreviewActivity preview = StreamSteps.openPreview("Player 0");
        assertTrue(Host.runUntil(() -> player.activeOwner == PlaybackOwner.FULL
                && preview.pageView.videoContainer.videoWidth > 0, Duration.ofSeconds(10)));
        // the grid yielded instead of pausing: the full screen may replay the tile's last picture
        assertTrue(player.getCurrentSession().currentRequest.allowReplay2);
    }

    @Test
    public void theQualityReportShowsTheStreamsStats() {
        StreamSteps.loginToHome(PHONE, "Player 0");
        PreviewActivity preview = StreamSteps.openPreview("Player 0");
        assertTrue(Host.runUntil(() -> preview.pageView.videoContainer.videoWidth > 0, Duration.ofSeconds(10)));

        StreamSteps.tap(Session.view(com.ld.playstream.R.id.btn_debug));
        String source = preview.getString(com.ld.playstream.R.string.video_source)
                + WjStandIn.FRAME_WIDTH + "x" + WjStandIn.FRAME_HEIGHT + "/H264";
        assertTrue(Screen.texts().toString(), Host.runUntil(() -> Screen.shows(source), Duration.ofSeconds(5)));
    }

    @Test
    public void aBusinessPushOfTheStreamServerReachesTheAccount() {
        StreamSteps.loginToHome(PHONE, "Player 0");
        WJBusinessMessage push = new WJBusinessMessage();
        push.messageType = LdServerSDK.TBusinessType.BT_UNDOCK_PUSH.getNumber();
        push.seq = 1;
        push.content = LdServerSDK.UndockPush.newBuilder().setChangeType(2).setResiduetime(3600).build().toByteArray();
        WjStandIn.post(0, cb -> cb.onBusinessMsg(push));

        // the device is frozen: the account logs out and says so
        String frozen = Host.app().getString(com.ld.playstream.R.string.phone_has_been_frozen);
        assertTrue(Host.runUntil(() -> Screen.shows(frozen), Duration.ofSeconds(10)));
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void aRoomMembersVoiceIsPulled() {
        AccountServer accounts = Host.server().accounts;
        AccountServer.User user;
        synchronized (accounts) {
            user = accounts.newUser("13600000015");
            user.isrealname = 1;
            user.realname = "Test User";
        }
        JsonObject name = new JsonObject();
        name.addProperty("wjroomname", "Voice room");
        long room = Host.server().rooms.createRoom(user.uid, name).getAsJsonObject("data").get("wjroomid").getAsLong();
        Activity main = Session.login("13600000015");
        ((TabLayout) main.findViewById(com.ld.mian.R.id.tab_layout)).getTabAt(2).select();
        assertTrue(Host.runUntil(() -> Session.find("Voice room") != null, Duration.ofSeconds(10)));
        android.view.View row = Session.find("Voice room");
        while (!row.hasOnClickListeners()) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        assertTrue(Host.runUntil(() -> ChatRoomManager.getInstance().isInRoom(), Duration.ofSeconds(10)));

        // another member's phone publishes its voice in the room: the app pulls it
        WjStandIn.Stream voice = WjStandIn.openStream(424242L, LdMessage.LayoutType.LayoutType_1,
                java.util.List.of(0), java.util.List.of());
        Host.server().gateway.publishVoice(room, "another", 424242L, Long.parseLong(voice.id));
        assertTrue(Host.runUntil(() -> WjStandIn.SUBSCRIPTIONS.values().stream().anyMatch(s -> s.stream == voice),
                Duration.ofSeconds(10)));
    }

    private static java.util.Set<String> streams() {
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (WjStandIn.Subscription sub : WjStandIn.SUBSCRIPTIONS.values()) {
            ids.add(sub.stream.id);
        }
        return ids;
    }
}
