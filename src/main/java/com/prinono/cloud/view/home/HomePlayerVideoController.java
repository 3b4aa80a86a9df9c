/*
 * Picks which device tiles in a home-page RecyclerView can play right now and drives small preview
 * playback for them through one SmallPlayerController. findVisiblePlayers walks the attached
 * children, reads each ItemViewHolder from the R.id.holder tag and keeps the ones that
 * isPlayerVisible accepts. collectItems turns that map into the PlayerSlot list that onPageRefresh
 * hands to startSingle or startGroup. Pause and resume calls go straight to the controller, while
 * refreshPlayerSurfaces and applyAdapterState push thumbnails or cached video views into the same
 * visible holders. viewHeight is shared state that each scan rewrites, so it only holds a value
 * after a scan has run.
 */
package com.prinono.cloud.view.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ld.playstream.R;
import com.ld.playstream.databinding.HomePlayerListViewBinding;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.sdk.avplay.MediaPlayer;
import com.prinono.cloud.view.home.adpter.HomePageAdapter;
import com.prinono.cloud.view.home.adpter.ItemViewHolder;

import app.log.LogTimer;
import app.feature.PlayerPreviewCache;
import app.fenvara.PlayerSlot;
import app.fenvara.SmallPlayerController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomePlayerVideoController {
    public final RecyclerView recyclerView;
    public final HomeLayout layoutSource;
    /**
     * Created with this instance and owned by it; every play, pause and resume call in this class
     * goes to this one controller.
     */
    public final SmallPlayerController playController = new SmallPlayerController();
    /**
     * Height of the last child whose player passed the status checks in isPlayerVisible. It is
     * reset to 0 at the start of each scan, so it stays 0 when no tile qualifies.
     */
    public int viewHeight;

    /**
     * Delegates to the RecyclerView constructor; neither constructor keeps the activity argument.
     */
    public HomePlayerVideoController(Activity activity, HomePlayerListViewBinding binding, HomeLayout layoutSource) {
        this(activity, binding.recyclerView, layoutSource);
    }

    public HomePlayerVideoController(Activity activity, RecyclerView recyclerView, HomeLayout layoutSource) {
        this.recyclerView = recyclerView;
        this.layoutSource = layoutSource;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void onDeviceChanged(Device device) {
        if (device != null) {
            pauseForHidden(device.isType3());
        }
    }

    public void updateDevicePlayback(Device device) {
        if (device != null) {
            updatePlayback(device.isType3());
        }
    }

    /**
     * A null device or adapter only logs a start_skip event and starts nothing. Otherwise the
     * visible slots and the grid spec are gathered first and logged. They then go to startSingle
     * when the device uses a session, or to startGroup, which takes 0L where startSingle takes the
     * layout type.
     */
    public void onPageRefresh(Device device, HomePageAdapter adapter, boolean force) {
        if (device == null || adapter == null) {
            logEvent("start_skip", "device=%s adapter=%s refresh=%s", device == null ? "null" : device.deviceName, adapter != null, force);
            return;
        }
        List<PlayerSlot> items = collectVisibleItems();
        HomeLayout.GridSpec spec = layoutSource.createGridSpec();
        logEvent("start", "device=%s group=%s refresh=%s adapterItems=%s child=%s playable=%s specLand=%s layout=%s items=%s",
                device.deviceName,
                device.isType3(),
                force,
                adapter.getItemCount(),
                recyclerView == null ? 0 : recyclerView.getChildCount(),
                items.size(),
                spec.landscape,
                spec.layoutType,
                describeItems(items));
        if (device.usesSession()) {
            playController.startSingle(items, spec.landscape, force, spec.layoutType, adapter.getStyle(), adapter.isLandscape());
        } else {
            playController.startGroup(items, spec.landscape, force, 0L, adapter.getStyle(), adapter.isLandscape());
        }
    }

    public void pauseForHidden(boolean previewActive) {
        playController.pause(previewActive, MediaPlayer.PauseScene.PAGE_HIDDEN, "small-pause");
    }

    /**
     * Forwards the device's isType3 flag as the controller's first pause argument, along with the
     * caller's scene and reason; a null device does nothing.
     */
    public void pauseWithScene(Device device, MediaPlayer.PauseScene scene, String reason) {
        if (device != null) {
            setPaused(device.isType3(), scene, reason);
        }
    }

    public void updatePlayback(boolean previewActive) {
        playController.resume(previewActive);
    }

    public void setPaused(boolean paused, MediaPlayer.PauseScene scene, String reason) {
        playController.pause(paused, scene, reason);
    }

    public void refreshPlayerSurfaces(HomePageAdapter adapter) {
        if (adapter == null) return;
        // Only holders whose player passes isPlayerVisible are touched, so off-screen tiles keep
        // whatever thumbnail they already had.
        Map<Player, ItemViewHolder> playerMap = findVisiblePlayers();
        for (Player player : playerMap.keySet()) {
            ItemViewHolder holder = playerMap.get(player);
            adapter.bindCachedThumbnail(holder.binding.videoBg, player);
        }
    }

    public void applyAdapterState(HomePageAdapter adapter) {
        if (adapter == null) {
            return;
        }
        Map<Player, ItemViewHolder> playerMap = findVisiblePlayers();
        for (Player player : playerMap.keySet()) {
            ItemViewHolder holder = playerMap.get(player);
            // Stores each visible video view against its player, together with the adapter's
            // current orientation.
            PlayerPreviewCache.cacheView(player, holder.binding.video, adapter.isLandscape());
        }
    }

    public final List<PlayerSlot> collectVisibleItems() {
        return collectItems(findVisiblePlayers());
    }

    /**
     * Follows the map's iteration order, so slots come out in child order, one slot per distinct
     * player.
     */
    public final List<PlayerSlot> collectItems(Map<Player, ItemViewHolder> playerMap) {
        List<PlayerSlot> items = new ArrayList<>();
        for (Map.Entry<Player, ItemViewHolder> entry : playerMap.entrySet()) {
            ItemViewHolder holder = entry.getValue();
            PlayerSlot slot = new PlayerSlot();
            slot.player = entry.getKey();
            slot.videoView = holder.binding.video;
            slot.statusView = holder.binding.videoStatusView;
            items.add(slot);
        }
        return items;
    }

    public final Map<Player, ItemViewHolder> findVisiblePlayers() {
        // LinkedHashMap keeps the on-screen child order. If two children hold the same Player, the
        // later holder replaces the value but the key keeps its first position.
        Map<Player, ItemViewHolder> playerMap = new LinkedHashMap<>();
        // Cleared before the null check, so a missing list also reports a height of 0.
        viewHeight = 0;
        ViewGroup list = recyclerView;
        if (list == null) {
            return playerMap;
        }
        for (int i = 0, count = list.getChildCount(); i < count; i++) {
            View child = recyclerView.getChildAt(i);
            // Children without an ItemViewHolder tag are skipped.
            Object tag = child.getTag(R.id.holder);
            if (tag instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) tag;
                Player player = holder.player;
                if (isPlayerVisible(child, player)) {
                    playerMap.put(player, holder);
                }
            }
        }
        return playerMap;
    }

    // Playable when the status is 1, the hardware device is not in state 2
    // and the item's vertical center lies inside the list.
    public final boolean isPlayerVisible(View child, Player player) {
        // Placeholder players, and players with any status other than 1, never play.
        if (player == null
                || player instanceof Player.EmptyPlaceholderPlayer
                || player.playerStatus != 1) {
            return false;
        }
        if (player.pelbeLix == null || player.pelbeLix.getState() == 2) {
            return false;
        }
        // Bounds are in the RecyclerView's own coordinates, the same ones child tops and bottoms
        // use, so the top is 0.
        int recyclerViewTop = 0;
        int recyclerViewBottom = recyclerView.getHeight();
        int centerY = (child.getTop() + child.getBottom()) / 2;
        // Written before the bounds test, so a child that is rejected for being off-screen can
        // still set viewHeight.
        viewHeight = child.getHeight();
        // Both comparisons are strict. In a list 1000 px tall, a child spanning 950..1150 has its
        // center at 1050 and is rejected, and a child spanning -100..100 has its center at 0 and
        // is rejected too.
        return centerY > recyclerViewTop && centerY < recyclerViewBottom;
    }

    public final String describeItems(List<PlayerSlot> items) {
        if (items == null || items.isEmpty()) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder("[");
        // Caps the dump at four players: six items print four entries followed by "; ...+2".
        int size = Math.min(items.size(), 4);
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                builder.append("; ");
            }
            PlayerSlot item = items.get(i);
            // A null slot, or a slot without a player, prints as "null" instead of failing.
            Player player = item == null ? null : item.player;
            if (player == null) {
                builder.append("null");
            } else {
                builder.append(player.playerIndex)
                        .append("{")
                        .append(player.playerName)
                        .append(",status:")
                        .append(player.playerStatus)
                        .append(",device:")
                        .append(player.pelbeLix == null ? 0L : player.pelbeLix.getDeviceId())
                        .append("}");
            }
        }
        if (items.size() > size) {
            builder.append("; ...+").append(items.size() - size);
        }
        return builder.append("]").toString();
    }

    public final void logEvent(String event, String message, Object... args) {
        // Puts event first so it fills the %s after "event=", which lines up the caller's args
        // with the placeholders in message.
        Object[] callArgs = new Object[args.length + 1];
        callArgs[0] = event;
        System.arraycopy(args, 0, callArgs, 1, args.length);
        LogTimer.logInfo("HomePlayerVideoController|event=%s " + message, callArgs);
    }
}
