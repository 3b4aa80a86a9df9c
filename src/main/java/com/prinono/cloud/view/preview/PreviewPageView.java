package com.prinono.cloud.view.preview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.PreviewInputViewBinding;
import com.ld.playstream.databinding.PreviewNetworkTipsBinding;
import com.ld.playstream.databinding.PreviewPageViewLandTabletBinding;
import com.ld.playstream.databinding.PreviewPageViewLandTabletSquareBinding;
import com.ld.playstream.databinding.PreviewPageViewPortBinding;
import com.ld.playstream.databinding.PreviewPageViewPortTabletBinding;
import com.ld.playstream.databinding.PreviewPageViewWinLandBinding;
import com.ld.playstream.databinding.PreviewPageViewWinLandTabletBinding;
import com.ld.playstream.databinding.PreviewPageViewWinPortBinding;
import com.ld.playstream.databinding.PreviewPageViewWinPortTabletBinding;
import com.ld.playstream.databinding.PreviewVideoViewPortBinding;
import com.ld.playstream.databinding.PreviewVideoViewPortTabletBinding;
import com.ld.playstream.databinding.PreviewVideoViewWinLandBinding;
import com.ld.playstream.databinding.PreviewVideoViewWinLandTabletBinding;
import com.ld.playstream.databinding.PreviewVideoViewWinPortBinding;
import com.ld.playstream.databinding.PreviewVideoViewWinPortTabletBinding;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.entity.BaseItem;
import com.ld.projectcore.view.VerticalIconTextView;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.sdk.avplay.MediaPlayer;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.game.DialogGameListView;
import com.prinono.cloud.view.game.GamePreviewView;
import com.prinono.cloud.view.preview.verify.VerifyDeviceCipherDialog;
import com.prinono.cloud.view.upload.UploadFileFragment;
import com.prinono.cloud.view.room.RoomPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.config2.PreviewMenuView;
import app.container.AppContainer;
import app.fenvara.FullPlayerController;
import app.input.KeyboardInput;
import app.input.RemoteInputController;
import app.input.SimulatorInputController;
import app.input.SyncController;
import app.input2.QualityReporter;
import app.log.Logger2;
import app.pelbelix.PelbeLixSession;
import app.preview.NetworkInfoPopup;
import render.FullRenderView;
import app.util.ScreenUtil;
import app.util.TabletUtil;
import app.util.ToastUtils;
import app.room2.RoomDevice;
import pelbelix.DeviceSessionListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

/**
 * The page of the full-screen preview. It picks the page and video layouts for the player's kind
 * (phone or computer), the form (phone or tablet) and the orientation, plays the player into the
 * video container, and wires the bars and tool grids: bitrate, desktop, restart, upload, sync,
 * system keys, volume, auto-click and feedback for phones; task manager, Esc, privacy screen,
 * rotate, reset and copy/paste for computers. A computer whose session is not authorized is
 * verified first.
 */
public class PreviewPageView {
    public static final String TAG = "Preview---PreviewPageView:";

    /**
     * Android key codes sent to a phone player by the bar and the tools.
     */
    public static final int KEYCODE_HOME = 3;
    public static final int KEYCODE_BACK = 4;
    public static final int KEYCODE_VOLUME_UP = 24;
    public static final int KEYCODE_VOLUME_DOWN = 25;
    public static final int KEYCODE_APP_SWITCH = 187;

    /**
     * What the launch asked for besides the player: the PC game and whether the study guide runs.
     */
    public static class GameReqInfo {
        public int gameId;
        public boolean isPCStudyGuide;

        public GameReqInfo(int gameId, boolean isPCStudyGuide) {
            this.gameId = gameId;
            this.isPCStudyGuide = isPCStudyGuide;
        }
    }

    public Activity activity;
    public FrameLayout container;
    public String deviceId;
    public int playerIndex = -1;
    public Player player;
    public GameReqInfo gameReqInfo;
    public boolean isWindows;
    public boolean isTablet;
    public int orientation;
    public boolean destroyed;
    public boolean paused;
    public boolean videoStarted;

    public ViewBinding pageBinding;
    public ViewBinding videoBinding;
    public VideoContainer videoContainer;
    public VirtualMenu virtualMenu;
    public ToolLayoutLand toolLayout;
    public ToolLayoutWinLand winToolLayout;
    public QualityAdjustmentPanelView qualityPanel;
    public PreviewNetworkTipsBinding networkTips;
    public PreviewInputViewBinding inputKeyboard;
    public ImageView showInputButton;
    public FrameLayout debugInfoContainer;

    public final FullPlayerController fullPlayer = new FullPlayerController();
    public final NetworkInfoPopup networkInfoPopup = new NetworkInfoPopup();
    public QualityReporter lastQuality;
    public boolean privacyScreenOpen;
    public boolean rightModeShown;

    /**
     * The PC game layer (key maps, mouse modes, the game's own menu and tool grids), laid over the
     * video of a game player once its stream is ready.
     */
    public GamePreviewView gamePreviewView;
    /**
     * The hidden field the soft keyboard types into; SimulatorInputController sends its text to
     * the player's input method.
     */
    public SimulatorEditText imeEditText;
    public SimulatorInputController imeController;
    /**
     * The device whose player notices (input method shown or hidden) this page listens to.
     */
    public PelbeLixSession listenedSession;
    /**
     * The live thumbnails of the device's other players, on the square tablet page only.
     */
    public SlideFromTopHelper slideFromTopHelper;
    public BasePopupView quickSwitchBar;
    public float quickSwitchDownY;
    public float quickSwitchStartY;

