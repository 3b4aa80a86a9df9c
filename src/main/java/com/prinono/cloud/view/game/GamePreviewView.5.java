/*
 * Hosts a streamed PC game on screen and turns local touches, menu-panel clicks and connection
 * changes into input and commands for the remote player. Touches arrive through several handlers
 * (stream layer, floating key layer, video surface, full-screen window picker); each is gated by
 * inputEnabled and gameViewListener.isInputActive(), then goes to key-map handling, pad touch
 * forwarding or other dispatch. Panel click handlers call resetAutoHide(), close previewMenuView,
 * then act on binding.menuPanel or send keys through KeyboardInput. Static accessors and
 * forwarders take the view as an explicit argument and read, write or delegate to its members.
 * initMediaControl must run after activity, binding and gamePlayer are set, because the keyboard
 * handlers use the inputHandler it creates.
 */
package com.prinono.cloud.view.game;

import android.app.Activity;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.GamePreviewViewBinding;
import com.ld.projectcore.base.BindingFrameLayout;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.core.device.PCGameVideoInfo;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.sdk.avplay.MediaPlayer;
import com.prinono.cloud.core.sdk.hw.HWSystemVersion;
import com.prinono.cloud.view.game.keywidget.GameButtonRippleView;
import com.prinono.cloud.view.preview.DebugInfoPop;
import com.prinono.cloud.view.preview.QuickFloatingView;
import com.prinono.cloud.view.preview.ToolFloatingView;
import com.prinono.cloud.view.preview.VideoContainer;
import com.prinono.cloud.view.preview.VirtualMenu;
import com.prinono.cloud.view.preview.WindowInputKeyLayout;

import device.control.PcGameDeviceController;

import app.bitrate.DeviceEventListener;

import app.input.KeyboardInput;
import app.input.PcGameTouchView;
import app.input.SimulatorInputController;
import input.StreamStatus;

import java.util.ArrayList;
import java.util.List;

import app.game.GameKeyManager;
import keymap.KeyTouchHandler;

import app.log.Logger2;

import app.config2.PreviewMenuView;

import app.device.NotchHelper;

import app.input2.QualityReporter;

import app.text.EmptyTextWatcher;

import app.util.AppContextHolder;
import app.util.DensityUtil;
import app.util.KeyboardHelper;
import app.util.ScreenUtil;

