package com.prinono.cloud.view.home.adpter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ld.playstream.databinding.ItemHomeVideo2Binding;
import com.prinono.cloud.core.device.Player;

/**
 * The one view holder of the home grid: the bound item_home_video2 views and the player the holder
 * shows since its last bind.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ItemHomeVideo2Binding binding;
    public Player player;

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
        binding = ItemHomeVideo2Binding.bind(itemView);
    }
}
