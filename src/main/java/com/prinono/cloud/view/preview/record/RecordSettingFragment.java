/*
 * Edits the playback settings of one recorded item on a device. Once the view is created, the
 * fragment reads an index, a file id, a device id and a RecordInfo from its arguments, and copies
 * that info into editInfo as a working copy. Tapping one of four setting rows opens a sub-screen
 * that is seeded with the current values. Its result is written into editInfo, and saveChanges
 * sends the record to the device's controller only when editInfo differs from info.
 */
package com.prinono.cloud.view.preview.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;
import com.ld.playstream.databinding.RecordInfoSettingBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.core.control.record.RecordInfo;

import app.util.DensityUtil;
import app.util.StringUtils;
import app.util.ToastUtils;

import device.DeviceUtil;

import app.container.AppContainer;

import record.OperateCallback;
import record.OperateRecordController;

public class RecordSettingFragment extends LDFragment<RecordInfoSettingBinding> implements View.OnClickListener {
    public static final String TAG = "Setting--RecordSettingFragment:";

    public int index;
    public String fileId;
    public String deviceId;
    public RecordInfo info;
    /**
     * Sub-screen results land here first, so info still holds the last saved values when isChange
     * compares the two.
     */
    public RecordInfo editInfo = new RecordInfo();
    /**
     * One bundle is reused for every row tap, so keys put in by earlier taps stay in it; isLand is
     * also put in once by initData.
     */
    public Bundle fragmentArgs = new Bundle();


