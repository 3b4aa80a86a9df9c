package com.prinono.cloud.view.aircontrol.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.prinono.cloud.view.aircontrol.utils.StartAdbUtils;

import app.util.ToastUtils;

/**
 * Android 11+: the port shown under "wireless debugging"; confirm starts the helper through adb on
 * this phone (StartAdbUtils).
 */
public class AdbDialogFragment extends DialogFragment {
    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "AdbDialogFragment");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText port = new EditText(requireContext());
        port.setInputType(InputType.TYPE_CLASS_NUMBER);
        port.setHint("无线调试端口");
        return new AlertDialog.Builder(requireContext())
                .setTitle("无线调试")
                .setView(port)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> startAdb(port.getText().toString()))
                .create();
    }

    private void startAdb(String text) {
        int port;
        try {
            port = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            ToastUtils.showLongText("无线调试未启用");
            return;
        }
        StartAdbUtils.INSTANCE.startAdb("127.0.0.1", port, new StartAdbUtils.StartAdbListener() {
            @Override
            public void onSuccess(@NonNull StringBuilder logBuffer) {
                ToastUtils.showLongText("开启权限成功");
            }

            @Override
            public void onError(@NonNull StringBuilder logBuffer, Throwable e) {
                ToastUtils.showLongText("开启权限失败");
            }
        });
    }
}
