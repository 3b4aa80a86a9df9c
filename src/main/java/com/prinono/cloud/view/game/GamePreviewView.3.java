/*
 * Builds the game preview view's initial state and the listener objects it hands to the stream,
 * menu, tool bar, resize and keyboard components. Each listener turns an incoming event into a
 * call on this view, either on an instance method or on a class-level helper that takes the view
 * as its argument. Several listeners share the same preparation steps: close the touch panel,
 * dismiss popups and the mouse menu. Those shared steps also read the inflated `binding`, so they
 * must only fire after the binding exists. The constructor only assigns fields and registers
 * nothing itself.
 */
package com.prinono.cloud.view.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.GamePreviewViewBinding;
import com.ld.projectcore.base.BindingFrameLayout;
import com.ld.projectcore.entity.BaseItem;
import com.prinono.cloud.core.control.keyboard.DragFloatMouseView;
import com.prinono.cloud.core.control.keyboard.WinFloatMouseView;
import com.prinono.cloud.core.control.keyboard.WindowsKeyboardController;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.preview.DebugInfoPop;
import com.prinono.cloud.view.preview.ToolLayoutWinLand;
import com.prinono.cloud.view.preview.menu.GestureCourseDesDialog;
import com.lxj.xpopup.core.BasePopupView;

import input.KeyInputManager;
import app.input.KeyboardInput;

import java.util.ArrayList;
import java.util.List;

import device.control.PcGameDeviceController;

import app.preview.DragCallback;

import app.bitrate.DeviceEventListener;

import app.util.ToastUtils;
import app.util.StringUtils;
import app.util.KeyboardHelper;
import app.util.ScreenUtil;

import touch.TouchHelper;

import floatmenu.MenuManager;

import stream.StreamSession;

import app.log.Logger2;

/**
 * Frame layout backed by `GamePreviewViewBinding`; it also registers as a generic-motion listener,
 * so pointer events that are not touches can reach it.
 */
public class GamePreviewView extends BindingFrameLayout<GamePreviewViewBinding> implements View.OnGenericMotionListener {
    public int layoutHeight;
    public KeyInputManager.Callback keyInputCallback;
    public Observer<Boolean> stateObserver;
    public PcGameDeviceController deviceController;
    public DeviceEventListener deviceEventListener;
    /**
     * 调试信息浮窗
     */
    public DebugInfoPop debugInfoPop;
    public LdMessage.KeyEvent pressedKey;
    public GameViewModel viewModel;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public GameConfigManager configManager;
    public Handler handler;
    public Activity activity;
    public GamePlayer gamePlayer;
    public WinFloatMouseView winMouseView;
    public DragFloatMouseView dragMouseView;
    /**
     * Log tag, used by the resize listener when it records the new video size.
     */
    public final String TAG;
    public long lastClickTime;
    public boolean isMenuShown;
    public boolean isCursorHidden;
    public int retryCount;
    /**
     * Final listeners are created once in the constructor, so every component that receives them
     * holds the same instance for the view's life.
     */
    public final MenuManager.VisibilityListener menuVisibilityListener;
    public final MenuManager.StateListener menuStateListener;
    public int touchCount;
    public float lastTouchX;
    public float lastTouchY;
    public boolean isDragging;
    public boolean isScaling;
    /**
     * Set to a method reference, so running it calls `collapseFloating` on this view.
     */
    public Runnable hideMenuTask;
    public boolean controlsVisible;
    public Runnable hideTipRunnable;
    public Runnable expandTask;
    public double cursorX;
    public double aspectRatio;
    public boolean floatingExpanded;
    public final PcGameDeviceController.Listener deviceListener;
    public boolean isMouseMoving;
    public float downX;
    public float downY;
    public long downTime;
    public boolean isLongPress;
    public boolean isKeyboardShown;
    public boolean hasWideDisplay;
    public boolean isPaused;
    public LdMessage.KeyEvent lastKeyEvent;
    public DialogMouseModeGuid mouseModeGuide;
    public boolean isDragCursorMode;
    public boolean isFirstShow;
    public boolean isFullScreen;
    public View debugButton;
    public View.OnClickListener exitClickListener;
    public View.OnClickListener playClickListener;
    public View.OnTouchListener touchListener;
    public int toolMenuState;
    public BasePopupView menuPopup;
    public BasePopupView cursorPopup;
    public BasePopupView confirmPopup;
    public boolean showMouseTip;
    /**
     * Starts at 2; the play button sets the same value again when switching to game mode.
     */
    public int currentMode;
    public int pendingMode;
    /**
     * Starts in windows mode; its ordinal, not the name, is what the input controller receives.
     */
    public PLAY_MODE playMode;
    public boolean isWindowMoved;
    public int lastMode;
    public boolean isGameKeyLoaded;
    public boolean isKeyboardLocked;
    public boolean isTouchMode;
    public boolean isAudioFocused;
    public TouchHelper touchHelper;
    public ToolLayoutWinLand.DeviceToolListener toolLayoutCallback;
    public boolean ignoreNextTouch;
    /**
     * Starts at -1 rather than 0, unlike the other time fields.
     */
    public long lastHideTime;
    public DragCallback viewSizeListener;
    /**
     * Receives key and pointer actions from the Windows keyboard controller as integer codes and
     * maps a few of them to on-screen hints.
     */
    public WindowsKeyboardController.KeyboardListener keyboardListener;

