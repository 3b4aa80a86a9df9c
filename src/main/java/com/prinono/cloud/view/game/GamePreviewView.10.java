/*
 * A full-screen game streaming preview that wires input, audio, analytics and menu state for one
 * GamePlayer session. startPreview records the activity and views, reports analytics, then calls
 * initPlayer to build the handler, view model, audio manager and config before running a fixed
 * chain of init steps. A lazily built soft-keyboard listener shows or hides the keyboard toolbar
 * and repositions the input handler. Lock and unlock callbacks toggle lockView only for the
 * player's own session. endGameSession and release tear the session down, and both need
 * startPreview to have run first.
 */
package com.prinono.cloud.view.game;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.GamePreviewViewBinding;
import com.ld.projectcore.analysis.Analysis;
import com.ld.projectcore.base.BindingFrameLayout;
import com.prinono.cloud.core.control.keyboard.DragFloatMouseView;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.preview.DebugInfoPop;
import com.prinono.cloud.view.preview.InPutPcPassWordDialog;
import com.prinono.cloud.view.preview.VideoContainer;
import com.prinono.cloud.view.preview.WindowInputKeyLayout;

import input.InputHandler;
import app.input.SoftKeyboardListener;
import input.TouchView;

import app.preview.NetworkInfoPopup;

import render.FullRenderView;
import app.util.FullScreenUtils;
import app.util.DensityUtil;
import app.util.TabletUtil;

import app.config2.PreviewMenuView;

import app.device.NotchHelper;

import app.game.GameKeyManager;
import app.game.DeviceRegistry;

import app.user.UserVipHelper;
import app.pelbelix.PelbeLixSession;
import app.log.Logger2;

