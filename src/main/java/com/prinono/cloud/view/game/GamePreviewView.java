package com.prinono.cloud.view.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.GamePreviewViewBinding;
import com.ld.projectcore.base.BindingFrameLayout;
import com.ld.projectcore.entity.BaseItem;
import com.prinono.cloud.core.control.audio.LDPlayerAudioController;
import com.prinono.cloud.core.control.keyboard.DragFloatMouseView;
import com.prinono.cloud.core.control.keyboard.WinFloatMouseView;
import com.prinono.cloud.core.control.keyboard.WindowsKeyboardController;
import com.prinono.cloud.core.control.stream.StreamObj;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.game.keywidget.GameButtonRippleView;
import com.prinono.cloud.view.preview.DebugInfoPop;
import com.prinono.cloud.view.preview.QuickFloatingView;
import com.prinono.cloud.view.preview.ToolFloatingView;
import com.prinono.cloud.view.preview.ToolLayoutWinLand;
import com.prinono.cloud.view.preview.VideoContainer;
import com.prinono.cloud.view.preview.VirtualMenu;
import com.prinono.cloud.view.preview.WindowInputKeyLayout;
import com.prinono.cloud.view.preview.menu.GestureCourseDesDialog;
import com.lxj.xpopup.core.BasePopupView;

import app.bitrate.DeviceEventListener;
import device.control.PcGameDeviceController;
import app.device.NotchHelper;
import app.game.GameKeyManager;
import app.pelbelix.PelbeLixSession;
import app.input.KeyboardInput;
import app.input.PcGameTouchView;
import app.input.SimulatorInputController;
import input.SoftKeyboardHelper;
import app.log.Logger2;
import app.config2.PreviewMenuView;
import app.preview.DragCallback;
import app.preview.NetworkInfoPopup;
import render.FullRenderView;
import app.input2.QualityReporter;
import app.util.KeyboardHelper;
import app.util.ScreenUtil;
import app.util.StringUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame layout bound to GamePreviewViewBinding that hosts the game stream preview, its tool menus
 * and its input listeners. It also implements View.OnGenericMotionListener.
 */
public class GamePreviewView extends BindingFrameLayout<GamePreviewViewBinding> implements View.OnGenericMotionListener {

    /**
     * Order matters. playClickListener sends ordinal() to setTouchMode, so WINDOWS_MODE is 0,
     * GAME_MODE is 1 and FULL_SCREEN_MODE is 2. Reordering or inserting a constant changes the
     * value sent.
     */
    public enum PLAY_MODE {
        WINDOWS_MODE, GAME_MODE, FULL_SCREEN_MODE
    }

    public static interface GameWindowInfoCallback {
        void onGameWndInfo(LdMessage.QueGameWndInfoRsp info);
    }

    public static interface GameInputListener {
        void onMotionEvent(MotionEvent e);
        void onPlayerChanged(Player player);
        void onMouseEvent(MotionEvent e, int mp, int mt, boolean isButtonChange);
        void onPlayerMove(Player player, int whichPlayer, float x, float y);
        void onInputReset();
        boolean isInputActive();
        void onInputCleared();
    }

    public static interface BooleanCallback {
        void onStateChanged(boolean state);
    }

    public static interface ToggleCallback {
        void onFlagChanged(boolean enabled);
    }

    /**
     * Tool ids are compared with BaseItem.id in toolLayoutCallback.onItemClick. They must equal
     * the ids given to the tool items, and the gaps in the numbering are ids this switch does not
     * handle.
     */
    private static final int GAME_TOOL_ADJUST = 2;

    private static final int GAME_TOOL_ESC = 4;

    private static final int GAME_TOOL_KEYBOARD = 5;

    private static final int GAME_TOOL_COMMON = 6;

    private static final int GAME_TOOL_CUT = 7;

    private static final int GAME_TOOL_COPY = 8;

    private static final int GAME_TOOL_PASTE = 9;

    private static final int GAME_TOOL_SELECT_ALL = 10;

    private static final int GAME_TOOL_WINDOW_MODE = 14;

    private static final int GAME_TOOL_COURSE = 20;

