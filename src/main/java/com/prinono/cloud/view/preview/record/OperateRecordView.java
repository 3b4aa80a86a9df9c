/*
 * Floating, draggable status panel for one player index of a device. bindDevice registers it as a
 * RecordListener on that device's OperateRecordController, and onRecordChanged stores each
 * RecordOperate for the bound index. setOperateStatus then shows or hides the panel and starts or
 * stops a one-second Timer. Each timer tick, and each stopTimer call, posts updateStatusView to
 * the UI thread, which redraws the title, red dot and pause icon from operateState. The pause and
 * stop buttons derive the next opType from the current one and send it through the controller.
 * Panel positions sit in a static map keyed by record index and orientation, so every instance
 * shares them.
 */
package com.prinono.cloud.view.preview.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.playstream.R;
import com.prinono.cloud.core.control.record.RecordInfo;
import com.prinono.cloud.core.device.Player;
import com.ruffian.library.widget.RTextView;

import app.container.AppContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import record.OperateCallback;
import record.OperateRecordController;
import record.RecordListener;
import record.RecordOperate;

import com.lxj.xpopup.XPopup;
import app.confirm.ConfirmListener;
import app.confirm.ConfirmListener;
import app.feature.FloatTouchHelper;
import app.feature.PlayerGroups;
import app.pelbelix.PelbeLixSession;
import app.room.RoomUtils;

import app.util.DensityUtil;
import app.util.ScreenUtil;
import app.util.StringUtils;
import app.util.ToastUtils;

import app.log.Logger2;

public class OperateRecordView extends FrameLayout implements RecordListener {
    public View dragView;
    public TextView titleView;
    public RTextView pauseView;
    public RTextView stopView;
    public ImageView redView;
    public Player player;
    public Activity activity;
    public String deviceId;
    /**
     * Player index this panel tracks. It starts at 0, so a first bindDevice with index 0 does not
     * take the reset branch there.
     */
    public int recordIndex;
    public FloatTouchHelper dragHelper;
    /**
     * Current on-screen position. applyPosition fills it once from the stored default, and each
     * drag end overwrites it.
     */
    public float posX, posY;

    /**
     * Repeating timer that drives updateStatusView once a second. Its task runs on the Timer's own
     * thread, which is why refreshView goes through post. stopTimer cancels it and sets it to
     * null.
     */
    public Timer timer;
    /**
     * Static and keyed by record index, so panels for the same index share one position per
     * orientation. getPointF stores the PointF objects here and savePosition changes them in
     * place.
     */
    public static Map<Integer, PositionHolder> positions = new HashMap<Integer, PositionHolder>();
    public class PositionHolder {
        public PointF portraitPos;
        public PointF landscapePos;
    }
    /**
     * Last state received for recordIndex. bindDevice sets it to null on an index change. Until
     * onRecordChanged supplies a new one, updateStatusView and both button handlers do nothing.
     */
    public RecordOperate operateState = new RecordOperate();
    public OperateRecordController controller;
    /**
     * Set by the first applyPosition. After that, posX/posY are reused instead of being looked up
     * again.
     */
    public boolean positionApplied;

    /**
     * getPointName-free rule: getPlayerName compares this with 2 to choose how player names are
     * built for the stop dialog.
     */
    public int previewScene;
    /**
     * Called from updateStatusView when the shown state is 1.
     */
    public ConfirmListener confirmListener;
    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public OperateRecordView(Context context) {
        super(context);
        initView();
    }

