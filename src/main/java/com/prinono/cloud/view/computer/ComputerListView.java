/*
 * Builds the computer list page: it inflates the page layout, shows players in a grid RecyclerView
 * with connectable devices first, and starts live playback only for the rows currently on screen.
 * Player lists arrive through the device controller callback registered in onResume. They flow
 * through renderPlayers into the adapter, and playback starts once a pre-draw pass confirms the
 * new items are laid out. Runnables posted on the RecyclerView and the refresh layout are shared
 * state: pending render, pending start, player change and refresh timeout. Each scheduler cancels
 * its earlier runnable before posting again, and pauseAll clears them all. Scrolling,
 * configuration changes, layout switches and per-item menus all feed back into this render and
 * start cycle.
 */
package com.prinono.cloud.view.computer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.ld.playstream.R;
import com.ld.playstream.databinding.ComputerPageView2Binding;
import com.ld.projectcore.entity.BaseItem;
import com.ld.projectcore.view.ContentView;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.sdk.avplay.MediaPlayer;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.home.HomeLayout;
import com.prinono.cloud.view.home.adpter.HomePageAdapter;
import com.prinono.cloud.view.home.view.BubblePop;
import com.prinono.cloud.view.home.view.ListPopWindow;
import com.prinono.cloud.view.home.view.ListSortPopup;
import com.prinono.cloud.view.preview.PreviewActivity;
import com.prinono.cloud.view.upload.UploadFileFragment;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import app.home.group.ComputerPlayerVideoController;

import app.container.AppContainer;

import app.core.AppConstants;
import app.core.EnvironmentHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.pelbelix.PelbeLixSession;

import device.control.PcDeviceController;
import device.control.PcGameDeviceController;

import device.status.HomeStatePresenter;

import app.util.DensityUtil;
import util.PlayerManager;
import app.util.ScreenUtil;
import app.util.StringUtils;
import app.util.TabletUtil;
import app.util.ToastUtils;

import share.ShareUtil;

import app.feature.ScanUtils;

import app.log.LogTimer;

