/*
 * Shows a hidden overlay panel with a grid of tool buttons and resizes that grid so it fits. The
 * constructors call initView, which inflates getLayoutId() into this view and keeps it GONE.
 * showAt sets padding, then setupRecycler builds the items with createToolItems and a
 * GridLayoutManager of getSpanCount() columns, then fades the panel in and posts a rebind. Every
 * item bind calls setItemSize, which derives one square item size from the available height and
 * pushes the matching grid width through applyGridWidth and applySize. Clicks go to
 * DeviceToolListener, and the back button or a touch on the root hides the panel and calls
 * onClose. The listener must be set before showAt, because createToolItems calls
 * listener.getPlayer() before checking anything else.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ld.projectcore.entity.BaseItem;
import com.prinono.cloud.core.device.Player;
import com.ruffian.library.widget.RConstraintLayout;

import app.core.EnvironmentHelper;
import app.feature.NavBarSettings;
import app.util.DensityUtil;
import app.util.ScreenUtil;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ToolLayoutWinLand extends FrameLayout {

    /**
     * Items with this id keep their grid cell but have their icon container made INVISIBLE, so
     * they act as blank cells.
     */
    public static final int ID_NONE = -1;
    public static final int ID_ONE = 1;
    public static final int ID_EXIT_ALT = 2;
    public static final int ID_UPLOAD_ALT = 3;
    public static final int ID_ESC_ALT = 4;
    public static final int ID_SHUTDOWN_ALT = 5;
    public static final int ID_TASK_ALT = 6;
    public static final int ID_SEVEN = 7;
    public static final int ID_EIGHT = 8;
    public static final int ID_NINE = 9;
    public static final int ID_TEN = 10;
    public static final int ID_SYSTEM_KEY_ALT = 11; // PC 游戏导航条按钮(子类在 ToolLayoutPCGame 中使用)
    public static final int ID_GESTURE_STUDY_ALT = 13;
    public static final int ID_RESERVED_14 = 14;
    public static final int ID_RESERVED_15 = 15;
    public static final int ID_RESERVED_16 = 16;
    public static final int ID_RESERVED_17 = 17;
    public static final int ID_RESERVED_18 = 18;
    public static final int ID_RESERVED_19 = 19;
    public static final int ID_RESERVED_20 = 20;
    public static final int ID_RESERVED_21 = 21;
    public static final int ID_RESERVED_22 = 22;
    public static final int ID_RESERVED_23 = 23;
    public static final int ID_RESERVED_24 = 24;
    public static final int ID_RESERVED_25 = 25;
    /**
     * convert returns at once for this id, so the inflated view gets no text, icon, tag, click
     * listener or size.
     */
    public static final int ID_PLACEHOLDER = 12;
    /**
     * Same 12 dp value that getItemSpacingPx converts to pixels.
     */
    public static final int ITEM_SPACING_DP = 12;
    public static final int PADDING_DP = 18;

    /**
     * Receives clicks and close events, and is also asked for the player and the cloud-phone state
     * while items are built and bound.
     */
    public DeviceToolListener listener;

    public RecyclerView recyclerView;
    public FrameLayout rootView;
    public FrameLayout recyclerContainer;
    public View backButton;
    public View contentView;
    public VideoBarLayout videoBar;

    /**
     * Keeps addSpacingDecoration to one decoration even though setupRecycler runs on every showAt;
     * each extra decoration would add its offsets again and widen every gap.
     */
    public boolean decorationAdded = false;
    public boolean roomScene = false; // 是否房间场景
    public boolean privacyScreenOpen = false; // 隐私模式开关状态
    public BaseItem privacyItem; // 隐私模式菜单项（用于动态更新文字）

    /**
     * 列表容器，尺寸由 {@link #applySize(int, int)} 同步。
     */
    public View listContainer;

    /**
     * Each constructor calls initView, so every view field is filled as soon as the object exists.
     */
    public ToolLayoutWinLand(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ToolLayoutWinLand(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ToolLayoutWinLand(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Hides at once with no fade-out.
     */
    private void onBackClick(View v) {
        hide();
    }

    /**
     * The root listener only gets touches that no child consumed, such as taps outside the grid.
     * It returns true on every event so the rest of the gesture stays here, and only ACTION_DOWN
     * closes the panel.
     */
    private boolean onRootTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            hide();
        }
        return true;
    }

    /**
     * Applies one size to the RecyclerView, the list container and the recycler container. A
     * non-positive width or height is skipped for that axis, so the -1 and -2 values passed by
     * applyGridHeight and applyGridWidth leave that axis unchanged. setLayoutParams runs only when
     * a value really changed, which matters because setItemSize calls this on every item bind.
     */
    public void applySize(int width, int height) {
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        if (lp != null) {
            boolean changed = false;
            if (width > 0 && lp.width != width) {
                lp.width = width;
                changed = true;
            }
            if (height > 0 && lp.height != height) {
                lp.height = height;
                changed = true;
            }
            if (changed) {
                // Clears the 192 or 246 dp minimum set in initView so a smaller computed width can
                // take effect.
                recyclerView.setMinimumWidth(0);
                recyclerView.setLayoutParams(lp);
            }
        }
        if (listContainer != null) {
            ViewGroup.LayoutParams llp = listContainer.getLayoutParams();
            if (llp != null) {
                boolean changed = false;
                // A list container whose width is -1 (match parent) or 0 keeps it and only takes
                // the new height.
                if (width > 0 && llp.width != width && llp.width != -1 && llp.width != 0) {
                    llp.width = width;
                    changed = true;
                }
                if (height > 0 && llp.height != height) {
                    llp.height = height;
                    changed = true;
                }
                if (changed) {
                    listContainer.setLayoutParams(llp);
                }
            }
        }
        // initView can make listContainer the same view as recyclerContainer. Skipping that case
        // stops it from being resized again here without its -1 and 0 width rule.
        if (recyclerContainer != null && recyclerContainer != listContainer) {
            ViewGroup.LayoutParams crLp = recyclerContainer.getLayoutParams();
            if (crLp != null) {
                boolean changed = false;
                if (width > 0 && crLp.width != width) {
                    crLp.width = width;
                    changed = true;
                }
                if (height > 0 && crLp.height != height) {
                    crLp.height = height;
                    changed = true;
                }
                if (changed) {
                    recyclerContainer.setLayoutParams(crLp);
                }
            }
        }
    }

    /**
     * handleItemClick uses this bar when the system-key item is tapped in a ToolLayoutPCGame, so
     * it must be set before then.
     */
    public void setVideoBar(VideoBarLayout videoBar) {
        this.videoBar = videoBar;
    }

    /**
     * Inner class, so binding can read the panel's listener and take the item layout from the
     * overridable getItemLayoutId.
     */
    public class ToolItemAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<BaseItem, BaseViewHolder> {

        public ToolItemAdapter(@Nullable List<BaseItem> data) {
            super(ToolLayoutWinLand.this.getItemLayoutId(), data);
        }

        @Override
        public void convert(com.chad.library.adapter.base.BaseViewHolder helper, BaseItem item) {
            if (item.id == ToolLayoutWinLand.ID_PLACEHOLDER) {
                return;
            }
            // The tag lets anyone holding only the item view get its BaseItem back.
            helper.itemView.setTag(item);
            helper.setText(R.id.name, item.name);
            ImageView imgIcon = (ImageView) helper.getView(R.id.icon);
            RConstraintLayout clIconContainer = (RConstraintLayout) helper.getView(R.id.icon_container);
            imgIcon.setImageResource(item.iconRes);
            TextView tvName = (TextView) helper.getView(R.id.name);
            helper.itemView.setOnClickListener(v -> handleItemClick(helper, item, v));

            // INVISIBLE rather than GONE keeps the cell's space, so the other items stay in their
            // grid columns.
            if (item.id == ID_NONE) {
                clIconContainer.setVisibility(View.INVISIBLE);
            } else {
                clIconContainer.setVisibility(View.VISIBLE);
            }

            // The exit item's icon and label are picked at bind time from listener.isCloudPhone().
            // With no listener it keeps the "back" label from createToolItems.
            if (item.id == ID_EXIT_ALT) {
                if (ToolLayoutWinLand.this.listener != null) {
                    boolean isCloudPhone = ToolLayoutWinLand.this.listener.isCloudPhone();
                    if (isCloudPhone) {
                        imgIcon.setImageResource(R.mipmap.ic_tool_leave);
                        helper.setText(R.id.name, R.string.back_to_cloud_phone);
                    } else {
                        imgIcon.setImageResource(R.mipmap.ic_tool_exit);
                        helper.setText(R.id.name, R.string.exit_fullscreen);
                    }
                }
            }

            // Runs on every bind, so each visible item recomputes the whole grid size and applies
            // it again.
            setItemSize(helper.itemView);
        }

        /**
         * The listener is told first, then the PC-game system-key toggle runs.
         */
        private void handleItemClick(BaseViewHolder helper, BaseItem item, View v) {
            if (ToolLayoutWinLand.this.listener != null) {
                ToolLayoutWinLand.this.listener.onItemClick(helper.itemView, item);
            }

            // 侧边栏的"显示PC按键按钮"按钮事件
            if (ToolLayoutWinLand.this instanceof ToolLayoutPCGame && item.id == ToolLayoutWinLand.ID_SYSTEM_KEY_ALT) {
                // Flips the stored nav-bar flag, shows or hides the video bar buttons, and
                // relabels the item with the action the next tap will do. notifyDataSetChanged
                // then rebinds so the new icon and text appear.
                if (NavBarSettings.isPcGameNavBarClosed()) {
                    NavBarSettings.setPcGameNavBarClosed(false);
                    videoBar.showButtons();
                    item.iconRes = R.mipmap.ic_tool_key;
                    item.name = StringUtils.getString(R.string.hide_system_key);
                } else {
                    NavBarSettings.setPcGameNavBarClosed(true);
                    videoBar.hideButtons();
                    item.iconRes = R.mipmap.ic_tool_key_open;
                    item.name = StringUtils.getString(R.string.show_system_key);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 可用高度：优先取列表容器，其次 RecyclerView，最后取屏幕高度。
     */
    public final int getAvailableHeight() {
        // Before layout the measured heights are 0, so the result falls back to the full screen
        // height.
        if (listContainer != null) {
            int h = listContainer.getHeight();
            if (h > 0) {
                return h;
            }
        }
        int h = recyclerView.getHeight();
        if (h > 0) {
            return h;
        }
        return ScreenUtil.getScreenHeight(getContext());
    }

    /**
     * Unlike getAvailableHeight, a positive layout-param width is used when the view has not been
     * measured yet, so a width already set by applySize counts before layout.
     */
    public int getAvailableWidth() {
        if (listContainer != null) {
            int w = listContainer.getWidth();
            if (w <= 0) {
                ViewGroup.LayoutParams clp = listContainer.getLayoutParams();
                if (clp != null && clp.width > 0) {
                    w = clp.width;
                }
            }
            if (w > 0) {
                return w;
            }
        }
        int w = recyclerView.getWidth();
        if (w <= 0) {
            ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
            if (lp != null && lp.width > 0) {
                w = lp.width;
            }
        }
        if (w > 0) {
            return w;
        }
        return ScreenUtil.getScreenWidth(getContext());
    }

    /**
     * Each call creates a new adapter and layout manager, but the spacing decoration is added only
     * once, with the span count it had on that first call.
     */
    public void setupRecycler() {
        ToolItemAdapter adapter = new ToolItemAdapter(createToolItems());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getSpanCount()));
        addSpacingDecoration();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the menu for three cases. The dev environment gets 8 items for its 2 columns. The
     * other two branches add the same 12 items, which fill 4 rows of 3 columns, with one blank
     * ID_NONE cell.
     */
    public List<BaseItem> createToolItems() {
        List<BaseItem> list = new ArrayList<>();
        // Runs before any branch, so a missing listener fails here even in the dev environment.
        Player player = listener.getPlayer();
        if (EnvironmentHelper.isDevEnvironment()) {
            list.add(new BaseItem(ID_SHUTDOWN_ALT, R.mipmap.ic_tool_shutdown, StringUtils.getString(R.string.reset_computer)));
            list.add(new BaseItem(ID_EXIT_ALT, R.mipmap.ic_tool_exit, StringUtils.getString(R.string.back)));

            list.add(new BaseItem(ID_RESERVED_14, R.mipmap.ic_tool_showkey, StringUtils.getString(R.string.play_pc_game)));
            list.add(new BaseItem(ID_ESC_ALT, R.mipmap.ic_win_too_esc, "Esc"));
            list.add(new BaseItem(ID_RESERVED_21, R.mipmap.ic_win_screen_land, StringUtils.getString(R.string.portrait_mode)));
            list.add(new BaseItem(ID_TASK_ALT, R.mipmap.ic_win_too_task, StringUtils.getString(R.string.task_manager)));
            // In a room scene a blank cell takes the privacy item's place, so the dev grid keeps 8
            // cells.
            if (roomScene) {
                list.add(new BaseItem(ID_NONE, 0, ""));
            } else {
                // Kept in a field so setPrivacyScreenOpen can change its label later without
                // rebuilding the list.
                privacyItem = new BaseItem(ID_RESERVED_22, R.mipmap.ic_tool_privacyscreen, StringUtils.getString(privacyScreenOpen ? R.string.close_privacy_screen : R.string.open_privacy_screen));
                list.add(privacyItem);
            }
            list.add(new BaseItem(ID_GESTURE_STUDY_ALT, R.mipmap.icon_gesture_study, StringUtils.getString(R.string.advanced_gestures)));
        } else if (Player.isWindows(player.playerIndex) && !roomScene) {
            list.add(new BaseItem(ID_RESERVED_19, R.mipmap.ic_tool_net, StringUtils.getString(R.string.bitrate_adjustment)));
            list.add(new BaseItem(ID_SHUTDOWN_ALT, R.mipmap.ic_tool_shutdown, StringUtils.getString(R.string.reset_computer)));
            list.add(new BaseItem(ID_EXIT_ALT, R.mipmap.ic_tool_exit, StringUtils.getString(R.string.back)));

            privacyItem = new BaseItem(ID_RESERVED_22, R.mipmap.ic_tool_privacyscreen, StringUtils.getString(privacyScreenOpen ? R.string.close_privacy_screen : R.string.open_privacy_screen));
            list.add(privacyItem);
            list.add(new BaseItem(ID_UPLOAD_ALT, R.mipmap.ic_win_too_upload, StringUtils.getString(R.string.upload_file)));
            list.add(new BaseItem(ID_ESC_ALT, R.mipmap.ic_win_too_esc, "Esc"));

            list.add(new BaseItem(ID_RESERVED_24, R.mipmap.ic_tool_problem_feedback, StringUtils.getString(R.string.problem_feedback)));
            list.add(new BaseItem(ID_RESERVED_14, R.mipmap.ic_tool_showkey, StringUtils.getString(R.string.play_pc_game)));
            list.add(new BaseItem(ID_TASK_ALT, R.mipmap.ic_win_too_task, StringUtils.getString(R.string.task_manager)));

            list.add(new BaseItem(ID_NONE, 0, ""));
            list.add(new BaseItem(ID_RESERVED_21, R.mipmap.ic_win_screen_land, StringUtils.getString(R.string.portrait_mode)));
            list.add(new BaseItem(ID_GESTURE_STUDY_ALT, R.mipmap.icon_gesture_study, StringUtils.getString(R.string.advanced_gestures)));
        } else {
            list.add(new BaseItem(ID_RESERVED_19, R.mipmap.ic_tool_net, StringUtils.getString(R.string.bitrate_adjustment)));
            list.add(new BaseItem(ID_SHUTDOWN_ALT, R.mipmap.ic_tool_shutdown, StringUtils.getString(R.string.reset_computer)));
            list.add(new BaseItem(ID_EXIT_ALT, R.mipmap.ic_tool_exit, StringUtils.getString(R.string.back)));

            privacyItem = new BaseItem(ID_RESERVED_22, R.mipmap.ic_tool_privacyscreen, StringUtils.getString(privacyScreenOpen ? R.string.close_privacy_screen : R.string.open_privacy_screen));
            list.add(privacyItem);
            list.add(new BaseItem(ID_UPLOAD_ALT, R.mipmap.ic_win_too_upload, StringUtils.getString(R.string.upload_file)));
            list.add(new BaseItem(ID_ESC_ALT, R.mipmap.ic_win_too_esc, "Esc"));

            list.add(new BaseItem(ID_RESERVED_24, R.mipmap.ic_tool_problem_feedback, StringUtils.getString(R.string.problem_feedback)));
            list.add(new BaseItem(ID_RESERVED_14, R.mipmap.ic_tool_showkey, StringUtils.getString(R.string.play_pc_game)));
            list.add(new BaseItem(ID_TASK_ALT, R.mipmap.ic_win_too_task, StringUtils.getString(R.string.task_manager)));

            list.add(new BaseItem(ID_NONE, 0, ""));
            list.add(new BaseItem(ID_RESERVED_21, R.mipmap.ic_win_screen_land, StringUtils.getString(R.string.portrait_mode)));
            list.add(new BaseItem(ID_GESTURE_STUDY_ALT, R.mipmap.icon_gesture_study, StringUtils.getString(R.string.advanced_gestures)));
        }
        return list;
    }

    /**
     * Spacing between cells only; isSpacingIncluded() false leaves the outer edges to the
     * RecyclerView padding set in showAt.
     */
    public final void addSpacingDecoration() {
        if (decorationAdded) {
            return;
        }

        int spacing = getItemSpacingPx();
        recyclerView.addItemDecoration(new GridItemSpacingDecoration(
                spacing,
                getSpanCount(),
                isSpacingIncluded()
        ));
        decorationAdded = true;
    }

    /**
     * Prefers the span count of the installed layout manager and never returns less than 1, so the
     * row division in setItemSize cannot divide by zero.
     */
    public int getRecyclerSpanCount() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return Math.max(1, ((GridLayoutManager) layoutManager).getSpanCount());
        }
        return Math.max(1, getSpanCount());
    }

    public int getItemLayoutId() {
        return R.layout.item_windows_tool;
    }

    /**
     * 12 dp, for example 36 px at a density of 3.
     */
    public int getItemSpacingPx() {
        return (int) DensityUtil.dpToPx(12f);
    }

    public boolean isSpacingIncluded() {
        return false;
    }

    /**
     * 2 columns in the dev environment, 3 otherwise. Outside dev this needs the listener for
     * getPlayer().
     */
    public int getSpanCount() {
        if (EnvironmentHelper.isDevEnvironment()) {
            return 2;
        }
        Player player = listener.getPlayer();
        if (Player.isWindows(player.playerIndex)) {
            return 3;
        }
        return 3;
    }

    public int getLayoutId() {
        return R.layout.pop_windows_vertical;
    }

    /**
     * The panel starts GONE until showAt. The layout must contain root_view, because its touch
     * listener is set without a null check. When there is no listContainer,
     * recycler_view_container stands in for it.
     */
    public final void initView(Context context) {
        setVisibility(GONE);

        contentView = inflate(context, getLayoutId(), this);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        if (EnvironmentHelper.isDevEnvironment()) {
            recyclerView.setMinimumWidth((int) DensityUtil.dpToPx(192));
        } else {
            recyclerView.setMinimumWidth((int) DensityUtil.dpToPx(246));
        }
        backButton = contentView.findViewById(R.id.back);
        if (backButton != null) {
            backButton.setOnClickListener(this::onBackClick);
        }
        rootView = contentView.findViewById(R.id.root_view);
        recyclerContainer = contentView.findViewById(R.id.recycler_view_container);
        listContainer = contentView.findViewById(R.id.listContainer);
        if (listContainer == null) {
            listContainer = recyclerContainer;
        }
        rootView.setOnTouchListener(this::onRootTouch);

    }


    /**
     * Without included spacing, with padding 54+54, 4 rows of 100 px and 36 px spacing: 108 + 400
     * + 3*36 = 616. With included spacing, padding is ignored and the outer gaps count instead:
     * 5*36 + 400 = 580.
     */
    public int calcGridHeight(int itemCount, int itemHeight, int spacing, boolean includeSpacing) {
        if (includeSpacing) {
            return spacing * (itemCount + 1) + itemHeight * itemCount;
        }
        return recyclerView.getPaddingTop() + recyclerView.getPaddingBottom()
                + itemHeight * itemCount + spacing * Math.max(0, itemCount - 1);
    }

    /**
     * Same rule across columns, for example 3 columns of 100 px: 108 + 300 + 2*36 = 480.
     */
    public int calcGridWidth(int itemCount, int itemWidth, int spacing, boolean includeSpacing) {
        if (includeSpacing) {
            return spacing * (itemCount + 1) + itemWidth * itemCount;
        }
        return recyclerView.getPaddingLeft() + recyclerView.getPaddingRight()
                + itemWidth * itemCount + spacing * Math.max(0, itemCount - 1);
    }

    /**
     * Passes the RecyclerView's current width (or -1), which applySize skips when it is
     * non-positive, so only the height really changes.
     */
    public void applyGridHeight(int itemCount, int itemHeight, int spacing, boolean includeSpacing) {
        if (itemHeight <= 0 || itemCount <= 0) {
            return;
        }
        int gridHeight = calcGridHeight(itemCount, itemHeight, spacing, includeSpacing);
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        int width = lp != null ? lp.width : -1;
        applySize(width, gridHeight);
    }

    /**
     * The -2 height is skipped by applySize, so only widths are set.
     */
    public void applyGridWidth(int itemCount, int itemWidth, int spacing, boolean includeSpacing) {
        if (itemWidth <= 0 || itemCount <= 0) {
            return;
        }
        applySize(calcGridWidth(itemCount, itemWidth, spacing, includeSpacing), -2);
    }

    /**
     * Fits every row into the available height and makes each item a square of that side. For
     * example, 12 items in 3 columns give 4 rows. A height of 1080 px, padding of 108 and 3 gaps
     * of 36 give (1080 - 108 - 108) / 4 = 216 px. The grid width then becomes 108 + 3*216 + 2*36 =
     * 828.
     */
    public void setItemSize(View child) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int itemCount = adapter != null ? adapter.getItemCount() : 0;
        int spanCount = getRecyclerSpanCount();
        int rows = Math.max(1, (itemCount + spanCount - 1) / spanCount);
        int spacing = getItemSpacingPx();
        boolean includeSpacing = isSpacingIncluded();
        int availableHeight = getAvailableHeight();
        int recyclerPadding = recyclerView.getPaddingTop() + recyclerView.getPaddingBottom();
        // With included spacing there is a gap above and below every row; otherwise there are only
        // gaps between rows.
        int requiredSpacing = includeSpacing ? rows + 1 : Math.max(0, rows - 1);
        int itemSize = Math.max(0, (availableHeight - (includeSpacing ? 0 : recyclerPadding) - requiredSpacing * spacing) / rows);

        // The column count is passed as the item count, because the width covers one row of
        // columns.
        applyGridWidth(spanCount, itemSize, spacing, includeSpacing);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        lp.height = itemSize;
        lp.width = itemSize;
        child.setLayoutParams(lp);
    }

    public void setWinDeviceToolListener(DeviceToolListener listener) {
        this.listener = listener;
    }

    public void setIsRoomScene(boolean roomScene) {
        this.roomScene = roomScene;
    }

    /**
     * The rebind runs later on the UI thread, when getAvailableHeight can usually read measured
     * sizes instead of falling back to the screen height, so items are sized again.
     */
    public void postRefresh() {
        recyclerView.post(this::refreshAdapter);
    }

    private void refreshAdapter() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Padding is set before setupRecycler so the first item binds already count it in their size.
     * The given size becomes the back button's width.
     */
    public void showAt(int size, View imgMain) {

        recyclerView.setMinimumWidth(0);

        int padding = (int) DensityUtil.dpToPx(18);
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.setClipToPadding(false);

        setupRecycler();

        if (backButton != null) {
            ViewGroup.LayoutParams lp = backButton.getLayoutParams();
            lp.width = size;
        }

        setVisibility(View.VISIBLE);
        fadeAnimate(true);

        postRefresh();
    }

    /**
     * Also runs at the end of the fade-out started by fadeOut.
     */
    public void hide() {
        setVisibility(View.GONE);
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * The panel hides only when the 240 ms animation ends, not right away.
     */
    public void fadeOut() {
        fadeAnimate(false);
    }

    /**
     * Fade-in goes from 0.2 to full opacity over 300 ms; fade-out goes to 0 over 240 ms. The
     * animation runs on the inflated content, not on this view.
     */
    public void fadeAnimate(boolean in) {
        AlphaAnimation alphaAnimation;
        if (in) {
            alphaAnimation = new AlphaAnimation(0.2f, 1);
        } else {
            alphaAnimation = new AlphaAnimation(1, 0f);
        }
        alphaAnimation.setDuration(in ? 300 : 240);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the fade-out closes the panel.
                if (!in) {
                    hide();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(alphaAnimation);
    }

    /**
     * 更新隐私模式状态并刷新菜单按钮文字
     */
    public void setPrivacyScreenOpen(boolean open) {
        // The flag is stored even when there is no adapter yet, so a later createToolItems builds
        // the correct label.
        this.privacyScreenOpen = open;

        ToolItemAdapter adapter = (ToolItemAdapter) recyclerView.getAdapter();
        if (adapter == null) return;

        // The label changes whenever a privacy item has been built.
        if (privacyItem != null) {
            int newTextId = open ? R.string.close_privacy_screen : R.string.open_privacy_screen;
            privacyItem.name = StringUtils.getString(newTextId);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * getPlayer serves item building and the column count, isCloudPhone picks the exit item's
     * label, onItemClick gets every click, and onClose runs on every hide.
     */
    public interface DeviceToolListener {
        void onClose();

        void onItemClick(View view, BaseItem item);

        Player getPlayer();

        boolean isCloudPhone();
    }

}
