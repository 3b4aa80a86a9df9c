/*
 * Hosts the view for a streamed PC game. It turns window-info messages from the stream into source
 * and display rectangles for the renderer and the touch mapper, and it sends touch, generic-motion
 * and key events to the shared DeviceRegistry and GameKeyManager. startStreaming must run before
 * most other methods, because it stores gamePlayer, builds the PcGameTouchView kept in
 * inputController and picks game or full-screen mode. A currentMode of 2 means game mode
 * throughout the file: every input dispatch gets "currentMode != 2", and the toolbar chooses its
 * labels from it. Cursor-visibility changes are posted to handler, and the key overlay is toggled
 * inside that posted task.
 */
package com.prinono.cloud.view.game;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.GamePreviewViewBinding;
import com.ld.projectcore.base.BindingFrameLayout;
import com.ld.projectcore.view.VerticalIconTextView;
import com.prinono.cloud.core.control.audio.LDPlayerAudioController;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.core.device.PCGameVideoInfo;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.preview.DebugInfoPop;
import com.prinono.cloud.view.preview.QuickFloatingView;
import com.prinono.cloud.view.preview.ToolFloatingView;
import com.prinono.cloud.view.preview.VideoContainer;
import com.prinono.cloud.view.preview.VirtualMenu;
import com.prinono.cloud.view.preview.WindowInputKeyLayout;
import com.prinono.cloud.view.preview.guide.ThreeFingerHorizontalSwipe;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.render.ContentItem;
import app.container.AppContainer;
import device.control.PcGameDeviceController;
import app.game.DeviceRegistry;
import app.game.GameKeyManager;
import app.input.PcGameTouchView;
import app.input.RectUtils;
import app.log.LogTimer;
import app.log.Logger2;
import play.PlayRequest;
import render.RenderController;
import app.user.UserVipHelper;
import app.util.AppContextHolder;
import app.util.DensityUtil;
import app.util.FullScreenUtils;
import app.util.KeyboardHelper;
import app.util.ScreenUtil;
import app.util.ToastUtils;

/**
 * Implements OnGenericMotionListener so child views can pass their generic motion through
 * onGenericMotion, while onGenericMotionEvent covers events aimed at this layout itself; both
 * paths reach the same registry call.
 */
public class GamePreviewView extends BindingFrameLayout<GamePreviewViewBinding> implements View.OnGenericMotionListener {
    public LDPlayerAudioController audioController;
    /**
     * Keeps the blur observer registered in observeViewModel, so the same instance can be referred
     * to later.
     */
    public Observer<Boolean> stateObserver;
    public VirtualMenu bottomMenu;
    public PcGameDeviceController controller;
    public VirtualMenu floatMenu;
    public View videoView;
    public VirtualMenu activeMenu;
    public DebugInfoPop debugInfoPop;
    public LdMessage.KeyEvent lastKeyEvent;
    public GameViewModel viewModel;
    public AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
    public GameConfigManager configManager;
    public Handler handler;
    public Activity activity;
    public View rootView;
    public GameInputListener gameViewListener;
    public VideoContainer.VideoHolder videoHolder;
    public QuickFloatingView quickFloatingView;
    public ToolFloatingView toolFloatingView;
    public GamePlayer gamePlayer;
    public PcGameTouchView inputController;
    public RenderController deviceController;
    public WindowInputKeyLayout keyLayout;
    public final String tag = "GamePreviewView--";
    /**
     * Holds the window info's known-game flag, updated on every updateWindowInfo call that finds
     * the target game or has no window handle.
     */
    public boolean inputLocked;
    public boolean isMenuShown;
    public boolean isLongPress;
    /**
     * Sent as x in notifyGameViewState and sendDeleteAction, with aspectRatio sent beside it as y.
     */
    public double cursorX;
    public double aspectRatio;
    public boolean ignoreNextTouch;
    public PcGameDeviceController.GameListener gameListener;
    public boolean isGuideShown;
    public boolean inputEnabled;
    public LdMessage.KeyEvent lastKeyEvent2;
    /**
     * The view that received the current ACTION_DOWN. Only that view's events reach the key
     * manager until its ACTION_UP or ACTION_CANCEL clears it.
     */
    public View overlayView;
    public View.OnClickListener exitClickListener;
    public View.OnClickListener playClickListener;
    public PLAY_MODE playMode;
    /**
     * 2 selects game mode in startStreaming, the input dispatch calls and updateGameToolbar; any
     * other value is handled as full screen.
     */
    public int currentMode;
    public boolean floatingExpanded;
    public boolean menuLocked;

