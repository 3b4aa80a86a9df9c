/*
 * Portrait variant of ToolLayoutLand that overrides its sizing hooks. The tool container gets
 * fixed dp heights, and the parent view's height becomes the screen height minus the status bar.
 * layoutNormalGrid turns the available width into square cells and hands the resulting grid height
 * to applyHeight. The tool list holds twelve items, and the label of the system-key item depends
 * on NavBarSettings. showSyncMode resizes the container before the parent's sync mode runs.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ld.playstream.R;
import com.ld.projectcore.entity.BaseItem;

import java.util.ArrayList;
import java.util.List;

import app.feature.NavBarSettings;
import app.util.DensityUtil;
import app.util.ScreenUtil;
import app.util.StringUtils;

/**
 * 竖屏布局工具
 */
public class ToolLayoutPort extends ToolLayoutLand {
    public static final int PANEL_WIDTH = 40;
    /**
     * Base height in dp: the narrow height is 276+120=396dp, and the safe and copy heights are
     * 276+84=360dp.
     */
    public static final int ITEM_MIN_HEIGHT = 276;

    public ToolLayoutPort(@NonNull Context context) {
        super(context);
    }

    public ToolLayoutPort(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolLayoutPort(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_device_port;
    }

    @Override
    public int getSpanCount() {
        return 4;
    }

    @Override
    public void setScreenWidth(View toolContainerView) {
        // Sets only the height, to screen height minus status bar height; the params are changed
        // in place without setLayoutParams.
        int screenH = ScreenUtil.getScreenHeight(getContext());
        ViewGroup.LayoutParams params = toolContainerView.getLayoutParams();
        params.height = screenH - ScreenUtil.getStatusBarHeight(getContext());
    }

    @Override
    public void resetLayoutSize(View v){
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // Full width and a fixed 316dp height; rootView is asked to re-layout when present so the
        // new size is measured.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = (int) DensityUtil.dip2px(getContext(), 316);
        v.setLayoutParams(params);
        if (rootView != null) {
            rootView.requestLayout();
        }
    }

    @Override
    public void applyNarrowWidth(View v){
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // 396dp tall; unlike the safe and copy variants, this does not call requestLayout on
        // rootView.
        params.height = (int) DensityUtil.dip2px(getContext(), ITEM_MIN_HEIGHT + 120);
        v.setLayoutParams(params);
    }

    @Override
    public void applyNarrowWidthSafe(View v){
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // 360dp tall, then rootView re-layout when present.
        params.height = (int) DensityUtil.dip2px(getContext(), ITEM_MIN_HEIGHT + 84);
        v.setLayoutParams(params);
        if (rootView != null) {
            rootView.requestLayout();
        }
    }

    @Override
    public void applyWideWidth(View v) {
    }

    @Override
    public void applyNarrowWidthCopy(View v){
        // Same 360dp height as applyNarrowWidthSafe; showSyncMode calls this.
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.height = (int) DensityUtil.dip2px(getContext(), ITEM_MIN_HEIGHT + 84);
        v.setLayoutParams(params);
        if (rootView != null) {
            rootView.requestLayout();
        }
    }

    @Override
    public int getAvailableWidth(RecyclerView recycler) {
        // Fallback chain: the recycler's width, then the container's measured width, then a
        // positive container params width, then the full screen width. For example, before the
        // first layout the recycler and container both measure 0, and MATCH_PARENT params are -1,
        // so the screen width is used.
        int availableWidth = recycler.getWidth();
        if (availableWidth <= 0 && container != null) {
            availableWidth = container.getWidth();
            if (availableWidth <= 0) {
                ViewGroup.LayoutParams containerParams = container.getLayoutParams();
                if (containerParams != null && containerParams.width > 0) {
                    availableWidth = containerParams.width;
                }
            }
        }
        return availableWidth > 0 ? availableWidth : ScreenUtil.getScreenWidth(getContext());
    }

    @Override
    public int getItemLayoutId() {
        return super.getItemLayoutId();
    }

    @Override
    public void applyCompactWidth(View v) {
    }

    @Override
    public void layoutNormalGrid(View normalContainer, RecyclerView normalRecycler) {
        // Example: 12 items in 4 spans give (12+3)/4 = 3 rows. With 1080px available, 40px padding
        // and 10px spacing, not inverted, the cell is (1080-40-30)/4 = 252px. Inverted, it is
        // (1080-50)/4 = 257px.
        RecyclerView.Adapter<?> adapter = normalRecycler.getAdapter();
        // A missing adapter counts as zero items, but rowCount is still at least 1.
        int itemCount = adapter == null ? 0 : adapter.getItemCount();
        // Clamped to at least 1 so the divisions below cannot divide by zero.
        int spanCount = Math.max(1, getSpanCountFor(normalRecycler));
        int rowCount = Math.max(1, (itemCount + spanCount - 1) / spanCount);
        int spacing = getItemSpacingPx();
        boolean isParentSpacing = isSpacingInverted();
        int availableWidth = getAvailableWidth(normalRecycler);
        int recyclerPadding = normalRecycler.getPaddingLeft() + normalRecycler.getPaddingRight();
        // When inverted, spacing is counted span+1 times and padding is ignored; otherwise only
        // the span−1 gaps between columns count and the padding is subtracted.
        int widthSpacingMultiplier = isParentSpacing
                ? spanCount + 1
                : Math.max(0, spanCount - 1);
        int square = availableWidth
                - (isParentSpacing ? 0 : recyclerPadding)
                - spacing * widthSpacingMultiplier;
        // Integer division rounds down, and a negative width is clamped to 0.
        square = Math.max(0, square / spanCount);
        int recyclerHeight = calcGridHeight(normalRecycler, rowCount, square, spacing, isParentSpacing);
        applyHeight(recyclerHeight);
        ViewGroup.LayoutParams itemParams = normalContainer.getLayoutParams();
        itemParams.width = square;
        itemParams.height = square;
        normalContainer.setLayoutParams(itemParams);
    }

    @Override
    public void showSyncMode() {
        // The container is resized before the parent's sync mode runs, so the parent sees the new
        // height.
        applyNarrowWidthCopy(container);
        super.showSyncMode();
    }

    @Override
    public List<BaseItem> buildToolItems() {
        List<BaseItem> list = new ArrayList<>();
        list.add(new BaseItem(12, R.mipmap.ic_tool_problem_feedback, StringUtils.getString(R.string.problem_feedback)));

        // When the nav bar is closed, the item offers to show the system keys; otherwise it offers
        // to hide them.
        boolean showSystemKeys = NavBarSettings.isNavBarClosed();
        list.add(new BaseItem(9, R.mipmap.ic_tool_android, showSystemKeys ? StringUtils.getString(R.string.show_system_key) : StringUtils.getString(R.string.hide_system_key)));

        list.add(new BaseItem(7, R.mipmap.ic_tool_shutdown, StringUtils.getString(R.string.restart)));
        list.add(new BaseItem(19, R.mipmap.ic_tool_net, StringUtils.getString(R.string.bitrate_adjustment)));
        list.add(new BaseItem(5, R.mipmap.ic_win_too_upload, StringUtils.getString(R.string.upload_file)));
        list.add(new BaseItem(11, R.mipmap.ic_tool_auto, StringUtils.getString(R.string.auto_click)));
        list.add(new BaseItem(10, R.mipmap.ic_tool_sn, StringUtils.getString(R.string.shake_it_off)));
        list.add(new BaseItem(1, R.mipmap.ic_tool_pc, StringUtils.getString(R.string.computer_desktop)));
        list.add(new BaseItem(8, R.mipmap.ic_tool_audio_min, StringUtils.getString(R.string.voice_min)));
        list.add(new BaseItem(6, R.mipmap.ic_tool_audio_plus, StringUtils.getString(R.string.voice_plus)));
        list.add(new BaseItem(4, R.mipmap.ic_tool_sync, StringUtils.getString(R.string.sync_op)));

        // Exit fullscreen always comes last, filling the last of three 4-wide rows.
        list.add(new BaseItem(2, R.mipmap.ic_tool_exit, StringUtils.getString(R.string.exit_fullscreen)));
        return list;
    }

    @Override
    public boolean isHeightFixed() {
        return false;
    }
}
