package com.prinono.cloud.view.aircontrol.view;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.RomUtils;
import com.ld.playstream.databinding.ActApplyUsbPermissionBinding;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.aircontrol.mobileagent.ConnectPhoneInfo;

import app.container.AppContainer;

/**
 * The USB (professional) mode's setup, opened by the connect confirm for mode 1: developer options
 * and USB debugging must be on (each row opens the system's developer settings), and the user
 * allows the PC to use USB debugging; OK tells the requesting device.
 */
public final class ApplyUsbPermissionActivity extends LDActivity<ActApplyUsbPermissionBinding> {
    public ConnectPhoneInfo connectReqData;

    @Override
    public ActApplyUsbPermissionBinding onCreateViewBinding(@NonNull LayoutInflater layoutInflater) {
        return ActApplyUsbPermissionBinding.inflate(layoutInflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectReqData = (ConnectPhoneInfo) getIntent().getSerializableExtra("CONNECT_PHONE_REQ");
        binding.toolbar.getBackButton().setOnClickListener(v -> finish());
        binding.clickAllowUsb.setOnClickListener(v -> binding.allowUsbSwitch.setChecked(!binding.allowUsbSwitch.isChecked()));
        binding.clickDev.setOnClickListener(v -> openDevelopmentSettings());
        binding.clickUsb.setOnClickListener(v -> openDevelopmentSettings());
        binding.allowUsbHelpView.setOnClickListener(v -> {
            Intent intent = new Intent(this, UsbDebugNoticeActivity.class);
            intent.putExtra("isHuaWei", RomUtils.isHuawei());
            startActivity(intent);
        });
        binding.okButton.setOnClickListener(v -> {
            if (connectReqData != null) {
                AppContainer.getInstance().getMobileAgentManager()
                        .notifyOpenAdbRate2(connectReqData.deviceID, binding.allowUsbSwitch.isChecked(), false);
            }
            finish();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.devSwitch.setChecked(globalSetting(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED));
        binding.usbSwitch.setChecked(globalSetting(Settings.Global.ADB_ENABLED));
    }

    private boolean globalSetting(String name) {
        return Settings.Global.getInt(getContentResolver(), name, 0) == 1;
    }

    private void openDevelopmentSettings() {
        try {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
        } catch (RuntimeException e) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
