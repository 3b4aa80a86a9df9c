/*
 * Drives a page that slides down from the top and shows a grid of live thumbnail previews.
 * bindView wires the views, the two drag strips, the page-change and scroll listeners, and builds
 * the grid; it must run before anything else here, since the views and the adapter are null until
 * then. Showing page 0, setting players, or a settled or half-item drag gathers the centred,
 * started players from the grid. It builds one PlayRequest.PlayItem per tile, each with a delayed
 * loading overlay, and sends them as one request or as one request per deviceId. Each item's
 * PlayListener then cancels its pending overlay (kept in pendingTasks) and sets the tile's status,
 * while lastItems lets a refresh skip a restart when nothing changed.
 */
package com.prinono.cloud.view.preview;

import android.app.Activity;
import android.os.Handler;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.ItemHomeVideo2Binding;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.computer.GridItemDecoration;
import com.prinono.cloud.view.home.ItemStyle;
import com.prinono.cloud.view.home.VideoStatusHomeItemView;
import com.prinono.cloud.view.home.adpter.HomePageAdapter;
import com.prinono.cloud.view.home.adpter.ItemViewHolder;

import app.nortanor.ContentItem;
import app.elriro.ElriRo;
import app.elriro.PlayerEventListener;
import app.fenvara.PlayerSlot;
import app.fenvara.SmallPlayerController;
import com.prinono.cloud.core.sdk.avplay.MediaPlayer;
import com.prinono.cloud.core.sdk.avplay.pull.AVPullContext2;
import app.feature.GridSpec;
import app.feature.PlayerPreviewCache;
import app.feature.PreviewLayoutCalculator;
import app.log.Logger2;
import session.PlayListener;
import session.PlayRequest;
import app.input2.QualityReporter;
import render.FullRenderView;
import share.ShareUtil;
import app.util.DensityUtil;
import app.util.ScreenUtil;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Fields are public, and static accessors mirror several of them so the anonymous listeners below
 * can reach state through the outer instance.
 */
public class SlideFromTopHelper {

    public static final String TAG = "Preview--SlideFromTopHelper:";
    public Activity activity;
    public HomePageAdapter adapter;
    /**
     * Rewritten by getVisiblePlayers from each qualifying child's height and read by the drag
     * threshold in onScrolled; it stays 0 until a pass sees such a child, so until then any
     * non-zero drag triggers a refresh.
     */
    public int itemHeight;
    /**
     * Stays -1 until the first onPageSelected, which lets that first selection of a non-zero page
     * skip the "hidden" callback.
     */
    public int selectedPage = -1;
    public View topTouchArea;

    /**
     * Replaced on every show, so removeCallbacks only ever needs to cancel the latest scheduled
     * start.
     */
    public Runnable startVideosTask;
    public boolean personMode = true;
    public View rootView;
    public SlideFromTopLayout slideLayout;
    public LinearLayout slideFirstLayout;
    public RecyclerView thumbnailList;
    public Size previewSize;
    public List<com.prinono.cloud.core.device.Player> players = new ArrayList<>();
    /**
     * Items from the last startPlayWithSession call; refreshIfChanged reads only their players to
     * decide whether a restart is needed.
     */
    public List<PlayRequest.PlayItem> lastItems = new ArrayList<>();
    /**
     * One scheduled loading-overlay runnable per player; an entry is removed once that player's
     * media result arrives, so a remaining entry means the tile is still waiting.
     */
    public Map<Player, Runnable> pendingTasks = new HashMap<>();
    /**
     * Created with no arguments, so it posts to the looper of the thread that constructed this
     * helper.
     */
    public Handler handler = new Handler();
    public ItemActionListener listener;
    public View bottomTouchArea;

    public void cancelStartTask() {
        handler.removeCallbacks(startVideosTask);
    }

    public void onHideThumbnailPage() {
        Logger2.log(TAG, "onHideThumbnailPage");

    }

