package mine;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavan.connect.main.MainActivity;
import com.ld.mine.R;
import com.ld.mine.databinding.FragMianeBinding;
import com.ld.mine.fragment.AccountManagerFragment;
import com.ld.mine.fragment.BuyVipFragment;
import com.ld.mine.fragment.ModifyUserNameFragment;
import com.ld.mine.fragment.RedeemFragment;
import com.ld.mine.fragment.SettingFragment;
import com.ld.mine.fragment.TabMineFragment;
import com.prinono.cloud.core.account.AccountManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.user.UserVipHelper;
import host.Host;
import host.Session;
import loopback.AccountServer;
import loopback.UserService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Issue 10: the mine tab of a logged-in user, its settings, account, redeem and VIP screens, run
 * against the loopback server (which never reports a payment).
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    private static final Duration WAIT = Duration.ofSeconds(10);

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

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
        assertTrue(Host.runUntil(() -> fragment(AccountManagerFragment.class) != null, WAIT));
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

    // ---- helpers

    /**
     * Logs in and opens the mine tab; answers the server's copy of the user the app holds (a user
     * an earlier test left stored is logged in again by the start instead).
     */
    private static AccountServer.User mineTab(String phone) {
        MainActivity main = (MainActivity) Session.login(phone);
        main.selectTab(3);
        assertTrue("mine tab", Host.runUntil(() -> fragment(TabMineFragment.class) != null
                && fragment(TabMineFragment.class).getBinding() != null, WAIT));
        Host.run(Duration.ofSeconds(1));
        return Host.server().accounts.users.get(UserVipHelper.getUserId());
    }

    private static FragMianeBinding tab() {
        return fragment(TabMineFragment.class).getBinding();
    }

    private static ModifyUserNameFragment openRename() {
        tab().accountDetailContainer.performClick();
        AccountManagerFragment account = await(AccountManagerFragment.class);
        RecyclerView rows = account.getBinding().recyclerView;
        assertTrue(Host.runUntil(() -> rows.findViewHolderForAdapterPosition(1) != null, WAIT));
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        return await(ModifyUserNameFragment.class);
    }

    private static BuyVipFragment openBuyVip() {
        tab().gotoPay.performClick();
        BuyVipFragment buy = await(BuyVipFragment.class);
        assertTrue("products listed", Host.runUntil(() -> !buy.products.isEmpty() && buy.selectedProduct != null, WAIT));
        return buy;
    }

    private static <T extends Fragment> T await(Class<T> type) {
        assertTrue(type.getSimpleName() + " opens", Host.runUntil(() -> {
            T f = fragment(type);
            return f != null && f.getView() != null;
        }, WAIT));
        Host.run(Duration.ofMillis(300));
        return fragment(type);
    }

    static <T extends Fragment> T fragment(Class<T> type) {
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
}