    public static final int DEFAULT_PORT = 8000;
    public static final float DRAG_SCALE_STEP = 0.045f;
    /**
     * Static, so every instance in the process shares this value and sees changes made by any
     * other instance.
     */
    public static NotchHelper guideHelper = new NotchHelper();
    /**
     * Static like guideHelper, so a value written by one preview carries over to the next one
     * created in the process.
     */
    public static boolean isFirstShow = true;
    public GameButtonRippleView rippleButton;
    public boolean inputEnabled;
    public int displayMode;
    public NetworkInfoPopup networkInfoPopup;
    public LDPlayerAudioController audioController;
    public QualityReporter qualityReporter;
    public int retryCount;
    public int clickCount;
    public StreamObj streamController;
    public View videoView;
    public LdMessage.KeyEvent pendingKeyEvent;
    public Runnable delayedTask;
    public SoftKeyboardHelper.Listener softKeyboardListener;
    public Observer<Boolean> stateObserver;
    public View focusView;
    public View bottomBar;
    public VirtualMenu floatMenu;
    public PcGameDeviceController controller;
    public VirtualMenu activeMenu;
    public View lockView;
    public DeviceEventListener deviceEventListener;
    public VirtualMenu bottomMenu;
    public int deviceIndex;
    public View menuModeTipView;
    public DebugInfoPop debugInfoPop;
    public LdMessage.KeyEvent currentKeyEvent;
    public TextView hintText;
    public GameViewModel viewModel;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public boolean isMenuShown;
    public AudioManager audioManager;
    public GameConfigManager configManager;
    public Handler handler;
    public Activity activity;
    public View contentView;
    public GameInputListener inputListener;
    public VideoContainer.VideoItem videoContainerListener;
    public QuickFloatingView quickFloatingView;
    public ToolFloatingView toolFloatingView;
    public GamePlayer gamePlayer;
    public WinFloatMouseView winMouseView;
    public PcGameTouchView inputController;
    public FullRenderView renderView;
    public SimulatorInputController inputHandler;
    public WindowInputKeyLayout keyLayout;
    public DragFloatMouseView dragMouseView;
    public final String logTag = "GamePreviewView--";
    public long lastTouchTime = 0;
    public boolean isKeyboardShown = false;
    public boolean inputLocked = false;
    public int touchCount = 0;

    public final GameKeyManager.MouseStateListener touchCallback = new GameKeyManager.MouseStateListener() {
        @Override public void onMouseState(boolean canceled) {
        }
    };
    /**
     * The flag is inverted, so keys are made visible when hide is false and hidden when it is
     * true.
     */
    public final GameKeyManager.HideAllKeyListener editModeListener = new GameKeyManager.HideAllKeyListener() {
        @Override public void onHideAllKey(boolean hide) {
            GamePreviewView.this.binding.controlLayer.keyViews.keyEditor.setKeysVisible(!hide, false);
        }
    };

    public int animationStep = 0;
    public float downX = 0.0f;
    public float downY = 0.0f;
    public boolean isFullScreen = false;
    public boolean hasPendingClick = false;

    public Runnable hideMenuTask = () -> collapseFloating();

    public boolean isLongPress = true;

    public Runnable pendingTask = () -> expandFloating();

    public Runnable hideTipRunnable = () -> hideKeyLayer();

    public double cursorX = 0.0d;
    public double cursorY = 0.0d;
    public boolean controlsVisible = false;

    /**
     * Bridges controller callbacks to this view. A window appearing always reports (true, true),
     * while the not-in-foreground case reports false with the controller's overApps flag.
     */
    public final PcGameDeviceController.PcGameListener gameListener = new PcGameDeviceController.PcGameListener() {
        @Override
        public void onGameStarted(GamePlayer player) {
        }

        @Override
        public void onGameStopped(GamePlayer player, int code) {
            GamePreviewView.this.setGamePlayer(player, code);
        }

        @Override
        public void onGameWindowAppear(GamePlayer player) {
            GamePreviewView.this.onWindowModeChanged(true, true);
        }

        @Override
        public void onGameKeyFailed(GamePlayer player, LdMessage.GameKeyFailedNotify.Type type, boolean virtual,
                int result) {
            GamePreviewView.this.showGameKeyFailedDialog(player, type, virtual, result);
        }

        @Override public void onWindowNotInForeground(PelbeLixSession session, boolean overApps) {
            GamePreviewView.this.onWindowModeChanged(false, overApps);
        }
    };

