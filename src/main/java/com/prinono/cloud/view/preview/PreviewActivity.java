/*
 * Full-screen activity that hosts a device preview. Static launchers pack the device id, player
 * index, a computed device type, game id and guide flag into an Intent, start the activity without
 * a transition and report an analytics event. onCreate applies theme and window flags, reads the
 * extras back into fields and hands the layout and Intent to a PreviewPageView, which then
 * receives lifecycle, configuration, key and motion callbacks. Between onResume and onPause a
 * sleep listener is registered with the MediaPlayer dispatcher, and key, touch and generic motion
 * events are reported to it as activity. finishIfDeviceRemoved lets outside code close the page
 * when the previewed room player disappears.
 */
package com.prinono.cloud.view.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.elriro.SleepMode;

import com.blankj.utilcode.util.RomUtils;
import com.ld.playstream.R;
import com.ld.playstream.databinding.ActivityPreviewViewBinding;
import com.ld.projectcore.analysis.Analysis;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.sdk.avplay.MediaPlayer;
import com.prinono.cloud.view.dialog.TransActivity;

import app.game.DeviceRegistry;

import app.container.AppContainer;

import app.util.FullScreenUtils;
import app.util.KeyboardHelper;
import app.util.TabletUtil;
import app.util.ToastUtils;

import app.log.Logger2;

import app.feature.NavBarSettings;

public class PreviewActivity extends LDActivity<ActivityPreviewViewBinding> implements View.OnGenericMotionListener {

    public static final String EXTRA_PREVIEW_DEVICE_ID = "previewDeviceId";
    public static final String EXTRA_PREVIEW_DEVICE_TYPE = "previewDeviceType";
    public static final String EXTRA_DEVICE_ID = "deviceId";
    public static final String EXTRA_PLAYER_INDEX = "playerIndex";
    /**
     * Values for the fromType argument of the launchers. They choose the device type written into
     * the Intent and the analytics label.
     */
    public static final int TYPE_HOME = 1;
    public static final int TYPE_ROOM = 2;
    public static final int TYPE_TAB = 3;

    public AudioManager audioManager;

    public PreviewPageView pageView = new PreviewPageView();

    public FrameLayout previewLayout;

    public AudioManager.OnAudioFocusChangeListener focusListener;

    /**
     * True only between onResume and onPause. It gates every markActive call, so input arriving
     * while paused is not reported.
     */
    public boolean resumed;
    public String deviceId;
    /**
     * -1 means the extra was missing. It is compared in finishIfDeviceRemoved.
     */
    public int playerIndex = -1;
    public int previewDeviceType = -1;
    /**
     * Registered with the MediaPlayer dispatcher while resumed. When sleep mode fires it opens
     * TransActivity, unless the activity is finishing, destroyed or has no binding yet.
     */
    public final SleepMode.SleepListener audioFocusCallback = new SleepMode.SleepListener() {
        @Override
        public void onSleepMode() {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (PreviewActivity.this.binding == null) {
                return;
            }
            TransActivity.start(PreviewActivity.this);
        }

    };

    @Override
    public ActivityPreviewViewBinding onCreateViewBinding(@NonNull LayoutInflater inflater) {
        return ActivityPreviewViewBinding.inflate(inflater);
    }

