package com.prinono.cloud.core.aircontrol.mobileagent.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import app.log.Logger2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * The accessibility service of air control. While enabled it follows the foreground app (a phone
 * or SMS app ends the screen cast), and it holds the overlays of the controlled phone: the
 * "virtual screen off" cover that blacks the screen while it is still captured, and a one-pixel
 * keep-alive view.
 */
public class LdAccessibilityService extends AccessibilityService {
    public static final String TAG = "AIR_CONTROL   ";

    /** The running service, null while accessibility is off. */
    public static volatile LdAccessibilityService instance;

    public CoroutineScope scope;
    public AccessibilityCommonUtils utils;
    public View floatRestView;
    public View keepAliveView;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        scope = CoroutineScopeKt.MainScope();
        utils = new AccessibilityCommonUtils(this, scope);
        Logger2.log(TAG, "LdAccessibilityService connected");
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (utils == null || event == null || event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            return;
        }
        utils.checkPackageChange(packageName -> {
            if (utils.isPackageSupported()) {
                utils.release();
            }
        });
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        removeView(floatRestView);
        removeView(keepAliveView);
        floatRestView = null;
        keepAliveView = null;
        if (scope != null) {
            CoroutineScopeKt.cancel(scope, null);
        }
        instance = null;
        super.onDestroy();
    }

    /**
     * Covers the screen with black (the screen looks off while it is still captured). offsetY is
     * where the cover's hint would sit; the cover is the whole screen.
     */
    public void addFloatRestView(int offsetX, int offsetY) {
        removeView(keepAliveView);
        keepAliveView = null;
        if (floatRestView != null) {
            return;
        }
        View view = new View(this);
        view.setBackgroundColor(Color.BLACK);
        view.setOnClickListener(v -> removeFloatRestView());
        floatRestView = view;
        addView(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void removeFloatRestView() {
        removeView(floatRestView);
        floatRestView = null;
    }

    /**
     * Ends the cover and leaves a one-pixel view that keeps the service in the foreground.
     */
    public void addKeepAliveView() {
        removeFloatRestView();
        if (keepAliveView != null) {
            return;
        }
        keepAliveView = new View(this);
        addView(keepAliveView, 1, 1);
    }

    public boolean floatRestViewIsShow() {
        return floatRestView != null && floatRestView.isAttachedToWindow();
    }

    public void hideFloatSettingView() {
        FloatSettingManager.INSTANCE.removeFloatSettingView();
    }

    public void addView(View view, int width, int height) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = width;
        params.height = height;
        try {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
        } catch (RuntimeException e) {
            Logger2.log(TAG, "LdAccessibilityService addView failed: %s", e);
        }
    }

    public void removeView(View view) {
        if (view == null) {
            return;
        }
        try {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(view);
        } catch (RuntimeException e) {
            Logger2.log(TAG, "LdAccessibilityService removeView: %s", e);
        }
    }
}