    /**
     * A null or empty message hides the overlay; any other message hides the loading view and
     * shows the text in the hint view.
     */
    public final void showHint(String message) {
        // 显示提示信息的逻辑，比如更新UI上的提示文本等

        if (TextUtils.isEmpty(message)) {
            hideOverlay();
        } else {
            ((GamePreviewViewBinding) binding).loadingView.getRoot().setVisibility(View.INVISIBLE);
            ((GamePreviewViewBinding) binding).hintView.getRoot().setVisibility(View.VISIBLE);
            ((GamePreviewViewBinding) binding).hintView.getRoot().setText(message);
        }
    }

    /**
     * Lets a single view own a touch gesture. The first view to get ACTION_DOWN claims
     * overlayView, and a DOWN from a second view while one is owned is not forwarded.
     */
    public final void handleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (overlayView == null) {
                overlayView = v;
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (overlayView == v) {
                // Clearing the owner first means the check at the end no longer matches this view,
                // so the release event is not forwarded twice.
                overlayView = null;

                GameKeyManager.getTouchListener().onTouch(videoView, event);
            }
        }

        // While the touch view's overlay is active, touches reach the key manager only when the
        // active config uses mouse control type 1; with no active config they pass through.
        if (inputController != null && inputController.isOverlayActive()) {

            GameKeyConfig config = GameConfigManager.getInstance().getActiveConfig();

            if (config != null && config.mouseControlType != 1) {
                return;
            }
        }

