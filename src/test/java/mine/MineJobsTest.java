package mine;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavan.connect.main.MainActivity;
import com.google.gson.JsonObject;
import com.ld.mine.R;
import com.ld.mine.activity.PhoneLoginActivity;
import com.ld.mine.databinding.CancelUserLayoutBinding;
import com.ld.mine.databinding.FeekbackLayoutBinding;
import com.ld.mine.databinding.FragMianeBinding;
import com.ld.mine.databinding.ReplaceBindPhoneLayoutBinding;
import com.ld.mine.databinding.VerifiedLayoutBinding;
import com.ld.mine.fragment.AccountManagerFragment;
import com.ld.mine.fragment.BuyVipFragment;
import com.ld.mine.fragment.BuyVipRecordFragment;
import com.ld.mine.fragment.CancelUserFragment;
import com.ld.mine.fragment.FeedbackFragment;
import com.ld.mine.fragment.GlobalADListFragment;
import com.ld.mine.fragment.GlobalBuyVipFragment;
import com.ld.mine.fragment.ModifyUserNameFragment;
import com.ld.mine.fragment.RedeemFragment;
import com.ld.mine.fragment.ReplaceBindPhoneFragment;
import com.ld.mine.fragment.SettingFragment;
import com.ld.mine.fragment.TabMineFragment;
import com.ld.mine.fragment.UserHelpFragment;
import com.ld.mine.fragment.VerifiedFragment;
import com.ld.mine.fragment.VerifiedSuccessFragment;
import com.ld.projectcore.entity.AppUpdateBean;
import com.ld.projectcore.view.barcode.LivePreviewActivity;
import com.ld.smile.LDSdk;
import com.prinono.cloud.core.account.AccountManager;
import com.prinono.cloud.view.share.SelectShareDeviceFragment;
import com.prinono.cloud.view.share.ShareDeviceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.core.EnvironmentHelper;
import app.user.UserVipHelper;
import env.EnvironmentType;
import event.AppEvents;
import host.Host;
import host.Screen;
import host.Session;
import loopback.AccountServer;
import loopback.BusinessService;
import loopback.UserService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab of a logged-in user, its settings, account, redeem and VIP screens, run
 * against the loopback server (which never reports a payment).
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    private static final Duration WAIT = Duration.ofSeconds(10);

    @Test
    public void settingsSavesThePushSwitch() {
        AccountServer.User user = mineTab("13800001001");
        tab().setting.getRoot().performClick();
        SettingFragment setting = await(SettingFragment.class);
        assertTrue("the stored switch is on", setting.getBinding().pushSwitch.isChecked());

        setting.getBinding().pushSwitch.performClick();

        assertTrue("the server saved it off", Host.runUntil(() -> user.pushswitch == 0, WAIT));
        assertTrue("the app stored it off", Host.runUntil(() -> AccountManager.getInstance().getUserInfo().pushswitch == 0, WAIT));
        assertEquals(Host.app().getString(R.string.setting_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRenameReachesTheServerAndTheTab() {
        AccountServer.User user = mineTab("13800001002");
        ModifyUserNameFragment modify = openRename();

        modify.getBinding().nickNameEt.setText("mine_new_name");
        modify.getBinding().modifyBtn.performClick();

        assertTrue("the server has the name", Host.runUntil(() -> "mine_new_name".equals(user.username), WAIT));
        // the name page closes; back from account management to the tab
        assertTrue(Host.runUntil(() -> Session.fragment(AccountManagerFragment.class) != null, WAIT));
        Host.top().finish();
        assertTrue(Host.runUntil(() -> Host.top() instanceof MainActivity, WAIT));
        assertTrue("the tab shows it", Host.runUntil(() -> "mine_new_name".contentEquals(tab().userName.getText()), WAIT));
    }

    @Test
    public void renamesTheServerOrTheCheckRefuse() {
        String taken = Host.server().accounts.newUser("13800001013").username;
        AccountServer.User user = mineTab("13800001003");
        String name = user.username;
        ModifyUserNameFragment modify = openRename();

        // a name another user holds: the server refuses and says why
        modify.getBinding().nickNameEt.setText(taken);
        modify.getBinding().modifyBtn.performClick();
        assertTrue(Host.runUntil(() -> "this user name is taken".equals(ShadowToast.getTextOfLatestToast()), WAIT));

        // a name the app's check refuses never goes out
        int toasts = ShadowToast.shownToastCount();
        modify.getBinding().nickNameEt.setText("a b");
        modify.getBinding().modifyBtn.performClick();
        assertTrue(Host.runUntil(() -> ShadowToast.shownToastCount() > toasts, WAIT));
        assertEquals(Host.app().getString(R.string.code_2118), ShadowToast.getTextOfLatestToast());
        Host.run(Duration.ofSeconds(1));
        assertEquals(name, user.username);
    }

    @Test
    public void theServerRefusesARedeemCode() {
        mineTab("13800001004");
        tab().redeem.performClick();
        RedeemFragment redeem = await(RedeemFragment.class);

        redeem.getBinding().input.setText("  VIP-0000-1111 ");
        redeem.getBinding().confirm.performClick();

        assertTrue("the server's answer shows",
                Host.runUntil(() -> "invalid CD key".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertFalse(UserVipHelper.isCurrentUserVip());
    }

    @Test
    public void buyingVipByAlipayEndsUnpaid() {
        AccountServer.User user = mineTab("13800001005");
        BuyVipFragment buy = openBuyVip();
        buy.getBinding().alipay.performClick();
        buy.getBinding().payNow.performClick();

        assertTrue("Alipay answers not paid", Host.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("4000"), WAIT));
        UserService users = Host.server().users;
        assertTrue("an order was made for the user", users.orders.values().stream().anyMatch(o -> user.uid.equals(o.uid) && o.payOrderId != 0));
        Host.run(Duration.ofSeconds(3));
        assertFalse(UserVipHelper.isCurrentUserVip());
        Host.top().finish();
        assertTrue(Host.runUntil(() -> Host.top() instanceof MainActivity, WAIT));
        assertEquals(Host.app().getString(R.string.not_vip_member), tab().vipName.getText().toString());
    }

    @Test
    public void buyingVipByWechatEndsUnpaid() {
        AccountServer.User user = mineTab("13800001006");
        BuyVipFragment buy = openBuyVip();
        buy.getBinding().wxpay.performClick();
        buy.getBinding().payNow.performClick();

        assertTrue("WeChat is not installed", Host.runUntil(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertTrue(Host.server().users.orders.values().stream().anyMatch(o -> user.uid.equals(o.uid) && o.payOrderId != 0));
        assertFalse(UserVipHelper.isCurrentUserVip());
    }

    @Test
    public void aReplacedPhoneReachesTheServerAndLogsOut() {
        AccountServer.User user = mineTab("13800001007");
        ReplaceBindPhoneLayoutBinding replace = accountRow(4, ReplaceBindPhoneFragment.class).getBinding();

        replace.verifyCode.setText(codeFor(user.phone, replace.replacePhoneBtn));
        replace.msgButton.performClick();
        assertTrue(Host.runUntil(replace.newPhoneContainer::isShown, WAIT));
        replace.newPhone.setText("13800001017");
        replace.verifyCode.setText(codeFor("13800001017", replace.newPhoneButton));
        replace.msgButton.performClick();

        assertTrue(Host.runUntil(() -> Host.top() instanceof PhoneLoginActivity, WAIT));
        assertEquals("13800001017", user.phone);
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void aCancelledAccountIsGoneAndLoggedOut() {
        AccountServer.User user = mineTab("13800001008");
        CancelUserLayoutBinding cancel = accountRow(7, CancelUserFragment.class).getBinding();

        cancel.codeEdit.setText(codeFor(user.phone, cancel.sendCodeText));
        cancel.confirmButton.performClick();

        assertTrue(Host.runUntil(() -> Host.top() instanceof PhoneLoginActivity, WAIT));
        assertFalse(Host.server().accounts.users.containsKey(user.uid));
    }

    @Test
    public void theRealNameIsVerifiedAndShownMasked() {
        AccountServer.User user = mineTab("13800001009");
        VerifiedLayoutBinding form = accountRow(5, VerifiedFragment.class).getBinding();

        form.etName.setText("张三");
        form.etIdCard.setText("11010519491231002X");
        form.btnSubmit.performClick();

        VerifiedSuccessFragment shown = await(VerifiedSuccessFragment.class);
        assertTrue(Host.runUntil(() -> "110***********002X".contentEquals(shown.getBinding().cardId.getText()), WAIT));
        assertEquals("张*", shown.getBinding().name.getText().toString());
        assertEquals(1, user.isrealname);
        assertEquals(1, AccountManager.getInstance().getUserInfo().isrealname);
    }

    @Test
    public void theBuyRecordListsThePaidOrders() {
        AccountServer.User user = mineTab("13800001010");
        UserService users = Host.server().users;
        JsonObject order = new JsonObject();
        order.addProperty("productId", users.products.get(0).getAsJsonObject().get("productid").getAsInt());
        long orderNo = users.createVipOrder(user.uid, order).getAsJsonObject("data").get("orderno").getAsLong();
        users.orders.get(orderNo).paid = true;

        openBuyVip().getBinding().header.rightText.performClick();
        BuyVipRecordFragment record = await(BuyVipRecordFragment.class);

        assertTrue(Host.runUntil(() -> record.records.size() == 2, WAIT));
        assertEquals(orderNo, record.records.get(0).orderno);
        assertFalse(record.getBinding().emptyView.isShown());
    }

    @Test
    public void buyingVipInTheStoreEndsUnpaid() {
        AccountServer.User user = mineTab("13800001011");
        EnvironmentHelper.setEnvironmentCode(EnvironmentType.PRE_RELEASE);
        try {
            tab().gotoPay.performClick();
            GlobalBuyVipFragment buy = await(GlobalBuyVipFragment.class);
            assertTrue(Host.runUntil(() -> buy.selectedProduct != null, WAIT));
            buy.getBinding().payNow.performClick();

            assertTrue(Host.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(String.valueOf(LDSdk.BILLING_UNAVAILABLE)), WAIT));
            assertTrue(Host.server().users.orders.values().stream().anyMatch(o -> user.uid.equals(o.uid) && o.payOrderId != 0));
            assertFalse(UserVipHelper.isCurrentUserVip());
        } finally {
            EnvironmentHelper.setEnvironmentCode(EnvironmentType.PRODUCTION);
        }
    }

    @Test
    public void feedbackGoesOutWithTheLogs() {
        AccountServer.User user = mineTab("13800001012");
        tab().helpAndFeedback.getRoot().performClick();
        FeekbackLayoutBinding form = await(FeedbackFragment.class).getBinding();

        form.issue.setText("the screen stays black");
        form.contact.setText("13800001012");
        form.issueButton.performClick();

        List<BusinessService.Feedback> sent = Host.server().business.feedbacks;
        assertTrue(Host.runUntil(() -> sent.stream().anyMatch(f -> user.uid.equals(f.uid)), WAIT));
        BusinessService.Feedback feedback = sent.stream().filter(f -> user.uid.equals(f.uid)).findFirst().get();
        assertEquals("the screen stays black", feedback.desc);
        String path = URI.create(feedback.logurl).getPath();
        assertTrue(feedback.logurl, Host.server().objects.keySet().stream().anyMatch(k -> k.endsWith(path)));
    }

    @Test
    public void aPlayerIsSharedWithAnotherUser() {
        AccountServer.User friend = Host.server().accounts.newUser("13800001024");
        AccountServer.User user = mineTab("13800001014");
        tab().share.getRoot().performClick();
        SelectShareDeviceFragment select = await(SelectShareDeviceFragment.class);
        assertTrue(Host.runUntil(select.getBinding().installAllBtn::isEnabled, WAIT));
        select.getBinding().installAllBtn.performClick();
        ShareDeviceFragment share = await(ShareDeviceFragment.class);

        share.getBinding().etAccount.setText(friend.username);
        share.getBinding().btnShare.performClick();

        assertTrue(Host.runUntil(() -> !Host.server().business.sharesOf(user.uid).isEmpty(), WAIT));
        assertEquals(friend.uid, Host.server().business.sharesOf(user.uid).get(0).sharedUid);
    }

    @Test
    public void aForcedUpdateDownloadsThePackageForTheInstaller() {
        BusinessService business = Host.server().business;
        ShadowStatFs.registerStats(Host.app().getExternalFilesDir(null), 1000, 1000, 1000);
        business.latestVersion = Integer.MAX_VALUE;
        business.updateType = AppUpdateBean.TYPE_FORCED;
        try {
            Session.login("13800001015");
            assertTrue(Host.runUntil(() -> Session.view(com.ld.projectcore.R.id.update_btn) != null, WAIT));
            Session.view(com.ld.projectcore.R.id.update_btn).performClick();

            assertTrue(Host.runUntil(() -> Host.OUTSIDE.stream()
                    .anyMatch(i -> "application/vnd.android.package-archive".equals(i.getType())), WAIT));
        } finally {
            business.latestVersion = 0;
            business.updateType = AppUpdateBean.TYPE_CHECK;
        }
    }

    @Test
    public void aScannedLoginCodeIsConfirmed() {
        AccountServer.User user = mineTab("13800001016");
        String qrcode = Host.server().accounts.createScanLogin();
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        tab().scanEnter.performClick();
        assertTrue(Host.runUntil(() -> Host.top() instanceof LivePreviewActivity, WAIT));
        // a dialog briefly covers the scanner: it pauses and resumes while its preview surface lives on
        LivePreviewActivity scanner = (LivePreviewActivity) Host.top();
        scanner.surfaceCreated(scanner.getBinding().previewView.getHolder());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(scanner);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(scanner);
        assertTrue(scanner.camera != null && shadowOf(scanner.camera).isPreviewing());

        scanner.deliver("https://example.invalid/?ldScanLogin={\"qrcode\":\"" + qrcode + "\",\"gameId\":\"22345\"}");
        assertTrue(Host.runUntil(() -> Session.view(com.ld.playstream.R.id.auth_login) != null, WAIT));
        Session.view(com.ld.playstream.R.id.auth_login).performClick();

        AccountServer.ScanLogin scan = Host.server().accounts.scanLogins.get(qrcode);
        assertTrue(Host.runUntil(() -> scan.state == 2, WAIT));
        assertEquals(user.uid, scan.uid);
    }

    @Test
    public void aUserWithoutANameIsAskedForOne() {
        AccountServer.User user = Host.server().accounts.newUser("13800001018");
        user.username = "";
        loginAnew(user.phone);
        ModifyUserNameFragment name = await(ModifyUserNameFragment.class);
        assertTrue(name.isFirst);

        name.getBinding().nickNameEt.setText("first_name");
        name.getBinding().modifyBtn.performClick();

        assertTrue(Host.runUntil(() -> Host.top() instanceof MainActivity, WAIT));
        assertEquals("first_name", user.username);
        assertEquals("first_name", UserVipHelper.getUserName());
    }

    @Test
    public void customerServiceShowsTheServersGroup() {
        JsonObject service = new JsonObject();
        service.addProperty("qq", "765432");
        Host.server().business.appConfig.add("serviceConfig", service);
        try {
            mineTab("13800001020");
            tab().contactKefu.getRoot().performClick();
            UserHelpFragment help = await(UserHelpFragment.class);
            assertTrue(help.getBinding().tvGroup.getText().toString().endsWith("765432"));
        } finally {
            Host.server().business.appConfig.remove("serviceConfig");
        }
    }

    @Test
    public void anEndedMembershipAsksToRenew() {
        AccountServer.User user = Host.server().accounts.newUser("13800001021");
        user.viptype = 1;
        user.cutofftime = System.currentTimeMillis() / 1000 - 86400;
        loginAnew(user.phone);

        String renew = Host.app().getString(com.ld.playstream.R.string.member_expired_please_renew);
        assertTrue(Host.runUntil(() -> Screen.shows(renew), WAIT));
        assertFalse(UserVipHelper.isCurrentUserNonStrictVip());
        Session.view(com.ld.playstream.R.id.confirm).performClick();
        await(BuyVipFragment.class);
    }

    @Test
    public void theAdCenterHasNoAdAndGrantsNothing() throws Exception {
        mineTab("13800001023");
        tab().adEnterContainer.performClick();
        GlobalADListFragment ad = await(GlobalADListFragment.class);
        ad.getBinding().watchAdButton.performClick();

        Host.run(Duration.ofSeconds(1));
        assertFalse(Screen.shows(Host.app().getString(R.string.loading)));
        assertFalse(UserVipHelper.isCurrentUserNonStrictVip());

        // leaving the ad center: the app-wide install event keeps nothing of it
        Object installed = ad.getOnClickActGameInstallOBserver();
        ad.getBinding().backButton.performClick();
        assertTrue(Host.runUntil(() -> !ad.isAdded(), WAIT));
        Field wrappers = AppEvents.PackageInstalledEvent.class.getDeclaredField("wrappers");
        wrappers.setAccessible(true);
        assertFalse("the install event still holds the closed ad center's observer",
                ((Map<?, ?>) wrappers.get(AppEvents.getPackageInstalledEvent())).containsKey(installed));
    }

    // ---- helpers

    /**
     * Logs in and opens the mine tab; answers the server's copy of the user the app holds (a user
     * an earlier test left stored is logged in again by the start instead).
     */
    private static AccountServer.User mineTab(String phone) {
        MainActivity main = (MainActivity) Session.login(phone);
        main.selectTab(3);
        assertTrue("mine tab", Host.runUntil(() -> Session.fragment(TabMineFragment.class) != null
                && Session.fragment(TabMineFragment.class).getBinding() != null, WAIT));
        Host.run(Duration.ofSeconds(1));
        return Host.server().accounts.users.get(UserVipHelper.getUserId());
    }

    private static FragMianeBinding tab() {
        return Session.fragment(TabMineFragment.class).getBinding();
    }

    private static ModifyUserNameFragment openRename() {
        return accountRow(1, ModifyUserNameFragment.class);
    }

    /** Opens account management from the tab and taps its row at the position. */
    private static <T extends Fragment> T accountRow(int position, Class<T> opens) {
        tab().accountDetailContainer.performClick();
        AccountManagerFragment account = await(AccountManagerFragment.class);
        RecyclerView rows = account.getBinding().recyclerView;
        rows.scrollToPosition(position);
        assertTrue(Host.runUntil(() -> rows.findViewHolderForAdapterPosition(position) != null, WAIT));
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        return await(opens);
    }

    /**
     * Taps the view that asks for an SMS code to the phone and waits for the screen's answer (a
     * toast); answers the code the server made.
     */
    private static String codeFor(String phone, View ask) {
        AccountServer accounts = Host.server().accounts;
        synchronized (accounts) {
            accounts.codes.keySet().removeIf(key -> key.startsWith(phone + "/"));
        }
        int toasts = ShadowToast.shownToastCount();
        ask.performClick();
        assertTrue(Host.runUntil(() -> ShadowToast.shownToastCount() > toasts && accounts.lastCode(phone) != null, WAIT));
        return accounts.lastCode(phone);
    }

    /** A start that logs out a user an earlier test left stored, then logs the phone in. */
    private static void loginAnew(String phone) {
        if (Session.start() instanceof MainActivity) {
            AccountManager.getInstance().logout();
            assertTrue(Host.runUntil(() -> Host.top() instanceof PhoneLoginActivity, WAIT));
        }
        Session.type(com.ld.mine.R.id.phone_et, phone);
        Session.type(com.ld.mine.R.id.code_et, Session.getCode(phone));
        Session.agreeTerms();
        Host.top().findViewById(com.ld.mine.R.id.login_btn).performClick();
    }

    private static BuyVipFragment openBuyVip() {
        tab().gotoPay.performClick();
        BuyVipFragment buy = await(BuyVipFragment.class);
        assertTrue("products listed", Host.runUntil(() -> !buy.products.isEmpty() && buy.selectedProduct != null, WAIT));
        return buy;
    }

    private static <T extends Fragment> T await(Class<T> type) {
        assertTrue(type.getSimpleName() + " opens", Host.runUntil(() -> {
            T f = Session.fragment(type);
            return f != null && f.getView() != null;
        }, WAIT));
        Host.run(Duration.ofMillis(300));
        return Session.fragment(type);
    }

}