import app.confirm.ConfirmDialog;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class ComputerListView {
    /**
     * Ids given to the page menu items built in showMenuPopup and dispatched by id in
     * onPopupItemClick.
     */
    public static final int MENU_CONNECT = 13;
    public static final int MENU_SCAN = 11;
    public static final int MENU_SWITCH_LAYOUT = 7;
    public static final int MENU_SORT = 14;
    public static final int MENU_UPLOAD = 9;
    /**
     * Full ordered list shown by the adapter. onPlayerUpdated maps a player to an adapter position
     * by its index here, so this order must match the adapter's items.
     */
    public final List<Player> players = new ArrayList<>();
    public final HomeLayout layoutHelper;
    public final HomeStatePresenter stateView;
    public final ComputerPlayerVideoController listController;
    /**
     * Players the controller last started for on-screen rows. checkVisibleChange compares this set
     * with the current on-screen set and skips a restart when nothing changed.
     */
    public final List<Player> visiblePlayers = new ArrayList<>();

    public Activity activity;
    public ComputerPageView2Binding binding;
    public HomePageAdapter adapter;
    /**
     * Delayed start posted by onPlayerUpdated, kept so the next status change or pauseAll can
     * remove it before it runs.
     */
    public Runnable playerChangeTask;      //播放器改变任务
    public PcDeviceController playerManager;   //播放器管理
    public PcGameDeviceController deviceManager;
    /**
     * Delayed start posted by scheduleVisibleCheck; at most one is queued at a time.
     */
    public Runnable pendingStartTask;
    /**
     * Holds either a deferred createAdapter or an awaitPreDraw step posted on the RecyclerView. It
     * is non-null only while that step is queued, and it is nulled when the step runs or is
     * cancelled.
     */
    public Runnable pendingRenderTask;
    /**
     * Fallback that ends the pull-to-refresh spinner after 1500 ms if no render has finished it.
     */
    public Runnable refreshTimeoutTask;
    /**
     * The single pending pre-draw listener and the observer it was added to. They are set and
     * cleared together, so the listener is removed from the same observer it joined.
     */
    public ViewTreeObserver.OnPreDrawListener preDrawListener;
    public ViewTreeObserver viewTreeObserver;
    /**
     * True between onResume and pauseAll. startRefresh and the scroll-state handler do nothing
     * while it is false.
     */
    public boolean resumed;
    public int layoutWidth;
    /**
     * Set by pull-to-refresh and consumed by the next startRefresh, which resets it to false and
     * passes it on to startGroup.
     */
    public boolean forceRefresh;
    /**
     * False from each renderPlayers until logLayoutReadyState runs. onResume schedules a render
     * only when it is true.
     */
    public boolean layoutReady;
    /**
     * Set when an item opens the full preview. The next pauseAll uses it to pick the
     * owner-transfer pause scene, then clears it.
     */
    public boolean previewing;
    public ComputerGameFloatingMenuView floatingMenu;
    /**
     * Remembered so that initFloatingMenu, which recreates the view on configuration change,
     * restores the same visibility.
     */
    public boolean floatingMenuVisible = false;
    public static final int MENU_DELETE = 11;          //菜单 桌面删除
    public static final int MENU_REBOOT = 2;       //菜单 桌面重启
    public static final int MENU_RENAME = 5;           //菜单 桌面重命名
    /**
     * Wait after a visible-set change before starting playback, so a scroll can come to rest
     * first.
     */
    public static final long LAYOUT_SETTLE_DELAY_MS = 80L;


    /**
     * Order matters here. The binding must exist before the state presenter and video controller
     * wrap its views. initDeviceManager runs last, so deviceManager is still null during
     * initViews; hasRunningGame reads it only later, from the player callback.
     */
    public ComputerListView(Activity activity, Fragment fragment) {
        this.activity = activity;
        layoutHelper = HomeLayout.forTablet(activity);
        binding = ComputerPageView2Binding.inflate(LayoutInflater.from(activity), null, false);
        stateView = new HomeStatePresenter(binding.stateLayout);
        listController = new ComputerPlayerVideoController(activity, binding.recyclerView, layoutHelper);
        layoutWidth = ScreenUtil.getLayoutWidth(activity);
        initViews();
        bindListeners();
        onCreated();
        initDeviceManager();
    }


    /**
     * Ends any refresh spinner first, then acts on the state type. For 502 it asks the PC device
     * controller to refresh, but only when the network is connected, and shows a toast otherwise.
     * For 203 it opens the connect view. Other types, and any call with canShow false, do nothing
     * more.
     */
    private void handleStateChange(boolean canShow, int type) {
        if (!canShow) {
            return;
        }
        binding.refreshLayout.finishRefresh();
        switch (type) {
            case 502:
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showDefaultText(StringUtils.getString(R.string.check_whether_the_network_available));
                    return;
                }
                PcDeviceController dev = AppContainer.getInstance().getDeviceModule().getPcDeviceController();
                dev.requestRefresh();
                return;
            case 203:
                binding.connectView.show();
                break;
            default:
                break;
        }
    }

    public void bindListeners() {
        // State-layout actions go to handleStateChange and pull gestures go to requestRefresh.
        binding.stateLayout.setOnStateChangeListener(this::handleStateChange);
        binding.refreshLayout.setOnRefreshListener(this::requestRefresh);
    }

    //初始化设备管理
    public final void initDeviceManager() {
        // Fetched after the views are built; hasRunningGame iterates its devices.
        deviceManager = AppContainer.getInstance().getDeviceModule().getPcGameDeviceController();
    }

    //初始化界面
    public final void initViews() {
        // initLayoutState is empty, so in effect this builds the floating menu, configures
        // scrolling, then shows loading with the connect view hidden.
        initLayoutState();
        initFloatingMenu();
        setupRecyclerView();
        resetPageState();
    }

    //设置RecyclerView
    public final void setupRecyclerView() {
        // Animations are off and the view cache is zero, so a row that leaves the screen is
        // recycled at once instead of being kept attached-ready. Holders of view type 1000 are
        // never pooled, so each one is created fresh.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setItemViewCacheSize(0);
        binding.recyclerView.getRecycledViewPool().setMaxRecycledViews(1000, 0);
        // Uses scroll state and distance to decide when the on-screen players may have changed.
        // When a drag starts it calls detachAdapter and resets the counter. When scrolling stops
        // it compares the visible players. While dragging it compares again every half item
        // height. While settling it calls flushAdapter once past half an item.
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Vertical pixels scrolled since the last reset. For example, with a visible height of
            // 300, a check fires once the sum passes 150 in either direction.
            private int pendingDiff = 0;
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Ignored while paused or while the activity is finishing, so no playback is
                // started on a page that is going away.
                if (activity.isFinishing() || !resumed) {
                    return;
                }
                scrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkVisibleChange();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    detachAdapter();
                    pendingDiff = 0;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // In the settling branch this counter is not reset, so once it passes half an
                // item, flushAdapter runs on every further scroll event until the next drag resets
                // it.
                pendingDiff += dy;
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // getVisibleHeight can be 0 before layout; the greater-than-zero guard keeps
                    // the threshold from collapsing to zero.
                    int itemHeight = listController.getVisibleHeight();
                    if (itemHeight > 0 && Math.abs(pendingDiff) > itemHeight / 2) {
                        flushAdapter();
                    }
                } else if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    int itemHeight = listController.getVisibleHeight();
                    if (itemHeight > 0 && Math.abs(pendingDiff) > itemHeight / 2) {
                        pendingDiff = 0;
                        checkVisibleChange();
                    }
                }
            }
        });
    }

    //初始界面状态
    public final void resetPageState() {
        binding.connectView.hide();
        stateView.resetToLoading();
    }

    /**
     * Cancels both render stages: a runnable still in the queue and a pre-draw listener already
     * registered. It does nothing when neither exists.
     */
    public final void cancelPendingRender() {
        if (binding != null && pendingRenderTask != null) {
            binding.recyclerView.removeCallbacks(pendingRenderTask);
        }
        pendingRenderTask = null;
        removePreDrawListener(preDrawListener);
    }



    public final void cancelRefreshTimeout() {
        if (refreshTimeoutTask != null) {
        // Logged only when a timeout was actually pending.
        logEvent("refresh_timeout_clear", "hasTask=%s", true);
        }
        if (binding != null && refreshTimeoutTask != null) {
            binding.refreshLayout.removeCallbacks(refreshTimeoutTask);
        }
        refreshTimeoutTask = null;
    }

    /**
     * Marks the next startRefresh as forced, since a pull should restart playback even for an
     * unchanged visible set. It fetches the PC controller if onResume has not yet done so. It arms
     * the timeout before requesting the refresh, so the spinner ends even if no data comes back.
     */
    private void requestRefresh(RefreshLayout refreshLayout) {
        forceRefresh = true;
        int adapterCount = adapter == null ? 0 : adapter.getItemCount();
        logEvent("refresh_request", "players=%s adapter=%s force=%s",
                players.size(), adapterCount, true);
        if (playerManager == null) {
            playerManager = AppContainer.getInstance().getDeviceModule().getPcDeviceController();
        }
        scheduleRefreshTimeout();
        playerManager.requestRefresh();
    }

    private void onRefreshTimeout() {
        // Reached only if no render called finishRefresh within the 1500 ms window.
        finishRefresh("refresh-timeout");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (binding == null) {
            return;
        }
        // Requests a new layout, then defers the re-render with post so it runs after the new size
        // is measured. applyLayout reads the RecyclerView's width and height.
        binding.recyclerView.requestLayout();
        binding.floatingContainer.requestLayout();
        binding.recyclerView.post(this::refreshAfterConfigChange);
    }

    private void refreshAfterConfigChange() {
        // Rebuilds the grid for the new size, then recreates the floating menu with the visibility
        // remembered in floatingMenuVisible.
        updateAdapterPlayersAndRender();
        initFloatingMenu();
    }

    private void updateAdapterPlayersAndRender() {
        // Passes resumed as the play flag, so a rotation while paused does not start playback;
        // force rebuilds the grid.
        renderPlayers("configuration", players, resumed, true);
    }

    public final void initLayoutState() {
    }

    public void showMenuPopup(View anchor) {
        // Builds the four page menu items. The selected position is later mapped back to an id
        // through this same list.
        List<ListPopWindow.MenuItem> items = new ArrayList<>();
        items.add(new ListPopWindow.MenuItem(MENU_CONNECT, activity.getString(R.string.connect_new_computer), R.drawable.ic_home_menu_connect));
        items.add(new ListPopWindow.MenuItem(MENU_SWITCH_LAYOUT, activity.getString(R.string.switch_layout), R.drawable.ic_home_menu_layout));
        items.add(new ListPopWindow.MenuItem(MENU_SCAN, activity.getString(R.string.scan), R.drawable.ic_home_menu_scan));
        items.add(new ListPopWindow.MenuItem(MENU_SORT, "排序", R.drawable.ic_home_menu_list_sort));
        ListPopWindow.OnItemSelectedListener itemSelectedListener = (text, index) -> onPopupItemClick(items, text, index);
        new XPopup.Builder(activity)
                .atView(anchor)
                .hasShadowBg(false)
                .enableDrag(true)
                .isRequestFocus(true)
                .offsetX((int) DensityUtil.dpToPx(activity, 16))
                .offsetY((int) -DensityUtil.dpToPx(activity, 8))
                .asCustom(new ListPopWindow(activity, R.layout.list_pop_window_item, items, itemSelectedListener))
                .show();
    }

    private void onPopupItemClick(List<ListPopWindow.MenuItem> items, String text, int position) {
        // The id is looked up by position in the list that built the popup; ids without a case are
        // ignored.
        int id = items.get(position).id;
        switch (id) {
            case MENU_CONNECT:
                binding.connectView.show();
                break;
            case MENU_SCAN:
                openScan();
                break;
            case MENU_SWITCH_LAYOUT:
                showLayoutSwitchPopup();
                break;
            case MENU_SORT:
                showSortPopup();
                break;
        }
    }

    public void openScan() {
        ScanUtils.checkCameraPermission(activity);
    }

    public final void ensureAdapter(boolean forceLayout) {
        if (binding == null) {
            return;
        }
        // Rebuilds when forced, when no adapter exists yet, or when the grid's span no longer
        // matches layoutHelper. For example, a 2-column grid with getColumnCount returning 3
        // triggers applyLayout.
        boolean needLayout = forceLayout || adapter == null || needsSpanChange();
        if (needLayout) {
            applyLayout();
        }
    }

    public final boolean needsSpanChange() {
        // Returns false for a missing or non-grid layout manager. In that case only forceLayout or
        // a missing adapter causes a rebuild.
        RecyclerView.LayoutManager manager = binding.recyclerView.getLayoutManager();
        if (!(manager instanceof GridLayoutManager)) {
            return false;
        }
        int span = layoutHelper.getColumnCount();
        return ((GridLayoutManager) manager).getSpanCount() != span;
    }

    public final void applyLayout() {
        // Creates a new layout manager, decorations and adapter from the measured RecyclerView
        // size, so it must run after layout; before that, getWidth and getHeight return 0. Because
        // the adapter is replaced, callers must set items again afterwards, as createAdapter and
        // updateAdapter do.
        HomeLayout.ItemLayoutInfo result = layoutHelper.createItemLayout(binding.recyclerView.getWidth(), binding.recyclerView.getHeight());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, result.layout.spanCount);
        binding.recyclerView.setLayoutManager(gridLayoutManager);
        int topPadding = (int) DensityUtil.dp2px(8);
        // Half the item margin goes on each side. The top spacing goes through
        // VerticalEdgeDecoration rather than padding.
        binding.recyclerView.setPadding(result.margin / 2, 0, result.margin / 2, 0);
        // Removes every old decoration first; otherwise each rebuild would stack another spacing
        // on top of the last.
        while (binding.recyclerView.getItemDecorationCount() > 0) {
            binding.recyclerView.removeItemDecorationAt(0);
        }
        binding.recyclerView.addItemDecoration(new GridItemDecoration(result.layout));
        binding.recyclerView.addItemDecoration(new VerticalEdgeDecoration(topPadding, result.layout.spanCount));
        adapter = new HomePageAdapter(activity, 5, result.style, result.layout.spanCount, result.ratio);
        binding.recyclerView.setAdapter(adapter);
        logEvent("layout", "rv=%sx%s span=%s ratio=%s",
                binding.recyclerView.getWidth(), binding.recyclerView.getHeight(), result.layout.spanCount, result.ratio);
        adapter.setItemClickListener(this::onItemAction);
    }

    public final void subscribePlayerEvents() {
        // Called on each onResume and undone by pauseAll, which sets the callback to null. List
        // updates therefore arrive only while the page is resumed.
        playerManager = AppContainer.getInstance().getDeviceModule().getPcDeviceController();
        playerManager.setCallback(new PcDeviceController.PcDeviceCallback() {
            @Override
            public void onPlayersChanged(int type, List<Player> newList) {
                // Splits the incoming list into connectable and other devices, each keeping its
                // original order, then joins them. For example, [A offline, B online, C online]
                // becomes [B, C, A].
                players.clear();
                List<Player> cloudList = new ArrayList<>();
                List<Player> remoteList = new ArrayList<>();
                for (Player player : newList) {
                    if (player.pelbeLix.isConnectable()) {
                        cloudList.add(player);
                    } else {
                        remoteList.add(player);
                    }
                }
                //可连接的放在前面
                players.addAll(cloudList);
                //其余的放在后面
                players.addAll(remoteList);
                onDataUpdate(players);
                updateFloatingMenu();
            }

            @Override
            public void onPlayerRemoved(Player player) {
                // Handled like an update. onPlayerUpdated acts only when the player is still found
                // in players, so a player already gone from the list changes nothing.
                onPlayerUpdated(player);
            }

        });
    }

    public final void onDataUpdate(List<Player> players) {
        // Controller updates always ask for playback once laid out, and never force a grid
        // rebuild.
        renderPlayers("dataUpdate", players, true, false);
    }

    public void onCreated() {

    }

    public final void renderPlayers(String reason, List<Player> players, boolean playEnabled, boolean force) {
        // Copies the input before this.players is cleared. Callers often pass this.players itself,
        // and clearing first would empty the input.
        List<Player> data = players == null ? new ArrayList<>() : new ArrayList<>(players);
        this.players.clear();
        this.players.addAll(data);
        layoutReady = false;
        logEvent("render",
                "reason=%s players=%s adapter=%s pending=%s startPlay=%s forceLayout=%s",
                reason, data.size(), adapter != null, hasPendingWork(), playEnabled, force);
        onCreated();
        // Every render ends the pull-to-refresh spinner and its timeout, whatever triggered it.
        finishRefresh("render-" + reason);
        if (data.isEmpty()) {
            showEmptyState();
            return;
        }
        binding.connectView.hide();
        stateView.resetView();
        // With no adapter and no force, ensureAdapter is skipped here. Creation then waits for the
        // task that updateAdapter posts, which runs after the view has a size.
        if (adapter != null || force) {
            ensureAdapter(force);
        }
        updateAdapter(reason, data, playEnabled);
    }

    public final void showEmptyState() {
        logEvent("empty_state", "reason=connect players=%s", players.size());
        // Clears the visible set, so the next non-empty start is compared against nothing and is
        // not skipped.
        visiblePlayers.clear();
        onCreated();
        stateView.showState(101);
    }

    public final void updateAdapter(String reason, List<Player> target, boolean playEnabled) {
        // Without an adapter, creation is deferred by one post so the RecyclerView has been
        // measured, and an earlier pending render is dropped so only the latest list is applied.
        // With an adapter, the items are swapped at once and the pre-draw wait that starts
        // playback is scheduled.
        if (adapter == null) {
            cancelPendingRender();
            pendingRenderTask = () -> createAdapter(target, reason, playEnabled);
            binding.recyclerView.post(pendingRenderTask);
            return;
        }
        adapter.setItems(target);
        scheduleRender("updateAdapter-" + reason, playEnabled);
    }

    private void createAdapter(List<Player> target, String reason, boolean playEnabled) {
        // Cleared first so hasPendingWork stops reporting this task; it stops if the binding is
        // gone.
        pendingRenderTask = null;
        if (binding == null) {
            return;
        }
        ensureAdapter(true);
        adapter.setItems(target);
        scheduleRender("createAdapter-" + reason, playEnabled);
    }

    public final boolean hasPendingWork() {
        // Used for logging; true while a render runnable is queued or a pre-draw listener is
        // waiting.
        return pendingRenderTask != null || preDrawListener != null;
    }

    public final void scheduleRender(String reason, boolean playEnabled) {
        if (binding == null) {
            return;
        }
        // This is a two-step wait. A post runs after the current frame's work, then awaitPreDraw
        // waits for the next pre-draw, so playback starts only once the new items are laid out.
        cancelPendingRender();
        pendingRenderTask = () -> awaitPreDraw(reason, playEnabled);
        binding.recyclerView.post(pendingRenderTask);
    }

    private void awaitPreDraw(String reason, boolean playEnabled) {
        // If the observer is no longer alive, layout is treated as ready at once, since no
        // pre-draw can arrive through it. Otherwise a one-shot listener is registered and
        // invalidate requests a draw pass.
        pendingRenderTask = null;
        if (binding == null) {
            return;
        }
        View rv = binding.recyclerView;
        ViewTreeObserver obs = rv.getViewTreeObserver();
        if (!obs.isAlive()) {
            logLayoutReadyState(reason, "observerDead", playEnabled);
            return;
        }
        preDrawListener = new PreDrawListener(this, reason, playEnabled);
        viewTreeObserver = obs;
        obs.addOnPreDrawListener(preDrawListener);
        rv.invalidate();
    }

    public final void scheduleRefreshTimeout() {
        // Re-arms the timeout. The earlier one is removed first, so repeated pulls keep only the
        // latest 1500 ms deadline.
        cancelRefreshTimeout();
        if (binding == null) {
            return;
        }
        refreshTimeoutTask = this::onRefreshTimeout;
        logEvent("refresh_timeout_schedule", "delayMs=%s", 1500);
        binding.refreshLayout.postDelayed(refreshTimeoutTask, 1500L);
    }

    public final void finishRefresh(String reason) {
        // Does nothing without a binding; otherwise it drops the timeout and stops the spinner.
        if (binding != null) {
            cancelRefreshTimeout();
            logEvent("refresh_finish", "reason=%s players=%s", reason, players.size());
            binding.refreshLayout.finishRefresh();
        }
    }

    public final void removePreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        // Removes the listener from the stored observer only while that observer is alive. The
        // stored pair is cleared only when the listener is the current one, so a stale listener
        // removing itself does not drop a newer one.
        if (listener != null && viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnPreDrawListener(listener);
        }
        if (preDrawListener == listener) {
            preDrawListener = null;
            viewTreeObserver = null;
        }
    }

    /**
     * One-shot listener. On the first pre-draw it removes itself and marks layout ready; returning
     * true lets that frame draw.
     */
    private static class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        private final ComputerListView listView;
        private final String reason;
        private final boolean playEnabled;

        PreDrawListener(ComputerListView listView, String reason, boolean playEnabled) {
            this.listView = listView;
            this.reason = reason;
            this.playEnabled = playEnabled;
        }

        @Override
        public boolean onPreDraw() {
            listView.removePreDrawListener(this);
            listView.logLayoutReadyState(reason, "preDraw", playEnabled);
            return true;
        }
    }

    public final void logLayoutReadyState(String reason, String phase, boolean playEnabled) {
        logEvent("layout_ready", "reason=%s stage=%s players=%s adapter=%s resume=%s startPlay=%s",
                reason, phase, players.size(), adapter == null ? 0 : adapter.getItemCount(), resumed, playEnabled);
        // Marks layout ready even when playback is not started. A later onResume then sees
        // layoutReady and schedules a render that starts playback.
        layoutReady = true;
        if (resumed && playEnabled) {
            startRefresh();
        }
    }


    public final void initFloatingMenu() {

        //创建右下角游戏浮动菜单控件
        floatingMenu = new ComputerGameFloatingMenuView(activity);
        //宽高为 32dp
        int width = (int) DensityUtil.dpToPx(activity, 32);
        int height = (int) DensityUtil.dpToPx(activity, 32);
        // 将浮动菜单控件作为子 View 添加到容器中，设置宽高
        binding.floatingContainer.removeAllViews();
        binding.floatingContainer.addView(floatingMenu, width, height);
        //设置浮动菜单的监听器，监听菜单点击事件
        floatingMenu.setOnFloatingMenuListening(new ComputerGameFloatingMenuView.FloatingMenuListener() {
            @Override
            public void onStateChanged(boolean isOpen) {

            }

            @Override
            public void onMenuClicked(ComputerGameFloatingMenuView menuView, boolean isOpen, int index) {

            }

        });
        // Restores the visibility last set by updateFloatingMenu; it is hidden until a player
        // update shows it.
        floatingMenu.setVisibility(floatingMenuVisible ? View.VISIBLE : View.GONE);
    }

    public final void updateFloatingMenu() {
        // The result is recorded so that a recreated menu starts in the same state.
        if (hasRunningGame()) {
            floatingMenu.show();
            floatingMenuVisible = true;
        } else {
            floatingMenu.hide();
            floatingMenuVisible = false;
        }
    }

    /**
     * 判断是否有需要展示的悬浮球
     * @return false-悬浮球不展示
     */
    public final boolean hasRunningGame() {
        // Returns true at the first game player on a visible, connectable session whose gameId
        // differs from the fixed value. Hidden or non-connectable sessions are never inspected,
        // and no sessions means false.
        for(PelbeLixSession deviceSession : deviceManager.devices) {
            if(deviceSession.isVisible() && deviceSession.isConnectable()) {
                for(GamePlayer player : deviceSession.getGamePlayers().values()) {
                    if(player.gameId != 1711276032) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean sameVisiblePlayers(List<Player> a, List<Player> b) {
        // Order-insensitive check: the sizes must be equal and every item of b must be found in a.
        // For example, [P1,P2] and [P2,P1] match.
        if (a.size() != b.size()) {
            return false;
        }
        return new HashSet<>(a).containsAll(b);
    }




    public void onResume() {
        resumed = true;
        logEvent("resume", "players=%s adapter=%s ready=%s",
                players.size(), adapter != null, layoutReady);
        // List playback is kept muted. Subscribing again restores the callback that pauseAll
        // removed.
        listController.setMuted(true);
        subscribePlayerEvents();
        // A render is rescheduled only if an earlier render reached layout-ready. Before the first
        // layout, the pending render path starts playback on its own.
        if (layoutReady) {
            scheduleRender("resume", true);
        }
    }

    /**
     * 启动可见项的播放
     */
    public void startRefresh() {
        // Skips while paused or before an adapter exists. Otherwise it consumes forceRefresh and
        // replaces visiblePlayers with what startGroup returns, which checkVisibleChange later
        // compares against.
        if (binding == null || adapter == null || !resumed) {
            logEvent("start_skip",
                    "reason=notReady resume=%s adapter=%s binding=%s",
                    resumed, adapter != null, binding != null);
            return;
        }
        boolean force = forceRefresh;
        forceRefresh = false;
        visiblePlayers.clear();
        visiblePlayers.addAll(listController.startGroup(adapter, force, "ComputerListView"));
        logEvent("start", "refresh=%s adapter=%s players=%s visible=%s",
                force, adapter.getItemCount(),
                players.size(), describePlayers(visiblePlayers));
    }

    public void onContentSizeChanged(ContentView.ViewportMetrics metrics) {
        // Stores the new content width and resets the connect view's padding; the grid itself is
        // not laid out again here.
        layoutWidth = metrics.contentWidth;
        binding.connectView.setPadding(0, 0, 0, 0);
    }

    public void onPageHidden() {
        // pauseAll swaps this scene for owner transfer when a preview was just opened.
        pauseAll(MediaPlayer.PauseScene.PAGE_HIDDEN, "small-pause");
    }

    public void onPlayerUpdated(Player player) {
        if (adapter != null && binding != null) {
            // The position comes from players, which mirrors the adapter order, and a player not
            // found there is ignored.
            int position = players.indexOf(player);
            if (position != -1) {
                logEvent("player_change", "position=%s player=%s resume=%s", position, describePlayer(player), resumed);
                adapter.notifyItemChanged(position);
                if (resumed) {
                    int status = player.playerStatus;
                    // When resumed and the new status is 0 or 1, playback restarts after 1000 ms.
                    // Each change removes the previous delayed task, so a burst of updates leads
                    // to one start, 1 s after the last.
                    if (status == 1 || status == 0) {
                        binding.recyclerView.removeCallbacks(playerChangeTask);
                        playerChangeTask = () -> onPlayerChangeSettled(player);
                        binding.recyclerView.postDelayed(playerChangeTask, 1000L);
                    }
                }
            }
        }
    }

    private void onPlayerChangeSettled(Player player) {
        logEvent("start_schedule", "reason=playerChange player=%s", describePlayer(player));
        startRefresh();
    }

    public final void pauseAll(MediaPlayer.PauseScene scene, String reason) {
        logEvent("pause",
                "players=%s adapter=%s defaultScene=%s defaultReason=%s",
                players.size(), adapter == null ? 0 : adapter.getItemCount(), scene, reason);
        // Tears down everything that could start playback later: the pending start, render,
        // player-change and timeout tasks, plus the controller callback. It then pauses the
        // players.
        detachAdapter();
        cancelRefreshTimeout();
        resumed = false;
        cancelPendingStart();
        cancelPendingRender();
        binding.recyclerView.removeCallbacks(playerChangeTask);
        if (playerManager != null) {
            playerManager.setCallback(null);
        }

        // After an item opened the preview, the players are paused as an ownership hand-off
        // instead of with the given scene. previewing is reset so later pauses use the normal
        // scene.
        MediaPlayer.PauseScene pauseScene = previewing ? MediaPlayer.PauseScene.OWNER_TRANSFER : scene;
        String pauseReason = previewing ? "small-to-full" : reason;
        previewing = false;

        listController.pausePlayer(true, pauseScene, pauseReason);
    }

    public void onDestroy() {
        // Only the timeout and the delayed start are cancelled here; render and player-change
        // tasks are cancelled in pauseAll.
        logEvent("destroy", "players=%s", players.size());
        cancelRefreshTimeout();
        cancelPendingStart();
    }

    public final void checkVisibleChange() {
        // An unchanged on-screen set is skipped. A changed one schedules a start after the settle
        // delay instead of starting at once.
        List<Player> current = listController.getPlayers();
        if (sameVisiblePlayers(visiblePlayers, current)) {
            logEvent("start_skip",
                    "reason=visibleUnchanged current=%s", describePlayers(current));
            return;
        }
        logEvent("start_plan",
                "reason=visibleChanged old=%s new=%s",
                describePlayers(visiblePlayers), describePlayers(current));
        scheduleVisibleCheck();
    }

    public final void scheduleVisibleCheck() {
        if (binding == null) {
            return;
        }
        // Debounces: each call replaces the pending start, so during continuous movement playback
        // starts only 80 ms after the last change.
        if (pendingStartTask != null) {
            binding.recyclerView.removeCallbacks(pendingStartTask);
        }
        pendingStartTask = this::onLayoutSettled;
        binding.recyclerView.postDelayed(pendingStartTask, LAYOUT_SETTLE_DELAY_MS);
    }

    public final void cancelPendingStart() {
        if (binding != null && pendingStartTask != null) {
            binding.recyclerView.removeCallbacks(pendingStartTask);
        }
        pendingStartTask = null;
    }

    private void onLayoutSettled() {
        // Cleared before starting, so cancelPendingStart will not try to remove a task that has
        // already run.
        pendingStartTask = null;
        startRefresh();
    }

    public final String describePlayers(List<Player> list) {
        // Log helper that prints at most four players, then a count of the rest. For example, six
        // players print four entries followed by ;...+2.
        if (list == null || list.isEmpty()) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder("[");
        int count = Math.min(list.size(), 4);
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(';');
            }
            builder.append(describePlayer(list.get(i)));
        }
        if (list.size() > count) {
            builder.append(";...+").append(list.size() - count);
        }
        builder.append(']');
        return builder.toString();
    }


    public final String describePlayer(Player player) {
        if (player == null) {
            return "null";
        }
        String model = player.pelbeLix != null ? player.pelbeLix.getDeviceModel() : "null";
        // Example output: "id:0{model,status:1,online:true}". A missing pelbeLix prints null for
        // the model and false for online.
        return String.format("%s:%s{%s,status:%s,online:%s}",
                player.deviceId, player.playerIndex, model, player.playerStatus, player.pelbeLix != null && player.pelbeLix.isConnectable());
    }

    public final void flushAdapter() {
        // Called while a fling settles past half an item.
        listController.refreshAdapterItems(adapter);
    }

    public final void detachAdapter() {
        // Called when a drag starts and from pauseAll.
        listController.updatePlaybackView(adapter);
    }

    public View getRootView() {
        return binding.getRoot();
    }

    public Rect getScreenRect(View view) {
        // Uses window coordinates plus the measured size, so the result is meaningful only after
        // the view has been measured.
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        int left = xy[0];
        int top = xy[1];
        return new Rect(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
    }

    public final void showItemMenu(View anchor, Player player) {
        Rect pos = getScreenRect(anchor);
        // An anchor whose centre lies in the left half of the screen gets a -8 dp horizontal
        // offset; one on the right gets +8 dp.
        boolean alignStart = (pos.left + pos.right) / 2 < (ScreenUtil.getScreenWidth(activity) / 2);
        int offsetX = (int) DensityUtil.dpToPx(activity, 8);
        if (alignStart) {
            offsetX = -offsetX;
        }
        XPopup.Builder builder = new XPopup.Builder(activity)
                .atView(anchor)
                .enableDrag(true)
                .isRequestFocus(true)
                .offsetX(offsetX)
                .offsetY((int) -DensityUtil.dpToPx(activity, 6))
                .hasShadowBg(false);
        List<BaseItem> list = new ArrayList<>();
        // Only Windows players get entries, and every one of them gets delete. Connectable ones
        // also get rename and reboot, and upload too outside the dev environment.
        if (player.isWindows()) {
            if (player.pelbeLix.isConnectable()) {
                if (!EnvironmentHelper.isDevEnvironment()) {
                    list.add(new BaseItem(StringUtils.getString(R.string.upload_file), MENU_UPLOAD, R.drawable.ic_menu_upload_24));
                }
                list.add(new BaseItem(StringUtils.getString(R.string.computer_rename), MENU_RENAME, R.drawable.ic_menu_edit_24));
                list.add(new BaseItem(StringUtils.getString(R.string.reset_computer), MENU_REBOOT, R.drawable.ic_menu_reboot_24));

            }
            list.add(new BaseItem(StringUtils.getString(R.string.delete_computer), MENU_DELETE, R.drawable.ic_menu_del_24));
        }
        builder.asCustom(new BubblePop(activity, player, list, (clickPlayer, item) -> onDeviceMenuItem(player, clickPlayer, item)))
                .show();
    }

    private void onDeviceMenuItem(Player player, Player clickPlayer, BaseItem item) {
        // Acts only for Windows players, and uses the player captured when the menu was built.
        if (player.isWindows()) {
            switch (item.id) {
                case MENU_REBOOT:
                    confirmReboot(player);
                    break;
                case MENU_DELETE:
                    showDeleteDialog(activity, player);
                    break;
                case MENU_RENAME:
                    showRenameDialog(player);
                    break;
                case MENU_UPLOAD:
                    UploadFileFragment.start(activity, player.pelbeLix.getDeviceId());
                    break;
            }
        }
    }

    private void onItemAction(View v, View anchor, String action, Player clickPlayer) {
        // Dispatches adapter clicks by action string; unknown actions are ignored.
        logEvent("click", "action=%s player=%s", action, describePlayer(clickPlayer));
        switch (action) {
            case "menu":
                showItemMenu(anchor, clickPlayer);
                break;
            case "item":
                // A tap opens the preview only for playerStatus 1. previewing is set first, so the
                // next pauseAll pauses with the hand-off scene.
                if (clickPlayer.playerStatus == 1) {
                    previewing = true;
                    PreviewActivity.startPreview(activity, playerManager.getDevice(), clickPlayer, 3, -1, false);
                }
                break;
            case "share":
                ShareUtil.share(activity, clickPlayer);
                break;
        }
    }

    public final void confirmReboot(Player player) {
        // The reboot request is sent only from the confirm action.
        if (activity == null) {
            return;
        }
        new ConfirmDialog(activity, StringUtils.getString(R.string.sure_to_reboot_computer), StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.restart), () -> rebootPlayer(player));
    }

    private static void rebootPlayer(Player player) {
        player.pelbeLix.sendAppClientRequest(ComputerListView::showRebootResult);
    }

    private static void showRebootResult(int code) {
        // Code 0 is reported as success; any other code is reported as failure.
        if (code == 0) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.roboot_success));
        } else {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.reboot_fail));
        }
    }

    public final void showDeleteDialog(Context context, Player player) {
        // Deletes only after confirmation. Result code 0 shows the success toast, and anything
        // else shows the failure toast.
        DialogHelper.showConfirmDialogFourTexts(context,
                StringUtils.getString(R.string.sure_to_del_windows),
                StringUtils.getString(R.string.sure_to_del_windows_tips),
                StringUtils.getString(R.string.cancel),
                StringUtils.getString(R.string.delete), new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        AppContainer.getInstance().getDeviceModule().getDeviceController().deleteComputer(player.pelbeLix, code -> {
                            if (code == 0) {
                                ToastUtils.showDefaultText(StringUtils.getString(R.string.del_windows_success));
                            } else {
                                ToastUtils.showDefaultText(StringUtils.getString(R.string.del_windows_fail));
                            }
                        });

                    }
                });
    }

    public void showRenameDialog(Player player) {
        // The input is prefilled with the current model name.
        DialogHelper.showInputBaseDialog(activity, activity.getString(R.string.modify_win_name),
                "",
                player.pelbeLix.getDeviceModel(),
                StringUtils.getString(R.string.please_input_windows_name),
                StringUtils.getString(R.string.cancel),
                StringUtils.getString(R.string.sure),
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onInput(BasePopupView popupView, String new_name) {
                        // Empty input keeps the dialog open with a toast. The dialog closes only
                        // when the rename returns code 0; otherwise it stays open for another try.
                        if (TextUtils.isEmpty(new_name)) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.input_cannot_empty));
                        } else {
                            AppContainer.getInstance().getDeviceModule().getDeviceController().renameComputer(player.pelbeLix,
                                    new_name, code -> {
                                        if (code == 0) {
                                            popupView.dismiss();
                                            ToastUtils.showDefaultText(StringUtils.getString(R.string.modify_success));
                                        } else {
                                            ToastUtils.showDefaultText(StringUtils.getString(R.string.modify_fail));
                                        }
                                    });

                        }
                    }
                });

    }

    public final void showLayoutSwitchPopup() {
        // The chosen layout is delivered to switchLayout.
        LayoutSwitchPopupPC layoutSwitchPopup = new LayoutSwitchPopupPC(activity, this::switchLayout);
        new XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .isDestroyOnDismiss(true)
                .asCustom(layoutSwitchPopup)
                .show();
    }

    private void switchLayout(String type, int value) {
        // Saves the item count under the tablet or the phone key, depending on the device, then
        // re-renders with force so the grid and adapter are rebuilt.
        if (TabletUtil.isTablet(activity)) {
            PlayerManager.getInstance().putInt(AppConstants.pcTabletMainPageItemCountKey(), value).apply();
        } else {
            PlayerManager.getInstance().putInt(AppConstants.pcPhoneMainPageItemCountKey(), value).apply();
        }
        logEvent("layout_switch", "span=%s players=%s", value, players.size());
        renderPlayers("layoutSwitch", players, resumed, true);
    }

    public final void showSortPopup() {
        new XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .isDestroyOnDismiss(true)
                .asCustom(new ListSortPopup(activity, 2, ComputerListView::sortPlayers))
                .show();
    }

    private static void sortPlayers(String type) {
        // Ignores the selected type and asks the PC controller to reload its devices.
        PcDeviceController pm = AppContainer.getInstance().getDeviceModule().getPcDeviceController();
        pm.loadDevices();
    }

    public final void logEvent(String action, String format, Object... args) {
        // Prepends action to the arguments so it fills the first %s. For example,
        // logEvent("pause", "players=%s", 3) logs ComputerListView|event=pause players=3.
        Object[] params = new Object[args.length + 1];
        params[0] = action;
        System.arraycopy(args, 0, params, 1, args.length);
        LogTimer.logInfo("ComputerListView|event=%s " + format, params);
    }


}