    /**
     * The device reports its input method state per player; the page shows or hides the soft
     * keyboard when its own player's state changes.
     */
    public final DeviceSessionListener sessionListener = new DeviceSessionListener() {
        @Override
        public void onPlayerChanged(PelbeLixSession device, Player changed, int type) {
            if (type == 1001 && changed == player && imeController != null) {
                imeController.scheduleInputState(changed.deviceId, changed.playerIndex, changed.imeEnable, changed.imeOptions, changed.imeInputType);
            }
        }
    };

    public static void logMessage(String stage, String format, Object[] args) {
        Logger2.info(TAG, stage + " " + format, args);
    }

    public static String playerTraceOf(Player player) {
        if (player == null) {
            return "null";
        }
        return player.deviceId + ":" + player.playerIndex + "(" + player.playerName + ",status:" + player.playerStatus + ")";
    }

    public static Activity getHostActivity(PreviewPageView pageView) {
        return pageView.activity;
    }

    public static void triggerStartVideoInner(PreviewPageView pageView, Player player, GameReqInfo gameReqInfo, boolean refresh) {
        pageView.startVideoInner(player, gameReqInfo, refresh);
    }

    public void onCreate(Activity activity, FrameLayout container, Intent intent) {
        this.activity = activity;
        this.container = container;
        deviceId = intent.getStringExtra(PreviewActivity.EXTRA_DEVICE_ID);
        playerIndex = intent.getIntExtra(PreviewActivity.EXTRA_PLAYER_INDEX, -1);
        gameReqInfo = new GameReqInfo(intent.getIntExtra("gameId", -1), intent.getBooleanExtra("isPCStudyGuide", false));
        // opened from a room: the room's player (a room lists devices that others share too)
        com.prinono.cloud.core.device.Device room = intent.getIntExtra(PreviewActivity.EXTRA_PREVIEW_DEVICE_TYPE, -1) != 4 ? null
                : AppContainer.getInstance().getDeviceManager().findDevice(4, deviceId, playerIndex);
        player = room != null ? room.findPlayer(deviceId, playerIndex)
                : AppContainer.getInstance().getDeviceManager().findPlayer(deviceId, playerIndex);
        if (gameReqInfo.gameId > 0) {
            player = findGamePlayer(deviceId, player, gameReqInfo.gameId);
        }
        logMessage("onCreate", "device:%s index:%s player:%s", new Object[]{deviceId, playerIndex, playerTraceOf(player)});
        if (player == null) {
            ToastUtils.showShortText(activity.getString(R.string.player_not_found));
            activity.finish();
            return;
        }
        isWindows = player.isWindows();
        isTablet = TabletUtil.isTablet(activity);
        orientation = activity.getResources().getConfiguration().orientation;
        fullPlayer.create();
        buildPage();
        registerSessionListener();
        startPlayVideo(player, gameReqInfo, false);
    }

    /**
     * A launch from the game list names a game: the page plays that game's player of the PC.
     */
    public static Player findGamePlayer(String deviceId, Player player, int gameId) {
        PelbeLixSession session = player != null ? player.pelbeLix : null;
        if (session == null && deviceId != null) {
            for (Player p : AppContainer.getInstance().getDeviceManager().getAllPlayers()) {
                if (p.pelbeLix != null && deviceId.equals(p.deviceId)) {
                    session = p.pelbeLix;
                    break;
                }
            }
        }
        return session == null ? player : session.getGamePlayer(gameId);
    }

    public final void registerSessionListener() {
        unregisterSessionListener();
        if (player != null && player.pelbeLix != null) {
            listenedSession = player.pelbeLix;
            listenedSession.addListener(sessionListener);
        }
    }

    public final void unregisterSessionListener() {
        if (listenedSession != null) {
            listenedSession.removeListener(sessionListener);
            listenedSession = null;
        }
    }

    // ---------------------------------------------------------------- layout