public class GamePreviewView extends BindingFrameLayout<GamePreviewViewBinding> implements
        View.OnGenericMotionListener {

    public final String logTag = "GamePreviewView--";

    /**
     * Recycled through onRecycle at the end of endGameSession when it is non-null.
     */
    public PreviewMenuView keyboardHelper;

    /**
     * Created in initPlayer, so resetHideTimer throws a NullPointerException if it is called
     * before startPreview.
     */
    public Handler handler;
    /**
     * Rescheduled by resetHideTimer so that it runs 8 seconds after the latest call.
     */
    public Runnable hideMenuTask;
    public boolean isGuideShown;
    public InputHandler inputHandler;
    /**
     * Assigned in initPlayer; its pelbeLix session is compared by reference in onDeviceLocked and
     * onDeviceUnlocked.
     */
    public GamePlayer gamePlayer;
    /**
     * Fetched from the view's context used as a ViewModelStoreOwner, so every view sharing that
     * owner gets the same instance.
     */
    public GameViewModel viewModel;
    public WindowInputKeyLayout keyLayout;
    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public GameConfigManager configManager;
    public TouchView inputController;
    public FullRenderView deviceController;
    public View lockView;
    public Activity activity;
    public Runnable pendingTask;
    public View rootView;
    public VideoContainer.VideoItem videoContainerListener;
    public NetworkInfoPopup callback;
    public DebugInfoPop debugInfoPop;
    /**
     * Chosen by ordinal in initPlayer; startPreview always passes 1, which yields GAME_MODE.
     */
    public PLAY_MODE playMode;
    public DragFloatMouseView dragMouseView;
    /**
     * Built at most once by initPlayer's sibling initPopupCallbacks; later calls keep the existing
     * instance.
     */
    public SoftKeyboardListener.KeyboardHeightListener connectionCallback;
    public float touchStartX;
    public float touchStartY;
    public boolean isCursorHidden;
    public boolean isTabletDevice;
    /**
     * The only view model observer that release removes by reference rather than by lifecycle
     * owner, and only when it is non-null.
     */
    public Observer<Boolean> stateObserver;
    public int deviceIndex;
    public boolean isPaused;
    /**
     * Set by startPreview and read by endGameSession to compute the game_time duration.
     */
    public long startTime;

    /**
     * Static, so all instances share one helper; startPreview calls setupNotchInsets on it with
     * the current activity.
     */
    public static NotchHelper guideHelper = new NotchHelper();
    public boolean isFirstLaunch;
    /**
     * Starts true and is set to false by startPreview.
     */
    public static boolean isFirstShow = true;

    public int currentMode;

    /**
     * Releases audio focus and the soft keyboard, reports the session length, then drops listeners
     * and the input controller before closing the debug popup and recycling the menu helper.
     */
    public void endGameSession() {

        releaseAudioFocus();
        hideSoftKeyboard();

        // Game time analytics
        long gameTime = (System.currentTimeMillis() - startTime) / 1000;

        // The duration is whole seconds, truncated by integer division: a session of 65,999 ms
        // reports "65".
        Analysis.newBuilder("game_time")
                .put("seconds", gameTime + "")
                .report();

        Logger2.log(logTag, "game_time:" + gameTime);

        releaseListeners();

        inputController = null;

        if (debugInfoPop != null) {
            debugInfoPop.o(); // Close debug popup
        }

        if (keyboardHelper != null) {
            keyboardHelper.onRecycle();
        }
    }

    /**
     * Creates the listener but does not register it; the caller must attach connectionCallback to
     * a SoftKeyboardListener itself.
     */
    public final void initPopupCallbacks() {
        if (connectionCallback == null) {
            connectionCallback = new SoftKeyboardListener.KeyboardHeightListener() {
                @Override
                public void onKeyboardHidden(int keyboardHeight) {
                    // Both callbacks ignore keyboard changes while the virtual mouse is enabled,
                    // the key editor is in edit mode, or the settings view is expanded.
                    if (GamePreviewView.isVirtualMouseEnabled(GamePreviewView.this)) {
                        return;
                    }

                    if (binding.previewMenu.menuBinding.keyPanel.panelBinding.keyEditView.isEditMode()) {
                        return;
                    }

                    if (binding.previewMenu.menuBinding.settingsView.isExpanded()) {
                        return;
                    }

                    // On hide, the view resets its state, removes the toolbar, resets any gesture
                    // and hides the input handler.
                    GamePreviewView.resetState(GamePreviewView.this);

                    binding.keyboardToolbar.setVisibility(View.GONE);

                    if (GamePreviewView.getTouchHelper(GamePreviewView.this) != null) {
                        GamePreviewView.getTouchHelper(GamePreviewView.this).resetGesture();
                    }

                    if (GamePreviewView.getInputHandler(GamePreviewView.this) != null) {
                        GamePreviewView.getInputHandler(GamePreviewView.this).setVisible(false);
                        // The input handler is repositioned only when a key layout exists and is
                        // not currently visible.
                        if (GamePreviewView.getKeyLayout(GamePreviewView.this) != null
                                && GamePreviewView.getKeyLayout(GamePreviewView.this).getVisibility() != View.VISIBLE) {
                            // Relative placement uses the raw keyboard height, with no extra
                            // margin.
                            GamePreviewView.getInputHandler(GamePreviewView.this).positionViewRelative(
                                    GamePreviewView.getRenderView(GamePreviewView.this),
                                    keyboardHeight, GameKeyManager.getLastPressTime());
                        }
                    }

                    // The PC side is told the IME closed (true); onKeyboardShown sends false.
                    GamePreviewView.forwardPcImeState(GamePreviewView.this, true);

                }

                @Override
                public void onKeyboardShown(int keyboardHeight) {
                    if (GamePreviewView.isVirtualMouseEnabled(GamePreviewView.this)) {
                        return;
                    }

                    if (binding.previewMenu.menuBinding.keyPanel.panelBinding.keyEditView.isEditMode()) {
                        return;
                    }

                    if (binding.previewMenu.menuBinding.settingsView.isExpanded()) {
                        return;
                    }

                    // Continues only if the toolbar is not yet visible, so the setVisibility below
                    // shows it.
                    if (binding.keyboardToolbar.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    binding.keyboardToolbar.setVisibility(View.VISIBLE);

                    // In gamepad or mouse mode the toolbar is still shown, but the input handler
                    // is not moved and no size or IME state is forwarded.
                    if (binding.previewMenu.menuBinding.keyPanel.panelBinding.keyEditView.isGamepadMode()
                            || binding.previewMenu.menuBinding.keyPanel.panelBinding.keyEditView.isMouseMode()) {
                        return;
                    }


                    if (GamePreviewView.getInputHandler(GamePreviewView.this) != null) {
                        GamePreviewView.getInputHandler(GamePreviewView.this).setVisible(true);
                        // Places the input handler 30 dp above the keyboard: where 30 dp is 90 px,
                        // a 600 px keyboard gives an offset of 690.
                        GamePreviewView.getInputHandler(GamePreviewView.this).positionViewAbsolute(
                                GamePreviewView.getRenderView(GamePreviewView.this),
                                (int) (keyboardHeight + DensityUtil.dpToPx(30.0F)), GameKeyManager.getLastPressTime());
                    }

                    // Forwards the keyboard height with a type argument of 1.
                    GamePreviewView.forwardSize(GamePreviewView.this, 1, keyboardHeight);
                    GamePreviewView.forwardPcImeState(GamePreviewView.this, false);

                }
            };
        }

    }

    /**
     * Removing the pending task before reposting keeps at most one copy queued, so each call
     * restarts the full 8000 ms countdown.
     */
    public final void resetHideTimer() {
        handler.removeCallbacks(hideMenuTask);
        handler.postDelayed(hideMenuTask, 8000);
    }

    /**
     * Events for any other session are ignored, which matters when several sessions report lock
     * events.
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
        binding.guideLayout.getRoot().setVisibility(View.INVISIBLE);
    }

    /**
     * Besides hiding lockView, this dismisses any open PC password dialog, since unlocking makes
     * it unnecessary.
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
     * Reapplies full screen first, then lets the key layout update its show type; the layout is
     * hidden and the menu refreshed only if neither keyboard nor shortcuts remain shown.
     */
    public final void releaseInputLayout() {
        FullScreenUtils.fullScreen(activity);

        if (keyLayout != null) {
            keyLayout.applyShowType();
        }

        if (keyLayout != null && !keyLayout.isKeyboardOrShortcutShown()) {
            keyLayout.setVisibility(View.GONE);
            binding.previewMenu.refreshMenu();
        }
    }

    public final void hideToolbars() {
        binding.topBar.setVisibility(View.GONE);
        binding.bottomBar.setVisibility(View.GONE);
    }
    public interface GameWindowInfoCallback {
        void onGameWndInfo(LdMessage.QueGameWndInfoRsp response);
    }

    public interface BooleanCallback {
        void onStateChanged(boolean enabled);
    }

    /**
     * The order matters: activity must be stored before setupNotchInsets, isTablet and initPlayer,
     * which reads it for the audio service. The remaining init steps run only after initPlayer has
     * assigned this.gamePlayer.
     */
    public void startPreview(Activity activity, View rootView,
                             VideoContainer.VideoItem videoContainerListener,
                             FullRenderView deviceController,
                             GamePlayer gamePlayer,
                             int mode,
                             int deviceIndex,
                             NetworkInfoPopup callback) {
        // The first two events use the gamePlayer parameter because this.gamePlayer is not yet
        // assigned at this point.
        Analysis.newBuilder("show_game_key")
                .toGameChannel()
                .put("gameid", gamePlayer.gameId+"")
                .report();
        Analysis.newBuilder("show_game_key")
                .toUserChannel()
                .put("uid", UserVipHelper.getUserId())
                .put("regTime", UserVipHelper.getCurrentUserInfo().regtime)
                .report();
        Analysis.newBuilder("rje3y3")
                .toDefaultChannel()
                .report();
        isFirstShow = false;
        this.callback = callback;
        startTime = System.currentTimeMillis();
        this.activity = activity;
        this.rootView = rootView;
        this.videoContainerListener = videoContainerListener;
        this.deviceController = deviceController;
        this.isFirstLaunch = true;
        // The caller's mode is only stored here; initPlayer below always receives 1.
        this.currentMode = mode;

        guideHelper.setupNotchInsets(this.activity);
        this.isTabletDevice = TabletUtil.isTablet(this.activity);

        binding.previewMenu.setIsTabletDevice(isTabletDevice);

        if (!initPlayer(gamePlayer, 1, deviceIndex)) {
            return;
        }

        // Defaults to the logged-in account's id and is replaced by the session user's uid when
        // the session and its user exist.
        String uid = UserVipHelper.getUserId();
        if (this.gamePlayer.pelbeLix != null) {
            PelbeLixSession session = this.gamePlayer.pelbeLix;
            if (session.getUser() != null) {
                uid = session.getUser().uid;
            }
        }

        Analysis.newBuilder("show_game_key")
                .toDeviceChannel()
                .put("cuid", uid)
                .put("csourceid", this.gamePlayer.deviceId)
                .put("gameid", gamePlayer.gameId+"")
                .report();

        // These run in a fixed sequence after the player, view model and audio manager exist.
        initViews();
        initLayout();
        initGestureDetector();
        subscribeStreamInfo();
        requestAudioFocus();
        observeViewModel();
        restoreState();
        initUnlockViews();
    }

    /**
     * The casts require the activity to implement LifecycleOwner; otherwise a ClassCastException
     * is thrown before the remaining observers are removed.
     */
    public void release() {

        GameKeyManager.resetState();

        releaseListeners();

        // Removing by owner drops every observer this activity registered on each LiveData, not
        // just those added by this view.
        viewModel.gameInfo.removeObservers((LifecycleOwner) this.activity);
        viewModel.streamState.removeObservers((LifecycleOwner) this.activity);
        viewModel.keyMapping.removeObservers((LifecycleOwner) this.activity);
        viewModel.mouseMode.removeObservers((LifecycleOwner) this.activity);
        viewModel.displayMode.removeObservers((LifecycleOwner) this.activity);
        viewModel.networkState.removeObservers((LifecycleOwner) this.activity);
        viewModel.windowInfo.removeObservers((LifecycleOwner) this.activity);
        viewModel.toastMessage.removeObservers((LifecycleOwner) this.activity);
        if (stateObserver != null) {
            viewModel.keyboardVisible.removeObserver(stateObserver);
        }


        hideVirtualMenu();

    }

    /**
     * mode must lie in 0..2, or values()[mode] throws ArrayIndexOutOfBoundsException. The
     * no-argument Handler binds to the calling thread's Looper, so this must run on a thread that
     * has one, normally the main thread.
     */
    public final boolean initPlayer(GamePlayer player, int mode, int deviceIndex) {
        this.deviceIndex = deviceIndex;
        playMode = PLAY_MODE.values()[mode];
        gamePlayer = player;
        player.playerStatus = 1;
        handler = new Handler();
        viewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(GameViewModel.class);
        // "audio" is the Context.AUDIO_SERVICE key, so the cast to AudioManager holds.
        audioManager = (AudioManager) activity.getSystemService("audio");
        configManager = GameConfigManager.getInstance();
        // The shared singleton is pointed at this player before its config is loaded.
        configManager.setGamePlayer(gamePlayer);
        configManager.loadGameConfig(gamePlayer);
        Logger2.log(logTag, "game Controller connected size:%d", DeviceRegistry.getControllers().size());
        return true;
    }

    /**
     * Does nothing until inputHandler exists; it forwards the player's device id and index with
     * the active flag and coordinates.
     */
    public void updatePlayerInput(Player player, boolean active, int x, int y) {
        if (inputHandler != null) {
            inputHandler.sendPlayerInput(player.deviceId, player.playerIndex, active, x, y);
        }
    }


    /**
     * initPlayer indexes values() by number, so reordering these constants changes which mode each
     * index selects.
     */
    public enum PLAY_MODE {
        WINDOWS_MODE,
        GAME_MODE,
        FULL_SCREEN_MODE
    }

    /**
     * Highlights a menu item while pressed and treats a short press without much movement as a click.
     */
    public class MenuItemTouchListener implements View.OnTouchListener {
        /**
         * Cleared when the finger moves past the touch slop or the gesture is cancelled, which
         * stops ACTION_UP from clicking.
         */
        public boolean isPressed;
        public float downX;
        public float downY;
        public long downTime;
        public View.OnClickListener clickListener;

        public MenuItemTouchListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Always returns true, so this listener consumes every event and the view's own click
         * handling never runs.
         */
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
                        // The click fires only under 500 ms: a 499 ms press clicks, a 500 ms press
                        // does not. The background is reset either way.
                        long passTime = System.currentTimeMillis() - downTime;
                        Logger2.log("VirtualMenu", "VirtualMenu onClick passTime: " + passTime);
                        if (passTime < 500L) {
                            clickListener.onClick(view);
                        }
                    }
                    view.setBackgroundColor(getResources().getColor(R.color.tool_item_normal));
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Comparing squared distances avoids a square root: dx 3 and dy 4 give 25,
                    // which exceeds a squared slop of 16. The int casts truncate sub-pixel
                    // movement.
                    int dx = (int) (event.getX() - downX);
                    int dy = (int) (event.getY() - downY);
                    if (dx * dx + dy * dy > GamePreviewView.getTouchSlopSquare(GamePreviewView.this)) {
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
            return true;
        }
    }

    public interface GameInputListener {
        void onMotionEvent(MotionEvent event);

        void onPlayerAdded(Player player);

        void onTouchEvent(MotionEvent event, int x, int y, boolean handled);

        void onJoystickMoved(Player player, int axis, float x, float y);

        void onExit();

        boolean isControlling();

        void onRefresh();
    }

    public interface VisibilityCallback {
        void onVisibilityChanged(boolean visible);
    }
}
