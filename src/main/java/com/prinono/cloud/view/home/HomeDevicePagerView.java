/*
 * Drives a horizontally paging RecyclerView of devices on the home screen and keeps the pager, the
 * title bar and the device controller's selection in step. Device snapshots arrive through a
 * HomeListener registered with the controller. submitDevicePages orders them into devicePages and
 * the adapter, then alignSelectedDevicePage scrolls to the selected device as a programmatic
 * target. Layout passes posted to the RecyclerView re-check that target using a token, so stale
 * passes drop out; a user drag cancels the target, and an idle scroll syncs the page back to the
 * controller. After onDestroyView, the destroyed flag makes posted pager work and listener
 * callbacks return without acting.
 */
package com.prinono.cloud.view.home;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.blankj.utilcode.util.NetworkUtils;
import com.ld.playstream.R;
import com.ld.playstream.databinding.HomeDevicePagerViewBinding;
import com.ld.projectcore.view.ContentView;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.view.home.adapter.HomeDevicePagerAdapter;

import app.container.AppContainer;
import device.control.HomeDeviceController;
import device.control.HomeDeviceController.HomeListener;
import com.quarevo.modular.eventbus.generated.events.EventDefineOfHomeEventBus;
import app.log.LogTimer;
import device.status.NetworkState;
import app.util.DensityUtil;
import app.util.ScreenUtil;
import app.util.StringUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页主视图：承接页面状态与子组件协作。
 */
public class HomeDevicePagerView {

    /**
     * Callback for forEachPageHolder: receives the page view of each attached page holder together
     * with that holder's adapter position.
     */
    public interface PageHolderVisitor {
        void visitPageHolder(@NonNull HomePlayerListView holder, int position);
    }

    /**
     * Retry budget for reaching a programmatic target, counted in programmaticRetries. While the
     * count is below 3, each retry re-posts on the next animation frame. From 3 to 7, each retry
     * waits DEFERRED_DELAY_MS. At 8 the target is dropped, which gives 3 fast plus 5 deferred
     * attempts.
     */
    public static final int MAX_FAST_RETRIES = 3;
    public static final int MAX_DEFERRED_RETRIES = 8;
    public static final long DEFERRED_DELAY_MS = 64L;
    /**
     * Prefix for every log line written through logAction; the action name and the message
     * template follow it, separated by a space.
     */
    public static final String LOG_TAG = "HomeDevicePagerView::";
    /**
     * Minimum gap between two network error toasts, measured on SystemClock.elapsedRealtime in
     * showNetworkErrorToast.
     */
    public static final long NETWORK_ERROR_TOAST_INTERVAL_MS = 3_000L;
    public static void logAction(String action, String template, Object... args) {
        LogTimer.logInfo(LOG_TAG + action + " " + template, args);
    }

    /**
     * Device listener callbacks log through this; it writes the same line logAction would.
     */
    public static void logDeviceUpdate(String action, String template, Object... args) {
        logAction(action, template, args);
    }

    public final Activity activity;
    public final Fragment fragment;
    public final HomeDevicePagerViewBinding binding;
    /**
     * Horizontal layout manager used by currentPagePosition, scrollToPage and the snap helper's
     * findSnapView lookup.
     */
    public final LinearLayoutManager layoutManager;
    /**
     * Snaps the list to one page at a time; attached in setupPager and detached in onDestroyView.
     */
    public final SnapHelper snapHelper = new PagerSnapHelper();
    public final HomeMenuHelper deviceMenu;
    public final DeviceDropDownHelper deviceDropList;
    /**
     * Created in setupPager and set to null in onDestroyView; many methods treat a null adapter as
     * inactive and return early.
     */
    public HomeDevicePagerAdapter adapter;
    /**
     * Filled by registerDeviceDataListener from the app container. Stays null if the container has
     * no controller, and then the menu, drop-down and selection paths return early.
     */
    public HomeDeviceController controller = null;
    public HomeListener deviceListener;
    /**
     * Ordered list shown by the pager; replaceDevicePages rewrites it wholesale and passes this
     * same list to the adapter.
     */
    public final List<Device> devicePages = new ArrayList<>();
    public RecyclerView.OnScrollListener scrollListener;
    /**
     * Position last synced from the pager. Setting it to NO_POSITION forces the next
     * syncSelectedDeviceFromPager call to treat the page as new instead of only rebinding.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * Device the code is scrolling toward. While it is set, an idle pager showing another device
     * retries the scroll instead of switching the controller.
     */
    public Device programmaticTarget;
    /**
     * Retries spent on the current programmaticTarget; reset to 0 whenever a target is set or
     * cleared.
     */
    public int programmaticRetries;
    /**
     * elapsedRealtime of the last shown network toast; 0 means none has been shown yet, which lets
     * the first toast through.
     */
    public long lastNetworkErrorToastTime;
    /**
     * True between onResume and onPause; only then does the current page receive onResume when it
     * is rebound.
     */
    public boolean resumed;
    /**
     * Guards scheduleLayoutUpdate so that several requests made before the posted finishResume
     * runs collapse into one rebind.
     */
    public boolean resumePending;
    /**
     * Incremented by every postLayoutPass and by clearProgrammaticTarget; a posted layout pass
     * runs only if the token it captured is still current.
     */
    public int layoutToken;
    /**
     * Set in onDestroyView and reset in setupPager; listener callbacks, posted tasks and
     * submitDevicePages check it first.
     */
    public boolean destroyed;
    /**
     * Kept so the same listener object can be removed before it is re-added, and removed again in
     * onDestroyView.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    //显示新设备上线标签
    public boolean showTips = false;
    /**
     * Top inset in pixels added to the 44 dp menu bar height and passed to the drop-down. The
     * default is replaced by measureTopInset during construction and later by applyTopInset.
     */
    public int topInset = 25;

    /**
     * Order matters: initViews creates the adapter before bindEvents installs the scroll listener
     * and before the device listener is registered, because submitDevicePages skips its work while
     * the adapter is null. bindEvents reads the fragment's view lifecycle owner, so the fragment's
     * view lifecycle must already exist when this is constructed.
     */
    public HomeDevicePagerView(Activity activity, Fragment fragment) {
        LogTimer.startTimer("加载主页UI");
        this.activity = activity;
        this.fragment = fragment;
        binding = HomeDevicePagerViewBinding.inflate(LayoutInflater.from(activity), null, false);
        layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        // Menu callbacks: a modified device only refreshes the title, a new group asks the
        // controller to refresh, and a layout change gives every attached page a new layout
        // version.
        deviceMenu = new HomeMenuHelper(activity, fragment, new HomeMenuHelper.DeviceMenuCallback() {
            @Override
            public void onDeviceModified(Device device) {
                setupTitle(device, false);
            }

            @Override
            public void onGroupAdded() {
                doRefresh();
            }

            @Override
            public void onLayoutChanged() {
                updatePageLayout();
            }
        });
        // Drop-down callbacks: the primary action adds a custom group through the controller, the
        // secondary action shows the connect screen, and picking a device goes through
        // selectDeviceFromDropDown; dismissal needs no work.
        deviceDropList = new DeviceDropDownHelper(activity, new DeviceDropDownHelper.DropDownListener() {
            @Override
            public void onPrimaryAction() {
                deviceMenu.addCustomGroup(controller);
            }

            @Override
            public void onSecondaryAction() {
                showConnectWindows();
            }

            @Override
            public void onDeviceSelected(Device device) {
                selectDeviceFromDropDown(device);
            }

            @Override
            public void onDismiss() {
            }
        });
        initViews();
        bindEvents();
        resetTitle();
        installLayoutListener();
        registerDeviceDataListener();
        logAction("<init>", "action:ready %s", describeState());
    }

