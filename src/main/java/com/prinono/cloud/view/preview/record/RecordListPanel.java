/*
 * Shows the record files for one player `index` on one `deviceId` and drives recording, playback,
 * rename, delete, info edits and merging through an `OperateRecordController`. `bind` must run
 * first: it stores the views and the controller, and `setupList` registers the panel as a
 * `RecordListener`. Control requests are numbered operations sent to the controller. Replies
 * arrive as callbacks that show a toast and usually reload the list through `listRecords`. The
 * state these paths share is `running`, `currentState`, `records`, `mergeMode` and
 * `selectedFiles`, which the adapter reads each time it binds a row; `release` removes the
 * listener and closes the play view.
 */
package com.prinono.cloud.view.preview.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.control.record.RecordInfo;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.noober.background.drawable.DrawableCreator;
import com.ruffian.library.widget.RTextView;

import app.container.AppContainer;
import device.DeviceUtil;
import app.feature.PlayerGroups;
import record.OperateCallback;
import record.OperateRecordController;
import record.RecordFile;
import record.RecordListener;
import record.RecordOperate;
import app.room.RoomUtils;
import app.confirm.ConfirmListener;
import app.util.DensityUtil;
import app.util.StringUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 录制列表面板
 */
public class RecordListPanel implements View.OnClickListener , RecordListener {

    /**
     * Last list delivered by `listRecords` in `loadRecords`. The merge toggle checks its size, and
     * the merge toggle and merge button redraw the list from it.
     */
    private List<RecordFile> records;
    private DialogRecordMergeView mergeDialog;
    private DialogRecordInfoView infoDialog;
    private DialogRecordPlayView playDialog;
    /**
     * Controller for `deviceId`, looked up in `bind` or lazily in `getOrCreateController`. A null
     * value makes every action that goes through `requireController` show `send_fail` and stop.
     */
    private OperateRecordController controller;
    private Activity activity;
    /**
     * True while the record type or the last event for `index` is 2, 3 or 4. `onClick` also flips
     * it ahead of a start/stop request and restores it if that request fails.
     */
    private boolean running;
    /**
     * Player index that every controller request targets; `onRecordChanged` ignores events whose
     * type differs from it.
     */
    private int index;

    private View mergeToggleView;
    private RTextView startButton;
    /**
     * Latest `RecordOperate` for `index`; rows compare its file and `opType` (12, 13 or 14) to
     * mark the row that is executing.
     */
    private RecordOperate currentState;
    private MergeListener mergeListener;
    private DialogRecordPlayView.PlaySelectListener playSelectListener;
    /**
     * While true, each bound row shows a checkbox and the play button toggles that row's selection
     * instead of starting playback.
     */
    private boolean mergeMode;
    private SettingListener settingListener;

    /** 播放弹层挂载容器 */
    private ViewGroup playContainer;

    /**
     * File paths picked in merge mode. Entering merge mode clears it, and the merge button passes
     * this same list object to `MergeListener.onMergeSelected`.
     */
    private List<String> selectedFiles = new ArrayList<>();

    private String deviceId;

    private List<Player> players = new ArrayList<>();

    private View emptyView;
    private RecyclerView recyclerView;
    private RTextView mergeButton;
    private View mergeBar;

    /**
     * When it equals 2, `getPlayerName` uses `RoomUtils.getPlayerTitle`; any other value uses the
     * `PlayerGroups` label.
     */
    private int deviceType;


    /**
     * 设置播放弹层的挂载容器
     * @param playContainer 播放弹层的挂载容器
     */
    public void setPlayContainer(ViewGroup playContainer){
        this.playContainer = playContainer;
    }

    /**
     * Each new play view built in `showPlayDialog` receives this listener, so setting it later
     * affects only views opened afterwards.
     */
    public void setPlaySelectListener2(DialogRecordPlayView.PlaySelectListener playSelectListener){
        this.playSelectListener = playSelectListener;
    }

    /**
     * Besides merge selection, `onConfirm` is called after a successful start/stop of recording
     * and when the play view confirms.
     */
    public void setMergeListener(MergeListener mergeListener){
        this.mergeListener = mergeListener;
    }

    public void setDeviceType(int deviceType){
        this.deviceType = deviceType;
    }

    /**
     * 刷新剧本列表
     */
    private void reloadList() {
        // Rebuilds the adapter and reloads from the controller by way of `setupList`; used as the
        // merge dialog's confirm callback.
        setupList();
    }

