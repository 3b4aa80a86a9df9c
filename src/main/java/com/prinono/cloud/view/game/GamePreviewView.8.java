/*
 * Hosts the cloud game video preview and its control menus, and switches between three play modes:
 * windows, game and full screen. Each mode switch first passes the mode to GameKeyManager and the
 * input controller, then shows the matching control bar and updates currentMode, which
 * notifyGameViewState reports. When the video size arrives, onVideoSizeReady fits the video into
 * the screen, sets up the input controller and then re-enters the current play mode.
 * setupScreenMode sets floatingExpanded from the screen aspect ratio, and that flag then decides
 * whether floatMenu or bottomMenu is used by updateVirtualBarLayout, prepareLayout and
 * attachVideoBarToWinTools. Single, double and triple taps on the debug button are counted in
 * animationStep, and the count is read once after a 500 ms delay.
 */
package com.prinono.cloud.view.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.blankj.utilcode.util.NetworkUtils;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.GamePreviewViewBinding;
import com.ld.projectcore.base.BindingFrameLayout;
import com.prinono.cloud.core.control.audio.LDPlayerAudioController;
import com.prinono.cloud.core.control.keyboard.DragFloatMouseView;
import com.prinono.cloud.core.control.keyboard.WinFloatMouseView;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.preview.DebugInfoPop;
import com.prinono.cloud.view.preview.QuickFloatingView;
import com.prinono.cloud.view.preview.ToolFloatingView;
import com.prinono.cloud.view.preview.ToolLayoutWinLand;
import com.prinono.cloud.view.preview.VideoBarLayout;
import com.prinono.cloud.view.preview.VideoContainer;
import com.prinono.cloud.view.preview.VirtualMenu;
import com.prinono.cloud.view.preview.WindowInputKeyLayout;
import com.prinono.cloud.view.preview.guide.GuideHelper;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupStatus;

import action.GameActionHandler;

import app.device.NotchHelper;

import app.feature.ContactUtils;
import feature.PlayerStatus;

import app.game.DeviceRegistry;
import app.game.GameKeyManager;

import app.input.PcGameTouchView;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger2;

import app.config2.PreviewMenuView;

import app.preview.NetworkInfoPopup;

import play.PlayRequest;

import app.buildinfo.PopupBuilder;

import app.prefs.MmkvStore;

import app.input2.QualityReporter;

import render.RenderController;

import app.util.AppContextHolder;
import app.util.DensityUtil;
import app.util.ScreenUtil;
import app.util.ToastUtils;

