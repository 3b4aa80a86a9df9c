/*
 * Hosts the streamed game's video surface and routes touch, mouse, captured-pointer and on-screen
 * keyboard input into an InputController, which is also handed to StreamBridge together with the
 * stream listeners and the video view. initViews does this wiring and reads rootView, videoHolder,
 * gamePlayer, activity and playMode directly, so those must be set before it runs. Play results,
 * stream stats and game-window state changes arrive through public callbacks that update the
 * loading view, quality display, window state and play mode. The crosshair is placed from window
 * geometry queried for the player, and a guide is fetched per game and shown with per-device,
 * per-game counters kept in Prefs. Inner listeners reach the view's state through static helpers
 * such as gamePlayerOf.
 */
package com.prinono.cloud.view.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.lifecycle.Observer;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.GamePreviewViewBinding;
import com.ld.projectcore.analysis.Analysis;
import com.ld.projectcore.base.BindingFrameLayout;
import com.prinono.cloud.core.control.keyboard.DragFloatMouseView;
import com.prinono.cloud.core.control.keyboard.MouseControl;
import com.prinono.cloud.core.control.keyboard.WinFloatMouseView;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.core.device.PCGameVideoInfo;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.game.keywidget.GameButtonRippleView;
import com.prinono.cloud.view.preview.DebugInfoPop;
import com.prinono.cloud.view.preview.MyVideoView;
import com.prinono.cloud.view.preview.QuickFloatingView;
import com.prinono.cloud.view.preview.VideoContainer;
import com.prinono.cloud.view.preview.VirtualMenu;
import com.prinono.cloud.view.preview.WindowInputKeyLayout;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupStatus;
import com.ruffian.library.widget.RCheckBox;
import com.ruffian.library.widget.RTextView;
import com.bralavan.wujienetlib.WJQuality;

import app.network.ApiClient;

import callback.StringCallback;

import flavor.AppFlavor;

import gamewindow.GameWindowQuery;

import input.InputController;
import input.InputSession;
import input.KeyboardAdjuster;

import keymap.KeyHandler;

import logging.Logger;

import network.StreamStats;

import org.json.JSONObject;

import playback.PointerEvents;
import playback.StreamBridge;

import playstate.PlayCallback;

import prefs.Prefs;

import utils.DimenUtils;
import utils.LinkOpener;
import utils.ScreenUtils;
import utils.ToastHelper;

/**
 * Also acts as the generic motion listener of the touch layer, which initViews registers.
 */
public class GamePreviewView extends BindingFrameLayout<GamePreviewViewBinding> implements View.OnGenericMotionListener {
    public GameButtonRippleView rippleView;
    /**
     * Set when a two-finger gesture starts in mouse mode and cleared on the next DOWN, UP or
     * CANCEL; while set, handleMouseTouch sends every event to the gesture path instead of
     * handleTouch.
     */
    public boolean gestureActive;
    /**
     * The value 2 is what isExtendedMode checks; it also switches the crosshair formula and the
     * last flag passed to PointerEvents.handleCapturedPointer.
     */
    public int screenMode;
    public StreamStats streamStats;
    public int displayHeight;
    public int displayWidth;
    public View unlockRoot;
    public LdMessage.KeyEvent pendingKeyUp;
    public InputSession.Listener sessionListener;
    public Observer<Boolean> stateObserver;
    public View touchLayer;
    public View videoContainerRoot;
    public VirtualMenu bottomMenu;
    public GameWindowQuery gameWindowQuery;
    public VirtualMenu floatMenu;
    public View videoView;
    public KeyHandler keyHandler;
    public VirtualMenu activeMenu;
    public DebugInfoPop debugInfoPop;
    public LdMessage.KeyEvent pendingKeyDown;
    public GameViewModel viewModel;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * Set by onPlayResult for every result code, not only success.
     */
    public boolean streamStarted;
    public GameConfigManager configManager;
    public Handler handler;
    public Activity activity;
    public View rootView;
    public TouchCallback touchCallback;
    public VideoContainer.Holder videoHolder;
    public QuickFloatingView quickFloatingView;
    public GamePlayer gamePlayer;
    public WinFloatMouseView winMouseView;
    public InputController inputController;
    public KeyboardAdjuster keyboardAdjuster;
    public WindowInputKeyLayout inputKeyLayout;
    public DragFloatMouseView dragMouseView;
    public final String tag;
    public boolean released;
    public final StreamBridge.StateListener streamStateListener;
    public final StreamBridge.FrameListener frameListener;
    public float touchDownX;
    public float touchDownY;
    public Runnable pendingRunnable;
    /**
     * Once true, later showGameGuide calls return false without fetching again.
     */
    public boolean guideShown;
    public boolean layoutReady;
    public float touchScale;
    public boolean keyboardShowing;
    public DialogMouseModeGuid mouseModeGuide;
    public boolean hasShownTip;
    public BasePopupView switchDialog;
    /**
     * Set only when onPlayResult receives code 0.
     */
    public boolean playSucceeded;
    /**
     * Its ordinal is what InputController.setPlayMode receives, so reordering PLAY_MODE changes
     * the values sent.
     */
    public PLAY_MODE playMode;
    /**
     * Holds 1 after setWindowActive(true), 2 after setWindowActive(false) or a closed or switched
     * window, and 3 in full screen, each followed by an update call.
     */
    public int windowState;
    public boolean isStandardRatio;
    /**
     * Returned by dispatchTouchCallback and passed to the callback, whether or not a callback is
     * set.
     */
    public boolean consumeTouch;
    public MouseControl.Callback mouseCallback;

