/*
 * Shows the players of one device as a grid on the home page and manages their playback,
 * pull-to-refresh, state views and the player setting and reboot dialogs. Every bind entry point
 * ends in bindInternal, which compares a DeviceSnapshot key against the stored one, pauses on a
 * page change, stores the new state, relayouts if needed and renders. Rendering fills players and
 * lets HomeStatePresenter show a dialog or empty state; otherwise the adapter is created or
 * updated through posted Runnables and a pre-draw listener, and that chain ends in onLayoutReady
 * and startPlay. The flags resumed, startPlay, forceRefresh, firstLoading and smallToFull decide
 * when playback starts and how it pauses, and release must come last because it clears binding.
 */
package com.prinono.cloud.view.home;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.ld.playstream.R;
import com.ld.playstream.databinding.HomePlayerListViewBinding;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.HardwareInfo;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.sdk.avplay.MediaPlayer;
import com.prinono.cloud.view.computer.GridItemDecoration;
import com.prinono.cloud.view.computer.VerticalEdgeDecoration;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.group.GroupPlayerAddActivity;
import com.prinono.cloud.view.home.adpter.HomePageAdapter;
import com.prinono.cloud.view.preview.PreviewActivity;

import app.container.AppContainer;

import java.util.ArrayList;
import java.util.List;