    @Override
    public RecordInfoSettingBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return RecordInfoSettingBinding.inflate(inflater, container, false);
    }

    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys give index -1 and an empty fileId and deviceId; info is whatever was
            // serialized under "info".
            index = bundle.getInt("index", -1);
            fileId = bundle.getString("fileId", "");
            deviceId = bundle.getString("deviceId", "");
            info = (RecordInfo) bundle.getSerializable("info");
            // Both objects start out equal, so isChange reports no change until a sub-screen
            // returns a different value.
            RecordInfo.copy(info, editInfo);
        }
        // Set even when there are no arguments, so every sub-screen receives the orientation.
        fragmentArgs.putBoolean("isLand", DeviceUtil.isLandscape());
    }

    public final void initView() {
        // Each row is an included layout with its own item_name label, so the same lookup sets
        // four different captions.
        View v = binding.runningCountLayout.getRoot();
        v.setOnClickListener(this);
        TextView tv = (TextView) v.findViewById(R.id.item_name);
        tv.setText(R.string.execute_count);

        v = binding.loopIntervalLayout.getRoot();
        v.setOnClickListener(this);
        tv = (TextView) v.findViewById(R.id.item_name);
        tv.setText(R.string.loop_gap);

        v = binding.speedTypeLayout.getRoot();
        v.setOnClickListener(this);
        tv = (TextView) v.findViewById(R.id.item_name);
        tv.setText(R.string.execute_speedup);

        v = binding.launchTypeLayout.getRoot();
        v.setOnClickListener(this);
        tv = (TextView) v.findViewById(R.id.item_name);
        tv.setText(R.string.startup_option);
        // In landscape the content gets 40dp of horizontal padding and 12dp of top padding;
        // portrait keeps the layout's padding.
        if (DeviceUtil.isLandscape()) {
            int padding40 = (int) DensityUtil.dp2px(getContext(), 40.0F);
            int padding12 = (int) DensityUtil.dp2px(getContext(), 12.0F);
            binding.getRoot().setPadding(padding40, padding12, padding40, 0);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The returned value is ignored, so back handling always falls through to the base class.
        shouldInterceptExit();
        return super.onBackPressed();
    }

    // Leaving the screen is never blocked here.
    public boolean shouldInterceptExit() {
        return false;
    }

    // Sends the edited settings to the device when they differ from the current ones.
    public final void saveChanges() {
        if (editInfo.isChange(info)) {
            // info takes the new values before the request is sent, so it no longer matches the
            // old state even if the device later reports failure.
            RecordInfo.copy(editInfo, info);
            OperateRecordController controller = AppContainer.getInstance().getCore().getRecordManager().getDeviceController(deviceId);
            // With no controller for deviceId nothing is sent and no toast is shown, yet info has
            // already been updated.
            if (null != controller) {
                // The callback shows a success or failure toast depending on the device's reply.
                controller.operateRecord(21, index, fileId, info, new OperateCallback() {
                    @Override
                    public void onResult(boolean success) {
                        ToastUtils.showDefaultText(StringUtils.getString(success ? R.string.modify_success : R.string.modify_fail));
                    }
                });
            }
        }
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        // The title comes from the same arguments bundle that initData reads.
        toolbar.setTitle(getArguments().getString("title"));
        toolbar.getBackButton().setOnClickListener(this::onToolbarBackClick);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs first because onClick and the save path read info, editInfo and deviceId.
        initData();
        initView();
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Each branch puts a title and the saved values from info into the shared bundle, then
        // opens its sub-screen with a matching result handler.
        if (vId == R.id.running_count_layout) {
            fragmentArgs.putString("title", StringUtils.getString(R.string.execute_count));
            fragmentArgs.putInt("loopType", info.loopType);
            fragmentArgs.putInt("loopTimes", info.loopTimes);
            fragmentArgs.putInt("loopDuration", info.loopDuration);
            startFragment(RunningTimeFragment.class, fragmentArgs, this::applyLoopResult);
        } else if (vId == R.id.loop_interval_layout) {
            fragmentArgs.putString("title", StringUtils.getString(R.string.loop_gap));
            fragmentArgs.putInt("loopInterval", info.loopInterval);
            startFragment(LoopIntervalFragment.class, fragmentArgs, this::applyLoopIntervalResult);
        } else if (vId == R.id.speed_type_layout) {
            fragmentArgs.putString("title", StringUtils.getString(R.string.execute_speedup));
            fragmentArgs.putDouble("accelerateTimesEx", info.accelerateTimesEx);
            startFragment(SpeedTypeFragment.class, fragmentArgs, this::applySpeedResult);
        } else if (vId == R.id.launch_type_layout) {
            fragmentArgs.putString("title", StringUtils.getString(R.string.startup_option));
            fragmentArgs.putInt("rebootTiming", info.rebootTiming);
            fragmentArgs.putBoolean("playOnBoot", info.playOnBoot);
            startFragment(LaunchTypeFragment.class, fragmentArgs, this::applyLaunchResult);
        }
    }

    private void applyLoopResult(int requestCode, Intent data) {
        // Missing extras fall back to 0, and those zeros are then compared and possibly sent like
        // any chosen value.
        editInfo.loopType = data.getIntExtra("loopType", 0);
        editInfo.loopTimes = data.getIntExtra("loopTimes", 0);
        editInfo.loopDuration = data.getIntExtra("loopDuration", 0);
        saveChanges();
    }

    private void applyLoopIntervalResult(int requestCode, Intent data) {
        editInfo.loopInterval = data.getIntExtra("loopInterval", 0);
        saveChanges();
    }

    private void applySpeedResult(int requestCode, Intent data) {
        // A result without accelerateTimesEx sets the speed to 0.0.
        editInfo.accelerateTimesEx = data.getDoubleExtra("accelerateTimesEx", 0);
        saveChanges();
    }

    private void applyLaunchResult(int requestCode, Intent data) {
        editInfo.rebootTiming = data.getIntExtra("rebootTiming", 0);
        // playOnBoot falls back to false when the result omits it.
        editInfo.playOnBoot = data.getBooleanExtra("playOnBoot", false);
        saveChanges();
    }

    private void onToolbarBackClick(View view) {
        shouldInterceptExit();
        // Closes the whole hosting activity directly instead of going through onBackPressed.
        activity.finish();
    }
}
