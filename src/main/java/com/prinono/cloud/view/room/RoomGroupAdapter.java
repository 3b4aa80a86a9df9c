/*
 * Feeds a staggered-grid RecyclerView with a flat list of room members, turning each into a
 * full-width user header, a full-width group title or a fixed-size player card, and binding each
 * card's name, type flag, status text and click handlers. updateItems turns the new list into
 * snapshots of view type, stable key and content signature, diffs them against the previous
 * snapshots with DiffUtil, then swaps in the new list before dispatching the changes, so items and
 * itemSnapshots stay aligned by position. updateLayout has to run before cards are created or
 * bound, because card and cell sizes come from the fields it computes. Players that are booting
 * get a Handler-driven percentage animation, with the progress and the posted Runnable kept per
 * Player.
 */
package com.prinono.cloud.view.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ld.playstream.R;
import com.ld.playstream.databinding.ItemRoomAddDeviceBinding;
import com.ld.playstream.databinding.ItemRoomVideoBinding;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.room.RoomUser;
import com.prinono.cloud.view.home.ItemStyle;
import com.prinono.cloud.view.home.VideoStatusHomeItemView;
import com.prinono.cloud.view.preview.MyVideoView;
import app.feature.PlayerPreviewCache;
import app.pelbelix.PelbeLixSession;
import app.room2.RoomMember;
import app.util.AppContextHolder;
import app.util.DensityUtil;
import app.util.ScreenUtil;
import app.util.StringUtils;
import app.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房间页使用的 RecyclerView 适配器，支持用户头部、分组标题和播放器卡片三类条目。
 */
public class RoomGroupAdapter extends RecyclerView.Adapter<RoomGroupAdapter.BaseViewHolder> {
    public static final String logTag = "Room--RoomGroupAdapter:";
    public static final int TYPE_HEADER = 0x0A01; // 用户头部视图
    public static final int TYPE_TITLE = 0x0A02; // 次级分组标题
    public static final int TYPE_VIDEO = 0x0A03; // 播放器卡片
    public static final int TYPE_TITLE_FIRST = 0x0A05; // 首个分组标题
    /**
     * Pixel spacings set once in the constructor from 6, 8, 16 and 24 dp; spacingS is the gap
     * between card columns and spacingM is the side inset that updateLayout takes off the screen
     * width.
     */
    public int spacingXs;
    public int spacingS;
    public int spacingM;
    public int spacingL;
    public Context context;
    public Handler handler;
    /**
     * Rows currently shown; updateItems replaces its contents in place and keeps it index-aligned
     * with itemSnapshots.
     */
    public List<RoomMember> items = new ArrayList<>();
    /**
     * Snapshots of the rows in items, used as the old side of the diff on the next updateItems
     * call.
     */
    public List<ItemSnapshot> itemSnapshots = new ArrayList<>();
    public ItemClickListener itemClickListener;
    public DataChangeListener dataListener;
    /**
     * Zero until updateLayout runs, which clamps it to at least 1.
     */
    public int columnCount;
    public ItemStyle itemStyle = ItemStyle.ROOM;
    public boolean landscape;
    public boolean compactMode;
    /**
     * Card geometry computed by updateLayout; all four stay 0 until it has been called.
     */
    public int columnWidth;
    public int itemWidth;
    public int cellHeight;
    public int itemHeight;
    /**
     * Percentage currently displayed by each player's boot animation, written by startBootProgress
     * and its Runnable.
     */
    public Map<Player, Integer> progressByPlayer = new HashMap<>();
    /**
     * Last Runnable posted for each player, kept so a later bind can remove it from the handler
     * before starting over.
     */
    public Map<Player, Runnable> progressRunnables = new HashMap<>();

    /**
     * 创建适配器，预计算常用的间距常量并准备 Handler 用于启动进度动画。
     */
    public RoomGroupAdapter(Context context) {
        this.context = context;
        // The no-argument Handler attaches to the constructing thread's Looper, so the adapter has
        // to be built on a thread that has one, and the boot animations run there.
        this.handler = new Handler();
        spacingXs = ((int) DensityUtil.dpToPx(6.0F));
        spacingS = ((int) DensityUtil.dpToPx(8.0F));
        spacingM = ((int) DensityUtil.dpToPx(16.0F));
        spacingL = ((int) DensityUtil.dpToPx(24.0F));
    }