    /**
     * Debounces starts: each call cancels the previous pending start and schedules a new one 500
     * ms later, so several shows within 500 ms give a single startVideos.
     */
    public void onShowThumbnailPage() {
        Logger2.log(TAG, "onShowThumbnailPage");
        handler.removeCallbacks(startVideosTask);
        startVideosTask = () -> runStartPlay();
        handler.postDelayed(startVideosTask, 500);
    }

    private void runStartPlay() {
        startVideos();
    }

    /**
     * Restarts previews unless the visible set equals the last one and none of them still waits
     * for a result. Order is ignored; only size and containsAll count. For example, last [A,B,C]
     * and now [C,B,A] with no pending tasks returns early, while now [B,C,D] restarts.
     */
    public final void refreshIfChanged() {
        List<Player> currentPlayers = new ArrayList<>(getVisiblePlayers().keySet());
        List<Player> lastPlayers = new ArrayList<>();
        for (PlayRequest.PlayItem lastItem : lastItems) {
            lastPlayers.add(lastItem.player);
        }
        Logger2.log(TAG, "onScrollStateChanged --> currentPlayers：%s", currentPlayers);
        Logger2.log(TAG, "onScrollStateChanged --> lastPlayers   ：%s", lastPlayers);

        // True when any visible player still has a loading runnable in pendingTasks, meaning its
        // earlier request has not reported back, which forces a restart even when the set is
        // unchanged.
        boolean isContains = false;
        for (Player currentPlayer : currentPlayers) {
            if (pendingTasks.keySet().contains(currentPlayer)) {
                isContains = true;
            }
        }
        if (!isContains && lastPlayers.size() == currentPlayers.size()
                && lastPlayers.containsAll(currentPlayers)) {
            Logger2.log(TAG, "onScrollStateChanged player no changes");
            return;
        }

        Logger2.log(TAG, "onScrollStateChanged --> startVideos");
        startVideos();
    }


    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setPersonMode(boolean personMode) {
        this.personMode = personMode;
    }

    public void removePlayerItem(Player player) {
        if (adapter != null) {
            adapter.setSelectedPlayer(player);
        }
    }


    /**
     * Each call adds another scroll listener, so it is meant to run once per bind. With no item
     * animator, no view cache and a pool size of 0 for view type 1000, views of that type that
     * leave the screen are not kept for reuse.
     */
    public final void setupScrollListener() {
        if (thumbnailList == null) {
            return;
        }
        thumbnailList.setItemAnimator(null);
        thumbnailList.setItemViewCacheSize(0);
        thumbnailList.getRecycledViewPool().setMaxRecycledViews(1000, 0);

        thumbnailList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Sum of dy since the last drag start or the last refresh it triggered; settling and
            // idle do not reset it.
            private int scrollDistance = 0;
            private int scrollState = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll events are ignored while the activity is finishing, and also unless page
                // 0 (the thumbnail grid) is the current page.
                if (getActivity(SlideFromTopHelper.this).isFinishing()) {
                    return;
                }
                if (getSlideLayout(SlideFromTopHelper.this).getCurItem() != 0) {
                    return;
                }
                scrollState = newState;
                //停止滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Logger2.log(TAG, "onScrollStateChanged --> SCROLL_STATE_IDLE");
                    refreshIfChanged();
                }
                //手指开始拖动列表
                else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Logger2.log(TAG, "onScrollStateChanged --> SCROLL_STATE_DRAGGING");