public class GamePreviewView extends BindingFrameLayout<GamePreviewViewBinding> implements View.OnGenericMotionListener {
    /**
     * One NotchHelper shared by every instance; initFloatView reads the notch height from it for
     * the current activity.
     */
    public static NotchHelper notchHelper = new NotchHelper();
    public GameButtonRippleView rippleButton;
    public boolean hasWideDisplay;
    public QualityReporter debugInfo;
    public int videoWidth;
    public int videoHeight;
    public LdMessage.KeyEvent lastKeyEvent;
    public StreamStatus.Listener connectionCallback;
    public View renderView;
    public PcGameDeviceController controller;
    public View videoView;
    public DeviceEventListener cursorController;
    public VirtualMenu activeMenu;
    /**
     * Read only through getOperationMode.
     */
    public int operationMode;
    public View menuModeTipView;
    public DebugInfoPop debugInfoPop;
    public LdMessage.KeyEvent pendingKeyEvent;
    public TextView hintText;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public GameConfigManager configManager;
    public Handler handler;
    public Activity activity;
    public View rootView;
    public GameInputListener gameViewListener;
    public VideoContainer.VideoItem videoContainerListener;
    public QuickFloatingView quickFloatingView;
    public ToolFloatingView toolFloatingView;
    public GamePlayer gamePlayer;
    public PcGameTouchView inputController;
    public SimulatorInputController inputHandler;
    public WindowInputKeyLayout keyLayout;
    public final String logTag;
    public long lastClickTime;
    /**
     * Not read by the shown code.
     */
    public boolean ignoreMotionEvent;
    /**
     * When false, onVideoTouch returns false for touches within 40 dp of the left edge, leaving
     * them to the views and system below.
     */
    public boolean allowEdgeTouch;
    /**
     * Window coordinates from the last full-screen tap, written by onFullScreenTouch just before
     * notifyGameViewState().
     */
    public double cursorX;
    public double cursorY;
    public boolean isDragging;
    public final PcGameDeviceController.Listener deviceListener;
    public boolean controlsVisible;
    public float downX;
    public float downY;
    /**
     * Set together with downX and downY on each ACTION_DOWN that reaches the video touch handler.
     */
    public long lastTouchTime;
    public boolean floatingExpanded;
    public boolean keyboardShown;
    public boolean controlsShown;
    public LdMessage.KeyEvent lastKeyEvent2;
    public DialogMouseModeGuid mouseModeGuide;
    public boolean flagV2;
    public boolean cursorHidden;
    /**
     * True while the full-screen window picker waits for a tap; onFullScreenTouch clears it after
     * one selection.
     */
    public boolean fullScreenActive;
    public View overlayView;
    public View.OnClickListener exitClickListener;
    public View.OnClickListener playClickListener;
    public int pendingMode;
    /**
     * Master switch for touch input: onStreamTouch, onFloatTouch and onVideoTouch all check it
     * first.
     */
    public boolean inputEnabled;
    public PLAY_MODE playMode;
    /**
     * Compared with 2 in onModeSwitchClick and onTouchDispatch, set to 4 by onFullScreenTouch and
     * compared in selectPlayer to skip repeat switches.
     */
    public int currentMode;
    public boolean mouseShown;
    public boolean toolbarShown;
    public PreviewMenuView previewMenuView;
    public boolean pcImeEnabled;

    /**
     * The ordinal is sent to PcGameTouchView.setPlayMode, so the order here is part of the value:
     * WINDOWS_MODE 0, GAME_MODE 1, FULL_SCREEN_MODE 2; reordering changes what the touch view
     * receives.
     */
    public enum PLAY_MODE {
        WINDOWS_MODE,
        GAME_MODE,
        FULL_SCREEN_MODE
    }

    public interface GameWindowInfoCallback {
        void onGameWndInfo(LdMessage.QueGameWndInfoRsp rsp);
    }

    /**
     * isInputActive() gates the touch handlers and the keyboard button; a null listener is treated
     * as active everywhere it is checked. onInputReset() is called on every connection change.
     */
    public interface GameInputListener {

        void onMotionEvent(MotionEvent event);

        void onPlayerChanged(Player player);

        void onMouseEvent(MotionEvent event, int x, int y, boolean b);

        void onPlayerMove(Player player, int index, float x, float y);

        void onInputReset();

        boolean isInputActive();

        void onInputCleared();
    }

    public interface BooleanCallback {
        void onStateChanged(boolean shown);
    }

    /**
     * Static forwarders and accessors like this one take the target view as a parameter and only
     * delegate or read and write one field.
     */
    public static void forwardSize(GamePreviewView gamePreviewView, int width, int height) {
        gamePreviewView.dispatchKeyInput(width, height);
    }

    /**
     * The Boolean is not read; each call toggles the soft keyboard, passing the inverse of its
     * current state, so a showing keyboard gets setKeyboardVisible(false).
     */
    private void onShowKeyboard(Boolean show) {
        binding.mediaControlRoot.setVisibility(View.VISIBLE);
        boolean shown = KeyboardHelper.isShowing(activity);
        inputHandler.setKeyboardVisible(!shown);
    }

    public static GameConfigManager getGameConfigManager(GamePreviewView gamePreviewView) {
        return gamePreviewView.configManager;
    }

    public static void forwardPcImeState(GamePreviewView gamePreviewView, boolean z) {
        gamePreviewView.setPcImeState(z);
    }

