/*
 * Hosts the preview of a streamed remote PC game as a bound frame layout, holding the session
 * objects it drives: game player, device controller, input controllers, render view and menus.
 * Listener objects stored in fields turn menu, tool bar, drag, float button and keyboard
 * controller events into calls on those objects. Many of these calls go through the static get,
 * set and forward helpers, which read or write this view's fields or call its instance methods.
 * Tool bar shortcuts are sent as a key list followed by an empty list. Applying a key config picks
 * the server or local mapping and then reloads the simulator input handler. PC password checks end
 * in a dialog only for a non-zero result.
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
import com.prinono.cloud.core.account.AccountManager;
import com.prinono.cloud.core.control.audio.LDPlayerAudioController;
import com.prinono.cloud.core.control.keyboard.DragFloatMouseView;
import com.prinono.cloud.core.control.keyboard.WinFloatMouseView;
import com.prinono.cloud.core.control.keyboard.WindowsKeyboardController;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.preview.DebugInfoPop;
import com.prinono.cloud.view.preview.InPutPcPassWordDialog;
import com.prinono.cloud.view.preview.ToolLayoutWinLand;
import com.prinono.cloud.view.preview.menu.GestureCourseDesDialog;
import com.lxj.xpopup.core.BasePopupView;

import app.preview.DragCallback;
import dragview.DragHelper;
import device.control.PcGameDeviceController;
import app.game.GameKeyManager;
import app.pelbelix.PelbeLixSession;
import input.GameInputController;
import input.InputSession;
import input.InputState;
import app.input.KeyboardInput;
import keyconfig.KeyConfigPolicy;
import app.log.Logger2;
import render.FullRenderView;
import app.input.SimulatorInputController;
import stream.StreamMonitor;
import app.util.KeyboardHelper;
import app.util.ScreenUtil;
import util.StringHelper;
import util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Also receives generic motion events as a View.OnGenericMotionListener; touch, key and drag input
 * comes in through the listener fields below.
 */
public class GamePreviewView extends BindingFrameLayout<GamePreviewViewBinding> implements View.OnGenericMotionListener {

    /**
     * 载流显示模式
     */
    public enum PLAY_MODE {
        /**
         * The ordinal is passed straight to the input controller as its touch mode when play
         * starts: WINDOWS_MODE is 0, GAME_MODE is 1, FULL_SCREEN_MODE is 2. Reordering the
         * constants changes the value sent.
         */
        WINDOWS_MODE, GAME_MODE, FULL_SCREEN_MODE
    }

    /**
     * Delivers the game window info reply to whoever asked for it.
     */
    public interface GameWindowInfoCallback {
        void onWindowInfo(LdMessage.QueGameWndInfoRsp info);
    }

    public interface BooleanCallback {
        void onStateChanged(boolean state);
    }

    public interface ToggleCallback {
        void onToggle(boolean enabled);
    }

    public DragHelper dragHelper;
    public LDPlayerAudioController audioController;
    public int windowWidth;
    public int windowHeight;
    public LdMessage.KeyEvent lastKeyEvent;
    public InputState.Callback inputStateCallback;
    public Observer<Boolean> stateObserver;
    public View overlayView;
    public PcGameDeviceController controller;
    public StreamMonitor streamMonitor;
    public DebugInfoPop debugInfoPop;
    public LdMessage.KeyEvent pendingKeyEvent;
    public GameViewModel viewModel;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public GameConfigManager configManager;
    public Handler handler;
    public Activity activity;
    public GamePlayer gamePlayer;
    public WinFloatMouseView winMouseView;
    public GameInputController inputController;
    public FullRenderView renderView;
    public InputSession inputSession;
    public DragFloatMouseView dragMouseView;

    /**
     * Tag prefix passed to Logger2, for example when the view size changes.
     */
    public final String logTag = "GamePreviewView--";

    public long lastTouchTime = 0L;

    public boolean hasFocus = false;

    public boolean isInitialized = false;

    public int currentMode = 0;

    /**
     * Receives mouse mode changes from the key manager but ignores them, so isRelativeMouseMode is
     * not updated from here.
     */
    public final GameKeyManager.MouseStateListener touchCallback = new GameKeyManager.MouseStateListener() {
        @Override
        public void onMouseState(boolean isRelativeMouseMode) {
        }
    };