public class GamePreviewView extends BindingFrameLayout<GamePreviewViewBinding> implements View.OnGenericMotionListener {
    /**
     * Shared by every instance; a non-zero notch height from it makes onVideoSizeReady ask
     * GuideHelper for the portrait guide.
     */
    public static NotchHelper guideHelper = new NotchHelper();
    /**
     * Static, so it is shared across instances; onVideoSizeReady checks whether to show the guide
     * only while this is true.
     */
    public static boolean isFirstShow = true;
    public NetworkInfoPopup callback;
    public LDPlayerAudioController audioController;
    public QualityReporter debugInfo;
    public int winWidth;
    public int winHeight;
    public View bottomBar;
    public VirtualMenu bottomMenu;
    public GameActionHandler gameActionHandler;
    public VirtualMenu floatMenu;
    public VirtualMenu activeMenu;
    /**
     * Holds the square of the scaled touch slop, set in setupVirtualMenuListeners; for example, a
     * slop of 8 px stores 64.
     */
    public int operationMode;
    public View menuModeTipView;
    public DebugInfoPop debugInfoPop;
    public LdMessage.KeyEvent pendingKeyEvent;
    public TextView hintText;
    public GameViewModel viewModel;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public AudioManager audioManager;
    public GameConfigManager configManager;
    public Handler handler;
    public Activity activity;
    public View rootView;
    public VideoContainer.VideoItem videoContainerListener;
    public QuickFloatingView quickFloatingView;
    public ToolFloatingView toolFloatingView;
    public GamePlayer gamePlayer;
    public WinFloatMouseView winMouseView;
    public PcGameTouchView inputController;
    public RenderController deviceController;
    public WindowInputKeyLayout windowInputKeyLayout;
    public DragFloatMouseView dragMouseView;
    /**
     * Final, so it must be assigned once in a constructor.
     */
    public final String tag;
    public boolean isMenuShown;
    public final GameKeyManager.Listener keyManagerListener;
    public float touchStartY;
    /**
     * setVideoRect receives the computed letterbox rectangle in onVideoSizeReady only while this
     * is true.
     */
    public boolean isDragging;
    /**
     * One-shot guard: the visibility setup in prepareLayout runs only on the first call after this
     * becomes false.
     */
    public boolean isTouchEnabled;
    /**
     * Removed from the handler in showWinTools, so a pending hide does not run while the tool
     * layout is open.
     */
    public Runnable hideMenuTask;
    /**
     * Posted with an 800 ms delay by showTipText; any earlier post is removed first.
     */
    public Runnable hideTipRunnable;
    public boolean hasFocus;
    public boolean isGuideShown;
    public boolean isFullScreen;
    /**
     * Set before the key config dialog opens and cleared by each dialog callback, so repeated
     * enterGameMode calls open at most one dialog.
     */
    public boolean keyConfigDialogShowing;
    /**
     * One-shot flag: when enterGameMode loads a config while it is true, it clears the flag and
     * calls onGameKeyConfigReset.
     */
    public boolean fullScreenActive;
    public boolean isEmptyStateShown;
    public View overlayView;
    /**
     * Counts debug button taps within the 500 ms window that onDebugButtonClicked opens; it is
     * reset to 0 once the count has been read.
     */
    public int animationStep;
    public BasePopupView confirmPopup;
    public boolean isPlaying;
    public PLAY_MODE playMode;
    /**
     * The shown code sets 1 or 3 in full screen mode and 2 in windows mode before calling
     * notifyGameViewState.
     */
    public int currentMode;
    /**
     * True only when the long side divided by the short side is 16:9 within 1e-6; it selects
     * floatMenu over bottomMenu.
     */
    public boolean floatingExpanded;
    public PreviewMenuView keyboardHelper;
    public ToolLayoutWinLand.DeviceToolListener toolLayoutCallback;
    public boolean isStop;

    /**
     * The ordinal is passed to inputController.setPlayMode, so the order of these constants gives
     * the numbers 0, 1 and 2 shown beside them.
     */
    public enum PLAY_MODE {
        WINDOWS_MODE,  //  0
        GAME_MODE,       //  1
        FULL_SCREEN_MODE, // 2
    }