    public final boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Inflates the video layout into the container and the page layout over it, then binds the
     * views both hold.
     */
    public final void buildPage() {
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (isWindows) {
            buildWindowsPage(inflater);
        } else {
            buildPhonePage(inflater);
        }
        container.addView(videoBinding.getRoot(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(pageBinding.getRoot(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoContainer.bindPlayer(player);
        bindBars();
        bindTools();
        bindQuality();
        bindIme();
        bindRoomPanel();
    }

    /**
     * A device opened from a room (the room the user is in holds it) shows the room's panel
     * (chat, danmaku, members, mic) over the page, from the view_room_panel stub of the layouts.
     */
    private void bindRoomPanel() {
        View stub = pageBinding.getRoot().findViewById(R.id.view_room_panel);
        RoomDevice room = AppContainer.getInstance().getRoomDeviceController().getCurrentRoom();
        if (stub instanceof ViewStub && room != null && room.getPlayers().contains(player)) {
            ((ViewStub) stub).setLayoutResource(R.layout.view_room_panel);
            RoomPanel panel = (RoomPanel) ((ViewStub) stub).inflate();
            panel.setRoomPanelListener(() -> player);
        }
    }

    /**
     * The edit field stays transparent and unfocused until the device asks for its input method
     * or the keyboard panel's input method tab is chosen.
     */
    private void bindIme() {
        imeEditText = new SimulatorEditText(activity);
        imeEditText.setAlpha(0f);
        container.addView(imeEditText, new FrameLayout.LayoutParams(1, 1));
        imeController = new SimulatorInputController((FragmentActivity) activity, imeEditText);
        imeController.bindPlayer(player);
        imeEditText.clearFocus();
    }

    private void buildPhonePage(LayoutInflater inflater) {
        if (isTablet) {
            PreviewVideoViewPortTabletBinding video = PreviewVideoViewPortTabletBinding.inflate(inflater, container, false);
            videoBinding = video;
            videoContainer = video.videoContainer;
            virtualMenu = video.virtualBarBottom;
            if (isLandscape() && TabletUtil.isSquareScreen(activity)) {
                PreviewPageViewLandTabletSquareBinding page = PreviewPageViewLandTabletSquareBinding.inflate(inflater, container, false);
                pageBinding = page;
                toolLayout = page.deviceToolLayout;
                qualityPanel = page.qualityAdjustmentPanel;
                networkTips = page.previewNetworkTips;
                debugInfoContainer = page.debugInfoContainer;
                bindSlideFromTop(page);
            } else if (isLandscape()) {
                PreviewPageViewLandTabletBinding page = PreviewPageViewLandTabletBinding.inflate(inflater, container, false);
                pageBinding = page;
                toolLayout = page.deviceToolLayout;
                qualityPanel = page.qualityAdjustmentPanel;
                networkTips = page.previewNetworkTips;
                debugInfoContainer = page.debugInfoContainer;
            } else {
                PreviewPageViewPortTabletBinding page = PreviewPageViewPortTabletBinding.inflate(inflater, container, false);
                pageBinding = page;
                toolLayout = page.devicePortToolLayout;
                qualityPanel = page.qualityAdjustmentPanel;
                networkTips = page.previewNetworkTips;
                debugInfoContainer = page.debugInfoContainer;
            }
        } else {
            PreviewVideoViewPortBinding video = PreviewVideoViewPortBinding.inflate(inflater, container, false);
            videoBinding = video;
            videoContainer = video.videoContainer;
            virtualMenu = video.virtualBarBottom;
            video.virtualBarFloat.setVisibility(View.GONE);
            PreviewPageViewPortBinding page = PreviewPageViewPortBinding.inflate(inflater, container, false);
            pageBinding = page;
            toolLayout = page.devicePortToolLayout;
            qualityPanel = page.qualityAdjustmentPanel;
            networkTips = page.previewNetworkTips;
            debugInfoContainer = page.debugInfoContainer;
        }
    }

    private void buildWindowsPage(LayoutInflater inflater) {
        if (isTablet) {
            if (isLandscape()) {
                PreviewVideoViewWinLandTabletBinding video = PreviewVideoViewWinLandTabletBinding.inflate(inflater, container, false);
                videoBinding = video;
                videoContainer = video.videoContainer;
                PreviewPageViewWinLandTabletBinding page = PreviewPageViewWinLandTabletBinding.inflate(inflater, container, false);
                pageBinding = page;
                virtualMenu = page.virtualBarBottom;
                winToolLayout = page.windowToolLayout;
                qualityPanel = page.qualityAdjustmentPanel;
                networkTips = page.previewNetworkTips;
                inputKeyboard = page.inputKeyboard;
                showInputButton = page.ivShowInput;
                debugInfoContainer = page.debugInfoContainer;
            } else {
                PreviewVideoViewWinPortTabletBinding video = PreviewVideoViewWinPortTabletBinding.inflate(inflater, container, false);
                videoBinding = video;
                videoContainer = video.videoContainer;
                PreviewPageViewWinPortTabletBinding page = PreviewPageViewWinPortTabletBinding.inflate(inflater, container, false);
                pageBinding = page;
                virtualMenu = page.virtualBarBottom;
                winToolLayout = page.windowToolLayout;
                qualityPanel = page.qualityAdjustmentPanel;
                networkTips = page.previewNetworkTips;
                inputKeyboard = page.inputKeyboard;
                showInputButton = page.ivShowInput;
                debugInfoContainer = page.debugInfoContainer;
            }
        } else if (isLandscape()) {
            PreviewVideoViewWinLandBinding video = PreviewVideoViewWinLandBinding.inflate(inflater, container, false);
            videoBinding = video;
            videoContainer = video.videoContainer;
            virtualMenu = video.virtualBarBottom;
            video.virtualBarFloat.setVisibility(View.GONE);
            PreviewPageViewWinLandBinding page = PreviewPageViewWinLandBinding.inflate(inflater, container, false);
            pageBinding = page;
            winToolLayout = page.windowToolLayout;
            qualityPanel = page.qualityAdjustmentPanel;
            networkTips = page.previewNetworkTips;
            inputKeyboard = page.inputKeyboard;
            showInputButton = page.ivShowInput;
            debugInfoContainer = page.debugInfoContainer;
        } else {
            PreviewVideoViewWinPortBinding video = PreviewVideoViewWinPortBinding.inflate(inflater, container, false);
            videoBinding = video;
            videoContainer = video.videoContainer;
            virtualMenu = video.virtualBarBottom;
            video.virtualBarFloat.setVisibility(View.GONE);
            PreviewPageViewWinPortBinding page = PreviewPageViewWinPortBinding.inflate(inflater, container, false);
            pageBinding = page;
            winToolLayout = page.windowToolLayout;
            qualityPanel = page.qualityAdjustmentPanel;
            networkTips = page.previewNetworkTips;
            inputKeyboard = page.inputKeyboard;
            showInputButton = page.ivShowInput;
            debugInfoContainer = page.debugInfoContainer;
        }
    }

    private void bindBars() {
        if (virtualMenu != null) {
            virtualMenu.setPhoneMenuClinkListener(this::onMenuClick);
            virtualMenu.setWinMenuClinkListener(this::onMenuClick);
            // The computer bar's keyboard button; the game layer relabels it in game mode.
            VerticalIconTextView keyboardButton = virtualMenu.findViewById(R.id.iv_input);
            if (keyboardButton != null) {
                keyboardButton.binding.icon.setBackgroundResource(R.mipmap.ic_soft_keyboard_win);
                keyboardButton.binding.text.setText(R.string.keyboard);
            }
        }
        if (showInputButton != null) {
            showInputButton.setOnClickListener(v -> toggleInputKeyboard());
        }
        if (inputKeyboard != null) {
            inputKeyboard.getRoot().setVisibility(View.GONE);
            inputKeyboard.inputKeyLayout.deviceCode = deviceId;
            inputKeyboard.inputKeyLayout.deviceIndex = playerIndex;
            inputKeyboard.inputKeyLayout.hostActivity = activity;
        }
        if (debugInfoContainer != null) {
            networkInfoPopup.attachContainer(debugInfoContainer);
        }
        if (networkTips != null) {
            networkTips.getRoot().setVisibility(View.GONE);
            networkTips.networkTipsClose.setOnClickListener(v -> networkTips.getRoot().setVisibility(View.GONE));
            networkTips.networkTipsSwitch.setOnClickListener(v -> {
                networkTips.getRoot().setVisibility(View.GONE);
                showQualityPanel();
            });
        }
    }

    /**
     * The bars' buttons: phone keys go to the player as Android keys, "more" opens the tool grid,
     * the computer's keyboard button toggles the keyboard panel.
     */
    public final void onMenuClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            sendAndroidKey(KEYCODE_BACK);
        } else if (id == R.id.btn_home) {
            sendAndroidKey(KEYCODE_HOME);
        } else if (id == R.id.btn_task) {
            sendAndroidKey(KEYCODE_APP_SWITCH);
        } else if (id == R.id.btn_more || id == R.id.btn_windows_more) {
            showTools();
        } else if (id == R.id.btn_windows_keyboard) {
            toggleInputKeyboard();
        } else if (id == R.id.btn_windows_switch) {
            showQuickSwitchBar();
        } else if (id == R.id.btn_windows_back) {
            exitPlayVideo();
            activity.finish();
        } else if (id == R.id.btn_debug || id == R.id.btn_windows_debug) {
            if (debugInfoContainer != null) {
                networkInfoPopup.show(v, player, isWindows ? "pc" : "player", false);
            }
        }
    }

    public final void toggleInputKeyboard() {
        if (inputKeyboard == null) {
            return;
        }
        View root = inputKeyboard.getRoot();
        if (root.getVisibility() == View.VISIBLE) {
            inputKeyboard.inputKeyLayout.resetState();
            root.setVisibility(View.GONE);
        } else {
            root.setVisibility(View.VISIBLE);
            inputKeyboard.inputKeyLayout.setupAndShow(activity, deviceId, player.playerIndex, imeEditText, 0, WindowInputKeyLayout.TYPE_KEYBOARD);
        }
    }

    // ---------------------------------------------------------------- switching players

    /**
     * The running players of this device, the current one included, in the device's order.
     */
    public final List<Player> getSwitchPlayers() {
        List<Player> players = new ArrayList<>();
        if (player != null && player.pelbeLix != null) {
            for (Player p : player.pelbeLix.getPlayers()) {
                if (p == player || p.playerStatus == Player.PLAYER_STATUS_OPEN) {
                    players.add(p);
                }
            }
        }
        return players;
    }

    /**
     * The player step places before (-1) or after (1) the current one, wrapping around.
     */
    public final Player getNeighbourPlayer(int step) {
        List<Player> players = getSwitchPlayers();
        int index = players.indexOf(player);
        if (players.size() < 2 || index < 0) {
            return null;
        }
        return players.get((index + step + players.size()) % players.size());
    }

    /**
     * Stops the current stream and plays the chosen player on a page built for it.
     */
    public final void switchPlayer(Player target) {
        if (target == null || target == player || destroyed) {
            return;
        }
        logMessage("switchPlayer", "from:%s to:%s", new Object[]{playerTraceOf(player), playerTraceOf(target)});
        markFullToSmallPause("switch-player");
        exitPlayVideo();
        if (gamePreviewView != null) {
            gamePreviewView.release();
            gamePreviewView = null;
        }
        player = target;
        deviceId = target.deviceId;
        playerIndex = target.playerIndex;
        isWindows = target.isWindows();
        fullPlayer.create();
        buildPage();
        registerSessionListener();
        startPlayVideo(player, gameReqInfo, false);
    }

    /**
     * The bar with previous, list and next; dragging it moves it up and down the screen edge.
     */
    public final void showQuickSwitchBar() {
        if (quickSwitchBar != null && quickSwitchBar.isShow()) {
            quickSwitchBar.dismiss();
            return;
        }
        QuickSwitchActionBar bar = new QuickSwitchActionBar((FragmentActivity) activity, new QuickSwitchActionBar.ActionBarListener() {
            @Override
            public void onPreClick(View v) {
                switchPlayer(getNeighbourPlayer(-1));
            }

            @Override
            public void onNextClick(View v) {
                switchPlayer(getNeighbourPlayer(1));
            }

            @Override
            public void onListClick(View v) {
                showQuickSwitchList();
            }

            @Override
            public void onTouch(View v, MotionEvent event) {
                dragQuickSwitchBar(event);
            }
        });
        int x = ScreenUtil.getScreenWidth(activity) - QuickSwitchActionBar.getBarWidth(activity);
        int y = (ScreenUtil.getScreenHeight(activity) - QuickSwitchActionBar.getBarHeight(activity)) / 2;
        quickSwitchBar = new XPopup.Builder(activity)
                .hasShadowBg(false)
                .offsetX(x)
                .offsetY(y)
                .asCustom(bar)
                .show();
    }

    public final void dragQuickSwitchBar(MotionEvent event) {
        if (quickSwitchBar == null) {
            return;
        }
        View content = quickSwitchBar.getPopupContentView();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            quickSwitchDownY = event.getRawY();
            quickSwitchStartY = content.getTranslationY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            content.setTranslationY(quickSwitchStartY + event.getRawY() - quickSwitchDownY);
        }
    }

    /**
     * The list of this device's running players; choosing one switches to it.
     */
    public final void showQuickSwitchList() {
        if (quickSwitchBar != null) {
            quickSwitchBar.dismiss();
        }
        QuickSwitchDevicePopupWindow list = new QuickSwitchDevicePopupWindow(activity, false, true, null, new QuickSwitchDevicePopupWindow.DeviceListCallback() {
            @Override
            public List<Player> getPlayers() {
                return getSwitchPlayers();
            }

            @Override
            public Player getCurrentPlayer() {
                return player;
            }

            @Override
            public Map<String, List<Player>> getDeviceMap() {
                Map<String, List<Player>> map = new LinkedHashMap<>();
                String name = player.pelbeLix == null ? player.deviceId : player.pelbeLix.getDeviceName();
                map.put(name, getSwitchPlayers());
                return map;
            }

            @Override
            public void onPlayerSelected(Player selected) {
                switchPlayer(selected);
            }
        });
        new XPopup.Builder(activity).asCustom(list).show();
    }

    /**
     * On the square tablet page the device's other players slide down from the top as live
     * thumbnails; picking one switches the page to it.
     */
    private void bindSlideFromTop(PreviewPageViewLandTabletSquareBinding page) {
        slideFromTopHelper = new SlideFromTopHelper();
        slideFromTopHelper.bindView(page.getRoot());
        slideFromTopHelper.setListener((selected, shown) -> {
            if (shown) {
                switchPlayer(selected);
            }
        });
        slideFromTopHelper.setPlayers(getSwitchPlayers());
    }

    // ---------------------------------------------------------------- tools

    private void bindTools() {
        if (toolLayout != null) {
            toolLayout.setVisibility(View.GONE);
            toolLayout.setDeviceToolListener(phoneToolListener);
        }
        if (winToolLayout != null) {
            winToolLayout.setVisibility(View.GONE);
            winToolLayout.setWinDeviceToolListener(winToolListener);
            winToolLayout.setPrivacyScreenOpen(privacyScreenOpen);
        }
    }

    public final void showTools() {
        if (toolLayout != null) {
            toolLayout.show(0, ToolLayoutLand.MODE_NORMAL, virtualMenu);
        } else if (winToolLayout != null) {
            winToolLayout.showAt(0, virtualMenu == null ? null : virtualMenu.getMoreMenuIcon());
        }
    }

    public final boolean closeTools() {
        if (toolLayout != null && toolLayout.getVisibility() == View.VISIBLE) {
            if (!toolLayout.closeSettingPanel()) {
                toolLayout.hideWithAnimation();
            }
            return true;
        }
        if (winToolLayout != null && winToolLayout.getVisibility() == View.VISIBLE) {
            winToolLayout.fadeOut();
            return true;
        }
        return false;
    }

    /**
     * The sync the phone tool starts: a failed join is shown to the user.
     */
    public final SyncController.SyncListener syncListener = new SyncController.SyncListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onError(int code, String msg) {
            ToastUtils.showShortText(msg);
        }

        @Override
        public void onStop() {
        }
    };

