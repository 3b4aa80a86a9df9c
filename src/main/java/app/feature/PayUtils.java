/*
 * Routes users to the buy-VIP page and decides when to show expiry dialogs. checkVipExpire
 * branches on debug mode and on VIP kind. Non-strict VIPs trigger a VIP-info fetch whose callback
 * runs showVipExpireTips or showGlobalVipExpireTips, while other VIPs get an immediate "expired,
 * please renew" dialog. Each dialog shows at most once per user and cutoff time, tracked by
 * boolean flags in MmkvStore keyed "userId-cutofftime-suffix". Confirming any of these dialogs
 * calls startBuyVipFragment, which picks the fragment class name by debug mode.
 */
package app.feature;

import android.os.Bundle;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.OnResultListener;
import com.ld.projectcore.entity.UserInfo;
import com.prinono.cloud.core.account.AccountManager;
import com.prinono.cloud.view.dialog.DialogCallback;
import com.prinono.cloud.view.dialog.VipDialogHelper;

import app.core.EnvironmentHelper;
import app.user.UserVipHelper;
import app.prefs.MmkvStore;
import app.util.AppContextHolder;
import app.log.Logger2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayUtils {
    public static final String LOG_TAG = "Pay--PayUtils:";
    public static final int MODE_NORMAL = 1;
    public static final int MODE_GLOBAL = 2;
    /**
     * Day lengths are 86,400,000 ms and 86,400 s; SECONDS_PER_DAY turns residuetime into whole
     * days below.
     */
    public static long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;
    public static long SECONDS_PER_DAY = 24L * 60 * 60;
    /**
     * A process-wide scene shared through getScene and setScene; it starts at MODE_NORMAL.
     */
    public static int scene = MODE_NORMAL;

    public static final int REQUEST_BUY_VIP = 101;
    public static final int REQUEST_GLOBAL_BUY_VIP = 108;

    public static final int STEP_ONE = 1;
    public static final int STEP_FIVE = 5;
    public static final int STEP_TEN = 10;
    public static final int STEP_FIFTEEN = 15;
    public static final int STEP_TWENTY = 20;

    /**
     * Opens a fragment by its class name string: the global purchase page in debug mode and the
     * standard one otherwise. data and listener pass straight through to LDActivity.startFragment.
     */
    public static  void startBuyVipFragment(LDActivity activity, Bundle data, OnResultListener listener) {
        if (EnvironmentHelper.isDebugMode()) {
            activity.startFragment("com.ld.mine.fragment.GlobalBuyVipFragment", data, listener);
        } else {
            activity.startFragment("com.ld.mine.fragment.BuyVipFragment", data, listener);
        }
    }

    public static void openBuyVip(LDActivity activity, Bundle data) {
        // Same as startBuyVipFragment, but with no result listener.
        startBuyVipFragment(activity, data, null);
    }

    /**
     * If the current user is neither a non-strict VIP nor a VIP, neither branch does anything and
     * no dialog or fetch happens.
     */
    public static void checkVipExpire(LDActivity<?> activity) {
        if (EnvironmentHelper.isDebugMode()) {
            // Non-strict, non-lifetime VIPs wait for fresh VIP info. The return keeps such a user
            // from also reaching the renew dialog below.
            if (UserVipHelper.isCurrentUserNonStrictVip()) {
                if (!UserVipHelper.isLifetimeVip()) {
                    // 拉取会员信息后，剩余天数为0且未提示过则弹窗提示
                    AccountManager.getInstance().fetchVipInfo(response -> {
                        showVipExpireTips(activity,response);
                    });
                    return;
                }
            }
            if (UserVipHelper.isCurrentUserVip()) {
                if (!UserVipHelper.isLifetimeVip()) {
                    // The suffix "100" keeps this prompt's flag apart from the "0" flag used by
                    // the expiry-tip methods. Because cutofftime is part of the key, a new cutoff
                    // time yields a new key and the dialog can appear again.
                    String key = UserVipHelper.getUserId() + "-" + UserVipHelper.getCurrentUserInfo().cutofftime + "-"+ "100";
                    Logger2.log(LOG_TAG,"checkVipExpire isExpiredVip key:%s", key);
                    if (!MmkvStore.getBoolean(key,false)) {
                        // The flag is written before the dialog is shown, so the prompt counts as
                        // shown even if the dialog never appears.
                        MmkvStore.putBoolean(key,true);
                        String content = activity.getString(R.string.member_expired_please_renew);
                        Logger2.log(LOG_TAG,"checkVipExpire isExpiredVip toshow");
                        VipDialogHelper.showVipExpireDialog(activity, content, new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                if (activity != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("scene", PayUtils.MODE_NORMAL);
                                    bundle.putInt("index", 0);
                                    startBuyVipFragment(activity, bundle, (resultCode, data) -> {
                                    });
                                }
                            }
                        });
                    }
                }
            }
        }else {
            // Outside debug mode, non-strict VIPs fetch info with no lifetime check. Because of
            // the else branch, they never also get the renew dialog.
            if (UserVipHelper.isCurrentUserNonStrictVip()) {
                // 拉取会员信息后判断是否需要到期提示
                AccountManager.getInstance().fetchVipInfo(response -> {
                    showGlobalVipExpireTips(activity,response);
                });
            }else {
                // Unlike the debug branch, this path does not exclude lifetime VIPs.
                if (UserVipHelper.isCurrentUserVip()) {
                    String key = UserVipHelper.getUserId() + "-" + UserVipHelper.getCurrentUserInfo().cutofftime + "-"+ "100";
                    Logger2.log(LOG_TAG,"checkVipExpire isExpiredVip key:%s", key);
                    if (!MmkvStore.getBoolean(key,false)) {
                        MmkvStore.putBoolean(key,true);
                        String content = activity.getString(R.string.member_expired_please_renew);
                        Logger2.log(LOG_TAG,"checkVipExpire isExpiredVip toshow");
                        VipDialogHelper.showVipExpireDialog(activity, content, new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                if (activity != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("scene", PayUtils.MODE_NORMAL);
                                    bundle.putInt("index", 0);
                                    startBuyVipFragment(activity, bundle, (resultCode, data) -> {
                                    });
                                }
                            }
                        });
                    }
                }
            }

        }

    }

    public static void showVipExpireTips(LDActivity activity,UserInfo response) {
        // Integer division floors to whole days: residuetime 3600 gives 0, and 90000 gives 1.
        long leftTime =UserVipHelper.getCurrentUserInfo().residuetime/SECONDS_PER_DAY;
        Logger2.log(LOG_TAG,"checkVipExpire leftTime: "+leftTime);
        boolean isLittleTips;
        // Only the last partial day qualifies. A residuetime of 3600 passes, 0 fails the >0 test,
        // and 90000 fails leftTime == 0.
        if(leftTime == 0 && UserVipHelper.getCurrentUserInfo().residuetime>0){
            // 剩余天数为0且该到期时间未提示过则弹窗提示
            String key = UserVipHelper.getUserId() + "-" + UserVipHelper.getCurrentUserInfo().cutofftime + "-"+ "0";
            Logger2.log(LOG_TAG,"checkVipExpire leftTime: %s key:%s",leftTime,key);
            // True only when this cutoff's "0" flag is not yet stored. Storing the flag at once
            // limits the tip to one showing per user and cutoff time.
            isLittleTips=!MmkvStore.getBoolean(key,false);
            if (isLittleTips) {
                MmkvStore.putBoolean(key, true);
            }
        }else {
            isLittleTips = false;
        }
        if (isLittleTips) {
            // The message shows cutofftime, in seconds, multiplied by 1000 into milliseconds and
            // formatted as yyyy-MM-dd in the device's default time zone.
            VipDialogHelper.showVipExpireDialog(activity,
                    AppContextHolder.appContext.getString(R.string.member_expire_tips, new SimpleDateFormat("yyyy-MM-dd").format(new Date(UserVipHelper.getCurrentUserInfo().cutofftime * 1000L))),
                    new BuyVipClickListener(activity));
        }
    }

    /**
     * Same logic and keys as showVipExpireTips, so a tip shown by either method suppresses the
     * other for the same cutoff. Only the confirm listener differs.
     */
    public static void showGlobalVipExpireTips(LDActivity activity,UserInfo response) {
        long leftTime =UserVipHelper.getCurrentUserInfo().residuetime/SECONDS_PER_DAY;
        Logger2.log(LOG_TAG,"checkVipExpire leftTime: "+leftTime);
        boolean isLittleTips;
        if(leftTime == 0 && UserVipHelper.getCurrentUserInfo().residuetime>0){
            // 剩余天数为0且该到期时间未提示过则弹窗提示
            String key = UserVipHelper.getUserId() + "-" + UserVipHelper.getCurrentUserInfo().cutofftime + "-"+ "0";
            Logger2.log(LOG_TAG,"checkVipExpire leftTime: %s key:%s",leftTime,key);
            isLittleTips=!MmkvStore.getBoolean(key,false);
            if (isLittleTips) {
                MmkvStore.putBoolean(key, true);
            }
        }else {
            isLittleTips = false;
        }
        if (isLittleTips) {
            VipDialogHelper.showVipExpireDialog(activity,
                    AppContextHolder.appContext.getString(R.string.member_expire_tips, new SimpleDateFormat("yyyy-MM-dd").format(new Date(UserVipHelper.getCurrentUserInfo().cutofftime * 1000L))),
                    new ExpireTipsClickListener(activity));
        }
    }


    /**
     * Returns the value last stored by setScene, or MODE_NORMAL if it was never set.
     */
    public static int getScene() {
        return scene;
    }

    public static void setScene(int scene) {
        PayUtils.scene = scene;
    }

}