    /**
     * Gate for posted work: the task is skipped once the view is destroyed or the adapter is gone,
     * because it may run after onDestroyView.
     */
    private void runIfActive(@NonNull Runnable runnable) {
        if (!destroyed && adapter != null) {
            runnable.run();
        }
    }

    /**
     * Clears resumePending before binding, so a request made during the bind can post a fresh
     * rebind.
     */
    private void finishResume() {
        resumePending = false;
        bindCurrentPage();
    }

    /**
     * Runs a layout pass posted by postLayoutPass. It does nothing if a later pass was posted or
     * the target was cleared (either one changes layoutToken), if the view is destroyed, or if no
     * target remains. Otherwise it re-checks the page with controller switching off.
     */
    private void applyPendingLayout(int expectedToken) {
        if (expectedToken != layoutToken || destroyed || adapter == null || programmaticTarget == null) {
            return;
        }
        syncSelectedDeviceSilently();
    }

    private void onTipsClick(View view) {
        showDeviceDropList();
    }

    /**
     * Only the page at currentPosition, and only while resumed, gets the fresh layout version and
     * onResume. Every other attached page, and the current page while paused, gets onPageSwitch.
     */
    private void bindVisiblePage(int currentPosition, @NonNull HomePlayerListView holder, int position) {
        if (position == currentPosition && resumed) {
            if (adapter != null) {
                holder.applyLayoutVersion(
                        adapter.getDeviceAt(position),
                        position,
                        adapter.getRefreshCount(),
                        currentRenderState());
            }
            holder.onResume();
            return;
        }
        holder.onPageSwitch();
    }

    /**
     * Applies one layout version to a page and counts it in updated[0], a one-element array used
     * because the lambda in updatePageLayout cannot assign a local int. Callers must already have
     * checked that the adapter is non-null.
     */
    private void bindPageVersion(int sortCount, NetworkState renderState, int[] updated,
                                 @NonNull HomePlayerListView holder, int position) {
        holder.applyLayoutVersion(adapter.getDeviceAt(position), position, sortCount, renderState);
        updated[0]++;
    }

    /**
     * Null-tolerant size used for logging and by hasAnyDevices; a null list counts as 0.
     */
    public final int countDevices(@Nullable List<Device> devices) {
        return devices == null ? 0 : devices.size();
    }

