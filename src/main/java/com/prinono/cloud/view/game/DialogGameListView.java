/*
 * Bottom popup listing the games on each connectable PC session, grouped under one header row per
 * device and followed by a trailing placeholder row. loadGameList rebuilds the list and a new
 * adapter from the shared PcGameDeviceController, and setListeners must run after every rebuild
 * because the listeners live on that adapter. Long-pressing a game opens the delete menu, and a
 * confirmed deletion that the controller reports as 0 removes the game and rebuilds the list.
 * Tapping a launch view opens PreviewActivity and closes the popup, and every dismissal is
 * reported to OnGameListListener.
 */
package com.prinono.cloud.view.game;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.playstream.R;
import com.ld.projectcore.analysis.Analysis;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.game.tab.TabGameAdapter;
import com.prinono.cloud.view.preview.PreviewActivity;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

import app.container.AppContainer;
import app.pelbelix.PelbeLixSession;
import app.pelbelix.IntListener;
import device.control.PcGameDeviceController;

import app.util.AppContextHolder;
import app.util.DensityUtil;
import app.util.ToastUtils;

public class DialogGameListView extends BottomPopupView {
    public static final String LOG_TAG = "DialogGameListView--";
    /**
     * Taken from the app container when the popup is constructed; loadGameList copies it into
     * gameDataSource, which the delete handler uses.
     */
    public PcGameDeviceController gameController = AppContainer.getInstance().getPcGameDeviceController();
    public PcGameDeviceController gameDataSource;
    public TabGameAdapter adapter;
    public List<String> selectedItems = new ArrayList<>();
    public OnGameListListener listener;

    public DialogGameListView(@NonNull Context context, OnGameListListener listener) {
        super(context);
        this.listener = listener;
    }

    private void onCloseClick(View view) {
        // 处理关闭按钮点击事件

        dismiss();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        loadGameList();
        setListeners();
    }

    public final void loadGameList() {
        // Each call reloads the devices and replaces the adapter, so listeners set on an older
        // adapter are lost.
        gameDataSource = gameController;
        gameDataSource.loadDevices();
        List<PelbeLixSession> devices = gameDataSource.devices;
        List<GamePlayer> tempShowList = new ArrayList<>();

        for (PelbeLixSession son : devices) {
            //在线设备
            if (son.isConnectable()) {
                List<GamePlayer> devicesList = new ArrayList<>();

                int gameCount = 0;

                // The first pass counts the real games, skipping entries whose gameId equals
                // 1711276032, the same id given to the header and trailing rows.
                for (GamePlayer deviceData : son.getGamePlayers().values()) {
                    if (deviceData.gameId != 1711276032) {
                        (gameCount)++;
                    }
                }

                GamePlayer.HeaderPlayer data = new GamePlayer.HeaderPlayer();
                data.playerName = son.getDeviceModel();
                // size counts the header itself. For example, a session with players of ids 5, 9
                // and 1711276032 gives gameCount 2 and size 3, and the list gets the header plus
                // those two games.
                data.size = gameCount + 1;
                data.expand = true;
                data.deviceId = String.valueOf(son.getDeviceId());
                data.gameId = 1711276032;

                devicesList.add(data);

                for (GamePlayer deviceData : son.getGamePlayers().values()) {
                    if (deviceData.gameId == 1711276032) {
                        continue;
                    }

                    devicesList.add(deviceData);
                }

                tempShowList.addAll(devicesList);
            }
        }
        // 末尾的占位item
        GamePlayer deviceData = new GamePlayer();
        deviceData.playerName = "";
        deviceData.gameId = 1711276032;

        tempShowList.add(deviceData);

        RecyclerView recyclerView = findViewById(R.id.gameListRecyclerView);
        adapter = new TabGameAdapter(getContext());
        adapter.setNewData(tempShowList);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Posted so the height is read after the RecyclerView has been laid out with its new
        // items; read at once, the measured height may not yet reflect them.
        recyclerView.post(() -> {
            limitHeight(recyclerView);
        });

    }