import app.log.LogTimer;
import app.util.DensityUtil;
import app.util.StringUtils;
import app.util.ToastUtils;
import device.status.DeviceSnapshot;
import device.status.HomeStatePresenter;
import device.status.NetworkState;
import liveevents.DeviceEvents;
import com.quarevo.modular.eventbus.generated.events.EventDefineOfHomeEventBus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class HomePlayerListView {

    public static final String TAG = "Home--HomePlayerListView:";

    public final Activity activity;
    public final Fragment fragment;
    public final HomeLayout layoutCalculator;
    public final PlayerActionController itemActions;
    public final HomePlayerVideoController playController;
    public final HomeStatePresenter stateHelper;

    /**
     * The startNumber of the last bind; it is compared with the new one to tell a content change
     * from a page change.
     */
    public int position = 0;
    public Device device;

    public final List<Player> players = new ArrayList<>();

    public HomePageAdapter adapter;
    public HomePlayerListViewBinding binding;
    /**
     * Set by onResume while a deferred render or layout is still pending, so that onLayoutReady
     * starts playback even when its own play argument is false; it is cleared there.
     */
    public boolean startPlay;
    /**
     * The listener installed by awaitPreDraw and the observer it was added to, kept so that
     * removal targets that same observer.
     */
    public ViewTreeObserver.OnPreDrawListener preDrawListener;
    public ViewTreeObserver preDrawObserver;
    /**
     * Runnables posted to the recycler view, kept so cancelPendingTasks can remove them before
     * they run.
     */
    public Runnable pendingRenderTask;
    public Runnable pendingLayoutTask;
    /**
     * The last applied layout version; applyLayoutVersion does nothing when it is asked for the
     * same value again.
     */
    public int layoutVersion;
    /**
     * The network state from the last bind, passed to showDeviceState when the device has nothing
     * to list.
     */
    public NetworkState renderOption = NetworkState.DEFAULT;
    /**
     * Snapshot of the bound device and state; it is null when the bound device is null, so such a
     * bind never matches in isSameRender.
     */
    public DeviceSnapshot renderKey;

    /**首次加载标记*/
    public boolean firstLoading;
    /**用于判断是否需要刷新数据*/
    public boolean forceRefresh;
    /**用于判断是否从小屏到大屏幕*/
    public boolean smallToFull;
    /**用于判断要不要启动播放*/
    public boolean resumed;

    /**
     * Kept in a field so the same instance that observeStatus registers can be removed by
     * unobserveStatus.
     */
    public final Observer<DeviceSettingFragment.Result2> settingObserver = result ->
            handlePlayerSetting(result);

    public HomePlayerListView(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        // The supplier reads the device field at call time, so the controller always acts on the
        // currently bound device.
        itemActions = new PlayerActionController(activity, fragment, this::getDevice);
        // The binding is inflated before the presenter and video controller, because both are
        // given its views.
        binding = HomePlayerListViewBinding.inflate(LayoutInflater.from(activity), null, false);
        stateHelper = new HomeStatePresenter(binding.stateView);
        layoutCalculator = new HomeLayout(activity);
        playController = new HomePlayerVideoController(activity, binding, layoutCalculator);
        LogTimer.startTimer("列表总UI");
        LogTimer.logInfo("HomePlayerListView::HomePlayerListView");
        initViews();
        bindListeners();
    }

    /**
     * Applies only modified attributes whose resolution contains a comma, read as width, height
     * and dpi; for example "1080,1920,320" gives width 1080, height 1920 and dpi 320.
     */
    public final void handlePlayerSetting(DeviceSettingFragment.Result2 result) {
        if (result.attr != null && result.attr.isModify) {
            String resolution = result.attr.resolution;
            if (resolution != null && resolution.contains(",")) {
                String[] split = result.attr.resolution.split(",");
                HardwareInfo hardwareInfo = new HardwareInfo();
                hardwareInfo.cpu = result.attr.cpu;
                hardwareInfo.memory = result.attr.memory;
                hardwareInfo.isRoot = result.attr.isRoot;

                hardwareInfo.width = Integer.parseInt(split[0]);
                hardwareInfo.height = Integer.parseInt(split[1]);
                hardwareInfo.dpi = Integer.parseInt(split[2]);
                LogTimer.logInfo("HomePlayerListView::handlePlayerSetting new: " + hardwareInfo);
                // The result code of the setting call goes to handleSettingResult.
                result.player.setSetting(hardwareInfo, code ->
                        handleSettingResult(result, code));
            }
        }
    }

    /**
     * Code 0 shows the success toast and may offer a reboot; any other code only shows the failure
     * toast.
     */
    private void handleSettingResult(DeviceSettingFragment.Result2 result, int code) {
        if (code == 0) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.modify_setting_success));
            promptReboot(result.player);
        } else {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.modify_setting_fail));
        }
    }

    // 运行中的播放器提示是否立即重启
    public final void promptReboot(Player player) {
        // Players with any status other than 1 get no dialog, because new settings only matter for
        // a reboot of a running player.
        if (player.playerStatus != 1) {
            return;
        }
        DialogHelper.showConfirmDialog(activity, "", StringUtils.getString(R.string.reboot_effect_immediately),
                StringUtils.getString(R.string.reboot_later), StringUtils.getString(R.string.restart), Boolean.TRUE,
                new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The reboot starts only after the user confirms, and its result code
                        // picks the toast.
                        player.reboot(code -> showRebootResult(code));
                    }
                });
    }

    private static void showRebootResult(int code) {
        if (code == 0) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.rebooting));
        } else {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.reboot_fail));
        }
    }

    /**
     * Observation follows the fragment's view lifecycle, so the fragment view must exist; onResume
     * calls this and pausePlayback calls unobserveStatus, and both skip a null device so the two
     * calls stay paired.
     */
    public final void observeStatus() {
        if (device == null) {
            return;
        }
        DeviceEvents.getSettingsEvent().observe(fragment.getViewLifecycleOwner(), settingObserver);
    }

    public final void unobserveStatus() {
        if (device == null) {
            return;
        }
        DeviceEvents.getSettingsEvent().removeObserver(settingObserver);
    }


    /**
     * Acts only when a state is shown, and it always stops the refresh spinner first; 502 retries
     * if the network is connected, 702 opens the group add screen, 3000 posts an event to show the
     * device drop list, and other codes only stop the spinner.
     */
    private void onStateChanged(boolean show, int from) {
        if (!show) {
            return;
        }
        binding.verticalRefresh.finishRefresh();
        switch (from) {
            case 502:
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showDefaultText(StringUtils.getString(R.string.check_whether_the_network_available));
                } else {
                    requestRefresh();
                }
                break;
            case 702:
                openGroupAddActivity();
                break;
            case 3000:
                EventDefineOfHomeEventBus.showDeviceDropList().e("HOME_VIEW_ITEM_VIEW_ONLINE_DEVICES");
                break;
        }
    }

    private void onRefreshRequested(@NonNull RefreshLayout layout) {
        requestRefresh();
    }

    public final void bindListeners() {
        binding.stateView.setOnStateChangeListener(this::onStateChanged);
        binding.verticalRefresh.setOnRefreshListener(this::onRefreshRequested);
    }


    /**
     * The list starts in state 2000 until a device is rendered.
     */
    public final void initViews() {
        setupRecyclerView();
        binding.stateView.showState(2000);
    }

    public Device getDevice() {
        return device;
    }

    public int getPosition() {
        return position;
    }
    public View getRootView() {
        return binding.getRoot();
    }

    public void refreshExternal() {
        finishRefresh("external");
    }

    /**
     * True only when no force flag is set, the device is the same instance, the position matches
     * and the non-null new key equals the stored key; a null device yields a null key, so binding
     * null always proceeds.
     */
    public final boolean isSameRender(Device device, int position,
                                      DeviceSnapshot newKey, boolean forceLayout, boolean forceRender) {
        return !forceLayout && !forceRender
                && this.device == device
                && this.position == position
                && newKey != null
                && newKey.equals(this.renderKey);
    }

    public void openGroupAddActivity() {
        Device currentDevice = this.device;
        // Only devices with isType3() open the group add screen, with their id and name as extras.
        if (currentDevice != null && currentDevice.isType3()) {
            Intent intent = new Intent(activity, GroupPlayerAddActivity.class);
            intent.putExtra("groupId", currentDevice.deviceId);
            intent.putExtra("groupName", currentDevice.deviceName);
            activity.startActivity(intent);
        }

    }

    /**
     * Appends an extra "add" entry after the real players for online devices that use a session;
     * renderDevice sees it through the change in list size.
     */
    public final void addPlaceholder(Device device) {
        if (device.usesSession() && device.isOnline()) {
            players.add(new Player.AddPlaceholderPlayer());
        }
    }

    /**
     * Dispatches on the action string; "button" launches only players with status 0, and "item"
     * opens the preview only for status 1, setting smallToFull so the next pause uses the
     * OWNER_TRANSFER scene.
     */
    private void onItemAction(View v, @NonNull View imageView, @NonNull String action, @NonNull Player player) {
        LogTimer.logInfo("HomePlayerListView::OnClick ==> action: %s player: %s", action, player);
        switch (action) {
            case "share":
                itemActions.openPlayer(player);
                break;
            case "add":
                EventDefineOfHomeEventBus.createNewEmulator().e(0);
                break;
            case "info":
                itemActions.showInfoBubble(imageView, player);
                break;
            case "menu":
                itemActions.showActionBubble(imageView, player);
                break;
            case "button": {
                if (player.playerStatus == 0) {
                    VideoStatusHomeItemView videoStatusView = v.findViewById(R.id.video_status_view);
                    itemActions.launch(player, videoStatusView, adapter);
                }
                break;
            }
            case "item": {
                if (player.playerStatus == 1) {
                    LogTimer.startTimer("大屏打开");
                    LogTimer.startTimer("大屏总计");
                    smallToFull = true;
                    PreviewActivity.startPreview(activity, device, player, 1, -1, false);
                }
                break;
            }
        }
    }

    public void applyLayoutVersionDefault(Device device, int startNumber, int currLayoutVersion) {
        applyLayoutVersion(device, startNumber, currLayoutVersion, NetworkState.DEFAULT);
    }

    /**
     * The same version returns at once; without an attached adapter only the version is recorded,
     * and the next render builds the layout anyway; otherwise a forced bind relays the grid out.
     */
    public void applyLayoutVersion(Device device, int startNumber, int currLayoutVersion,
                                   NetworkState renderState) {
        if (this.layoutVersion == currLayoutVersion) {
            return;
        }
        if (!isAdapterAttached()) {
            this.layoutVersion = currLayoutVersion;
            LogTimer.logInfo("HomePlayerListView::layoutVersion mark "
                            + "version:%s position:%s device:%s ready:false",
                    currLayoutVersion,
                    startNumber,
                    device != null ? device.deviceName : "null");
            return;
        }
        LogTimer.logInfo("HomePlayerListView::layoutVersion apply "
                        + "old:%s new:%s position:%s device:%s",
                this.layoutVersion,
                currLayoutVersion,
                startNumber,
                device != null ? device.deviceName : "null");
        applyDeviceVersionForced(device, startNumber, currLayoutVersion, renderState);
    }

    // 列表设置和滚动事件
    public final void setupRecyclerView() {
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setItemViewCacheSize(0);
        binding.recyclerView.getRecycledViewPool().setMaxRecycledViews(1000, 0);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
            private int scrollOffset = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (activity.isFinishing()) {
                    return;
                }
                if (!resumed) {
                    return;
                }
                scrollState = newState;
                // Idle starts playback; the start of a drag pauses the adapter and resets the
                // offset that measures drag distance.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startPlay();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    pauseAdapter();
                    scrollOffset = 0;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset adds up dy since the last reset; with a view height of 400, crossing
                // 200 triggers playback work.
                scrollOffset += dy;
                // While settling the offset is not reset, so once past half a height every further
                // scroll event refreshes the surfaces.
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    int viewHeight = playController.getViewHeight();
                    if (viewHeight > 0) {
                        if (Math.abs(scrollOffset) > viewHeight / 2) {
                            startAdapterPlayback();
                        }
                    }
                } else if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    int viewHeight = playController.getViewHeight();
                    if (viewHeight > 0) {
                        if (Math.abs(scrollOffset) > viewHeight / 2) {
                            scrollOffset = 0;
                            startPlay();
                        }
                    }
                }
            }
        });
    }

    /**
     * Needs the recycler view to be measured, because the layout is computed from its width and
     * height; each call builds a new GridLayoutManager and an empty adapter, so callers must set
     * items afterwards.
     */
    public final void updateRecyclerViewLayout() {
        if (binding == null
                || device == null) {
            LogTimer.logDebug("HomePlayerListView::updateRecyclerViewLayout empty view or device");
            return;
        }
        HomeLayout.ItemLayoutInfo layoutInfo = layoutCalculator
                .createItemLayout(
                        binding.recyclerView.getWidth(),
                        binding.recyclerView.getHeight()
                );
        binding.recyclerView.setLayoutManager(new GridLayoutManager(activity, layoutInfo.layout.spanCount)); // Update span count
        int spacing = (int) DensityUtil.dpToPx(8.0F);
        // Half of the margin on each side of the list; the decorations add the spacing between
        // items.
        binding.recyclerView.setPadding(layoutInfo.margin / 2, 0, layoutInfo.margin / 2, 0);
        // Old decorations are removed first, otherwise each relayout would stack another pair and
        // widen the spacing.
        while (binding.recyclerView.getItemDecorationCount() > 0) {
            binding.recyclerView.removeItemDecorationAt(0);
        }
        binding.recyclerView.addItemDecoration(new GridItemDecoration(layoutInfo.layout));
        binding.recyclerView.addItemDecoration(new VerticalEdgeDecoration(spacing, layoutInfo.layout.spanCount));
        adapter = new HomePageAdapter(activity, device.deviceType, layoutInfo.style, layoutInfo.layout.spanCount, layoutInfo.ratio);
        binding.recyclerView.setAdapter(adapter);
        LogTimer.logInfo("HomePlayerListView::layout "
                        + "device:%s position:%s rv:%sx%s span:%s ratio:%s",
                device.deviceName,
                position,
                binding.recyclerView.getWidth(),
                binding.recyclerView.getHeight(),
                layoutInfo.layout.spanCount,
                layoutInfo.ratio);
        adapter.setItemClickListener(this::onItemAction);
    }

    public final void startAdapterPlayback() {
        playController.refreshPlayerSurfaces(adapter);
    }


    public final void pauseAdapter() {
        playController.applyAdapterState(adapter);
    }

    /**
     * applyDevice and forceBindDevice force a relayout but not the render comparison.
     */
    public void applyDevice(Device device, int startNumber) {
        forceBindDevice(device, startNumber, NetworkState.DEFAULT);
    }

    public void applyDeviceVersion(Device device, int startNumber, int currListVersion) {
        this.layoutVersion = currListVersion;
        applyDevice(device, startNumber);
    }

    public void applyDeviceVersionForced(Device device, int startNumber, int currListVersion,
                                         NetworkState renderState) {
        this.layoutVersion = currListVersion;
        forceBindDevice(device, startNumber, renderState);
    }

    public void forceBindDevice(Device device, int startNumber, NetworkState renderState) {
        bindInternal(device, startNumber, renderState, true, false);
    }

    /**
     * Sets forceRefresh so the next startPlay restarts playback, then asks the device controller
     * to refresh the selected device.
     */
    public final void requestRefresh() {
        forceRefresh = true;
        LogTimer.logInfo("HomePlayerListView::refresh request device:%s position:%s adapter:%s pending:%s",
                device == null ? "null" : device.deviceName,
                position,
                adapter != null ? adapter.getItemCount() : 0,
                hasPendingTask());
        AppContainer.getInstance().getClient().getDeviceController()
                .refreshSelected();
    }

    /**
     * Stops the pull-to-refresh indicator; it does nothing once release has cleared the binding.
     */
    public final void finishRefresh(String from) {
        if (binding == null) {
            return;
        }
        LogTimer.logInfo("HomePlayerListView::refresh finish reason:%s "
                        + "device:%s position:%s renderItems:%s",
                from,
                device == null ? "null" : device.deviceName,
                position,
                players.size());
        binding.verticalRefresh.finishRefresh();
    }

    /**
     * The order of checks sets precedence: forceRender, forceLayout, initial when nothing was
     * bound, contentChange for the same device and position, else pageChange. It reads the stored
     * fields, so it must run before storeState.
     */
    public final String resolveReason(Device newDevice, int startNumber, boolean forceLayout, boolean forceRender) {
        String reason;
        if (forceRender) {
            reason = "forceRender";
        } else if (forceLayout) {
            reason = "forceLayout";
        } else if (device == null) {
            reason = "initial";
        } else if (device == newDevice
                && position == startNumber) {
            reason = "contentChange";
        } else {
            reason = "pageChange";
        }
        return reason;
    }

    /**
     * True only while resumed and when the layout is forced or the device or position changes; a
     * page that is not resumed is never paused here.
     */
    public final boolean shouldRebind(Device newDevice, int startNumber, boolean forceLayout) {
        return resumed
                && (forceLayout || device != newDevice
                || position != startNumber);
    }

    public final void pauseOnLayoutChange(boolean pageChanged) {
        if (pageChanged) {
            onPageSwitch();
        }
    }

    public final void storeState(Device newDevice, int startNumber,
                                 DeviceSnapshot newKey, NetworkState renderState) {
        position = startNumber;
        device = newDevice;
        renderKey = newKey;
        renderOption = renderState;
    }

    public final String describePosition(Device target, int pos) {
        return String.format("position:%s device:%s",
                pos,
                target == null ? "null" : target.deviceName);
    }

    /**
     * The list is rebuilt from the device's players on each render, and any placeholder is
     * appended afterwards.
     */
    public final void replacePlayers(Device target) {
        players.clear();
        players.addAll(target.readOnlyPlayers);
    }

    /**
     * Resumes only if the page was resumed and changed, because pauseOnLayoutChange then cleared
     * resumed through onPageSwitch.
     */
    public final void renderAndResume(String reason, boolean wasResumed,
                                      boolean pageChanged, boolean shouldRenderContent) {
        renderCurrentDevice(reason, shouldRenderContent);
        if (wasResumed && pageChanged) {
            onResume();
        }
    }

    public void updateDevice(Device device, int startNumber) {
        updateDeviceWithOption(device, startNumber, NetworkState.DEFAULT);
    }

    public void updateDeviceWithOption(Device device, int startNumber, NetworkState renderState) {
        updateDeviceInternal(device, startNumber, renderState, false);
    }

    /**
     * updateDevice variants bind without forcing, so an unchanged snapshot is skipped.
     */
    public final void updateDeviceInternal(Device newDevice, int startNumber,
                                           NetworkState renderState, boolean forceLayout) {
        bindInternal(newDevice, startNumber, renderState, forceLayout, false);
    }

    public void bindDevice(Device newDevice, int startNumber) {
        bindDeviceWithOption(newDevice, startNumber, NetworkState.DEFAULT);
    }

    /**
     * bindDevice variants force a render even when the snapshot is unchanged.
     */
    public void bindDeviceWithOption(Device newDevice, int startNumber, NetworkState renderState) {
        bindInternal(newDevice, startNumber, renderState, false, true);
    }

    /**
     * Flags and reason are computed from the old fields before storeState overwrites them, and the
     * pause runs first so the old device is paused. Example: same device and position with a
     * different snapshot gives contentChange, no pause and a render. With a null device or a
     * released binding the state is stored but nothing is drawn.
     */
    public final void bindInternal(Device newDevice, int startNumber,
                                   NetworkState renderState, boolean forceLayout, boolean forceRender) {
        NetworkState state = NetworkState.orDefault(renderState);
        DeviceSnapshot newKey = newDevice == null
                ? null
                : new DeviceSnapshot(newDevice, state);
        if (isSameRender(newDevice, startNumber, newKey, forceLayout, forceRender)) {
            return;
        }

        boolean wasResumed = resumed;
        boolean pageChanged = shouldRebind(newDevice, startNumber, forceLayout);
        String reason = resolveReason(newDevice, startNumber, forceLayout, forceRender);
        boolean shouldRenderContent = shouldRenderContent(reason, newKey);

        LogTimer.logInfo("HomePlayerListView::bind apply reason:%s old:%s new:%s "
                        + "resume:%s startPlay:%s render:%s",
                reason,
                describePosition(device, position),
                describePosition(newDevice, startNumber),
                wasResumed,
                shouldRenderContent,
                state.describe());
        pauseOnLayoutChange(pageChanged);
        storeState(newDevice, startNumber, newKey, state);
        if (!isBound()) {
            return;
        }
        relayoutIfNeeded(forceLayout);
        renderAndResume(reason, wasResumed, pageChanged, shouldRenderContent);
    }

    // 刷新布局
    public final void relayoutIfNeeded(boolean forceLayout) {
        // A relayout runs when forced or when the current grid's column count differs from the
        // calculator's.
        if (forceLayout || hasSpanCountChanged()) {
            updateRecyclerViewLayout();
        }
    }

    /**
     * False only for a contentChange whose stored key isSameState as the new key; the result
     * becomes the start-play flag of the render, so the content is still rendered either way.
     */
    public final boolean shouldRenderContent(String reason, DeviceSnapshot newKey) {
        return !("contentChange".equals(reason)
                && renderKey != null
                && renderKey.isSameState(newKey));
    }

    public final boolean isBound() {
        return device != null
                && binding != null;
    }

    /**
     * True once an adapter exists or a layout manager has been set.
     */
    public final boolean isAdapterAttached() {
        return binding != null
                && (adapter != null
                || binding.recyclerView.getLayoutManager() != null);
    }

    // 检查 RecyclerView 的 Span Count 是否与计算的 Layout 一致
    public final boolean hasSpanCountChanged() {
        // With no GridLayoutManager yet this is false, so the first grid comes from createAdapter.
        RecyclerView.LayoutManager layoutManager = binding.recyclerView.getLayoutManager();
        return layoutManager instanceof GridLayoutManager
                && ((GridLayoutManager) layoutManager).getSpanCount() != layoutCalculator.getColumnCount();
    }

    public final boolean hasPendingTask() {
        return pendingRenderTask != null
                || pendingLayoutTask != null
                || preDrawListener != null;
    }

    /**
     * Clears its own pending field because it is now running; with a dead observer it reports
     * ready at once, otherwise it installs a one-shot listener and invalidates the list so a draw
     * pass, and with it onPreDraw, follows.
     */
    private void awaitPreDraw(String reason, boolean play) {
        pendingLayoutTask = null;
        if (binding == null) {
            return;
        }
        RecyclerView recyclerView = binding.recyclerView;
        ViewTreeObserver observer = recyclerView.getViewTreeObserver();
        if (!observer.isAlive()) {
            onLayoutReady(reason, "observerDead", play);
            return;
        }
        preDrawListener = new PreDrawLayoutListener(this, reason, play);
        preDrawObserver = observer;
        observer.addOnPreDrawListener(preDrawListener);
        recyclerView.invalidate();
    }

    /**
     * Removes from the stored observer while it is alive, but clears the fields only when the
     * listener is the current one, so a stale listener cannot wipe a newer one.
     */
    public final void removePreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        if (listener != null
                && preDrawObserver != null
                && preDrawObserver.isAlive()) {
            preDrawObserver.removeOnPreDrawListener(listener);
        }
        if (preDrawListener == listener) {
            preDrawListener = null;
            preDrawObserver = null;
        }
    }

    /**
     * Runs posted, after the list has been laid out, so updateRecyclerViewLayout gets real sizes;
     * the new adapter is then filled and a layout pass is scheduled.
     */
    private void createAdapter(boolean play) {
        pendingRenderTask = null;
        if (binding == null) {
            return;
        }
        LogTimer.logSectionTime("加载列表UI", "HomePlayerListView::renderDevice createAdapter");
        updateRecyclerViewLayout();
        adapter.setItems(players);
        scheduleLayout("createAdapter", play);
    }

    public final void renderForReason(String reason) {
        renderCurrentDevice(reason, true);
    }

    public final void renderCurrentDevice(String reason, boolean shouldStartPlay) {
        if (device == null) {
            LogTimer.logInfo("HomePlayerListView::renderDevice skip reason:%s device:null", reason);
            return;
        }
        renderDevice(reason, device, shouldStartPlay);
    }

    /**
     * 1. 更新列表数据
     * 2. 刷新UI显示
     * 3. 处理空状态或错误状态
     */
    public final void renderDevice(String reason, Device renderDevice, boolean shouldStartPlay) {
        if (binding == null) {
            LogTimer.logDebug("HomePlayerListView::renderDevice binding == null reason:%s", reason);
            return;
        }
        LogTimer.logInfo("HomePlayerListView::render reason:%s device:%s position:%s "
                        + "players:%s online:%s adapter:%s pending:%s startPlay:%s",
                reason,
                renderDevice.deviceName,
                position,
                renderDevice.readOnlyPlayers.size(),
                renderDevice.isOnline(),
                adapter != null,
                hasPendingTask(),
                shouldStartPlay);
        // Any pull-to-refresh in progress is stopped before the new content is shown.
        finishRefresh("render-" + reason);
        replacePlayers(renderDevice);
        int devicePlayers = players.size(); // 记录原始设备播放器数量
        // 1. 尝试显示状态视图
        if (stateHelper.tryShowDialog(renderDevice)) {
            return; // 如果显示了状态视图则直接返回
        }
        // 2. 添加占位符（例如添加按钮等）
        addPlaceholder(renderDevice);
        boolean addedPlaceholder = players.size() != devicePlayers; // 判断是否添加了占位符
        LogTimer.logInfo("HomePlayerListView::render items reason:%s device:%s devicePlayers:%s "
                        + "renderItems:%s addedPlaceholder:%s",
                reason,
                renderDevice.deviceName,
                devicePlayers,
                players.size(),
                addedPlaceholder);
        // 3. 处理空状态或错误状态
        if (renderEmptyDevice(renderDevice)) {
            return; // 如果是空视图则直接返回
        }
        // Reached only when neither a dialog nor an empty state was shown; in those cases the
        // adapter keeps its previous items.
        submitPlayers(shouldStartPlay);
    }

    /**
     * Uses the network state stored by the last bind.
     */
    public final boolean renderEmptyDevice(Device device) {
        boolean handled = stateHelper.showDeviceState(device, renderOption);
        if (handled) {
            LogTimer.logInfo("HomePlayerListView::renderDevice empty device:%s render:%s",
                    device.deviceName,
                    renderOption.describe());
        }
        return handled;
    }

    /**
     * Without an adapter the creation is posted so that it runs after layout; otherwise items are
     * updated in place. Pending tasks are cancelled first so only one chain is ever in flight.
     */
    public final void submitPlayers(boolean play) {
        stateHelper.resetView();
        LogTimer.logInfo("HomePlayerListView::submit players:%s adapter:%s "
                        + "startPlay:%s pending:%s",
                players.size(),
                adapter == null ? "create" : "update",
                play,
                hasPendingTask());
        if (adapter == null) {
            cancelPendingTasks();
            pendingRenderTask = () -> createAdapter(play);
            binding.recyclerView.post(pendingRenderTask);
        } else {
            LogTimer.logSectionTime("加载列表UI", "HomePlayerListView::renderDevice updateAdapter");
            adapter.setItems(players);
            scheduleLayout("updateAdapter", play);
        }
    }

    /**
     * Replaces any pending chain with a posted wait for the next pre-draw, after which
     * onLayoutReady runs.
     */
    public final void scheduleLayout(String reason, boolean play) {
        if (binding == null) {
            return;
        }
        cancelPendingTasks();
        pendingLayoutTask = () -> awaitPreDraw(reason, play);
        binding.recyclerView.post(pendingLayoutTask);
    }

    /**
     * End of every render chain; the sticky startPlay flag is cleared even when the page is not
     * resumed, and a start sets forceRefresh so playback restarts rather than continues.
     */
    public final void onLayoutReady(String reason, String stage, boolean play) {
        LogTimer.markTimerEnd("加载列表UI");
        LogTimer.logInfo("HomePlayerListView::layoutReady reason:%s stage:%s device:%s "
                        + "position:%s renderItems:%s adapterItems:%s resume:%s startPlay:%s",
                reason,
                stage,
                device == null ? "null" : device.deviceName,
                position,
                players.size(),
                adapter == null ? 0 : adapter.getItemCount(),
                resumed,
                play || startPlay);
        boolean shouldStart = play || startPlay;
        startPlay = false;
        if (resumed && shouldStart) {
            forceRefresh = true;
            startPlay();
        }
    }

    public void startPlay() {
        if (binding == null) {
            return;
        }

        LogTimer.markTimerEnd("加载列表UI");
        LogTimer.markTimerEnd("列表总UI");
        // 需要强制刷新或首次加载时重新启动播放
        boolean start = forceRefresh || firstLoading;
        LogTimer.logInfo("HomePlayerListView::startPlay "
                        + "device:%s position:%s refresh:%s forceRefresh:%s "
                        + "firstLoading:%s renderItems:%s adapterItems:%s",
                device == null ? "null" : device.deviceName,
                position,
                start,
                forceRefresh,
                firstLoading,
                players.size(),
                adapter == null ? 0 : adapter.getItemCount());

        // 最终再执行重置这些布尔变量。
        forceRefresh = false;
        firstLoading = false;
        playController.onPageRefresh(device, adapter, start);
    }



    /**
     * Resuming twice does nothing; needs a device and a binding.
     */
    public void onResume() {
        if (device == null
                || binding == null) {
            return;
        }
        if (resumed) {
            return;
        }
        resumed = true;
        LogTimer.logInfo("HomePlayerListView::resume position:%s device:%s "
                        + "players:%s adapter:%s pending:%s",
                position,
                device.deviceName,
                device.readOnlyPlayers.size(),
                adapter != null,
                hasPendingTask());
        playController.updateDevicePlayback(device);
        observeStatus();
        // A chain still in flight will finish the work, so only the start request is recorded for
        // onLayoutReady.
        if (hasPendingTask()) {
            startPlay = true;
            LogTimer.logInfo("HomePlayerListView::resume pendingLayout forceStartPlay "
                            + "position:%s device:%s",
                    position,
                    device.deviceName);
            return;
        }

        // With no adapter or no items a full render is needed; otherwise a new layout pass is
        // enough and then playback starts.
        if (adapter == null || players.isEmpty()) {
            renderForReason("onResume");
        } else {
            scheduleLayout("resume", true);
        }
    }

    public void onPageSwitch() {
        pausePlayback(MediaPlayer.PauseScene.PAGE_SWITCH, "small-page-switch");
    }

    public void onPageHidden() {
        pausePlayback(MediaPlayer.PauseScene.PAGE_HIDDEN, "small-pause");
    }

    /**
     * Clears smallToFull on every path; without a device, binding or resumed state nothing is
     * paused.
     */
    public final void pausePlayback(MediaPlayer.PauseScene defaultScene, String defaultReason) {
        if (device == null
                || binding == null) {
            smallToFull = false;
            return;
        }
        if (!resumed) {
            smallToFull = false;
            return;
        }
        pauseAdapter();
        resumed = false;
        LogTimer.logInfo("HomePlayerListView::pause position:%s device:%s players:%s "
                        + "defaultScene:%s defaultReason:%s",
                position,
                device.deviceName,
                players.size(),
                defaultScene,
                defaultReason);
        // After a preview was opened from an item, the pause is reported as an owner transfer
        // instead of the default scene.
        MediaPlayer.PauseScene scene = smallToFull
                ? MediaPlayer.PauseScene.OWNER_TRANSFER
                : defaultScene;
        String reason = smallToFull
                ? "small-to-full"
                : defaultReason;
        smallToFull = false;
        playController.pauseWithScene(device, scene, reason);
        unobserveStatus();
    }

    public void onDestroyView2() {
        LogTimer.logInfo("HomePlayerListView::onDestroyView(%s)", position);
        release();
    }


    /**
     * The pause needs the binding and cancelling needs it to remove the callbacks, so the binding
     * is cleared last.
     */
    public void release() {
        onPageHidden();
        cancelPendingTasks();
        binding = null;
    }

    /**
     * Removes both posted Runnables and any pre-draw listener, so no render or layout step runs
     * after this.
     */
    public final void cancelPendingTasks() {
        if (binding != null && pendingRenderTask != null) {
            binding.recyclerView.removeCallbacks(pendingRenderTask);
        }
        pendingRenderTask = null;
        if (binding != null && pendingLayoutTask != null) {
            binding.recyclerView.removeCallbacks(pendingLayoutTask);
        }
        pendingLayoutTask = null;
        removePreDrawListener(preDrawListener);
    }

    @NonNull
    @Override
    public String toString() {
        // For example position 3 with device "A" gives "3-A", and a null device gives "3-".
        return position + "-" + (device == null ? "" : device.deviceName);
    }
}
