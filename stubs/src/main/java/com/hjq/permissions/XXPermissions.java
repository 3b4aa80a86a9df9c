// Stand-in for com.hjq.permissions.XXPermissions (XXPermissions).
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Asks Android for runtime permissions through the activity: with(...).permission(...).request(cb).
 * Permissions already held are reported at once; the others are requested from the user and the
 * callback is told which were granted and which denied.
 */
public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        return isGranted(context, permissions.toArray(new String[0]));
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void request(@Nullable final OnPermissionCallback callback) {
        final List<String> requested = new ArrayList<>(permissions);
        final List<String> missing = new ArrayList<>();
        for (String permission : requested) {
            if (!isGranted(context, permission)) missing.add(permission);
        }
        if (missing.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onGranted(requested, true);
                }
            });
            return;
        }
        Activity activity = findActivity(context);
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            // Nothing to ask Android through: what is held now is the answer.
            report(activity, requested, callback);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.setRequest(requested, callback);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName() + requested.hashCode())
                .commitAllowingStateLoss();
    }

    static void report(Activity activity, List<String> requested, OnPermissionCallback callback) {
        if (callback == null) return;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        Context context = activity;
        for (String permission : requested) {
            if (context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        boolean doNotAskAgain = false;
        if (activity != null) {
            for (String permission : denied) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) doNotAskAgain = true;
            }
        }
        callback.onDenied(denied, doNotAskAgain);
        if (!granted.isEmpty()) callback.onGranted(granted, false);
    }

    /** A fragment without a view that asks Android once and removes itself when answered. */
    public static class PermissionFragment extends Fragment {
        private List<String> requested;
        private OnPermissionCallback callback;
        private boolean asked;
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        void setRequest(List<String> requested, OnPermissionCallback callback) {
            this.requested = requested;
            this.callback = callback;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (requested == null) {
                // Recreated by the system without its request: nothing to ask.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (asked || requested == null) return;
            asked = true;
            launcher.launch(requested.toArray(new String[0]));
        }

        private void onResult(Map<String, Boolean> result) {
            Activity activity = getActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            report(activity, requested, callback);
        }

        @NonNull
        @Override
        public String toString() {
            return "PermissionFragment" + requested;
        }
    }
}
