package app.floatcontrol;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.playstream.R;
import com.prinono.cloud.core.aircontrol.mobileagent.MobileAgentManager;
import com.prinono.cloud.core.aircontrol.mobileagent.accessibility.bean.VirtuallyScreenState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import render.RenderContext;

import app.util.DensityUtil;
import device.ModeBits;
import device.ResourceUtils;

import app.container.AppContainer;

import app.core.EnvironmentHelper;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

import liveevents.VideoEvents;

import androidx.core.math.MathUtils;

import capture.ScreenSize;

/**
 * Floating window controller for the virtual screen control overlay.
 *
 * <p>Manages three overlay windows:
 * <ul>
 *   <li><b>Rest view</b> — small draggable icon that switches to the resting screen when tapped</li>
 *   <li><b>Setting view</b> — small draggable button that opens a menu when tapped</li>
 *   <li><b>Keep-alive view</b> — wrap-content overlay window kept on screen</li>
 * </ul>
 */
public final class PhoneControlOverlay {

    public Context context;
    public WindowManager windowManager;

    public View restView;
    public View settingView;
    public WindowManager.LayoutParams restParams;
    public WindowManager.LayoutParams settingParams;
    public View settingListView;
    public View restingBgView;
    public View keepAliveView;

    public ObjectAnimator fadeAnimator;

    public float widthRatio;
    public float heightRatio;

    public float touchDownRawX;
    public float touchDownRawY;
    public int dragStartX;
    public int dragStartY;

    public VirtuallyScreenState screenState;
    public float defaultBrightness;
    public int screenMode;
    public int timeoutSeconds;

    public PhoneControlOverlay(@NotNull Context context, @NotNull WindowManager windowManager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(windowManager, "windowManager");
        this.context = context;
        this.windowManager = windowManager;
        // Default ratios place the setting view at 80% of the first and 50% of the second ordered
        // screen dimension. For a 1080 x 2400 size that gives x = 864 and y = 1200. Dragging
        // overwrites both ratios.
        widthRatio = 0.8f;
        heightRatio = 0.5f;
        defaultBrightness = 100.0f;
        screenState = VirtuallyScreenState.UNKNOW;
        screenMode = ModeBits.encode(3);
        // resetState puts the mode and timeout back to these same defaults, and restoreDisplay
        // later reapplies them.
        timeoutSeconds = getDefaultTimeout();
    }

    @NotNull
    public final VirtuallyScreenState getScreenState() {
        return screenState;
    }

    public final int getDefaultTimeout() {
        return 60;
    }

    @Nullable
    public final View getRestView() {
        return restView;
    }

    public final void setScreenState(@NotNull VirtuallyScreenState state) {
        Intrinsics.checkNotNullParameter(state, "<set-?>");
        screenState = state;
    }

    public final void setRestView(@Nullable View view) {
        restView = view;
    }

    public final void markScreenOn() {
        screenState = VirtuallyScreenState.ON;
    }

    /**
     * Removes only the setting list, resting background and setting view. The rest view and
     * keep-alive view stay attached.
     */
    public final void removeAllOverlays() {
        removeSettingList();
        removeRestingBg();
        removeSettingView();
    }

    /**
     * The null check makes repeated calls a no-op. Removing the rest view also drops the screen
     * state back to UNKNOW.
     */
    public final void removeRestView() {
        View view = restView;
        if (view == null) return;
        screenState = VirtuallyScreenState.UNKNOW;
        windowManager.removeView(view);
        restView = null;
    }

