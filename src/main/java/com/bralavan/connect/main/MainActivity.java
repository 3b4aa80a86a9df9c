/*
 * Main screen with four tabs hosted in a ViewPager2, plus the startup and foreground checks that
 * drive membership, coupon, notice, update and payment dialogs. onCreate fills tabItems, then
 * builds the pager and the tab bar, registers lifecycle, account and event listeners, and starts
 * the checks. onResume and onPause pair sleep-mode listening with the one-shot app event observer.
 * Delayed work runs on the main-looper handler through Runnable fields that are removed before
 * reposting and again in onDestroy. Server results come back through callbacks that show dialogs,
 * and the two popup id sets skip membership popups whose ids are already recorded.
 */
package com.bralavan.connect.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.elriro.SleepMode;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.ld.home.TabHomeFragment2;
import com.ld.mian.R;
import com.ld.mian.databinding.ActMainBinding;
import com.ld.mian.databinding.ViewTabbarItemBinding;
import com.ld.mine.fragment.ModifyUserNameFragment;
import com.ld.mine.fragment.TabMineFragment;
import com.ld.projectcore.analysis.Analysis;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.entity.UserInfo;
import com.ld.projectcore.view.ContentView;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.vip.CouponItemInfo;
import com.ld.sdk.account.entry.vip.UserVipChangePopup;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.account.AccountManager;
import com.prinono.cloud.core.aircontrol.aoa.AoaChannel;
import com.prinono.cloud.core.sdk.avplay.MediaPlayer;
import com.prinono.cloud.core.server.bean.CouponVipEventInfo;
import com.prinono.cloud.core.server.bean.NoticeDetail;
import com.prinono.cloud.core.server.bean.VipEventInfo;
import com.prinono.cloud.core.utils.ActGameHelper;
import com.prinono.cloud.view.computer.ALLDeviceFragment;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.dialog.DialogMultiUserUpdateView;
import com.prinono.cloud.view.dialog.TransActivity;
import com.prinono.cloud.view.room.TabRoomFragment;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.bralavan.connect.pay.entry.Product;

import app.core.BuildConfigValues;
import app.core.EnvironmentHelper;

import app.user.TaskCallback;
import app.user.UserVipHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.util.AppContextHolder;
import app.util.AppProcessLifecycle;
import app.util.Invokers;
import ui.NotificationSettingsHelper;
import app.util.ScreenUtil;
import app.util.StringUtils;
import app.util.TabletUtil;
import app.util.ToastUtils;

import liveevents.DeviceEvents;
import liveevents.DisplayEvents;

import app.network.ApiClient;
import app.network.ApiObserver;

import app.log.LogTimer;

import app.upload.AccountApi;

import app.input.ClipboardSync;

import app.script.ScriptControllerHolder;

import app.log.Logger2;

import pay.GooglePayManager;

import app.room.RoomUtils;

import startup.LaunchHelper;

import app.prefs.MmkvStore;

import tab.TabEntity;

import tracker.UsageTracker;

import app.feature.AppUpdateChecker;
import app.feature.CouponListHelper;
import app.feature.PayUtils;

import app.rx.RetryWithDelay;
import app.rx.RxSchedulers;

/**
 * @desc: 主页
 */
public class MainActivity extends LDActivity<ActMainBinding> {

    public static final String LAUNCH_TAG = "Launch--MainActivity:";
    public static final String MAIN_TAG = "Main--MainActivity:";
    public static final String AD_TAG = "AD--MainActivity:";
    /**
     * Index of the selected tab, 0 to 3. It is set from saved state, from the "tab" extra of the
     * launch or new intent, and on each selection in updateTabState; onSaveInstanceState writes it
     * back.
     */
    public int tabIndex = 0;
    /**
     * Set by onNewIntent so that the next onResume selects tabIndex once and then clears the flag.
     */
    public boolean fromNewIntent = false;
    /**
     * True between onResume and onPause; playMediaIfTabActive only acts while it is set.
     */
    public boolean resumed = false;
    /**
     * Every delayed runnable is posted to this main-looper handler, so it runs on the UI thread
     * and can be cancelled by reference.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Filled once by initTabs with four entries. Its size gives the pager's item count and the
     * per-tab width, and each index matches a pager position.
     */
    public final ArrayList<TabItem> tabItems = new ArrayList<>(4);
    public Observer<String> pushObserver;
    public Observer appEventObserver;
    public Observer<Integer> eventObserver;
    public TabLayout.OnTabSelectedListener tabSelectedListener;
    public TabLayoutMediator tabLayoutMediator;
    public TaskCallback accountListener;
    public NetworkUtils.OnNetworkStatusChangedListener networkListener;
    public long lastBackPressTime;
    /**
     * Key under which this instance's listener is kept in AppProcessLifecycle. The identity hash
     * gives each activity instance its own key, so removing one instance's listener leaves another
     * instance's listener in place.
     */
    public final String instanceTag = "MainActivity-" + System.identityHashCode(this);

    /**
     * Runnables are held in fields so that handler.removeCallbacks can cancel the exact instance
     * that was posted. Each one is replaced when it is rescheduled.
     */
    public Runnable vipActRunnable, vipEventRunnable, gameActRunnable, newUserActRunnable,
            couponVipRunnable, couponActRunnable, networkCheckRunnable, checkAfter10sRunnable,
            checkAfter15sRunnable;

    public AppProcessLifecycle.LifecycleListener lifecycleListener;

    /**
     * The last membership change popup. It is dismissed before a new one is shown, so this
     * activity keeps at most one open.
     */
    public BasePopupView vipPopup;

    /**
     * False while the app process is in the background. showVipGameDialog reads it when the
     * delayed runnable fires, not when it is posted.
     */
    public boolean canShowVipGameDialog = true;
    /**
     * Holds the success flag of the last usable-coupon fetch. While true, checkUsableCouponList
     * skips fetching until an account message resets it.
     */
    public boolean couponListLoaded = false;


    public ViewTreeObserver.OnGlobalLayoutListener tabGuideLayoutListener;

    /**
     * Cached product list, refilled by fetchProducts on each successful response.
     */
    public List<Product> products = new ArrayList<>();

    // 新用户福利时长计时
    public Timer newUserTimer;
    /**
     * Milliseconds counted by the new-user timer in 1000 ms steps. It is persisted per user under
     * "<userId>_new_user_used_time", so the count continues across restarts.
     */
    public long newUserUsedTime = 0L;
    public boolean newUserActShown = false;

    // 优惠券
    public boolean couponFetched = false;

    /**
     * Ids already handled by showGotADVipDialog. An id is added before the user info fetch, so a
     * repeat of that id in a later response is skipped.
     */
    public Set gotAdVipDialogIds = new HashSet<>();
    /**
     * Ids of "membership received" popups already shown. showGotVipPopup adds them, and the dialog
     * callbacks' onDismiss removes them.
     */
    public final Set<Integer> gotVipDialogIds = new HashSet<>();

    /**
     * Posted on the root view rather than the handler, so it is cancelled with
     * binding.getRoot().removeCallbacks.
     */
    public Runnable checkVipRunnable;

    @Override
    public ActMainBinding onCreateViewBinding(@NonNull LayoutInflater inflater) {
        return ActMainBinding.inflate(inflater);
    }


