/*
 * A full-screen overlay for editing one device's RecordInfo playback settings: a menu page leads
 * to four sub-pages for run count or duration, loop interval, speed and launch options.
 * showSettings copies the caller's RecordInfo into a draft. Entering a sub-page loads its fields
 * from the draft into local state and widgets. handleBack writes that state back into the draft,
 * then commitChanges sends a snapshot to the device controller when it differs from the original.
 * The caller's object only receives the values after the device reports success, and an optional
 * listener hears every show and hide.
 */
package com.prinono.cloud.view.preview.record;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.gzuliyujiang.wheelpicker.contract.OnTimeSelectedListener;
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;
import com.ld.playstream.R;
import com.prinono.cloud.core.control.record.RecordInfo;

import device.DeviceUtil;

import app.container.AppContainer;

import record.OperateCallback;
import record.OperateRecordController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util.DensityUtil;
import app.util.StringUtils;
import app.util.ToastUtils;

/**
 * Starts GONE and becomes visible only through showSettings; it handles clicks for the menu rows
 * and for every checkbox row of the sub-pages.
 */
public class RecordSettingPanelView extends FrameLayout implements View.OnClickListener {

    /**
     * Called with true from showSettings and with false from hide, which only fires it when the
     * panel was actually visible.
     */
    public interface OnPanelVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Page identifiers for setMode; any value other than 1 to 4 falls back to the menu page.
     */
    public static final int MODE_MENU = 0;
    public static final int MODE_RUNNING_COUNT = 1;
    public static final int MODE_LOOP_INTERVAL = 2;
    public static final int MODE_SPEED = 3;
    public static final int MODE_LAUNCH = 4;

    /**
     * Decides which page's fields saveSettings writes into the draft; it is updated by setMode
     * before the new page loads.
     */
    private int currentMode = MODE_MENU;

    /**
     * Sub-pages write into this copy. originalInfo is only overwritten once the device accepts a
     * differing draft that commitChanges sent.
     */
    private final RecordInfo draftInfo = new RecordInfo();

    /**
     * The same object the caller passed to showSettings, kept by reference so a successful commit
     * updates the caller's copy and becomes the new baseline for isChange.
     */
    private RecordInfo originalInfo;
    /**
     * These three values are only stored by showSettings and passed to the device controller in
     * commitChanges.
     */
    private String deviceId;
    private int deviceIndex;
    private String sessionKey;

    private OnPanelVisibilityListener visibilityListener;

    private View rootView;
    private TextView titleView;
    private View backView;
    private ViewGroup contentView;

    private View menuView;
    private View runningView;
    private View intervalView;
    private View speedView;
    private View launchView;

    private ImageView countSelect;
    private ImageView foreverSelect;
    private ImageView timeSelect;

    private EditText countEdit;
    private TextView timeEdit;

    private View timeWheelContainer;
    private TimeWheelLayout timeWheelLayout;

    /**
     * Per the switch in refreshRunningState, 0 loops by count, 1 loops for a duration and 2 loops
     * forever; these locals hold the running page's edits until saveSettings copies them to the
     * draft.
     */
    private int loopType;
    private int loopTimes;
    /**
     * Kept in milliseconds: the wheel's seconds are multiplied by 1000, and loadRunningSettings
     * divides by 1000 before converting back to hours, minutes and seconds.
     */
    private int loopDuration;

    private ImageView loopIntervalSelect;

    private EditText loopIntervalEdit;

    private boolean loopIntervalEnabled;
    /**
     * Milliseconds, while the edit field shows whole seconds; for example, typing 7 is saved as
     * 7000.
     */
    private int loopIntervalMs;

    private RecyclerView speedRecycler;

    /**
     * The selected multiplier; cells are highlighted by comparing against it with a 0.001
     * tolerance rather than exact equality.
     */
    private double accelerateTimes;