    /**
     * Hiding keeps the window and its params attached, so showSettingView only has to make it
     * visible again.
     */
    public final void hideSettingView() {
        View view = settingView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public final void removeSettingView() {
        View view = settingView;
        if (view == null) return;
        windowManager.removeView(view);
        settingView = null;
    }

    public final void removeRestingBg() {
        View view = restingBgView;
        if (view != null) {
            windowManager.removeView(view);
            restingBgView = null;
        }
        // Cancelling stops a pending fade from dimming the screen after it has been restored.
        // FadeListener marks the animator cancelled and skips its callback. Cancelling an animator
        // that already finished does nothing.
        Animator animator = fadeAnimator;
        if (animator != null) {
            animator.cancel();
        }
    }

    public final void removeSettingList() {
        View view = settingListView;
        if (view != null) {
            windowManager.removeView(view);
            settingListView = null;
        }
    }

    public final void repositionSettingView() {
        View view = settingView;
        if (view == null) return;
        WindowManager.LayoutParams params = settingParams;
        if (params == null) return;
        // Posted to the view's queue so it runs after pending layout passes. It uses the ratios
        // from the last drag, so the button keeps its relative spot when the screen size changes.
        view.post(() -> {
            Pair<Integer, Integer> screenSize = ScreenSize.INSTANCE.getOrderedSize();
            params.x = (int) (((Number) screenSize.getFirst()).floatValue() * widthRatio);
            params.y = (int) (((Number) screenSize.getSecond()).floatValue() * heightRatio);
            windowManager.updateViewLayout(view, params);
        });
    }

    public final void reportStatus(int status) {
        VideoEvents.getToken().setValue(String.valueOf(status));
    }

    public final void setScreenBrightness(float brightness) {
        // Brightness is applied through the setting window's params, so nothing happens while that
        // window is not attached.
        if (settingView == null || settingParams == null) return;
        WindowManager.LayoutParams params = settingParams;
        Intrinsics.checkNotNull(params);
        params.screenBrightness = brightness;
        windowManager.updateViewLayout(settingView, settingParams);
    }

    public final void applyScreenMode(int mode) {
        ModeBits.setBits(3, mode, 4);
    }

    /**
     * Needs the resting background to be attached first, otherwise it returns without starting
     * anything. The description text fades out over 2000 ms, and the callback runs only if the
     * fade is not cancelled.
     */
    public final void startFadeOut(final FadeEndCallback callback) {
        View view = restingBgView;
        if (view == null) return;
        Intrinsics.checkNotNull(view);
        final View desTextView = view.findViewById(R.id.tv_des);
        desTextView.setVisibility(View.VISIBLE);
        fadeAnimator = ObjectAnimator
                .ofFloat(desTextView, "alpha", 1.0f, 0.0f)
                .setDuration(2000L);
        if (fadeAnimator != null) {
            fadeAnimator.addListener(new FadeListener(desTextView, callback));
        }
        ObjectAnimator anim = fadeAnimator;
        if (anim != null) {
            anim.start();
        }
    }

    public final void resetState() {
        screenMode = ModeBits.encode(3);
        timeoutSeconds = getDefaultTimeout();
        screenState = VirtuallyScreenState.OFF;
    }

    /**
     * Overwrites type, flags and size. Callers that need extra flag bits must OR them in after
     * this call.
     */
    public final void configureLayoutParams(WindowManager.LayoutParams params, int width, int height) {
        int sdkInt = Build.VERSION.SDK_INT;
        // accessibility overlay window
        params.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        if (sdkInt >= Build.VERSION_CODES.P) {
            RenderContext.setWindowFlag(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }
        params.flags = 1832;
        params.width = width;
        params.height = height;
        params.format = PixelFormat.TRANSPARENT;
    }

    /**
     * The order matters. resetState runs before the background is shown so a later restoreDisplay
     * uses the defaults. showRestingBg must come before startFadeOut, which returns early without
     * a background. When the fade ends, brightness drops to 0 and status 10 is reported.
     */
    public final void showRestingScreen() {
        resetState();
        showRestingBg();
        final PhoneControlOverlay overlay = this;
        startFadeOut(new FadeEndCallback() {
            @Override
            public void onFadeEnd() {
                applyScreenBrightness(overlay, 0.0f);
                handleReportStatus(overlay, 10);
            }
        });
        applyScreenMode(0);
    }

    public final void restoreDisplay() {
        // Runs first so a fade still in progress is cancelled before brightness is restored, and
        // its callback cannot set brightness back to 0.
        removeRestingBg();
        markScreenOn();
        setScreenBrightness(defaultBrightness);
        applyScreenMode(screenMode);
        reportStatus(timeoutSeconds);
    }

    /**
     * The same inflated view is reused across calls. An attached window is removed first so that
     * the view is never added twice.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void showRestView(int x, int y) {
        View view = restView;
        if (view != null) {
            windowManager.removeView(view);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (restView == null) {
            restView = LayoutInflater.from(context).inflate(R.layout.view_phone_control_rest, null);
        }
        View restView1 = restView;
        Intrinsics.checkNotNull(restView1);
        ImageView ivState = restView1.findViewById(R.id.iv_screen_state);

        if (EnvironmentHelper.isDebugMode()) {
            ivState.setImageResource(R.drawable.view_resting_screen_global);
        } else {
            ivState.setImageResource(R.drawable.view_resting_screen);
        }

        restParams = new WindowManager.LayoutParams();
        Intrinsics.checkNotNull(restParams);
        configureLayoutParams(restParams, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams rp = restParams;
        // keep the screen on
        rp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Top-start gravity makes x and y offsets from the top-left corner, which is what the drag
        // clamp in onRestViewTouch assumes.
        rp.gravity = 8388659;
        rp.x = x;
        rp.y = y;

        View restView2 = restView;
        Intrinsics.checkNotNull(restView2);
        restView2.setOnTouchListener((v, event) -> onRestViewTouch(this, v, event));

        // The state stays UNKNOW until markScreenOn or resetState sets it.
        screenState = VirtuallyScreenState.UNKNOW;
        windowManager.addView(restView, restParams);
    }

    /**
     * If the view already exists it is only made visible. The ratio arguments are then ignored and
     * the position is not changed. These arguments never update widthRatio or heightRatio; only
     * dragging does.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void showSettingView(float widthRatioParam, float heightRatioParam) {
        if (settingView != null) {
            View sv = settingView;
            Intrinsics.checkNotNull(sv);
            sv.setVisibility(View.VISIBLE);
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (settingView == null) {
            settingView = LayoutInflater.from(context).inflate(R.layout.view_phone_control_setting, null);
        }
        settingParams = new WindowManager.LayoutParams();
        Intrinsics.checkNotNull(settingParams);
        configureLayoutParams(settingParams, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams sp = settingParams;
        sp.gravity = 8388659;

        Pair<Integer, Integer> screenSize = ScreenSize.INSTANCE.getOrderedSize();
        sp.x = (int) (((Number) screenSize.getFirst()).floatValue() * widthRatioParam);
        sp.y = (int) (((Number) screenSize.getSecond()).floatValue() * heightRatioParam);

        View sv = settingView;
        Intrinsics.checkNotNull(sv);
        sv.setOnTouchListener((v, event) -> onSettingViewTouch(this, v, event));
        windowManager.addView(settingView, settingParams);
    }

    /**
     * Any previous keep-alive window is removed first so repeated calls leave a single one. It
     * uses its own flag value and does not add the keep-screen-on bit.
     */
    public final void showKeepAliveView() {
        View kav = keepAliveView;
        if (kav != null) {
            windowManager.removeView(kav);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        int sdkInt = Build.VERSION.SDK_INT;
        lp.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        if (sdkInt >= Build.VERSION_CODES.P) {
            RenderContext.setWindowFlag(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }
        lp.flags = 1064;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.format = PixelFormat.TRANSPARENT;
        lp.gravity = 8388659;
        keepAliveView = LayoutInflater.from(context).inflate(R.layout.view_keep_alive, null);
        windowManager.addView(keepAliveView, lp);
    }

    public final void showRestingBg() {
        // Removing first keeps at most one background window, and also cancels a fade that is
        // running.
        removeRestingBg();
        restingBgView = LayoutInflater.from(context).inflate(R.layout.view_virtual_resting_screen_bg, null);
        View bgView = restingBgView;
        Intrinsics.checkNotNull(bgView);
        // A tap anywhere on the full-screen background restores the display.
        bgView.setOnClickListener(v -> onRestingBgClick(this, v));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        configureLayoutParams(lp, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // keep the screen on
        lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        windowManager.addView(restingBgView, lp);
    }

    /**
     * Any open list is removed first. The list window covers the whole screen, and tapping outside
     * the card closes it.
     */
    public final void showSettingList(float x, float y) {
        removeSettingList();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        settingListView = LayoutInflater.from(context).inflate(R.layout.view_phone_control_setting_list, null);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        configureLayoutParams(lp, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        lp.gravity = 8388659;

        View slv = settingListView;
        Intrinsics.checkNotNull(slv);
        final View innerView = slv.findViewById(R.id.cl_root);
        Intrinsics.checkNotNull(innerView);

        View slvInner = settingListView;
        Intrinsics.checkNotNull(slvInner);
        final View settingControl = slvInner.findViewById(R.id.setting_control);

        View slvInnerText = settingListView;
        Intrinsics.checkNotNull(slvInnerText);
        TextView tvSettingControl = (TextView) slvInnerText.findViewById(R.id.tv_setting_control);
        tvSettingControl.setText(ResourceUtils.getString(R.string.ac_end_remote));

        // Only y is set here. x depends on the card's measured width, which is not known until
        // after layout.
        innerView.setY(y);
        View slvBg = settingListView;
        if (slvBg != null) {
            slvBg.setOnClickListener(v -> onSettingListClick(this, v));
        }
        if (settingControl != null) {
            settingControl.setOnClickListener(v -> onSettingControlClick(this, v));
        }

        windowManager.addView(settingListView, lp);
        // INVISIBLE rather than GONE, so the card is still measured. positionAtEdge then reads a
        // real width before showing it.
        innerView.setVisibility(View.INVISIBLE);
        innerView.post(() -> positionAtEdge(x, innerView));
    }

    // ── Touch handlers ─────────────────────────────────────────────────────

    public static final boolean onRestViewTouch(PhoneControlOverlay self, View v, MotionEvent event) {
        // Raw screen coordinates are used because the window itself moves while dragging.
        // View-relative coordinates would shift along with it.
        float dx;
        float dy;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                WindowManager.LayoutParams rp = self.restParams;
                Intrinsics.checkNotNull(rp);
                self.dragStartX = rp.x;
                WindowManager.LayoutParams rp2 = self.restParams;
                Intrinsics.checkNotNull(rp2);
                self.dragStartY = rp2.y;
                self.touchDownRawX = event.getRawX();
                self.touchDownRawY = event.getRawY();
                // Returning true on DOWN is what makes the later MOVE and UP events arrive.
                return true;
            case MotionEvent.ACTION_CANCEL:
            default:
                return false;
            case MotionEvent.ACTION_UP:
                int touchSlop = ViewConfiguration.get(self.context).getScaledTouchSlop();
                dx = event.getRawX() - self.touchDownRawX;
                dy = event.getRawY() - self.touchDownRawY;
                // Movement under the touch slop on both axes counts as a tap, not a drag.
                if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    self.showRestingScreen();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dx = event.getRawX() - self.touchDownRawX;
                dy = event.getRawY() - self.touchDownRawY;
                Pair<Integer, Integer> screenSize = ScreenSize.INSTANCE.getOrderedSize();
                WindowManager.LayoutParams rp3 = self.restParams;
                Intrinsics.checkNotNull(rp3);
                // Keeps the view fully on screen. For a width of 1080, a view width of 120 and a
                // start of 900 with dx = 200, the 1100 is clamped to 960.
                rp3.x = MathUtils.clamp((int) (self.dragStartX + dx), 0, ((Number) screenSize.getFirst()).intValue() - v.getWidth());
                WindowManager.LayoutParams rp4 = self.restParams;
                Intrinsics.checkNotNull(rp4);
                rp4.y = MathUtils.clamp((int) (self.dragStartY + dy), 0, ((Number) screenSize.getSecond()).intValue() - v.getHeight());
                self.windowManager.updateViewLayout(self.restView, self.restParams);
                return true;
        }
    }

    public static final boolean onSettingViewTouch(PhoneControlOverlay self, View v, MotionEvent event) {
        float dx;
        float dy;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                WindowManager.LayoutParams sp = self.settingParams;
                Intrinsics.checkNotNull(sp);
                self.dragStartX = sp.x;
                WindowManager.LayoutParams sp2 = self.settingParams;
                Intrinsics.checkNotNull(sp2);
                self.dragStartY = sp2.y;
                self.touchDownRawX = event.getRawX();
                self.touchDownRawY = event.getRawY();
                // Starting any touch on the button closes an open list. A tap on UP then reopens
                // it at the current position.
                self.removeSettingList();
                return true;
            case MotionEvent.ACTION_CANCEL:
            default:
                return false;
            case MotionEvent.ACTION_UP:
                int touchSlop = ViewConfiguration.get(self.context).getScaledTouchSlop();
                dx = event.getRawX() - self.touchDownRawX;
                dy = event.getRawY() - self.touchDownRawY;
                if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    WindowManager.LayoutParams sp4 = self.settingParams;
                    Intrinsics.checkNotNull(sp4);
                    float x = sp4.x;
                    WindowManager.LayoutParams sp5 = self.settingParams;
                    Intrinsics.checkNotNull(sp5);
                    self.showSettingList(x, sp5.y);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dx = event.getRawX() - self.touchDownRawX;
                dy = event.getRawY() - self.touchDownRawY;
                Pair<Integer, Integer> screenSize = ScreenSize.INSTANCE.getOrderedSize();
                int newX = (int) (self.dragStartX + dx);
                int newY = (int) (self.dragStartY + dy);
                WindowManager.LayoutParams sp6 = self.settingParams;
                Intrinsics.checkNotNull(sp6);
                sp6.x = MathUtils.clamp(newX, 0, ((Number) screenSize.getFirst()).intValue() - v.getWidth());
                WindowManager.LayoutParams sp7 = self.settingParams;
                Intrinsics.checkNotNull(sp7);
                sp7.y = MathUtils.clamp(newY, 0, ((Number) screenSize.getSecond()).intValue() - v.getHeight());
                WindowManager.LayoutParams sp8 = self.settingParams;
                Intrinsics.checkNotNull(sp8);
                // The ratios are saved so that repositionSettingView can restore the same relative
                // position. For example, x = 864 on a width of 1080 gives 0.8.
                self.widthRatio = (float) sp8.x / ((Number) screenSize.getFirst()).floatValue();
                WindowManager.LayoutParams sp9 = self.settingParams;
                Intrinsics.checkNotNull(sp9);
                self.heightRatio = (float) sp9.y / ((Number) screenSize.getSecond()).floatValue();
                self.windowManager.updateViewLayout(self.settingView, self.settingParams);
                return true;
        }
    }

    public static final void onRestingBgClick(PhoneControlOverlay self, View v) {
        self.restoreDisplay();
    }

    public static final void onSettingListClick(PhoneControlOverlay self, View v) {
        self.removeSettingList();
    }

    public static final void onSettingControlClick(PhoneControlOverlay self, View v) {
        MobileAgentManager agentMgr = AppContainer.getCore().getMobileAgentManager();
        agentMgr.resetInputState();
        agentMgr.requestScreenCapture();
        // The list is closed after the agent calls, whatever they do.
        self.removeSettingList();
    }

    /**
     * On the left half of the screen the card goes to the right of the button, at x + dp(32) +
     * dp(8). Otherwise its right edge sits dp(8) twice to the left of x. If dp(32) = 64 and dp(8)
     * = 16, x = 100 gives 180, and x = 960 with a 400-wide card gives 528.
     */
    public static final void positionAtEdge(float x, View innerView) {
        int handleWidth = DensityUtil.dp(32.0f);
        int dp8 = DensityUtil.dp(8.0f);
        if (x < ((Number) ScreenSize.INSTANCE.getOrderedSize().getFirst()).intValue() / 2) {
            innerView.setX(handleWidth + x + dp8);
        } else {
            innerView.setX(x - innerView.getWidth() - (2 * dp8));
        }
        innerView.setVisibility(View.VISIBLE);
    }

    public static final void applyScreenBrightness(PhoneControlOverlay self, float brightness) {
        self.setScreenBrightness(brightness);
    }

    public static final void handleReportStatus(PhoneControlOverlay self, int status) {
        self.reportStatus(status);
    }

    // ── Fade-out callback ──────────────────────────────────────────────────

    /**
     * Interface for callback invoked when resting screen fade animation completes.
     */
    public interface FadeEndCallback {
        void onFadeEnd();
    }
}