    /**
     * 处理USB配件接入的Intent
     */
    public static void handleUsbAccessoryIntent(Intent intent) {
        // Only the accessory-attached action is handled. The accessory's serial becomes the device
        // id passed to AoaChannel together with the accessory, and a missing accessory extra ends
        // the call here.
        if (intent != null && UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(intent.getAction())) {
            UsbAccessory accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
            if (accessory == null) return;

            String deviceId = accessory.getSerial();
            AoaChannel.INSTANCE.initChannels(deviceId, accessory);
        }
    }

    public final void registerAppEventObserver() {
        // handleAppEvent removes this observer on its first event, and onPause removes it too, so
        // each resume allows at most one delivery.
        appEventObserver = MainActivity.this::handleAppEvent;
        DeviceEvents.getSerialNumber().observeOnMain(MainActivity.this, appEventObserver);
    }

    public final void unregisterEventObserver() {
        if (eventObserver != null) {
            DisplayEvents.getZoomLevel().clear();
            DisplayEvents.getZoomLevel().removeObserver2(eventObserver);
        }
    }


    public final void initTabs(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            tabIndex = savedInstanceState.getInt("tab", 0);
        }
        // Items are added in pager order 0 to 3, matching createFragment's positions. TabItem's
        // constructor takes the selected icon before the unselected one.
        tabItems.add(new TabItem(
                getString(EnvironmentHelper.isGlobalSite() ? R.string.tab_device : R.string.cloud_phone),
                R.drawable.ic_tab_select_home,
                R.drawable.ic_tab_home
        ));

        // The label of tab 1 depends on BuildConfigValues.enabledFlag.
        String computerLabel = BuildConfigValues.enabledFlag
                ? StringUtils.getString(R.string.ac_all_devices)
                : getString(R.string.computer);

        tabItems.add(new TabItem(
                computerLabel,
                R.drawable.ic_tab_select_computer,
                R.drawable.ic_tab_computer
        ));

        tabItems.add(new TabItem(
                getString(R.string.play_together),
                R.drawable.ic_tab_select_game,
                R.drawable.ic_tab_game
        ));

        tabItems.add(new TabItem(
                getString(R.string.tab_mine),
                R.drawable.ic_tab_selsct_mine,
                R.drawable.ic_tab_mine
        ));

