/*
 * Shows a landscape tool panel over a device preview: a frame that stays hidden until show fades
 * it in and fills one container with one of four panels, a three-column tool grid, a sync player
 * picker, a record list or a merge editor. Each show method switches panel visibility and resizes
 * the container: square cells set the grid width, records take 310dp, the settings panel takes
 * 400dp and merging takes the screen width. close restores the container size. Data and actions
 * come from a DeviceToolListener, which must be set before the panels open. Sync ticks live in
 * playerSelection, which SyncAdapter and the select-all button share, and each panel's adapter is
 * created once and then reused.
 */
package com.prinono.cloud.view.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ld.projectcore.entity.BaseItem;
import com.prinono.cloud.core.control.record.RecordInfo;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.preview.record.RecordListPanel;
import com.prinono.cloud.view.preview.record.RecordMergeView;
import com.prinono.cloud.view.preview.record.RecordSettingPanelView;
import com.ruffian.library.widget.RTextView;

import app.input.SyncController;

import app.container.AppContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.DensityUtil;
import app.util.ScreenUtil;
import app.util.StringUtils;
import app.util.ToastUtils;

import app.confirm.ConfirmListener;

import app.log.Logger2;

import app.room.RoomUtils;

import app.feature.NavBarSettings;
import app.feature.PlayerGroups;

/**
 * Keeps the inflated child views in public fields so the mode methods below can switch their
 * visibility and resize them; it is GONE from construction until show is called.
 */
public class ToolLayoutLand extends FrameLayout {

    /**
     * Sizes in dp that the pixel getters below convert; they feed the padding and cell-size
     * formulas in setupGridRecyclerView and layoutNormalGrid.
     */
    public static final int ITEM_SPACING_DP = 12;
    public static final int RECYCLER_H_PADDING_DP = 18;
    public static final int RECYCLER_V_PADDING_DP = 18;

    /**
     * Tool ids stored in BaseItem.id; ToolAdapter tests the literal values 4 and 9, so TOOL_SYNC
     * and TOOL_SYSTEM_KEY must keep those numbers.
     */
    public static final int TOOL_NONE = -1;
    public static final int TOOL_DESKTOP = 1;
    public static final int TOOL_EXIT_FULLSCREEN = 2;
    public static final int TOOL_ID_3 = 3;
    public static final int TOOL_SYNC = 4;
    public static final int TOOL_UPLOAD = 5;
    public static final int TOOL_VOICE_PLUS = 6;
    public static final int TOOL_RESTART = 7;
    public static final int TOOL_VOICE_MIN = 8;
    public static final int TOOL_SYSTEM_KEY = 9;
    public static final int TOOL_SHAKE_OFF = 10;
    public static final int TOOL_AUTO_CLICK = 11;
    public static final int TOOL_BITRATE = 19;
    public static final int TOOL_FEEDBACK = 12;

    /**
     * Values for show's viewType; only MODE_NORMAL and MODE_RECORD select a panel there.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SYNC = 1;
    public static final int MODE_RECORD = 2;

    /**
     * showRecordMode, showMergeMode and the sync select-all and player taps call this without a
     * null check, so it has to be set before those panels are used.
     */
    public DeviceToolListener deviceToolListener;

    /**
     * Holds this view itself, because setupView inflates with this view as the attached parent.
     */
    public View rootView;
    public View contentRoot;
    /**
     * Set through setVideoBar and used only when the system key tool is tapped, so it must be set
     * before that tool can be used.
     */
    public VideoBarLayout videoBar;
    public View normalLayout;
    public View switchLayout;
    public View syncLayout;
    public View recordLayout;
    public LinearLayout mergeLayout;
    public RecyclerView normalRecycler;
    public RecyclerView syncRecycler;

    public RecyclerView recordRecycler;
    public RecyclerView mergeEditRecycler;
    public RTextView startRecordButton;
    /**
     * One instance serves every opening of record mode; showRecordMode rebinds it each time and
     * close releases it.
     */
    public RecordListPanel recordController = new RecordListPanel();
    public RecordMergeView recordMergeView = new RecordMergeView();
    public View stepRecordView;
    public RTextView mergeStartButton;
    public View mergeRecordView;
    public View flMergeStart;
    public TextView recordMergeSureView;
    public android.view.View selectAllView;
    /**
     * Tick state for the sync list, keyed by Player. close never clears it, so ticks carry over
     * when sync mode is reopened; only setAllSelected(false) empties it.
     */
    public Map<Player,Boolean> playerSelection = new HashMap<>();
    public View container;
    public RecordSettingPanelView recordSettingPanel;
    public View closeArea;
    public View backView;

