/*
 * Handles the result of a runtime microphone permission request. A grant asks the controller to
 * enable the mic. A denial only runs the interface's default handling, so micEnabled stays as it
 * was.
 */
package app.room.audio;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * 麦克风权限请求回调
 */
public class MicPermissionCallback implements OnPermissionCallback {

    private final RoomAudioController2 controller;

    public MicPermissionCallback(RoomAudioController2 controller) {
        this.controller = controller;
    }

    @Override
    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
        OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
    }

    @Override
    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
        controller.enableMic();
    }
}
