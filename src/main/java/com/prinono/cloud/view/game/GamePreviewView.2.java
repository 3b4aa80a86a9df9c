/*
 * Hosts a streamed game screen inside a binding-backed FrameLayout. It turns input from toolbar
 * items, buttons, touches, drags and a keyboard controller into mode switches, overlay changes and
 * virtual key combinations sent to the remote player. State is held in public fields, and the
 * anonymous listeners reach it through helper accessors that take this view as an argument, so
 * they all share one play mode, current mode, game player and key-mapping overlay. The two click
 * handlers first clear menus, tips and gestures, and give up while key editing is active, before
 * they change anything. Keyboard-controller callbacks map numeric codes to tips or to toggling an
 * on-screen key layout. Size changes rebuild the input mapping matrix for the video view.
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

import app.input.KeyboardInput;
import app.input.SoftKeyboardListener;

import java.util.ArrayList;
import java.util.List;

import device.control.PcGameDeviceController;

import app.preview.DragCallback;

import app.bitrate.DeviceEventListener;

import app.log.Logger2;

import app.session.GameSession;

import app.util.KeyboardHelper;
import app.util.ScreenUtil;
import app.util.StringUtils;
import app.util.ToastUtils;

import app.config2.PreviewMenuView;

import app.game.GameKeyManager;

/**
 * Also serves as a generic motion listener, so the view itself can be registered for non-touch
 * pointer events as well as acting as the layout.
 */
public class GamePreviewView extends BindingFrameLayout<GamePreviewViewBinding> implements View.OnGenericMotionListener {

    public Activity activity;
    public boolean isKeyboardShown = false;
    public boolean isMenuShown = false;

    public boolean fullScreenActive = true;
    public boolean controlsVisible = true;
    public GamePlayer gamePlayer;
    public Observer<Boolean> stateObserver;
    public GameViewModel viewModel;
    public boolean isEmptyStateShown = false;
    public boolean isInitialized = false;
    public final String logTag = "GamePreviewView--";

    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public boolean inputEnabled = false;
    public SoftKeyboardListener.KeyboardHeightListener connectionCallback;
    public boolean floatingExpanded = false;
    public long lastTouchTime = 0;

    public WinFloatMouseView winMouseView;

    public boolean hasFocus = false;
    public int retryCount = 0;

    public Handler handler;
    public boolean inputLocked = false;
    public PcGameDeviceController controller;
    //---------------------------游戏窗口------------------------------------------
    public final GameKeyManager.MouseStateListener touchCallback = state -> {
    };

    /**
     * The flag is inverted: a hide request of true makes the key editor's keys invisible and false
     * shows them, with the second argument fixed at false either way.
     */
    public final GameKeyManager.HideAllKeyListener editModeListener = hide -> {
        binding.keyMappingView.panels.keyEditor.setKeysVisible(!hide, false);
    };

    public int displayMode = 0;
    public boolean isDragging = false;
    public float touchStartX = 0.0F;
    public float touchStartY = 0.0F;
    /**
     * Each field holds a single Runnable instance for collapseFloating or expandFloating. Handler
     * matches callbacks by reference, so any code that removes a pending callback must pass this
     * same instance rather than a new lambda.
     */
    public Runnable hideMenuTask = () -> collapseFloating();
    public Runnable pendingTask = () -> expandFloating();
    public boolean isLongPress = false;

    public double cursorX = 0;

    public PreviewMenuView keyboardHelper = new PreviewMenuView();

    /**
     * Forwards device-controller events into this view. onGameStarted does nothing, so a start
     * event changes no state here, while stop, window-appear and not-in-foreground events go to
     * setGamePlayer and onWindowModeChanged.
     */
    public final PcGameDeviceController.PcGameListener gameListener = new PcGameDeviceController.PcGameListener() {
        @Override
        public void onGameStarted(GamePlayer player) {
        }

        @Override
        public void onGameStopped(GamePlayer player, int deviceCode) {
            setGamePlayer(player, deviceCode);
        }

        // A window appearing is reported as onWindowModeChanged(true, true), while the
        // not-in-foreground callback below passes false together with the controller's
        // isNeedOperational flag.
        @Override
        public void onGameWindowAppear(GamePlayer player) {
            onWindowModeChanged(true, true);
        }

        @Override
        public void onGameKeyFailed(GamePlayer player, LdMessage.GameKeyFailedNotify.Type type, boolean isExist, int deviceCode) {
            showGameKeyFailedDialog(player, type, isExist, deviceCode);
        }

        @Override
        public void onWindowNotInForeground(GameSession session, boolean isNeedOperational) {
            onWindowModeChanged(false, isNeedOperational);
        }
    };