    public boolean isCursorHidden = false;
    public float touchStartX = 0.0f;
    public float touchStartY = 0.0f;
    public long lastClickTime = 0;
    public boolean ignoreNextTouch = false;
    public boolean isEmptyStateShown = false;
    public boolean enableKey = false;
    public boolean isGuideShown = false;
    /**
     * Starts as LD_UNKNOWN instead of null, so comparisons against it never need a null check.
     */
    public LdMessage.KeyEvent lastKeyEvent = LdMessage.KeyEvent.LD_UNKNOWN;
    public DialogMouseModeGuid mouseModeGuide = null;
    public boolean isFirstLaunch = false;
    public boolean isTouchEnabled = true;
    public boolean hasFocus = false;
    public View overlayView = null;

    /**
     * Exit handler. When a preview listener exists and reports inactive input, the click is
     * ignored. With no listener the click goes through.
     */
    public View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (GamePreviewView.getPreviewListener(GamePreviewView.this) != null
                    && !GamePreviewView.getPreviewListener(GamePreviewView.this).isInputActive()) {
                return;
            }
            if (GamePreviewView.getTouchHelper(GamePreviewView.this) != null) {
                GamePreviewView.getTouchHelper(GamePreviewView.this).resetGesture();
            }
            GamePreviewView.this.binding.controlLayer.resetHideTimer();

            // The key popup is dismissed before the edit-mode check, so it closes even when the
            // exit is then refused.
            if (GamePreviewView.this.binding.controlLayer.keyViews.keyPopup.isShowing()) {
                GamePreviewView.this.binding.controlLayer.keyViews.keyPopup.dismiss();
            }
            // While keys are being edited, exiting is blocked and only a toast is shown.
            if (GamePreviewView.this.binding.controlLayer.keyViews.keyEditor.isEditMode()) {
                ToastUtils.showDefaultText(StringUtils.getString(R.string.retry_after_exit_edit_mode));
                return;
            }