    /**
     * The preview device type is 4 for TYPE_ROOM whatever the device. Otherwise it is the device's
     * type, or -1 when device is null, and a null device also stores id 0. For example, fromType 1
     * with a null device stores 0 and -1. overridePendingTransition(0, 0) right after
     * startActivity suppresses the transition animation.
     */
    public static void launchPreview(Activity activity, Device device, String deviceId, int playerIndex, int fromType, int fromGameId, boolean isPCStudyGuide) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra(EXTRA_PREVIEW_DEVICE_ID, device == null ? 0L : device.deviceId);
        intent.putExtra(EXTRA_PREVIEW_DEVICE_TYPE, fromType == TYPE_ROOM ? 4 : (device == null ? -1 : device.deviceType));
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_PLAYER_INDEX, playerIndex);
        intent.putExtra("gameId",fromGameId);
        intent.putExtra("isPCStudyGuide", isPCStudyGuide);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);

        // Windows players report which screen launched the preview, falling back to the "other"
        // label for unknown fromType values. All other players report a single event with no
        // fields.
        if (Player.isWindows(playerIndex)) {
            String fromStr = "其他";
            if (fromType == TYPE_HOME) {
                fromStr = "首页";
            } else if (fromType == TYPE_TAB) {
                fromStr = "电脑TAB";
            } else if (fromType == TYPE_ROOM) {
                fromStr = "房间";
            }
            Analysis.newBuilder("preview_type_windows")
                    .put("from", fromStr)
                    .report();
        } else {
            Analysis.newBuilder("preview_type_phone").report();
        }
    }

    public static void startPreview(Activity activity, Device device, Player player, int fromType, int fromGameId, boolean isPCStudyGuide) {
        // A null player opens nothing.
        if (player == null) {
            return;
        }
        launchPreview(activity, device, player.deviceId, player.playerIndex, fromType, fromGameId, isPCStudyGuide);
    }

    public static void prepare(Activity activity, Player player) {
    }

    public static void start(Activity activity, String deviceId, int playerIndex, int fromType, int fromGameId, boolean isPCStudyGuide) {
        // The lookup type is 4 for TYPE_ROOM, 5 for TYPE_TAB and -1 otherwise. If no device is
        // found, launchPreview still runs with a null device.
        int deviceType = fromType == TYPE_ROOM ? 4 : (fromType == TYPE_TAB ? 5 : -1);
        Device device = AppContainer.getInstance().getDeviceManager().findDevice(deviceType, deviceId, playerIndex);
        launchPreview(activity, device, deviceId, playerIndex, fromType, fromGameId, isPCStudyGuide);
    }

    public final void logEvent(String action) {
        // The identity hash tells apart activity instances when the page is recreated, so
        // lifecycle traces from an old and a new instance can be separated.
        Logger2.info("Preview---PreviewPageView:", "VideoResumeTrace::page event:%s activity:%s resumed:%s finishing:%s destroyed:%s",
                action,
                System.identityHashCode(this),
                resumed,
                isFinishing(),
                isDestroyed());
    }

    /**
     * Stops the dispatcher before removing the listener. This is the reverse of
     * registerPlayerListener, which registers first and then starts.
     */
    public final void unregisterPlayerListener() {
        MediaPlayer player = MediaPlayer.getInstance();
        SleepMode dispatcher = player.getDispatcher();
        dispatcher.stop();
        dispatcher.unregisterListener(audioFocusCallback);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key reaching the window counts as activity for the dispatcher, before normal
        // dispatch.
        if (resumed) {
            MediaPlayer.getInstance().getDispatcher().markActive();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (resumed) {
            MediaPlayer.getInstance().getDispatcher().markActive();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * An empty override means the base status bar setup is not run. The window is made full-screen
     * in onCreate instead.
     */
    @Override
    public void initStatusBar() {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Full screen is applied again after each configuration change, because rotation can bring
        // back system bars. The new orientation is then passed on to the page view.
        super.onConfigurationChanged(newConfig);
        logEvent("onConfigurationChanged orientation:" + newConfig.orientation);
        FullScreenUtils.fullScreenWithCutout(this);
        pageView.onConfigurationChanged(newConfig.orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features and the theme must be set before super.onCreate inflates content.
        // Samsung devices get the no-title full-screen theme plus FLAG_FULLSCREEN, and every other
        // device gets the Preview theme.
        if (RomUtils.isSamsung()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setTheme(R.style.AppTheme_FullScreen_NoTitle);
        } else {
            setTheme(R.style.Preview);
        }
        super.onCreate(savedInstanceState);
        Logger2.info("Preview---PreviewPageView:", "PreviewActivity.onCreate savedInstanceState: %s", savedInstanceState);
        logEvent("onCreate");
        // The on-screen back button is shown only on tablets.
        if(TabletUtil.isTablet(this)) {
            binding.ivBack.setVisibility(View.VISIBLE);
            binding.ivBack.setOnClickListener(v->onBackClick(v));
        }
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Jump-cut rotation swaps orientation without an animated transition.
        attrs.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_JUMPCUT;
        getWindow().setAttributes(attrs);
        // 全屏设置
        FullScreenUtils.fullScreenWithCutout(this);
        NavBarSettings.load();

        previewLayout = findViewById(R.id.previewLayout);
        Intent intent = getIntent();
        // The fields are filled before pageView.onCreate, and finishIfDeviceRemoved relies on
        // them.
        deviceId = intent.getStringExtra(EXTRA_DEVICE_ID);
        playerIndex = intent.getIntExtra(EXTRA_PLAYER_INDEX, -1);
        previewDeviceType = intent.getIntExtra(EXTRA_PREVIEW_DEVICE_TYPE, -1);
        pageView.onCreate(this, previewLayout, getIntent());
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        onPreviewReady();
    }

    public void onPreviewReady() {

    }

    private void onBackClick(View v){
        // Records the reason for pausing before playback is exited and the activity finishes. The
        // same order is used for system back and device removal.
        pageView.markFullToSmallPause("tablet-back");
        pageView.exitPlayVideo();
        finish();
    }

    public void setLayoutVisible(boolean visible) {
        // The flag is inverted: passing true hides the back button and false shows it.
        binding.ivBack.setVisibility(visible?View.GONE:View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Toasts are cancelled and the page view is torn down before super.onDestroy. Audio focus
        // is released afterwards using focusListener.
        logEvent("onDestroy");
        ToastUtils.cancelAll();
        pageView.onDestroy();
        super.onDestroy();
        abandonAudioFocus();
    }

    @Override
    public boolean onGenericMotion(View v, MotionEvent event) {
        return pageView.onGenericMotion(v, event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (resumed) {
            MediaPlayer.getInstance().getDispatcher().markActive();
        }
        // The page view gets first refusal, and super is called only when it does not consume the
        // event.
        return pageView.onGenericMotionEvent(event) || super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (resumed) {
            MediaPlayer.getInstance().getDispatcher().markActive();
        }
        // While the soft keyboard is active, volume keys and HOME go to the default handling, so
        // typing and system keys keep working.
        if (KeyboardHelper.isKeyboardActive(this)) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always hides the right-side panel. Only a back that comes from neither a
            // gamepad nor a joystick, and that the page view allows, reaches super. Any other back
            // returns false without calling super, so the default back handling is skipped.
            pageView.showRightMode(false);
            if (!DeviceRegistry.isGamepadEvent(event) && !DeviceRegistry.isJoystickEvent(event) && pageView.canPressBack()) {
                Logger2.info("Preview--", "preview page view back");
                pageView.markFullToSmallPause("system-back");
                return super.onKeyDown(keyCode, event);
            }
            return false;
        }
        // Any other key goes to the page view first, and to super only when the page view does not
        // consume it.
        return pageView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (resumed) {
            MediaPlayer.getInstance().getDispatcher().markActive();
        }
        if (KeyboardHelper.isKeyboardActive(this)) {
            return super.onKeyUp(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyUp(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return super.onKeyUp(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            pageView.showRightMode(false);
            if (!DeviceRegistry.isGamepadEvent(event) && !DeviceRegistry.isJoystickEvent(event) && pageView.canPressBack()) {
                return super.onKeyUp(keyCode, event);
            }
            return false;
        }
        return pageView.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is cleared before the page view pauses, so input delivered during teardown is
        // not reported as activity.
        resumed = false;
        logEvent("onPause-before-page");
        pageView.onPause();
        unregisterPlayerListener();
        logEvent("onPause-after-unregister");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before the page view resumes and before the sleep listener is
        // registered.
        resumed = true;
        logEvent("onResume-before-page");
        pageView.onResume();
        registerPlayerListener();
        logEvent("onResume-after-register");
    }

    @Override
    public void onStart() {
        super.onStart();
        logEvent("onStart");
    }

    @Override
    public void onStop() {
        logEvent("onStop");
        super.onStop();
    }

    public final void registerPlayerListener() {
        MediaPlayer player = MediaPlayer.getInstance();
        player.getDispatcher().registerListener(audioFocusCallback);
        player.getDispatcher().start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        logEvent("onWindowFocusChanged hasFocus:" + hasFocus);
        // Full screen is applied again on every focus change, since system UI can reappear when
        // focus returns.
        FullScreenUtils.fullScreenWithCutout(this);
        // Pointer capture is requested 500 ms later, once for each focus change whether focus was
        // gained or lost. Capture only takes effect while the window has focus. Exceptions are
        // logged instead of thrown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    previewLayout.requestPointerCapture();
                } catch (Exception e) {
                    Logger2.error("Preview---PreviewPageView:", "requestPointerCapture error.");
                }
            }
        }, 500);

    }

    public void abandonAudioFocus() {
        audioManager.abandonAudioFocus(focusListener);
    }

    public boolean finishIfDeviceRemoved(String deviceId, int playerIndex) {
        // Only previews launched from a room (device type 4) can match, and both id and player
        // index must equal the stored ones. For example, a room preview of "abc"/1 finishes on
        // removal of "abc"/1 but not of "abc"/2. A non-room preview never matches.
        boolean isCurrentPlayer = previewDeviceType == 4
                && deviceId != null
                && deviceId.equals(this.deviceId)
                && playerIndex == this.playerIndex;
        Logger2.info("Preview---PreviewPageView:", "PreviewActivity.finishIfRoomPlayerRemoved matched:%s current:%s/%s removed:%s/%s deviceType:%s",
                isCurrentPlayer,
                this.deviceId,
                this.playerIndex,
                deviceId,
                playerIndex,
                previewDeviceType);
        if (!isCurrentPlayer) {
            return false;
        }
        // Returns false if the activity is already finishing or destroyed, so the caller can tell
        // whether this call closed the page.
        if (isFinishing() || isDestroyed()) {
            return false;
        }
        pageView.markFullToSmallPause("room-device-removed");
        pageView.exitPlayVideo();
        finish();
        return true;
    }

}
