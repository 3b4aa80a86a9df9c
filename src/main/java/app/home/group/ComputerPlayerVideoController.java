/*
 * Decides which home-list rows show a playable, connected player near the middle of the
 * RecyclerView. It turns those rows into PlayerSlot records and hands them to a
 * SmallPlayerController to start, pause or resume playback. collectVisibleItems walks the
 * RecyclerView children and filters them through isPlayerVisible. The start, preview-cache,
 * thumbnail and player-list methods all build on the result of that scan. visibleHeight is shared
 * state that each scan rewrites. Device-based wrappers ignore a null device and pass
 * device.isType3() on as the controller flag, and both start paths log a summary first.
 */
package app.home.group;

import app.log.LogTimer;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ld.playstream.R;
import com.ld.playstream.databinding.ItemHomeVideo2Binding;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.sdk.avplay.MediaPlayer;
import com.prinono.cloud.view.home.adpter.HomePageAdapter;
import com.prinono.cloud.view.home.adpter.ItemViewHolder;
import com.prinono.cloud.view.home.HomeLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.pelbelix.PelbeLixSession;

import app.fenvara.PlayerSlot;
import app.fenvara.SmallPlayerController;

import app.feature.PlayerPreviewCache;

/**
 * 首页云电脑列表可见项的视频播放控制
 */
public class ComputerPlayerVideoController {
    public final RecyclerView recyclerView;
    public final HomeLayout homeDisplay;
    public final SmallPlayerController playerController = new SmallPlayerController();
    /**
     * Holds the height of the last row that passed the player checks in isPlayerVisible, whether
     * or not its centre then fell inside. It is reset to 0 at the start of each scan, so it stays
     * 0 when no row reaches that point.
     */
    public int visibleHeight;

    public ComputerPlayerVideoController(Activity activity, RecyclerView recyclerView, HomeLayout homeDisplay){
        this.recyclerView = recyclerView;
        this.homeDisplay = homeDisplay;
    }

