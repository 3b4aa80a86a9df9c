package mine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.activity.ComponentActivity;
import androidx.core.content.FileProvider;

import com.bralavan.connect.main.MainActivity;
import com.ld.mine.databinding.ActGameLayoutBinding;
import com.ld.mine.fragment.ActGameFragment;
import com.ld.mine.fragment.TabMineFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;

import host.Host;
import host.Session;
import loopback.BusinessService;
import loopback.UserService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The event game: an event published on the server shows its entry on the mine tab; its page
 * shows the game and the user's rank; the user downloads and installs the game, picks a
 * screenshot from the gallery and hands it in: it is uploaded and the server ranks the user.
 */
@RunWith(RobolectricTestRunner.class)
public class EventGameTest {
    private static final Duration WAIT = Duration.ofSeconds(10);
    private static final String GAME = "com.example.racer";

    @Test
    public void theEventGameFromTheMineTabTakesTheScreenshot() throws Exception {
        openEventPage(UserService.gameEvent(Host.server().baseUrl, 7, "Racer", GAME));
        Activity page = Host.top();
        ActGameLayoutBinding game = Session.fragment(ActGameFragment.class).getBinding();
        assertEquals("Racer", game.gameName.getText().toString());
        assertEquals("Your rank: 0", game.rankDesc.getText().toString());

        // "download now" opens the game's page outside the app; the user installs it there
        game.openGame.performClick();
        Host.run(Duration.ofMillis(200));
        assertEquals(Host.server().baseUrl + "download/" + GAME + ".apk", Host.OUTSIDE.get(Host.OUTSIDE.size() - 1).getDataString());
        PackageInfo installed = new PackageInfo();
        installed.packageName = GAME;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = GAME;
        shadowOf(page.getPackageManager()).installPackage(installed);

        // the screenshot, picked in the gallery (which serves it) after the storage notice
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "racer.png");
        game.uploadAdd.performClick();
        Session.view(com.ld.playstream.R.id.tv_confirm).performClick();
        Host.run(Duration.ofMillis(200));
        ShadowActivity.IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull("gallery", gallery);
        Uri picked = FileProvider.getUriForFile(page, page.getPackageName() + ".utilcode.fileprovider", shot);
        shadowOf(page.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(BusinessService.PICTURE));
        ((ComponentActivity) page).getActivityResultRegistry().dispatchResult(gallery.requestCode, Activity.RESULT_OK,
                new Intent().setData(picked));
        assertTrue("picked", Host.runUntil(() -> Session.fragment(ActGameFragment.class).uploadPath != null, WAIT));

        // hand it in: uploaded, then taken by the server, which ranks the user
        game.submit.performClick();
        Host.run(Duration.ofMillis(300));
        Session.view(com.ld.playstream.R.id.tv_confirm).performClick();
        assertTrue("handed in", Host.runUntil(() -> !Host.server().users.gameEntries.isEmpty(), WAIT));
        JsonObject entry = Host.server().users.gameEntries.get(0);
        assertEquals("7", entry.get("activityid").getAsString());
        assertEquals(GAME, entry.get("packagename").getAsString());
        String path = entry.get("path").getAsString();
        assertArrayEquals(BusinessService.PICTURE, Host.server().file(path.substring(Host.server().baseUrl.length())));
        assertEquals(1, Host.server().users.rankOf(Host.server().accounts.userByPhone("13910000002").uid));
        assertTrue("success dialog", Host.runUntil(() -> Session.view(com.ld.playstream.R.id.tv_confirm) != null, WAIT));
        Session.view(com.ld.playstream.R.id.tv_confirm).performClick();
        assertTrue("page closed", Host.runUntil(page::isFinishing, WAIT));
    }

    @Test
    public void anEventGameFromTheMarketOpensTheGamesMarketPage() {
        JsonObject event = UserService.gameEvent(Host.server().baseUrl, 8, "Racer", GAME);
        event.getAsJsonObject("gameinfo").addProperty("jumptype", 3);
        openEventPage(event);

        // "download now" opens the game's page in the app market
        Session.fragment(ActGameFragment.class).getBinding().openGame.performClick();
        Host.run(Duration.ofMillis(200));
        assertEquals("market://details?id=" + GAME, Host.OUTSIDE.get(Host.OUTSIDE.size() - 1).getDataString());
    }

    /** Logs in; the mine tab's event entry → the event game's page. */
    private static void openEventPage(JsonObject event) {
        Host.server().users.event = event;
        MainActivity main = (MainActivity) Session.login("13910000002");
        main.selectTab(3);
        assertTrue("entry", Host.runUntil(() -> Session.fragment(TabMineFragment.class) != null
                && Session.fragment(TabMineFragment.class).getBinding().actEnterContainer.isShown(), WAIT));
        Session.fragment(TabMineFragment.class).getBinding().actEnterContainer.performClick();
        assertTrue("page", Host.runUntil(() -> Session.fragment(ActGameFragment.class) != null
                && Session.fragment(ActGameFragment.class).getView() != null, WAIT));
    }
}
