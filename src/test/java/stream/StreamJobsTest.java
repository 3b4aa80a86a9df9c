package stream;

import android.view.KeyEvent;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.view.preview.PreviewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import host.Host;
import host.Screen;
import shadows.StandInPc;
import shadows.WjStandIn;

import static org.junit.Assert.assertTrue;

/** Issue 5: the stream SDK's login and device link, live thumbnails, full-screen video, its errors and lifecycle. */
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

    private static java.util.Set<String> streams() {
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (WjStandIn.Subscription sub : WjStandIn.SUBSCRIPTIONS.values()) {
            ids.add(sub.stream.id);
        }
        return ids;
    }
}