    /**
     * The LinkedHashMap keeps RecyclerView child order. Rows without an ItemViewHolder tag under
     * R.id.holder are skipped. If two rows hold the same player, the later holder replaces the
     * value but the entry keeps its first position.
     */
    public final Map<Player, ItemViewHolder> collectVisibleItems() {
        Map<Player, ItemViewHolder> result = new LinkedHashMap<>();
        visibleHeight = 0;
        // A null RecyclerView gives an empty map, and visibleHeight stays at 0.
        if (recyclerView == null){
            return result;
        }
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = recyclerView.getChildAt(i);
            Object tag = itemView.getTag(R.id.holder);
            if (tag instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) tag;
                Player item = holder.player;
                if (!isPlayerVisible(itemView, item)) {
                    continue;
                }
                result.put(item, holder);
            }
        }
        return result;
    }

    /**
     * Placeholders, players whose status is not 1, and players with no pelbeLix or pelbeLix state
     * 2 never count as visible.
     */
    public final boolean isPlayerVisible(View itemView, Player item) {
        if (item == null || item instanceof Player.EmptyPlaceholderPlayer || item.playerStatus != 1) {
            return false;
        }
        PelbeLixSession pelbeLix = item.pelbeLix;
        if (pelbeLix == null || pelbeLix.getState() == 2){
            return false;
        }
        int recyclerTop = 0;
        int recyclerBottom = recyclerView.getHeight();
        // A row counts only when its vertical midpoint lies strictly inside the RecyclerView's
        // height. With a height of 1000, a row spanning 900 to 1100 has its centre at 1000 and is
        // rejected. A row spanning 850 to 1050 has its centre at 950 and is accepted.
        int center = (itemView.getTop() + itemView.getBottom()) / 2;
        visibleHeight = itemView.getHeight();
        return center > recyclerTop && center < recyclerBottom;
    }

    public final List<PlayerSlot> getItems() {
        return toItemList(collectVisibleItems());
    }

    /**
     * Builds one new PlayerSlot per map entry, carrying the player and the holder's video and
     * status views. The list follows the map's order.
     */
    public final List<PlayerSlot> toItemList(Map<Player, ItemViewHolder> items) {
        List<PlayerSlot> result = new ArrayList<>();
        for (Map.Entry<Player, ItemViewHolder> entry : items.entrySet()) {
            ItemViewHolder holder = entry.getValue();
            PlayerSlot item = new PlayerSlot();
            item.player = entry.getKey();
            ItemHomeVideo2Binding binding = holder.binding;
            item.videoView = binding.video;
            item.statusView = binding.videoStatusView;
            result.add(item);
        }
        return result;
    }

    /**
     * Lists at most four entries and then the number left out. Six items print four entries
     * followed by "; ...+2". A missing pelbeLix prints device 0.
     */
    public final String describeItems(List<PlayerSlot> items) {
        if (items == null || items.isEmpty()) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder();
        builder.append('[');
        int count = Math.min(items.size(), 4);
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append("; ");
            }
            PlayerSlot item = items.get(i);
            Player player = item == null ? null : item.player;
            if (player == null) {
                builder.append("null");
                continue;
            }
            builder.append(player.playerIndex)
                    .append("{")
                    .append(player.playerName)
                    .append(",status:")
                    .append(player.playerStatus)
                    .append(",device:")
                    .append(player.pelbeLix == null ? 0L : player.pelbeLix.getDeviceId())
                    .append("}");
        }
        if (items.size() > count) {
            builder.append("; ...+").append(items.size() - count);
        }
        builder.append(']');
        return builder.toString();
    }

    public final void logEvent(String event, String format, Object... args) {
        // The event name goes in front of the caller's arguments so it fills the first %s of the
        // prefix. For example, logEvent("start_skip", "device=%s", "x") logs the format
        // "ComputerPlayerVideoController|event=start_skip device=%s" with arguments ["start_skip",
        // "x"].
        Object[] eventArgs = new Object[args.length + 1];
        eventArgs[0] = event;
        System.arraycopy(args, 0, eventArgs, 1, args.length);
        LogTimer.logInfo("ComputerPlayerVideoController|event=%s " + format, eventArgs);
    }

    public int getVisibleHeight() {
        return visibleHeight;
    }

    /**
     * Pauses with scene PAGE_HIDDEN and reason "small-pause". The boolean is passed to the
     * controller unchanged, and hidePlayerForDevice supplies it from device.isType3().
     */
    public void pauseForPageHidden(boolean type3Or101) {
        playerController.pause(type3Or101, MediaPlayer.PauseScene.PAGE_HIDDEN, "small-pause");
    }

    public void hidePlayerForDevice(Device device) {
        if (device == null) {
            return;
        }
        pauseForPageHidden(device.isType3());
    }

    public void pausePlayer(boolean type3Or101, MediaPlayer.PauseScene scene, String reason) {
        playerController.pause(type3Or101, scene, reason);
    }

    public void pauseDevice(Device device, MediaPlayer.PauseScene scene, String reason) {
        if (device == null) {
            return;
        }
        pausePlayer(device.isType3(), scene, reason);
    }

    /**
     * Only calls playerController.resume with the flag. muteDevice passes device.isType3() as this
     * value.
     */
    public void setMuted(boolean muted) {
        playerController.resume(muted);
    }

    public void muteDevice(Device device) {
        if (device == null) {
            return;
        }
        setMuted(device.isType3());
    }

    /**
     * Without an adapter, it logs a skip and returns a new empty list. Otherwise one scan feeds
     * both the slots given to playback and the returned players, so both follow the same order.
     */
    public List<Player> startGroup(HomePageAdapter adapter, boolean refresh, String reason) {
        if (adapter == null) {
            logEvent("group_start_skip", "source=%s adapter=false refresh=%s", reason, refresh);
            return new ArrayList<>();
        }
        Map<Player, ItemViewHolder> currentItemsMap = collectVisibleItems();
        List<PlayerSlot> currentItems = toItemList(currentItemsMap);
        HomeLayout.GridSpec spec = homeDisplay.createGridSpec();
        logEvent("group_start", "source=%s refresh=%s adapterItems=%s child=%s playable=%s specLand=%s layout=%s items=%s",
                reason,
                refresh,
                adapter.getItemCount(),
                recyclerView != null ? recyclerView.getChildCount() : 0,
                currentItems.size(),
                spec.landscape,
                spec.layoutType,
                describeItems(currentItems));
        // The fourth argument is fixed at 0L on this path.
        playerController.startGroup(currentItems, spec.landscape, refresh, 0L, adapter.getStyle(), adapter.isLandscape());
        return new ArrayList<>(currentItemsMap.keySet());
    }

    public void updatePlaybackView(HomePageAdapter adapter) {
        if (adapter == null){
            return;
        }
        Map<Player, ItemViewHolder> currentItems = collectVisibleItems();
        for (Player item : currentItems.keySet()) {
            ItemViewHolder holder = currentItems.get(item);
            // Caches each visible row's video view against its player, together with the adapter's
            // current orientation.
            PlayerPreviewCache.cacheView(item, holder.binding.video, adapter.isLandscape());
        }
    }

    public void refreshAdapterItems(HomePageAdapter adapter) {
        if (adapter == null) {
            return;
        }
        Map<Player, ItemViewHolder> currentItems = collectVisibleItems();
        for (Player item : currentItems.keySet()) {
            ItemViewHolder holder = currentItems.get(item);
            // Rebinds the cached thumbnail into each visible row's background view.
            adapter.bindCachedThumbnail(holder.binding.videoBg, item);
        }
    }

    //按设备类型启动当前可见项的播放
    public void startDevice(Device device, HomePageAdapter adapter, boolean refresh) {
        if (device == null || adapter == null) {
            logEvent("start_skip", "device=%s adapter=%s refresh=%s",
                    device == null ? "null" : device.deviceName,
                    adapter != null,
                    refresh);
            return;
        }
        // getItems runs a fresh scan here. Unlike startGroup, this method returns no player list.
        List<PlayerSlot> currentItems = getItems();
        HomeLayout.GridSpec spec = homeDisplay.createGridSpec();
        logEvent("start", "device=%s group=%s refresh=%s adapterItems=%s child=%s playable=%s specLand=%s layout=%s items=%s",
                device.deviceName,
                device.isType3(),
                refresh,
                adapter.getItemCount(),
                recyclerView != null ? recyclerView.getChildCount() : 0,
                currentItems.size(),
                spec.landscape,
                spec.layoutType,
                describeItems(currentItems));
        // Devices whose usesSession() is true go through startSingle with the grid's layoutType.
        // All other devices take the group path with 0L, as startGroup does.
        if (device.usesSession()){
            playerController.startSingle(currentItems, spec.landscape, refresh, spec.layoutType, adapter.getStyle(), adapter.isLandscape());
        } else {
            playerController.startGroup(currentItems, spec.landscape, refresh,0L, adapter.getStyle(), adapter.isLandscape());
        }
    }

    public List<Player> getPlayers(){
        // Returns a new list each call, so callers may change it without touching the scan result.
        return new ArrayList<>(collectVisibleItems().keySet());
    }

}