    /**
     * Wires the buttons of the active menu; it must run after activeMenu is set, otherwise it
     * returns without doing anything.
     */
    public final void setupVirtualMenuListeners() {
        if (activeMenu == null) return;

        // Stores the squared slop up front; for example, a scaled slop of 10 px gives 100.
        int viewConfiguration = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        operationMode = viewConfiguration * viewConfiguration;

        // Each lookup is null-checked because a given menu layout may not contain every button;
        // absent buttons are skipped.
        View moreBtn = activeMenu.findViewById(R.id.btn_windows_more);
        // The touch-level wrapper delivers the click to the matching handler method reference.
        if (moreBtn != null) moreBtn.setOnTouchListener(new ClickTouchListener(this::onRefreshClick));

        View gameBtn = activeMenu.findViewById(R.id.btn_game);
        if (gameBtn != null) gameBtn.setOnTouchListener(new ClickTouchListener(this::onCursorClick));

        View keyboardBtn = activeMenu.findViewById(R.id.btn_windows_keyboard);
        if (keyboardBtn != null) keyboardBtn.setOnTouchListener(new ClickTouchListener(this::onToolbarClick));

        View backBtn = activeMenu.findViewById(R.id.btn_windows_back);
        if (backBtn != null) backBtn.setOnTouchListener(new ClickTouchListener(this::onSystemKeyClick));

        View switchBtn = activeMenu.findViewById(R.id.btn_windows_switch);
        if (switchBtn != null) switchBtn.setOnTouchListener(new ClickTouchListener(this::onTaskSwitchClick));

        View keySettingBtn = activeMenu.findViewById(R.id.btn_key_setting);
        if (keySettingBtn != null) keySettingBtn.setOnTouchListener(new ClickTouchListener(this::onKeyboardClick));

        View fullScreenBtn = activeMenu.findViewById(R.id.btn_full_screen);
        if (fullScreenBtn != null) fullScreenBtn.setOnTouchListener(new ClickTouchListener(this::onVirtualMenuClick));

        View debugBtn = activeMenu.findViewById(R.id.btn_windows_debug);
        if (debugBtn != null) {
            // Unlike the other buttons, the debug button uses a plain click listener; it opens the
            // callback popup only when both a game player and a callback exist.
            debugBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getGamePlayer(GamePreviewView.this) == null) {
                        return;
                    }
                    if (getCallback(GamePreviewView.this) != null) {
                        getCallback(GamePreviewView.this).show(view, getGamePlayer(GamePreviewView.this), "", true);
                    }
                }
            });
        }

        View virtualBar = activeMenu.findViewById(R.id.virtualBarView);
        if (virtualBar != null) {
            // Returning false leaves the touch unconsumed, so the bar still handles it after
            // tracking stops and the control buttons are hidden.
            virtualBar.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    stopTouchTracking(GamePreviewView.this);
                    binding.controlView.hideButtons();
                    return false;
                }
            });
        }
    }

    /**
     * Binds the tool layout to the VideoBarLayout of the menu in use; floatMenu may be null and is
     * then skipped, while bottomMenu is dereferenced without a check.
     */
    public final void attachVideoBarToWinTools() {
        binding.toolLayout.setWinDeviceToolListener(toolLayoutCallback);
        if (floatingExpanded) {
            if (floatMenu != null) {
                VideoBarLayout barLayout_win = floatMenu.findViewById(R.id.virtualBarView);
                binding.toolLayout.bindVideoBar(barLayout_win);
            }
        } else {
            VideoBarLayout barLayout_win = bottomMenu.findViewById(R.id.virtualBarView);
            binding.toolLayout.bindVideoBar(barLayout_win);
        }
    }

    /**
     * Order matters: prepareLayout and updateVirtualBarLayout set menu visibility before the video
     * bar of the chosen menu is bound to the tool layout.
     */
    public final void initLayout() {
        prepareLayout();
        updateVirtualBarLayout();
        initPopupCallbacks();
        attachVideoBarToWinTools();
    }

    public final void initFullScreenEdgeSwipeAreas() {
    }

    /**
     * Hides both the menu bar and the quick floating view; quickFloatingView must be non-null.
     */
    public final void collapseMenus() {
        hideMenuBar();
        quickFloatingView.hide();
    }

    /**
     * Every tap increments the counter and posts a check 500 ms later. For taps at 0, 200 and 400
     * ms, the check at 500 ms sees 3, shows the popup with player info and resets the counter, so
     * the checks at 700 and 900 ms see 0 and do nothing. For taps at 0 and 300 ms, the check at
     * 500 ms sees 2 and shows the popup without player info.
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
     * Deals with any previous popup before building a new one anchored at the debug button;
     * showPlayerInfo is passed to bind together with the current debug info.
     */
    public void showDebugInfoPopup(boolean showPlayerInfo, View debugBtn) {
        if (debugInfoPop != null) {
            debugInfoPop.o();
        }

        final DebugInfoPop me = new DebugInfoPop(activity);
        int offset = (int) DensityUtil.dp2px(activity, 10);
        // By default the popup is offset 10 dp on each axis from the anchor.
        int offX = offset, offY = offset;

        // 计算弹窗位置
        if (isLandscape()) {
            // In landscape the popup sits beside the button. With a 40 px square button and 10 dp
            // equal to 30 px, offX is 70 and offY is -10.
            offY = -debugBtn.getHeight() + offset;
            offX = debugBtn.getWidth() + offset;
        }

        me.bind(showPlayerInfo, debugInfo);
        // The new popup is configured to be destroyed on dismiss and to close on an outside touch,
        // with no shadow background.
        debugInfoPop = (DebugInfoPop) new PopupBuilder.Builder(activity)
                .setViewMode(true)
                .setDestroyOnDismiss(true)
                .setDismissOnTouchOutside(true)
                .setShadowBg(Boolean.FALSE)
                .setOffsetX(offX)
                .setOffsetY(offY)
                .atView(debugBtn)
                .asCustom(me)
                .show();
    }

    /**
     * abandonAudioFocus must receive the same listener instance that was used when focus was
     * requested, so audioFocusListener must not be replaced in between.
     */
    public void releaseAudioFocus() {
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * Chooses the delay icon from the status string. status must not be null, because switching on
     * a null String throws NullPointerException.
     */
    public void updateDelayIndicator(String status) {
        if (activeMenu == null) return;

        ImageView debugImage = activeMenu.findViewById(R.id.menu_windows_debug);

        // Any network type other than Wi-Fi, including no network, selects the mobile icon
        // variant.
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
            // Statuses not listed above fall back to the "die" icon, the same as "DIE".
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
     * In floating mode it shows floatMenu and hides bottomMenu and the tool floating view.
     * Otherwise it shows bottomMenu, hides both float fillers and resets the fill widths to the
     * bar width and 0.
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
     * Shows the loading hint, waits 3 s on a background thread, then hides it on the UI thread. An
     * interrupt ends the wait early, so the hint is hidden sooner.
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
                // The view may only be changed on the UI thread, so the hide is posted through the
                // activity.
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
     * Small mode puts the bar width in the first fill and 0 in the second; other modes swap them.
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

        // The long side is divided by the short side so that orientation does not matter. For
        // 1920x1080 this is about 1.7777778, within 1e-6 of 1.777777, so floatingExpanded becomes
        // true; 2340x1080 gives about 2.167, so it becomes false.
        float whRatio = (screenWidth > screenHeight ? 1f * screenWidth / screenHeight : 1f * screenHeight / screenWidth);
        floatingExpanded = Math.abs(whRatio - 1.777777) < 1e-6;

        if (!floatingExpanded) {
            // The helper is created lazily, only once, and only for screens that are not 16:9.
            if (null == keyboardHelper) {
                keyboardHelper = new PreviewMenuView();
            }
        } else {
            // On 16:9 screens layoutView is hidden, which also stops onVideoSizeReady from showing
            // the guide.
            View viewById = binding.getRoot().findViewById(R.id.layoutView);
            if (viewById != null) {
                viewById.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing unless both tip views were found in setupScreenMode. With show true, the tip is
     * shown and the menu bar and keys are hidden. With show false and keys shown, the menu bar
     * becomes visible and the keys are hidden. With both false, the menu bar is hidden and the
     * keys are shown.
     */
    public void showMenuModeTip(boolean show, int textRes) {
        if (menuModeTipView != null) {
            if (hintText != null) {
                hintText.setText(textRes);
                hintText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                menuModeTipView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                boolean keysShown = binding.controlView.views.keyLayout.isKeysShown();
                int menuBarVisibility = !show && keysShown ? View.VISIBLE : View.GONE;
                binding.controlView.views.menuBar.setBarVisibility(menuBarVisibility);
                int keysVisibility = show || keysShown ? View.GONE : View.VISIBLE;
                binding.controlView.views.keyLayout.setKeysVisibility(keysVisibility);
            }
        }
    }

    /**
     * Sends the bitrate to each play item's session along with the request's device id and that
     * item's player index; a request with no items sends nothing.
     */
    public final void notifyPlayersKey(PlayRequest playRequest, int bitrate) {
        for (PlayRequest.PlayItem playItem : playRequest.items) {
            playItem.session.send(bitrate, "",
                    playRequest.deviceId, playItem.player.playerIndex, 0, 0,
                    null);
        }
    }

    /**
     * The visible width of the active menu sizes the tool layout, which is anchored on the "more"
     * button. Removing hideMenuTask keeps the menu from auto-hiding while the tools are shown.
     */
    public final void showWinTools() {
        if (activeMenu == null) return;
        Rect rect = new Rect();
        activeMenu.getGlobalVisibleRect(rect);
        binding.toolLayout.setGameMode(playMode == PLAY_MODE.GAME_MODE, currentMode);
        binding.toolLayout.show(rect.width(), activeMenu.findViewById(R.id.btn_windows_more));
        handler.removeCallbacks(hideMenuTask);
        updateWindowsStatusText(PlayerStatus.getStatusText(gamePlayer));
    }

    public PcGameTouchView getCurrentWindowsKeyboard() {
        return inputController;
    }

    /**
     * Returns true in every case except one: a config exists and the mouse is captured. In that
     * case the result is mouseControlType == 1, so a captured mouse with type 0 gives false.
     */
    public final boolean isMouseRelativeMode() {
        GameKeyConfig config = GameConfigManager.getInstance().getActiveConfig();
        if (config == null) {
            return true;
        }
        if (inputController != null && inputController.isMouseCaptured()) {
            return config.mouseControlType == 1;
        }
        return true;
    }

    public final void updateWindowsStatusText(String msg) {
    }

    /**
     * The mode goes to GameKeyManager and the input controller before any UI changes. gamePlayer
     * must be non-null.
     */
    public final void enterFullScreenMode() {
        playMode = PLAY_MODE.FULL_SCREEN_MODE;
        GameKeyManager.setPlayMode(playMode);
        if (inputController != null) {
            inputController.setPlayMode(playMode.ordinal());
        }

        if (!gamePlayer.isKnowGame) {
            // For a game that is not known, an open menu leads to mode 1 and the full screen bar;
            // otherwise only the side fills are shown and the empty state is flagged. A known game
            // always uses mode 3.
            if (isMenuShown) {
                currentMode = 1;
                notifyGameViewState();
                binding.controlView.showFullScreenBar();
            } else {
                isEmptyStateShown = true;
                binding.fillRight.setVisibility(View.VISIBLE);
                binding.fillLeft.setVisibility(View.VISIBLE);
            }
        } else {
            currentMode = 3;
            notifyGameViewState();
            binding.controlView.showFullScreenBar();
        }
        updateCrosshair();
    }

    /**
     * The block inside the guard runs once until isTouchEnabled is cleared. Menu alpha and the
     * hide timer are reset on every call.
     */
    public final void prepareLayout() {
        if (!isTouchEnabled) {
            isTouchEnabled = true;
            if (floatingExpanded) {
                if (floatMenu != null) {
                    floatMenu.setVisibility(View.VISIBLE);
                    VideoBarLayout barLayout = floatMenu.findViewById(R.id.virtualBarView);
                    barLayout.setVisibility(View.VISIBLE);
                    barLayout.showAllViewsImmediately();
                }
                bottomMenu.setVisibility(View.GONE);
                // bottomMenu and its virtualBarView must exist here; neither is null-checked.
                VideoBarLayout barLayout = bottomMenu.findViewById(R.id.virtualBarView);
                barLayout.setVisibility(View.GONE);
                toolFloatingView.hide();
            }
            binding.controlView.setBarShown(true);
        }
        if (activeMenu != null) {
            activeMenu.setAlpha(1f);
        }
        resetHideTimer();
    }

    /**
     * Looks up the active key config and loads it into the key layout. If none exists, it may fall
     * back to the extra config, and if there is still none it asks the user through a dialog.
     */
    public final void enterGameMode() {
        playMode = PLAY_MODE.GAME_MODE;
        GameKeyManager.setPlayMode(playMode);
        if (inputController != null) {
            inputController.setPlayMode(playMode.ordinal());
        }
        binding.fillRight.setVisibility(View.GONE);
        binding.fillLeft.setVisibility(View.GONE);
        updateGameToolbar();
        binding.controlView.showGameBar();
        GameKeyConfig config = configManager.getActiveConfig();

        // The fallback applies only when no active config exists and DeviceRegistry allows a
        // default. The active config is read again after setting it, in case setCurrentConfig
        // changes what is active.
        boolean needLoadDefaultConfig = (config == null) && DeviceRegistry.useDefaultKeyConfig();
        if (needLoadDefaultConfig) {
            config = configManager.getExtraConfig();
            configManager.setCurrentConfig(config);
            config = configManager.getActiveConfig();
        }

        if (config == null) {
            if (!keyConfigDialogShowing) {
                keyConfigDialogShowing = true;
                // Each dialog callback clears keyConfigDialogShowing, so a later enterGameMode can
                // open the dialog again.
                DialogHelper.showGameSelectKeyConfig(activity, gamePlayer.gameId, new DialogGameSelectKeyConfig.KeyConfigListener() {
                    @Override
                    public void onAdd(int position) {
                        // A new user config is a copy of the extra config with a new display name
                        // and a freshly made id, so the template is not changed.
                        GameKeyConfig newKeyConfig = getConfigManager(GamePreviewView.this).getExtraConfig();
                        GameKeyConfig extraConfig = newKeyConfig.copy();
                        extraConfig.configName = AppContextHolder.appContext.getString(R.string.creating_user_configuration);
                        extraConfig.keyConfigId = extraConfig.makeConfigID();
                        binding.controlView.views.keyLayout.loadConfig(extraConfig, true, true, true);
                        setKeyConfigDialogShowing(GamePreviewView.this, false);
                        forwardDismiss(GamePreviewView.this);
                    }

                    @Override
                    public void onSelect(int position, GameKeyConfig config) {
                        getConfigManager(GamePreviewView.this).setCurrentConfig(config);
                        binding.controlView.views.keyLayout.loadConfig(config, false, false, true);
                        setKeyConfigDialogShowing(GamePreviewView.this, false);
                        forwardDismiss(GamePreviewView.this);
                    }

                    @Override
                    public void onDismiss() {
                        // Dismissing without a choice tells the preview listener that key
                        // configuration was cancelled, if a listener exists.
                        setKeyConfigDialogShowing(GamePreviewView.this, false);
                        if (getPreviewListener(GamePreviewView.this) != null) {
                            getPreviewListener(GamePreviewView.this).onKeyConfigCancel();
                        }
                    }
                });
            }
        } else {
            binding.controlView.views.keyLayout.loadConfig(config, false, false, true);
            if (fullScreenActive) {
                fullScreenActive = false;
                onGameKeyConfigReset();
            }
        }

        updateCrosshair();
    }

    /**
     * Marks playback as stopped and shows the load error with the code in the message; the retry
     * button is bound to onExitClick.
     */
    public final void showLoadFailure(Player errorA, int errorB) {
        isPlaying = false;
        binding.loadingView.bindPlayer("game", errorA);
        binding.loadingView.showError(
                activity.getString(R.string.load_fail_with_code, "" + errorB),
                activity.getString(R.string.retry),
                Integer.MIN_VALUE, 0L,
                this::onExitClick);
    }

    /**
     * Pass notifyState false to re-apply the mode without reporting it. When it is true, the state
     * is reported only if currentMode actually changes to 2.
     */
    public final void enterWindowsMode(boolean notifyState) {
        playMode = PLAY_MODE.WINDOWS_MODE;
        GameKeyManager.setPlayMode(playMode);
        if (inputController != null) {
            inputController.setPlayMode(playMode.ordinal());
        }
        binding.fillRight.setVisibility(View.GONE);
        binding.fillLeft.setVisibility(View.GONE);
        binding.controlView.showWindowsBar();
        updateGameToolbar();
        if (notifyState && currentMode != 2) {
            currentMode = 2;
            notifyGameViewState();
        }
    }

    /**
     * Fits the video to the screen and sets up the input controller, then re-applies the current
     * play mode and may show the first-run guide.
     */
    public final void onVideoSizeReady(int winWidth, int winHeight) {
        if (inputController != null) {
            int width = ScreenUtil.getScreenWidth(activity);
            int height = ScreenUtil.getScreenHeight(activity);
            this.winWidth = winWidth;
            this.winHeight = winHeight;

            // Rotation 90 or 180 swaps the video width and height before fitting.
            int videoWidth = gamePlayer.rotation == 90 || gamePlayer.rotation == 180 ? winHeight : winWidth;
            int videoHeight = gamePlayer.rotation == 90 || gamePlayer.rotation == 180 ? winWidth : winHeight;
            if (videoWidth == 0 || videoHeight == 0) {
                Logger2.error("GamePreviewView--", "showVideoSuccess error hardware info.");
            } else {

                int left = 0;
                int top = 0;
                int surplusWidth = width;
                int surplusHeight = height;

                // Fits the video by aspect ratio. For a 2400x1080 screen and 1920x1080 video, the
                // screen is wider, so the width is 1920 and left is 240. For a 1080x2400 screen,
                // the height is 1080*1080/1920 = 607 after integer division, and top is 896.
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

                if (isDragging) {
                    inputController.setVideoRect(
                            new RectF(left, top, left + surplusWidth,
                                    top + surplusHeight)
                    );
                }
                readScreenSize();
            }

            // The device controller is reset before the input controller is set up again with it.
            if (deviceController != null) {
                deviceController.reset();
            }

            // The input controller is given the video_layout bounds, the raw window size and the
            // screen size, and attaches both mouse views first.
            inputController.setVideoRect(null);
            ViewGroup videoLayout = rootView.findViewById(R.id.video_layout);
            inputController.attachMouseView(dragMouseView, true, true);
            inputController.setWinMouseView(winMouseView);
            inputController.setup(activity, deviceController, videoContainerListener.decoder.surface,
                    winWidth, winHeight,
                    new RectF(videoLayout.getLeft(), videoLayout.getTop(), videoLayout.getRight(), videoLayout.getBottom()),
                    width, height);
        }

        // Re-enters the current mode now that the video size is known. Windows mode passes false
        // so the state is not reported again.
        if (playMode == PLAY_MODE.WINDOWS_MODE) {
            enterWindowsMode(false);
        } else if (playMode == PLAY_MODE.GAME_MODE) {
            enterGameMode();
        } else if (playMode == PLAY_MODE.FULL_SCREEN_MODE) {
            GameKeyManager.setPlayMode(playMode);
            binding.controlView.showFullScreenBar();
            ToastUtils.showDefaultText(activity.getString(R.string.window_is_full_screen));
        }
        binding.getRoot().findViewById(R.id.errorTouchView);
        // The guide is considered only while isFirstShow is true and layoutView is visible; a
        // non-zero notch height requests the portrait variant.
        if (isFirstShow) {
            View viewById = binding.getRoot().findViewById(R.id.layoutView);
            if (viewById != null) {
                // 检查是否需要显示引导
                if (viewById.getVisibility() == VISIBLE) {
                    boolean needPortraitGuide = guideHelper.getNotchHeight(activity) != 0;
                    GuideHelper.showGuideIfNeeded(activity, needPortraitGuide);
                }
            }
        }
    }

    /**
     * Returns early when the popup from an earlier call is still reported active, so only one of
     * these dialogs shows at a time.
     */
    public void showGameKeyFailedDialog(GamePlayer player, LdMessage.GameKeyFailedNotify.Type type, boolean enabled, int errorCode) {
        if (confirmPopup != null && (confirmPopup.C() || confirmPopup.f == PopupStatus.Showing)) {
            return;
        }
        // The dialog is shown only when the stored "GameKeyFailedNotify" flag is true; a missing
        // value counts as true.
        if (MmkvStore.getBoolean("GameKeyFailedNotify", true)) {
            confirmPopup = DialogHelper.showGameKeyFailed(activity, errorCode, new DialogGameKeyFailed.Callback() {
                @Override
                public void onClose(Context context) {
                }

                @Override
                public void onRetry(Context context) {
                    getGameActionHandler(GamePreviewView.this).handleKeyFailed(getGamePlayer(GamePreviewView.this));
                }

                @Override
                public void onContactService(Context context) {
                    // The context is cast to Activity, so the dialog must be given an Activity
                    // context.
                    ContactUtils.openCustomerService((Activity) context);
                }

                @Override
                public void onFeedback(Context context) {
                    ContactUtils.openFeedback((Activity) context);
                }
            });
        }
    }

    /**
     * Null or empty tips are ignored. Removing the earlier hide callback gives each new tip a full
     * 800 ms, so quick repeats keep the tip on screen.
     */
    public final void showTipText(String tip) {
        if (TextUtils.isEmpty(tip)) return;
        TextView tipText = binding.tipLayout.getRoot();
        tipText.removeCallbacks(hideTipRunnable);
        tipText.postDelayed(hideTipRunnable, 800);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(tip);
    }

    /**
     * Returns a new empty ArrayList on every call, whatever the arguments.
     */
    public final List<Player> getPlayerList(Device device, boolean filterByCloudOs) {
        return new ArrayList<>();
    }
}