    public ToolLayoutLand(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ToolLayoutLand(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToolLayoutLand(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Starts hidden; show is what makes the panel visible.
        setVisibility(View.GONE);
        // setupView must run before setupListeners, which reads backView and closeArea as assigned
        // there.
        setupView(context);
        setupListeners();
    }

    public int getLayoutId() {
        return R.layout.pop_device_land;
    }

    @Override
    public View getRootView() {
        // Returns the inflated root, which is this view, instead of the top view of the window
        // that View.getRootView would otherwise return.
        return rootView;
    }

    private void setupView(Context context) {
        // With a non-null parent, View.inflate attaches the layout to this view and returns that
        // parent, so rootView and this share one view tree.
        rootView = View.inflate(context, getLayoutId(), this);
        this.contentRoot = rootView.findViewById(R.id.root_view);
        this.normalLayout = rootView.findViewById(R.id.layout_normal);
        this.switchLayout = rootView.findViewById(R.id.layout_switch);
        this.syncLayout = rootView.findViewById(R.id.layout_sync);
        this.recordLayout = rootView.findViewById(R.id.layout_record);
        this.mergeLayout = rootView.findViewById(R.id.layout_merge);
        this.normalRecycler = rootView.findViewById(R.id.recycler_view_normal);
        this.syncRecycler = rootView.findViewById(R.id.recycler_view_sync);
        this.stepRecordView = rootView.findViewById(R.id.step_record);
        this.recordRecycler = rootView.findViewById(R.id.recycler_view_record);
        this.mergeEditRecycler = rootView.findViewById(R.id.recycler_view_merge_edit);
        this.startRecordButton = rootView.findViewById(R.id.start_record);
        this.mergeRecordView = rootView.findViewById(R.id.merge_record);
        this.mergeStartButton = rootView.findViewById(R.id.merge_start);
        this.flMergeStart = rootView.findViewById(R.id.fl_merge_start);
        this.recordMergeSureView = rootView.findViewById(R.id.record_merge_sure);
        this.selectAllView = rootView.findViewById(R.id.select_all);
        this.container = rootView.findViewById(R.id.container);
        this.closeArea = rootView.findViewById(R.id.close_area);
        this.backView = rootView.findViewById(R.id.back);
        this.recordSettingPanel = rootView.findViewById(R.id.layout_record_setting);
        // When the layout has a settings panel, its show and hide events widen or narrow the
        // container through onPanelVisibilityChanged.
        if (this.recordSettingPanel != null) {
            this.recordSettingPanel.setOnPanelVisibilityListener(visible -> onPanelVisibilityChanged(visible));
        }
    }

    /**
     * Column count for the tool grid's GridLayoutManager, and the fallback in getSpanCountFor for
     * other layout managers.
     */
    public int getSpanCount() {
        return 3;
    }

    public int getRecyclerHPadding() {
        return (int) DensityUtil.dpToPx(RECYCLER_H_PADDING_DP);
    }

    public int getRecyclerVPadding() {
        return (int) DensityUtil.dpToPx(RECYCLER_V_PADDING_DP);
    }

    public int getItemSpacingPx() {
        return (int) DensityUtil.dpToPx(ITEM_SPACING_DP);
    }

    /**
     * Hook left false here, so layoutSyncGrid does not overwrite the recycler's height.
     */
    public boolean isHeightFixed() {
        return false;
    }

    /**
     * false selects the padding formulas: recycler padding on each side and gaps only between
     * cells. true drops padding and counts a gap on both outer edges as well.
     */
    public boolean isSpacingInverted() {
        return false;
    }

    /**
     * Fallback chain: measured width, then a positive fixed width in the layout params, then the
     * container width less the back column, then the screen width. For example, before the first
     * layout both widths read 0 and MATCH_PARENT is -1, so a 276dp container beside a back column
     * of width W yields 276dp minus (W plus 1dp).
     */
    public int getAvailableWidth(RecyclerView recyclerView) {
        int width = recyclerView.getWidth();
        if (width <= 0) {
            ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
            if (lp != null && lp.width > 0) {
                width = lp.width;
            }
        }
        if (width <= 0 && container != null) {
            int containerWidth = container.getWidth();
            if (containerWidth <= 0) {
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                if (lp != null && lp.width > 0) {
                    containerWidth = lp.width;
                }
            }
            width = Math.max(0, containerWidth - getLandSideChromeWidth());
        }
        return width > 0 ? width : ScreenUtil.getScreenWidth(getContext());
    }

    /**
     * Prefers the container's measured height, then the recycler's, then its parent's, and finally
     * the screen height; unlike getAvailableWidth it never reads layout param sizes.
     */
    public int getAvailableHeight(RecyclerView recyclerView) {
        if (container != null && container.getHeight() > 0) {
            return container.getHeight();
        }
        int height = recyclerView.getHeight();
        if (height > 0) return height;
        View parent = recyclerView.getParent() instanceof View
                ? (View) recyclerView.getParent() : null;
        if (parent != null && parent.getHeight() > 0) return parent.getHeight();
        return ScreenUtil.getScreenHeight(getContext());
    }

    /**
     * Example without inversion: padding 36px on each side, 3 columns of 114px cells and a 24px
     * gap give 72 + 342 + 2 × 24 = 462px; the inverted form would give 4 × 24 + 342 = 438px.
     */
    public int calcGridWidth(RecyclerView recyclerView, int spanCount, int itemWidth,
                               int spacing, boolean inverted) {
        if (inverted) {
            return (spanCount + 1) * spacing + spanCount * itemWidth;
        }
        return recyclerView.getPaddingLeft() + recyclerView.getPaddingRight()
                + spanCount * itemWidth + Math.max(0, spanCount - 1) * spacing;
    }

    /**
     * Example without inversion: 36px top and bottom padding, 4 rows of 114px and 24px gaps give
     * 72 + 456 + 72 = 600px, which is the height layoutNormalGrid started from in its own example.
     */
    public int calcGridHeight(RecyclerView recyclerView, int rows, int itemHeight,
                                int spacing, boolean inverted) {
        if (inverted) {
            return (rows + 1) * spacing + rows * itemHeight;
        }
        return recyclerView.getPaddingTop() + recyclerView.getPaddingBottom()
                + rows * itemHeight + Math.max(0, rows - 1) * spacing;
    }

    public void setVideoBar(VideoBarLayout videoBar) {
        this.videoBar = videoBar;
    }

    public void setDeviceToolListener(DeviceToolListener deviceToolListener) {
        this.deviceToolListener = deviceToolListener;
    }

    public void setupListeners() {
        // An empty handler still makes the container clickable, so the container consumes taps on
        // its own area and they go no further.
        findViewById(R.id.container).setOnClickListener(v -> onContainerClicked(v));
        if (backView != null) {
            backView.setOnClickListener(v -> onBackClicked(v));
        }
        // The back arrows of the switch and sync panels go back to the tool grid instead of
        // closing the tool.
        findViewById(R.id.iv_back_switch).setOnClickListener(v -> onSwitchBackClicked(v));
        findViewById(R.id.iv_back_sync).setOnClickListener(v -> onSyncBackClicked(v));
        if (closeArea != null) {
            closeArea.setOnTouchListener((v, event) -> onCloseAreaTouched(v, event));
        }
    }

    public static void onContainerClicked(View v) {
    }

    private void onBackClicked(View v) {
        close();
    }

    private void onSwitchBackClicked(View v) {
        showNormalMode();
    }

    private void onSyncBackClicked(View v) {
        showNormalMode();
    }

    private boolean onCloseAreaTouched(View v, MotionEvent event) {
        // Closes on the down event, before any up event; returning false leaves the event
        // unconsumed, so the view's own touch handling still runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            close();
        }
        return false;
    }

    public int getItemLayoutId() {
        return R.layout.item_windows_tool;
    }

    /**
     * Any other viewType, MODE_SYNC included, only makes the view visible and fades it in, leaving
     * whichever panel was shown last.
     */
    public void show(int x, int viewType, View view) {
        setVisibility(View.VISIBLE);
        animateAlpha(true);
        if (viewType == MODE_NORMAL) showNormalMode();
        else if (viewType == MODE_RECORD) showRecordMode();
    }

    /**
     * close is called from the fade-out's end callback, so the panel stays visible for the 240 ms
     * fade.
     */
    public void hideWithAnimation() {
        animateAlpha(false);
    }

    /**
     * true fades in from 0.2 to full alpha over 300 ms; false fades out from full to 0 over 240 ms
     * and then calls close. The animation runs on rootView, which is this view, so the whole panel
     * fades.
     */
    public void animateAlpha(boolean empty) {
        android.view.animation.Animation anim;
        if (empty) anim = new AlphaAnimation(0.2f, 1.0f);
        else anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(empty ? 300L : 240L);
        anim.setRepeatCount(0);
        anim.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
            public void onAnimationStart(android.view.animation.Animation animation) {
            }

            public void onAnimationRepeat(android.view.animation.Animation animation) {
            }

            public void onAnimationEnd(android.view.animation.Animation animation) {
                if (!empty) {
                    close();
                }
            }
        });
        rootView.startAnimation(anim);
    }

    /**
     * The settings panel is hidden and the container size restored before the view goes GONE, so
     * the next show starts from default sizes; the listener hears of it after the view is hidden,
     * and the record controller is released last. The back button, the close area, the fade-out,
     * starting a sync and the record confirm all end here.
     */
    public void close() {
        if (recordSettingPanel != null) recordSettingPanel.hide();
        if (container != null) resetLayoutSize(container);
        setVisibility(View.GONE);

        if (deviceToolListener != null) deviceToolListener.onClose();
        if (recordController != null) recordController.release();
    }

    /**
     * Sets the height back to MATCH_PARENT, which undoes applyHeight. The width becomes 276dp only
     * when it is not a positive fixed value (MATCH_PARENT and WRAP_CONTENT are negative), so a
     * width left by an earlier mode, such as 310dp from record mode, stays until the next mode
     * sets its own.
     */
    public void resetLayoutSize(View container) {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (lp.width <= 0) lp.width = (int) DensityUtil.dipToPx(getContext(), 276f);
        container.setLayoutParams(lp);
        rootView.requestLayout();
    }

    /**
     * For back-key handling: returns true only when the settings panel was showing and its
     * handleBack reported the event handled; otherwise false, and the caller stays free to act.
     */
    public boolean closeSettingPanel() {
        if (recordSettingPanel != null && recordSettingPanel.isPanelShown()) {
            return recordSettingPanel.handleBack();
        }
        return false;
    }

    private void onMergeBackClicked(View v) {
        showRecordMode();
    }

    private void onMergeCancelClicked(View v) {
        showRecordMode();
    }

    private void onRecordItemSelected(String deviceId, int playerIndex, String recordName, RecordInfo recordInfo) {
        showRecordPanel(deviceId, playerIndex, recordName, recordInfo);
    }

    /**
     * In record mode, back first leaves the settings panel and closes the whole tool only when no
     * panel is shown.
     */
    private void onRecordBackClicked(View v) {
        if (recordSettingPanel != null && recordSettingPanel.isPanelShown()) {
            recordSettingPanel.handleBack();
        } else {
            close();
        }
    }

    /**
     * The container is 400dp wide while the settings panel shows and goes back to the 310dp record
     * width when it hides.
     */
    private void onPanelVisibilityChanged(boolean visible) {
        if (visible) applyWideWidth(container);
        else applyCompactWidth(container);
    }

    public void setScreenWidth(View container) {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // Merge mode takes the real screen width less the navigation bar height that ScreenUtil
        // reports.
        lp.width = ScreenUtil.getRealScreenWidth(getContext()) - ScreenUtil.getNavigationBarHeight(getContext());
        container.setLayoutParams(lp);
        rootView.requestLayout();
    }

    public void applyWideWidth(View container) {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.width = (int) DensityUtil.dipToPx(getContext(), 400f);
        container.setLayoutParams(lp);
        rootView.requestLayout();
    }

    public void applyNarrowWidthCopy(View container) {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.width = (int) DensityUtil.dipToPx(getContext(), 310f);
        container.setLayoutParams(lp);
        rootView.requestLayout();
    }

    // Width taken by the back button column beside the tool grid, plus a 1dp divider.
    public int getLandSideChromeWidth() {
        if (backView == null) {
            return 0;
        }
        ViewGroup.LayoutParams lp = backView.getLayoutParams();
        // Only a positive fixed width counts; a back view sized MATCH_PARENT or WRAP_CONTENT, or
        // no back view at all, adds nothing.
        if (lp != null && lp.width > 0) {
            return lp.width + (int) DensityUtil.dpToPx(1f);
        }
        return 0;
    }

    /**
     * The container width is the grid width plus the back column; for example, a 462px grid beside
     * a 100px back column, with 1dp at 2px, gives 564px. Params are written only when the value
     * changes, because this runs on every cell bind and each setLayoutParams asks for another
     * layout. The recycler is then made to fill the container.
     */
    public void applyNormalWidth(int toolWidth) {
        if (container == null || toolWidth <= 0) {
            return;
        }
        int containerWidth = toolWidth + getLandSideChromeWidth();
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp != null && lp.width != containerWidth) {
            lp.width = containerWidth;
            container.setLayoutParams(lp);
        }
        ViewGroup.LayoutParams rlp = normalRecycler.getLayoutParams();
        if (rlp != null) {
            rlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            normalRecycler.setLayoutParams(rlp);
        }
    }

    public void applyCompactWidth(View container) {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.width = (int) DensityUtil.dipToPx(getContext(), 310f);
        container.setLayoutParams(lp);
        rootView.requestLayout();
    }

    /**
     * Gives the recycler and the normal panel the panel height, and gives the container that
     * height plus the back view's fixed height; for example, a 500px panel with a 120px back view
     * gives a 620px container. Each view is written only when its value differs, and a zero or
     * negative height is ignored.
     */
    public void applyHeight(int panelHeight) {
        if (panelHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams rlp = normalRecycler.getLayoutParams();
        if (rlp != null && rlp.height != panelHeight) {
            rlp.height = panelHeight;
            if (rlp.width <= 0) {
                rlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            normalRecycler.setLayoutParams(rlp);
        }
        if (normalLayout != null) {
            ViewGroup.LayoutParams nlp = normalLayout.getLayoutParams();
            if (nlp != null && nlp.height != panelHeight) {
                nlp.height = panelHeight;
                normalLayout.setLayoutParams(nlp);
            }
        }
        if (container != null) {
            int backH = 0;
            if (backView != null) {
                ViewGroup.LayoutParams blp = backView.getLayoutParams();
                if (blp != null && blp.height > 0) {
                    backH = blp.height;
                }
            }
            int containerH = panelHeight + backH;
            ViewGroup.LayoutParams clp = container.getLayoutParams();
            if (clp != null && clp.height != containerH) {
                clp.height = containerH;
                container.setLayoutParams(clp);
            }
        }
    }

    /**
     * clipToPadding false lets cells scroll through the padded edges instead of being cut off at
     * them; showNormalMode calls this only while the recycler has no adapter, so the setup happens
     * once.
     */
    public void setupGridRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getSpanCount()));
        int hPadding = getRecyclerHPadding();
        int vPadding = getRecyclerVPadding();
        if (hPadding != 0 || vPadding != 0) {
            recyclerView.setPadding(hPadding, vPadding, hPadding, vPadding);
            recyclerView.setClipToPadding(false);
        }
        addSpacingDecoration(recyclerView);
    }

    public final void addSpacingDecoration(RecyclerView recyclerView) {
        // Returns early when any decoration already exists, so repeated setup never stacks
        // spacing; a recycler that already carries some other decoration gets no spacing from
        // here.
        if (recyclerView.getItemDecorationCount() > 0) return;
        int spacing = getItemSpacingPx();
        recyclerView.addItemDecoration(
            new GridItemSpacingDecoration(spacing, getSpanCount(), isSpacingInverted()));
    }

    /**
     * ToolAdapter always passes normalRecycler, so tool cells take the square-grid path.
     */
    public void layoutToolCell(View itemView, RecyclerView recycler) {
        if (recycler == normalRecycler) {
            layoutNormalGrid(itemView, recycler);
        } else {
            layoutSyncGrid(itemView, recycler);
        }
    }

    // Square cells sized so that all rows fit into the available height.
    public void layoutNormalGrid(View itemView, RecyclerView recycler) {
        RecyclerView.Adapter<?> adapter = recycler.getAdapter();
        int itemCount = adapter == null ? 0 : adapter.getItemCount();
        int spanCount = Math.max(1, getSpanCountFor(recycler));
        // Ceiling division: 12 items in 3 columns give (12 + 2) / 3 = 4 rows. Zero items still
        // count as one row, which keeps the division below defined.
        int rows = Math.max(1, (itemCount + spanCount - 1) / spanCount);
        int spacing = getItemSpacingPx();
        boolean inverted = isSpacingInverted();

        int containerH = getAvailableHeight(recycler);
        int padH = inverted ? 0
                : recycler.getPaddingTop() + recycler.getPaddingBottom();
        int gapTotalH = inverted ? (rows + 1) * spacing : Math.max(0, rows - 1) * spacing;
        // Example: a 600px height with 36px padding top and bottom and 24px gaps over 4 rows gives
        // (600 − 72 − 72) / 4 = 114px cells; integer division drops leftover pixels.
        int w = Math.max(0, (containerH - padH - gapTotalH) / rows);

        int totalW = calcGridWidth(recycler, spanCount, w, spacing, inverted);
        // The container width follows the cell size, so every bound cell recomputes it and, with
        // an unchanged height and item count, arrives at the same value.
        applyNormalWidth(totalW);

        ViewGroup.LayoutParams vlp = itemView.getLayoutParams();
        vlp.width = w;
        vlp.height = w;
        itemView.setLayoutParams(vlp);
    }

    /**
     * Cells span the full width, and their height splits the recycler height into rows with a gap
     * above, between and below them; for example, 600px with no padding, 3 rows and 24px gaps
     * gives (600 − 96) / 3 = 168px. Without a GridLayoutManager, getSpanCountFor still divides by
     * getSpanCount.
     */
    public final void layoutSyncGrid(View itemView, RecyclerView recycler) {
        RecyclerView.Adapter<?> adapter = recycler.getAdapter();
        int itemCount = adapter == null ? 0 : adapter.getItemCount();
        int spanCount = getSpanCountFor(recycler);
        int rows = Math.max(1, (itemCount + spanCount - 1) / spanCount);
        int spacing = getItemSpacingPx();

        int containerH = getRecyclerItemHeight(recycler);
        if (isHeightFixed()) {
            ViewGroup.LayoutParams rlp = recycler.getLayoutParams();
            rlp.height = containerH;
            recycler.setLayoutParams(rlp);
        }
        int padH = recycler.getPaddingTop() + recycler.getPaddingBottom();
        int itemH = Math.max(0, (containerH - padH - (rows + 1) * spacing) / rows);

        ViewGroup.LayoutParams vlp = itemView.getLayoutParams();
        vlp.height = itemH;
        vlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        itemView.setLayoutParams(vlp);
    }

    public int getRecyclerItemHeight(RecyclerView recycler) {
        // Measured recycler height first, then the parent's, then the screen height; layout params
        // are not consulted.
        int h = recycler.getHeight();
        if (h <= 0 && recycler.getParent() instanceof View) {
            h = ((View) recycler.getParent()).getHeight();
        }
        return h > 0 ? h : ScreenUtil.getScreenHeight(getContext());
    }

    public int getSpanCountFor(RecyclerView recycler) {
        RecyclerView.LayoutManager lm = recycler.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            // The result is clamped to at least 1 so that the row divisions in the layout methods
            // stay defined.
            return Math.max(1, ((GridLayoutManager) lm).getSpanCount());
        }
        return Math.max(1, getSpanCount());
    }

    public static void notifyAdapterChanged(RecyclerView recycler) {
        RecyclerView.Adapter<?> adapter = recycler.getAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void refreshRecyclerLater(RecyclerView recycler) {
        // Posts to the recycler's message queue, so this rebind runs after the current work on the
        // main thread rather than inside it.
        recycler.post(() -> notifyAdapterChanged(recycler));
    }

    public void showNormalMode() {
        if (recordSettingPanel != null) recordSettingPanel.hide();
        // Clears the height and fixed width left by other modes to the defaults; layoutNormalGrid
        // then sets the grid width as cells are bound.
        resetLayoutSize(container);
        // The adapter and grid are set up once, and later calls reuse the same item list, so the
        // labels that change (sync, system key) are kept current in convert rather than by
        // rebuilding the list.
        if (normalRecycler.getAdapter() == null) {
            ToolAdapter adapter = new ToolAdapter(getItemLayoutId(), buildToolItems());
            setupGridRecyclerView(normalRecycler);
            normalRecycler.setAdapter(adapter);
        }
        this.normalLayout.setVisibility(View.VISIBLE);
        this.switchLayout.setVisibility(View.GONE);
        this.syncLayout.setVisibility(View.GONE);
        this.recordLayout.setVisibility(View.GONE);
        this.mergeLayout.setVisibility(View.GONE);
        // The first rebind may size cells from fallback heights if the container has not been
        // measured yet; the posted rebind can then redo the sizing with measured values.
        normalRecycler.getAdapter().notifyDataSetChanged();
        refreshRecyclerLater(normalRecycler);
    }

    public void showSyncMode() {
        // The adapter is created once, but each call reloads its list from buildSyncPlayers so
        // that eligibility is current; ticks in playerSelection persist across calls.
        if (this.syncRecycler.getAdapter() == null) {
            SyncAdapter adapter = new SyncAdapter(buildSyncPlayers());
            this.syncRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            this.syncRecycler.setAdapter(adapter);
        }
        SyncAdapter adapter = (SyncAdapter) this.syncRecycler.getAdapter();
        adapter.setNewData(buildSyncPlayers());
        this.normalLayout.setVisibility(View.GONE);
        this.switchLayout.setVisibility(View.GONE);
        this.recordLayout.setVisibility(View.GONE);
        this.mergeLayout.setVisibility(View.GONE);
        this.syncLayout.setVisibility(View.VISIBLE);
        this.normalRecycler.getAdapter().notifyDataSetChanged();

        // These listeners are set again on each call and capture this adapter.
        selectAllView.setOnClickListener(v -> onSelectAllClicked(adapter, v));
        findViewById(R.id.start_sync).setOnClickListener(v -> onStartSyncClicked(adapter, v));
    }

    private void onSelectAllClicked(SyncAdapter adapter, View v) {
        // The listener decides whether syncing may go ahead for the eligible list, with no target
        // and toasts on; when it refuses, the selection stays unchanged.
        if (!deviceToolListener.checkSyncAllowed(buildSyncPlayers(), null, true)) {
            return;
        }
        Object tag = v.getTag();
        // The select-all view's tag holds its state; a missing or false tag means the next press
        // selects everyone.
        if (tag instanceof Boolean && (Boolean) tag) {
            ImageView selectIcon = selectAllView.findViewById(R.id.select_icon);
            adapter.setAllSelected(selectIcon, false);
            selectAllView.setTag(false);
        } else {
            ImageView selectIcon = selectAllView.findViewById(R.id.select_icon);
            adapter.setAllSelected(selectIcon, true);
            selectAllView.setTag(true);
        }
    }

    private void onStartSyncClicked(SyncAdapter adapter, View v) {
        if (deviceToolListener != null) {
            // At least one eligible player has to be ticked, or a toast is shown; close runs
            // before startSync, so the panel and record controller are torn down first.
            if (adapter.getSelectedPlayers().size() < 1) {
                ToastUtils.showDefaultText(StringUtils.getString(R.string.please_select_sync_phone));
                return;
            }
            close();
            deviceToolListener.startSync(adapter.getSelectedPlayers());
        }
    }

    public void showRecordMode() {
        if (recordSettingPanel != null) recordSettingPanel.hide();
        this.normalLayout.setVisibility(View.GONE);
        this.switchLayout.setVisibility(View.GONE);
        this.recordLayout.setVisibility(View.VISIBLE);
        this.mergeLayout.setVisibility(View.GONE);
        this.mergeStartButton.setVisibility(View.GONE);
        if (flMergeStart != null) flMergeStart.setVisibility(View.GONE);
        // The record panel is 310dp wide; opening the settings panel later widens it to 400dp.
        applyNarrowWidthSafe(container);
        findViewById(R.id.iv_back_record).setOnClickListener(v -> onRecordBackClicked(v));
        // The current player supplies the device id and index to bind; getContext must be an
        // Activity, or the cast below throws.
        Player player = deviceToolListener.getCurrentPlayer();
        recordController.setDeviceType(deviceToolListener.getSceneMode());
        recordController.setPlayContainer(this);
        // The record list checks the players chosen there through the listener's verifySyncPlayer.
        recordController.setPlaySelectListener2(deviceToolListener::verifySyncPlayer);
        recordController.bind((Activity) getContext(),
                player.deviceId, player.playerIndex, deviceToolListener.getSyncTargets(),
                stepRecordView,
                recordRecycler,
                startRecordButton, mergeRecordView, mergeStartButton, flMergeStart);
        recordController.setMergeListener(new RecordListPanel.MergeListener() {
            @Override
            public void onMergeSelected(List<String> filePaths) {
                // An empty selection is ignored, so merge mode opens only with at least one file.
                if (filePaths.isEmpty()) return;
                showMergeMode(filePaths);
            }

            @Override
            public void onConfirm() {
                // Confirming in the record list closes the whole tool, not just the record panel.
                close();
            }
        });
        // Tapping a record opens the settings panel for it, through showRecordPanel.
        recordController.setSettingListener((deviceId, playerIndex, recordName, recordInfo) -> onRecordItemSelected(deviceId, playerIndex, recordName, recordInfo));
    }

    public void applyNarrowWidthSafe(View container) {
        applyNarrowWidth(container);
    }

    public void applyNarrowWidth(View container) {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.width = (int) DensityUtil.dipToPx(getContext(), 310f);
        container.setLayoutParams(lp);
        rootView.requestLayout();
    }

    public void showRecordPanel(String deviceId, int playerIndex, String recordName, RecordInfo recordInfo) {
        if (recordSettingPanel == null) return;
        // Order matters: showRecordMode hides the settings panel, so it has to run before
        // showSettings; in the reverse order the panel would be hidden as soon as it appeared.
        if (recordLayout != null && recordLayout.getVisibility() != View.VISIBLE) {
            showRecordMode();
        }
        recordSettingPanel.showSettings(deviceId, playerIndex, recordName, recordInfo);
    }

    public void showMergeMode(List<String> filePaths) {
        if (recordSettingPanel != null) recordSettingPanel.hide();
        this.normalLayout.setVisibility(View.GONE);
        this.switchLayout.setVisibility(View.GONE);
        this.mergeLayout.setVisibility(View.VISIBLE);
        this.recordLayout.setVisibility(View.GONE);
        mergeStartButton.setVisibility(View.VISIBLE);
        if (flMergeStart != null) flMergeStart.setVisibility(View.VISIBLE);
        // The merge editor takes the full screen width less the navigation bar.
        setScreenWidth(container);
        findViewById(R.id.iv_back_merge).setOnClickListener(this::onMergeBackClicked);
        findViewById(R.id.record_merge_cancel).setOnClickListener(this::onMergeCancelClicked);
        Player player = deviceToolListener.getCurrentPlayer();
        recordMergeView.bind(getContext(), player.deviceId, player.playerIndex, mergeEditRecycler, recordMergeSureView, filePaths);
        // Confirming, like the back and cancel buttons, goes back to record mode, which rebinds
        // the record list.
        recordMergeView.setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                showRecordMode();
            }
        });
    }

    /**
     * Filters out null players and players without pelbeLix, status other than 1, Windows players,
     * and the current player matched by deviceId and playerIndex. Outside scene mode 2, a player
     * must also be the user's own or have device permission. The method returns a new list each
     * call, which is empty without a listener.
     */
    public final List<Player> buildSyncPlayers() {
        List<Player> players = new ArrayList<>();
        if (deviceToolListener != null) {
            List<Player> candidatePlayers = deviceToolListener.getCandidatePlayers();
            // Logs the candidate count, with -1 for a null list, together with the current player
            // and the scene mode.
            Logger2.logf("PreviewSync::buildSyncData candidates:%s current:%s scene:%s",
                    String.valueOf(candidatePlayers == null ? -1 : candidatePlayers.size()),
                    String.valueOf(deviceToolListener.getCurrentPlayer()),
                    String.valueOf(deviceToolListener.getSceneMode()));
            // A null candidate list is iterated as an empty one, which yields an empty result.
            for (Player player : candidatePlayers == null ? new ArrayList<Player>() : candidatePlayers) {
                if (player == null || player.pelbeLix == null) {
                    Logger2.log("PreviewSync::buildSyncData skip:null-player");
                    continue;
                }
                if (player.playerStatus != 1 || player.isWindows()) {
                    Logger2.logf("PreviewSync::buildSyncData skip:status-or-windows player:%s status:%s windows:%s",
                            String.valueOf(player),
                            String.valueOf(player.playerStatus),
                            String.valueOf(player.isWindows()));
                    continue;
                }
                if (deviceToolListener.getSceneMode() != 2
                        && !player.isMyPlayer()
                        && !player.pelbeLix.hasDevicePermission()) {
                    Logger2.logf("PreviewSync::buildSyncData skip:no-device-permission player:%s",
                            String.valueOf(player));
                    continue;
                }
                // The current player is read again from the listener for every candidate.
                if (player.deviceId.equals(deviceToolListener.getCurrentPlayer().deviceId)
                        && player.playerIndex == deviceToolListener.getCurrentPlayer().playerIndex) {
                    Logger2.logf("PreviewSync::buildSyncData skip:current player:%s",
                            String.valueOf(player));
                    continue;
                }
                players.add(player);
            }
        }
        Logger2.logf("PreviewSync::buildSyncData result:%s", String.valueOf(players.size()));
        return players;
    }

    /**
     * List order is grid order, three per row, so these 12 items give four rows. The system key
     * label follows NavBarSettings at build time, and convert keeps it current afterwards.
     */
    public List<BaseItem> buildToolItems() {
        List<BaseItem> toolItems = new ArrayList<>();
        toolItems.add(new BaseItem(TOOL_BITRATE, R.mipmap.ic_tool_net, StringUtils.getString(R.string.bitrate_adjustment)));
        toolItems.add(new BaseItem(TOOL_DESKTOP, R.mipmap.ic_tool_pc, StringUtils.getString(R.string.computer_desktop)));
        toolItems.add(new BaseItem(TOOL_EXIT_FULLSCREEN, R.mipmap.ic_tool_exit, StringUtils.getString(R.string.exit_fullscreen)));
        toolItems.add(new BaseItem(TOOL_RESTART, R.mipmap.ic_tool_shutdown, StringUtils.getString(R.string.restart)));
        toolItems.add(new BaseItem(TOOL_UPLOAD, R.mipmap.ic_win_too_upload, StringUtils.getString(R.string.upload_file)));
        toolItems.add(new BaseItem(TOOL_SYNC, R.mipmap.ic_tool_sync, StringUtils.getString(R.string.sync_op)));
        toolItems.add(new BaseItem(TOOL_SYSTEM_KEY, R.mipmap.ic_tool_android,
                StringUtils.getString(NavBarSettings.isNavBarClosed() ? R.string.show_system_key : R.string.hide_system_key)));
        toolItems.add(new BaseItem(TOOL_VOICE_PLUS, R.mipmap.ic_tool_audio_plus, StringUtils.getString(R.string.voice_plus)));
        toolItems.add(new BaseItem(TOOL_AUTO_CLICK, R.mipmap.ic_tool_auto, StringUtils.getString(R.string.auto_click)));
        toolItems.add(new BaseItem(TOOL_FEEDBACK, R.mipmap.ic_tool_problem_feedback, StringUtils.getString(R.string.problem_feedback)));
        toolItems.add(new BaseItem(TOOL_VOICE_MIN, R.mipmap.ic_tool_audio_min, StringUtils.getString(R.string.voice_min)));
        toolItems.add(new BaseItem(TOOL_SHAKE_OFF, R.mipmap.ic_tool_sn, StringUtils.getString(R.string.shake_it_off)));
        return toolItems;
    }

    public interface DeviceToolListener {
        /**
         * Called by ToolAdapter when a tool cell is tapped, before the system key toggle runs.
         */
        void onToolBound(View view, BaseItem toolItem);

        void onPlayerToggled(Player player);

        /**
         * Handed to the record list when record mode binds.
         */
        List<Player> getSyncTargets();

        /**
         * Raw list that buildSyncPlayers filters; it may be null.
         */
        List<Player> getCandidatePlayers();

        Player getCurrentPlayer();

        /**
         * Scene mode 2 skips the permission filter in buildSyncPlayers and switches SyncAdapter to
         * room titles.
         */
        int getSceneMode();

        boolean isSyncEnabled();

        boolean isFullscreenMode();

        /**
         * Gate for the select-all button (target null, toasts on) and for single player taps
         * (target set, toasts off).
         */
        boolean checkSyncAllowed(List<Player> syncPlayers, Player targetPlayer, boolean showToast);

        /**
         * Handed to the record list as its player check.
         */
        boolean verifySyncPlayer(List<Player> syncPlayers, Player targetPlayer, boolean showToast);

        /**
         * Receives the ticked eligible players after the panel has closed.
         */
        void startSync(List<Player> players);

        /**
         * Called after the view has been hidden and the container reset.
         */
        void onClose();
    }

    public class ToolAdapter extends BaseQuickAdapter<BaseItem, BaseViewHolder> {
        public ToolAdapter(int layoutRes, @Nullable List<BaseItem> data) {
            super(layoutRes, data);
        }

        @Override
        public void convert(BaseViewHolder helper, BaseItem item) {
            helper.itemView.setTag(item);
            helper.setText(R.id.name, item.name);
            ImageView icon = helper.getView(R.id.icon);
            View iconContainer = helper.getView(R.id.icon_container);
            icon.setImageResource(item.iconRes);

            helper.itemView.setOnClickListener(v -> onItemClicked(helper, item, v));
            // Each bind resizes the cell, and through applyNormalWidth the container, from the
            // current item count and height.
            layoutToolCell(helper.itemView, normalRecycler);
            TextView name = helper.getView(R.id.name);
            // Id -1 (TOOL_NONE) hides the icon with INVISIBLE, which keeps its space so the cell
            // stays aligned in the grid.
            if (item.id == -1) {
                iconContainer.setVisibility(View.INVISIBLE);
                icon.setVisibility(View.INVISIBLE);
            } else {
                iconContainer.setVisibility(View.VISIBLE);
                icon.setVisibility(View.VISIBLE);
            }
            // Id 4 is TOOL_SYNC: the label reads stop while the SyncController reports running,
            // and reads sync when there is no controller or it is not running.
            if (item.id == 4) {
                SyncController syncController = AppContainer.getInstance().getServices().getSyncController();
                if (syncController != null && syncController.isRunning()) {
                    helper.setText(R.id.name, StringUtils.getString(R.string.stop_sync));
                } else {
                    helper.setText(R.id.name, StringUtils.getString(R.string.sync_op));
                }
            } else if (item.id == 9) {
                if (NavBarSettings.isNavBarClosed()) {
                    ((ImageView) helper.getView(R.id.icon)).setImageResource(R.mipmap.ic_tool_android);
                    helper.setText(R.id.name, StringUtils.getString(R.string.show_system_key));
                } else {
                    ((ImageView) helper.getView(R.id.icon)).setImageResource(R.mipmap.ic_tool_android);
                    helper.setText(R.id.name, StringUtils.getString(R.string.hide_system_key));
                }
            }
        }

        private void onItemClicked(BaseViewHolder helper, BaseItem item, View v) {
            // The listener hears of the tap first, so it sees the nav-bar setting before the
            // toggle; with no listener, the tap does nothing.
            if (deviceToolListener != null) {
                deviceToolListener.onToolBound(helper.itemView, item);
                // The system key flips the stored setting, shows or hides the video bar buttons to
                // match, and rebinds every cell to refresh the label.
                if (item.id == 9) {
                    if (NavBarSettings.isNavBarClosed()) {
                        NavBarSettings.setNavBarClosed(false);
                        videoBar.showButtons();
                    } else {
                        NavBarSettings.setNavBarClosed(true);
                        videoBar.hideButtons();
                    }
                    notifyDataSetChanged();
                }
            }
        }
    }

    public class SyncAdapter extends BaseQuickAdapter<Player, com.chad.library.adapter.base.BaseViewHolder> {
        public SyncAdapter(@Nullable List<Player> data) {
            super(R.layout.item_tool_sync, data);
        }

        @Override
        public void convert(BaseViewHolder helper, Player player) {
            helper.itemView.setTag(player);
            FlagTextView playerName = helper.getView(R.id.name);
            playerName.setFlagText(player.playerIndex, getPlayerName(player),14, Color.parseColor("#FFFFFF"), 0);
            ImageView checkIcon = helper.getView(R.id.check_icon);
            // A player with no entry counts as unticked.
            if (playerSelection.get(player) != null && playerSelection.get(player)) {
                checkIcon.setImageResource(R.drawable.ic_checkbox_true);
            } else {
                checkIcon.setImageResource(R.drawable.ic_checkbox_false);
            }
            helper.itemView.setOnClickListener(v -> onPlayerClicked(player, checkIcon, v));
        }

        public final String getPlayerName(Player player) {
            // Scene mode 2 shows the room title; any other mode shows the group label, which
            // covers deleted players.
            if (deviceToolListener.getSceneMode() == 2) {
                return RoomUtils.getPlayerTitle(player);
            } else {
                return PlayerGroups.getPlayerLabelShowingDeleted(player);
            }
        }

        private void onPlayerClicked(Player player, ImageView checkIcon, View v) {
            // Unlike select-all, a single tap passes the tapped player as target and asks for no
            // toast.
            if (!deviceToolListener.checkSyncAllowed(buildSyncPlayers(), player, false)) {
                return;
            }
            // 切换选中状态
            if (playerSelection.get(player) != null && playerSelection.get(player)) {
                checkIcon.setImageResource(R.drawable.ic_checkbox_false);
                playerSelection.put(player, false);
            } else {
                checkIcon.setImageResource(R.drawable.ic_checkbox_true);
                playerSelection.put(player, true);
            }
            // Rechecks the adapter's list after the toggle: with 3 players and 2 ticked, ticking
            // the third sets the tag true and the icon checked, so the next select-all press
            // clears them all.
            boolean isAllSelected = true;
            for (Player playerItem : getData()) {
                if (playerSelection.get(playerItem) == null || !playerSelection.get(playerItem)) {
                    isAllSelected = false;
                    break;
                }
            }
            if (isAllSelected) {
                selectAllView.setTag(true);
                ((ImageView) selectAllView.findViewById(R.id.select_icon)).setImageResource(R.drawable.ic_checkbox_true);
            } else {
                selectAllView.setTag(false);
                ((ImageView) selectAllView.findViewById(R.id.select_icon)).setImageResource(R.drawable.ic_checkbox_false);
            }
            notifyDataSetChanged();
        }

        /**
         * The ticks are filtered through a freshly built eligible list, so players that are ticked
         * but no longer eligible are dropped, and the result follows candidate order.
         */
        public List<Player> getSelectedPlayers() {
            List<Player> selectedPlayers = new ArrayList<>();
            for (Player player : buildSyncPlayers()) {
                if (Boolean.TRUE.equals(playerSelection.get(player))) {
                    selectedPlayers.add(player);
                }
            }
            return selectedPlayers;
        }

        public void setAllSelected(ImageView selectIcon, Boolean selectAll) {
            // true ticks each player in the adapter's list; false clears the whole map, including
            // players that are not currently listed.
            if (selectAll) {
                for (Player player : getData()) {
                    playerSelection.put(player, true);
                }
                notifyDataSetChanged();
                selectIcon.setImageResource(R.drawable.ic_checkbox_true);

            } else {
                playerSelection.clear();
                notifyDataSetChanged();
                selectIcon.setImageResource(R.drawable.ic_checkbox_false);
            }
        }
    }
}
