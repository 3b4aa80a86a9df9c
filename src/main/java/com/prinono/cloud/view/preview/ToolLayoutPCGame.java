/*
 * A ToolLayoutWinLand variant whose tool list is a fixed set of nine desktop-style items, or
 * nothing when compact is set. setupRecycler shows them in a two-column grid 200dp wide, with 14dp
 * side padding and 6dp top and bottom padding. Both methods read the compact flag when called, so
 * setCompactMode must run before them to take effect.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ld.playstream.R;
import com.ld.projectcore.entity.BaseItem;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtil;
import app.util.StringUtils;

public class ToolLayoutPCGame extends ToolLayoutWinLand {

    /**
     * When true, createToolItems returns an empty list and setupRecycler leaves the recycler as it
     * was.
     */
    public boolean compact = false;
    public int pcSpanCount = 2;

    public ToolLayoutPCGame(@NonNull Context context) {
        super(context);
    }

    public ToolLayoutPCGame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolLayoutPCGame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public List<BaseItem> createToolItems() {
        List<BaseItem> list = new ArrayList<>();
        // Compact mode gives an empty list, never null.
        if (compact) return list;
        // List order is grid order, two per row, so task manager and back share the first row and
        // reset computer sits alone in the fifth.
        list.add(new BaseItem(6,R.mipmap.ic_win_too_task, StringUtils.getString(R.string.task_manager)));
        list.add(new BaseItem(2,R.mipmap.ic_tool_exit, StringUtils.getString(R.string.back)));
        list.add(new BaseItem(14,R.mipmap.ic_tool_showkey, StringUtils.getString(R.string.show_game_key)));
        list.add(new BaseItem(4,R.mipmap.ic_win_too_esc, "Esc"));
        list.add(new BaseItem(10,R.mipmap.ic_win_too_select,StringUtils.getString(R.string.select_all)));
        list.add(new BaseItem(7,R.mipmap.ic_win_too_cut, StringUtils.getString(R.string.cut)));
        list.add(new BaseItem(9,R.mipmap.ic_win_too_paste, StringUtils.getString(R.string.paste)));
        list.add(new BaseItem(8,R.mipmap.ic_win_too_copy, StringUtils.getString(R.string.copy)));
        list.add(new BaseItem(5,R.mipmap.ic_tool_shutdown, StringUtils.getString(R.string.reset_computer)));
        return list;
    }

    @Override
    public void setupRecycler() {
        // In compact mode the recycler keeps whatever layout manager and adapter it already had.
        if (compact) return;
        ToolItemAdapter adapter = new ToolItemAdapter(createToolItems());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        // This changes the current layout params in place, so the recycler must already have
        // params.
        recyclerView.getLayoutParams().width = (int) DensityUtil.dp2px(200);
        // These hold pixels, converted from dp and truncated by the cast.
        int verticalDp = (int) DensityUtil.dp2px(6);
        int horizontalDp = (int) DensityUtil.dp2px(14);
        recyclerView.setPadding(horizontalDp, verticalDp, horizontalDp, verticalDp);
    }

    /**
     * This only stores the flag; the list and grid change only when createToolItems or
     * setupRecycler runs again.
     */
    public void setCompactMode(boolean compact, int side) {
        this.compact = compact;
        this.pcSpanCount = side;
    }
}
