package com.prinono.cloud.view.aircontrol.view;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;

/**
 * RECORD_AUDIO request result; the permission screen's one-second poll shows a grant. Denied for
 * good: the app's permission settings open.
 */
public class AudioPermissionCallback implements OnPermissionCallback {
    public AudioPermissionCallback(android.app.Activity activity) {
    }

    @Override
    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
    }

    @Override
    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
        if (doNotAskAgain) {
            PermissionUtils.launchAppDetailsSettings();
        }
    }
}