    /**
     * Looks the two tip views up lazily and caches them, so later calls skip findViewById. The
     * text depends on GameKeyManager.isMouseRightMode(); hiding only sets the container to GONE
     * and leaves hintText's own visibility as it was. show is unboxed, so a null argument throws.
     */
    private void showMenuModeTip(Boolean show) {
        if (menuModeTipView == null) {
            menuModeTipView = binding.getRoot().findViewById(R.id.menuModeTipView);
        }
        if (hintText == null) {
            hintText = binding.getRoot().findViewById(R.id.menuModeTipTextView);
        }
        if (show) {
            if (GameKeyManager.isMouseRightMode()) {
                hintText.setText(AppContextHolder.appContext.getString(R.string.mouse_right_mode));
                hintText.setVisibility(View.VISIBLE);
                menuModeTipView.setVisibility(View.VISIBLE);
            } else {
                hintText.setText(AppContextHolder.appContext.getString(R.string.mouse_left_mode));
                hintText.setVisibility(View.VISIBLE);
                menuModeTipView.setVisibility(View.VISIBLE);
            }
        } else {
            menuModeTipView.setVisibility(View.GONE);
        }
    }

    public static GameInputListener getPreviewListener(GamePreviewView gamePreviewView) {
        return gamePreviewView.gameViewListener;
    }

    public static void forwardShowMenu(GamePreviewView gamePreviewView) {
        gamePreviewView.prepareLayout();
    }

    /**
     * When key mapping is switched off, the touch view resets its touch state; if inputController
     * was never created there is nothing to reset.
     */
    private void onKeyMapStateChanged(Boolean enabled) {
        if (!enabled) {
            PcGameTouchView touchView = inputController;
            if (touchView != null) {
                touchView.resetTouch();
            }
        }
    }

    public static boolean isControlsShown(GamePreviewView gamePreviewView) {
        return gamePreviewView.controlsShown;
    }

    public static void forwardUpdateSize(GamePreviewView gamePreviewView) {
        gamePreviewView.onPreviewLayoutHook();
    }

    /**
     * On true, asks the controller to stop the game for gamePlayer with a listener built from this
     * view; the input listener is reset for both true and false.
     */
    private void onConnectChanged(Boolean isConnected) {
        if (isConnected) {
            controller.stopGame(gamePlayer, new GamePreviewViewNoopListener(this));
        }
        GameInputListener listener = this.gameViewListener;
        if (listener != null) {
            listener.onInputReset();
        }
    }

    public static boolean isFloatingExpanded(GamePreviewView gamePreviewView) {
        return gamePreviewView.floatingExpanded;
    }

    public static void forwardDismiss(GamePreviewView gamePreviewView) {
        gamePreviewView.resetPreviewState();
    }

    /**
     * Acts only on an initialized MediaPlayer singleton; before initialization the request is
     * dropped, not saved for later.
     */
    public static void setMediaPlayerMute(Boolean isEnable) {
        MediaPlayer instance = MediaPlayer.getInstance();
        if (instance.isInitialized()) {
            instance.setMute(isEnable);
        }
    }

    public static boolean isKeyboardShown(GamePreviewView gamePreviewView) {
        return gamePreviewView.keyboardShown;
    }

    public static void forwardShowFunctionList(GamePreviewView gamePreviewView) {
        gamePreviewView.showFunctionList();
    }

    /**
     * The floating view is shown or hidden directly, and the new state is logged.
     */
    private void onVirtualMouseEnable(Boolean enable) {
        if (enable) {
            quickFloatingView.show();
        } else {
            quickFloatingView.hide();
        }
        Logger2.info("GamePreviewView--", "onVirtualMouseEnable enable:" + enable);
    }

    public static boolean isToolbarShown(GamePreviewView gamePreviewView) {
        return gamePreviewView.toolbarShown;
    }

    public static void forwardTextLog(GamePreviewView gamePreviewView, String text) {
        gamePreviewView.showTipText(text);
    }

    private void onImeStateChanged(Boolean enabled) {
        applyImeState(enabled);
    }

