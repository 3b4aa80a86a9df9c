/*
 * Displays one page of a paged home screen as a grid of players that belong to a DeviceGroup,
 * which it looks up by page position from a parent GroupProvider. On resume it shows the group's
 * current players and attaches a group listener and a settings observer. Group changes flow
 * through showDeviceData, which either shows a numbered state on the state view or hands the
 * player list to a HomePageAdapter and schedules a post-then-pre-draw wait. Once the list is laid
 * out, and also after scrolls and player changes, startVideos collects the attached items whose
 * centre lies inside the RecyclerView and hands them to the shared PlayerListRenderer instance. On
 * pause it caches item covers, pauses that renderer and detaches the listeners, so onResume and
 * onPause must stay paired; item taps open preview, info or menu bubbles whose choices dispatch to
 * player or device operations that report back through toasts.
 */
package com.prinono.cloud.view.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.FragHomeHorizontalPageBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.entity.BaseItem;
import com.prinono.cloud.core.channel.netty.bean.MnqAttrInfo;
import com.prinono.cloud.core.device.HardwareInfo;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.sdk.avplay.MediaPlayer;
import com.prinono.cloud.view.computer.GridItemDecoration;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.dialog.DialogInputView;
import com.prinono.cloud.view.group.GroupPlayerAddActivity;
import com.prinono.cloud.view.home.adpter.HomePageAdapter;
import com.prinono.cloud.view.home.adpter.ItemViewHolder;
import com.prinono.cloud.view.home.view.BubblePop;
import com.prinono.cloud.view.home.view.DeviceInfoBubblePop2;
import com.prinono.cloud.view.home.view.InterceptRecyclerView;
import com.prinono.cloud.view.preview.PreviewActivity;
import com.prinono.cloud.view.upload.UploadFileFragment;
import com.lxj.xpopup.core.BasePopupView;

import db.PlayerCommandBatch;

import ia.ServiceLocator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kd.GroupProvider;

import nd.ConfirmDialog;

import od.PlayerListItem;
import od.PlayerListRenderer;

import pb.DeviceGroup;

import q9.PreferenceStore;

import qe.PopupFactory.PopupBuilder;

import r9.DeviceTypeUtil;
import r9.DimenUtil;
import r9.NameInputFilter;
import r9.ResourceUtil;
import app.util.ScreenUtil;
import r9.ToastUtil;

import app.log.Logger2;

import yd.ShareHelper;

import zb.AppLogger;

import zc.GridSpec;
import zc.ItemBackgroundCache;
import zc.ScreenRatioUtil;

import zf.PullRefreshEvent;

import j9.FeatureFlags;
import j9.LayoutConfig;

import qb.AppEvents;

/**
 * 首页主窗口显示页面
 */
public class HomePageHorizontalFragment extends LDFragment<FragHomeHorizontalPageBinding> {

    /**
     * Tag passed to Logger2 for the player-change restart and settings-return log lines; the
     * AppLogger calls build their own prefixes instead.
     */
    public static final String LOG_TAG = "Home--HomePageHorizontalFragment:";

    /**
     * Index of this page's group in the parent GroupProvider; set from the "position" argument in
     * onCreate and overwritten by onPageDataChanged before the group lookup, even when that lookup
     * then fails.
     */
    public int pagePosition = 0;
    /**
     * Created only by updateRecyclerViewLayout and replaced each time it runs; onList treats null
     * as no grid built yet and takes the create path instead of the update path.
     */
    public HomePageAdapter adapter;
    /**
     * Group shown by this page, or null when the parent is not a GroupProvider; onPause, onResume
     * and the listen methods dereference it directly, so they expect a group to have been found.
     */
    public DeviceGroup currentGroup;

    /**
     * Main-thread handler used to coalesce device-change callbacks and handed to
     * PlayerListRenderer on every render.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Local copy of the group's players, plus an add placeholder for online device groups; it is
     * the list given to the adapter, so onPlayerChange can use indexOf on it as an adapter
     * position.
     */
    public List<Player> players = new ArrayList<>();
    /**
     * Last queued device-change task; it is removed before a new one is posted so only the latest
     * change in a burst is processed.
     */
    public Runnable pendingRunnable;
    /**
     * One-shot guard for the load-complete callback; reset by setupLoadCompleteListener so
     * startVideos is triggered at most once per registration.
     */
    public  boolean listLoaded;

    /**
     * Set by requestReload and read once by renderPlayerList, which passes it on as isFirst and
     * clears it.
     */
    public boolean reloadRequested;
    /**
     * True only between onResume and onPause; the scroll-state, layout-complete, layout-wait and
     * player-change paths check it before starting videos.
     */
    public boolean resumed;
    /**
     * Set just before PreviewActivity is started from an item tap; onPause reads and clears it to
     * pick OWNER_TRANSFER instead of PAGE_SWITCH.
     */
    public boolean fullScreenRequested;
    /**
     * Treated like reloadRequested by renderPlayerList: either flag makes the next render pass
     * isFirst as true, and both are cleared together.
     */
    public boolean forceRefresh;
    /**
     * Height of the last attached child seen by the collect methods; the scroll listener uses half
     * of it as its step. It starts at zero, so before any collection every non-zero scroll exceeds
     * the threshold.
     */
    public int itemHeight;
    /**
     * Runnable posted by scheduleListLayout that will install the pre-draw listener; held so
     * cancelPendingLayout can remove it before it runs.
     */
    public Runnable pendingListRunnable;
    /**
     * Set once updateRecyclerViewLayout has installed a layout manager, decoration, adapter and
     * item action listener.
     */
    public boolean layoutDone;
    /**
     * Pre-draw listener currently waiting for the next draw, paired with the observer it was added
     * to; both are cleared together by removePreDrawListener.
     */
    public ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * Kept separately because a view can hand out a different ViewTreeObserver later, so removal
     * has to go to the observer the listener was actually added to.
     */
    public ViewTreeObserver preDrawObserver;

    /**
     * Delayed startVideos request from onPlayerChange; removed and reposted on each qualifying
     * change so a burst yields one start one second after the last change.
     */
    public Runnable pendingPlayerRunnable;
    /**
     * Last rename dialog shown; its onShow callback reads this field to install the name filter on
     * the input view.
     */
    public DialogInputView renameDialog;
    /**
     * Menu item ids shared between showMenuBubble, which builds BaseItem entries with them, and
     * onMenuItemClicked, which switches on them; the values must stay distinct.
     */
    public static final int MENU_SHUTDOWN = 1;
    public static final int MENU_RESTART = 2;
    public static final int MENU_COPY = 3;
    public static final int MENU_DELETE_CLOUD_PHONE = 4;
    public static final int MENU_RENAME = 5;
    public static final int MENU_SHARE = 6;
    public static final int MENU_SETTING = 7;
    public static final int MENU_EXIT_SHARE = 8;
    public static final int MENU_UPLOAD_APP = 9;
    public static final int MENU_REMOVE_FROM_GROUP = 10;
    public static final int MENU_DELETE_WINDOWS = 11;

    /**
     * Creates a page for the given pager position, storing it under the "position" key that
     * onCreate reads back; putting the value after setArguments works because getArguments returns
     * that same bundle.
     */
    public static HomePageHorizontalFragment newInstance(int pos) {
        HomePageHorizontalFragment v = new HomePageHorizontalFragment();
        Bundle bundle = new Bundle();
        v.setArguments(bundle);
        v.getArguments().putInt("position", pos);
        return v;
    }


    /**
     * Inflates without attaching, leaving attachment of the root view to the fragment framework.
     */
    @Override
    public FragHomeHorizontalPageBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragHomeHorizontalPageBinding.inflate(inflater, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The position argument is read once here; later position changes arrive through
        // onPageDataChanged instead of the arguments.
        pagePosition = getArguments().getInt("position");
        AppLogger.info("HomePageHorizontalFragment::onCreate(%s) savedInstanceState: %s ", pagePosition, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.debug("HomePageHorizontalFragment::onDestroyView(%s)", pagePosition);

        // Removes any posted layout runnable and pre-draw listener so they cannot fire after the
        // view has been torn down.
        cancelPendingLayout();
    }

    /**
     * Points this page at another pager position and refreshes it. The grid is rebuilt only when
     * the configured span count differs from the current GridLayoutManager; otherwise only the
     * data is refreshed through showDeviceData.
     */
    public void onPageDataChanged(int newPosition) {
        AppLogger.debug("HomePageHorizontalFragment::onPageDataChange oldPosition: %s newPosition:%s", pagePosition, newPosition);

        pagePosition = newPosition;
        // Returns early without a group or without a view; pagePosition still takes the new value
        // in both cases.
        currentGroup = getGroupAt(newPosition);
        if (currentGroup == null) {
            return;
        }
        if (binding == null) {
            return;
        }

        RecyclerView.LayoutManager manager = binding.recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // Example: when the configured phone span count changes from 2 to 3, the existing
            // manager still reports 2, so the grid, decoration and adapter are rebuilt before the
            // data is shown.
            if (((GridLayoutManager) manager).getSpanCount() != getSpanCount2()) {
                updateRecyclerViewLayout();
            }
        }

        showDeviceData(currentGroup);
    }

