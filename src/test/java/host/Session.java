package host;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavan.connect.main.MainActivity;
import com.bralavan.connect.main.SplashActivity;
import com.ld.mine.activity.PhoneLoginActivity;
import com.prinono.cloud.core.account.AccountManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import app.container.AppContainer;

/**
 * A start through the app's own screens: the launcher (Splash), the consent dialog and the guide
 * pages when they show, then the phone login page; {@link #login} goes on with an SMS code that
 * the loopback server made, the terms ticked and "login", until MainActivity is on top.
 * <pre>
 *   Activity main = Session.login("13800000001");
 * </pre>
 */
public final class Session {
    /** The app time the tests of this JVM reached; a later test's clock goes on from there. */
    private static long clock;
    /** The Application of the test that Session last started the app in (Robolectric makes one per test). */
    private static Application app;

    private Session() {
    }

    /** Starts the app and goes as far as the login page (or MainActivity, when a user is stored). */
    public static Activity start() {
        launch();
        String agree = Host.app().getString(com.ld.playstream.R.string.agree);
        if (Host.runUntil(() -> find(agree) != null || onLoginOrMain(), Duration.ofSeconds(5)) && find(agree) != null) {
            click(agree);
        }
        // The guide pages (first start only): to the last page, then "try it now".
        Host.runUntil(() -> onLoginOrMain() || Host.top() instanceof SplashActivity
                && ((RecyclerView) Host.top().findViewById(com.ld.mian.R.id.banner_list)).getAdapter() != null, Duration.ofSeconds(5));
        if (!onLoginOrMain()) {
            RecyclerView pages = Host.top().findViewById(com.ld.mian.R.id.banner_list);
            pages.smoothScrollToPosition(pages.getAdapter().getItemCount() - 1);
            View tryIt = Host.top().findViewById(com.ld.mian.R.id.action_button);
            Host.runUntil(tryIt::isShown, Duration.ofSeconds(5));
            tryIt.performClick();
        }
        if (!Host.runUntil(Session::onLoginOrMain, Duration.ofSeconds(10))) {
            throw new AssertionError("no login page after the start; on top: " + Host.top() + " " + Screen.texts());
        }
        return Host.top();
    }

    /** Starts the app as a device does (the manifest's providers, the launcher). */
    public static Activity launch() {
        keepClock();
        endEarlierRun();
        return Host.launch();
    }

    /** A start and a login by phone and SMS code through the login page; answers MainActivity. */
    public static Activity login(String phone) {
        Activity page = start();
        if (page instanceof MainActivity) {
            return page;
        }
        type(com.ld.mine.R.id.phone_et, phone);
        String code = getCode(phone);
        if (code == null) {
            throw new AssertionError("no SMS code for " + phone + ": " + ShadowToast.getTextOfLatestToast());
        }
        type(com.ld.mine.R.id.code_et, code);
        agreeTerms();
        page.findViewById(com.ld.mine.R.id.login_btn).performClick();
        if (!Host.runUntil(() -> Host.top() instanceof MainActivity, Duration.ofSeconds(20))) {
            throw new AssertionError("not logged in; on top: " + Host.top() + " " + ShadowToast.getTextOfLatestToast());
        }
        clock = Math.max(clock, SystemClock.uptimeMillis());
        return Host.top();
    }

    /**
     * Presses "get code" on the login page and waits for its answer (a toast); answers the SMS code
     * the loopback server made for the phone (what its log shows), or null.
     */
    public static String getCode(String phone) {
        int toasts = ShadowToast.shownToastCount();
        Host.top().findViewById(com.ld.mine.R.id.get_code_btn).performClick();
        Host.runUntil(() -> ShadowToast.shownToastCount() > toasts, Duration.ofSeconds(10));
        return Host.server().accounts.lastCode(phone);
    }

    /** Ticks the terms box of the login page (tapping its row, as a user does). */
    public static void agreeTerms() {
        CheckBox box = Host.top().findViewById(com.ld.mine.R.id.check_box);
        if (!box.isChecked()) {
            Host.top().findViewById(com.ld.mine.R.id.agreement_layout).performClick();
        }
    }

    /** Types text into the edit field with the id on the top activity. */
    public static void type(int id, String text) {
        EditText field = Host.top().findViewById(id);
        field.setText(text);
        Host.run(Duration.ofMillis(50));
    }

    /** Clicks the shown view whose text is the given one, on any window; fails when none. */
    public static void click(String text) {
        View view = find(text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" is not on the screen: " + Screen.texts());
        }
        view.performClick();
        Host.run(Duration.ofMillis(100));
    }

    /** The shown view with the id on the topmost window that has one (dialogs and popups too), or null. */
    public static View view(int id) {
        List<View> windows = Screen.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = windows.get(i).findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    /** The shown text view with exactly this text, topmost window first, or null. */
    public static View find(String text) {
        List<View> windows = Screen.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The fragment of the type in the top activity, at any depth, or null. */
    public static <T extends Fragment> T fragment(Class<T> type) {
        if (!(Host.top() instanceof FragmentActivity)) {
            return null;
        }
        return find(((FragmentActivity) Host.top()).getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                T found = find(f.getChildFragmentManager().getFragments(), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean onLoginOrMain() {
        Activity top = Host.top();
        return top instanceof PhoneLoginActivity || top instanceof MainActivity;
    }

    /**
     * Robolectric keeps the app's statics from test to test, where a device would start a new
     * process: the screens an earlier test left close, and the connections of its account end
     * (the app container's own logout part), before the app starts again.
     */
    private static void endEarlierRun() {
        if (Host.app() == app) {
            return;
        }
        app = Host.app();
        startProviders();
        if (Host.top() != null) {
            // a frame the earlier windows had asked for went with the earlier test's main looper
            WindowManagerGlobal windows = ReflectionHelpers.getField(Host.top().getWindowManager(), "mGlobal");
            for (ViewRootImpl root : ReflectionHelpers.<List<ViewRootImpl>>getField(windows, "mRoots")) {
                ReflectionHelpers.setField(root, "mTraversalScheduled", false);
            }
        }
        while (Host.top() != null) {
            Host.top().finish();
            Host.run(Duration.ofMillis(100));
        }
        if (AccountManager.getInstance().isLoggedIn()) {
            AppContainer.getInstance().onLogout();
            // a new process has no account in memory until it reads its store (the gateway
            // channel would otherwise connect again as the earlier test's user)
            AccountManager.getInstance().userInfo = new com.ld.projectcore.entity.UserInfo();
        }
    }

    /**
     * The manifest's content providers, which a device starts with the process and Robolectric
     * does not (utilcode's provider hands the new Application to utilcode: its top activity).
     */
    @SuppressWarnings("unchecked")
    private static void startProviders() {
        try {
            ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric sets the clock back for each test while the app's statics stay (a device's
     * clock goes on): the clock goes on from where the earlier tests left it.
     */
    private static void keepClock() {
        long now = SystemClock.uptimeMillis();
        if (clock > now) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(clock - now + 1000));
        }
        Looper.getMainLooper().getQueue().addIdleHandler(() -> {
            clock = Math.max(clock, SystemClock.uptimeMillis());
            return true;
        });
    }
}