    /**
     * The constant order matters, because `ordinal()` is sent to the input controller:
     * WINDOWS_MODE is 0, GAME_MODE is 1 and FULL_SCREEN_MODE is 2, so reordering the constants
     * changes the mode the controller sees.
     */
    public enum PLAY_MODE {
        WINDOWS_MODE,
        GAME_MODE,
        FULL_SCREEN_MODE
    }

    /**
     * Single-method callback that delivers a game-window info response.
     */
    public interface GameWindowInfoCallback {
        void onResult(LdMessage.QueGameWndInfoRsp rsp);
    }

    /**
     * Single-method callback for a boolean state change.
     */
    public interface BooleanCallback {
        void onStateChanged(boolean state);
    }

    /**
     * Single-method callback for a boolean flag change.
     */
    public interface ToggleCallback {
        void onFlagChanged(boolean flag);
    }

    /**
     * Sets every field's starting value and builds the listeners as anonymous classes or lambdas
     * that capture this view.
     */
    public GamePreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TAG = "GamePreviewView--";
        lastClickTime = 0L;
        isMenuShown = false;
        isCursorHidden = false;
        retryCount = 0;
        // Visibility changes from the menu manager are accepted and ignored.
        menuVisibilityListener = new MenuManager.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
            }
        };
        menuStateListener = new MenuManager.StateListener() {
            @Override
            public void onStateChanged(boolean state) {
                // Hides the on-screen keys while the menu state is true and shows them when it is
                // false; the second argument is always false here.
                binding.operateLayout.binding.keyLayout.setKeysVisible(!state, false);
            }
        };
        touchCount = 0;
        lastTouchX = 0.0F;
        lastTouchY = 0.0F;
        isDragging = false;
        isScaling = false;
        // The three runnables are bound once, so the same object can be posted and later removed
        // by identity.
        hideMenuTask = this::collapseFloating;
        controlsVisible = true;
        hideTipRunnable = this::hideKeyLayer;
        expandTask = this::expandFloating;
        cursorX = 0.0;
        aspectRatio = 0.0;
        floatingExpanded = false;
        // Adapts stream-controller events to this view: a connect becomes
        // onConnectionChanged(true, true), a disconnect becomes onConnectionChanged(false, flag),
        // state and game-key failures pass straight through, and start is ignored.
        deviceListener = new PcGameDeviceController.Listener() {
            @Override
            public void onStart(GamePlayer player) {
            }

            @Override
            public void onStateChanged(GamePlayer player, int state) {
                GamePreviewView.this.onPlayerStateChanged(player, state);
            }

            @Override
            public void onConnected(GamePlayer player) {
                GamePreviewView.this.onConnectionChanged(true, true);
            }

            @Override
            public void onGameKeyFailed(GamePlayer player, LdMessage.GameKeyFailedNotify.Type type, boolean flag, int code) {
                GamePreviewView.this.onGameKeyFailed(player, type, flag, code);
            }

            @Override
            public void onDisconnected(StreamSession session, boolean flag) {
                GamePreviewView.this.onConnectionChanged(false, flag);
            }
        };
        isMouseMoving = false;
        downX = 0.0F;
        downY = 0.0F;
        downTime = 0L;
        isLongPress = false;
        isKeyboardShown = false;
        hasWideDisplay = false;
        isPaused = false;
        // Starts at the unknown key event, so no real key counts as already seen.
        lastKeyEvent = LdMessage.KeyEvent.LD_UNKNOWN;
        mouseModeGuide = null;
        isDragCursorMode = false;
        isFirstShow = true;
        isFullScreen = false;
        debugButton = null;
        // Exit button. It acts when no preview listener is set or when that listener reports input
        // as active, and is otherwise ignored.
        exitClickListener = v -> {
            if (GamePreviewView.getPreviewListener(this) == null || GamePreviewView.getPreviewListener(this).isInputActive()) {
                if (GamePreviewView.getTouchHelper(this) != null) {
                    GamePreviewView.getTouchHelper(this).hidePanel();
                }
                // Any open popups and the mouse menu are closed before deciding, so nothing stays
                // on screen whichever branch runs.
                binding.operateLayout.dismissPopups();
                if (binding.operateLayout.binding.mouseMenu.isShowing()) {
                    binding.operateLayout.binding.mouseMenu.dismiss();
                }
                // While the key layout is in edit mode, leaving is refused with a toast, and the
                // user must exit edit mode first.
                if (binding.operateLayout.binding.keyLayout.isEditMode()) {
                    ToastUtils.showDefaultText(StringUtils.getString(R.string.retry_after_exit_edit_mode));
                } else {
                    GamePreviewView.backToHome(this);
                }
            }
        };
        /*** 窗口游戏模式切换*/
        playClickListener = v -> {
            if (GamePreviewView.getPreviewListener(this) == null || GamePreviewView.getPreviewListener(this).isInputActive()) {
                if (GamePreviewView.getTouchHelper(this) != null) {
                    GamePreviewView.getTouchHelper(this).hidePanel();
                }
                binding.operateLayout.dismissPopups();
                if (binding.operateLayout.binding.mouseMenu.isShowing()) {
                    binding.operateLayout.binding.mouseMenu.dismiss();
                }

                if (binding.operateLayout.binding.keyLayout.isEditMode()) {
                    ToastUtils.showDefaultText(StringUtils.getString(R.string.retry_after_exit_edit_mode));
                } else {
                    // The size update and mode fields are set before the input controller is told.
                    // The controller reads `getPlayMode` after `setPlayMode`, so it receives
                    // ordinal 1 (GAME_MODE).
                    GamePreviewView.forwardUpdateSize(this);
                    GamePreviewView.setCurrentMode(this, 2);
                    GamePreviewView.setPlayMode(this, PLAY_MODE.GAME_MODE);
                    if (GamePreviewView.getInputController(this) != null)
                        GamePreviewView.getInputController(this).setPlayMode(GamePreviewView.getPlayMode(this).ordinal());
                    // The layout is refreshed after the mode change, and window selection is
                    // forwarded last.
                    GamePreviewView.refreshLayout(this);
                    GamePreviewView.forwardSelectWindow(this);
                }
            }
        };
        // Touch handler for the debug button; it turns a short press into a click and returns
        // true, so the button's own click handling never sees these events.
        touchListener = new View.OnTouchListener() {
            /**
             * 记录按下的时间
             */
            public long pressTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event, not only down, stops touch tracking and closes the panel and
                // popups.
                GamePreviewView.stopTouchTracking(GamePreviewView.this);
                if (GamePreviewView.getTouchHelper(GamePreviewView.this) != null) {
                    GamePreviewView.getTouchHelper(GamePreviewView.this).hidePanel();
                }
                binding.operateLayout.dismissPopups();
                // On press, the time is recorded and the button gets a translucent white
                // background as pressed feedback.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pressTime = System.currentTimeMillis();
                    v.setBackgroundColor(Color.parseColor("#6AFFFFFF"));
                }
                // Up and cancel are handled alike. Down at 1000 ms and up at 1400 ms gives 400 <
                // 500, which counts as a click; up at 1600 ms does not. Either way the background
                // returns to fully transparent.
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    if (System.currentTimeMillis() - pressTime < 500L) {
                        GamePreviewView.this.onDebugButtonClicked(v);
                    }
                    v.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                }

                return true;
            }
        };
        toolMenuState = 0;
        menuPopup = null;
        cursorPopup = null;
        confirmPopup = null;
        showMouseTip = true;
        currentMode = 2;
        pendingMode = 0;
        playMode = PLAY_MODE.WINDOWS_MODE;
        isWindowMoved = false;
        lastMode = 2;
        isGameKeyLoaded = false;
        isKeyboardLocked = false;
        isTouchMode = false;
        isAudioFocused = false;
        touchHelper = new TouchHelper();
        // Tool-bar callback; it reports that this is not a cloud phone and supplies the game
        // player.
        toolLayoutCallback = new ToolLayoutWinLand.DeviceToolListener() {
            @Override
            public boolean isCloudPhone() {
                return false;
            }

            @Override
            public Player getPlayer() {
                return GamePreviewView.getGamePlayer(GamePreviewView.this);
            }

            @Override
            public void onItemClick(View itemView, BaseItem item) {
                // Dispatches on the item id; ids without a case are ignored.
                switch (item.id) {
                    case 2:
                        GamePreviewView.onMouseModeChanged(GamePreviewView.this);
                        break;
                    case 4:
                        // Each shortcut case sends its key list to the player's device and player
                        // index. It then clears the same list and sends it again, so every
                        // combination is followed by a call with no keys.
                        List<LdMessage.KeyEvent> escCodes = new ArrayList<>();
                        escCodes.add(LdMessage.KeyEvent.LD_ESC);
                        KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId, GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex, escCodes, 0, 0.0F, 0.0F);
                        escCodes.clear();
                        KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId, GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex, escCodes, 0, 0.0F, 0.0F);
                        break;
                    case 5:
                        // The tool layout is closed before the keyboard is shown.
                        binding.toolLayout.close();
                        GamePreviewView.onKeyboardShown(GamePreviewView.this);
                        break;
                    case 6:
                        // Sends CTRL, SHIFT and ESC together, then the empty list.
                        List<LdMessage.KeyEvent> keyEvents = new ArrayList<>();
                        keyEvents.add(LdMessage.KeyEvent.LD_CTRL);
                        keyEvents.add(LdMessage.KeyEvent.LD_SHIFT);
                        keyEvents.add(LdMessage.KeyEvent.LD_ESC);
                        KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId, GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex, keyEvents, 0, 0.0F, 0.0F);
                        keyEvents.clear();
                        KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId, GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex, keyEvents, 0, 0.0F, 0.0F);
                        break;
                    case 7:
                        // CTRL with X.
                        List<LdMessage.KeyEvent> cutCodes = new ArrayList<>();
                        cutCodes.add(LdMessage.KeyEvent.LD_CTRL);
                        cutCodes.add(LdMessage.KeyEvent.LD_X);
                        KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId, GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex, cutCodes, 0, 0.0F, 0.0F);
                        cutCodes.clear();
                        KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId, GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex, cutCodes, 0, 0.0F, 0.0F);
                        break;
                    case 8:
                        // CTRL with C.
                        List<LdMessage.KeyEvent> codes = new ArrayList<>();
                        codes.add(LdMessage.KeyEvent.LD_CTRL);
                        codes.add(LdMessage.KeyEvent.LD_C);
                        KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId, GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex, codes, 0, 0.0F, 0.0F);
                        codes.clear();
                        KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId, GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex, codes, 0, 0.0F, 0.0F);
                        break;
                    case 9:
                        // CTRL with V.
                        List<LdMessage.KeyEvent> pasteCodes = new ArrayList<>();
                        pasteCodes.add(LdMessage.KeyEvent.LD_CTRL);
                        pasteCodes.add(LdMessage.KeyEvent.LD_V);
                        KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId, GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex, pasteCodes, 0, 0.0F, 0.0F);
                        pasteCodes.clear();
                        KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId, GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex, pasteCodes, 0, 0.0F, 0.0F);
                        break;
                    case 10:
                        // CTRL with A.
                        List<LdMessage.KeyEvent> allCodes = new ArrayList<>();
                        allCodes.add(LdMessage.KeyEvent.LD_CTRL);
                        allCodes.add(LdMessage.KeyEvent.LD_A);
                        KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId, GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex, allCodes, 0, 0.0F, 0.0F);
                        allCodes.clear();
                        KeyboardInput.sendVirtualKeys(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId, GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex, allCodes, 0, 0.0F, 0.0F);
                        break;
                    case 14:
                        // Opens the advanced menu and marks the tool layout as no longer showing,
                        // without calling close on it.
                        binding.operateLayout.binding.advanceMenu.show();
                        binding.toolLayout.setShowing(false);
                        break;
                    case 20:
                        // The window tool layout is looked up by id and closed only if it is
                        // found; the gesture dialog is shown either way.
                        ToolLayoutWinLand land = binding.getRoot().findViewById(R.id.window_tool_layout);
                        if (land != null) {
                            land.close();
                        }
                        GestureCourseDesDialog.show(GamePreviewView.getHostActivity(GamePreviewView.this), true, true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onClose() {
                // Closing the tool bar shows the menu first and then collapses the floating
                // control.
                GamePreviewView.forwardShowMenu(GamePreviewView.this);
                GamePreviewView.forwardCollapse(GamePreviewView.this);
            }
        };
        ignoreNextTouch = false;
        // Listens for window drags and video size changes.
        lastHideTime = -1L;
        viewSizeListener = new DragCallback() {
            @Override
            public boolean onDrag(MotionEvent event, int offsetX, int offsetY) {// 监听窗口移动
                // Only the end of a drag, up or cancel, closes the touch panel; the method returns
                // true for every event.
                if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
                        && GamePreviewView.getTouchHelper(GamePreviewView.this) != null) {
                    GamePreviewView.getTouchHelper(GamePreviewView.this).hidePanel();
                }
                return true;
            }

            @Override
            public void onSizeChanged(int width, int height) {
                // Resizing is skipped entirely unless both a game player and an input controller
                // exist.
                if (GamePreviewView.getGamePlayer(GamePreviewView.this) != null && GamePreviewView.getInputController(GamePreviewView.this) != null) {
                    Logger2.info(TAG, "onViewSizeChange width: %s height: %s", width, height);
                    int screenWidth = ScreenUtil.getScreenWidth(GamePreviewView.getHostActivity(GamePreviewView.this));
                    int screenHeight = ScreenUtil.getScreenHeight(GamePreviewView.getHostActivity(GamePreviewView.this));
                    // The bounds of the video_layout container become the RectF passed to the
                    // controller, as left, top, right, bottom in its parent's coordinates.
                    ViewGroup parentView = GamePreviewView.getRootLayout(GamePreviewView.this).findViewById(R.id.video_layout);
                    if (GamePreviewView.getVideoView(GamePreviewView.this) != null) {
                        // The video view's size is set before the input controller recomputes its
                        // mapping. The controller receives the new width and height, the surface
                        // view, the container rect and the full screen size; with no video view,
                        // neither step happens.
                        GamePreviewView.getVideoView(GamePreviewView.this).setVideoSize(width, height);
                        GamePreviewView.getInputController(GamePreviewView.this).updateVideoLayout(GamePreviewView.getHostActivity(GamePreviewView.this), GamePreviewView.getVideoView(GamePreviewView.this), GamePreviewView.getVideoContainer(GamePreviewView.this).layout.surfaceView, width, height, new RectF(parentView.getLeft(), parentView.getTop(), parentView.getRight(), parentView.getBottom()), screenWidth, screenHeight);
                    }
                }
            }
        };
        // Maps keyboard-controller action codes to text logs, the input keyboard toggle and
        // cursor-mode hints.
        keyboardListener = new WindowsKeyboardController.KeyboardListener() {

            // Previous action code, starting at 100 so that no real code matches it on the first
            // call.
            public int lastAction = 100;

            @Override
            public void onKeyAction(int keyAction) {
                switch (keyAction) {
                    // Codes 203, 204 and 301/302 each forward a localized label to the text log.
                    case 203:
                        GamePreviewView.forwardTextLog(GamePreviewView.this, GamePreviewView.getHostActivity(GamePreviewView.this).getString(R.string.double_click));
                        break;
                    case 204:
                        GamePreviewView.forwardTextLog(GamePreviewView.this, GamePreviewView.getHostActivity(GamePreviewView.this).getString(R.string.drag));
                        break;
                    case 301:
                    case 302:
                        GamePreviewView.forwardTextLog(GamePreviewView.this, GamePreviewView.getHostActivity(GamePreviewView.this).getString(R.string.right_buton));
                        break;
                    case 405:
                        // Code 405 toggles the input keyboard only when the action just before it
                        // was 401. For example, 401 then 405 toggles it, while 402 then 405 does
                        // nothing.
                        if (lastAction == 401 && GamePreviewView.getWindowInputKeyLayout(GamePreviewView.this) != null) {
                            if (!GamePreviewView.getWindowInputKeyLayout(GamePreviewView.this).isShowing()) {
                                // When showing, the caps-lock state is copied from the game player
                                // first, so the keyboard opens matching it; it attaches to
                                // `inputContainer` with the arguments 0 and 3.
                                GamePreviewView.getWindowInputKeyLayout(GamePreviewView.this)
                                        .setIsCapsLock(GamePreviewView.getGamePlayer(GamePreviewView.this).isCapsLock);
                                GamePreviewView.getWindowInputKeyLayout(GamePreviewView.this)
                                        .show(GamePreviewView.getHostActivity(GamePreviewView.this),
                                        GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId,
                                        GamePreviewView.getGamePlayer(GamePreviewView.this).playerIndex,
                                        binding.inputContainer, 0, 3);
                            } else {
                                // When hiding, the system soft input is closed before the layout
                                // is dismissed.
                                KeyboardHelper.hideSoftInput(GamePreviewView.getHostActivity(GamePreviewView.this));
                                GamePreviewView.getWindowInputKeyLayout(GamePreviewView.this).dismiss();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Updated after every code, handled or not, so any code between 401 and 405 breaks
                // the pair.
                lastAction = keyAction;
            }

            @Override
            public void onMouseStateChanged(boolean isRelative) {
            }

            @Override
            public void onTouchEnd() {
            }

            @Override
            public void onMouseActive(boolean isActive) {
            }

            @Override
            public void onKeyEvent(int keyCode) {
                // 201 shows the left-button hint, 301 the right-button hint, and 204 or 304 the
                // move hint. Any other code hides the hint; the left string is passed but not
                // shown.
                if (keyCode == 201) {
                    GamePreviewView.this.showMenuModeTip(true, R.string.menu_cursor_operate_left);
                } else if (keyCode == 301) {
                    GamePreviewView.this.showMenuModeTip(true, R.string.menu_cursor_operate_right);
                } else if (keyCode == 204 || keyCode == 304) {
                    GamePreviewView.this.showMenuModeTip(true, R.string.menu_cursor_operate_move);
                } else {
                    GamePreviewView.this.showMenuModeTip(false, R.string.menu_cursor_operate_left);
                }
            }

            @Override
            public void onRightPress() {
            }

            @Override
            public void onDisplayChanged(int orientation) {
            }

            @Override
            public void onMiddlePress() {
            }

            @Override
            public void onTouchModeChanged(boolean isTouchMode) {
                // The panel is shown only when touch mode turns on; turning it off leaves the
                // panel as it is.
                if (GamePreviewView.getTouchHelper(GamePreviewView.this) != null && isTouchMode) {
                    GamePreviewView.getTouchHelper(GamePreviewView.this).showPanel();
                }
            }

            @Override
            public void onClose() {
                // Keyboard close collapses the floating control, and open forwards to the
                // menu-opened handler.
                GamePreviewView.forwardCollapse(GamePreviewView.this);
            }

            @Override
            public void onOpen() {
                GamePreviewView.onMenuOpened(GamePreviewView.this);
            }
        };
    }
}