    /**
     * Builds the identity key that DiffUtil and getItemId use. Header and add rows have fixed
     * keys, groups are keyed by name and players by id, so they match across updates wherever they
     * move. Null and empty rows include their position, so they only match a row at the same
     * index. Example: a group named "A" gives "group:A", and an empty slot at index 5 gives
     * "empty:5".
     */
    public static String itemKey(RoomMember item, int position) {
        if (item == null) {
            return "null:" + position;
        }
        if (item instanceof RoomMember.HeaderMember) {
            return "header";
        }
        if (item instanceof RoomMember.GroupMember) {
            return "group:" + ((RoomMember.GroupMember) item).groupName;
        }
        if (item instanceof RoomMember.AddMember) {
            return "add";
        }
        if (item instanceof RoomMember.EmptyMember) {
            return "empty:" + position;
        }
        return "player:" + item.getId();
    }

    /**
     * Produces one snapshot per row at the same index; the index is passed through because both
     * the view type and some keys depend on position.
     */
    public static List<ItemSnapshot> buildSnapshots(List<RoomMember> items) {
        List<ItemSnapshot> snapshots = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            RoomMember item = items.get(i);
            snapshots.add(new ItemSnapshot(
                    viewTypeOf(item, i),
                    itemKey(item, i),
                    signatureOf(item)
            ));
        }
        return snapshots;
    }

    /**
     * Every row that is neither header nor group, including add, empty and null rows, becomes a
     * card. Example: [header, group A, player, group B] gives HEADER, TITLE_FIRST, VIDEO, TITLE.
     * Because a group's type depends on its index, a group that moves into or out of index 1
     * changes type, and the diff then reports it as changed.
     */
    public static int viewTypeOf(RoomMember item, int position) {
        if (item instanceof RoomMember.HeaderMember) {
            return TYPE_HEADER;
        }
        if (item instanceof RoomMember.GroupMember) {
            if (position == 1) {
                return TYPE_TITLE_FIRST;
            }
            return TYPE_TITLE;
        }
        return TYPE_VIDEO;
    }

    /**
     * Joins with '|' the values that binding reads: class, id, text fields, state, and the player
     * and pelbeLix fields below. If any of them differs, areContentsTheSame returns false and the
     * row is rebound. Null fields are appended as the text "null".
     */
    public static String signatureOf(RoomMember item) {
        if (item == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(item.getClass().getName()).append('|')
                .append(item.getId()).append('|')
                .append(item.title).append('|')
                .append(item.subtitle).append('|')
                .append(item.badge).append('|')
                .append(item.state);
        if (item instanceof RoomMember.GroupMember) {
            RoomMember.GroupMember groupMember = (RoomMember.GroupMember) item;
            builder.append('|').append(groupMember.groupName);
        }
        // The count is part of the signature because it decides whether the add card is dimmed and
        // clickable.
        if (item instanceof RoomMember.AddMember) {
            RoomMember.AddMember addMember = (RoomMember.AddMember) item;
            builder.append('|').append(addMember.count);
        }
        Player player = item.player;
        if (player != null) {
            builder.append('|').append(player.deviceId)
                    .append('|').append(player.playerIndex)
                    .append('|').append(player.playerName)
                    .append('|').append(player.playerStatus)
                    .append('|').append(player.bootProgress)
                    .append('|').append(player.isWindows())
                    .append('|').append(player.getPlayerType());
            // These fields are included because bindPlayerStatus reads the hidden flag and state,
            // and titleOf reads the player count.
            if (player.pelbeLix != null) {
                builder.append('|').append(player.pelbeLix.getDeviceModel())
                        .append('|').append(player.pelbeLix.getPlayers().size())
                        .append('|').append(player.pelbeLix.isHidden())
                        .append('|').append(player.pelbeLix.getState());
            }
        }
        return builder.toString();
    }

    /**
     * 绑定用户选择事件。
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 绑定数据刷新后的回调。
     */
    public void setDataListener(DataChangeListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * 更新列数、横竖屏等布局参数并重新计算卡片尺寸。
     */
    public void updateLayout(boolean compactMode, boolean isLandscape, int columnCount) {
        this.landscape = isLandscape;
        this.compactMode = compactMode;
        // Clamping to at least 1 keeps the divisions below, and in columnIndexOf and
        // applyItemLayout, away from zero.
        this.columnCount = Math.max(1, columnCount);
        // Worked example at 3x density (spacingM 48 px, spacingS 24 px) with a 1080 px screen and
        // 2 columns: columnWidth = (1080 - 96) / 2 = 492, itemWidth = 492 - (1 * 24 / 2) = 480,
        // portrait itemHeight = 480 * 16 / 9 = 853, and cellHeight = 853 + 24 = 877.
        columnWidth = (ScreenUtil.getScreenWidth(context) - spacingM * 2) / this.columnCount;
        // Each card gives up (columns - 1) * spacingS / columns pixels, and applyItemLayout shifts
        // column k right by k * spacingS / columns. In the example above, column 0 spans 0–480 and
        // column 1 spans 504–984, leaving a 24 px gap between them.
        itemWidth = Math.max(0, columnWidth - ((this.columnCount - 1) * spacingS / this.columnCount));
        if (landscape) {
            itemHeight = itemWidth * 9 / 16;
        } else {
            itemHeight = itemWidth * 16 / 9;
        }
        cellHeight = itemHeight + spacingS;
    }

    /**
     * 使用新的展示列表刷新 RecyclerView。
     */
    public void updateItems(List<RoomMember> items) {
        // Copies the caller's list so later changes to it do not reach the adapter; a null list
        // clears the adapter.
        List<RoomMember> newItems = items == null ? new ArrayList<>() : new ArrayList<>(items);
        // Copies the old snapshots before they are cleared below, because the diff callback keeps
        // references to both lists.
        List<ItemSnapshot> oldSnapshots = new ArrayList<>(itemSnapshots);
        List<ItemSnapshot> newSnapshots = buildSnapshots(newItems);
        // The diff is computed synchronously on the calling thread, before the adapter's lists
        // change.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldSnapshots, newSnapshots));
        // Both lists are replaced before dispatchUpdatesTo, because the notify calls it issues
        // make RecyclerView read counts and bind rows from the new data.
        this.items.clear();
        this.items.addAll(newItems);
        this.itemSnapshots.clear();
        this.itemSnapshots.addAll(newSnapshots);
        result.dispatchUpdatesTo(this);
        if (dataListener != null) {
            dataListener.onDataChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the same key as the diff, so a player keeps its id across updates, while empty
        // slots and null rows take ids that follow their position.
        return itemKey(items.get(position), position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeOf(items.get(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                RoomUserHeaderView headerView = new RoomUserHeaderView(viewGroup.getContext());
                HeaderViewHolder headerViewHolder = new HeaderViewHolder(headerView);
                StaggeredGridLayoutManager.LayoutParams headerLayoutParams = new StaggeredGridLayoutManager.LayoutParams(-1, -2);
                headerLayoutParams.setFullSpan(true);
                // Negative 16 dp margins, the same amount as spacingM, widen the header past the
                // side inset on both edges.
                headerLayoutParams.leftMargin = headerLayoutParams.rightMargin = -(int) DensityUtil.dpToPx(16.0F);
                headerViewHolder.itemView.setLayoutParams(headerLayoutParams);
                return headerViewHolder;
            case TYPE_TITLE_FIRST:
                View firstTitleView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.room_item_title_first, viewGroup, false);
                TitleViewHolder firstTitleViewHolder = new TitleViewHolder(firstTitleView);
                StaggeredGridLayoutManager.LayoutParams firstTitleLayoutParams = new StaggeredGridLayoutManager.LayoutParams(-1, -2);
                firstTitleLayoutParams.setFullSpan(true);
                firstTitleViewHolder.itemView.setLayoutParams(firstTitleLayoutParams);
                return firstTitleViewHolder;
            case TYPE_TITLE:
                View titleView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.room_item_title, viewGroup, false);
                TitleViewHolder titleViewHolder = new TitleViewHolder(titleView);
                StaggeredGridLayoutManager.LayoutParams titleLayoutParams = new StaggeredGridLayoutManager.LayoutParams(-1, -2);
                titleLayoutParams.setFullSpan(true);
                titleViewHolder.itemView.setLayoutParams(titleLayoutParams);
                return titleViewHolder;
            case TYPE_VIDEO:
                View videoView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_room_video, viewGroup, false);
                VideoViewHolder videoViewHolder = new VideoViewHolder(videoView);
                // Cards get a fixed cell of columnWidth by cellHeight when they are created;
                // holders that already exist keep the size they were given even after updateLayout
                // changes these values.
                StaggeredGridLayoutManager.LayoutParams videoLayoutParams = new StaggeredGridLayoutManager.LayoutParams(columnWidth, cellHeight);
                videoViewHolder.itemView.setLayoutParams(videoLayoutParams);
                return videoViewHolder;
        }
        return null;
    }

    /**
     * 根据条目类型绑定对应 ViewHolder，并为播放器卡片配置交互事件。
     */
    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        RoomMember item = items.get(position);
        // Holders are recycled, so any card click handler left from an earlier row is cleared
        // first; only player cards set a new one.
        viewHolder.itemView.setOnClickListener(null);
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
                // Header clicks go straight to the listener together with the RoomUser the header
                // reports.
                headerViewHolder.headerView.setOnItemViewClickListener(this::onUserClick);
                break;
            case TYPE_TITLE:
            case TYPE_TITLE_FIRST:
                TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
                if (item instanceof RoomMember.GroupMember) {
                    String groupName = ((RoomMember.GroupMember) item).groupName;
                    titleViewHolder.titleText.setText(AppContextHolder.appContext.getString(R.string.who_device, groupName));
                }
                break;
            case TYPE_VIDEO:
                VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
                // The holder remembers its player, and the boot Runnable compares against it to
                // stop once the holder is rebound to another player.
                videoViewHolder.player = item.player;
                videoViewHolder.itemView.setTag(R.id.item, videoViewHolder.player);
                videoViewHolder.itemView.setTag(R.id.holder, videoViewHolder);
                // Sizes and offsets the inner wrapper for this card's column inside the fixed
                // cell.
                applyItemLayout(videoViewHolder.binding.itemLayoutWrapper, position);
                // An empty slot still takes up its full cell, because the item view keeps its
                // fixed size; only the inner wrapper is hidden.
                if (item instanceof RoomMember.EmptyMember) {
                    videoViewHolder.binding.videoStatusView.bind("room-empty", null);
                    videoViewHolder.binding.videoStatusView.hide();
                    videoViewHolder.binding.itemLayoutWrapper.setVisibility(View.GONE);
                } else {
                    if (item instanceof RoomMember.AddMember) {
                        RoomMember.AddMember addMember = (RoomMember.AddMember) item;
                        videoViewHolder.binding.videoStatusView.bind("room-add", null);
                        videoViewHolder.binding.videoStatusView.hide();
                        videoViewHolder.binding.itemLayoutWrapper.setVisibility(View.VISIBLE);
                        videoViewHolder.binding.roomAddDevice.setVisibility(View.VISIBLE);
                        videoViewHolder.binding.contentLayout.setVisibility(View.GONE);
                        // At a count of 20 or more the add card is dimmed, loses its click handler
                        // and shows the extra description. Example: count 19 stays clickable at
                        // full opacity, and count 20 is dimmed.
                        if (addMember.count >= 20) {
                            videoViewHolder.binding.roomAddDeviceWrapper.setAlpha(0.2f);
                            videoViewHolder.binding.roomAddDevice.setOnClickListener(null);
                            videoViewHolder.binding.roomAddDeviceText.setPadding(0, (int) DensityUtil.dpToPx(8.0F), 0, 0);
                            videoViewHolder.binding.roomAddDeviceTextDesc.setVisibility(View.VISIBLE);
                        } else {
                            videoViewHolder.binding.roomAddDeviceWrapper.setAlpha(1.0f);
                            videoViewHolder.binding.roomAddDevice.setOnClickListener(view -> onAddClick(videoViewHolder, item, view));
                            videoViewHolder.binding.roomAddDeviceText.setPadding(0, (int) DensityUtil.dpToPx(14.0F), 0, 0);
                            videoViewHolder.binding.roomAddDeviceTextDesc.setVisibility(View.GONE);
                        }
                    } else {
                        videoViewHolder.binding.itemLayoutWrapper.setVisibility(View.VISIBLE);
                        videoViewHolder.binding.roomAddDevice.setVisibility(View.GONE);
                        videoViewHolder.binding.contentLayout.setVisibility(View.VISIBLE);
                        videoViewHolder.binding.name.setText(titleOf(item));
                        // The player is tagged onto each clickable child, so the listener can read
                        // it from the view it receives.
                        videoViewHolder.binding.videoStatusView.getStatusButton().setTag(R.id.item, item.player);
                        videoViewHolder.binding.nameContainer.setTag(R.id.item, item.player);
                        videoViewHolder.binding.toolContainer.setTag(R.id.item, item.player);
                        videoViewHolder.binding.shareFlag.setTag(R.id.item, item.player);
                        // All five handlers forward to onPlayerClick with the card's root view and
                        // the view that was tapped, so the listener tells the actions apart by
                        // that view.
                        videoViewHolder.itemView.setOnClickListener(view -> onCardClick(videoViewHolder, item, view));
                        videoViewHolder.binding.videoStatusView.getStatusButton().setOnClickListener(view -> onPreviewClick(videoViewHolder, item, view));
                        videoViewHolder.binding.nameContainer.setOnClickListener(view -> onMenuClick(videoViewHolder, item, view));
                        videoViewHolder.binding.toolContainer.setOnClickListener(view -> onSettingClick(videoViewHolder, item, view));
                        videoViewHolder.binding.shareFlag.setOnClickListener(view -> onMoreClick(videoViewHolder, item, view));
                        // The flag and status are bound only when the row carries a player.
                        if (item.player != null) {
                            bindPlayerFlag(videoViewHolder, item);
                            bindPlayerStatus(videoViewHolder, item.player);
                        }
                    }
                }
                break;
        }
    }

    public final String formatPlayerName(Player player, String playerName) {
        // Example: with name "PC" and playerIndex 100001, the result is "PC - " followed by the
        // computer_monitor string and 3, since 100001 - 99999 + 1 = 3.
        return playerName +
                " - " +
                StringUtils.getString(R.string.computer_monitor) +
                (player.playerIndex - 99999 + 1);
    }

    /**
     * None of these handlers checks for null, so setItemClickListener must be called before any
     * row can be tapped.
     */
    private void onUserClick(View itemView, View view, RoomUser roomUser) {
        itemClickListener.onUserClick(itemView, view, roomUser);
    }

    /**
     * The six player handlers are identical and differ only in which view is passed on.
     */
    private void onMenuClick(VideoViewHolder videoViewHolder, RoomMember item, View view) {
        itemClickListener.onPlayerClick(videoViewHolder.itemView, view, item.player);
    }

    private void onSettingClick(VideoViewHolder videoViewHolder, RoomMember item, View view) {
        itemClickListener.onPlayerClick(videoViewHolder.itemView, view, item.player);
    }

    private void onMoreClick(VideoViewHolder videoViewHolder, RoomMember item, View view) {
        itemClickListener.onPlayerClick(videoViewHolder.itemView, view, item.player);
    }

    private void onCardClick(VideoViewHolder videoViewHolder, RoomMember item, View view) {
        itemClickListener.onPlayerClick(videoViewHolder.itemView, view, item.player);
    }

    private void onAddClick(VideoViewHolder videoViewHolder, RoomMember item, View view) {
        itemClickListener.onPlayerClick(videoViewHolder.itemView, view, item.player);
    }

    private void onPreviewClick(VideoViewHolder videoViewHolder, RoomMember item, View view) {
        itemClickListener.onPlayerClick(videoViewHolder.itemView, view, item.player);
    }

    /**
     * Dereferences item.player, and for Windows players also player.pelbeLix. For Windows it uses
     * the formatted name only while the device lists at least one player.
     */
    public String titleOf(RoomMember item) {
        if (item.player.isWindows()) {
            if (!item.player.pelbeLix.getPlayers().isEmpty()) {
                return formatPlayerName(item.player, item.player.playerName);
            }
            return item.title;
        }
        return item.title;
    }

    public final void bindPlayerFlag(VideoViewHolder videoViewHolder, RoomMember item) {
        final Player player = item.player;
        ImageView infoFlag = videoViewHolder.binding.infoFlag;
        View infoFlagContainer = videoViewHolder.binding.infoFlagContainer;
        TextView infoFlag1 = videoViewHolder.binding.infoFlag1;
        TextView infoFlag2 = videoViewHolder.binding.infoFlag2;
        // The Windows check comes first, so a Windows player's type is never consulted. Each of
        // the first five branches shows exactly one of the image flag and the text container, and
        // any other type hides both.
        if (player.isWindows()) {
            infoFlag.setVisibility(View.VISIBLE);
            infoFlagContainer.setVisibility(View.GONE);
            infoFlag.setImageResource(R.drawable.home_flag_win);
        } else if (player.getPlayerType() == 0) {
            infoFlagContainer.setVisibility(View.VISIBLE);
            infoFlag.setVisibility(View.GONE);
            infoFlag1.setText("7");
            infoFlag2.setText(R.string.int32);
        } else if (player.getPlayerType() == 1) {
            infoFlagContainer.setVisibility(View.VISIBLE);
            infoFlag.setVisibility(View.GONE);
            infoFlag1.setText("7");
            infoFlag2.setText(R.string.int64);
        } else if (player.getPlayerType() == 5) {
            infoFlag.setImageResource(R.drawable.home_flag_9);
            infoFlagContainer.setVisibility(View.GONE);
            infoFlag.setVisibility(View.VISIBLE);
        } else if (player.getPlayerType() == 10) {
            infoFlag.setImageResource(R.drawable.home_flag_14);
            infoFlagContainer.setVisibility(View.GONE);
            infoFlag.setVisibility(View.VISIBLE);
        } else {
            infoFlag.setVisibility(View.GONE);
            infoFlagContainer.setVisibility(View.GONE);
        }
        // The share flag is hidden for restricted rows and shown for all others.
        if (item.isRestricted()) {
            videoViewHolder.binding.shareFlag.setVisibility(View.GONE);
        } else {
            videoViewHolder.binding.shareFlag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the cached preview by player id and rotates it to match isWideScreen: a portrait
     * bitmap is turned -90 degrees for wide screens, and a landscape bitmap +90 degrees otherwise.
     * On a cache miss it returns false and leaves the ImageView as it was.
     */
    public boolean loadCover(ImageView imageView, Player player) {
        PlayerPreviewCache.BitmapEntry bitmapEntry = PlayerPreviewCache.get(player.getPlayerId());
        if (bitmapEntry != null) {
            Bitmap bitmap = bitmapEntry.bitmap;
            if (isWideScreen()) {
                if (!bitmapEntry.landscape) {
                    bitmap = PlayerPreviewCache.rotate(bitmapEntry.bitmap, -90.0F);
                }
            } else {
                if (bitmapEntry.landscape) {
                    bitmap = PlayerPreviewCache.rotate(bitmapEntry.bitmap, 90.0F);
                }
            }
            imageView.setImageBitmap(bitmap);
            return true;
        }
        return false;
    }

    /**
     * Builds a log line only; it tolerates a null player and a null pelbeLix, writing 0 or "null"
     * in their place.
     */
    public final String describePlayer(Player player) {
        if (player == null) {
            return "null";
        }
        PelbeLixSession pelbeLix = player.pelbeLix;
        return String.format("%s{%s/%s,playerId:%s,device:%s,status:%s,boot:%s}",
                player.playerName,
                pelbeLix == null ? 0L : pelbeLix.getDeviceId(),
                player.playerIndex,
                player.getPlayerId(),
                pelbeLix == null ? "null" : pelbeLix.getDeviceModel(),
                player.playerStatus,
                player.bootProgress);
    }

    public boolean isWideScreen() {
        return true;
    }

    /**
     * Order matters here: the status view is bound, any running boot animation for this player is
     * removed and the view is hidden, and only then is a state chosen. pelbeLix states take
     * priority and return early, so the status tag at the end is set only when playerStatus was
     * used. Status 1 shows no text and only loads the cover, and any status not listed leaves the
     * view hidden.
     */
    public final void bindPlayerStatus(VideoViewHolder videoViewHolder, Player player) {
        ItemRoomVideoBinding binding = videoViewHolder.binding;
        MyVideoView videoView = binding.video;
        VideoStatusHomeItemView statusView = binding.videoStatusView;
        binding.videoStatusView.bind("room", player);
        cancelBootProgress(videoViewHolder, player);
        statusView.hide();
        Logger2.log(logTag, "handleItemStatus item:%s", describePlayer(player));
        if (player.pelbeLix != null) {
            String versionLowText = AppContextHolder.appContext.getString(R.string.windows_version_low);
            if (player.pelbeLix.isHidden()) {
                statusView.showText(ItemStyle.ROOM, true, AppContextHolder.appContext.getString(R.string.please_update_app), false, 0L);
                return;
            } else if (player.pelbeLix.getState() == 2) {
                statusView.showText(ItemStyle.ROOM, true, Html.fromHtml(versionLowText), false, 0L);
                return;
            } else if (player.pelbeLix.getState() == 3) {
                statusView.showText(ItemStyle.ROOM, true, AppContextHolder.appContext.getString(R.string.updating_with_ellipsis), false, 0L);
                return;
            } else if (player.pelbeLix.getState() == 4) {
                statusView.showText(ItemStyle.ROOM, true, AppContextHolder.appContext.getString(R.string.update_fail), false, 0L);
                return;
            }
        }
        // Both -1 and -4 show the same offline button without a tap action.
        switch (player.playerStatus) {
            case -1:
            case -4: {
                statusView.showButton(ItemStyle.ROOM, true, false, StringUtils.getString(R.string.offline), 0L);
                break;
            }
            case 0: {
                statusView.getStatusText().setTag(-1);
                statusView.showButton(ItemStyle.ROOM, true, true, AppContextHolder.appContext.getString(R.string.starting_up), 0L);
                break;
            }
            case 1: {
                loadCover(binding.videoBg, player);
                break;
            }
            case 2: { // 启动中
                startBootProgress(videoViewHolder, player);
                break;
            }
            case 4: { // 创建中
                statusView.showText(ItemStyle.ROOM, true, StringUtils.getFormattedString(R.string.creating_with_progress, player.bootProgress + "%"), false, 0L);
                break;
            }
            case 6: { // 检测到模拟器版本过低
                statusView.showText(itemStyle, isWideScreen(), "检测到模拟器版本过低\n请在电脑端更新模拟器", false, 0L);
                break;
            }
            case 5: { // 实例死亡
                if (!player.isWindows()) {
                    statusView.showText(itemStyle, isWideScreen(), StringUtils.getString(R.string.cloud_phone_die), false, 0L);
                } else {
                    statusView.showText(itemStyle, isWideScreen(), StringUtils.getFormattedString(R.string.load_fail_with_code, "22012"), false, 0L);
                }
                break;
            }
            case 3: { // 拷贝中
                String copyingText;
                // A progress of 0 shows the plain copying text; any other value adds the
                // percentage, for example "45%".
                if (player.bootProgress == 0) {
                    copyingText = StringUtils.getString(R.string.copying);
                } else {
                    copyingText = StringUtils.getFormattedString(R.string.copying_with_progress, player.bootProgress + "%");
                }
                statusView.showText(ItemStyle.ROOM, true, copyingText, false, 0L);
                break;
            }
        }
        statusView.setTag(player.playerStatus);
    }

    /**
     * Removes only the Runnable stored for this player; other players' animations keep running.
     */
    public final void cancelBootProgress(VideoViewHolder videoViewHolder, Player player) {
        handler.removeCallbacks(progressRunnables.get(player));
    }

    /**
     * Picks the starting percentage: a target of 94 starts the count at 50, and every other
     * target, 50 included, starts at 0. The Runnable then adds 1 every 100 ms until it reaches the
     * player's bootProgress, which is read again on each tick. Example: a target of 94 shows 51 at
     * once and reaches 94 after 44 ticks, about 4.3 s later. A target of 0 shows 1 and then stops.
     */
    public final void startBootProgress(VideoViewHolder videoViewHolder, Player player) {
        final Player player1 = player;
        final VideoViewHolder videoViewHolder1 = videoViewHolder;
        if (player1.bootProgress != 50) {
            if (player1.bootProgress == 94) {
                progressByPlayer.put(player1, 50);
            } else {
                progressByPlayer.put(player1, 0);
            }
        } else {
            progressByPlayer.put(player1, 0);
        }
        // Removes the previous Runnable for this player before replacing it, so two loops never
        // advance the same counter.
        handler.removeCallbacks(progressRunnables.get(player1));
        videoViewHolder1.binding.videoStatusView.showText(itemStyle, isWideScreen(),
                AppContextHolder.appContext.getString(R.string.starting_booting_with_progress, progressByPlayer.get(player1) + "%"), false, 0L);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Stops without reposting once the holder has been rebound to another player.
                if (videoViewHolder1.player != player1) {
                    return;
                }
                int progress = progressByPlayer.get(player1);
                // Caps the displayed value at 100 even when bootProgress is larger.
                if (progress < 100) {
                    progress++;
                }
                progressByPlayer.put(player1, progress);

                videoViewHolder1.binding.videoStatusView.showText(ItemStyle.ROOM, true,
                        AppContextHolder.appContext.getString(R.string.starting_booting_with_progress, progress + "%"), false, 0L);
                if (progress < player1.bootProgress) {
                    handler.postDelayed(this, 100L);
                }
            }
        };
        // The Runnable is stored before it is posted, so cancelBootProgress can find it on the
        // next bind.
        progressRunnables.put(player1, runnable);
        handler.post(runnable);
    }

    /**
     * Gives the wrapper the shared card size and a left margin of column * spacingS / columns. In
     * the 2-column example that is 0 px for column 0 and 12 px for column 1, and with one column
     * it is always 0.
     */
    public final void applyItemLayout(View maskImage, int position) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) maskImage.getLayoutParams();
        int columnIndex = columnIndexOf(position);
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        layoutParams.leftMargin = columnCount <= 1 ? 0 : columnIndex * (spacingS) / columnCount;
        layoutParams.rightMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        // Gravity is set only when the parent is a LinearLayout, since other parameter types have
        // no such field.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.START | Gravity.TOP;
        }
        maskImage.setLayoutParams(layoutParams);
    }

    /**
     * Counts the unbroken run of card rows just before this position, back to the nearest header
     * or title, and takes it modulo the column count. Example: with [header, title, card, card,
     * card] and 2 columns, position 4 has two cards before it, so its column is 2 % 2 = 0. The
     * work grows with the length of the run on every bind.
     */
    public final int columnIndexOf(int position) {
        int videoCount = 0;
        for (int i = position - 1; i >= 0 && getItemViewType(i) == TYPE_VIDEO; i--) {
            videoCount++;
        }
        return columnCount <= 1 ? 0 : videoCount % columnCount;
    }

    /**
     * Uses equals on RoomMember and returns -1 when the member is not shown.
     */
    public int positionOf(RoomMember item) {
        return items.indexOf(item);
    }

    public ItemStyle getItemStyle() {
        return itemStyle;
    }

    public interface ItemClickListener {
        void onUserClick(View itemView, View view, RoomUser roomUser);

        void onPlayerClick(View itemView, View view, Player player);
    }

    public interface DataChangeListener {
        void onDataChanged();
    }

    /**
     * Immutable record of one row's view type, identity key and content signature, taken when the
     * list was submitted.
     */
    public static class ItemSnapshot {
        public final int type;
        public final String key;
        public final String signature;

        public ItemSnapshot(int type, String key, String signature) {
            this.type = type;
            this.key = key;
            this.signature = signature;
        }
    }

    public static class DiffCallback extends DiffUtil.Callback {
        public final List<ItemSnapshot> oldList;
        public final List<ItemSnapshot> newList;

        public DiffCallback(List<ItemSnapshot> oldList, List<ItemSnapshot> newList) {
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

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Equal keys mark the same row, so a player whose id reappears at another index is
            // reported as a move rather than a removal and an insert.
            return oldList.get(oldItemPosition).key.equals(newList.get(newItemPosition).key);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            ItemSnapshot oldItem = oldList.get(oldItemPosition);
            ItemSnapshot newItem = newList.get(newItemPosition);
            // Type is compared as well as signature, because a group's type changes with its
            // position while its signature does not.
            return oldItem.type == newItem.type && oldItem.signature.equals(newItem.signature);
        }
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class TitleViewHolder extends BaseViewHolder {
        public TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // Both title layouts must contain a TextView with this id, since the same holder class
            // serves both.
            titleText = (TextView) itemView.findViewById(R.id.player_user_name);
        }
    }

    public class VideoViewHolder extends BaseViewHolder {
        /**
         * Set on each bind and compared by the boot animation to detect that the holder has been
         * reused.
         */
        public Player player;
        public ItemRoomVideoBinding binding;

        public VideoViewHolder(View itemView) {
            super(itemView);
            binding = ItemRoomVideoBinding.bind(itemView);
        }
    }

    public class HeaderViewHolder extends BaseViewHolder {
        public RoomUserHeaderView headerView;

        public HeaderViewHolder(RoomUserHeaderView itemView) {
            super(itemView);
            headerView = itemView;
        }
    }

    public class AddDeviceViewHolder extends BaseViewHolder {

        public ItemRoomAddDeviceBinding binding;

        public AddDeviceViewHolder(View itemView) {
            super(itemView);
            binding = ItemRoomAddDeviceBinding.bind(itemView);
        }
    }
}
