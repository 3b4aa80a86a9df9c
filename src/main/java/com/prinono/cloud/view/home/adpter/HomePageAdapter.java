/*
 * Binds a list of Player objects into home-screen grid cells, each either an add-device cell or a
 * full cell with a title, platform flag, shared badge and status overlay. setItems is the entry
 * point for data: it snapshots each Player, diffs the snapshots against the previous ones with
 * DiffUtil and dispatches only the changes. getItemId uses the same stable-id formula as the
 * snapshots, so adapter ids and diff identity agree. onBindViewHolder fans out to the bind
 * helpers, and bindStatus may start a timed boot-progress animation on the shared Handler, tracked
 * per Player in two maps. Child clicks go to one optional listener, tagged with a string that
 * names the clicked part.
 */
package com.prinono.cloud.view.home.adpter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ld.playstream.R;
import com.ld.playstream.databinding.ItemHomeVideo2Binding;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.home.ItemStyle;
import com.prinono.cloud.view.home.VideoStatusHomeItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.feature.PlayerPreviewCache;
import app.pelbelix.PelbeLixSession;
import app.util.AppContextHolder;
import app.util.StringUtils;

import app.log.Logger2;

public class HomePageAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    public static final String TAG = "Home--HomePageAdapter::";
    /**
     * Selects naming and visibility rules in the bind helpers: 3 and 5 change how titles are
     * chosen, and 6 hides the small settings button and the shared badge.
     */
    public int layoutType;
    /**
     * HOME_LARGE shows the big title block and larger add-cell text; any other style uses the
     * small title block.
     */
    public ItemStyle style;
    public int mode;
    /**
     * Created in the constructor, so its runnables run on the looper of the thread that built the
     * adapter; it drives the boot-progress ticks.
     */
    public Handler handler;
    /**
     * Applied as the cell's dimension ratio when a holder is created; only the exact value "16:9"
     * counts as landscape in isLandscape.
     */
    public String aspectRatio = "16:9";
    public Activity activity;
    /**
     * Current items in adapter order; replaced in place by setItems and read by position in
     * onBindViewHolder and getItemId.
     */
    public List<Player> players = new ArrayList<>();
    /**
     * Kept parallel to players, one snapshot per position, and used as the old side of the next
     * diff.
     */
    public List<PlayerSnapshot> snapshots = new ArrayList<>();
    /**
     * Last shown boot percentage per Player, read and advanced by the runnable from
     * startBootProgress.
     */
    public Map<Player, Integer> progressMap = new HashMap<>();
    /**
     * The pending tick runnable per Player, so a later bind can cancel it before starting another.
     */
    public Map<Player, Runnable> progressRunnables = new HashMap<>();
    public Player selectedPlayer;

    @Nullable
    public OnItemChildClickListener itemClickListener;

    public HomePageAdapter(Activity activity, int layoutType, ItemStyle style, int mode, String aspectRatio) {
        this.activity = activity;
        this.layoutType = layoutType;
        this.style = style;
        this.mode = mode;
        this.aspectRatio = aspectRatio;
        handler = new Handler();
        // Ids come from getItemId, which uses the same formula as the snapshots' stableId.
        setHasStableIds(true); // 使用稳定ID优化RecyclerView性能
    }

    /**
     * 快照类，缓存Player的关键字段，用于setItems的差异比较
     * 包含占位符类型信息（通过stableId和type区分）
     */
    public static class PlayerSnapshot {
        // 占位符类型标识（用于稳定ID和类型判断）
        public final long stableId;  // 稳定ID，结合类型和ID生成
        public final int type;       // 类型：0=真实Player, 1=AddPlaceholder, 2=GroupPlaceholder, 3=EmptyPlaceholder, 4=HeaderPlaceholder
        
        // 通用字段
        public final String deviceId;
        public final int playerIndex;
        public final int playerStatus;
        public final String playerName;
        public final int bootProgress;
        public final int rotation;
        public final int width;
        public final int height;
        public final boolean isInRoom;
        
        // PelbeLixSession相关字段（用于判断是否需要更新状态）
        public final boolean needsAppUpdate;  // 是否需要应用更新
        public final int updateState;          // 更新状态
        public final String deviceName;        // 设备名称
        public final boolean offline;          // 设备是否离线
        
        // 占位符特定字段（用于AddPlaceholderPlayer）
        public final int placeholderStatus;   // 占位符状态（status字段）
        public final int placeholderSize;     // 占位符尺寸（size字段）

        /**
         * Copies every compared field when it is built, so later changes to the same Player object
         * do not alter a snapshot already stored in the adapter.
         */
        public PlayerSnapshot(Player player) {
            // 计算稳定ID：类型 + 关键标识
            this.stableId = stableIdOf(player);
            this.type = getTypeOfPlayer(player);
            
            // 基本字段
            this.deviceId = player.deviceId;
            this.playerIndex = player.playerIndex;
            this.playerStatus = player.playerStatus;
            this.playerName = player.playerName;
            this.bootProgress = player.bootProgress;
            this.rotation = player.rotation;
            this.width = player.width;
            this.height = player.height;
            this.isInRoom = player.isInRoom;
            
            // PelbeLixSession相关字段
            this.needsAppUpdate = player.pelbeLix != null && player.pelbeLix.needsAppUpdate();
            this.updateState = player.pelbeLix == null ? 0 : player.pelbeLix.getUpdateState();
            this.deviceName = player.pelbeLix == null ? null : player.pelbeLix.getDeviceName();
            this.offline = player.pelbeLix != null && player.pelbeLix.isOffline();
            
            // 占位符特定字段
            if (player instanceof Player.AddPlaceholderPlayer) {
                Player.AddPlaceholderPlayer placeholder = (Player.AddPlaceholderPlayer) player;
                this.placeholderStatus = placeholder.status;
                this.placeholderSize = placeholder.size;
            } else {
                // Items that are not add placeholders get zeros here, so these two fields never
                // make such snapshots differ.
                this.placeholderStatus = 0;
                this.placeholderSize = 0;
            }
        }
        
        /**
         * The first matching subclass decides the type; anything that matches none counts as a
         * real player with type 0.
         */
        public static int getTypeOfPlayer(Player player) {
            if (player instanceof Player.AddPlaceholderPlayer) {
                return 1;
            } else if (player instanceof Player.GroupPlaceholderPlayer) {
                return 2;
            } else if (player instanceof Player.EmptyPlaceholderPlayer) {
                return 3;
            } else if (player instanceof Player.HeaderPlaceholderPlayer) {
                return 4;
            }
            return 0; // 真实Player
        }
        
        /**
         * Example: type 1 with id hash 5 gives 0x100000005. The int hash is sign-extended before
         * the XOR, so a negative hash such as -1 fills the upper half with ones and the type then
         * flips bits within it. A null id uses hash 0, giving just the shifted type.
         */
        public static long stableIdOf(Player player) {
            // 使用类型和关键标识生成稳定ID
            int idHash = player.getPlayerId() != null ? player.getPlayerId().hashCode() : 0;
            // 将类型左移32位，与idHash组合，确保不同类型的占位符ID不冲突
            return ((long) getTypeOfPlayer(player) << 32) ^ idHash;
        }

        /**
         * 批量生成快照列表
         */
        public static List<PlayerSnapshot> fromPlayers(List<Player> players) {
            // One snapshot per player in the same order, so snapshot positions line up with the
            // players list.
            List<PlayerSnapshot> snapshots = new ArrayList<>(players.size());
            for (Player player : players) {
                snapshots.add(new PlayerSnapshot(player));
            }
            return snapshots;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PlayerSnapshot)) return false;
            PlayerSnapshot that = (PlayerSnapshot) o;
            // Compares every copied field, so any change in name, status, progress, geometry, room
            // flag, session state or placeholder data makes DiffUtil report that position as
            // changed.
            return stableId == that.stableId &&
                   type == that.type &&
                   playerIndex == that.playerIndex &&
                   playerStatus == that.playerStatus &&
                   bootProgress == that.bootProgress &&
                   rotation == that.rotation &&
                   width == that.width &&
                   height == that.height &&
                   isInRoom == that.isInRoom &&
                   needsAppUpdate == that.needsAppUpdate &&
                   updateState == that.updateState &&
                   offline == that.offline &&
                   placeholderStatus == that.placeholderStatus &&
                   placeholderSize == that.placeholderSize &&
                   Objects.equals(deviceId, that.deviceId) &&
                   Objects.equals(playerName, that.playerName) &&
                   Objects.equals(deviceName, that.deviceName);
        }

        @Override
        public int hashCode() {
            // Hashes the same fields that equals compares, so equal snapshots always hash alike.
            return Objects.hash(
                    stableId, type, deviceId, playerIndex, playerStatus, playerName, bootProgress, rotation,
                    width, height, isInRoom, needsAppUpdate, updateState, deviceName, offline,
                    placeholderStatus, placeholderSize
            );
        }
    }

    // DiffUtil回调，比较新旧快照列表
    public static class PlayerDiffCallback extends DiffUtil.Callback {
        public final List<PlayerSnapshot> oldList;
        public final List<PlayerSnapshot> newList;

        public PlayerDiffCallback(List<PlayerSnapshot> oldList, List<PlayerSnapshot> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        /**
         * Identity is the stable id alone, so a player whose fields change keeps its identity and
         * is rebound in place rather than removed and inserted again.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // 判断是不是同一个item
            return oldList.get(oldItemPosition).stableId == newList.get(newItemPosition).stableId;
        }

        /**
         * Asked only for pairs already matched by stable id; a false result makes the adapter
         * rebind that position.
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // 判断同一个item中的数据是否修改（使用快照对象）
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }
    }
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout attributes are not applied as parent
        // params. viewType is ignored because getItemViewType returns a single value.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_home_video2, null, false);
        ItemViewHolder holder = new ItemViewHolder(itemView);
        
        // 设置比例
        ConstraintLayout.LayoutParams realLp = (ConstraintLayout.LayoutParams) holder.binding.wrapper.getLayoutParams();
        // The ratio is fixed per holder at creation; changing aspectRatio later affects only
        // holders created afterwards, while isLandscape reads the new value at once.
        realLp.dimensionRatio = aspectRatio;

        return holder;
    }

    @Override
    public void onViewRecycled(@NonNull ItemViewHolder holder) {
        super.onViewRecycled(holder);
        // 清除 holder 的 tag 引用（防止内存泄漏）
        if (holder != null) {
            // Drops the item and holder tags set in onBindViewHolder, so a recycled view keeps no
            // reference to its last Player.
            holder.itemView.setTag(R.id.item, null);
            holder.itemView.setTag(R.id.holder, null);
        }
        Logger2.log(TAG, "onViewRecycled holder: %s", holder.hashCode());
    }
    
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        Player item = players.get(position);
        Logger2.log(TAG, "onBindViewHolder holder: %s viewId: %s player ===> %s", holder.hashCode(), holder.binding.video.hashCode(), item);
        // Recorded on the holder so a pending boot runnable can tell that the holder now shows
        // another Player and stop.
        holder.player = item;
        
        // The tags let code that only has the view find its Player and holder; they are cleared
        // again in onViewRecycled.
        holder.itemView.setTag(R.id.item, item);
        holder.itemView.setTag(R.id.holder, holder);
        // Listeners are set again on every bind because each lambda captures this position's item.
        bindClickListeners(holder, item);

        // Add placeholders show only the add layout; the status view is bound with no player and
        // hidden, so no overlay from the holder's previous item remains.
        if (item instanceof Player.AddPlaceholderPlayer) {
            // 添加设备佔位
            holder.binding.videoStatusView.bind("home-add", null);
            holder.binding.videoStatusView.hide();
            holder.binding.mainContainer.setVisibility(View.GONE);
            holder.binding.newlyAddedLayout.setVisibility(View.VISIBLE);
            bindAddPlaceholder(holder, item);
        } else {
            // Resets every visibility the add branch changes, since a recycled holder may last
            // have shown a placeholder.
            holder.binding.mainContainer.setVisibility(View.VISIBLE);
            holder.binding.newlyAddedLayout.setVisibility(View.GONE);
            holder.binding.bottomTitle.setVisibility(View.VISIBLE);
            bindPlayerName(holder, item);
            bindItemBackground(holder);
            bindInRoomBadge(holder, item);
            bindPlatformFlag(holder, item);
            bindStatus(holder, item);
        }
    }


    /**
     * Returns true when a cached preview was shown and false otherwise, leaving the image
     * untouched. The cached bitmap is rotated to match the cell: -90 degrees when the cell is
     * landscape and the cache is portrait, 90 degrees in the opposite case, and unchanged when
     * they agree.
     */
    public boolean bindCachedThumbnail(ImageView imageView, Player item) {
        String playerId = item.getPlayerId();
        PlayerPreviewCache.BitmapEntry entry = PlayerPreviewCache.get(playerId);
        if (entry != null) {
            Bitmap source = entry.bitmap;
            if (isLandscape()) {
                if (!entry.landscape) {
                    source = PlayerPreviewCache.rotate(entry.bitmap, -90.0F);
                }
            } else if (entry.landscape) {
                source = PlayerPreviewCache.rotate(entry.bitmap, 90.0F);
            }
            imageView.setImageBitmap(source);
            return true;
        }
        return false;
    }

    public final void removeBootCallback(ItemViewHolder holder, Player item) {
        // Cancels the tick runnable stored for this item, if one is pending on handler.
        handler.removeCallbacks(progressRunnables.get(item));
    }

    public final void startBootProgress(ItemViewHolder holder, Player item) {
        // Starts at 50 only when bootProgress is 94; every other value, 50 included, starts at 0.
        int oldProgress = 0;
        if (item.bootProgress != 50) {
            if (item.bootProgress == 94) {
                oldProgress = 50;
            }
        }
        
        // Overwrites any earlier count, so each call restarts from this starting point.
        progressMap.put(item, oldProgress);
        
        // Cancels a tick chain left from an earlier bind of the same item, so two chains never
        // advance the same counter.
        handler.removeCallbacks(progressRunnables.get(item));
        // Shows the starting percentage at once, before the first tick runs.
        holder.binding.videoStatusView.showText(style, isLandscape(), AppContextHolder.appContext.getString(R.string.starting_booting_with_progress, progressMap.get(item) + "%"), false, 0);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Ends the chain once the holder shows another Player; the count for this item
                // stays in progressMap.
                if (holder.player != item) {
                    return;
                }
                int progress = progressMap.get(item);
                // Advances one point per tick and never goes past 100.
                if (progress < 100) {
                    progress++;
                }
                
                progressMap.put(item, progress);
                holder.binding.videoStatusView.showText(style, isLandscape(), AppContextHolder.appContext.getString(R.string.starting_booting_with_progress, progress + "%"), false, 0);
                // Reposts every 100 ms until the count reaches bootProgress. Example: bootProgress
                // 94 starts at 50 and takes 44 ticks, about 4.4 seconds, showing 51% through 94%.
                // When bootProgress is not above the start, the single first tick still shows one
                // point more than the start.
                if (progress < item.bootProgress) {
                    handler.postDelayed(this, 100);
                }
            }
        };
        progressRunnables.put(item, runnable);
        // The first tick is posted with no delay.
        handler.post(runnable);
    }

    public boolean isLandscape() {
        return "16:9".equals(aspectRatio);
    }

    /**
     * Replaces the whole list. Each call builds new snapshots, diffs them against the stored ones
     * and then dispatches the change set, so only changed cells rebind.
     */
    public void setItems(List<Player> items) {
        List<PlayerSnapshot> oldSnapshots = snapshots;
        List<PlayerSnapshot> newSnapshots = PlayerSnapshot.fromPlayers(items);
        
        // 使用快照对象进行DiffUtil比较
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new PlayerDiffCallback(oldSnapshots, newSnapshots));
        
        // 更新数据源
        players.clear();
        // Both backing lists are filled before dispatching, since the binds that dispatchUpdatesTo
        // triggers read players by their new positions.
        players.addAll(items);
        snapshots.clear();
        snapshots.addAll(newSnapshots);
        
        result.dispatchUpdatesTo(this);

        // 输出日志
        boolean hasOnePlayerOnline = hasOnlineDevice(items);
        // The online check feeds only this log line.
        Logger2.log(TAG, "setItems count:%s hasOnePlayerOnline:%s", items.size(), hasOnePlayerOnline);
    }

    /**
     * Add placeholders are skipped. A player counts as online only if it has an pelbeLix that is
     * not offline. An empty list gives false.
     */
    public final boolean hasOnlineDevice(List<Player> players) {
        for (Player isPlayer : players) {
            if (isPlayer instanceof Player.AddPlaceholderPlayer) {
                continue;
            } 
            if (isPlayer.pelbeLix != null && !isPlayer.pelbeLix.isOffline()) {
                return true;
            }
        }
        return false;
    }

    public List<Player> getPlayers() {
        // Returns the live list itself; changes made through it bypass setItems and leave the
        // snapshots unchanged.
        return players;
    }

    /**
     * Both settings views report "menu" and both title views report "info"; the status button
     * reports "button", the badge "share" and the add layout "add".
     */
    public final void bindClickListeners(@NonNull ItemViewHolder holder, Player item) {
        holder.itemView.setOnClickListener(v -> dispatchItemClick(holder, item, v));
        holder.binding.itemSettingBig.setOnClickListener(v -> dispatchMenuClick(holder, item, v));
        holder.binding.itemSettingSmall.setOnClickListener(v -> dispatchMenuLabelClick(holder, item, v));
        holder.binding.itemTitleBig.setOnClickListener(v -> dispatchInfoClick(holder, item, v));
        holder.binding.itemTitleSmall.setOnClickListener(v -> dispatchInfoLabelClick(holder, item, v));
        holder.binding.videoStatusView.getStatusButton().setOnClickListener(v -> dispatchButtonClick(holder, item, v));
        holder.binding.shareFlag.setOnClickListener(v -> dispatchShareClick(holder, item, v));
        holder.binding.newlyAddedLayout.setOnClickListener(v -> dispatchAddClick(holder, item, v));
    }

    public final void bindItemBackground(@NonNull ItemViewHolder holder) {
        if (isLandscape()) {
            holder.binding.videoBg.setBackgroundResource(R.drawable.bg_home_item_land);
        } else {
            holder.binding.videoBg.setBackgroundResource(R.drawable.bg_home_item_port);
        }
    }


    /**
     * Chooses the title in three ways. Windows items with a session use the device name when
     * layoutType is 3 or 5 and playerName otherwise, each with a monitor suffix when the session
     * lists monitors. Windows items without a session use playerName. Other items use disPlayName,
     * and in layoutType 3 may switch to the session's device name.
     */
    public final void bindPlayerName(@NonNull ItemViewHolder holder, Player item) {
        boolean needPlayer = (layoutType == 3);
        boolean needDevice = (layoutType == 5);

        if (item.isWindows()) {
            // windows显示内容处理
            final PelbeLixSession session = item.pelbeLix;
            if (session != null) {
                if (needDevice || needPlayer) {
                    String winName = session.getDeviceName();
                    if (!session.getMonitors().isEmpty()) {
                        winName = buildWindowsName(item, winName);
                    }
                    holder.binding.itemTitleBig.setText(winName);
                    holder.binding.itemTitleSmall.setText(winName);
                } else {
                    String winName = item.playerName;
                    if (!session.getMonitors().isEmpty()) {
                        winName = buildWindowsName(item, winName);
                    }
                    holder.binding.itemTitleBig.setText(winName);
                    holder.binding.itemTitleSmall.setText(winName);
                }
            } else {
                holder.binding.itemTitleBig.setText(item.playerName);
                holder.binding.itemTitleSmall.setText(item.playerName);
            }
        } else {
            // 安卓虚拟手机显示内容处理
            String playerName = item.disPlayName();
            if (needPlayer) {
                // Assumes pelbeLix is non-null for non-Windows players in layout type 3.
                if (item.pelbeLix.prefersDeviceName()) {
                    playerName = item.pelbeLix.getDeviceName();
                }

                // Runs after the device-name switch, so an empty device name also falls back to
                // serverName.
                if (StringUtils.isEmpty(playerName)) {
                    playerName = item.serverName;
                }
            }
            holder.binding.itemTitleBig.setText(playerName);
            holder.binding.itemTitleSmall.setText(playerName);
        }

        // Both title views always get the text; style decides which block is visible.
        if (style == ItemStyle.HOME_LARGE) {
            holder.binding.titleBig.setVisibility(View.VISIBLE);
            holder.binding.titleSmall.setVisibility(View.GONE);
        } else {
            holder.binding.titleBig.setVisibility(View.GONE);
            holder.binding.titleSmall.setVisibility(View.VISIBLE);
        }

        if (layoutType == 6) {
            holder.binding.itemSettingSmall.setVisibility(View.GONE);
        } else {
            holder.binding.itemSettingSmall.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Monitor numbers count from 1 at playerIndex 99999: 99999 gives 1 and 100001 gives 3. The
     * text is the base name, " - ", the localized monitor label and that number.
     */
    public final String buildWindowsName(Player item, String winName) {
        int winIndex = (item.playerIndex - 99999) + 1;
        return winName + " - "+ StringUtils.getString(R.string.computer_monitor) + winIndex;
    }

    /**
     * Hides the shared badge and bottom title that a real player cell may have shown, and tags the
     * add layout with its item.
     */
    public final void bindAddPlaceholder(@NonNull ItemViewHolder holder, Player item) {
        holder.binding.shareFlag.setVisibility(View.GONE);
        holder.binding.bottomTitle.setVisibility(View.GONE);
        holder.binding.newlyAddedLayout.setVisibility(View.VISIBLE);
        holder.binding.newlyAddedLayout.setTag(R.id.item, item);
        
        // 根据条目样式调整文字大小
        int textSize;
        // Sizes are in sp: 13 for HOME_LARGE and 11 for every other style.
        if (style == ItemStyle.HOME_LARGE) {
            textSize = 13;
        } else {
            textSize = 11;
        }
        holder.binding.newlyAddedTv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * Windows items get the image flag, with the mac image when the session reports mac. Player
     * types 0 and 1 show the two-text container with the int32 or int64 label, types 5 and 10 show
     * their own image flags, and any other type hides both flag views.
     */
    public final void bindPlatformFlag(@NonNull ItemViewHolder holder, Player item) {
        ItemHomeVideo2Binding binding = holder.binding;
        ImageView flag32 = binding.infoFlag;
        View flag64Container = binding.infoFlagContainer;
        TextView bit64 = binding.infoFlag1;
        TextView text64 = binding.infoFlag2;
        if (item.isWindows()) {
            flag32.setVisibility(View.VISIBLE);
            flag64Container.setVisibility(View.GONE);
            if (item.pelbeLix != null && item.pelbeLix.isMac()) {
                flag32.setImageResource(R.drawable.home_flag_mac);
            } else {
                flag32.setImageResource(R.drawable.home_flag_win);
            }
        } else if (item.getPlayerType() == 0) {
            flag64Container.setVisibility(View.VISIBLE);
            flag32.setVisibility(View.GONE);
            bit64.setText("7");
            text64.setText(R.string.int32);
        } else if (item.getPlayerType() == 1) {
            flag64Container.setVisibility(View.VISIBLE);
            flag32.setVisibility(View.GONE);
            bit64.setText("7");
            text64.setText(R.string.int64);
        } else if (item.getPlayerType() == 5) {
            flag32.setImageResource(R.drawable.home_flag_9);
            flag64Container.setVisibility(View.GONE);
            flag32.setVisibility(View.VISIBLE);
        } else if (item.getPlayerType() == 10) {
            flag32.setImageResource(R.drawable.home_flag_14);
            flag64Container.setVisibility(View.GONE);
            flag32.setVisibility(View.VISIBLE);
        } else {
            flag32.setVisibility(View.GONE);
            flag64Container.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the overlay before deciding: it binds the item, cancels any boot ticks for it, hides
     * the overlay and clears the preview image. Session checks come first and return early in this
     * order: app update needed, then update states 2, 3 and 4. Only when none applies does
     * playerStatus choose the overlay, and only then is the status stored as the view's tag.
     */
    public final void bindStatus(@NonNull ItemViewHolder holder, Player item) {
        VideoStatusHomeItemView videoStatusHomeItemView = holder.binding.videoStatusView;
        videoStatusHomeItemView.bind("home", item);
        removeBootCallback(holder, item);
        videoStatusHomeItemView.hide();
        // Cleared so that status 1 shows a fresh cached preview and every other state shows no
        // image from an earlier bind.
        holder.binding.videoBg.setImageDrawable(null);
        if (item.pelbeLix != null) {
            // Fetched up front but used only for update state 2, where it is parsed as HTML.
            String lowVerStr = AppContextHolder.appContext.getString(R.string.windows_version_low);
            if (item.pelbeLix.needsAppUpdate()) { // 应用低版本
                videoStatusHomeItemView.showText(style,isLandscape(), AppContextHolder.appContext.getString(R.string.please_update_app), false, 0);
                return;
            }
            if (item.pelbeLix.getUpdateState() == 2) { // 版本过低
                videoStatusHomeItemView.showText(style, isLandscape(), Html.fromHtml(lowVerStr), false, 0);
                return;
            }
            if (item.pelbeLix.getUpdateState() == 3) { // 更新中
                videoStatusHomeItemView.showText(style, isLandscape(), AppContextHolder.appContext.getString(R.string.updating_with_ellipsis), false, 0);
                return;
            }
            if (item.pelbeLix.getUpdateState() == 4) { // 更新失败
                videoStatusHomeItemView.showText(style, isLandscape(), StringUtils.getString(R.string.update_fail), false, 0);
                return;
            }
        }
        Logger2.log(TAG, "handleItemStatus item:%s", describePlayer(item));
        switch (item.playerStatus) {
            // Shows a button with the starting-up label and the flag passed as true, unlike the
            // offline cases below.
            case 0: {
                videoStatusHomeItemView.showButton(style, isLandscape(), true, StringUtils.getString(R.string.starting_up),0);
                break;
            }
            // Shows the cached preview if one exists; with no cache the cleared background stays
            // empty.
            case 1: {
                bindCachedThumbnail(holder.binding.videoBg, item);
                break;
            }
            // Starts the timed percentage animation rather than a static text.
            case 2: {
                startBootProgress(holder, item);
                break;
            }
            // Shows a plain label at 0 and a percentage label above 0.
            case 3: {
                String debug = item.bootProgress == 0 ? StringUtils.getString(R.string.copying) : StringUtils.formatString(R.string.copying_with_progress, item.bootProgress + "%");
                videoStatusHomeItemView.showText(style, isLandscape(), debug, false, 0);
                break;
            }
            // Always shows a percentage, 0% included.
            case 4: {
                videoStatusHomeItemView.showText(style, isLandscape(), StringUtils.formatString(R.string.creating_with_progress, item.bootProgress + "%"), false, 0);
                break;
            }
            // The text depends on platform: Windows items show a load-fail message with a fixed
            // code, and others show a separate failure message.
            case 5: {
                if (item.isWindows()) {
                    videoStatusHomeItemView.showText(style, isLandscape(), StringUtils.formatString(R.string.load_fail_with_code, "22012"), false, 0);
                } else {
                    videoStatusHomeItemView.showText(style, isLandscape(), StringUtils.getString(R.string.cloud_phone_die), false, 0);
                }
                break;
            }
            // Statuses -1 and -4 show the same offline button, with the flag passed as false.
            case -1: {
                videoStatusHomeItemView.showButton(style, isLandscape(), false, StringUtils.getString(R.string.offline), 0);
                break;
            }
            case -4: {
                videoStatusHomeItemView.showButton(style, isLandscape(), false, StringUtils.getString(R.string.offline), 0);
                break;
            }
            case 6: {
                videoStatusHomeItemView.showText(style, isLandscape(), "检测到模拟器版本过低\n请在电脑端更新模拟器", false, 0);
                break;
            }
            // Unlisted statuses leave the overlay hidden.
            default:
                break;
        }
        videoStatusHomeItemView.setTag(item.playerStatus);
    }

    /**
     * 获取播放器描述
     */
    public final String describePlayer(Player item) {
        // Builds a log line only. A missing pelbeLix shows as session 0 and device "null".
        if (item == null) return "null";
        long sid = item.pelbeLix == null ? 0 : item.pelbeLix.getSessionId();
        String model = item.pelbeLix == null ? "null" : item.pelbeLix.getDeviceName();
        return String.format("%s{%s/%s,playerId:%s,device:%s,status:%s,boot:%s}",
                item.playerName,
                sid,
                item.playerIndex,
                item.getPlayerId(),
                model,
                item.playerStatus,
                item.bootProgress);
    }

    /**
     * When layoutType is 6 the badge is hidden whatever isInRoom says.
     */
    public final void bindInRoomBadge(@NonNull ItemViewHolder holder, Player item) {
        if (item.isInRoom) {
            holder.binding.shareFlag.setVisibility(View.VISIBLE);
        } else {
            holder.binding.shareFlag.setVisibility(View.GONE);
        }

        if (layoutType == 6) {
            holder.binding.shareFlag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position has the same view type, so any holder can be reused at any position.
        return 1000;
    }

    @Override
    public int getItemCount() {
        return players.size();
    }


    /**
     * Computed from the Player rather than read from snapshots, yielding the same value the diff
     * uses as identity.
     */
    @Override
    public long getItemId(int position) {
        // 使用快照的稳定ID
        return PlayerSnapshot.stableIdOf(players.get(position));
    }


    /**
     * Each dispatch method does nothing while no listener is set.
     */
    private void dispatchItemClick(ItemViewHolder holder, Player item, View child) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemChildClick(holder.itemView, child, "item", item);
        }
    }

    private void dispatchMenuClick(ItemViewHolder holder, Player item, View child) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemChildClick(holder.itemView, child, "menu", item);
        }
    }

    private void dispatchMenuLabelClick(ItemViewHolder holder, Player item, View child) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemChildClick(holder.itemView, child, "menu", item);
        }
    }
    private void dispatchInfoClick(ItemViewHolder holder, Player item, View child) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemChildClick(holder.itemView, child, "info", item);
        }
    }

    private void dispatchInfoLabelClick(ItemViewHolder holder, Player item, View child) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemChildClick(holder.itemView, child, "info", item);
        }
    }

    private void dispatchButtonClick(ItemViewHolder holder, Player item, View child) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemChildClick(holder.itemView, child, "button", item);
        }
    }

    private void dispatchShareClick(ItemViewHolder holder, Player item, View child) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemChildClick(holder.itemView, child, "share", item);
        }
    }

    public void setItemClickListener(@Nullable OnItemChildClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedPlayer(Player selectedPlayer) {
        this.selectedPlayer = selectedPlayer;
    }

    /**
     * Passes the add layout as the child view rather than v; from the listener set in
     * bindClickListeners, both are the same view.
     */
    private void dispatchAddClick(ItemViewHolder holder, Player item, View child) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemChildClick(holder.itemView, holder.binding.newlyAddedLayout, "add", item);
        }
    }

    /**
     * viewName is one of item, menu, info, button, share or add, as chosen in the dispatch
     * methods.
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(View itemView, View child, String viewName, Player item);
    }


    public String getAspectRatio() {
        return aspectRatio;
    }

    public ItemStyle getStyle() {
        return style;
    }
}
