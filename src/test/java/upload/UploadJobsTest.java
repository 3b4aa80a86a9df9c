package upload;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.view.upload.adapter.FileExplorerAdapter;
import com.prinono.cloud.view.upload.select.FileExplorerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import app.container.AppContainer;
import app.upload2.SelectionItem;
import host.Host;
import host.Screen;
import host.Session;
import loopback.AccountServer;
import loopback.BusinessService;
import shadows.StandInPc;
import shadows.WjStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Files uploaded to the account's cloud storage and pushed to a player. */
@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest {

    @Test
    public void aPickedFileReachesTheStoreAndThePlayer() throws Exception {
        AccountServer.User user = user("13600000001");
        byte[] content = "notes for the phone".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(Environment.getExternalStorageDirectory(), "notes.txt").toPath(), content);
        Activity main = home("13600000001");
        StandInPc pc = WjStandIn.pc(String.valueOf(Host.server().devices.account(user.uid).devices.values().iterator().next().pcid));

        openFilePage(main);
        tapFile("notes.txt");
        Session.view(R.id.upload_file).performClick();

        // the object lands in the store under the content's MD5, the server records it, the page lists it
        assertTrue(Host.runUntil(() -> Host.server().objects.values().stream().anyMatch(o -> Arrays.equals(o, content))
                && !Host.server().business.filesOf(user.uid).isEmpty(), Duration.ofSeconds(20)));
        assertEquals("notes.txt", Host.server().business.filesOf(user.uid).get(0).fileName);
        assertTrue(Host.runUntil(() -> Session.view(R.id.uploaded_task_recycler) != null, Duration.ofSeconds(10)));
        View row = ((RecyclerView) Session.view(R.id.uploaded_task_recycler)).getChildAt(0);
        assertEquals("notes.txt", ((TextView) row.findViewById(R.id.task_name)).getText().toString());

        // the file's row → tick a phone → install: a FilePushReq with the file's URL, then "push success"
        tap(row);
        assertTrue(Host.runUntil(() -> Session.view(R.id.install_all_btn) != null, Duration.ofSeconds(5)));
        tap(((RecyclerView) Session.view(R.id.recyclerView)).getChildAt(0));
        Session.view(R.id.install_all_btn).performClick();
        assertTrue(Host.runUntil(() -> pc.received.stream().anyMatch(m -> m.getType() == LdMessage.Msg.Type.FilePushReq
                && m.getFilePushReq().getUrl().equals(Host.server().business.filesOf(user.uid).get(0).url)), Duration.ofSeconds(10)));
        assertTrue(Host.runUntil(() -> Screen.shows(main.getString(R.string.push_success)), Duration.ofSeconds(10)));
    }

    @Test
    public void aSixthFileAndOneBeyondThe4GiBSpaceAreNotTicked() throws Exception {
        AccountServer.User user = user("13600000002");
        BusinessService.CloudFile stored = stored(user, "00112233445566778899aabbccddeeff", "big.apk", 4L * 1024 * 1024 * 1024 - 100);
        for (String name : new String[]{"a1", "a2", "a3", "a4", "a5", "a6"}) {
            Files.write(new File(Environment.getExternalStorageDirectory(), name + ".txt").toPath(), new byte[10]);
        }
        Files.write(new File(Environment.getExternalStorageDirectory(), "b.txt").toPath(), new byte[200]);
        Activity main = home("13600000002");
        assertTrue(Host.runUntil(() -> AppContainer.getInstance().getUploadController().getTotalSize() == stored.size, Duration.ofSeconds(5)));
        openFilePage(main);

        // five files at most
        for (String name : new String[]{"a1", "a2", "a3", "a4", "a5", "a6"}) {
            tapFile(name + ".txt");
        }
        assertTrue(item("a5.txt").selected);
        assertFalse(item("a6.txt").selected);
        assertEquals(main.getString(R.string.upload_limit_tips, "5", main.getString(R.string.file)), ShadowToast.getTextOfLatestToast());

        // 100 bytes left: four ticked files (40 bytes) and one of 200 bytes do not fit
        tapFile("a1.txt");
        tapFile("b.txt");
        assertFalse(item("b.txt").selected);
        assertEquals(main.getString(R.string.space_is_not_enough), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAllAfterAPushPicksThePhonesNotYetPushed() throws Exception {
        AccountServer.User user = user("13600000005");
        BusinessService.CloudFile stored = stored(user, "0123456789abcdef0123456789abcdef", "both.txt", 10);
        Activity main = home("13600000005");
        assertTrue(Host.runUntil(() -> AppContainer.getInstance().getUploadController().getTotalSize() == stored.size, Duration.ofSeconds(5)));
        StandInPc pc = WjStandIn.pc(String.valueOf(Host.server().devices.account(user.uid).devices.values().iterator().next().pcid));

        // push to Player 0 first
        openUploadPage(main);
        assertTrue(Host.runUntil(() -> Session.view(R.id.uploaded_task_recycler) != null
                && ((RecyclerView) Session.view(R.id.uploaded_task_recycler)).getChildCount() > 0, Duration.ofSeconds(5)));
        tap(((RecyclerView) Session.view(R.id.uploaded_task_recycler)).getChildAt(0));
        assertTrue(Host.runUntil(() -> Session.view(R.id.install_all_btn) != null, Duration.ofSeconds(5)));
        tap(rowOf(find("Player 0")));
        Session.view(R.id.install_all_btn).performClick();
        assertTrue(Host.runUntil(() -> Screen.shows(main.getString(R.string.push_success)), Duration.ofSeconds(10)));

        // select all, install: Player 1, never pushed, gets the file
        Session.click(main.getString(R.string.select_all));
        Session.view(R.id.install_all_btn).performClick();
        assertTrue(Host.runUntil(() -> pc.received.stream().anyMatch(m -> m.getType() == LdMessage.Msg.Type.FilePushReq
                && m.getFilePushReq().getUniIndexEmuList().contains(1)), Duration.ofSeconds(10)));
    }

    // ---- helpers

    /** Logs in and waits for the home tab's phones and for the account's upload list to load. */
    static Activity home(String phone) {
        Activity main = Session.login(phone);
        assertTrue(Host.runUntil(() -> Screen.shows("Player 0")
                && AppContainer.getInstance().getUploadController().getUploadDir() != null, Duration.ofSeconds(20)));
        return main;
    }

    /** The player's bubble → upload. */
    static void openUploadPage(Activity main) {
        View tile = rowOf(find("Player 0"));
        View bubble = tile.findViewById(R.id.item_setting_big);
        tap(bubble != null && bubble.isShown() ? bubble : tile.findViewById(R.id.item_setting_small));
        tap(find(main.getString(R.string.upload_app)));
    }

    /** With storage read allowed: the player's bubble → upload → the upload page's "upload" → the file tab. */
    static void openFilePage(Activity main) {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        openUploadPage(main);
        assertTrue(Host.runUntil(() -> Screen.shows(main.getString(R.string.upload_app_file)), Duration.ofSeconds(5)));
        Session.click(main.getString(R.string.upload));
        assertTrue(Host.runUntil(() -> Host.top() instanceof FileExplorerActivity, Duration.ofSeconds(5)));
        ((TabLayout) Host.top().findViewById(R.id.tab)).getTabAt(2).select();
        Host.run(Duration.ofMillis(300));
    }

    /** The entry of the file tab's list with the name. */
    static SelectionItem item(String name) {
        for (SelectionItem item : ((FileExplorerAdapter) ((RecyclerView) Session.view(R.id.rcy_file)).getAdapter()).getData()) {
            if (item.file.name.equals(name)) {
                return item;
            }
        }
        throw new AssertionError(name + " is not in the file list");
    }

    /** Scrolls the file tab's list to the entry and taps its row. */
    static void tapFile(String name) {
        RecyclerView list = (RecyclerView) Session.view(R.id.rcy_file);
        int position = ((FileExplorerAdapter) list.getAdapter()).getData().indexOf(item(name));
        list.scrollToPosition(position);
        Host.run(Duration.ofMillis(100));
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** A file already in the user's cloud store, under the stand-in's URL for its name. */
    static BusinessService.CloudFile stored(AccountServer.User user, String md5, String name, long size) {
        BusinessService.CloudFile stored = new BusinessService.CloudFile();
        stored.id = Host.server().business.nextFileId++;
        stored.fileMd5 = md5;
        stored.fileName = name;
        stored.size = size;
        stored.url = Host.server().baseUrl + "rcmnq/" + name;
        Host.server().business.filesOf(user.uid).add(stored);
        return stored;
    }

    static AccountServer.User user(String phone) {
        AccountServer accounts = Host.server().accounts;
        synchronized (accounts) {
            AccountServer.User user = accounts.userByPhone(phone);
            return user != null ? user : accounts.newUser(phone);
        }
    }

    /** The shown text view drawn last whose text is or contains the text. */
    static TextView find(String text) {
        TextView found = null;
        for (View window : Screen.windows()) {
            TextView inWindow = find(window, text);
            found = inWindow != null ? inWindow : found;
        }
        assertNotNull("\"" + text + "\" is not on the screen: " + Screen.texts(), found);
        return found;
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        TextView found = view instanceof TextView && ((TextView) view).getText().toString().contains(text) ? (TextView) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView inChild = find(((ViewGroup) view).getChildAt(i), text);
                found = inChild != null ? inChild : found;
            }
        }
        return found;
    }

    /** Taps as a user does: the nearest view that takes the click. */
    static void tap(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.run(Duration.ofMillis(300));
    }

    static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void aFileAlreadyInTheStoreIsNotRecordedAgain() throws Exception {
        AccountServer.User user = user("13600000003");
        File picked = new File(Environment.getExternalStorageDirectory(), "kept.txt");
        Files.write(picked.toPath(), "already uploaded".getBytes(StandardCharsets.UTF_8));
        BusinessService.CloudFile stored = stored(user, com.prinono.cloud.core.channel.tcp.util.MD5Util.getFileMD5(picked), "kept.txt", picked.length());
        Activity main = home("13600000003");
        assertTrue(Host.runUntil(() -> AppContainer.getInstance().getUploadController().getTotalSize() == stored.size, Duration.ofSeconds(5)));

        // picking it again finds it in the list: the task ends, and the stored record keeps its URL
        openFilePage(main);
        tapFile("kept.txt");
        Session.view(R.id.upload_file).performClick();
        Host.run(Duration.ofSeconds(5));
        assertEquals(1, Host.server().business.filesOf(user.uid).size());
        assertEquals(Host.server().baseUrl + "rcmnq/kept.txt", Host.server().business.filesOf(user.uid).get(0).url);
    }
}