                    // A new drag starts counting distance from zero.
                    scrollDistance = 0;
                }
                //自动滚动开始
                else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Logger2.log(TAG, "onScrollStateChanged --> SCROLL_STATE_SETTLING");
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance += dy;
                // Only finger drags trigger mid-scroll refreshes; flings wait for the idle state.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Example: with itemHeight 300 the threshold is 150, so drags of 60, 60 and 40
                    // reach 160, trigger one refresh and reset the count to 0.
                    if (Math.abs(scrollDistance) > itemHeight / 2) {
                        scrollDistance = 0;
                        Logger2.log(TAG, "onScrolled --> plan2startVideos SCROLL_STATE_DRAGGING...");

                        refreshIfChanged();
                    }
                }
            }
        });
    }

    /**
     * Forwards the whole gesture on the top strip to slideLayout and forces it to drag. The flags
     * are set before ACTION_DOWN is forwarded and cleared only after UP or CANCEL is forwarded, so
     * the layout handles the final event while still dragging. Returning true keeps the strip
     * receiving the full gesture.
     */
    private boolean onTopTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            slideLayout.setForceDrag(true);
            slideLayout.setBeingDragged(true);
        }
        slideLayout.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            slideLayout.setForceDrag(false);
            slideLayout.setBeingDragged(false);
        }
        return true;

    }

    /**
     * Same handling as the top strip, for the bottom strip.
     */
    private boolean onBottomTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            slideLayout.setForceDrag(true);
            slideLayout.setBeingDragged(true);
        }
        slideLayout.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            slideLayout.setForceDrag(false);
            slideLayout.setBeingDragged(false);
        }
        return true;
    }

    /**
     * Only "item" and "share" do anything; other actions, known or not, are only logged. "item"
     * marks the player as selected in the adapter and then animates to page 1, whose
     * onPageSelected reports that selected player to the listener.
     */
    private void onItemClick(View view, View view1, String action, Player player) {
        Logger2.log(TAG, "OnClick ==> action: %s player: %s", action, player);
        switch (action) {
            case "menu":
                break;
            case "item":
                removePlayerItem(player);
                slideLayout.setCurrentItem(1, true);
                break;
            case "add":
                break;
            case "info":
                break;
            case "share":
                ShareUtil.share(activity, player);
                break;
            case "button":
                break;
        }
    }

    /**
     * The root's context must be an Activity, or the cast throws ClassCastException.
     */
    public void bindView(View root) {
        activity = (Activity) root.getContext();
        rootView = root;
        topTouchArea = rootView.findViewById(R.id.touchAreaTop);
        bottomTouchArea = rootView.findViewById(R.id.touchAreaBottom);

        slideLayout = rootView.findViewById(R.id.slideFromTopLayout);
        slideFirstLayout = rootView.findViewById(R.id.slideFromTopLayoutFirst);
        thumbnailList = rootView.findViewById(R.id.thumbnailRecyclerView);
        // Hands the grid to the slide layout as its scrolling child.
        slideLayout.setScrollChild(thumbnailList);

        previewSize = ScreenUtil.getScreenSize(activity);
        int videoHeight = previewSize.getWidth() * 9 / 16;
        // Each strip fills the space above or below a centred 16:9 video, minus 16dp. Example: a
        // 1080x2400 screen gives videoHeight 1080*9/16 = 607, then (2400-607)/2 = 896, minus 48 px
        // at density 3, giving 848.
        int touchHeight = (int) (((previewSize.getHeight() - videoHeight) / 2) - DensityUtil.dp2px(16));
        ((FrameLayout.LayoutParams) topTouchArea.getLayoutParams()).height = touchHeight;
        ((FrameLayout.LayoutParams) bottomTouchArea.getLayoutParams()).height = touchHeight;
        if (topTouchArea != null) {
            topTouchArea
                    .setOnTouchListener((v, e) -> onTopTouch(v, e));
        }

        if (bottomTouchArea != null) {
            bottomTouchArea
                    .setOnTouchListener((v, e) -> onBottomTouch(v, e));
        }
        if (slideLayout != null) {
            slideLayout.setOnPageChangeListener(new SlideFromTopLayout.PageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float offset, int offsetPixels) {
                    // Moves the grid vertically by the slide offset so it follows the page as it
                    // slides.
                    thumbnailList.setY((int) offset);
                }

                @Override
                public void onPageSelected(int position) {
                    Logger2.log(TAG, "onPageSelected ==> %s", position);
                    // Page 0 schedules the preview start and reports the selected player with
                    // false. Any other page reports it with true, except on the very first
                    // selection while selectedPage is still -1.
                    if (position == 0) {
                        onShowThumbnailPage();
                        if (getListener(SlideFromTopHelper.this) != null) {
                            getListener(SlideFromTopHelper.this).onPlayerAction(getAdapter(SlideFromTopHelper.this).selectedPlayer, false);
                        }
                    } else {
                        if (getSelectedPage(SlideFromTopHelper.this) != -1) {
                            onHideThumbnailPage();
                            if (getListener(SlideFromTopHelper.this) != null) {
                                getListener(SlideFromTopHelper.this).onPlayerAction(getAdapter(SlideFromTopHelper.this).selectedPlayer, true);
                            }
                        }
                    }
                    // Stored only after the checks, so the -1 test above sees the previous page.
                    setSelectedPage(SlideFromTopHelper.this, position);
                }
            });
        }
        // Scroll listener first, then the layout, which creates the adapter that onItemClick and
        // the status views depend on.
        setupScrollListener();
        updateRecyclerViewLayout();
    }

    public static Activity getActivity(SlideFromTopHelper slideFromTopHelper) {
        return slideFromTopHelper.activity;
    }

    public static ItemActionListener getListener(SlideFromTopHelper slideFromTopHelper) {
        return slideFromTopHelper.listener;
    }

    public static HomePageAdapter getAdapter(SlideFromTopHelper slideFromTopHelper) {
        return slideFromTopHelper.adapter;
    }

    public static int getItemHeight(SlideFromTopHelper slideFromTopHelper) {
        return slideFromTopHelper.itemHeight;
    }

    /**
     * Returns a raw Map, so callers must cast the removed value back to Runnable.
     */
    public static Map getPendingTasks(SlideFromTopHelper pendingTasks) {
        return pendingTasks.pendingTasks;
    }

    public static Handler getHandler(SlideFromTopHelper slideFromTopHelper) {
        return slideFromTopHelper.handler;
    }

    public static RecyclerView getThumbnailList(SlideFromTopHelper slideFromTopHelper) {
        return slideFromTopHelper.thumbnailList;
    }

    public static int getSelectedPage(SlideFromTopHelper slideFromTopHelper) {
        return slideFromTopHelper.selectedPage;
    }

    public static SlideFromTopLayout getSlideLayout(SlideFromTopHelper SlideFromTopHelper) {
        return SlideFromTopHelper.slideLayout;
    }

    public static void setSelectedPage(SlideFromTopHelper slideFromTopHelper, int i) {
        slideFromTopHelper.selectedPage = i;
    }

    public static void onScrollIdle(SlideFromTopHelper slideFromTopHelper) {
        slideFromTopHelper.refreshIfChanged();
    }

    /**
     * Every start uses a fresh random session id, so each batch of requests carries its own
     * session.
     */
    public void startVideos() {
        if (thumbnailList == null) {
            return;
        }
        startPlayWithSession(UUID.randomUUID().toString());
    }

    /**
     * Before bindView the list is only stored. Afterwards it also goes to the adapter, and
     * previews start at once only while page 0 is showing.
     */
    public void setPlayers(List<Player> players) {
        this.players = players;
        if (thumbnailList != null) {
            adapter.setItems(players);
            if (slideLayout.getCurItem() == 0) {
                startVideos();
            }
        }
    }

    /**
     * Padding equals the space removed from the container, so the grid fills what the calculator
     * was given. Example at density 3 on 1080x2400: spacing 30, itemSpacing 132, verticalSpacing
     * 264, giving a container of 918x2136, side padding 15+66 = 81 and top and bottom padding 132.
     */
    public final void updateRecyclerViewLayout() {
        if (thumbnailList == null) {
            return;
        }
        int spacing = (int) DensityUtil.dp2px(10);
        int itemSpacing = (int) DensityUtil.dp2px(44);
        int verticalSpacing = (int) DensityUtil.dp2px(88);
        int itemCount = 3;
        int containerWith = previewSize.getWidth() - spacing - itemSpacing;
        int containerHeight = previewSize.getHeight() - verticalSpacing;
        // The calculator decides the span count and tile geometry from the 3 items, the spacing
        // and the default aspect ratio.
        GridSpec spec = PreviewLayoutCalculator.computeLayoutWithRatio(spacing, itemCount, PreviewLayoutCalculator.defaultAspectRatio, containerWith, containerHeight);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, spec.spanCount);
        thumbnailList.setLayoutManager(gridLayoutManager);
        thumbnailList.setPadding(spacing / 2 + itemSpacing / 2, verticalSpacing / 2, spacing / 2 + itemSpacing / 2, verticalSpacing / 2);

        // Drops the decoration from a previous call so they don't stack. On the first call there
        // is none, removeItemDecorationAt throws IndexOutOfBoundsException, and the empty catch
        // absorbs it.
        try {
            thumbnailList.removeItemDecorationAt(0);
        } catch (Throwable e) {
        }

        GridItemDecoration itemDecoration = new GridItemDecoration(spec);
        thumbnailList.addItemDecoration(itemDecoration);

        // A new adapter is made on every call, so items and the selection held by an earlier
        // adapter are not carried over.
        adapter = new HomePageAdapter(activity, 6, ItemStyle.HOME_SMALL, spec.spanCount, "16:9");
        thumbnailList.setAdapter(adapter);
        Logger2.log(TAG, "updateRecyclerViewLayout %s", spec);

        adapter.setItemClickListener((view, view1, action, player) -> onItemClick(view, view1, action, player));
    }

    private void showLoading(VideoStatusHomeItemView statusView, Player player) {
        statusView.showText(adapter.getStyle(), true, StringUtils.getString(R.string.loading), true, 0);
        Logger2.log(TAG, "startPlay(1) loading ==> %s", player);
    }

    /**
     * Has side effects beyond building the list. For every visible player it shows the thumbnail
     * and replaces its scheduled loading overlay. It also marks the video view's status tag as -1
     * (pending). Items follow the on-screen child order because getVisiblePlayers returns a
     * LinkedHashMap.
     */
    public final List<PlayRequest.PlayItem> buildPlayItems() {
        List<PlayRequest.PlayItem> items = new ArrayList<>();
        Map<Player, ItemViewHolder> visiblePlayers = getVisiblePlayers();
        for (com.prinono.cloud.core.device.Player player : visiblePlayers.keySet()) {
            handler.removeCallbacks(pendingTasks.get(player));
        }

        for (Player player : visiblePlayers.keySet()) {
            ItemHomeVideo2Binding viewBinding = visiblePlayers.get(player).binding;
            VideoStatusHomeItemView statusView = viewBinding.videoStatusView;
            MyVideoView videoView = viewBinding.video;
            //加载预览图
            statusView.bind("thumbnail", player);
            // A player with a cached preview keeps its thumbnail 2000 ms before "loading" appears;
            // without one the text shows after 500 ms, unless a result cancels it first.
            boolean hasCache = PlayerPreviewCache.get(player.getPlayerId()) != null;

            Runnable loading = () -> showLoading(statusView, player);
            handler.removeCallbacks(pendingTasks.get(player));
            // put replaces any older runnable, so each player has at most one scheduled overlay.
            pendingTasks.put(player, loading);
            handler.postDelayed(loading, hasCache ? 2000 : 500);

            PlayRequest.PlayItem item = new PlayRequest.PlayItem();
            item.player = player;
            item.previewType = ContentItem.getPreviewType(true);
            item.videoView = videoView;
            item.videoView.setTag(R.id.item_status, -1);

            item.listener = new PlayListener() {
                @Override
                public void onQualityReport(QualityReporter qualityReporter) {
                    // ignore
                }

                @Override
                public void onHwStreamInfo(int i, LdMessage.Msg hwStreamInfo) {
                    // ignore
                }

                @Override
                public void onContainResource(int i, LdMessage.Msg containResourceMsg) {
                    // ignore
                }

                @Override
                public void onMediaResult(int message, String device, String streamId, int streamIndex, int totalStream, int heartbeatCount, FullRenderView renderView) {
                    // hashCode() here is the listener's own, which tells apart results from
                    // different builds of the same tile.
                    Logger2.log(TAG, "startPlay(2) end ==> player: %s onMediaListener: %s code: %s playerIndex: %s", player, hashCode(), message, streamIndex);
                    // A result can arrive after the screen is gone, so it touches no views once
                    // the activity is finishing or destroyed or the list was never bound.
                    if (getActivity(SlideFromTopHelper.this) == null || getThumbnailList(SlideFromTopHelper.this) == null
                            || getActivity(SlideFromTopHelper.this).isFinishing() || getActivity(SlideFromTopHelper.this).isDestroyed()) {
                        Logger2.log(TAG, "startPlay(3) error ==> isFinishing");
                        return;
                    }

                    // Removing the entry both cancels the overlay and tells refreshIfChanged that
                    // this player is no longer waiting.
                    getHandler(SlideFromTopHelper.this).removeCallbacks((Runnable) getPendingTasks(SlideFromTopHelper.this).remove(player));

                    // Status tag values set here: 0 on success, 1 for 22007, 2 for the
                    // update-required 22012 and for generic failures; other branches leave it at
                    // -1.
                    if (message == 0) {
                        item.videoView.setTag(R.id.item_status, 0);
                        statusView.hide();
                        item.videoView.setVisibility(View.VISIBLE);

                    } else if (message == 22007) {
                        item.videoView.setTag(R.id.item_status, 1);
                        statusView.showText(getAdapter(SlideFromTopHelper.this).getStyle(), true, StringUtils.getString(R.string.resource_exceeds_max_value), false, 0);

                    } else if (message == 22008) {
                        // no status change for this code
                    } else if (message == 22009) {
                        // Acts only when the player's status is 5 at result time. Windows players
                        // then show the load-failure text with "22012" and others show
                        // cloud_phone_die; for any other status the tile is left unchanged.
                        if (player.playerStatus == 5) {
                            if (player.isWindows()) {
                                statusView.showText(getAdapter(SlideFromTopHelper.this).getStyle(), true, StringUtils.getFormatString(R.string.load_fail_with_code, "22012"), false, 0);
                            } else {
                                statusView.showText(getAdapter(SlideFromTopHelper.this).getStyle(), true, StringUtils.getString(R.string.cloud_phone_die), false, 0);
                            }
                        }
                    } else if (message == 22012) {
                        item.videoView.setTag(R.id.item_status, 2);
                        statusView.showText(getAdapter(SlideFromTopHelper.this).getStyle(), true, "检测到模拟器版本过低\n请在电脑端更新模拟器", false, 0);
                    } else if (message == 22010) {
                        statusView.showText(getAdapter(SlideFromTopHelper.this).getStyle(), true, "请更新电脑端至最新版本", false, 0);
                    } else {
                        if (player.playerStatus == 5) {
                            if (player.isWindows()) {
                                statusView.showText(getAdapter(SlideFromTopHelper.this).getStyle(), true, StringUtils.getFormatString(R.string.load_fail_with_code, "22012"), false, 0);
                            } else {
                                statusView.showText(getAdapter(SlideFromTopHelper.this).getStyle(), true, StringUtils.getString(R.string.cloud_phone_die), false, 0);
                            }
                        } else {
                            // Generic failure: the raw code is shown, e.g. message 30001 formats
                            // load_fail_with_code with "30001".
                            item.videoView.setTag(R.id.item_status, 2);
                            statusView.showText(getAdapter(SlideFromTopHelper.this).getStyle(), true, StringUtils.getFormatString(R.string.load_fail_with_code, message + ""), false, 0);

                        }
                    }
                }
            };
            Logger2.log(TAG, "startPlay(1) start ==> item: %s", item);
            items.add(item);
        }
        return items;
    }

    /**
     * lastItems is updated before the early returns, so a later refresh compares against the
     * newest visible set even when nothing was sent. Building the items also binds thumbnails and
     * schedules overlays in those cases.
     */
    public final void startPlayWithSession(final String session) {
        List<PlayRequest.PlayItem> items = buildPlayItems();

        lastItems.clear();
        lastItems.addAll(items);
        if (items.size() < 1) {
            Logger2.log(TAG, "====doPersonStartPlay2====");
            return;
        }
        // While page 1 is current, no request is sent.
        if (slideLayout.getCurItem() == 1) {
            //不需要刷新
            Logger2.log(TAG, "====doPersonStartPlay3====");
            return;
        }
        if (personMode) {
            doPersonStartPlay(session);
        } else {
            doGroupStartPlay2(session);
        }
    }

    /**
     * Builds the items again, replacing the overlays and listeners made by startPlayWithSession;
     * lastItems keeps the earlier objects, which refreshIfChanged reads only for their players.
     * All visible tiles go out in a single request.
     */
    public final void doPersonStartPlay(String session) {
        Logger2.log(TAG, "====doPersonStartPlay====");

        List<PlayRequest.PlayItem> items = buildPlayItems();
        if (items.size() < 1) {
            return;
        }
        PlayRequest request = new PlayRequest(session, 1, items);
        request.contentType = LdMessage.ContentType.ContentType_Video_Composite.getNumber();
        request.sceneType = LdMessage.SceneType.SceneType_Small.getNumber();
        request.layoutType = LdMessage.LayoutType.LayoutType_16.getNumber();
        request.streamConfig = LdMessage.StreamConfig.Stream_720P_30.getNumber();
        request.mode = 0;
        sendPlayRequest(request);
    }

    /**
     * Reports the code to every item not yet marked handled, with an empty device, a total of 0
     * and no render view. It does not set handled, so a second call reports the same items again.
     */
    public final void sendStopPlay(PlayRequest r, int code) {
        for (PlayRequest.PlayItem item : r.items) {
            if (item.handled) continue;

            item.listener.onMediaResult(code, "", r.streamId, item.player.playerIndex, 0, 0, null);
        }
    }

    /**
     * Groups items by deviceId and sends one request per device, all sharing the same session.
     * Example: A(dev1), B(dev2), C(dev1) gives [A,C] and [B]; HashMap iteration leaves the send
     * order undefined.
     */
    public final void doGroupStartPlay2(String session) {
        Logger2.log(TAG, "====doGroupStartPlay(%s)====");

        List<PlayRequest.PlayItem> items = buildPlayItems();
        if (items.size() < 1) {
            return;
        }
        Map<String, List<PlayRequest.PlayItem>> splitList = new HashMap<>();
        for (PlayRequest.PlayItem item : items) {
            List<PlayRequest.PlayItem> list = splitList.get(item.player.deviceId);
            if (list == null) {
                list = new ArrayList<>();
                splitList.put(item.player.deviceId, list);
            }
            list.add(item);
        }

        for (List<PlayRequest.PlayItem> list : splitList.values()) {
            PlayRequest request = new PlayRequest(session, 1, list);
            request.contentType = LdMessage.ContentType.ContentType_Video_Composite.getNumber();
            request.sceneType = LdMessage.SceneType.SceneType_Small.getNumber();
            request.layoutType = LdMessage.LayoutType.LayoutType_16.getNumber();
            request.streamConfig = LdMessage.StreamConfig.Stream_720P_30.getNumber();
            request.mode = 0;
            sendPlayRequest(request);
        }
    }

    /**
     * Builds the tiles' content items the way the home grid does.
     */
    public final SmallPlayerController smallPlayer = new SmallPlayerController();

    /**
     * Plays a request's items through the media player as one small-window request of their
     * device. Each item's listener gets its own result code and the link quality reports.
     */
    public final void sendPlayRequest(PlayRequest request) {
        ElriRo elriRo = new ElriRo();
        elriRo.layoutType = request.layoutType;
        elriRo.sceneType = request.sceneType;
        elriRo.streamConfig = request.streamConfig;
        Map<String, PlayRequest.PlayItem> itemsByToken = new HashMap<>();
        for (PlayRequest.PlayItem playItem : request.items) {
            PlayerSlot slot = new PlayerSlot();
            slot.player = playItem.player;
            slot.videoView = playItem.videoView;
            // The request's device comes from the first item only.
            if (elriRo.device == null) {
                elriRo.device = playItem.player.pelbeLix;
            }
            app.nortanor.ContentItem item = smallPlayer.createItem(slot, false, "slide");
            elriRo.items.add(item);
            // Tokens let the removal callback find the PlayItem that produced a content item.
            itemsByToken.put(item.token, playItem);
        }
        MediaPlayer.getInstance().startSingle(SmallPlayerController.OWNER, elriRo, true, new PlayerEventListener() {
            @Override
            public void onError(AVPullContext2 pullContext, LdMessage.Msg message) {
            }

            @Override
            public void onItemAdded(AVPullContext2 pullContext, app.nortanor.ContentItem item, int index) {
            }

            @Override
            public void onItemRemoved(AVPullContext2 pullContext, app.nortanor.ContentItem item, int code) {
                // Callbacks for unknown tokens, or for items that already reported, are dropped,
                // so each item gets at most one result from this request.
                PlayRequest.PlayItem playItem = item == null ? null : itemsByToken.get(item.token);
                if (playItem == null || playItem.handled) {
                    return;
                }
                playItem.handled = true;
                // The total stream count passed on is the number of items in this request.
                playItem.listener.onMediaResult(code, String.valueOf(item.deviceId),
                        pullContext == null ? null : pullContext.getStreamId(), item.playerIndex, request.items.size(), 0, null);
            }

            @Override
            public void onMessage(AVPullContext2 pullContext, LdMessage.Msg message) {
            }

            @Override
            public void onStatus(AVPullContext2 pullContext, QualityReporter qualityReporter) {
                // Every item's listener receives each quality report; the listeners built in
                // buildPlayItems ignore it.
                for (PlayRequest.PlayItem playItem : request.items) {
                    playItem.listener.onQualityReport(qualityReporter);
                }
            }
        });
    }

    /**
     * value is true when leaving the thumbnail page for another page and false when returning to
     * page 0.
     */
    public interface ItemActionListener {
        void onPlayerAction(Player player, boolean value);
    }

    /**
     * Walks the attached children in layout order and reads each holder from the R.id.holder tag,
     * skipping children without one. It keeps only non-placeholder players whose status is 1,
     * whose system type is not 2, and whose vertical centre lies strictly between the list's top
     * and bottom.
     */
    public final Map<com.prinono.cloud.core.device.Player, ItemViewHolder> getVisiblePlayers() {
        Map<com.prinono.cloud.core.device.Player, ItemViewHolder> businesses = new LinkedHashMap<>();

        for (int i = 0; i < thumbnailList.getChildCount(); i++) {
            View child = thumbnailList.getChildAt(i);
            Object holderObj = child.getTag(R.id.holder);
            if (!(holderObj instanceof ItemViewHolder)) {
                continue;
            }
            ItemViewHolder holder = (ItemViewHolder) holderObj;
            Player player = holder.player;

            // only real, started players whose system type is not 2 get a preview
            if (player instanceof com.prinono.cloud.core.device.Player.EmptyPlaceholderPlayer) {
                continue;
            } else if (player.playerStatus != 1) {
                continue;
            } else if (player.pelbeLix.getSystemType() == 2) {
                continue;
            }
            int top = thumbnailList.getTop();
            int bot = thumbnailList.getBottom();
            int center = (child.getTop() + child.getBottom()) / 2;
            // Updated for every child that passes the player filters, before the centre test, so
            // the last such child's height wins.
            itemHeight = child.getHeight();
            // The child's centre is in list coordinates, while top and bottom are the list's
            // bounds in its parent. Example: top 0, bottom 2000, a child spanning 1900 to 2200 has
            // centre 2050 and is left out.
            if (center > top && center < bot) {

            } else {//非中心player不要预览了
                continue;
            }

            businesses.put(player, holder);
        }
        return businesses;
    }

}