    /**
     * Forces a full grid rebuild, then runs the data-change path; the span check there compares
     * against the manager just built.
     */
    public void onPageLayoutChanged(int newPosition) {
        AppLogger.debug("HomePageHorizontalFragment::onPageLayoutChange oldPosition: %s newPosition:%s", pagePosition, newPosition);

        updateRecyclerViewLayout();
        onPageDataChanged(newPosition);
    }

    @Override
    public void onPause() {
        AppLogger.debug("HomePageHorizontalFragment::onPause(%s)", pagePosition);
        // Order matters below: covers of the visible running items are cached before the shared
        // renderer is paused, then the page is marked paused, pending layout work is dropped, the
        // renderer is paused and the listeners are detached.
        super.onPause();

        // 缓存视频背景图
        cacheItemBackgrounds();

        resumed = false;
        cancelPendingLayout();
        AppLogger.debug("HomePageHorizontalFragment::onPause:"+ currentGroup.name);
        // A preview launched from an item pauses with OWNER_TRANSFER and reason "small-to-full";
        // any other pause is treated as a page switch.
        MediaPlayer.PauseScene pauseScene = MediaPlayer.PauseScene.PAGE_SWITCH;
        String reason = "small-page-switch";
        if (fullScreenRequested) {
            pauseScene = MediaPlayer.PauseScene.OWNER_TRANSFER;
            reason = "small-to-full";
        }
        // Cleared here so the next pause defaults to PAGE_SWITCH unless another preview is
        // launched first.
        fullScreenRequested = false;
        PlayerListRenderer.getInstance().pause(currentGroup.isCustomGroup(), pauseScene, reason);
        unlistenDataChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.debug("HomePageHorizontalFragment::onResume(%s)", pagePosition);
        // resumed is set before listenDataChanged, whose showDeviceData call can lead to
        // onListLaidOut, which only starts videos when resumed is true.
        resumed = true;
        AppLogger.debug("HomePageHorizontalFragment::onResume:"+ currentGroup.name);
        // Resumes the shared renderer with the same custom-group flag that onPause passes to
        // pause.
        PlayerListRenderer.getInstance().resume(currentGroup.isCustomGroup());
        listenDataChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLogger.traceStart("列表总UI");
        AppLogger.debug("HomePageHorizontalFragment::onViewCreated(%s)", pagePosition);
        // initData resolves the group before initView and bindListeners run; the trace started
        // above is ended in renderPlayerList.
        initData();
        initView();
        bindListeners();

        if (currentGroup != null) {
            AppLogger.debug("HomePageHorizontalFragment::onViewCreated end(%s)(%s)", pagePosition, currentGroup.name );
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Example: position 2 with a group named "Work" gives "2-Work"; with no group it gives
        // "2-".
        return pagePosition + "-" + (currentGroup == null ? "" : currentGroup.name);
    }

    public final void initData() {
        currentGroup = getGroupAt(pagePosition);
    }

    public final void initView() {
        initRecyclerView();
        // The state view is reset and set to state 2000 until onList hides it for a non-empty list
        // or showDeviceData picks another state.
        binding.stateView.hideState();
        binding.stateView.showState(2000);
    }

    public final void initRecyclerView() {
        // No item animator, no view cache and no pooled views for view type 1000, so items of that
        // type are created anew instead of being taken from the recycled pool.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setItemViewCacheSize(0);
        binding.recyclerView.getRecycledViewPool().setMaxRecycledViews(1000, 0);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Latest scroll state and the dy accumulated since the last reset; onScrolled uses
            // both to decide when to refresh covers or start videos.
            int scrollState = RecyclerView.SCROLL_STATE_IDLE;
            int scrolledDistance = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Ignored while the activity is finishing or the page is paused; scrollState then
                // keeps its previous value.
                if (activity.isFinishing() || !resumed) {
                    return;
                }
                scrollState = newState;

                // An idle list starts videos for the items now in view, while the start of a drag
                // caches covers of the current items and resets the distance counter.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AppLogger.debug("HomePageHorizontalFragment::onScrollStateChanged --> SCROLL_STATE_IDLE");
                    startVideosOnScrollIdle();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    AppLogger.debug("HomePageHorizontalFragment::onScrollStateChanged --> SCROLL_STATE_DRAGGING");
                    // 缓存视频背景图
                    cacheItemBackgrounds();
                    scrolledDistance = 0;
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    AppLogger.debug("HomePageHorizontalFragment::onScrollStateChanged --> SCROLL_STATE_SETTLING");
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrolledDistance += dy;
                // While settling, covers are re-applied on every scroll step once the accumulated
                // distance exceeds half an item; the counter is not reset here, so this repeats
                // until the state changes. Example: itemHeight 400 gives a 200-pixel threshold.
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // 滚动惯性 将要停止的处理
                    if (Math.abs(scrolledDistance) > itemHeight / 2) {
                        applyItemBackgroundsOnScroll();
                    }
                } else if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // While dragging, each half item of travel starts videos and resets the
                    // counter. Example: itemHeight 300 and dy steps of 40 trigger on the fourth
                    // step, because 160 is greater than 150.
                    if (Math.abs(scrolledDistance) > itemHeight / 2) {
                        // 手指滑动时开始播放视频
                        scrolledDistance = 0;
                        AppLogger.debug("HomePageHorizontalFragment::onScrolled --> plan2startVideos SCROLL_STATE_DRAGGING...");
                        startVideosOnScrollIdle();
                    }
                }
            }
        });
    }

    /**
     * Builds a context menu for one player and shows it as a bubble attached to the tapped view.
     * The item set depends on whether pelbeLix reports a connection, on isMyPlayer, on isWindows,
     * on playerStatus and on the group type; the resulting list may be empty.
     */
    public final void showMenuBubble(View view, Player player) {
        if (getContext() == null) {
            return;
        }
        if (currentGroup == null) {
            return;
        }
        Rect rect = getLocationRect(view);
        // The sign of the 8 dp horizontal offset depends on which half of the screen holds the
        // anchor's centre. Example: on a 1080-pixel-wide screen an anchor spanning 100 to 500 has
        // centre 300, so showLeft is true and the offset is negative.
        int x = (rect.left + rect.right) / 2;
        // 得到需要显示的气泡窗口
        boolean showLeft = x < ScreenUtil.getScreenWidth(getLifecycleActivity()) / 2;
        int offset = (int) DimenUtil.dip2px(getContext(), 8f);
        if(showLeft) {
            offset = -offset;
        }

        PopupBuilder builder = new PopupBuilder(getContext())
                .atView(view) // 依附于所点击的View
                .autoDismiss(true)
                .destroyOnDismiss(true)
                .offsetX(offset)
                .offsetY((int) -DimenUtil.dip2px(getContext(), 6f))
                .shadowBackground(false)
                ;
        List<BaseItem> menuList = new ArrayList<>();
        // Connected players get the full menu; the branches below split first by isMyPlayer and
        // then by isWindows.
        if (player.pelbeLix.isConnected()) {
            if (player.isMyPlayer()) {
                if (player.isWindows()) {
                    if (!FeatureFlags.isUploadHidden()) {
                        menuList.add(new BaseItem(ResourceUtil.getString(R.string.upload_app), MENU_UPLOAD_APP, R.drawable.ic_menu_upload_24));
                    }
                    menuList.add(new BaseItem(ResourceUtil.getString(R.string.computer_rename), MENU_RENAME, R.drawable.ic_menu_edit_24));
                    menuList.add(new BaseItem(ResourceUtil.getString(R.string.reset_computer), MENU_RESTART, R.drawable.ic_menu_reboot_24));
                    if (currentGroup.isCustomGroup()) {
                        menuList.add(new BaseItem(ResourceUtil.getString(R.string.remove_from_group), MENU_REMOVE_FROM_GROUP, R.drawable.ic_menu_remove_24));
                    }
                } else {
                    // Statuses 1, -2, 5 and 2 get shutdown, restart and optionally upload; status
                    // 0 gets copy and delete; any other status gets only the entries added after
                    // this block.
                    if (player.playerStatus == 1 || player.playerStatus == -2 || player.playerStatus == 5 || player.playerStatus == 2) {
                        menuList.add(new BaseItem(ResourceUtil.getString(R.string.shutdown), MENU_SHUTDOWN, R.drawable.ic_menu_shutdown_24));
                        menuList.add(new BaseItem(ResourceUtil.getString(R.string.restart), MENU_RESTART, R.drawable.ic_menu_reboot_24));
                        if(!FeatureFlags.isUploadHidden()) {
                            menuList.add(new BaseItem(ResourceUtil.getString(R.string.upload_app), MENU_UPLOAD_APP, R.drawable.ic_menu_upload_24));
                        }
                    } else if (player.playerStatus == 0) {
                        menuList.add(new BaseItem(ResourceUtil.getString(R.string.copy_cloud_phone), MENU_COPY, R.drawable.ic_menu_copy_24));
                        menuList.add(new BaseItem(ResourceUtil.getString(R.string.del_cloud_phone), MENU_DELETE_CLOUD_PHONE, R.drawable.ic_menu_del_24));
                    }
                    menuList.add(new BaseItem(ResourceUtil.getString(R.string.modify_name), MENU_RENAME, R.drawable.ic_menu_edit_24));
                    if (currentGroup.isCustomGroup()) {
                        menuList.add(new BaseItem(ResourceUtil.getString(R.string.remove_from_group), MENU_REMOVE_FROM_GROUP, R.drawable.ic_menu_remove_24));
                    }
                    menuList.add(new BaseItem(ResourceUtil.getString(R.string.setting), MENU_SETTING, R.drawable.ic_menu_setting_24));
                }
            } else {
                // For Windows players that are not isMyPlayer, canOperate decides between the full
                // set with exit share and a reduced set of rename plus group removal.
                if (player.isWindows()) {
                    if (player.pelbeLix.canOperate()) {
                        if (!FeatureFlags.isUploadHidden()) {
                            menuList.add(new BaseItem(ResourceUtil.getString(R.string.upload_app), MENU_UPLOAD_APP, R.drawable.ic_menu_upload_24));
                        }
                        menuList.add(new BaseItem(ResourceUtil.getString(R.string.computer_rename), MENU_RENAME, R.drawable.ic_menu_edit_24));
                        menuList.add(new BaseItem(ResourceUtil.getString(R.string.reset_computer), MENU_RESTART, R.drawable.ic_menu_reboot_24));
                        menuList.add(new BaseItem(ResourceUtil.getString(R.string.exit_share), MENU_EXIT_SHARE, R.drawable.ic_menu_quit_24));
                        if (currentGroup.isCustomGroup()) {
                            menuList.add(new BaseItem(ResourceUtil.getString(R.string.remove_from_group), MENU_REMOVE_FROM_GROUP, R.drawable.ic_menu_remove_24));
                        }
                    } else {
                        menuList.add(new BaseItem(ResourceUtil.getString(R.string.computer_rename), MENU_RENAME, R.drawable.ic_menu_edit_24));
                        if (currentGroup.isCustomGroup()) {
                            menuList.add(new BaseItem(ResourceUtil.getString(R.string.remove_from_group), MENU_REMOVE_FROM_GROUP, R.drawable.ic_menu_remove_24));
                        }
                    }
                } else {
                    // Non-Windows players that are not isMyPlayer never get copy or delete, even
                    // at status 0.
                    if (player.playerStatus == 1 || player.playerStatus == -2 || player.playerStatus == 5 || player.playerStatus == 2) {
                        menuList.add(new BaseItem(ResourceUtil.getString(R.string.shutdown), MENU_SHUTDOWN, R.drawable.ic_menu_shutdown_24));
                        menuList.add(new BaseItem(ResourceUtil.getString(R.string.restart), MENU_RESTART, R.drawable.ic_menu_reboot_24));
                        if(!FeatureFlags.isUploadHidden()) {
                            menuList.add(new BaseItem(ResourceUtil.getString(R.string.upload_app), MENU_UPLOAD_APP, R.drawable.ic_menu_upload_24));
                        }
                    }
                    menuList.add(new BaseItem(ResourceUtil.getString(R.string.modify_name), MENU_RENAME, R.drawable.ic_menu_edit_24));
                    if (currentGroup.isCustomGroup()) {
                        menuList.add(new BaseItem(ResourceUtil.getString(R.string.remove_from_group), MENU_REMOVE_FROM_GROUP, R.drawable.ic_menu_remove_24));
                    }
                    menuList.add(new BaseItem(ResourceUtil.getString(R.string.setting), MENU_SETTING, R.drawable.ic_menu_setting_24));
                }
            }
        } else {
            // Disconnected players in non-shared groups: a custom group offers only removal, any
            // other group shows an offline toast; shared groups add nothing. The bubble is shown
            // afterwards in every case, with whatever list was built.
            if (!currentGroup.isShared()) {
                if (currentGroup.isCustomGroup()) {
                    menuList.add(new BaseItem(ResourceUtil.getString(R.string.remove_from_group), MENU_REMOVE_FROM_GROUP, R.drawable.ic_menu_del_24));
                } else {
                    // 不是我的共享
                    ToastUtil.show(ResourceUtil.getString(R.string.cloud_phone_offline));
                }
            }
        }

        // The selection is forwarded with the player captured here alongside the one the bubble
        // passes back.
        builder.asCustom(new BubblePop(getContext(), player, menuList, (p, item) -> {
            onMenuItemClicked(player, p, item);
        })).show();
    }

    /**
     * Returns the view's bounds in window coordinates using its measured size. Example: location
     * (100, 200) with a measured 300 by 150 view gives Rect(100, 200, 400, 350).
     */
    public Rect getLocationRect(View v) {
        Rect rect = null;
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        rect = new Rect(loc[0], loc[1], loc[0] + v.getMeasuredWidth(), loc[1] + v.getMeasuredHeight());
        return rect;
    }

    public final void bindListeners() {
        // Reacts only when a state is shown: it first stops the refresh animation, then state 3000
        // posts an event, 702 opens the add-player screen and 502 either reloads or shows a
        // network toast depending on NetworkUtils.L().
        binding.stateView.setOnStateChangeListener((show, state) -> {
            if (!show) {
                return;
            }
            binding.refreshLayout.finishRefresh();
            switch (state) {
                case 3000:
                    AppEvents.trackEvent().post("HOME_VIEW_ITEM_VIEW_ONLINE_DEVICES");
                    break;
                case 702:
                    startAddPlayer();
                    break;
                case 502:
                    if (NetworkUtils.L()) {
                        requestReload();
                    } else {
                        ToastUtil.show(getString(R.string.check_whether_the_network_available));
                    }
                    break;
            }
        });

        // Pull-to-refresh and the retry state both go through requestReload, so the next render is
        // flagged as first.
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
    }
    private void onRefresh(PullRefreshEvent refreshEvent) {
        requestReload();
    }
    /**
     * Starts playback for the currently visible items; each call generates a fresh random id that
     * is passed on to renderPlayerList. Does nothing once the view is gone.
     */
    public void startVideos() {
        if (binding == null) {
            return;
        }

        String startId = UUID.randomUUID().toString();
        renderPlayerList(startId);
    }

    /**
     * This wrapper and startVideosOnScrollIdle only log their trigger before calling startVideos.
     */
    private void startVideosAfterPlayerChange() {
        Logger2.info(LOG_TAG, "onPlayerChange ---> startVideos");

        // 播放视频
        startVideos();
    }

    public final void startVideosOnScrollIdle() {
        AppLogger.debug("onScrollStateChanged --> startVideos");
        startVideos();
    }

    /**
     * Rebuilds the grid from the current RecyclerView size: computes a GridSpec, installs a new
     * GridLayoutManager, padding, a single decoration and a fresh adapter, then wires item
     * actions. It reads getWidth and getHeight, so it needs a laid-out view, and it needs
     * currentGroup for the adapter's type.
     */
    public final void updateRecyclerViewLayout() {
        if (binding == null) {
            AppLogger.warn("HomePageHorizontalFragment::updateRecyclerViewLayout null:"+ currentGroup.name);
            return;
        }
        AppLogger.debug("HomePageHorizontalFragment::updateRecyclerViewLayout:"+ currentGroup.name + " w:"+ binding.recyclerView.getWidth() + " H:"+ binding.recyclerView.getHeight());

        // Tablet and phone paths differ only in which span counts switch items to a 9:16 portrait
        // ratio: 4 on tablets, 2 or 3 on phones; every other count keeps 16:9.
        if (DeviceTypeUtil.isTablet(activity)) {
            // A 10 dp margin is passed to the calculation and subtracted from the available width,
            // and half of it becomes left and right padding. Example: at 3 px per dp the margin is
            // 30 px, the padding 15 px per side, and a 1080 px list offers 1050 px.
            float margin = DimenUtil.dp2px(10);
            float margin2 = margin/2;
            int spanCount = getSpanCount2();
            float itemTargetRatio = ScreenRatioUtil.RATIO_LANDSCAPE;
            String targetRatio = "16:9";
            if (spanCount == 4) {
                itemTargetRatio =  ScreenRatioUtil.RATIO_PORTRAIT;
                targetRatio = "9:16";
            }
            GridSpec spec = ScreenRatioUtil.calculate(
                    (int)margin,
                    spanCount,
                    itemTargetRatio,
                    binding.recyclerView.getWidth() - (int)margin,
                    binding.recyclerView.getHeight());

            binding.recyclerView.setLayoutManager(new GridLayoutManager(activity, spec.spanCount));
            binding.recyclerView.setPadding((int)margin2, 0, (int)margin2, 0);
            // Removing index 0 throws when no decoration exists yet; the exception is swallowed so
            // the first build works, and later builds replace the previous decoration instead of
            // stacking another.
            try {
                binding.recyclerView.removeItemDecorationAt(0);
            } catch (Throwable ignored) {};
            binding.recyclerView.addItemDecoration(new GridItemDecoration(spec));
            // A new adapter is created on each rebuild, so players set on the previous one must be
            // set again; showDeviceDataInitial and showDeviceData do this after their rebuilds.
            adapter = new HomePageAdapter(activity, currentGroup.type,  getItemStyle(), spec.spanCount, targetRatio);
            binding.recyclerView.setAdapter(adapter);
        } else {

            float margin = DimenUtil.dp2px(10);
            float margin2 = margin/2;
            int spanCount = getSpanCount2();

            float itemTargetRatio = ScreenRatioUtil.RATIO_LANDSCAPE;
            String targetRatio = "16:9";
            if (spanCount == 2 || spanCount == 3) {
                itemTargetRatio =  ScreenRatioUtil.RATIO_PORTRAIT;
                targetRatio = "9:16";
            }
            GridSpec spec = ScreenRatioUtil.calculate(
                    (int)margin,
                    spanCount,
                    itemTargetRatio,
                    binding.recyclerView.getWidth() - (int)margin,
                    binding.recyclerView.getHeight());

            binding.recyclerView.setLayoutManager(new GridLayoutManager(activity, spec.spanCount));
            binding.recyclerView.setPadding((int)margin2, 0, (int)margin2, 0);
            try {
                binding.recyclerView.removeItemDecorationAt(0);
            } catch (Throwable ignored) {};
            binding.recyclerView.addItemDecoration(new GridItemDecoration(spec));
            adapter = new HomePageAdapter(activity, currentGroup.type,  getItemStyle(), spec.spanCount, targetRatio);
            binding.recyclerView.setAdapter(adapter);
        }

        AppLogger.debug("HomePageHorizontalFragment::updateRecyclerViewLayout rvW: %s rvH: %s",  binding.recyclerView.getWidth(),binding.recyclerView.getHeight());

        // Dispatches item actions by string: "button" only launches a player at status 0, and
        // "item" only opens the preview at status 1, setting fullScreenRequested first so the
        // pause that follows is treated as a transfer.
        adapter.setOnItemActionListener((v, anchor, action, player) -> {
            AppLogger.debug("HomePageHorizontalFragment::OnClick ==> action: %s player: %s", action, player);
            switch (action) {
                case "info":
                    showDeviceInfoBubble(anchor, player);
                    break;
                case "menu":
                    showMenuBubble(anchor, player);
                    break;
                case "share":
                    ShareHelper.share(activity, player);
                    break;
                case "button":
                    if (player.playerStatus == 0) {
                        startPlayer(player, v.findViewById(R.id.video_status_view));
                    }
                    break;
                case "add":
                    AppEvents.addDeviceEvent().post(0);
                    break;
                case "item":
                    if (player.playerStatus == 1) {
                        AppLogger.traceStart("大屏打开");
                        AppLogger.traceStart("大屏总计");
                        fullScreenRequested = true;
                        PreviewActivity.start(activity, player.deviceId, player.playerIndex, 1, -1, false);
                    }
                    break;
            }
        });

        layoutDone = true;
    }

    /**
     * Refuses when the player is neither isMyPlayer nor operable through pelbeLix; otherwise shows
     * a loading status on the item and launches. Only a non-zero launch result changes the view
     * again, back to a reboot icon with a failure toast.
     */
    public final void startPlayer(Player player, VideoStatusHomeItemView view) {
        if (!player.isMyPlayer() && !player.pelbeLix.canOperate()) {
            ToastUtil.show(ResourceUtil.getString(R.string.no_operate_permisson));
            return;
        }
        view.showLoading(
                adapter.getStyle(),
                adapter.getRatio(),
                ResourceUtil.getString(R.string.starting_booting),
                false, 0L);
        player.launch(it -> onPlayerLaunchResult(view, it));
    }

    private void onPlayerLaunchResult(VideoStatusHomeItemView view, int it) {
        if (it != 0) {
            view.showStatus(adapter.getStyle(), adapter.getRatio(), R.drawable.ic_room_reboot, ResourceUtil.getString(R.string.starting_up), 0L);
            ToastUtil.show(ResourceUtil.getString(R.string.power_fail));
        }
    }

    /**
     * Handles one player's update from the group listener: stops the refresh animation, rebinds
     * that item and, while resumed, schedules a restart of videos for players at status 1 or 0.
     * The player is located with indexOf, so equals on Player decides the match; players not in
     * the list cause no rebind.
     */
    public void onPlayerChange(Player player) {
        if (adapter == null) {
            return;
        }
        if (binding == null) {
            return;
        }
        binding.refreshLayout.finishRefresh();
        int index = players.indexOf(player);
        if (index != -1) {
            AppLogger.debug("HomePageHorizontalFragment::onPlayerChange position: %s player: %s", index, player);
            adapter.notifyItemChanged(index);
            if (resumed) {
                if (player.playerStatus == 1 || player.playerStatus == 0) {
                    // The restart is debounced: each qualifying change cancels the previous
                    // request and posts a new one 1000 ms later, so changes 300 ms apart produce a
                    // single start one second after the last.
                    binding.recyclerView.removeCallbacks(pendingPlayerRunnable);
                    pendingPlayerRunnable = () -> {
                        // 播放视频
                        startVideosAfterPlayerChange();
                    };
                    binding.recyclerView.postDelayed(pendingPlayerRunnable, 1000);
                }
            }
        }
    }

    /**
     * Re-applies each visible running item's cover through the adapter, using the holders found by
     * collectVisibleHolders.
     */
    public final void applyItemBackgroundsOnScroll() {
        Map<Player, ItemViewHolder> holderMap = collectVisibleHolders();
        for (Player player : holderMap.keySet()) {
            ItemViewHolder holder = holderMap.get(player);
            adapter.applyCover(holder.binding.coverView, player);
        }
    }

    /**
     * Builds renderer items for attached children whose holder is tagged under R.id.holder and
     * whose player is not the empty placeholder, is at status 1 and does not have update state 2.
     * Children are walked in RecyclerView child order.
     */
    public final List<PlayerListItem> collectVisibleItems() {
        List<PlayerListItem> visibleItems = new ArrayList<>();
        for (int i = 0; i < binding.recyclerView.getChildCount(); i++) {
            View child = binding.recyclerView.getChildAt(i);
            Object tagObj = child.getTag(R.id.holder);
            if (tagObj instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) tagObj;

                Player player = holder.player;

                // 无效的Item
                if (player instanceof Player.EmptyPlaceholderPlayer) {
                    continue;
                }
                // 未启动
                if (player.playerStatus != 1) {
                    continue;
                }

                if (player.pelbeLix.getUpdateState() == 2) {
                    continue;
                }

                // A child counts as visible only if its vertical centre lies strictly inside the
                // list. Example: in a 1000 px list a child from 800 to 1200 has centre 1000, equal
                // to the bottom, so it is skipped; one from -300 to 200 has centre -50 and is
                // skipped too.
                int visibleTop = 0;
                int visibleBottom = binding.recyclerView.getHeight();
                // itemHeight is updated before the centre test, so it also takes the height of
                // children that are then skipped.
                int itemY = (child.getTop() + child.getBottom()) / 2;

                // 保存item的高度
                itemHeight = child.getHeight();

                // 中心点有效区域([top, bottom])视为可以播放
                if (itemY <= visibleTop || itemY >= visibleBottom) {
                    continue;
                }

                PlayerListItem item = new PlayerListItem();
                item.player = holder.player;
                item.videoView = holder.binding.videoView;
                item.statusView = holder.binding.statusView;

                visibleItems.add(item);
            }
        }
        return visibleItems;
    }

    /**
     * Same filter as collectVisibleItems but returns holders keyed by player; the LinkedHashMap
     * keeps child order, and if two children carry equal players the later holder replaces the
     * value while the first position is kept.
     */
    public final Map<Player, ItemViewHolder> collectVisibleHolders() {
        Map<Player, ItemViewHolder> visibleItems = new LinkedHashMap<>();
        for (int i = 0; i < binding.recyclerView.getChildCount(); i++) {
            View child = binding.recyclerView.getChildAt(i);
            Object tagObj = child.getTag(R.id.holder);
            if (tagObj instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) tagObj;

                Player player = holder.player;

                // 无效的Item
                if (player instanceof Player.EmptyPlaceholderPlayer) {
                    continue;
                }
                // 未启动
                if (player.playerStatus != 1) {
                    continue;
                }

                if (player.pelbeLix.getUpdateState() == 2) {
                    continue;
                }

                int visibleTop = 0;
                int visibleBottom = binding.recyclerView.getHeight();
                int itemY = (child.getTop() + child.getBottom()) / 2;

                // 保存item的高度
                itemHeight = child.getHeight();

                // 中心点有效区域([top, bottom])视为可以播放
                if (itemY <= visibleTop || itemY >= visibleBottom) {
                    continue;
                }

                visibleItems.put(player, holder);
            }
        }
        return visibleItems;
    }

    /**
     * Stores the current video view of each visible running item in ItemBackgroundCache with the
     * adapter's ratio; it relies on adapter being set whenever tagged holders are attached.
     */
    public final void cacheItemBackgrounds() {
        AppLogger.debug("HomePageHorizontalFragment::cacheItemBG");
        Map<Player, ItemViewHolder> cacheItems = collectVisibleHolders();
        for (Player p : cacheItems.keySet()) {
            ItemBackgroundCache.cache(p, cacheItems.get(p).binding.videoView, adapter.getRatio());
        }
    }

    /**
     * Arms a one-shot callback for when the InterceptRecyclerView reports its views loaded: the
     * first report posts a startVideos that only runs if the page is resumed at that moment; later
     * reports are ignored until this method is called again.
     */
    public final void setupLoadCompleteListener() {
        listLoaded = false;
        binding.recyclerView.setOnViewLoadCompleteListener(new InterceptRecyclerView.OnViewLoadCompleteListener() {
            @Override
            public void onViewLoadComplete() {
                if (listLoaded) {
                    return;
                }
                listLoaded = true;
                binding.recyclerView.post(() -> {
                    AppLogger.trace("加载列表UI", "HomePageHorizontalFragment::showDeviceData 4");
                    AppLogger.debug("HomePageHorizontalFragment::OnDataSetChangedComplete1(%s)(%s)", currentGroup.name, pagePosition);
                    if (resumed) {
                        AppLogger.debug("HomePageHorizontalFragment::OnDataSetChangedComplete2(%s) startVideos", pagePosition);
                        AppLogger.traceEnd("加载列表UI");
                        startVideos();
                    }
                });
            }
        });
    }

    // 未完成的命令统一以错误码回调
    public final void notifyCommandsFailed(PlayerCommandBatch batch, int code) {
        // Entries already finished are left alone; each pending entry's callback gets the given
        // code, an empty message, the batch's device id, the entry's player index, two zeros and
        // null. An empty batch does nothing.
        for (PlayerCommandBatch.Entry entry : batch.entries) {
            if (!entry.finished) {
                entry.callback.onResult(code, "", batch.deviceId, entry.player.playerIndex, 0, 0, null);
            }
        }
    }

    /**
     * Waits for the list to lay out its new content before starting videos, in two steps: a post
     * onto the RecyclerView, then the next pre-draw. Any earlier pending wait is cancelled first,
     * so rapid calls collapse into one, and the reason is carried through to the log.
     */
    public final void scheduleListLayout(String reason) {
        if (binding == null) {
            return;
        }
        cancelPendingLayout();
        Runnable runnable = () -> waitForPreDraw(reason);
        pendingListRunnable = runnable;
        binding.recyclerView.post(runnable);
    }

    private void waitForPreDraw(String reason) {
        // The posted runnable is running now, so its handle is cleared first and
        // cancelPendingLayout will not try to remove a callback that has already run.
        pendingListRunnable = null;
        if (binding== null) {
            return;
        }
        View view = binding.recyclerView;
        ViewTreeObserver observer = view.getViewTreeObserver();
        // A dead observer cannot take listeners, so completion is reported at once with stage
        // "observerDead".
        if (!observer.isAlive()) {
            onListLaidOut(reason, "observerDead");
            return;
        }
        // The listener removes itself on its first call, so it fires once, and returns true to let
        // that draw go ahead.
        ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                removePreDrawListener(this);
                onListLaidOut(reason, "preDraw");
                return true;
            }
        };

        preDrawListener = listener;
        preDrawObserver = observer;
        // The invalidate that follows requests a draw, so onPreDraw is reached even when nothing
        // else in the list has changed.
        observer.addOnPreDrawListener(listener);

        // 强制刷新
        view.invalidate();
    }

    /**
     * Detaches the listener only from an observer that is still alive, and clears the tracked pair
     * only when the listener is the one tracked, so a listener removing itself cannot wipe out a
     * newer registration.
     */
    public final void removePreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        if (listener != null && preDrawObserver != null && preDrawObserver.isAlive()) {
            preDrawObserver.removeOnPreDrawListener(listener);
        }
        if (preDrawListener == listener) {
            preDrawListener = null;
            preDrawObserver = null;
        }
    }
    /**
     * Cancels both stages of scheduleListLayout; calling it with nothing pending just leaves the
     * fields null.
     */
    public final void cancelPendingLayout() {
        if (binding != null && pendingListRunnable != null) {
            binding.recyclerView.removeCallbacks(pendingListRunnable);
        }
        pendingListRunnable = null;
        removePreDrawListener(preDrawListener);
    }

    /**
     * End of the layout wait: closes the list trace and starts videos only while the page is
     * resumed.
     */
    public final void onListLaidOut(String reason, String stage) {
        AppLogger.traceEnd("加载列表UI");
        AppLogger.trace("加载列表UI", "HomePageHorizontalFragment::listLaidOut reason:%s stage:%s", reason, stage);
        AppLogger.debug("HomePageHorizontalFragment::listLaidOut reason:%s stage:%s device:%s position:%s resume:%s", reason, stage,  currentGroup == null? "null": currentGroup.name, pagePosition, resumed);
        if (resumed) {
            startVideos();
        }
    }

    /**
     * Reads the configured column count for the device class; this is the requested count, while
     * the grid itself uses the spanCount of the computed GridSpec.
     */
    public final int getSpanCount2() {
        if (DeviceTypeUtil.isTablet(activity)) {
            return LayoutConfig.getTabletSpanCount();
        } else {
            return LayoutConfig.getPhoneSpanCount();
        }
    }

    /**
     * Large items go with span 2 on tablets and span 1 on phones; every other count uses the small
     * style. Example: a tablet at span 3 gets HOME_SMALL.
     */
    public final ItemStyle getItemStyle() {
        if (DeviceTypeUtil.isTablet(activity)) {
            if (getSpanCount2() == 2) {
                return ItemStyle.HOME_LARGE;
            } else {
                return ItemStyle.HOME_SMALL;
            }
        } else {
            if (getSpanCount2() == 1) {
                return ItemStyle.HOME_LARGE;
            } else {
                return ItemStyle.HOME_SMALL;
            }
        }
    }

    /**
     * Shows the group immediately, then registers for its updates and for setting results. The
     * observer is tied to the view lifecycle and unlistenDataChanged removes it, so each onResume
     * adds one observer and each onPause removes it.
     */
    public final void listenDataChanged() {
        AppLogger.debug("HomePageHorizontalFragment::listenDataChanged:"+ currentGroup.name);

        showDeviceData(currentGroup);
        currentGroup.setListener(deviceListener);

        DeviceStateHolder.getInstance().settingResult.observe(getViewLifecycleOwner(), this::onPlayerSettingChanged);

    }

    /**
     * Bridges group callbacks to this page. The first device change redraws at once; later ones
     * are queued on the main handler, replacing any still-queued one, so a burst of changes within
     * one message turn redraws once. notified is never reset, so this split holds for the whole
     * fragment instance.
     */
    public DeviceGroup.DeviceGroupListener deviceListener = new DeviceGroup.DeviceGroupListener() {
        boolean notified;

        @Override
        public void onDeviceChange(DeviceGroup device) {
            if (currentGroup == null) {
                return;
            }
            AppLogger.traceStart("加载列表UI");
            AppLogger.trace("加载列表UI", "HomePageHorizontalFragment::showDeviceData onDeviceChange:" + currentGroup.name);
            if (!notified) {
                notified = true;
                showDeviceData(currentGroup);
            } else {
                handler.removeCallbacks(pendingRunnable);
                pendingRunnable = () -> {
                    notifyDeviceChange(device);
                };
                handler.post(pendingRunnable);
            }
        }

        @Override
        public void onPlayerChange(Player device) {
            AppLogger.debug("HomePageHorizontalFragment::onPlayerChange");
            HomePageHorizontalFragment.this.onPlayerChange(device);
        }

        // Errors only change the state view when the list holds no players: codes 1002 and 11 show
        // state 501, code 10 shows state 101, other codes leave it unchanged. The refresh
        // animation is stopped in every case.
        @Override
        public void onError(int errorCode) {
            AppLogger.debug("HomePageHorizontalFragment::onError:"+ currentGroup.name + " code:" + errorCode);
            binding.refreshLayout.finishRefresh();
            if (!players.isEmpty()) {
                return;
            }
            if (errorCode == 1002 || errorCode == 11) {
                binding.stateView.showState(501);
            } else if (errorCode == 10) {
                binding.stateView.showState(101);
            }
        }

        // Runs after the callback that queued it, so the group is compared with equals against
        // currentGroup, which may have moved to another position's group in between.
        private void notifyDeviceChange(DeviceGroup device) {
            if (currentGroup.equals(device)) {
                AppLogger.debug("HomePageHorizontalFragment::onDeviceChange(%s) device: %s", pagePosition, device);
                showDeviceData(currentGroup);
            }
        }
    };

    /**
     * Looks the group up from the parent fragment; returns null without a parent or when the
     * parent is not a GroupProvider.
     */
    public final DeviceGroup getGroupAt(int position) {
        if (getParentFragment() instanceof GroupProvider) {
            return ((GroupProvider) getParentFragment()).getGroup(position);
        }
        return null;
    }

    /**
     * Toasts only on failure; a zero result is silent.
     */
    public static void onShutdownResult(int result) {
        if (result != 0) {
            ToastUtil.show(ResourceUtil.getString(R.string.shutdown_fail));
        }
    }

    public static void onCopyResult(int result) {
        if (result == 0) {
            ToastUtil.show(ResourceUtil.getString(R.string.copy_success));
        } else {
            ToastUtil.show(ResourceUtil.getString(R.string.copy_fail));
        }
    }

    /**
     * Routes menu choices by isWindows, so the same id can lead to different actions: MENU_RESTART
     * reboots through pelbeLix for Windows players and through player.reboot otherwise. Ids not
     * listed in a branch are ignored.
     */
    private void onMenuItemClicked(Player player, Player itemPlayer, BaseItem item) {
        if (player.isWindows()) {
            switch (item.id) {
                case MENU_SHARE:
                    ShareHelper.share(activity, player);
                    break;
                case MENU_RESTART:
                    confirmRebootComputer(player);
                    break;
                case MENU_RENAME:
                    showRenameDialog(player);
                    break;
                case MENU_UPLOAD_APP:
                    UploadFileFragment.start(getContext(), player.pelbeLix.getDeviceId());
                    break;
                // Windows deletion acts on the current group's device, not on the player that was
                // tapped.
                case MENU_DELETE_WINDOWS:
                    if (currentGroup != null) {
                        confirmDeleteWindows(getContext(), currentGroup);
                    }
                    break;
                case MENU_REMOVE_FROM_GROUP:
                    removeFromGroup(player);
                    break;
            }
        } else {
            switch (item.id) {
                case MENU_SHUTDOWN:
                    quitPlayer(player);
                    break;
                case MENU_RESTART:
                    confirmReboot(player);
                    break;
                case MENU_COPY:
                    copyPlayer(player);
                    break;
                case MENU_DELETE_CLOUD_PHONE:
                    confirmDeleteCloudPhone(player);
                    break;
                case MENU_RENAME:
                    showRenameDialog(player);
                    break;
                case MENU_SHARE:
                    ShareHelper.share(activity, player);
                    break;
                case MENU_SETTING:
                    openDeviceSetting(player);
                    break;
                case MENU_UPLOAD_APP:
                    UploadFileFragment.start(getContext(), player.pelbeLix.getDeviceId());
                    break;
                case MENU_REMOVE_FROM_GROUP:
                    removeFromGroup(player);
                    break;
            }
        }
    }

    /**
     * Opens the add-player screen for custom groups only, passing the group's id and name as
     * "groupId" and "groupName".
     */
    public void startAddPlayer() {
        DeviceGroup group = currentGroup;
        if (group == null) {
            return;
        }
        if (!group.isCustomGroup()) {
            return;
        }

        Intent intent = new Intent(activity, GroupPlayerAddActivity.class);
        intent.putExtra("groupId", group.id);
        intent.putExtra("groupName", group.name);
        activity.startActivity(intent);
    }

    /**
     * Only custom groups can have members removed; the group manager reports the outcome to
     * onRemoveFromGroupResult.
     */
    public void removeFromGroup(Player player) {
        DeviceGroup group = currentGroup;
        if (group == null) {
            return;
        }
        if (!group.isCustomGroup()) {
            return;
        }
        ServiceLocator.getInstance().services().groupManager()
                .removePlayer(group, player, HomePageHorizontalFragment::onRemoveFromGroupResult);
    }

    /**
     * The first argument is not consulted; only result selects the toast.
     */
    public static void onRemoveFromGroupResult(int device, int result) {
        if (result == 0) {
            ToastUtil.show(ResourceUtil.getString(R.string.remove_room_success));
        } else {
            ToastUtil.show(ResourceUtil.getString(R.string.remove_room_fail));
        }
    }


    /**
     * Opens a name input prefilled with the player's display name, with Windows-specific title and
     * hint, and replaces the stored dialog reference with the new dialog.
     */
    public void showRenameDialog(Player p) {
        if (getContext() == null) {
            return;
        }
        if (renameDialog != null) {
            renameDialog.o();
        }
        renameDialog = DialogHelper.showInput(getContext(),
                ResourceUtil.getString(p.isWindows()? R.string.modify_win_name: R.string.modify_cloud_phone_name),
                "", p.disPlayName(),
                ResourceUtil.getString(p.isWindows()? R.string.please_input_windows_name : R.string.please_input_cloud_phone_name),
                ResourceUtil.getString(R.string.cancel),
                ResourceUtil.getString(R.string.sure),
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onInput(BasePopupView pop, String rename) {
                        // TextUtils.isEmpty covers both null and an empty string, so blank input
                        // only shows a toast and returns before any rename is sent.
                        if (TextUtils.isEmpty(rename)) {
                            ToastUtil.show(ResourceUtil.getString(R.string.input_cannot_empty));
                            return;
                        }
                        // Uses currentGroup at confirmation time, which decides the rename route
                        // in renamePlayer.
                        renamePlayer(currentGroup, p, rename);
                        pop.o();
                    }

                    @Override
                    public void onShow() {
                        super.onShow();
                        // Installs NameInputFilter on the input field each time the dialog is
                        // shown.
                        TextView tvInput = renameDialog.getInputView();
                        if (renameDialog != null && renameDialog.getInputView() != null) {
                            tvInput.setFilters(new InputFilter[]{new NameInputFilter()});
                        }
                    }

                });
    }
    /**
     * The two player rename routes report through name-specific strings, while onModifyResult for
     * Windows renames uses the generic modify strings.
     */
    private void onModifyNameResult(int errorCode) {
        if (errorCode == 0) {
            ToastUtil.show(ResourceUtil.getString(R.string.modify_name_success));
        } else {
            ToastUtil.show(ResourceUtil.getString(R.string.modify_name_fail));
        }
    }

    private void onModifyResult(int errorCode) {
        if (errorCode == 0) {
            ToastUtil.show(getString(R.string.modify_success));
        } else {
            ToastUtil.show(getString(R.string.modify_fail));
        }
    }

    public static void onRenameResult(int errorCode) {
        if (errorCode == 0) {
            ToastUtil.show(ResourceUtil.getString(R.string.modify_name_success));
        } else {
            ToastUtil.show(ResourceUtil.getString(R.string.modify_name_fail));
        }
    }

    /**
     * Picks one of three rename routes: Windows players rename the group's device through the
     * device manager, players in a device group use player.rename, and the rest use
     * modifyPlayerServer. Each route reports to its own toast handler.
     */
    public final void renamePlayer(DeviceGroup group, Player player, String rename) {
        if (player.isWindows()) {
            ServiceLocator.getInstance().services().deviceManager()
                    .renameDevice(group.device, rename, this::onModifyResult);
        } else {
            if (group.isDevice()) {
                player.rename(rename, HomePageHorizontalFragment::onRenameResult);
            } else {
                player.modifyPlayerServer(rename, HomePageHorizontalFragment::onModifyNameResult);
            }
        }
    }


    public static void onRebootResult(int result) {
        if (result == 0) {
            ToastUtil.show(ResourceUtil.getString(R.string.roboot_success));
        } else {
            ToastUtil.show(ResourceUtil.getString(R.string.reboot_fail));
        }
    }

    /**
     * Opens the settings screen for one player with the keys "title", "Indexemu", "channelId" and
     * "from" set to 1. The result callback only logs; setting changes come back through the
     * settingResult observer registered in listenDataChanged.
     */
    public void openDeviceSetting(Player player) {
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", ResourceUtil.getString(R.string.cloud_phone_setting));
        bundle.putInt("Indexemu", player.playerIndex);
        bundle.putString("channelId", player.deviceId);
        bundle.putInt("from", 1);

        startFragment(DeviceSettingFragment.class, bundle, (requestCode, intent) -> {
            onModifySettingBack(requestCode, intent);
        });
    }

    /**
     * Shows the owner's name for players that are not isMyPlayer, and the pelbeLix name otherwise,
     * in a bubble attached to the tapped view.
     */
    public final void showDeviceInfoBubble(View view, Player player) {
        if (getContext() == null) {
            return;
        }
        String tips;
        String name;
        if (!player.isMyPlayer()) {
            tips = ResourceUtil.getString(R.string.owner);
            name = player.pelbeLix.getOwner().name;
        } else {
            tips = ResourceUtil.getString(R.string.belongs_to_the_computer);
            name = player.pelbeLix.getName();
        }
        // Same anchoring and vertical offset as the menu bubble but with no horizontal offset;
        // lazyLoad is set on the popup before it is shown.
        PopupBuilder builder = new PopupBuilder(getContext())
                .atView(view) // 依附于所点击的View
                .destroyOnDismiss(true)
                .autoDismiss(true)
                .offsetY((int) -DimenUtil.dip2px(getContext(), 6f))
                .shadowBackground(false);
        DeviceInfoBubblePop2 pop = new DeviceInfoBubblePop2(getContext(),
                tips,
                name);
        pop.lazyLoad = true;
        builder.asCustom(pop).show();
    }

    public static void onModifySettingBack(int requestCode, Intent data) {
        Logger2.info(LOG_TAG, "modifyPlayerSetting back");
    }

    public void quitPlayer(Player player) {
        player.quit(HomePageHorizontalFragment::onShutdownResult);
    }

    /**
     * Reboots through pelbeLix rather than through player.reboot as confirmReboot does, and
     * reports through onRebootResult.
     */
    public static void rebootPlayer(Player player) {
        player.pelbeLix.reboot(HomePageHorizontalFragment::onRebootResult);
    }

    /**
     * Asks for confirmation, then reboots the player; success shows the rebooting toast rather
     * than the success text of onRebootResult.
     */
    public void confirmReboot(Player player) {
        if (getContext() == null) {
            return;
        }
        DialogHelper.showConfirm(getContext(),
                ResourceUtil.getString(R.string.sure_to_reboot),
                ResourceUtil.getString(R.string.cancel),
                ResourceUtil.getString(R.string.restart),
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        player.reboot(result -> {
                            if (result == 0) {
                                ToastUtil.show(ResourceUtil.getString(R.string.rebooting));
                            } else {
                                ToastUtil.show(ResourceUtil.getString(R.string.reboot_fail));
                            }
                        });
                    }
                });
    }

    /**
     * Builds the Windows reboot confirmation; its confirm action calls rebootPlayer.
     */
    public final void confirmRebootComputer(Player player) {
        if (getContext() == null) {
            return;
        }
        new ConfirmDialog(getContext(), ResourceUtil.getString(R.string.sure_to_reboot_computer),
                ResourceUtil.getString(R.string.cancel),
                ResourceUtil.getString(R.string.restart),
                () -> {
                    rebootPlayer(player);
                });
    }

    public void copyPlayer(Player player) {
        player.copyPlayer(HomePageHorizontalFragment::onCopyResult);
    }

    /**
     * The detailed warning string is preferred; if reading it throws or yields an empty text, the
     * shorter sure_to_del_phone prompt is used.
     */
    public void confirmDeleteCloudPhone(Player player) {
        if (getContext() == null) {
            return;
        }
        String tips = null;
        try {
            tips = ResourceUtil.getString(R.string.del_will_clear_all_data);
        } catch (Throwable ignored) {

        }
        if (TextUtils.isEmpty(tips)) {
            tips = ResourceUtil.getString(R.string.sure_to_del_phone);
        }

        DialogHelper.showConfirm(getContext(),
                tips,
                ResourceUtil.getString(R.string.cancel),
                ResourceUtil.getString(R.string.sure),
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        player.remove(HomePageHorizontalFragment::onRemoveResult);
                    }
                });
    }

    /**
     * Error code 1003 is silent; every other non-zero code shows the delete failure toast.
     */
    public static void onRemoveResult(int errorCode) {
        if (errorCode == 0) {
            ToastUtil.show(ResourceUtil.getString(R.string.delete_cloud_phone_success));
        } else if (errorCode != 1003) {
            ToastUtil.show(ResourceUtil.getString(R.string.del_cloud_phone_fail));
        }
    }

    /**
     * Only device groups have a device to delete, so for any other group no dialog is shown;
     * cancel does nothing.
     */
    public final void confirmDeleteWindows(Context context, DeviceGroup group) {
        if (!group.isDevice()) {
            return;
        }
        DialogHelper.showTitleConfirm(context,
                getString(R.string.sure_to_del_windows),
                getString(R.string.sure_to_del_windows_tips),
                getString(R.string.cancel),
                getString(R.string.delete),
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        ServiceLocator.getInstance().services().deviceManager().deleteDevice(group.device, HomePageHorizontalFragment.this::showDeleteWindowsResult);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void showDeleteWindowsResult(int errorCode) {
        if (errorCode == 0) {
            ToastUtil.show(getString(R.string.del_windows_success));
        } else {
            ToastUtil.show(getString(R.string.del_windows_fail));
        }
    }

    /**
     * Chooses the render mode from the configured span count and hands the visible items to the
     * shared renderer. Examples: tablet span 2 gives onePreview with LayoutType_9, span 3
     * onePreview with LayoutType_16, span 4 LayoutType_16 alone; phone span 1 gives onePreview
     * with LayoutType_4, span 2 LayoutType_4, any other count LayoutType_9.
     */
    public final void renderPlayerList(String startListId) {
        List<PlayerListItem> visibleItems = collectVisibleItems();

        int spanCount = getSpanCount2();

        boolean onePreview;
        if (DeviceTypeUtil.isTablet(activity)) {
            onePreview = spanCount == 2 || spanCount == 3;
        } else {
            onePreview = spanCount == 1;
        }
        int layoutType = 0;
        if (DeviceTypeUtil.isTablet(activity)) {
            layoutType = spanCount == 2 ? LdMessage.LayoutType.LayoutType_9.getNumber() : LdMessage.LayoutType.LayoutType_16.getNumber();
        } else {
            if (spanCount == 1 || spanCount == 2) {
                layoutType = LdMessage.LayoutType.LayoutType_4.getNumber();
            } else {
                layoutType = LdMessage.LayoutType.LayoutType_9.getNumber();
            }
        }

        AppLogger.traceEnd("加载列表UI");
        AppLogger.traceEnd("列表总UI");
            // isFirst is true for the first render after requestReload or a forced refresh, and
            // both flags are cleared so later renders pass false.
            boolean isFirst = false;
            if (reloadRequested || forceRefresh) {
                isFirst = reloadRequested || forceRefresh;
                reloadRequested = false;
                forceRefresh = false;
            }
            // The renderer is one shared instance, so its context, ratio, style and handler are
            // overwritten with this page's values right before starting; adapter must already
            // exist here.
            PlayerListRenderer.getInstance().context = getContext();
            PlayerListRenderer.getInstance().ratio = adapter.getRatio();
            PlayerListRenderer.getInstance().style = adapter.getStyle();
            PlayerListRenderer.getInstance().handler = handler;
            // Device groups start with an explicit layout type; other groups start without one and
            // with 0L as the last argument.
            if (currentGroup.isDevice()) {
                PlayerListRenderer.getInstance().startWithLayout(visibleItems, onePreview, isFirst, layoutType);
            } else {
                PlayerListRenderer.getInstance().start(visibleItems, onePreview, isFirst, 0L);
            }
    }

    /**
     * Marks the next render as first, then asks the group manager to reload; the flag stays set
     * until a render consumes it.
     */
    public final void requestReload() {
        reloadRequested = true;
        ServiceLocator.getInstance().services().groupManager().reload();
    }

    public DeviceGroup getGroup() {
        return currentGroup;
    }
    public int getPosition() {
        return pagePosition;
    }

    /**
     * Refreshes the page from a group: copies its players into the local list, handles
     * device-group load failures and update states, then shows either a numbered empty state or
     * the list. The parameter shadows the field of the same name. Returns early without a view.
     */
    public final void showDeviceData(DeviceGroup currentGroup) {
        AppLogger.info("HomePageHorizontalFragment::showDeviceData start:" +  currentGroup.name + " size: " + currentGroup.players.size() + " isOnline: " + currentGroup.isOnline());
        if (binding == null) {
            AppLogger.warn("HomePageHorizontalFragment::showDeviceData binding == null");
            return;
        }
        if (currentGroup.isDevice()) {
            AppLogger.debug("HomePageHorizontalFragment::showDeviceData channelOnline:"+ currentGroup.device.isChannelOnline()+ " available:"+ currentGroup.device.isAvailable()
                    + " isOnline:" + currentGroup.device.isOnline()+ " deviceId:"+ currentGroup.device.getDeviceId()+ " name:"+ currentGroup.device.getName());
        }
        binding.refreshLayout.finishRefresh();
        players.clear();
        players.addAll(currentGroup.players);
        // Device groups: a load failure hands off to DialogHelper and leaves the adapter
        // untouched; when online, a pending update can replace the list with a state, otherwise an
        // add placeholder is appended to the local list only.
        if (currentGroup.isDevice()) {
            // 数据加载失败
            if (currentGroup.device.isLoadFailed()) {
                DialogHelper.handleLoadFailed();
                return;
            }
            // 在线时追加“+”item View
            if (currentGroup.isOnline()) {
                // 1.窗体处于升级状态时不显示列表
                if (checkUpdateStatus(currentGroup)) return;
                // 2.添加占位item
                players.add(new Player.AddPlaceholderPlayer());
            }
        }
        // Emptiness is judged on the group's own players, not the local list, so an online device
        // group with no players shows a state despite the placeholder. Empty device groups show
        // 1000 when connected and 503 otherwise, shared groups 601, custom groups 701; other types
        // keep the current state.
        if (currentGroup.players.isEmpty()) {
            AppLogger.debug("HomePageHorizontalFragment::showDeviceData isEmpty:"+  this.currentGroup.name);
            // 列表为空
            if (currentGroup.isDevice()) {
                if (currentGroup.device.isConnected()) {
                    binding.stateView.showState(1000);
                } else {
                    binding.stateView.showState(503);
                }
            } else if (currentGroup.isShared()) {
                binding.stateView.showState(601);
            } else if (currentGroup.isCustomGroup()) {
                binding.stateView.showState(701);
            }
        } else {
            // 列表不为空
            onList();
        }
    }

    /**
     * Decides whether an update state replaces the list, for groups of type 1 only. A changed
     * device shows -1100; update state 0 keeps the list; 1 shows -1004 unless ignored; 2, 3 and 4
     * show -1000, -1001 and -1002; any other state also hides the list without changing the state
     * view.
     */
    public final boolean checkUpdateStatus(DeviceGroup currentGroup) {
        if(currentGroup.type == 1) {
            if(currentGroup.device.isChanged()) {
                binding.stateView.showState(-1100);
                return true;
            } else {
                if(currentGroup.device.getUpdateState() == 0) {
                    return false;
                } else if(currentGroup.device.getUpdateState() == 1) {
                    // Example: major 3 and minor 7 give "3.7"; if the stored "ignore_update1"
                    // value equals it, the list is shown as usual.
                    String ver = "" + currentGroup.device.getNewVersion().major + "." + currentGroup.device.getNewVersion().minor;
                    if(PreferenceStore.getString("ignore_update1", "").equals(ver)) {
                        return false;
                    }
                    binding.stateView.showState(-1004);
                    return true;
                } else {
                    if(currentGroup.device.getUpdateState() == 2) {
                        binding.stateView.showState(-1000);
                    } else if(currentGroup.device.getUpdateState() == 3) {
                        binding.stateView.showState(-1001);
                    }  else if(currentGroup.device.getUpdateState() == 4) {
                        binding.stateView.showState(-1002);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hides the state view and either builds the grid on a later RecyclerView message when no
     * adapter exists yet, or pushes the list to the existing adapter and waits for layout.
     */
    private void onList() {
        binding.stateView.hideState();
        if (adapter == null) {
            binding.recyclerView.post(this::showDeviceDataInitial);
        } else {
            AppLogger.trace("加载列表UI", "HomePageHorizontalFragment::showDeviceData 2");
            adapter.setPlayers(players);
            scheduleListLayout("updateAdapter");
        }
    }

    /**
     * Posted, so it rechecks the view; it builds the grid, which creates the adapter, then sets
     * the players and waits for layout with reason "createAdapter".
     */
    private void showDeviceDataInitial() {
        if (binding == null) {
            return;
        }
        AppLogger.trace("加载列表UI", "HomePageHorizontalFragment::showDeviceData 1");
        updateRecyclerViewLayout();
        adapter.setPlayers(players);
        scheduleListLayout("createAdapter");
    }

    /**
     * Counterpart of listenDataChanged: detaches the group listener and every settingResult
     * observer owned by the view lifecycle.
     */
    public final void unlistenDataChanged() {
        AppLogger.debug("HomePageHorizontalFragment::unListenDataChanged:"+ currentGroup.name);
        currentGroup.setListener(null);
        DeviceStateHolder.getInstance().settingResult.removeObservers(getViewLifecycleOwner());
    }

    private void onPlayerSettingChanged(DeviceSettingFragment.SettingResult data) {
        applyResolutionSetting(data);
    }
    /**
     * Applies a modified resolution from the settings screen; ignored without attributes, without
     * isModify or without a comma in the resolution. The resolution is read as width, height and
     * dpi. Example: "720,1280,320" gives width 720, height 1280 and dpi 320, while cpu, memory and
     * isRoot are copied as they are.
     */
    public final void applyResolutionSetting(DeviceSettingFragment.SettingResult data) {
        MnqAttrInfo previous = data.attrInfo;
        if (previous == null) {
            return;
        }
        if (!previous.isModify) {
            return;
        }
        if (previous.resolution == null || !previous.resolution.contains(",")) {
            return;
        }

        String[] resolutionParts = previous.resolution.split(",");
        HardwareInfo newHwInfo = new HardwareInfo();
        newHwInfo.cpu = previous.cpu;
        newHwInfo.memory = previous.memory;
        newHwInfo.isRoot = previous.isRoot;
        newHwInfo.width = Integer.parseInt(resolutionParts[0]);
        newHwInfo.height = Integer.parseInt(resolutionParts[1]);
        newHwInfo.dpi = Integer.parseInt(resolutionParts[2]);
        AppLogger.debug("HomePageHorizontalFragment::handlePlayerSetting new: " + newHwInfo);
        data.player.setSetting(newHwInfo, (code) -> onPlayerSettingResult(data, code));
    }
    /**
     * On success a player at status 1 gets a dialog offering an immediate reboot, whose cancel
     * does nothing; other statuses get no message. Any non-zero code shows the modify failure
     * toast.
     */
    private void onPlayerSettingResult(DeviceSettingFragment.SettingResult data, int code) {
        if(code == 0) {
            if(data.player.playerStatus == 1) {
                DialogHelper.showOptionConfirm(activity, "", getString(R.string.reboot_effect_immediately),
                        getString(R.string.reboot_later), getString(R.string.restart), true, new DialogHelper.DialogCallback() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                data.player.reboot(result -> showRebootResult(result));
                            }
                        });
            }
        } else {
            ToastUtil.show(getString(R.string.modify_fail));
        }
    }
    private void showRebootResult(int code) {
        if (code == 0) {
            ToastUtil.show(getString(R.string.rebooting));
        } else {
            ToastUtil.show(getString(R.string.reboot_fail));
        }
    }
}