    /**
     * The layout request is made first. updatePageLayout is then posted through postToPager, so it
     * runs on a later message and only while the view is active.
     */
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        logAction("onConfigurationChanged", "action:requestLayout");
        binding.recyclerView.requestLayout();
        postToPager(this::updatePageLayout);
    }

    public void onDestroy() {
        logAction("onDestroy", "action:destroy");
    }

    /**
     * Teardown order: destroyed is set first so callbacks already queued see it. The device
     * listener and view listeners are then removed and the snap helper is detached. The adapter is
     * taken off the RecyclerView before adapter.destroy is called. Afterwards currentPagePosition
     * returns NO_POSITION because the adapter is null.
     */
    public void onDestroyView() {
        logAction("onDestroyView", "action:start %s", describeState());
        destroyed = true;
        unregisterDeviceDataListener();
        if (layoutListener != null) {
            binding.menuLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        if (scrollListener != null) {
            binding.recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
        snapHelper.attachToRecyclerView(null);
        binding.recyclerView.setAdapter(null);
        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
        logAction("onDestroyView", "action:end %s", describeState());
    }

    /**
     * Opens the add-group menu and does nothing without a controller; state code 702 also leads
     * here.
     */
    public void showDeviceMenu() {
        if (controller != null) {
            deviceMenu.openAddGroupPlayer(controller);
        }
    }

    /**
     * resumed is cleared before the pages are notified, so a rebind triggered in the meantime does
     * not resume the current page. Each attached page is told it is hidden.
     */
    public void onPause() {
        resumed = false;
        logAction("onPause", "action:pause %s", describeState());
        renderVisiblePages();
    }

    /**
     * Sets resumed and posts a coalesced rebind; the current page receives onResume during that
     * rebind.
     */
    public void onResume() {
        LogTimer.markTimerEnd("UI线程");
        resumed = true;
        logAction("onResume", "action:resume %s", describeState());
        scheduleLayoutUpdate();
    }

    /**
     * Precondition: devicePages must not be empty, because findPagePosition falls back to 0 and
     * get(0) is then read. Callers reach this only after a non-empty replace, or when the device
     * is already in the list. Example: pages [A,B,C], device B, contentChanged false → target 1.
     * The title shows B, selectedPosition becomes NO_POSITION, item 1 is refreshed, the pager
     * jumps to 1, and a layout pass is posted to confirm the page.
     */
    public final void alignSelectedDevicePage(Device device, boolean contentChanged) {
        int targetPosition = findPagePosition(device);
        Device targetDevice = devicePages.get(targetPosition);
        setupTitle(targetDevice, false);
        logAction("alignSelectedDevicePage",
                "action:align target:%s targetPos:%s pages:%s oldCurrent:%s contentChanged:%s",
                describeDevice(targetDevice),
                targetPosition,
                devicePages.size(),
                selectedPosition,
                contentChanged);
        // Reset so the sync that follows treats the page as newly selected, even if the pager was
        // already at this position.
        selectedPosition = RecyclerView.NO_POSITION;
        setProgrammaticTarget(targetDevice);
        // When the adapter reports no content change it has nothing to rebind, so the target item
        // is refreshed explicitly.
        if (!contentChanged) {
            logAction("alignSelectedDevicePage",
                    "action:forceRebind reason:noContentChange position:%s device:%s",
                    targetPosition,
                    describeDevice(targetDevice));
            adapter.notifyItemRefresh(targetPosition);
        }
        scrollToPage(targetPosition);
        scheduleLayoutPass();
    }

    /**
     * If the pager is still on the last synced position, the pages are only rebound. Otherwise the
     * title follows the page. When switching is allowed, the controller is also told to switch to
     * this device using the current page order, unless it already has that device selected.
     */
    public final void syncSelectedDeviceFromPager(int currentPosition, @NonNull Device currentDevice, boolean allowControllerSwitch) {
        if (selectedPosition == currentPosition) {
            bindCurrentPage();
            return;
        }
        selectedPosition = currentPosition;
        setupTitle(currentDevice, false);
        logAction("syncSelectedDeviceFromPager",
                "action:selected position:%s device:%s controllerSelected:%s allowController:%s",
                currentPosition,
                describeDevice(currentDevice),
                controller == null ? "null" : describeDevice(controller.selectedDevice),
                allowControllerSwitch);
        if (allowControllerSwitch && controller != null && !isSameDevice(controller.selectedDevice, currentDevice)) {
            controller.switchDeviceWithOrder(currentDevice, devicePages);
        }
        bindCurrentPage();
    }

    /**
     * Rebuilds the menu bar height from the given inset plus 44 dp, as measureTopInset does with
     * the status bar height, and pads the guide view by the same inset.
     */
    public void applyTopInset(ContentView.ViewportMetrics metrics) {
        ViewGroup.LayoutParams params = binding.menuLayout.getLayoutParams();
        topInset = metrics.topInset;
        params.height =  (int) DensityUtil.dip2px(activity, 44.0F) + topInset;
        binding.menuLayout.setLayoutParams(params);
        binding.menuLayout.requestLayout();
        binding.guideView.setPadding(0, metrics.topInset, 0, 0);
    }

    /**
     * Called when the user starts dragging: the drag takes over from any scroll the code started,
     * so the pending target and its retries are dropped.
     */
    public final void cancelProgrammaticTarget(String reason) {
        if (programmaticTarget == null) {
            return;
        }
        logAction("syncSelectedDeviceFromPager",
                "action:cancelProgrammaticTarget reason:%s target:%s",
                reason,
                describeDevice(programmaticTarget));
        clearProgrammaticTarget();
    }

    /**
     * Log-only summary; the adapter count is -1 when there is no adapter.
     */
    public final String describeState() {
        int itemCount = adapter == null ? -1 : adapter.getItemCount();
        return String.format("resumed:%s destroyed:%s listener:%s pages:%s adapter:%s current:%s selected:%s",
                resumed,
                destroyed,
                deviceListener != null,
                devicePages.size(),
                itemCount,
                currentPagePosition(),
                controller == null ? "null" : describeDevice(controller.selectedDevice));
    }

    /**
     * Empties the pages and forgets the selection and the programmatic target. The empty list is
     * pushed to the adapter with the default network state, then whatever is still attached is
     * rebound.
     */
    public final void clearDevicePages() {
        logAction("clearDevicePages", "action:clear pages:%s current:%s", devicePages.size(), selectedPosition);
        devicePages.clear();
        selectedPosition = RecyclerView.NO_POSITION;
        clearProgrammaticTarget();
        if (adapter != null) {
            adapter.updateDevicesSorted(devicePages, NetworkState.DEFAULT);
        }
        bindCurrentPage();
    }

    /**
     * Tells each attached page that it is hidden; called from onPause.
     */
    public final void renderVisiblePages() {
        forEachPageHolder((page, position) -> page.onPageHidden());
    }

    /**
     * Bumping layoutToken invalidates every layout pass already posted, so none of them act on the
     * dropped target.
     */
    public final void clearProgrammaticTarget() {
        programmaticTarget = null;
        programmaticRetries = 0;
        layoutToken++;
    }

    /**
     * Posts go to the RecyclerView's message queue and are filtered through runIfActive when they
     * run.
     */
    public final void postToPager(@NonNull Runnable runnable) {
        binding.recyclerView.post(() -> runIfActive(runnable));
    }

    /**
     * Render state used when rebinding pages: the adapter's current sort mode, or the default when
     * there is no adapter.
     */
    public final NetworkState currentRenderState() {
        return adapter == null ? NetworkState.DEFAULT : adapter.getSortMode();
    }

    /**
     * Reads the controller from the app container on each call. It returns early when there is no
     * controller or when a listener is already registered, so a second call adds no second
     * listener. The new listener is installed with replaceListener.
     */
    public final void registerDeviceDataListener() {
        logAction("registerDeviceDataListener", "action:start");
        controller = AppContainer.getInstance().getDeviceModule().getDeviceController();
        if (controller == null) {
            logAction("registerDeviceDataListener", "action:skip reason:controllerNull");
            return;
        }
        if (deviceListener != null) {
            logAction("registerDeviceDataListener", "action:skip reason:alreadyRegistered listener:%s", deviceListener);
            return;
        }
        deviceListener = new HomeListener() {

            // Ignored after destroy and while the loading stage is in progress. Once loading ends,
            // the progress views are hidden. Offline with no devices, the error state replaces the
            // pages; offline with devices, the cached lists are still submitted. In the remaining
            // cases the pages are submitted with a render state that records the offline flag, and
            // attached pages are then refreshed.
            @Override
            public void onHomeUpdate(HomeUiState state) {
                if (destroyed) {
                    logDeviceUpdate("onDeviceUpdate", "action:ignore reason:destroyed snapshot:%s", state.describe());
                    return;
                }
                LoadingStage loadingStage = state.getLoadingStage();
                // offline needs both a network error code and no connection, as isOfflineCode
                // checks.
                boolean offline = isOfflineCode(state.getStageCode());
                boolean hasData = hasAnyDevices(state.getPcDevices(), state.getGroupDevices());
                NetworkState renderState = NetworkState.fromState(state, offline);
                int stageCode = state.getStageCode();
                logDeviceUpdate("onDeviceUpdate",
                        "action:begin snapshot:%s pages:%s current:%s selected:%s stage:%s code:%s hasData:%s networkUnavailable:%s pc:%s group:%s",
                        state.describe(),
                        devicePages.size(),
                        currentPagePosition(),
                        describeDevice(state.getSelectedDevice()),
                        loadingStage.getPhase(),
                        stageCode,
                        hasData,
                        renderState.isNetworkUnavailable(),
                        countDevices(state.getPcDevices()),
                        countDevices(state.getGroupDevices()));
                // While loading, snapshots are only logged; the pages stay as they are and the
                // progress view stays up.
                if (loadingStage.isInProgress()) {
                    return;
                }
                hideProgress();
                if (offline) {
                    if (!hasData) {
                        logDeviceUpdate("onDeviceUpdate",
                                "action:showEmptyError reason:noData code:%s pages:%s current:%s",
                                stageCode,
                                devicePages.size(),
                                currentPagePosition());
                        showNetworkErrorState(stageCode);
                        return;
                    }
                    logDeviceUpdate("onDeviceUpdate",
                            "action:submitCachedData reason:hasData code:%s pc:%s group:%s",
                            stageCode,
                            countDevices(state.getPcDevices()),
                            countDevices(state.getGroupDevices()));
                }
                submitDevicePages(
                        state.getSelectedDevice(),
                        state.getPcDevices(),
                        state.getGroupDevices(),
                        renderState);
                finishDeviceUpdateIfNeeded(state, offline);
            }

            @Override
            public void onDeviceAdded(Device newDevice, HomeUiState state) {
                if (destroyed) {
                    logDeviceUpdate("onDeviceAdd", "action:ignore reason:destroyed device:%s", describeDevice(newDevice));
                    return;
                }
                logDeviceUpdate("onDeviceAdd", "action:notify device:%s snapshot:%s", describeDevice(newDevice), state.describe());
                onDeviceOnline(newDevice);
            }

            @Override
            public void onDeviceRemovedEvent(Device device, HomeUiState state) {
                if (destroyed) {
                    logDeviceUpdate("onDeviceRemove",
                            "action:ignore reason:destroyed removed:%s snapshot:%s",
                            describeDevice(device),
                            state.describe());
                    return;
                }
                logDeviceUpdate("onDeviceRemove",
                        "action:submitPages removed:%s snapshot:%s",
                        describeDevice(device),
                        state.describe());
                submitDevicePages(
                        state.getSelectedDevice(),
                        state.getPcDevices(),
                        state.getGroupDevices(),
                        buildRenderState(state));
            }
        };
        controller.replaceListener(deviceListener);
    }

    /**
     * Log text of the form name{id:..,type:..,players:n}; a null player list counts as 0 players.
     */
    public final String describeDevice(@Nullable Device device) {
        if (device == null) {
            return "null";
        }
        int playerCount = device.readOnlyPlayers == null ? 0 : device.readOnlyPlayers.size();
        return String.format("%s{id:%s,type:%s,players:%s}",
                device.deviceName,
                device.deviceId,
                device.deviceType,
                playerCount);
    }

    /**
     * autoSelectPending is set by the scan event and consumed by the first device that comes
     * online afterwards: that device becomes the controller's selection unless it already is. Any
     * other arrival only raises the tip badge.
     */
    public final void onDeviceOnline(Device online) {
        if (autoSelectPending) {
            autoSelectPending = false;
            logAction("newDeviceOnLineNotify",
                    "action:autoSelect reason:scan device:%s selected:%s",
                    describeDevice(online),
                    controller == null ? "null" : describeDevice(controller.selectedDevice));
            if (controller != null && !isSameDevice(controller.selectedDevice, online)) {
                controller.switchDevice(online);
            }
        } else {
            showTips = true;
            logAction("newDeviceOnLineNotify",
                    "action:showTips reason:notify device:%s",
                    describeDevice(online));
            showTips();
        }
    }

    /**
     * Replaces any earlier scroll listener. A drag cancels a programmatic target, and reaching
     * idle syncs the visible page with controller switching allowed; this is how a user swipe
     * changes the selected device.
     */
    public final void installScrollListener() {
        if (scrollListener != null) {
            binding.recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    cancelProgrammaticTarget("userDrag");
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    syncSelectedDeviceAllowController();
                }
            }
        };
        binding.recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * The refresh goes to the controller fetched from the app container at call time, not to the
     * cached controller field.
     */
    public final void doRefresh() {
        logAction("doRefresh", "action:request selected:%s pages:%s current:%s",
                controller == null ? "null" : describeDevice(controller.selectedDevice),
                devicePages.size(),
                currentPagePosition());
        AppContainer.getInstance().getDeviceModule().getDeviceController().refreshSelected();
    }

    /**
     * Title branches: the connect-new-computer title, then a computer (server online or not),
     * isType2 device, any other device, or empty with title controls hidden. Player counts read
     * readOnlyPlayers directly.
     */
    public final void setupTitle(@Nullable Device device, boolean isShowConnectComputer) {
        boolean hasDeviceSession = device != null && device.session != null;
        boolean serverOnline = hasDeviceSession && device.session.isServerOnline();
        // serverState is only for the log: "null" without a session, otherwise the online flag as
        // text.
        String serverState = device == null || device.session == null ? "null" : device.session.isServerOnline() + "";
        String branch;
        if (isShowConnectComputer) {
            branch = "connectNew";
            binding.tadName.setText(StringUtils.getString(R.string.connect_new_computer));
            binding.titleMoreIcon.setVisibility(View.VISIBLE);
            binding.tadIcon.setImageResource(R.drawable.ic_device_list_windows_selected_img);
            binding.headerMenu.setVisibility(View.GONE);
        } else if (device != null) {
            binding.titleMoreIcon.setVisibility(View.VISIBLE);
            if (device.usesSession()) {
                if (serverOnline) {
                    branch = "personalOnline";
                    // Example: a device named Office with 3 players shows Office, then
                    // count_of_phone formatted with "3", inside parentheses.
                    binding.tadName.setText(device.deviceName + "(" + StringUtils.formatString(R.string.count_of_phone, device.readOnlyPlayers.size() + "") + ")");
                } else {
                    branch = "personalOffline";
                    binding.tadName.setText(device.deviceName + "(" + StringUtils.getString(R.string.offline) + ")");
                }
                binding.tadIcon.setImageResource(R.drawable.ic_device_list_windows_selected_img);
            } else if (device.isType2()) {
                branch = "share";
                binding.tadName.setText(device.deviceName + "(" + StringUtils.formatString(R.string.count_of_phone, device.readOnlyPlayers.size() + "") + ")");
                binding.tadIcon.setImageResource(R.drawable.ic_device_list_share_selected_img);
            } else {
                branch = "group";
                binding.tadName.setText(device.deviceName + "(" + StringUtils.formatString(R.string.count_of_phone, device.readOnlyPlayers.size() + "") + ")");
                binding.tadIcon.setImageResource(R.drawable.ic_device_list_grouping_selected_img);
            }
            binding.headerMenu.setVisibility(View.VISIBLE);
        } else {
            branch = "empty";
            binding.tadName.setText("");
            // With no device, the more icon and the header menu are hidden, so the title bar
            // offers nothing to open.
            binding.titleMoreIcon.setVisibility(View.GONE);
            binding.headerMenu.setVisibility(View.GONE);
        }
        logAction("setupTitle",
                "action:set branch:%s device:%s serverOnline:%s state:%s connectNew:%s title:%s",
                branch,
                describeDevice(device),
                serverOnline,
                serverState,
                isShowConnectComputer,
                binding.tadName.getText());
    }

    /**
     * Fallback chain: the device's index in devicePages, else the snapped or visible page, else
     * the last synced position if still in range, else 0. Example: the device is absent, no page
     * is visible, selectedPosition is 4 and there are 3 pages → 4 is out of range, so the result
     * is 0.
     */
    public final int findPagePosition(@Nullable Device device) {
        int index = indexOfDevice(devicePages, device);
        if (index != RecyclerView.NO_POSITION) {
            return index;
        }
        int currentPosition = currentPagePosition();
        if (isValidPageIndex(currentPosition)) {
            return currentPosition;
        }
        if (isValidPageIndex(selectedPosition)) {
            return selectedPosition;
        }
        return 0;
    }

    /**
     * Visits attached children only, so pages that are cached or recycled off screen are not
     * visited. Holders of other types, and holders without a binding position such as ones being
     * removed, are skipped.
     */
    public final void forEachPageHolder(@NonNull PageHolderVisitor visitor) {
        int childCount = binding.recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = binding.recyclerView.getChildAt(i);
            RecyclerView.ViewHolder childHolder = binding.recyclerView.getChildViewHolder(child);
            if (!(childHolder instanceof HomeDevicePagerAdapter.PageViewHolder)) {
                continue;
            }
            int holderPosition = childHolder.getBindingAdapterPosition();
            if (holderPosition == RecyclerView.NO_POSITION) {
                continue;
            }
            visitor.visitPageHolder(((HomeDevicePagerAdapter.PageViewHolder) childHolder).page, holderPosition);
        }
    }

    /**
     * Hides both overlay views; reached once a snapshot has finished loading.
     */
    public final void hideProgress() {
        if (binding == null) {
            return;
        }
        logAction("hideProgress", "action:hide current:%s pages:%s", currentPagePosition(), devicePages.size());
        binding.guideView.hide();
        binding.stateView.hide();
    }

    /**
     * Equal when both are the same object, or both are non-null with matching deviceId and
     * deviceType compared with ==. Two nulls are equal; a single null is not.
     */
    public final boolean isSameDevice(@Nullable Device left, @Nullable Device right) {
        return left == right || (left != null && right != null && left.deviceId == right.deviceId && left.deviceType == right.deviceType);
    }

    public final void syncSelectedDeviceSilently() {
        syncSelectedDevice(false);
    }

    public final void syncSelectedDeviceAllowController() {
        syncSelectedDevice(true);
    }

    /**
     * Core sync after scrolling or a layout pass. With no device at the current page, the
     * selection is cleared. With a pending target the pager has not reached, the scroll is retried
     * and the pages rebound. When the target is reached, it is cleared and controller switching is
     * turned off, because the target was chosen by code rather than by a user swipe.
     */
    public final void syncSelectedDevice(boolean allowControllerSwitch) {
        int currentPosition = currentPagePosition();
        Device currentDevice = deviceAt(currentPosition);
        if (currentDevice == null) {
            clearSelection(currentPosition, allowControllerSwitch);
            return;
        }
        if (programmaticTarget != null) {
            if (!isSameDevice(programmaticTarget, currentDevice)) {
                syncProgrammaticTarget(currentDevice, allowControllerSwitch);
                bindCurrentPage();
                return;
            }
            logAction("syncSelectedDeviceFromPager",
                    "action:programmaticTargetReached device:%s position:%s",
                    describeDevice(currentDevice),
                    currentPosition);
            clearProgrammaticTarget();
            allowControllerSwitch = false;
        }
        syncSelectedDeviceFromPager(currentPosition, currentDevice, allowControllerSwitch);
    }

    /**
     * Removes the listener only when both the controller and the listener exist, then forgets the
     * listener so registerDeviceDataListener can install a new one.
     */
    public final void unregisterDeviceDataListener() {
        logAction("unregisterDeviceDataListener", "action:start listener:%s", deviceListener);
        if (controller != null && deviceListener != null) {
            controller.removeListener(deviceListener);
        }
        deviceListener = null;
    }

    /**
     * Linear search using the same identity-or-id-and-type rule as isSameDevice. Returns the first
     * match, or NO_POSITION for a null target or no match; null entries never match.
     */
    public final int indexOfDevice(@NonNull List<Device> devices, @Nullable Device target) {
        if (target == null) {
            return RecyclerView.NO_POSITION;
        }
        for (int i = 0; i < devices.size(); i++) {
            Device candidate = devices.get(i);
            if (candidate == target || (candidate != null && candidate.deviceId == target.deviceId && candidate.deviceType == target.deviceType)) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Menu bar height is 44 dp converted with DensityUtil plus the status bar height from
     * ScreenUtil.
     */
    public final void measureTopInset() {
        ViewGroup.LayoutParams params = binding.menuLayout.getLayoutParams();
        topInset = ScreenUtil.getStatusBarHeight(activity);
        params.height = (int) DensityUtil.dip2px(activity, 44.0F) + topInset;
        binding.menuLayout.setLayoutParams(params);
        binding.menuLayout.requestLayout();
    }

    /**
     * Takes a new generation number from the adapter and applies it, with the current render
     * state, to every attached page. It logs how many pages were updated, then posts a coalesced
     * rebind so the current page is resumed or switched.
     */
    public void updatePageLayout() {
        if (adapter == null) {
            return;
        }
        int sortCount = adapter.nextGeneration();
        int attachedChildren = binding.recyclerView.getChildCount();
        int currentPosition = currentPagePosition();
        int[] updated = {0};
        NetworkState renderState = currentRenderState();
        forEachPageHolder((page, position) -> bindPageVersion(sortCount, renderState, updated, page, position));
        logAction("updatePageLayout",
                "action:update version:%s updated:%s attached:%s pages:%s current:%s render:%s",
                sortCount,
                updated[0],
                attachedChildren,
                adapter.getItemCount(),
                currentPosition,
                renderState.describe());
        scheduleLayoutUpdate();
    }

    /**
     * If the target is no longer in devicePages, it is dropped. Example of the retry ladder:
     * retries 0, 1 and 2 jump to the target and post on the next animation frame. Retries 3 to 7
     * jump and post after 64 ms. Once the count reaches 8, the target is given up and the pager
     * stays where it is.
     */
    public final void syncProgrammaticTarget(@Nullable Device currentDevice, boolean allowControllerSwitch) {
        int targetDevicePosition = indexOfDevice(devicePages, programmaticTarget);
        boolean hasTargetPage = targetDevicePosition != RecyclerView.NO_POSITION;
        boolean withDeferredRetry = hasTargetPage && programmaticRetries < MAX_DEFERRED_RETRIES;
        boolean still_fast_retry = hasTargetPage && programmaticRetries < MAX_FAST_RETRIES;
        logAction("syncSelectedDeviceFromPager",
                "action:waitProgrammaticTarget current:%s target:%s targetPos:%s retry:%s fastRetry:%s allowController:%s",
                describeDevice(currentDevice),
                describeDevice(programmaticTarget),
                targetDevicePosition,
                programmaticRetries,
                still_fast_retry,
                allowControllerSwitch);
        if (!hasTargetPage) {
            clearProgrammaticTarget();
            return;
        }
        if (still_fast_retry) {
            programmaticRetries++;
            scrollToPage(targetDevicePosition);
            scheduleLayoutPass();
            return;
        }
        if (withDeferredRetry) {
            programmaticRetries++;
            scrollToPage(targetDevicePosition);
            logAction("syncSelectedDeviceFromPager",
                    "action:deferProgrammaticTarget current:%s target:%s targetPos:%s retry:%s delay:%s",
                    describeDevice(currentDevice),
                    describeDevice(programmaticTarget),
                    targetDevicePosition,
                    programmaticRetries,
                    DEFERRED_DELAY_MS);
            postLayoutPass(DEFERRED_DELAY_MS);
            return;
        }
        logAction("syncSelectedDeviceFromPager",
                "action:giveUpProgrammaticTarget current:%s target:%s targetPos:%s retry:%s",
                describeDevice(currentDevice),
                describeDevice(programmaticTarget),
                targetDevicePosition,
                programmaticRetries);
        clearProgrammaticTarget();
    }

    public View getRootView() {
        return binding.getRoot();
    }

    /**
     * Hides the overlays first. If the controller is on a different device, it is switched using
     * the current page order and nothing else happens here. If the device is already selected, the
     * pager aligns to it when it is among the pages; otherwise the pages are rebuilt from the
     * controller's own device lists.
     */
    public final void selectDeviceFromDropDown(Device device) {
        binding.stateView.hide();
        binding.guideView.hide();
        int targetPosition = indexOfDevice(devicePages, device);
        logAction("selectDeviceFromDropDown",
                "action:select device:%s position:%s pages:%s current:%s",
                describeDevice(device),
                targetPosition,
                devicePages.size(),
                currentPagePosition());
        if (controller == null) {
            logAction("selectDeviceFromDropDown",
                    "action:skip reason:controllerNull device:%s",
                    describeDevice(device));
            return;
        }
        if (!isSameDevice(controller.selectedDevice, device)) {
            logAction("selectDeviceFromDropDown",
                    "action:switchController device:%s oldSelected:%s pages:%s",
                    describeDevice(device),
                    describeDevice(controller.selectedDevice),
                    devicePages.size());
            controller.switchDeviceWithOrder(device, devicePages);
            return;
        }
        if (targetPosition != RecyclerView.NO_POSITION) {
            logAction("selectDeviceFromDropDown",
                    "action:alignCurrent device:%s position:%s",
                    describeDevice(device),
                    targetPosition);
            alignSelectedDevicePage(device, true);
        } else {
            logAction("selectDeviceFromDropDown",
                    "action:submitPages reason:notInCurrentPages device:%s",
                    describeDevice(device));
            submitPagesForDevice(device, controller.personalDevices, controller.groupDevices);
        }
    }

    /**
     * Reached when the pager shows no valid page. A pending target gets one more retry step with
     * no current device, which drops the target if its page is gone.
     */
    public final void clearSelection(int currentPosition, boolean allowControllerSwitch) {
        logAction("syncSelectedDeviceFromPager",
                "action:clear reason:noPage position:%s pages:%s allowController:%s",
                currentPosition,
                devicePages.size(),
                allowControllerSwitch);
        selectedPosition = RecyclerView.NO_POSITION;
        if (programmaticTarget != null) {
            syncProgrammaticTarget(null, allowControllerSwitch);
        }
        bindCurrentPage();
    }

    /**
     * Starts a new target with a fresh retry budget. Unlike clearProgrammaticTarget it leaves
     * layoutToken alone; the caller posts the pass that checks the target.
     */
    public final void setProgrammaticTarget(Device device) {
        programmaticTarget = device;
        programmaticRetries = 0;
    }

    /**
     * True when either list has at least one device; null lists count as empty.
     */
    public final boolean hasAnyDevices(@Nullable List<Device> pcDevices, @Nullable List<Device> groupDevices) {
        return countDevices(pcDevices) + countDevices(groupDevices) > 0;
    }

    /**
     * Item animations are off and only one extra page view is cached. The adapter's attach
     * listener posts a coalesced rebind, so a page that attaches after a scroll is bound as
     * current or switched.
     */
    public final void setupPager() {
        destroyed = false;
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setItemViewCacheSize(1);
        snapHelper.attachToRecyclerView(binding.recyclerView);
        adapter = new HomeDevicePagerAdapter(activity, fragment);
        adapter.setAttachListener(this::scheduleLayoutUpdate);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Clears the flag so later layout callbacks do not show the tip again, then hides the tip
     * while keeping its space.
     */
    public final void hideTips() {
        showTips = false;
        binding.newDeviceOnlineTips.setVisibility(View.INVISIBLE);
    }

    /**
     * Connect screen: pages and target are cleared, the title takes the connect-new-computer
     * branch, and the state view is set to state 101.
     */
    public final void showConnectWindows() {
        logAction("showConnectWindows", "action:show pages:%s current:%s", devicePages.size(), selectedPosition);
        clearDevicePages();
        setupTitle(null, true);
        binding.stateView.showState(101);
    }

    /**
     * The list offered comes from HomeDeviceController.orderedDevices over the controller's
     * personal and group lists, the same ordering function submitDevicePages uses. Opening the
     * list hides the new-device tip.
     */
    public final void showDeviceDropList() {
        if (controller == null) {
            logAction("showDeviceDropListPop", "action:skip reason:controllerNull");
            return;
        }
        List<Device> dropDevices = HomeDeviceController.orderedDevices(controller.personalDevices, controller.groupDevices);
        logAction("showDeviceDropListPop",
                "action:show count:%s selected:%s",
                dropDevices.size(),
                describeDevice(controller.selectedDevice));
        hideTips();
        deviceDropList.showDropDown(dropDevices, controller.selectedDevice, topInset, binding.titleMoreIcon);
    }

    /**
     * Each event bus channel gets the fragment's view lifecycle owner plus a handler. The rename
     * event passes the controller's selected device, or null when there is no controller. The
     * scroll listener is installed last.
     */
    public final void bindEvents() {
        EventDefineOfHomeEventBus.showDeviceDropList().j(fragment.getViewLifecycleOwner(), this::onDeviceListRequested);
        // The new-device-online event also opens the drop-down, the same as the show-list event.
        EventDefineOfHomeEventBus.newDeviceOnline().j(fragment.getViewLifecycleOwner(), this::onDropListRequested);
        EventDefineOfHomeEventBus.scanDeviceOnline().j(fragment.getViewLifecycleOwner(), this::onScanDeviceOnline);
        binding.stateView.setOnStateChangeListener(this::onDataStateChanged);
        binding.guideView.setOnStateChangeListener(this::onEmptyStateChanged);
        binding.headerMenu.setOnClickListener(this::onMenuClick);
        binding.headerDropList.setOnClickListener(this::onDropListClick);
        EventDefineOfHomeEventBus.createNewEmulator().j(fragment.getViewLifecycleOwner(), this::onControllerReady);
        EventDefineOfHomeEventBus.modifyDeviceName().j(fragment.getViewLifecycleOwner(), change -> deviceMenu.renameComputer(controller == null ? null : controller.selectedDevice));
        installScrollListener();
    }

    private void onControllerReady(Integer value) {
        if (controller != null) {
            deviceMenu.showCreateEmulatorPopup(controller.selectedDevice, controller);
        }
    }

    private void onDeviceListRequested(String value) {
        showDeviceDropList();
    }

    private void onDropListRequested(String value) {
        showDeviceDropList();
    }

    /**
     * Only arms autoSelectPending; the switch itself happens the next time onDeviceOnline runs.
     */
    private void onScanDeviceOnline(Integer value) {
        logAction("initListener", "action:scanDeviceOnlineSuccess");
        autoSelectPending = true;
    }

    /**
     * Acts only on triggered changes. Code 203 shows the guide. Code 502 shows a toast when there
     * is no connection and otherwise refreshes. Code 702 opens the add-group menu and 3000 opens
     * the drop-down; other codes are ignored.
     */
    private void onDataStateChanged(boolean triggered, int code) {
        if (!triggered) {
            return;
        }
        if (code == 203) {
            binding.guideView.show();
        } else if (code == 502) {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showDefaultText(StringUtils.getString(R.string.check_whether_the_network_available));
            } else {
                doRefresh();
            }
        } else if (code == 702) {
            showDeviceMenu();
        } else if (code == 3000) {
            showDeviceDropList();
        }
    }

    /**
     * An untriggered guide change switches to the connect screen; triggered changes are ignored.
     */
    private void onEmptyStateChanged(boolean triggered, int code) {
        if (!triggered) {
            showConnectWindows();
        }
    }

    private void onMenuClick(View view) {
        showMenu();
    }

    private void onDropListClick(View view) {
        showDeviceDropList();
    }

    /**
     * Set by the scan event and cleared by the first onDeviceOnline call after it.
     */
    public boolean autoSelectPending;

    /**
     * Needs a controller, because the popup acts on the controller's selected device.
     */
    public final void showMenu() {
        if (controller == null) {
            logAction("showMenuPop", "action:skip reason:controllerNull");
            return;
        }
        logAction("showMenuPop", "action:show selected:%s", describeDevice(controller.selectedDevice));
        deviceMenu.showMenuPopup(binding.headerMenu, controller.selectedDevice, controller);
    }

    /**
     * Same visible result as setupTitle's empty branch, but without logging.
     */
    public final void resetTitle() {
        binding.tadName.setText("");
        binding.titleMoreIcon.setVisibility(View.GONE);
        binding.headerMenu.setVisibility(View.GONE);
    }

    /**
     * Used for offline snapshots with no devices: the pages are cleared, the connect title is
     * shown, state 501 is displayed, and a throttled toast is raised.
     */
    public final void showNetworkErrorState(int code) {
        logAction("showNetworkErrorState",
                "action:show code:%s clearPages:%s current:%s",
                code,
                devicePages.size(),
                currentPagePosition());
        clearDevicePages();
        setupTitle(null, true);
        //有网络异常
        binding.stateView.showState(501);
        showNetworkErrorToast("emptyState", code);
    }

    /**
     * The inset is measured first, then the pager and adapter are built, then the progress state
     * is shown until a finished snapshot calls hideProgress.
     */
    public final void initViews() {
        measureTopInset();
        setupPager();
        showProgress();
    }

    /**
     * Example: a toast at elapsed 10 000 ms blocks further toasts until 13 000 ms. A call at 12
     * 000 ms is skipped and logged with elapsed 2000; a call at 13 000 ms is shown and becomes the
     * new reference time.
     */
    public final void showNetworkErrorToast(String source, int code) {
        long now = SystemClock.elapsedRealtime();
        if (lastNetworkErrorToastTime > 0L && now - lastNetworkErrorToastTime < NETWORK_ERROR_TOAST_INTERVAL_MS) {
            logAction("showNetworkErrorToast", "action:skip reason:%s code:%s elapsed:%s", source, code, now - lastNetworkErrorToastTime);
            return;
        }
        lastNetworkErrorToastTime = now;
        logAction("showNetworkErrorToast", "action:show reason:%s code:%s", source, code);
        ToastUtils.showDefaultText(StringUtils.getString(R.string.check_whether_the_network_available));
    }

    /**
     * Fixed set of six stage codes treated as network errors; any other code, including 0, is not
     * one.
     */
    public final boolean isNetworkErrorCode(int code) {
        return code == 2
                || code == 1000
                || code == 1001
                || code == 1002
                || code == 1003
                || code == 1004;
    }

    /**
     * The tip is made visible and clickable even before layout, but it is positioned only once the
     * menu bar has a height. The global layout listener calls this again after each layout, and
     * the position is applied then: 17 dp from the left and 4 dp below the menu bar.
     */
    public final void showTips() {
        if (!showTips) {
            return;
        }
        if (binding == null) {
            return;
        }
        binding.newDeviceOnlineTips.setVisibility(View.VISIBLE);
        binding.newDeviceOnlineTips.setOnClickListener(this::onTipsClick);

        int menuBottom = binding.menuLayout.getHeight();
        if (menuBottom <= 0) {
            return;
        }
        binding.newDeviceOnlineTips.setX(DensityUtil.dip2px(activity, 17.0F));
        binding.newDeviceOnlineTips.setY(menuBottom + DensityUtil.dip2px(activity, 4.0F));
    }

    /**
     * Offline means the stage code is one of the network error codes and NetworkUtils.isConnected() returns
     * false. A network error code alone is not enough.
     */
    public final boolean isOfflineCode(int code) {
        return isNetworkErrorCode(code) && !NetworkUtils.isConnected();
    }

    /**
     * Both overlays are hidden first, so state 2000 is the only state the state view shows.
     */
    public final void showProgress() {
        if (binding == null) {
            return;
        }
        logAction("showProgress", "action:show current:%s pages:%s", currentPagePosition(), devicePages.size());
        binding.guideView.hide();
        binding.stateView.hide();
        binding.stateView.showState(2000);
    }

    /**
     * Rebuilds the pages using the adapter's current render state, for callers that have no fresh
     * snapshot.
     */
    public final void submitPagesForDevice(@Nullable Device selectedDevice,
            @Nullable List<Device> personalDevices, @Nullable List<Device> groupDevices) {
        submitDevicePages(selectedDevice, personalDevices, groupDevices, currentRenderState());
    }

    /**
     * Removing before adding keeps a single registration when this is called more than once; each
     * global layout of the menu bar re-runs showTips.
     */
    public final void installLayoutListener() {
        if (layoutListener == null) {
            layoutListener = this::showTips;
        }
        binding.menuLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        binding.menuLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Range check against devicePages, not the adapter.
     */
    public final boolean isValidPageIndex(int position) {
        return position >= 0 && position < devicePages.size();
    }

    /**
     * Skipped entirely when inactive. An empty ordered list switches to the connect screen instead
     * of showing an empty pager. Otherwise the pages are replaced, and the adapter's
     * content-changed result decides whether alignSelectedDevicePage must force a rebind. The
     * render state first passes through NetworkState.orDefault.
     */
    public final void submitDevicePages(@Nullable Device selectedDevice,
            @Nullable List<Device> personalDevices, List<Device> groupDevices, @Nullable NetworkState renderState) {
        NetworkState effectiveRenderState = NetworkState.orDefault(renderState);
        if (adapter == null || destroyed) {
            logAction("submitDevicePages", "action:skip reason:unavailable adapter:%s destroyed:%s selected:%s render:%s",
                    adapter, destroyed, describeDevice(selectedDevice), effectiveRenderState.describe());
            return;
        }
        List<Device> orderedDevices = HomeDeviceController.orderedDevices(personalDevices, groupDevices);
        if (orderedDevices.isEmpty()) {
            logAction("submitDevicePages",
                    "action:showConnect reason:empty selected:%s pc:%s group:%s render:%s",
                    describeDevice(selectedDevice), personalDevices == null ? 0 : personalDevices.size(),
                    groupDevices == null ? 0 : groupDevices.size(), effectiveRenderState.describe());
            showConnectWindows();
            return;
        }
        logAction("submitDevicePages",
                "action:apply selected:%s pc:%s group:%s sorted:%s oldPages:%s current:%s render:%s",
                describeDevice(selectedDevice),
                personalDevices == null ? 0 : personalDevices.size(),
                groupDevices == null ? 0 : groupDevices.size(),
                orderedDevices.size(),
                devicePages.size(),
                currentPagePosition(),
                effectiveRenderState.describe());
        boolean contentChanged = replaceDevicePages(orderedDevices, effectiveRenderState);
        alignSelectedDevicePage(selectedDevice, contentChanged);
    }

    /**
     * Range check against the adapter's item count; false when there is no adapter.
     */
    public final boolean isValidAdapterPosition(int position) {
        return adapter != null && position >= 0 && position < adapter.getItemCount();
    }

    /**
     * The current position is read once before visiting, so every page is compared with the same
     * value.
     */
    public final void bindCurrentPage() {
        int currentPosition = currentPagePosition();
        forEachPageHolder((page, position) -> bindVisiblePage(currentPosition, page, position));
    }

    /**
     * Lookup order: the snap helper's view, then the first fully visible item, then the first
     * partly visible one. A result outside the adapter's range becomes NO_POSITION, as does an
     * empty or missing adapter.
     */
    public final int currentPagePosition() {
        if (adapter == null || adapter.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        int snapPosition = findSnapPosition();
        if (isValidAdapterPosition(snapPosition)) {
            return snapPosition;
        }
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition();
        }
        return isValidAdapterPosition(position) ? position : RecyclerView.NO_POSITION;
    }

    /**
     * A delay of 0 posts on the next animation frame rather than on a timer.
     */
    public final void scheduleLayoutPass() {
        postLayoutPass(0L);
    }

    /**
     * Rewrites devicePages in place and returns the adapter's content-changed flag for the new
     * list.
     */
    public final boolean replaceDevicePages(@NonNull List<Device> sortedDevices, @NonNull NetworkState renderState) {
        devicePages.clear();
        devicePages.addAll(sortedDevices);
        return adapter.updateDevicesSorted(devicePages, renderState);
    }

    /**
     * Keeps the loading state only while loading is in progress and the app is not offline.
     * Otherwise attached pages are refreshed and the home-load timer is ended.
     */
    public final void finishDeviceUpdateIfNeeded(@NonNull HomeUiState state, boolean offline) {
        if (state.getLoadingStage().isInProgress() && !offline) {
            logAction("finishDeviceUpdateIfNeeded",
                    "action:keepLoading stage:%s code:%s",
                    state.getLoadingStage().getPhase(),
                    state.getStageCode());
            return;
        }
        finishAttachedPageRefresh("onDeviceUpdate");
        logAction("finishDeviceUpdateIfNeeded",
                "action:finish stage:%s code:%s networkUnavailable:%s",
                state.getLoadingStage().getPhase(),
                state.getStageCode(),
                offline);
        LogTimer.markTimerEnd("加载主页UI");
    }

    /**
     * Returns null for any index outside devicePages, including NO_POSITION.
     */
    @Nullable
    public final Device deviceAt(int position) {
        return position >= 0 && position < devicePages.size() ? devicePages.get(position) : null;
    }

    /**
     * Each call claims a new token, so only the most recently posted pass can act; earlier passes
     * see a mismatch in applyPendingLayout. Example: passes posted with tokens 5 and 6, then the
     * target is cleared (token 7) → both passes return without work.
     */
    public final void postLayoutPass(long delay) {
        int token = ++layoutToken;
        Runnable task = () -> applyPendingLayout(token);
        if (delay > 0L) {
            binding.recyclerView.postDelayed(task, delay);
        } else {
            binding.recyclerView.postOnAnimation(task);
        }
    }

    /**
     * Position of the view the snap helper would settle on, or NO_POSITION when it finds none.
     */
    public final int findSnapPosition() {
        View snapView = snapHelper.findSnapView(layoutManager);
        return snapView == null ? RecyclerView.NO_POSITION : layoutManager.getPosition(snapView);
    }

    /**
     * Out-of-range positions are ignored. The jump is immediate and puts the page's start at
     * offset 0, without a smooth scroll.
     */
    public final void scrollToPage(int position) {
        if (position < 0 || adapter == null || position >= adapter.getItemCount()) {
            return;
        }
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Returns at once if a rebind is already queued; finishResume clears the flag when it runs.
     */
    public final void scheduleLayoutUpdate() {
        if (resumePending) {
            return;
        }
        resumePending = true;
        postToPager(this::finishResume);
    }

    /**
     * Nothing happens when no children are attached; otherwise every attached page gets
     * refreshExternal.
     */
    public final void finishAttachedPageRefresh(@NonNull String reason) {
        int attachedChildren = binding.recyclerView.getChildCount();
        if (attachedChildren <= 0) {
            return;
        }
        forEachPageHolder((page, position) -> page.refreshExternal());
        logAction("finishAttachedPageRefresh",
                "action:finish reason:%s current:%s child:%s pages:%s",
                reason,
                currentPagePosition(),
                attachedChildren,
                devicePages.size());
    }

    /**
     * A null snapshot is treated as not offline.
     */
    public final NetworkState buildRenderState(@Nullable HomeUiState state) {
        return NetworkState.fromState(
                state,
                state != null && isOfflineCode(state.getStageCode()));
    }
}