    /**
     * Maps each displayed label to its multiplier; insertion order makes the grid list the speeds
     * from 0.1 to 5 in the order they are put.
     */
    private final Map<String, Float> speedMap = new LinkedHashMap<>();

    private SpeedAdapter speedAdapter;

    private ImageView launchBootSelect;

    private ImageView rebootSelect;

    private EditText rebootEdit;

    private boolean playOnBoot;

    private boolean rebootEnabled;

    /**
     * Milliseconds, while the edit field shows whole minutes; for example, 90 minutes is saved as
     * 5,400,000.
     */
    private int rebootTimingMs;

    public RecordSettingPanelView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RecordSettingPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecordSettingPanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The panel layout is attached directly to this view, and the title, back and content views
     * are looked up from it.
     */
    private void initView(Context context) {
        setVisibility(GONE);
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.view_record_setting_panel, this, true);

        titleView = rootView.findViewById(R.id.record_setting_title);
        backView = rootView.findViewById(R.id.record_setting_back);
        contentView = rootView.findViewById(R.id.record_setting_content);

        // The on-screen back button follows the same path as the system back key, so leaving a
        // sub-page saves it.
        backView.setOnClickListener(v -> onBackClicked(v));
        initMenu(context);
    }

    /**
     * Each sub-page is inflated once without attaching and later swapped into contentView by
     * setMode, so its widgets are reused and must be refreshed from the draft on every visit.
     */
    private void initMenu(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        menuView = inflater.inflate(R.layout.view_record_setting_menu, contentView, false);
        runningView = inflater.inflate(R.layout.view_record_setting_running, contentView, false);
        intervalView = inflater.inflate(R.layout.view_record_setting_interval, contentView, false);

        speedView = inflater.inflate(R.layout.view_record_setting_speed, contentView, false);
        launchView = inflater.inflate(R.layout.view_record_setting_launch, contentView, false);

        menuView.findViewById(R.id.menu_running_count).setOnClickListener(this);
        menuView.findViewById(R.id.menu_loop_interval).setOnClickListener(this);
        menuView.findViewById(R.id.menu_speed_type).setOnClickListener(this);
        menuView.findViewById(R.id.menu_launch_type).setOnClickListener(this);

        initRunningView();
        initIntervalView();
        initSpeedView();
        initLaunchView();
    }

    private void initRunningView() {
        countSelect = runningView.findViewById(R.id.record_running_count_select);
        foreverSelect = runningView.findViewById(R.id.record_running_forever_select);
        timeSelect = runningView.findViewById(R.id.record_running_time_select);

        countEdit = runningView.findViewById(R.id.record_running_count_edit);
        timeEdit = runningView.findViewById(R.id.record_running_time_edit);

        timeWheelContainer = runningView.findViewById(R.id.timeWheelContainer);
        timeWheelLayout = runningView.findViewById(R.id.timeWheelLayout);

        runningView.findViewById(R.id.record_running_count_layout).setOnClickListener(this);
        runningView.findViewById(R.id.record_running_forever_layout).setOnClickListener(this);
        runningView.findViewById(R.id.record_running_time_layout).setOnClickListener(this);

        // The time field only opens the wheel when duration mode is selected; see toggleTimeWheel.
        timeEdit.setOnClickListener(this::toggleTimeWheel);

        // A tap anywhere else on the running page closes an open wheel.
        runningView.setOnClickListener(this::hideTimeWheel);

        timeWheelLayout.setOnTimeSelectedListener(new OnTimeSelectedListener() {

            @Override
            public void onTimeSelected(int hour, int minute, int second) {
                RecordInfo.HmsTime info = new RecordInfo.HmsTime();
                info.hours = hour;
                info.minutes = minute;
                info.seconds = second;
                loopDuration = info.toSeconds();
                loopDuration *= 1000;
                timeEdit.setText(String.format("%d:%d:%d", hour, minute, second));
            }
        });
    }

    private void initIntervalView() {
        loopIntervalSelect = intervalView.findViewById(R.id.record_loop_interval_select);
        loopIntervalEdit = intervalView.findViewById(R.id.record_loop_interval_edit);
        intervalView.findViewById(R.id.record_loop_interval_layout).setOnClickListener(this);
    }

    private void initLaunchView() {
        launchBootSelect = launchView.findViewById(R.id.record_launch_type_select);
        rebootSelect = launchView.findViewById(R.id.record_launch_type_select2);
        rebootEdit = launchView.findViewById(R.id.record_launch_reboot_edit);

        launchView.findViewById(R.id.record_launch_boot_layout).setOnClickListener(this);
        launchView.findViewById(R.id.record_launch_reboot_layout).setOnClickListener(this);
    }

    private void initSpeedView() {
        speedRecycler = speedView.findViewById(R.id.record_speed_recycler);

        // Clearing first keeps the labels from being added twice if the speed page is initialised
        // again.
        speedMap.clear();
        int record_speed = R.string.record_speed;
        speedMap.put(StringUtils.getFormattedString(record_speed, "0.1"), 0.1f);
        speedMap.put(StringUtils.getFormattedString(record_speed, "0.3"), 0.3f);
        speedMap.put(StringUtils.getFormattedString(record_speed, "0.5"), 0.5f);
        speedMap.put(StringUtils.getFormattedString(record_speed, "0.8"), 0.8f);
        speedMap.put(StringUtils.getFormattedString(record_speed, "1"), 1.0f);
        speedMap.put(StringUtils.getFormattedString(record_speed, "2"), 2.0f);
        speedMap.put(StringUtils.getFormattedString(record_speed, "3"), 3.0f);
        speedMap.put(StringUtils.getFormattedString(record_speed, "4"), 4.0f);
        speedMap.put(StringUtils.getFormattedString(record_speed, "5"), 5.0f);

        // Four columns on wide screens, three otherwise.
        int spanCount = DeviceUtil.isWideScreen() ? 4 : 3;
        speedRecycler.setLayoutManager(new GridLayoutManager(getContext(), spanCount));

        // Half of 8dp, used both as list padding and as the per-item offset
        final int padding = (int) DensityUtil.dpToPx(8.0F) / 2;
        // The list padding plus each item's own offset gives twice the padding both at the edges
        // and between neighbours. For example, if dpToPx returns 21, padding is 10 and every gap
        // is 20 px. Turning clipping off lets items scroll through the padded area.
        speedRecycler.setPadding(padding, padding, padding, padding);
        speedRecycler.setClipToPadding(false);
        speedRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(padding, padding, padding, padding);
            }
        });

        speedAdapter = new SpeedAdapter();
        speedRecycler.setAdapter(speedAdapter);
        // The adapter's data is the label list in map order; convert and onSpeedClick look the
        // multiplier up by label.
        speedAdapter.setNewData(new ArrayList<>(speedMap.keySet()));
    }

    /**
     * Edits go to draftInfo, never straight to info, so a rejected or unsent change leaves the
     * caller's object untouched. Every call reopens the menu page, and bringToFront raises the
     * panel above its siblings.
     */
    public void showSettings(String deviceId, int deviceIndex, String sessionKey, RecordInfo info) {
        this.deviceId = deviceId;
        this.deviceIndex = deviceIndex;
        this.sessionKey = sessionKey;
        this.originalInfo = info;

        RecordInfo.copy(originalInfo, draftInfo);

        setVisibility(VISIBLE);
        bringToFront();
        notifyVisibility(true);
        setMode(MODE_MENU);
    }

    /**
     * The early return keeps the listener from hearing false twice. Calling this directly from a
     * sub-page closes the panel without running saveSettings.
     */
    public void hide() {
        if (getVisibility() != VISIBLE) {
            return;
        }

        setVisibility(GONE);
        notifyVisibility(false);
    }

    public boolean isPanelShown() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Returns false when hidden so the caller can handle back itself. From a sub-page it saves and
     * commits that page, then returns to the menu and keeps the panel open. From the menu it only
     * hides.
     */
    public boolean handleBack() {
        if (!isPanelShown()) {
            return false;
        }

        if (currentMode == MODE_MENU) {
            hide();
            return true;
        }

        saveSettings();
        setMode(MODE_MENU);
        return true;
    }

    public void setOnPanelVisibilityListener(OnPanelVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    private void onBackClicked(View v) {
        handleBack();
    }

    /**
     * All children are removed before the new page is added, and each page loads its values from
     * the draft before it is shown, so reopening a page reflects the last saved draft.
     */
    private void setMode(int mode) {
        currentMode = mode;
        contentView.removeAllViews();

        switch (mode) {
            case MODE_RUNNING_COUNT:
                titleView.setText(R.string.execute_count);
                loadRunningSettings();
                contentView.addView(runningView);
                break;

            case MODE_LOOP_INTERVAL:
                titleView.setText(R.string.loop_gap);
                loadLoopInterval();
                contentView.addView(intervalView);
                break;

            case MODE_SPEED:
                titleView.setText(R.string.execute_speedup);
                loadSpeedSettings();
                contentView.addView(speedView);
                break;

            case MODE_LAUNCH:
                titleView.setText(R.string.startup_option);
                loadLaunchSettings();
                contentView.addView(launchView);
                break;

            case MODE_MENU:
            default:
                titleView.setText(R.string.set_execute_agrs);
                contentView.addView(menuView);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == R.id.menu_running_count) {
            setMode(MODE_RUNNING_COUNT);
        } else if (id == R.id.menu_loop_interval) {
            setMode(MODE_LOOP_INTERVAL);
        } else if (id == R.id.menu_speed_type) {
            setMode(MODE_SPEED);
        } else if (id == R.id.menu_launch_type) {
            setMode(MODE_LAUNCH);
        } else if (id == R.id.record_running_count_layout) {
            loopType = 0;
            timeWheelContainer.setVisibility(GONE);
            refreshRunningState();
        } else if (id == R.id.record_running_forever_layout) {
            loopType = 2;
            timeWheelContainer.setVisibility(GONE);
            refreshRunningState();
        } else if (id == R.id.record_running_time_layout) {
            loopType = 1;
            refreshRunningState();
        } else if (id == R.id.record_loop_interval_layout) {
            loopIntervalEnabled = !loopIntervalEnabled;
            refreshLoopInterval();
        } else if (id == R.id.record_launch_boot_layout) {
            playOnBoot = !playOnBoot;
            launchBootSelect.setImageResource(playOnBoot ? R.drawable.ic_checkbox_true : R.drawable.ic_checkbox_false);
        } else if (id == R.id.record_launch_reboot_layout) {
            rebootEnabled = !rebootEnabled;
            refreshRebootState();
        }
    }

    /**
     * The wheel toggles only in loop type 1, so tapping the time field in the other modes does
     * nothing.
     */
    private void toggleTimeWheel(View view) {
        // The wheel is only available in timed-loop mode
        if (loopType != 1) return;
        if (timeWheelContainer.getVisibility() == VISIBLE) {
            timeWheelContainer.setVisibility(GONE);
        } else {
            timeWheelContainer.setVisibility(VISIBLE);
        }
    }

    private void hideTimeWheel(View view) {
        if (timeWheelContainer.getVisibility() == VISIBLE) {
            timeWheelContainer.setVisibility(GONE);
        }
    }

    /**
     * Copies the draft's running values into the locals and widgets; a zero count or duration is
     * shown as "0". A stored duration of 3,723,000 ms is passed to fromSeconds as 3723.
     */
    private void loadRunningSettings() {
        loopType = draftInfo.loopType;
        loopTimes = draftInfo.loopTimes;
        loopDuration = draftInfo.loopDuration;

        if (loopTimes != 0) {
            countEdit.setText(String.valueOf(loopTimes));
            // Puts the caret after the loaded number.
            countEdit.setSelection(countEdit.getText().length());
        } else {
            countEdit.setText("0");
        }

        if (loopDuration != 0) {
            RecordInfo.HmsTime info = RecordInfo.HmsTime.fromSeconds(loopDuration / 1000);
            timeEdit.setText(String.format("%d:%d:%d", info.hours, info.minutes, info.seconds));
        } else {
            timeEdit.setText("0");
        }

        // The wheel always starts closed when the page is entered.
        timeWheelContainer.setVisibility(GONE);
        refreshRunningState();
    }

    /**
     * Every option is first reset to unchecked, disabled and idle, and then only the one matching
     * loopType is enabled; an unknown loopType leaves all three off.
     */
    private void refreshRunningState() {
        countSelect.setImageResource(R.drawable.ic_checkbox_false);
        foreverSelect.setImageResource(R.drawable.ic_checkbox_false);
        timeSelect.setImageResource(R.drawable.ic_checkbox_false);

        countEdit.setEnabled(false);
        countEdit.setTextColor(Color.parseColor("#717A85"));
        timeEdit.setEnabled(false);
        timeEdit.setTextColor(Color.parseColor("#717A85"));
        countEdit.setBackgroundResource(R.drawable.bg_record_setting_edit_idle);
        timeEdit.setBackgroundResource(R.drawable.bg_record_setting_edit_idle);

        switch (loopType) {
            case 0: // loop by count
                countSelect.setImageResource(R.drawable.ic_checkbox_true);
                countEdit.setEnabled(true);
                countEdit.setTextColor(Color.parseColor("#E9EAEB"));
                countEdit.setBackgroundResource(R.drawable.bg_record_setting_edit);
                countEdit.setFocusable(true);
                countEdit.setFocusableInTouchMode(true);
                // Only count mode focuses its field, which is a free-text number, while the time
                // field is filled through the wheel.
                countEdit.requestFocus();
                break;

            case 1: // loop for a duration
                timeSelect.setImageResource(R.drawable.ic_checkbox_true);
                timeEdit.setEnabled(true);
                timeEdit.setTextColor(Color.parseColor("#E9EAEB"));
                timeEdit.setBackgroundResource(R.drawable.bg_record_setting_edit);
                break;

            case 2: // loop forever
                foreverSelect.setImageResource(R.drawable.ic_checkbox_true);
                break;

            default:
                break;
        }
    }

    /**
     * The checkbox state is derived from the stored value: any nonzero interval counts as enabled.
     * Integer division drops partial seconds, so 2500 ms is shown as "2".
     */
    private void loadLoopInterval() {
        loopIntervalMs = draftInfo.loopInterval;
        loopIntervalEnabled = (loopIntervalMs != 0);

        if (loopIntervalMs != 0) {
            loopIntervalEdit.setText(String.valueOf(loopIntervalMs / 1000));
        } else {
            loopIntervalEdit.setText("0");
        }
        loopIntervalEdit.setSelection(loopIntervalEdit.getText().length());
        refreshLoopInterval();
    }

    /**
     * Enabled gives the field focus with the caret at the end; disabled greys it out but keeps its
     * text, which saveSettings then overrides with 0.
     */
    private void refreshLoopInterval() {
        if (loopIntervalEnabled) {
            loopIntervalSelect.setImageResource(R.drawable.ic_checkbox_true);
            loopIntervalEdit.setEnabled(true);
            loopIntervalEdit.setTextColor(Color.parseColor("#E9EAEB"));
            loopIntervalEdit.setBackgroundResource(R.drawable.bg_record_setting_edit);
            loopIntervalEdit.setFocusable(true);
            loopIntervalEdit.setFocusableInTouchMode(true);
            loopIntervalEdit.requestFocus();
            loopIntervalEdit.setSelection(loopIntervalEdit.getText().length());
        } else {
            loopIntervalSelect.setImageResource(R.drawable.ic_checkbox_false);
            loopIntervalEdit.setEnabled(false);
            loopIntervalEdit.setTextColor(Color.parseColor("#717A85"));
            loopIntervalEdit.setBackgroundResource(R.drawable.bg_record_setting_edit_idle);
        }
    }

    /**
     * Takes the speed from the draft and rebinds every cell so the matching one is highlighted.
     */
    private void loadSpeedSettings() {
        accelerateTimes = draftInfo.accelerateTimesEx;
        if (speedAdapter != null) {
            speedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A nonzero reboot time turns the option on and shows it in whole minutes, so 5,400,000 ms
     * shows as "90". Zero turns it off and prefills "60" for when the user turns it on.
     */
    private void loadLaunchSettings() {
        playOnBoot = draftInfo.playOnBoot;
        rebootTimingMs = draftInfo.rebootTiming;

        if (rebootTimingMs != 0) {
            rebootEnabled = true;
            rebootEdit.setEnabled(true);
            rebootEdit.setText(String.valueOf(rebootTimingMs / 60000));
            rebootSelect.setImageResource(R.drawable.ic_checkbox_true);
        } else {
            rebootEnabled = false;
            rebootEdit.setEnabled(false);
            rebootEdit.setText("60");
            rebootSelect.setImageResource(R.drawable.ic_checkbox_false);
        }

        rebootEdit.setSelection(rebootEdit.getText().length());
        launchBootSelect.setImageResource(playOnBoot ? R.drawable.ic_checkbox_true : R.drawable.ic_checkbox_false);
        refreshRebootState();
    }

    /**
     * Restyles the reboot field the same way refreshLoopInterval does; loadLaunchSettings calls it
     * after setting rebootEnabled.
     */
    private void refreshRebootState() {
        if (rebootEnabled) {
            rebootSelect.setImageResource(R.drawable.ic_checkbox_true);
            rebootEdit.setEnabled(true);
            rebootEdit.setTextColor(Color.parseColor("#E9EAEB"));
            rebootEdit.setBackgroundResource(R.drawable.bg_record_setting_edit);
            rebootEdit.setFocusable(true);
            rebootEdit.setFocusableInTouchMode(true);
            rebootEdit.requestFocus();
            rebootEdit.setSelection(rebootEdit.getText().length());
        } else {
            rebootSelect.setImageResource(R.drawable.ic_checkbox_false);
            rebootEdit.setEnabled(false);
            rebootEdit.setTextColor(Color.parseColor("#717A85"));
            rebootEdit.setBackgroundResource(R.drawable.bg_record_setting_edit_idle);
        }
    }

    /**
     * Copies only the current page's locals into the draft and then tries to commit. A field that
     * cannot be parsed, such as an empty one, leaves the local value loaded from the draft, so the
     * draft keeps its previous number.
     */
    private void saveSettings() {
        switch (currentMode) {
            case MODE_RUNNING_COUNT:
                try {
                    loopTimes = Integer.parseInt(countEdit.getText().toString());
                } catch (Exception ignored) {
                }
                draftInfo.loopType = loopType;
                draftInfo.loopTimes = loopTimes;
                draftInfo.loopDuration = loopDuration;
                break;

            case MODE_LOOP_INTERVAL:
                try {
                    // When parsing fails the multiplication is skipped as well, so loopIntervalMs
                    // stays at its loaded millisecond value instead of being scaled again; "7"
                    // becomes 7000.
                    loopIntervalMs = Integer.parseInt(loopIntervalEdit.getText().toString());
                    loopIntervalMs *= 1000;
                } catch (Exception ignored) {
                }
                // A disabled interval is always saved as 0, whatever the field shows.
                if (!loopIntervalEnabled) {
                    loopIntervalMs = 0;
                }
                draftInfo.loopInterval = loopIntervalMs;
                break;

            case MODE_SPEED:
                draftInfo.accelerateTimesEx = accelerateTimes;
                break;

            case MODE_LAUNCH:
                try {
                    if (rebootEnabled) {
                        int minutes = Integer.parseInt(rebootEdit.getText().toString());
                        // multiplyExact throws on int overflow, for example 40000 minutes would be
                        // 2,400,000,000 ms. The catch then keeps the previously loaded
                        // rebootTimingMs.
                        rebootTimingMs = minutes == 0 ? 0 : Math.multiplyExact(minutes, 60000);
                    } else {
                        rebootTimingMs = 0;
                    }
                } catch (Exception ignored) {
                }

                draftInfo.playOnBoot = playOnBoot;
                draftInfo.rebootTiming = rebootTimingMs;
                break;

            default:
                break;
        }

        // Called after every sub-page save, so each page that changes something sends its own
        // request.
        commitChanges();
    }

    // Sends the edited settings to the device only when they differ from the original
    private void commitChanges() {
        // With no original, because showSettings was never called or was given null, nothing is
        // compared or sent.
        if (originalInfo == null) {
            return;
        }
        // Nothing is sent when isChange reports no difference from the last accepted values.
        if (!draftInfo.isChange(originalInfo)) {
            return;
        }

        // A snapshot of the draft is sent. It is copied into originalInfo only when the device
        // reports success, so originalInfo becomes the new baseline for the next isChange check
        // only then. It is the same object the caller passed to showSettings, so the caller sees
        // the edit too.
        final RecordInfo sentInfo = new RecordInfo();
        RecordInfo.copy(draftInfo, sentInfo);
        final RecordInfo baseline = originalInfo;

        // When no controller is found for this device the request is dropped silently; the draft
        // keeps the edits, so the next save compares and tries again.
        OperateRecordController controller = AppContainer.getInstance().getManager()
                .getRecordManager().getDeviceController(deviceId);
        if (controller == null) {
            return;
        }
        // The snapshot, not the live draft, is what the callback copies into the baseline, so
        // later edits made while the request is pending do not leak into it. A toast reports the
        // result either way.
        controller.operateRecord(21, deviceIndex, sessionKey, sentInfo, new OperateCallback() {

            @Override
            public void onResult(boolean success) {
                if (success) {
                    RecordInfo.copy(sentInfo, baseline);
                }
                ToastUtils.showDefaultText(success ? StringUtils.getString(R.string.modify_success) : StringUtils.getString(R.string.modify_fail));
            }
        });
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void notifyVisibility(boolean visible) {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visible);
        }
    }

    /**
     * As an inner class it reads speedMap and accelerateTimes from the panel, so rebinding alone
     * is enough to move the highlight.
     */
    private class SpeedAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public SpeedAdapter() {
            super(R.layout.item_record_setting_speed);
        }

        @Override
        protected void convert(BaseViewHolder holder, final String item) {
            TextView valueView = holder.getView(R.id.speed_value);
            valueView.setText(item);

            Float value = speedMap.get(item);
            boolean selected = value != null
                    && value < accelerateTimes + 0.001f
                    && value > accelerateTimes - 0.001f;

            holder.itemView.setBackgroundResource(selected
                    ? R.drawable.bg_record_setting_speed_selected
                    : R.drawable.bg_record_setting_speed_normal);

            // The listener is set on every bind because recycled holders may now show a different
            // label.
            holder.itemView.setOnClickListener(v -> onSpeedClick(item, v));
        }

        /**
         * Only the local speed changes here; the draft receives it in saveSettings when the user
         * goes back. A full rebind clears the old highlight and marks the new one.
         */
        private void onSpeedClick(String item, View view) {
            Float value = speedMap.get(item);
            if (value == null) {
                return;
            }
            accelerateTimes = value;
            notifyDataSetChanged();
        }

    }
}