    /**
     * Ordinals are 0, 1 and 2 in declaration order and are sent as ints to the InputController.
     */
    public enum PLAY_MODE {
        WINDOWS_MODE,
        GAME_MODE,
        FULL_SCREEN_MODE
    }

    /**
     * Receives the response of gameWindowQuery.queryGameWindow; updateCrossHair reads its success
     * flag and its client rectangles.
     */
    public interface GameWindowInfoCallback {
        void onResult(LdMessage.QueGameWndInfoRsp rsp);
    }

    /**
     * Observer for touch and player events; dispatchTouchCallback calls onTouch with the current
     * consumeTouch flag.
     */
    public interface TouchCallback {
        void onGenericMotion(MotionEvent event);

        void onPlayerChanged(Player player);

        void onTouch(MotionEvent event, int x, int y, boolean consumed);

        void onPlayerTouch(Player player, int action, float x, float y);

        void onStart();

        boolean isIntercepting();

        void onRelease();
    }

    /**
     * Must run once, after inflation; the InputController is attached, given its callbacks and
     * cursor view, and started before the play mode is applied, and StreamBridge receives the
     * controller before the state and frame listeners.
     */
    public final void initViews() {
        // The ratio result picks which virtual menu becomes activeMenu.
        isStandardRatio = isSixteenByNine();
        bottomMenu = (VirtualMenu) rootView.findViewById(R.id.virtual_bar_bottom);
        VirtualMenu menu = (VirtualMenu) rootView.findViewById(R.id.virtual_bar_float);
        floatMenu = menu;
        // the floating bar is only used on 16:9 screens
        if (!isStandardRatio) {
            menu = bottomMenu;
        }
        // activeMenu can still be null if the chosen bar is missing from the layout, so its setup
        // is guarded.
        activeMenu = menu;
        if (menu != null) {
            menu.initButtons();
            activeMenu.refreshState();
            View fullScreenButton = activeMenu.findViewById(R.id.btn_full_screen);
            if (fullScreenButton != null) {
                // Returning true swallows long presses on the full-screen button, so they do
                // nothing else.
                fullScreenButton.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return true;
                    }
                });
            }
        }
        winMouseView = (WinFloatMouseView) rootView.findViewById(R.id.mouse_cursor_view);
        videoContainerRoot = rootView.findViewById(R.id.video_container_root);
        // Keeps the earlier videoView when the container has no video view of its own.
        MyVideoView containerVideoView = videoHolder.container.videoView;
        if (containerVideoView != null) {
            videoView = containerVideoView;
        }
        layoutReady = false;
        inputController = new InputController("", "", gamePlayer.deviceId, gamePlayer.playerIndex);
        inputController.attach(activity);
        StreamBridge.setInputController(inputController);
        inputController.setTouchEnabled(true);
        inputController.setKeyboardEnabled(true);
        inputController.setMouseCallback(mouseCallback);
        inputController.setCursorView(winMouseView);
        inputController.setMouseEnabled(true);
        // start is called only after touch, keyboard and mouse input, the mouse callback and the
        // cursor view are set.
        inputController.start();
        inputController.setPlayMode(playMode.ordinal());
        StreamBridge.setStateListener(streamStateListener);
        StreamBridge.setFrameListener(frameListener);
        dragMouseView = (DragFloatMouseView) rootView.findViewById(R.id.mouse_view);
        rippleView = (GameButtonRippleView) videoContainerRoot.findViewById(R.id.rippleView);
        rippleView.setBtnWidth((int) DimenUtils.dp2px(activity, 3.0F));
        rippleView.setScaleValue(17.5F);
        WindowInputKeyLayout layout = (WindowInputKeyLayout) rootView.findViewById(R.id.input_keyboard);
        inputKeyLayout = layout;
        if (layout != null) {
            layout.setIsMac(gamePlayer.pelbeLix.getOsType() == 3);
            inputKeyLayout.setOnInputKeyListener(new WindowInputKeyLayout.OnInputKeyListener() {
                @Override
                public void onCapsLockChanged(boolean isCapsLock) {
                    // Mirrors the keyboard's caps lock state onto the game player.
                    GamePreviewView.gamePlayerOf(GamePreviewView.this).isCapsLock = isCapsLock;
                }

                @Override
                public void onShow() {
                    // onShow and onResize do the same work: shift the content view by the
                    // keyboard's content height for the current stream orientation and mark the
                    // keyboard visible in the controller.
                    if (GamePreviewView.keyboardAdjusterOf(GamePreviewView.this) != null) {
                        GamePreviewView.keyboardAdjusterOf(GamePreviewView.this)
                                .adjust(GamePreviewView.contentViewOf(GamePreviewView.this),
                                GamePreviewView.inputKeyLayoutOf(GamePreviewView.this).getContentHeight(),
                                StreamBridge.getScreenOrientation());
                    }
                    if (GamePreviewView.inputControllerOf(GamePreviewView.this) != null) {
                        GamePreviewView.inputControllerOf(GamePreviewView.this).setKeyboardVisible(true);
                    }
                }

                @Override
                public void onResize() {
                    if (GamePreviewView.keyboardAdjusterOf(GamePreviewView.this) != null) {
                        GamePreviewView.keyboardAdjusterOf(GamePreviewView.this)
                                .adjust(GamePreviewView.contentViewOf(GamePreviewView.this),
                                GamePreviewView.inputKeyLayoutOf(GamePreviewView.this).getContentHeight(),
                                StreamBridge.getScreenOrientation());
                    }
                    if (GamePreviewView.inputControllerOf(GamePreviewView.this) != null) {
                        GamePreviewView.inputControllerOf(GamePreviewView.this).setKeyboardVisible(true);
                    }
                }

                @Override
                public void onClose() {
                    // Closing reverses onShow: the panel is hidden, the content view restored with
                    // an offset of 0, the controller told the keyboard is hidden, and the keyboard
                    // helper notified.
                    GamePreviewView.this.binding.controlLayout.hideKeyboardPanel();
                    if (GamePreviewView.keyboardAdjusterOf(GamePreviewView.this) != null) {
                        GamePreviewView.keyboardAdjusterOf(GamePreviewView.this)
                                .restore(GamePreviewView.contentViewOf(GamePreviewView.this), 0,
                                StreamBridge.getScreenOrientation());
                    }
                    if (GamePreviewView.inputControllerOf(GamePreviewView.this) != null) {
                        GamePreviewView.inputControllerOf(GamePreviewView.this).setKeyboardVisible(false);
                    }
                    if (GamePreviewView.keyboardHelperOf(GamePreviewView.this) != null) {
                        GamePreviewView.keyboardHelperOf(GamePreviewView.this).onKeyboardClosed();
                    }
                }
            });
            // INVISIBLE rather than GONE keeps the keyboard layout measured while it is hidden.
            inputKeyLayout.setVisibility(View.INVISIBLE);
        }
        initFloatViews();
        binding.tvTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.tvTip.getPaint().setAntiAlias(true);
        // Hover and scroll events on the touch layer go to this view's onGenericMotion.
        binding.touchLayer.setOnGenericMotionListener(this);
        touchLayer = binding.touchLayer;
        binding.maskView.setVisibility(View.GONE);
        touchLayer.setEnabled(true);
        // The layer must be focusable and hold focus, because Android delivers captured pointer
        // events to the focused view.
        touchLayer.setFocusable(true);
        touchLayer.setFocusableInTouchMode(true);
        touchLayer.requestFocus();
        touchLayer.setDefaultFocusHighlightEnabled(false);
        touchLayer.setOnCapturedPointerListener(new View.OnCapturedPointerListener() {
            @Override
            public boolean onCapturedPointer(View view, MotionEvent event) {
                Logger.info("GamePreviewView--", "onCapturedPointer: " + event.getAction() + " " + event.getSource());
                // Relative mouse events from pointer capture go to PointerEvents; the last
                // argument is true unless screenMode is 2.
                return PointerEvents.handleCapturedPointer(event, GamePreviewView.gamePlayerOf(GamePreviewView.this),
                        GamePreviewView.videoViewOf(GamePreviewView.this),
                        GamePreviewView.inputControllerOf(GamePreviewView.this),
                        GamePreviewView.screenModeOf(GamePreviewView.this) != 2);
            }
        });
        // Set after videoView may have been replaced by the container's view.
        StreamBridge.setVideoView(videoView);
        binding.hintView.setVisibility(View.GONE);
        int monitors = gamePlayer.monitors;
        // Key config is loaded before setupControls builds the controls from it.
        initKeyConfig();
        setupControls(true);
        binding.controlLayout.binding.keyConfigView.setOnConfigGuideChangeListener(config -> onConfigGuideChanged(config));
        GamePlayer player = gamePlayer;
        if (player.gameId != 1711276032) {
            player.isGameRunning();
        }
        // Runs last, once the input controller exists to receive the mode.
        updatePlayMode();
    }

    /**
     * Stores the stats, forwards any quality level, and refreshes the debug popup on the handler
     * only when the popup's C() returns true.
     */
    public void updateStreamStats(StreamStats stats) {
        streamStats = stats;
        if (stats != null) {
            WJQuality quality = stats.quality;
            if (quality != null) {
                onQualityLevelChanged(quality.level);
            }
        }
        BasePopupView popup = debugInfoPop;
        if (popup != null && popup.C()) {
            handler.post(() -> refreshDebugInfo());
        }
    }

    /**
     * Skipped for players that are not the user's own; a null player still gets the listeners, and
     * tv_unlock and fl_unlock_setting must exist since they are used without null checks.
     */
    public final void initUnlockView() {
        Player player = gamePlayer;
        if (player != null && !player.isMyPlayer()) {
            return;
        }
        View unlockButton = findViewById(R.id.tv_unlock);
        View unlockSetting = findViewById(R.id.fl_unlock_setting);
        unlockRoot = findViewById(R.id.cl_unlock_root);
        unlockButton.setOnClickListener(view -> onUnlockClick(view));
        unlockSetting.setOnClickListener(view -> onUnlockSettingClick(view));
    }

    /**
     * The return value is always consumeTouch, so the callback cannot change whether the event is
     * consumed.
     */
    public final boolean dispatchTouchCallback(MotionEvent event, int x, int y) {
        TouchCallback callback = this.touchCallback;
        if (callback != null) {
            callback.onTouch(event, x, y, consumeTouch);
        }
        return consumeTouch;
    }

    public final boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * With no config or showCrossHair off the crosshair is hidden; with no player or no videoInfo
     * it is centred on the video view right away; otherwise its place comes from an asynchronous
     * window query.
     */
    public final void updateCrossHair() {
        GameKeyConfig config = configManager.getKeyConfig();
        if (config != null && config.showCrossHair) {
            int crossWidth = binding.controlLayout.binding.crossHair.getWidth();
            int crossHeight = binding.controlLayout.binding.crossHair.getHeight();
            int[] location = new int[2];
            // location is taken now and used later inside the query callback, so it reflects the
            // view's position at call time.
            videoView.getLocationOnScreen(location);
            GamePlayer player = gamePlayer;
            if (player != null) {
                PCGameVideoInfo videoInfo = player.videoInfo;
                if (videoInfo != null) {
                    gameWindowQuery.queryGameWindow(player, new GameWindowInfoCallback() {
                        @Override
                        public void onResult(LdMessage.QueGameWndInfoRsp rsp) {
                            // A failed query falls back to centring the crosshair on the video
                            // view.
                            if (!rsp.getSuccess()) {
                                int x = (GamePreviewView.videoViewOf(GamePreviewView.this).getWidth() - crossWidth) / 2
                                        + location[0];
                                int y = (GamePreviewView.videoViewOf(GamePreviewView.this).getHeight() - crossHeight) / 2
                                        + location[1];
                                GamePreviewView.placeCrossHair(GamePreviewView.this, x, y);
                                return;
                            }
                            int x;
                            int y;
                            if (GamePreviewView.screenModeOf(GamePreviewView.this) != 2) {
                                // centre horizontally, vertically within the client area below the title bar
                                LdMessage.RectInfo clientOnWindow = rsp.getClientOnWindow();
                                x = (GamePreviewView.videoViewOf(GamePreviewView.this).getWidth() - crossWidth) / 2
                                        + location[0];
                                // clientOnWindow.getTop() is used as a fraction of the view
                                // height; with height 1000, top 0.05 and crossHeight 40, y = (1000
                                // × 0.95 − 40) / 2 + 1000 × 0.05 = 455 + 50 = 505.
                                y = (int) ((GamePreviewView.videoViewOf(GamePreviewView.this).getHeight()
                                        * (1.0F - clientOnWindow.getTop()) - crossHeight) / 2.0F
                                        + GamePreviewView.videoViewOf(GamePreviewView.this).getHeight()
                                        * clientOnWindow.getTop());
                            } else {
                                // centre of the game's client rect, scaled to the video view
                                LdMessage.RectInfo clientInfo = rsp.getClientInfo();
                                // For left 0.2, right 0.6, widthScale 1, width 1000, crossWidth 40
                                // and location[0] 0, x = 0.4 × 1000 − 20 = 380; crossWidth / 2 is
                                // integer division, so 41 also gives 20.
                                x = (int) ((clientInfo.getLeft()
                                        + (clientInfo.getRight() - clientInfo.getLeft()) / 2.0F)
                                        * GamePreviewView.gamePlayerOf(GamePreviewView.this).videoInfo.widthScale
                                        * GamePreviewView.videoViewOf(GamePreviewView.this).getWidth()
                                        - crossWidth / 2 + location[0]);
                                y = (int) ((clientInfo.getTop() + (clientInfo.getBottom() - clientInfo.getTop()) / 2.0F)
                                        * GamePreviewView.gamePlayerOf(GamePreviewView.this).videoInfo.heightScale
                                        * GamePreviewView.videoViewOf(GamePreviewView.this).getHeight()
                                        - crossHeight / 2 + location[1]);
                            }
                            GamePreviewView.placeCrossHair(GamePreviewView.this, x, y);
                        }
                    });
                    return;
                }
            }
            showCrossHair((videoView.getWidth() - crossWidth) / 2 + location[0],
                    (videoView.getHeight() - crossHeight) / 2 + location[1]);
            return;
        }
        binding.controlLayout.binding.crossHair.setVisibility(View.GONE);
    }

    /**
     * True only when playerStatus equals 1.
     */
    public final boolean isPlayerOnline() {
        return gamePlayer.playerStatus == 1;
    }

    /**
     * Every result marks the stream as started; code 0 hides loading, records success, starts
     * playback and refreshes the key view, 22007 and 22005 only show an error or loading text, and
     * any other code shows the play error and refreshes the key view.
     */
    public void onPlayResult(int code, String desc, GamePlayer player, int width, int height, PlayCallback callback) {
        Logger.info("GamePreviewView--", "\u62c9\u6d41\u7ed3\u675f");
        streamStarted = true;
        binding.loadingView.bind("game", player);
        Logger.info("GamePreviewView--", "doStartPlayVideo --> \u62c9\u6d41\u7ed3\u675f. code: %s desc: %s info: %s",
                code, desc, player);
        if (code == 0) {
            binding.loadingView.hideLoading();
            playSucceeded = true;
            onPlayStarted(width, height);
            binding.controlLayout.binding.keyView.refresh();
        } else if (code == 22007) {
            binding.loadingView.showError(activity.getString(R.string.resource_exceeds_max_value), 0L);
        } else if (code == 22005) {
            // The loading view is shown again rather than an error.
            binding.loadingView.showLoading(activity.getString(R.string.loading), Integer.MIN_VALUE, 0L);
        } else {
            showPlayError(player, code);
            binding.controlLayout.binding.keyView.refresh();
        }
    }

    /**
     * False for a null or non-visible view, a negative action index, or a view with no on-screen
     * area.
     */
    public final boolean isTouchInView(View view, MotionEvent event) {
        if (view != null && view.getVisibility() == View.VISIBLE && event.getActionIndex() >= 0) {
            Rect rect = new Rect();
            if (!view.getGlobalVisibleRect(rect)) {
                return false;
            }
            int actionIndex = event.getActionIndex();
            // getRawX and getRawY belong to the primary pointer, so the offset of the acting
            // pointer is added: rawX 500, getX() 100 and getX(1) 300 give 700.
            return rect.contains((int) (event.getRawX() + event.getX(actionIndex) - event.getX()),
                    (int) (event.getRawY() + event.getY(actionIndex) - event.getY()));
        }
        return false;
    }

    /**
     * Returns false when the controller or container is missing; otherwise single touches go to
     * handleTouch sized to the container, and gestures go to onGestureEvent and always return
     * true.
     */
    public final boolean handleMouseTouch(MotionEvent event) {
        if (inputController != null && videoContainerRoot != null) {
            int actionMasked = event.getActionMasked();
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                gestureActive = false;
            }
            // a second finger in mouse mode switches to gesture handling
            boolean startGesture = configManager.isGestureEnabled() && inputController.isMouseMode()
                    && inputController.isGestureSupported() && actionMasked == MotionEvent.ACTION_POINTER_DOWN
                    && event.getPointerCount() == 2;
            if (!gestureActive && !startGesture) {
                // Only non-gesture events reach here, scaled against the container's current width
                // and height.
                return inputController.handleTouch(event, videoContainerRoot.getWidth(),
                        videoContainerRoot.getHeight());
            }
            gestureActive = true;
            if (startGesture) {
                // beginGesture runs once, on the pointer-down that starts the gesture, before that
                // event itself is forwarded.
                inputController.beginGesture();
            }
            inputController.onGestureEvent(event);
            if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
                gestureActive = false;
            }
            return true;
        }
        return false;
    }

    public boolean isExtendedMode() {
        return screenMode == 2;
    }

    /**
     * After storing the state, updateWindowState applies it.
     */
    public void setWindowActive(boolean active) {
        if (active) {
            windowState = 1;
        } else {
            windowState = 2;
        }
        updateWindowState();
    }

    public final boolean isSixteenByNine() {
        Size size = ScreenUtils.getScreenSize(activity);
        int width = size.getWidth();
        int height = size.getHeight();
        // Width and height are swapped as needed so both orientations compare a ratio of at least
        // 1; 1920 × 1080 gives 1.7777778, within 1e-06 of 1.777777, while 2400 × 1080 gives 2.22
        // and fails.
        return Math.abs((width > height ? (float) width / height : (float) height / width) - 1.777777)
                < 1e-06;
    }

    /**
     * Full screen sets the mode and state 3; a window closed with no other window shows a toast
     * and falls back to state 2; when another window appears, the user is asked before switching
     * to game mode.
     */
    public void onGameWindowStateChanged(boolean fullScreen, boolean otherWindowShown) {
        if (fullScreen) {
            PLAY_MODE mode = playMode = PLAY_MODE.FULL_SCREEN_MODE;
            InputController controller = inputController;
            if (controller != null) {
                controller.setPlayMode(mode.ordinal());
            }
            windowState = 3;
            updateWindowState();
        } else if (!otherWindowShown) {
            ToastHelper.show(activity.getString(R.string.window_closing_was_detected));
            windowState = 2;
            updatePlayMode();
        } else {
            BasePopupView dialog = switchDialog;
            // A second switch dialog is not opened while one is already shown or still opening.
            if (dialog != null && (dialog.C() || switchDialog.popupStatus == PopupStatus.Showing)) {
                return;
            }
            Context context = activity;
            switchDialog = DialogHelper.showTips(context, context.getString(R.string.other_windows_pop_up),
                    activity.getString(R.string.do_switch), "", new DialogTipsView.Listener() {
                @Override
                public void onCancel() {}

                @Override
                public void onConfirm() {
                    GamePreviewView.setPlayModeOf(GamePreviewView.this, PLAY_MODE.GAME_MODE);
                    if (GamePreviewView.inputControllerOf(GamePreviewView.this) != null) {
                        GamePreviewView.inputControllerOf(GamePreviewView.this)
                                .setPlayMode(GamePreviewView.playModeOf(GamePreviewView.this).ordinal());
                    }
                    GamePreviewView.setWindowStateOf(GamePreviewView.this, 2);
                    GamePreviewView.applyPlayMode(GamePreviewView.this);
                }
            });
        }
    }

    public final boolean isStreamStarted() {
        return streamStarted;
    }

    /**
     * Returns true both when the flavour disables guides, with no fetch, and when a fetch has just
     * been started; false only when a guide was already shown.
     */
    public final boolean showGameGuide() {
        if (AppFlavor.isGuideDisabled()) {
            return true;
        }
        if (guideShown) {
            return false;
        }
        // Only the low 24 bits of gameId are sent, so 0x01000123 is requested as 0x123, while the
        // Prefs keys below use the full gameId.
        ApiClient.getInstance().fetchGameGuide(gamePlayer.gameId & 0xffffff, new StringCallback() {
            @Override
            public void onResult(String result) {
                if (result.isEmpty()) {
                    return;
                }
                Logger.info("GamePreviewView--", "getGameGuideInfo:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing status is accepted; only a status other than 1 stops here.
                    if (object.has("status") && object.getInt("status") != 1) {
                        return;
                    }
                    // content, copyColor, guideNumber, guideShowTime and transparency are
                    // required; a missing one throws and the catch at the end drops the guide.
                    String content = object.getString("content");
                    String copyColor = object.getString("copyColor");
                    int guideNumber = object.getInt("guideNumber");
                    int guideShowTime = object.getInt("guideShowTime");
                    int skipType = object.has("skipType") ? object.getInt("skipType") : 1;
                    String linkUrl = object.has("linkUrl") ? object.getString("linkUrl") : "";
                    if (object.has("qq")) {
                        object.getString("qq");
                    }
                    String qqOpenUri = object.has("qqOpenUri") ? object.getString("qqOpenUri") : "";
                    String qqTokenKey = object.has("qqTokenKey") ? object.getString("qqTokenKey") : "";
                    // transparency is a percentage read from a string, so "80" becomes alpha 0.8.
                    int transparency = Integer.parseInt(object.getString("transparency"));
                    String savedContent = Prefs.getString(GamePreviewView.gamePlayerOf(GamePreviewView.this).deviceId
                            + "_GAME_GUIDE_CONTENT_" + GamePreviewView.gamePlayerOf(GamePreviewView.this).gameId, "");
                    int showCount = Prefs.getInt(GamePreviewView.gamePlayerOf(GamePreviewView.this).deviceId
                            + "_GAME_GUIDE_SHOW_" + GamePreviewView.gamePlayerOf(GamePreviewView.this).gameId, 0);
                    boolean doNotShow = Prefs.getBoolean(GamePreviewView.gamePlayerOf(GamePreviewView.this).deviceId
                            + "_GAME_GUIDE_DONOTSHOW_" + GamePreviewView.gamePlayerOf(GamePreviewView.this).gameId,
                            false);
                    // the same guide is skipped once shown often enough or dismissed for good
                    if (savedContent.equals(content)) {
                        if (showCount >= guideNumber) {
                            return;
                        }
                        if (doNotShow) {
                            return;
                        }
                    } else {
                        showCount = 0;
                    }
                    View guideView = GamePreviewView.this.binding.getRoot().findViewById(R.id.game_guide);
                    if (guideView == null) {
                        return;
                    }
                    GamePreviewView.setGuideShownOf(GamePreviewView.this, true);
                    TextView contentView = (TextView) GamePreviewView.this.binding.getRoot()
                            .findViewById(R.id.game_guide_content);
                    if (contentView != null) {
                        contentView.setText(content);
                        contentView.setTextColor(Color.parseColor(copyColor));
                        contentView.setAlpha(transparency / 100.0F);
                        contentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    Analysis.c("click_game_guide").h();
                                    // skipType 1 opens linkUrl, 2 starts an intent built from the
                                    // open-URI and token fields joined together, and other values
                                    // only log the click; a failed launch is caught.
                                    if (skipType == 1) {
                                        LinkOpener.open(GamePreviewView.activityOf(GamePreviewView.this), linkUrl);
                                    } else if (skipType == 2) {
                                        Intent intent = new Intent();
                                        intent.setData(Uri.parse(qqOpenUri + qqTokenKey));
                                        GamePreviewView.activityOf(GamePreviewView.this).startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    RCheckBox checkBox = (RCheckBox) GamePreviewView.this.binding.getRoot().findViewById(R.id.ckb);
                    RTextView closeView = (RTextView) GamePreviewView.this.binding.getRoot()
                            .findViewById(R.id.game_guide_close);
                    if (closeView != null) {
                        closeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Checking the box stores do-not-show, but leaving it unchecked
                                // does not clear a flag stored earlier.
                                CompoundButton button = checkBox;
                                if (button != null) {
                                    boolean checked = button.isChecked();
                                    if (checked) {
                                        Prefs.putBoolean(GamePreviewView.gamePlayerOf(GamePreviewView.this).deviceId
                                                + "_GAME_GUIDE_DONOTSHOW_"
                                                + GamePreviewView.gamePlayerOf(GamePreviewView.this).gameId, checked);
                                    }
                                }
                                guideView.setVisibility(View.GONE);
                            }
                        });
                    }
                    guideView.setVisibility(View.VISIBLE);
                    // Auto-hides after guideShowTime seconds, for example 5 gives 5000 ms; the
                    // timer still runs after a manual close and repeats the same store and hide.
                    GamePreviewView.handlerOf(GamePreviewView.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CompoundButton button = checkBox;
                            if (button != null) {
                                boolean checked = button.isChecked();
                                if (checked) {
                                    Prefs.putBoolean(GamePreviewView.gamePlayerOf(GamePreviewView.this).deviceId
                                            + "_GAME_GUIDE_DONOTSHOW_"
                                            + GamePreviewView.gamePlayerOf(GamePreviewView.this).gameId,
                                            checked);
                                }
                            }
                            guideView.setVisibility(View.GONE);
                        }
                    }, guideShowTime * 1000);
                    // The content and the incremented count are saved when the guide is shown, so
                    // the next call compares against them.
                    Prefs.putString(GamePreviewView.gamePlayerOf(GamePreviewView.this).deviceId
                            + "_GAME_GUIDE_CONTENT_" + GamePreviewView.gamePlayerOf(GamePreviewView.this).gameId,
                            content);
                    Prefs.putInt(GamePreviewView.gamePlayerOf(GamePreviewView.this).deviceId
                            + "_GAME_GUIDE_SHOW_" + GamePreviewView.gamePlayerOf(GamePreviewView.this).gameId,
                            showCount + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // True here means the request was started, not that a guide will appear.
        return true;
    }
}
