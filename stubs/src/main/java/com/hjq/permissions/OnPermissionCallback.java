// Stand-in for com.hjq.permissions.OnPermissionCallback (XXPermissions).
package com.hjq.permissions;

import androidx.annotation.NonNull;

import java.util.List;

/** Told which of the requested permissions were granted and which denied. */
public interface OnPermissionCallback {
    /** allGranted: every requested permission is granted. */
    void onGranted(@NonNull List<String> permissions, boolean allGranted);

    /** doNotAskAgain: Android will not ask the user again for one of them. */
    default void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
    }
}
