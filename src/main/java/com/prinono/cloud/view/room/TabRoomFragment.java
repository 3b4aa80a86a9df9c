/*
 * Shows the user's rooms as a one- or two-column grid, fed by room events from a shared controller
 * that the fragment observes only between onResume and onPause. Each event goes through
 * updateListData, which caches the full list in rooms, pushes it into the adapter and switches the
 * progress, empty and error views. After a change type 0 list, it calls fetchOnlineCounts to patch
 * per-room online counts from the server. A search bar filters the cached list into the adapter
 * and restores the cache on cancel. Create, join, share, disband and quit actions go through
 * dialogs, and creating or joining first passes a real-name verification check.
 */
package com.prinono.cloud.view.room;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.ld.playstream.R;
import com.ld.playstream.databinding.FragmentTabRoomBinding;
import com.ld.projectcore.analysis.Analysis;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.ContentView;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.room.RoomUser;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.home.view.ListPopWindow;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import app.core.EnvironmentHelper;
import app.network.ApiClient;
import app.network.ApiObserver;
import app.room.RoomUtils;
import app.room2.RoomDevice;
import app.text.EmptyTextWatcher;
import app.user.UserVipHelper;

import device.control.RoomDeviceController;

import app.container.AppContainer;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.DensityUtil;
import app.util.KeyboardHelper;
import app.util.ScreenUtil;
import app.util.StringUtils;
import app.util.TabletUtil;
import app.util.ToastUtils;

import app.log.Logger2;

import app.rx.RxSchedulers;

public class TabRoomFragment extends LDFragment<FragmentTabRoomBinding> {

    public static final String LOG_TAG = "Room--TabRoomFragment:";

    public TabRoomAdapter adapter;
    public RoomDeviceController roomViewModel;
    /**
     * Built once in the constructor so that startListeningRoomData and stopListeningRoomData add
     * and remove the very same instance; a fresh lambda on each call would never be removed.
     */
    public final Observer<RoomDeviceController.RoomEvent> roomObserver;

    public EmptyTextWatcher searchWatcher;

    /**
     * The full, unfiltered list from the last event. Search filters this copy, and cancelling
     * search or returning from the create screen pushes it back into the adapter.
     */
    public final List<RoomDevice> rooms = new ArrayList<>();
    public String searchKeyword = "";

    /**
     * Holds the subscription from the latest online-count request. It is set in onSubscribe and
     * disposed both before a new request and in onPause.
     */
    public Disposable fetchDisposable;
    /**
     * Despite its name, this holds the status bar height, which is added to the title bar's 52 dp
     * height.
     */
    public int keyboardHeight = 25;

    public boolean resumed = false;
    /**
     * Becomes true only once a non-empty list has been shown, and fetchOnlineCounts skips its
     * request while it is false.
     */
    public boolean dataFetched = false;

    public TabRoomFragment() {
        roomObserver = event -> onRoomDataChanged(event);
    }

    @Override
    public FragmentTabRoomBinding onCreateViewBinding(@NonNull LayoutInflater li, @Nullable ViewGroup parent) {
        return FragmentTabRoomBinding.inflate(li);
    }

