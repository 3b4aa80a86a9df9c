/*
 * Binds each Player to a row of group_list_layout. The row's delete button is registered for child
 * clicks, the name view shows the player index with a "playerName - displayName" label, and the
 * divider line is hidden on the last row.
 */
package com.prinono.cloud.view.group.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.preview.FlagTextView;

public class GroupPlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    public GroupPlayerAdapter() {
        super(R.layout.group_list_layout);
    }
    public static final float defaultTextSize = 12f;
    /**
     * Builds "playerName - displayName" from the hardware device's display name. player.pelbeLix
     * must be non-null.
     */
    public static String getPlayerLabel(Player player) {
        String device = player.playerName + " - " + player.pelbeLix.getDisplayName();
        return device;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Player player) {
        // Registering the child id sends taps on delete_player to the adapter's item-child-click
        // listener; the row itself does not delete anything.
        baseViewHolder.addOnClickListener(R.id.delete_player);
        FlagTextView group_player_name = baseViewHolder.getView(R.id.group_player_name);
        group_player_name.setFlagText(player.playerIndex, getPlayerLabel(player), 14, Color.parseColor("#1D2129"), 0);
        // 最后一项隐藏分割线
        boolean finish = baseViewHolder.getLayoutPosition() == getData().size() - 1;
        baseViewHolder.getView(R.id.line).setVisibility(finish ? View.GONE : View.VISIBLE);
    }
}
