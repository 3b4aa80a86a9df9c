package account;

import android.app.Activity;

import com.bralavan.connect.main.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.ld.mine.activity.PhoneLoginActivity;
import com.ld.projectcore.entity.UserInfo;
import com.prinono.cloud.core.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.PreferenceUtils;
import host.Host;
import host.Screen;
import host.Session;
import loopback.AccountServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Phone login, the session across starts, logout and the server's pushes, the HTTP client's answers. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void phoneLoginReachesMainWithTheUserSaved() {
        Activity main = Session.login("13800000001");

        assertTrue(main instanceof MainActivity);
        AccountServer.User user = Host.server().accounts.userByPhone("13800000001");
        UserInfo saved = stored();
        assertEquals(user.uid, saved.userId);
        assertTrue(Host.server().accounts.isValid(user.uid, saved.token));
        // rcmnq/regDevice registered this device; its source id is kept
        assertEquals(user.devices.values().iterator().next().sourceid, saved.sourceId);
    }

    @Test
    public void loginPageRefusesEmptyPhoneEmptyCodeUnagreedTermsAndWrongCode() {
        Activity page = Session.start();
        Session.type(com.ld.mine.R.id.phone_et, "");
        page.findViewById(com.ld.mine.R.id.login_btn).performClick();
        assertEquals(page.getString(com.ld.mine.R.string.input_phone_number), ShadowToast.getTextOfLatestToast());

        Session.type(com.ld.mine.R.id.phone_et, "13800000002");
        page.findViewById(com.ld.mine.R.id.login_btn).performClick();
        assertEquals(page.getString(com.ld.mine.R.string.input_verification_code), ShadowToast.getTextOfLatestToast());

        String wrong = "111111".equals(Session.getCode("13800000002")) ? "222222" : "111111";
        Session.type(com.ld.mine.R.id.code_et, wrong);
        page.findViewById(com.ld.mine.R.id.login_btn).performClick();
        assertEquals(page.getString(com.ld.mine.R.string.please_read_and_agree), ShadowToast.getTextOfLatestToast());

        Host.run(Duration.ofMillis(600));
        Session.agreeTerms();
        page.findViewById(com.ld.mine.R.id.login_btn).performClick();
        assertTrue(Host.runUntil(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(10)));
        assertTrue(Host.top() instanceof PhoneLoginActivity);
        assertNull(PreferenceUtils.getObject(Host.app(), "login_info"));
    }

    @Test
    public void laterStartRestoresTheUserAndLogoutReturnsToLogin() {
        Session.login("13800000003");
        String uid = stored().userId;

        Activity main = restart();
        assertTrue(main instanceof MainActivity);
        assertEquals(uid, AccountManager.getInstance().getUserInfo().userId);

        // mine tab → account → log out → sure
        ((TabLayout) main.findViewById(com.ld.mian.R.id.tab_layout)).getTabAt(3).view.performClick();
        Host.run(Duration.ofMillis(500));
        main.findViewById(com.ld.mine.R.id.accountDetailContainer).performClick();
        Host.runUntil(() -> Host.top().findViewById(com.ld.mine.R.id.exit_login) != null, Duration.ofSeconds(5));
        Host.top().findViewById(com.ld.mine.R.id.exit_login).performClick();
        Host.run(Duration.ofMillis(500));
        Session.click(Host.app().getString(com.ld.mine.R.string.sure));

        assertTrue(Host.runUntil(() -> Host.top() instanceof PhoneLoginActivity, Duration.ofSeconds(5)));
        assertNull(PreferenceUtils.getObject(Host.app(), "login_info"));
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void newDayRenewsTheTokenAndARefusedTokenLogsOut() {
        Session.login("13800000004");
        String uid = stored().userId;
        String token = stored().token;

        loggedInYesterday();
        assertTrue(restart() instanceof MainActivity);
        assertTrue(Host.runUntil(() -> !token.equals(stored().token), Duration.ofSeconds(10)));
        assertTrue(Host.server().accounts.isValid(uid, stored().token));

        loggedInYesterday();
        Host.server().accounts.dropTokens(uid);
        restart();
        assertTrue(Host.runUntil(() -> Host.top() instanceof PhoneLoginActivity, Duration.ofSeconds(10)));
        assertNull(PreferenceUtils.getObject(Host.app(), "login_info"));
    }

    @Test
    public void frozenDevicePushLogsOutAndTheDeviceIsRefusedWithTheServersMessage() {
        Session.login("13800000005");
        String uid = stored().userId;

        Host.server().accounts.freezeDevice(uid, 3600);
        String frozen = Host.app().getString(com.ld.playstream.R.string.phone_has_been_frozen);
        assertTrue(Host.runUntil(() -> Screen.shows(frozen), Duration.ofSeconds(10)));
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertNull(PreferenceUtils.getObject(Host.app(), "login_info"));

        // the dialog's button opens the login page; regDevice refuses the frozen device (code 1121)
        Session.view(com.ld.playstream.R.id.confirm).performClick();
        assertTrue(Host.runUntil(() -> Host.top() instanceof PhoneLoginActivity, Duration.ofSeconds(5)));
        Session.type(com.ld.mine.R.id.phone_et, "13800000005");
        Session.type(com.ld.mine.R.id.code_et, Session.getCode("13800000005"));
        Session.agreeTerms();
        Host.top().findViewById(com.ld.mine.R.id.login_btn).performClick();
        assertTrue(Host.runUntil(() -> "this device is frozen".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(10)));
        assertTrue(Host.top() instanceof PhoneLoginActivity);
        assertNull(PreferenceUtils.getObject(Host.app(), "login_info"));
    }

    @Test
    public void changedPasswordPushLogsOut() {
        Session.login("13800000006");
        String uid = stored().userId;

        Host.server().accounts.changePassword(uid, "new-password");

        assertTrue(Host.runUntil(() -> Host.top() instanceof PhoneLoginActivity, Duration.ofSeconds(10)));
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertNull(PreferenceUtils.getObject(Host.app(), "login_info"));
    }

    private static UserInfo stored() {
        return (UserInfo) PreferenceUtils.getObject(Host.app(), "login_info");
    }

    /** The stored login was made yesterday. */
    private static void loggedInYesterday() {
        UserInfo saved = stored();
        saved.localLoginTime = System.currentTimeMillis() - Duration.ofDays(1).toMillis();
        PreferenceUtils.putObject(Host.app(), "login_info", saved);
    }

    /** A later start of the app: its screens close, the Application starts again, then the launcher. */
    private static Activity restart() {
        while (Host.top() != null) {
            Host.top().finish();
            Host.run(Duration.ofMillis(100));
        }
        Host.app().onCreate();
        // the account's start-up calls answer before the launcher shows (see the notes: the host
        // starts two activities started in one step in reverse order)
        Host.run(Duration.ofSeconds(1));
        return Session.start();
    }
}