    private OperateRecordController requireController() {
        // Same lookup as `getOrCreateController`, but a null result also shows the `send_fail`
        // toast, so callers only need to return.
        OperateRecordController result = getOrCreateController();
        if (result == null) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.send_fail));
            return null;
        }
        return result;
    }

    /**
     * Swaps the start button between its stop and start text, each with its own pair of rounded
     * background colours built at a 4dp radius. Uses `activity`, so `bind` must have run.
     */
    private void updateRecordButton(boolean running) {
        Context context = activity;
        float radius = DensityUtil.dp2px(context,4f);
        Drawable bg;
        if (running) {
            bg = new DrawableCreator.Builder()
                    .setCornersRadius(radius)
                    .setPressedSolidColor(Color.parseColor("#E8211A"),
                            Color.parseColor("#FF443E"))
                    .build();
            startButton.setText(R.string.stop_record);
        } else {
            bg = new DrawableCreator.Builder()
                    .setCornersRadius(radius)
                    .setPressedSolidColor(Color.parseColor("#0049C8"),
                            Color.parseColor("#0068FF"))
                    .build();
            startButton.setText(R.string.start_record);

        }
        // A new drawable is built on each call, so repeated updates never share background state.
        startButton.setBackground(bg);
    }

    public void setSettingListener(SettingListener settingListener) {
        this.settingListener = settingListener;
    }

    /**
     * Must be called before any other method: every view field and `activity` used below is set
     * only here. `mergeMode` is reset so a rebind starts outside merge mode.
     */
    public void bind(Activity activity, String deviceId, int index, List<Player> players, View emptyView, RecyclerView recyclerView,
                     RTextView startButton, View mergeToggleView,
                     RTextView mergeButton, View mergeBar) {

        this.activity = activity;
        this.deviceId = deviceId;
        this.index = index;
        this.players = players;
        this.mergeMode = false;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.startButton = startButton;
        this.mergeToggleView = mergeToggleView;
        this.mergeButton = mergeButton;
        this.mergeBar = mergeBar;

        // The one `onClick` in this class tells these three views apart by identity.
        startButton.setOnClickListener(this);
        mergeToggleView.setOnClickListener(this);
        mergeButton.setOnClickListener(this);

        // Looked up directly here rather than through `getOrCreateController`, so the listener is
        // not added at this point; `setupList` adds it. With no controller, the list stays
        // unloaded until a later action creates one.
        controller = AppContainer.getInstance().getCore().getRecordManager().getDeviceController(deviceId);
        if (controller != null) {
            setupList();
            // Read after `setupList`, whose record load runs through a callback, so rows may be
            // bound once before this state is set.
            currentState = controller.getRecordInfo(index);
        }
    }

    public void startSettingFragment(Context context, String deviceId,int type, String fileId,RecordInfo recordInfo) {
        // A registered `SettingListener` takes over; otherwise the settings fragment is opened,
        // which requires `context` to be an `LDActivity` or the cast throws.
        if (settingListener != null) {
            settingListener.onSettingConfirmed(deviceId, type, fileId, recordInfo);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("title", StringUtils.getString(R.string.set_execute_agrs));
            bundle.putBoolean("isLand", DeviceUtil.isLandscape());
            bundle.putString("fileId", fileId);
            bundle.putSerializable("info", recordInfo);
            bundle.putString("deviceId", deviceId);
            // The bundle key "index" carries the `type` argument; the row's setting button passes
            // the player index there.
            bundle.putInt("index", type);
            ((LDActivity) context).startFragment(RecordSettingFragment.class,bundle, RecordListPanel::onSettingResult);
        }

    }

    private static void onSettingResult(int requestCode, Intent data) {
    }

    /**
     * A null or empty list shows the empty view. Otherwise the adapter installed by setupList is
     * used, and one is installed here when the RecyclerView has none yet.
     */
    private void refreshList(List<RecordFile> recordFiles) {
        // Covers both a null list from the controller and an empty one, so the empty view is the
        // single fallback.
        if (recordFiles == null || recordFiles.isEmpty()) {
            // 无文件：隐藏列表，显示空态
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // 有文件：显示列表
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The cast assumes that any adapter already installed is a `RecordAdapter`;
            // `setupList` is what installs one.
            RecordAdapter adapter = (RecordAdapter) recyclerView.getAdapter();
            if (adapter == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                adapter = new RecordAdapter();
                recyclerView.setAdapter(adapter);
            }
            // Replaces the adapter's data with the list passed in; `notifyDataSetChanged` then
            // rebinds all rows so merge checkboxes and executing labels follow the current state.
            adapter.setNewData(recordFiles);

            adapter.notifyDataSetChanged();
        }
    }



    public BasePopupView showInfoDialog(Activity activity, String fileId, RecordInfo recordInfo) {
        // Returns null without opening a second dialog while an earlier one exists and its isShow()
        // returns true.
        if (infoDialog != null && infoDialog.isShow()) return null;

        // `isDestroyOnDismiss(true)` means a dismissed dialog is rebuilt on the next call instead
        // of being reused.
        infoDialog = (DialogRecordInfoView) new XPopup.Builder(activity).isDestroyOnDismiss(true).dismissOnTouchOutside(true).dismissOnBackPressed(true).isViewMode(true)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onDismiss(BasePopupView basePopupView) {

                    }

                    @Override
                    public void onClickOutside(BasePopupView basePopupView) {

                    }

                    @Override
                    public void onDrag(BasePopupView basePopupView, int i, float v, boolean b) {

                    }

                    @Override
                    public void onKeyBoardStateChanged(BasePopupView basePopupView, int i) {

                    }

                    @Override
                    public void beforeDismiss(BasePopupView basePopupView) {

                    }

                    @Override
                    public void beforeShow(BasePopupView basePopupView) {

                    }

                    @Override
                    public void onShow(BasePopupView basePopupView) {
                        // Gives the custom view focus each time it is shown; the other callbacks
                        // do nothing, and `onBackPressed` returns false.
                        infoDialog.requestFocus();
                    }

                    @Override
                    public void onCreated(BasePopupView basePopupView) {

                    }

                    @Override
                    public boolean onBackPressed(BasePopupView basePopupView) {
                        return false;
                    }
                })
                .asCustom(new DialogRecordInfoView(activity, recordInfo));

        infoDialog.setConfirmListener(new DialogRecordInfoView.ConfirmListener() {
            @Override
            public void onInfoConfirmed(RecordInfo newInfo) {
                // The controller is looked up when the user confirms, not when the dialog opens,
                // so a controller created in between is still used.
                OperateRecordController controller = requireController();
                if (controller == null) return;
                // Sends operation 21 with the edited info for this file; the result only picks the
                // success or failure toast and does not reload the list.
                controller.operateRecord(
                        21,
                        index, fileId, newInfo,
                        new OperateCallback() {
                            @Override
                            public void onResult(boolean b) {
                                ToastUtils.showDefaultText(StringUtils.getString(b
                                        ? R.string.modify_success
                                        : R.string.modify_fail));
                            }
                        });
            }
        });
        infoDialog.show();
        return infoDialog;
    }

    public BasePopupView showMergeDialog(Activity activity, String fileId, List<RecordFile> records) {
        // Returns null while an earlier merge dialog exists and its isShow() returns true.
        if (mergeDialog != null && mergeDialog.isShow()) return null;

        // The dialog gets `index`, `deviceId` and the given records; its confirm path reloads
        // through `reloadList`.
        mergeDialog = (DialogRecordMergeView) new XPopup.Builder(activity).isDestroyOnDismiss(true).dismissOnTouchOutside(true).dismissOnBackPressed(true).isViewMode(true)
                .asCustom(new DialogRecordMergeView(activity, index, deviceId,records));

        // `reloadList` goes through `setupList`, which installs a new adapter and calls
        // `addListener(this)` again on each confirm.
        mergeDialog.setConfirmListener(this::reloadList);
        mergeDialog.show();
        return mergeDialog;
    }


    /**
     * 显示播放弹层（内嵌到指定 container）
     */
    public DialogRecordPlayView showPlayDialog(Activity activity, String title,String filePath) {
        // The play view is attached to a container and not shown as a popup, so without
        // `setPlayContainer` nothing opens and null is returned.
        if (playContainer == null) return null;
        // Only one play view at a time: while the previous one is still attached, the call returns
        // null and keeps the old one.
        if (playDialog != null && playDialog.isAttachedToParent()) return null;

        // The player choices are computed when the view is opened, so later changes to `players`
        // do not reach an open view.
        playDialog = new DialogRecordPlayView(activity, title,deviceId,filePath, buildPlayerList());
        playDialog.setPlaySelectListener(playSelectListener);
        playDialog.setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                if(mergeListener!=null){
                    mergeListener.onConfirm();
                }
            }
        });
        // Stored in `playDialog` so `release` can dismiss it if it is still attached.
        playDialog.showIn(playContainer);
        return playDialog;
    }

    public BasePopupView showDeleteDialog(Activity activity, String fileId) {
        // The empty strings leave the title and the extra text blank; the four booleans are passed
        // through to `DialogHelper` as they stand.
        return DialogHelper.createConfirmDialog(activity, "",
                StringUtils.getString(R.string.sure_to_del),
                "",
                StringUtils.getString(R.string.cancel),
                StringUtils.getString(R.string.sure),
                true, false, false, false,
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        OperateRecordController controller = requireController();
                        if (controller == null) return;
                        // Sends operation 23 for the file path; on success the list is reloaded so
                        // the deleted row disappears.
                        controller.runRecord(
                                23, index,
                                fileId, new OperateCallback() {
                                    @Override
                                    public void onResult(boolean b) {
                                        ToastUtils.showDefaultText(StringUtils.getString(b
                                                ? R.string.del_success
                                                : R.string.del_fail));
                                        if (b) loadRecords();
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void showRenameDialog(Activity activity, String fileId, String oldName) {
        DialogHelper.showInputBaseDialog(
                activity,
                StringUtils.getString(R.string.modify_name),
                "", // message
                oldName, StringUtils.getString(R.string.please_input_name),
                StringUtils.getString(R.string.cancel),
                StringUtils.getString(R.string.sure),
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onInput(BasePopupView dialog, String text) {
                        if (TextUtils.isEmpty(text)) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.input_cannot_empty));
                        } else if (text.contains(" ")) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.input_name_cannot_space));
                        } else {
                            OperateRecordController controller = requireController();
                            if (controller == null) return;
                            List<RecordFile> records = controller.getRecordList();
                            // The duplicate check compares the raw input with each `fileName`,
                            // before the ".record" suffix is added. A null or empty list counts as
                            // no clash.
                            boolean exists = records != null && !records.isEmpty()
                                    && records.stream().anyMatch(item -> item.fileName.equals(text));
                            if (exists) {
                                ToastUtils.showDefaultText(StringUtils.getString(R.string.name_exist));
                            } else {
                                // Sends operation 24 with ".record" added to the input; for
                                // example, typing "demo" requests the name "demo.record".
                                controller.runRecordScript(
                                        24, index,
                                        fileId, text + ".record", new OperateCallback() {
                                            @Override
                                            public void onResult(boolean b) {
                                                ToastUtils.showDefaultText(StringUtils.getString(b
                                                        ? R.string.modify_success
                                                        : R.string.modify_fail));
                                                if (b)loadRecords();
                                            }
                                        });
                                // dismiss() is reached only on the path that sent the rename request.
                                // Validation failures leave the dialog as it is.
                                dialog.dismiss();
                            }
                        }
                    }
                });
    }

    private void loadRecords() {
        OperateRecordController controller = getOrCreateController();
        if (controller == null) return;

        // The list updates inside this callback and not on return; `records` and the views change
        // together once the callback runs.
        controller.listRecords(index, records -> {
            this.records=records;
            refreshList(records);
        });
    }
    /**
     * 初始化列表
     */
    private void setupList() {
        // Always installs a fresh adapter, unlike `refreshList`, which reuses any adapter already
        // present.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        RecordAdapter adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);

        // Starts the async load before the button state is read, so the button can update before
        // the rows appear.
        loadRecords();
        OperateRecordController controller = getOrCreateController();
        if (controller == null) return;
        int type = controller.getRecordType(index);
        // Record types 2, 3 and 4 count as recording; any other value shows the start button.
        running = (type == 2
                || type == 4
                || type == 3);
        updateRecordButton(running);
        // Registers this panel for `onRecordChanged`; `release` removes it.
        controller.addListener(this);

    }

    @Override
    public void onRecordChanged(int type, RecordOperate event) {
        // One controller serves the whole device, so events for other player indexes are dropped
        // here.
        if (type != index || event == null) return;

        // Same 2/3/4 rule as `setupList`, applied to the event's `opType`.
        running = event.opType == 2
                || event.opType == 4
                || event.opType == 3;
        updateRecordButton(running);

        // `opType` 1 reloads the file list. `opType` 11 refetches `currentState` and rebinds the
        // rows so their executing labels follow it.
        if (event.opType == 1) {
            loadRecords();
        } else if (event.opType == 11) {
            OperateRecordController controller = getOrCreateController();
            if (controller == null) return;
            currentState = controller.getRecordInfo(index);
            RecordAdapter adapter = (RecordAdapter) recyclerView.getAdapter();
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            OperateRecordController controller = requireController();
            if (controller == null) return;
            // `running` is flipped before the request is sent, which picks the target: 2 when
            // starting, 1 when stopping.
            running = !running;
            int targetType = running ? 2 : 1;
            controller.runRecord(
                    targetType, index, "",
                    new OperateCallback() {
                        @Override
                        public void onResult(boolean b) {
                            if (b) {
                                if (targetType == 1) {
                                    ToastUtils.showDefaultText(StringUtils.getString(R.string.record_has_stop));
                                } else if (targetType == 2
                                        || targetType == 4) {
                                    ToastUtils.showDefaultText(StringUtils.getString(R.string.start_record));
                                }
                                updateRecordButton(running);
                                //开始录制/结束录制----》请求监听
                                if(mergeListener!=null){
                                    mergeListener.onConfirm();
                                }
                            } else {
                                // Restores the value held before the tap: a failed start (target
                                // 2) sets `running` back to false, and a failed stop (target 1)
                                // sets it back to true. The button was not changed before the
                                // reply, so it needs no redraw.
                                running = targetType == 1;
                                ToastUtils.showDefaultText(StringUtils.getString(R.string.send_fail));
                            }
                        }
                    });

        } else if (v == mergeToggleView) {
            // Merge mode needs at least two loaded files; with fewer, or before any load, a toast
            // is shown and the mode stays as it is.
            if (records == null || records.size() < 2) {
                ToastUtils.showDefaultText(StringUtils.getString(R.string.no_merge_record_file));
                return;
            }
            mergeMode = !mergeMode;
            if (mergeMode) {
                // Every entry into merge mode starts with no selection, so `updateMergeButton`
                // begins in its disabled state.
                selectedFiles.clear();
                mergeButton.setVisibility(View.VISIBLE);
                if(mergeBar!=null){
                    mergeBar.setVisibility(View.VISIBLE);
                }
                updateMergeButton(activity);
            } else {
                hideMergeBars();
            }
            // Rebinding all rows shows or hides their checkboxes and sets up the play buttons for
            // the new mode.
            refreshList(records);

        } else if (v == mergeButton) {
            // Without a `MergeListener` the tap does nothing and merge mode stays on.
            if (mergeListener != null) {
                mergeMode = false;
                hideMergeBars();
                refreshList(records);
                // The selection list is passed as it is, not copied; the next entry into merge
                // mode clears it.
                mergeListener.onMergeSelected(selectedFiles);
            }
        }
    }

    /**
     * `mergeBar` may be null, while `mergeButton` is always set in `bind`.
     */
    private void hideMergeBars() {
        mergeButton.setVisibility(View.GONE);
        if(mergeBar!=null){
            mergeBar.setVisibility(View.GONE);
        }
    }

    private List<DialogRecordPlayView.PlayItem> buildPlayerList() {
        // Only players whose type, as `Player.getPlayerType` computes it, matches the type of this
        // panel's index are offered.
        int type = Player.getPlayerType(index);
        List<DialogRecordPlayView.PlayItem> list = new ArrayList<>();

        for (Player player : players) {
            // Skips a player unless `playerStatus` is 1, it is not Windows, it is on this
            // `deviceId`, and it is either the user's own or its `pelbeLix` is authorized.
            if (player.playerStatus != 1
                    || player.isWindows()
                    || !player.deviceId.equals(deviceId)
                    || (!player.isMyPlayer() && !player.pelbeLix.isAuthorized())
                    || type != Player.getPlayerType(player.playerIndex)) {
                continue;
            }

            DialogRecordPlayView.PlayItem item = new DialogRecordPlayView.PlayItem();
            item.name = getPlayerName(player);
            // The entry for this panel's own index starts selected; every other entry starts
            // unselected.
            item.isCurrentDevice = player.playerIndex == index;
            item.index = player.playerIndex;
            item.player = player;
            item.selected = item.isCurrentDevice;
            list.add(item);
        }
        return list;
    }

    private String getPlayerName(Player player) {
        if (deviceType == 2) {
            return RoomUtils.getPlayerTitle(player);
        }
        return PlayerGroups.getPlayerLabelShowingDeleted(player);
    }

    private OperateRecordController getOrCreateController() {
        // Lazy lookup for when `bind` found no controller. The panel registers itself on the
        // controller it creates here, and an empty `deviceId` skips the lookup.
        if (controller == null && !TextUtils.isEmpty(deviceId)) {
            controller = AppContainer
                    .getInstance()
                    .getCore()
                    .getRecordManager()
                    .getDeviceController(deviceId);
            if (controller != null) {
                controller.addListener(this);
            }
        }
        return controller;
    }
    public void release() {
        if (controller != null) controller.removeListener(this);
        // The play view lives inside `playContainer`, so it is removed here when the panel is
        // released.
        if (playDialog != null && playDialog.isAttachedToParent()) {
            playDialog.dismiss();
        }
    }


    /**
     * 录制列表适配器
     */
    public class RecordAdapter extends BaseQuickAdapter<RecordFile, BaseViewHolder> {
        public RecordAdapter() {
            // Each row uses the `item_tool_record` layout; `convert` fills it and sets up all of
            // its listeners.
            super(R.layout.item_tool_record);
        }

        @Override
        public void convert(BaseViewHolder helper, RecordFile item) {
            helper.setText(R.id.record_file_name, item.fileName);
            TextView nameView = helper.getView(R.id.record_file_name);
            // The name width is capped at 7 ems in landscape and 15 in portrait.
            if(DeviceUtil.isLandscape()){
                nameView.setMaxEms(7);
            }else {
                nameView.setMaxEms(15);
            }


            // 播放按钮
            View playButton = helper.getView(R.id.record_play);

            // A row counts as executing when `currentState.file` equals this row's `filePath` and
            // `opType` is 12, 13 or 14. Such a row shows the `executing` label in place of its
            // create time.
            boolean executing = currentState != null
                    && currentState.file != null
                    && currentState.file.equals(item.filePath)
                    && (currentState.opType == 12
                    || currentState.opType == 13
                    || currentState.opType == 14);
            if (executing) {
                helper.setText(R.id.record_file_create, R.string.executing);
                helper.setTextColor(R.id.record_file_create, Color.parseColor("#1FC91F"));
            } else {
                helper.setTextColor(R.id.record_file_create, Color.parseColor("#80B8C1E5"));
                helper.setText(R.id.record_file_create, item.createTime);
            }
            // The play click handlers read the file path back from this tag rather than from
            // `item`.
            playButton.setTag(item.filePath);

            View settingButton = helper.getView(R.id.record_setting);
            View deleteButton = helper.getView(R.id.record_delete);
            View renameButton = helper.getView(R.id.record_file_rename);
            ImageView selectButton = helper.getView(R.id.record_select);
            // Set on every bind; in merge mode it is replaced further down, so taps toggle
            // selection instead.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OperateRecordController controller = requireController();
                    if (controller == null) return;
                    String fileName = null;
                    try {
                        fileName = v.getTag().toString();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (fileName == null) {
                        ToastUtils.showDefaultText(mContext.getString(R.string.donot_exe_with_empty_space));return;
                    }else {
                        // State is refetched on each tap rather than trusting the cached value, so
                        // the decision below follows the controller's current info.
                        currentState = controller.getRecordInfo(index);
                        int type = currentState == null ? 0 : currentState.opType;
                        boolean active = type == 12
                                || type == 13
                                || type == 14;
                        // Another file is active (12, 13 or 14): operation 11 is sent for that
                        // file, and the play view opens for this row without waiting for the
                        // reply.
                        if(currentState!=null&&currentState.file!=null&&!currentState.file.equals(fileName)&&active){
                            // 停止正在执行的其他脚本，再选择云手机执行当前脚本
                            controller.runRecordWith(11, index, currentState.file, new OperateCallback() {
                                @Override
                                public void onResult(boolean b) {
                                    if (b) {
                                        ToastUtils.showDefaultText(StringUtils.getString(R.string.stop_exe));
                                    }
                                }
                            });
                            showPlayDialog(activity, StringUtils
                                    .getString(R.string.select_cloud_phone),item.filePath);
                        }else {
                            // The same file is active or no other file is named: types 12 and 14
                            // send operation 11, type 13 sends operation 12, and any other type
                            // opens the play view.
                            if (type == 12 || type == 14) {
                                controller.runRecordWith(11, index, currentState.file,new OperateCallback() {
                                    @Override
                                    public void onResult(boolean b) {
                                        if (b) {
                                            ToastUtils.showDefaultText(StringUtils.getString(R.string.has_stop_exe));
                                        }
                                    }
                                });

                            } else if (type == 13) {
                                controller.runRecordWith(12, index, currentState.file, new OperateCallback() {
                                    @Override
                                    public void onResult(boolean b) {
                                        if(b){
                                            ToastUtils.showDefaultText(StringUtils.getString(R.string.exe_has_start));
                                        }
                                    }
                                });
                            } else {
                                showPlayDialog(activity, StringUtils
                                        .getString(R.string.select_cloud_phone),item.filePath);
                            }
                        }

                    }
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting needs a file path; a null path only shows a toast.
                    if (item.filePath == null) {
                        ToastUtils.showDefaultText(StringUtils.getString(R.string.donot_exe_with_empty_space));return;
                    }else {
                        showDeleteDialog(activity, item.filePath);
                    }
                }
            });

            settingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OperateRecordController controller = requireController();
                    if (controller == null) return;
                    if (item.filePath == null) {
                        ToastUtils.showDefaultText(StringUtils.getString(R.string.donot_exe_with_empty_space));return;
                    }else {
                        // The settings screen opens only after `queryRecordInfo` returns info for
                        // this file; a null reply shows `error_fetch_info`.
                        controller.queryRecordInfo(index,
                                item.filePath, info -> {
                            if (info != null) {
                                startSettingFragment(activity, deviceId, index, item.filePath, info);
                            } else {
                                ToastUtils.showDefaultText(mContext.getString(R.string.error_fetch_info));
                            }
                        });
                    }
                }
            });
            // Renaming passes the current `fileName` as the dialog's starting text and `filePath`
            // as the file id.
            renameButton.setOnClickListener(v ->
                    showRenameDialog(activity, item.filePath, item.fileName)
            );
            // The checkbox image is set from `selectedFiles` on every bind, so the selection
            // survives scrolling and `notifyDataSetChanged`.
            if (mergeMode) {
                selectButton.setVisibility(View.VISIBLE);
                if (selectedFiles.contains(item.filePath)) {
                    selectButton.setImageResource(R.drawable.ic_checkbox_true);
                }else {
                    selectButton.setImageResource(R.drawable.ic_checkbox_false);
                }
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String fileName = v.getTag().toString();
                            if (fileName == null) {
                                ToastUtils.showDefaultText(StringUtils.getString(R.string.donot_exe_with_empty_space));return;
                            }
                            // Clicking again removes the path, so a path appears in
                            // `selectedFiles` at most once. The checkbox and the merge button
                            // update at once without a rebind.
                            if (selectedFiles.contains(fileName)) {
                                selectedFiles.remove(fileName);
                                selectButton.setImageResource(R.drawable.ic_checkbox_false);
                            } else {
                                selectedFiles.add(fileName);
                                selectButton.setImageResource(R.drawable.ic_checkbox_true);
                            }
                            updateMergeButton(activity);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            }else {
                selectButton.setVisibility(View.GONE);
            }
        }

    }

    private void updateMergeButton(Context context) {
        // The merge button is clickable only with two or more files selected, and uses its active
        // colours then. Below that it is disabled and uses one colour for both normal and pressed.
        if (selectedFiles.size() >= 2) {
            mergeButton.setClickable(true);
            mergeButton.getHelper().setBackgroundColorNormal(ContextCompat.getColor(context,R.color.color_0068FF));
            mergeButton.getHelper().setBackgroundColorPressed(ContextCompat.getColor(context,R.color.color_0049C8));
        } else {
            mergeButton.setClickable(false);
            mergeButton.getHelper().setBackgroundColorNormal(ContextCompat.getColor(context,R.color.color_585F69));
            mergeButton.getHelper().setBackgroundColorPressed(ContextCompat.getColor(context,R.color.color_585F69));
        }
    }

    /**
     * `onMergeSelected` receives the chosen file paths. `onConfirm` runs after a successful record
     * start or stop and when the play view confirms.
     */
    public interface MergeListener {
        void onMergeSelected(List<String> selectedFiles);
        void onConfirm();
    }

    /**
     * When set, it replaces the default settings fragment in `startSettingFragment` and receives
     * the same arguments.
     */
    public interface SettingListener{
        void onSettingConfirmed(String deviceId, int type, String fileId, RecordInfo info);
    }
}