        Intent intent = getIntent();
        tabIndex = intent.getIntExtra("tab", tabIndex);
        // Cleared so that the first onResume does not select the tab again; setupTabLayout already
        // selects tabIndex.
        fromNewIntent = false;
        Logger2.log(MAIN_TAG, "initData tab: %s", tabIndex);
    }

    public final void setupViewPager() {
        // With four pages, a limit of 3 keeps every page's fragment alive once it is created.
        // Swiping is disabled, so the page changes only through the tab bar.
        getBinding().viewPager.setOffscreenPageLimit(3);
        getBinding().viewPager.setUserInputEnabled(false);
        getBinding().viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Positions must match the order of tabItems. A position outside 0 to 3, which
                // would only arise if tabItems held more than four items, throws.
                switch (position) {
                    case 0:
                        return new TabHomeFragment2();
                    case 1:
                        return new ALLDeviceFragment();
                    case 2:
                        return new TabRoomFragment();
                    case 3:
                        return new TabMineFragment();
                    default:
                        throw new IllegalArgumentException("位置参数错误，position: " + position);
                }
            }

            @Override
            public int getItemCount() {
                return tabItems.size();
            }
        });
    }

    public final void setupTabLayout() {
        // The mediator creates one tab per pager page and calls configureTabView for each one, so
        // tabItems and the adapter must be set before attach.
        tabLayoutMediator = new TabLayoutMediator(binding.tabLayout, binding.viewPager, true, false,
                (tab, position) -> MainActivity.this.configureTabView(tab, position));
        tabLayoutMediator.attach();

        // The initial selection is applied before the listener below is registered. For that
        // reason updateTabState is called here by hand, and no analytics event is reported for the
        // starting tab.
        TabLayout.Tab tabAt = binding.tabLayout.getTabAt(tabIndex);
        if (tabAt != null) {
            tabAt.select();
            updateTabState(tabAt, true);
            Logger2.log(MAIN_TAG, "onTabSelected tab: %s", tabAt.getPosition());
        }

        // Removing any earlier listener keeps a repeated call from leaving two listeners
        // registered.
        if (tabSelectedListener != null) {
            binding.tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }

        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {
                Logger2.log(MAIN_TAG, "onTabReselected tab: %s", tab.getPosition());
            }

            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                int position = tab.getPosition();

                // Each position reports its own event name; a position outside 0 to 3 reports
                // nothing but still updates its state.
                if (position == 0) {
                    Analysis.newBuilder("select_home").report();
                } else if (position == 1) {
                    Analysis.newBuilder("select_pc").report();
                } else if (position == 2) {
                    Analysis.newBuilder("selsct_room").report();
                } else if (position == 3) {
                    Analysis.newBuilder("selsct_mine").report();
                }

                updateTabState(tab, true);
                Logger2.log(MAIN_TAG, "onTabSelected tab: %s", tab.getPosition());
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {
                updateTabState(tab, false);
                Logger2.log(MAIN_TAG, "onTabUnselected tab: %s", tab.getPosition());
            }
        };
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // Widths are applied after attach because the tab views exist only from then on.
        updateTabItemSize();
    }

    public final void loadAd() {
        // Ads load only on the global site, and only when
        // UserVipHelper.isCurrentUserNonStrictVip() returns false. The ad loader's load call comes
        // before preload.
        if (EnvironmentHelper.isGlobalSite() && !UserVipHelper.isCurrentUserNonStrictVip()) {
            Logger2.log(AD_TAG, "loadAD");
            ScriptControllerHolder.getController().getAdLoader().load(this, (s, o) -> MainActivity.onAdEvent(s, o));
            //广告
            ScriptControllerHolder.getController().preload();
        }
    }

    /**
     * Receives events from the ad loader; the body is empty, so nothing is done with them.
     */
    public static void onAdEvent(String s, Object o) {
    }


    private void checkMobileNetwork() {
        // 移动网络的提醒
        boolean wifiConnected = NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI;
        // The tip needs a connection that is active but not Wi-Fi, and the user's tip setting must
        // be enabled. Afterwards the listener covers later reconnections.
        if (!wifiConnected && NetworkUtils.isConnected() && UserVipHelper.isMobileNetworkTipEnabled()) {
            ToastUtils.showLong(StringUtils.getString(R.string.mobile_network_tips));
        }

        // Stored in a field so that onDestroy can unregister it.
        networkListener = new NetworkChangeListener(this);
        NetworkUtils.registerNetworkStatusChangedListener(networkListener);
    }

    @SuppressLint("MissingPermission")
    public final void postNetworkCheck() {
        // Runs 2000 ms after it is posted. The runnable is kept so that onDestroy can remove it if
        // it has not run yet.
        networkCheckRunnable = () -> checkMobileNetwork();
        handler.postDelayed(networkCheckRunnable, 2000L);
    }


    @Override
    public void onBackPressed() {
        // The first press shows the exit hint. A second press within 3000 ms takes the other
        // branch and leaves.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 3000) {
            lastBackPressTime = currentTime;
            ToastUtils.show(getString(R.string.click_again_exit));
        } else {
            com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger2.log(MAIN_TAG, "onConfigurationChanged");
        // 底部选项卡和游戏引导位置
        updateTabItemSize();
        setupTabGuideLayout();
    }

    /**
     * 更新Tab旁的提示的位置
     */
    private void updateTabGuidePosition() {
        // The key is per user. Once this user has selected the computer tab, updateTabState stores
        // true here and the guide is no longer positioned or shown.
        String key = UserVipHelper.getUserId() + "_click_computer_tab";
        boolean clickComputerTab = MmkvStore.getBoolean(key, false);
        if (!clickComputerTab) {
            // 需要设置位置
            int tabCount = 4;
            // Worked example: a tab bar 1080 wide gives itemWidth 270, because integer division
            // happens before the float store. That gives x = 270 + 135 = 405, the centre of tab 1.
            // With a guide 100 wide, setX receives 405 - 50 = 355.
            float itemWidth = binding.tabLayout.getWidth() / tabCount;
            int cloudGuildWidth = getBinding().computerGuide.getWidth();
            float x = itemWidth + itemWidth / 2f;

            getBinding().computerGuide.setX(x - cloudGuildWidth / 2);
            getBinding().computerGuide.setVisibility(View.VISIBLE);
        }
        // The listener removes itself after one run, so the guide is positioned once per
        // setupTabGuideLayout call.
        getBinding().computerGuide.getViewTreeObserver().removeOnGlobalLayoutListener(tabGuideLayoutListener);
    }

    public final void startEventCheckDelay() {
        Logger2.log(MAIN_TAG, "startCheckEventDelay");
        // Each pending runnable is removed through the old field value before the field is
        // replaced, so repeated foregrounding never stacks checks. After 10 s the coupon checks
        // run, and after 15 s the game activity check runs.
        handler.removeCallbacks(checkAfter10sRunnable);
        checkAfter10sRunnable = () -> onForegroundCheck();
        handler.postDelayed(checkAfter10sRunnable, 10 * 1000L);

        handler.removeCallbacks(checkAfter15sRunnable);
        checkAfter15sRunnable = () -> onForegroundGameCheck();
        handler.postDelayed(checkAfter15sRunnable, 15 * 1000L);
    }

    public final void cancelEventChecks() {
        handler.removeCallbacks(checkAfter10sRunnable);
        handler.removeCallbacks(checkAfter15sRunnable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate, ahead of any view setup.
        setOrientationByDevice();

        super.onCreate(savedInstanceState);
        Logger2.log(LAUNCH_TAG, "onCreate");

        LogTimer.markTimerEnd("加载闪屏");
        LogTimer.startTimer("加载MainUI");

        // initTabs must come before setupViewPager and setupTabLayout, because they read tabItems
        // and tabIndex.
        initTabs(savedInstanceState);
        registerLifecycleListener();
        setupViewPager();
        setupTabLayout();
        setupTabGuideLayout();
        registerAccountListener();
        registerEventObserver();

        checkUsername();
        checkAppUpdate();
        checkVipInfo();
        checkVipEvent();

        checkNotificationSetting();

        postNetworkCheck();

        showNoticeDialogs();

        bindContentViewEvents();

        loadAd();

        AppConfig.refresh();
        // Starts the 10 s and 15 s foreground checks for this first launch. Later foregrounding
        // restarts them through the lifecycle listener.
        startEventCheckDelay();

        // The USB intent is handled 200 ms later, on the handler.
        handleUsbIntentDelayed(getIntent());

        LaunchHelper.INSTANCE.attach(this);

        showKeepLiveNotice(getIntent());
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleUsbIntentDelayed(intent);
        showKeepLiveNotice(intent);
        Logger2.log(LAUNCH_TAG, "onNewIntent");
        // A new intent without a "tab" extra selects tab 0, unlike initTabs, which falls back to
        // the restored index. The selection itself waits for onResume.
        tabIndex = intent.getIntExtra("tab", 0);
        fromNewIntent = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.log(LAUNCH_TAG, "onResume tab:%s", tabIndex);
        resumed = true;
        if (fromNewIntent) {
            selectTab(tabIndex);
            fromNewIntent = false;
            Logger2.log(LAUNCH_TAG, "onResume isNewIntent");
        }
        // The new-user timer restarts on every resume; startNewUserUsedTimeCheck cancels the
        // previous timer first.
        startNewUserUsedTimeCheck();

        // Runs on every resume, but does nothing outside the global site.
        checkPay();

        // Paired with stopMediaListening in onPause, so the sleep listener is registered only
        // while the activity is resumed.
        startMediaListening();
        playMediaIfTabActive();

        // Registered again on each resume because onPause and handleAppEvent remove it.
        registerAppEventObserver();
    }

    public final void registerLifecycleListener() {
        // Any listener already stored for this instance is removed first, so only one is
        // registered under instanceTag.
        unregisterLifecycleListener();
        lifecycleListener = new AppProcessLifecycle.LifecycleListener() {

            @Override
            public void onForeground() {
                Logger2.log(MAIN_TAG, "onForeground startCheckEventDelay");
                canShowVipGameDialog = true;
                startEventCheckDelay();
            }

            @Override
            public void onBackground() {
                Logger2.log(MAIN_TAG, "onBackground stopCheckEventDelay");
                canShowVipGameDialog = false;
                cancelEventChecks();
            }
        };
        AppProcessLifecycle.addListener(instanceTag, lifecycleListener);
    }

    public final void unregisterLifecycleListener() {
        if (lifecycleListener != null) {
            AppProcessLifecycle.removeListener(instanceTag);
        }
    }

    public final void setupTabGuideLayout() {
        // Registration is posted so that it happens after the current message. The listener then
        // fires on a later global layout, once the tab bar and guide have been measured.
        tabGuideLayoutListener = () -> updateTabGuidePosition();
        handler.post(() -> registerTabGuideLayout());
    }

    private void registerTabGuideLayout() {
        // Removing before adding avoids a duplicate registration when setupTabGuideLayout runs
        // again on a configuration change.
        getBinding().computerGuide.getViewTreeObserver().removeOnGlobalLayoutListener(tabGuideLayoutListener);
        getBinding().computerGuide.getViewTreeObserver().addOnGlobalLayoutListener(tabGuideLayoutListener);
    }


    public final void registerEventObserver() {
        eventObserver = code -> onEventCodeChanged(code);
        DisplayEvents.getZoomLevel().observeOnMain(this, eventObserver);
    }

    /**
     * The stored value is cleared before the dialog is shown. The dialog goes to whichever
     * activity is on top, with the code passed as text; for example, code 3 becomes "3".
     */
    public static void onEventCodeChanged(Integer code) {
        DisplayEvents.getZoomLevel().clear();
        DialogHelper.showEventDialog(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), "" + code);
    }

    public final void registerAccountListener() {
        accountListener = new TaskCallback() {
            @Override
            public void onStart(int i) {
                Logger2.log(MAIN_TAG, "onAccountUpdate changeType: %s", i);
                // Only change type 4 refreshes VIP info. The other start types are just logged.
                if (i == 4) {
                    checkVipInfo();
                }
            }

            @Override
            public void onSuccess(int i) {

            }

            @Override
            public void onFailure(int i) {

            }

            @Override
            public void onMessage(int i, String s) {
                // An account message resets both coupon flags, so the next coupon checks fetch
                // again. It also cancels the pending 10 s and 15 s checks.
                couponFetched = false;
                couponListLoaded = false;
                cancelEventChecks();
            }
        };
        AccountManager.getInstance().addListener(accountListener);

        // Each value from getIpAddress re-runs checkVipInfo. The observer is not tied to this
        // activity's lifecycle, so onDestroy removes it.
        pushObserver = s -> onPushReceived(s);
        DeviceEvents.getIpAddress().observeForeverFromVersion(pushObserver);
    }

    private void onPushReceived(String s) {
        checkVipInfo();
    }

    public final void unregisterAccountListener() {
        if (accountListener != null) {
            AccountManager.getInstance().removeListener(accountListener);
        }
    }

    public final void checkPay() {
        if (!EnvironmentHelper.isGlobalSite()) {
            return;
        }
        Logger2.log("Pay--PayManager::", "checkPay start");
        // Products come from fetchProducts and go to startPayConnection. If products are already
        // cached, this can happen twice.
        fetchProducts(products -> startPayConnection(products));
    }

    private void startPayConnection(List<Product> productList) {
        // Each product is serialised to a JSON string with Gson. The list is passed along with a
        // GooglePayNotifier, which reports purchases back to the server.
        List<String> productJsons = new ArrayList<>();
        for (Product product : productList) {
            productJsons.add(new Gson().toJson(product));
        }
        Logger2.log("Pay--PayManager::", "checkPay end and startConnection ==> " + productJsons);
        GooglePayManager.getInstance().startConnection(productJsons, true, new GooglePayNotifier(this));
    }

    private void handleAppEvent(Object o) {
        // The observer is removed and the event cleared before acting, so the event is handled
        // once. The game dialog shows only when game_off is 1, and always with canShowAct true.
        DeviceEvents.getSerialNumber().removeObserver2(appEventObserver);
        DeviceEvents.getSerialNumber().clear();
        if (AppConfig.getGameActInfo() != null) {
            if (AppConfig.getGameActInfo().game_off == 1) {
                ActGameHelper.init();
                DialogHelper.VipDialogHelper.showVipGameActDialog(this, true);
            }
        }
    }


    public final void checkUsableCouponList() {
        // Runs only outside the global site, and only while the last fetch has not succeeded.
        if (EnvironmentHelper.isGlobalSite()) {
            return;
        }
        Logger2.log(MAIN_TAG, "checkUsableVipCouponList ==> " + couponListLoaded);
        if (couponListLoaded) {
            return;
        }

        CouponListHelper.getInstance().fetchUsableCoupons(true,
                (result, couponItemInfos) -> onCouponListFetched(result, couponItemInfos));
    }

    private void onNewUserNameResult(int requestCode, Intent data) {
        checkVipInfo();
    }

    private void onCouponListFetched(Boolean result, List<CouponItemInfo> couponItemInfos) {
        Logger2.log(MAIN_TAG, "fetchCouponList success: %s couponItemInfos: %s", result, couponItemInfos);
        // couponListLoaded takes the fetch's result, so after a failed fetch a later check tries
        // again.
        couponListLoaded = result;

        if (couponItemInfos == null || couponItemInfos.isEmpty()) {
            return;
        }
        // 检查到期券弹窗
        for (CouponItemInfo couponItemInfo : couponItemInfos) {
            // 剩余不足2小时才弹窗， 只弹窗一次
            if (couponItemInfo.couponType == 2) {
                // The time fields are multiplied by 1000 so the difference is compared in
                // milliseconds. Example: 3600 left gives 3,600,000, below the 7,200,000 limit, so
                // the popup may show; 10,800 left gives 10,800,000 and is skipped.
                long leftTime = (couponItemInfo.effectEndtime - couponItemInfo.nowtime) * 1000L;
                Logger2.log(MAIN_TAG, "fetchCouponList leftTime: %s", leftTime);
                if (leftTime < 2 * 60 * 60 * 1000) {
                    // The key is per user coupon id, and the flag is written before the dialog is
                    // shown.
                    String key = couponItemInfo.usercouponid + "_has_shown_vip_act_coupon_expire_dialog2";

                    boolean hasShown = MmkvStore.getBoolean(key, false);
                    Logger2.log(MAIN_TAG, "fetchCouponList showVipActCouponExpireDialog < 2 hasShown: %s", hasShown);
                    if (!hasShown) {
                        MmkvStore.putBoolean(key, true);
                        DialogHelper.VipDialogHelper.showCouponExpireDialog(this, R.drawable.vip_coupon_expire_bg, couponItemInfo);

                    }
                }
            }

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Stops sleep listening that onResume started.
        stopMediaListening();

        // 剪切板
        ClipboardSync.onActivityPause(this);

        // Removes the app event observer so it is not delivered while paused.
        DeviceEvents.getSerialNumber().removeObserver2(appEventObserver);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        RoomUtils.onWindowFocused(MainActivity.this);
        ClipboardSync.onWindowFocus(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by initTabs when the activity is recreated.
        outState.putInt("tab", tabIndex);
    }


    public final void setOrientationByDevice() {
        // Tablets follow the system orientation, while phones are locked to portrait.
        if (TabletUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 守护进程通知弹窗
     */
    public final void showKeepLiveNotice(Intent intent) {
        // Only intents whose "keepLiveOpen" extra is true show the fixed tip. Both onCreate and
        // onNewIntent call this.
        boolean isKeepLiveOpen = intent.getBooleanExtra("keepLiveOpen", false);
        if (isKeepLiveOpen) {
            final String message = "守护进程已成功唤起无界 2.0。 如无需进程保活，可前往 设置 → 投屏权限 → 游戏模式 → 守护进程 关闭。";
            DialogHelper.showTipDialog(this, message, "", "确定", new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                }
            });
        }
    }

    /**
     * Tab descriptor. The constructor takes the selected icon before the unselected one, and the
     * getters return them under their interface names.
     */
    public static class TabItem implements TabEntity {
        public String label;
        public int iconRes, selectedIconRes;

        public TabItem(String label, int selectedIconRes, int iconRes) {
            this.label = label;
            this.selectedIconRes = selectedIconRes;
            this.iconRes = iconRes;
        }

        @Override
        public int getTabUnselectedIcon() {
            return iconRes;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIconRes;
        }

        @Override
        public String getTabTitle() {
            return label;
        }
    }

    private void configureTabView(TabLayout.Tab tab, int position) {
        // 自定义Tab视图
        View tabView = LayoutInflater.from(MainActivity.this).inflate(R.layout.view_tabbar_item, null);

        ViewTabbarItemBinding tabBinding = ViewTabbarItemBinding.bind(tabView);
        try {
            MainActivity.TabItem item = tabItems.get(position);
            tabBinding.title.setText(item.label);
            tabBinding.icon.setImageResource(item.iconRes);

            // The red point on tab 2 shows until "small_red_point_2" is stored. updateTabState
            // stores it the first time tab 2 is selected.
            boolean isMine = position == 2;
            if (isMine && !MmkvStore.getBoolean("small_red_point_2", false)) {
                tabBinding.redPoint.setVisibility(View.VISIBLE);
            }


        } catch (Throwable e) {
        }
        tab.setCustomView(tabView);
    }

    /**
     * 更新Tab的选中状态
     *
     * @param tab        Tab
     * @param isSelected 是否选中
     */
    public final void updateTabState(@NonNull TabLayout.Tab tab, boolean isSelected) {
        // Binds to the custom view that configureTabView set, so this must only run after the
        // mediator has attached.
        ViewTabbarItemBinding tabBinding = ViewTabbarItemBinding.bind(tab.getCustomView());
        try {
            MainActivity.TabItem item = tabItems.get(tab.getPosition());
            if (isSelected) {
                // Selecting a tab records its index, then applies bold text and the selected icon.
                // Tab 1 stores the per-user computer-tab flag and hides the guide; tab 2 removes
                // the red point for good.
                tabIndex = tab.getPosition();

                tabBinding.title.setTextColor(Color.parseColor("#1D2129"));
                tabBinding.title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                tabBinding.icon.setImageResource(item.selectedIconRes);

                if (tab.getPosition() == 1) {
                    String showComputer = "_click_computer_tab";
                    String key = UserVipHelper.getUserId() + showComputer;
                    // Same key that updateTabGuidePosition reads, so the guide is not shown to
                    // this user again.
                    MmkvStore.putBoolean(key, true);
                    getBinding().computerGuide.setVisibility(View.INVISIBLE);
                } else if (tab.getPosition() == 2) {
                    tabBinding.redPoint.setVisibility(View.GONE);
                    MmkvStore.putBoolean("small_red_point_2", true);
                }

            } else {
                tabBinding.icon.setImageResource(item.iconRes);
                tabBinding.title.setTextColor(Color.parseColor("#2A303B"));

                tabBinding.title.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            }
        } catch (Throwable e) {
        }
    }

    public final void updateTabItemSize() {
        // The tab strip is the first child of the TabLayout, and every tab view in it gets the
        // same fixed width.
        ViewGroup nav = (LinearLayout) binding.tabLayout.getChildAt(0);

        // 动态计算每个tab的宽度
        int screenWidth = ScreenUtil.getScreenWidth(MainActivity.this);

        // Example: a screen width of 1080 with four items gives 270 per tab, applied as both the
        // minimum width and the layout width.
        int maxItemWidth = screenWidth / tabItems.size();

        Logger2.log(MAIN_TAG, "updateTabItemSize itemWidth: %s", maxItemWidth);

        for (int i = 0; i < nav.getChildCount(); i++) {
            View nc = nav.getChildAt(i);
            nc.setMinimumWidth(maxItemWidth);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nc.getLayoutParams();
            layoutParams.width = maxItemWidth;
            nc.requestLayout();
        }
    }


    public final void selectTab(int index) {
        binding.tabLayout.getTabAt(index).select();
    }

    public final void playMediaIfTabActive() {
        // Marks the media dispatcher active only on tabs 0 and 1 while resumed. It is called on
        // resume and on every key or touch event through bindContentViewEvents.
        if (handler != null && (tabIndex == 0 || tabIndex == 1) && resumed) {
            MediaPlayer.getInstance().getDispatcher().markActive();
        }
    }

    /**
     * 停止休眠监听
     */
    public final void stopMediaListening() {
        SleepMode sleepMode = MediaPlayer.getInstance().getDispatcher();
        sleepMode.stop();
        sleepMode.unregisterListener(sleepListener);
    }

    /**
     * Kept in a field so that register and unregister use the same instance. It opens
     * TransActivity when sleep mode fires, unless the activity is finishing, destroyed or has no
     * binding.
     */
    public final SleepMode.SleepListener sleepListener = new SleepMode.SleepListener() {
        @Override
        public void onSleepMode() {
            if (MainActivity.this.isFinishing() || MainActivity.this.isDestroyed() || binding == null) {
                return;
            }

            TransActivity.start(MainActivity.this);
        }
    };

    /**
     * 开始休眠监听
     */
    public final void startMediaListening() {
        // The listener is registered before start. stopMediaListening stops first and then
        // unregisters.
        MediaPlayer.getInstance().getDispatcher().registerListener(sleepListener);
        MediaPlayer.getInstance().getDispatcher().start();
    }

    /**
     * 延迟处理USB配件接入的Intent
     */
    public final void handleUsbIntentDelayed(Intent intent) {
        // The posted runnable captures the intent and handles it 200 ms later.
        handler.postDelayed(() -> handleUsbAccessoryIntent(intent), 200L);
    }

    public final void cancelNewUserTimer() {
        if (newUserTimer != null) {
            newUserTimer.cancel();
        }
    }

    public final void checkVipEvent() {
        // Uses onVipEventError as the callback, so code 222 leads to a retry.
        requestVipEvent(false, (code, vipEventInfo) -> MainActivity.this.onVipEventError(code, vipEventInfo));
    }

    public final void requestVipEvent(boolean fromNewUserTimer, Invokers.Invoker2<Integer, VipEventInfo> callback) {
        Logger2.log(MAIN_TAG, "checkVipEvent start");
        // The result passes through onVipEventEnd, which schedules any dialogs before handing the
        // code and info to the callback.
        AppConfig.checkVipEvent(fromNewUserTimer, (code, vipEventInfo) -> onVipEventEnd(callback, code, vipEventInfo));
    }

    private void onVipEventError(Integer code, VipEventInfo vipEventInfo) {
        // Only code 222 schedules checkVipEvent again, after 1000 ms; other codes end here.
        switch (code) {
            case 222:
                Logger2.log(MAIN_TAG, "checkVipEvent error callback 222");
                vipEventRunnable = () -> checkVipEvent();
                handler.removeCallbacks(vipEventRunnable);
                handler.postDelayed(vipEventRunnable, 1000);
                break;
        }
    }

    /**
     * Synchronized on the activity, as is the timer task, so a restart and a tick never
     * interleave.
     */
    public final synchronized void startNewUserUsedTimeCheck() {
        cancelNewUserTimer();
        Logger2.log("VipAct--MainActivity:", "startCheckNewUserUsedTime");
        String key = UserVipHelper.getUserId() + "_new_user_used_time";
        newUserUsedTime = MmkvStore.getLong(key, 0L);
        newUserActShown = MmkvStore.getBoolean(UserVipHelper.getUserId() + "_new_user_act_shown", false);
        Logger2.log("VipAct--MainActivity:", "startCheckNewUserUsedTime -- > newUserUsedTime: %s isNewUserActShown:%s", newUserUsedTime, newUserActShown);

        // The timer runs only when registration is less than 24*60*60 = 86,400 before now, and the
        // act has not been shown. Example: regtime 1000 and nowtime 50,000 differ by 49,000, so
        // the timer starts.
        if (UserVipHelper.getCurrentUserInfo().nowtime - UserVipHelper.getCurrentUserInfo().regtime < 24 * 60 * 60) {
            if (!newUserActShown) {
                final Timer timer = new Timer();
                newUserTimer = timer;
                // The task runs every 1000 ms from 0 ms, on the Timer's own thread, not the UI
                // thread.
                newUserTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (MainActivity.this) {
                            // A task from a timer that a later call replaced stops here, because
                            // cancel does not halt a run already under way.
                            if (newUserTimer != timer) {
                                return;
                            }
                            newUserUsedTime += 1000L;
                            MmkvStore.putLong(key, newUserUsedTime);
                            Logger2.log("VipAct--MainActivity:", "startCheckNewUserUsedTime onTick -- > " + newUserUsedTime);
                            int num = 5 * 60 * 1000;
                            // The threshold is 5*60*1000 + 5*1000 = 305,000 ms. Example: a stored
                            // 300,000 reaches it after five ticks; the timer is then cancelled and
                            // checkNewUserActivity runs from the timer thread.
                            if (newUserUsedTime >= num + 5 * 1000) {
                                cancelNewUserTimer();
                                checkNewUserActivity();
                            }
                        }
                    }
                }, 0, 1000);
            }
        }
    }

    public final void checkNewUserActivity() {
        // Any pending retry is dropped before a new request is made with fromNewUserTimer true.
        handler.removeCallbacks(newUserActRunnable);
        requestVipEvent(true, (code, vipEventInfo) -> MainActivity.this.onNewUserTimeEvent(code, vipEventInfo));
    }

    public final void checkVipInfo() {
        // Without a user name, neither the query nor the expiry scheduling happens.
        if (TextUtils.isEmpty(UserVipHelper.getUserName())) {
            return;
        }

        Logger2.log(MAIN_TAG, "checkVipInfo ====> start");

        // The query result goes to onVipInfoFetched. scheduleVipCheck runs right away without
        // waiting for it.
        AccountApi.getInstance(AppContextHolder.appContext).queryVipChange(UserVipHelper.getUserId(), UserVipHelper.getCurrentUserInfo().token, (data, e) -> {
            onVipInfoFetched(data, e);
        });
        scheduleVipCheck();
    }

    /**
     * 在会员到期时刷新用户信息
     */
    public final void scheduleVipCheck() {
        long remainingFreeSeconds = UserVipHelper.getFreeVipLeftSeconds(); // 新人权益到期
        long remainingVipSeconds = UserVipHelper.getVipLeftSeconds();   // 会员到期
        // The previous schedule is removed through the old runnable before a new one is created.
        // Example: 30 seconds left posts fetchUserInfo at 30,001 and 30,005 ms; a value of 0 or
        // less posts nothing for that kind.
        binding.getRoot().removeCallbacks(checkVipRunnable);

        checkVipRunnable = () -> fetchUserInfo();

        if (remainingFreeSeconds > 0) {
            // 在到期后1ms调用
            binding.getRoot().postDelayed(checkVipRunnable, remainingFreeSeconds * 1000 + 1);
            // 在到期后5ms再调用防止数据未更新
            binding.getRoot().postDelayed(checkVipRunnable, remainingFreeSeconds * 1000 + 5);
        }

        if (remainingVipSeconds > 0) {
            // 在到期后1ms调用
            binding.getRoot().postDelayed(checkVipRunnable, remainingVipSeconds * 1000 + 1);
            // 在到期后5ms再调用防止数据未更新
            binding.getRoot().postDelayed(checkVipRunnable, remainingVipSeconds * 1000 + 5);
        }
    }

    private void onVipInfoFetched(ApiResponse data, Throwable e) {
        // Request errors, and results arriving while the activity is closing, end here without any
        // dialog.
        if (isDestroyed() || isFinishing() || e != null) {
            return;
        }
        if (data != null && data.isSuccess() && data.data != null) {
            Logger2.log(MAIN_TAG, "checkVipInfo====> end: %s", data);
            List<UserVipChangePopup> userVipChangePopups = (List<UserVipChangePopup>) data.data;

            UserVipChangePopup freeVipAct = null;
            UserVipChangePopup freeToVipPopup = null;
            // The last change type 3 and the last type 2 in the list win. If a type 3 popup
            // exists, only the change dialog shows; the type 2 popup waits for confirm via
            // VipChangeDialogCallback, and the loop below and checkVipExpire are skipped.
            for (UserVipChangePopup userVipChangePopup : userVipChangePopups) {
                if (userVipChangePopup.changeType == 3) {
                    freeVipAct = userVipChangePopup;
                } else if (userVipChangePopup.changeType == 2) {
                    freeToVipPopup = userVipChangePopup;
                }
            }
            if (freeVipAct != null) {
                showVipChangeDialogs(freeVipAct, freeToVipPopup);
                return;
            }

            // Otherwise type 1 does nothing, types 2, 11 and 12 each get a got-VIP dialog, and
            // type 21 is marked and gets the ad dialog. Example: a list of [2, 21] shows both
            // dialogs, then runs checkVipExpire.
            for (UserVipChangePopup userVipChangePopup : userVipChangePopups) {
                if (userVipChangePopup.changeType == 1) {

                } else if (userVipChangePopup.changeType == 2 || userVipChangePopup.changeType == 11 || userVipChangePopup.changeType == 12) {
                    showGotVipDialog(userVipChangePopup);
                } else if (userVipChangePopup.changeType == 21) {
                    AppConfig.markAdVipPopup();
                    showGotADVipDialog(userVipChangePopup);
                }
            }
            PayUtils.checkVipExpire(MainActivity.this);
        }
    }

    public final void showVipChangeDialogs(UserVipChangePopup vipAct, UserVipChangePopup freeToVip) {
        if (vipAct != null) {
            // The dialog appears only after fresh VIP info arrives; a null vipAct does nothing.
            AccountManager.getInstance().fetchVipInfo(userInfo -> showVipChangePopup(vipAct, freeToVip, userInfo));
        }
    }

    private void showVipChangePopup(UserVipChangePopup vipAct, UserVipChangePopup freeToVip, UserInfo userInfo) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // The previous popup is dismissed first, so the field always holds the one now showing.
        if (vipPopup != null) {
            vipPopup.dismiss();
        }
        vipPopup = DialogHelper.VipDialogHelper.showVipChangeDialog(MainActivity.this, vipAct, new VipChangeDialogCallback(MainActivity.this, freeToVip));
    }

    public final void showGotADVipDialog(UserVipChangePopup userVipChangePopup) {
        Logger2.log(AD_TAG, "showGotADVipDialog popup: %s showGotADVipDialogIds: %s", userVipChangePopup, gotAdVipDialogIds);
        // The id is recorded before the fetch, so a second response with the same id returns here
        // even if the first dialog has not appeared yet. The dialog goes to the top activity, or
        // to this activity if there is none.
        if (gotAdVipDialogIds.contains(userVipChangePopup.id)) {
            Logger2.log(MAIN_TAG, "showGotADVipDialog ==> id: %s showGotVipDialogIds: %s", userVipChangePopup.id, gotVipDialogIds);
            return;
        }
        gotAdVipDialogIds.add(userVipChangePopup.id);
        Activity topAct = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (topAct == null) {
            topAct = this;
        }
        final Activity finalTopAct = topAct;
        AccountManager.getInstance().fetchVipInfo(userInfo -> showAdVipPopup(finalTopAct, userVipChangePopup, userInfo));
    }

    private void showAdVipPopup(Activity finalTopAct, UserVipChangePopup userVipChangePopup, UserInfo userInfo) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        Logger2.log(AD_TAG, "showGotADVipDialog 3");
        DialogHelper.VipDialogHelper.showGotAdVipDialog(
                finalTopAct,
                userVipChangePopup,
                new AdVipDialogCallback(MainActivity.this, userVipChangePopup)
        );
    }

    public final void showGotVipDialog(UserVipChangePopup userVipChangePopup) {
        Activity topAct = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        // Unlike the ad dialog, a missing top activity ends the call here, and no id is recorded.
        if (topAct == null) {
            Logger2.log(MAIN_TAG, "showGotVipDialog topActivity is null");
            return;
        }
        Logger2.log(MAIN_TAG, "showGotVipDialog ==> %s %s", userVipChangePopup, topAct);
        final Activity finalTopAct = topAct;
        AccountManager.getInstance().fetchVipInfo(userInfo -> showGotVipPopup(userVipChangePopup, finalTopAct, userInfo));
    }

    private void showGotVipPopup(UserVipChangePopup userVipChangePopup, Activity finalTopAct, UserInfo userInfo) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // The duplicate check happens after the user info fetch. The dialog callbacks remove the
        // id on dismiss, so a later response with the same id can show it again.
        if (gotVipDialogIds.contains(userVipChangePopup.id)) {
            Logger2.log(MAIN_TAG, "showGotVipDialog ==> id: %s showGotVipDialogIds: %s", userVipChangePopup.id, gotVipDialogIds);
            return;
        }
        gotVipDialogIds.add(userVipChangePopup.id);

        DialogHelper.VipDialogHelper.showGotVipDialog(finalTopAct, userVipChangePopup, new GotVipDialogCallback(MainActivity.this, finalTopAct, userVipChangePopup));
    }

    public static void fetchUserInfo() {
        // Used by checkVipRunnable at expiry. The refreshed info goes to onUserInfoLoaded, whose
        // body is empty.
        AccountManager.getInstance().refreshUserInfo(userInfo -> onUserInfoLoaded(userInfo));
    }


    public static void onUserInfoLoaded(UserInfo userInfo) {

    }

    private void showVipActDialog() {
        DialogHelper.VipDialogHelper.showVipActDialog(MainActivity.this);
    }

    private void onVipEventEnd(Invokers.Invoker2<Integer, VipEventInfo> callback, Integer code, VipEventInfo vipEventInfo) {
        Logger2.log(MAIN_TAG, "checkVipEvent end ==> code: %s info:%s", code, vipEventInfo);
        // With null info, only the callback below runs.
        if (vipEventInfo != null) {
            // 弹活动
            if (vipEventInfo.hasVipAct()) {
                vipActRunnable = () -> showVipActDialog();
                handler.postDelayed(vipActRunnable, 2 * 1000);
            }
            // 弹游戏活动
            if (vipEventInfo.hasGameAct()) {
                ActGameHelper.init();
                // If the game is installed, the dialog is posted after 2000 ms; otherwise after
                // 15000 ms. When it fires, showVipGameDialog checks canShowVipGameDialog.
                boolean gameActAvailable = ActGameHelper.isInstalled(vipEventInfo.gameinfo.gamepagename);
                gameActRunnable = () -> showVipGameDialog(gameActAvailable);

                long delay = gameActAvailable ? 2000 : 15000;
                handler.postDelayed(gameActRunnable, delay);
            }
        }
        // The callback runs after any dialogs are scheduled, with or without event info.
        if (callback != null) {
            callback.invoke(code, vipEventInfo);
        }
    }

    private void onNewUserTimeEvent(Integer code, VipEventInfo vipEventInfo) {
        Logger2.log("VipAct--MainActivity:", "onNewUserUsedTime5Min --> " + code);

        // Code 200 stores the per-user shown flag, so later resumes skip the timer. Any other code
        // retries checkNewUserActivity after 2 s.
        if (code == 200) {
            MmkvStore.putBoolean(UserVipHelper.getUserId() + "_new_user_act_shown", true);
        } else {
            newUserActRunnable = () -> checkNewUserActivity();
            handler.removeCallbacks(newUserActRunnable);
            handler.postDelayed(newUserActRunnable, 2 * 1000);
        }
    }

    public final void checkCouponVipEvent(Invokers.Invoker2<Integer, CouponVipEventInfo> vipEventInfoInvoker2) {
        Logger2.log(MAIN_TAG, "checkCouponVipEvent start fetchedCouponVipData ==> %s", couponFetched);
        // If coupon data was already fetched, the call returns without invoking the callback.
        if (couponFetched) {
            return;
        }
        AppConfig.checkCouponVipEvent((code, vipEventInfo) ->
                MainActivity.this.onCouponVipEventEnd(vipEventInfoInvoker2, code, vipEventInfo)
        );
    }

    private void onCouponVipEventEnd(Invokers.Invoker2<Integer, CouponVipEventInfo> vipEventInfoInvoker2, Integer code, CouponVipEventInfo vipEventInfo) {
        Logger2.log(MAIN_TAG, "checkCouponVipEvent end code: %s vipEventInfo: %s", code, vipEventInfo);
        // couponFetched is set only when info is present. A user coupon takes precedence over an
        // activity id, and an activityid of 0 with no user coupon schedules nothing.
        if (vipEventInfo != null) {
            couponFetched = true;
            if (vipEventInfo.usercoupon != null) {
                // 领取了券，弹发放优惠券弹窗
                couponActRunnable = () -> showUserCouponDialog();
                handler.postDelayed(couponActRunnable, 2 * 1000);
            } else if (vipEventInfo.activityid != 0) {
                // 需要领取券，弹活动功能
                couponActRunnable = () -> showActivityCouponDialog();
                handler.postDelayed(couponActRunnable, 2 * 1000);
            }
        }
        if (vipEventInfoInvoker2 != null) {
            vipEventInfoInvoker2.invoke(code, vipEventInfo);
        }
    }

    private void showUserCouponDialog() {
        DialogHelper.VipDialogHelper.showUserCouponDialog(MainActivity.this);
    }

    private void showActivityCouponDialog() {
        DialogHelper.VipDialogHelper.showActivityCouponDialog(MainActivity.this);
    }

    private void onCouponVipEventError(Integer code, CouponVipEventInfo vipEventInfo) {
        // Only code 222 retries, through checkCouponVipOnStart after 1000 ms.
        switch (code) {
            case 222:
                Logger2.log(MAIN_TAG, "checkCouponVipEvent error callback 222");
                couponVipRunnable = () -> checkCouponVipOnStart();
                handler.removeCallbacks(couponVipRunnable);
                handler.postDelayed(couponVipRunnable, 1000);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every posted runnable and the new-user timer, removes the lifecycle, account,
        // event, network and push listeners, drops the scheduled VIP check and ends the billing
        // connection.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(vipActRunnable);
            handler.removeCallbacks(gameActRunnable);
            handler.removeCallbacks(networkCheckRunnable);
            handler.removeCallbacks(vipEventRunnable);
            handler.removeCallbacks(newUserActRunnable);
            handler.removeCallbacks(couponVipRunnable);
            handler.removeCallbacks(couponActRunnable);
            cancelEventChecks();
        }
        cancelNewUserTimer();

        unregisterLifecycleListener();
        Logger2.release();
        unregisterAccountListener();
        unregisterEventObserver();
        cancelVipPopupCheck();


        GooglePayManager.getInstance().endConnection();

        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener);

        DeviceEvents.getIpAddress().removeObserver2(pushObserver);
    }

    public final void cancelVipPopupCheck() {
        // The root view only exists while binding is set; the check also runs in onDestroy.
        if (binding != null) {
            Logger2.log(AD_TAG, "postCheckVip");
            binding.getRoot().removeCallbacks(checkVipRunnable);
        }
    }


    /**
     * 检测优惠券活动
     */
    public final void checkCouponVipOnStart() {
        // Outside the global site only. onCouponVipEventError is passed as the callback to retry
        // on code 222.
        if (EnvironmentHelper.isGlobalSite()) {
            return;
        }
        checkCouponVipEvent((integer, couponVipEventInfo) -> onCouponVipEventError(integer, couponVipEventInfo));
    }

    public final void checkAppUpdate() {
        // Both flags are passed as false, and every callback body is empty.
        AppUpdateChecker.checkUpdate(this, false, false, new AppUpdateChecker.UpdateCallback() {
            @Override
            public void onNoUpdate() {
            }

            @Override
            public void onError4() {
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    public final void showNoticeDialogs() {
        // Only ids with no "notice_<id>" entry, which reads back as -1, are requested. Example: a
        // list of [7, 9] with notice_7 stored requests [9]; if no ids are left, no request is
        // made.
        List<Long> noticeIds = new ArrayList<>();
        List<Long> noticenolist = AppConfig.serverConfig.noticenolist;
        if (noticenolist != null) {
            for (Long noticeId : noticenolist) {
                // 未展示过的公告
                if (MmkvStore.getLong("notice_" + noticeId, -1L) == -1L) {
                    noticeIds.add(noticeId);
                }
            }
        }
        if (noticeIds.isEmpty()) {
            return;
        }
        ApiClient.getInstance().getNoticeDetails(noticeIds).compose(RxSchedulers.ioToMain()).retryWhen(new RetryWithDelay(10, 500, 0, 500, null))
                .subscribe(new ApiObserver<ApiResponse<List<NoticeDetail>>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<List<NoticeDetail>> response) {
                        // Each returned notice gets its own popup that back, outside touches and
                        // dragging cannot close. On dismiss, its id is stored under notice_<id>,
                        // so that notice is not requested again.
                        if (response.isSuccess() && !MainActivity.this.isDestroyed() && !MainActivity.this.isFinishing()) {
                            for (NoticeDetail notice : response.data) {
                                XPopup.Builder builder = new XPopup.Builder(MainActivity.this).isDestroyOnDismiss(true);
                                Boolean disabled = Boolean.FALSE;
                                ((DialogMultiUserUpdateView) builder.dismissOnBackPressed(disabled).dismissOnTouchOutside(disabled).setPopupCallback(new SimpleCallback() {
                                    @Override
                                    public void onDismiss(BasePopupView popupView) {
                                        MmkvStore.putLong("notice_" + notice.id, notice.id);
                                    }
                                }).enableDrag(false).asCustom(new DialogMultiUserUpdateView(MainActivity.this, notice))).show();
                            }
                        }
                    }
                });
    }

    public final void bindContentViewEvents() {
        // Both handlers return false, so key and touch events carry on as usual; they only refresh
        // the media active state.
        contentView.setOnEventListener(new ContentView.OnEventListener() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                playMediaIfTabActive();
                return false;
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                playMediaIfTabActive();
                return false;
            }
        });
    }

    /**
     * 通知启动权限提醒
     */
    public final void checkNotificationSetting() {
        // Outside the global site only. The flag is stored before notifications are checked, so
        // the prompt is considered once: if notifications are already on at that moment, later
        // calls never ask.
        if (EnvironmentHelper.isGlobalSite()) {
            return;
        }

        final String key = "opened_notification_setting";

        boolean isOpened = MmkvStore.getBoolean(key, false);
        if (isOpened) {
            return;
        }

        MmkvStore.putBoolean(key, true);

        if (com.blankj.utilcode.util.NotificationUtils.areNotificationsEnabled()) {
            return;
        }

        // 开启通知栏权限弹框
        DialogHelper.showConfirmDialog(
                this,
                getString(R.string.open_monitor_notification),
                getString(R.string.realtime_monitor_phone_state),
                getString(R.string.next_time), getString(R.string.goto_open),
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }


                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        NotificationSettingsHelper.open(MainActivity.this);
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                    }
                }
        );
    }

    /**
     * 延时5秒的弹窗和检测
     */
    public final void runLaunchChecks() {
        // Posts, after 5000 ms, the same checks that onCreate runs directly; running both would
        // repeat every check.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkUsername();
                checkAppUpdate();
                checkVipInfo();
                checkVipEvent();
                checkNotificationSetting();
                postNetworkCheck();
                showNoticeDialogs();
                bindContentViewEvents();
                loadAd();
                AppConfig.refresh();
            }
        }, 5000);
    }

    /**
     * The 10 s check: the coupon event and the usable coupon list, both of which apply only
     * outside the global site.
     */
    public final void onForegroundCheck() {
        Logger2.log(MAIN_TAG, "onForegroundAfter10s");
        checkCouponVipOnStart();
        checkUsableCouponList();
    }

    public final void onForegroundGameCheck() {
        Logger2.log(MAIN_TAG, "onForegroundAfter15s");

        // The 15 s check shows the game dialog when game_off is 1, passing whether the game is
        // installed. It does not read canShowVipGameDialog, but backgrounding cancels this
        // runnable.
        if (AppConfig.getGameActInfo() != null) {
            if (AppConfig.getGameActInfo().game_off == 1) {
                ActGameHelper.init();
                boolean can = ActGameHelper.isInstalled(AppConfig.getGameActInfo().gameinfo.gamepagename);
                DialogHelper.VipDialogHelper.showVipGameActDialog(MainActivity.this, can);
            }
        }

    }

    private void showVipGameDialog(boolean canShowAct) {
        Logger2.log(MAIN_TAG, "checkVipEvent showVipGameActDialog: %s", canShowVipGameDialog);
        // The flag is read when the delayed runnable fires, so a move to the background in between
        // suppresses the dialog.
        if (canShowVipGameDialog) {
            DialogHelper.VipDialogHelper.showVipGameActDialog(MainActivity.this, canShowAct);
        }
    }

    /**
     * 用户名为空时进入修改用户名页面
     */
    public final void checkUsername() {
        // Usage is recorded on every call. The name page opens only for a logged-in user with an
        // empty name, and its result triggers checkVipInfo again.
        UsageTracker.record();
        if (TextUtils.isEmpty(UserVipHelper.getUserName()) && UserVipHelper.isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFirst", true);
            startFragment(ModifyUserNameFragment.class, bundle, (rC, intent) -> onNewUserNameResult(rC, intent));
        }
    }

    public final void fetchProducts(Invokers.Invoker1<List<Product>> callback) {
        // Cached products go to the callback at once. The request below still runs, and on success
        // it refills the same list and invokes the callback with it.
        if (!products.isEmpty()) {
            callback.invoke(products);
        }

        ApiClient.getInstance().getProductListGroup().subscribe(new ApiObserver<ApiResponse<List<Product>>>() {
            @Override
            public void onNext(@NonNull ApiResponse<List<Product>> data) {
                super.onNext(data);
                if (data.isSuccess() && data.data != null) {
                    products.clear();
                    products.addAll(data.data);
                    callback.invoke(products);
                }
            }
        });
    }

}