            GamePreviewView.dismissMenu(GamePreviewView.this);
        }
    };

    /**
     * Switches to game mode. It uses the same inactive-input and edit-mode guards as
     * exitClickListener.
     */
    public View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (GamePreviewView.getPreviewListener(GamePreviewView.this) != null
                    && !GamePreviewView.getPreviewListener(GamePreviewView.this).isInputActive()) {
                return;
            }
            if (GamePreviewView.getTouchHelper(GamePreviewView.this) != null) {
                GamePreviewView.getTouchHelper(GamePreviewView.this).resetGesture();
            }
            GamePreviewView.this.binding.controlLayer.resetHideTimer();
            if (GamePreviewView.this.binding.controlLayer.keyViews.keyPopup.isShowing()) {
                GamePreviewView.this.binding.controlLayer.keyViews.keyPopup.dismiss();
            }
            if (GamePreviewView.this.binding.controlLayer.keyViews.keyEditor.isEditMode()) {
                ToastUtils.showDefaultText(StringUtils.getString(R.string.retry_after_exit_edit_mode));
                return;
            }

            GamePreviewView.onMouseModeChanged(GamePreviewView.this);
            // The current mode and play mode must be set before setTouchMode, because that call
            // reads the play mode's ordinal. GAME_MODE sends 1.
            GamePreviewView.setCurrentMode(GamePreviewView.this, 2);
            GamePreviewView.setPlayMode(GamePreviewView.this, PLAY_MODE.GAME_MODE);
            if (GamePreviewView.getInputController(GamePreviewView.this) != null) {
                GamePreviewView.getInputController(GamePreviewView.this)
                        .setTouchMode(GamePreviewView.getPlayMode(GamePreviewView.this).ordinal());
            }
            GamePreviewView.refreshLayout(GamePreviewView.this);
            GamePreviewView.forwardSelectWindow(GamePreviewView.this);
        }
    };

    /**
     * Returns true for every event, so the view consumes the whole gesture and its own click
     * listener never fires.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        public long downTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            GamePreviewView.stopTouchTracking(GamePreviewView.this);
            if (GamePreviewView.getTouchHelper(GamePreviewView.this) != null) {
                GamePreviewView.getTouchHelper(GamePreviewView.this).resetGesture();
            }
            GamePreviewView.this.binding.controlLayer.resetHideTimer();

            // getAction() is compared unmasked, so only single-pointer DOWN, UP and CANCEL match.
            // Pointer-down and pointer-up events fall through untouched.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downTime = System.currentTimeMillis();
                // Pressed highlight: white with alpha 0x6A, about 42% opaque. It is cleared to
                // fully transparent white on release.
                v.setBackgroundColor(Color.parseColor("#6AFFFFFF"));
            }
            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                // A release or cancel within 500 ms of the down counts as a click. For example,
                // down at 1000 and up at 1400 fires onDebugButtonClicked, while up at 1600 does
                // not. A cancelled short gesture also fires it.
                if ((System.currentTimeMillis() - downTime) < 500) {
                    GamePreviewView.this.onDebugButtonClicked(v);
                }

                v.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            }

            return true;
        }
    };

    public int menuState = 0;
    public BasePopupView menuPopup = null;
    public BasePopupView cursorPopup = null;
    public BasePopupView confirmPopup = null;
    public boolean fullScreenActive = true;
    /**
     * currentMode and previousMode start at 2, the same value playClickListener stores on entering
     * game mode.
     */
    public int currentMode = 2;
    public int pendingMode = 0;
    public PLAY_MODE playMode = PLAY_MODE.WINDOWS_MODE;
    public boolean isInitialized = false;
    public int previousMode = 2;
    public boolean floatingExpanded = false;
    public boolean hasWideDisplay = false;
    public boolean isRestored = false;
    public boolean isReleased = false;
    public PreviewMenuView touchHelper = new PreviewMenuView();

    /**
     * Callbacks for the Windows tool layout. It always reports that this is not a cloud phone.
     */
    public ToolLayoutWinLand.DeviceToolListener toolLayoutCallback = new ToolLayoutWinLand.DeviceToolListener() {

        @Override public boolean isCloudPhone() {
            return false;
        }

        @Override
        public Player getPlayer() {
            return GamePreviewView.getGamePlayer(GamePreviewView.this);
        }

        @Override
        public void onClose() {
            GamePreviewView.forwardCollapse(GamePreviewView.this);
            GamePreviewView.forwardUpdateSize(GamePreviewView.this);
        }

        // Each key shortcut is sent twice: once with the full key list, then again with the list
        // cleared. The second call is the release half of the same shortcut.
        @Override public void onItemClick(View view, BaseItem item) {
            int menuId = item.id;
            GamePlayer player;
            switch (menuId) {
                case GAME_TOOL_KEYBOARD:
                    GamePreviewView.this.binding.windowToolLayout.hide();
                    GamePreviewView.onKeyboardShown(GamePreviewView.this);
                    break;
                case GAME_TOOL_ADJUST:
                    GamePreviewView.forwardShowMenu(GamePreviewView.this);
                    break;
                case GAME_TOOL_WINDOW_MODE:
                    GamePreviewView.this.binding.controlLayer.keyViews.modeSwitch.toggle();
                    GamePreviewView.this.binding.windowToolLayout.setExpand(false);
                    break;
                case GAME_TOOL_COPY: {
                    List<LdMessage.KeyEvent> keyEvents = new ArrayList<>();
                    keyEvents.add(LdMessage.KeyEvent.LD_CTRL);
                    keyEvents.add(LdMessage.KeyEvent.LD_C);
                    // Uses the current game player's device id and player index. Both calls go to
                    // the same player.
                    KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId,
                            GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex,
                            keyEvents, 0, 0, 0);
                    keyEvents.clear();
                    KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId,
                            GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex,
                            keyEvents, 0, 0, 0);
                    break;
                }
                case GAME_TOOL_PASTE: {
                    List<LdMessage.KeyEvent> keyEvents = new ArrayList<>();
                    keyEvents.add(LdMessage.KeyEvent.LD_CTRL);
                    keyEvents.add(LdMessage.KeyEvent.LD_V);
                    KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId,
                            GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex,
                            keyEvents, 0, 0, 0);
                    keyEvents.clear();
                    KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId,
                            GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex,
                            keyEvents, 0, 0, 0);
                    break;
                }
                case GAME_TOOL_CUT: {
                    List<LdMessage.KeyEvent> keyEvents = new ArrayList<>();
                    keyEvents.add(LdMessage.KeyEvent.LD_CTRL);
                    keyEvents.add(LdMessage.KeyEvent.LD_X);
                    KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId,
                            GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex,
                            keyEvents, 0, 0, 0);
                    keyEvents.clear();
                    KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId,
                            GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex,
                            keyEvents, 0, 0, 0);
                    break;
                }
                case GAME_TOOL_SELECT_ALL: {
                    List<LdMessage.KeyEvent> keyEvents = new ArrayList<>();
                    keyEvents.add(LdMessage.KeyEvent.LD_CTRL);
                    keyEvents.add(LdMessage.KeyEvent.LD_A);
                    KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId,
                            GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex,
                            keyEvents, 0, 0, 0);
                    keyEvents.clear();
                    KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId,
                            GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex,
                            keyEvents, 0, 0, 0);
                    break;
                }
                case GAME_TOOL_COURSE: {
                    // Unlike the other cases, this one finds the layout by id and null-checks it
                    // before hiding.
                    ToolLayoutWinLand layout = GamePreviewView.this.binding.getRoot().findViewById(R.id.window_tool_layout);
                    if (layout != null) {
                        layout.hide();
                    }
                    GestureCourseDesDialog.showCourseDes(GamePreviewView.getActivity(GamePreviewView.this), true, true);
                    break;
                }
                case GAME_TOOL_ESC:
                    // Declared without braces, so this variable stays in scope in the following
                    // cases. Wrapping this case in braces would break GAME_TOOL_COMMON, which
                    // reuses the name.
                    List<LdMessage.KeyEvent> keyEvents = new ArrayList<>();
                    keyEvents.add(LdMessage.KeyEvent.LD_ESC);
                    KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId,
                            GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex,
                            keyEvents, 0, 0, 0);
                    keyEvents.clear();
                    KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId,
                            GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex,
                            keyEvents, 0, 0, 0);
                    break;
                case GAME_TOOL_COMMON:
                    // Must assign before use. The initialisation in the GAME_TOOL_ESC case does
                    // not run when the switch jumps straight here.
                    keyEvents = new ArrayList<>();
                    keyEvents.add(LdMessage.KeyEvent.LD_CTRL);
                    keyEvents.add(LdMessage.KeyEvent.LD_SHIFT);
                    // Three-key chord Ctrl+Shift+Esc, sent and released the same way as the other
                    // shortcuts.
                    keyEvents.add(LdMessage.KeyEvent.LD_ESC);
                    KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId,
                            GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex,
                            keyEvents, 0, 0, 0);
                    keyEvents.clear();
                    KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId,
                            GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex,
                            keyEvents, 0, 0, 0);
                    break;
                default:
                    break;
            }
        }
    };

    public boolean isResumed = false;
    public long lastHideTime = -1;

    /**
     * onDragTouch always returns true, consuming the drag. It resets any gesture on up or cancel.
     */
    public DragCallback viewSizeListener = new DragCallback() {
        @Override
        public boolean onDragTouch(MotionEvent event, int x, int y) {
            if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
                    && GamePreviewView.getTouchHelper(GamePreviewView.this) != null) {
                GamePreviewView.getTouchHelper(GamePreviewView.this).resetGesture();
            }
            return true;
        }

        @Override
        public void onViewSizeChange(int width, int height) {
            // Resizing needs both a game player and an input controller. The render view is
            // resized only when it exists too.
            if (GamePreviewView.getGamePlayer(GamePreviewView.this) != null
                    && GamePreviewView.getInputController(GamePreviewView.this) != null) {
                Logger2.info("GamePreviewView--", "onViewSizeChange width: %s height: %s", width, height);
                int screenWidth = ScreenUtil.getScreenWidth(GamePreviewView.getActivity(GamePreviewView.this));
                int screenHeight = ScreenUtil.getScreenHeight(GamePreviewView.getActivity(GamePreviewView.this));
                ViewGroup videoLayout = GamePreviewView.getRootView(GamePreviewView.this).findViewById(R.id.video_layout);
                if (GamePreviewView.getRenderView(GamePreviewView.this) != null) {
                    GamePreviewView.getRenderView(GamePreviewView.this).setViewSize(width, height);
                    // The input mapping gets the new view size, the configured video size, the
                    // video layout's bounds in its parent's coordinates and the full screen size.
                    // All of these must describe the same layout pass.
                    GamePreviewView.getInputController(GamePreviewView.this).updateViewSize(
                            GamePreviewView.getActivity(GamePreviewView.this),
                            GamePreviewView.getRenderView(GamePreviewView.this),
                            GamePreviewView.getContainerListener(GamePreviewView.this).config.videoSize,
                            width, height,
                            new RectF(videoLayout.getLeft(), videoLayout.getTop(), videoLayout.getRight(),
                                    videoLayout.getBottom()),
                            screenWidth, screenHeight);
                }
            }
        }
    };

    public WindowsKeyboardController.KeyboardListener keyboardListener = new WindowsKeyboardController.KeyboardListener() {
        // 100 matches none of the handled codes, so before any real action arrives a 405 cannot
        // count as following a 401.
        public int lastAction = 100;

        @Override
        public void onMouseAction(int action) {
            // 203, 204 and 301/302 only log the matching text: double-click, drag and right
            // button. Every other code goes on to the keyboard toggle check.
            if (action != 203) {
                if (action != 204) {
                    if (action != 301 && action != 302) {
                        // A 405 right after a 401 toggles the on-screen keyboard
                        if (action == 405 && lastAction == 401 && GamePreviewView.getKeyLayout(GamePreviewView.this) != null) {
                            // Before showing, caps-lock state is copied from the player so the
                            // on-screen keyboard opens in the same case.
                            if (!GamePreviewView.getKeyLayout(GamePreviewView.this).isKeyboardShowing()) {
                                GamePreviewView.getKeyLayout(GamePreviewView.this)
                                        .setIsCapsLock(GamePreviewView.getGamePlayer(GamePreviewView.this).isCapsLock);
                                GamePreviewView.getKeyLayout(GamePreviewView.this).showKeyboard(
                                        GamePreviewView.getActivity(GamePreviewView.this),
                                        GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId,
                                        GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex,
                                        GamePreviewView.this.binding.keyboardAnchor, 0, 3);
                            } else {
                                // The system soft keyboard is hidden before the custom key layout
                                // is closed.
                                KeyboardHelper.hideKeyboard(GamePreviewView.getActivity(GamePreviewView.this));
                                GamePreviewView.getKeyLayout(GamePreviewView.this).hideKeyboard();
                            }
                        }
                    } else {
                        GamePreviewView.forwardTextLog(GamePreviewView.this,
                                GamePreviewView.getActivity(GamePreviewView.this).getString(R.string.right_buton));
                    }
                } else {
                    GamePreviewView.forwardTextLog(GamePreviewView.this,
                            GamePreviewView.getActivity(GamePreviewView.this).getString(R.string.drag));
                }
            } else {
                GamePreviewView.forwardTextLog(GamePreviewView.this,
                        GamePreviewView.getActivity(GamePreviewView.this).getString(R.string.double_click));
            }
            // Updated for every action, including logged ones. This means the 401 must be the
            // action immediately before the 405.
            lastAction = action;
        }

        @Override
        public void onStateChanged(boolean state) {
        }

        @Override
        public void onReset() {
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
        }

        @Override
        public void onMouseButtonChanged(int button) {
            // 201 shows the left-button tip, 301 the right-button tip, and 204 or 304 the move
            // tip. Any other value hides the tip, and the string passed then is only a
            // placeholder.
            if (button == 201) {
                GamePreviewView.this.showMenuModeTip(true, R.string.menu_cursor_operate_left);
            } else if (button == 301) {
                GamePreviewView.this.showMenuModeTip(true, R.string.menu_cursor_operate_right);
            } else if (button != 204 && button != 304) {
                GamePreviewView.this.showMenuModeTip(false, R.string.menu_cursor_operate_left);
            } else {
                GamePreviewView.this.showMenuModeTip(true, R.string.menu_cursor_operate_move);
            }
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onModeChanged(int mode) {
        }

        @Override
        public void onHide() {
        }

        @Override
        public void onKeyboardToggled(boolean shown) {
            // Only the shown transition is forwarded; hiding the keyboard is ignored here.
            if (GamePreviewView.getTouchHelper(GamePreviewView.this) != null && shown) {
                GamePreviewView.getTouchHelper(GamePreviewView.this).onKeyboardOpened();
            }
        }

        @Override
        public void onClose() {
            GamePreviewView.forwardUpdateSize(GamePreviewView.this);
        }

        @Override
        public void onOpen() {
            GamePreviewView.onMenuOpened(GamePreviewView.this);
        }
    };

    /**
     * Only the Context constructor exists, so this view is built in code. Inflating it from XML
     * would need a (Context, AttributeSet) constructor.
     */
    public GamePreviewView(@NonNull Context context) {
        super(context);
    }
}