    /**
     * Inverts the flag, because the key manager reports whether keys are hidden while the edit
     * layout takes a visibility flag; the second argument is always false here.
     */
    public final GameKeyManager.HideAllKeyListener editModeListener = new GameKeyManager.HideAllKeyListener() {
        @Override
        public void onHideAllKey(boolean isHidden) {
            binding.previewMenu.contentBinding.keyEditLayout.setKeysVisible(!isHidden, false);
        }
    };

    public int animationStep = 0;
    public float lastTouchX = 0.0F;
    public float lastTouchY = 0.0F;
    public boolean isDragging = false;
    public boolean isMenuShown = false;
    /**
     * These three runnables only forward to their timeout methods, so the same instance can be
     * posted and later removed.
     */
    public Runnable hideRunnable = () -> onHideTimeout();
    public boolean isTouchEnabled = true;
    public Runnable mouseTipRunnable = () -> onMouseTipTimeout();
    public Runnable modeTipRunnable = () -> onModeTipTimeout();
    public double lastMoveX = 0.0;
    public double lastMoveY = 0.0;
    public boolean cursorHidden = false;

    /**
     * Routes device controller notifications into this view. A stopped game hands the player and
     * its retry count to setGamePlayer. A window appearing calls onWindowModeChanged(true, true),
     * and a window leaving or regaining the foreground calls onWindowModeChanged(false, appear).
     */
    public final PcGameDeviceController.PcGameListener gameListener = new PcGameDeviceController.PcGameListener() {
        @Override
        public void onGameStarted(GamePlayer gamePlayer) {
        }

        @Override
        public void onGameStopped(GamePlayer player, int retryCount) {
            setGamePlayer(player, retryCount);
        }

        @Override
        public void onGameWindowAppear(GamePlayer player) {
            onWindowModeChanged(true, true);
        }

        @Override
        public void onGameKeyFailed(GamePlayer gamePlayer, LdMessage.GameKeyFailedNotify.Type type, boolean isNetworkError, int retryCount) {
            showGameKeyFailedDialog(gamePlayer, type, isNetworkError, retryCount);
        }

        @Override
        public void onWindowNotInForeground(PelbeLixSession deviceSession, boolean appear) {
            onWindowModeChanged(false, appear);
        }
    };

    public boolean isRelativeMouseMode = false;
    public float downX = 0.0F;
    public float downY = 0.0F;
    public long downTime = 0L;
    public boolean isKeyboardShown = false;
    public boolean isEmptyStateShown = false;
    public boolean isGuideShown = false;
    public boolean hasWideDisplay = false;
    /**
     * Starts as LD_UNKNOWN rather than null, so it can be compared without a null check until a
     * real key is held.
     */
    public LdMessage.KeyEvent heldKeyEvent = LdMessage.KeyEvent.LD_UNKNOWN;
    public DialogMouseModeGuid mouseModeGuide = null;
    public boolean isUse = false;
    public boolean inputEnabled = true;
    public boolean isFirstLaunch = false;
    public View focusView = null;

    /**
     * Does nothing when a stream session exists but its input is inactive; a null session does not
     * block the click. The gesture reset, menu collapse and settings dismissal run before the edit
     * mode check, so even a click refused with the edit mode toast has already closed those. Only
     * outside edit mode is the menu finally dismissed.
     */
    public View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The session getter is called twice, so both calls need to return the same session
            // for the guard to be consistent.
            if (getStreamSession(GamePreviewView.this) != null && !getStreamSession(GamePreviewView.this).isInputActive()) {
                return;
            }

            if (getTouchHelper(GamePreviewView.this) != null) {
                getTouchHelper(GamePreviewView.this).resetGesture();
            }
            binding.previewMenu.collapseMenu();

            if (binding.previewMenu.contentBinding.settingPanel.isShowing()) {
                binding.previewMenu.contentBinding.settingPanel.dismiss();
            }

            if (binding.previewMenu.contentBinding.keyEditLayout.isEditMode()) {
                ToastHelper.show(StringHelper.getString(R.string.retry_after_exit_edit_mode));
                return;
            }