    public final ToolLayoutLand.DeviceToolListener phoneToolListener = new ToolLayoutLand.DeviceToolListener() {
        @Override
        public void onToolBound(View view, BaseItem toolItem) {
            onPhoneTool(view, toolItem);
        }

        @Override
        public void onPlayerToggled(Player p) {
        }

        @Override
        public List<Player> getSyncTargets() {
            SyncController controller = AppContainer.getInstance().getServices().getSyncController();
            return controller == null || controller.targetPlayers == null ? new ArrayList<>() : controller.targetPlayers;
        }

        @Override
        public List<Player> getCandidatePlayers() {
            List<Player> players = new ArrayList<>();
            if (player != null && player.pelbeLix != null) {
                for (Player p : player.pelbeLix.getPlayers()) {
                    if (p != player && p.playerStatus == Player.PLAYER_STATUS_OPEN) {
                        players.add(p);
                    }
                }
            }
            return players;
        }

        @Override
        public Player getCurrentPlayer() {
            return player;
        }

        @Override
        public int getSceneMode() {
            return player != null && player.isInRoom ? 2 : 1;
        }

        @Override
        public boolean isSyncEnabled() {
            return !isWindows;
        }

        @Override
        public boolean isFullscreenMode() {
            return true;
        }

        @Override
        public boolean checkSyncAllowed(List<Player> syncPlayers, Player targetPlayer, boolean showToast) {
            return verifySyncPlayer(syncPlayers, targetPlayer, showToast);
        }

        @Override
        public boolean verifySyncPlayer(List<Player> syncPlayers, Player targetPlayer, boolean showToast) {
            // A player can follow only while it runs and is not the one being controlled.
            boolean allowed = targetPlayer != null && targetPlayer != player
                    && targetPlayer.playerStatus == Player.PLAYER_STATUS_OPEN;
            if (!allowed && showToast) {
                ToastUtils.showShortText(activity.getString(R.string.sync_player_not_allowed));
            }
            return allowed;
        }

        @Override
        public void startSync(List<Player> players) {
            SyncController controller = AppContainer.getInstance().getServices().getSyncController();
            if (controller == null) {
                return;
            }
            // The tool toggles: a running sync stops, otherwise the chosen players follow this one.
            if (controller.isRunning()) {
                controller.stop(true);
            } else if (players != null && !players.isEmpty()) {
                controller.start(player.pelbeLix, players, syncListener);
            }
        }

        @Override
        public void onClose() {
        }
    };

