package com.prinono.cloud.core.aircontrol.mobileagent.drive;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.accessibility.AccessibilityNodeInfo;

import com.prinono.cloud.core.aircontrol.mobileagent.accessibility.LdAccessibilityService;

import app.log.Logger2;
import clipboard.ClipboardCallback;

/**
 * The air-control loop of the screen capture service: a thread that reads, every POLL_MS, the
 * foreground app and whether an editable field has the input focus, through the app's
 * accessibility service, and reports each change to the callback.
 */
public final class AirControlThreadMrg {
    public static final String TAG = "AIR_CONTROL   ";
    public static final long POLL_MS = 500L;

    private static HandlerThread thread;
    private static Handler handler;
    private static String lastPackage;
    private static Boolean lastFocused;

    private AirControlThreadMrg() {
    }

    public static synchronized void startLoop(final ClipboardCallback callback) {
        stopLoop();
        thread = new HandlerThread("AirControlThread");
        thread.start();
        final Handler h = new Handler(thread.getLooper());
        handler = h;
        lastPackage = null;
        lastFocused = null;
        h.post(new Runnable() {
            @Override
            public void run() {
                poll(callback);
                h.postDelayed(this, POLL_MS);
            }
        });
    }

    public static synchronized void stopLoop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (thread != null) {
            thread.quitSafely();
            thread = null;
        }
    }

    private static void poll(ClipboardCallback callback) {
        LdAccessibilityService service = LdAccessibilityService.instance;
        if (service == null) {
            return;
        }
        try {
            AccessibilityNodeInfo root = service.getRootInActiveWindow();
            if (root != null && root.getPackageName() != null) {
                String packageName = root.getPackageName().toString();
                if (!packageName.equals(lastPackage)) {
                    lastPackage = packageName;
                    callback.onTextChanged(packageName);
                }
            }
            AccessibilityNodeInfo focus = service.findFocus(AccessibilityNodeInfo.FOCUS_INPUT);
            boolean focused = focus != null && focus.isEditable();
            if (lastFocused == null || lastFocused != focused) {
                lastFocused = focused;
                callback.onEnabledChanged(focused);
            }
        } catch (RuntimeException e) {
            Logger2.debug(TAG, "AirControlThreadMrg poll: " + e);
        }
    }
}