    public static boolean isPcImeEnabled(GamePreviewView gamePreviewView) {
        return gamePreviewView.pcImeEnabled;
    }

    public static void forwardTextChange(GamePreviewView gamePreviewView, String text) {
        gamePreviewView.showHint(text);
    }

    private void expandFloating() {
        hideToolbars();
    }

    public static boolean isVirtualMouseEnabled(GamePreviewView gamePreviewView) {
        return gamePreviewView.flagV2;
    }

    public static void forwardSelect(GamePreviewView gamePreviewView, int x, int y) {
        gamePreviewView.setCrossHairPosition(x, y);
    }

    private void collapseFloating() {
        hideVirtualMenu();
    }

    public static boolean isMouseShown(GamePreviewView gamePreviewView) {
        return gamePreviewView.mouseShown;
    }

    public static void forwardFloatView(GamePreviewView gamePreviewView, QuickFloatingView quickFloatingView) {
        gamePreviewView.positionFloatingView(quickFloatingView);
    }

    private void hideKeyLayer() {
        binding.keyLayer.getRoot().setVisibility(View.INVISIBLE);
    }

    public static LdMessage.KeyEvent getPendingKeyEvent(GamePreviewView gamePreviewView) {
        return gamePreviewView.lastKeyEvent2;
    }

    public static void forwardSelectWindow(GamePreviewView gamePreviewView) {
        gamePreviewView.notifyGameViewState();
    }

    private void openWindowMenu() {
        debugInfoPop.show(debugInfo);
    }

    public static View getRootView(GamePreviewView gamePreviewView) {
        return gamePreviewView.rootView;
    }

    private void bindPelbeLixCallback() {
        gamePlayer.pelbeLix.setRebootListener(new GamePreviewViewRebootListener(this));
    }

    public static PLAY_MODE getPlayMode(GamePreviewView gamePreviewView) {
        return gamePreviewView.playMode;
    }

    public static void ignoreInt(int i) {}

    public static GamePlayer getGamePlayer(GamePreviewView gamePreviewView) {
        return gamePreviewView.gamePlayer;
    }