    public final void onPhoneTool(View view, BaseItem item) {
        logMessage("onPhoneTool", "id:%s name:%s", new Object[]{item.id, item.name});
        switch (item.id) {
            case ToolLayoutLand.TOOL_BITRATE:
                closeTools();
                showQualityPanel();
                break;
            case ToolLayoutLand.TOOL_DESKTOP:
                sendAndroidKey(KEYCODE_HOME);
                break;
            case ToolLayoutLand.TOOL_EXIT_FULLSCREEN:
                markFullToSmallPause("tool-exit");
                exitPlayVideo();
                activity.finish();
                break;
            case ToolLayoutLand.TOOL_RESTART:
                closeTools();
                player.reboot(code -> ToastUtils.showShortText(activity.getString(code == 0 ? R.string.reboot_sent : R.string.reboot_failed)));
                break;
            case ToolLayoutLand.TOOL_UPLOAD:
                closeTools();
                UploadFileFragment.start(activity, player.pelbeLix.getDeviceId());
                break;
            case ToolLayoutLand.TOOL_SYNC:
                toolLayout.showSyncMode();
                break;
            case ToolLayoutLand.TOOL_VOICE_PLUS:
                sendAndroidKey(KEYCODE_VOLUME_UP);
                break;
            case ToolLayoutLand.TOOL_VOICE_MIN:
                sendAndroidKey(KEYCODE_VOLUME_DOWN);
                break;
            case ToolLayoutLand.TOOL_AUTO_CLICK:
                toolLayout.showRecordMode();
                break;
            case ToolLayoutLand.TOOL_FEEDBACK:
                closeTools();
                openFeedback();
                break;
            default:
                break;
        }
    }

