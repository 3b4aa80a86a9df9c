/*
 * Portrait version of the tool panel, with 4 fixed columns. Item size comes from the available
 * width instead of the height, and only the height is pushed to the containers. showAt sizes the
 * back button's height rather than its width. The item list uses the debug-mode check instead of
 * the dev environment, and it never asks the listener for the player.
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

import app.core.EnvironmentHelper;

import app.util.DensityUtil;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ToolLayoutWinPort extends ToolLayoutWinLand {

    public static final int PORT_PADDING_DP = 18;

    public ToolLayoutWinPort(@NonNull Context context) {
        super(context);
    }

    public ToolLayoutWinPort(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolLayoutWinPort(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_windows_horizontal;
    }

    /**
     * Fixed at 4 columns and independent of the listener, unlike the base class.
     */
    @Override
    public int getSpanCount() {
        return 4;
    }

    @Override
    public boolean isSpacingIncluded() {
        return false;
    }

    /**
     * For example, 9 items in 4 columns give 3 rows. A width of 1080 px, padding of 108 and 3 gaps
     * of 36 give (1080 - 108 - 108) / 4 = 216 px per square item. The grid height is then 108 +
     * 3*216 + 2*36 = 828.
     */
    @Override
    public void setItemSize(View child) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int itemCount = adapter != null ? adapter.getItemCount() : 0;
        int spanCount = Math.max(1, getRecyclerSpanCount());
        int rows = Math.max(1, (itemCount + spanCount - 1) / spanCount);
        int spacing = getItemSpacingPx();
        boolean includeSpacing = isSpacingIncluded();
        int screenWidth = getAvailableWidth();
        int recyclerWidthPadding = recyclerView.getPaddingLeft() + recyclerView.getPaddingRight();
        int totalSpacing = includeSpacing ? spanCount + 1 : Math.max(0, spanCount - 1);
        int availableRecyclerWidth = screenWidth - (includeSpacing ? 0 : recyclerWidthPadding);
        int itemSize = Math.max(0, (availableRecyclerWidth - totalSpacing * spacing) / spanCount);

        // The row count is passed as the item count, because the height covers one column of rows.
        applyGridHeight(rows, itemSize, spacing, includeSpacing);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        lp.width = itemSize;
        lp.height = itemSize;
        child.setLayoutParams(lp);
    }

    /**
     * Ignores the width argument and sets only heights. A RecyclerView width of 0 or wrap content
     * is turned into match parent when the height changes.
     */
    @Override
    public void applySize(int width, int height) {
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        if (lp != null && height > 0 && lp.height != height) {
            lp.height = height;
            if (lp.width <= 0) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            recyclerView.setLayoutParams(lp);
        }
        if (listContainer != null && height > 0) {
            ViewGroup.LayoutParams clp = listContainer.getLayoutParams();
            if (clp != null && clp.height != height) {
                clp.height = height;
                listContainer.setLayoutParams(clp);
            }
        }
    }

    /**
     * A positive heightHint sets the back button's height. Padding comes before setupRecycler so
     * the first binds count it.
     */
    @Override
    public void showAt(int heightHint, View imgMain) {

        recyclerView.setMinimumWidth(0);
        int padding = (int) DensityUtil.dpToPx(PORT_PADDING_DP);
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.setClipToPadding(false);

        setupRecycler();

        if (backButton != null && heightHint > 0) {
            ViewGroup.LayoutParams lp = backButton.getLayoutParams();
            lp.height = heightHint;
            backButton.setLayoutParams(lp);
        }

        setVisibility(View.VISIBLE);
        fadeAnimate(true);

        postRefresh();
    }

    /**
     * Debug mode gives 8 items. Outside debug, a room scene gives 8 items and the normal case
     * gives 9, which leaves one item alone on the third row of 4 columns.
     */
    @Override
    public List<BaseItem> createToolItems() {
        List<BaseItem> list = new ArrayList<>();
        if (EnvironmentHelper.isDebugMode()) {
            list.add(new BaseItem(ID_NONE, 0, ""));
            if (roomScene) {
                list.add(new BaseItem(ID_NONE, 0, ""));
            } else {
                privacyItem = new BaseItem(ID_RESERVED_22, R.mipmap.ic_tool_privacyscreen, StringUtils.getString(privacyScreenOpen ? R.string.close_privacy_screen : R.string.open_privacy_screen));
                list.add(privacyItem);
            }
            list.add(new BaseItem(ID_RESERVED_21, R.mipmap.ic_win_screen_port, StringUtils.getString(R.string.landscape_mode)));
        } else {
            list.add(new BaseItem(ID_RESERVED_19, R.mipmap.ic_tool_net, StringUtils.getString(R.string.bitrate_adjustment)));
            list.add(new BaseItem(ID_RESERVED_21, R.mipmap.ic_win_screen_port, StringUtils.getString(R.string.landscape_mode)));
            list.add(new BaseItem(ID_RESERVED_14, R.mipmap.ic_tool_showkey, StringUtils.getString(R.string.play_pc_game)));
        }
        list.add(new BaseItem(ID_SHUTDOWN_ALT, R.mipmap.ic_tool_shutdown, StringUtils.getString(R.string.reset_computer)));

        if (roomScene) {
            list.add(new BaseItem(ID_GESTURE_STUDY_ALT, R.mipmap.icon_gesture_study, StringUtils.getString(R.string.advanced_gestures)));
            list.add(new BaseItem(ID_TASK_ALT, R.mipmap.ic_win_too_task, StringUtils.getString(R.string.task_manager)));
            list.add(new BaseItem(ID_ESC_ALT, R.mipmap.ic_win_too_esc, "Esc"));
            list.add(new BaseItem(ID_EXIT_ALT, R.mipmap.ic_tool_exit, StringUtils.getString(R.string.back)));
        } else {
            list.add(new BaseItem(ID_GESTURE_STUDY_ALT, R.mipmap.icon_gesture_study, StringUtils.getString(R.string.advanced_gestures)));
            list.add(new BaseItem(ID_TASK_ALT, R.mipmap.ic_win_too_task, StringUtils.getString(R.string.task_manager)));
            list.add(new BaseItem(ID_ESC_ALT, R.mipmap.ic_win_too_esc, "Esc"));

            list.add(new BaseItem(ID_EXIT_ALT, R.mipmap.ic_tool_exit, StringUtils.getString(R.string.back)));
            // In debug mode the privacy item was already added at the top, so this check stops it
            // from appearing twice.
            if (!EnvironmentHelper.isDebugMode()) {
                privacyItem = new BaseItem(ID_RESERVED_22, R.mipmap.ic_tool_privacyscreen, StringUtils.getString(privacyScreenOpen ? R.string.close_privacy_screen : R.string.open_privacy_screen));
                list.add(privacyItem);
            }
        }
        return list;
    }
}