    /**
     * ACTION_CANCEL skips both gates, so a gesture already in progress is still cancelled after
     * input is disabled or the listener goes inactive; any other action is refused (false) by
     * either gate.
     */
    private boolean onStreamTouch(View view, MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
            if (!inputEnabled) {
                return false;
            }
            GameInputListener listener = this.gameViewListener;
            if (listener != null && !listener.isInputActive()) {
                return false;
            }
        }
        return handleStreamTouch(event);
    }

    public static QuickFloatingView getFloatView(GamePreviewView gamePreviewView) {
        return gamePreviewView.quickFloatingView;
    }

    /**
     * Needs input enabled, an active or absent listener, key mapping on and a touch view; if any
     * is missing the touch is not consumed and falls to views below. The key-map handler sees the
     * event first.
     */
    private boolean onFloatTouch(View view, MotionEvent event) {
        if (inputEnabled) {
            GameInputListener listener = this.gameViewListener;
            if ((listener == null || listener.isInputActive()) && configManager.isKeyMapEnabled()) {
                PcGameTouchView touchView = inputController;
                if (touchView != null) {
                    boolean handled = touchView.handleKeyMapEvent(event);
                    // Outside key-map mode, an event the key-map handler did not take is left to
                    // views below.
                    if (!inputController.isKeyMapMode() && !handled) {
                        return false;
                    }
                    // In key-map mode an unhandled touch is passed on only when
                    // isTouchInsideGameViews(event) is true; unhandled touches elsewhere, and all
                    // handled ones, go to handleStreamTouch. For example, key-map mode, handled
                    // false, touch outside the game views: streamed.
                    if (inputController.isKeyMapMode() && isTouchInsideGameViews(event) && !handled) {
                        return false;
                    }
                    return handleStreamTouch(event);
                }
            }
        }
        return false;
    }

    public static VirtualMenu getVirtualMenu(GamePreviewView gamePreviewView) {
        return gamePreviewView.activeMenu;
    }

    /**
     * UP and CANCEL close the preview menu before any gate, so the menu closes even when input is
     * off. When input is disabled or the listener is inactive the event is consumed (true) but
     * nothing is sent.
     */
    private boolean onVideoTouch(KeyTouchHandler touchHandler, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            PreviewMenuView menuView = previewMenuView;
            if (menuView != null) {
                menuView.hide();
            }
        }
        if (!inputEnabled) {
            return true;
        }
        GameInputListener listener = this.gameViewListener;
        if (listener != null && !listener.isInputActive()) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            lastTouchTime = System.currentTimeMillis();
            PreviewMenuView menuView = previewMenuView;
            if (menuView != null) {
                menuView.onTouchDown(event.getX(), event.getY());
            }
        }
        // Touches near the left edge are left to the system unless edge touch is allowed.
        if (!allowEdgeTouch && event.getX() < DensityUtil.dp2px(activity, 40.0F)) {
            return false;
        }
        // Depending on toolbarShown, hides the toolbars or shows the function list; this runs for
        // each event that passes the checks above.
        if (toolbarShown) {
            hideToolbars();
        } else {
            showFunctionList();
        }
        // Dispatch order: dispatchVideoTouch, then pad touch forwarding, then the key touch
        // handler, then the key-map touch view; the first that takes the event ends the chain.
        // Every path past the edge check returns true.
        View video = videoView;
        if (video != null && dispatchVideoTouch(event, video.getWidth(), videoView.getHeight())) {
            return true;
        }
        View padVideo = videoView;
        // When pad forwarding takes the touch, the key-map touch view still gets it if key mapping
        // is on, sized by renderView rather than videoView.
        if (padVideo != null && onTouchDispatch(event, padVideo.getWidth(), videoView.getHeight())) {
            if (configManager.isKeyMapEnabled()) {
                PcGameTouchView touchView = inputController;
                if (touchView != null) {
                    touchView.onTouchEvent(event, renderView.getWidth(), renderView.getHeight());
                }
            }
            return true;
        }
        // A touch taken by the key touch handler clears overlayView.
        if (touchHandler.handleTouch(event)) {
            overlayView = null;
            return true;
        }
        if (configManager.isKeyMapEnabled()) {
            PcGameTouchView touchView = inputController;
            if (touchView != null) {
                touchView.onTouchEvent(event, renderView.getWidth(), renderView.getHeight());
            }
        }
        return true;
    }

    public static NotchHelper getNotchTool() {
        return notchHelper;
    }

    public static boolean isControlsVisible(GamePreviewView gamePreviewView) {
        return gamePreviewView.controlsVisible;
    }

    /**
     * Picks a game window with the first ACTION_DOWN while the picker is active and a touch view
     * exists; every event is consumed whether or not a pick happens.
     */
    private boolean onFullScreenTouch(View view, MotionEvent event) {
        if (fullScreenActive && event.getAction() == MotionEvent.ACTION_DOWN) {
            PcGameTouchView touchView = inputController;
            if (touchView != null) {
                playMode = PLAY_MODE.FULL_SCREEN_MODE;
                touchView.setPlayMode(playMode.ordinal());
                currentMode = 4;
                int[] location = new int[2];
                videoView.getLocationOnScreen(location);
                RectF rect = inputController.getScaleRect();
                // Converts screen coordinates to coordinates inside the scaled video rect: with
                // rawX 500, the video view at screen x 100 and rect.left 20, rawX becomes 380,
                // which mapToWindow then scales using the rect size truncated to int.
                float rawX = event.getRawX() - location[0] - rect.left;
                float rawY = event.getRawY() - location[1] - rect.top;
                float[] scaledXY = inputController.mapToWindow(new float[]{rawX, rawY}, (int) rect.width(), (int) rect.height());
                Logger2.info("GamePreviewView--",
                        "select window xy:" + scaledXY[0] + " " + scaledXY[1] + " rawX:" + event.getRawX() + " rawY:"
                        + event.getRawY() + " videoPos[0]:" + location[0] + " videoPos[1]:" + location[1] + " scaleRect:" + rect);
                cursorX = scaledXY[0];
                cursorY = scaledXY[1];
                notifyGameViewState();
                // Closes the picker and its tip and clears the flag, so one activation selects
                // exactly one window.
                binding.fullScreenView.setVisibility(View.GONE);
                binding.selectWindowTip.setVisibility(View.GONE);
                fullScreenActive = false;
            }
        }
        return true;
    }

    public static ToolFloatingView getToolFloatView(GamePreviewView gamePreviewView) {
        return gamePreviewView.toolFloatingView;
    }

    private void onFullscreenClick(View view) {
        resetAutoHide();
        PreviewMenuView menuView = previewMenuView;
        if (menuView != null) {
            menuView.hide();
        }
        toggleFullScreen();
        binding.menuPanel.dismiss();
    }

    public static int getOperationMode(GamePreviewView gamePreviewView) {
        return gamePreviewView.operationMode;
    }

    /**
     * Closes the quick-key and key panels; if settings are showing the whole menu panel is
     * dismissed, otherwise it is only collapsed.
     */
    private void onHidePanelsClick(View view) {
        resetAutoHide();
        PreviewMenuView menuView = previewMenuView;
        if (menuView != null) {
            menuView.hide();
        }
        binding.menuPanel.binding.quickKeyPanel.hide();
        binding.menuPanel.binding.keyPanel.hide();
        if (binding.menuPanel.binding.settingsPanel.isShowing()) {
            binding.menuPanel.dismiss();
        } else {
            binding.menuPanel.setExpanded(false);
        }
    }

    public static Handler getUiHandler(GamePreviewView gamePreviewView) {
        return gamePreviewView.handler;
    }

    /**
     * An inactive listener makes the button do nothing, not even resetAutoHide(). Needs
     * inputHandler from initMediaControl.
     */
    private void onKeyboardClick(View view) {
        GameInputListener listener = this.gameViewListener;
        if (listener != null && !listener.isInputActive()) {
            return;
        }
        resetAutoHide();
        PreviewMenuView menuView = previewMenuView;
        if (menuView != null) {
            menuView.hide();
        }
        binding.mediaControlRoot.setVisibility(View.VISIBLE);
        boolean shown = KeyboardHelper.isShowing(activity);
        inputHandler.setKeyboardVisible(!shown);
        binding.menuPanel.dismiss();
    }

    public static VideoContainer.VideoItem getContainerListener(GamePreviewView gamePreviewView) {
        return gamePreviewView.videoContainerListener;
    }

    private void onDesktopClick(View view) {
        resetAutoHide();
        PreviewMenuView menuView = previewMenuView;
        if (menuView != null) {
            menuView.hide();
        }
        Player player = gamePlayer;
        // Sends a fixed command code to the device and player index of gamePlayer; the panel is
        // dismissed afterwards.
        KeyboardInput.sendCommand(player.deviceId, player.playerIndex, 902000);
        binding.menuPanel.dismiss();
    }

    public static View getRenderView(GamePreviewView gamePreviewView) {
        return gamePreviewView.renderView;
    }

    private void onTaskSwitchClick(View view) {
        resetAutoHide();
        PreviewMenuView menuView = previewMenuView;
        if (menuView != null) {
            menuView.hide();
        }
        // Press Win+Tab, then send an empty key list to release them.
        List<LdMessage.KeyEvent> list = new ArrayList<>();
        list.add(LdMessage.KeyEvent.LD_TAB);
        list.add(LdMessage.KeyEvent.LD_LWIN);
        Player player = gamePlayer;
        KeyboardInput.sendKeys(player.deviceId, player.playerIndex, list, 0, 0.0F, 0.0F);
        list.clear();
        Player releasePlayer = gamePlayer;
        KeyboardInput.sendKeys(releasePlayer.deviceId, releasePlayer.playerIndex, list, 0, 0.0F, 0.0F);
        binding.menuPanel.dismiss();
    }

    public static View getVideoView(GamePreviewView gamePreviewView) {
        return gamePreviewView.videoView;
    }

    private void onKeyPanelClick(View view) {
        resetAutoHide();
        PreviewMenuView menuView = previewMenuView;
        if (menuView != null) {
            menuView.hide();
        }
        // Toggles the key panel: if it is showing, the menu panel is dismissed; otherwise the menu
        // panel is dismissed first and then the key panel shown, so it opens on its own.
        if (binding.menuPanel.binding.keyPanel.isShowing()) {
            binding.menuPanel.dismiss();
        } else {
            binding.menuPanel.dismiss();
            binding.menuPanel.binding.keyPanel.show();
        }
    }

    public static PreviewMenuView getPreviewMenu(GamePreviewView gamePreviewView) {
        return gamePreviewView.previewMenuView;
    }

    /**
     * currentMode 2 goes to exitClickListener, any other mode to playClickListener; the chosen
     * listener must already be set or the call throws.
     */
    private void onModeSwitchClick(View view) {
        if (currentMode == 2) {
            exitClickListener.onClick(view);
        } else {
            playClickListener.onClick(view);
        }
    }

    public static WindowInputKeyLayout getKeyLayout(GamePreviewView gamePreviewView) {
        return gamePreviewView.keyLayout;
    }

    private void onSelectWindowClick(View view) {
        notifyGameViewState();
    }

    public static PcGameDeviceController getController(GamePreviewView gamePreviewView) {
        return gamePreviewView.controller;
    }

    public static GameButtonRippleView getRippleView(GamePreviewView gamePreviewView) {
        return gamePreviewView.rippleButton;
    }

    public static void setCurrentMode(GamePreviewView gamePreviewView, int mode) {
        gamePreviewView.currentMode = mode;
    }

    private void setPcImeState(boolean show) {}

    public static void setPendingMode(GamePreviewView gamePreviewView, int mode) {
        gamePreviewView.pendingMode = mode;
    }

    public static void setLastKeyEvent(GamePreviewView gamePreviewView, LdMessage.KeyEvent keyEvent) {
        gamePreviewView.lastKeyEvent = keyEvent;
    }

    public static void setDragging(GamePreviewView gamePreviewView, boolean dragging) {
        gamePreviewView.isDragging = dragging;
    }

    public static void setControlsShown(GamePreviewView gamePreviewView, boolean shown) {
        gamePreviewView.controlsShown = shown;
    }

    public static void setFloatingExpanded(GamePreviewView gamePreviewView, boolean expanded) {
        gamePreviewView.floatingExpanded = expanded;
    }

    public static void setKeyboardShown(GamePreviewView gamePreviewView, boolean shown) {
        gamePreviewView.keyboardShown = shown;
    }

    public static void setFullScreenActive(GamePreviewView gamePreviewView, boolean active) {
        gamePreviewView.fullScreenActive = active;
    }

    /**
     * activity must be a FragmentActivity, or the cast throws ClassCastException. Each text change
     * in the input field is logged and shown through showHint.
     */
    public final void initMediaControl() {
        inputHandler = new SimulatorInputController((FragmentActivity) activity, binding.mediaControlRoot);
        inputHandler.setPlayer(gamePlayer);

        inputHandler.setTextWatcher(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                Logger2.info("GamePreviewView--", "onTextChanged text=" + s);

                showHint(s.toString());
            }
        });
    }

    /**
     * With no connectionCallback set, the status is dropped; notifyError follows the same rule.
     */
    public void notifyStatusChanged(int status) {
        StreamStatus.Listener listener = connectionCallback;
        if (listener != null) {
            listener.onStatusChanged(status);
        }
    }

    public final void readScreenSize() {
        Size size = ScreenUtil.getScreenSize(activity);
        size.getWidth();
        size.getHeight();
        // Integer division: 1920 by 1080 gives 1, and a videoHeight of 0 throws
        // ArithmeticException.
        int ratio = videoWidth / videoHeight;
    }

    public void notifyError(int code) {
        StreamStatus.Listener listener = connectionCallback;
        if (listener != null) {
            listener.onError(code);
        }
    }

    /**
     * rootView must already hold R.id.ic_circle_float_view. The floating view is given the mouse
     * mode, the notch height and a 40 dp value; a tap repositions it, a fling does nothing, and it
     * is shown at once.
     */
    public final void initFloatView(boolean isMouseShown) {
        quickFloatingView = rootView.findViewById(R.id.ic_circle_float_view);
        quickFloatingView.updateMode(isMouseShown, notchHelper.getNotchHeight(activity), (int) DensityUtil.dp2px(activity, 40.0F));
        quickFloatingView.setOnFloatCallback(new QuickFloatingView.FloatCallback() {
            @Override
            public void onFling2(QuickFloatingView view, float x, float y) {}

            @Override
            public void onTap(QuickFloatingView view) {
                positionFloatingView(quickFloatingView);
            }
        });
        quickFloatingView.show();
    }

    /**
     * Skips the switch only when device ID, game ID and mode all match: the same device and game
     * with mode going from 1 to 2 still switches. deviceId is compared with equals, so
     * gamePlayer.deviceId must not be null.
     */
    public void selectPlayer(GamePlayer player, int mode) {
        if (gamePlayer.deviceId.equals(player.deviceId) && gamePlayer.gameId == player.gameId && currentMode == mode) {
            return;
        }
        switchPlayer(player, mode);
    }

    /**
     * The screen size is only logged. Unlike the quick floating view, this one is found within
     * this layout rather than rootView; it starts hidden, and a click shows the function list and
     * hides the tool view again.
     */
    public final void initToolFloatView() {
        Size size = ScreenUtil.getScreenSize(activity);
        int width = size.getWidth();
        int height = size.getHeight();
        Logger2.info("GamePreviewView--", "initVKMenuBar: sw:%d sh:%d", new Object[]{width, height});

        toolFloatingView = findViewById(R.id.ic_tool_float_view);
        toolFloatingView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forwardShowFunctionList(GamePreviewView.this);
                getToolFloatView(GamePreviewView.this).hide();
            }
        });
        toolFloatingView.hide();
    }

    // Sends the touch to the pad as raw touch input when the key config asks for pad touch mode.
    public final boolean onTouchDispatch(MotionEvent motionEvent, int width, int height) {
        GameKeyConfig keyConfig = configManager.getKeyConfig();
        // Pad touch mode applies only when HWSystemVersion.isNewVersion returns false for the
        // player's reported system version, and the key config has padTouchMode set.
        boolean padTouchMode = !HWSystemVersion.isNewVersion(gamePlayer.pelbeLix.getSystemVersion());
        if (inputController != null && keyConfig != null && keyConfig.padTouchMode && padTouchMode) {
            // Multi-touch events are consumed without being sent, so only single-pointer touches
            // reach the pad.
            if (motionEvent.getPointerCount() > 1) {
                return true;
            }
            GamePlayer player = gamePlayer;
            PCGameVideoInfo gameVideoInfo = player.videoInfo;
            // Window video info is passed only when a nonzero window handle exists and currentMode
            // is not 2; otherwise null is passed and the touch maps to the whole stream.
            if (gameVideoInfo != null && gameVideoInfo.windowHandle != 0L && currentMode != 2) {
                KeyboardInput.onTouchEvent(motionEvent, player.playerIndex, player.rotation, player.width, player.height, width, height, videoView, gameVideoInfo, true, inputController);
            } else {
                KeyboardInput.onTouchEvent(motionEvent, player.playerIndex, player.rotation, player.width, player.height, width, height, videoView, null, true, inputController);
            }
            return true;
        }
        // False tells onVideoTouch to try the key touch handler next.
        return false;
    }
}