    public final ToolLayoutWinLand.DeviceToolListener winToolListener = new ToolLayoutWinLand.DeviceToolListener() {
        @Override
        public void onClose() {
        }

        @Override
        public void onItemClick(View view, BaseItem item) {
            onWindowsTool(view, item);
        }

        @Override
        public Player getPlayer() {
            return player;
        }

        @Override
        public boolean isCloudPhone() {
            return false;
        }
    };

    public final void onWindowsTool(View view, BaseItem item) {
        logMessage("onWindowsTool", "id:%s name:%s", new Object[]{item.id, item.name});
        switch (item.id) {
            case ToolLayoutWinLand.ID_EXIT_ALT:
                markFullToSmallPause("tool-exit");
                exitPlayVideo();
                activity.finish();
                break;
            case ToolLayoutWinLand.ID_UPLOAD_ALT:
                winToolLayout.fadeOut();
                UploadFileFragment.start(activity, player.pelbeLix.getDeviceId());
                break;
            case ToolLayoutWinLand.ID_ESC_ALT:
                sendWindowsKeys(LdMessage.KeyEvent.LD_ESC);
                break;
            case ToolLayoutWinLand.ID_TASK_ALT:
                sendWindowsKeys(LdMessage.KeyEvent.LD_CTRL, LdMessage.KeyEvent.LD_SHIFT, LdMessage.KeyEvent.LD_ESC);
                break;
            case ToolLayoutWinLand.ID_SHUTDOWN_ALT:
                winToolLayout.fadeOut();
                player.pelbeLix.reboot(code -> ToastUtils.showShortText(activity.getString(code == 0 ? R.string.reboot_sent : R.string.reboot_failed)));
                break;
            case ToolLayoutWinLand.ID_RESERVED_14:
                winToolLayout.fadeOut();
                DialogHelper.showGameListDialog(activity, new DialogGameListView.OnGameListListener() {
                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onGameSelected(String firstSelectedItem, int itemCount) {
                    }
                });
                break;
            case ToolLayoutWinLand.ID_RESERVED_19:
                winToolLayout.fadeOut();
                showQualityPanel();
                break;
            case ToolLayoutWinLand.ID_RESERVED_21:
                // Rotate: the page follows the new orientation through onConfigurationChanged.
                activity.setRequestedOrientation(isLandscape()
                        ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case ToolLayoutWinLand.ID_RESERVED_22:
                privacyScreenOpen = !privacyScreenOpen;
                winToolLayout.setPrivacyScreenOpen(privacyScreenOpen);
                player.pelbeLix.setPrivacyScreen(privacyScreenOpen, code -> {
                    if (code != 0) {
                        ToastUtils.showShortText(activity.getString(R.string.operation_failed));
                    }
                });
                break;
            case ToolLayoutWinLand.ID_RESERVED_24:
                winToolLayout.fadeOut();
                openFeedback();
                break;
            case ToolLayoutWinLand.ID_GESTURE_STUDY_ALT:
                winToolLayout.fadeOut();
                com.prinono.cloud.view.preview.menu.GestureCourseDesDialog.showCourseDes(activity, false, isLandscape());
                break;
            default:
                break;
        }
    }

    public final void sendAndroidKey(int keyCode) {
        if (player == null || isWindows) {
            return;
        }
        KeyboardInput.sendRawKey(deviceId, player.playerIndex, keyCode);
    }

    /**
     * Presses the keys together and releases them, e.g. Ctrl+Shift+Esc for the task manager.
     */
    public final void sendWindowsKeys(LdMessage.KeyEvent... keys) {
        if (player == null) {
            return;
        }
        KeyboardInput.sendVirtualKeys(deviceId, player.playerIndex, Arrays.asList(keys), 0, 0, 0);
        KeyboardInput.sendVirtualKeys(deviceId, player.playerIndex, null, 0, 0, 0);
    }

    public final void sendWindowsKeys(int[] keyNumbers) {
        List<LdMessage.KeyEvent> keys = new ArrayList<>();
        for (int number : keyNumbers) {
            keys.add(LdMessage.KeyEvent.forNumber(number));
        }
        sendWindowsKeys(keys.toArray(new LdMessage.KeyEvent[0]));
    }

    public final void copy() {
        sendWindowsKeys(PreviewMenuView.copyKeys);
    }

    public final void paste() {
        sendWindowsKeys(PreviewMenuView.pasteKeys);
    }

    public final void openFeedback() {
        if (activity instanceof LDActivity) {
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putString("title", activity.getString(R.string.problem_feedback));
            ((LDActivity<?>) activity).startFragment("com.ld.mine.fragment.FeedbackFragment", bundle, (resultCode, data) -> {
            });
        }
    }

    // ---------------------------------------------------------------- quality

    private void bindQuality() {
        if (qualityPanel != null) {
            qualityPanel.setVisibility(View.GONE);
            qualityPanel.updateType(isWindows, player instanceof com.prinono.cloud.core.device.GamePlayer);
            qualityPanel.setPlayer(player);
        }
    }

    /**
     * Opens the bitrate panel. Its chips above the free level stay behind the VIP check, which
     * opens the pay dialog.
     */
    public final void showQualityPanel() {
        if (qualityPanel != null) {
            qualityPanel.setPlayer(player);
            qualityPanel.show();
        } else {
            networkInfoPopup.showQualityPanel(container, player, false);
        }
    }

    public final void onQuality(QualityReporter report) {
        lastQuality = report;
        networkInfoPopup.updateInfo(report);
        VideoContainer.VideoItem item = videoContainer == null ? null : videoContainer.getVideoItem();
        if (item != null && item.binding.videoInfo.isShowing()) {
            item.binding.videoInfo.showInfo(report);
        }
        // A poor link shows the tip that leads to the bitrate panel.
        if (networkTips != null && report != null && report.quality != null
                && "BAD".equals(report.assessQuality())) {
            networkTips.networkTipsText.setText(R.string.network_tips_poor);
            networkTips.networkTipsSwitch.setText(R.string.bitrate_adjustment);
            networkTips.getRoot().setVisibility(View.VISIBLE);
        }
    }

    // ---------------------------------------------------------------- playback

    /**
     * A computer whose session is not authorized asks for its cipher first; the result comes back
     * through VerifyResultCallback.
     */
    public final void startPlayVideo(Player player, GameReqInfo gameReqInfo, boolean refresh) {
        if (player.isWindows() && player.pelbeLix != null && !player.isMyPlayer() && !player.pelbeLix.isAuthorized()) {
            logMessage("doStartPlayVideo", "stage:verify player:%s", new Object[]{playerTraceOf(player)});
            VerifyDeviceCipherDialog dialog = VerifyDeviceCipherDialog.show(activity, player);
            dialog.setCallback(new VerifyResultCallback(this, player, gameReqInfo, refresh));
            return;
        }
        startVideoInner(player, gameReqInfo, refresh);
    }

    /**
     * A phone player gets the touches on its video directly; while a sync runs they also go into
     * the sync stream, for the players that follow this one. A computer's touches are the game
     * layer's.
     */
    public final void bindTouch(VideoContainer.VideoItem item, Player player) {
        if (player.isWindows()) {
            return;
        }
        RemoteInputController direct = new RemoteInputController(player);
        RemoteInputController synced = new RemoteInputController(player);
        item.binding.videoTouchView.setOnTouchListener((v, event) -> {
            direct.sendTouch(event, v.getWidth(), v.getHeight());
            SyncController sync = AppContainer.getInstance().getSyncController();
            if (sync != null && sync.isRunning()) {
                synced.setListener(sync.getFrameListener());
                synced.sendTouch(event, v.getWidth(), v.getHeight());
            }
            return true;
        });
    }

    public final void startVideoInner(Player player, GameReqInfo gameReqInfo, boolean refresh) {
        if (destroyed) {
            return;
        }
        logMessage("doStartPlayVideo", "stage:play player:%s game:%s refresh:%s", new Object[]{playerTraceOf(player), gameReqInfo.gameId, refresh});
        videoStarted = true;
        VideoContainer.VideoItem item = videoContainer.bindPlayer(player);
        bindTouch(item, player);
        fullPlayer.playWithOptions(player, item, player.rotation, 0, refresh, false, new FullPlayerController.PlayerCallback() {
            @Override
            public void onReady(int width, int height, FullRenderView renderState) {
                logMessage("onReady", "size:%sx%s", new Object[]{width, height});
                if (width > 0 && height > 0) {
                    videoContainer.setVideoSize(width, height);
                }
                if (player instanceof GamePlayer) {
                    startGameLayer(item, renderState);
                    gamePreviewView.onPlayResult(0, "", (GamePlayer) player, width, height);
                }
            }

            @Override
            public void onError(int code) {
                logMessage("onError", "code:%s", new Object[]{code});
                if (code >= InPutPcPassWordDialog.CODE_SHOW_DIALOG && code <= InPutPcPassWordDialog.CODE_RETRY_DIALOG_ALT) {
                    InPutPcPassWordDialog.showForResult(activity, player, code);
                } else if (isGameLayerShown()) {
                    gamePreviewView.onPlayResult(code, "", (GamePlayer) player, 0, 0);
                }
            }

            @Override
            public void onUserData(LdMessage.Msg msg) {
                // The game layer follows the PC's windows (LayoutTypeNotify) and stream notices.
                if (isGameLayerShown()) {
                    if (msg.getType() == LdMessage.Msg.Type.LayoutTypeNotify) {
                        gamePreviewView.onWindowInfoMessage(msg);
                    } else {
                        gamePreviewView.onStreamInfo(msg);
                    }
                }
            }

            @Override
            public void onExtraData(LdMessage.Msg msg) {
            }

            @Override
            public void onQuality(QualityReporter report) {
                PreviewPageView.this.onQuality(report);
                if (isGameLayerShown()) {
                    gamePreviewView.updateStreamStats(report);
                }
            }
        });
    }

    /**
     * Lays the game layer over the video's room (the bottom bar beside it stays free to tap; the
     * page's tool grids lie over it) and starts it on the stream that just became ready. It looks
     * up the video's and the page's views (cursor, ripple, bars, keyboard) in the container that
     * holds both.
     */
    public final void startGameLayer(VideoContainer.VideoItem item, FullRenderView renderState) {
        if (gamePreviewView == null) {
            gamePreviewView = new GamePreviewView(activity);
        } else {
            gamePreviewView.release();
        }
        ViewGroup videoLayout = videoBinding.getRoot().findViewById(R.id.video_layout);
        if (gamePreviewView.getParent() != videoLayout) {
            if (gamePreviewView.getParent() != null) {
                ((ViewGroup) gamePreviewView.getParent()).removeView(gamePreviewView);
            }
            videoLayout.addView(gamePreviewView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        gamePreviewView.startPreview(activity, container, item, renderState, (GamePlayer) player, 1, player.playerIndex, networkInfoPopup);
    }

    public final boolean isGameLayerShown() {
        return gamePreviewView != null && gamePreviewView.getParent() != null;
    }

    public final void markFullToSmallPause(String reason) {
        logMessage("markFullToSmallPause", "reason:%s", new Object[]{reason});
        fullPlayer.pause(MediaPlayer.PauseScene.PAGE_SWITCH, reason);
    }

    public final void exitPlayVideo() {
        logMessage("exitPlayVideo", "player:%s", new Object[]{playerTraceOf(player)});
        videoStarted = false;
        fullPlayer.destroy();
    }

    // ---------------------------------------------------------------- activity forwarding

    public void onResume() {
        if (!paused || player == null) {
            return;
        }
        paused = false;
        fullPlayer.resume(player);
        if (videoStarted) {
            startVideoInner(player, gameReqInfo, true);
        }
    }

    public void onPause() {
        paused = true;
        if (player != null) {
            fullPlayer.pause(MediaPlayer.PauseScene.PAGE_HIDDEN, "activity-pause");
        }
    }

    public void onDestroy() {
        destroyed = true;
        fullPlayer.destroy();
        networkInfoPopup.clearContainer();
        unregisterSessionListener();
        if (gamePreviewView != null) {
            gamePreviewView.release();
        }
        if (quickSwitchBar != null) {
            quickSwitchBar.dismiss();
        }
    }

    /**
     * A new orientation rebuilds the page for it and replays the stream into the new video item.
     */
    public void onConfigurationChanged(int newOrientation) {
        if (player == null || newOrientation == orientation) {
            return;
        }
        orientation = newOrientation;
        buildPage();
        if (videoStarted) {
            startVideoInner(player, gameReqInfo, true);
        }
    }

    public void showRightMode(boolean show) {
        rightModeShown = show;
    }

    /**
     * Back first closes what is open over the video; only then may it leave the page.
     */
    public boolean canPressBack() {
        if (qualityPanel != null && qualityPanel.getVisibility() == View.VISIBLE) {
            qualityPanel.hide();
            return false;
        }
        if (inputKeyboard != null && inputKeyboard.getRoot().getVisibility() == View.VISIBLE) {
            inputKeyboard.getRoot().setVisibility(View.GONE);
            return false;
        }
        return !closeTools();
    }

    /**
     * Mouse and gamepad motion goes to the game layer while it is shown.
     */
    public boolean onGenericMotion(View v, MotionEvent event) {
        return isGameLayerShown() && gamePreviewView.onGenericMotion(v, event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return isGameLayerShown() && gamePreviewView.onGenericMotionEvent(event);
    }

    /**
     * Keys go to the game layer while it is shown; a phone player gets a key's press as its own
     * Android key code.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isGameLayerShown()) {
            return gamePreviewView.onKeyDown(keyCode, event);
        }
        if (player != null && !isWindows) {
            if (event.getRepeatCount() == 0) {
                KeyboardInput.sendRawKey(deviceId, player.playerIndex, keyCode);
            }
            return true;
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isGameLayerShown()) {
            return gamePreviewView.onKeyUp(keyCode, event);
        }
        return player != null && !isWindows;
    }
}
