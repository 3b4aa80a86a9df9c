/*
 * Shows a streamed PC game and turns the phone's touches, keys, captured pointer and generic
 * motion into input for the remote player. startPreview runs the setup in a fixed order:
 * initPlayer, initViews, initLayout, initMediaControl, initGestureDetector, subscribeStreamInfo,
 * observeViewModel, then refreshLayout. releaseListeners, release and endGameSession remove what
 * that setup registered. playMode, currentMode and windowState together choose the bar buttons,
 * the touch mode of the PcGameTouchView and whether the select-window overlay shows, and
 * refreshLayout re-applies them after a change. Session notices, game-window replies and cursor
 * changes are posted to handler before they change any view.
 */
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
import com.prinono.cloud.core.control.keyboard.DragFloatMouseView2;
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

import app.bitrate.BitrateControl;
import app.bitrate.DeviceEventListener;
import app.core.EnvironmentHelper;
import app.game.TouchGestureDetector;
import ca.ResultCallback;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.sdk.hw.HWSystemVersion;
import pelbelix.DeviceSessionListener;
import device.control.FullDeviceController;
import device.control.PcGameDeviceController;
import app.device.NotchHelper;
import app.game.GameKeyManager;
import app.pelbelix.IntListener;
import app.pelbelix.PelbeLixSession;
import app.input.KeyboardInput;
import app.input.PcGameTouchView;
import app.input.SimulatorInputController;
import app.log.Logger2;
import app.config2.PreviewMenuView;
import app.preview.DragCallback;
import app.preview.NetworkInfoPopup;
import render.FullRenderView;
import app.input2.QualityReporter;
import app.util.FullScreenUtils;
import app.util.KeyboardHelper;
import app.util.ScreenUtil;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.prinono.cloud.core.account.AccountManager;
import com.ld.projectcore.analysis.Analysis;
import app.network.ApiClient;
import app.container.AppContainer;
import app.util.AppContextHolder;
import android.util.AttributeSet;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.widget.CompoundButton;
import android.content.res.Configuration;
import app.feature.ContactUtils;
import app.util.DensityUtil;
import com.prinono.cloud.core.device.Device;
import app.game.DeviceRegistry;
import com.prinono.cloud.view.dialog.DialogHelper;
import app.text.EmptyTextWatcher;
import androidx.fragment.app.FragmentActivity;
import android.widget.ImageView;
import com.prinono.cloud.view.preview.InPutPcPassWordDialog;
import android.content.Intent;
import com.prinono.cloud.view.game.interactionview.InteractionView;
import com.prinono.cloud.view.game.interactionview.KeyControlView;
import org.json.JSONObject;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import androidx.lifecycle.LifecycleOwner;
import app.log.LogTimer;
import com.prinono.cloud.core.sdk.avplay.MediaPlayer;
import app.prefs.MmkvStore;
import com.prinono.cloud.view.preview.MyVideoView;
import androidx.annotation.Nullable;
import com.prinono.cloud.core.device.PCGameVideoInfo;
import android.graphics.Paint;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupStatus;
import com.ld.playstream.databinding.PreviewVideoItemBinding;
import com.ruffian.library.widget.RCheckBox;
import com.ruffian.library.widget.RTextView;
import android.graphics.Rect;
import app.input.RectUtils;
import android.util.Size;
import app.input.SoftKeyboardListener;
import com.prinono.cloud.view.game.interactionview.SwitchSceneView;
import app.util.TabletUtil;
import android.text.TextUtils;
import java.util.UUID;
import android.net.Uri;
import app.user.UserVipHelper;
import com.prinono.cloud.view.preview.VideoBarLayout;
import android.view.ViewConfiguration;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import com.bralavan.wujienetlib.WJQuality;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.ld.projectcore.view.VerticalIconTextView;

import java.util.ArrayList;
import java.util.List;

import session.PlayRequest;

public class GamePreviewView extends BindingFrameLayout<GamePreviewViewBinding> implements View.OnGenericMotionListener {

    /**
     * The ordinal is the value PcGameTouchView.setTouchMode receives, and initPlayer picks the
     * mode with values()[mode], so the constant order is part of both contracts. startPreview
     * passes 1, which selects GAME_MODE, and an index outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public enum PLAY_MODE {
        WINDOWS_MODE, GAME_MODE, FULL_SCREEN_MODE
    }

    /**
     * queryGameWindow answers through this interface. The reply is normally posted to handler;
     * when the player has no session, a reply whose success is false is delivered at once on the
     * calling thread.
     */
    public static interface GameWindowInfoCallback {
        void onGameWndInfo(LdMessage.QueGameWndInfoRsp info);
    }

    /**
     * Installed by setGameViewListener. Most touch and click paths ask isInputActive first and
     * drop the input when it answers false, while a null listener lets input through. onPlayerMove
     * receives the player, currentMode and the normalized cursor from notifyGameViewState.
     */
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
     * Ids of the BaseItem entries in the windows tool layout. toolLayoutCallback.onItemClick
     * switches on item.id against these values, so they must equal the ids given to those items.
     */
    private static final int GAME_TOOL_MOUSE_MODE = 2;

    private static final int GAME_TOOL_ESC = 4;

    private static final int GAME_TOOL_KEYBOARD = 5;

    private static final int GAME_TOOL_COMMON = 6;

    private static final int GAME_TOOL_CUT = 7;

    private static final int GAME_TOOL_COPY = 8;

    private static final int GAME_TOOL_PASTE = 9;

    private static final int GAME_TOOL_SELECT_ALL = 10;

    private static final int GAME_TOOL_KEY_PANEL = 14;

    private static final int GAME_TOOL_COURSE = 20;

    public static final int DEFAULT_PORT = 8000;
    public static final float DRAG_SCALE_STEP = 0.045f;
    /**
     * Static, so every preview shares one NotchHelper. startPreview sets its insets from the
     * activity, and initFloatView, setupScreenMode and onVideoSizeReady read the notch height from
     * it.
     */
    public static NotchHelper guideHelper = new NotchHelper();
    public static boolean isFirstShow = true;
    public GameButtonRippleView rippleButton;
    /**
     * Gate for stream, float and move-view touches. It stays false until onPlayResult reports code
     * 0; enterGameMode clears it again while a key guide is shown, and setInputEnabled sets it
     * back when the guide ends.
     */
    public boolean inputEnabled;
    public int displayMode;
    public NetworkInfoPopup networkInfoPopup;
    public LDPlayerAudioController audioController;
    public QualityReporter qualityReporter;
    public int retryCount;
    public int clickCount;
    public StreamObj streamController;
    public View videoView;
    /**
     * The mouse button held by a long press. onLongPress picks left or right and presses it,
     * onScroll keeps sending it pressed at the new position, and onUp releases it at the lift
     * point.
     */
    public LdMessage.KeyEvent pendingKeyEvent;
    public Runnable delayedTask;
    /**
     * Built in initPopupCallbacks together with connectionCallback, which receives the keyboard
     * heights it reports; releaseListeners calls destroy on it.
     */
    public SoftKeyboardListener softKeyboardListener;
    public SoftKeyboardListener.KeyboardHeightListener connectionCallback;
    /**
     * The toggleState observer kept by reference, because release removes it with removeObserver
     * instead of clearing all observers of the activity.
     */
    public Observer<Boolean> stateObserver;
    public View focusView;
    public View bottomBar;
    /**
     * floatMenu, activeMenu and bottomMenu are filled by initViews. activeMenu is floatMenu on a
     * 16:9 screen and bottomMenu otherwise, and every bar button lookup goes through activeMenu.
     */
    public VirtualMenu floatMenu;
    /**
     * The PcGameDeviceController fetched in subscribeStreamInfo. gameListener is added to it there
     * and removed in releaseListeners, and onConnectChanged stops the game through it, so those
     * paths need subscribeStreamInfo to have run.
     */
    public PcGameDeviceController controller;
    public VirtualMenu activeMenu;
    /**
     * The unlock root found by initUnlockView. onDeviceLocked shows it and onDeviceUnlocked hides
     * it; it stays null when the player is not the user's own, and both handlers check for that.
     */
    public View lockView;
    public DeviceEventListener deviceEventListener;
    public IntListener rebootListener;
    public VirtualMenu bottomMenu;
    public int deviceIndex;
    /**
     * Found lazily by the Boolean showMenuModeTip and eagerly by setupScreenMode. The two-argument
     * showMenuModeTip does nothing until both this view and hintText have been found.
     */
    public View menuModeTipView;
    public DebugInfoPop debugInfoPop;
    public LdMessage.KeyEvent currentKeyEvent;
    public TextView hintText;
    /**
     * GameViewModel taken from the activity's ViewModelStore in initPlayer; its LiveData fields
     * drive the observers registered in observeViewModel.
     */
    public GameViewModel viewModel;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * Read by hideVirtualMenu, which only hides the floating bars while it is true, and by
     * enterFullScreenMode, which for an unknown game picks currentMode 1 when it is true.
     */
    public boolean isMenuShown;
    public AudioManager audioManager;
    /**
     * The GameConfigManager singleton. It holds the player's key maps, and most touch paths treat
     * a null getActiveConfig as having no key map to apply.
     */
    public GameConfigManager configManager;
    /**
     * Created by initPlayer with new Handler(), so it posts to the looper of the thread that
     * started the preview. Hide timers, debug refreshes, session notices and window-info replies
     * all go through it.
     */
    public Handler handler;
    public Activity activity;
    public View contentView;
    public GameInputListener inputListener;
    /**
     * The video item that supplies the MyVideoView and the raw touch view. initViews,
     * startStreaming and onVideoSizeReady dereference its binding, so it must be passed to
     * startPreview.
     */
    public VideoContainer.VideoItem videoContainerListener;
    public QuickFloatingView quickFloatingView;
    public ToolFloatingView toolFloatingView;
    public GamePlayer gamePlayer;
    public WinFloatMouseView winMouseView;
    /**
     * Turns phone touches into PC mouse input. initViews creates it, startStreaming replaces it
     * with a new one and registers that with GameKeyManager, and endGameSession sets it to null,
     * after which the null checks skip touch handling.
     */
    public PcGameTouchView inputController;
    public FullRenderView renderView;
    /**
     * The input-method helper created by initMediaControl. Each call replaces it and binds the
     * current player, and the keyboard buttons toggle it.
     */
    public SimulatorInputController inputHandler;
    public WindowInputKeyLayout keyLayout;
    public DragFloatMouseView2 dragMouseView;
    public final String logTag = "GamePreviewView--";
    public long lastTouchTime = 0;
    public boolean isKeyboardShown = false;
    /**
     * Taken from getIsKnownGame of each window-info notice in updateWindowInfo.
     */
    public boolean inputLocked = false;
    public int touchCount = 0;

    /**
     * Registered with GameKeyManager in initKeyConfig and removed by the same reference in
     * releaseListeners. Its callback takes no action on the mouse state it receives.
     */
    public final GameKeyManager.MouseStateListener touchCallback = new GameKeyManager.MouseStateListener() {
        @Override public void onMouseState(boolean canceled) {
        }
    };
    public final GameKeyManager.HideAllKeyListener editModeListener = new GameKeyManager.HideAllKeyListener() {
        @Override public void onHideAllKey(boolean hide) {
            // hide true turns the key buttons off and hide false turns them back on; the second
            // argument is always passed as false here.
            GamePreviewView.this.binding.interactionView.getBinding().keyControlView.setKeysVisible(!hide, false);
        }
    };

    /**
     * Taps counted by onDebugButtonClicked. The delayed check there reads the count to choose
     * which popup to show and resets it to 0.
     */
    public int animationStep = 0;
    /**
     * Last touch-down position in view coordinates, written by onVideoTouch on ACTION_DOWN and by
     * onSingleTapConfirmed.
     */
    public float downX = 0.0f;
    public float downY = 0.0f;
    public boolean isFullScreen = false;
    public boolean hasPendingClick = false;

    /**
     * Posted by resetHideTimer 8 seconds ahead and removed when the tool layout opens in
     * showWinTools, so the bar hides after 8 seconds without interaction.
     */
    public Runnable hideMenuTask = () -> collapseFloating();

    /**
     * True until the first hide of the floating layout. That hide places the tool float button at
     * the menu_game button and clears the flag; later hides let the button show at its own
     * position.
     */
    public boolean isLongPress = true;

    public Runnable pendingTask = () -> expandFloating();

    /**
     * Posted by showTipText 800 ms ahead to make the tip text invisible again.
     */
    public Runnable hideTipRunnable = () -> hideKeyLayer();

    /**
     * Normalized cursor position picked on the select-window overlay in onFullScreenTouch;
     * notifyGameViewState sends it to the input listener.
     */
    public double cursorX = 0.0d;
    public double cursorY = 0.0d;
    /**
     * While true, onVisibilityChanged leaves layoutView as it is.
     */
    public boolean controlsVisible = false;

    /**
     * Registered on the device controller by subscribeStreamInfo and removed by releaseListeners.
     * Each game event maps to a view reaction here.
     */
    public final PcGameDeviceController.PcGameListener gameListener = new PcGameDeviceController.PcGameListener() {
        @Override
        public void onGameStarted(GamePlayer player) {
        }

        @Override
        public void onGameStopped(GamePlayer player, int code) {
            // A stopped game shows the load-failure view with the stop code.
            GamePreviewView.this.setGamePlayer(player, code);
        }

        @Override
        public void onGameWindowAppear(GamePlayer player) {
            // The game window came to the front: the view switches to full-screen mode with
            // windowState 3, which refreshLayout treats as needing no overlay.
            GamePreviewView.this.onGameWindowStateChanged(true, true);
        }

        @Override
        public void onGameKeyFailed(GamePlayer player, LdMessage.GameKeyFailedNotify.Type type, boolean virtual,
                int result) {
            GamePreviewView.this.showGameKeyFailedDialog(player, type, virtual, result);
        }

        @Override public void onWindowNotInForeground(PelbeLixSession session, boolean overApps) {
            // overApps false means the window closed, which gives a toast and the select-window
            // overlay; true opens the dialog offering to switch back (onGameWindowStateChanged).
            GamePreviewView.this.onGameWindowStateChanged(false, overApps);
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
    public LdMessage.KeyEvent lastKeyEvent = LdMessage.KeyEvent.LD_UNKNOWN;
    public DialogMouseModeGuid mouseModeGuide = null;
    public boolean isFirstLaunch = false;
    public boolean isTouchEnabled = true;
    public boolean hasFocus = false;
    /**
     * The view that received the current touch-down in handleTouch. Only that view's events are
     * forwarded to the game, and onVideoTouch clears it when the gesture detector consumes an
     * event.
     */
    public View overlayView = null;

    /**
     * Wired to the full-screen button while currentMode is 2 (updateGameToolbar) and used as the
     * retry action of the load-failure view. After its guards it calls enterFullScreenMode.
     */
    public View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A null listener does not block the click; only a listener that reports inactive
            // input does.
            if (GamePreviewView.getPreviewListener(GamePreviewView.this) != null
                    && !GamePreviewView.getPreviewListener(GamePreviewView.this).isInputActive()) {
                return;
            }
            if (GamePreviewView.getTouchHelper(GamePreviewView.this) != null) {
                GamePreviewView.getTouchHelper(GamePreviewView.this).resetGesture();
            }
            GamePreviewView.this.resetHideTimer();

            // The settings panel closes before the edit-mode check, so it is closed even when the
            // switch is refused with the toast.
            if (GamePreviewView.this.binding.interactionView.getBinding().gameSettingView.isShowing()) {
                GamePreviewView.this.binding.interactionView.getBinding().gameSettingView.hide();
            }
            if (GamePreviewView.this.binding.interactionView.getBinding().keyControlView.isEditMode()) {
                ToastUtils.showDefaultText(StringUtils.getString(R.string.retry_after_exit_edit_mode));
                return;
            }

            GamePreviewView.this.enterFullScreenMode();
        }
    };

    /**
     * The reverse of exitClickListener: currentMode returns to 2 and playMode to GAME_MODE, then
     * the layout is rebuilt and the input listener is told.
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
            GamePreviewView.this.resetHideTimer();
            if (GamePreviewView.this.binding.interactionView.getBinding().gameSettingView.isShowing()) {
                GamePreviewView.this.binding.interactionView.getBinding().gameSettingView.hide();
            }
            if (GamePreviewView.this.binding.interactionView.getBinding().keyControlView.isEditMode()) {
                ToastUtils.showDefaultText(StringUtils.getString(R.string.retry_after_exit_edit_mode));
                return;
            }

            // updateVirtualBarLayout runs first, so the bars match floatingExpanded before the
            // mode changes.
            GamePreviewView.forwardUpdateSize(GamePreviewView.this);
            // currentMode is set to 2 before forwardSelectWindow runs, so onPlayerMove reports 2.
            GamePreviewView.setCurrentMode(GamePreviewView.this, 2);
            GamePreviewView.setPlayMode(GamePreviewView.this, PLAY_MODE.GAME_MODE);
            if (GamePreviewView.getInputController(GamePreviewView.this) != null) {
                GamePreviewView.getInputController(GamePreviewView.this)
                        .setTouchMode(GamePreviewView.getPlayMode(GamePreviewView.this).ordinal());
            }
            // With GAME_MODE set, refreshLayout runs enterGameMode, which loads the active key map
            // or asks the user for one.
            GamePreviewView.this.refreshLayout();
            GamePreviewView.forwardSelectWindow(GamePreviewView.this);
        }
    };

    /**
     * Press feedback for a debug button. It tints the view while pressed and counts a short
     * release as a tap for onDebugButtonClicked.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        // One value for this listener object, so views sharing the listener share the timing.
        public long downTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            GamePreviewView.this.resetHideTimer();
            if (GamePreviewView.getTouchHelper(GamePreviewView.this) != null) {
                GamePreviewView.getTouchHelper(GamePreviewView.this).resetGesture();
            }
            GamePreviewView.this.resetHideTimer();

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downTime = System.currentTimeMillis();
                v.setBackgroundColor(Color.parseColor("#6AFFFFFF"));
            }
            // CANCEL only clears the tint; only UP can count as a tap.
            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                // A release within 500 ms of the down counts as a click. For example, down at
                // 1000 and up at 1400 fires onDebugButtonClicked, while up at 1600 does not.
                if (event.getAction() == MotionEvent.ACTION_UP && (System.currentTimeMillis() - downTime) < 500) {
                    GamePreviewView.this.onDebugButtonClicked(v);
                }

                v.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            }

            // Returning true keeps the rest of the gesture coming to this listener, which the UP
            // timing needs.
            return true;
        }
    };

    public int menuState = 0;
    public BasePopupView menuPopup = null;
    public BasePopupView cursorPopup = null;
    public BasePopupView confirmPopup = null;
    /**
     * True while the select-window overlay waits for its one tap. refreshLayout sets it from
     * windowState, onFullScreenTouch uses the first ACTION_DOWN and clears it, and the close
     * button clears it without a choice.
     */
    public boolean fullScreenActive = true;
    /**
     * Values set in this class are 1 and 3 (enterFullScreenMode), 2 (game layout) and 4 (window
     * picked on the overlay). DeviceRegistry and the captured-pointer path receive currentMode !=
     * 2, and notifyGameViewState passes the value to the listener.
     */
    public int currentMode = 2;
    public int pendingMode = 0;
    /**
     * The layout mode. enterWindowsMode, enterGameMode and enterFullScreenMode set it and pass it
     * on to GameKeyManager and the touch controller.
     */
    public PLAY_MODE playMode = PLAY_MODE.WINDOWS_MODE;
    public boolean isInitialized = false;
    public int previousMode = 2;
    /**
     * Set by setupScreenMode when the screen is 16:9. It decides whether the float menu or the
     * bottom menu shows and which bar the tool layout attaches to, and updateCursorVisibility
     * stops before any key change while it is true.
     */
    public boolean floatingExpanded = false;
    public boolean hasWideDisplay = false;
    public boolean isRestored = false;
    public boolean isReleased = false;
    /**
     * Starts as a PreviewMenuView. Its resetGesture is called on most taps and releases, and
     * endGameSession recycles it.
     */
    public PreviewMenuView touchHelper = new PreviewMenuView();