    public void setListeners() {
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Rows whose tag is not a GamePlayer, and the header and placeholder rows that
                // carry 1711276032, open no menu.
                if (!((Player) view.getTag() instanceof GamePlayer)) {
                    return false;
                }
                GamePlayer deviceData = (GamePlayer) view.getTag();
                if (deviceData.gameId == 1711276032) {
                    return false;
                }
                DialogHelper.showDeleteGameMenu((Activity) getContext(), view, deviceData.gameId, new DialogDeleteGameMenu.OnDeleteConfirmListener() {
                    @Override
                    public void onDelete() {
                        // Once the PC confirms (0), the game leaves its session and the list is
                        // built again, with its listeners, on the main thread.
                        gameDataSource.deleteGame(deviceData, new IntListener() {
                            @Override
                            public void onValue(int value) {
                                if (value == 0) {
                                    // The update is posted to this view's message queue, so the
                                    // removal and the rebuild run on the UI thread.
                                    post(() -> {
                                        // Removing by gameId changes the session's player map,
                                        // which the next loadGameList reads.
                                        deviceData.pelbeLix.getGamePlayers().remove(deviceData.gameId);
                                        loadGameList();
                                        setListeners();
                                    });
                                }
                            }
                        });
                    }
                });
                return false;
            }
        });
        adapter.setOnItemChildClickListener(this::onItemChildClick);

    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.launch) {

            GamePlayer deviceData = null;
            if (view.getId() == R.id.launch) {

                Object tagObj = view.getTag(R.id.item);
                if (tagObj instanceof GamePlayer) {
                    int gameID = ((GamePlayer) tagObj).gameId;
                }
            }
            // The launched game is read from the tag stored under R.id.item on the launch view.
            deviceData = (GamePlayer) view.getTag(R.id.item);

            Analysis.newBuilder("enter_game_from_gamelist").put("gameid", "" + deviceData.gameId).send();

            // The personal device is looked up from the game's session before PreviewActivity
            // starts, and the popup closes right after.
            PreviewActivity.startPreview(((Activity) getContext()), AppContainer.getInstance().getDeviceController().findPersonal(deviceData.pelbeLix), deviceData, 3, deviceData.gameId, false);
            dismiss();
        }
        if (view.getId() == R.id.join_game_qq) {
            Analysis.newBuilder("join_game_qq").send();
            // The context is cast to Activity here and in the long-press handler, so this popup
            // must be created with an Activity.
            copyQqToClipboard((Activity) getContext());
        }
    }

    public static void copyQqToClipboard(Activity activity) {
        // First tries to open the configured URI for the token; only when that fails is the
        // configured text copied to the clipboard, followed by a toast.
        if (!launchUri(activity, AppConfig.appConfigInfo.gameQQTokenKey)) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText(null, AppConfig.appConfigInfo.gameQQ));
            ToastUtils.showDefaultText(AppContextHolder.appContext.getString(R.string.qq_copied));
        }
    }

    public static boolean launchUri(Activity activity, String token) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(AppConfig.appConfigInfo.gameOpenUri + token));
        // startActivity throws when no app can handle the URI, for example
        // ActivityNotFoundException, and that case is reported as false instead of propagating.
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void limitHeight(RecyclerView recyclerView) {
        // 计算最大高度
        int maxHeight = getMaxHeight() - (int) DensityUtil.dp2px(getContext(), 24);

        // 计算RecyclerView的实际高度
        int recyclerViewHeight = recyclerView.getMeasuredHeight();

        // 如果实际高度超过最大高度，则限制高度
        if (recyclerViewHeight > maxHeight) {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = maxHeight;
            recyclerView.requestLayout();
        }
    }

    @Override
    public int getMaxHeight() {
        // limitHeight also reads this value, so changing it moves the RecyclerView cap by the same
        // amount.
        return (int) DensityUtil.dp2px(getContext(), 500);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.game_list_pop_view;
    }


    /**
     * Every close path through dismiss() hides the view and then reports onDismiss to the listener.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // 隐藏或清理当前的 Popup View
        setVisibility(GONE);
        // 关闭当前的 Popup View后，调用 listener 的回调
        listener.onDismiss();
    }

    public interface OnGameListListener {
        void onDismiss();

        void onGameSelected(String firstSelectedItem, int itemCount);
    }
}