    public DeviceEventListener cursorController;

    public boolean hasWideDisplay = false;

    public boolean windowAppeared = false;

    public LdMessage.KeyEvent pendingKeyEvent;

    /**
     * Starts at LD_UNKNOWN rather than null, so a read before any key has been recorded still gets
     * a real enum value.
     */
    public LdMessage.KeyEvent lastKeyEvent2 = LdMessage.KeyEvent.LD_UNKNOWN;

    public GameConfigManager configManager;

    /**
     * Constant order matters: the play click handler passes ordinal() to the input controller's
     * setMode, so WINDOWS_MODE sends 0, GAME_MODE 1 and FULL_SCREEN_MODE 2, and reordering or
     * inserting constants changes the values sent.
     */
    public enum PLAY_MODE {
        WINDOWS_MODE,
        GAME_MODE,
        FULL_SCREEN_MODE
    }

    public GamePreviewView(@NonNull Context context, @Nullable AttributeSet set) {
        super(context, set);
    }

    public DebugInfoPop debugInfoPop;

    public View overlayView = null;

    /**
     * Shares its guard steps with the play handler below. It returns at once when an input logic
     * object exists but reports inactive input, and it returns after a toast while the key editor
     * is in edit mode. Only otherwise does it reach dismissMenu.
     */
    public View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A missing input logic does not block the click; only an existing one that reports
            // inactive input does.
            if (getInputLogic(GamePreviewView.this) != null && !getInputLogic(GamePreviewView.this).isInputActive()) {
                return;
            }
            if (getPreviewMenu(GamePreviewView.this) != null) {
                getPreviewMenu(GamePreviewView.this).resetGesture();
            }
            // Menus and the key tip are cleared before the edit-mode check, so even a click
            // rejected for edit mode still closes them.
            binding.keyMappingView.hideMenus();
            if (binding.keyMappingView.panels.keyTip.isShowing()) {
                binding.keyMappingView.panels.keyTip.dismiss();
            }
            if (binding.keyMappingView.panels.keyEditor.isEditMode()) {
                ToastUtils.showDefaultText(StringUtils.getString(R.string.retry_after_exit_edit_mode));
                return;
            }
            dismissMenu(GamePreviewView.this);
        }
    };

    /**
     * Switches the preview to game mode, after the same guards as the exit handler.
     */
    public View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (getInputLogic(GamePreviewView.this) != null && !getInputLogic(GamePreviewView.this).isInputActive()) {
                return;
            }
            if (getPreviewMenu(GamePreviewView.this) != null) {
                getPreviewMenu(GamePreviewView.this).resetGesture();
            }
            binding.keyMappingView.hideMenus();
            if (binding.keyMappingView.panels.keyTip.isShowing()) {
                binding.keyMappingView.panels.keyTip.dismiss();
            }
            if (binding.keyMappingView.panels.keyEditor.isEditMode()) {
                ToastUtils.showDefaultText(StringUtils.getString(R.string.retry_after_exit_edit_mode));
                return;
            }

            // Order matters here: the size is updated and the current mode set to 2, then the play
            // mode becomes GAME_MODE. Because getPlayMode is read after setPlayMode, the input
            // controller receives GAME_MODE's ordinal, 1.
            updateSize(GamePreviewView.this);
            setCurrentMode(GamePreviewView.this, 2);
            setPlayMode(GamePreviewView.this, PLAY_MODE.GAME_MODE);
            if (getInputController(GamePreviewView.this) != null) {
                getInputController(GamePreviewView.this).setMode(getPlayMode(GamePreviewView.this).ordinal());
            }
            // Layout refresh and window selection run last, after the controller has its mode.
            // They run even when no input controller exists.
            refreshLayout(GamePreviewView.this);
            selectWindow(GamePreviewView.this);
        }
    };

    /**
     * Works as a press-and-release button. Down records the time and tints the view translucent
     * white. Up or cancel resets the background to fully transparent, and if less than 500 ms has
     * passed since the down, it calls onDebugButtonClicked. Every event is consumed by returning
     * true.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        // Down timestamp kept between events of this one listener. It starts at 0, so an up with
        // no earlier down gives a huge difference and never counts as a click.
        public long s;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Runs for every action, not only down, so tracking stops and menus hide on moves too.
            stopTouchTracking(GamePreviewView.this);
            if (getPreviewMenu(GamePreviewView.this) != null) {
                getPreviewMenu(GamePreviewView.this).resetGesture();
            }
            binding.keyMappingView.hideMenus();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                s = System.currentTimeMillis();
                v.setBackgroundColor(Color.parseColor("#6AFFFFFF"));
            }
            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                long e = System.currentTimeMillis();
                // Example: a down at 10000 ms and an up at 10400 ms give 400, under 500, so the
                // debug click fires. An up at 10600 ms gives 600 and only resets the color. A
                // cancel inside 500 ms also fires it, since cancel takes the same branch.
                if (e - s < 500) {
                    onDebugButtonClicked(v);
                }
                v.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            }
            return true;
        }
    };
    public DialogMouseModeGuid mouseModeGuide = null;

    public int animationStep = 0;

    public double aspectRatio = 0;

    public boolean cursorHidden = false;
    public BasePopupView menuPopup = null;
    public BasePopupView cursorPopup = null;
    public DragFloatMouseView dragMouseView;
    public BasePopupView confirmPopup = null;


    public boolean isTouchEnabled = true;
    public Runnable hideTipRunnable = () -> hideKeyLayer();
    public float downX = 0.0F;
    public float downY = 0.0F;
    public int currentMouseMode = 2;
    public int currentMouseState = 0;
    public long lastClickTime = 0;
    public boolean isCursorHidden = false;
    public int clickCount;

    public boolean isFullScreen = false;
    public boolean isGuideShown = false;

    public PLAY_MODE playMode = PLAY_MODE.WINDOWS_MODE;
    public boolean isFirstLaunch = false;
    public int currentMode = 2;


    /**
     * Toolbar callback. isCloudPhone is fixed at false, and getPlayer hands out the current game
     * player.
     */
    public ToolLayoutWinLand.DeviceToolListener toolLayoutCallback = new ToolLayoutWinLand.DeviceToolListener() {
        @Override
        public boolean isCloudPhone() {
            return false;
        }

        @Override
        public Player getPlayer() {
            return getGamePlayer(GamePreviewView.this);
        }

        // Dispatches on item.id. Id 2 changes the mouse mode, and 5 hides the toolbar and opens
        // the keyboard. Id 20 hides the window tool layout and shows the gesture course dialog,
        // and 14 shows the add-key panel and fades the toolbar. Ids 8, 9, 7, 10, 6 and 4 send
        // Ctrl+C, Ctrl+V, Ctrl+X, Ctrl+A, Ctrl+Shift+Esc and Esc. Any other id is ignored.
        @Override
        public void onItemClick(View v, BaseItem item) {
            int itemId = item.id;
            switch (itemId) {
                case 2:
                    onMouseModeChanged(GamePreviewView.this);
                    break;

                case 5:
                    binding.toolLayout.hide();
                    onKeyboardShown(GamePreviewView.this);
                    break;
                case 20:
                    // The lookup by id may return null; then hiding is skipped, but the course
                    // dialog is still shown.
                    ToolLayoutWinLand layout = binding.getRoot().findViewById(R.id.window_tool_layout);
                    if (layout != null) {
                        layout.hide();
                    }
                    GestureCourseDesDialog.showCourseDes(getActivity(GamePreviewView.this), true, true);
                    break;
                case 14:
                    binding.keyMappingView.panels.addKeyPanel.show();
                    binding.toolLayout.fadeAnimate(false);
                    break;
                // Each shortcut case builds a new list and sends it, then clears that same list
                // and sends it again empty. The receiver therefore sees the chord held and then no
                // keys held. Both calls pass 0 and zero coordinates.
                case 8:
                    List<LdMessage.KeyEvent> keyEvents = new ArrayList<>();
                    keyEvents.add(LdMessage.KeyEvent.LD_CTRL);
                    keyEvents.add(LdMessage.KeyEvent.LD_C);
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, keyEvents, 0, 0f, 0f);
                    keyEvents.clear();
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, keyEvents, 0, 0f, 0f);
                    break;
                case 9:
                    List<LdMessage.KeyEvent> keyEvents1 = new ArrayList<>();
                    keyEvents1.add(LdMessage.KeyEvent.LD_CTRL);
                    keyEvents1.add(LdMessage.KeyEvent.LD_V);
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, keyEvents1, 0, 0f, 0f);
                    keyEvents1.clear();
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, keyEvents1, 0, 0f, 0f);
                    break;
                case 7:
                    List<LdMessage.KeyEvent> keyEvents2 = new ArrayList<>();
                    keyEvents2.add(LdMessage.KeyEvent.LD_CTRL);
                    keyEvents2.add(LdMessage.KeyEvent.LD_X);
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, keyEvents2, 0, 0f, 0f);
                    keyEvents2.clear();
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, keyEvents2, 0, 0f, 0f);
                    break;
                case 10:
                    List<LdMessage.KeyEvent> keyEvents3 = new ArrayList<>();
                    keyEvents3.add(LdMessage.KeyEvent.LD_CTRL);
                    keyEvents3.add(LdMessage.KeyEvent.LD_A);
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, keyEvents3, 0, 0f, 0f);
                    keyEvents3.clear();
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, keyEvents3, 0, 0f, 0f);
                    break;
                case 6:
                    List<LdMessage.KeyEvent> keyEvents4 = new ArrayList<>();
                    keyEvents4.add(LdMessage.KeyEvent.LD_CTRL);
                    keyEvents4.add(LdMessage.KeyEvent.LD_SHIFT);
                    keyEvents4.add(LdMessage.KeyEvent.LD_ESC);
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, keyEvents4, 0, 0f, 0f);
                    keyEvents4.clear();
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, keyEvents4, 0, 0f, 0f);
                    break;
                case 4:
                    List<LdMessage.KeyEvent> keyEvents5 = new ArrayList<>();
                    keyEvents5.add(LdMessage.KeyEvent.LD_ESC);
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, keyEvents5, 0, 0f, 0f);
                    keyEvents5.clear();
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, keyEvents5, 0, 0f, 0f);
                    break;
                default:
                    break;
            }

        }

        // On close the menu is shown before collapse runs.
        @Override
        public void onClose() {
            showMenu(GamePreviewView.this);
            collapse(GamePreviewView.this);
        }
    };

    public interface GameWindowInfoCallback {
        void onGameWndInfo(LdMessage.QueGameWndInfoRsp rsp);
    }

    public interface BooleanCallback {
        void onStateChanged(boolean state);
    }

    public interface ToggleCallback {
        void onToggle(boolean enabled);
    }

    public boolean ignoreNextTouch = false;
    public long lastHideTime = -1;


    /**
     * Drag and size callback for the preview. onDrag consumes every event by returning true, and
     * it resets the preview menu's gesture only when the drag ends with up or cancel.
     */
    public DragCallback viewSizeListener = new DragCallback() {
        @Override
        public boolean onDrag(MotionEvent event, int startX, int startY) {
            if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
                    && getPreviewMenu(GamePreviewView.this) != null) {
                getPreviewMenu(GamePreviewView.this).resetGesture();
            }
            return true;
        }

        // Does nothing until both a game player and an input controller exist. It then reads the
        // screen size and the video_layout bounds. The matrix is rebuilt only when a video view
        // exists, using the container config's rotation, the new width and height, the layout
        // rectangle and the screen size.
        @Override
        public void onSizeChanged(int width, int height) {
            if (getGamePlayer(GamePreviewView.this) != null && getInputController(GamePreviewView.this) != null) {
                Logger2.info(logTag, "onViewSizeChange width: %s height: %s", width, height);
                int screenWidth;
                int screenHeight;
                screenWidth = ScreenUtil.getScreenWidth(getActivity(GamePreviewView.this));
                screenHeight = ScreenUtil.getScreenHeight(getActivity(GamePreviewView.this));

                // The RectF is built from video_layout's left, top, right and bottom, which are
                // positions relative to its parent view.
                ViewGroup videoLayout = getContentView(GamePreviewView.this).findViewById(R.id.video_layout);
                if (getVideoView(GamePreviewView.this) != null) {
                    getVideoView(GamePreviewView.this).setViewSize(width, height);
                    getInputController(GamePreviewView.this).resetMatrix(getActivity(GamePreviewView.this), getVideoView(GamePreviewView.this),
                            getContainerListener(GamePreviewView.this).config.rotation, width, height,
                            new RectF(videoLayout.getLeft(), videoLayout.getTop(), videoLayout.getRight(), videoLayout.getBottom()),
                            screenWidth, screenHeight);
                }
            }
        }
    };
    /**
     * Keyboard-controller callback. Open and close map to onMenuOpened and collapse, key codes
     * drive tips and the key layout, and the mouse, display and press callbacks are left empty.
     */
    public WindowsKeyboardController.KeyboardListener keyboardListener = new WindowsKeyboardController.KeyboardListener() {
        // Starts at 100, which matches no handled code, so the first 405 received cannot toggle
        // the key layout.
        public int lastKeyCode = 100;

        @Override
        public void onOpen() {
            onMenuOpened(GamePreviewView.this);
        }

        @Override
        public void onClose() {
            collapse(GamePreviewView.this);
        }

        // Codes 201 and 301 show the left and right operate tips, and 204 and 304 show the move
        // tip. Any other code calls showMenuModeTip with false.
        @Override
        public void onKeyEvent(int keyCode) {

            if (keyCode == 201) {
                showMenuModeTip(true, R.string.menu_cursor_operate_left);
            } else if (keyCode == 301) {
                showMenuModeTip(true, R.string.menu_cursor_operate_right);
            } else if (keyCode == 204 || keyCode == 304) {
                showMenuModeTip(true, R.string.menu_cursor_operate_move);
            } else {
                showMenuModeTip(false, R.string.menu_cursor_operate_left);
            }
        }

        // Shows a short operate tip: 301 and 302 both use the right-button text, 204 the drag text
        // and 203 the double-click text. 405 is handled only together with the previous code.
        @Override
        public void onKeyAction(int keyCode) {

            switch (keyCode) {
                case 301: {
                    showOperateTip(GamePreviewView.this, getActivity(GamePreviewView.this).getString(R.string.right_buton));
                }
                break;
                case 302: {
                    showOperateTip(GamePreviewView.this, getActivity(GamePreviewView.this).getString(R.string.right_buton));
                }
                break;
                case 204: {
                    showOperateTip(GamePreviewView.this, getActivity(GamePreviewView.this).getString(R.string.drag));
                }
                break;
                case 203: {
                    showOperateTip(GamePreviewView.this, getActivity(GamePreviewView.this).getString(R.string.double_click));
                }
                break;
                case 405: {
                    // 405 right after 401 toggles the on-screen key layout
                    if (lastKeyCode == 401) {
                        if (getKeyLayout(GamePreviewView.this) != null) {
                            // When the layout is hidden, the player's caps-lock state is copied in
                            // before showing, so the layout opens matching it. Otherwise the soft
                            // keyboard is hidden and the layout is closed.
                            if (!getKeyLayout(GamePreviewView.this).isLayoutShown()) {
                                getKeyLayout(GamePreviewView.this).setIsCapsLock(getGamePlayer(GamePreviewView.this).isCapsLock);
                                getKeyLayout(GamePreviewView.this).showLayout(getActivity(GamePreviewView.this),
                                        getGamePlayer(GamePreviewView.this).deviceId,
                                        getGamePlayer(GamePreviewView.this).playerIndex,
                                        binding.keyboardContainer, 0, 3);
                            } else {
                                KeyboardHelper.hideKeyboard(getActivity(GamePreviewView.this));
                                getKeyLayout(GamePreviewView.this).closeLayout();
                            }
                        }
                    }
                }
                break;
                default:
                    break;

            }
            // Recorded after every action, including unhandled ones, so 401 must be the very last
            // action before 405. For example, 401, then 203, then 405 does not toggle the layout.
            this.lastKeyCode = keyCode;
        }

        // Only enabling touch mode ends the preview menu's gesture; disabling it leaves the
        // gesture untouched.
        @Override
        public void onTouchModeChanged(boolean enable) {
            if (getPreviewMenu(GamePreviewView.this) != null && enable) {
                getPreviewMenu(GamePreviewView.this).endGesture();
            }
        }

        @Override
        public void onMouseActive(boolean isActive) {
        }

        @Override
        public void onMouseStateChanged(boolean btnA) {
        }

        @Override
        public void onDisplayChanged(int currentMode) {

        }

        @Override
        public void onTouchEnd() {
        }

        @Override
        public void onMiddlePress() {
        }

        @Override
        public void onRightPress() {
        }
    };

}