    public OperateRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OperateRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setPreviewScene(int scene){
        previewScene = scene;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Places the panel at the given coordinates without storing them in posX/posY, so a later
     * show() returns to the stored position.
     */
    public void showAt(float posX, float posY){
        this.setVisibility(VISIBLE);
        setX(posX);
        setY(posY);
        Logger2.log("OperateRecordView", "show");
    }

    public void show(){
        this.setVisibility(VISIBLE);
        // Positioning is deferred with post so it runs in a later UI-thread message, after the
        // visibility change, when getParentOffset reads window locations.
        post(this::applyPosition);
        Logger2.log("OperateRecordView", "show");
    }

    public void hide() {
        this.setVisibility(INVISIBLE);
        Logger2.log("OperateRecordView", "hide");
    }

    /**
     * The first call takes the stored or default point for this index and orientation. Every later
     * call reuses posX/posY, which drag ends keep up to date.
     */
    public final void applyPosition() {
        if (!positionApplied) {
            positionApplied = true;
            PointF pos1 = getPointF();
            posX = pos1.x;
            posY = pos1.y;
        }

        setX(posX);
        setY(posY);
    }

    public final void initView() {
        // Inflates into this FrameLayout, so the layout's views become children of the panel.
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_drag_record_item, this, true);
        dragView = findViewById(R.id.dragView);
        pauseView = findViewById(R.id.pauseView);
        stopView = findViewById(R.id.stopView);
        titleView = findViewById(R.id.titleView);
        redView = findViewById(R.id.redView);
        // Drag handling is delegated to FloatTouchHelper. onDragTouch feeds it every touch on
        // dragView, and onFloatingDragEnd saves where the panel ended up.
        dragHelper = new FloatTouchHelper(getContext(), 0, 0);
        dragView.setOnTouchListener(this::onDragTouch);
        dragHelper.setListener(this::onFloatingDragEnd);
        pauseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until bindDevice has found a controller and onRecordChanged has
                // supplied a state.
                OperateRecordController controller = getController(OperateRecordView.this);
                if (controller == null || getOperateState(OperateRecordView.this) == null) {
                    return;
                }
                // state the pause button switches to from the current one
                int opType = 0;
                // 3 and 4 toggle each other, and 2 also leads to 3. 13 and 14 do the same, with 12
                // leading to 13. Example: from 2, one press gives 3 with the timer stopped, and a
                // second press gives 4 with the timer running again.
                if (getOperateState(OperateRecordView.this).opType == 3) {
                    opType = 4;
                } else if (getOperateState(OperateRecordView.this).opType == 2
                        || getOperateState(OperateRecordView.this).opType == 4) {
                    opType = 3;
                } else if (getOperateState(OperateRecordView.this).opType == 13) {
                    opType = 14;
                } else if (getOperateState(OperateRecordView.this).opType == 12
                        || getOperateState(OperateRecordView.this).opType == 14) {
                    opType = 13;
                }
                if (opType == 0) {
                    return;
                }
                // The new code is stored and applied locally before the request is sent. The
                // callback ignores the result, so the panel keeps the new state whatever the
                // controller reports.
                getOperateState(OperateRecordView.this).opType = opType;
                applyOperateStatus(OperateRecordView.this, opType);
                controller.runRecordWith(opType, getRecordIndex(OperateRecordView.this), getOperateState(OperateRecordView.this).file, new OperateCallback() {
                    @Override
                    public void onResult(boolean success) {
                    }
                });
            }
        });
        stopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OperateRecordController controller = getController(OperateRecordView.this);
                if (controller == null || getOperateState(OperateRecordView.this) == null) {
                    return;
                }
                // stop request matching the current state
                int opType = 0;
                // 2, 3 or 4 map to 1, and 12, 13 or 14 map to 11. In any other state the
                // stop button does nothing.
                if (getOperateState(OperateRecordView.this).opType == 2
                        || getOperateState(OperateRecordView.this).opType == 3
                        || getOperateState(OperateRecordView.this).opType == 4) {
                    opType = 1;
                } else if (getOperateState(OperateRecordView.this).opType == 12
                        || getOperateState(OperateRecordView.this).opType == 13
                        || getOperateState(OperateRecordView.this).opType == 14) {
                    opType = 11;
                }
                if (opType == 0) {
                    return;
                }
                // Code 11 goes through stopRecordDevices, which may ask which players sharing the
                // file to stop. This branch does not change operateState locally.
                if (opType == 11) {
                    stopRecordDevices(
                            activity, deviceId, recordIndex,
                            StringUtils.getString(R.string.select_stop_phone),
                            getOperateState(OperateRecordView.this).file
                    );
                } else {
                    // For code 1 the local state changes first. setOperateStatus then hides the
                    // panel, and the update posted by stopTimer shows the finish toast and calls
                    // confirmListener.
                    getOperateState(OperateRecordView.this).opType = opType;
                    applyOperateStatus(OperateRecordView.this, opType);
                    controller.runRecordWith(opType, getRecordIndex(OperateRecordView.this), getOperateState(OperateRecordView.this).file, new OperateCallback() {
                        @Override
                        public void onResult(boolean success) {
                            ToastUtils.showDefaultText(
                                    StringUtils.getString(success ? R.string.stop_success : R.string.stop_fail)
                            );
                        }
                    });
                }
            }
        });
        // The panel starts with the resume drawables until a state switches them.
        setPauseView(false);
    }

    public static int getRecordIndex(OperateRecordView view) {
        return view.recordIndex;
    }
    public static ImageView getRedView(OperateRecordView view) {
        return view.redView;
    }
    public static ConfirmListener getConfirmListener(OperateRecordView view) {
        return view.confirmListener;
    }
    public static Activity getActivity(OperateRecordView view) {
        return view.activity;
    }
    public static String getDeviceId(OperateRecordView view) {
        return view.deviceId;
    }

    /**
     * true selects the record_pause drawables and false the record_resume ones. updateStatusView
     * passes true for 2, 4, 12 and 14, and false for 3 and 13.
     */
    private void setPauseView(boolean inPause) {
        Drawable pressDrawable;
        Drawable normalDrawable;
        if (inPause) {
            pressDrawable = getResources().getDrawable(R.mipmap.record_pause_press);
            normalDrawable = getResources().getDrawable(R.mipmap.record_pause);
        } else {
            pressDrawable = getResources().getDrawable(R.mipmap.record_resume_press);
            normalDrawable = getResources().getDrawable(R.mipmap.record_resume);
        }
        pauseView.getHelper().setBackgroundDrawablePressed(pressDrawable);
        pauseView.getHelper().setBackgroundDrawableNormal(normalDrawable);
    }

    /**
     * Looks up the stored point for recordIndex in the current orientation, counting a square
     * screen as portrait. A missing holder or point is created and stored, with a default 12 dp
     * right of the video layout's left edge and 2 dp above its top (10 dp minus 12 dp). Example:
     * an offset of (0, 200) px at 2 px per dp gives (24, 196). The stored object itself is
     * returned, so later savePosition calls change it.
     */
    private PointF getPointF() {
        boolean landscape = ScreenUtil.getScreenWidth(getContext()) > ScreenUtil.getScreenHeight(getContext());
        PositionHolder positionHolder = null;
        PointF pos = null;
        if (positions.containsKey(recordIndex)) {
            positionHolder = positions.get(recordIndex);
            if (landscape) {
                pos = positionHolder.landscapePos;
            } else {
                pos = positionHolder.portraitPos;
            }
        } else {
            positionHolder = new PositionHolder();
            positions.put(recordIndex, positionHolder);
        }
        if (pos == null) {
            pos = new PointF();
            float[] offset = getParentOffset();
            pos.x = offset[0] + DensityUtil.dp2px(getContext(), 12);
            pos.y = offset[1] + DensityUtil.dp2px(getContext(), 10) - DensityUtil.dp2px(getContext(), 12);
            if (landscape) {
                positionHolder.landscapePos = pos;
            } else {
                positionHolder.portraitPos = pos;
            }
        }
        return pos;
    }

    /**
     * Consumes every touch on the handle, so FloatTouchHelper gets the whole gesture and moves
     * this entire panel, not just dragView.
     */
    private boolean onDragTouch(View v, MotionEvent event) {
        dragHelper.onTouchEvent(this, event);
        return true;
    }

    /**
     * type is only logged. The panel's final x/y after the helper has moved it become the new
     * saved position.
     */
    private void onFloatingDragEnd(View v, int type) {
        Logger2.log("ToolFloatingView", "onDragEnd: side: %s ", type);
        posX = getX();
        posY = getY();
        savePosition(posX, posY);
    }

    /**
     * Codes 0, 1, 11 and 15 hide the panel. Codes 2, 4, 12 and 14 show it with the one-second
     * timer running. Codes 3 and 13 show it with the timer stopped, which freezes the clock.
     * Unknown codes change nothing. Every other path posts a redraw, either directly through
     * stopTimer or through the timer's first tick after 100 ms.
     */
    private void setOperateStatus(int opType) {
        switch (opType) {
            case 0:
            case 1:
            case 11:
            case 15:
                stopTimer();
                hide();
                break;
            case 2:
            case 4: {
                startTimer();
                show();
            } break;
            case 3: {
                stopTimer();
                show();
            } break;
            case 12:
            case 14: {
                startTimer();
                show();
            } break;
            case 13: {
                stopTimer();
                show();
            } break;
            default:
                break;
        }
    }

    /**
     * Sends stop code 11 at once for this index when the controller reports one index or none
     * using filePath. Otherwise it lists this device's players at those indexes in a dialog, with
     * the current one preselected, and leaves the stop request to the dialog. Shows a send-failure
     * toast if no controller is bound.
     */
    public void stopRecordDevices(Activity activity, String deviceId, int recordIndex, String title, String filePath) {
        OperateRecordController controller = this.controller;
        if (controller == null) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.send_fail));
            return;
        }

        List<Integer> intersectindex = controller.findIndexesByFile(filePath);
        if (intersectindex == null || intersectindex.size() <= 1) {
            controller.runRecordWith(11, recordIndex, filePath, new OperateCallback() {
                @Override
                public void onResult(boolean success) {
                    ToastUtils.showDefaultText(StringUtils.getString(success ? R.string.stop_success : R.string.stop_fail));
                }
            });
            return;
        }

        List<DialogRecordStopView.StopItem> list = new ArrayList<>();
        // The device map is keyed by Long, so deviceId must parse as a long, or Long.valueOf
        // throws NumberFormatException. If the device is absent, the dialog still opens, with an
        // empty list.
        Map<Long, PelbeLixSession> allDevices = AppContainer.getInstance().getCore().getDeviceManager().getDeviceMap();
        PelbeLixSession session = allDevices.containsKey(Long.valueOf(deviceId)) ?
                allDevices.get(Long.valueOf(deviceId))
                : null;
        if (session != null) {
            for (Integer index : intersectindex) {
                // Indexes that have no player in the session are left out of the list.
                Player player = session.getPlayerMap().get(index);
                if (player == null) {
                    continue;
                }
                DialogRecordStopView.StopItem Me = new DialogRecordStopView.StopItem();
                Me.name = getPlayerName(player);
                boolean isCurrent = player.playerIndex == recordIndex;
                Me.isCurrentDevice = isCurrent;
                Me.index = player.playerIndex;
                Me.selected = isCurrent;
                list.add(Me);
            }
        }

        DialogRecordStopView dialogRecordStopView = (DialogRecordStopView) new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .maxWidth((int) DensityUtil.dp2px(activity, 280))
                .maxHeight((int) DensityUtil.dp2px(activity, 300))
                .borderRadius(DensityUtil.dp2px(activity, 8))
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .isViewMode(true)
                .asCustom(new DialogRecordStopView(
                        activity,
                        title, deviceId, filePath, list
                ));
        // Once the dialog confirms, the current opType is applied again, so visibility and timer
        // match whatever state onRecordChanged has stored by then.
        dialogRecordStopView.setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                applyOperateStatus(
                        OperateRecordView.this,
                        getOperateState(OperateRecordView.this).opType
                );
            }
        });
        dialogRecordStopView.show();
    }

    public static RecordOperate getOperateState(OperateRecordView view) {
        return view.operateState;
    }

    /**
     * Scene 2 uses RoomUtils titles. Every other scene uses the PlayerGroups label.
     */
    public final String getPlayerName(Player player) {
        String name;
        if (previewScene == 2) {
            name = RoomUtils.getPlayerTitle(player);
        } else {
            name = PlayerGroups.getPlayerLabelShowingDeleted(player);
        }
        return name;
    }
    public static TextView getTitleView(OperateRecordView view) {
        return view.titleView;
    }

    /**
     * Cancels any running timer first, so only one task ticks. The first tick comes after 100 ms
     * and then one every 1000 ms, each posting updateStatusView through refreshView.
     */
    public final void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshView(OperateRecordView.this);
            }
        }, 100, 1000);
    }

    /**
     * Also posts one redraw, so the panel shows the state it stopped in, such as the finish text
     * for code 1.
     */
    public final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        updateStatusView();
    }

    /**
     * Cancels the timer and unregisters the listener. Without this, the timer keeps posting
     * redraws and the controller keeps this view as a listener.
     */
    public void release() {
        stopTimer();
        OperateRecordController controller = this.controller;
        if (controller != null) {
            controller.removeListener(this);
        }
    }

    public static OperateRecordController getController(OperateRecordView view) {
        return view.controller;
    }

    public static void applyOperateStatus(OperateRecordView view, int opType) {
        view.setOperateStatus(opType);
    }

    public static void applyPauseView(OperateRecordView view, boolean inPause) {
        view.setPauseView(inPause);
    }

    /**
     * Switching to another index drops the old state, hides the panel and stops the timer before
     * the new fields are set. It then moves the listener from the previous controller to the one
     * for deviceId and asks it for this index's record info. Other players of the same deviceId in
     * the session that are not this index, not Windows and have playerStatus 1 are passed to
     * requestMissingRecords. A null player or session returns before the final updateStatusView.
     */
    public void bindDevice(Activity activity, Player player, String deviceId, int recordIndex) {
        StringBuilder log = new StringBuilder().append("update deviceId=").append(deviceId)
                .append(" index=").append(recordIndex);
        if (this.recordIndex != recordIndex) {
            operateState = null;
            hide();
            stopTimer();
        }
        this.player       = player;
        this.activity     = activity;
        this.deviceId     = deviceId;
        this.recordIndex  = recordIndex;
        if (this.controller != null) {
            this.controller.removeListener(this);
        }
        // Can be null when the device has no controller. The panel then stays unregistered and its
        // buttons do nothing.
        OperateRecordController controller = AppContainer.getInstance().getCore().getRecordManager().getDeviceController(deviceId);
        this.controller = controller;
        if (controller != null) {
            controller.addListener(this);
            controller.requestRecordInfo(recordIndex);

            if (player == null) {
                return;
            }
            PelbeLixSession session = player.pelbeLix;
            if (session == null || session.getPlayerMap() == null) {
                return;
            }
            List<Player> deviceList = new ArrayList<>(this.player.pelbeLix.getPlayerMap().values());
            ArrayList<Integer> indexList = new ArrayList<>();
            for (Player p2 : deviceList) {
                if (p2.deviceId.equals(deviceId)
                        && (p2.playerIndex != recordIndex)
                        && !p2.isWindows()) {
                    if (p2.playerStatus == 1) {
                        indexList.add(p2.playerIndex);
                    }
                }
            }
            controller.requestMissingRecords(indexList);
        }
        updateStatusView();
    }

    @Override
    public void onRecordChanged(int index, RecordOperate operate) {
        if (index != recordIndex || operate == null) {
            return;
        }
        if (operateState != operate) {
            new StringBuilder()
                    .append("onOperateStatusChange")
                    .append(" index=").append(index)
                    .append(" operate=").append(operate.opType);
        }
        operateState = operate;
        setOperateStatus(operate.opType);
    }

    public static void refreshView(OperateRecordView view) {
        view.updateStatusView();
    }

    /**
     * Runs on the UI thread through post, because timer ticks arrive on the Timer thread. Each run
     * in state 2 or 4 reads timeSeconds and then increments it, so the clock advances one second
     * per run, whoever posted it. The red dot is hidden on even counts and shown on odd ones, so
     * it blinks. Example: timeSeconds 5 shows the dot and 5 seconds, then becomes 6.
     */
    public final void updateStatusView() {
        post(new Runnable() {
            @Override
            public void run() {
                if (getOperateState(OperateRecordView.this) == null) {
                    return;
                }
                switch (getOperateState(OperateRecordView.this).opType) {
                    case 1: {
                        getTitleView(OperateRecordView.this).setText(R.string.stop_record_with_elli);
                        ToastUtils.showDefaultText(getContext().getString(R.string.record_finish));
                        ConfirmListener confirmListener = getConfirmListener(OperateRecordView.this);
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                    }
                    break;
                    case 2:
                    case 4: {
                        applyPauseView(OperateRecordView.this, true);
                        if (getOperateState(OperateRecordView.this).timeSeconds % 2 == 0) {
                            getRedView(OperateRecordView.this).setVisibility(View.INVISIBLE);
                        } else {
                            getRedView(OperateRecordView.this).setVisibility(View.VISIBLE);
                        }
                        RecordInfo.HmsTime time = RecordInfo.HmsTime.fromSeconds(getOperateState(OperateRecordView.this).timeSeconds++);
                        String text = StringUtils.format(
                                R.string.recording_with_args,
                                new Object[]{time.hours, time.minutes, time.seconds});
                        getTitleView(OperateRecordView.this).setText(text);
                    }
                    break;
                    case 3: {
                        applyPauseView(OperateRecordView.this, false);
                        getRedView(OperateRecordView.this).setVisibility(View.VISIBLE);
                        // The clock is held while paused, so redraws do not change it.
                        RecordInfo.HmsTime time = RecordInfo.HmsTime.fromSeconds(getOperateState(OperateRecordView.this).timeSeconds);
                        String text = StringUtils.format(
                                R.string.recording_with_args,
                                new Object[]{time.hours, time.minutes, time.seconds});
                        getTitleView(OperateRecordView.this).setText(text);
                    }
                    break;
                    case 12:
                    case 14: {
                        applyPauseView(OperateRecordView.this, true);
                        getRedView(OperateRecordView.this).setVisibility(View.VISIBLE);
                        // loopTimes is shown plus one, so a count of 0 displays as 1.
                        String fmtRecordLoopTimes = getContext().getString(R.string.executing_times, getOperateState(OperateRecordView.this).loopTimes + 1);
                        getTitleView(OperateRecordView.this).setText(fmtRecordLoopTimes);
                    }
                    break;
                    case 13: {
                        applyPauseView(OperateRecordView.this, false);
                        getRedView(OperateRecordView.this).setVisibility(View.VISIBLE);
                        String fmtRecordLoopTimes = getContext().getString(R.string.executing_times, getOperateState(OperateRecordView.this).loopTimes + 1);
                        getTitleView(OperateRecordView.this).setText(fmtRecordLoopTimes);
                    }
                    break;
                    // Unlike code 1, these codes do not call confirmListener. Code 0 and unlisted
                    // codes leave the view unchanged.
                    case 11:
                    case 15:
                        getTitleView(OperateRecordView.this).setText(R.string.stop_exe_with_elli);
                        ToastUtils.showDefaultText(getContext().getString(R.string.has_stop_exe));
                        break;
                }
            }
        });
    }

    /**
     * Writes into the PointF that getPointF stored for recordIndex and the current orientation.
     * Nothing is saved if the index has no holder, and the holder is expected to already hold a
     * point for this orientation.
     */
    public final void savePosition(float posX, float posY) {
        if (positions.containsKey(recordIndex)) {
            PositionHolder positionHolder = positions.get(recordIndex);
            boolean landscape = ScreenUtil.getScreenWidth(getContext()) > ScreenUtil.getScreenHeight(getContext());
            PointF pos = null;
            if (landscape) {
                pos = positionHolder.landscapePos;
            } else {
                pos = positionHolder.portraitPos;
            }
            pos.x = posX;
            pos.y = posY;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
    /**
     * Returns the offset of the video_layout view from the parent in window coordinates. It
     * returns (0, 0) when the parent is not a View, has no such view, or is that view itself.
     * Example: the video at window y 300 and the parent at 100 gives offset y 200.
     */
    public final float[] getParentOffset() {
        float[] offset = new float[2];
        offset[0] = 0;
        offset[1] = 0;
        if (!(getParent() instanceof  View)) {
            return offset;
        }
        View parnet = (View)getParent();
        View videoView = parnet.findViewById(R.id.video_layout);
        if (videoView == null || videoView == parnet) {
            return offset;
        }
        int[] video_pos = new int[2];
        int[] parant_pos = new int[2];
        videoView.getLocationInWindow(video_pos);
        parnet.getLocationInWindow(parant_pos);
        offset[0] = video_pos[0] - parant_pos[0];
        offset[1] = video_pos[1] - parant_pos[1];
        return offset;
    }
}
