/*
 * Builds the tablet version of the Windows tool popup, a grid of tool items whose column count,
 * item list and placement follow the current orientation. createToolItems supplies eight or nine
 * items. showAt pads and sizes the recycler container and anchors it, then calls setupRecycler.
 * setItemSize then derives a square cell size from the width left after padding and spacing.
 * Orientation is read from the current Configuration on each call, so every show matches the
 * orientation at that moment.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;
import com.ld.projectcore.entity.BaseItem;
import com.ruffian.library.widget.RConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtil;
import app.util.StringUtils;

public class ToolLayoutWinTablet extends ToolLayoutWinLand {

    /**
     * Padding applied by showAt to every side of the recycler; calcWidthPx counts it twice, once
     * for the left side and once for the right.
     */
    public static final int PADDING_DP2 = 18;
    public static final int ITEM_SIZE_DP = 72;
    public static final int ITEM_SPACING_DP = 12;

    public ToolLayoutWinTablet(@NonNull Context context) {
        super(context);
    }

    public ToolLayoutWinTablet(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolLayoutWinTablet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_windows_tablet;
    }

    @Override
    public int getSpanCount() {
        // With nine items, four columns give three rows and two columns give five rows.
        return isLandscape() ? 4 : 2;
    }

    @Override
    public List<BaseItem> createToolItems() {
        List<BaseItem> items = new ArrayList<>();
        items.add(new BaseItem(19, R.mipmap.ic_tool_net,
                StringUtils.getString(R.string.bitrate_adjustment)));
        // The orientation item carries the label and icon of the mode it switches to, so in
        // landscape it offers portrait, and the reverse.
        if (isLandscape()) {
            items.add(new BaseItem(21, R.mipmap.ic_win_screen_land,
                    StringUtils.getString(R.string.portrait_mode)));
        } else {
            items.add(new BaseItem(21, R.mipmap.ic_win_screen_port,
                    StringUtils.getString(R.string.landscape_mode)));
        }
        items.add(new BaseItem(14, R.mipmap.ic_tool_showkey,
                StringUtils.getString(R.string.play_pc_game)));
        items.add(new BaseItem(5, R.mipmap.ic_tool_shutdown,
                StringUtils.getString(R.string.reset_computer)));
        items.add(new BaseItem(13, R.mipmap.icon_gesture_study, "手势技巧"));
        items.add(new BaseItem(6, R.mipmap.ic_win_too_task,
                StringUtils.getString(R.string.task_manager)));
        items.add(new BaseItem(4, R.mipmap.ic_win_too_esc, "Esc"));
        items.add(new BaseItem(2, R.mipmap.ic_tool_exit,
                StringUtils.getString(R.string.exit_fullscreen)));
        // In room scenes the privacy item is left out, leaving eight items. When it is present it
        // is also kept in privacyItem, and its label reflects privacyScreenOpen as it was when
        // this list was built.
        if (!roomScene) {
            privacyItem = new BaseItem(22, R.mipmap.ic_tool_privacyscreen,
                    StringUtils.getString(privacyScreenOpen ? R.string.close_privacy_screen : R.string.open_privacy_screen));
            items.add(privacyItem);
        }
        return items;
    }

    @Override
    public boolean isSpacingIncluded() {
        // Returning false makes setItemSize count only the gaps between columns and subtract the
        // recycler's side padding instead.
        return false;
    }

    @Override
    public int getItemSpacingPx() {
        return (int) DensityUtil.dpToPx(ITEM_SPACING_DP);
    }

    // Width in dp of the grid for the given column count, including padding on both sides.
    public final int calcWidthPx(int spanCount) {
        // Example: 4 columns give 4*72 + 18*2 + 3*12 = 360, and 2 columns give 2*72 + 36 + 12 =
        // 192; callers pass the result through dpToPx.
        return spanCount * ITEM_SIZE_DP + PADDING_DP2 * 2 + (spanCount - 1) * ITEM_SPACING_DP;
    }

    @Override
    public void setItemSize(View view) {
        int spanCount = Math.max(1, getSpanCount());
        int itemCount = recyclerView.getAdapter() != null
                ? recyclerView.getAdapter().getItemCount() : 0;
        // Ceiling division: 9 items in 4 columns give (9 + 3) / 4 = 3 rows, and an empty or
        // missing adapter still yields one row.
        int rowCount = Math.max(1, (itemCount + spanCount - 1) / spanCount);
        int spacingPx = getItemSpacingPx();
        boolean spacingIncluded = isSpacingIncluded();
        int availableWidth = getAvailableWidth();
        // If no width is available yet, the full menu width from calcWidthPx is used.
        if (availableWidth <= 0) availableWidth = (int) DensityUtil.dpToPx(calcWidthPx(spanCount));
        int paddingX = recyclerView.getPaddingLeft() + recyclerView.getPaddingRight();
        int totalSpacing = spacingIncluded
                ? spacingPx * (spanCount + 1)
                : spacingPx * Math.max(0, spanCount - 1);
        // Worked case in landscape with the fallback width: 360dp minus 36dp padding minus 3 *
        // 12dp spacing leaves 288dp, and 288 / 4 gives a 72dp cell, equal to ITEM_SIZE_DP. This
        // depends on showAt having set the 18dp padding before this method runs.
        int finalSize = Math.max(0, (availableWidth - (spacingIncluded ? 0 : paddingX) - totalSpacing) / spanCount);
        // If padding and spacing use up the whole width, the nominal 72dp cell is used.
        if (finalSize <= 0) finalSize = (int) DensityUtil.dpToPx(ITEM_SIZE_DP);
        int finalWidth = calcGridWidth(spanCount, finalSize, spacingPx, spacingIncluded);
        int finalHeight = calcGridHeight(rowCount, finalSize, spacingPx, spacingIncluded);
        applySize(finalWidth, finalHeight);
        ViewGroup.LayoutParams itemLp = view.getLayoutParams();
        itemLp.width = finalSize;
        itemLp.height = finalSize;
        view.setLayoutParams(itemLp);
        Object tag = view.getTag();
        RConstraintLayout iconLayout = view.findViewById(R.id.icon_container);
        if (iconLayout == null) return;
        if (tag instanceof BaseItem && ((BaseItem) tag).id == 14) {
            iconLayout.getHelper().setBorderWidthNormal(0);
        } else {
            iconLayout.getHelper().setBorderWidthNormal(0);
        }
    }

    @Override
    public void showAt(int x, View anchor) {
        recyclerView.setMinimumWidth(0);
        int menuWidthPx = (int) DensityUtil.dpToPx(calcWidthPx(getSpanCount()));
        int paddingPx = (int) DensityUtil.dpToPx(PADDING_DP2);
        // The padding is set before setupRecycler, so later setItemSize calls read it through
        // getPaddingLeft and getPaddingRight.
        recyclerView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        recyclerView.setClipToPadding(false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) recyclerContainer.getLayoutParams();
        lp.width = menuWidthPx;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Landscape: bottom-centred above a 56dp bottom inset. Portrait: vertically centred
        // against the right edge, 48dp in from it.
        if (isLandscape()) {
            rootView.setPadding(0, 0, 0, (int) DensityUtil.dpToPx(56));
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else {
            rootView.setPadding(0, 0, (int) DensityUtil.dpToPx(48), 0);
            lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }
        recyclerContainer.setLayoutParams(lp);
        setupRecycler();
        setVisibility(VISIBLE);
        fadeAnimate(true);
        postRefresh();
    }

    public final boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