        if (v == overlayView) {
            GameKeyManager.getTouchListener().onTouch(videoView, event);
        }
    }

    /**
     * Syncs caps lock first, so it needs gamePlayer set. Type 1 with the keyboard already shown in
     * show type 1 only moves it by subType; every other case rebuilds the key layout for this
     * device and player.
     */
    public final void dispatchKeyInput(int type, int subType) {
        if (keyLayout != null) {
            keyLayout.setIsCapsLock(gamePlayer.isCapsLock);

            if (type == 1 && keyLayout.isKeyboardShown() && keyLayout.getShowType() == 1) {

                keyLayout.setKeyboardHeightOffset(subType);
            } else {

                keyLayout.setupAndShow(activity, gamePlayer.deviceId, gamePlayer.playerIndex, binding.inputContainer, subType, type);

            }
        }
    }

    /****窗口信息回调 并适配分辩率***/
    public final void updateWindowInfo(LdMessage.Msg msg) {
        // Returns before any state changes when the message or the player is missing.
        if (msg == null || gamePlayer == null) return;

        PCGameVideoInfo videoInfo = null;
        LdMessage.WindowInfoNotify info = msg.getLayoutTypeNotify().getWindInfoNotify();
        LdMessage.GameInfo gameInfo = null;

        LdMessage.Monitor targetMonitor = null;
        // 查找目标切屏信息
        for (LdMessage.Monitor monitor : info.getMonitorList()) {
            for (LdMessage.GameInfo game : monitor.getGameInfoList()) {
                if (game.getGameId() == gamePlayer.gameId && String.valueOf(game.getDeviceID()).equals(String.valueOf(UserVipHelper.getSourceId()))) {
                    gameInfo = game;
                    targetMonitor = monitor;
                    break;
                }
            }


            if (gameInfo != null) break;
        }

        // Set before the match is checked, so it updates even when this device's game is not in
        // the message.
        inputLocked = info.getIsKnownGame();

        // These unit rectangles are the defaults. They stay as they are when no game matched or
        // when the game has no window handle; in the second case videoInfo spans the full 0..1
        // area.
        RectF rectInGame = new RectF(0, 0, 1, 1);
        RectF videoRect = new RectF(0, 0, 1, 1);
        RectF rectInRelative = new RectF(0, 0, 1, 1);
        if (gameInfo != null) {
            videoInfo = new PCGameVideoInfo();
            videoInfo.name = "";
            videoInfo.gameId = gameInfo.getGameId();
            videoInfo.hwnd = gameInfo.getHwnd();
            videoInfo.cursorShown = info.getCursorShown();
            // 计算视频显示区域
            if (videoInfo.hwnd != 0) {
                LdMessage.RectInfo gameRect = gameInfo.getRect();
                rectInGame = new RectF(gameRect.getLeft(), gameRect.getTop(),
                        gameRect.getRight(), gameRect.getBottom());

                // An invalid game rect, or a video view that has not been laid out yet (zero width
                // or height), makes the method return without touching gamePlayer, the renderer or
                // the input controller, so the previous layout stays in use.
                if (RectUtils.isValidRect(rectInGame)) {
                    int outWidth = videoView.getWidth();
                    int outHeight = videoView.getHeight();
                    if (outWidth > 0 && outHeight > 0) {
                        LdMessage.RectInfo rectMonitor = targetMonitor.getRectInMonitor();
                        LdMessage.RectInfo rectTexture = targetMonitor.getRectInTexture();
                        // Maps the game window from monitor coordinates into texture coordinates;
                        // the result is the source rect handed to the renderer.
                        videoRect = RectUtils.mapRect(
                                rectInGame,
                                new RectF(rectMonitor.getLeft(), rectMonitor.getTop(), rectMonitor.getRight(), rectMonitor.getBottom()),
                                new RectF(rectTexture.getLeft(), rectTexture.getTop(), rectTexture.getRight(), rectTexture.getBottom())
                        );
                        // The first argument is the source aspect ratio in output pixels. For
                        // example, a 0.5 by 0.5 videoRect on a 1920x1080 output gives 960/540 ≈
                        // 1.78, compared with 2400/1080 ≈ 2.22 for the view.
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
            videoInfo.left = rectInRelative.left;
            videoInfo.top = rectInRelative.top;
            videoInfo.width = rectInRelative.width();
            videoInfo.height = rectInRelative.height();
        }
        // Null when no game matched, which tells later readers of videoInfo that there is no game
        // window on this device.
        gamePlayer.videoInfo = videoInfo;

        // 更新视图坐标
        if (deviceController != null) {
            deviceController.setSourceRect(videoRect); // 原始视频窗口坐标
            deviceController.setDisplayRect(rectInRelative); // 显示的位置
        }

        if (inputController != null) {


            // Without a matched game, the input controller gets null rectangles instead of the
            // unit defaults.
            inputController.updateVideoRect(videoInfo == null ? null : rectInGame, videoInfo == null ? null : rectInRelative);
        }
        // Runs for every message that gets this far, including ones with no matching game.
        updateCursorVisibility(info.getCursorShown());
    }

    public final void positionFloatingView(QuickFloatingView popupView) {
        // Without a touch controller there is nothing to move the cursor for, so the popup stays
        // where it is.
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

        // Moves the remote cursor to the popup's centre. The offset is half the size difference
        // between the container and video_layout, using int division: a 2401 px container around a
        // 1920 px layout gives offsetX 240.
        if (inputController != null) {
            float centerX = popupView.getX() + popupView.getWidth() / 2;
            float centerY = popupView.getY() + popupView.getHeight() / 2;
            ViewGroup videoLayout = rootView.findViewById(R.id.video_layout);
            float offsetX = (binding.videoContainer.getWidth() - videoLayout.getWidth()) / 2;
            float offsetY = (binding.videoContainer.getHeight() - videoLayout.getHeight()) / 2;
            inputController.setVideoOffset(offsetX, offsetY);
            inputController.setCursorPosition(activity, centerX, centerY);
        }
        hideFloatingTips();
    }

    // 确保 Configuration 变化时更新 UI
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies full screen with cutout handling after rotation or other configuration
        // changes.
        FullScreenUtils.fullScreenWithCutout(activity);
    }

    @Override
    public boolean onGenericMotion(View v, MotionEvent event) {
        // The last argument is true unless currentMode is 2 (game mode); the registry's return
        // value says whether the event was consumed.
        return DeviceRegistry.handleGenericMotion(event, gamePlayer, videoView, inputController, currentMode != 2);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Falls back to default handling only when the registry does not consume the event.
        if (DeviceRegistry.handleGenericMotion(event, gamePlayer, videoView, inputController, currentMode != 2)) {
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 输入键盘打开，不处理控制器消息
        if (KeyboardHelper.isKeyboardActive(activity)) {
            return super.onKeyDown(keyCode, event);
        }

        // HOME and BACK are consumed on key down, so they never reach default handling here.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        // Volume keys stay with the system so audio volume still works during play.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return super.onKeyDown(keyCode, event);
        }


        // While the key editor is editing or showing a dialog or settings, keys go to normal
        // handling and not to the game.
        if (((GamePreviewViewBinding) binding).videoContainer.layout.keyView.binding.keyEditor.isEditMode() ||
                ((GamePreviewViewBinding) binding).videoContainer.layout.keyView.binding.keyEditor.isDialogShown() ||
                 ((GamePreviewViewBinding) binding).videoContainer.layout.keyView.binding.keyEditor.isSettingShown()||
                 ((GamePreviewViewBinding) binding).videoContainer.layout.keyView.binding.keyEditor.isDialogShown()) {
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

        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return super.onKeyUp(keyCode, event);
        }

            if (((GamePreviewViewBinding) binding).videoContainer.layout.keyView.binding.keyEditor.isEditMode() ||
                    ((GamePreviewViewBinding) binding).videoContainer.layout.keyView.binding.keyEditor.isDialogShown() ||
                     ((GamePreviewViewBinding) binding).videoContainer.layout.keyView.binding.keyEditor.isSettingShown()||
                     ((GamePreviewViewBinding) binding).videoContainer.layout.keyView.binding.keyEditor.isDialogShown()) {
                return super.onKeyUp(keyCode, event);
            }

            // 返回 true，表示我们已经处理了该事件
            return DeviceRegistry.handleKeyUp(event, gamePlayer, videoView, inputController, currentMode != 2) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Re-applies full screen when focus changes. Then, 500 ms later on a Handler bound to the
        // calling thread's looper, it asks the root overlay for pointer capture; a failure is only
        // logged.
        super.onWindowFocusChanged(hasWindowFocus);

        FullScreenUtils.fullScreenWithCutout(activity);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    getRootOverlay(GamePreviewView.this).requestPointerCapture();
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
        // Reports the player, the mode, and cursorX and aspectRatio narrowed to float; it does
        // nothing when no listener is set.
        if (gameViewListener != null) {
            gameViewListener.onPlayerMove(gamePlayer, currentMode, (float) cursorX, (float) aspectRatio);
        }

    }

    /***流信息回调***/
    public void onStreamInfo(LdMessage.Msg msg) {
        // Only cursor bitmap sync requests are logged; every other message type is ignored.
        if (msg.getType() == LdMessage.Msg.Type.SyncCursorBitMapDataReq) {

            LogTimer.logInfo("GamePreviewView::handleStreamInfo SyncCursorBitMapDataReq ");
        }

    }

    /***订阅流消息***/
    public final void subscribeStreamInfo() {
        // Replaces controller with the stream manager's device controller and registers
        // gameListener on it, so gameListener must be assigned first.
        controller = AppContainer.getInstance().getStreamManager().getDeviceController();

        controller.addListener(gameListener);
    }

    /**
     * Refreshes the content item for the current orientation, then builds a single-player delete
     * PlayRequest under a fresh random request id. The request carries big-scene, layout-1,
     * 1080p30 video-game settings, plus the current mode and cursorX/aspectRatio as x/y. It then
     * calls the audio controller when one is set.
     */
    public final void sendDeleteAction() {

        ContentItem.update(isLandscape());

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
        playRequest.action = LdMessage.Action.Action_Delete.getNumber();
        playRequest.playMode = currentMode;
        playRequest.x = cursorX;
        playRequest.y = aspectRatio;

        if (audioController != null) {
            audioController.E();
        }
    }


    public final void hideFloatingTips() {

        // Needs quickFloatingView to be non-null.
        quickFloatingView.hide();

    }

    /**
     * The activity must be a LifecycleOwner, or the cast throws; each observer is tied to the
     * activity's lifecycle.
     */
    public final void observeViewModel() {


        viewModel.connectState.observe(((LifecycleOwner) activity), this::onConnectChanged);

        viewModel.muteState.observe(((LifecycleOwner) activity), GamePreviewView::setMediaPlayerMute);

        viewModel.virtualMouseState.observe(((LifecycleOwner) activity), this::setVirtualMouse);

        viewModel.imeState.observe(((LifecycleOwner) activity), this::handleImeState);

        viewModel.toolbarState.observe(((LifecycleOwner) activity), this::showToolbar);

        viewModel.menuModeTipState.observe(((LifecycleOwner) activity), this::showMenuModeTip);

        // The blur observer is also stored in stateObserver as it is registered.
        viewModel.blurState.observe(((LifecycleOwner) activity), stateObserver = this::pauseVideoOnBlur);
    }


    /**
     * Order matters here. The player reaches the config manager before the touch view is built,
     * the touch view is registered as the key manager's screen transform before configs load, and
     * mode is chosen before setup reads the video layout's bounds.
     */
    public final void startStreaming(GamePlayer player, int mode) {
        this.gamePlayer = player;
        this.currentMode = mode;
        configManager.setGamePlayer(player);

        // The touch view is created for this player's device and index; init must run before it is
        // registered or used.
        inputController = new PcGameTouchView("", "", gamePlayer.deviceId, gamePlayer.playerIndex);
        inputController.init(activity);
        GameKeyManager.setScreenTransform(inputController);
        initMediaControl();

        // 隐藏刚开始进来的布局
        binding.startLayout.setVisibility(View.GONE);
        binding.coverView.setVisibility(View.GONE);
        configManager.loadConfigs(gamePlayer);

        // Game mode enters game layout and shows the exit hint; any other mode enters full screen
        // and refreshes the container so the video fills it.
        if (currentMode == 2) {
            enterGameMode();
            ToastUtils.showDefaultText(AppContextHolder.appContext.getString(R.string.exit_full_screen));
        } else {
            enterFullScreenMode();
            inputController.setFullScreen(true);
            binding.videoContainer.refreshLayout();
        }

        // 屏幕的物理尺寸
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        int screenHeight = ScreenUtil.getScreenHeight(activity);
        ViewGroup videoLayout = rootView.findViewById(R.id.video_layout);
        // The bounds come from video_layout's current position, which is all zero if it has not
        // been laid out yet.
        inputController.setup(activity, deviceController, videoHolder.content.surfaceView, 0, 0, new RectF(videoLayout.getLeft(), videoLayout.getTop(), videoLayout.getRight(), videoLayout.getBottom()), screenWidth, screenHeight);
    }

    /**
     * Resets the status layout before rebuilding the layout with prepareLayout.
     */
    public final void resetView() {
        ((GamePreviewViewBinding) binding).statusLayout.reset();

        prepareLayout();
    }

    public final void updateCursorVisibility(final LdMessage.WindowInfoNotify.CursorShown cursorState) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // UNKNOWN leaves everything unchanged. For any known state, the key manager's
                // mouse flag is set before the early returns below, so it always holds the latest
                // known state.
                if (cursorState == LdMessage.WindowInfoNotify.CursorShown.UNKNOWN) return;
                GameKeyManager.setMouseShow(cursorState == LdMessage.WindowInfoNotify.CursorShown.SHOW);
                if (isFloatingExpanded(GamePreviewView.this)) {
                    return;
                }
                if (GameKeyManager.isHideAllKeyDown()) return;

                GameKeyConfig config = getGameConfigManager(GamePreviewView.this).getActiveConfig();
                // Keys are swapped with the cursor only for configs using mouse control type 2 or
                // config model 1 that also enable mouseShowKeyHide.
                if (config != null && (config.mouseControlType == 2 || config.configModel == 1) && config.mouseShowKeyHide) {

                    if (getPlayMode(GamePreviewView.this) == PLAY_MODE.WINDOWS_MODE || binding.videoContainer.layout.keyView.isEditing()) {
                        return;
                    }
                    if (getPlayMode(GamePreviewView.this) == PLAY_MODE.WINDOWS_MODE || binding.videoContainer.layout.keyView.isEditing()) {
                        return;
                    }
                    boolean currentShown = binding.videoContainer.layout.keyView.isKeyShown();
                    boolean cursorIsHide = cursorState == LdMessage.WindowInfoNotify.CursorShown.HIDE;

                    // A visible cursor with keys already shown is left alone while the window flag
                    // is set.
                    if (!cursorIsHide && currentShown && isWindowFlag(GamePreviewView.this)) {
                        return;
                    }
                    setSuspended(GamePreviewView.this, false);

                    // Keys are shown exactly when the cursor is hidden. Hidden cursor with hidden
                    // keys calls changeKeyShown(true); shown cursor with shown keys calls
                    // changeKeyShown(false) and turns off the three-finger swipe control; matching
                    // states change nothing.
                    if (cursorIsHide == !currentShown) {
                        Logger2.info("GamePreviewView--", "changeKeyShown show:" + !cursorIsHide);
                        binding.videoContainer.layout.keyView.changeKeyShown(cursorIsHide, true);
                        if (cursorState == LdMessage.WindowInfoNotify.CursorShown.SHOW) {
                            ThreeFingerHorizontalSwipe.changeCtr(false);
                        }
                    }
                }
            }
        });
    }

    public final void hideSoftKeyboard() {
        KeyboardUtils.v(activity.getWindow());
    }

    public void setGameViewListener(GameInputListener listener) {
        this.gameViewListener = listener;
    }

    public void setPlayerAudioController(LDPlayerAudioController audioController) {
        this.audioController = audioController;
    }

    public final void onReset() {

    }

    /**
     * Implemented by the host; within this file only onPlayerMove is called.
     */
    public interface GameInputListener {
        void onMotionEvent(MotionEvent event);

        void onPlayerChanged(Player player);

        void onMouseEvent(MotionEvent event, int x, int y, boolean down);

        void onPlayerMove(Player player, int mode, float x, float y);

        void onInputCleared();

        boolean isInputActive();

        void onInputReset();
    }

    @Override
    public GamePreviewViewBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root) {
        // Inflates with attach-to-root true, so the layout is added straight into this
        // FrameLayout.
        return GamePreviewViewBinding.inflate(inflater, root, true);
    }

    /**
     * Compared against playMode; WINDOWS_MODE hides the game-only toolbar buttons.
     */
    public enum PLAY_MODE {WINDOWS_MODE, GAME_MODE, FULL_SCREEN_MODE}


    /**
     * Switches the menu between game and window tool sets. Outside window mode, the full-screen
     * button's listener and label depend on currentMode: not 2 uses playClickListener with the
     * exit label, and 2 uses exitClickListener with the full-screen label. Any exception, such as
     * a missing view, is printed and leaves the menu partly updated.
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
     * Does nothing while the menu animates, not even the dimming. The flag is cleared before
     * hiding, so a second call finds it already false.
     */
    public final void hideVirtualMenu() {

        if (isMenuShown) {
            if (binding.videoContainer.layout.virtualMenu.isAnimating()) return;

            isMenuShown = false;

            // With floating mode expanded, both bar menus are hidden and the tool floating view
            // replaces them.
            if (floatingExpanded) {
                bottomMenu.setVisibility(View.GONE);
                bottomMenu.findViewById(R.id.virtualBarView).setVisibility(View.GONE);

                if (floatMenu != null) {
                    floatMenu.setVisibility(View.GONE);
                    floatMenu.findViewById(R.id.virtualBarView).setVisibility(View.GONE);
                }

                // After a long press the tool view appears at menu_game's on-screen position and
                // the flag is reset; otherwise it shows at its default place.
                if (!isLongPress) {
                    toolFloatingView.show();
                } else {
                    isLongPress = false;
                    Rect rect = new Rect();
                    activeMenu.findViewById(R.id.menu_game).getGlobalVisibleRect(rect);
                    toolFloatingView.showAt(rect.left, rect.top);
                }

                binding.videoContainer.setBarVisible(false);
            }
        }
        // Dims activeMenu to 70% whenever the method gets past the animation check, even if the
        // menu was not shown.
        if (activeMenu != null) {
            activeMenu.setAlpha(0.7f);
        }
    }

}