    /**
     * Order matters: the adapter and controller must exist before initView attaches the adapter
     * and before bindListeners registers its action listener. The progress view stays visible
     * until the first updateListData hides it.
     */
    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logStage("onViewCreated", "start", "savedState:%s", savedInstanceState != null);
        initAdapterAndController();
        initView();
        bindListeners();
        setupViewportListener();
        hideErrorView();
        showProgress();
    }

    public final void initAdapterAndController() {
        adapter = new TabRoomAdapter(activity);
        roomViewModel = AppContainer.getInstance().getComponent().getRoomDeviceController();
    }

    public final void bindListeners() {
        binding.createRoomFab.setOnClickListener(this::onCreateRoomFabClick);
        adapter.setActionListener(this::onRoomItemAction);
        binding.joinRoom.setOnClickListener(this::onJoinRoomClick);
        binding.refreshLayout.setOnRefreshListener(this::onPullRefresh);
        binding.searchButton.setOnClickListener(this::onSearchClick);
        binding.searchCancel.setOnClickListener(this::onSearchCancel);
        binding.searchInput.setOnEditorActionListener(TabRoomFragment::onSearchEditorAction);
        binding.createRoomButton.setOnClickListener(this::onCreateRoomButtonClick);
        binding.joinRoomButton.setOnClickListener(this::onJoinButtonClick);
    }

    public final void initView() {
        // Item animations are disabled, so the bulk setRooms and notifyDataSetChanged updates
        // redraw without animated transitions.
        binding.recyclerView.setItemAnimator(null);

        boolean isTablet = TabletUtil.isTablet(activity);
        final int originalSpanCount = isTablet ? 2 : 1;
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(originalSpanCount, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(adapter);

        // The spacing decoration is added only for the two-column tablet layout.
        if (originalSpanCount > 1) {
            final int spacing = Math.round(DensityUtil.dp2px(activity, 12f));
            final int spanCount = originalSpanCount;
            binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                           @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Each item in the row gets an equal share of the total inset. With spacing 36
                    // px and two spans, index 0 gets left 0 and right 36 - 36/2 = 18, and index 1
                    // gets left 18 and right 36 - 2*36/2 = 0. This leaves an 18 px gap between the
                    // columns and none at the edges.
                    int position = parent.getChildAdapterPosition(view);
                    int effectiveSpanIndex = adapter.getSpanPosition(position, spanCount);
                    // A negative span index from the adapter leaves the offsets untouched.
                    if (effectiveSpanIndex < 0) {
                        return;
                    }
                    outRect.left = spacing * effectiveSpanIndex / spanCount;
                    outRect.right = spacing - (effectiveSpanIndex + 1) * spacing / spanCount;
                }
            });
        }
    }

    @Override public void onResume() {
        super.onResume();
        resumed = true;
        logStage("onResume", "start", "isFetchData:%s", dataFetched);
        // Room events reach the list only while the fragment is resumed; onPause detaches the
        // observer again.
        startListeningRoomData();
    }

    @Override public void onPause() {
        super.onPause();
        logStage("onPause", "start", "isFetchData:%s", dataFetched);
        stopListeningRoomData();
        // Cancels any in-flight online-count request so that its result is not applied while the
        // fragment is paused.
        if (fetchDisposable != null) fetchDisposable.dispose();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    public final void startListeningRoomData() {
        logStage("listenDataChanged", "start", "controller:%s onResume:%s isFetchData:%s", roomViewModel, resumed, dataFetched);
        // The observer is tied to the view lifecycle owner, so it is also dropped when the view is
        // destroyed, even if onPause did not run.
        roomViewModel.getRoomEvents().observe(getViewLifecycleOwner(), roomObserver);
    }

    public final void stopListeningRoomData() {
        logStage("unListenDataChanged", "start", "controller:%s onResume:%s isFetchData:%s", roomViewModel, resumed, dataFetched);
        roomViewModel.getRoomEvents().removeObserver(roomObserver);
    }

    /**
     * Prepends action, stage and this fragment's identity hash to the caller's arguments. For
     * example, logStage("a", "b", "x:%s", 1) formats as "TabRoomFragment::a stage:b fragment:<hex>
     * x:1". An empty message adds no detail, and any args then have no placeholder.
     */
    public final void logStage(String action, String stage, String message, Object... args) {
        String detail = TextUtils.isEmpty(message) ? "" : " " + message;
        Object[] fullArgs = new Object[args.length + 3];
        fullArgs[0] = action;
        fullArgs[1] = stage;
        fullArgs[2] = Integer.toHexString(System.identityHashCode(this));
        System.arraycopy(args, 0, fullArgs, 3, args.length);
        Logger2.info(LOG_TAG, "TabRoomFragment::%s stage:%s fragment:%s" + detail, fullArgs);
    }

    private void onRoomDataChanged(RoomDeviceController.RoomEvent event) {
        // Null events are ignored and leave the current list and views as they are.
        if (event == null) return;
        logStage("onRoomDeviceUpdate", "receive", "code:%s selectRoom:%s rooms:%s onResume:%s", event.changeType, event.room, event.rooms == null ? -1 : event.rooms.size(), resumed);
        updateListData(event.changeType, event.rooms);
    }

    /**
     * The refresh spinner and progress view are cleared for every event. When changeType is 0, the
     * list carried by the event is used. For any other type, the list is taken from the
     * controller's allRooms, but only once the controller is initialized. If neither holds, the
     * error view is shown, but only when the adapter has no rows, so an existing list is never
     * hidden by it.
     */
    public final void updateListData(int changeType, List<RoomDevice> data) {
        logStage("updateListData", "start", "code:%s rooms:%s adapterItems:%s refreshing:%s", changeType, data == null ? -1 : data.size(), adapter != null ? adapter.getItemCount() : -1, binding.refreshLayout.isRefreshing());
        binding.refreshLayout.finishRefresh();
        hideProgress();
        if (changeType == 0 || roomViewModel.initialized) {
            if (changeType != 0) {
                data = roomViewModel.allRooms;
            }
            // The cache is cleared first, so an empty or null list leaves rooms empty and the
            // adapter set to a new empty list.
            rooms.clear();
            if (data == null || data.isEmpty()) {
                showEmptyState();
                updateData(new ArrayList<>());
            } else {
                hideEmptyView();
                updateData(data);
                rooms.addAll(data);
                // The flag is set before fetchOnlineCounts runs, because that method returns early
                // while it is false.
                dataFetched = true;
                // Online counts are requested only after a change type 0 list; other change types
                // reuse the controller's list without a new count request.
                if (changeType == 0) fetchOnlineCounts();
            }
            hideErrorView();
        } else if (adapter.getItemCount() <= 0) {
            showErrorState();
        }
        logStage("updateListData", "done", "code:%s cacheRooms:%s adapterItems:%s isFetchData:%s", changeType, rooms.size(), adapter.getItemCount(), dataFetched);
    }

    public final void updateData(List<RoomDevice> data) {
        logStage("updateData", "start", "rooms:%s", data == null ? -1 : data.size());
        adapter.setRooms(data);
        logStage("updateData", "done", "adapterItems:%s", adapter.getItemCount());
    }

    /**
     * The result does not come back here: the controller publishes it as a room event, which the
     * observer passes on to updateListData.
     */
    public final void requestRoomList() {
        logStage("requestRoomList", "start", "controller:%s onResume:%s refreshing:%s", roomViewModel, resumed, binding.refreshLayout.isRefreshing());
        if (roomViewModel != null) {
            roomViewModel.fetchRoomList();
        }
    }

    public final void fetchOnlineCounts() {
        // Any earlier request is disposed first, so only the newest response can update the
        // counts.
        if (fetchDisposable != null) {
            fetchDisposable.dispose();
        }

        if (!resumed || !dataFetched || adapter == null) {
            logStage("fetchOnlineNum", "skip", "onResume:%s isFetchData:%s adapter:%s", resumed, dataFetched, adapter);
            return;
        }

        List<Long> idMaps = new ArrayList<>();
        // Builds the query from the adapter's rows, so during a search only the rooms currently
        // shown are counted.
        for (RoomDevice roomDevice : adapter.getRooms()) {
            // -2561 marks a placeholder entry that has no online count
            if (roomDevice == null || roomDevice.roomId == -2561L) continue;
            idMaps.add(roomDevice.roomId);
        }

        logStage("fetchOnlineNum", "start", "rooms:%s ids:%s", adapter.getItemCount(), idMaps);
        // With no real room ids there is nothing to ask for, and no request is made.
        if (idMaps.isEmpty()) return;

        ApiClient.getInstance().getOnlineUserNum(idMaps)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<ApiResponse<Map<Long, Integer>>>() {
                    @Override public void onNext(@NonNull ApiResponse<Map<Long, Integer>> mapApiResponse) {
                        super.onNext(mapApiResponse);
                        logStage("fetchOnlineNum", "result", "success:%s code:%s data:%s", mapApiResponse.isSuccess(), mapApiResponse.code, mapApiResponse.data);
                        if (!mapApiResponse.isSuccess() || mapApiResponse.data == null) return;

                        // A room counts as matched whenever the response has a value for its id,
                        // even if the value is unchanged. Any match triggers a full
                        // notifyDataSetChanged.
                        boolean updated = false;
                        int matchedCount = 0;
                        for (RoomDevice roomDev : adapter.getRooms()) {
                            if (roomDev == null) continue;
                            if (roomDev.roomId == -2561L) continue;
                            // 注意：这里取不到值一定是 null，不能用 und == 0
                            Long roomId = roomDev.roomId;
                            Integer number = mapApiResponse.data.get(roomDev.roomId);
                            if (number == null) {
                                logStage("fetchOnlineNum", "miss", "room:%s keys:%s", roomDev.roomId, mapApiResponse.data.keySet());
                                continue;
                            }
                            matchedCount++;
                            // Negative counts from the server are clamped to 0 before they are
                            // compared and stored.
                            int nextCount = Math.max(0, number);
                            if (roomDev.onlineUserCount != nextCount) {
                                logStage("fetchOnlineNum", "apply", "room:%s queryId:%s before:%s after:%s", roomDev.roomId, roomId, roomDev.onlineUserCount, nextCount);
                                roomDev.onlineUserCount = nextCount;
                            } else {
                                logStage("fetchOnlineNum", "applySame", "room:%s queryId:%s count:%s", roomDev.roomId, roomId, nextCount);
                            }
                            updated = true;
                        }
                        logStage("fetchOnlineNum", "done", "matched:%s refresh:%s rooms:%s", matchedCount, updated, adapter.getItemCount());
                        if (updated) adapter.notifyDataSetChanged();
                    }

                    @Override public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        logStage("fetchOnlineNum", "error", "error:%s", e);
                    }

                    @Override public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        fetchDisposable = d;
                    }
                });
    }

    public final void hideProgress() { binding.progressView.setVisibility(View.GONE); }
    public final void showProgress() { binding.progressView.setVisibility(View.VISIBLE); }
    /**
     * The retry listener is attached here, each time the error view is shown.
     */
    public final void showErrorState() {
        binding.emptyView.setVisibility(View.GONE);
        binding.errorView.setVisibility(View.VISIBLE);
        // 重试按钮设置点击监听
        binding.retryButton.setOnClickListener(this::onRetryClick);
    }
    public final void hideErrorView() { binding.errorView.setVisibility(View.GONE); }
    public final void showEmptyState() {
        binding.emptyView.setVisibility(View.VISIBLE);
        binding.errorView.setVisibility(View.GONE);
    }
    public final void hideEmptyView() { binding.emptyView.setVisibility(View.GONE); }

    /**
     * Sets the title bar height to 52 dp plus the status bar height, and recomputes it whenever
     * the content view reports new viewport metrics. For example, if 52 dp converts to 156 px and
     * the status bar is 72 px, the bar is 228 px tall.
     */
    public final void setupViewportListener() {
        ViewGroup.LayoutParams params = binding.titleBar.getLayoutParams();
        keyboardHeight = ScreenUtil.getStatusBarHeight(getLifecycleActivity());
        params.height = (int) (DensityUtil.dp2px(getLifecycleActivity(), 52) + keyboardHeight);
        contentView.metricsListener = metrics -> onViewportChanged(params, metrics);
    }

    /**
     * Opens the room screen only when the create screen finished with RESULT_OK.
     */
    private void onCreateRoomResult(int code, Intent intent) {
        if (code == Activity.RESULT_OK) {
            startActivity(RoomActivity.class, null, null);
        }
    }

    private void onCreateRoomButtonClick(View view) {
        // Debug builds skip the real-name check for creating a room.
        if (!EnvironmentHelper.isDebug() && !UserVipHelper.isRealNameVerified()) {
            showRealNameDialog();
        } else {
            startFragment(CreateRoomFragment.class, null, this::onCreateRoomResult);
        }
    }

    private void onJoinButtonClick(View view) {
        // Joining a room requires real-name verification even in debug builds, unlike creating
        // one.
        if (!UserVipHelper.isRealNameVerified()) {
            showRealNameDialog();
        } else {
            showJoinRoomDialog();
        }
    }

    /**
     * Open rooms offer share (id 1) and disband (id 2); any other room offers only quit (id 3).
     * onPopupItemClick maps the selected position back to these ids.
     */
    public final void showRoomMenu(View v, RoomDevice roomDevice) {
        List<ListPopWindow.MenuItem> items = new ArrayList<>();
        if (roomDevice.isOpen()) {
            items.add(new ListPopWindow.MenuItem(1, getString(R.string.share_room), R.drawable.ic_room_share_v2));
            items.add(new ListPopWindow.MenuItem(2, getString(R.string.disband_room), R.drawable.ic_room_del_v2));
        } else {
            items.add(new ListPopWindow.MenuItem(3, getString(R.string.quit_room), R.drawable.ic_room_leave));
        }

        ListPopWindow.OnItemSelectedListener listener = (action, position) -> onPopupItemClick(items, roomDevice, action, position);
        new XPopup.Builder(activity).atView(v).hasShadowBg(false).isDestroyOnDismiss(true).isViewMode(true)
                .offsetX((int) DensityUtil.dp2px(activity, 16))
                .offsetY((int) -DensityUtil.dp2px(activity, 8))
                .asCustom(new ListPopWindow(
                        activity,
                        R.layout.list_pop_window_item,
                        items,
                        listener))
                .show();
    }

    /**
     * Drops the room from the adapter only when the disband confirmation reports true.
     */
    private void onRoomRemoveConfirmed(RoomDevice room, Boolean removed) {
        if (removed) {
            adapter.removeRoom(room);
        }
    }

    /**
     * Reapplies the layout params and requests a layout so that the new title bar height takes
     * effect.
     */
    private void onViewportChanged(ViewGroup.LayoutParams params, ContentView.ViewportMetrics metrics) {
        keyboardHeight = metrics.statusBarHeight;
        params.height = (int) (DensityUtil.dp2px(getLifecycleActivity(), 52) + keyboardHeight);
        binding.titleBar.setLayoutParams(params);
        binding.titleBar.requestLayout();
    }

    private void onCreateRoomFromMenuResult(int code, Intent intent) {
        if (code == Activity.RESULT_OK) startActivity(RoomActivity.class, null, null);
    }

    private void onCreateRoomFabClick(View view) {
        if (!EnvironmentHelper.isDebug() && !UserVipHelper.isRealNameVerified()) showRealNameDialog();
        else startFragment(CreateRoomFragment.class, null, this::onCreateRoomFromMenuResult);
    }

    /**
     * "item" selects the room in the controller before the room screen opens, then redraws the
     * list. "menu" anchors the popup to the second view. Any other action string is ignored.
     */
    private void onRoomItemAction(View v, View v2, String act, RoomDevice roomDevice) {
        switch (act) {
            case "item" -> {
                roomViewModel.setCurrentRoom(roomDevice);
                startActivity(RoomActivity.class, null, null);
                adapter.notifyDataSetChanged();
                Analysis.newBuilder("enterRoom").report();
            }
            case "menu" -> showRoomMenu(v2, roomDevice);
        }
    }

    private void onJoinRoomClick(View view) { onJoinButtonClick(view); }

    private void onPullRefresh(RefreshLayout rf) {
        logStage("pullRefresh", "start", "searchVisible:%s onResume:%s", binding.searchBar.getVisibility() == View.VISIBLE, resumed);
        // Pull-to-refresh is refused while searching; finishRefresh stops the spinner that the
        // gesture started.
        if (binding.searchBar.getVisibility() == View.VISIBLE) {
            binding.refreshLayout.finishRefresh();
            logStage("pullRefresh", "skip", "reason:search-visible");
            return;
        }
        requestRoomList();
    }

    private void onSearchClick(View view) {
        showSearchBar();
        binding.searchInput.requestFocus();
        KeyboardHelper.showEditText(binding.searchInput);
    }

    private void onSearchCancel(View view) {
        // Removing the watcher and then pushing the full cached list undoes any filtering.
        hideSearchBar();
        updateData(rooms);
        KeyboardHelper.hideKeyboard(activity);
    }

    private void onRetryClick(View view) {
        // Without a connection, only a toast is shown and the error view stays. Otherwise the
        // progress view stays visible until the next room event reaches updateListData.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortText(StringUtils.getString(R.string.network_error_oh));
            return;
        }
        requestRoomList();
        showProgress();
    }

    /**
     * Whatever the result, the full cached list is put back into the adapter, because the search
     * bar was closed when the create screen opened.
     */
    private void onSearchCreateResult(int code, Intent intent) { updateData(rooms); }

    private void onSearchCreateClick(View view) {
        if (!EnvironmentHelper.isDebug() && !UserVipHelper.isRealNameVerified()) {
            showRealNameDialog();
        } else {
            startFragment(CreateRoomFragment.class, null, this::onSearchCreateResult);
            hideSearchBar();
            KeyboardHelper.hideKeyboard(activity);
        }
    }

    /**
     * Returning true consumes every editor action, so the keyboard's action key does nothing here;
     * filtering happens as the text changes.
     */
    public static boolean onSearchEditorAction(TextView v, int id, KeyEvent ev) { return true; }

    /**
     * On confirm, opens the verification screen by class name with an empty bundle and a result
     * handler that does nothing. Cancel only closes the dialog.
     */
    public final void showRealNameDialog() {
        DialogHelper.showConfirmDialogFourTexts(activity,
                "根据国家法律法规相关要求，创建房间需要进行实名认证。",
                "（实名认证完成后，才能正常使用房间功能）",
                "取消",
                "确认",
                new DialogHelper.DialogCallback() {
                    @Override public void onConfirm() {
                        super.onConfirm();
                        startFragment("com.ld.mine.fragment.VerifiedFragment", new Bundle(), (c, i) -> {});
                    }
                });
    }

    /**
     * A new watcher is added each time the bar opens. hideSearchBar removes the one stored in
     * searchWatcher, so this method and hideSearchBar must be called in pairs.
     */
    public final void showSearchBar() {
        binding.searchInput.setText("");
        binding.searchBar.setVisibility(View.VISIBLE);
        binding.headerLayout.setVisibility(View.GONE);
        binding.searchEmptyView.setVisibility(View.GONE);

        searchWatcher = new EmptyTextWatcher() {
            @Override public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                if (s.equals(searchKeyword)) return;
                // Filtering is skipped while the empty-state view is shown, because there is no
                // cached room to match.
                if (binding.emptyView.getVisibility() == View.VISIBLE) return;
                searchKeyword = s.toString();

                List<RoomDevice> filterRooms = new ArrayList<>();
                for (RoomDevice room : rooms) {
                    // A room matches if its name or its local user's name contains the text;
                    // otherwise, it matches if any user in its list has a matching name. Each room
                    // is added once.
                    if (room.roomName.contains(s) || room.localUser.name.contains(s)) {
                        filterRooms.add(room);
                    } else {
                        List<RoomUser> list = room.getUserList();
                        for (RoomUser roomUser : list) {
                            if (roomUser.name.contains(s)) {
                                filterRooms.add(room);
                                break;
                            }
                        }
                    }
                }

                // When nothing matches, the search empty view is shown and the adapter keeps its
                // previous rows.
                if (filterRooms.isEmpty()) {
                    binding.searchEmptyView.setVisibility(View.VISIBLE);
                    binding.searchEmptyView.setOnClickListener(TabRoomFragment::onEmptyClick);
                    binding.searchCreateRoom.setOnClickListener(TabRoomFragment.this::onSearchCreateClick);
                } else {
                    binding.searchEmptyView.setVisibility(View.GONE);
                    updateData(filterRooms);
                }
            }
        };
        binding.searchInput.addTextChangedListener(searchWatcher);
    }

    private static void onEmptyClick(View v) {
    }

    public final void hideSearchBar() {
        binding.searchBar.setVisibility(View.GONE);
        binding.headerLayout.setVisibility(View.VISIBLE);
        binding.searchEmptyView.setVisibility(View.GONE);
        binding.searchInput.removeTextChangedListener(searchWatcher);
    }

    /**
     * num is the selected row's position in items, so the id is read from the same list that built
     * the menu.
     */
    private void onPopupItemClick(List<ListPopWindow.MenuItem> items, RoomDevice room, String action, int num) {
        int operate = items.get(num).id;
        switch (operate) {
            case 1 -> RoomUtils.inviteUser(activity, room);
            case 2 ->
                    RoomUtils.confirmDisbandRoom(activity, roomViewModel, room, removed -> onRoomRemoveConfirmed(room, removed));
            // The current user's id is passed as both ids to quit the room, and RemoveRoomCallback
            // removes the row once this is confirmed.
            case 3 -> RoomUtils.confirmRemoveUser(activity, room, UserVipHelper.getUserId(), UserVipHelper.getUserId(), null,
                    new RemoveRoomCallback(this, room));
        }
    }

    public final void showJoinRoomDialog() {
        DialogHelper.showRoomInputDialog(activity, getString(R.string.join_friend_room), "", getString(R.string.please_input_room_pw), getString(R.string.cancel), getString(R.string.sure), new DialogHelper.DialogCallback() {
            @Override public void onInput(BasePopupView popup, String text) {
                // An empty invite code only shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showDefaultText(getString(R.string.please_input_room_pw));
                } else {
                    ApiClient.getInstance().getRoomByInviteCode(text).compose(RxSchedulers.ioToMain()).subscribe(new ApiObserver<ApiResponse>() {
                        @Override public void onNext(@NonNull ApiResponse response) {
                            super.onNext(response);
                            if (response.isSuccess()) {
                                ToastUtils.showDefaultText(StringUtils.getString(R.string.join_success));
                                // popup.dismiss() is called only on success. Failures and errors only
                                // show a toast.
                                popup.dismiss();
                            } else {
                                ToastUtils.showDefaultText(response.message);
                            }
                        }

                        // A request error only shows a failure toast, and the dialog stays open.
                        @Override public void onError(@NonNull Throwable e) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.join_fail));
                        }
                    });
                }
            }
        });
    }
}
