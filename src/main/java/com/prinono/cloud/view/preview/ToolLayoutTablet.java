/*
 * Tablet variant of ToolLayoutPort that docks the tool panel in a FrameLayout, at the bottom in
 * landscape or at the end in portrait, with 52dp padding reserved on the root. isLandscape decides
 * the "landscape" case and, in fullscreen with a player whose isWindows() is false, follows
 * isSyncEnabled instead of the device orientation. Panel sizes come either from calcPanelWidthDp
 * (columns × 72dp + 36dp padding + 12dp gaps) or from a fixed 360dp, and all go through
 * applyPanelParams, which resets gravity and margins each time. setScreenWidth remembers the
 * container's first size; applyNarrowWidthSafe restores it once, and most other sizing methods
 * discard it. Any ACTION_DOWN that reaches the root closes the panel.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

public class ToolLayoutTablet extends ToolLayoutPort {

    /**
     * Used as the side of a square panel or as the panel height.
     */
    public static final int PANEL_DP = 360;
    public static final int MIN_ITEM_DP = 72;
    /**
     * Also used by setScreenWidth as the panel's bottom margin in landscape and end margin in
     * portrait.
     */
    public static final int ITEM_GAP_DP = 12;
    public static final int BOTTOM_BAR_DP = 52;
    public static final int EDGE_DP = 18;

    /**
     * -1 means nothing is saved; setScreenWidth fills these, and restoreSavedSize uses them up.
     */
    public int savedWidth = -1;
    public int savedHeight = -1;

    public ToolLayoutTablet(@NonNull Context context) {
        super(context);
    }

    public ToolLayoutTablet(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolLayoutTablet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setScreenWidth(View toolContainerView) {
        // The cast requires the container to sit inside a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolContainerView.getLayoutParams();
        // Captured only while nothing is saved, so repeated calls keep the size from before the
        // first call.
        if (savedWidth < 0) {
            savedWidth = params.width;
            savedHeight = params.height;
        }
        // Uses the root's width, or the window width when the root is missing or not yet laid out.
        int siliconWidth = rootView != null ? rootView.getWidth() : 0;
        if (siliconWidth <= 0) siliconWidth = ScreenUtil.getWindowWidth(getContext());
        int panelSize = dpToPx(PANEL_DP);
        int edgePx = dpToPx(16);
        int gap = dpToPx(ITEM_GAP_DP);
        if (isLandscape()) {
            // Landscape: width is the root width minus 16dp on each side, and height is 360dp. At
            // density 2 with a 2000px root, that gives 1936×720px.
            applyPanelParams(toolContainerView, Math.max(0, siliconWidth - edgePx * 2), panelSize);
            // Params are read again after applyPanelParams, because it zeroes all margins; the
            // bottom margin has to be set afterwards.
            FrameLayout.LayoutParams landParams = (FrameLayout.LayoutParams) toolContainerView.getLayoutParams();
            landParams.bottomMargin = gap;
            toolContainerView.setLayoutParams(landParams);
        } else {
            // Portrait: width is the root width minus a 16dp edge, a 12dp gap and the 52dp bar. At
            // density 2 that is 2000−32−24−104 = 1840px.
            applyPanelParams(toolContainerView, Math.max(0, siliconWidth - edgePx - gap - dpToPx(BOTTOM_BAR_DP)), panelSize);
            ViewGroup.MarginLayoutParams portParams = (FrameLayout.LayoutParams) toolContainerView.getLayoutParams();
            portParams.setMarginEnd(gap);
            toolContainerView.setLayoutParams(portParams);
        }
    }

    @Override
    public void resetLayoutSize(View v) {
        // Discards the saved size, so a later applyNarrowWidthSafe will not restore it.
        resetSavedSize();
        // The width fits the current columns: 4 give 288+36+36 = 360dp and 3 give 216+36+24 =
        // 276dp; the height wraps content.
        applyPanelParams(v, dpToPx(calcPanelWidthDp(getSpanCount())), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void applyNarrowWidth(View v) {
        resetSavedSize();
        int panelSize = dpToPx(PANEL_DP);
        // Landscape is a 360×360dp square; portrait is 276dp wide for three columns and 360dp
        // tall.
        if (isLandscape()) {
            applyPanelParams(v, panelSize, panelSize);
        } else {
            applyPanelParams(v, dpToPx(calcPanelWidthDp(3)), panelSize);
        }
    }

    @Override
    public void applyNarrowWidthSafe(View v) {
        // Restores the saved size once; otherwise it falls back to the port's 360dp height, which
        // changes the height only.
        if (restoreSavedSize(v)) return;
        super.applyNarrowWidthSafe(v);
    }

    @Override
    public void applyWideWidth(View v) {
        resetSavedSize();
        int panelSize = dpToPx(PANEL_DP);
        applyPanelParams(v, panelSize, panelSize);
    }

    @Override
    public void applyNarrowWidthCopy(View v) {
        resetSavedSize();
        int panelSize = dpToPx(PANEL_DP);
        if (isLandscape()) {
            applyPanelParams(v, panelSize, panelSize);
        } else {
            applyPanelParams(v, dpToPx(calcPanelWidthDp(3)), panelSize);
        }
    }

    @Override
    public void applyCompactWidth(View v) {
        // Compact mode uses the same sizes as the narrow mode.
        applyNarrowWidth(v);
    }

    @Override
    public int getAvailableWidth(RecyclerView recycler) {
        // The priority is reversed from the port version: first the container's measured width,
        // then its positive params width, then the recycler's width, then the computed panel
        // width. The result is always positive.
        if (container != null) {
            int phoneWidth = container.getWidth();
            if (phoneWidth <= 0) {
                ViewGroup.LayoutParams params = container.getLayoutParams();
                if (params != null && params.width > 0) {
                    phoneWidth = params.width;
                }
            }
            if (phoneWidth > 0) {
                return phoneWidth;
            }
        }
        int availableWidth = recycler.getWidth();
        if (availableWidth > 0) {
            return availableWidth;
        }
        return dpToPx(calcPanelWidthDp(getSpanCount()));
    }

    @Override
    public void setupListeners() {
        super.setupListeners();
        // Touches that no child consumes reach this listener; it consumes them all and closes the
        // panel on ACTION_DOWN.
        rootView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                close();
            }
            return true;
        });
    }

    @Override
    public void layoutNormalGrid(View normalContainer, RecyclerView normalRecycler) {
        // Reads getSpanCount directly, so there are 4 columns in landscape and 3 in portrait.
        int spanCount = Math.max(1, getSpanCount());
        RecyclerView.Adapter<?> adapter = normalRecycler.getAdapter();
        int itemCount = adapter == null ? 0 : adapter.getItemCount();
        int rowCount = Math.max(1, (itemCount + spanCount - 1) / spanCount);
        int spacing = getItemSpacingPx();
        boolean isParentDynamicSpacing = isSpacingInverted();
        int availableWidth = getAvailableWidth(normalRecycler);
        if (availableWidth <= 0) {
            availableWidth = dpToPx(calcPanelWidthDp(spanCount));
        }
        int recyclerPadding = normalRecycler.getPaddingLeft() + normalRecycler.getPaddingRight();
        // Example: 720px available, 72px padding, 24px spacing, 3 spans, not inverted:
        // (720−72−48)/3 = 200px per cell.
        int itemSize = availableWidth
                - (isParentDynamicSpacing ? 0 : recyclerPadding)
                - (isParentDynamicSpacing ? spanCount + 1 : Math.max(0, spanCount - 1)) * spacing;
        itemSize = Math.max(0, itemSize / spanCount);
        // When the width is too small for any cell, it falls back to 72dp cells.
        if (itemSize <= 0) {
            itemSize = dpToPx(MIN_ITEM_DP);
        }
        int recyclerWidth = calcGridWidth(normalRecycler, spanCount, itemSize, spacing, isParentDynamicSpacing);
        int recyclerHeight = calcGridHeight(normalRecycler, rowCount, itemSize, spacing, isParentDynamicSpacing);
        // The container is resized to the whole grid, while the cell container gets the square
        // size.
        applyGridSize(recyclerWidth, recyclerHeight);
        ViewGroup.LayoutParams itemParams = normalContainer.getLayoutParams();
        itemParams.width = itemSize;
        itemParams.height = itemSize;
        normalContainer.setLayoutParams(itemParams);
    }

    @Override
    public int getSpanCount() {
        // With twelve items this gives 3 rows in landscape and 4 rows in portrait.
        return isLandscape() ? 4 : 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_device_tablet;
    }

    @Override
    public void showSyncMode() {
        // The container is resized before the parent's sync mode runs.
        applyNarrowWidthCopy(container);
        super.showSyncMode();
    }

    @Override
    public List<BaseItem> buildToolItems() {
        List<BaseItem> list = new ArrayList<>();
        // Both branches build the same twelve items in a different order; in portrait, bitrate,
        // desktop and exit form the first row of three.
        if (isLandscape()) {
            list.add(new BaseItem(12, R.mipmap.ic_tool_problem_feedback, StringUtils.getString(R.string.problem_feedback)));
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
            list.add(new BaseItem(2, R.mipmap.ic_tool_exit, StringUtils.getString(R.string.exit_fullscreen)));
        } else {
            list.add(new BaseItem(19, R.mipmap.ic_tool_net, StringUtils.getString(R.string.bitrate_adjustment)));
            list.add(new BaseItem(1, R.mipmap.ic_tool_pc, StringUtils.getString(R.string.computer_desktop)));
            list.add(new BaseItem(2, R.mipmap.ic_tool_exit, StringUtils.getString(R.string.exit_fullscreen)));
            boolean showSystemKeys = NavBarSettings.isNavBarClosed();
            list.add(new BaseItem(9, R.mipmap.ic_tool_android, showSystemKeys ? StringUtils.getString(R.string.show_system_key) : StringUtils.getString(R.string.hide_system_key)));
            list.add(new BaseItem(5, R.mipmap.ic_win_too_upload, StringUtils.getString(R.string.upload_file)));
            list.add(new BaseItem(4, R.mipmap.ic_tool_sync, StringUtils.getString(R.string.sync_op)));
            list.add(new BaseItem(7, R.mipmap.ic_tool_shutdown, StringUtils.getString(R.string.restart)));
            list.add(new BaseItem(6, R.mipmap.ic_tool_audio_plus, StringUtils.getString(R.string.voice_plus)));
            list.add(new BaseItem(11, R.mipmap.ic_tool_auto, StringUtils.getString(R.string.auto_click)));
            list.add(new BaseItem(12, R.mipmap.ic_tool_problem_feedback, StringUtils.getString(R.string.problem_feedback)));
            list.add(new BaseItem(8, R.mipmap.ic_tool_audio_min, StringUtils.getString(R.string.voice_min)));
            list.add(new BaseItem(10, R.mipmap.ic_tool_sn, StringUtils.getString(R.string.shake_it_off)));
        }
        return list;
    }

    public final boolean isLandscape() {
        // In fullscreen with a player whose isWindows() is false, the result follows the sync
        // setting instead of the orientation; getCurrentPlayer must be non-null here.
        if (deviceToolListener != null && deviceToolListener.isFullscreenMode() && !deviceToolListener.getCurrentPlayer().isWindows()) {
            return deviceToolListener.isSyncEnabled();
        }
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    // Panel width in dp for the given number of columns, including the recycler padding
    public final int calcPanelWidthDp(int count) {
        // Examples: 3 columns give 216+36+24 = 276dp, and 4 give 288+36+36 = 360dp.
        int itemMinWidth = MIN_ITEM_DP;
        int itemSlotGap = ITEM_GAP_DP;
        int rvPadding = EDGE_DP * 2;
        return count * itemMinWidth + rvPadding + (count - 1) * itemSlotGap;
    }

    public final void applyPanelParams(View v, int width, int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
        // rootView gets its padding here unconditionally, so it must be non-null. Landscape
        // reserves bottom padding and centres the panel horizontally at the bottom; portrait
        // reserves end padding and centres it vertically at the end.
        if (isLandscape()) {
            rootView.setPadding(0, 0, 0, dpToPx(BOTTOM_BAR_DP));
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        } else {
            rootView.setPadding(0, 0, dpToPx(BOTTOM_BAR_DP), 0);
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }
        params.width = width;
        params.height = height;
        // All margins are cleared, so a caller that wants a margin sets it afterwards, as
        // setScreenWidth does.
        params.setMargins(0, 0, 0, 0);
        params.setMarginStart(0);
        params.setMarginEnd(0);
        v.setLayoutParams(params);
        if (rootView != null) {
            rootView.requestLayout();
        }
    }

    public void applyGridSize(int recyclerContentWidth, int recyclerContentHeight) {
        // The container is resized only when both sizes are positive, while the recycler always
        // fills the container's width.
        if (container != null && recyclerContentWidth > 0 && recyclerContentHeight > 0) {
            applyPanelParams(container, recyclerContentWidth, recyclerContentHeight);
        }
        ViewGroup.LayoutParams params = normalRecycler.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Height is written only when it differs, but setLayoutParams is still called every
            // time.
            if (recyclerContentHeight > 0 && params.height != recyclerContentHeight) {
                params.height = recyclerContentHeight;
            }
            normalRecycler.setLayoutParams(params);
        }
    }

    public final void resetSavedSize() {
        savedWidth = -1;
        savedHeight = -1;
    }

    public final boolean restoreSavedSize(View v) {
        // One-shot: the saved size is cleared before it is applied, so a second call returns
        // false.
        if (savedWidth < 0) return false;
        int w = savedWidth;
        int h = savedHeight;
        resetSavedSize();
        applyPanelParams(v, w, h);
        return true;
    }

    public final int dpToPx(float dp) {
        // The cast truncates the converted pixel value.
        return (int) DensityUtil.dip2px(getContext(), dp);
    }
}