            forwardDismissMenu(GamePreviewView.this);
        }
    };

    /**
     * Uses the same guard and cleanup as the exit listener, then switches to game play. The play
     * mode has to be set before the touch mode is read back from it. With GAME_MODE the controller
     * receives ordinal 1, and scale mode 2 matches the field default.
     */
    public View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getStreamSession(GamePreviewView.this) != null && !getStreamSession(GamePreviewView.this).isInputActive()) {
                return;
            }

            if (getTouchHelper(GamePreviewView.this) != null) {
                getTouchHelper(GamePreviewView.this).resetGesture();
            }

            binding.previewMenu.collapseMenu();

            if (binding.previewMenu.contentBinding.settingPanel.isShowing()) {
                binding.previewMenu.contentBinding.settingPanel.dismiss();
            }

            if (binding.previewMenu.contentBinding.keyEditLayout.isEditMode()) {
                ToastHelper.show(StringHelper.getString(R.string.retry_after_exit_edit_mode));
                return;
            }

            forwardPrepareGameMode(GamePreviewView.this);
            setScaleMode(GamePreviewView.this, 2);
            setPlayMode(GamePreviewView.this, PLAY_MODE.GAME_MODE);
            if (getInputController(GamePreviewView.this) != null) {
                getInputController(GamePreviewView.this).setTouchMode(getPlayMode(GamePreviewView.this).ordinal());
            }

            // The layout is refreshed only after scale and play mode are both updated, so it sees
            // the new values; the game window is selected last.
            forwardRefreshLayout(GamePreviewView.this);

            forwardSelectWindow(GamePreviewView.this);
        }
    };

    /**
     * Consumes every event by returning true. The press time is kept per listener instance, so all
     * views sharing this listener share one timestamp.
     */
    public View.OnTouchListener floatButtonTouchListener = new View.OnTouchListener() {
        public long pressTime;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            forwardFloatButtonTouch(GamePreviewView.this);
            if (getTouchHelper(GamePreviewView.this) != null) {
                getTouchHelper(GamePreviewView.this).resetGesture();
            }
            binding.previewMenu.collapseMenu();
            // ACTION_DOWN records the press time and sets a translucent highlight on the touched
            // view.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressTime = System.currentTimeMillis();
                view.setBackgroundColor(Color.parseColor("#6AFFFFFF"));
            }
            // Up or cancel clears the highlight to fully transparent. Only an up counts as a
            // click: down at 1000 ms and up at 1400 ms gives 400, below 500, so onFloatButtonClick
            // runs; an up at 1600 ms gives 600 and does not click; a cancel never clicks.
            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                // a short press counts as a click
                if (event.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - pressTime < 500L) {
                    onFloatButtonClick(view);
                }
                view.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            }
            return true;
        }
    };

    public int androidVersion = 0;
    public BasePopupView passwordPopup = null;
    public BasePopupView guidePopup = null;
    public BasePopupView tipPopup = null;
    public boolean autoHideEnabled = true;
    /**
     * Starts at 2, the same value as scaleMode; the play button also sets scale mode 2.
     */
    public int currentMouseMode = 2;
    public int displayMode = 0;
    public PLAY_MODE playMode = PLAY_MODE.WINDOWS_MODE;
    public boolean isFullScreen = false;
    public int scaleMode = 2;
    public boolean isSuspended = false;
    public boolean isReconnecting = false;
    public boolean hasShownTip = false;
    public boolean isWindowFocused = false;
    /**
     * Created eagerly, yet applyKeyConfig still checks it for null before reloading.
     */
    public SimulatorInputController inputHandler = new SimulatorInputController();

    /**
     * Serves the window tool bar. It reports that this is not a cloud phone and supplies the
     * current game player.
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

        @Override
        public void onItemClick(View view, BaseItem item) {
            // Branches on the tool item id. Ids not listed fall to default and are ignored. The
            // key shortcut cases all read deviceId and playerIndex from the game player, so these
            // items expect a player to be set.
            switch (item.id) {
                case 2:
                    forwardSwitchMouseMode(GamePreviewView.this);
                    break;
                case 4:
                    // Each shortcut sends its keys once, clears the same list and sends it again
                    // empty, so the chord is followed at once by a send with no keys; the trailing
                    // zeros are the same in both calls.
                    List<LdMessage.KeyEvent> list = new ArrayList<>();
                    list.add(LdMessage.KeyEvent.LD_ESC);
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, list, 0, 0, 0);
                    list.clear();
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, list, 0, 0, 0);
                    break;
                case 5:
                    binding.toolLayout.hide();
                    forwardToolLayoutHidden(GamePreviewView.this);
                    break;
                case 6:
                    List<LdMessage.KeyEvent> list6 = new ArrayList<>();
                    list6.add(LdMessage.KeyEvent.LD_CTRL);
                    list6.add(LdMessage.KeyEvent.LD_SHIFT);
                    list6.add(LdMessage.KeyEvent.LD_ESC);
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, list6, 0, 0, 0);
                    list6.clear();
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, list6, 0, 0, 0);
                    break;
                case 7:
                    List<LdMessage.KeyEvent> list2 = new ArrayList<>();
                    list2.add(LdMessage.KeyEvent.LD_CTRL);
                    list2.add(LdMessage.KeyEvent.LD_X);
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, list2, 0, 0, 0);
                    list2.clear();
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, list2, 0, 0, 0);
                    break;
                case 8:
                    List<LdMessage.KeyEvent> list3 = new ArrayList<>();
                    list3.add(LdMessage.KeyEvent.LD_CTRL);
                    list3.add(LdMessage.KeyEvent.LD_C);
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, list3, 0, 0, 0);
                    list3.clear();
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, list3, 0, 0, 0);
                    break;
                case 9:
                    List<LdMessage.KeyEvent> list4 = new ArrayList<>();
                    list4.add(LdMessage.KeyEvent.LD_CTRL);
                    list4.add(LdMessage.KeyEvent.LD_V);
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, list4, 0, 0, 0);
                    list4.clear();
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, list4, 0, 0, 0);
                    break;
                case 10:
                    List<LdMessage.KeyEvent> list5 = new ArrayList<>();
                    list5.add(LdMessage.KeyEvent.LD_CTRL);
                    list5.add(LdMessage.KeyEvent.LD_A);
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, list5, 0, 0, 0);
                    list5.clear();
                    KeyboardInput.sendVirtualKeys(getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, list5, 0, 0, 0);
                    break;
                // Opens the on-screen keyboard panel and hides the tool bar so the two are not
                // visible together.
                case 14:
                    binding.previewMenu.contentBinding.keyboardPanel.open();
                    binding.toolLayout.setToolVisible(false);
                    break;
                // The window tool layout is looked up by id and may be absent, hence the null
                // check before hiding it and opening the gesture course dialog.
                case 20:
                    ToolLayoutWinLand toolLayoutWinLand =
                            binding.getRoot().findViewById(R.id.window_tool_layout);
                    if (toolLayoutWinLand != null) {
                        toolLayoutWinLand.hide();
                    }
                    GestureCourseDesDialog.showCourseDes(getActivity(GamePreviewView.this), true, true);
                    break;
                default:
                    break;
            }
        }

        // Closing the tool bar shows the menu again and then collapses it, in that order.
        @Override
        public void onClose() {
            forwardShowMenu(GamePreviewView.this);
            forwardCollapse(GamePreviewView.this);
        }
    };

    public boolean isLoading = false;
    public long lastClickTime = -1L;

    /**
     * Gets drag and resize callbacks for the preview. A drag ending in up or cancel resets any
     * pending gesture, and every drag event is reported as handled.
     */
    public DragCallback viewSizeListener = new DragCallback() {
        @Override
        public boolean onDrag(MotionEvent event, int left, int top) {
            int action = event.getAction();
            if ((action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)
                    && getTouchHelper(GamePreviewView.this) != null) {
                getTouchHelper(GamePreviewView.this).resetGesture();
            }
            return true;
        }

        @Override
        public void onSizeChanged(int width, int height) {
            // A resize is ignored until both a game player and an input controller exist.
            if (getGamePlayer(GamePreviewView.this) == null) return;

            if (getInputController(GamePreviewView.this) == null) return;

            Logger2.logFormat(logTag, "onViewSizeChange width: %s height: %s", width, height);

            int mScreenWidth = ScreenUtil.getScreenWidth(getActivity(GamePreviewView.this));
            int mScreenHeight = ScreenUtil.getScreenHeight(getActivity(GamePreviewView.this));
            // The video layout is looked up in the content root and its left, top, right and
            // bottom become the RectF given to the input controller. When a render view exists
            // this lookup must succeed.
            ViewGroup viewById = getContentRoot(GamePreviewView.this).findViewById(R.id.video_layout);
            // The render view gets the new video size first. The input controller then gets the
            // activity, render view, current rotation from the container listener's video info,
            // the new width and height, the video layout bounds and the full screen size.
            if (getRenderView(GamePreviewView.this) != null) {
                getRenderView(GamePreviewView.this).setVideoSize(width, height);
                getInputController(GamePreviewView.this).updateVideoLayout(getActivity(GamePreviewView.this), getRenderView(GamePreviewView.this), getContainerListener(GamePreviewView.this).videoInfo.rotation, width, height, new RectF(viewById.getLeft(), viewById.getTop(), viewById.getRight(), viewById.getBottom()), mScreenWidth, mScreenHeight);
            }
        }
    };

    /**
     * Handles keyboard controller callbacks. lastKeyCode starts at 100 and is overwritten after
     * every onKeyAction call, whatever the code.
     */
    public WindowsKeyboardController.KeyboardListener keyboardListener = new WindowsKeyboardController.KeyboardListener() {
        public int lastKeyCode = 100;

        @Override
        public void onKeyAction(int keyCode) {
            // Codes 203, 204, 301 and 302 write a localized text log, and 301 and 302 share the
            // right button text. Code 405 acts only when the previous code was 401.
            switch (keyCode) {
                case 203:
                    forwardTextLog(GamePreviewView.this, getActivity(GamePreviewView.this).getString(R.string.double_click));
                    break;
                case 204:
                    forwardTextLog(GamePreviewView.this, getActivity(GamePreviewView.this).getString(R.string.drag));
                    break;
                case 301:
                case 302:
                    forwardTextLog(GamePreviewView.this, getActivity(GamePreviewView.this).getString(R.string.right_buton));
                    break;
                case 405:
                    // caps lock
                    if (lastKeyCode == 401 && getKeyLayout(GamePreviewView.this) != null) {
                        if (!getKeyLayout(GamePreviewView.this).isShowing()) {
                            getKeyLayout(GamePreviewView.this).setIsCapsLock(getGamePlayer(GamePreviewView.this).isCapsLock);
                            getKeyLayout(GamePreviewView.this).show(getActivity(GamePreviewView.this), getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, binding.keyContainer, 0, 3);
                        } else {
                            KeyboardHelper.hideSoftInput(getActivity(GamePreviewView.this));
                            getKeyLayout(GamePreviewView.this).hide();
                        }
                    }
                    break;
                default:
                    break;
            }
            lastKeyCode = keyCode;
        }

        @Override
        public void onMouseActive(boolean isActive) {
        }

        @Override
        public void onTouchEnd() {
        }

        @Override
        public void onMouseStateChanged(boolean foreground) {
        }

        // Shows the cursor operation tip for 201 (left text), 301 (right text) and 204 or 304
        // (move text). Any other code hides the tip, and the left text is passed only to fill the
        // argument.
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

        @Override
        public void onRightPress() {
        }

        @Override
        public void onDisplayChanged(int displayMode) {
        }

        @Override
        public void onMiddlePress() {
        }

        // The current gesture is ended only when the new touch mode is active; turning it off
        // leaves the gesture alone.
        @Override
        public void onTouchModeChanged(boolean isActive) {
            if (getTouchHelper(GamePreviewView.this) != null && isActive) {
                getTouchHelper(GamePreviewView.this).endGesture();
            }
        }

        @Override
        public void onClose() {
            // Closing the keyboard collapses the menu; opening it goes through onMenuOpened.
            forwardCollapse(GamePreviewView.this);
        }

        @Override
        public void onOpen() {
            forwardMenuOpened(GamePreviewView.this);
        }
    };

    /**
     * Passes all four arguments to the bound layout superclass; fields keep their declared
     * defaults until other code sets them.
     */
    public GamePreviewView(@NonNull Context context, @Nullable AttributeSet set, int defStyleAttr, int defStyleRes) {
        super(context, set, defStyleAttr, defStyleRes);
    }

    /**
     * Static setters and getters let the anonymous listeners and other classes read and write this
     * view's fields through an explicit view argument.
     */
    public static void setUse(GamePreviewView view, boolean use) {
        view.isUse = use;
    }

    public static void setHeldKeyEvent(GamePreviewView view, LdMessage.KeyEvent event) {
        view.heldKeyEvent = event;
    }

    /**
     * Only stores the mode. Touch mode and layout are not updated here; the play listener does
     * that itself after calling this.
     */
    public static void setPlayMode(GamePreviewView view, PLAY_MODE mode) {
        view.playMode = mode;
    }

    public static void setLastTouchX(GamePreviewView view, float x) {
        view.lastTouchX = x;
    }

    public static void setLastTouchY(GamePreviewView view, float y) {
        view.lastTouchY = y;
    }

    public static void setRelativeMouseMode(GamePreviewView view, boolean relative) {
        view.isRelativeMouseMode = relative;
    }

    public static DragHelper getDragHelper(GamePreviewView view) {
        return view.dragHelper;
    }

    /**
     * Forwards to canSwitchMode and returns its answer unchanged.
     */
    public static boolean forwardCanSwitchMode(GamePreviewView view) {
        return view.canSwitchMode();
    }

    public static Activity getActivity(GamePreviewView view) {
        return view.activity;
    }

    public static void forwardDismissMenu(GamePreviewView view) {
        view.dismissMenu();
    }

    public static int getScaleMode(GamePreviewView view) {
        return view.scaleMode;
    }

    public static void forwardRefreshLayout(GamePreviewView view) {
        view.refreshLayout();
    }

    public static int getAndroidVersion(GamePreviewView view) {
        return view.androidVersion;
    }

    public static void forwardSetControlsVisible(GamePreviewView view, boolean visible) {
        view.setControlsVisible(visible);
    }

    public static DragCallback getViewSizeListener(GamePreviewView view) {
        return view.viewSizeListener;
    }

    public static void forwardMenuOpened(GamePreviewView view) {
        view.onMenuOpened();
    }

    public static View getOverlayView(GamePreviewView view) {
        return view.overlayView;
    }

    public static void forwardResetMouseState(GamePreviewView view) {
        view.resetMouseState();
    }

    public static InputSession getInputSession(GamePreviewView view) {
        return view.inputSession;
    }

    public static void forwardFloatButtonTouch(GamePreviewView view) {
        view.onFloatButtonTouch();
    }

    public static FullRenderView getRenderView(GamePreviewView view) {
        return view.renderView;
    }

    public static void forwardLoadLocalKeyConfig(GamePreviewView view) {
        view.loadLocalKeyConfig();
    }

    /**
     * Chooses the key mapping source. A server config is applied only when the policy allows more
     * than local configs and the mapping view accepts it. If the view rejects it, the local config
     * loads and a fallback tip is shown. If the policy is local only, or the config is not from
     * the server, the local config loads with no tip.
     */
    private void applyKeyConfig(GameKeyConfig config) {
        if (config.isServerConfig) {
            if (KeyConfigPolicy.isLocalOnly()) {
                loadLocalKeyConfig();
            } else if (!binding.keyMappingView.applyServerConfig(config, new KeyConfigApplyCallback(this))) {
                loadLocalKeyConfig();
                showKeyConfigFallbackTip();
            }
        } else {
            loadLocalKeyConfig();
        }
        // The simulator input handler is reloaded after whichever mapping was applied, so it picks
        // up the final key layout.
        SimulatorInputController touchHelper = inputHandler;
        if (touchHelper != null) {
            touchHelper.reload();
        }
    }

    public static GameInputController getInputController(GamePreviewView view) {
        return view.inputController;
    }

    /**
     * Forwards to showKeyConfigFallbackTip and returns its boolean unchanged.
     */
    public static boolean forwardShowKeyConfigFallbackTip(GamePreviewView view) {
        return view.showKeyConfigFallbackTip();
    }

    /**
     * A result of 0 ends the flow with nothing shown. A non-zero result opens the password dialog
     * with that result, but only if an activity is set and not finishing and a game player is set.
     * Both are read when the callback runs, not when the check started.
     */
    private void onPasswordCheckResult(int result) {
        if (result != 0) {
            Activity currentActivity = activity;
            GamePlayer player = gamePlayer;
            if (currentActivity != null && !currentActivity.isFinishing() && player != null) {
                InPutPcPassWordDialog.showForResult(currentActivity, player, result);
            }
        }
    }

    public static LdMessage.KeyEvent getLastKeyEvent(GamePreviewView view) {
        return view.lastKeyEvent;
    }

    public static void forwardSwitchMouseMode(GamePreviewView view) {
        view.switchMouseMode();
    }

    private void onPcLoginClick(View view) {
        // Asks the player's session to check the PC password for the current account's user id;
        // the answer comes back through onPasswordCheckResult.
        gamePlayer.pelbeLix.checkPcPassword(false, "", true, AccountManager.getInstance().getAccount().userId, result -> onPasswordCheckResult(result));
    }

    public static View.OnClickListener getExitClickListener(GamePreviewView view) {
        return view.exitClickListener;
    }

    public static void forwardToolLayoutHidden(GamePreviewView view) {
        view.onToolLayoutHidden();
    }

    /**
     * Opens the password dialog at once, without running the check first, and passes false as its
     * flag.
     */
    private void onInputPasswordClick(View view) {
        InPutPcPassWordDialog.show(activity, gamePlayer, false);
    }

    public static View.OnClickListener getPlayClickListener(GamePreviewView view) {
        return view.playClickListener;
    }
}