    /**
     * Given to the tool layout by attachVideoBarToWinTools; its onItemClick turns tool items into
     * key combinations sent to the PC.
     */
    public ToolLayoutWinLand.DeviceToolListener toolLayoutCallback = new ToolLayoutWinLand.DeviceToolListener() {

        // false, as the tool layout serves a PC here.
        @Override public boolean isCloudPhone() {
            return false;
        }

        @Override
        public Player getPlayer() {
            return GamePreviewView.getGamePlayer(GamePreviewView.this);
        }

        @Override
        public void onClose() {
            // prepareLayout restores the bar and restarts the hide timer, collapseFloating runs
            // hideVirtualMenu, which dims the active menu to alpha 0.7, and forwardUpdateSize
            // re-applies which bar is visible.
            GamePreviewView.forwardShowMenu(GamePreviewView.this);
            GamePreviewView.this.collapseFloating();
            GamePreviewView.forwardUpdateSize(GamePreviewView.this);
        }

        @Override public void onItemClick(View view, BaseItem item) {
            int menuId = item.id;
            GamePlayer player;
            switch (menuId) {
                case GAME_TOOL_KEYBOARD:
                    GamePreviewView.this.binding.toolLayout.hide();
                    GamePreviewView.this.onShowKeyboard(true);
                    break;
                case GAME_TOOL_MOUSE_MODE:
                    // Switches between the mouse (full-screen) mode and the game mode.
                    GamePreviewView.this.onModeSwitchClick(view);
                    break;
                case GAME_TOOL_KEY_PANEL:
                    // The key panel opens and the tool bar closes, so the two are not shown
                    // together.
                    GamePreviewView.this.binding.interactionView.getBinding().keyConfigMenuView.showMenu();
                    GamePreviewView.this.binding.toolLayout.hide();
                    break;
                // Each combination is sent as one list of held keys followed by an empty list, and
                // the empty list is what lets the keys go (as in onTaskSwitchClick), so both calls
                // are needed in every shortcut case.
                case GAME_TOOL_COPY: {
                    List<LdMessage.KeyEvent> keyEvents = new ArrayList<>();
                    keyEvents.add(LdMessage.KeyEvent.LD_CTRL);
                    keyEvents.add(LdMessage.KeyEvent.LD_C);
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
                    // The tool layout is looked up by id and hidden only when present, before the
                    // gesture course dialog opens.
                    ToolLayoutWinLand layout = GamePreviewView.this.binding.getRoot().findViewById(R.id.window_tool_layout);
                    if (layout != null) {
                        layout.hide();
                    }
                    GestureCourseDesDialog.showCourseDes(GamePreviewView.getActivity(GamePreviewView.this), true, true);
                    break;
                }
                case GAME_TOOL_ESC:
                    // Declared without braces around the case, so the variable stays in scope for
                    // the GAME_TOOL_COMMON case below.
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
                    // Reuses the keyEvents variable declared in the GAME_TOOL_ESC case; that case
                    // did not run, so the variable is given a new list here before use.
                    keyEvents = new ArrayList<>();
                    keyEvents.add(LdMessage.KeyEvent.LD_CTRL);
                    keyEvents.add(LdMessage.KeyEvent.LD_SHIFT);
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
     * Handed to whatever resizes the video. A size change rebuilds the touch mapping so taps still
     * land on the right PC coordinates.
     */
    public DragCallback viewSizeListener = new DragCallback() {
        @Override
        public boolean onDrag(MotionEvent event, int x, int y) {
            // Only a release ends the pending menu gesture; returning true accepts every drag
            // event.
            if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
                    && GamePreviewView.getTouchHelper(GamePreviewView.this) != null) {
                GamePreviewView.getTouchHelper(GamePreviewView.this).resetGesture();
            }
            return true;
        }

        @Override
        public void onSizeChanged(int width, int height) {
            // Nothing is remapped before a player and a touch controller exist, nor while
            // renderView is null.
            if (GamePreviewView.getGamePlayer(GamePreviewView.this) != null
                    && GamePreviewView.getInputController(GamePreviewView.this) != null) {
                Logger2.info("GamePreviewView--", "onViewSizeChange width: %s height: %s", width, height);
                int screenWidth = ScreenUtil.getScreenWidth(GamePreviewView.getActivity(GamePreviewView.this));
                int screenHeight = ScreenUtil.getScreenHeight(GamePreviewView.getActivity(GamePreviewView.this));
                ViewGroup videoLayout = GamePreviewView.getRootView(GamePreviewView.this).findViewById(R.id.video_layout);
                if (GamePreviewView.getRenderView(GamePreviewView.this) != null) {
                    GamePreviewView.getRenderView(GamePreviewView.this).setViewSize(width, height);
                    // The mapping is rebuilt from the new view size, the video layout's bounds in
                    // its parent and the screen size, the same inputs onVideoSizeReady uses.
                    GamePreviewView.getInputController(GamePreviewView.this).resetMatrix(
                            GamePreviewView.getActivity(GamePreviewView.this),
                            GamePreviewView.getRenderView(GamePreviewView.this),
                            GamePreviewView.getContainerListener(GamePreviewView.this).binding.videoView,
                            width, height,
                            new RectF(videoLayout.getLeft(), videoLayout.getTop(), videoLayout.getRight(),
                                    videoLayout.getBottom()),
                            screenWidth, screenHeight);
                }
            }
        }
    };

    public WindowsKeyboardController.KeyboardListener keyboardListener = new WindowsKeyboardController.KeyboardListener() {
        // Starts at 100 and takes each reported code at the end of onKeyAction, so a 405 acts only
        // when the code just before it was 401.
        public int lastKeyCode = 100;

        @Override
        public void onKeyAction(int keyCode) {
            switch (keyCode) {
                // These codes only flash an 800 ms tip through showTipText: the double-click text
                // for 203, the drag text for 204, and the right-button text for 301 and 302.
                case 203:
                    GamePreviewView.forwardTextLog(GamePreviewView.this, GamePreviewView.getActivity(GamePreviewView.this).getString(R.string.double_click));
                    break;
                case 204:
                    GamePreviewView.forwardTextLog(GamePreviewView.this, GamePreviewView.getActivity(GamePreviewView.this).getString(R.string.drag));
                    break;
                case 301:
                case 302:
                    GamePreviewView.forwardTextLog(GamePreviewView.this, GamePreviewView.getActivity(GamePreviewView.this).getString(R.string.right_buton));
                    break;
                case 405:
                    // caps lock
                    if (lastKeyCode == 401 && getKeyLayout(GamePreviewView.this) != null) {
                        // When the key layout is hidden it is shown with the player's caps-lock
                        // state, subType 0 and type 3; when it is visible, the soft keyboard is
                        // hidden and the layout reset instead.
                        if (!getKeyLayout(GamePreviewView.this).isKeyboardVisible()) {
                            getKeyLayout(GamePreviewView.this).setIsCapsLock(getGamePlayer(GamePreviewView.this).isCapsLock);
                            getKeyLayout(GamePreviewView.this).setupAndShow(getActivity(GamePreviewView.this), getGamePlayer(GamePreviewView.this).deviceId, getGamePlayer(GamePreviewView.this).playerIndex, binding.mediaControlRoot, 0, 3);
                        } else {
                            KeyboardHelper.hideKeyboard(getActivity(GamePreviewView.this));
                            getKeyLayout(GamePreviewView.this).resetState();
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

        @Override
        public void onKeyEvent(int keyCode) {
            // 201, 301, and 204 or 304 show the matching cursor tip; any other code hides it, with
            // the left text set behind the hidden tip.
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

        @Override
        public void onTouchModeChanged(boolean isActive) {
            // Only a change to active ends the preview menu's gesture.
            if (getTouchHelper(GamePreviewView.this) != null && isActive) {
                getTouchHelper(GamePreviewView.this).endGesture();
            }
        }

        @Override
        public void onClose() {
            collapseFloating();
        }

        @Override
        public void onOpen() {
            prepareLayout();
        }
    };

    /**
     * Only the context is set here. activity, handler, gamePlayer, configManager and the views
     * stay null until startPreview runs, and most methods dereference them.
     */
    public GamePreviewView(@NonNull Context context) {
        super(context);
    }

    /**
     * Static getters and setters that take the view as their first argument; the listener objects
     * of this class reach its fields through them.
     */
    public static void setPlayMode(GamePreviewView view, PLAY_MODE mode) {
        view.playMode = mode;
    }

    public static Activity getActivity(GamePreviewView view) {
        return view.activity;
    }

    public static DragCallback getViewSizeListener(GamePreviewView view) {
        return view.viewSizeListener;
    }

    public static View getOverlayView(GamePreviewView view) {
        return view.overlayView;
    }

    /**
     * Shows a key map on the key layer through the key view. While a map is being edited there,
     * the edited map (kept on this phone) stays, and a map of the server's download is only
     * announced by a notice: the key-map menu lists it. The input handler is bound to the player
     * again after, whichever map is shown.
     */
    private void applyKeyConfig(GameKeyConfig config) {
        KeyControlView keyView = binding.interactionView.getBinding().keyControlView;
        if (!keyView.isEditing()) {
            keyView.loadGameKeyConfig(config, false, false, true);
        } else if (config.isServerConfig) {
            showKeyConfigFallbackTip();
        }
        SimulatorInputController imeHandler = inputHandler;
        if (imeHandler != null) {
            imeHandler.bindPlayer(gamePlayer);
        }
    }

    public static PcGameTouchView getInputController(GamePreviewView view) {
        return view.inputController;
    }

    private void showKeyConfigFallbackTip() {
        ToastUtils.showDefaultText(activity.getString(R.string.game_map_in_menu));
    }

    /**
     * 0 means nothing to do. Any other result opens the password dialog with that result, and only
     * while the activity is alive and a player is set.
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

    private void onPcLoginClick(View view) {
        // Asks the session to unlock the PC for the signed-in user's id; the numeric result comes
        // back to onPasswordCheckResult.
        gamePlayer.pelbeLix.unlockComputer(false, "", true, AccountManager.getInstance().getUserInfo().userId, result -> onPasswordCheckResult(result));
    }

    public static View.OnClickListener getExitClickListener(GamePreviewView view) {
        return view.exitClickListener;
    }

    private void onInputPasswordClick(View view) {
        // Opens the password dialog for the current player with false as its flag, the same dialog
        // onPasswordCheckResult opens with a result.
        InPutPcPassWordDialog.show(activity, gamePlayer, false);
    }

    public static View.OnClickListener getPlayClickListener(GamePreviewView view) {
        return view.playClickListener;
    }

    /**
     * Squared touch slop in pixels, set by setupVirtualMenuListeners and compared with squared
     * moves in MenuItemTouchListener. A slop of 8 px gives 64, so a move of 6 px by 6 px (72)
     * cancels the press.
     */
    public int operationMode;

    /**
     * While false, onVideoTouch leaves alone touches within 40 dp of the left edge.
     */
    public boolean allowEdgeTouch;

    /**
     * While true, taps, double taps and long presses send the right button instead of the left.
     */
    public boolean controlsShown;

    /**
     * Read through isVirtualMouseEnabled; while true both soft-keyboard callbacks return at once.
     */
    public boolean flagV2;

    /**
     * Set on a second finger down and cleared by the next onUp, which then does nothing more;
     * onScroll sends nothing while it is set.
     */
    public boolean mouseShown;

    /**
     * Flipped by each onVideoTouch event that passes the edge check, alternately showing the tools
     * and hiding the bars.
     */
    public boolean toolbarShown;

    /**
     * True from a double tap until its release in onDoubleTapEvent; onDown skips forwarding while
     * it is set.
     */
    public boolean pcImeEnabled;

    /**
     * The two ints arrive at dispatchKeyInput as its type and subType; the keyboard-shown callback
     * passes 1 and the keyboard height.
     */
    public static void forwardSize(GamePreviewView gamePreviewView, int width, int height) {
        gamePreviewView.dispatchKeyInput(width, height);
    }

    /**
     * Toggles against the current keyboard state whatever value arrives: an open keyboard closes
     * and a closed one opens. mediaControlRoot is made visible first because the input box lives
     * in it.
     */
    private void onShowKeyboard(Boolean show) {
        binding.mediaControlRoot.setVisibility(View.VISIBLE);
        boolean shown = KeyboardHelper.isKeyboardActive(activity);
        inputHandler.toggleKeyboard(!shown);
    }

    public static GameConfigManager getGameConfigManager(GamePreviewView gamePreviewView) {
        return gamePreviewView.configManager;
    }

    public static void forwardPcImeState(GamePreviewView gamePreviewView, boolean z) {
        gamePreviewView.setPcImeState(z);
    }

    /**
     * The Boolean overload that the mouseKeyDown and switchKeyDown observers bind to. With show
     * true the text follows GameKeyManager.isSwitchKeyDown; with show false only the outer tip
     * view is hidden.
     */
    private void showMenuModeTip(Boolean show) {
        if (menuModeTipView == null) {
            menuModeTipView = binding.getRoot().findViewById(R.id.menuModeTipView);
        }
        if (hintText == null) {
            hintText = binding.getRoot().findViewById(R.id.menuModeTipTextView);
        }
        if (show) {
            if (GameKeyManager.isSwitchKeyDown()) {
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
        return gamePreviewView.inputListener;
    }

    public static void forwardShowMenu(GamePreviewView gamePreviewView) {
        gamePreviewView.prepareLayout();
    }

    /**
     * A false toggle stops any running zoom or pan animation of the video touch handler.
     */
    private void onKeyMapStateChanged(Boolean enabled) {
        if (!enabled) {
            PcGameTouchView touchView = inputController;
            if (touchView != null) {
                touchView.videoTouchHandler.cancelAnimations();
            }
        }
    }

    public static boolean isControlsShown(GamePreviewView gamePreviewView) {
        return gamePreviewView.controlsShown;
    }

    public static void forwardUpdateSize(GamePreviewView gamePreviewView) {
        gamePreviewView.updateVirtualBarLayout();
    }

    /**
     * A true connectState stops the game on the PC with a listener that takes no action on the
     * result; in either case the input listener is told to reset.
     */
    private void onConnectChanged(Boolean isConnected) {
        if (isConnected) {
            controller.stopGame(gamePlayer, new GamePreviewViewNoopListener(this));
        }
        GameInputListener listener = this.inputListener;
        if (listener != null) {
            listener.onInputReset();
        }
    }

    public static boolean isFloatingExpanded(GamePreviewView gamePreviewView) {
        return gamePreviewView.floatingExpanded;
    }

    public static void forwardDismiss(GamePreviewView gamePreviewView) {
        gamePreviewView.collapseFloating();
    }

    /**
     * Static so the muteState observer can bind to it. true pauses the renderer and false resumes
     * it, and nothing happens until the MediaPlayer instance is initialized.
     */
    public static void setMediaPlayerMute(Boolean isEnable) {
        MediaPlayer instance = MediaPlayer.getInstance();
        if (instance.initialized) {
            instance.setRendererPaused(isEnable);
        }
    }

    public static boolean isKeyboardShown(GamePreviewView gamePreviewView) {
        return gamePreviewView.isKeyboardShown;
    }

    public static void forwardShowFunctionList(GamePreviewView gamePreviewView) {
        gamePreviewView.showWinTools();
    }

    /**
     * Shows or hides the quick float view as the virtual-mouse state changes.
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
        setPcImeState(enabled);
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

    /**
     * Runs hideVirtualMenu: the floating bars only hide while isMenuShown, but the active menu is
     * dimmed either way.
     */
    private void collapseFloating() {
        hideVirtualMenu();
    }

    public static boolean isMouseShown(GamePreviewView gamePreviewView) {
        return gamePreviewView.mouseShown;
    }

    public static void forwardFloatView(GamePreviewView gamePreviewView, QuickFloatingView quickFloatingView) {
        gamePreviewView.positionFloatingView(quickFloatingView);
    }

    /**
     * INVISIBLE rather than GONE, so the tip keeps its space and nothing shifts when it hides.
     */
    private void hideKeyLayer() {
        binding.tipText.setVisibility(View.INVISIBLE);
    }

    public static LdMessage.KeyEvent getPendingKeyEvent(GamePreviewView gamePreviewView) {
        return gamePreviewView.pendingKeyEvent;
    }

    public static void forwardSelectWindow(GamePreviewView gamePreviewView) {
        gamePreviewView.notifyGameViewState();
    }

    private void openWindowMenu() {
        debugInfoPop.show(qualityReporter);
    }

    public static View getRootView(GamePreviewView gamePreviewView) {
        return gamePreviewView.contentView;
    }

    /**
     * The reboot listener of this view's session, set at start: rebootComputer hands it to the
     * session, which reports the reboot's result to it.
     */
    private void bindPelbeLixCallback() {
        rebootListener = new GamePreviewViewRebootListener(this);
    }

    private void rebootComputer() {
        // Reached from the confirm button of showRebootDialog; the session reports the result to
        // rebootListener.
        gamePlayer.pelbeLix.reboot(rebootListener);
    }

    public static PLAY_MODE getPlayMode(GamePreviewView gamePreviewView) {
        return gamePreviewView.playMode;
    }

    public static GamePlayer getGamePlayer(GamePreviewView gamePreviewView) {
        return gamePreviewView.gamePlayer;
    }

    /**
     * ACTION_CANCEL always reaches handleMouseTouch, even with input disabled, so an interrupted
     * gesture can still end there. Other events need inputEnabled and an active or absent
     * listener.
     */
    private boolean onStreamTouch(View view, MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
            if (!inputEnabled) {
                return false;
            }
            GameInputListener listener = this.inputListener;
            if (listener != null && !listener.isInputActive()) {
                return false;
            }
        }
        return handleMouseTouch(event);
    }

    public static QuickFloatingView getFloatView(GamePreviewView gamePreviewView) {
        return gamePreviewView.quickFloatingView;
    }

    /**
     * Float touches are handled only with input enabled, an active or absent listener, an active
     * key config and a touch controller. A touch that misses a hidden mouse view, or lands on
     * controls while the mouse view shows, is left to the views below by returning false.
     */
    private boolean onFloatTouch(View view, MotionEvent event) {
        if (inputEnabled) {
            GameInputListener listener = this.inputListener;
            if ((listener == null || listener.isInputActive()) && configManager.getActiveConfig() != null) {
                PcGameTouchView touchView = inputController;
                if (touchView != null) {
                    boolean handled = touchView.isTouchOnMouseView(event);
                    if (!inputController.isMouseViewVisible() && !handled) {
                        return false;
                    }
                    if (inputController.isMouseViewVisible() && isTouchOnControls(event) && !handled) {
                        return false;
                    }
                    return handleMouseTouch(event);
                }
            }
        }
        return false;
    }

    public static VirtualMenu getVirtualMenu(GamePreviewView gamePreviewView) {
        return gamePreviewView.activeMenu;
    }

    /**
     * The move view's touches pass a fixed order: release resets the menu gesture, disabled input
     * swallows the event, a down records its position, the left edge is left alone, the tools
     * toggle, then the input listener, pad touch, the gesture detector and finally the raw touch
     * controller each get a chance to take it.
     */
    private boolean onVideoTouch(TouchGestureDetector touchHandler, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            PreviewMenuView menuView = touchHelper;
            if (menuView != null) {
                menuView.resetGesture();
            }
        }
        // Returns true rather than false, so a blocked touch is consumed and does not reach the
        // views below.
        if (!inputEnabled) {
            return true;
        }
        GameInputListener listener = this.inputListener;
        if (listener != null && !listener.isInputActive()) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            lastTouchTime = System.currentTimeMillis();
            PreviewMenuView menuView = touchHelper;
            if (menuView != null) {
                menuView.onTouchMove(event.getX(), event.getY());
            }
        }
        // Touches near the left edge are left to the system unless edge touch is allowed.
        if (!allowEdgeTouch && event.getX() < DensityUtil.dp2px(activity, 40.0F)) {
            return false;
        }
        // Every event that gets here flips toolbarShown, not only the down.
        if (toolbarShown) {
            hideToolbars();
            toolbarShown = false;
        } else {
            showWinTools();
            toolbarShown = true;
        }
        View video = videoView;
        // dispatchTouchCallback reports the event to the input listener and ends handling only
        // when consumeTouch is set.
        if (video != null && dispatchTouchCallback(event, video.getWidth(), videoView.getHeight())) {
            return true;
        }
        View padVideo = videoView;
        // In pad touch mode the raw touch has been sent; the touch controller still sees it so its
        // own state follows.
        if (padVideo != null && onTouchDispatch(event, padVideo.getWidth(), videoView.getHeight())) {
            if (configManager.getActiveConfig() != null) {
                PcGameTouchView touchView = inputController;
                if (touchView != null) {
                    touchView.onTouchEvent(event, videoView.getWidth(), videoView.getHeight());
                }
            }
            return true;
        }
        // A consumed event clears overlayView, so handleTouch stops forwarding for the rest of
        // that gesture.
        if (touchHandler.onTouchEvent(event)) {
            overlayView = null;
            return true;
        }
        if (configManager.getActiveConfig() != null) {
            PcGameTouchView touchView = inputController;
            if (touchView != null) {
                touchView.onTouchEvent(event, videoView.getWidth(), videoView.getHeight());
            }
        }
        return true;
    }

    public static NotchHelper getNotchTool() {
        return guideHelper;
    }

    public static boolean isControlsVisible(GamePreviewView gamePreviewView) {
        return gamePreviewView.controlsVisible;
    }

    /**
     * The first ACTION_DOWN while the overlay is active picks the window. The touch is taken
     * relative to the video view and to the scaled rect inside it, then normalized and sent with
     * currentMode 4, and the overlay closes. With the view at screen x 0 and rect left 50, raw x
     * 350 gives 300 before normalizing.
     */
    private boolean onFullScreenTouch(View view, MotionEvent event) {
        if (fullScreenActive && event.getAction() == MotionEvent.ACTION_DOWN) {
            PcGameTouchView touchView = inputController;
            if (touchView != null) {
                playMode = PLAY_MODE.FULL_SCREEN_MODE;
                touchView.setTouchMode(playMode.ordinal());
                currentMode = 4;
                int[] location = new int[2];
                videoView.getLocationOnScreen(location);
                RectF rect = inputController.videoTouchHandler.getCurrentRect();
                float rawX = event.getRawX() - location[0] - rect.left;
                float rawY = event.getRawY() - location[1] - rect.top;
                float[] scaledXY = inputController.normalizeCoords(new float[]{rawX, rawY}, (int) rect.width(), (int) rect.height());
                Logger2.info("GamePreviewView--",
                        "select window xy:" + scaledXY[0] + " " + scaledXY[1] + " rawX:" + event.getRawX() + " rawY:"
                        + event.getRawY() + " videoPos[0]:" + location[0] + " videoPos[1]:" + location[1] + " scaleRect:" + rect);
                cursorX = scaledXY[0];
                cursorY = scaledXY[1];
                notifyGameViewState();
                binding.overlayView.setVisibility(View.GONE);
                binding.selectWindowTip.setVisibility(View.GONE);
                fullScreenActive = false;
            }
        }
        // Always true, so the overlay swallows every touch, also after the pick.
        return true;
    }

    public static ToolFloatingView getToolFloatView(GamePreviewView gamePreviewView) {
        return gamePreviewView.toolFloatingView;
    }

    /**
     * Switches mode through onModeSwitchClick, then closes the open menu with handleBackPress.
     */
    private void onFullscreenClick(View view) {
        resetHideTimer();
        PreviewMenuView menuView = touchHelper;
        if (menuView != null) {
            menuView.resetGesture();
        }
        onModeSwitchClick(view);
        binding.interactionView.handleBackPress();
    }

    public static int getOperationMode(GamePreviewView gamePreviewView) {
        return gamePreviewView.operationMode;
    }

    /**
     * Closes both config menus. An open settings panel is then closed by handleBackPress;
     * otherwise the menu is refreshed.
     */
    private void onHidePanelsClick(View view) {
        resetHideTimer();
        PreviewMenuView menuView = touchHelper;
        if (menuView != null) {
            menuView.resetGesture();
        }
        binding.interactionView.getBinding().mouseConfigMenuView.hideMenu();
        binding.interactionView.getBinding().keyConfigMenuView.hideMenu();
        if (binding.interactionView.getBinding().gameSettingView.isShowing()) {
            binding.interactionView.handleBackPress();
        } else {
            binding.interactionView.refreshMenu();
        }
    }

    public static Handler getUiHandler(GamePreviewView gamePreviewView) {
        return gamePreviewView.handler;
    }

    /**
     * The same toggle as onShowKeyboard, guarded by the input listener and followed by closing the
     * open menu.
     */
    private void onKeyboardClick(View view) {
        GameInputListener listener = this.inputListener;
        if (listener != null && !listener.isInputActive()) {
            return;
        }
        resetHideTimer();
        PreviewMenuView menuView = touchHelper;
        if (menuView != null) {
            menuView.resetGesture();
        }
        binding.mediaControlRoot.setVisibility(View.VISIBLE);
        boolean shown = KeyboardHelper.isKeyboardActive(activity);
        inputHandler.toggleKeyboard(!shown);
        binding.interactionView.handleBackPress();
    }

    public static VideoContainer.VideoItem getContainerListener(GamePreviewView gamePreviewView) {
        return gamePreviewView.videoContainerListener;
    }

    /**
     * Sends one fixed raw key code to the player, then closes the open menu.
     */
    private void onDesktopClick(View view) {
        resetHideTimer();
        PreviewMenuView menuView = touchHelper;
        if (menuView != null) {
            menuView.resetGesture();
        }
        Player player = gamePlayer;
        KeyboardInput.sendRawKey(player.deviceId, player.playerIndex, 902000);
        binding.interactionView.handleBackPress();
    }

    private void onTaskSwitchClick(View view) {
        resetHideTimer();
        PreviewMenuView menuView = touchHelper;
        if (menuView != null) {
            menuView.resetGesture();
        }
        // Press Win+Tab, then send an empty key list to release them.
        List<LdMessage.KeyEvent> list = new ArrayList<>();
        list.add(LdMessage.KeyEvent.LD_TAB);
        list.add(LdMessage.KeyEvent.LD_LWIN);
        Player player = gamePlayer;
        KeyboardInput.sendVirtualKeys(player.deviceId, player.playerIndex, list, 0, 0.0F, 0.0F);
        list.clear();
        Player releasePlayer = gamePlayer;
        KeyboardInput.sendVirtualKeys(releasePlayer.deviceId, releasePlayer.playerIndex, list, 0, 0.0F, 0.0F);
        binding.interactionView.handleBackPress();
    }

    public static View getVideoView(GamePreviewView gamePreviewView) {
        return gamePreviewView.videoView;
    }

    /**
     * Works as a toggle: an open key menu is closed by handleBackPress; otherwise whatever is open
     * is closed first and then the key menu opens.
     */
    private void onKeyPanelClick(View view) {
        resetHideTimer();
        PreviewMenuView menuView = touchHelper;
        if (menuView != null) {
            menuView.resetGesture();
        }
        if (binding.interactionView.getBinding().keyConfigMenuView.isMenuShown()) {
            binding.interactionView.handleBackPress();
        } else {
            binding.interactionView.handleBackPress();
            binding.interactionView.getBinding().keyConfigMenuView.showMenu();
        }
    }

    public static PreviewMenuView getTouchHelper(GamePreviewView gamePreviewView) {
        return gamePreviewView.touchHelper;
    }

    /**
     * currentMode 2 goes to full screen through exitClickListener; any other value goes to game
     * mode through playClickListener, so successive clicks alternate.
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

    /**
     * isDragging decides in onVideoSizeReady whether the letterboxed custom rect is kept or
     * cleared.
     */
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
        gamePreviewView.isKeyboardShown = shown;
    }

    public static void setFullScreenActive(GamePreviewView gamePreviewView, boolean active) {
        gamePreviewView.fullScreenActive = active;
    }

    public static FullRenderView getRenderView(GamePreviewView gamePreviewView) {
        return gamePreviewView.renderView;
    }

    public static SimulatorInputController getInputHandler(GamePreviewView gamePreviewView) {
        return gamePreviewView.inputHandler;
    }

    public static int getCurrentMode(GamePreviewView gamePreviewView) {
        return gamePreviewView.currentMode;
    }

    public static void setPcImeEnabled(GamePreviewView gamePreviewView, boolean enabled) {
        gamePreviewView.pcImeEnabled = enabled;
    }

    public static void setMouseShown(GamePreviewView gamePreviewView, boolean shown) {
        gamePreviewView.mouseShown = shown;
    }

    public static void setPendingKeyEvent(GamePreviewView gamePreviewView, LdMessage.KeyEvent keyEvent) {
        gamePreviewView.pendingKeyEvent = keyEvent;
    }

    public static void setDownX(GamePreviewView gamePreviewView, float x) {
        gamePreviewView.downX = x;
    }

    public static void setDownY(GamePreviewView gamePreviewView, float y) {
        gamePreviewView.downY = y;
    }

    public static int getAnimationStep(GamePreviewView gamePreviewView) {
        return gamePreviewView.animationStep;
    }

    public static void setAnimationStep(GamePreviewView gamePreviewView, int step) {
        gamePreviewView.animationStep = step;
    }

    /**
     * Closes the popups over the game (the debug figures and the key menus) once the key guide ends.
     */
    public static void dismissPopups(GamePreviewView gamePreviewView) {
        if (gamePreviewView.debugInfoPop != null) {
            gamePreviewView.debugInfoPop.dismiss();
        }
        gamePreviewView.binding.interactionView.getBinding().keyConfigMenuView.hideMenu();
        gamePreviewView.binding.interactionView.getBinding().mouseConfigMenuView.hideMenu();
    }

    /** Input reaches the game again (it is held while the key guide is shown). */
    public static void setInputEnabled(GamePreviewView gamePreviewView) {
        gamePreviewView.inputEnabled = true;
    }

    /**
     * Re-applies the play mode to the bars, the key layer and the input routing. In the game modes
     * a window state of 2 (no game window in front) shows the select-window overlay: the next tap
     * on it picks the window (onFullScreenTouch).
     */
    public void refreshLayout() {
        if (playMode == PLAY_MODE.WINDOWS_MODE) {
            enterWindowsMode(false);
        } else if (playMode == PLAY_MODE.GAME_MODE) {
            enterGameMode();
        } else if (playMode == PLAY_MODE.FULL_SCREEN_MODE) {
            enterFullScreenMode();
        }
        // windowState 1 (setWindowActive true) or 3 (game window appeared) hides the overlay, its
        // tip and the close button, and refreshLayout never shows them in windows mode.
        boolean selectWindow = windowState == 2 && playMode != PLAY_MODE.WINDOWS_MODE;
        fullScreenActive = selectWindow;
        binding.overlayView.setVisibility(selectWindow ? View.VISIBLE : View.GONE);
        binding.selectWindowTip.setVisibility(selectWindow ? View.VISIBLE : View.GONE);
        binding.closeButton.setVisibility(selectWindow ? View.VISIBLE : View.GONE);
    }

    /**
     * Hands the game view, the input controller and this view's listeners to GameKeyManager, which
     * turns touches on the key layer into the mapped key events. releaseListeners clears them.
     */
    public final void initKeyConfig() {
        GameKeyManager.setGameView(videoView);
        GameKeyManager.setScreenTransform(inputController);
        GameKeyManager.setMouseStateListener(touchCallback);
        GameKeyManager.setHideAllListener(editModeListener);
    }

    /**
     * Asks the PC for the game window's client area (QueGameWndInfoReq). The callback runs on the
     * main thread; a failed or unanswered query gives a reply whose success is false.
     */
    public void queryGameWindow(GamePlayer player, GameWindowInfoCallback callback) {
        // Without a session the failed reply is delivered at once on the calling thread, not
        // posted.
        if (player == null || player.pelbeLix == null) {
            callback.onGameWndInfo(LdMessage.QueGameWndInfoRsp.newBuilder().setSuccess(false).build());
            return;
        }
        LdMessage.Msg.Builder builder = player.pelbeLix.newMsgBuilder();
        builder.setType(LdMessage.Msg.Type.QueGameWndInfoReq);
        builder.setUniIndexEmu(player.playerIndex);
        player.pelbeLix.sendAsync(builder, response -> {
            LdMessage.QueGameWndInfoRsp rsp = null;
            if (response.isOk()) {
                LdMessage.Msg msg = player.pelbeLix.parseRespondMessage(response.content);
                if (msg != null && msg.hasQueGameWndInfoRsp()) {
                    rsp = msg.getQueGameWndInfoRsp();
                }
            }
            // A failed send, an unparsable reply or one without QueGameWndInfoRsp all become a
            // reply with success false, so the callback always gets a non-null reply.
            LdMessage.QueGameWndInfoRsp result = rsp != null ? rsp
                    : LdMessage.QueGameWndInfoRsp.newBuilder().setSuccess(false).build();
            handler.post(() -> callback.onGameWndInfo(result));
        });
    }

    /**
     * The PC's lock screen: a log-off notice shows the unlock view, a log-on notice hides it.
     */
    public final DeviceSessionListener lockListener = new DeviceSessionListener() {
        @Override
        public void onMsgReceived(PelbeLixSession device, LdMessage.Msg msg) {
            if (msg.getType() == LdMessage.Msg.Type.WindowsLogoffNotify) {
                // Posted to handler so the lock view changes on the handler's thread.
                handler.post(() -> onDeviceLocked(device));
            } else if (msg.getType() == LdMessage.Msg.Type.WindowsLogonNotify) {
                handler.post(() -> onDeviceUnlocked(device));
            }
        }
    };

    /**
     * Each call builds a new SimulatorInputController on mediaControlRoot and binds the current
     * player. startPreview and startStreaming both call it, so the later call replaces the earlier
     * helper.
     */
    public final void initMediaControl() {
        inputHandler = new SimulatorInputController((FragmentActivity) activity, binding.mediaControlRoot);
        // its input box took the focus: give it back so that key events reach the touch layer
        binding.touchLayer.requestFocus();
        inputHandler.bindPlayer(gamePlayer);

        inputHandler.setTextWatcher(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                Logger2.info("GamePreviewView--", "onTextChanged text=" + s);

                // Typed text shows as the hint; empty text hides the game guide instead
                // (showHint).
                showHint(s.toString());
            }
        });
    }

    /**
     * Status changes are dropped when no device event listener is set. notifyError does the same.
     */
    public void notifyStatusChanged(int status) {
        DeviceEventListener listener = deviceEventListener;
        if (listener != null) {
            listener.onPlayerStateChanged(gamePlayer, status);
        }
    }

    public final void readScreenSize() {
        Size size = ScreenUtil.getScreenSize(activity);
        size.getWidth();
        size.getHeight();
        int ratio = winWidth / winHeight;
    }

    public void notifyError(int code) {
        DeviceEventListener listener = deviceEventListener;
        if (listener != null) {
            listener.onErrorCode(code);
        }
    }

    /**
     * The float view is configured with the mouse flag, the notch height and a 40 dp value, and a
     * tap moves the cursor through positionFloatingView.
     */
    public final void initFloatView(boolean isMouseShown) {
        quickFloatingView = contentView.findViewById(R.id.ic_circle_float_view);
        quickFloatingView.updateMode(isMouseShown, guideHelper.getNotchHeight(activity), (int) DensityUtil.dp2px(activity, 40.0F));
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
     * No restart when device id, game id and mode all match. The same device and game with mode 2
     * while currentMode is 3 still restarts.
     */
    public void selectPlayer(GamePlayer player, int mode) {
        if (gamePlayer.deviceId.equals(player.deviceId) && gamePlayer.gameId == player.gameId && currentMode == mode) {
            return;
        }
        startStreaming(player, mode);
    }

    /**
     * The tool float button starts hidden; a tap opens the tool layout and hides the button again.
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
        GameKeyConfig keyConfig = configManager.getActiveConfig();
        // Pad touch is off when HWSystemVersion.isWindows7OrOlder reports true; this dereferences
        // the session, so gamePlayer must have one.
        boolean padTouchMode = !HWSystemVersion.isWindows7OrOlder(gamePlayer.pelbeLix);
        if (inputController != null && keyConfig != null && keyConfig.padTouchMode && padTouchMode) {
            // Multi-touch is consumed without being sent in pad touch mode.
            if (motionEvent.getPointerCount() > 1) {
                return true;
            }
            GamePlayer player = gamePlayer;
            PCGameVideoInfo gameVideoInfo = player.videoInfo;
            // The window's video info is used to map the touch only when it has a window handle
            // and the view is not in the game layout (currentMode 2).
            if (gameVideoInfo != null && gameVideoInfo.hwnd != 0L && currentMode != 2) {
                KeyboardInput.onTouchEvent(motionEvent, player.playerIndex, player.rotation, player.width, player.height, width, height, videoView, gameVideoInfo, true, inputController);
            } else {
                KeyboardInput.onTouchEvent(motionEvent, player.playerIndex, player.rotation, player.width, player.height, width, height, videoView, null, true, inputController);
            }
            return true;
        }
        return false;
    }

    /**
     * Set once handleMouseTouch starts a two-finger gesture; it stays set until UP or CANCEL, or
     * until the next DOWN.
     */
    public boolean gestureActive;

    public int screenMode;

    public View unlockRoot;

    public View videoContainerRoot;

    public boolean streamStarted;

    public boolean guideShown;

    public BasePopupView switchDialog;

    public boolean playSucceeded;

    /**
     * 1 after setWindowActive(true), 2 when no game window is in front, 3 after the game window
     * appeared. It starts at 0, which shows no overlay.
     */
    public int windowState;

    public boolean isStandardRatio;

    public boolean consumeTouch;

    /**
     * Needs startPreview's fields and initPlayer's player. It builds the touch controller and its
     * views, hooks the touch layer for generic motion and captured pointer, then registers with
     * GameKeyManager and applies the layout.
     */
    public final void initViews() {
        isStandardRatio = isSixteenByNine();
        bottomMenu = (VirtualMenu) contentView.findViewById(R.id.virtual_bar_bottom);
        // the bars' fill views (fill_left_float, fill_right_float) sit in the page around them
        bottomBar = contentView;
        VirtualMenu menu = (VirtualMenu) contentView.findViewById(R.id.virtual_bar_float);
        floatMenu = menu;
        // the floating bar is only used on 16:9 screens
        if (!isStandardRatio) {
            menu = bottomMenu;
        }
        activeMenu = menu;
        if (menu != null) {
            // the bar inflated its buttons when it was made
            activeMenu.show();
            View fullScreenButton = activeMenu.findViewById(R.id.btn_full_screen);
            if (fullScreenButton != null) {
                fullScreenButton.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return true;
                    }
                });
            }
        }
        winMouseView = (WinFloatMouseView) contentView.findViewById(R.id.mouse_cursor_view);
        videoContainerRoot = contentView.findViewById(R.id.video_container_root);
        if (videoContainerRoot == null && videoContainerListener != null && videoContainerListener.binding != null) {
            // The preview page has no such root; touches are then scaled to the video item.
            videoContainerRoot = videoContainerListener.binding.getRoot();
        }
        MyVideoView containerVideoView = videoContainerListener.binding.videoView;
        if (containerVideoView != null) {
            videoView = containerVideoView;
        }
        // The touch controller is built for the player's device and index and wired to the mouse
        // views; startStreaming later builds a fresh one the same way.
        inputController = new PcGameTouchView("", "", gamePlayer.deviceId, gamePlayer.playerIndex);
        inputController.initTouchSlop(activity);
        GameKeyManager.setScreenTransform(inputController);
        inputController.setTouchModeEnabled(true);
        inputController.setInputEnabled(true);
        inputController.setKeyboardListener(keyboardListener);
        inputController.setPendingMouseView(winMouseView);
        inputController.setWindowsTouchEnabled(true);
        inputController.setTouchMode(playMode.ordinal());
        dragMouseView = (DragFloatMouseView2) contentView.findViewById(R.id.mouse_view);
        // Attached with false here; onVideoSizeReady attaches the drag view again with true once
        // the video size is known.
        inputController.setDragMouseView(dragMouseView, false, true);
        rippleButton = (GameButtonRippleView) contentView.findViewById(R.id.rippleView);
        // Ripple size: a 3 dp button width and a 17.5 scale.
        rippleButton.setBtnWidth((int) DensityUtil.dp2px(activity, 3.0F));
        rippleButton.setScaleValue(17.5F);
        WindowInputKeyLayout layout = (WindowInputKeyLayout) contentView.findViewById(R.id.input_key_layout);
        keyLayout = layout;
        if (layout != null) {
            layout.setIsMac(gamePlayer.pelbeLix.isMac());
            keyLayout.setOnInputKeyListener(new WindowInputKeyLayout.InputKeyListener() {
                @Override
                public void onCapsLockChanged(boolean isCapsLock) {
                    // The caps state is kept on the player, so the next dispatchKeyInput shows the
                    // layout with it.
                    GamePreviewView.getGamePlayer(GamePreviewView.this).isCapsLock = isCapsLock;
                }

                @Override
                public void onKeyboardShown() {
                    if (GamePreviewView.getInputHandler(GamePreviewView.this) != null) {
                        GamePreviewView.getInputHandler(GamePreviewView.this)
                                .positionViewAbsolute(GamePreviewView.getRootView(GamePreviewView.this),
                                GamePreviewView.getKeyLayout(GamePreviewView.this).getContentHeight(),
                                GameKeyManager.getLastPressTime());
                    }
                    if (GamePreviewView.getInputController(GamePreviewView.this) != null) {
                        // Touch input is locked while the key layout's keyboard or shortcut panel
                        // is up; onClose unlocks it.
                        GamePreviewView.getInputController(GamePreviewView.this).setTouchLocked(true);
                    }
                }

                @Override
                public void onShortcutShown() {
                    if (GamePreviewView.getInputHandler(GamePreviewView.this) != null) {
                        GamePreviewView.getInputHandler(GamePreviewView.this)
                                .positionViewAbsolute(GamePreviewView.getRootView(GamePreviewView.this),
                                GamePreviewView.getKeyLayout(GamePreviewView.this).getContentHeight(),
                                GameKeyManager.getLastPressTime());
                    }
                    if (GamePreviewView.getInputController(GamePreviewView.this) != null) {
                        GamePreviewView.getInputController(GamePreviewView.this).setTouchLocked(true);
                    }
                }

                @Override
                public void onClose() {
                    GamePreviewView.this.binding.interactionView.handleBackPress();
                    if (GamePreviewView.getInputHandler(GamePreviewView.this) != null) {
                        // Closing restores the content with a height of 0, which undoes the shift
                        // applied in onKeyboardShown and onShortcutShown.
                        GamePreviewView.getInputHandler(GamePreviewView.this)
                                .positionViewRelative(GamePreviewView.getRootView(GamePreviewView.this), 0,
                                GameKeyManager.getLastPressTime());
                    }
                    if (GamePreviewView.getInputController(GamePreviewView.this) != null) {
                        GamePreviewView.getInputController(GamePreviewView.this).setTouchLocked(false);
                    }
                    if (GamePreviewView.getTouchHelper(GamePreviewView.this) != null) {
                        GamePreviewView.getTouchHelper(GamePreviewView.this).resetGesture();
                    }
                }
            });
            // Hidden until a key code shows it; INVISIBLE keeps its measured size.
            keyLayout.setVisibility(View.INVISIBLE);
        }
        initFloatView(true);
        initToolFloatView();
        binding.tvTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.tvTip.getPaint().setAntiAlias(true);
        // Generic motion on the touch layer goes to onGenericMotion, which hands it to
        // DeviceRegistry.
        binding.touchLayer.setOnGenericMotionListener(this);
        View touchLayer = binding.touchLayer;
        binding.maskView.setVisibility(View.GONE);
        touchLayer.setEnabled(true);
        touchLayer.setFocusable(true);
        touchLayer.setFocusableInTouchMode(true);
        touchLayer.requestFocus();
        touchLayer.setDefaultFocusHighlightEnabled(false);
        // Captured pointer events go the same way as generic motion, with the flag currentMode !=
        // 2.
        touchLayer.setOnCapturedPointerListener(new View.OnCapturedPointerListener() {
            @Override
            public boolean onCapturedPointer(View view, MotionEvent event) {
                Logger2.info("GamePreviewView--", "onCapturedPointer: " + event.getAction() + " " + event.getSource());
                return DeviceRegistry.handleGenericMotion(event, GamePreviewView.getGamePlayer(GamePreviewView.this),
                        GamePreviewView.getVideoView(GamePreviewView.this),
                        GamePreviewView.getInputController(GamePreviewView.this),
                        GamePreviewView.getCurrentMode(GamePreviewView.this) != 2);
            }
        });
        binding.hintView.setVisibility(View.GONE);
        initKeyConfig();
        updateGameToolbar();
        GamePlayer player = gamePlayer;
        if (player.gameId != 1711276032) {
            player.isGameRunning();
        }
        // Last, so the overlay and bars follow windowState and the play mode set by initPlayer.
        refreshLayout();
    }

    /**
     * Keeps the report for the debug popup and maps its quality level to the delay icon.
     */
    public void updateStreamStats(QualityReporter stats) {
        qualityReporter = stats;
        if (stats != null) {
            WJQuality quality = stats.quality;
            if (quality != null) {
                updateDelayIndicator(quality.level);
            }
        }
        BasePopupView popup = debugInfoPop;
        // The debug refresh is posted to the handler, and only when debugInfoPop exists and isShow()
        // returns true.
        if (popup != null && popup.isShow()) {
            handler.post(() -> debugInfoPop.refresh(qualityReporter));
        }
    }

    /**
     * Only for the user's own player, or when no player is set; otherwise the unlock views get no
     * listeners and lockView stays null.
     */
    public final void initUnlockView() {
        Player player = gamePlayer;
        if (player != null && !player.isMyPlayer()) {
            return;
        }
        View unlockButton = findViewById(R.id.tv_unlock);
        View unlockSetting = findViewById(R.id.fl_unlock_setting);
        lockView = findViewById(R.id.cl_unlock_root);
        unlockButton.setOnClickListener(view -> onPcLoginClick(view));
        unlockSetting.setOnClickListener(view -> onInputPasswordClick(view));
    }

    /**
     * Reports the mouse event with consumeTouch as its last argument and returns the same flag.
     */
    public final boolean dispatchTouchCallback(MotionEvent event, int x, int y) {
        GameInputListener callback = this.inputListener;
        if (callback != null) {
            callback.onMouseEvent(event, x, y, consumeTouch);
        }
        return consumeTouch;
    }

    public final boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Places the crosshair when the active config asks for it, and hides it otherwise. With game
     * video info the PC is asked for the client area; without it, or when the query fails, the
     * crosshair is centred on the video view: a view 1000 wide at screen x 0 and a crosshair 40
     * wide give x 480.
     */
    public final void updateCrossHair() {
        GameKeyConfig config = configManager.getActiveConfig();
        if (config != null && config.showCrossHair) {
            int crossWidth = binding.interactionView.getBinding().crossHairView.getWidth();
            int crossHeight = binding.interactionView.getBinding().crossHairView.getHeight();
            int[] location = new int[2];
            videoView.getLocationOnScreen(location);
            GamePlayer player = gamePlayer;
            if (player != null) {
                PCGameVideoInfo videoInfo = player.videoInfo;
                if (videoInfo != null) {
                    queryGameWindow(player, new GameWindowInfoCallback() {
                        @Override
                        public void onGameWndInfo(LdMessage.QueGameWndInfoRsp rsp) {
                            if (!rsp.getSuccess()) {
                                int x = (GamePreviewView.getVideoView(GamePreviewView.this).getWidth() - crossWidth) / 2
                                        + location[0];
                                int y = (GamePreviewView.getVideoView(GamePreviewView.this).getHeight() - crossHeight) / 2
                                        + location[1];
                                GamePreviewView.forwardSelect(GamePreviewView.this, x, y);
                                return;
                            }
                            int x;
                            int y;
                            // For this branch, a view height of 1000, a client top of 0.1 and a
                            // crosshair 40 high give y = (900 - 40) / 2 + 100 = 530.
                            if (GamePreviewView.getCurrentMode(GamePreviewView.this) != 2) {
                                // centre horizontally, vertically within the client area below the title bar
                                LdMessage.RectInfo clientOnWindow = rsp.getClientOnWindow();
                                x = (GamePreviewView.getVideoView(GamePreviewView.this).getWidth() - crossWidth) / 2
                                        + location[0];
                                y = (int) ((GamePreviewView.getVideoView(GamePreviewView.this).getHeight()
                                        * (1.0F - clientOnWindow.getTop()) - crossHeight) / 2.0F
                                        + GamePreviewView.getVideoView(GamePreviewView.this).getHeight()
                                        * clientOnWindow.getTop());
                            } else {
                                // centre of the game's client rect, scaled to the video view
                                LdMessage.RectInfo clientInfo = rsp.getClientInfo();
                                // Client left 0.25 and right 0.75 give a centre of 0.5; with
                                // gameWidth 0.8, a view 1000 wide, a crosshair 40 wide and screen
                                // x 0, x = 0.5 * 0.8 * 1000 - 20 = 380.
                                x = (int) ((clientInfo.getLeft()
                                        + (clientInfo.getRight() - clientInfo.getLeft()) / 2.0F)
                                        * GamePreviewView.getGamePlayer(GamePreviewView.this).videoInfo.gameWidth
                                        * GamePreviewView.getVideoView(GamePreviewView.this).getWidth()
                                        - crossWidth / 2 + location[0]);
                                y = (int) ((clientInfo.getTop() + (clientInfo.getBottom() - clientInfo.getTop()) / 2.0F)
                                        * GamePreviewView.getGamePlayer(GamePreviewView.this).videoInfo.gameHeight
                                        * GamePreviewView.getVideoView(GamePreviewView.this).getHeight()
                                        - crossHeight / 2 + location[1]);
                            }
                            GamePreviewView.forwardSelect(GamePreviewView.this, x, y);
                        }
                    });
                    return;
                }
            }
            // No video info yet: the crosshair is centred on the video view in screen coordinates.
            setCrossHairPosition((videoView.getWidth() - crossWidth) / 2 + location[0],
                    (videoView.getHeight() - crossHeight) / 2 + location[1]);
            return;
        }
        binding.interactionView.getBinding().crossHairView.setVisibility(View.GONE);
    }

    /**
     * initPlayer sets playerStatus to 1, so this holds for a started player until something else
     * changes the status.
     */
    public final boolean isPlayerOnline() {
        return gamePlayer.playerStatus == 1;
    }

    /**
     * streamStarted is set for any result. Code 0 hides the loader, enables input and lays out the
     * video; 22007 and 22005 show the resource-limit and loading texts; any other code shows the
     * failure view with retry.
     */
    public void onPlayResult(int code, String desc, GamePlayer player, int width, int height) {
        Logger2.info("GamePreviewView--", "\u62c9\u6d41\u7ed3\u675f");
        streamStarted = true;
        binding.loadingView.bind("game", player);
        Logger2.info("GamePreviewView--", "doStartPlayVideo --> \u62c9\u6d41\u7ed3\u675f. code: %s desc: %s info: %s",
                code, desc, player);
        if (code == 0) {
            binding.loadingView.hide();
            playSucceeded = true;
            inputEnabled = true;
            onVideoSizeReady(width, height);
            binding.interactionView.applyKeyControlVisibility(false);
        } else if (code == 22007) {
            binding.loadingView.showText(activity.getString(R.string.resource_exceeds_max_value), 0L);
        } else if (code == 22005) {
            binding.loadingView.showTextWithBackground(activity.getString(R.string.loading), Integer.MIN_VALUE, 0L);
        } else {
            showLoadFailure(player, code);
            binding.interactionView.applyKeyControlVisibility(false);
        }
    }

    /**
     * Visible views only. The acting pointer is moved into raw coordinates by adding its offset
     * from pointer 0: rawX 500, x 100 for pointer 0 and x 300 for the acting pointer give 700.
     */
    public final boolean isTouchInView(View view, MotionEvent event) {
        if (view != null && view.getVisibility() == View.VISIBLE && event.getActionIndex() >= 0) {
            Rect rect = new Rect();
            if (!view.getGlobalVisibleRect(rect)) {
                return false;
            }
            int actionIndex = event.getActionIndex();
            return rect.contains((int) (event.getRawX() + event.getX(actionIndex) - event.getX()),
                    (int) (event.getRawY() + event.getY(actionIndex) - event.getY()));
        }
        return false;
    }

    /**
     * Single-finger input goes to the touch controller as mouse input. In windows mode with zoom
     * allowed and no scroll under way, a second finger switches the rest of the gesture to
     * handleTouch until UP or CANCEL, and any DOWN resets the switch.
     */
    public final boolean handleMouseTouch(MotionEvent event) {
        if (inputController != null && videoContainerRoot != null) {
            int actionMasked = event.getActionMasked();
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                gestureActive = false;
            }
            // a second finger in mouse mode switches to gesture handling
            boolean startGesture = configManager.isAllowZoom() && playMode == PLAY_MODE.WINDOWS_MODE
                    && !inputController.isScrolling() && actionMasked == MotionEvent.ACTION_POINTER_DOWN
                    && event.getPointerCount() == 2;
            if (!gestureActive && !startGesture) {
                return inputController.onTouchEvent(event, videoContainerRoot.getWidth(),
                        videoContainerRoot.getHeight());
            }
            gestureActive = true;
            if (startGesture) {
                // Animations stop only at the switch, so a running fling does not fight the new
                // gesture.
                inputController.videoTouchHandler.cancelAnimations();
            }
            inputController.handleTouch(event);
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
     * 1 for active and 2 otherwise; refreshLayout then shows the select-window overlay for 2
     * outside windows mode.
     */
    public void setWindowActive(boolean active) {
        if (active) {
            windowState = 1;
        } else {
            windowState = 2;
        }
        refreshLayout();
    }

    /**
     * Compares the long-to-short side ratio with 1.777777 to within 1e-6. 1920x1080 gives
     * 1.7777778, about 8e-7 away, so true; 2340x1080 gives about 2.167, so false.
     */
    public final boolean isSixteenByNine() {
        Size size = ScreenUtil.getScreenSize(activity);
        int width = size.getWidth();
        int height = size.getHeight();
        return Math.abs((width > height ? (float) width / height : (float) height / width) - 1.777777)
                < 1e-06;
    }

    /**
     * Three cases: the game window is up (full screen, windowState 3); it closed (toast,
     * windowState 2 and the overlay); or another window covers it (a dialog whose confirm returns
     * to game mode with windowState 2).
     */
    public void onGameWindowStateChanged(boolean fullScreen, boolean otherWindowShown) {
        if (fullScreen) {
            PLAY_MODE mode = playMode = PLAY_MODE.FULL_SCREEN_MODE;
            PcGameTouchView controller = inputController;
            if (controller != null) {
                controller.setTouchMode(mode.ordinal());
            }
            windowState = 3;
            refreshLayout();
        } else if (!otherWindowShown) {
            ToastUtils.showDefaultText(activity.getString(R.string.window_closing_was_detected));
            windowState = 2;
            refreshLayout();
        } else {
            BasePopupView dialog = switchDialog;
            // No second dialog while one is shown or still animating in.
            if (dialog != null && (dialog.isShow() || switchDialog.popupStatus == PopupStatus.Showing)) {
                return;
            }
            Context context = activity;
            switchDialog = DialogHelper.showTips(context, context.getString(R.string.other_windows_pop_up),
                    activity.getString(R.string.do_switch), "", new DialogTipsView.TipsListener() {
                @Override
                public void onCancel() {}

                @Override
                public void onConfirm() {
                    GamePreviewView.setPlayMode(GamePreviewView.this, PLAY_MODE.GAME_MODE);
                    if (GamePreviewView.getInputController(GamePreviewView.this) != null) {
                        GamePreviewView.getInputController(GamePreviewView.this)
                                .setTouchMode(GamePreviewView.getPlayMode(GamePreviewView.this).ordinal());
                    }
                    GamePreviewView.this.windowState = 2;
                    GamePreviewView.this.refreshLayout();
                }
            });
        }
    }

    public final boolean isStreamStarted() {
        return streamStarted;
    }

    /**
     * Debug builds return true without showing anything, a guide already shown returns false, and
     * otherwise the guide is requested and true returned before it arrives. The id sent keeps the
     * low 24 bits: 0x01000123 becomes 0x123.
     */
    public final boolean showGameGuide() {
        if (EnvironmentHelper.isDebugMode()) {
            return true;
        }
        if (isGuideShown) {
            return false;
        }
        ApiClient.getInstance().downloadGameGuide(gamePlayer.gameId & 0xffffff, new ResultCallback() {
            @Override
            public void onResult(String result) {
                // An empty body, or a status other than 1, means no guide.
                if (result.isEmpty()) {
                    return;
                }
                Logger2.info("GamePreviewView--", "getGameGuideInfo:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.has("status") && object.getInt("status") != 1) {
                        return;
                    }
                    String content = object.getString("content");
                    String copyColor = object.getString("copyColor");
                    int guideNumber = object.getInt("guideNumber");
                    int guideShowTime = object.getInt("guideShowTime");
                    // skipType defaults to 1, which opens linkUrl; 2 starts an intent built from
                    // the two URI fields joined.
                    int skipType = object.has("skipType") ? object.getInt("skipType") : 1;
                    String linkUrl = object.has("linkUrl") ? object.getString("linkUrl") : "";
                    if (object.has("qq")) {
                        object.getString("qq");
                    }
                    String qqOpenUri = object.has("qqOpenUri") ? object.getString("qqOpenUri") : "";
                    String qqTokenKey = object.has("qqTokenKey") ? object.getString("qqTokenKey") : "";
                    // transparency is a percentage: 80 gives alpha 0.8 below.
                    int transparency = Integer.parseInt(object.getString("transparency"));
                    String savedContent = MmkvStore.getString(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId
                            + "_GAME_GUIDE_CONTENT_" + GamePreviewView.getGamePlayer(GamePreviewView.this).gameId, "");
                    int showCount = MmkvStore.getInt(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId
                            + "_GAME_GUIDE_SHOW_" + GamePreviewView.getGamePlayer(GamePreviewView.this).gameId, 0);
                    boolean doNotShow = MmkvStore.getBoolean(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId
                            + "_GAME_GUIDE_DONOTSHOW_" + GamePreviewView.getGamePlayer(GamePreviewView.this).gameId,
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
                        // A new text starts counting again. With guideNumber 3 and a stored count
                        // of 2 for the same text, the guide shows once more and stores 3, after
                        // which it is skipped.
                        showCount = 0;
                    }
                    View guideView = GamePreviewView.this.binding.getRoot().findViewById(R.id.game_guide);
                    if (guideView == null) {
                        return;
                    }
                    // Set before the views are filled, so later showGameGuide calls return false.
                    GamePreviewView.this.isGuideShown = true;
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
                                    Analysis.newBuilder("click_game_guide").report();
                                    if (skipType == 1) {
                                        ContactUtils.openLink((LDActivity) GamePreviewView.getActivity(GamePreviewView.this), linkUrl);
                                    } else if (skipType == 2) {
                                        Intent intent = new Intent();
                                        intent.setData(Uri.parse(qqOpenUri + qqTokenKey));
                                        GamePreviewView.getActivity(GamePreviewView.this).startActivity(intent);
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
                                CompoundButton button = checkBox;
                                if (button != null) {
                                    boolean checked = button.isChecked();
                                    if (checked) {
                                        // The do-not-show choice is only saved when checked; these
                                        // handlers never write false over an earlier true.
                                        MmkvStore.putBoolean(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId
                                                + "_GAME_GUIDE_DONOTSHOW_"
                                                + GamePreviewView.getGamePlayer(GamePreviewView.this).gameId, checked);
                                    }
                                }
                                guideView.setVisibility(View.GONE);
                            }
                        });
                    }
                    guideView.setVisibility(View.VISIBLE);
                    // Hides the guide after guideShowTime seconds, saving the checkbox the same
                    // way the close button does.
                    GamePreviewView.getUiHandler(GamePreviewView.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CompoundButton button = checkBox;
                            if (button != null) {
                                boolean checked = button.isChecked();
                                if (checked) {
                                    MmkvStore.putBoolean(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId
                                            + "_GAME_GUIDE_DONOTSHOW_"
                                            + GamePreviewView.getGamePlayer(GamePreviewView.this).gameId,
                                            checked);
                                }
                            }
                            guideView.setVisibility(View.GONE);
                        }
                    }, guideShowTime * 1000);
                    // The text and the raised count are stored as soon as the guide shows, not
                    // when it closes.
                    MmkvStore.putString(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId
                            + "_GAME_GUIDE_CONTENT_" + GamePreviewView.getGamePlayer(GamePreviewView.this).gameId,
                            content);
                    MmkvStore.putInt(GamePreviewView.getGamePlayer(GamePreviewView.this).deviceId
                            + "_GAME_GUIDE_SHOW_" + GamePreviewView.getGamePlayer(GamePreviewView.this).gameId,
                            showCount + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    public boolean isFling;

    public long lastEventTime;

    public boolean isFloatMenuShow;

    /**
     * True if the touch is on the floating menu, the switch-scene view, the menu view, or any key
     * in the key container other than the move view.
     */
    public final boolean isTouchOnControls(MotionEvent event) {
        if (!isTouchInView(binding.interactionView.getBinding().floatingMenuView, event)
                && !isTouchInView(binding.interactionView.getBinding().switchSceneView, event)
                && !isTouchInView(binding.interactionView.getBinding().menuView, event)) {
            ViewGroup keyContainer = binding.interactionView.getBinding().keyControlView.getBinding().keyContainer;
            for (int i = 0; i < keyContainer.getChildCount(); i++) {
                View childAt = keyContainer.getChildAt(i);
                if (childAt != binding.interactionView.getBinding().keyControlView.getMoveView() && isTouchInView(childAt, event)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final void finishActivity() {
        activity.finish();
    }

    /**
     * Only the confirm button reboots; the dialog's other button leaves the PC running.
     */
    public final void showRebootDialog() {
        Context context = activity;
        DialogHelper.showConfirmDialog(context, context.getString(R.string.sure_to_reboot_computer), activity.getString(R.string.cancel),
                activity.getString(R.string.restart), new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        rebootComputer();
                    }
                });
    }

    /**
     * The game listener is removed before the controller is released. The GameKeyManager unbind
     * and remove calls run even when controller or inputController is null.
     */
    public final void releaseListeners() {
        PcGameDeviceController deviceController = controller;
        if (deviceController != null) {
            deviceController.removeListener(gameListener);
        }
        if (gamePlayer != null && gamePlayer.pelbeLix != null) {
            // The lock listener is removed from the current player's session, the one
            // subscribeStreamInfo or startStreaming added it to.
            gamePlayer.pelbeLix.removeListener(lockListener);
        }
        if (softKeyboardListener != null) {
            softKeyboardListener.destroy();
        }
        PcGameTouchView touchView = inputController;
        if (touchView != null) {
            touchView.releaseResources();
        }
        GameKeyManager.clearGameView(videoView);
        GameKeyManager.clearScreenTransform(inputController);
        GameKeyManager.clearMouseStateListener(touchCallback);
        GameKeyManager.clearHideAllListener(editModeListener);
    }

    /**
     * AudioFocusRequest needs API 26 or later. Delayed gain means focus may arrive later through
     * the listener rather than at this call. Each call replaces audioFocusListener.
     */
    public void requestAudioFocus() {
        audioFocusListener = focusChange -> Logger2.info(logTag, "onAudioFocusChange:%s", focusChange);
        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
        AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(attributes)
                .setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(audioFocusListener).build();
        audioManager.requestAudioFocus(request);
    }

    /**
     * Control state is checked before the views are refreshed from it: the bar's buttons follow
     * the play mode, then the menu follows the bar.
     */
    public final void refreshControls() {
        updateGameToolbar();
        binding.interactionView.refreshMenu();
    }

    /**
     * Replaces the float callback set in initFloatView with one that does the same through the
     * static accessors.
     */
    public final void initFloatingView() {
        quickFloatingView.setOnFloatCallback(new QuickFloatingView.FloatCallback() {
            @Override
            public void onFling2(QuickFloatingView view, float orientation, float offset) {

            }

            @Override
            public void onTap(QuickFloatingView view) {
                GamePreviewView previewView = GamePreviewView.this;
                GamePreviewView.forwardFloatView(previewView, GamePreviewView.getFloatView(previewView));
            }
        });
    }

    public final void setCrossHairPosition(int x, int y) {
        binding.interactionView.getBinding().crossHairView.setX(x);
        binding.interactionView.getBinding().crossHairView.setY(y);
        binding.interactionView.getBinding().crossHairView.setVisibility(View.VISIBLE);
        Logger2.debug("GamePreviewView--", "setCrossHairPos x:" + x + " y:" + y);
    }

    /**
     * 铺满宽度
     */
    public final void setFillWidths(int leftW, int rightW) {
        View leftFill = contentView.findViewById(R.id.fill_left);
        View rightFill = contentView.findViewById(R.id.fill_right);

        leftFill.setVisibility(View.VISIBLE);
        rightFill.setVisibility(View.VISIBLE);
        // Widths are in pixels; requestLayout applies them.
        leftFill.getLayoutParams().width = leftW;
        rightFill.getLayoutParams().width = rightW;
        contentView.requestLayout();
    }

    /**
     * Builds the gesture detector for the move view and wires all interaction-view listeners;
     * returns early when the binding is not yet inflated.
     */
    public final void initGestureDetector() {

        if (binding == null) {
            return;
        }

        TouchGestureDetector gestureDetector = new TouchGestureDetector(getContext(), new TouchGestureDetector.TouchGestureListener() {
            // The end of a touch resets touch mode and the double-tap flag, then releases whatever
            // the gesture held: a two-finger gesture only clears mouseShown, a long press releases
            // its button at the lift point, and otherwise the lift goes to the game view's touch
            // listener while a game runs.
            @Override
            public boolean onUp(MotionEvent e) {
                Logger2.debug("GameKey--", "TouchGameView GestureDetectorCompat onUp");
                GameKeyManager.setTouchMode(false);
                GamePreviewView.setPcImeEnabled(GamePreviewView.this, false);

                if (GamePreviewView.isMouseShown(GamePreviewView.this)) {
                    GamePreviewView.setMouseShown(GamePreviewView.this, false);
                    return super.onUp(e);
                }

                if (GamePreviewView.isKeyboardShown(GamePreviewView.this)) {
                    GameKeyManager.sendTouchKeyEvent(GamePreviewView.getPendingKeyEvent(GamePreviewView.this), e.getRawX(), e.getRawY(), false);
                    GamePreviewView.setKeyboardShown(GamePreviewView.this, false);
                    return super.onUp(e);
                }

                if (!GamePreviewView.getGamePlayer(GamePreviewView.this).isGameRunning()) {
                    return super.onUp(e);
                }
                GameKeyManager.getGameViewTouchListener().onTouch(GamePreviewView.getVideoView(GamePreviewView.this), e);

                return super.onUp(e);
            }

            @Override
            public boolean onSecondPointerUp(MotionEvent e) {
                Logger2.debug("GameKey--", "TouchGameView GestureDetectorCompat onSecondPointerUp");
                GameKeyConfig gameKeyConfig = GameConfigManager.getInstance().getActiveConfig();
                boolean mouseShown = GameKeyManager.isMouseShow();

                // For mouseControlType 1, lifting the second finger is a click, right while
                // controls or cursor show and left otherwise, unless the view is scrolling.
                if (GamePreviewView.getInputController(GamePreviewView.this) != null
                        && !GamePreviewView.getInputController(GamePreviewView.this).isScrolling()
                        && gameKeyConfig != null && gameKeyConfig.mouseControlType == 1) {
                    LdMessage.KeyEvent keyEvent = (GamePreviewView.isControlsShown(GamePreviewView.this) || mouseShown)
                            ? LdMessage.KeyEvent.LD_RBUTTON
                            : LdMessage.KeyEvent.LD_LBUTTON;
                    GameKeyManager.sendKeyClick(keyEvent);
                }
                return super.onSecondPointerUp(e);
            }

            @Override
            public boolean onSecondPointerDown(final MotionEvent e) {
                Logger2.debug("GameKey--", "TouchGameView GestureDetectorCompat onSecondPointerDown");
                GamePreviewView.setMouseShown(GamePreviewView.this, true);

                GameKeyConfig gameKeyConfig = GameConfigManager.getInstance().getActiveConfig();

                // This dereferences the game player's pelbeLix, so the player must be set before a
                // second finger lands.
                boolean isPadMode = !HWSystemVersion.isWindows7OrOlder(
                        GamePreviewView.getGamePlayer(GamePreviewView.this).pelbeLix);
                // In pad touch mode the second finger is left to the raw touch path in
                // onTouchDispatch.
                if (gameKeyConfig != null && gameKeyConfig.padTouchMode && isPadMode) {
                    return super.onSecondPointerDown(e);
                }
                GameKeyManager.isMouseShow();

                if (gameKeyConfig != null && gameKeyConfig.mouseControlType != 1) {
                    GameKeyManager.getGameViewTouchListener().onTouch(GamePreviewView.getVideoView(GamePreviewView.this), e);
                }
                return super.onSecondPointerDown(e);
            }


            // 双击事件
            @Override
            public boolean onDoubleTap(final MotionEvent e) {
                // The button is chosen (right while cursor or controls show), pcImeEnabled marks
                // the double tap, and the press goes out as a double click for type 1, as a cursor
                // move plus double click when no game runs, or as a held press that
                // onDoubleTapEvent releases.
                Logger2.debug("GameKey--", "TouchGameView GestureDetectorCompat onDoubleTap:" + e);
                if (DeviceRegistry.isIgnoredEvent(e)) {
                    return false;
                }

                GamePreviewView.setLastKeyEvent(GamePreviewView.this, LdMessage.KeyEvent.LD_UNKNOWN);
                // With mouse mode toggled, nothing is sent for the double tap.
                if (GameKeyManager.isMouseModeToggled()) {
                    return super.onDoubleTap(e);
                }

                GameKeyConfig gameKeyConfig = GameConfigManager.getInstance().getActiveConfig();

                // Type 2 with the PC cursor hidden sends nothing.
                if (gameKeyConfig != null && gameKeyConfig.mouseControlType == 2 && GamePreviewView.getGamePlayer(GamePreviewView.this).videoInfo != null
                        && GamePreviewView.getGamePlayer(GamePreviewView.this).videoInfo.cursorShown
                        == LdMessage.WindowInfoNotify.CursorShown.HIDE) {
                    return super.onDoubleTap(e);
                }
                if (!GameKeyManager.isMouseShow() && !GamePreviewView.isControlsShown(GamePreviewView.this)) {
                    GamePreviewView.setLastKeyEvent(GamePreviewView.this, LdMessage.KeyEvent.LD_LBUTTON);
                } else {
                    GamePreviewView.setLastKeyEvent(GamePreviewView.this, LdMessage.KeyEvent.LD_RBUTTON);
                }

                GamePreviewView.setPcImeEnabled(GamePreviewView.this, true);
                if (gameKeyConfig != null && gameKeyConfig.mouseControlType == 1) {
                    GameKeyManager.sendKeyDoubleClick(GamePreviewView.getLastKeyEvent(GamePreviewView.this));
                } else if (!GamePreviewView.getGamePlayer(GamePreviewView.this).isGameRunning()) {
                    ArrayList<Number> data = new ArrayList<>();
                    GameKeyManager.sendTouchCursorMove(GamePreviewView.getVideoView(GamePreviewView.this), e.getRawX(), e.getRawY(), data);

                    GameKeyManager.sendKeyDoubleClick(GamePreviewView.getLastKeyEvent(GamePreviewView.this));
                } else {
                    GameKeyManager.sendTouchKeyEvent(GamePreviewView.getLastKeyEvent(GamePreviewView.this), e.getRawX(), e.getRawY(), true);
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                Logger2.debug("GameKey--", "TouchGameView GestureDetectorCompat onDoubleTapEvent:" + e);
                if (DeviceRegistry.isIgnoredEvent(e)) {
                    return false;
                }

                // While the cursor shows, or no game runs, the follow-up events are not sent.
                if (GameKeyManager.isMouseShow()) {
                    return super.onDoubleTapEvent(e);
                }

                if (!GamePreviewView.getGamePlayer(GamePreviewView.this).isGameRunning()) {
                    return super.onDoubleTapEvent(e);
                }
                GameKeyConfig gameKeyConfig = GameConfigManager.getInstance().getActiveConfig();
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        ArrayList<Number> data = new ArrayList<>();
                        if (gameKeyConfig == null || gameKeyConfig.mouseControlType != 1) {
                            GameKeyManager.sendTouchCursorMove(GamePreviewView.getVideoView(GamePreviewView.this), e.getRawX(), e.getRawY(), data);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Releases the press from onDoubleTap for types other than 1, and ends the
                        // double-tap flag in every case.
                        if (gameKeyConfig == null || gameKeyConfig.mouseControlType != 1) {
                            GameKeyManager.sendTouchKeyEvent(GamePreviewView.getLastKeyEvent(GamePreviewView.this), e.getRawX(), e.getRawY(), false);
                        }
                        GamePreviewView.setPcImeEnabled(GamePreviewView.this, false);
                        break;
                }
                return super.onDoubleTapEvent(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                Logger2.log("GameKey--TouchGameView GestureDetectorCompat onDown, current is scaled:"
                        + (GamePreviewView.getInputController(GamePreviewView.this) != null
                        ? GamePreviewView.getInputController(GamePreviewView.this).isOverlayActive() : false));
                // During a double tap (pcImeEnabled) the down is not forwarded, since onDoubleTap
                // sends the press.
                if (GamePreviewView.isPcImeEnabled(GamePreviewView.this)) return super.onDown(e);
                if (!GamePreviewView.getGamePlayer(GamePreviewView.this).isGameRunning()) {
                    return super.onDown(e);
                }
                GameKeyManager.getGameViewTouchListener().onTouch(GamePreviewView.getVideoView(GamePreviewView.this), e);
                return super.onDown(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Logger2.debug("GameKey--", "TouchGameView GestureDetectorCompat onFling");

                if (!GamePreviewView.getGamePlayer(GamePreviewView.this).isGameRunning()) {
                    return super.onScroll(e1, e2, velocityX, velocityY);
                }
                return super.onScroll(e1, e2, velocityX, velocityY);
            }

            @Override
            public void onLongPress(final MotionEvent e) {
                // Presses and holds a button at the touch point, right while cursor or controls
                // show; keyboardShown marks the hold so onScroll drags with it and onUp releases
                // it. Type 3 configs press nothing.
                Logger2.log("GamePreviewView--TouchGameView GestureDetectorCompat onLongPress.");
                if (DeviceRegistry.isIgnoredEvent(e)) {
                    return;
                }

                GameKeyConfig longPressConfig = GameConfigManager.getInstance().getActiveConfig();
                if (longPressConfig != null && longPressConfig.mouseControlType == 3) {
                    return;
                }

                GamePreviewView.setPendingKeyEvent(GamePreviewView.this, LdMessage.KeyEvent.LD_LBUTTON);
                if (GameKeyManager.isMouseShow() || GamePreviewView.isControlsShown(GamePreviewView.this)) {
                    GamePreviewView.setPendingKeyEvent(GamePreviewView.this, LdMessage.KeyEvent.LD_RBUTTON);
                }
                GameKeyManager.sendTouchKeyEvent(GamePreviewView.getPendingKeyEvent(GamePreviewView.this), e.getRawX(), e.getRawY(), true);
                GamePreviewView.setKeyboardShown(GamePreviewView.this, true);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Logger2.debug("GameKey--", "TouchGameView GestureDetectorCompat onScroll. scaled:"
                        + (GamePreviewView.getInputController(GamePreviewView.this) != null
                        ? GamePreviewView.getInputController(GamePreviewView.this).isOverlayActive() : false));
                // Order: a two-finger gesture is skipped, toggled mouse mode moves the cursor, a
                // held long press drags its button, and otherwise a running game gets the move
                // through its touch listener.
                if (GamePreviewView.isMouseShown(GamePreviewView.this)) return super.onScroll(e1, e2, distanceX, distanceY);
                if (GameKeyManager.isMouseModeToggled()) {

                    ArrayList<Number> data = new ArrayList<>();
                    GameKeyManager.sendTouchCursorMove(GamePreviewView.getVideoView(GamePreviewView.this), e2.getRawX(), e2.getRawY(), data);
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
                if (GamePreviewView.isKeyboardShown(GamePreviewView.this)) {
                    new ArrayList<Number>();
                    GameKeyManager.sendTouchKeyEvent(GamePreviewView.getPendingKeyEvent(GamePreviewView.this), e2.getRawX(), e2.getRawY(), true);
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
                if (!GamePreviewView.getGamePlayer(GamePreviewView.this).isGameRunning()) {
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }

                GameKeyManager.getGameViewTouchListener().onTouch(GamePreviewView.getVideoView(GamePreviewView.this), e2);
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public void onShowPress(final MotionEvent e) {
                Logger2.log("GameKey--TouchGameView GestureDetectorCompat onShowPress.");
                if (DeviceRegistry.isIgnoredEvent(e)) {
                    return;
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                // A confirmed single tap plays the ripple, then clicks: toggled mouse mode only
                // moves the cursor, type 1 clicks where the cursor is, and type 2 with
                // click-to-left-click, or no running game, clicks at the tap.
                Logger2.log("GameKey--TouchGameView GestureDetectorCompat onSingleTapConfirmed.");
                GamePreviewView.setPcImeEnabled(GamePreviewView.this, false);
                GamePreviewView.setDownX(GamePreviewView.this, e.getX());
                GamePreviewView.setDownY(GamePreviewView.this, e.getY());
                boolean isCaptureCursor = !GamePreviewView.getGameConfigManager(GamePreviewView.this).isCaptureCursor();
                GameKeyConfig gameKeyConfig = GamePreviewView.getGameConfigManager(GamePreviewView.this).getActiveConfig();
                // The ripple plays only with an active config while the config manager reports no
                // cursor capture. It sits at the mouse view for types 1 and 2 outside windows mode
                // with controls hidden, else at the tap point, offset 24 dp left and 21 dp up.
                if (gameKeyConfig != null && isCaptureCursor) {

                    int[] location = new int[2];
                    GamePreviewView.getVideoView(GamePreviewView.this).getLocationOnScreen(location);
                    boolean show = false;
                    if (GamePreviewView.getPlayMode(GamePreviewView.this) != PLAY_MODE.WINDOWS_MODE
                            && !GamePreviewView.isControlsShown(GamePreviewView.this)) {
                        if (gameKeyConfig.mouseControlType == 1 || gameKeyConfig.mouseControlType == 2) {
                            show = true;
                            if (GamePreviewView.getInputController(GamePreviewView.this) != null) {
                                float x = GamePreviewView.getInputController(GamePreviewView.this).getMouseViewLeft();
                                float y = GamePreviewView.getInputController(GamePreviewView.this).getMouseViewTop();
                                GamePreviewView.getRippleView(GamePreviewView.this)
                                        .setX(x - DensityUtil.dp2px(GamePreviewView.getActivity(GamePreviewView.this), 24.0F));
                                GamePreviewView.getRippleView(GamePreviewView.this)
                                        .setY(y - DensityUtil.dp2px(GamePreviewView.getActivity(GamePreviewView.this), 21.0F));
                                GamePreviewView.getRippleView(GamePreviewView.this).play();
                            }
                        }
                    }
                    if (!show) {
                        GamePreviewView.getRippleView(GamePreviewView.this)
                                .setX(e.getRawX() - location[0] - DensityUtil.dp2px(GamePreviewView.getActivity(GamePreviewView.this), 24.0F));
                        GamePreviewView.getRippleView(GamePreviewView.this)
                                .setY(e.getRawY() - location[1] - DensityUtil.dp2px(GamePreviewView.getActivity(GamePreviewView.this), 21.0F));
                        GamePreviewView.getRippleView(GamePreviewView.this).play();
                        Logger2.log("GameKey--TouchGameView GestureDetectorCompat onSingleTapUp draw ripple.");
                    }
                    Logger2.debug("GameKey--", "TouchGameView rippler x:" + e.getRawX() + " y:" + e.getRawY());
                }

                if (DeviceRegistry.isIgnoredEvent(e)) {
                    return false;
                }
                if (GameKeyManager.isMouseModeToggled()) {
                    ArrayList<Number> data = new ArrayList<>();
                    GameKeyManager.sendTouchCursorMove(GamePreviewView.getVideoView(GamePreviewView.this), e.getRawX(), e.getRawY(), data);
                    return false;
                }
                LdMessage.KeyEvent keyEvent = LdMessage.KeyEvent.LD_LBUTTON;
                if (GameKeyManager.isMouseShow() || GamePreviewView.isControlsShown(GamePreviewView.this)) {
                    keyEvent = LdMessage.KeyEvent.LD_RBUTTON;
                }
                if (gameKeyConfig != null && gameKeyConfig.mouseControlType == 1) {
                    GameKeyManager.sendKeyClick(keyEvent);
                    return false;
                }
                if (gameKeyConfig != null && gameKeyConfig.mouseControlType == 2 && gameKeyConfig.isClickScreenToLeftClick) {

                    GameKeyManager.sendKeyClickWithPos(keyEvent, e.getX(), e.getY());
                    return false;
                }
                if (!GamePreviewView.getGamePlayer(GamePreviewView.this).isGameRunning()) {
                    GameKeyManager.sendKeyClickWithPos(keyEvent, e.getX(), e.getY());
                    return false;
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Nothing is sent on tap-up; clicks wait for onSingleTapConfirmed.
                Logger2.log("GameKey--TouchGameView GestureDetectorCompat onSingleTapUp.");
                return false;
            }
        });

        // The first listener gets stream touches (onStreamTouch), the second float touches
        // (onFloatTouch).
        binding.interactionView.setTouchListeners((view, touchEvent) -> {
                    return onStreamTouch(view, touchEvent);
                },
                (view, touchEvent) -> {
                    return onFloatTouch(view, touchEvent);
                }
        );

        // Move-view touches pass through onVideoTouch together with the detector, which is how
        // gestures reach the callbacks above.
        binding.interactionView.setOnMoveViewTouchListener((v, event) -> {
            return onVideoTouch(gestureDetector, v, event);
        });

        // These callbacks act as well as answer: they notify, switch mode or rewire the
        // full-screen button, and most return true.
        binding.interactionView.setOnChangeGameModeListener(new InteractionView.OnGameModeChangeListener() {
            @Override
            public boolean isKeyboardMode() {
                GamePreviewView.forwardSelectWindow(GamePreviewView.this);
                return true;
            }

            @Override
            public void onKeyboardModeOff() {
                binding.interactionView.getBinding().keyControlView.changeKeyShown(true, false);
                // updateCursorVisibility clears isPaused again when it next reaches its key
                // checks.
                GamePreviewView.this.isPaused = true;
                Logger2.debug("GamePreviewView--", "temp changeKeyShown begin.");
            }

            @Override
            public boolean isMouseMode() {
                GamePreviewView.this.enterFullScreenMode();
                if (GamePreviewView.getPreviewListener(GamePreviewView.this) != null) {
                    GamePreviewView.this.notifyGameViewState();
                }
                return true;
            }

            @Override
            public void onShowCrosshair() {
                GamePreviewView.this.updateCrossHair();
            }

            @Override
            public boolean isShowingGameMenu() {
                return true;
            }

            @Override
            public boolean isTouchMode() {
                GamePreviewView.this.refreshLayout();
                return true;
            }

            @Override
            public boolean isGamepadMode() {
                // Gives the full-screen button the exit listener and the full-screen label, as
                // updateGameToolbar does for currentMode 2.
                if (GamePreviewView.getVirtualMenu(GamePreviewView.this) == null) return false;
                View v = GamePreviewView.getVirtualMenu(GamePreviewView.this).findViewById(R.id.btn_full_screen);
                if (v != null){
                    v.setOnClickListener(GamePreviewView.getExitClickListener(GamePreviewView.this));
                }

                VerticalIconTextView button =
                        (VerticalIconTextView) GamePreviewView.getVirtualMenu(GamePreviewView.this).findViewById(
                                R.id.iv_screen);
                if (button != null) {
                    button.binding.text.setText(R.string.full_screen_game);
                    button.binding.icon.setBackgroundResource(R.mipmap.ic_game_full_screen);
                }
                return true;
            }

            @Override
            public boolean onExitGameMode() {
                // The opposite wiring, play listener and exit label, as updateGameToolbar does for
                // other modes.
                if (GamePreviewView.getVirtualMenu(GamePreviewView.this) == null) {
                    return false;
                }

                View v = GamePreviewView.getVirtualMenu(GamePreviewView.this).findViewById(R.id.btn_full_screen);
                if (v != null) {
                    v.setOnClickListener(GamePreviewView.getPlayClickListener(GamePreviewView.this));
                }

                VerticalIconTextView button = (VerticalIconTextView) GamePreviewView.getVirtualMenu(GamePreviewView.this).findViewById(
                        R.id.iv_screen);
                if (button != null) {
                    button.binding.text.setText(R.string.exit_fullscreen_ex);
                    button.binding.icon.setBackgroundResource(R.mipmap.ic_game_exit_screen);
                }
                return true;
            }
        });

        if (binding.overlayView != null){
            // Overlay taps pick the game window through onFullScreenTouch.
            binding.overlayView.setOnTouchListener((v, event) -> {
                return onFullScreenTouch(v, event);
            });
        }

        binding.interactionView.setOnChangeShownListener(new InteractionView.OnShownChangeListener() {
            @Override
            public void onVisibilityChanged(boolean visibility) {

                if (GamePreviewView.isControlsVisible(GamePreviewView.this)){
                    return;
                }
                View layoutView = GamePreviewView.this.binding.getRoot().findViewById(R.id.layoutView);
                if (layoutView != null){
                    layoutView.setVisibility(visibility ? View.VISIBLE : View.GONE);
                }
            }
        });
        // Hiding the scene view enters full screen and notifies; collapsing it re-applies the
        // layout.
        SwitchSceneView.SwitchSceneListener switchSceneListener = new SwitchSceneView.SwitchSceneListener() {
            @Override
            public void onHidden() {
                GamePreviewView.this.enterFullScreenMode();
                if (GamePreviewView.getPreviewListener(GamePreviewView.this) != null) {
                    GamePreviewView.this.notifyGameViewState();
                }
            }

            @Override
            public void onCollapsed() {
                GamePreviewView.this.refreshLayout();
            }
        };
        binding.interactionView.getBinding().switchSceneView.setOnSwitchSceneListening(switchSceneListener);

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the overlay without a pick; fullScreenActive false keeps a later tap from
                // being taken as one.
                GamePreviewView.setFullScreenActive(GamePreviewView.this, false);
                binding.overlayView.setVisibility(View.GONE);
                binding.closeButton.setVisibility(View.GONE);
            }
        });

        VideoContainer.VideoItem videoItem = videoContainerListener;
        if (videoItem != null) {
            PreviewVideoItemBinding itemBinding = videoItem.binding;
            if (itemBinding != null) {
                View touchView = itemBinding.videoTouchView;
                if (touchView != null) {
                    touchView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // The raw touch view sends every touch to the touch controller, scaled
                            // to its own size.
                            return GamePreviewView.getInputController(GamePreviewView.this).onTouchEvent(event, v.getWidth(), v.getHeight());
                        }
                    });
                }
            }
        }
        setupVirtualMenuListeners();
    }

    public int winWidth;

    public int winHeight;

    public boolean isDragging;

    public boolean keyConfigDialogShowing;

    public boolean isPlaying;

    /**
     * Menu buttons use MenuItemTouchListener, so a press counts as a click only when short and
     * still; the debug button uses a plain click, and the bar itself only restarts the hide timer
     * and closes the open menu.
     */
    public final void setupVirtualMenuListeners() {
        if (activeMenu == null) return;

        int viewConfiguration = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        operationMode = viewConfiguration * viewConfiguration;

        View moreBtn = activeMenu.findViewById(R.id.btn_windows_more);
        if (moreBtn != null) moreBtn.setOnTouchListener(new MenuItemTouchListener(v -> showWinTools()));

        View gameBtn = activeMenu.findViewById(R.id.btn_game);
        if (gameBtn != null) gameBtn.setOnTouchListener(new MenuItemTouchListener(this::onKeyPanelClick));

        View keyboardBtn = activeMenu.findViewById(R.id.btn_windows_keyboard);
        if (keyboardBtn != null) keyboardBtn.setOnTouchListener(new MenuItemTouchListener(this::onKeyboardClick));

        View backBtn = activeMenu.findViewById(R.id.btn_windows_back);
        if (backBtn != null) backBtn.setOnTouchListener(new MenuItemTouchListener(this::onDesktopClick));

        View switchBtn = activeMenu.findViewById(R.id.btn_windows_switch);
        if (switchBtn != null) switchBtn.setOnTouchListener(new MenuItemTouchListener(this::onTaskSwitchClick));

        View keySettingBtn = activeMenu.findViewById(R.id.btn_key_setting);
        if (keySettingBtn != null) keySettingBtn.setOnTouchListener(new MenuItemTouchListener(this::onHidePanelsClick));

        View fullScreenBtn = activeMenu.findViewById(R.id.btn_full_screen);
        if (fullScreenBtn != null) fullScreenBtn.setOnTouchListener(new MenuItemTouchListener(this::onFullscreenClick));

        View debugBtn = activeMenu.findViewById(R.id.btn_windows_debug);
        if (debugBtn != null) {
            debugBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getGamePlayer(GamePreviewView.this) == null) {
                        return;
                    }
                    if (GamePreviewView.this.networkInfoPopup != null) {
                        GamePreviewView.this.networkInfoPopup.show(view, getGamePlayer(GamePreviewView.this), "", true);
                    }
                }
            });
        }

        View virtualBar = activeMenu.findViewById(R.id.virtualBarView);
        if (virtualBar != null) {
            virtualBar.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    GamePreviewView.this.resetHideTimer();
                    binding.interactionView.handleBackPress();
                    // false lets the bar's own touch handling run as well.
                    return false;
                }
            });
        }
    }

    /**
     * The tool layout attaches to the float bar in the floating layout and to the bottom bar
     * otherwise.
     */
    public final void attachVideoBarToWinTools() {
        binding.toolLayout.setWinDeviceToolListener(toolLayoutCallback);
        if (floatingExpanded) {
            if (floatMenu != null) {
                VideoBarLayout barLayout_win = floatMenu.findViewById(R.id.virtualBarView);
                binding.toolLayout.setVideoBar(barLayout_win);
            }
        } else {
            VideoBarLayout barLayout_win = bottomMenu.findViewById(R.id.virtualBarView);
            binding.toolLayout.setVideoBar(barLayout_win);
        }
    }

    /**
     * prepareLayout runs before updateVirtualBarLayout, so the visible bar is chosen after the
     * menu state is restored; the tool layout is attached last.
     */
    public final void initLayout() {
        prepareLayout();
        updateVirtualBarLayout();
        initPopupCallbacks();
        attachVideoBarToWinTools();
    }

    public final void initFullScreenEdgeSwipeAreas() {
    }

    public final void collapseMenus() {
        hideVirtualMenu();
        quickFloatingView.hide();
    }

    /**
     * Each tap posts a check 500 ms later. The first check to run reads the count and resets it,
     * and later checks find 0 and show nothing. Taps at 0, 150 and 300 ms show the full popup at
     * 500 ms; one or two taps show it without player info.
     */
    public void onDebugButtonClicked(View src) {
        animationStep++;
        src.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getAnimationStep(GamePreviewView.this) == 1) {
                    Logger2.debug("GamePreviewView--", "showDebugInfo btn is clicked!");
                    showDebugInfoPopup(false, src);
                } else if (getAnimationStep(GamePreviewView.this) == 2) {
                    Logger2.debug("GamePreviewView--", "showDebugInfo btn is doubleClicked!");
                    showDebugInfoPopup(false, src);
                } else if (getAnimationStep(GamePreviewView.this) >= 3) {
                    Logger2.debug("GamePreviewView--", "showDebugInfo btn is threeClicked!");
                    showDebugInfoPopup(true, src);
                }
                setAnimationStep(GamePreviewView.this, 0);
            }
        }, 500);
    }

    /**
     * The popup sits 10 dp off the button; in landscape it moves to the right of the button and up
     * by its height. With a 48 px button and 10 dp as 30 px, offX is 78 and offY is -18.
     */
    public void showDebugInfoPopup(boolean showPlayerInfo, View debugBtn) {
        // Any earlier popup is handed to dismiss() before a new one replaces the reference.
        if (debugInfoPop != null) {
            debugInfoPop.dismiss();
        }

        final DebugInfoPop me = new DebugInfoPop(activity);
        int offset = (int) DensityUtil.dp2px(activity, 10);
        int offX = offset, offY = offset;

        // 计算弹窗位置
        if (isLandscape()) {
            offY = -debugBtn.getHeight() + offset;
            offX = debugBtn.getWidth() + offset;
        }

        me.bind(showPlayerInfo, qualityReporter);
        debugInfoPop = (DebugInfoPop) new XPopup.Builder(activity)
                .isViewMode(true)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(true)
                .hasShadowBg(Boolean.FALSE)
                .offsetX(offX)
                .offsetY(offY)
                .atView(debugBtn)
                .asCustom(me)
                .show();
    }

    /**
     * Gives up the focus requested with the same listener object.
     */
    public void releaseAudioFocus() {
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    public void updateDelayIndicator(String status) {
        if (activeMenu == null) return;

        ImageView debugImage = activeMenu.findViewById(R.id.menu_windows_debug);

        // Any network other than Wi-Fi uses the mobile icons.
        boolean isMobileNetwork = NetworkUtils.getNetworkType() != NetworkUtils.NetworkType.NETWORK_WIFI;

        switch (status) {
            case "GOOD":
            case "EXCELLENT":
                debugImage.setImageResource(
                        isMobileNetwork ? R.mipmap.ic_delay_good_mobile : R.mipmap.ic_delay_good
                );
                break;
            case "MEDIUM":
                debugImage.setImageResource(
                        isMobileNetwork ? R.mipmap.ic_delay_medium_mobile : R.mipmap.ic_delay_medium
                );
                break;
            case "BAD":
                debugImage.setImageResource(
                        isMobileNetwork ? R.mipmap.ic_delay_bad_mobile : R.mipmap.ic_delay_bad
                );
                break;
            case "DIE":
                debugImage.setImageResource(
                        isMobileNetwork ? R.mipmap.ic_delay_die_mobile : R.mipmap.ic_delay_die
                );
                break;
            // Unknown levels fall back to the worst icon.
            default:
                debugImage.setImageResource(
                        isMobileNetwork ? R.mipmap.ic_delay_die_mobile : R.mipmap.ic_delay_die
                );
                break;
        }
    }

    public final void onDisplayChanged(int rotation) {
    }

    public final void onGameKeyConfigReset() {
    }

    /**
     * The floating layout shows the float menu and hides the bottom menu and the tool button;
     * otherwise the bottom menu shows, the float fills hide, and the left fill takes the bar
     * width.
     */
    public final void updateVirtualBarLayout() {
        if (floatingExpanded) {
            if (floatMenu != null) {
                floatMenu.setVisibility(View.VISIBLE);
            }
            bottomMenu.setVisibility(View.GONE);
            toolFloatingView.hide();
        } else {
            if (floatMenu != null) {
                floatMenu.setVisibility(View.GONE);
            }
            bottomMenu.setVisibility(View.VISIBLE);
            View fillLeftFloat = bottomBar.findViewById(R.id.fill_left_float);
            if (fillLeftFloat != null) {
                fillLeftFloat.setVisibility(View.GONE);
            }
            View fillRightFloat = bottomBar.findViewById(R.id.fill_right_float);
            if (fillRightFloat != null) {
                fillRightFloat.setVisibility(View.GONE);
            }
            setFillWidths(getResources().getDimensionPixelSize(R.dimen.virtual_bar_width), 0);
        }
    }

    /**
     * A worker thread sleeps 3 seconds and then hides the hint on the UI thread; an interrupt only
     * shortens the wait.
     */
    public final void showLoadingHintBriefly() {
        binding.loadingHint.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ignored) {

                }
                getActivity(GamePreviewView.this).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.loadingHint.setVisibility(View.GONE);
                    }
                });
            }
        }.start();
    }

    /**
     * Small mode puts the bar width on the left fill, otherwise on the right. floatingExpanded
     * uses the same 16:9 test as isSixteenByNine, on the sizes passed in.
     */
    public final void setupScreenMode(boolean isSmallMode, int screenWidth, int screenHeight, float density) {
        guideHelper.getNotchHeight(activity);
        int barWidth = activity.getResources().getDimensionPixelSize(R.dimen.virtual_bar_width);
        if (isSmallMode) {
            setFillWidths(barWidth, 0);
        } else {
            setFillWidths(0, barWidth);
        }

        menuModeTipView = binding.getRoot().findViewById(R.id.menuModeTipView);
        hintText = binding.getRoot().findViewById(R.id.menuModeTipTextView);

        float whRatio = (screenWidth > screenHeight ? 1f * screenWidth / screenHeight : 1f * screenHeight / screenWidth);
        floatingExpanded = Math.abs(whRatio - 1.777777) < 1e-6;

        if (!floatingExpanded) {
            if (null == touchHelper) {
                touchHelper = new PreviewMenuView();
            }
        } else {
            View viewById = binding.getRoot().findViewById(R.id.layoutView);
            if (viewById != null) {
                viewById.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Trace: show true shows the tip and hides both the floating menu and the keys. Show false
     * with keys shown gives the floating menu visible and setKeysVisible(false); show false with
     * keys hidden gives the floating menu gone and setKeysVisible(true).
     */
    public void showMenuModeTip(boolean show, int textRes) {
        if (menuModeTipView != null) {
            if (hintText != null) {
                hintText.setText(textRes);
                hintText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                menuModeTipView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                boolean keysShown = binding.interactionView.getBinding().keyControlView.isKeyShown();
                int menuBarVisibility = !show && keysShown ? View.VISIBLE : View.GONE;
                binding.interactionView.getBinding().floatingMenuView.setVisibility(menuBarVisibility);
                int keysVisibility = show || keysShown ? View.GONE : View.VISIBLE;
                binding.interactionView.getBinding().keyControlView.setKeysVisible(keysVisibility == View.VISIBLE, false);
            }
        }
    }

    /**
     * Every player in the request gets the same custom bitrate.
     */
    public final void notifyPlayersKey(PlayRequest playRequest, int bitrate) {
        for (PlayRequest.PlayItem playItem : playRequest.items) {
            BitrateControl.setCustomBitrateMbps(playItem.player, bitrate, null);
        }
    }

    /**
     * The tool layout opens at the more button using the menu's visible width, compact in game
     * mode; the hide timer is cancelled so the bar stays while the tools are open.
     */
    public final void showWinTools() {
        if (activeMenu == null) return;
        Rect rect = new Rect();
        activeMenu.getGlobalVisibleRect(rect);
        binding.toolLayout.setCompactMode(playMode == PLAY_MODE.GAME_MODE, currentMode);
        binding.toolLayout.showAt(rect.width(), activeMenu.findViewById(R.id.btn_windows_more));
        handler.removeCallbacks(hideMenuTask);
        updateWindowsStatusText(gamePlayer.playerName);
    }

    public PcGameTouchView getCurrentWindowsKeyboard() {
        return inputController;
    }

    /**
     * No config means relative; with the cursor captured only type 1 counts as relative, and every
     * other case returns true.
     */
    public final boolean isMouseRelativeMode() {
        GameKeyConfig config = GameConfigManager.getInstance().getActiveConfig();
        if (config == null) {
            return true;
        }
        if (inputController != null && inputController.cursorCaptured) {
            return config.mouseControlType == 1;
        }
        return true;
    }

    public final void updateWindowsStatusText(String msg) {
    }

    /**
     * Known games go to currentMode 3; unknown ones go to 1 when the menu shows, or only show the
     * side fills otherwise, without notifying the listener.
     */
    public final void enterFullScreenMode() {
        playMode = PLAY_MODE.FULL_SCREEN_MODE;
        GameKeyManager.setPlayMode(playMode);
        if (inputController != null) {
            inputController.setTouchMode(playMode.ordinal());
        }

        if (!gamePlayer.isKnowGame) {
            if (isMenuShown) {
                currentMode = 1;
                notifyGameViewState();
                binding.interactionView.enterGameMode();
            } else {
                isEmptyStateShown = true;
                contentView.findViewById(R.id.fill_right).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.fill_left).setVisibility(View.VISIBLE);
            }
        } else {
            currentMode = 3;
            notifyGameViewState();
            binding.interactionView.enterGameMode();
        }
        updateCrossHair();
    }

    /**
     * The restore branch runs only while isTouchEnabled is false and sets it back, so it runs once
     * per such state; the menu always returns to full alpha and the hide timer restarts.
     */
    public final void prepareLayout() {
        if (!isTouchEnabled) {
            isTouchEnabled = true;
            if (floatingExpanded) {
                if (floatMenu != null) {
                    floatMenu.setVisibility(View.VISIBLE);
                    VideoBarLayout barLayout = floatMenu.findViewById(R.id.virtualBarView);
                    barLayout.setVisibility(View.VISIBLE);
                    barLayout.showButtons();
                }
                bottomMenu.setVisibility(View.GONE);
                VideoBarLayout barLayout = bottomMenu.findViewById(R.id.virtualBarView);
                barLayout.setVisibility(View.GONE);
                toolFloatingView.hide();
            }
            binding.interactionView.refreshMenu();
        }
        if (activeMenu != null) {
            activeMenu.setAlpha(1f);
        }
        resetHideTimer();
    }

    /**
     * Loads the active key map; when none exists the device default may be used, else a selection
     * dialog opens. A key map with a guide holds input until the guide finishes.
     */
    public final void enterGameMode() {
        playMode = PLAY_MODE.GAME_MODE;
        GameKeyManager.setPlayMode(playMode);
        if (inputController != null) {
            inputController.setTouchMode(playMode.ordinal());
        }
        contentView.findViewById(R.id.fill_right).setVisibility(View.GONE);
        contentView.findViewById(R.id.fill_left).setVisibility(View.GONE);
        updateGameToolbar();
        binding.interactionView.enterGameMode();
        GameKeyConfig config = configManager.getActiveConfig();

        // The extra config is made current and then read back, so the map loaded below is the
        // manager's active one.
        boolean needLoadDefaultConfig = (config == null) && DeviceRegistry.useDefaultKeyConfig();
        if (needLoadDefaultConfig) {
            config = configManager.getExtraConfig();
            configManager.setCurrentConfig(config);
            config = configManager.getActiveConfig();
        }

        if (config == null) {
            // The flag stops a second selection dialog from opening; every networkInfoPopup clears it,
            // whether the user adds, selects or dismisses.
            if (!keyConfigDialogShowing) {
                keyConfigDialogShowing = true;
                DialogHelper.showGameSelectKeyConfig(activity, gamePlayer.gameId, new DialogGameSelectKeyConfig.KeyConfigListener() {
                    @Override
                    public void onAdd(int position) {
                        // A copy of the extra config with a new name and id is loaded in edit
                        // mode; it is not made current here.
                        GameKeyConfig newKeyConfig = getGameConfigManager(GamePreviewView.this).getExtraConfig();
                        GameKeyConfig extraConfig = newKeyConfig.copy();
                        extraConfig.configName = AppContextHolder.appContext.getString(R.string.creating_user_configuration);
                        extraConfig.keyConfigId = extraConfig.makeConfigID();
                        binding.interactionView.getBinding().keyControlView.loadGameKeyConfig(extraConfig, true, true, true);
                        GamePreviewView.this.keyConfigDialogShowing = false;
                        forwardDismiss(GamePreviewView.this);
                    }

                    @Override
                    public void onSelect(int position, GameKeyConfig config) {
                        getGameConfigManager(GamePreviewView.this).setCurrentConfig(config);
                        binding.interactionView.getBinding().keyControlView.loadGameKeyConfig(config, false, false, true);
                        GamePreviewView.this.keyConfigDialogShowing = false;
                        forwardDismiss(GamePreviewView.this);
                    }

                    @Override
                    public void onDismiss() {
                        GamePreviewView.this.keyConfigDialogShowing = false;
                        if (getPreviewListener(GamePreviewView.this) != null) {
                            getPreviewListener(GamePreviewView.this).onInputCleared();
                        }
                    }
                });
            }
        } else {
            binding.interactionView.getBinding().keyControlView.loadGameKeyConfig(config, false, false, true);
            // The key guide of a config shows once; input waits until it is finished.
            if (binding.interactionView.getBinding().gameKeyGuideView.showForConfig(config, new GamePreviewViewGuideListener(this))) {
                inputEnabled = false;
            }
            if (fullScreenActive) {
                fullScreenActive = false;
                onGameKeyConfigReset();
            }
        }

        updateCrossHair();
    }

    /**
     * A game of the session stopped (gameListener): the failure view is bound to its player and
     * shows the code, with the retry that leaves the game.
     */
    public final void setGamePlayer(GamePlayer player, int code) {
        showLoadFailure(player, code);
    }

    /**
     * isPlaying drops, the failure text carries the code, and retry runs exitClickListener.
     */
    public final void showLoadFailure(Player errorA, int errorB) {
        isPlaying = false;
        binding.loadingView.bind("game", errorA);
        binding.loadingView.showError(
                activity.getString(R.string.load_fail_with_code, "" + errorB),
                activity.getString(R.string.retry),
                Integer.MIN_VALUE, 0L,
                exitClickListener);
    }

    /**
     * notifyState true notifies only when currentMode changes to 2; refreshLayout and
     * onVideoSizeReady pass false.
     */
    public final void enterWindowsMode(boolean notifyState) {
        playMode = PLAY_MODE.WINDOWS_MODE;
        GameKeyManager.setPlayMode(playMode);
        if (inputController != null) {
            inputController.setTouchMode(playMode.ordinal());
        }
        contentView.findViewById(R.id.fill_right).setVisibility(View.GONE);
        contentView.findViewById(R.id.fill_left).setVisibility(View.GONE);
        binding.interactionView.enterMenuMode();
        updateGameToolbar();
        if (notifyState && currentMode != 2) {
            currentMode = 2;
            notifyGameViewState();
        }
    }

    /**
     * Records the window size and rebuilds the touch mapping, then re-enters the current mode. The
     * video is fitted to the screen: a 2400x1080 screen is wider than a 1920x1080 video, so the
     * width becomes 1080 * 1920 / 1080 = 1920 and left (2400 - 1920) / 2 = 240.
     */
    public final void onVideoSizeReady(int winWidth, int winHeight) {
        if (inputController != null) {
            int width = ScreenUtil.getScreenWidth(activity);
            int height = ScreenUtil.getScreenHeight(activity);
            this.winWidth = winWidth;
            this.winHeight = winHeight;

            // Rotation 90 or 180 swaps width and height.
            int videoWidth = gamePlayer.rotation == 90 || gamePlayer.rotation == 180 ? winHeight : winWidth;
            int videoHeight = gamePlayer.rotation == 90 || gamePlayer.rotation == 180 ? winWidth : winHeight;
            if (videoWidth == 0 || videoHeight == 0) {
                Logger2.error("GamePreviewView--", "showVideoSuccess error hardware info.");
            } else {

                int left = 0;
                int top = 0;
                int surplusWidth = width;
                int surplusHeight = height;

                if (width * 1.0f / height > videoWidth * 1.0f / videoHeight) {
                    surplusWidth = surplusHeight * videoWidth / videoHeight;
                    left = (width - surplusWidth) / 2;
                } else {
                    surplusHeight = surplusWidth * videoHeight / videoWidth;
                    top = (height - surplusHeight) / 2;
                }

                Logger2.info("GamePreviewView--", "showVideoSuccess rotation:%s screen[%s-%s] video[%s-%s] leftTop[%s-%s] size[%s-%s]",
                        gamePlayer.rotation, width, height, videoWidth, videoHeight,
                        left, top, surplusWidth, surplusHeight);

                // The letterbox rect is kept only while dragging; otherwise it is cleared below.
                if (isDragging) {
                    inputController.setCustomVideoRect(
                            new RectF(left, top, left + surplusWidth,
                                    top + surplusHeight)
                    );
                }
                readScreenSize();
            }

            if (renderView != null) {
                renderView.clean();
            }

            if (!isDragging) {
                inputController.setCustomVideoRect(null);
            }
            ViewGroup videoLayout = contentView.findViewById(R.id.video_layout);
            inputController.setDragMouseView(dragMouseView, true, true);
            inputController.setPendingMouseView(winMouseView);
            inputController.resetMatrix(activity, renderView, videoContainerListener.binding.videoView,
                    winWidth, winHeight,
                    new RectF(videoLayout.getLeft(), videoLayout.getTop(), videoLayout.getRight(), videoLayout.getBottom()),
                    width, height);
        }

        if (playMode == PLAY_MODE.WINDOWS_MODE) {
            enterWindowsMode(false);
        } else if (playMode == PLAY_MODE.GAME_MODE) {
            enterGameMode();
        } else if (playMode == PLAY_MODE.FULL_SCREEN_MODE) {
            // Full-screen mode is not re-entered here; only GameKeyManager and the interaction
            // view are set, with a toast.
            GameKeyManager.setPlayMode(playMode);
            binding.interactionView.enterGameMode();
            ToastUtils.showDefaultText(activity.getString(R.string.window_is_full_screen));
        }
        binding.getRoot().findViewById(R.id.errorTouchView);
        if (isFirstShow) {
            View viewById = binding.getRoot().findViewById(R.id.layoutView);
            if (viewById != null) {
                // 检查是否需要显示引导
                if (viewById.getVisibility() == VISIBLE) {
                    // needPortraitGuide is true when the screen reports a notch.
                    boolean needPortraitGuide = guideHelper.getNotchHeight(activity) != 0;
                    GestureCourseDesDialog.showCourseDes(activity, needPortraitGuide, true);
                    // This field is static, so the first guide shown clears it for every instance.
                    isFirstShow = false;
                }
            }
        }
    }

    /**
     * One dialog at a time, and a stored false for GameKeyFailedNotify turns it off. Repair
     * reboots the player; the other actions open support pages.
     */
    public void showGameKeyFailedDialog(GamePlayer player, LdMessage.GameKeyFailedNotify.Type type, boolean enabled, int errorCode) {
        if (confirmPopup != null && (confirmPopup.isShow() || confirmPopup.popupStatus == PopupStatus.Showing)) {
            return;
        }
        if (MmkvStore.getBoolean("GameKeyFailedNotify", true)) {
            confirmPopup = DialogHelper.showGameKeyFailed(activity, errorCode, new DialogGameKeyFailed.KeyFailedActionListener() {
                @Override
                public void onClose(Context context) {
                }

                @Override
                public void onRepair(Context context) {
                    getGamePlayer(GamePreviewView.this).reboot(new GamePreviewViewNoopListener(GamePreviewView.this));
                }

                @Override
                public void onCancel(Context context) {
                    ContactUtils.openQqService((Activity) context);
                }

                @Override
                public void onFeedback(Context context) {
                    ContactUtils.openCommunityPage((LDActivity) context);
                }
            });
        }
    }

    /**
     * Each tip restarts the 800 ms timer: tips at 0 and 500 ms hide at 1300 ms. Empty text is
     * ignored.
     */
    public final void showTipText(String tip) {
        if (TextUtils.isEmpty(tip)) return;
        TextView tipText = binding.tipText;
        tipText.removeCallbacks(hideTipRunnable);
        tipText.postDelayed(hideTipRunnable, 800);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(tip);
    }

    public final List<Player> getPlayerList(Device device, boolean filterByCloudOs) {
        return new ArrayList<>();
    }

    public double aspectRatio;

    public boolean menuLocked;

    public final void showHint(String message) {
        // 显示提示信息的逻辑，比如更新UI上的提示文本等

        if (TextUtils.isEmpty(message)) {
            // Empty text hides the game guide rather than the hint.
            hideOverlay();
        } else {
            binding.loadingView.setVisibility(View.INVISIBLE);
            binding.hintView.setVisibility(View.VISIBLE);
            binding.hintView.setText(message);
        }
    }

    /**
     * Only the view that got the down is forwarded. Its release is forwarded after overlayView is
     * cleared, so the last check does not send it twice. While isOverlayActive, types other than 1
     * stop before that last forward.
     */
    public final void handleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (overlayView == null) {
                overlayView = v;
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (overlayView == v) {
                overlayView = null;

                GameKeyManager.getGameViewTouchListener().onTouch(videoView, event);
            }
        }

        if (inputController != null && inputController.isOverlayActive()) {

            GameKeyConfig config = GameConfigManager.getInstance().getActiveConfig();

            if (config != null && config.mouseControlType != 1) {
                return;
            }
        }

        if (v == overlayView) {
            GameKeyManager.getGameViewTouchListener().onTouch(videoView, event);
        }
    }

    /**
     * Type 1 with the keyboard showing and show type 1 only shifts it by subType; anything else
     * sets the layout up and shows it.
     */
    public final void dispatchKeyInput(int type, int subType) {
        if (keyLayout != null) {
            keyLayout.setIsCapsLock(gamePlayer.isCapsLock);

            if (type == 1 && keyLayout.isKeyboardVisible() && keyLayout.getShowType() == 1) {

                keyLayout.setKeyboardHeightOffset(subType);
            } else {

                keyLayout.setupAndShow(activity, gamePlayer.deviceId, gamePlayer.playerIndex, binding.mediaControlRoot, subType, type);

            }
        }
    }

    /****窗口信息回调 并适配分辩率***/
    public final void updateWindowInfo(LdMessage.Msg msg) {
        // Finds the first monitor game with this game id and the user's source id, maps its window
        // rect into texture and view space, and stores the result as the player's video info.
        if (msg == null || gamePlayer == null) return;

        PCGameVideoInfo videoInfo = null;
        LdMessage.WindowInfoNotify info = msg.getLayoutTypeNotify().getWindInfoNotify();
        LdMessage.GameInfo gameInfo = null;

        LdMessage.Monitor targetMonitor = null;
        // 查找目标切屏信息
        for (LdMessage.Monitor monitor : info.getMonitorList()) {
            for (LdMessage.GameInfo game : monitor.getGameInfoList()) {
                // Ids are compared as text, so numeric and string forms of the same id match.
                if (game.getGameId() == gamePlayer.gameId && String.valueOf(game.getDeviceID()).equals(String.valueOf(UserVipHelper.getSourceId()))) {
                    gameInfo = game;
                    targetMonitor = monitor;
                    break;
                }
            }


            if (gameInfo != null) break;
        }

        inputLocked = info.getIsKnownGame();

        RectF rectInGame = new RectF(0, 0, 1, 1);
        RectF videoRect = new RectF(0, 0, 1, 1);
        RectF rectInRelative = new RectF(0, 0, 1, 1);
        if (gameInfo != null) {
            videoInfo = new PCGameVideoInfo();
            videoInfo.gameId = gameInfo.getGameId();
            videoInfo.hwnd = gameInfo.getHwnd();
            videoInfo.cursorShown = info.getCursorShown();
            // 计算视频显示区域
            if (videoInfo.hwnd != 0) {
                LdMessage.RectInfo gameRect = gameInfo.getRect();
                rectInGame = new RectF(gameRect.getLeft(), gameRect.getTop(),
                        gameRect.getRight(), gameRect.getBottom());

                if (RectUtils.isValidRect(rectInGame)) {
                    int outWidth = videoView.getWidth();
                    int outHeight = videoView.getHeight();
                    // An invalid rect or an unsized view returns here, leaving the previous
                    // videoInfo and rects in place.
                    if (outWidth > 0 && outHeight > 0) {
                        LdMessage.RectInfo rectMonitor = targetMonitor.getRectInMonitor();
                        LdMessage.RectInfo rectTexture = targetMonitor.getRectInTexture();
                        videoRect = RectUtils.mapRect(
                                rectInGame,
                                new RectF(rectMonitor.getLeft(), rectMonitor.getTop(), rectMonitor.getRight(), rectMonitor.getBottom()),
                                new RectF(rectTexture.getLeft(), rectTexture.getTop(), rectTexture.getRight(), rectTexture.getBottom())
                        );
                        // The game area's aspect on the PC, such as (0.5 * 1920) / (0.5 * 1080) ≈
                        // 1.78, is fitted to the view's, such as 2400 / 1080 ≈ 2.22.
                        rectInRelative = RectUtils.aspectFitRect(
                                (videoRect.width() * targetMonitor.getOutWidth()) / (videoRect.height() * targetMonitor.getOutHeight()),
                                (float) outWidth / outHeight
                        );
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
            videoInfo.gamePosX = rectInRelative.left;
            videoInfo.gamePosY = rectInRelative.top;
            videoInfo.gameWidth = rectInRelative.width();
            videoInfo.gameHeight = rectInRelative.height();
        }
        // No matching game sets videoInfo to null, and the touch controller then gets null rects.
        gamePlayer.videoInfo = videoInfo;

        // 更新视图坐标
        if (renderView != null) {
            renderView.setTextureRect(videoRect); // 原始视频窗口坐标
            renderView.setMonitorRect(rectInRelative); // 显示的位置
        }

        if (inputController != null) {


            inputController.updateScaleRects(videoInfo == null ? null : rectInGame, videoInfo == null ? null : rectInRelative);
        }
        updateCursorVisibility(info.getCursorShown());
    }

    /**
     * Moves the PC cursor to the float view's centre and sets the touch offset to half the size
     * difference between the root and the video layout: a root 2400 wide and a layout 1920 wide
     * give 240.
     */
    public final void positionFloatingView(QuickFloatingView popupView) {
        if (inputController == null) return;
        // 1. 获取屏幕尺寸
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        int screenHeight = ScreenUtil.getScreenHeight(activity);
        int margin = (int) DensityUtil.dp2px(activity, 32.0F);
        int popWidth = (int) DensityUtil.dp2px(activity, 128.0F);
        int popHeight = (int) DensityUtil.dp2px(activity, 128.0F);
        // 2. 计算固定位置（水平居中，垂直居中）
        int fixedX = (screenWidth - popWidth) / 2; // 水平居中
        int fixedY = (screenHeight - popHeight) / 2; // 垂直居中
        int floatingX = fixedX;
        int floatingY = fixedY;

        if (popupView.getSide() == 1) {

            floatingX = (int) (popupView.getX() + popupView.getWidth());
            floatingY = (int) (popupView.getY() + margin / 2);
            floatingY -= popWidth / 2;
            if (floatingY < 0) {
                floatingY = (int) (popupView.getY());
            } else if (floatingY > screenHeight - popHeight) {
                floatingY = (int) (popupView.getY());
            }


        } else if (popupView.getSide() == 2) {

            floatingY = (int) (popupView.getY());
            floatingX = (int) (popupView.getX() + margin / 2);
            floatingX -= popWidth / 2;
            if (floatingX < 0) {
                floatingX = (int) (popupView.getX());
            } else if (floatingX > screenWidth - popHeight) {
                floatingX = (int) (popupView.getX());
            }

        } else if (popupView.getSide() == 3) {
            floatingX = (int) (popupView.getX());
            floatingY = (int) (popupView.getY() + margin / 2);
            floatingY -= popWidth / 2;
            if (floatingY < 0) {
                floatingY = (int) (popupView.getY());
            } else if (floatingY > screenHeight - popHeight) {
                floatingY = (int) (popupView.getY());
            }

        } else {
            floatingY = (int) (popupView.getY());
            floatingX = (int) (popupView.getX() + margin / 2);
            floatingX -= popWidth / 2;
            if (floatingX < 0) {
                floatingX = (int) (popupView.getX());
            } else if (floatingX > screenWidth - popHeight) {
                floatingX = (int) (popupView.getX());
            }
        }

        if (inputController != null) {
            float centerX = popupView.getX() + popupView.getWidth() / 2;
            float centerY = popupView.getY() + popupView.getHeight() / 2;
            ViewGroup videoLayout = contentView.findViewById(R.id.video_layout);
            float offsetX = (binding.getRoot().getWidth() - videoLayout.getWidth()) / 2;
            float offsetY = (binding.getRoot().getHeight() - videoLayout.getHeight()) / 2;
            inputController.setTouchOffset(offsetX, offsetY);
            GameKeyManager.setCursorPosition(centerX, centerY);
        }
        hideFloatingTips();
    }

    // 确保 Configuration 变化时更新 UI
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Full screen with cutout is re-applied after every configuration change.
        super.onConfigurationChanged(newConfig);
        FullScreenUtils.fullScreenWithCutout(activity);
    }

    @Override
    public boolean onGenericMotion(View v, MotionEvent event) {
        return DeviceRegistry.handleGenericMotion(event, gamePlayer, videoView, inputController, currentMode != 2);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (DeviceRegistry.handleGenericMotion(event, gamePlayer, videoView, inputController, currentMode != 2)) {
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    /**
     * An open input method, volume keys and key-map editing fall to the default; HOME and BACK are
     * consumed on down; the rest goes to DeviceRegistry, with the default when it declines.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 输入键盘打开，不处理控制器消息
        if (KeyboardHelper.isKeyboardActive(activity)) {
            return super.onKeyDown(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return super.onKeyDown(keyCode, event);
        }


        if (binding.interactionView.getBinding().keyControlView.getBinding().keyControlEditView.isEditing() ||
                binding.interactionView.getBinding().keyControlView.getBinding().keyControlEditView.isDialogShown() ||
                 binding.interactionView.getBinding().keyControlView.getBinding().keyControlEditView.isSettingShown()||
                 binding.interactionView.getBinding().keyControlView.getBinding().keyControlEditView.isDialogShown()) {
            return super.onKeyDown(keyCode, event);
        }

        // 返回 true，表示我们已经处理了该事件
        return DeviceRegistry.handleKeyDown(event, gamePlayer, videoView, inputController, currentMode != 2) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 输入键盘打开，不处理控制器消息
        if (KeyboardHelper.isKeyboardActive(activity)) {
            return super.onKeyUp(keyCode, event);
        }

        // Unlike onKeyDown, HOME and BACK releases go to the default handler.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return super.onKeyUp(keyCode, event);
        }

            if (binding.interactionView.getBinding().keyControlView.getBinding().keyControlEditView.isEditing() ||
                    binding.interactionView.getBinding().keyControlView.getBinding().keyControlEditView.isDialogShown() ||
                     binding.interactionView.getBinding().keyControlView.getBinding().keyControlEditView.isSettingShown()||
                     binding.interactionView.getBinding().keyControlView.getBinding().keyControlEditView.isDialogShown()) {
                return super.onKeyUp(keyCode, event);
            }

            // 返回 true，表示我们已经处理了该事件
            return DeviceRegistry.handleKeyUp(event, gamePlayer, videoView, inputController, currentMode != 2) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        FullScreenUtils.fullScreenWithCutout(activity);

        // Pointer capture is requested 500 ms after any focus change; a failure is only logged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    binding.touchLayer.requestPointerCapture();
                } catch (Exception e) {

                    Logger2.error("GamePreviewView--", "requestPointerCapture error.");
                }
            }
        }, 500);
    }

    public void onWindowInfoMessage(LdMessage.Msg msg) {
        updateWindowInfo(msg);
    }


    /***通知游戏窗口状态***/
    public final void notifyGameViewState() {
        // currentMode is passed in the whichPlayer argument.
        if (inputListener != null) {
            inputListener.onPlayerMove(gamePlayer, currentMode, (float) cursorX, (float) cursorY);
        }

    }

    /***流信息回调***/
    public void onStreamInfo(LdMessage.Msg msg) {
        if (msg.getType() == LdMessage.Msg.Type.SyncCursorBitMapDataReq) {

            LogTimer.logInfo("GamePreviewView::handleStreamInfo SyncCursorBitMapDataReq ");
        }

    }

    /***订阅流消息***/
    public final void subscribeStreamInfo() {
        // The controller is fetched here, so onConnectChanged and the game events depend on this
        // having run.
        controller = AppContainer.getInstance().getPcGameDeviceController();

        controller.addListener(gameListener);
        if (gamePlayer != null && gamePlayer.pelbeLix != null) {
            gamePlayer.pelbeLix.addListener(lockListener);
        }
    }


    public final void sendDeleteAction() {
        List<PlayRequest.PlayItem> playerList = new ArrayList<>();
        PlayRequest.PlayItem item = new PlayRequest.PlayItem();
        item.player = gamePlayer;
        playerList.add(item);
        String requestId = UUID.randomUUID().toString();
        PlayRequest playRequest = new PlayRequest(requestId, 4, playerList);
        playRequest.contentType = LdMessage.ContentType.ContentType_Video_Game.getNumber();
        playRequest.sceneType = LdMessage.SceneType.SceneType_Big.getNumber();
        playRequest.layoutType = LdMessage.LayoutType.LayoutType_1.getNumber();
        playRequest.streamConfig = LdMessage.StreamConfig.Stream_1080P_30.getNumber();
        playRequest.mode = currentMode;

        if (audioController != null) {
            audioController.stopAudio();
        }
    }

    public final void hideFloatingTips() {

        quickFloatingView.hide();

    }

    /**
     * Every observer uses the activity as its lifecycle owner, so the activity must be a
     * LifecycleOwner; release removes them.
     */
    public final void observeViewModel() {


        viewModel.connectState.observe(((LifecycleOwner) activity), this::onConnectChanged);

        viewModel.muteState.observe(((LifecycleOwner) activity), GamePreviewView::setMediaPlayerMute);

        viewModel.virtualMouseState.observe(((LifecycleOwner) activity), this::onVirtualMouseEnable);

        viewModel.mouseKeyDown.observe(((LifecycleOwner) activity), this::showMenuModeTip);

        viewModel.showKeyboard.observe(((LifecycleOwner) activity), this::onShowKeyboard);

        viewModel.switchKeyDown.observe(((LifecycleOwner) activity), this::showMenuModeTip);

        viewModel.toggleState.observe(((LifecycleOwner) activity), stateObserver = this::onKeyMapStateChanged);
    }


    /**
     * Switches to another player: the lock listener moves to the new session, a new touch
     * controller and input helper are built, the key maps reload and the mode is entered. The
     * mapping starts with a 0x0 video size until onVideoSizeReady.
     */
    public final void startStreaming(GamePlayer player, int mode) {
        PelbeLixSession oldSession = gamePlayer != null ? gamePlayer.pelbeLix : null;
        this.gamePlayer = player;
        if (oldSession != player.pelbeLix) {
            if (oldSession != null) {
                oldSession.removeListener(lockListener);
            }
            if (player.pelbeLix != null) {
                player.pelbeLix.addListener(lockListener);
            }
        }
        this.currentMode = mode;
        configManager.setGamePlayer(player);

        inputController = new PcGameTouchView("", "", gamePlayer.deviceId, gamePlayer.playerIndex);
        inputController.initTouchSlop(activity);
        inputController.setKeyboardListener(keyboardListener);
        GameKeyManager.setScreenTransform(inputController);
        initMediaControl();

        // 隐藏刚开始进来的布局
        binding.startLayout.setVisibility(View.GONE);
        binding.coverView.setVisibility(View.GONE);
        configManager.loadConfigs(gamePlayer);

        // Mode 2 enters the game layout; any other mode enters full screen with a full frame.
        if (currentMode == 2) {
            enterGameMode();
            ToastUtils.showDefaultText(AppContextHolder.appContext.getString(R.string.exit_full_screen));
        } else {
            enterFullScreenMode();
            inputController.setFullFrame(true);
            binding.getRoot().requestLayout();
        }

        // 屏幕的物理尺寸
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        int screenHeight = ScreenUtil.getScreenHeight(activity);
        ViewGroup videoLayout = contentView.findViewById(R.id.video_layout);
        inputController.resetMatrix(activity, renderView, videoContainerListener.binding.videoView, 0, 0, new RectF(videoLayout.getLeft(), videoLayout.getTop(), videoLayout.getRight(), videoLayout.getBottom()), screenWidth, screenHeight);
    }

    public final void resetView() {
        binding.loadingView.hide();

        prepareLayout();
    }

    /**
     * Runs on handler. UNKNOWN changes nothing; otherwise the cursor state goes to GameKeyManager,
     * and for type 2 or config model 1 with mouseShowKeyHide the keys follow the cursor: hidden
     * cursor with keys hidden shows the keys, visible cursor with keys shown hides them unless
     * full screen.
     */
    public final void updateCursorVisibility(final LdMessage.WindowInfoNotify.CursorShown cursorState) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cursorState == LdMessage.WindowInfoNotify.CursorShown.UNKNOWN) return;
                GameKeyManager.setMouseShow(cursorState == LdMessage.WindowInfoNotify.CursorShown.SHOW);
                if (isFloatingExpanded(GamePreviewView.this)) {
                    return;
                }
                if (GameKeyManager.isHideAllKeyDown()) return;

                GameKeyConfig config = getGameConfigManager(GamePreviewView.this).getActiveConfig();
                if (config != null && (config.mouseControlType == 2 || config.configModel == 1) && config.mouseShowKeyHide) {

                    if (getPlayMode(GamePreviewView.this) == PLAY_MODE.WINDOWS_MODE || binding.interactionView.getBinding().keyControlView.isEditing()) {
                        return;
                    }
                    if (getPlayMode(GamePreviewView.this) == PLAY_MODE.WINDOWS_MODE || binding.interactionView.getBinding().keyControlView.isEditing()) {
                        return;
                    }
                    boolean currentShown = binding.interactionView.getBinding().keyControlView.isKeyShown();
                    boolean cursorIsHide = cursorState == LdMessage.WindowInfoNotify.CursorShown.HIDE;

                    if (!cursorIsHide && currentShown && GamePreviewView.this.isFullScreen) {
                        return;
                    }
                    GamePreviewView.this.isPaused = false;

                    if (cursorIsHide == !currentShown) {
                        Logger2.info("GamePreviewView--", "changeKeyShown show:" + !cursorIsHide);
                        binding.interactionView.getBinding().keyControlView.changeKeyShown(cursorIsHide, true);
                    }
                }
            }
        });
    }

    public final void hideSoftKeyboard() {
        KeyboardUtils.hideSoftInput(activity.getWindow());
    }

    public void setGameViewListener(GameInputListener listener) {
        this.inputListener = listener;
    }

    public void setPlayerAudioController(LDPlayerAudioController audioController) {
        this.audioController = audioController;
    }

    public final void onReset() {

    }

    /**
     * true attaches the inflated layout to root.
     */
    @Override
    public GamePreviewViewBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root) {
        return GamePreviewViewBinding.inflate(inflater, root, true);
    }


    /**
     * Windows mode shows the desktop buttons and hides the game ones; other modes do the reverse
     * and wire the full-screen button by currentMode. A missing view is caught and its stack
     * printed.
     */
    public final void updateGameToolbar() {
        try {
            // 1. 检查 activeMenu 是否为 null，避免 NPE
            if (activeMenu == null) return;

            // 1.wind如果是窗口模式，不需要虚拟按键
            if (playMode != PLAY_MODE.WINDOWS_MODE) {

                // 显示虚拟按键视图
                activeMenu.findViewById(R.id.btn_game).setVisibility(View.VISIBLE);

                // 键盘输入视图
                VerticalIconTextView ivInput = activeMenu.findViewById(R.id.iv_input);
                ivInput.binding.icon.setBackgroundResource(R.mipmap.ic_soft_keyboard_game);
                ivInput.binding.text.setText(R.string.keyboard);

                activeMenu.findViewById(R.id.btn_windows_more).setVisibility(View.GONE);
                activeMenu.findViewById(R.id.btn_windows_back).setVisibility(View.GONE);
                activeMenu.findViewById(R.id.btn_windows_switch).setVisibility(View.GONE);

                // 游戏设置视图
                activeMenu.findViewById(R.id.btn_key_setting).setVisibility(View.VISIBLE);

                // 满屏按钮
                View fastFullBtn = activeMenu.findViewById(R.id.btn_full_screen);

                if (fastFullBtn != null) {
                    fastFullBtn.setVisibility(View.VISIBLE);
                }

                if (currentMode != 2) {

                    if (fastFullBtn != null) {
                        fastFullBtn.setOnClickListener(playClickListener);
                    }

                    VerticalIconTextView fastExitText = activeMenu.findViewById(R.id.iv_screen);
                    if (fastExitText != null) {
                        fastExitText.binding.text.setText(R.string.exit_fullscreen_ex);
                        fastExitText.binding.icon.setBackgroundResource(R.mipmap.ic_game_exit_screen);
                    }

                } else {
                    if (fastFullBtn != null) {
                        fastFullBtn.setOnClickListener(exitClickListener);
                    }
                    VerticalIconTextView fastExitText = activeMenu.findViewById(R.id.iv_screen);
                    if (fastExitText != null) {
                        fastExitText.binding.text.setText(R.string.full_screen_game);
                        fastExitText.binding.icon.setBackgroundResource(R.mipmap.ic_game_full_screen);
                    }
                }

            } else {


                activeMenu.findViewById(R.id.btn_game).setVisibility(View.GONE);

                // 键盘输入视图
                VerticalIconTextView ivInput = activeMenu.findViewById(R.id.iv_input);
                ivInput.binding.icon.setBackgroundResource(R.mipmap.ic_soft_keyboard_win);
                ivInput.binding.text.setText(R.string.keyboard);

                activeMenu.findViewById(R.id.btn_windows_more).setVisibility(View.VISIBLE);
                activeMenu.findViewById(R.id.btn_windows_back).setVisibility(View.VISIBLE);
                activeMenu.findViewById(R.id.btn_windows_switch).setVisibility(View.VISIBLE);

                // 游戏设置视图
                activeMenu.findViewById(R.id.btn_key_setting).setVisibility(View.GONE);

                // 满屏按钮
                View fastFullBtn = activeMenu.findViewById(R.id.btn_full_screen);

                if (fastFullBtn != null) {
                    fastFullBtn.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits for any running menu animation; in the floating layout both bars hide and the tool
     * button shows, the first time at the menu_game button's position.
     */
    public final void hideVirtualMenu() {

        if (isMenuShown) {
            if (activeMenu.getAnimation() != null && !activeMenu.getAnimation().hasEnded()) return;

            isMenuShown = false;

            if (floatingExpanded) {
                bottomMenu.setVisibility(View.GONE);
                bottomMenu.findViewById(R.id.virtualBarView).setVisibility(View.GONE);

                if (floatMenu != null) {
                    floatMenu.setVisibility(View.GONE);
                    floatMenu.findViewById(R.id.virtualBarView).setVisibility(View.GONE);
                }

                if (!isLongPress) {
                    toolFloatingView.show();
                } else {
                    isLongPress = false;
                    Rect rect = new Rect();
                    activeMenu.findViewById(R.id.menu_game).getGlobalVisibleRect(rect);
                    toolFloatingView.showAt(rect.left, rect.top);
                }

                binding.interactionView.refreshMenu();
            }
        }
        if (activeMenu != null) {
            // The active menu is dimmed in every case, also when nothing was hidden.
            activeMenu.setAlpha(0.7f);
        }
    }

    public boolean isTabletDevice;

    public boolean isPaused;

    public long startTime;

    /**
     * Drops audio focus and the keyboard, reports play time, then releases listeners and the touch
     * controller. A start at 1,000,000 ms and an end at 1,125,500 ms report 125 seconds.
     */
    public void endGameSession() {

        releaseAudioFocus();
        hideSoftKeyboard();

        // Game time analytics
        long gameTime = (System.currentTimeMillis() - startTime) / 1000;

        Analysis.newBuilder("game_time")
                .put("seconds", gameTime + "")
                .report();

        Logger2.log(logTag, "game_time:" + gameTime);

        releaseListeners();

        inputController = null;

        if (debugInfoPop != null) {
            debugInfoPop.dismiss(); // Close debug popup
        }

        if (touchHelper != null) {
            touchHelper.onRecycle();
        }
    }

    /**
     * Built once; only a missing callback or listener, or a listener that lost its activity,
     * builds them again.
     */
    public final void initPopupCallbacks() {
        if (connectionCallback == null || softKeyboardListener == null || softKeyboardListener.activity == null) {
            softKeyboardListener = new SoftKeyboardListener(activity);
            connectionCallback = new SoftKeyboardListener.KeyboardHeightListener() {
                // Virtual mouse, key-map editing or an open settings panel leave the hiding alone.
                // Otherwise the keyboard toolbar goes, the input helper hides, and it is
                // positioned relative with the keyboard height while the key layout is not
                // showing.
                @Override
                public void onKeyboardHidden(int keyboardHeight) {
                    if (GamePreviewView.isVirtualMouseEnabled(GamePreviewView.this)) {
                        return;
                    }

                    if (binding.interactionView.getBinding().keyControlView.getBinding().keyControlEditView.isEditing()) {
                        return;
                    }

                    if (binding.interactionView.getBinding().gameSettingView.isShowing()) {
                        return;
                    }

                    GamePreviewView.this.onReset();

                    binding.keyboardToolbar.setVisibility(View.GONE);

                    if (GamePreviewView.getTouchHelper(GamePreviewView.this) != null) {
                        GamePreviewView.getTouchHelper(GamePreviewView.this).resetGesture();
                    }

                    if (GamePreviewView.getInputHandler(GamePreviewView.this) != null) {
                        GamePreviewView.getInputHandler(GamePreviewView.this).setVisible(false);
                        if (GamePreviewView.getKeyLayout(GamePreviewView.this) != null
                                && GamePreviewView.getKeyLayout(GamePreviewView.this).getVisibility() != View.VISIBLE) {
                            GamePreviewView.getInputHandler(GamePreviewView.this).positionViewRelative(
                                    GamePreviewView.getRootView(GamePreviewView.this),
                                    keyboardHeight, GameKeyManager.getLastPressTime());
                        }
                    }

                    GamePreviewView.forwardPcImeState(GamePreviewView.this, true);

                }

                // The same guards as hiding, and only a first report while the toolbar is hidden
                // continues. Gamepad or mouse editing stops after the toolbar shows; otherwise the
                // input helper is placed with the keyboard height plus 30 dp and the key layout
                // gets type 1 with the height.
                @Override
                public void onKeyboardShown(int keyboardHeight) {
                    if (GamePreviewView.isVirtualMouseEnabled(GamePreviewView.this)) {
                        return;
                    }

                    if (binding.interactionView.getBinding().keyControlView.getBinding().keyControlEditView.isEditing()) {
                        return;
                    }

                    if (binding.interactionView.getBinding().gameSettingView.isShowing()) {
                        return;
                    }

                    // Continues only if the toolbar is not yet visible, so the setVisibility below
                    // shows it.
                    if (binding.keyboardToolbar.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    binding.keyboardToolbar.setVisibility(View.VISIBLE);

                    if (binding.interactionView.getBinding().keyControlView.getBinding().keyControlEditView.isGamepadMode()
                            || binding.interactionView.getBinding().keyControlView.getBinding().keyControlEditView.isMouseMode()) {
                        return;
                    }


                    if (GamePreviewView.getInputHandler(GamePreviewView.this) != null) {
                        GamePreviewView.getInputHandler(GamePreviewView.this).setVisible(true);
                        GamePreviewView.getInputHandler(GamePreviewView.this).positionViewAbsolute(
                                GamePreviewView.getRootView(GamePreviewView.this),
                                (int) (keyboardHeight + DensityUtil.dpToPx(30.0F)), GameKeyManager.getLastPressTime());
                    }

                    GamePreviewView.forwardSize(GamePreviewView.this, 1, keyboardHeight);
                    GamePreviewView.forwardPcImeState(GamePreviewView.this, false);

                }
            };
            softKeyboardListener.setHeightListener(connectionCallback);
        }

    }

    /**
     * Each interaction pushes the hide back: interactions at 0 and 5 seconds hide the bar at 13
     * seconds.
     */
    public final void resetHideTimer() {
        handler.removeCallbacks(hideMenuTask);
        handler.postDelayed(hideMenuTask, 8000);
    }

    /**
     * Notices from another session are ignored.
     */
    public void onDeviceLocked(PelbeLixSession session) {
        if (session != gamePlayer.pelbeLix) {
            return;
        }
        if (lockView != null) {
            lockView.setVisibility(View.VISIBLE);
        }

        Logger2.log(logTag, "onDisplayLock game.");
    }

    public final void hideOverlay() {
        binding.gameGuide.setVisibility(View.INVISIBLE);
    }

    /**
     * Also closes any open password dialog.
     */
    public void onDeviceUnlocked(PelbeLixSession session) {
        if (session != gamePlayer.pelbeLix) {
            return;
        }
        if (lockView != null) {
            lockView.setVisibility(View.GONE);
        }
        InPutPcPassWordDialog.dismissCurrent();
        Logger2.log(logTag, "onDisplayUnLock game.");
    }

    /**
     * Re-applies full screen and the key layout's show type; the layout is removed when neither
     * its keyboard nor its shortcut panel shows.
     */
    public final void releaseInputLayout() {
        FullScreenUtils.fullScreen(activity);

        if (keyLayout != null) {
            keyLayout.applyShowType();
        }

        if (keyLayout != null && !keyLayout.isKeyboardOrShortcutShown()) {
            keyLayout.setVisibility(View.GONE);
            binding.interactionView.refreshMenu();
        }
    }

    public final void hideToolbars() {
        binding.topBar.setVisibility(View.GONE);
        binding.bottomBar.setVisibility(View.GONE);
    }

    /**
     * Order matters: fields first, then initPlayer (player, handler, view model, configs), then
     * the views, listeners and layout that depend on them. A false initPlayer result stops the
     * start, and clipboard mirroring starts last.
     */
    public void startPreview(Activity activity, View contentView,
                             VideoContainer.VideoItem videoContainerListener,
                             FullRenderView renderView,
                             GamePlayer gamePlayer,
                             int mode,
                             int deviceIndex,
                             NetworkInfoPopup networkInfoPopup) {
        Analysis.newBuilder("show_game_key")
                .put("gameid", gamePlayer.gameId+"")
                .report();
        Analysis.newBuilder("show_game_key")
                .put("uid", UserVipHelper.getUserId())
                .put("regTime", UserVipHelper.getCurrentUserInfo().regtime)
                .report();
        Analysis.newBuilder("rje3y3")
                .report();
        this.networkInfoPopup = networkInfoPopup;
        startTime = System.currentTimeMillis();
        this.activity = activity;
        this.contentView = contentView;
        this.videoContainerListener = videoContainerListener;
        this.renderView = renderView;
        this.isFirstLaunch = true;
        this.currentMode = mode;

        guideHelper.setupNotchInsets(this.activity);
        this.isTabletDevice = TabletUtil.isTablet(this.activity);

        binding.interactionView.setIsTabletDevice(isTabletDevice);

        if (!initPlayer(gamePlayer, 1, deviceIndex)) {
            return;
        }

        // The user id comes from the session's user when there is one, else from UserVipHelper.
        String uid = UserVipHelper.getUserId();
        if (this.gamePlayer.pelbeLix != null) {
            PelbeLixSession session = this.gamePlayer.pelbeLix;
            if (session.getUser() != null) {
                uid = session.getUser().uid;
            }
        }

        Analysis.newBuilder("show_game_key")
                .put("cuid", uid)
                .put("csourceid", this.gamePlayer.deviceId)
                .put("gameid", gamePlayer.gameId+"")
                .report();

        initViews();
        initLayout();
        // the bar's keyboard button toggles this input method (as startStreaming sets it up)
        initMediaControl();
        initGestureDetector();
        subscribeStreamInfo();
        bindPelbeLixCallback();
        requestAudioFocus();
        observeViewModel();
        refreshLayout();
        initUnlockView();
        // The PC's clipboard and this phone's are mirrored while the game is shown.
        FullDeviceController records = AppContainer.getInstance().getRecordManager();
        if (this.gamePlayer.pelbeLix != null) {
            records.addDevice(this.gamePlayer.pelbeLix);
        }
        records.getClipboardController().start(activity, this.gamePlayer.deviceId, this.gamePlayer.playerIndex);
    }

    /**
     * GameKeyManager state and the clipboard stop first, then listeners and observers go, and the
     * menu hides last.
     */
    public void release() {

        GameKeyManager.resetState();
        AppContainer.getInstance().getRecordManager().getClipboardController().stop();

        releaseListeners();

        viewModel.connectState.removeObservers((LifecycleOwner) this.activity);
        viewModel.muteState.removeObservers((LifecycleOwner) this.activity);
        viewModel.virtualMouseState.removeObservers((LifecycleOwner) this.activity);
        viewModel.mouseKeyDown.removeObservers((LifecycleOwner) this.activity);
        viewModel.showKeyboard.removeObservers((LifecycleOwner) this.activity);
        viewModel.switchKeyDown.removeObservers((LifecycleOwner) this.activity);
        // toggleState is cleared by instance, and only when stateObserver was set.
        if (stateObserver != null) {
            viewModel.toggleState.removeObserver(stateObserver);
        }


        hideVirtualMenu();

    }

    /**
     * mode indexes PLAY_MODE.values(): 0 windows, 1 game, 2 full screen. The handler takes the
     * calling thread's looper, and the context must be a ViewModelStoreOwner. Key files sync in
     * the background, and their arrival is posted to onGameKeyFilesSynced for this player.
     */
    public final boolean initPlayer(GamePlayer player, int mode, int deviceIndex) {
        this.deviceIndex = deviceIndex;
        playMode = PLAY_MODE.values()[mode];
        gamePlayer = player;
        player.playerStatus = 1;
        handler = new Handler();
        viewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(GameViewModel.class);
        audioManager = (AudioManager) activity.getSystemService("audio");
        configManager = GameConfigManager.getInstance();
        configManager.setGamePlayer(gamePlayer);
        // The game's own maps may come with the server's download after the choice below is made:
        // the choice is then made again from them.
        configManager.syncGameKeyFiles(() -> handler.post(() -> onGameKeyFilesSynced(player)));
        configManager.loadConfigs(gamePlayer);
        Logger2.log(logTag, "game Controller connected size:%d", DeviceRegistry.getControllers().size());
        return true;
    }

    /**
     * New key maps were unzipped: the choice is made again and, once the game plays in game mode,
     * shown (before that, enterGameMode shows it). A view whose game has gone meanwhile does
     * nothing.
     */
    public final void onGameKeyFilesSynced(GamePlayer player) {
        if (activity.isFinishing() || player != gamePlayer) {
            return;
        }
        configManager.loadConfigs(player);
        GameKeyConfig config = configManager.getActiveConfig();
        if (config != null && playSucceeded && playMode == PLAY_MODE.GAME_MODE) {
            applyKeyConfig(config);
        }
    }

    /**
     * Forwards to the input helper only when it exists.
     */
    public void updatePlayerInput(Player player, boolean active, int x, int y) {
        if (inputHandler != null) {
            inputHandler.onInputEvent(player.deviceId, player.playerIndex, active, x, y);
        }
    }

    /**
     * Highlights a menu item while pressed and treats a short press without much movement as a click.
     */
    public class MenuItemTouchListener implements View.OnTouchListener {
        public boolean isPressed;
        public float downX;
        public float downY;
        public long downTime;
        public View.OnClickListener clickListener;

        public MenuItemTouchListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isPressed = true;
                    downX = event.getX();
                    downY = event.getY();
                    downTime = System.currentTimeMillis();
                    view.setBackgroundColor(getResources().getColor(R.color.tool_item_press));
                    break;
                case MotionEvent.ACTION_UP:
                    if (isPressed) {
                        long passTime = System.currentTimeMillis() - downTime;
                        Logger2.log("VirtualMenu", "VirtualMenu onClick passTime: " + passTime);
                        // Only a release within 500 ms that movement did not cancel clicks: down
                        // at 0 and up at 400 clicks, up at 600 does not.
                        if (passTime < 500L) {
                            clickListener.onClick(view);
                        }
                    }
                    view.setBackgroundColor(getResources().getColor(R.color.tool_item_normal));
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) (event.getX() - downX);
                    int dy = (int) (event.getY() - downY);
                    // Squared distances avoid a square root: dx 5 and dy 5 give 50, under 64 for
                    // an 8 px slop.
                    if (dx * dx + dy * dy > GamePreviewView.this.operationMode) {
                        isPressed = false;
                        view.setBackgroundColor(getResources().getColor(R.color.tool_item_normal));
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    isPressed = false;
                    view.setBackgroundColor(getResources().getColor(R.color.tool_item_normal));
                    break;
                default:
                    break;
            }
            // true keeps the whole gesture here, so the button's own touch handling does not run.
            return true;
        }
    }

    public interface VisibilityCallback {
        void onVisibilityChanged(boolean visible);
    }}
